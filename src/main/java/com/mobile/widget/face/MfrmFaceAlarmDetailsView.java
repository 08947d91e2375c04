/*
 * Shows the details of one face-recognition alarm. It fills in the capture picture, the matched
 * control picture, the target person's details, location, time, alarm type and handling state. It
 * also offers a zoomable full-size image layer and a dialog for sending police. Data comes in
 * through initData (an Alarm) and through updateInfo or updateOtherInfo; setView picks one of
 * three layouts and setData or setOtherData fills it. Taps all pass through onClickListener, which
 * toggles isOpenBg, loads pictures into the zoom layer and forwards actions to
 * MfrmFaceAlarmDetailsViewDelegate. The isTakeGet and isCtrlGet flags keep picture taps inert
 * until the matching image load has succeeded.
 */
package com.mobile.widget.face;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.common.po.Alarm;
import com.mobile.support.common.alarm.AlarmDetailPoliceAdapter;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.crossrecord.TouchImageView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.face.util.WaterMarkBg;

import java.util.List;
import java.util.UUID;

/**
 * Extends BaseView and uses its inherited view, context and delegate fields. It implements
 * TouchImageViewDelegate so that bgImg, the zoom layer, can report single taps to onClickSingle.
 */
public class MfrmFaceAlarmDetailsView extends BaseView implements TouchImageView.TouchImageViewDelegate {

    private ImageView backImg;
    private ImageView catPictureImgLeft;
    private ImageView catPictureImg;
    private ImageView cotrolPiatureImg;
    private TextView alarmNameText;
    private TextView similarityText;
    private TextView sexText;
    private TextView ageText;
    private TextView alaridentityText;
    private TextView peopleTypeText;
    private TextView controlDepartmentText;
    private TextView birthText;
    private TextView nativeText;
    private TextView positionText;
    private TextView timeText;
    private TextView sceneImgText;
    private RelativeLayout backgroundRl;
    private TouchImageView bgImg;
    private CircleProgressBarView progressBarView;
    private TextView contrast;
    private LinearLayout viewList;
    private TextView alarmDetailTypeTxt;
    private RelativeLayout targetRl;
    private RelativeLayout nameRl;
    private RelativeLayout similarityRl;
    private RelativeLayout sexRl;
    private RelativeLayout ageRl;
    private RelativeLayout nativeRl;
    private RelativeLayout birthRl;
    private RelativeLayout identityRl;
    private RelativeLayout phoneRl;
    private RelativeLayout subordinateRegionRl;
    private RelativeLayout positionRl;
    private RelativeLayout timeRl;
    private RelativeLayout typeDescRl;
    private RelativeLayout alarmpictureRl;
    private RelativeLayout middleresulutRl;
    private View infoLine;
    private View locationLine;
    private View dateLine;
    private TextView additionalInfo;
    private TextView controlPicTxt;
    private RelativeLayout additionalInfoRl;
    private TextView catchTxt;
    private TextView librarycaptionTxt;
    private TextView policephonenumTxt;
    private TextView responsiblepoliceTxt;
    private TextView currentAddressTxt;
    private RelativeLayout currentaddressRl;
    private RelativeLayout responsiblepoliceRl;
    private RelativeLayout policephoneRl;
    /**
     * The record last passed to updateInfo. Its getPath and getBigpath feed the zoom layer, and
     * its target list decides the layout in setView. It stays null until updateInfo receives a
     * non-null record, and the zoom branches skip image loading while it is null.
     */
    private FaceAlarmInfo alarmInfo;
    /**
     * The currently selected target from alarmInfo's target list. setData sets it to the first
     * entry, and thumbnail taps replace it. Tapping the control picture loads this target's
     * registpath into the zoom layer.
     */
    private FaceAlarmInfoData alarmInfoData;
    /**
     * Record from updateOtherInfo; it is only read back by setOtherData.
     */
    private FaceTemp faceTemp;
    private HorizontalScrollView horizontalScrollView;
    private ScrollView slvAlarmInfo;
    private RelativeLayout faceAlarmBgRl;
    private RelativeLayout alarmRemotePlayRl;
    private ImageView waterMaskImg;
    private LinearLayout waterMaskLL;
    private RelativeLayout alarmSendPoliceRl;
    private RelativeLayout alarmDealStateRl;
    private TextView alarmDealStateTxt;
    private ImageView imgDealState;
    private ImageView alarmSendPoliceImg;

    /**
     * Alarm given to initData; only its position and alarm status are read here.
     */
    private Alarm alarm;
    /**
     * Built lazily on the first showSendThePoliceDialog and reused afterwards;
     * dismissSendThePoliceDialog tolerates it still being null.
     */
    private Dialog sendThePoliceDlg;
    private ListView pliceListView;
    /**
     * Created together with the dialog and bound to its list. Its current selection is what the
     * confirm button sends to the delegate.
     */
    private AlarmDetailPoliceAdapter alarmDetailPoliceAdapter;

    /**
     * 大图是否展开
     */
    private boolean isOpenBg = false;
    /**
     * Becomes true only when a capture-picture load delivers a drawable. Until then, taps on
     * either capture picture are ignored; resetState clears it.
     */
    private boolean isTakeGet = false;
    /**
     * Same gate as isTakeGet, but for the control picture; it is set by the initial load and by
     * each thumbnail-triggered load.
     */
    private boolean isCtrlGet = false;

