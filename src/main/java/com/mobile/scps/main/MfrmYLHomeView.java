/*
 * Builds the home screen: a grid of feature tiles, a set of feature layouts and a sign-in/sign-out
 * control with a type-selection dialog. Every tap becomes a call on the delegate, which is acted
 * on only when it implements MfrmYLHomeDelegate; the view itself opens no screens. Signing takes
 * three steps: the sign image asks the delegate for sign types, showSignDialog shows the types it
 * is given, and the confirm button hands the chosen SignType back through onClickSign. SignAdapter
 * holds the dialog's selection state. changeSignStatus and setSignStatusTxt let callers update the
 * sign control afterwards.
 */
package com.mobile.scps.main;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.scps.R;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.T;
import com.mobile.yl.entity.SignType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主界面首页布局
 */
public class MfrmYLHomeView extends BaseView {

  /**
   * 签到/签退 界面
   */
  private ImageView signPointImg;

  private ImageView singImg;// 签到/签退 图片显示

  private TextView singTxt;// 签到/签退 图片上面，文字说明

  private LinearLayout llVideo;//视频预览
  private LinearLayout llAlarm;//报警管理
  private LinearLayout llCameraMap;//相机地图
  private LinearLayout llFileManagement;//文件管理
  private LinearLayout llVehicleRecord;//过车记录
  private LinearLayout llVideoCollection;//视频采集
  private LinearLayout llShootingBack;//拍摄回传
  private LinearLayout llLocalConfig;//本地配置
  private LinearLayout llAbout;// 关于

  /**
   * ListView inside the sign dialog, found once when the dialog is first built.
   */
  private ListView signTypesListView;

  /**
   * Adapter for the sign dialog; it is null until showSignDialog first runs, and the confirm
   * handler needs it set by then.
   */
  private SignAdapter signAdapter;

  /**
   * Built once and reused, so later calls only refresh its list.
   */
  private Dialog signTypeDialog;

  /**
   * Feature grid whose tiles come from initGridView; the tapped position picks the callback.
   */
  private GridView gridViewHome;

  /**
   * Public and only looked up here; nothing in this class changes it.
   */
  public CircleProgressBarView circleProgressBarView;

  public MfrmYLHomeView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  protected void setInflate() {
    // Inflates the layout with this view as root, so the findViewById calls in initViews search
    // it.
    view = LayoutInflater.from(context).inflate(R.layout.yl_home_view, this);
  }

  @Override
  public void initData(Object... args) {

  }

  @Override
  protected void initViews() {
    // Each lookup must match an id in yl_home_view; addListener dereferences these fields, so they
    // must be set before it runs.
    signPointImg = (ImageView) findViewById(R.id.img_sign_point);
    singImg = (ImageView) findViewById(R.id.img_sign);
    singTxt = (TextView) findViewById(R.id.txt_sign);
    llVideo = (LinearLayout) findViewById(R.id.ll_main_video_play);
    llAlarm = (LinearLayout) findViewById(R.id.ll_main_alarm);
    llCameraMap = (LinearLayout) findViewById(R.id.ll_main_camera_map);
    llFileManagement = (LinearLayout) findViewById(R.id.ll_main_file_management);
    llVehicleRecord = (LinearLayout) findViewById(R.id.ll_main_vehicle_record);
    llVideoCollection = (LinearLayout) findViewById(R.id.ll_main_video_collection);
    llShootingBack = (LinearLayout) findViewById(R.id.ll_main_shooting_back);
    llLocalConfig = (LinearLayout) findViewById(R.id.ll_main_local_config);
    llAbout = (LinearLayout) findViewById(R.id.ll_main_about);
    gridViewHome = (GridView) findViewById(R.id.gridViewHome);
    circleProgressBarView = (CircleProgressBarView) findViewById(R.id.loading_yl_progress);
  }

