/*
 * Shows one help topic as a title plus a vertical run of screenshots, chosen by a topic number
 * from 1 to 7. When the device locale's country is "CN" the plain drawables are used; for every
 * other country the "_en" drawables are used. Titles come from string resources either way. Each
 * screenshot is decoded through BitmapZipUtils, sized to the full screen width and height with 5dp
 * top and bottom margins, stretched with FIT_XY, and appended to the image LinearLayout. initViews
 * must have bound the title and container before initData runs.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.BitmapZipUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;

public class MfrmHelpContenterView extends BaseView  {
    private TextView helpContentTetile;
    private LinearLayout disPlayImgsLL;
    private int helpType;

    public MfrmHelpContenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.fragment_helpcontent, this);
    }

    @Override
    public void initData(Object... data) {
        if(data != null){
            // The first argument must be a boxed Integer; any other type throws ClassCastException
            // on unboxing.
            helpType = (int) data[0];
            // Only the country is compared, not the language. A device set to Chinese with another
            // country therefore takes the English path.
            if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
                disPlayHelp(helpType);
            } else {
                disPlayEnglishHelp(helpType);
            }
        }
    }

    @Override
    protected void initViews() {
        helpContentTetile = (TextView) findViewById(R.id.txt_helpcontent_title);
        disPlayImgsLL = (LinearLayout)findViewById(R.id.linearlayout_helpcontent_imgs);
    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onClickListener(View v) {

    }

    private  void disPlayHelp(int helpType){
        // Topics map as follows: 1 live preview (3 images), 2 remote playback (1), 3 device
        // manager (1), 4 file manager (1), 5 remote configuration (5), 6 local configuration (2),
        // 7 alarm (1). Any other number matches no case, leaving the title and the image list
        // empty.
        switch (helpType){
            case 1:
                helpContentTetile.setText(R.string.mainframe_main_livePreview);
                int[] videoPlayImgs = new int[]{
                        R.drawable.img_help_videohelp_1,
                        R.drawable.img_help_videohelp_2,
                        R.drawable.img_help_videohelp_3
                };
                setDisplayImgs(videoPlayImgs);
                break;
            case 2:
                helpContentTetile.setText(R.string.device_remoteplay_title);
                int[] remotePlayImgs = new int[]{
                        R.drawable.img_help_remoteplay_1
                };
                setDisplayImgs(remotePlayImgs);
                break;
            case 3:
                helpContentTetile.setText(R.string.mainframe_main_deviceManager);
                int[] deviceManageImgs = new int[]{
                        R.drawable.img_help_devicemanage_1
                };
                setDisplayImgs(deviceManageImgs);
                break;
            case 4:
                helpContentTetile.setText(R.string.mainframe_main_fileManager);
                int[] fileManageImgs = new int[]{
                        R.drawable.img_help_filemanage_1
                };
                setDisplayImgs(fileManageImgs);
                break;
            case 5:
                helpContentTetile.setText(R.string.mainframe_main_remoteConfiguration);
                int[] remoteSettingImgs = new int[]{
                        R.drawable.img_help_remotesetting_1,
                        R.drawable.img_help_remotesetting_2,
                        R.drawable.img_help_remotesetting_3,
                        R.drawable.img_help_remotesetting_4,
                        R.drawable.img_help_remotesetting_5
                };
                setDisplayImgs(remoteSettingImgs);
                break;
            case 6:
                helpContentTetile.setText(R.string.mainframe_main_localConfiguration);
                int[] localSettingImgs = new int[]{
                        R.drawable.img_help_localsetting_1,
                        R.drawable.img_help_localsetting_2
                };
                setDisplayImgs(localSettingImgs);
                break;
            case 7:
                helpContentTetile.setText(R.string.device_alarm_title);
                int[] alarmManageImgs = new int[]{
                        R.drawable.img_help_alarmmanage_1
                };
                setDisplayImgs(alarmManageImgs);
                break;
        }
    }

    /**
     * Mirrors disPlayHelp case for case with the same titles and image counts; only the drawables
     * differ, each using its "_en" variant.
     */
    private  void  disPlayEnglishHelp(int helpType){
        switch (helpType){
            case 1:
                helpContentTetile.setText(R.string.mainframe_main_livePreview);
                int[] videoPlayImgs = new int[]{
                        R.drawable.img_help_videohelp_1_en,
                        R.drawable.img_help_videohelp_2_en,
                        R.drawable.img_help_videohelp_3_en
                };
                setDisplayImgs(videoPlayImgs);
                break;
            case 2:
                helpContentTetile.setText(R.string.device_remoteplay_title);
                int[] remotePlayImgs = new int[]{
                        R.drawable.img_help_remoteplay_1_en
                };
                setDisplayImgs(remotePlayImgs);
                break;
            case 3:
                helpContentTetile.setText(R.string.mainframe_main_deviceManager);
                int[] deviceManageImgs = new int[]{
                        R.drawable.img_help_devicemanage_1_en
                };
                setDisplayImgs(deviceManageImgs);
                break;
            case 4:
                helpContentTetile.setText(R.string.mainframe_main_fileManager);
                int[] fileManageImgs = new int[]{
                        R.drawable.img_help_filemanage_1_en
                };
                setDisplayImgs(fileManageImgs);
                break;
            case 5:
                helpContentTetile.setText(R.string.mainframe_main_remoteConfiguration);
                int[] remoteSettingImgs = new int[]{
                        R.drawable.img_help_remotesetting_1_en,
                        R.drawable.img_help_remotesetting_2_en,
                        R.drawable.img_help_remotesetting_3_en,
                        R.drawable.img_help_remotesetting_4_en,
                        R.drawable.img_help_remotesetting_5_en
                };
                setDisplayImgs(remoteSettingImgs);
                break;
            case 6:
                helpContentTetile.setText(R.string.mainframe_main_localConfiguration);
                int[] localSettingImgs = new int[]{
                        R.drawable.img_help_localsetting_1_en,
                        R.drawable.img_help_localsetting_2_en
                };
                setDisplayImgs(localSettingImgs);
                break;
            case 7:
                helpContentTetile.setText(R.string.device_alarm_title);
                int[] alarmManageImgs = new int[]{
                        R.drawable.img_help_alarmmanage_1_en
                };
                setDisplayImgs(alarmManageImgs);
                break;
        }
    }

    /**
     * Images are appended without clearing the container, so each call adds to whatever is already
     * shown.
     */
    private  void setDisplayImgs(int[] imgList){
        for (int i = 0; i < imgList.length ; i++){
            ImageView imgView = new ImageView(context);
            // Each resource is decoded through BitmapZipUtils rather than set by resource id, so
            // every ImageView holds its own bitmap.
            imgView.setImageBitmap(BitmapZipUtils.zip(context,imgList[i]));
            // Every image is sized to the screen's full width and height. Topic 5, for example,
            // produces five screen-heights of images plus margins.
            LinearLayout.LayoutParams imgLayoutParams =
                    new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
            // The 5dp top margin and 5dp bottom margin do not collapse in a LinearLayout, so
            // neighbouring screenshots end up 10dp apart.
            imgLayoutParams.setMargins(0, DensityUtil.dip2px(context, 5),
                    0,DensityUtil.dip2px(context, 5));
            imgView.setLayoutParams(imgLayoutParams);
            // FIT_XY fills the full-screen box and ignores the bitmap's aspect ratio.
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            disPlayImgsLL.addView(imgView);
        }
    }


}
