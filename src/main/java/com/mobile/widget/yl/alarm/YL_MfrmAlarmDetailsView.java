/*
 * Shows one alarm record on a detail screen and drives its handling steps through dialogs.
 * initData fills the text rows from a YlAlarm. setDealStatus turns the numeric status into a label
 * and into the state sent with the next handling request, and showAlarmInfo shows or hides rows
 * from a string of digit flags. Clicks from the screen and from its dialogs all land in
 * onClickListener, which forwards capture, back, map, feedback, dispatch and handling actions to a
 * delegate implementing MfrmALarmDetailsViewDelegate. Two fields are shared across these paths:
 * feedbackInfo, the current feedback text, and alarmDealState, the state sent with each handling
 * request.
 */
package com.mobile.widget.yl.alarm;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.YlAlarm;
import com.mobile.widget.yl.util.AlarmFeedBackUtils;

import java.util.List;

public class YL_MfrmAlarmDetailsView extends BaseView {
    /**
     * Looked up in initViews and public, so code outside this view can reach the spinner directly.
     */
    public CircleProgressBarView circleProgressBarView;
    private ImageView backImg;// 返回
    private RelativeLayout captureRL;// 抓拍
    private RelativeLayout dealRL;// 处理
    private RelativeLayout sendThePoliceRL;// 派出警力
    private RelativeLayout dealWithPoliceRL;// 到达出警地点
    private RelativeLayout dealAriveTimeRl;// 处理到达报警地点
    private ImageView alarmPlaceImg;// 查看布控球
    private TextView alarmFeedBackTxt;// 反馈
    private LinearLayout alarmTimeLL;// 报警时间
    private LinearLayout alarmDealStatusLL;// 处理状态
    private LinearLayout alarmTypeLL;// 报警类型
    private LinearLayout alarmPersonLL;// 报警人名称
    private LinearLayout alarmOddNumberLL;// 报警人代码
    private LinearLayout alarmPhoneNumLL;// 报警电话号码
    private LinearLayout alarmPlaceLL;// 报警地点
    private LinearLayout alarmDirectionLL;// 处理要求
    private TextView alarmTimeTxt;
    private TextView alarmDealStatusTxt;
    private TextView alarmTypeTxt;
    private TextView alarmOddNumberTxt;
    private TextView alarmPersonTxt;
    private TextView alarmPlaceTxt;
    private TextView alarmDirectionTxt;
    private TextView alarmPhoneNumTxt;
    private TextView alarmReceiveTime;// 接警时间
    private TextView alarmOfPoliceTime;// 下发时间
    private TextView alarmOutPloiceTime;// 出警时间
    private TextView alarmArriveTime;// 到警时间
    private TextView alarmFinishTime;// 处理完毕时间
    private TextView dealWithPoliceTxt;
    /**
     * A new dialog is built on every showDealWithNullDg call, so this field holds only the latest
     * one, and the deal-button handlers dismiss only that one.
     */
    private Dialog dialogDealWithNull;// 弹出处理界面,feedback为空时,显示dialog
    /**
     * Also rebuilt on every showDg call, and the feedback cancel and sure branches dismiss only
     * the latest one.
     */
    private Dialog dialog;// dialog（反馈）
    /**
     * Created on the first showSendThePoliceDialog call and reused afterwards; later calls only
     * refresh its adapter.
     */
    private Dialog sendThePoliceDlg;// dialog（派出警力）
    private AlarmDetailPoliceAdapter alarmDetailPoliceAdapter;
    private ListView pliceListView;
    private TextView txtDealBtnSure;//处理时,弹出dialog（确定）
    private TextView txtDealBtnCancel;
    private TextView txtBtnSure;//监听Feedback方法的dialog（确定）
    private TextView txtBtnCancel;// dialog（取消）
    /**
     * Points at the text box of the latest feedback dialog and stays set after that dialog closes,
     * so the handling-done button can still read its text. It is null until showDg has run once.
     */
    private TextView eidtTxtFeedback;//监听Feedback方法的dialog（编辑框）
    /**
     * Current feedback text. setFeedBackInfo sets it from the alarm or the local store, and
     * confirming the feedback dialog replaces it. An empty string, not null, marks no feedback.
     */
    private String feedbackInfo = ""; //点击的反馈信息
    /**
     * State passed to the delegate with a handling request. setDealStatus maps current status 5 to
     * 7, 7 to 6 and 6 to 5. Statuses 1 to 4 and unknown statuses keep the previous value. The
     * value also picks the handling dialog's layout and decides whether the handling row asks
     * about empty feedback.
     */
    private int alarmDealState = 5; // 处理的状态
    private ImageView alarmSendPoliceImg;
    private TextView dealWithPoliceSureTxt;
    private TextView dealWithPoliceCancelTxt;
    /**
     * Built lazily by showDealWithPoliceDialog and set back to null when dismissed while showing,
     * so the next open picks its layout again from the state at that moment.
     */
    private Dialog dealWithPoliceDlg; // 到达事发地点的dialog，包括到达出警地点，处警完毕
    private Dialog dealWithArriveDlg;

