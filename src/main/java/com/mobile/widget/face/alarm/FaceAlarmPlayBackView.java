package com.mobile.widget.face.alarm;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The playback view under the name the older face alarm playback (FaceAlarmPlayBackController)
 * casts to; layout activity_pt_playback_controller holds this class so both controllers can use it.
 */
public class FaceAlarmPlayBackView extends MfrmFaceAlarmPlayBackView {

    public FaceAlarmPlayBackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This sub-interface is empty, so an implementer of it also passes the base view's instanceof
     * check and receives the clicks.
     */
    public interface FaceAlarmPlayBackViewDelegate extends MfrmFaceAlarmPlayBackView.FaceAlarmPlayBackViewDelegate {
    }
}
