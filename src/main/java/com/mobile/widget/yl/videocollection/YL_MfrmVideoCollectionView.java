/*
 * Presents a video-collection screen with a SurfaceView and two control sets, one for landscape
 * and one for portrait, each with exit, light and talk buttons. setCollectionView shows one set
 * and hides the other. Exit and light clicks are handled in onClickListener and talk presses in
 * onTouch. Both report to the delegate only when it implements YL_MfrmVideoCollectionViewDelegate.
 * lightFlag is shared by both light buttons, and talkFlag, set by openTalk and cleared by
 * closeTalk, decides whether talk touches reach the delegate.
 */
package com.mobile.widget.yl.videocollection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.R;

public class YL_MfrmVideoCollectionView extends BaseView implements View.OnTouchListener {

    /**
     * Landscape controls; the portrait set below mirrors them, except that exit and light take
     * clicks on LinearLayout wrappers rather than on the images.
     */
    private ImageView videoCollectionExit;
    private ImageView videoCollectionLight;
    private ImageView videoCollectionTalk;
    private RelativeLayout rlLandscape;
    private RelativeLayout rlPortrait;
    private ImageView imgTalkPortrait;
    private ImageView imgLightPortrait;
    private LinearLayout llExitPortrait;
    private LinearLayout llLightPortrait;
    private SurfaceView surfaceView;

    /**
     * Current light state, shared by both orientations; each light tap flips it and tells the
     * delegate the new value.
     */
    private boolean lightFlag = false;
    /**
     * While false, onTouch consumes talk touches without reporting them.
     */
    private boolean talkFlag = false;

