/*
 * Lets the user pick a card and a time window, then queries where the card was read and the car's
 * details. Tapping the card row opens MfrmCardNumController for a result, which onActivityResult
 * stores in card; each time row opens a date dialog, then a time dialog. checkParameters,
 * onClickSearch, getImgUrls, onClickClean and cleanImage are public for the owner to call.
 * onClickSearch and getImgUrls dereference card, so checkParameters has to pass first. Both
 * replies arrive in onSucceed, told apart by their what code: the trajectory list fills the
 * adapter, and the car info fills the text and the first picture.
 */
package com.mobile.widget.pd.view.trajectory;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.common.TD_Values;
import com.mobile.widget.pd.view.blacklist.Blacklist;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Trajectory tab of the pd main screen: a card chosen from the blacklist, a time range, the places
 * the card was read there and the car's first picture.
 */
public class MfrmTrajectoryFragment extends BaseFragmentController implements View.OnClickListener, OnResponseListener<String> {

    /**
     * Request code of the card picker, matched in onActivityResult.
     */
    private static final int REQUEST_CARD = 1;
    /**
     * The what codes travel with each request and return in onSucceed to tell which reply it is.
     * They also choose the failure message.
     */
    private static final int WHAT_TRAJECTORY = 0;
    private static final int WHAT_CAR_INFO = 1;
    private TextView cardTxt, startTxt, endTxt, carInfoTxt;
    private ImageView pictureImg;
    private View pictureLl;
    private CarTrajectoryAdapter adapter;
    /**
     * Null until a card is picked and again after onClickClean.
     */
    private Blacklist card;

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trajectory_controller, container, false);
        cardTxt = (TextView) view.findViewById(R.id.tv_trajectory_choose_card);
        startTxt = (TextView) view.findViewById(R.id.txt_starttarjectorytime);
        endTxt = (TextView) view.findViewById(R.id.txt_tarjectoryendtime);
        carInfoTxt = (TextView) view.findViewById(R.id.txt_carinfo);
        pictureImg = (ImageView) view.findViewById(R.id.img_trajectory_picture);
        pictureLl = view.findViewById(R.id.ll_trajectory_picture);
        adapter = new CarTrajectoryAdapter(view.getContext(), new ArrayList<Trajectory>());
        ((ListView) view.findViewById(R.id.listview_trajectory)).setAdapter(adapter);
        view.findViewById(R.id.rl_trajectory_card_number).setOnClickListener(this);
        view.findViewById(R.id.rl_trajectory_start_time).setOnClickListener(this);
        view.findViewById(R.id.rl_trajectory_end_time).setOnClickListener(this);
        return view;
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_trajectory_card_number) {
            startActivityForResult(new Intent(getActivity(), MfrmCardNumController.class), REQUEST_CARD);
        } else {
            // Any id other than the card row counts as a time row: the start row fills startTxt,
            // and every other id fills endTxt.
            pickTime(v.getId() == R.id.rl_trajectory_start_time ? startTxt : endTxt);
        }
    }

    /** Date, then time, written as "yyyy-MM-dd HH:mm:00". */
    private void pickTime(final TextView target) {
        // The current moment is the starting date and time of both dialogs.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int month, final int day) {
                new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hour, int minute) {
                        // The DatePicker month is zero-based, hence +1, so picker month 2 is
                        // written as 03. Zero padding and fixed seconds keep every string the same
                        // width, which the string comparison in checkParameters relies on.
                        target.setText(String.format("%04d-%02d-%02d %02d:%02d:00", year, month + 1, day, hour, minute));
                    }
                }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // MfrmCardNumController answers with result code 0 and the card under bundle/cardNumInfo.
        if (requestCode == REQUEST_CARD && data != null && data.getBundleExtra("bundle") != null) {
            // resultCode is not checked, so any returned bundle with cardNumInfo replaces the
            // card.
            card = (Blacklist) data.getBundleExtra("bundle").getSerializable("cardNumInfo");
            cardTxt.setText(card.getId() + " " + card.getOwnerName());
        }
    }

    public void onClickClean() {
        // Clears the card, times and list but not the car info area; cleanImage clears that
        // separately.
        card = null;
        cardTxt.setText(R.string.trajectory_choose_car_num);
        startTxt.setText("");
        endTxt.setText("");
        adapter.updateList(new ArrayList<Trajectory>());
    }

    public void cleanImage() {
        pictureImg.setImageDrawable(null);
        carInfoTxt.setText("");
        pictureLl.setVisibility(View.GONE);
    }

    /**
     * Shows a toast and returns false at the first problem found.
     */
    public boolean checkParameters() {
        String start = startTxt.getText().toString();
        String end = endTxt.getText().toString();
        if (card == null) {
            T.showShort(context, R.string.trajectory_choose_car_num);
            return false;
        }
        // Times compare as plain strings, which follows time order because pickTime writes
        // fixed-width fields. With the same date, "09:05:00" sorts before "10:00:00" on the hour
        // digits. Equal start and end times pass.
        if ("".equals(start) || "".equals(end) || start.compareTo(end) > 0) {
            T.showShort(context, R.string.pt_alarmmanage_filterdlg_selecttime_error);
            return false;
        }
        return true;
    }

    public void onClickSearch() {
        // Sends the card id and both time strings exactly as shown on screen.
        Request<String> request = new StringRequest(TD_Values.WEB_SERVICE_URL + "/RfidServer/rest/rfidServer/queryTrajectory");
        request.add("id", card.getId());
        request.add("startTime", startTxt.getText().toString());
        request.add("endTime", endTxt.getText().toString());
        NetWorkServer.getInstance().add(WHAT_TRAJECTORY, request, this);
    }

    public void getImgUrls() {
        Request<String> request = new StringRequest(TD_Values.WEB_SERVICE_URL + "/RfidServer/rest/rfidServer/getCarInfoById");
        request.add("id", card.getId());
        NetWorkServer.getInstance().add(WHAT_CAR_INFO, request, this);
    }

    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // Bad JSON, a nonzero ret or a missing content field all land in the catch, which shows
        // the message for that request kind.
        try {
            JSONObject result = new JSONObject(response.get());
            if (result.getInt("ret") != 0) {
                // Throwing routes a server-side error to the same toast as a parse error.
                throw new IllegalStateException("ret " + result.getInt("ret"));
            }
            if (what == WHAT_TRAJECTORY) {
                // Gson maps each array element's datetime and location fields onto Trajectory by
                // name, and the TypeToken keeps the element type List<Trajectory>.
                List<Trajectory> list = new Gson().fromJson(result.getJSONArray("content").toString(),
                        new TypeToken<List<Trajectory>>() {}.getType());
                adapter.updateList(list);
                // An empty result still clears the list through updateList, then shows the no-data
                // toast.
                if (list.isEmpty()) {
                    T.showShort(context, R.string.trajectory_car_nodata);
                }
            } else {
                JSONObject content = result.getJSONObject("content");
                // A missing field becomes "", so the line may hold only the separating spaces.
                carInfoTxt.setText(content.optString("ownerName") + " " + content.optString("carNum") + " " + content.optString("phoneNum"));
                // The picture area becomes visible whenever car info arrives, with or without a
                // picture.
                pictureLl.setVisibility(View.VISIBLE);
                // optJSONArray returns null for a missing or non-array resourceList, and that
                // skips the picture, as does an empty array. Only the first resource is loaded.
                if (content.optJSONArray("resourceList") != null && content.getJSONArray("resourceList").length() > 0) {
                    JSONObject res = content.getJSONArray("resourceList").getJSONObject(0);
                    // the same picture address as the car finder's (MfrmCarFragment)
                    String host = PT_LoginUtils.getUserInfo(getActivity()).getPtIp();
                    // The picture URL joins srsSharePathId and picAddress with no separator.
                    // Glide.with(this) ties the load to this fragment's lifecycle.
                    Glide.with(this).load("http://" + host + "/share/" + res.optString("srsSharePathId") + res.optString("picAddress")).into(pictureImg);
                }
            }
        } catch (Exception e) {
            T.showShort(context, what == WHAT_TRAJECTORY ? R.string.trajectory_list_get_info_failed : R.string.query_car_get_info_failed);
        }
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // The same network message is shown for both request kinds.
        T.showShort(context, R.string.network_error);
    }

    @Override
    public void onFinish(int what) {
    }

    @Override
    public void MessageNotify(int nCmdID, String message, int Extend, int Service) {
    }

    @Override
    public void MainNotifyFun(int notifyType, int w, String szTxt, int l, Object obj) {
    }
}
