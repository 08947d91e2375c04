/*
 * Runs the live-preview screen. It holds a grid of video windows, a portrait middle menu with
 * popup dialogs, and a landscape overlay of floating buttons with a right-hand side panel. User
 * actions come in through onClickListener and through the many child-view delegate callbacks this
 * class implements. They are turned into calls on the outer MfrmVideoPlayDelegate, usually with
 * the selected window index read from videoScreenView. Going the other way, the delegate pushes
 * status back through the public setters: play status, record and sound state, video parameters
 * and host lists. Orientation is decided by comparing screen width with height. toLand/toPort and
 * setHorView/setNomalView move the shared middleMenuView between the portrait container and the
 * landscape right panel, and close popups that belong to the other layout. Shared state includes
 * the sound, record and talk flags, an isUpdate flag that the next layout pass consumes, and a
 * timer that hides the landscape overlay after ten seconds.
 */
package com.mobile.widget.easy7.device.video;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobile.common.po.VideoParam;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.videoplay.PT_HorVideoParamSettingView;
import com.mobile.widget.easy7.pt.videoplay.PT_VideoParamSettingView;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放组件（主框架中-视频预览模块）
 */
public class MfrmVideoPlay extends BaseView implements VideoScreenView.VideoScreenViewDelegate,
        MiddleMenuView.MiddleMenuDelegate, MdlgSplitScreenView.MdlgSplitScreenViewDelegate,
        MdlgSettingStreamView.MdlgSettingStreamViewDelegate, MdlgFavoriteView.MdlgFavoriteViewDelegate,
        VideoParamSettingView.VideoParamSettingViewDelegate, MdlgCustomStreamView.MdlgCustomStreamViewDelegate,
        HorVideoParamSettingView.HorVideoParamSettingViewDelegate, MdlgHorSplitScreenView.HorMdlgSplitScreenViewDelegate,
        MdlgTalkTypeView.MdlgTalkTypeViewDelegate, MdlgHorTalkTypeView.MdlgHorTalkTypeViewDelegate,
        MdlgShowCaptureView.MdlgShowPictureViewDelegate {
    /**
     * Contract the hosting screen implements to receive every user action from this view. Some
     * calls are made only after an instanceof check and others through a direct cast, so the
     * delegate assigned by BaseView must implement this interface for the unguarded paths to work.
     * Most methods receive the index of the currently selected video window, taken from
     * videoScreenView.getCurSelectScreenNum() at the moment of the click.
     */
    public interface MfrmVideoPlayDelegate {
        void onClickSplitScreen(int id);

        void onClickCatchPicture(int curIndex);

        void onClickFullScreen();

        void onHorClickRemotePlay();

        void onClickRemotePlay();

        void onClickQrcode();

        void onClickSettingStream(int curIndex, SurfaceView surfaceView, int curStreamType);

        /**
         * Reached for a real double tap forwarded from the screen grid, and also from
         * onClick1SplitScreen with iScreenNum fixed at 1 when the user picks the single-window
         * layout.
         */
        void onDoubleClickScreenView(int iScreenNum, int curIndexNum);

        void onClickScreenView(int clickIndex);

        void onClickExitFullScreen();

        void onClickSetDefinition(int curIndex);

        void getVideoParam(int curIndex);

        void onClickHardwareDecode(int curIndex, SurfaceView surfaceView, boolean isOpen);

        void onMoveUpDestroy(int curIndex);

        void onClickRecord(boolean mIsRecordState, int curIndex);

        void onClickSound(boolean mIsSoundState, int curIndex);

        void onClickTalk(int curIndex, boolean isTalkState);

        void onClickStartPlay(int curIndex, Host host, Channel channel, SurfaceView surfaceView, int curStreamType);

        void onClickAddFavoriteGroupChannel(FavouriteGroup favouriteGroup, int curIndex);

        void onClickItemsHostName(String hostname);

        /**
         * mStartIndex is the selected window only when the grid shows one window, and 0 otherwise.
         * surfaceView holds the surfaces of the layout chosen from the channel count.
         */
        void onClickStartPlayFavoutite(List<Channel> list, int mStartIndex, int showScreen, SurfaceView[] surfaceView);

        void onClickSaveGroupName(String groupname, int curIndex);

        void onClickSaveGroupViewName(String groupname);

        void onClickSaveVideoParamSetting(int curIndex, VideoParam videoParam);

        void onCustomStreamFinish(int screenIndex, int resoRatioWVIndex, int frameRateWVIndex, int codeRateWVIndex);

        void onClickHostItem(Host host, boolean isMovePlay);

        void setPTZIsOpen(boolean flag);

        void onMoveChangeScreenView(int startInedx, int endIndex);

        void onClickLeftRightScreen(int curIndex, int showScreenNum, int orientation, Host host, SurfaceView[] surfaceView);

        void onMoveEventPTZ(int index, int orientation, int speed);

        void OnClickDisconnection();

        void onClickHostNameEdit();

        void onMoveUpHostName(Host host);

        void onClickPTDeviceList();

        /**
         * Queried synchronously by child views before they allow pan/tilt/zoom on the given
         * window.
         */
        boolean getPTZAuth(int index);

        void onClickTalkType(int screenIndex, int talkType);

        void setIsOpenVideoParam(boolean isOpen);

        /**
         * Returns the groups that the favourites popup displays. The result replaces the list
         * field each time the popup opens.
         */
        List<FavouriteGroup> onClickFavouriteBtn();

        void onClickShowCustomStreamView(int curIndex);

        void onClickToShowImageView();

        /**
         * Result is returned unchanged by this class's own keepOnLine(); per that method's doc,
         * false means the window may be destroyed.
         */
        boolean keepOnLine(int index);

        void onClickMenuIcon();
    }

    /**
     * 更多按钮
     */
    private ImageView videoPlayMenuImgBtn;
    /**
     * 返回按钮
     */
    private ImageView videoPlayBackImgBtn;

    /**
     * 视屏播放四个按钮
     */
    private ImageView catchpictureImg, recordImg, soundImg, talkImg;
    private ImageView deleteChennalIV;
    private RelativeLayout titleMenuRL, bottomMenuRL;

    /**
     * 收藏夹按钮
     */
    private ImageView favoriteImgBtn;
    private ImageView partScreenImg;
    private LinearLayout layoutMiddleMenuLl;
    private LinearLayout layoutMiddleParamSetting;
    /**
     * 获取中间menu view
     */
    private MiddleMenuView middleMenuView;
    private MdlgSplitScreenView dlgSplitScreenView;//屏幕切换框
    private MdlgSettingStreamView dlgSettingStreamView;//设置码流框
    private MdlgCustomStreamView dlgCustomStreamView;//自定义码流配置
    private VideoParamSettingView dlgShowVideoParamView;//视频参数配置
    private VideoParamSettingView videoParamSettingView;
    private boolean isShowVideoParam = false;//是否显示视频参数

    /**
     * 横屏底部按钮
     */
    private ImageButton hostListImgBtn, partScreenImgBtn, recordImgBtn, soundImgBtn, talkImgBtn, clarityImgBtn,
            colorImgBtn, ptzImgBtn, playBackImgBtn;
    private ImageButton favorteItemImgBtn, horCatchpictureImg;
    /**
     * 视频回放按钮。
     */
    private ImageView backImg;// 返回
    private RelativeLayout horheadRL, horbottomRL;
    protected RelativeLayout videoplayHrBottomMenu;//横屏底部按钮显示
    private LinearLayout linearlayout, horRightLL, videoPlayTalkLl, horMiddleLL;
    private HorVideoParamSettingView horVideoParamSettingView; // 横屏参数设置view
    private MdlgHorSplitScreenView horDlgSplitScreenView;
    private LinearLayout videoMiddleParamSettingLl;

    protected VideoScreenView videoScreenView; // 9个surfaview
    protected AttributeSet attrs;


    private TextView textTV;
    private RelativeLayout deleteChennalRL;
    protected MdlgFavoriteView mdlgFavoriteView;

    /**
     * Seeded with ten placeholder groups in initFavoriteCollection and overwritten by the
     * delegate's onClickFavouriteBtn result whenever a favourites popup is opened.
     */
    protected List<FavouriteGroup> list;
    private MdlgTalkTypeView dlgTalkTypeView;
    private MdlgHorTalkTypeView dlgHorTalkTypeView;


    private TextView hostNameTextView;
    /**
     * Bound in initViews to the layout's progress view. Parameter-panel progress is actually shown
     * through the progress bars owned by the param setting views (see
     * setVideoParamCircleProgressBarViews).
     */
    public CircleProgressBarView circleProgressBarView;//视频参数配置进度条
    private ImageView updateFlagImg;//一线价更新标记

    /**
     * attrs is stored so it can be handed to the MiddleMenuView that initViews constructs.
     */
    public MfrmVideoPlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attrs = attrs;
    }

    /**
     * Inflates the preview layout into this view. It then registers a global layout listener that
     * consumes the isUpdate flag raised by toLand, toPort and similar calls.
     */
    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        try {
            view = inflater.inflate(R.layout.fragment_videoplay, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs after every layout pass, but acts only once per raised isUpdate flag. Rebuilding
        // the channel layout here, instead of directly in toLand/toPort, means it happens after
        // the rotated sizes have been measured.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isUpdate) {
                    middleMenuView.updateChannelLayout();
                    isUpdate = false;
                }
            }
        });
    }

    @Override
    public void initData(Object... datas) {

    }

    @Override
    protected void initViews() {
        // Must be created before initFavoriteCollection, which adds placeholder groups to it.
        list = new ArrayList<FavouriteGroup>();
        textTV = (TextView) view.findViewById(R.id.txt_title_menu);
        textTV.setText(R.string.mainframe_main_livePreview);

        // 收藏夹button

        favoriteImgBtn = (ImageView) findViewById(R.id.img_title_favoriteitem);
        deleteChennalRL = (RelativeLayout) findViewById(R.id.title);
        deleteChennalIV = (ImageView) findViewById(R.id.img_videoplay_delete);
        deleteChennalRL.setVisibility(View.GONE);

        linearlayout = (LinearLayout) this.findViewById(R.id.linear_videoplay);
        videoMiddleParamSettingLl = (LinearLayout) findViewById(R.id.layout_video_middle_paramsetting);
        videoplayHrBottomMenu = (RelativeLayout) findViewById(R.id.device_videoplay_hor_bottommenu);
        horMiddleLL = (LinearLayout) findViewById(R.id.linear_hor_middle);
        horCatchpictureImg = (ImageButton) findViewById(R.id.img_hor_catchpicture);
        videoPlayMenuImgBtn = (ImageView) findViewById(R.id.img_title_menu);
        videoPlayBackImgBtn = (ImageView) findViewById(R.id.img_title_back);
        layoutTitleMenu = (RelativeLayout) findViewById(R.id.layout_title_menu);
        // 一些控件的获取
        videoScreenView = (VideoScreenView) view.findViewById(R.id.device_video_videoscreenview);
        // Portrait video area keeps a 4:3 aspect: width 1080 gives height 1080 * 3 / 4 = 810.
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenWidth(context) * 3 / 4);
        videoScreenView.setDelegate(this);

        dlgSplitScreenView = new MdlgSplitScreenView(context);
        dlgSplitScreenView.setDelegate(this);

        horDlgSplitScreenView = new MdlgHorSplitScreenView(context);
        horDlgSplitScreenView.setDelegate(this);

        partScreenImg = (ImageView) findViewById(R.id.img_partscreen);
        layoutMiddleMenuLl = (LinearLayout) findViewById(R.id.layout_video_middle_menu);
        layoutMiddleParamSetting = (LinearLayout) findViewById(R.id.layout_video_middle_paramsetting);
        catchpictureImg = (ImageView) findViewById(R.id.img_catchpicture);
        recordImg = (ImageView) findViewById(R.id.img_record);
        soundImg = (ImageView) findViewById(R.id.img_sound);
        talkImg = (ImageView) findViewById(R.id.img_talk);
        videoPlayTalkLl = (LinearLayout) findViewById(R.id.talk);
        middleMenuView = new MiddleMenuView(context, attrs);
        middleMenuView.setDelegate(this);
        hostNameTextView = (TextView) findViewById(R.id.host_name_textview);
        hostNameTextView.setVisibility(View.GONE);
        dlgTalkTypeView = new MdlgTalkTypeView(context);
        dlgTalkTypeView.setDelegate(this);
        dlgHorTalkTypeView = new MdlgHorTalkTypeView(context);
        dlgHorTalkTypeView.setDelegate(this);
        dlgShowCaptureView = new MdlgShowCaptureView(context);
        dlgShowCaptureView.setDelegate(this);
        // Runs before initSetStreamView, initFavoriteCollection and initHorMenuViews. horRightLL,
        // dlgCustomStreamView, dlgSettingStreamView and mdlgFavoriteView are therefore still null
        // here, which is why showMiddleMenuViews null-checks them.
        showMiddleMenuViews();
        initSetStreamView();
        initSetVideoParam();
        initFavoriteCollection();
        // Binds the landscape buttons and panels that addListener later registers. addListener
        // depends on every field assigned in this method being non-null.
        initHorMenuViews();
        titleMenuRL = (RelativeLayout) findViewById(R.id.relativelay_title_menu);
        bottomMenuRL = (RelativeLayout) findViewById(R.id.layout_bottom);
        updateFlagImg = (ImageView) findViewById(R.id.img_update_flag);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }


    /**
     * 设置scps title view
     */
    public void setScpsTitleView() {
        // Swaps the title's menu icon for a back button. Only visibility changes; both views keep
        // the listeners set in addListener.
        videoPlayMenuImgBtn.setVisibility(View.GONE);
        videoPlayBackImgBtn.setVisibility(View.VISIBLE);
    }

    @Override
    protected void addListener() {
        // Registers this view as the click handler for both the portrait and the landscape
        // buttons. The shared onClickListener tells them apart by view id.
        favoriteImgBtn.setOnClickListener(this);
        partScreenImg.setOnClickListener(this);

        catchpictureImg.setOnClickListener(this);
        recordImg.setOnClickListener(this);
        soundImg.setOnClickListener(this);
        talkImg.setOnClickListener(this);

        hostListImgBtn.setOnClickListener(this);
        partScreenImgBtn.setOnClickListener(this);
        recordImgBtn.setOnClickListener(this);
        soundImgBtn.setOnClickListener(this);
        talkImgBtn.setOnClickListener(this);
        clarityImgBtn.setOnClickListener(this);
        colorImgBtn.setOnClickListener(this);
        ptzImgBtn.setOnClickListener(this);
        playBackImgBtn.setOnClickListener(this);
        backImg.setOnClickListener(this);
        favorteItemImgBtn.setOnClickListener(this);
        horCatchpictureImg.setOnClickListener(this);

        videoPlayMenuImgBtn.setOnClickListener(this);
        layoutTitleMenu.setOnClickListener(this);

    }


    @Override
    protected void onClickListener(View v) {
        // Dispatches on view id. Portrait and landscape buttons for the same action (record,
        // sound, talk, capture) go through identical branches, so a change to one branch usually
        // needs the same change in its twin.
        int id = v.getId();
        if (id == R.id.img_title_favoriteitem) {// 收藏夹button事件
            // The middle menu's current height becomes the popup height, so the favourites popup
            // covers exactly the menu area under the video grid.
            int height = layoutMiddleMenuLl.getHeight();
            if (delegate instanceof MfrmVideoPlayDelegate) {
                list = ((MfrmVideoPlayDelegate) delegate).onClickFavouriteBtn();
                mdlgFavoriteView.showPopWindow(videoScreenView, height,
                        ScreenUtils.getScreenWidth(context), 0, list);
            }
        } else if (id == R.id.img_partscreen) {// 屏幕切换
            int height = layoutMiddleMenuLl.getHeight();// 中间的view高度
            dlgSplitScreenView.showPartScreen(videoScreenView, height);
        } else if (id == R.id.img_catchpicture) { // 抓图
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
            }
        } else if (id == R.id.img_record) {//录像
            // The record flag is flipped before the delegate is told, and the delegate receives
            // the new value. setRecordState later overwrites the flag with the state the delegate
            // confirms.
            isRecordState = !isRecordState;
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickRecord(isRecordState, videoScreenView.getCurSelectScreenNum());
            }
        } else if (id == R.id.img_sound) {//声音
            // The flag flips on every click, but the delegate hears about it only when
            // checkTimeOfTheSoundClick allows it, which is once per 500 ms window.
            isSoundState = !isSoundState;// 默认是关的
            if (checkTimeOfTheSoundClick() && delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickSound(isSoundState, videoScreenView.getCurSelectScreenNum());
            }
        } else if (id == R.id.img_talk) {//对讲
            // isTalkState holds the opposite of the talk indicator (see setTalkViewState). A true
            // value therefore means talk is currently off and this click asks to start it.
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState);
            }
        } else if (id == R.id.img_video_qrcode) {// 二维码
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickQrcode();
            }
        } else if (id == R.id.img_video_remoteplay) { // 回放
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickRemotePlay();
            }
        } else if (id == R.id.img_video_turn_previous || id == R.id.img_video_turn_next) {
            // 上一个、下一个：不处理
        } else if (id == R.id.img_video_hor_hostlist) {// 横屏事件
            // The menu is moved into the right panel first, then the panel is shown and the video
            // shrinks to two thirds of the width. setUpdate asks the menu to refresh its channel
            // layout for the new container.
            showHorRightMenuViews();
            showHorRightView();
            middleMenuView.setUpdate(true);//打开横屏的时候设置。
        } else if (id == R.id.img_video_hor_partscreen) {
            // Resets to the full landscape layout, toggles the floating buttons, then anchors the
            // split-screen popup to the bottom bar with the full screen height and one third of
            // the screen width.
            setHorView();
            changeLevitationView();
            horDlgSplitScreenView.showHorPartScreen(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context) / 3);
        } else if (id == R.id.img_video_hor_record) {// 表示横屏
            isRecordState = !isRecordState;
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickRecord(isRecordState, videoScreenView.getCurSelectScreenNum());
            }
        } else if (id == R.id.img_video_hor_sound) {// 表示横屏
            isSoundState = !isSoundState;// 默认是关的
            if (checkTimeOfTheSoundClick() && delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickSound(isSoundState, videoScreenView.getCurSelectScreenNum());
            }
        } else if (id == R.id.img_video_hor_talk) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState);
            }
        } else if (id == R.id.img_video_hor_clarity) {// 表示横屏
            // This branch and the color and PTZ branches cast delegate without an instanceof
            // check. They act only when the selected window's online status equals 2.
            if (videoScreenView.getVideoplayOnline() == 2)//只有在线才能设置。
                ((MfrmVideoPlayDelegate) delegate).onClickSetDefinition(videoScreenView.getCurSelectScreenNum());
        } else if (id == R.id.img_video_hor_color) {// 表示横屏
            // Opens a fresh parameter panel in the right panel and tells both the screen grid and
            // the delegate that colour adjustment is open. hideHorRightView reports it closed
            // again.
            if (videoScreenView.getVideoplayOnline() == 2) {//只有在线才能设置。
                showHorVideoParamSetting();
                showHorRightView();
                videoScreenView.setColorAdjustStatus(true);
                ((MfrmVideoPlayDelegate) delegate).setIsOpenVideoParam(true);
            }
        } else if (id == R.id.img_video_hor_ptz) {
            // PTZ requires the single-window layout as well as an online stream. PTZControl
            // switches the mode on, and the floating buttons are toggled and then pinned with
            // showLivitationNoClose.
            if (videoScreenView.getVideoplayOnline() == 2 && videoScreenView.getScreenCount() == 1) {
                videoScreenView.PTZControl();
                changeLevitationView();
                ((MfrmVideoPlayDelegate) delegate).setPTZIsOpen(true);
                videoScreenView.showLivitationNoClose();
            }
        } else if (id == R.id.img_video_hor_playback) {
            ((MfrmVideoPlayDelegate) delegate).onHorClickRemotePlay();
        } else if (id == R.id.img_video_hor_back) {// 表示横屏
            ((MfrmVideoPlayDelegate) delegate).onClickExitFullScreen();
        } else if (id == R.id.img_video_hor_favoriteitem) {// 横屏fragment收藏夹按钮事件
            if (delegate instanceof MfrmVideoPlayDelegate) {
                list = ((MfrmVideoPlayDelegate) delegate).onClickFavouriteBtn();
                // Landscape favourites popup: anchored to the bottom menu, full screen height, one
                // third of the screen width, lifted by 45 dp.
                mdlgFavoriteView.showPopWindow(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context),
                        ScreenUtils.getScreenWidth(context) / 3, DensityUtil.dip2px(context, -45), list);
            }
        } else if (id == R.id.img_hor_catchpicture) {// 表示横屏
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickCatchPicture(videoScreenView.getCurSelectScreenNum());
            }
        } else if (id == R.id.img_title_menu || id == R.id.layout_title_menu) {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickMenuIcon();
            }
        }
    }

    /**
     * 判断声音点击时间，限制点击
     *
     * @return
     */
    private boolean checkTimeOfTheSoundClick() {
        // Debounce that allows at most one sound toggle per 500 ms of quiet. The timestamp is
        // updated on every call, accepted or not, so rapid tapping keeps resetting the window.
        // Example: calls at 0, 300, 700 and 1300 ms return true (the start value -1 makes the
        // first difference large), false (300), false (400 since 300) and true (600 since 700).
        long currentTime = System.currentTimeMillis();

        if ((currentTime - lastTimeOfTheSound) > THE_SOUND_STATUS_TIMES) {
            lastTimeOfTheSound = currentTime;
            return true;
        }
        lastTimeOfTheSound = currentTime;

        return false;
    }

    /**
     * 获取中间屏幕高度
     *
     * @return
     */
    public int GetVideoPlayMiddleScrenViewHeight() {
        // Reports zero until layoutMiddleMenuLl has been laid out. Callers that size popups from
        // it need the view measured first.
        return layoutMiddleMenuLl.getHeight();

    }

    public boolean isSoundOpen() {
        return isSoundState;
    }

    public void setUpdate() {
        middleMenuView.setUpdate(true);
    }

    /**
     * 切换为横屏布局
     */
    public void setHorView() {
        // Switches to full-screen landscape. Portrait bars, the right panel and the middle menu
        // are hidden, and the grid is sized to the full screen. Popups owned by the portrait
        // layout are dismissed. With PTZ open the floating buttons are hidden; otherwise they are
        // toggled.
        titleMenuRL.setVisibility(View.GONE);
        bottomMenuRL.setVisibility(View.GONE);
        horRightLL.setVisibility(View.GONE);
        if (!videoScreenView.getIsPTZOpen()) {
            changeLevitationView();
        } else {
            videoScreenView.hideLevitation();
        }
        layoutMiddleMenuLl.setVisibility(View.GONE);
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(false);
        mdlgFavoriteView.hidePopWindow();
        dlgSplitScreenView.hidePartScreen();
        dlgShowCaptureView.hidePopupWindow();
        showHorMiddleMenuViews();
    }

    /**
     * 切换为竖屏布局
     */
    public void setNomalView() {
        // Restores the portrait layout. The landscape head, bottom bar and floating capture button
        // are hidden, the grid returns to width by width*3/4, and the middle menu goes back into
        // its portrait container.
        titleMenuRL.setVisibility(View.VISIBLE);
        bottomMenuRL.setVisibility(View.VISIBLE);
        layoutMiddleMenuLl.setVisibility(View.VISIBLE);
        horheadRL.setVisibility(View.GONE);
        horbottomRL.setVisibility(View.GONE);
        horCatchpictureImg.setVisibility(View.GONE);
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context),
                ScreenUtils.getScreenWidth(context) * 3 / 4);
        showMiddleMenuViews();
    }

    /**
     * 显示横屏右侧的layout，视频区域缩为屏幕宽度的2/3
     */
    private void showHorRightView() {
        // The right panel is brought to the front so it draws over the grid. Example: a
        // 1920-pixel-wide screen leaves the video 1920 * 2 / 3 = 1280 pixels wide at full height.
        changeLevitationView();
        horRightLL.setVisibility(View.VISIBLE);
        horRightLL.bringToFront();
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context) * 2 / 3,
                ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(true);
    }

    /**
     * 隐藏横屏右侧的layout
     */
    public void hideHorRightView() {
        ((MfrmVideoPlayDelegate) delegate).setIsOpenVideoParam(false);
        // Reports the parameter panel closed to the delegate, which has no instanceof guard here,
        // then toggles the floating buttons and returns the grid to full width.
        changeLevitationView();
        horRightLL.setVisibility(View.GONE);
        videoScreenView.setScreenViewLayout(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        videoScreenView.changeFullScreenLevitation(false);
    }

    /**
     * Local mirrors of button state. The click branches toggle them, and the setSoundViewState,
     * setRecordState and setTalkViewState setters overwrite them with the state the delegate
     * reports.
     */
    private boolean isSoundState = false;
    private boolean isRecordState;
    /**
     * Starts true, meaning talk is off. It always holds the negation of the last selectState given
     * to setTalkViewState.
     */
    private boolean isTalkState = true;


    /**
     * 竖屏中间菜单
     */
    private void showMiddleMenuViews() {
        // Detaches the menu from the landscape panel before re-adding it here, because a view can
        // have only one parent. The dialog null checks cover the first call from initViews, before
        // those dialogs exist.
        if (horRightLL != null) {
            horRightLL.removeAllViews();
        }
        layoutMiddleMenuLl.removeAllViews();
        layoutMiddleMenuLl.addView(middleMenuView);
        middleMenuView.setQRandPBViewState();
        middleMenuView.resetChannelList();
        middleMenuView.dissHostList();
        if (dlgCustomStreamView != null) {
            dlgCustomStreamView.hideCustomStreamPopupWindow();
        }
        if (dlgSettingStreamView != null) {
            dlgSettingStreamView.hidenStreamParamView();
        }
        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.hidePopWindow();
        }
        if (horDlgSplitScreenView != null) {
            horDlgSplitScreenView.hideHorPartScreen();
        }
    }

    /**
     * 横屏时收起竖屏的弹框
     */
    private void showHorMiddleMenuViews() {
        // Unlike showMiddleMenuViews, this leaves the menu in its portrait container and only
        // closes its lists and the portrait popups. showHorRightMenuViews moves the menu when the
        // landscape panel is opened.
        middleMenuView.resetChannelList();
        middleMenuView.dissHostList();
        if (dlgSettingStreamView != null) {
            dlgSettingStreamView.hidenStreamParamView();
        }
        if (mdlgFavoriteView != null) {
            mdlgFavoriteView.hidePopWindow();
        }
        if (dlgSplitScreenView != null) {
            dlgSplitScreenView.hidePartScreen();
        }
        if (dlgShowVideoParamView != null) {
            dlgShowVideoParamView.hideVideoParamSettingView();
        }
        if (dlgCustomStreamView != null) {
            dlgCustomStreamView.hidePopWindowTrolley();
        }
    }

    /**
     * 横屏时把中间菜单放到右侧layout中
     */
    private void showHorRightMenuViews() {
        // Both containers are cleared before addView, since Android rejects adding a child that
        // still has a parent.
        layoutMiddleMenuLl.removeAllViews();
        horRightLL.removeAllViews();
        horRightLL.addView(middleMenuView);
        middleMenuView.setQRandPBViewState();
    }

    /**
     * Forwarded unchanged to the grid. Which screen layout the index selects is decided inside
     * VideoScreenView.
     */
    public void onClickNumScreen(int index) {
        videoScreenView.onClickNumSreccn(index);
    }

    private void initSetStreamView() {
        // The custom item of the stream popup is hidden right after creation, so only the preset
        // stream choices are offered from this dialog.
        dlgSettingStreamView = new MdlgSettingStreamView(context);
        dlgSettingStreamView.setDelegate(this);
        dlgCustomStreamView = new MdlgCustomStreamView(context);
        dlgCustomStreamView.setDelegate(this);
        dlgSettingStreamView.hideCustomItem();
    }

    private void initSetVideoParam() {
        // The field is declared with the base type, but the PT_ subclass is what gets shown in the
        // portrait parameter popup.
        dlgShowVideoParamView = new PT_VideoParamSettingView(context);
        dlgShowVideoParamView.setDelegate(this);
    }

    /**
     * 横屏底部按钮
     */

    private void initHorMenuViews() {
        // Looks up the landscape controls. The head and bottom bars get empty click listeners so
        // taps on them are consumed instead of reaching the video grid underneath.
        hostListImgBtn = (ImageButton) findViewById(R.id.img_video_hor_hostlist);
        partScreenImgBtn = (ImageButton) findViewById(R.id.img_video_hor_partscreen);
        recordImgBtn = (ImageButton) findViewById(R.id.img_video_hor_record);
        soundImgBtn = (ImageButton) findViewById(R.id.img_video_hor_sound);
        talkImgBtn = (ImageButton) findViewById(R.id.img_video_hor_talk);
        clarityImgBtn = (ImageButton) findViewById(R.id.img_video_hor_clarity);
        colorImgBtn = (ImageButton) findViewById(R.id.img_video_hor_color);
        ptzImgBtn = (ImageButton) findViewById(R.id.img_video_hor_ptz);
        playBackImgBtn = (ImageButton) findViewById(R.id.img_video_hor_playback);
        backImg = (ImageView) findViewById(R.id.img_video_hor_back);
        favorteItemImgBtn = (ImageButton) findViewById(R.id.img_video_hor_favoriteitem);
        horheadRL = (RelativeLayout) findViewById(R.id.device_videoplay_hor_head);
        horheadRL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        horbottomRL = (RelativeLayout) findViewById(R.id.device_videoplay_hor_bottommenu);
        //防止穿透
        horbottomRL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // horRightLL is assigned only here. showMiddleMenuViews, which runs earlier during
        // initViews, guards against it being null.
        horRightLL = (LinearLayout) findViewById(R.id.linear_hor_right);//横屏的右面layout
    }


    /**
     * 收藏夹
     */
    private void initFavoriteCollection() {
        // Fills list with ten placeholder groups, each named with a fixed prefix plus its index
        // and with a channel count equal to that index (0 to 9). Opening a favourites popup
        // replaces them with the delegate's groups.
        for (int i = 0; i < 10; i++) {
            FavouriteGroup favouriteGroup = new FavouriteGroup();
            favouriteGroup.setGroupName("循环栏" + i);
            favouriteGroup.setChannelCount(i);
            list.add(favouriteGroup);
        }
        mdlgFavoriteView = new MdlgFavoriteView(context);
        mdlgFavoriteView.setDelegate(this);
    }

    public void setChannelViewState(Host connectHost, int channelNum, boolean online) {
        // Passes the host's channel state straight to the middle menu, which owns the channel list
        // display.
        middleMenuView.setChannelViewState(connectHost, channelNum, online);
    }

    /**
     * Minimum gap in milliseconds between two sound toggles that reach the delegate.
     */
    private static final long THE_SOUND_STATUS_TIMES = 500;
    /**
     * -1 makes the first difference in checkTimeOfTheSoundClick larger than 500, so the very first
     * sound click always passes.
     */
    private long lastTimeOfTheSound = -1;

    /**
     * 设置声音的状态
     *
     * @param selectState
     */
    public void setSoundViewState(boolean selectState) {
        // Keeps the portrait and landscape sound buttons in sync and stores the state for the next
        // toggle. The unselected state uses different drawables for the two orientations, while
        // the selected state uses the same one.
        if (selectState) {
            soundImg.setBackgroundResource(R.drawable.video_img_sound_press); //声音选中
            soundImgBtn.setBackgroundResource(R.drawable.video_img_sound_press); //声音选中
            isSoundState = selectState;
        } else {
            soundImg.setBackgroundResource(R.drawable.video_img_sound_normal); //声音非选中
            soundImgBtn.setBackgroundResource(R.drawable.video_img_hor_sound_normal); //声音非选中
            isSoundState = selectState;
        }
    }

    /**
     * 对讲状态
     *
     * @param selectState
     */
    public void setTalkViewState(boolean selectState) {
        // Updates both talk buttons and the middle menu's talk indicator. It then stores the
        // inverted state, so isTalkState is false while talk is on, and that value is sent with
        // the next talk click.
        if (selectState) {
            talkImg.setBackgroundResource(R.drawable.video_img_speak_press);//对讲选中
            talkImgBtn.setBackgroundResource(R.drawable.video_img_hor_speak_press);//对讲选中
            middleMenuView.setPtTalkStateOPen();
            isTalkState = selectState ? false : true;
        } else {
            talkImg.setBackgroundResource(R.drawable.video_img_speak_normal);//对讲非选中
            talkImgBtn.setBackgroundResource(R.drawable.video_img_hor_speak_normal);//对讲非选中
            middleMenuView.setPtTalkStateClose();
            isTalkState = selectState ? false : true;
        }
    }

    /**
     * 设置显示
     */
    private void showVideoParamSettingView() {
        videoMiddleParamSettingLl.removeAllViews();
        videoMiddleParamSettingLl.addView(dlgShowVideoParamView);
        videoMiddleParamSettingLl.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏视频参数设置
     */
    private void hiddenVideoParamSettingView() {
        videoMiddleParamSettingLl.removeAllViews();
        videoMiddleParamSettingLl.setVisibility(View.GONE);
    }


    /**
     * Forwarded without an instanceof check, like several other child callbacks below; a delegate
     * of another type would fail at the cast.
     */
    @Override
    public void onClickFullScreen() {//点击全屏了
        ((MfrmVideoPlayDelegate) delegate).onClickFullScreen();
    }


    @Override
    public void onClickSetDefinition() {
        ((MfrmVideoPlayDelegate) delegate).onClickSetDefinition(videoScreenView.getCurSelectScreenNum());
    }

    /**
     * 显示设备码流
     *
     * @param type
     */
    public void showStreamParam(int type) {
        // Portrait when the width is smaller than the height; an equal width and height takes the
        // landscape branch. Landscape anchors the popup to the bottom bar at full height and one
        // third of the width, shifted right by two thirds of the width and up by the bar's own
        // height.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            int height = layoutMiddleMenuLl.getHeight();// 中间的view高度
            dlgSettingStreamView.showStreamParamView(videoScreenView, height, -1, 0, 0, type);
        } else {
            dlgSettingStreamView.showStreamParamView(horbottomRL, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenWidth(context) * 2 / 3, -horbottomRL.getHeight(), type);
        }
    }

    @Override
    public void onClickVideoParamSetting() {
        // Shows the portrait parameter popup first, then asks the delegate for the selected
        // window's values. They arrive later through setVideoParam, which fills whichever panel
        // matches the orientation.
        int height = layoutMiddleMenuLl.getHeight();// 中间的view高度
        dlgShowVideoParamView.showStreamView(videoScreenView, height, -1, 0, 0);
        //获取当前选取的屏幕调节参数
        ((MfrmVideoPlayDelegate) delegate).getVideoParam(videoScreenView.getCurSelectScreenNum());
    }

    @Override
    public void onClickHardwareDecode(boolean isOpen) {
        // Adds the selected window's index and surface, so the delegate can restart decoding on
        // that surface.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickHardwareDecode(videoScreenView.getCurSelectScreenNum(), videoScreenView.getCurSurfaceView(), isOpen);
        }
    }

    @Override
    public void onMoveEventPTZ(int index, int orientation, int speed) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onMoveEventPTZ(index, orientation, speed);
        }
    }

    @Override
    public void onClickHostNameEdit() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickHostNameEdit();
        }
    }

    @Override
    public void onClickItemsChannelName(Host host, Channel channel) {
        // Starts playback of the chosen channel in the selected window and its surface, always
        // with stream type 1.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickStartPlay(videoScreenView.getCurSelectScreenNum(),
                    host, channel, videoScreenView.getCurSurfaceView(), 1);
        }
    }

    /**
     * Single-window layout: acts only when the count actually changes. An open PTZ session is
     * closed first because PTZ belongs to one window. The change is reported through
     * onDoubleClickScreenView(1, index), not onClickSplitScreen.
     */
    @Override
    public void onClick1SplitScreen() {
        // 1号分屏按钮
        if (videoScreenView.getScreenCount() != 1) {
            if (videoScreenView.getIsPTZOpen()) {
                videoScreenView.PTZControl();
            }
            videoScreenView.setScreenNum(1);
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onDoubleClickScreenView(1, videoScreenView.getCurSelectScreenNum());
            }
        }
    }

    @Override
    public void onClick4SplitScreen() {
        // Same pattern as the single-window case, but the grid also leaves any enlarged zoom state
        // and the delegate is told the new count through onClickSplitScreen.
        if (videoScreenView.getScreenCount() != 4) {
            if (videoScreenView.getIsPTZOpen()) {
                videoScreenView.PTZControl();
            }
            videoScreenView.setScreenNum(4);
            videoScreenView.closeZoomBig();
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(4);
            }
        }
    }

    @Override
    public void onClick9SplitScreen() {
        // Nine-window variant of the same steps; it is skipped when the grid already shows nine
        // windows.
        if (videoScreenView.getScreenCount() != 9) {
            if (videoScreenView.getIsPTZOpen()) {
                videoScreenView.PTZControl();
            }
            videoScreenView.setScreenNum(9);
            videoScreenView.closeZoomBig();
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(9);
            }
        }
    }

    @Override
    public void onClick16SplitScreen() {
        // Sixteen-window variant; sixteen is the largest layout, matching the 0 to 15 range
        // checked in showAnimation.
        if (videoScreenView.getScreenCount() != 16) {
            if (videoScreenView.getIsPTZOpen()) {
                videoScreenView.PTZControl();
            }
            videoScreenView.setScreenNum(16);
            videoScreenView.closeZoomBig();
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickSplitScreen(16);
            }
        }
    }

    @Override
    public void onClickSettingStream(int curStreamType) {
        // The stream type comes from the dialog; index and surface come from the current grid
        // selection.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSettingStream(videoScreenView.getCurSelectScreenNum(),
                    videoScreenView.getCurSurfaceView(), curStreamType);
        }
    }

    @Override
    public void onClickScreenView(int clickIndex) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickScreenView(clickIndex);
        }
    }

    @Override
    public void onClickSaveVideoParamSetting(VideoParam videoParam) {
        // The index is read at save time. If the selection changed while the panel was open, the
        // values are applied to the newly selected window.
        int index = videoScreenView.getCurSelectScreenNum();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSaveVideoParamSetting(index, videoParam);
        }
    }

    @Override
    public void onClickHorSettingParamSave(VideoParam videoParam) {
        // The landscape panel reports through the same delegate method as the portrait one, so the
        // delegate cannot tell the two apart.
        int index = videoScreenView.getCurSelectScreenNum();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickSaveVideoParamSetting(index, videoParam);
        }
    }

    @Override
    public void onClickQrCode() {
        ((MfrmVideoPlayDelegate) delegate).onClickQrcode();
    }

    @Override
    public void onClickRemotePlay() {
        ((MfrmVideoPlayDelegate) delegate).onClickRemotePlay();
    }

    @Override
    public void onClickStartPlayFavoutite(List<Channel> channels) {
        // Picks the smallest layout that fits the channels: 1 gives 1 window, 2 to 4 give 4, 5 to
        // 9 give 9, more than 9 give 16. Example: 6 channels give a 9-window grid. An empty or
        // null list only logs.
        if (channels != null && channels.size() != 0) {
            int channelsCount = channels.size();
            if (channelsCount == 1) {
                videoScreenView.setScreenNum(1);
            }

            if (channelsCount > 1 && channelsCount <= 4) {
                videoScreenView.setScreenNum(4);
            }

            if (channelsCount > 4 && channelsCount <= 9) {
                videoScreenView.setScreenNum(9);
            }

            if (channelsCount > 9) {
                videoScreenView.setScreenNum(16);
            }

            // Any layout with more than one window starts at index 0; only the single-window
            // layout keeps the current selection.
            int index = 0;//目前只有一个屏幕的时候才知道当前的下标，其他是不知道的
            if (videoScreenView.getScreenCount() == 1) {
                index = videoScreenView.getCurSelectScreenNum();
            }


            ((MfrmVideoPlayDelegate) delegate).onClickStartPlayFavoutite(channels, index,
                    videoScreenView.getScreenCount(), videoScreenView.getShowScreenSurfaceView());
        } else {
            L.e("channels == null || channels.size() == 0");
        }
    }

    /**
     * Looks up the surface of a given window index; the grid performs the lookup.
     */
    public SurfaceView getShowScreenSurfaceView(int index) {
        return videoScreenView.getScreenSurfaceView(index);
    }

    public void updateFavouriteView(List<FavouriteGroup> update) {
        // A null list is logged and ignored, so the popup keeps its previous groups.
        if (update == null) {
            L.e("list == null");
        } else
            mdlgFavoriteView.updateFavouriteView(update);
    }

    @Override
    public void onClickAddFavoriteGroupChannel(FavouriteGroup favouriteGroup) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickAddFavoriteGroupChannel(favouriteGroup, videoScreenView.getCurSelectScreenNum());
        }
    }

    @Override
    public void onClickFavoriteBtn() {
        // Asks for a new favourite group name and saves it with the selected window index. The
        // text is trimmed, then every space is removed. Empty text shows one toast, 1 to 15
        // characters are saved, longer text shows another toast. Example: "  my cam  " becomes
        // "mycam" (5 characters) and is saved.
        View view = View.inflate(context, R.layout.dlg_videoplay_addcollection_textview, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinput)).setView(view).setPositiveButton(context.getResources().getString(R.string.device_delete_dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText et = (EditText) view.findViewById(R.id.edit_device_dialog_collection);
                String data = et.getText().toString().trim();// 读取输入的信息并除去首尾的空格
                if (data != null || !"".equals(data)) {
                    data = data.replaceAll(" ", "");// 字符串中所有空格都替换为空
                }
                if (data.length() == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_groupname), Toast.LENGTH_SHORT).show();
                } else if (data.length() <= 15 && data.length() > 0) {
                    // The keyboard is hidden only on a successful save; on rejection the dialog
                    // closes and only a toast appears.
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    ((MfrmVideoPlayDelegate) delegate).onClickSaveGroupName(data, videoScreenView.getCurSelectScreenNum());

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinputname), Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(context.getResources().getString(R.string.device_delete_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    @Override
    public void onClickFavoriteViewBtn() {
        // Same validation as onClickFavoriteBtn: trim, remove every space, accept 1 to 15
        // characters. The result goes to onClickSaveGroupViewName, which takes no window index.
        View view = View.inflate(context, R.layout.dlg_videoplay_addcollection_textview, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinput)).setView(view).setPositiveButton(context.getResources().getString(R.string.device_delete_dialog_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EditText et = (EditText) view.findViewById(R.id.edit_device_dialog_collection);
                String data = et.getText().toString().trim();// 读取输入的信息并除去首尾的空格
                if (data != null || !"".equals(data)) {
                    data = data.replaceAll(" ", "");// 字符串中所有空格都替换为空
                }
                if (data.length() == 0) {
                    Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_groupname), Toast.LENGTH_SHORT).show();
                } else if (data.length() <= 15 && data.length() > 0) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                    }
                    ((MfrmVideoPlayDelegate) delegate).onClickSaveGroupViewName(data);

                } else {
                    Toast.makeText(context, context.getResources().getString(R.string.device_videoplay_favoritecolection_pleaseinputname), Toast.LENGTH_SHORT).show();
                }
            }
        }).setNegativeButton(context.getResources().getString(R.string.device_delete_dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    /**
     * 获取当前选中的的surfaceview
     *
     * @return
     */
    public SurfaceView getCurSurfaceView() {
        // Surface of the selected window, delegated to the grid.
        return videoScreenView.getCurSurfaceView();
    }

    /**
     * 设置当前屏幕分数的数量。
     */
    public void setScreenNum(int i) {
        // Changes the layout only; unlike the split-screen handlers it neither closes PTZ nor
        // notifies the delegate.
        videoScreenView.setScreenNum(i);
    }

    /**
     * 当前点击的host
     *
     * @param host
     * @param isMove
     */
    @Override
    public void onClickHostItem(Host host, boolean isMove) {
        // A null host is logged and dropped. Otherwise it is forwarded with the isMove flag, which
        // is false for a plain selection.
        if (host == null) {
            L.e("host == null");
        } else {
            if (delegate instanceof MfrmVideoPlayDelegate) {
                ((MfrmVideoPlayDelegate) delegate).onClickHostItem(host, isMove);
            }
        }
    }

    /**
     * 更新channe的状态，在线或者离线
     *
     * @param channels
     */
    public void updateChannelStatus(List<Channel> channels) {
        // An empty update is ignored, so the menu keeps its previous online/offline marks.
        if (channels == null || channels.size() == 0) {
            L.e("channels == null || channels.size() == 0");
        } else
            middleMenuView.setAllChannelStatus(channels);
    }

    /**
     * Adds the selected window index to the three wheel positions the custom stream dialog
     * reports.
     */
    @Override
    public void onCustomStreamFinish(int resoRatioWVIndex, int frameRateWVIndex, int codeRateWVIndex) {
        ((MfrmVideoPlayDelegate) delegate).onCustomStreamFinish(videoScreenView.getCurSelectScreenNum(), resoRatioWVIndex, frameRateWVIndex, codeRateWVIndex);
    }

    /**
     * Reports a drag of a stream from one window to another. The grid handles the visual swap
     * before this call.
     */
    @Override
    public void onMoveChangeScreenView(int startInedx, int endIndex) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onMoveChangeScreenView(startInedx, endIndex);
        }
    }

    /**
     * Swipe from the grid. The host comes from the middle menu and the screen count is always sent
     * as 1, unlike the button version below.
     */
    @Override
    public void onMoveToLeftOrRightScreen(int orieation) {
        //左右按钮得滑动功能
        Host host = middleMenuView.getHost();
        ((MfrmVideoPlayDelegate) delegate).onClickLeftRightScreen(videoScreenView.getCurSelectScreenNum(),
                1, orieation, host, videoScreenView.getShowScreenSurfaceView());
    }

    /**
     * Button version: it sends the real screen count and, for multi-window layouts, index 0.
     */
    @Override
    public void onClickLeftRightScreen(Host host, int orieation) {
        //左右按钮得滑动功能
        int index = 0;//目前只有一个屏幕的时候才知道当前的下标，其他是不知道的
        if (videoScreenView.getScreenCount() == 1) {
            index = videoScreenView.getCurSelectScreenNum();
        }
        // PTZ is closed before paging, because the windows are about to receive other channels.
        if (videoScreenView.getIsPTZOpen())
            videoScreenView.PTZControl();
        ((MfrmVideoPlayDelegate) delegate).onClickLeftRightScreen(index,
                videoScreenView.getScreenCount(), orieation, host, videoScreenView.getShowScreenSurfaceView());

    }

    /**
     * Relays the grid's double tap unchanged; the grid decides the new screen count.
     */
    @Override
    public void onDoubleClickScreenView(int iScreenNum, int curIndexNum) {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onDoubleClickScreenView(iScreenNum, curIndexNum);
        }
    }

    /**
     * 获取屏幕数量
     *
     * @return
     */
    public int getScreenCount() {
        // Current layout size as reported by the grid.
        return videoScreenView.getScreenCount();
    }

    /**
     * 获取当前选中的序号
     *
     * @return
     */
    public int getCurScreenIndex() {
        // Index of the selected window as reported by the grid.
        return videoScreenView.getCurSelectScreenNum();
    }


    private boolean isOpen;

    /**
     * Shows or hides the spinner on the parameter panel of the current orientation. In landscape
     * nothing happens until showHorVideoParamSetting has created the panel.
     */
    public void setVideoParamCircleProgressBarViews(boolean isOpen) {
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {//竖屏模式下
            if (isOpen) {
                dlgShowVideoParamView.circleProgressBarView.showProgressBar();
            } else
                dlgShowVideoParamView.circleProgressBarView.hideProgressBar();
        } else if (horVideoParamSettingView != null) {//横屏模式下
            if (isOpen)
                horVideoParamSettingView.circleProgressBarView.showProgressBar();
            else
                horVideoParamSettingView.circleProgressBarView.hideProgressBar();
        }

    }

    /**
     * Raised by orientation changes and consumed by the global layout listener registered in
     * setInflate.
     */
    private boolean isUpdate = false;

    /**
     * 调到横屏模式
     */
    public void toLand() {
        // Marks a channel-layout refresh for the next layout pass, closes portrait popups,
        // switches the grid's full-screen icon, pins the PTZ buttons if PTZ is open, leaves zoom,
        // and moves the capture thumbnail for the new orientation.
        isUpdate = true;
        showHorMiddleMenuViews();
        videoScreenView.changeFullScreenImg(false);
        if (videoScreenView.getIsPTZOpen())
            videoScreenView.showLivitationNoClose();
        videoScreenView.closeZoomBig();
        setCaptureView();

    }

    /**
     * 回到竖屏
     */
    public void toPort() {
        // Mirror of toLand. It also puts the menu back in its portrait container and clears the
        // grid's colour-adjust flag, which the landscape color button had set.
        isUpdate = true;
        showMiddleMenuViews();
        videoScreenView.changeFullScreenImg(true);
        if (videoScreenView.getIsPTZOpen())
            videoScreenView.showLivitationNoClose();
        videoScreenView.closeZoomBig();
        setCaptureView();
        videoScreenView.setColorAdjustStatus(false);
    }

    /**
     * 是否设备正在销毁。
     *
     * @return false：表示可以销毁，true，表示不能销毁。
     */
    @Override
    public boolean keepOnLine() {
        // Asks the delegate about the selected window. Per the doc above, a false answer means the
        // window may be destroyed.
        boolean isDestroy = ((MfrmVideoPlayDelegate) delegate).keepOnLine(videoScreenView.getCurSelectScreenNum());
        return isDestroy;
    }


    /**
     * 设置获取到的视频参数
     *
     * @param info
     */
    public void setVideoParam(VideoParam info) {
        // Routes fetched parameters to the panel for the current orientation. In landscape the
        // values are dropped if no panel has been created yet.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context))//竖屏模式下
            dlgShowVideoParamView.setVideoParam(info);
        else if (horVideoParamSettingView != null)
            horVideoParamSettingView.setVideoParam(info);
    }

    @Override
    public void setPTZIsOpen(boolean flag) {
        ((MfrmVideoPlayDelegate) delegate).setPTZIsOpen(flag);
    }

    @Override
    public void onMoveHostName(Float x, Float y) {
        // Moves the floating host-name label with the drag. The status bar height is subtracted
        // from y before the label is placed in this view.
        hostNameTextView.setVisibility(View.VISIBLE);
        hostNameTextView.setX(x);
        hostNameTextView.setY(y - ScreenUtils.getStatusHeight(context));
    }

    @Override
    public void onMoveUpHostName(Host host, boolean isPlyer) {
        // The label is always hidden when the drag ends. The delegate is told only when isPlyer is
        // true, meaning the drop should start playing that host.
        hostNameTextView.setVisibility(View.GONE);
        if (isPlyer)
            ((MfrmVideoPlayDelegate) delegate).onMoveUpHostName(host);
    }

    @Override
    public void onMoveLongPressHostName(String hosetNam) {
        // Sets the label text and raises it above the grid; onMoveHostName makes it visible.
        hostNameTextView.setText(hosetNam);
        hostNameTextView.bringToFront();
    }

    @Override
    public void OnClickDisconnection() {
        // The delegate is notified before PTZ is closed.
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).OnClickDisconnection();
        }
        closedPtz();
    }

    public void closedPtz() {
        // Unlike closePTZ, this uses the grid's closedPtz call, and only when PTZ is open.
        if (videoScreenView.getIsPTZOpen())
            videoScreenView.closedPtz();
    }

    @Override
    public void onClickTalk() {
        if (delegate instanceof MfrmVideoPlayDelegate) {
            ((MfrmVideoPlayDelegate) delegate).onClickTalk(videoScreenView.getCurSelectScreenNum(), isTalkState);
        }
    }

    @Override
    public void onClickFavouriteBtn() {//点击收藏夹调出左右布局。
        // Same popup as the portrait title button: full width, anchored to the grid, as tall as
        // the middle menu.
        int height = layoutMiddleMenuLl.getHeight();
        if (delegate instanceof MfrmVideoPlayDelegate) {
            list = ((MfrmVideoPlayDelegate) delegate).onClickFavouriteBtn();
            mdlgFavoriteView.showPopWindow(videoScreenView, height,
                    ScreenUtils.getScreenWidth(context), 0, list);
        }
    }

    @Override
    public boolean getPTZAuth(int index) {
        // Synchronous pass-through; the grid uses the answer to decide whether PTZ may open.
        return ((MfrmVideoPlayDelegate) delegate).getPTZAuth(index);
    }

    public void closeDeleteChennalRL() {
        // Hides the drag-to-delete bar that onMoveUpDestroy shows.
        if (deleteChennalRL.getVisibility() != View.GONE)
            deleteChennalRL.setVisibility(View.GONE);
    }

    public void closeViedoScreen() {
        videoScreenView.closeViedoScreen();
    }

    public void showTalkType() {
        // Portrait anchors the talk-type popup under the grid at the middle menu's height.
        // Landscape anchors it to the bottom menu at full height and one third of the width,
        // shifted right by two thirds and up by 50 dp.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            int height = layoutMiddleMenuLl.getHeight();// 中间的view高度
            dlgTalkTypeView.showTalkTypeView(videoScreenView, height, -1, 0, 0);
        } else
            dlgHorTalkTypeView.showTalkTypeView(videoplayHrBottomMenu, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context) / 3, ScreenUtils.getScreenWidth(context) * 2 / 3, DensityUtil.dip2px(context, -50));
    }

    @Override
    public void onClickTalkType(int talkType) {
        ((MfrmVideoPlayDelegate) delegate).onClickTalkType(videoScreenView.getCurSelectScreenNum(), talkType);
    }

    @Override
    public void onClickHorTalkType(int talkType) {
        ((MfrmVideoPlayDelegate) delegate).onClickTalkType(videoScreenView.getCurSelectScreenNum(), talkType);
    }


    public void hideTalkTypeView() {
        // Hides both talk-type popups, since either may be open after a rotation.
        dlgTalkTypeView.hidePopupWindow();
        dlgHorTalkTypeView.hidePopupWindow();
    }

    /**
     * 点击显示设备抓拍图片
     */
    @Override
    public void onClickToShowImageView() {
        ((MfrmVideoPlayDelegate) delegate).onClickToShowImageView();
    }

    /**
     * 设置更新的标记
     *
     * @param isFlag
     */
    public void setUpdateFlag(boolean isFlag) {
        // Toggles only the update marker's visibility.
        if (isFlag)
            updateFlagImg.setVisibility(VISIBLE);
        else
            updateFlagImg.setVisibility(GONE);
    }

    /**
     * Reads the PTZ state from the grid.
     */
    public boolean isPtzOpen() {
        return videoScreenView.getIsPTZOpen();
    }

    public void closePTZ() {
        // Leaves PTZ through the PTZControl toggle, the same call the split-screen handlers use.
        if (isPtzOpen()) {
            videoScreenView.PTZControl();
        }
    }

    /**
     * Pending auto-hide for the landscape floating buttons. It is cancelled and set to null
     * whenever they are hidden or the countdown restarts.
     */
    private Timer levitationBtnTimer;
    /**
     * Auto-hide delay in milliseconds, i.e. ten seconds.
     */
    private static final int TIME_HOR_LEVITATION = 10000;// 横屏悬浮按钮自动隐藏的时间

    @Override // VideoScreenView.VideoScreenViewDelegate 单击
    public void onClickChangeLevitationView() {//横屏的时候才有这个效果
        // A single tap on the grid: with PTZ open the buttons are pinned visible; otherwise they
        // toggle, but only while the right panel is closed.
        if (videoScreenView.getIsPTZOpen())
            videoScreenView.showLivitationNoClose();
        else if (horRightLL.getVisibility() != View.VISIBLE)
            changeLevitationView();
    }

    private void changeLevitationView() {
        // Visibility of the bottom bar decides the direction. Hiding cancels the countdown.
        // Showing replaces any running countdown with a new ten-second one, so each reveal
        // restarts the full delay.
        if (horbottomRL.getVisibility() == View.VISIBLE) {
            hideLevitationView();
            levitationBtnTimer.cancel();
            levitationBtnTimer = null;
        } else {
            showLevitationView();
            if (levitationBtnTimer != null) {
                levitationBtnTimer.cancel();
                levitationBtnTimer = null;
            }
            levitationBtnTimer = new Timer();
            levitationBtnTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Timer callbacks run off the main thread, so the hide is posted to the UI
                    // thread. This needs context to be an Activity.
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            // Visibility is checked again on the UI thread, because the user may
                            // already have hidden the buttons by the time the task runs.
                            if (horbottomRL.getVisibility() == View.VISIBLE) {
                                hideLevitationView();
                                levitationBtnTimer.cancel();
                                levitationBtnTimer = null;
                            }
                        }
                    });
                }
            }, TIME_HOR_LEVITATION);

        }
    }

    /**
     * The floating set is the capture button, head bar, bottom bar and middle strip;
     * showLevitationView and hideLevitationView must list the same four views.
     */
    private void showLevitationView() {
        horCatchpictureImg.setVisibility(View.VISIBLE);
        horbottomRL.setVisibility(View.VISIBLE);
        horheadRL.setVisibility(View.VISIBLE);
        horMiddleLL.setVisibility(View.VISIBLE);
    }

    private void hideLevitationView() {
        horCatchpictureImg.setVisibility(View.GONE);
        horbottomRL.setVisibility(View.GONE);
        horheadRL.setVisibility(View.GONE);
        horMiddleLL.setVisibility(View.GONE);
    }

    @Override
    public void onClickShowCustomStreamView() {
        ((MfrmVideoPlayDelegate) delegate).onClickShowCustomStreamView(videoScreenView.getCurSelectScreenNum());
    }

    public void showCustomStream(int type) {
        // Landscape (width greater than height) anchors to the bottom bar at full height and half
        // the width, shifted right by half and up by the bar's height. Otherwise the popup sits
        // under the grid at the middle menu's height.
        int height = layoutMiddleMenuLl.getHeight();// 中间的view高度
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            dlgCustomStreamView.showStreamView(horbottomRL, ScreenUtils.getScreenHeight(context), ScreenUtils.getScreenWidth(context) / 2, ScreenUtils.getScreenWidth(context) / 2, -horbottomRL.getHeight(), type);
        } else
            dlgCustomStreamView.showStreamView(videoScreenView, height, -1, 0, 0, type);
    }

    public void hidePopWindowTrolley() {
        // Closes the custom stream dialog's popup; showHorMiddleMenuViews calls the same method on
        // rotation.
        dlgCustomStreamView.hidePopWindowTrolley();
    }


    public void showHorVideoParamSetting() {
        // A new panel is built on every open and replaces the right panel's contents. It becomes
        // the target of setVideoParam and the progress-bar calls once the requested parameters
        // arrive.
        horVideoParamSettingView = new PT_HorVideoParamSettingView(context);
        horVideoParamSettingView.setDelegate(this);
        horRightLL.removeAllViews();
        horRightLL.addView(horVideoParamSettingView);

        //获取视频参数
        ((MfrmVideoPlayDelegate) delegate).getVideoParam(videoScreenView.getCurSelectScreenNum());
    }


    /**
     * 播放视频的host数据
     */
    private List<Host> hosts;

    /**
     * A null list is logged and ignored. Otherwise the list is kept and handed to the middle menu,
     * which is also flagged to refresh its layout.
     */
    public void initHostData(List<Host> hosts) {
        //显示的是一个列表，hosts包括下面的对象。
        //设置当前选中的频道和所在控件的位置
        if (hosts == null)
            L.e("hosts == null");
        else {
            middleMenuView.setUpdate(true);
            this.hosts = hosts;
            middleMenuView.initHostData(hosts);
        }
    }


    public int getCurSelectScreenNum() {
        return videoScreenView.getCurSelectScreenNum();
    }

    /**
     * Selects the host in the menu as if it had been tapped, with no channel and the flag set to
     * true.
     */
    public void initDefaultHostChannel(Host host) {
        if (host == null)
            L.e("host == null");
        else
            middleMenuView.onClickHostItem(host, null, true);
    }


    public void clearHostInfo() {
        middleMenuView.clearHostChannelTextInfo();
    }

    /**
     * 设置当前的播放状态
     *
     * @param currentIndex 当前播放的视频窗口下标
     * @param status       当前播放状态
     * @param errInfo      提示信息
     */
    public void setPlayStatus(int currentIndex, int status, String errInfo) {
        // Guards against calls that arrive before initViews has bound the grid.
        if (videoScreenView != null)
            videoScreenView.setPlayStatus(currentIndex, status, errInfo);
    }

    /**
     * 展示对应的channel文本信息
     *
     * @param currentIndex
     * @param channelText
     */
    public void setPlayChannelText(int currentIndex, String channelText) {
        // Same guard as setPlayStatus; the text is drawn on the given window.
        if (videoScreenView != null)
            videoScreenView.setChannelText(currentIndex, channelText);
    }

    /**
     * 设置播放器总流量
     *
     * @param currentIndex
     * @param flowStr
     */
    public void showFlow(int currentIndex, String flowStr) {
        // Same guard; the flow text is shown on the given window.
        if (videoScreenView != null)
            videoScreenView.showFlow(currentIndex, flowStr);
    }

    /**
     * 设置录像的状态
     *
     * @param isOpen
     * @param curSelectScreenNum
     */
    public void setRecordState(boolean isOpen, int curSelectScreenNum) {
        // Applies the confirmed record state to both buttons and to the window's record marker,
        // then stores it so the next record click sends the opposite value.
        if (isOpen) {
            recordImg.setBackgroundResource(R.drawable.video_img_record_press);
            recordImgBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.video_img_record_press));
            videoScreenView.setRecordStatus(isOpen, curSelectScreenNum);
        } else {
            recordImgBtn.setBackgroundResource(R.drawable.video_img_hor_record_normal);
            recordImg.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.video_img_record_normal));
            videoScreenView.setRecordStatus(isOpen, curSelectScreenNum);
        }

        this.isRecordState = isOpen;
    }

    @Override
    public void onMoveUpDestroy(int type, int index) {
        // Drag-to-delete feedback from the grid. 0 shows the bar in the title colour, 1 shows it
        // in the delete colour, 2 hides it, and 3 hides it and asks the delegate to remove the
        // window's stream. Other values are ignored.
        switch (type) {
            case 0:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_title_head));
                break;
            case 1:
                deleteChennalRL.setVisibility(View.VISIBLE);
                deleteChennalRL.bringToFront();
                deleteChennalRL.setBackgroundColor(getResources().getColor(R.color.device_videoplay_delete_bg));
                break;
            case 2:
                deleteChennalRL.setVisibility(View.GONE);
                break;
            case 3:
                deleteChennalRL.setVisibility(View.GONE);
                if (delegate instanceof MfrmVideoPlayDelegate) {
                    ((MfrmVideoPlayDelegate) delegate).onMoveUpDestroy(index);
                }
                break;
            default:
                break;
        }
    }

    private MdlgShowCaptureView dlgShowCaptureView;
    private RelativeLayout layoutTitleMenu;

    /**
     * Set by showCaptureThumbnaiView and cleared by hidePopupWindow. setCaptureView repositions
     * the thumbnail only while it is true.
     */
    private boolean isShowCapture = false;//标记是否显示了抓图

    /**
     * 显示抓图的view
     *
     * @param imagePath
     */
    public void showCaptureThumbnaiView(String imagePath) {
        // Portrait y offset is 50 dp plus 3/16 of the width plus twice the status bar height.
        // Example: 1080 pixels wide gives 1080 * 3 / 16 = 202 pixels with integer division for
        // that term. Landscape uses a 70 dp x offset and a quarter of the height plus twice the
        // status bar height.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            dlgShowCaptureView.showCaptureView(imagePath, videoScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
        } else {
            dlgShowCaptureView.showCaptureView(imagePath, videoScreenView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context) * 2);
        }
        isShowCapture = true;
    }

    /**
     * 设置显示抓图的大小
     */
    public void setCaptureView() {
        // Reapplies the same offsets as showCaptureThumbnaiView for the current orientation.
        // toLand and toPort call it so the thumbnail follows rotation.
        if (isShowCapture) {
            if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {

                dlgShowCaptureView.setCaptureSize(videoScreenView, 0, DensityUtil.dip2px(context, 50) + ScreenUtils.getScreenWidth(context) * 3 / 16 + ScreenUtils.getStatusHeight(context) * 2);
            } else {

                dlgShowCaptureView.setCaptureSize(videoScreenView, DensityUtil.dip2px(context, 70), ScreenUtils.getScreenHeight(context) / 4 + ScreenUtils.getStatusHeight(context) * 2);
            }
        }

    }

    public void hidePopupWindow() {
        // Clears the flag so later rotations stop repositioning a thumbnail that is no longer
        // shown.
        dlgShowCaptureView.hidePopupWindow();
        isShowCapture = false;
    }

    /**
     * 更新position 并且启动动画
     *
     * @param position
     */
    public void showAnimation(int position) {
        // Only indices 0 to 15 are passed on, which covers the largest 16-window layout; anything
        // else is ignored.
        if (position >= 0 && position < 16)
            videoScreenView.showAnimation(position);
    }


}
