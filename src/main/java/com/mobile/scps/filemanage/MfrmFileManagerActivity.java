/*
 * The controller fragment comes from this screen's layout and is found by id right after
 * setContentView, so that id must exist there. onCreate then hands it a delegate whose title-left
 * icon ends the activity.
 */
package com.mobile.scps.filemanage;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.scps.R;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmFileManageController;

/**
 * Local file management screen (pictures and recordings): hosts MfrmFileManageController.
 */
public class MfrmFileManagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scps_file_manager);
		MfrmFileManageController fragment = (MfrmFileManageController) getFragmentManager()
				.findFragmentById(R.id.fragment_scps_file_manager);
		fragment.setFrameDelegate(new MfrmFileManageController.FileManagerFrameDelegate() {
			@Override
			public void onClickTitleLeftIcon() {
				finish();
			}
		}, true);
	}
}