    public MfrmFaceAlarmDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Inflates with this view as the root, so the layout's widgets become children here and the
     * findViewById calls in initViews can reach them.
     */
    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_face_alarmdetail_view, this);
    }

    /**
     * Callbacks raised from onClickListener; each method is invoked by one tap branch there.
     * setImgBackground receives the already-toggled isOpenBg value.
     */
    public interface MfrmFaceAlarmDetailsViewDelegate {

        void onClickBack();
        void onClckAlarmRemotePlay();
        void setImgBackground(boolean isOpen);
        void onClickSendPoliceList();
        void onClickSendPolice(List<Police> selectPolice);
        void onClickUpdateFaceState();

    }

    /**
     * Expects params[0] to be an Alarm: an empty array throws ArrayIndexOutOfBoundsException and
     * any other type throws ClassCastException. It touches widgets bound in initViews, so it must
     * run after that.
     */
    @Override
    public void initData(Object... params) {
        alarm = (Alarm) params[0];
        // Only position 1 shows the send-police row here. setAlarmState runs afterwards, and its
        // fallback branch can hide the row again.
        if (alarm.getPosition() == 1) {
            alarmSendPoliceRl.setVisibility(VISIBLE);
        } else {
            alarmSendPoliceRl.setVisibility(GONE);
        }

        setAlarmState(alarm.getiAlarmStatus());
    }

    /**
     * Status 3 shows the enabled handling button, the alarm_has_push text and the active send
     * icon. Status 2 shows a disabled button and the alarm_has_deal text, and removes the send
     * row's click listener. Any other status hides both rows. For example, status 2 with position
     * 1 leaves the send row visible from initData but no longer clickable.
     */
    public void setAlarmState (int alarmState) {
        if (alarmState == 3) {
            alarmDealStateRl.setVisibility(View.VISIBLE);
            imgDealState.setImageResource(R.drawable.alarm_deal_enable);
            imgDealState.setEnabled(true);
            alarmDealStateTxt.setText(R.string.alarm_has_push);
            alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_the_police);
        } else if (alarmState == 2) {
            alarmDealStateRl.setVisibility(View.VISIBLE);
            imgDealState.setImageResource(R.drawable.alarm_deal_unable);
            imgDealState.setEnabled(false);
            alarmDealStateTxt.setText(R.string.alarm_has_deal);
            // The status 3 branch never reattaches this listener; only addListener registers it,
            // so the row stays unclickable after status 2 unless addListener runs again.
            alarmSendPoliceRl.setOnClickListener(null);
            alarmSendPoliceImg.setImageResource(R.drawable.yl_alarm_send_police_enable);
        } else {
            alarmDealStateRl.setVisibility(View.GONE);
            alarmSendPoliceRl.setVisibility(View.GONE);
        }
    }

    /**
     * Binds every widget field. All later methods assume these are non-null, so this must run
     * before initData, addListener and any update call.
     */
    @Override
    protected void initViews() {
        catPictureImgLeft = (ImageView) findViewById(R.id.alarm_alarmpictureleft);
        catPictureImg = (ImageView) findViewById(R.id.alarm_alarmpicture);
        cotrolPiatureImg = (ImageView) findViewById(R.id.alarm_alarmcontrolpicture);
        sceneImgText = (TextView) findViewById(R.id.device_face_alarm_scene_txt);
        alarmNameText = (TextView) findViewById(R.id.tv_alarm_alarmname);
        similarityText = (TextView) findViewById(R.id.tv_alarm_alarsimilarity);
        sexText = (TextView) findViewById(R.id.tv_alarm_alarmsex);
        ageText = (TextView) findViewById(R.id.tv_alarm_alarmage);
        alaridentityText = (TextView) findViewById(R.id.tv_alarm_alaridentity);
        peopleTypeText = (TextView) findViewById(R.id.tv_alarm_type);
        controlDepartmentText = (TextView) findViewById(R.id.tv_alarm_control_department);
        birthText = (TextView) findViewById(R.id.tv_alarm_birth);
        nativeText = (TextView) findViewById(R.id.tv_alarm_native);
        positionText = (TextView) findViewById(R.id.tv_alarm_position);
        timeText = (TextView) findViewById(R.id.tv_alarm_position_time);
        backgroundRl = (RelativeLayout) findViewById(R.id.alarmdetails_bg);
        backImg = (ImageView) findViewById(R.id.img_alarmpicture_top_return);
        bgImg = (TouchImageView) findViewById(R.id.catchpicturebg);
        faceAlarmBgRl = (RelativeLayout) findViewById(R.id.face_alarm_view);

        // Drawable.setAlpha takes 0 to 255, so 100 makes the label's backdrop about 39% opaque
        // while the label text stays fully drawn.
        sceneImgText.getBackground().setAlpha(100);
        // The zoom layer's container gets a solid black backdrop behind the picture.
        backgroundRl.setBackgroundColor(getResources().getColor(R.color.black));

        progressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        contrast = (TextView) findViewById(R.id.alarm_contrast);

        viewList = (LinearLayout) findViewById(R.id.alarm_face_viewList);

        additionalInfo = (TextView) findViewById(R.id.tv_alarm_additional_info_txt);

        controlPicTxt = (TextView) findViewById(R.id.device_face_alarm_control_pic_txt);

        nameRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarmname_show);

        similarityRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarsimilarity_show);

        sexRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarmsex_show);

        birthRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarmage_birth);

        ageRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarmage_show);

        nativeRl = (RelativeLayout) findViewById(R.id.rl_alarm_alarmage_native);

        identityRl = (RelativeLayout) findViewById(R.id.rl_alarm_alaridentity_show);

        phoneRl = (RelativeLayout) findViewById(R.id.rl_alarm_type_show);

        subordinateRegionRl = (RelativeLayout) findViewById(R.id.rl_alarm_device_name);

        positionRl = (RelativeLayout) findViewById(R.id.rl_alarm_position_show);

        timeRl = (RelativeLayout) findViewById(R.id.rl_alarm_position_time_show);

        additionalInfoRl = (RelativeLayout) findViewById(R.id.re_alarm_device_additional_info);

        typeDescRl = (RelativeLayout) findViewById(R.id.rl_alarm_type_state);

        targetRl = (RelativeLayout) findViewById(R.id.rl_alarm_target_caption);

        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);

        currentAddressTxt = (TextView) findViewById(R.id.tv_alarm_current_address_state);
        responsiblepoliceTxt = (TextView) findViewById(R.id.tv_alarm_responsible_police_state);
        policephonenumTxt = (TextView) findViewById(R.id.tv_alarm_police_phone_state);
        librarycaptionTxt = (TextView) findViewById(R.id.tv_alarm_target_caption_state);
        alarmDetailTypeTxt = (TextView) findViewById(R.id.tv_alarm_state_detail);

        catchTxt = (TextView) findViewById(R.id.device_face_alarm_catch_pic_txt);

        currentaddressRl = (RelativeLayout) findViewById(R.id.rl_alarm_current_address);
        responsiblepoliceRl = (RelativeLayout) findViewById(R.id.rl_alarm_responsible_police);
        policephoneRl = (RelativeLayout) findViewById(R.id.rl_alarm_police_phone);
        alarmpictureRl = (RelativeLayout) findViewById(R.id.relativeLayout_alarmpicture);
        middleresulutRl = (RelativeLayout) findViewById(R.id.middleresulut);
        infoLine = findViewById(R.id.line_alarm_position_time_show);
        locationLine = findViewById(R.id.line_alarm_type_state);
        dateLine = findViewById(R.id.line_alarm_position_show);

        alarmRemotePlayRl = (RelativeLayout) findViewById(R.id.relativelayout_alarmpicture_bottom_left);

        slvAlarmInfo = (ScrollView) findViewById(R.id.slv_alarm_device_alarminfo);

        waterMaskImg = (ImageView) findViewById(R.id.waterMaskImg);
        waterMaskLL = (LinearLayout) findViewById(R.id.ll_waterMaskImg);
        alarmSendPoliceRl = (RelativeLayout) findViewById(R.id.rl_send_police_list);
        alarmDealStateRl = (RelativeLayout) findViewById(R.id.rl_alarm_deal_state);
        alarmDealStateTxt = (TextView) findViewById(R.id.txt_alarm_detail_state);
        imgDealState = (ImageView) findViewById(R.id.img_alarm_detail_deal);
        alarmSendPoliceImg = (ImageView) findViewById(R.id.img_alarm_send_police);
    }

    /**
     * The watermark text is the login-user prefix string followed directly by userName, e.g. the
     * prefix then "admin". It appears only while setView keeps waterMaskLL visible, which happens
     * only in the layouts with target data.
     */
    public void setWaterMask (String userName) {
        waterMaskImg.setBackground(new WaterMarkBg(getResources().getString(R.string.setting_login_device_user) + userName,
                25));
    }

    /**
     * Maps the values 0 to 5 to their alarm-type strings. Any other value matches no case, so the
     * label keeps whatever text it showed before.
     */
    private void setStrType(int type) {
        switch (type) {
            case 0://抓拍告警
                alarmDetailTypeTxt.setText(R.string.type_face_catch_alarm);
                break;
            case 1://普通告警
                alarmDetailTypeTxt.setText(R.string.type_face_normal_alarm);
                break;
            case 2://频次告警
                alarmDetailTypeTxt.setText(R.string.type_face_frequency_alarm);
                break;
            case 3://白名单告警
                alarmDetailTypeTxt.setText(R.string.type_face_whitelist_alarm);
                break;
            case 4://时长告警
                alarmDetailTypeTxt.setText(R.string.type_face_timelength_alarm);
                break;
            case 5://提示音告警
                alarmDetailTypeTxt.setText(R.string.type_face_prompttone_alarm);
                break;
        }
    }

    /**
     * Chooses one of three layouts. With no target data, only the type, position and time rows and
     * their divider lines show, and the picture area is gone. With target data but an empty list,
     * there is a single large centred capture picture. With a non-empty list, the capture and
     * control pictures, thumbnail strip and full person details all show. When the flag is true
     * this reads alarmInfo's target list, so alarmInfo must already be set.
     */
    private void setView(boolean isHaveTargetData) {
        if (isHaveTargetData) {
            waterMaskLL.setVisibility(VISIBLE);
            // Empty-list layout: the person, police and comparison rows are hidden and only
            // catPictureImgLeft is shown.
            if (alarmInfo.getTargetData().size() == 0) {
                middleresulutRl.setVisibility(View.VISIBLE);
                additionalInfoRl.setVisibility(View.VISIBLE);
                typeDescRl.setVisibility(View.VISIBLE);
                positionRl.setVisibility(View.VISIBLE);
                timeRl.setVisibility(View.VISIBLE);

                targetRl.setVisibility(View.GONE);
                nameRl.setVisibility(View.GONE);
                similarityRl.setVisibility(View.GONE);
                sexRl.setVisibility(View.GONE);
                ageRl.setVisibility(View.GONE);
                nativeRl.setVisibility(View.GONE);
                birthRl.setVisibility(View.GONE);
                identityRl.setVisibility(View.GONE);
                subordinateRegionRl.setVisibility(View.GONE);
                phoneRl.setVisibility(View.GONE);
                contrast.setVisibility(View.GONE);
                sceneImgText.setVisibility(View.GONE);
                catchTxt.setVisibility(View.GONE);
                currentaddressRl.setVisibility(View.GONE);
                responsiblepoliceRl.setVisibility(View.GONE);
                policephoneRl.setVisibility(View.GONE);
                alarmpictureRl.setVisibility(View.VISIBLE);
                cotrolPiatureImg.setVisibility(View.GONE);
                controlPicTxt.setVisibility(View.GONE);
                horizontalScrollView.setVisibility(View.GONE);

                infoLine.setVisibility(View.GONE);
                locationLine.setVisibility(View.GONE);
                dateLine.setVisibility(View.GONE);
                catPictureImg.setVisibility(View.GONE);
                catPictureImgLeft.setVisibility(View.VISIBLE);

                // The picture area becomes full width and 260dp tall, and the capture picture is
                // 160 by 200dp, centred. The scroll view's bottom margin is reset to 0, undoing
                // the 80dp set by the full layout.
                RelativeLayout.LayoutParams paramwho = (RelativeLayout.LayoutParams) alarmpictureRl.getLayoutParams();
                paramwho.width = ViewGroup.LayoutParams.MATCH_PARENT;
                paramwho.height = DensityUtil.dip2px(context, 260);
                alarmpictureRl.setLayoutParams(paramwho);


                RelativeLayout.LayoutParams swww = (RelativeLayout.LayoutParams) catPictureImgLeft.getLayoutParams();
                swww.width = DensityUtil.dip2px(context, 160);
                swww.height = DensityUtil.dip2px(context, 200);
                swww.addRule(RelativeLayout.CENTER_IN_PARENT);
                catPictureImgLeft.setLayoutParams(swww);
                RelativeLayout.LayoutParams linearParams2222 = (RelativeLayout.LayoutParams) slvAlarmInfo.getLayoutParams();
                linearParams2222.bottomMargin = DensityUtil.dip2px(context, 0);
                slvAlarmInfo.setLayoutParams(linearParams2222);
            } else {
                // Full layout: both pictures, the thumbnail strip and every detail row are shown,
                // while the divider lines stay hidden.
                middleresulutRl.setVisibility(View.VISIBLE);
                additionalInfoRl.setVisibility(View.VISIBLE);
                typeDescRl.setVisibility(View.VISIBLE);
                positionRl.setVisibility(View.VISIBLE);
                timeRl.setVisibility(View.VISIBLE);

                targetRl.setVisibility(View.VISIBLE);
                nameRl.setVisibility(View.VISIBLE);
                similarityRl.setVisibility(View.VISIBLE);
                sexRl.setVisibility(View.VISIBLE);
                ageRl.setVisibility(View.VISIBLE);
                nativeRl.setVisibility(View.VISIBLE);
                birthRl.setVisibility(View.VISIBLE);
                identityRl.setVisibility(View.VISIBLE);
                subordinateRegionRl.setVisibility(View.VISIBLE);
                phoneRl.setVisibility(View.VISIBLE);
                contrast.setVisibility(View.VISIBLE);
                sceneImgText.setVisibility(View.VISIBLE);
                catchTxt.setVisibility(View.VISIBLE);
                catPictureImg.setVisibility(View.VISIBLE);
                catPictureImgLeft.setVisibility(View.GONE);
                currentaddressRl.setVisibility(View.VISIBLE);
                responsiblepoliceRl.setVisibility(View.VISIBLE);
                policephoneRl.setVisibility(View.VISIBLE);
                cotrolPiatureImg.setVisibility(View.VISIBLE);
                controlPicTxt.setVisibility(View.VISIBLE);
                horizontalScrollView.setVisibility(View.VISIBLE);
                alarmpictureRl.setVisibility(View.VISIBLE);

                infoLine.setVisibility(View.GONE);
                locationLine.setVisibility(View.GONE);
                dateLine.setVisibility(View.GONE);

                // The 80dp bottom margin stops the detail scroll view from running under whatever
                // the layout places at the bottom; the picture area shrinks to 180dp.
                RelativeLayout.LayoutParams linearParams2222 = (RelativeLayout.LayoutParams) slvAlarmInfo.getLayoutParams();
                linearParams2222.bottomMargin = DensityUtil.dip2px(context, 80);
                slvAlarmInfo.setLayoutParams(linearParams2222);
                RelativeLayout.LayoutParams paramwho = (RelativeLayout.LayoutParams) alarmpictureRl.getLayoutParams();
                paramwho.width = ViewGroup.LayoutParams.MATCH_PARENT;
                paramwho.height = DensityUtil.dip2px(context, 180);
                alarmpictureRl.setLayoutParams(paramwho);
            }
        } else {
            // No-target layout: the picture area and watermark are removed and the three divider
            // lines are shown between the remaining rows.
            waterMaskLL.setVisibility(GONE);
            middleresulutRl.setVisibility(View.GONE);
            additionalInfoRl.setVisibility(View.GONE);
            typeDescRl.setVisibility(View.VISIBLE);
            positionRl.setVisibility(View.VISIBLE);
            timeRl.setVisibility(View.VISIBLE);

            targetRl.setVisibility(View.GONE);
            nameRl.setVisibility(View.GONE);
            similarityRl.setVisibility(View.GONE);
            sexRl.setVisibility(View.GONE);
            ageRl.setVisibility(View.GONE);
            nativeRl.setVisibility(View.GONE);
            birthRl.setVisibility(View.GONE);
            identityRl.setVisibility(View.GONE);
            subordinateRegionRl.setVisibility(View.GONE);
            phoneRl.setVisibility(View.GONE);
            contrast.setVisibility(View.GONE);
            sceneImgText.setVisibility(View.GONE);
            catchTxt.setVisibility(View.GONE);
            currentaddressRl.setVisibility(View.GONE);
            responsiblepoliceRl.setVisibility(View.GONE);
            policephoneRl.setVisibility(View.GONE);
            horizontalScrollView.setVisibility(View.GONE);

            infoLine.setVisibility(View.VISIBLE);
            locationLine.setVisibility(View.VISIBLE);
            dateLine.setVisibility(View.VISIBLE);
            alarmpictureRl.setVisibility(View.GONE);
            // The margin is set back to 0 so that a previous full layout's 80dp does not remain.
            RelativeLayout.LayoutParams linearParams2222 = (RelativeLayout.LayoutParams) slvAlarmInfo.getLayoutParams();
            linearParams2222.bottomMargin = DensityUtil.dip2px(context, 0);
            slvAlarmInfo.setLayoutParams(linearParams2222);
        }
    }

    /**
     * Fills position, time and type from a FaceTemp; a null or "" value shows the no-data string.
     * The level must parse as an int: "1" gives the normal-alarm text, while null or non-numeric
     * text throws NumberFormatException.
     */
    private void setOtherData (FaceTemp faceTemp) {
        if (faceTemp.getRoadCaption() != null && !("").equals(faceTemp.getRoadCaption())) {
            positionText.setText(faceTemp.getRoadCaption());
        } else {
            positionText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (faceTemp.getDate() != null && !("").equals(faceTemp.getDate())) {
            timeText.setText(faceTemp.getDate());
        } else {
            timeText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        setStrType(Integer.parseInt(faceTemp.getLevel()));
    }

    /**
     * The parameter named alarmInfoData is a FaceAlarmInfo and shadows the FaceAlarmInfoData field
     * of the same name. Here a bare alarmInfoData means the parameter, and this.alarmInfoData
     * means the field. The check below reads the field alarmInfo, which updateInfo passes in as
     * the parameter, so both refer to the same record.
     */
    private void setData(FaceAlarmInfo alarmInfoData) {
        if (alarmInfo.getTargetData().size() == 0) {
            catPictureImg.setVisibility(View.GONE);
            catPictureImgLeft.setVisibility(View.VISIBLE);
            // Loads into a SimpleTarget so that isTakeGet is set only when a drawable actually
            // arrives. A failed load goes to onLoadFailed, which is not overridden, so the error
            // drawable is never shown and the flag stays false. The random signature gives every
            // request a unique cache key, so a result cached earlier for the same path is not
            // reused.
            Glide.with(context)
                    .load(alarmInfoData.getPath())
                    .error(R.drawable.alarmpicture)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            isTakeGet = true;
                            catPictureImgLeft.setImageDrawable(resource);
                        }
                    });
        } else {
            catPictureImg.setVisibility(View.VISIBLE);
            catPictureImgLeft.setVisibility(View.GONE);
            // Same load as the empty-list case, but into the centred catPictureImg used by the
            // full layout.
            Glide.with(context)
                    .load(alarmInfoData.getPath())
                    .error(R.drawable.alarmpicture)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            isTakeGet = true;
                            catPictureImg.setImageDrawable(resource);
                        }
                    });
        }


        // Only null and exactly "" count as missing. Other text is trimmed, so "  note " shows as
        // "note" and whitespace-only text shows as blank.
        if (alarmInfoData.getStrDescription() != null && !("").equals(alarmInfoData.getStrDescription())) {
            additionalInfo.setText(alarmInfoData.getStrDescription().trim());
        } else {
            additionalInfo.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (alarmInfoData.getFaceroadcaption() != null && !("").equals(alarmInfoData.getFaceroadcaption())) {
            positionText.setText(alarmInfoData.getFaceroadcaption());
        } else {
            positionText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (alarmInfoData.getConstructiondate() != null && !("").equals(alarmInfoData.getConstructiondate())) {
            timeText.setText(alarmInfoData.getConstructiondate());
        } else {
            timeText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        // Datatype follows the same parsing rules as setOtherData's level: it must be numeric, or
        // NumberFormatException is thrown.
        setStrType(Integer.parseInt(alarmInfoData.getDatatype()));

        // With at least one target, the first one becomes the default selection, its control
        // picture and details are shown, and a tappable thumbnail strip is built for all targets.
        if (alarmInfoData.getTargetData().size() != 0) {
            if (alarmInfoData.getTargetData() == null || alarmInfoData.getTargetData().size() <= 0) {
                T.showShort(context, R.string.identification_result_is_null);
                return;
            }
            // Index 0 is the default selection; the zoom branch for the control picture reads this
            // field until a thumbnail tap replaces it.
            this.alarmInfoData = (FaceAlarmInfoData) alarmInfoData.getTargetData().get(0);
            Glide.with(context)
                    .load(this.alarmInfoData.getRegistpath())
                    .error(R.drawable.alarmpicture)
                    .signature(new StringSignature(UUID.randomUUID().toString()))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<GlideDrawable>() {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            isCtrlGet = true;
                            cotrolPiatureImg.setImageDrawable(resource);
                        }
                    });

            setTextInfo(alarmInfoData, this.alarmInfoData);

            // Cleared before rebuilding so that repeated updateInfo calls do not append duplicate
            // thumbnails.
            viewList.removeAllViews();

            //布局的宽度和高度,
            int width = DensityUtil.dip2px(context, 70), heigth = DensityUtil.dip2px(context, 80);
            //控件之前的间隔
            int magin = DensityUtil.dip2px(context, 5), txtheight = DensityUtil.dip2px(context, 20);

            // One listener is shared by every thumbnail and reads the cell's index from its tag.
            // It rebinds the selected target, reloads the control picture with the isCtrlGet gate,
            // and rewrites the detail texts.
            OnClickListener onClickListener = new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag is the boxed loop index set at 574; tapping the third cell gives tag
                    // 2, so get(2) becomes the selection.
                    MfrmFaceAlarmDetailsView.this.alarmInfoData = (FaceAlarmInfoData) alarmInfoData.getTargetData().get((Integer) v.getTag());
                    Glide.with(context)
                            .load(MfrmFaceAlarmDetailsView.this.alarmInfoData.getRegistpath())
                            .error(R.drawable.alarmpicture)
                            .signature(new StringSignature(UUID.randomUUID().toString()))
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                isCtrlGet = true;
                                cotrolPiatureImg.setImageDrawable(resource);
                            }
                        });

                    setTextInfo(alarmInfoData, MfrmFaceAlarmDetailsView.this.alarmInfoData);
                }
            };

            // Each target gets a 70 by 80dp cell. The picture is inset 5dp on every side, and a
            // 20dp strip is pinned to the bottom showing the similarity, e.g. "92" as "92%".
            for (int i = 0; i < alarmInfoData.getTargetData().size(); i++) {
                FaceAlarmInfoData temData = (FaceAlarmInfoData) alarmInfoData.getTargetData().get(i);
                RelativeLayout.LayoutParams layoutParams;

                RelativeLayout relativeLayout = new RelativeLayout(context);
                ViewGroup.LayoutParams params_relat = new ViewGroup.LayoutParams(width, heigth);
                relativeLayout.setLayoutParams(params_relat);

                ImageView imgView = new ImageView(context);
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.setMargins(magin, magin, magin, magin);
                imgView.setLayoutParams(layoutParams);
                imgView.setScaleType(ImageView.ScaleType.FIT_XY);
                // The placeholder shows until Glide finishes. These thumbnail loads carry no
                // random signature, so they can be served from Glide's cache.
                imgView.setImageResource(R.drawable.alarmpicture);
                Glide.with(context)
                        .load(temData.getRegistpath())
                        .error(R.drawable.alarmpicture)
                        .into(imgView);

                relativeLayout.addView(imgView);

                TextView nameText = new TextView(context);
                layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, txtheight);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                layoutParams.setMargins(magin, 0, magin, 0);
                nameText.setLayoutParams(layoutParams);
                nameText.setText(temData.getSimilar() + "%");

                nameText.setGravity(Gravity.CENTER);
                nameText.setBackgroundColor(0x99444444);
                nameText.setTextColor(0xffffffff);

                relativeLayout.addView(nameText);

                // The index stored here is what the shared listener uses to find the target.
                relativeLayout.setTag(i);
                relativeLayout.setOnClickListener(onClickListener);

                viewList.addView(relativeLayout);
            }
        }
    }

    /**
     * Every listener is this view, so all taps arrive in onClickListener and are split by view id.
     * bgImg also gets this view as its delegate for single-tap callbacks.
     */
    @Override
    protected void addListener() {
        catPictureImgLeft.setOnClickListener(this);
        catPictureImg.setOnClickListener(this);
        cotrolPiatureImg.setOnClickListener(this);
        sceneImgText.setOnClickListener(this);
        backImg.setOnClickListener(this);
        bgImg.setOnClickListener(this);
        bgImg.setDelegate(this);
        alarmRemotePlayRl.setOnClickListener(this);
        alarmSendPoliceRl.setOnClickListener(this);
        imgDealState.setOnClickListener(this);
    }

    /**
     * Branches that test delegate with instanceof do nothing when it is another type. The
     * remote-play, send-list and handling branches cast directly and so require the delegate to
     * implement MfrmFaceAlarmDetailsViewDelegate.
     */
    @Override
    protected void onClickListener(View v) {
        int i = v.getId();
        if (i == R.id.img_alarmpicture_top_return) {
            if (delegate instanceof MfrmFaceAlarmDetailsViewDelegate) {
                ((MfrmFaceAlarmDetailsViewDelegate) delegate).onClickBack();
            }
        } else if (i == R.id.alarm_alarmpictureleft || i == R.id.alarm_alarmpicture) {
            // The flag is toggled before anything else so that the delegate receives the new
            // state. The image request runs on every accepted tap, whether opening or closing. A
            // null alarmInfo skips only the load, not the delegate call.
            if (isTakeGet) {
                isOpenBg = !isOpenBg;
                if (delegate instanceof MfrmFaceAlarmDetailsViewDelegate) {
                    if (alarmInfo != null) {
                        // bgImg is disabled until the new drawable arrives and is re-enabled only
                        // in onResourceReady, so it stays disabled if the load fails. Glide.clear
                        // cancels the earlier request on bgImg so a late result cannot replace the
                        // new picture, and resetZoom starts it unzoomed.
                        bgImg.setEnabled(false);
                        Glide.clear(bgImg);
                        bgImg.resetZoom();
                        Glide.with(context)
                                .load(alarmInfo.getPath())
                                .error(R.drawable.alarmpicture)
                                .signature(new StringSignature(UUID.randomUUID().toString()))
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        bgImg.setEnabled(true);
                                        bgImg.setImageDrawable(resource);
                                    }
                                });
                    }
                    ((MfrmFaceAlarmDetailsViewDelegate) delegate).setImgBackground(isOpenBg);
                }
            }
        } else if (i == R.id.alarm_alarmcontrolpicture) {
            // Opens the currently selected target's registpath, so after tapping the second
            // thumbnail the zoom layer shows that target. bgImg is disabled before the null check,
            // so with a null alarmInfo it stays disabled.
            if (isCtrlGet) {
                isOpenBg = !isOpenBg;
                if (delegate instanceof MfrmFaceAlarmDetailsViewDelegate) {
                    bgImg.setEnabled(false);
                    if (alarmInfo != null) {
                        Glide.clear(bgImg);
                        bgImg.resetZoom();
                        Glide.with(context)
                                .load(alarmInfoData.getRegistpath())
                                .error(R.drawable.alarmpicture)
                                .signature(new StringSignature(UUID.randomUUID().toString()))
                                .fitCenter()
                                .diskCacheStrategy(DiskCacheStrategy.ALL)
                                .into(new SimpleTarget<GlideDrawable>() {
                                    @Override
                                    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                        bgImg.setEnabled(true);
                                        bgImg.setImageDrawable(resource);
                                    }
                                });
                    }
                    ((MfrmFaceAlarmDetailsViewDelegate) delegate).setImgBackground(isOpenBg);
                }
            }
        } else if (i == R.id.catchpicturebg) {
            // Tapping the open zoom layer flips the state without loading anything, which normally
            // closes it.
            isOpenBg = !isOpenBg;
            if (delegate instanceof MfrmFaceAlarmDetailsViewDelegate) {
                ((MfrmFaceAlarmDetailsViewDelegate) delegate).setImgBackground(isOpenBg);
            }
        } else if (i == R.id.device_face_alarm_scene_txt) {
            // The scene label opens getBigpath rather than getPath, and no load flag gates it.
            isOpenBg = !isOpenBg;
            if (delegate instanceof MfrmFaceAlarmDetailsViewDelegate) {
                if (alarmInfo != null) {
                    bgImg.setEnabled(false);
                    Glide.clear(bgImg);
                    bgImg.resetZoom();
                    Glide.with(context)
                            .load(alarmInfo.getBigpath())
                            .error(R.drawable.alarmpicture)
                            .signature(new StringSignature(UUID.randomUUID().toString()))
                            .fitCenter()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override
                                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    bgImg.setEnabled(true);
                                    bgImg.setImageDrawable(resource);
                                }
                            });
                }
                ((MfrmFaceAlarmDetailsViewDelegate) delegate).setImgBackground(isOpenBg);
            }
        } else if (i == R.id.relativelayout_alarmpicture_bottom_left) {
            ((MfrmFaceAlarmDetailsViewDelegate) delegate).onClckAlarmRemotePlay();
        } else if (i == R.id.rl_send_police_list) {
            ((MfrmFaceAlarmDetailsViewDelegate) delegate).onClickSendPoliceList();
        } else if (i == R.id.txt_send_the_police_cancel) {
            // Cancel closes the dialog and keeps the adapter's current selection for the next time
            // it opens.
            dismissSendThePoliceDialog();
        } else if (i == R.id.txt_send_the_police_sure) {
            // The adapter exists here because it is built together with the dialog that owns this
            // button. An empty or null selection shows a toast and keeps the dialog open.
            // Otherwise the dialog closes first, then the delegate receives the list.
            List<Police> policeList = alarmDetailPoliceAdapter.getSelectPolice();
            if (policeList != null && policeList.size() > 0) {
                if (delegate != null && delegate instanceof MfrmFaceAlarmDetailsViewDelegate) {
                    dismissSendThePoliceDialog();
                    ((MfrmFaceAlarmDetailsViewDelegate) delegate).onClickSendPolice(policeList);
                }
            } else {
                T.showShort(context, R.string.yl_alarm_please_select_send_police);
            }
        } else if (i == R.id.img_alarm_detail_deal) {
            ((MfrmFaceAlarmDetailsViewDelegate) delegate).onClickUpdateFaceState();
        }
    }

    /**
     * Does nothing when the dialog was never built or is already hidden.
     */
    public void dismissSendThePoliceDialog () {
        if (sendThePoliceDlg != null && sendThePoliceDlg.isShowing()) {
            sendThePoliceDlg.dismiss();
        }
    }

    /**
     * Reports the toggle state that the next image tap will flip.
     */
    public boolean getOpenGroundState() {
        return isOpenBg;
    }

    /**
     * Changes only the flag, not any visibility. Setting false while the layer shows means the
     * next tap yields true, asking to open it again.
     */
    public void setGroundState(boolean state) {
        isOpenBg = state;
    }

    /**
     * Opening shows the layer with the placeholder, which a zoom load's onResourceReady later
     * replaces, and makes catPictureImg and cotrolPiatureImg non-clickable. Closing uses
     * INVISIBLE, so the layer keeps its layout space.
     */
    public void setImgBackground(boolean isOpen) {
        if (isOpen) {
            backgroundRl.setVisibility(View.VISIBLE);
            bgImg.setImageResource(R.drawable.alarmpicture);
            catPictureImg.setClickable(false);
            cotrolPiatureImg.setClickable(false);
        } else {
            catPictureImg.setClickable(true);
            cotrolPiatureImg.setClickable(true);
            backgroundRl.setVisibility(INVISIBLE);
        }

    }

    public void hiddenTitleView() {
        faceAlarmBgRl.setSystemUiVisibility(INVISIBLE);
    }

    public void showTitleView() {
        faceAlarmBgRl.setSystemUiVisibility(VISIBLE);
    }

    /**
     * true shows the circular progress bar and false hides it.
     */
    public void showProgressView(boolean state) {
        if (state) {
            progressBarView.showProgressBar();
        } else {
            progressBarView.hideProgressBar();
        }
    }

    /**
     * A null record is ignored and the previous display stays. The record is stored before setView
     * because setView reads alarmInfo's target list.
     */
    public void updateInfo(FaceAlarmInfo info, boolean isHaveTargetData) {
        if (info != null) {
            alarmInfo = info;
            setView(isHaveTargetData);
            setData(alarmInfo);
        }
    }

    /**
     * Same flow for a FaceTemp. Passing true here still makes setView read alarmInfo's target
     * list, so that needs an earlier updateInfo call.
     */
    public void updateOtherInfo (FaceTemp info, boolean isHaveTargetData) {
        if (info != null) {
            faceTemp = info;
            setView(isHaveTargetData);
            setOtherData(faceTemp);
        }
    }

    /**
     * Fills the detail texts from the selected target. A null or "" value shows the no-data
     * string, and similarity is given a "%" suffix.
     */
    private void setTextInfo(FaceAlarmInfo alarmInfoData, FaceAlarmInfoData alarmInfo) {
        if (alarmInfo.getTargetcaption() != null && !("").equals(alarmInfo.getTargetcaption())) {
            alarmNameText.setText(alarmInfo.getTargetcaption());
        } else {
            alarmNameText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (alarmInfo.getSimilar() != null && !("").equals(alarmInfo.getSimilar())) {
            similarityText.setText(alarmInfo.getSimilar() + "%");
        } else {
            similarityText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        // Sex must be numeric: "1" shows female and "0" shows male. Any other number leaves the
        // previous text, and non-numeric text throws NumberFormatException.
        if (alarmInfo.getRegistsex() != null && !("").equals(alarmInfo.getRegistsex())) {
            if (Integer.parseInt(alarmInfo.getRegistsex()) == 1) {
                sexText.setText(R.string.device_face_gender_female);
            } else if (Integer.parseInt(alarmInfo.getRegistsex()) == 0) {
                sexText.setText(R.string.device_face_gender_male);
            }
        } else {
            sexText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (alarmInfo.getRegistage() != null && !("").equals(alarmInfo.getRegistage())) {
            ageText.setText(alarmInfo.getRegistage());
        } else {
            ageText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (alarmInfo.getRegistcardid() != null && !("").equals(alarmInfo.getRegistcardid())) {
            alaridentityText.setText(alarmInfo.getRegistcardid());
        } else {
            alaridentityText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        // The phone value is shown in peopleTypeText; the leading "" turns the value into a String
        // before setText.
        if (alarmInfo.getRegistphone() != null && !("").equals(alarmInfo.getRegistphone())) {
            peopleTypeText.setText("" + alarmInfo.getRegistphone());
        } else {
            peopleTypeText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }

        if (alarmInfo.getRegistbelongarea() != null && !("").equals(alarmInfo.getRegistbelongarea())) {
            controlDepartmentText.setText("" + alarmInfo.getRegistbelongarea());
        } else {
            controlDepartmentText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (alarmInfo.getRegistbirthday() != null && !("").equals(alarmInfo.getRegistbirthday())) {
            birthText.setText(alarmInfo.getRegistbirthday());
        } else {
            birthText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (alarmInfo.getRegistnation() != null && !("").equals(alarmInfo.getRegistnation())) {
            nativeText.setText("" + alarmInfo.getRegistnation());
        } else {
            nativeText.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        contrast.setText(alarmInfo.getSimilar() + "%");

        //当前地址 ==》目标地址
        if (alarmInfo.getTargetaddress() != null && !("").equals(alarmInfo.getTargetaddress())) {
            currentAddressTxt.setText(alarmInfo.getTargetaddress());
        } else {
            currentAddressTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (alarmInfo.getResponsiblepolice() != null && !("").equals(alarmInfo.getResponsiblepolice())) {
            responsiblepoliceTxt.setText(alarmInfo.getResponsiblepolice());
        } else {
            responsiblepoliceTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (alarmInfo.getPolicephonenum() != null && !("").equals(alarmInfo.getPolicephonenum())) {
            policephonenumTxt.setText(alarmInfo.getPolicephonenum());
        } else {
            policephonenumTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
        if (alarmInfo.getLibrarycaption() != null && !("").equals(alarmInfo.getLibrarycaption())) {
            librarycaptionTxt.setText(alarmInfo.getLibrarycaption());
        } else {
            librarycaptionTxt.setText(R.string.face_targetlibrary_selection_view_no_data);
        }
    }
    /**
     * Single taps reported by bgImg are ignored; closing the layer relies on the click listener
     * set on bgImg in addListener.
     */
    @Override
    public void onClickSingle() {

    }

    /**
     * After this, taps on the capture and control pictures are ignored until new loads deliver
     * drawables.
     */
    public void resetState () {
        isCtrlGet = false;
        isTakeGet = false;
    }

    /**
     * The first call builds the dialog and adapter and routes both buttons to onClickListener.
     * Later calls keep that dialog and only swap the adapter's list and refresh it before showing.
     */
    public void showSendThePoliceDialog (List<List<Police>> policeList) {
        if (sendThePoliceDlg == null) {
            sendThePoliceDlg = new Dialog(context, R.style.dialog);
            sendThePoliceDlg.setContentView(R.layout.dialog_alarm_details_send_the_police);
            pliceListView = (ListView) sendThePoliceDlg.findViewById(R.id.lv_send_the_police);
            alarmDetailPoliceAdapter = new AlarmDetailPoliceAdapter(context, policeList);
            pliceListView.setAdapter(alarmDetailPoliceAdapter);

            TextView sendThePoliceCancelTxt = (TextView) sendThePoliceDlg.findViewById(R.id.txt_send_the_police_cancel);
            TextView sendThePoliceSureTxt = (TextView) sendThePoliceDlg.findViewById(R.id.txt_send_the_police_sure);

            sendThePoliceCancelTxt.setOnClickListener(this);
            sendThePoliceSureTxt.setOnClickListener(this);
        } else {
            // updataList replaces the data and notifyDataSetChanged redraws the rows; without the
            // notify call the list would keep showing old rows.
            alarmDetailPoliceAdapter.updataList(policeList);
            alarmDetailPoliceAdapter.notifyDataSetChanged();
        }

        sendThePoliceDlg.show();
    }
}
