/*
 * Hosts the live video-play fragment, applies or clears the watermark on each creation, and
 * connects the fragment's back and remote-play callbacks to launches of other activities. onPause
 * records whether the screen is wider than it is tall, and onResume uses that record to request
 * the same orientation again before telling the controller to resume. onConfigurationChanged
 * passes landscape or portrait switches to the current fragment. The static contentFragment and
 * serverStatus are shared by every instance. When serverStatus is 1 at resume, the process is
 * killed after a short delay.
 */
package com.mobile.scps.videoplay;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.scps.R;
import com.mobile.scps.main.MfrmYLMainActivity;
import com.mobile.scps.remoteplay.RemotePlayActivity;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.base.MyPreferences;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.device.remoteplay.MfrmRemotePlayController;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.wiget.util.L;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 视频播放Activity
 * */
public class VideoPlayActivity extends Activity{
    /**
     * Static, so shared by every instance; onCreate sets it to the controller singleton, and
     * onResume and onConfigurationChanged read it.
     */
    public static Fragment contentFragment = null;
    /**
     * Any code can set this; a value of 1 makes the next onResume end the process.
     */
    public static int serverStatus =0; //1 :服务暂停

    int isfirst = -1;
    /**
     * Orientation seen at the last pause: 1 is landscape, 2 is portrait, and -1 (never paused)
     * means onResume requests no orientation.
     */
    int island = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_play);
		// The watermark is added or cleared on every creation according to the module setting, so
		// a recreated activity never keeps a stale state.
		boolean hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
		if(hasWaterMark){
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this, 25);
		}else{
			new WaterMakerUtil(this);
			WaterMakerUtil.clearWaterMarkView(this);
		}
		
		contentFragment =MfrmVideoPlayController.getInstance();
		
		// Requires activity_video_play to declare a MfrmVideoPlayController under
		// fragmentVideoPlay; otherwise this is null and setFrameDelegate below throws.
		MfrmVideoPlayController fragment = (MfrmVideoPlayController)this.getFragmentManager().findFragmentById(R.id.fragmentVideoPlay);
		
		MyPreferences.setIsGuided(getApplicationContext(), contentFragment.getClass().getName());
		
		fragment.setFrameDelegate(new MfrmVideoPlayController.VideoPlayFrameDelegate() {

			@Override
			public void onClickTitleLeftIcon() {
				final Intent intent = new Intent();
				final Bundle bundle = new Bundle();

				// Starts the main activity as a new task with isFrom set to 2; this activity is
				// not finished.
				bundle.putInt("isFrom", 2);
				intent.putExtras(bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setClass(getBaseContext(), MfrmYLMainActivity.class);
				VideoPlayActivity.this.startActivity(intent);			
			}

			@Override
			public void onClickRemotePlay(int i, Channel channel) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				
				// The remote-play screen receives the clicked channel, isFromAlarm set to false
				// and the caller-supplied type i.
				bundle.putSerializable("Channel", channel);
				bundle.putBoolean("isFromAlarm", false);
				bundle.putInt("fromType", i);
				intent.setClass(getBaseContext(), RemotePlayActivity.class);
				intent.putExtras(bundle);
				VideoPlayActivity.this.startActivity(intent);	
			}
		},true);
	}
	@Override
	protected void onResume() {		
		super.onResume();

		// The kill runs 500 ms later, so the orientation and resume steps below still execute
		// first.
		if(serverStatus==1){//服务暂停
			ExitApp();
		}
		
		if (contentFragment != null) {
			if (contentFragment instanceof MfrmVideoPlayController) {
				// Example: paused while the screen was 1920x1080, so island is 1 and landscape is
				// requested again before the controller resumes.
				if(island==1){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
				}else if(island==2){
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				MfrmVideoPlayController.getInstance().onResumeEx();
			}
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (contentFragment != null) {
			// Only these two controller types receive toLand/toPort; any other fragment ignores
			// rotation here.
			if (contentFragment instanceof MfrmVideoPlayController || contentFragment instanceof MfrmRemotePlayController) {
				if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
					((BaseFragmentController) contentFragment).toLand();
				} else {
					((BaseFragmentController) contentFragment).toPort();
				}
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
		L.i("");
		// The comparison is strict, so a square screen is recorded as portrait (2).
		if(ScreenUtils.getScreenWidth(getApplicationContext())>ScreenUtils.getScreenHeight(getApplicationContext())){
			island = 1;
		}else{
			island = 2;
		}
		isfirst=1;	
	    if (contentFragment != null) {
	        if (contentFragment instanceof MfrmVideoPlayController) {
	        }
	    }
	}
	/**退出应用*/
	private void ExitApp() {
		// The timer is not cancelled; killProcess ends the whole app process, including every
		// activity.
		Timer timer =  new Timer();
		final TimerTask timerTask = new TimerTask(){				
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}				
			};
		timer.schedule(timerTask, 500);
	}
}
