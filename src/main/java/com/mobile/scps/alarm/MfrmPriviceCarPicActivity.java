/*
 * Full-screen picture viewer for car alarms. It reads a list of strings under "list" and a start
 * index under "position" (default 0) from the launching Intent, hands both to a PhotoView, and
 * sets img_default as the image for pictures that fail to load.
 */
package com.mobile.scps.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.view.WindowManager;

import com.mobile.photoview.PhotoView;
import com.mobile.scps.R;

import java.util.List;

public class MfrmPriviceCarPicActivity  extends FragmentActivity implements PhotoView.PhotoViewDelegate
{
    private PhotoView photoView;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_mfrm_privice_car_pic);

        Intent intent = getIntent();
        // Null when the Intent carries no "list" extra; it is passed on to the PhotoView as is.
        List<String> list = intent.getStringArrayListExtra("list");
        int position = intent.getIntExtra("position", 0);

        photoView = (PhotoView) findViewById(R.id.photoView);
        photoView.setAdapter(this, list);
        photoView.setCurrentPosition(position);

        photoView.setDelegate(this);
        photoView.setLoadingErrorImage(R.drawable.img_default);
    }

    @Override
    public void onSelectPhoto(int index)
    {
    }

}