  /**
   * Selection flags live on the SignType objects, so a new list starts with whatever flags its
   * objects already carry.
   */
  public void showSignDialog(List<List<SignType>> scPolices) {
    // The first call builds the dialog, its ListView, a SignAdapter over scPolices, and the cancel
    // and confirm listeners. Later calls keep all of that and only swap the adapter's list. Either
    // way the dialog is shown at the end.
    if (signTypeDialog == null) {
      signTypeDialog = new Dialog(context, R.style.dialog);
      signTypeDialog.setContentView(R.layout.dlg_sign_type);
      this.signTypesListView = (ListView) signTypeDialog.findViewById(R.id.lv_sign_type);
      signAdapter = new SignAdapter(context, scPolices);
      signTypesListView.setAdapter(signAdapter);
      TextView signCancelTxt = (TextView) signTypeDialog.findViewById(R.id.txt_sign_cancel);
      TextView signSureTxt = (TextView) signTypeDialog.findViewById(R.id.txt_dlg_sign);
      // Both buttons are handled in onClickListener and told apart by their ids.
      signCancelTxt.setOnClickListener(this);
      signSureTxt.setOnClickListener(this);
    } else {
      // updataList only swaps the reference; the notify call after it is what makes the ListView
      // rebuild its rows.
      signAdapter.updataList(scPolices);
      signAdapter.notifyDataSetChanged();
    }
    signTypeDialog.show();

  }

