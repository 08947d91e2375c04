/*
 * The controller fragment is looked up by id right after setContentView, so the layout must
 * contain it. The activity then gives it a delegate whose title back icon closes this screen,
 * passing true as the second argument.
 */
package com.mobile.scps.face;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.scps.R;
import com.mobile.widget.face.facecomparison.MfrmFaceComparisonController;

/**
 * Face comparison screen: hosts MfrmFaceComparisonController.
 */
public class MfrmFaceComparisonActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scps_face_comparison);
		MfrmFaceComparisonController fragment = (MfrmFaceComparisonController) getFragmentManager()
				.findFragmentById(R.id.fragment_scps_face_comparison);
		fragment.setFrameDelegate(new MfrmFaceComparisonController.FaceComparisonFrameDelegate() {
			@Override
			public void onClickTitleLeftIcon() {
				finish();
			}
		}, true);
	}
}