    public YL_MfrmAlarmDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates the layout with this view as parent, so the findViewById lookups in initViews find
     * its children.
     */
    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_yl_alarm_details_view, this);
    }

    @Override
    public void initData(Object... data) {
        // Only data[0] is read, and it is cast to YlAlarm. A null array or a null first element
        // leaves every row as it was.
        if (data != null && data[0] != null) {
            YlAlarm alarmInfo = (YlAlarm) data[0];

            // These lookups fill the rows directly; the row views must already be set by
            // initViews, or the first setText throws.
            alarmTimeTxt.setText(alarmInfo.getAlarmTime());
            alarmTypeTxt.setText(alarmInfo.getAlarmType());
            alarmPersonTxt.setText(alarmInfo.getAlarmPersonName());
            alarmOddNumberTxt.setText(alarmInfo.getAlarmCode());
            alarmDirectionTxt.setText(alarmInfo.getAlarmContent());
            alarmPlaceTxt.setText(alarmInfo.getCaseAddress());
            alarmPhoneNumTxt.setText(alarmInfo.getAlarmTel());
            // 显示业务状态
            setDealStatus(Integer.valueOf(alarmInfo.getStatus()), "");
            // 增加反馈信息
            setFeedBackInfo(alarmInfo);

            // These four setText calls come after setDealStatus, which for statuses 5, 6 and 7
            // writes the empty dealTime into the out, finish or arrive time row. Because they run
            // later, the alarm's own times win.
            alarmOfPoliceTime.setText(alarmInfo.getOfPoliceTime());
            alarmOutPloiceTime.setText(alarmInfo.getOutPoliceTime());
            alarmArriveTime.setText(alarmInfo.getArriveTime());
            alarmFinishTime.setText(alarmInfo.getFinishedTime());
            // Position 1 shows the dispatch row and any other value hides it, so the dispatch
            // action is reachable only for that position.
            if (alarmInfo.getPosition() == 1) {
                sendThePoliceRL.setVisibility(View.VISIBLE);
            } else {
                sendThePoliceRL.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 根据返回值判断显示控件
     *
     * @param showInfo
     */
    public void showAlarmInfo(String showInfo) {
        // Each character is one digit flag, read left to right. Position i maps to the row
        // switched in isShowAlarnInfo; 1 shows that row and any other digit hides it. For example,
        // "10110000" shows time, type and person and hides status, phone, code, place and
        // requirements. Positions past 7 are ignored, and a shorter string leaves the later rows
        // untouched. A non-digit character makes Integer.valueOf throw NumberFormatException, and
        // null or empty input changes nothing.
        if (showInfo != null && !"".equals(showInfo)) {
            for (int i = 0; i < showInfo.length(); i++) {
                int isShow = Integer.valueOf(showInfo.substring(i, i + 1));
                isShowAlarnInfo(i, isShow);
            }
        }
    }

    /**
     * 根据是否显示的位置判断是否显示报警控件
     *
     * @param index  当前位置
     * @param isShow 是否显示
     */
    private void isShowAlarnInfo(int index, int isShow) {
        // The position order is fixed here: 0 time, 1 status, 2 type, 3 person, 4 phone, 5 code, 6
        // place, 7 requirements. Phone comes before code here, the reverse of the field
        // declarations.
        switch (index) {
            case 0: // 报警时间
                if (isShow == 1) {
                    alarmTimeLL.setVisibility(View.VISIBLE);
                } else {
                    alarmTimeLL.setVisibility(View.GONE);
                }
                break;
            case 1: // 处理状态
                if (isShow == 1) {
                    alarmDealStatusLL.setVisibility(View.VISIBLE);
                } else {
                    alarmDealStatusLL.setVisibility(View.GONE);
                }
                break;
            case 2: // 报警类型
                if (isShow == 1) {
                    alarmTypeLL.setVisibility(View.VISIBLE);
                } else {
                    alarmTypeLL.setVisibility(View.GONE);
                }
                break;
            case 3: // 报警人名称
                if (isShow == 1) {
                    alarmPersonLL.setVisibility(View.VISIBLE);
                } else {
                    alarmPersonLL.setVisibility(View.GONE);
                }
                break;
            case 4: // 电话
                if (isShow == 1) {
                    alarmPhoneNumLL.setVisibility(View.VISIBLE);
                } else {
                    alarmPhoneNumLL.setVisibility(View.GONE);
                }
                break;
            case 5: // 报警人代码
                if (isShow == 1) {
                    alarmOddNumberLL.setVisibility(View.VISIBLE);
                } else {
                    alarmOddNumberLL.setVisibility(View.GONE);
                }
                break;
            case 6: // 地点
                if (isShow == 1) {
                    alarmPlaceLL.setVisibility(View.VISIBLE);
                } else {
                    alarmPlaceLL.setVisibility(View.GONE);
                }
                break;
            case 7: // 接警单位处理要求
                if (isShow == 1) {
                    alarmDirectionLL.setVisibility(View.VISIBLE);
                } else {
                    alarmDirectionLL.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 设置反馈信息
     *
     * @param alarmInfo
     */
    public void setFeedBackInfo(YlAlarm alarmInfo) {
        // Server feedback wins when it has non-blank text. Otherwise a handled alarm (status 6)
        // clears the row's text and hint and keeps feedbackInfo empty. Any other status falls back
        // to text stored locally under the alarm id through AlarmFeedBackUtils. The final check
        // writes only non-empty text, so an empty local result leaves what the row showed before.
        if (alarmInfo.getFeedback() == null || "".equals(alarmInfo.getFeedback().trim())) {
            // 如果为空 则从本地获取
            if (Integer.valueOf(alarmInfo.getStatus()) == 6) {
                // 标记处理，变为空值
                feedbackInfo = "";
                alarmFeedBackTxt.setText(feedbackInfo);
                alarmFeedBackTxt.setHint(feedbackInfo);
            } else {
                feedbackInfo = AlarmFeedBackUtils.getAlarmFeedBackInfo(context, alarmInfo.getId());
            }
        } else {
            feedbackInfo = alarmInfo.getFeedback();
        }
        if (!"" .equals(feedbackInfo)) {
            alarmFeedBackTxt.setText(feedbackInfo);
        }
    }

    @Override
    protected void initViews() {
        // Each id must exist in the layout inflated by setInflate. A missing one leaves its field
        // null, and the first later use of that field throws.
        captureRL = (RelativeLayout) findViewById(R.id.rl_img_capture);
        dealRL = (RelativeLayout) findViewById(R.id.rl_img_deal);
        sendThePoliceRL = (RelativeLayout) findViewById(R.id.rl_send_the_police);
        dealWithPoliceRL = (RelativeLayout) findViewById(R.id.rl_deal_with_police);
        dealAriveTimeRl = (RelativeLayout) findViewById(R.id.rl_deal_with_arrive_time);
        alarmTimeLL = (LinearLayout) findViewById(R.id.ll_alarm_time);
        alarmDealStatusLL = (LinearLayout) findViewById(R.id.ll_deal_status);
        alarmTypeLL = (LinearLayout) findViewById(R.id.ll_alarm_type);
        alarmPersonLL = (LinearLayout) findViewById(R.id.ll_alarm_person);
        alarmOddNumberLL = (LinearLayout) findViewById(R.id.ll_alarm_odd_number);
        alarmDirectionLL = (LinearLayout) findViewById(R.id.ll_alarm_direction);
        alarmPlaceLL = (LinearLayout) findViewById(R.id.ll_alarm_place);
        alarmPhoneNumLL = (LinearLayout) findViewById(R.id.ll_alarm_phone_num);
        backImg = (ImageView) findViewById(R.id.img_back);
        alarmPlaceImg = (ImageView) findViewById(R.id.img_alarm_place);
        alarmTimeTxt = (TextView) findViewById(R.id.txt_alarm_time);
        alarmDealStatusTxt = (TextView) findViewById(R.id.txt_deal_status);
        alarmTypeTxt = (TextView) findViewById(R.id.txt_alarm_type);
        alarmOddNumberTxt = (TextView) findViewById(R.id.txt_alarm_odd_number);
        alarmDirectionTxt = (TextView) findViewById(R.id.txt_alarm_direction);
        alarmPersonTxt = (TextView) findViewById(R.id.txt_alarm_person);
        alarmPlaceTxt = (TextView) findViewById(R.id.txt_alarm_place);
        alarmDirectionTxt = (TextView) findViewById(R.id.txt_alarm_direction);
        alarmPhoneNumTxt = (TextView) findViewById(R.id.txt_alarm_phone_num);
        alarmFeedBackTxt = (TextView) findViewById(R.id.txt_alarm_feedback);
        alarmReceiveTime = (TextView) findViewById(R.id.txt_alarm_recievetime);
        alarmOfPoliceTime = (TextView) findViewById(R.id.txt_alarm_ofpolicetime);
        alarmOutPloiceTime = (TextView) findViewById(R.id.txt_alarm_outpolicetime);
        alarmArriveTime = (TextView) findViewById(R.id.txt_alarm_arrive_time);
        alarmFinishTime = (TextView) findViewById(R.id.txt_alarm_finish_time);
        dealWithPoliceTxt = (TextView) findViewById(R.id.txt_deal_with_police);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.loading_yl_progress);
        alarmSendPoliceImg = (ImageView) findViewById(R.id.img_send_the_police);
    }

    @Override
    protected void addListener() {
        // Each control passes this view as its listener, and onClickListener branches on the view
        // id. setDealStatus later re-registers or removes some of these listeners depending on the
        // status.
        captureRL.setOnClickListener(this);
        dealRL.setOnClickListener(this);
        backImg.setOnClickListener(this);
        alarmPlaceImg.setOnClickListener(this);
        alarmFeedBackTxt.setOnClickListener(this);
        sendThePoliceRL.setOnClickListener(this);
        dealWithPoliceRL.setOnClickListener(this);
        dealAriveTimeRl.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // One handler serves the screen and all four dialogs, since each dialog's buttons are also
        // given this view as listener. Ids are compared one after another until one matches.
        int id = v.getId();
        if (id == R.id.rl_img_capture) { //抓拍
            if (delegate != null && delegate instanceof MfrmALarmDetailsViewDelegate) {
                ((MfrmALarmDetailsViewDelegate) delegate).onClickCapture();
            }
        } else if (id == R.id.txt_alarm_feedback) { // 可编辑feedback
            showDg();
        } else if (id == R.id.rl_img_deal) {
            // 处理按钮无操作
        } else if (id == R.id.img_back) { // 返回
            if (delegate != null && delegate instanceof MfrmALarmDetailsViewDelegate) {
                ((MfrmALarmDetailsViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.img_alarm_place) { // 附近布控球
            if (delegate != null && delegate instanceof MfrmALarmDetailsViewDelegate) {
                ((MfrmALarmDetailsViewDelegate) delegate).onClickAlarmPlace();
            }
        } else if (id == R.id.txt_btn_cancel) { // 可编辑feedback dialog cancel
            // Cancel discards edits by putting feedbackInfo back into the box. The next read of
            // eidtTxtFeedback, such as by the handling-done button, then sees the confirmed text
            // rather than the abandoned edit.
            eidtTxtFeedback.setText(feedbackInfo);
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } else if (id == R.id.txt_btn_sure) { // 可编辑feedback dialog sure
            // An empty box shows a toast and returns with the dialog still open. Otherwise the
            // text becomes feedbackInfo and goes to the delegate. The main feedback row is not
            // changed here; setAlarmFeedBackText does that.
            if ("".equals(eidtTxtFeedback.getText().toString())) {
                T.showShort(context, getResources().getString(R.string.alarm_feedback_null));
                return;
            } else {
                feedbackInfo = eidtTxtFeedback.getText().toString();
            }
            if (delegate != null && delegate instanceof MfrmALarmDetailsViewDelegate) {
                ((MfrmALarmDetailsViewDelegate) delegate).onClickBtnSure(feedbackInfo);
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        // 处理按钮
        } else if (id == R.id.txt_deal_btn_cancel) {
            if (dialogDealWithNull.isShowing()) {
                dialogDealWithNull.dismiss();
            }
        } else if (id == R.id.txt_deal_btn_sure) {
            // Confirming the empty-feedback prompt sends the request anyway, with feedbackInfo
            // still empty and the current alarmDealState.
            if (delegate != null && delegate instanceof MfrmALarmDetailsViewDelegate) {
                ((MfrmALarmDetailsViewDelegate) delegate).dealWithPolice(feedbackInfo, alarmDealState);
            }
            if (dialogDealWithNull.isShowing()) {
                dialogDealWithNull.dismiss();
            }
        } else if (id == R.id.rl_send_the_police) {
            if (delegate != null && delegate instanceof MfrmALarmDetailsViewDelegate) {
                ((MfrmALarmDetailsViewDelegate) delegate).getSendPoliceList();
            }
        } else if (id == R.id.rl_deal_with_police) { // 到达出警地点，带有feedback 框的Dialog
            // State 6 (current status 7) is the finishing step. With no feedback it first asks
            // through showDealWithNullDg; otherwise it sends the request at once. Any other state
            // opens the confirmation dialog from showDealWithPoliceDialog.
            if (alarmDealState == 6) {
                if ("".equals(feedbackInfo)) {
                    showDealWithNullDg();
                } else {
                    ((MfrmALarmDetailsViewDelegate) delegate).dealWithPolice(feedbackInfo, alarmDealState);
                }
            } else {
                showDealWithPoliceDialog();
            }
        } else if (id == R.id.txt_deal_with_police_sure) { // 处理完毕,Feedback
            // Takes the feedback box text if a feedback dialog was ever opened, even one already
            // closed; otherwise feedbackInfo keeps its value. The dialog is then dismissed. The
            // request goes out only when the state is not 6, because state 6 requests go through
            // the handling-row branch above.
            if (eidtTxtFeedback != null) {
                feedbackInfo = eidtTxtFeedback.getText().toString();
            }
            if (delegate != null && delegate instanceof MfrmALarmDetailsViewDelegate) {
                dismissDealWithPoliceDialog();
                if (alarmDealState != 6) {
                    ((MfrmALarmDetailsViewDelegate) delegate).dealWithPolice(feedbackInfo, alarmDealState);
                }
            }
        } else if (id == R.id.txt_deal_with_police_cancel) {
            dismissDealWithPoliceDialog();
        } else if (id == R.id.txt_send_the_police_cancel) {
            dismissSendThePoliceDialog();
        } else if (id == R.id.txt_send_the_police_sure) {
            // Only a non-empty selection is sent, and the dialog is closed before the delegate
            // gets the list. An empty or null selection shows a toast and keeps the dialog open.
            List<Police> policeList = alarmDetailPoliceAdapter.getSelectPolice();
            if (policeList != null && policeList.size() > 0) {
                if (delegate != null && delegate instanceof MfrmALarmDetailsViewDelegate) {
                    dismissSendThePoliceDialog();
                    ((MfrmALarmDetailsViewDelegate) delegate).sendThePolice(policeList);
                }
            } else {
                T.showShort(context, R.string.yl_alarm_please_select_send_police);
            }
        }

    }

    public void showSendThePoliceDialog(List<List<Police>> polices) {
        // The first call builds the dialog, list and adapter from polices and wires the buttons.
        // Later calls hand the new groups to the existing adapter and refresh it, so one adapter
        // and one dialog serve every call.
        if (sendThePoliceDlg == null) {
            sendThePoliceDlg = new Dialog(context, R.style.dialog);
            sendThePoliceDlg.setContentView(R.layout.dialog_alarm_details_send_the_police);
            pliceListView = (ListView) sendThePoliceDlg.findViewById(R.id.lv_send_the_police);
            alarmDetailPoliceAdapter = new AlarmDetailPoliceAdapter(context, polices);
            pliceListView.setAdapter(alarmDetailPoliceAdapter);
            TextView sendThePoliceCancelTxt = (TextView) sendThePoliceDlg.findViewById(R.id.txt_send_the_police_cancel);
            TextView sendThePoliceSureTxt = (TextView) sendThePoliceDlg.findViewById(R.id.txt_send_the_police_sure);

            sendThePoliceCancelTxt.setOnClickListener(this);
            sendThePoliceSureTxt.setOnClickListener(this);
        } else {
            alarmDetailPoliceAdapter.updataList(polices);
            alarmDetailPoliceAdapter.notifyDataSetChanged();
        }
        sendThePoliceDlg.show();
    }

    public void dismissSendThePoliceDialog() {
        // Does nothing if the dialog was never built or is already hidden.
        if (sendThePoliceDlg != null && sendThePoliceDlg.isShowing()) {
            sendThePoliceDlg.dismiss();
        }
    }


    /**
     * 显示原操作
     */
    private void showDealWithPoliceDialog() {
        // The layout is chosen only when the dialog is built: state 5 uses the deal-with-police
        // layout and state 7 the arrive layout. Both layouts must contain the sure and cancel ids
        // looked up below. Because dismissal clears the field, a state change between opens gets
        // the matching layout next time.
        if (dealWithPoliceDlg == null) {
            dealWithPoliceDlg = new Dialog(context, R.style.dialog);
            if (alarmDealState == 5) {
                dealWithPoliceDlg.setContentView(R.layout.dialog_alarm_details_deal_with_police);
            } else if (alarmDealState == 7) {
                dealWithPoliceDlg.setContentView(R.layout.dialog_alarm_details_deal_with_arrive);
            }

            dealWithPoliceSureTxt = (TextView) dealWithPoliceDlg.findViewById(R.id.txt_deal_with_police_sure);
            dealWithPoliceCancelTxt = (TextView) dealWithPoliceDlg.findViewById(R.id.txt_deal_with_police_cancel);
            dealWithPoliceSureTxt.setOnClickListener(this);
            dealWithPoliceCancelTxt.setOnClickListener(this);
            dealWithPoliceDlg.show();
        } else {
            dealWithPoliceDlg.show();
        }

    }

    /**
     * 显示新点击事件
     */
    private void showDealWithArriveDialog() {
        if (dealWithArriveDlg == null) {
            dealWithArriveDlg = new Dialog(context, R.style.dialog);
            dealWithArriveDlg.setContentView(R.layout.dialog_alarm_details_deal_with_police);
            dealWithPoliceSureTxt = (TextView) dealWithPoliceDlg.findViewById(R.id.txt_deal_with_police_sure);
            dealWithPoliceCancelTxt = (TextView) dealWithPoliceDlg.findViewById(R.id.txt_deal_with_police_cancel);
            dealWithPoliceSureTxt.setOnClickListener(this);
            dealWithPoliceCancelTxt.setOnClickListener(this);
            dealWithPoliceDlg.show();
        } else {
            dealWithArriveDlg.show();
        }

    }


    public void dismissDealWithPoliceDialog() {
        // Clears the field only when the dialog was showing; a built dialog that is already hidden
        // stays cached with its old layout.
        if (dealWithPoliceDlg != null && dealWithPoliceDlg.isShowing()) {
            dealWithPoliceDlg.dismiss();
            dealWithPoliceDlg = null;
        }
    }

    /**
     * 处理时,feedback为空时,显示dialog
     */
    public void showDealWithNullDg() {
        // Built fresh on each call, replacing the field. Touches outside it do not close it, so
        // the user must press sure or cancel.
        dialogDealWithNull = new Dialog(context, R.style.dialog);
        dialogDealWithNull.setCanceledOnTouchOutside(false);
        dialogDealWithNull.setContentView(R.layout.dlg_deal_wiht_null_tips);
        txtDealBtnSure = (TextView) dialogDealWithNull.findViewById(R.id.txt_deal_btn_sure);
        txtDealBtnCancel = (TextView) dialogDealWithNull.findViewById(R.id.txt_deal_btn_cancel);
        txtDealBtnSure.setOnClickListener(this);
        txtDealBtnCancel.setOnClickListener(this);
        dialogDealWithNull.show();
    }

    /**
     * 监听feedback控件时,弹出dialog
     */
    public void showDg() {
        // Rebuilt on each call, so eidtTxtFeedback moves to the new dialog's box.
        dialog = new Dialog(context, R.style.dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dlg_feedback_tips);
        txtBtnSure = (TextView) dialog.findViewById(R.id.txt_btn_sure);
        txtBtnCancel = (TextView) dialog.findViewById(R.id.txt_btn_cancel);
        eidtTxtFeedback = (TextView) dialog.findViewById(R.id.add_content_feedback);
        // The box is pre-filled before the filters are set, so the existing text does not pass
        // through them; only later typing or pasting does.
        if (!"" .equals(feedbackInfo)) {
            eidtTxtFeedback.setText(feedbackInfo);
        }
        txtBtnSure.setOnClickListener(this);
        txtBtnCancel.setOnClickListener(this);
        // 禁止EditText输入表情字符
        InputFilter filter = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Returning an empty string drops the whole inserted chunk when CheckInput flags
                // it; returning null accepts the insert unchanged.
                if (CheckInput.isEmoji(source.toString())) {
                    return "";
                }
                return null;
            }
        };
        // 限制EditText输入字符长度
        eidtTxtFeedback.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(160)});
        dialog.show();
    }

    /**
     * 设置上报feedback信息
     */
    public void setAlarmFeedBackText(String feedbackInfo) {
        // Updates only the visible row; feedbackInfo keeps its value.
        alarmFeedBackTxt.setText(feedbackInfo);
    }

    /**
     * 显示业务状态
     *
     * @param status 报警业务状态
     */
    public void setDealStatus(int status, String dealTime) {
        // Each call first restores the active look: listeners, clickable flags, the normal
        // dispatch icon and black feedback text. This undoes the lock from an earlier status 6
        // when a later call passes another status.
        sendThePoliceRL.setOnClickListener(this);
        alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_the_police);
        dealWithPoliceRL.setOnClickListener(this);
        captureRL.setOnClickListener(this);
        dealRL.setOnClickListener(this);
        dealRL.setClickable(true);
        alarmFeedBackTxt.setClickable(true);
        alarmFeedBackTxt.setTextColor(getResources().getColor(R.color.black));
        // dealTime goes into the time row that matches the status: 5 writes the out time, 6 the
        // finish time and 7 the arrive time; other statuses ignore it. Example: status 7 with
        // "10:30" shows the arrived label, sets the handling row to the handle text, writes
        // "10:30" to the arrive row and sets alarmDealState to 6.
        switch (status) {
            case 1:
                alarmDealStatusTxt.setText(R.string.yl_alarm_is_receive_police);
                break;
            case 2:
                alarmDealStatusTxt.setText(R.string.yl_alarm_is_send_police);
                break;
            case 3:
                alarmDealStatusTxt.setText(R.string.yl_alarm_no_deal_with_police);
                break;
            case 4:
                alarmDealStatusTxt.setText(R.string.yl_alarm_is_already_deal_with_police);
                break;
            case 5:
                alarmDealStatusTxt.setText(R.string.yl_alarm_police_is_go);
                dealWithPoliceTxt.setText(R.string.yl_alarm_police_arrive);
                alarmOutPloiceTime.setText(dealTime);
                alarmDealState = 7;
                break;
            case 6:
                alarmDealStatusTxt.setText(R.string.yl_alarm_deal);
                dealWithPoliceTxt.setText(R.string.yl_alarm_deal);
                alarmFinishTime.setText(dealTime);
                alarmDealState = 5;
                // For a handled alarm this removes the listeners from the dispatch, handling and
                // deal rows, swaps the dispatch icon, and greys and locks the feedback row.
                // Capture, back and map clicks still work.
                sendThePoliceRL.setOnClickListener(null);
                alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_police_enable);
                dealWithPoliceRL.setOnClickListener(null);
                dealRL.setOnClickListener(null);
                dealRL.setClickable(false);
                alarmFeedBackTxt.setClickable(false);
                alarmFeedBackTxt.setTextColor(getResources().getColor(R.color.setting_font_color));
                break;
            case 7:
                alarmDealStatusTxt.setText(R.string.yl_alarm_police_is_arrive);
                dealWithPoliceTxt.setText(R.string.yl_alarm_handle);
                alarmArriveTime.setText(dealTime);
                alarmDealState = 6;
                break;
            default:
                alarmDealStatusTxt.setText(R.string.yl_alarm_unknow);
                break;
        }
    }

    /**
     * Actions are forwarded to this interface through the inherited delegate field, and the type
     * is checked before each call.
     */
    public interface MfrmALarmDetailsViewDelegate {
        void onClickCapture();

        void onClickBack();

        void onClickAlarmPlace();

        void onClickDeal(String feedbackInfo);

        void onClickBtnSure(String feedbackInfo);

        /**
         * dealState receives alarmDealState as it was at the moment of the click.
         */
        void dealWithPolice(String feedbackInfo, int dealState);

        void getSendPoliceList();

        /**
         * Receives the adapter's current selection, which the calling branch has already checked
         * is non-empty.
         */
        void sendThePolice(List<Police> polices);
    }
}
