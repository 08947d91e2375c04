/*
 * Full-screen browser for a list of recorded files passed in the launching intent, paged through a
 * PhotoViewPager backed by ImageViewPagerAdapter. The file type of the current page decides the
 * toolbar. Type 0 items hide rotate and share and open local playback when tapped; other types can
 * be rotated and shared, and a tap toggles their bars. index tracks the current page and is kept
 * in step by onPageSelected, while fragment holds the page last reported by the adapter and is the
 * target of rotation. Deletion goes through a confirmation dialog and a business-layer call chosen
 * by fromView. Leaving by the back key or back button returns the full record list with selection
 * flags merged in.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.widget.MDlgShareToOtherApplicationView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

/**
 * (浏览大图界面)
 */
public class MfrmShowImageController extends FragmentActivity implements ImageViewPagerAdapter.ViewPagerAdapterDeleget, View.OnClickListener, ViewPager.OnPageChangeListener {
    private PhotoViewPager viewPager;                        // viewPager
    private ImageViewPagerAdapter pagerAdapter;              // pagerAdapter
    private ImageFragment fragment;
    private RelativeLayout fileManageShowImgTitleRL;        //浏览大图标题
    private RelativeLayout fileManageShowImgBottomRL;       //浏览大图底部
    private ImageView img_showimgview_titlemenu_back;        //返回键
    private TextView fileManageShowImgTitleTxt;             //标题
    private ImageButton fileManageTurnRigthImgBtn;          //向右旋转
    private ImageButton fileManageTurnLeftImgBtn;           //向左旋转
    private ImageButton fileManageShareImgBtn;              //分享
    private ImageButton fileManageDeleteImgBtn;             //删除
    /**
     * Fetched fresh from BusinessController in setResultInfo and returned to the caller.
     */
    private ArrayList<RecodeFile> recodeFiles;              //所有文件的集合
    /**
     * Replaced in getBundle by the intent's list. init and onPageSelected's toolbar code assume
     * the list is non-empty and that index lies inside it.
     */
    private ArrayList<RecodeFile> list = new ArrayList<>(); //当前浏览文件的集合
    private int index;                                      //当前索引
    /**
     * Chooses the delete path: 1 deletes by numeric id and stays on the screen, and 0 deletes by
     * file path and closes. Any other value makes the confirm button do nothing.
     */
    private int fromView;                                  //From sdcard  1    from device 0

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_filemanage_showimageview);
        getBundle();
        init();
        addListener();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only on creation, so the watermark step repeats each time the
        // activity returns to the foreground while the option is on.
        boolean waterMaker =     WaterMarkForModuleUtil.getWaterMaker(this);
        if(waterMaker)//加上水印
        {
            WaterMakerUtil waterMakerUtil= new WaterMakerUtil(this);
            waterMakerUtil.addWaterMarkView(this, 25);
        }
    }
    /**
     * 函数功能：获取文件路径集合，索引对应页面
     */
    private void getBundle() {
        Intent intent = getIntent();
        if (intent != null) {
            list = (ArrayList<RecodeFile>) intent.getSerializableExtra("list");
            // Missing extras fall back to page 0 and tag 1.
            index = intent.getIntExtra("index", 0);
            fromView = intent.getIntExtra("tag", 1);
        }
    }
    /**
     * 函数功能：初始化控件，适配器，填充数据
     */
    private void init() {
        viewPager = (PhotoViewPager) findViewById(R.id.pager_activity_filedetails);
        pagerAdapter = new ImageViewPagerAdapter(getSupportFragmentManager());
        pagerAdapter.initData(list);        // 给适配器初始化数据
        viewPager.setAdapter(pagerAdapter);
        // onPageSelected is not registered until addListener runs, so the toolbar for the first
        // page is set up below rather than by that callback.
        viewPager.setCurrentItem(index);
        img_showimgview_titlemenu_back = (ImageView) findViewById(R.id.img_showimgview_titlemenu_back);
        fileManageShowImgTitleTxt= (TextView) findViewById(R.id.txt_showimgview_titlemenu);//标题
        fileManageTurnRigthImgBtn = (ImageButton) findViewById(R.id.img_showimgview_turn_right);//向右旋转
        fileManageTurnLeftImgBtn = (ImageButton) findViewById(R.id.img_showimgview_turn_left);//向左旋转
        fileManageShareImgBtn = (ImageButton) findViewById(R.id.img_showimgview_bottom_share);//分享
        fileManageDeleteImgBtn = (ImageButton) findViewById(R.id.img_showimgview_bottom_delete);//删除
        fileManageShowImgTitleRL = (RelativeLayout) findViewById(R.id.linearlayout_showimgview_titlemenu);
        fileManageShowImgBottomRL = (RelativeLayout) findViewById(R.id.relativelayout_showimgview_bottommenu);
        //根据fileType展示不同的内容
        if(list.get(index).getiFileType()==0){//录像
            fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
            fileManageTurnRigthImgBtn.setVisibility(View.GONE);
            fileManageTurnLeftImgBtn.setVisibility(View.GONE);
            fileManageShareImgBtn.setVisibility(View.GONE);
        }else{//截图
            fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
            fileManageTurnRigthImgBtn.setVisibility(View.VISIBLE);
            fileManageTurnLeftImgBtn.setVisibility(View.VISIBLE);
            fileManageShareImgBtn.setVisibility(View.VISIBLE);

        }
    }
    /**
     * 函数功能：添加监听事件
     */
    private void addListener() {
        // The adapter reports zoom and taps back through the ViewPagerAdapterDeleget methods, and
        // tells this activity which fragment is current via onItemChange.
        pagerAdapter.setOnZoom(this);
        img_showimgview_titlemenu_back.setOnClickListener(this);//返回键
        fileManageTurnRigthImgBtn.setOnClickListener(this);//左右旋转
        fileManageTurnLeftImgBtn.setOnClickListener(this);//左右旋转
        fileManageShareImgBtn.setOnClickListener(this);//分享
        fileManageDeleteImgBtn.setOnClickListener(this);//删除
        viewPager.setOnPageChangeListener(this);
    }
    /**
     * 函数功能：禁止滑动翻页
     */
    @Override
    public void zoomOpen() {
        // Locking the pager while a picture is zoomed keeps horizontal drags panning the image
        // instead of turning the page.
        viewPager.setLocked(true);
    }
    /**
     * 函数功能：可以滑动翻页
     */
    @Override
    public void zoomClose() {
        viewPager.setLocked(false);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        /**
         * 函数功能：返回键
         */
        if(R.id.img_showimgview_titlemenu_back==id) {
            // The result is set before finish so the caller receives it.
            setResultInfo();
            finish();
        }

        /**
         * 函数功能：左右旋转，当前对象是截图，旋转角度
         */
        else if (R.id.img_showimgview_turn_right==id) {
            // fragment is null until the adapter calls onItemChange, and type 0 items are never
            // rotated; in either case the click is ignored.
            if (fragment != null && list.get(index).getiFileType() != 0) {
                float rotationDelta = 90f;
                // Adds 90 degrees and wraps at 360, so a picture at 270 goes to 0.
                float rotateBy = (fragment.getRotation() + rotationDelta) % 360;
                fragment.rotate(this, rotateBy);

            }
        }
        /**
         * 函数功能：左右旋转，当前对象是截图，旋转角度
         */
        else if (R.id.img_showimgview_turn_left==id) {
            if (fragment != null && list.get(index).getiFileType() != 0) {
                // Adding 270 and wrapping turns the picture a quarter left: 0 becomes 270, and 90
                // becomes 0.
                float rotationDelta = 270f;
                float rotateBy = (fragment.getRotation() + rotationDelta) % 360;
                fragment.rotate(this, rotateBy);

            }
        }
        /**
         * 函数功能：点击分享按钮
         */
        else if (R.id.img_showimgview_bottom_share==id) {
            MDlgShareToOtherApplicationView dlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(
                    this);
            // Shares the file at getStrImage of the current item.
            dlgShareToOtherApplicationView.setShareFilePath(list.get(index)
                    .getStrImage());
            dlgShareToOtherApplicationView.show();
        }
        /**
         * 函数功能：删除图片
         */
        else if (R.id.img_showimgview_bottom_delete==id) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this); // 创建一个AlertDialog对象
            builder.setTitle(getResources().getString(R.string.device_delete_dialog_title));           //标题
            builder.setMessage(getResources().getString(R.string.remote_setting_network_configuration_delete_title)); //内容
            builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure),        //确定按钮
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int i) {
                            // Clamps a stale index to the last item before reading it; with three
                            // items and index 3, it becomes 2.
                            if (list.size() <= index) {
                                index = list.size() - 1;
                            }
                            // 更新接口数据
                            RecodeFile currentFile = list.get(index);
                            if (fromView == 1) {
                                // The id string is parsed as an int, so a non-numeric id throws
                                // NumberFormatException here.
                                int ret = BusinessController.getInstance().deleteRecordFile(Integer.parseInt(currentFile.getStrId()));
                                // A non-zero return is treated as failure: the error is logged and
                                // the list and pages stay as they were.
                                if (ret != 0) {
                                    L.e("delete" + currentFile.getStrId() + "fail");
                                } else {
                                    list.remove(index);
                                    // Renumbers each remaining item so its stored index equals its
                                    // new position. For example, after removing item 1 of three,
                                    // the former item 2 becomes 1.
                                    for (int k = 0; k < list.size(); k++) list.get(k).setIndex(k);
                                    pagerAdapter.updateData(list);
                                    // Setting the adapter again rebuilds the pages from the
                                    // updated list before jumping back to index.
                                    viewPager.setAdapter(pagerAdapter);
                                    viewPager.setCurrentItem(index);
                                    // 更新当前页面数据
                                    pagerAdapter.notifyDataSetChanged();
                                    // If the last item was removed, index now equals the size, so
                                    // the page before it is selected; deleting item 2 of 3 selects
                                    // page 1. With an empty list, onPageSelected rejects the index
                                    // and only logs.
                                    if (index == list.size() && list.size() != 0) {//如果删除的对象是最后一个
                                        onPageSelected(list.size() - 1);
                                    } else {//如果删除的对象不是最后一个
                                        onPageSelected(index);
                                    }
                                    // Closing on an empty list also returns the merged record list
                                    // to the caller.
                                    if (list == null || list.size() == 0) {//如果列表中的数据为空
                                        setResultInfo();
                                        finish();
                                    }
                                }
                            } else if (fromView == 0) {
                                // This path deletes by file path and closes right away without
                                // setResultInfo, so no result intent is set here.
                                int ret = BusinessController.getInstance().deleteRecordFileByPath(currentFile.getStrImage());
                                if (ret != 0) {
                                    L.e("delete" + currentFile.getStrId() + "fail");
                                    return;
                                } else {
                                    finish();
                                }
                            }
                        }
                    });
            builder.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle),        //取消按钮
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,int i) {
                            dialog.dismiss();                    //关闭alertDialog
                        }
                    });
            builder.show();                                      //显示对话框
        }

    }
    /**
     * 函数功能：回调列表界面，并且修改勾选状态
     */
    private void setResultInfo() {
        recodeFiles = BusinessController.getInstance()
                .getAllRecordFiles();
        // Matches items by strId in a nested loop, costing the product of both list sizes. It only
        // copies true selections, so a file left unselected here keeps any selection already
        // stored in the fresh list.
        for (RecodeFile ordinaryFile : list) {
            for(RecodeFile singleRecodeFile : recodeFiles){
                if(singleRecodeFile.getStrId().equals(ordinaryFile.getStrId())){
                    if(ordinaryFile.getSelect()){
                        singleRecodeFile.setSelect(true);
                    }
                }
            }

        }
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads the list under the key RecodeFiles.
        bundle.putSerializable("RecodeFiles", recodeFiles);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
    }
    /**
     * 函数功能：返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ishandled = false;
        // Only the first back event is handled. Repeats and other keys return false without
        // calling the superclass handler.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResultInfo();
            finish();
            ishandled = true;
        }
        return ishandled;
    }
    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }
    @Override
    public void onPageSelected(int newId) {
        // Guards both the pager callback and the manual calls from the delete handler, which can
        // pass an index outside an emptied list.
        if (newId < 0 || newId >= list.size()) {
            L.e("newId < 0 || newId >= list.size()");
            return;
        }
        index = newId;
        // Type 0 forces both bars visible; for other types, the bars keep whatever visibility
        // toggleControllBar last gave them.
        if (list.get(index).getiFileType() == 0) {//录像
            fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
            fileManageShowImgTitleRL .setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
            fileManageTurnRigthImgBtn.setVisibility(View.GONE);
            fileManageTurnLeftImgBtn.setVisibility(View.GONE);
            fileManageShareImgBtn.setVisibility(View.GONE);
        } else {//截图
            fileManageShowImgTitleTxt.setText(list.get(index).getStrFileName());
            fileManageTurnRigthImgBtn.setVisibility(View.VISIBLE);
            fileManageTurnLeftImgBtn.setVisibility(View.VISIBLE);
            fileManageShareImgBtn.setVisibility(View.VISIBLE);

        }
    }
    @Override
    public void onClickPhotoView(int position) {
        // Only a null list and the upper bound are checked; the position comes from the adapter.
        if (list == null || position > list.size() - 1) {
            return;
        }
        //对应下标类型为录像
        if (list.get(position).getiFileType() == 0) {
            // Type 0 entries open MfrmLocalPlayController with the record under bundleRecord, and
            // this activity stays underneath.
            doJumpToVideoReplay(list.get(position));
            //对应下标类型为截图
        } else {
            toggleControllBar();
        }
    }
    // 切换标题栏和底部栏的显示
    private void toggleControllBar() {
        // The bottom bar follows the title bar's state, so the two show and hide together here.
        if (fileManageShowImgTitleRL.getVisibility() == View.VISIBLE) {
            fileManageShowImgTitleRL.setVisibility(View.GONE);
            fileManageShowImgBottomRL.setVisibility(View.GONE);
        } else {
            fileManageShowImgTitleRL.setVisibility(View.VISIBLE);
            fileManageShowImgBottomRL.setVisibility(View.VISIBLE);
        }
    }
    /**
     * 播放本地录像
     * */
    private void doJumpToVideoReplay(RecodeFile record) {
        Intent intent = new Intent(this, MfrmLocalPlayController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("bundleRecord", record);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    @Override
    public void onItemChange(ImageFragment fragment) {
        // Kept as the rotation target; the adapter decides when it changes.
        this.fragment = fragment;
    }
}
