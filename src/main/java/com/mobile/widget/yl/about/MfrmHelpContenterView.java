/*
 * Builds a help page from a topic number. initData picks a table of drawable ids for the device's
 * locale, sets the title for that topic, and appends one full-screen image per id to a container.
 * initViews must have bound the title and the container before initData runs, because both display
 * methods write to them. The two display methods share the same seven topic codes and titles. They
 * differ only in whether the drawables carry the _en suffix.
 */
package com.mobile.widget.yl.about;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.mobile.widget.yl.R;

public class MfrmHelpContenterView extends BaseView{

    private  TextView       helpContentTetile;    //界面标题  根据选择的传初始化显示
    /**
     * Receives the generated ImageViews. setDisplayImgs never clears it, so every call adds to
     * what is already there.
     */
    private  LinearLayout   disPlayImgsLL;
    private  int            helpType;
    public MfrmHelpContenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {

        LayoutInflater inflater=LayoutInflater.from(context);
        view=inflater.inflate(R.layout.fragment_helpcontent,this);

    }

    @Override
    public void initData(Object... objects) {

        // Expects at least one argument holding an Integer. A null array does nothing, but an
        // empty array or a non-Integer first element throws.
        if (objects != null) {

            helpType = (Integer)objects[0];


            // The choice goes by country, not language. A device set to Chinese with country TW
            // gets the English images, and English with country CN gets the Chinese ones.
            if (!getResources().getConfiguration().locale.getCountry().equals("CN")) {
                disPlayEnglishHelp(helpType);
            }else{
                disPlayHelp(helpType);
            }

        }

    }

    @Override
    protected void initViews() {

        helpContentTetile = (TextView) findViewById(R.id.txt_helpcontent_title);
        disPlayImgsLL = (LinearLayout) findViewById(R.id.linearlayout_helpcontent_imgs);



    }

    @Override
    protected void addListener() {

    }

    @Override
    protected void onClickListener(View v) {

    }

    /**
     * Maps codes 1 to 7 to a title and a list of image resources. Any other code, including 0,
     * leaves the title and container untouched. These codes must stay in step with the numbers
     * MfrmHelpController sends.
     */
    private void disPlayHelp(int helpType){
        int[] videoPlayImgs ;
        int[] remotePlayImgs ;
        int[] deviceManageImgs ;
        int[] fileManageImgs ;
        int[] remoteSettingImgs ;
        int[] localSettingImgs ;
        int[] alarmManageImgs ;
        switch (helpType) {
        case 1:
            helpContentTetile.setText(R.string.mainframe_main_livePreview);
            videoPlayImgs = new int[] {R.drawable.img_help_videohelp_1
                    ,R.drawable.img_help_videohelp_2
                    ,R.drawable.img_help_videohelp_3
                    ,R.drawable.img_help_videohelp_4,};
            setDisplayImgs(videoPlayImgs);
            break;
        case 2:
            helpContentTetile.setText(R.string.device_remoteplay_title);
            remotePlayImgs = new int[] {R.drawable.img_help_remoteplay_1};
            setDisplayImgs(remotePlayImgs);
            break;
        case 3:
            helpContentTetile.setText(R.string.mainframe_main_deviceManager);
            deviceManageImgs = new int[] {R.drawable.img_help_devicemanage_1};
            setDisplayImgs(deviceManageImgs);
            break;
        case 4:
            helpContentTetile.setText(R.string.mainframe_main_fileManager);
            fileManageImgs = new int[] {R.drawable.img_help_filemanage_1
                    ,R.drawable.img_help_filemanage_2};
            setDisplayImgs(fileManageImgs);
            break;
        case 5:
            helpContentTetile.setText(R.string.mainframe_main_remoteConfiguration);
            remoteSettingImgs = new int[] {R.drawable.img_help_remotesetting_1
                    ,R.drawable.img_help_remotesetting_2
                    ,R.drawable.img_help_remotesetting_3
                    ,R.drawable.img_help_remotesetting_4
                    ,R.drawable.img_help_remotesetting_5};
            setDisplayImgs(remoteSettingImgs);
            break;
        case 6:
            helpContentTetile.setText(R.string.mainframe_main_localConfiguration);
            localSettingImgs = new int[] {R.drawable.img_help_localsetting_1
                    ,R.drawable.img_help_localsetting_2};
            setDisplayImgs(localSettingImgs);
            break;
        case 7:
            helpContentTetile.setText(R.string.device_alarm_title);
            alarmManageImgs = new int[] {R.drawable.img_help_alarmmanage_1
                    ,R.drawable.img_help_alarmmanage_2};
            setDisplayImgs(alarmManageImgs);
            break;

        default :
        }

    }

