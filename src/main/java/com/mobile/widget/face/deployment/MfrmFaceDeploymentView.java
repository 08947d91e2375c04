/*
 * Provides a form for registering a face target: a photo, a type, a name, sex, ID and other
 * personal text fields, a control period, and responsible-officer details. Clicks are dispatched
 * in onClickListener, which toggles sections, opens the type list, birth-date and time-range
 * popups, or validates and submits. The two popups report back through onClickSure and
 * onClickFilterConfirm. The host must supply the types through initTypeList and the photo path
 * through setImg. The host then receives a DeploymentInfo through MfrmFaceDeploymentViewDelegate.
 * Field state such as typeSelect, selectSex, targetPicPath and isControlTimeAllSelected lives in
 * this view until getDeploymentInfo copies it out, and ClearDeploymentInfo resets it.
 */
package com.mobile.widget.face.deployment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.view.PT_MdlgFilterAlarmByTimeView;
import com.mobile.widget.face.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Implements both popup delegate interfaces so that BirthPopWindow and
 * PT_MdlgFilterAlarmByTimeView can write their picks straight into this form.
 */
public class MfrmFaceDeploymentView extends BaseView implements BirthPopWindow.BirthPopWindowDelegate, PT_MdlgFilterAlarmByTimeView.PT_MdlgFilterAlarmByTimeViewDelegate {

    private CircleProgressBarView faceDeploymentCircleProgressBarView;

    private ImageView deploymentImg, deploymentGenderManImg, deploymentGenderWomanImg, deploymentControlTimeAllImg, deploymentControlTimeCustomImg;

    private TextView deploymentTypeText, deploymentMoreText, deploymentBirthText, deploymentControlTimeStartText, deploymentControlTimeEndText;

    private EditText deploymentNameText, deploymentCardIdText, deploymentWombText, deploymentEthnicText, deploymentContactText,
            deploymentLivePlaceText, deploymentDescriptionText,
            deploymentControlAreaText, deploymentControlPoliceText, deploymentControlPoliceContactText, deploymentControlDescriptionText;

    private LinearLayout deploymentMoreLayout, deploymentControlSubmitLl;

    private RelativeLayout deploymentTypeRl, deploymentControlTimeLayout;

    private View deploymentControlTimeLayoutLineOne, moreLine, deploymentControlTimeLayoutLineTwo, deploymentControlAreaLine;

    private String targetPicPath;// 目标照片
    /**
     * 0 after the man image is tapped or after ClearDeploymentInfo, 1 after the woman image is
     * tapped; copied unchanged into DeploymentInfo.setSex.
     */
    private int selectSex = 0;// 选择的性别

    /**
     * Stays null until initTypeList is called; showTypeSelectView refuses to open while it is null
     * or empty.
     */
    private List<MfrmFaceDeploymentController.Entity_TargetType> typeList;
    /**
     * Built on the first open of the type list and reused on every later open.
     */
    private PopupWindow typeListView;// 类别列表
    private BirthPopWindow birthView;// 出生日期选择

    /**
     * When true, getDeploymentInfo sends time type 0 and sets no start or end time.
     */
    private boolean isControlTimeAllSelected = true;// 是否全时布控
    /**
     * -1 means no type chosen; otherwise holds the id of the picked Entity_TargetType, not its
     * list position, and submit rejects any negative value.
     */
    private int typeSelect = -1;

    /**
     * Built in code rather than found in the layout, so it must exist before addListener sets its
     * delegate.
     */
    private PT_MdlgFilterAlarmByTimeView pt_MdlgFilterAlarmByTimeView;//定制按时间筛选

    public MfrmFaceDeploymentView(Context context , AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Assigns view, which every findViewById in initViews reads, so this must run before
        // initViews.
        view = LayoutInflater.from(context).inflate(R.layout.activity_face_deployment_view, this);
    }

    /**
     * Nothing to load here; the form's inputs arrive later through initTypeList and setImg.
     */
    @Override
    public void initData(Object... param) {

    }