  @Override
  protected void addListener() {
    // The sign image and the nine feature layouts share one listener, which dispatches on view id.
    singImg.setOnClickListener(this);
    llVideo.setOnClickListener(this);
    llAlarm.setOnClickListener(this);
    llCameraMap.setOnClickListener(this);
    llFileManagement.setOnClickListener(this);
    llVehicleRecord.setOnClickListener(this);
    llVideoCollection.setOnClickListener(this);
    llShootingBack.setOnClickListener(this);
    llLocalConfig.setOnClickListener(this);
    llAbout.setOnClickListener(this);
    // The adapter below captures this list. Its order is also the order the item-click switch
    // assumes, so adding or moving a tile means changing both.
    final List<Map<String, Integer>> gridViews = initGridView();
    gridViewHome.setAdapter(new BaseAdapter() {
      @Override
      public int getCount() {
        return gridViews.size() ;
      }
      @Override
      public Object getItem(int position) {
        return gridViews.get(position);
      }
      @Override
      public long getItemId(int position) {
        return position ;
      }

      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: recycled cells reuse the views found on first inflation instead of
        // searching again.
        InnerHolder holder;
        if(convertView == null){
          convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_grid_item, null);
          holder = new InnerHolder();
          holder.imageView = (ImageView) convertView.findViewById(R.id.img_grid_home_item) ;
          holder.textView = (TextView) convertView.findViewById(R.id.text_grid_home_item) ;
          convertView.setTag(holder);
        }else {
          holder = (InnerHolder) convertView.getTag();
        }
        // 每项只有一个键值对：标题 -> 图标
        holder.imageView.setImageResource(gridViews.get(position).values().iterator().next());
        holder.textView.setText(""+gridViews.get(position).keySet().iterator().next());
        return convertView;
      }
      class InnerHolder{
        private ImageView imageView ;
        private TextView textView ;
      }
    });
    gridViewHome.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions follow the order built in initGridView; for example, position 5 is the
        // face-recognition tile and calls onClickFaceRecognition. instanceof is false for a null
        // delegate, so with no delegate a tap does nothing. Positions past 13 match no case.
        switch (position){
          case 0:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickVideoPlay();
            }
            break;
          case 1:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickAlarm();
            }
            break;
          case 2:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickFileManagement();
            }
            break;
          case 3:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickShootingBack();
            }
            break;
          case 4:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickLocalConfig();
            }
            break;
          case 5:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickFaceRecognition();
            }
            break;
          case 6:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickFaceComparison();
            }
            break;
          case 7:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickVehicleRecord();
            }
            break;
          case 8:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickCameraMap();
            }
            break;
          case 9:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickVideoCollection();
            }
            break;
          case 10:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickRFID();
            }
            break;
          case 11:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickCollection();
            }
            break;
          case 12:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickCollectionInfo();
            }
            break;
          case 13:
            if (delegate instanceof MfrmYLHomeDelegate) {
              ((MfrmYLHomeDelegate) delegate).onClickAbout();
            }
            break;
        }
      }
    });
  }

  /**
   * Returns fourteen one-entry maps, each mapping a title to an icon resource, in display order.
   * Each HashMap only pairs a title with its icon; the list fixes the order.
   */
  private List<Map<String,Integer>> initGridView() {
    List<Map<String,Integer>> views = new ArrayList<>();
    Map<String,Integer> map = new HashMap<>();
    map.put("视频预览",R.mipmap.sc_video_play);
    views.add(map);
    Map<String,Integer> map1 = new HashMap<>();
    map1.put("报警管理",R.mipmap.sc_alarm);
    views.add(map1);
    Map<String,Integer> map2 = new HashMap<>();
    map2.put("文件管理",R.mipmap.sc_file);
    views.add(map2);
    Map<String,Integer> map3 = new HashMap<>();
    map3.put("拍摄回传",R.mipmap.sc_video_back);
    views.add(map3);
    Map<String,Integer> map4 = new HashMap<>();
    map4.put("本地配置",R.mipmap.sc_local);
    views.add(map4);
    Map<String,Integer> map5 = new HashMap<>();
    map5.put("人脸识别",R.mipmap.sc_face_recognition);
    views.add(map5);
    Map<String,Integer> map6 = new HashMap<>();
    map6.put("人脸比对",R.mipmap.sc_face_comp);
    views.add(map6);
    Map<String,Integer> map7 = new HashMap<>();
    map7.put("过车记录",R.mipmap.sc_car_record);
    views.add(map7);
    Map<String,Integer> map8 = new HashMap<>();
    map8.put("相机地图",R.mipmap.sc_video_map);
    views.add(map8);
    Map<String,Integer> map9 = new HashMap<>();
    map9.put("视频采集",R.mipmap.sc_video_collection);
    views.add(map9);
    Map<String,Integer> map10 = new HashMap<>();
    map10.put("RFID管理",R.mipmap.sc_rfid);
    views.add(map10);
    Map<String,Integer> map11 = new HashMap<>();
    map11.put("信息采集",R.mipmap.sc_collection);
    views.add(map11);
    Map<String,Integer> map12 = new HashMap<>();
    map12.put("采集记录",R.mipmap.sc_collection_info);
    views.add(map12);
    Map<String,Integer> map13 = new HashMap<>();
    map13.put("帮助关于",R.mipmap.sc_help);
    views.add(map13);
    return views;
  }

  @Override
  protected void onClickListener(View v) {
    // Dispatches clicks from every view registered with this as listener, keyed by view id.
    switch (v.getId()){
      case R.id.txt_sign_cancel:
        if (null != signTypeDialog) {
          signTypeDialog.dismiss();
        }
        break;
      // Confirm is only wired after showSignDialog has built signAdapter, so the adapter is
      // non-null here. With nothing selected, a prompt appears and the method returns early,
      // leaving the dialog open for a choice.
      case R.id.txt_dlg_sign:
        SignType signTy = signAdapter.getSelectSignType();
        if (signTy != null) {
          String signTxt = signTy.getCaption();
          // The caption is read before the dialog is dismissed, and both it and the code go to the
          // delegate.
          hideSignDialog();
          if (delegate instanceof MfrmYLHomeDelegate) {
            ((MfrmYLHomeDelegate) delegate).onClickSign(Integer.valueOf(signTy.getScode()), signTxt);
          }
        } else {
          T.showShort(context, getResources().getString(R.string.yl_sign_please_select_type));
          return;
        }
        break;
      case R.id.txt_sign:
      // Asks the delegate to load sign types instead of opening the dialog directly.
      case R.id.img_sign:
        if (null != delegate && delegate instanceof MfrmYLHomeDelegate) {
          ((MfrmYLHomeDelegate) delegate).getSignTypes();
        }

        break;
      case R.id.ll_main_video_play:
        if (null != delegate && delegate instanceof MfrmYLHomeDelegate) {
          ((MfrmYLHomeDelegate) delegate).onClickVideoPlay();
        }
        break;
      case R.id.ll_main_vehicle_record:
        if (null != delegate && delegate instanceof MfrmYLHomeDelegate) {
          ((MfrmYLHomeDelegate) delegate).onClickVehicleRecord();
        }
        break;
      case R.id.ll_main_shooting_back:
        if (null != delegate && delegate instanceof MfrmYLHomeDelegate) {
          ((MfrmYLHomeDelegate) delegate).onClickShootingBack();
        }
        break;
      case R.id.ll_main_file_management:
        if (null != delegate && delegate instanceof MfrmYLHomeDelegate) {
          ((MfrmYLHomeDelegate) delegate).onClickFileManagement();
        }
        break;
      case R.id.ll_main_alarm:
        if (null != delegate && delegate instanceof MfrmYLHomeDelegate) {
          ((MfrmYLHomeDelegate) delegate).onClickAlarm();
        }
        break;
      case R.id.ll_main_video_collection:
        if (null != delegate && delegate instanceof MfrmYLHomeDelegate) {
          ((MfrmYLHomeDelegate) delegate).onClickVideoCollection();
        }
        break;
      case R.id.ll_main_camera_map:
        if (null != delegate && delegate instanceof MfrmYLHomeDelegate) {
          ((MfrmYLHomeDelegate) delegate).onClickCameraMap();
        }
        break;
      case R.id.ll_main_local_config:
        if (null != delegate && delegate instanceof MfrmYLHomeDelegate) {
          ((MfrmYLHomeDelegate) delegate).onClickLocalConfig();
        }
        break;
      case R.id.ll_main_about:
        if (null != delegate && delegate instanceof MfrmYLHomeDelegate) {
          ((MfrmYLHomeDelegate) delegate).onClickAbout();
        }
        break;

    }
  }


  /**
   * 隐藏签到对话框
   */
  private void hideSignDialog() {
    // The null check covers calls made before showSignDialog has ever built the dialog.
    if (null != signTypeDialog) {
      signTypeDialog.dismiss();
    }
  }

  /**
   * 签到完成后，更改首页图片表示
   */
  public void changeSignStatus(boolean isSignSuccessed) {
    // Success shows the pressed image and hides the point marker. Failure restores the normal
    // image and shows the marker again, so each state sets both views.
    if (isSignSuccessed) {
      singImg.setImageResource(R.drawable.home_sign_press);
      signPointImg.setVisibility(GONE);
      return;
    }
    singImg.setImageResource(R.drawable.home_sign_normal);
    signPointImg.setVisibility(View.VISIBLE);
  }

  /**
   * 设置签到状态文字
   */
  public void setSignStatusTxt(String signStatus) {
    // Null or empty text is ignored, keeping the caption last shown.
    if (null != signStatus && !"".equals(signStatus)) {
      singTxt.setText(signStatus);
    }
  }

  /**
   * Every call site checks instanceof against this interface, so a delegate of another type
   * receives none of these calls. Grid tiles and the separate layouts can reach the same method;
   * for example, onClickAlarm comes from grid position 1 or from ll_main_alarm.
   */
  public interface MfrmYLHomeDelegate {
    /**
     * 点击签到
     */
    public void onClickSign(int code, String signTxt);

    public void getSignTypes();

    /**
     * 报警管理
     */
    public void onClickAlarm();

    /**
     * 视频预览
     */
    public void onClickVideoPlay();

    /**
     * 拍摄回传
     */
    public void onClickShootingBack();

    /**
     * 过车记录
     */
    public void onClickVehicleRecord();

    /**
     * 文件管理
     */
    public void onClickFileManagement();

    /**
     * 相机地图
     */
    public void onClickCameraMap();

    /**
     * 视频采集
     */
    public void onClickVideoCollection();

    public void onClickFaceRecognition();

    public void onClickFaceComparison();

    /**
     * 采集
     */
    public void onClickCollection();

    /**
     * 采集记录
     */
    public void onClickCollectionInfo();

    /**
     * 本地配置
     */
    public void onClickLocalConfig();

    /**
     * RFID 管理
     */
    public void onClickRFID();

    public void onClickAbout();
  }


}