    /**
     * Mirrors disPlayHelp case for case with the same titles and image counts, so only the
     * pictures change with locale. A topic added to one method must also be added to the other.
     */
    private void disPlayEnglishHelp(int helpType){
        int[] videoPlayImgs ;
        int[] remotePlayImgs ;
        int[] deviceManageImgs ;
        int[] fileManageImgs ;
        int[] remoteSettingImgs ;
        int[] localSettingImgs ;
        int[] alarmManageImgs ;
        switch (helpType) {
        case 1:
            helpContentTetile.setText(R.string.mainframe_main_livePreview);
            videoPlayImgs = new int[] {R.drawable.img_help_videohelp_1_en
                    ,R.drawable.img_help_videohelp_2_en
                    ,R.drawable.img_help_videohelp_3_en
                    ,R.drawable.img_help_videohelp_4_en};
            setDisplayImgs(videoPlayImgs);
            break;
        case 2:
            helpContentTetile.setText(R.string.device_remoteplay_title);
            remotePlayImgs = new int[] {R.drawable.img_help_remoteplay_1_en};
            setDisplayImgs(remotePlayImgs);
            break;
        case 3:
            helpContentTetile.setText(R.string.mainframe_main_deviceManager);
            deviceManageImgs = new int[] {R.drawable.img_help_devicemanage_1_en};
            setDisplayImgs(deviceManageImgs);
            break;
        case 4:
            helpContentTetile.setText(R.string.mainframe_main_fileManager);
            fileManageImgs = new int[] {R.drawable.img_help_filemanage_1_en
                    ,R.drawable.img_help_filemanage_2_en};
            setDisplayImgs(fileManageImgs);
            break;
        case 5:
            helpContentTetile.setText(R.string.mainframe_main_remoteConfiguration);
            remoteSettingImgs = new int[] {R.drawable.img_help_remotesetting_1_en
                    ,R.drawable.img_help_remotesetting_2_en
                    ,R.drawable.img_help_remotesetting_3_en
                    ,R.drawable.img_help_remotesetting_4_en
                    ,R.drawable.img_help_remotesetting_5_en};
            setDisplayImgs(remoteSettingImgs);
            break;
        case 6:
            helpContentTetile.setText(R.string.mainframe_main_localConfiguration);
            localSettingImgs = new int[] {R.drawable.img_help_localsetting_1_en
                    ,R.drawable.img_help_localsetting_2_en};
            setDisplayImgs(localSettingImgs);
            break;
        case 7:
            helpContentTetile.setText(R.string.device_alarm_title);
            alarmManageImgs = new int[] {R.drawable.img_help_alarmmanage_1_en
                    ,R.drawable.img_help_alarmmanage_2_en};
            setDisplayImgs(alarmManageImgs);
            break;

        default :
        }

    }

    private void setDisplayImgs(int[]  imgList){

        // Images are added in array order, so the _1, _2, ... sequence in each table is the order
        // in which they appear in the container.
        for (int i = 0; i < imgList.length; i++) {
            ImageView imgView = new ImageView(context);
            // Each drawable is decoded to a Bitmap through BitmapZipUtils before display. A topic
            // with five images therefore keeps five bitmaps referenced by its ImageViews while the
            // page is shown.
            Bitmap bmap = BitmapZipUtils.zip(context, imgList[i]);
            imgView.setImageBitmap(bmap);

            // Every image is given the full screen width and height, plus 5 dp above and below.
            // Code 5, with five images, yields a column about five screens tall plus 50 dp of
            // margin.
            LinearLayout.LayoutParams imgLayoutParams = new LinearLayout.LayoutParams(ScreenUtils.getScreenWidth(context),ScreenUtils.getScreenHeight(context));
            imgLayoutParams.setMargins(0, DensityUtil.dip2px(context, 5), 0, DensityUtil.dip2px(context, 5));

            imgView.setLayoutParams(imgLayoutParams);
            // FIT_XY stretches the bitmap to exactly that box, ignoring its own aspect ratio.
            imgView.setScaleType(ImageView.ScaleType.FIT_XY);
            disPlayImgsLL.addView(imgView);
        }
    }
}
