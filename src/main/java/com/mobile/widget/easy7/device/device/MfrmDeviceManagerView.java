/*
 * Custom view for the device management screen. It inflates the layout, shows hosts through
 * DeviceManagerAdapter, and forwards adapter and button events to a delegate that implements
 * MfrmDeviceManagerViewDelege. Once setDeviceListData has run, a Timer checks each host's online
 * flag against LogonController every 3 seconds on the UI thread and refreshes the list. The owner
 * replaces the list through updateList and stops the timer with destory. A delete is first
 * confirmed in an AlertDialog before the delegate is told.
 */
package com.mobile.widget.easy7.device.device;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.widget.MDlgShareToOtherApplicationView;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MfrmDeviceManagerView extends BaseView implements DeviceManagerAdapter.DeviceManagerAdapterDelegate {
	private TextView titleTxt;
	private ImageButton addDeviceImgBtn;
	private DeviceManagerAdapter adapter;
	/**
	 * Shared by the adapter and the timer task, and replaced by updateList.
	 */
	private List<Host> list;
	private ListView listView;
	private Timer timer;
	private static final int DEVICE_STATUS_START = 0 ;
    /**
     * Refresh period in milliseconds (3000). DEVICE_STATUS_START is the first delay, so the first
     * check runs at once.
     */
    private static final int DEVICE_STATUS_UPDATE = 3 * 1000 ;
    private int position;
    private AlertDialog.Builder builder;
    private MDlgShareToOtherApplicationView dlgShareToOtherApplicationView;
    private RelativeLayout deviceSynchronizationRl;
    private Button syncBtn;
	public MfrmDeviceManagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	
	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#setInflate()
	 */
	@Override
	protected void setInflate() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		try {
			view = layoutInflater.inflate(R.layout.fragment_devicemanage,this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#initData(java.lang.Object)
	 */
	@Override
	public void initData(Object... data) {
		
	}
	
	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#initViews()
	 */
	@Override
	protected void initViews() {
		titleTxt = (TextView) view.findViewById(R.id.txt_title_menu);
		titleTxt.setText(R.string.mainframe_main_deviceManager);
		addDeviceImgBtn = (ImageButton) findViewById(R.id.imgbtn_add_device);
		listView = (ListView) view.findViewById(R.id.device_listview);
		deviceSynchronizationRl = (RelativeLayout) findViewById(R.id.rl_device_info_bottom);
		syncBtn = (Button) findViewById(R.id.btn_device_synchronization);
	}
	
	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#addListener()
	 */
	@Override
	protected void addListener() {
		addDeviceImgBtn.setOnClickListener(this);
		deviceSynchronizationRl.setOnClickListener(this);
		syncBtn.setOnClickListener(this);
	}


	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#onClickListener(android.view.View)
	 */
	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.imgbtn_add_device) {
			onClickAddDevice();
		} else if (id == R.id.btn_device_synchronization) {
			onClickJumpToSyncView();
		}
	}
	
	/**
	 * Each call builds a new adapter and restarts the status timer. updateList depends on the
	 * adapter created here.
	 */
	public void setDeviceListData(List<Host> list) {
		this.list = list;
		adapter = new DeviceManagerAdapter(context);
		adapter.setDelegate(this);
		adapter.setList(this.list);
		listView.setAdapter(adapter);
		logonStatusTimers();
	}
	
	public void refreshDeviceList(){
		// A null list is only logged; the adapter is still notified.
		if (list == null) {
			L.e("list == null");
		}
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}


	public void onClickAddDevice() {
		if (delegate instanceof MfrmDeviceManagerViewDelege) {
			((MfrmDeviceManagerViewDelege) delegate).onClickAddDevice();
		}
	}
	
	public void onClickJumpToSyncView(){
	}
	
	/**
	 * 定时刷新设备在线状态
	 */
    public void logonStatusTimers(){
        // Any earlier timer is cancelled first, so repeated calls do not stack timers.
        if(timer != null){
        	timer.cancel();
            timer = null;
        }
    	// The view's context must be an Activity, or this cast throws ClassCastException.
    	final Activity activity = (Activity)context;  
        if(timer == null){
            timer = new Timer();
        }
        final TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// TimerTask runs on the Timer's own thread, so host flags and the adapter are
				// changed only inside this UI-thread runnable.
				activity.runOnUiThread(new Runnable() {
					public void run() {
					    if(list == null){
					        L.e("list == null");
					        return;
					    }
						for(Host host:list){
							int logonFd = LogonController.getInstance().getLogonFd(host.getStrId());
							// A logon fd of -1 means offline. A host marked 1 with no fd becomes
							// 0, a host marked 0 with an fd becomes 1, and all other cases stay as
							// they are. For example, a host showing 1 whose fd is now -1 shows
							// offline at the next tick.
							if(logonFd == -1 && host.getIsOnline() == 1){
							    host.setIsOnline(0);
							}else if (logonFd != -1 && host.getIsOnline() == 0){
							    host.setIsOnline(1);
							}
						}
						adapter.notifyDataSetChanged();
					}
				});
			}
		};
		timer.schedule(timerTask, DEVICE_STATUS_START, DEVICE_STATUS_UPDATE);
    }
    
    /**
     * Timer.cancel discards the scheduled task; a later logonStatusTimers call builds a new Timer.
     */
    public void destory(){
    	if (timer == null) {
			L.e("timer == null");
		}else{
			timer.cancel();
		}
    }


	
	
	@Override
	public void onEditHost(int position, Host host) {
	    if (delegate instanceof MfrmDeviceManagerViewDelege) {
            ((MfrmDeviceManagerViewDelege) delegate).onClickDeviceEdit( host);
        }
	}


	@Override
	public void onDeleteHost(final int position, final Host host) {
		// Only the positive button forwards to the delegate, with the position and host captured
		// here. The negative button has no listener and just closes the dialog.
		this.builder = new AlertDialog.Builder(context);  
		this.builder.setTitle(R.string.device_delete_dialog_title);  
		this.builder.setMessage(R.string.device_delete_dialog_message);  
		this.builder.setPositiveButton(R.string.device_delete_dialog_sure,new DialogInterface.OnClickListener() {				
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					if (delegate instanceof MfrmDeviceManagerViewDelege) {
						((MfrmDeviceManagerViewDelege) delegate).onClickDeleteDevice(position,host);
					}				
				}
		});  
		this.builder.setNegativeButton(R.string.device_delete_dialog_cancel, null);  
		this.builder.create().show(); 
	}


	@Override
	public void onShowHostInfo(int position, Host host) {
	    if (delegate instanceof MfrmDeviceManagerViewDelege) {
        ((MfrmDeviceManagerViewDelege) delegate).onClickDeviceInfo( host);
	    }
	}


	@Override
	public void onLongClickHostQRCode(int position, Host host,String path) {
		// A long press on a QR code opens a share dialog for the given file path.
		dlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(context);
		dlgShareToOtherApplicationView.setShareFilePath(path);
		dlgShareToOtherApplicationView.show();
	}


	/**
	 * Requires setDeviceListData to have run first, since that is where the adapter is created.
	 */
	public void updateList(List<Host> list) {
		this.list = list;
		adapter.setList(this.list);
		adapter.notifyDataSetChanged();
	}


	public interface MfrmDeviceManagerViewDelege{
		void onClickAddDevice();
		void onClickDeleteDevice(int position,Host hostid);
		void onClickDeviceErcodeImage();
		void onClickDeviceInfo(Host host);
		void onClickDeviceEdit( Host host);
		void onClickDeviceClound( Host host);
	}
}