    public YL_MfrmVideoCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as root attaches the layout directly to this view, and the inherited
        // view field keeps the result.
        LayoutInflater inflate = LayoutInflater.from(context);
        view = inflate.inflate(R.layout.yl_activity_video_collection_view, this);
    }

    /**
     * Empty because the view needs no start-up data.
     */
    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        // Each ID must exist in yl_activity_video_collection_view; findViewById returns null for a
        // missing one, and addListener or the state methods would then throw on that field.
        surfaceView = (SurfaceView) findViewById(R.id.SurfaceViewPlay);
        rlLandscape = (RelativeLayout) findViewById(R.id.rl_landscape);
        rlPortrait = (RelativeLayout) findViewById(R.id.rl_portrait);
        videoCollectionExit = (ImageView) findViewById(R.id.video_collection_exit);
        videoCollectionLight = (ImageView) findViewById(R.id.video_collection_light);
        videoCollectionTalk = (ImageView) findViewById(R.id.video_collection_talk);

        llExitPortrait = (LinearLayout) findViewById(R.id.ll_video_collection_exit_portrait);
        imgTalkPortrait = (ImageView) findViewById(R.id.video_collection_talk_portrait);
        imgLightPortrait = (ImageView) findViewById(R.id.video_collection_light_portrait);
        llLightPortrait = (LinearLayout) findViewById(R.id.ll_video_collection_light_portrait);
    }

    @Override
    protected void addListener() {
        // Exit and light use clicks, while the talk buttons use touch so that press and release
        // can be reported separately.
        videoCollectionExit.setOnClickListener(this);
        videoCollectionLight.setOnClickListener(this);
        videoCollectionTalk.setOnTouchListener(this);

        llExitPortrait.setOnClickListener(this);
        llLightPortrait.setOnClickListener(this);
        imgTalkPortrait.setOnTouchListener(this);

    }

    @Override
    protected void onClickListener(View v) {
        // Landscape and portrait buttons share the same handling and differ only in which image is
        // repainted.
        int i = v.getId();
        if (i == R.id.video_collection_exit) {
            if (delegate instanceof YL_MfrmVideoCollectionViewDelegate) {
                ((YL_MfrmVideoCollectionViewDelegate) delegate).onClickBack();
            }
        } else if (i == R.id.video_collection_light) {
            // Example: with lightFlag false, a tap sends onClickLight(true), shows the pressed
            // icon and sets lightFlag true; the next tap reverses all three.
            if (lightFlag) {
                if (delegate instanceof YL_MfrmVideoCollectionViewDelegate) {
                    ((YL_MfrmVideoCollectionViewDelegate) delegate).onClickLight(false);
                }
                videoCollectionLight.setBackgroundResource(R.drawable.video_collection_light);
                lightFlag = false;
            } else {
                if (delegate instanceof YL_MfrmVideoCollectionViewDelegate) {
                    ((YL_MfrmVideoCollectionViewDelegate) delegate).onClickLight(true);
                }
                videoCollectionLight.setBackgroundResource(R.drawable.video_collection_light_press);
                lightFlag = true;
            }


        } else if (i == R.id.ll_video_collection_exit_portrait) {
            if (delegate instanceof YL_MfrmVideoCollectionViewDelegate) {
                ((YL_MfrmVideoCollectionViewDelegate) delegate).onClickBack();
            }
        } else if (i == R.id.ll_video_collection_light_portrait) {
            // Same toggle on the shared lightFlag as the landscape branch, but the portrait image
            // is repainted because the click lands on its LinearLayout wrapper.
            if (lightFlag) {
                if (delegate instanceof YL_MfrmVideoCollectionViewDelegate) {
                    ((YL_MfrmVideoCollectionViewDelegate) delegate).onClickLight(false);
                }
                imgLightPortrait.setBackgroundResource(R.drawable.video_collection_light);
                lightFlag = false;
            } else {
                if (delegate instanceof YL_MfrmVideoCollectionViewDelegate) {
                    ((YL_MfrmVideoCollectionViewDelegate) delegate).onClickLight(true);
                }
                imgLightPortrait.setBackgroundResource(R.drawable.video_collection_light_press);
                lightFlag = true;
            }

        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        // Returning true swallows every touch on the talk buttons, so nothing is pressed or
        // reported while talk is closed.
        if(!talkFlag){
            return true;
        }

        switch(event.getAction()){
            // Consuming ACTION_DOWN keeps the rest of the gesture, including the UP, coming to
            // this listener.
            case MotionEvent.ACTION_DOWN:
                if ((v.getId() == R.id.video_collection_talk || v.getId() == R.id.video_collection_talk_portrait)
                        && delegate instanceof YL_MfrmVideoCollectionViewDelegate) {
                    ((YL_MfrmVideoCollectionViewDelegate) delegate).onLongClickTalk(true);
                    videoCollectionTalk.setBackgroundResource(R.drawable.video_collection_talk_press);
                    // Both orientation images are repainted so they agree whichever one was
                    // pressed.
                    imgTalkPortrait.setBackgroundResource(R.drawable.video_collection_talk_press);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if ((v.getId() == R.id.video_collection_talk || v.getId() == R.id.video_collection_talk_portrait)
                        && delegate instanceof YL_MfrmVideoCollectionViewDelegate) {
                    ((YL_MfrmVideoCollectionViewDelegate) delegate).onLongClickTalk(false);
                    videoCollectionTalk.setBackgroundResource(R.drawable.video_collection_talk);
                    imgTalkPortrait.setBackgroundResource(R.drawable.video_collection_talk);
                    return true;
                }
                break;
            // A cancelled gesture, such as one taken over by a parent view, ends talk the same way
            // a release does, so it is not left on.
            case MotionEvent.ACTION_CANCEL:
                if ((v.getId() == R.id.video_collection_talk || v.getId() == R.id.video_collection_talk_portrait)
                        && delegate instanceof YL_MfrmVideoCollectionViewDelegate) {
                    ((YL_MfrmVideoCollectionViewDelegate) delegate).onLongClickTalk(false);
                    videoCollectionTalk.setBackgroundResource(R.drawable.video_collection_talk);
                    imgTalkPortrait.setBackgroundResource(R.drawable.video_collection_talk);
                    return true;
                }
                break;
        }
        // Moves and other actions fall through unconsumed, as does any event when the delegate
        // does not implement the interface.
        return false;
    }

    /**
     * Null until initViews has run.
     */
    public SurfaceView getSurfaceView() {
        return surfaceView;
    }

    /**
     * Example: 0 shows landscape, while 1 or -1 shows portrait; the SurfaceView's visibility is
     * not touched.
     */
    public void setCollectionView(int iState) {

        // 0 shows the landscape controls, anything else the portrait ones
        if (iState == 0) {
            rlLandscape.setVisibility(View.VISIBLE);
            rlPortrait.setVisibility(View.GONE);
        } else {
            rlLandscape.setVisibility(View.GONE);
            rlPortrait.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-enables talk touches and resets both talk icons to the idle image.
     */
    public void openTalk(){
        talkFlag = true;
        videoCollectionTalk.setBackgroundResource(R.drawable.video_collection_talk);
        imgTalkPortrait.setBackgroundResource(R.drawable.video_collection_talk);
    }

    /**
     * Disables talk touches and shows the closed icon in both orientations.
     */
    public void closeTalk(){
        talkFlag = false;
        videoCollectionTalk.setBackgroundResource(R.drawable.video_collection_talk_close);
        imgTalkPortrait.setBackgroundResource(R.drawable.video_collection_talk_close);
    }

    /**
     * onClickLight receives the new light state, and onLongClickTalk receives true on press and
     * false on release or cancel.
     */
    public interface YL_MfrmVideoCollectionViewDelegate {
        void onClickBack();

        void onClickLight(boolean lightFlag);

        void onLongClickTalk(boolean onTouchDown);

    }
}
