package com.mobile.scps.face;

import android.app.Activity;
import android.os.Bundle;

import com.mobile.scps.R;
import com.mobile.widget.face.MfrmFaceRecognitionController;

/**
 * Face recognition screen: hosts MfrmFaceRecognitionController. Extras "fromView" (1 from a
 * collection record, 2 from the home tile) and "frontPhotoPath" (the photo to start with when
 * fromView is 1).
 */
public class MfrmFaceRecognitionActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scps_face_recognition);
		MfrmFaceRecognitionController fragment = (MfrmFaceRecognitionController) getFragmentManager()
				.findFragmentById(R.id.fragment_scps_face_recognition);
		// A missing fromView counts as 2, the home tile. frontPhotoPath is null when the extra is
		// absent. The back icon closes the screen.
		fragment.setFrameDelegate(new MfrmFaceRecognitionController.FaceRecognitionFrameDelegate() {
			@Override
			public void onClickTitleLeftIcon() {
				finish();
			}
		}, true, getIntent().getIntExtra("fromView", 2), getIntent().getStringExtra("frontPhotoPath"));
	}
}
