/*
 * Adds a tilted user-name watermark over an activity's content. addWaterMarkView inflates an
 * overlay layout into the content root of the activity held in activityRef. It then gives the
 * overlay's ImageView a WaterMarkBg background, built from a label string plus the logged-in user
 * name and the given alpha.
 */
package com.mobile.widget.face.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.widget.face.R;

public class WaterMakerUtil {

    private static WeakReference<Activity> activityRef;


    public WaterMakerUtil(Activity activity){
        // The activity is held weakly in a static field, so addWaterMarkView needs an instance to
        // have been created first and uses the most recent one.
        WaterMakerUtil.activityRef = new WeakReference<Activity>(activity);
    }

    public static void addWaterMarkView(Context context , int alpha) {
        Activity activity = activityRef.get();
        ViewGroup rootView = getRootView(activity);
        View framView = LayoutInflater.from(context).inflate(R.layout.activity_rotate_fragment_layout, null);


        rootView.addView(framView);

        ImageView textView = (ImageView) rootView.findViewById(R.id.water_mark_username);
        PTUser user = PT_LoginUtils.getUserInfo(context);

        textView.setFocusable(false);

        // With no logged-in user the overlay is still added, only without the text background.
        if (user != null) {
            textView.setBackground(new WaterMarkBg(activity.getResources().getString(R.string.setting_login_device_user) + user.getUserName(), alpha));
        }

    }

    /**
     * android.R.id.content is the frame that holds the activity's own layout, so the added overlay
     * sits on top of it.
     */
    protected static ViewGroup getRootView(Activity context) {
        return (ViewGroup) context.findViewById(android.R.id.content);
    }
}