    @Override
    protected void initViews() {
        deploymentImg = (ImageView) view.findViewById(R.id.deploymentImg);
        deploymentTypeText = (TextView) view.findViewById(R.id.deploymentTypeText);
        deploymentNameText = (EditText) view.findViewById(R.id.deploymentNameText);
        deploymentMoreText = (TextView) view.findViewById(R.id.deploymentMoreText);
        deploymentMoreLayout = (LinearLayout) view.findViewById(R.id.deploymentMoreLayout);
        deploymentGenderManImg = (ImageView) view.findViewById(R.id.deploymentGenderManImg);
        deploymentGenderWomanImg = (ImageView) view.findViewById(R.id.deploymentGenderWomanImg);
        deploymentCardIdText = (EditText) view.findViewById(R.id.deploymentCardIdText);
        deploymentBirthText = (TextView) view.findViewById(R.id.deploymentBirthText);
        // Seeds the birth date with today in yyyy-MM-dd, the same pattern showBirthSelectView
        // parses back.
        deploymentBirthText.setText(getCurrentTime());
        deploymentWombText = (EditText) view.findViewById(R.id.deploymentWombText);
        deploymentEthnicText = (EditText) view.findViewById(R.id.deploymentEthnicText);
        deploymentContactText = (EditText) view.findViewById(R.id.deploymentContactText);
        deploymentLivePlaceText = (EditText) view.findViewById(R.id.deploymentLivePlaceText);
        deploymentDescriptionText = (EditText) view.findViewById(R.id.deploymentDescriptionText);
        deploymentControlTimeAllImg = (ImageView) view.findViewById(R.id.deploymentControlTimeAllImg);
        deploymentControlTimeCustomImg = (ImageView) view.findViewById(R.id.deploymentControlTimeCustomImg);
        deploymentControlTimeLayout = (RelativeLayout) view.findViewById(R.id.deploymentControlTimeLayout);
        deploymentControlTimeStartText = (TextView) view.findViewById(R.id.deploymentControlTimeStartText);
        // Start and end texts also default to today, so a custom period submitted untouched covers
        // just today.
        deploymentControlTimeStartText.setText(getCurrentTime());
        deploymentControlTimeEndText = (TextView) view.findViewById(R.id.deploymentControlTimeEndText);
        deploymentControlTimeEndText.setText(getCurrentTime());
        deploymentControlAreaText = (EditText) view.findViewById(R.id.deploymentControlAreaText);
        deploymentControlPoliceText = (EditText) view.findViewById(R.id.deploymentControlPoliceText);
        deploymentControlPoliceContactText = (EditText) view.findViewById(R.id.deploymentControlPoliceContactText);
        deploymentControlDescriptionText = (EditText) view.findViewById(R.id.deploymentControlDescriptionText);
        deploymentControlSubmitLl = (LinearLayout) view.findViewById(R.id.rl_deploymentControlSubmit);
        deploymentTypeRl = (RelativeLayout) view.findViewById(R.id.rl_deployment_type);
        deploymentControlTimeLayoutLineOne = view.findViewById(R.id.line_deploymentControlTimeLayout_one);
        deploymentControlTimeLayoutLineTwo = view.findViewById(R.id.line_deploymentControlTimeLayout_two);
        moreLine = view.findViewById(R.id.line_more);
        deploymentControlAreaLine = view.findViewById(R.id.line_deploymentControlArea);

        faceDeploymentCircleProgressBarView = (CircleProgressBarView) view.findViewById(R.id.faceDeploymentCircleProgressBarView);

        // The time filter popup is created once here and shown repeatedly from the control-time
        // row.
        pt_MdlgFilterAlarmByTimeView = new PT_MdlgFilterAlarmByTimeView(context);

    }


    private String getCurrentTime() {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = df.format(c.getTime());
        return currentTime;
    }

