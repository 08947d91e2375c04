/*
 * Supplies landscape playback control views by inflating title, time-shaft and bottom layouts and
 * wiring their buttons to one click handler. onClick maps each button id to a call on the
 * registered delegate and does nothing when no delegate is set. The state setters restyle those
 * buttons, changing background drawables and enabled flags to match playback, sound and cloud
 * state. Button fields are filled only when getTitleView or getBottomView runs, so those setters
 * need the matching view created first; a second call rebinds the fields to the newest views.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class HorRemotePlayView extends HorRemotePlayCtrlFrameAdapter implements
        android.view.View.OnClickListener {

    /**
     * Bottom-bar buttons are bound in initBottomViews, and the one-part, four-part and cloud
     * buttons in getTitleView. The fields are protected, so subclasses can use them too.
     */
    protected ImageButton horHostChannelListImgBtn, horSoundImgBtn,
            horStepImgBtn, horFastQuickImgBtn, horFastForwardImgBtn,
            horDefintionImgBtn, hotPlayImgBtn, horFullSceen, horOnePartScreenImgBtn,
            horFourPartScreenImgBtn, horCloudImgBtn;
    protected LinearLayout horHostChannelListBtnLl;
    /**
     * One-shot request flag read by the title view's layout listener.
     */
    protected boolean isUpdate = false;
    protected HorRemotePlayViewDelegate horRemotePlayViewDelegate;
    private ImageView horBackImg;
    private TextView titleTextView;
    private LayoutInflater inflater;
    private Context context;

    /**
     * Keeps the context for the string lookups in setCloudImageStatus and an inflater for the
     * three view getters.
     */
    public HorRemotePlayView(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // / ----------------------------------子View复写-------------------------
    @Override
    public View getTitleView() {
        // Inflated with a null root, so the view is not attached here and the root element's
        // layout_ attributes are not applied. The frame adds the view to its title container.
        View v = inflater.inflate(R.layout.dlg_remoteplay_hor_titleview, null);
        // Fires after every layout pass of the title view. When isUpdate is set, it calls
        // updateChannelLayout once and clears the flag. The delegate is called without a null
        // check, so set the delegate before raising the flag.
        v.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (isUpdate) {
                            horRemotePlayViewDelegate.updateChannelLayout();
                            isUpdate = false;
                        }
                    }
                });
        // setCloudImageStatus and setTitleTextView use these title fields, so those methods need
        // this one to have run first.
        horBackImg = (ImageView) v.findViewById(R.id.img_hor_remoteplay_title_menu);
        horOnePartScreenImgBtn = (ImageButton) v
                .findViewById(R.id.img_hor_remoteplay_title_onepartscreen);
        horFourPartScreenImgBtn = (ImageButton) v
                .findViewById(R.id.img_hor_remoteplay_title_fourpartscreen);
        horCloudImgBtn = (ImageButton) v
                .findViewById(R.id.img_hor_remoteplay_title_cloud);
        titleTextView = (TextView) v.findViewById(R.id.txt_hor_remoteplay_title_menu);
        horBackImg.setOnClickListener(this);
        horOnePartScreenImgBtn.setOnClickListener(this);
        horFourPartScreenImgBtn.setOnClickListener(this);
        horCloudImgBtn.setOnClickListener(this);
        return v;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    /**
     * Setting true asks for one updateChannelLayout call on the next layout of the title view.
     */
    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    @Override
    public View getTimeShaftView() {
        // No buttons are bound here; the time-shaft layout is returned as inflated.
        View v = inflater.inflate(R.layout.dlg_remoteplay_hor_timeshaft_view,
                null);
        return v;
    }

    @Override
    public View getBottomView() {
        View v = inflater.inflate(R.layout.dlg_remoteplay_hor_bottom_view,
                null);
        // Binds the fields before addListener, which reads them. Each call rebinds the fields to
        // the new views.
        initBottomViews(v);
        addListener();
        return v;
    }

    private void initBottomViews(View v) {

        horHostChannelListBtnLl = (LinearLayout) v
                .findViewById(R.id.ll_hor_bottom_devicelist_rew);
        horHostChannelListImgBtn = (ImageButton) v
                .findViewById(R.id.img_hor_bottom_devicelist_rew);
        horSoundImgBtn = (ImageButton) v.findViewById(R.id.img_hor_bottom_remoteplay_sound);
        horStepImgBtn = (ImageButton) v
                .findViewById(R.id.img_hor_remoteplay_singleframeremoteplay);
        horFastQuickImgBtn = (ImageButton) v
                .findViewById(R.id.img_hor_remoteplay_rew);
        horFastForwardImgBtn = (ImageButton) v
                .findViewById(R.id.img_hor_remoteplay_speed);
        hotPlayImgBtn = (ImageButton) v
                .findViewById(R.id.img_hor_remoteplay_videoplay);
        horDefintionImgBtn = (ImageButton) v
                .findViewById(R.id.img_remoteplay_setstream);
        horFullSceen = (ImageButton) v.findViewById(R.id.img_hor_remoteplay_fullscreen);
    }

    /**
     * Registers this as the click listener on each bottom-bar button. It is protected so a
     * subclass can override it, and it must run after initBottomViews has filled the fields.
     */
    protected void addListener() {
        horHostChannelListImgBtn.setOnClickListener(this);
        horSoundImgBtn.setOnClickListener(this);
        horStepImgBtn.setOnClickListener(this);
        horFastQuickImgBtn.setOnClickListener(this);
        horFastForwardImgBtn.setOnClickListener(this);
        hotPlayImgBtn.setOnClickListener(this);
        horDefintionImgBtn.setOnClickListener(this);
        horFullSceen.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id, so the title and bottom buttons share this handler. Any id not
        // listed is ignored.
        int id = v.getId();
        if (id == R.id.img_hor_remoteplay_title_menu) {
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.remotePlayHorBack();
            }
        } else if (id == R.id.img_hor_remoteplay_title_onepartscreen) {
            if (horRemotePlayViewDelegate != null) {
                // Passes the split count: 1 for the one-part button here, and 4 for the four-part
                // button below.
                horRemotePlayViewDelegate.remotePlayHorSetpartScreen(1);
            }
        } else if (id == R.id.img_hor_remoteplay_title_fourpartscreen) {
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.remotePlayHorSetpartScreen(4);
            }
        } else if (id == R.id.img_hor_bottom_devicelist_rew) {
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.showRomotePlayHorRightMenu();
            }
        } else if (id == R.id.img_hor_bottom_remoteplay_sound) {
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.showRemotePlayHorSound();
            }
        } else if (id == R.id.img_hor_remoteplay_singleframeremoteplay) {
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.showRemotePlayHorStep();
            }
        } else if (id == R.id.img_hor_remoteplay_rew) {
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.showRemotePlayHorFastQuick();
            }
        } else if (id == R.id.img_hor_remoteplay_speed) {
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.showRemotePlayHorFastForward();
            }
        } else if (id == R.id.img_hor_remoteplay_videoplay) {
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.showRemotePlayVideoPlay();
            }
        } else if (id == R.id.img_remoteplay_setstream) {
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.OnClickSetStream();
            }
        } else if (id == R.id.img_hor_remoteplay_fullscreen) {
            // The full-screen button sends the same remotePlayHorBack call as the title back
            // button, so the delegate cannot tell the two apart.
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.remotePlayHorBack();
            }
        } else if (id == R.id.img_hor_remoteplay_title_cloud) {
            if (horRemotePlayViewDelegate != null) {
                horRemotePlayViewDelegate.onClickCloudStatus();
            }
        }
    }

    public void setRecordState(boolean onOff) {
    }

    /**
     * Enables step, rewind and forward with their normal drawables and shows the play button
     * pressed. The play button's enabled flag is left unchanged. getBottomView must have run
     * first.
     */
    public void setButtonBackgroundStatusOpen() {
        horStepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_normal);
        horStepImgBtn.setEnabled(true);
        horFastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_normal);
        horFastQuickImgBtn.setEnabled(true);
        horFastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_normal);
        horFastForwardImgBtn.setEnabled(true);
        hotPlayImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_press);
    }

    /**
     * The reverse of the open state: the three buttons get unable drawables and are disabled,
     * while the play button only changes its drawable.
     */
    public void setButtonBackgroundStatusClose() {
        horStepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_unable);
        horStepImgBtn.setEnabled(false);
        horFastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);
        horFastQuickImgBtn.setEnabled(false);
        horFastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);
        horFastForwardImgBtn.setEnabled(false);
        hotPlayImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_unable);
    }

    /**
     * For example, with isOpen=false the play button shows normal, rewind and forward are
     * disabled, and step stays enabled with its plain drawable. With isOpen=true all three are
     * enabled.
     */
    public void setVideoPlayState(boolean isOpen) {
        if (isOpen) {
            hotPlayImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_press);
            horStepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe_normal);
            horFastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse);
            horFastQuickImgBtn.setEnabled(true);
            horFastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward);
            horFastForwardImgBtn.setEnabled(true);
            horStepImgBtn.setEnabled(true);
        } else {
            hotPlayImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_play_normal);
            horFastQuickImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastreverse_unable);
            horFastQuickImgBtn.setEnabled(false);
            horFastForwardImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_fastforward_unable);
            horFastForwardImgBtn.setEnabled(false);
            horStepImgBtn.setBackgroundResource(R.drawable.remoteplay_btn_singleframe);
            horStepImgBtn.setEnabled(true);
        }
    }

    /**
     * Only the background changes; the button's enabled state is not touched in either case.
     */
    public void setSoundState(boolean isOpen) {
        if (isOpen) {
            horSoundImgBtn
                    .setBackgroundResource(R.drawable.video_img_sound_press);
        } else {
            horSoundImgBtn
                    .setBackgroundResource(R.drawable.video_img_hor_sound_normal);
        }
    }

    /**
     * Until a delegate is set, button clicks are ignored.
     */
    public void setHorRemotePlayViewDelegate(
            HorRemotePlayViewDelegate horRemotePlayViewDelegate) {
        this.horRemotePlayViewDelegate = horRemotePlayViewDelegate;
    }

    /**
     * Callbacks the host implements. In this class, onClick and the title layout listener are the
     * callers.
     */
    public interface HorRemotePlayViewDelegate {
        void showRomotePlayHorRightMenu();

        void showRemotePlayHorSound();

        void showRemotePlayHorStep();

        void showRemotePlayHorFastQuick();

        void showRemotePlayHorFastForward();

        void showRemotePlayVideoPlay();

        void showRemotePlayHorRecord();

        void remotePlayHorBack();

        /**
         * num is the split count; this class passes 1 or 4.
         */
        void remotePlayHorSetpartScreen(int num);

        void showRemotePlayHorHardwarDecode();

        void OnClickSetStream();

        void updateChannelLayout();

        void onClickCloudStatus();
    }


    /**
     * Switches the title string and the cloud button drawable together, using the cloud-storage
     * pair when the argument is true. getTitleView must have bound both views first.
     */
    public void setCloudImageStatus(boolean isCloudPlayback) {
        if (isCloudPlayback) {
            titleTextView.setText(this.context.getResources().getString(R.string.device_remoteplay_cloud_storage_playback_title));
            horCloudImgBtn.setBackgroundResource(R.drawable.video_cloud_playback);
        } else {
            titleTextView.setText(this.context.getResources().getString(R.string.device_remoteplay_title));
            horCloudImgBtn.setBackgroundResource(R.drawable.video_local_playback);
        }
    }

    /**
     * resID is a string resource id passed to TextView.setText(int).
     */
    public void setTitleTextView(int resID) {
        titleTextView.setText(resID);
    }
}