    @Override
    protected void addListener() {
        // Registers this view for every tappable widget; the ids are then told apart in
        // onClickListener.
        deploymentImg.setOnClickListener(this);
        deploymentTypeText.setOnClickListener(this);
        deploymentMoreText.setOnClickListener(this);
        deploymentGenderManImg.setOnClickListener(this);
        deploymentGenderWomanImg.setOnClickListener(this);
        deploymentBirthText.setOnClickListener(this);
        deploymentControlTimeAllImg.setOnClickListener(this);
        deploymentControlTimeCustomImg.setOnClickListener(this);
        deploymentControlTimeLayout.setOnClickListener(this);
        deploymentControlSubmitLl.setOnClickListener(this);
        pt_MdlgFilterAlarmByTimeView.setDelegate(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Stays null when the delegate does not implement the interface, so the photo tap and
        // submit then do nothing while the local toggles still work.
        MfrmFaceDeploymentViewDelegate viewDelegate = null;
        if (delegate instanceof MfrmFaceDeploymentViewDelegate) {
            viewDelegate = (MfrmFaceDeploymentViewDelegate) delegate;
        }
        int id = v.getId();
        if (id == R.id.deploymentImg) {//选择照片
            if (viewDelegate != null) {
                viewDelegate.onClickChoosePic();
            }
        } else if (id == R.id.deploymentTypeText) {
            showTypeSelectView(deploymentTypeRl);
        } else if (id == R.id.deploymentMoreText) {
            // Shows or hides the extra section and its divider together, so both always share one
            // visibility.
            if (deploymentMoreLayout.getVisibility() == View.GONE) {
                deploymentMoreLayout.setVisibility(View.VISIBLE);
                moreLine.setVisibility(View.VISIBLE);
            } else {
                deploymentMoreLayout.setVisibility(View.GONE);
                moreLine.setVisibility(View.GONE);
            }
        } else if (id == R.id.deploymentGenderManImg) {// 男性
            deploymentGenderManImg.setImageResource(R.drawable.gender_select);
            deploymentGenderWomanImg.setImageResource(R.drawable.gender_unselect);
            selectSex = 0;
        } else if (id == R.id.deploymentGenderWomanImg) {// 女性
            deploymentGenderManImg.setImageResource(R.drawable.gender_unselect);
            deploymentGenderWomanImg.setImageResource(R.drawable.gender_select);
            selectSex = 1;
        } else if (id == R.id.deploymentBirthText) {
            showBirthSelectView(deploymentBirthText);
        } else if (id == R.id.deploymentControlTimeAllImg) {
            // Acts only when switching modes; tapping the already-selected option changes nothing.
            // In all-time mode the time row, the second line and the area line are hidden and the
            // first line is shown; custom mode reverses all four.
            if (!isControlTimeAllSelected) {
                deploymentControlTimeAllImg.setImageResource(R.drawable.gender_select);
                deploymentControlTimeCustomImg.setImageResource(R.drawable.gender_unselect);
                isControlTimeAllSelected = true;
                deploymentControlTimeLayout.setVisibility(View.GONE);
                deploymentControlTimeLayoutLineOne.setVisibility(View.VISIBLE);
                deploymentControlTimeLayoutLineTwo.setVisibility(View.GONE);
                deploymentControlAreaLine.setVisibility(View.GONE);
            }
        } else if (id == R.id.deploymentControlTimeCustomImg) {
            if (isControlTimeAllSelected) {
                deploymentControlTimeAllImg.setImageResource(R.drawable.gender_unselect);
                deploymentControlTimeCustomImg.setImageResource(R.drawable.gender_select);
                isControlTimeAllSelected = false;
                deploymentControlTimeLayout.setVisibility(View.VISIBLE);
                deploymentControlTimeLayoutLineOne.setVisibility(View.GONE);
                deploymentControlTimeLayoutLineTwo.setVisibility(View.VISIBLE);
                deploymentControlAreaLine.setVisibility(View.VISIBLE);
            }
        } else if (id == R.id.deploymentControlTimeLayout) {
            // Opens the time filter popup sized to the full screen width and height.
            pt_MdlgFilterAlarmByTimeView.showPopWindow(this, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        } else if (id == R.id.rl_deploymentControlSubmit) {
            // getDeploymentInfo always returns an object, so the null check never blocks; the
            // checks run in order photo, type, name, and the first failure shows its toast and
            // stops.
            DeploymentInfo deploymentInfo = getDeploymentInfo();
            if (deploymentInfo != null) {
                if (deploymentInfo.getTargetPicPath() == null || "".equals(deploymentInfo.getTargetPicPath())) {
                    T.showShort(context, R.string.face_select_deployment_target_photo);
                    return;
                }

                // typeSelect and the shown caption are set together on a list pick and cleared
                // together in ClearDeploymentInfo, so both checks agree in normal use.
                if (typeSelect < 0 || deploymentTypeText.getText().toString().trim() == null || "".equals(deploymentTypeText.getText().toString().trim())) {
                    T.showShort(context, R.string.face_select_deployment_target_type);
                    return;
                }

                if (deploymentInfo.getTargetCaption() == null || "".equals(deploymentInfo.getTargetCaption())) {
                    T.showShort(context, R.string.face_input_deployment_target_name);
                    return;
                }

                if (viewDelegate != null) {
                    viewDelegate.onSubmitClicked(deploymentInfo);
                }
            }
        }
    }

    /**
     * Copies every widget's trimmed text and the stored selections into a new DeploymentInfo. Date
     * texts get a fixed time suffix. A birth picked as month 3, day 7 reads as Y-3-7 and becomes
     * Y-3-7 00:00:00.
     */
    private DeploymentInfo getDeploymentInfo() {
        DeploymentInfo deploymentInfo = new DeploymentInfo();
        deploymentInfo.setTargetPicPath(targetPicPath);
        deploymentInfo.setTargetType(typeSelect);
        deploymentInfo.setTargetCaption(deploymentNameText.getText().toString().trim());
        deploymentInfo.setSex(selectSex);
        deploymentInfo.setTargetID(deploymentCardIdText.getText().toString().trim());
        deploymentInfo.setTargetBirthDate(deploymentBirthText.getText().toString().trim() + " 00:00:00");
        deploymentInfo.setTargetNativePlace(deploymentWombText.getText().toString().trim());
        deploymentInfo.setTargetNation(deploymentEthnicText.getText().toString().trim());
        deploymentInfo.setTargetPhoneNum(deploymentContactText.getText().toString().trim());
        deploymentInfo.setTargetAddress(deploymentLivePlaceText.getText().toString().trim());
        deploymentInfo.setDescription(deploymentDescriptionText.getText().toString().trim());
        // Custom mode sends time type 1. Start is pinned to 00:00:00 and end to 23:59:59, so the
        // end day is included in full.
        if (isControlTimeAllSelected) {// 选择全时布控
            deploymentInfo.setTimeType(0);
        } else {
            deploymentInfo.setTimeType(1);
            deploymentInfo.setStartTime(deploymentControlTimeStartText.getText().toString().trim() + " 00:00:00");
            deploymentInfo.setEndTime(deploymentControlTimeEndText.getText().toString().trim() + " 23:59:59");
        }
        deploymentInfo.setBelongArea(deploymentControlAreaText.getText().toString().trim());
        deploymentInfo.setResponsiblePolice(deploymentControlPoliceText.getText().toString().trim());
        deploymentInfo.setPolicePhoneNum(deploymentControlPoliceContactText.getText().toString().trim());
        deploymentInfo.setDemployDescription(deploymentControlDescriptionText.getText().toString().trim());
        return deploymentInfo;
    }


    /**
     * Stores the path and loads it. The disk cache is off and the signature comes from the current
     * milliseconds, so each call fetches the image again even for an unchanged path. Load errors
     * show img_default_error; ClearDeploymentInfo passes an empty path through here to reset the
     * image.
     */
    public void setImg(String targetPicPath) {
        this.targetPicPath = targetPicPath;
        Glide.with(context).load(this.targetPicPath).diskCacheStrategy(DiskCacheStrategy.NONE).signature(new StringSignature(System.currentTimeMillis() + "")).error(R.drawable.img_default_error).into(deploymentImg);
    }

    /**
     * Seeds the picker from the text shown. If the text is empty or fails to parse, the Calendar
     * keeps the current date.
     */
    private void showBirthSelectView(TextView allTimeStartText) {
        String currentTime = allTimeStartText.getText().toString();
        int times[] = new int[3];
        Calendar calendar = Calendar.getInstance();
        if (!currentTime.isEmpty()) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            try {
                calendar.setTime(simpleDateFormat.parse(currentTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        times[0] = calendar.get(Calendar.YEAR);
        // Calendar months count from 0, so 1 is added; January comes out as 1, as the picker and
        // onClickSure expect.
        times[1] = calendar.get(Calendar.MONTH) + 1;
        times[2] = calendar.get(Calendar.DAY_OF_MONTH);

        // Built once, spanning the screen width and a third of its height, then reused with
        // updated values on each open.
        if (birthView == null) {
            birthView = new BirthPopWindow(context);
            birthView.setDelegate(this);
            birthView.setHeight(ScreenUtils.getScreenHeight(context) / 3);
            birthView.setWidth(ScreenUtils.getScreenWidth(context));
        }
        birthView.updateBirth(times);
        // Shown anchored to the bottom of the window; the view passed in only supplies the window
        // token.
        birthView.showAtLocation(allTimeStartText, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Shows a toast and returns when no types have been supplied yet.
     */
    private void showTypeSelectView(RelativeLayout deploymentTypeRl) {
        if (typeList == null || typeList.size() == 0) {
            T.showShort(context, R.string.face_get_deployment_target_type);
            return;
        }
        if (typeListView == null) {
            typeListView = new PopupWindow(context);
            View typeListContentView = LayoutInflater.from(context).inflate(R.layout.popview_face_deployment_typelist, null);
            ListView typeListLv = (ListView) typeListContentView.findViewById(R.id.popViewDeploymentTypeList);
            typeListLv.setAdapter(new TypeListAdapter(context, typeList));
            typeListLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Takes the id and caption from the item at the tapped position, then closes
                    // the list.
                    typeSelect = typeList.get(position).id;
                    deploymentTypeText.setText(typeList.get(position).caption);
                    typeListView.dismiss();
                }
            });
            typeListView.setContentView(typeListContentView);
            // Width comes from the type row's width on first creation and is not updated on later
            // opens.
            typeListView.setWidth(deploymentTypeRl.getWidth());
            // Fixed 200dp height converted to pixels for the current screen density.
            typeListView.setHeight(DensityUtil.dip2px(context, 200));
            // Touches outside the popup can dismiss it.
            typeListView.setOutsideTouchable(true);
            typeListView.setBackgroundDrawable(null);
        }
        // Drops the list just below the type row.
        typeListView.showAsDropDown(deploymentTypeRl);
    }

    /**
     * true shows the progress bar and false hides it; nothing else in the form changes.
     */
    public void showProgressView(boolean fromCameraStatus) {
        if (fromCameraStatus) {
            faceDeploymentCircleProgressBarView.showProgressBar();
        } else {
            faceDeploymentCircleProgressBarView.hideProgressBar();
        }
    }

    /**
     * Keeps the caller's list reference; the type popup reads from it when first built and on each
     * item tap.
     */
    public void initTypeList(List<MfrmFaceDeploymentController.Entity_TargetType> targetTypeList) {
        this.typeList = targetTypeList;
    }

	@Override
    public void onClickSure(int[] times) {
        // Joins the picked year, month and day without zero padding. For example, month 3 and day
        // 7 give -3-7 rather than -03-07. A null or empty array leaves the text unchanged.
        if (times != null && times.length > 0) {
            String timeSelect = times[0] + "-" + times[1] + "-" + times[2];
            deploymentBirthText.setText(timeSelect);
        }
    }

    /**
     * Implemented by the host: onClickChoosePic fires on the photo tap, and onSubmitClicked fires
     * only after the photo, type and name checks pass.
     */
    public interface MfrmFaceDeploymentViewDelegate {
        void onClickChoosePic();

        void onSubmitClicked(DeploymentInfo deploymentInfo);
    }

    /**
     * Resets the inputs to the state initViews and the field defaults produce: no photo, no type,
     * man selected, all-time mode, dates set to today and text fields empty. The extra section's
     * visibility and typeList are left as they are.
     */
    public void ClearDeploymentInfo() {
        this.targetPicPath = "";
        setImg(targetPicPath);
        typeSelect = -1;
        deploymentTypeText.setText("");
        deploymentNameText.setText("");
        selectSex = 0;
        deploymentGenderManImg.setImageResource(R.drawable.gender_select);
        deploymentGenderWomanImg.setImageResource(R.drawable.gender_unselect);
        deploymentCardIdText.setText("");
        deploymentBirthText.setText(getCurrentTime());
        deploymentWombText.setText("");
        deploymentEthnicText.setText("");
        deploymentContactText.setText("");
        deploymentLivePlaceText.setText("");
        deploymentDescriptionText.setText("");
        isControlTimeAllSelected = true;
        deploymentControlTimeAllImg.setImageResource(R.drawable.gender_select);
        deploymentControlTimeCustomImg.setImageResource(R.drawable.gender_unselect);
        deploymentControlTimeLayout.setVisibility(View.GONE);
        deploymentControlTimeLayoutLineOne.setVisibility(View.VISIBLE);
        deploymentControlTimeLayoutLineTwo.setVisibility(View.GONE);
        deploymentControlAreaLine.setVisibility(View.GONE);
        deploymentControlTimeStartText.setText(getCurrentTime());
        deploymentControlTimeEndText.setText(getCurrentTime());
        deploymentControlAreaText.setText("");
        deploymentControlPoliceText.setText("");
        deploymentControlPoliceContactText.setText("");
        deploymentControlDescriptionText.setText("");
    }

    /**
     * Returns true only when begin is strictly later than end, which the caller treats as an
     * error. Equal times pass, and input that does not match yyyy-MM-dd HH:mm:ss returns false.
     */
    private boolean checkTimeRange(String beginTime, String endTime) {
        SimpleDateFormat dataformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date begin = dataformat.parse(beginTime);
            Date end = dataformat.parse(endTime);
            if (begin.getTime() > end.getTime()) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

	@Override
	public void onClickFilterConfirm(String startTime, String endTime) {
        if (checkTimeRange(startTime, endTime)) {
            T.showShort(context, getResources().getString(R.string.pt_alarmmanage_filterdlg_selecttime_error));
        } else {
            deploymentControlTimeStartText.setText(startTime.substring(0, 10));
            deploymentControlTimeEndText.setText(endTime.substring(0, 10));
            pt_MdlgFilterAlarmByTimeView.dissPopupWindow();
        }
	}
	
}
