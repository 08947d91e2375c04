/*
 * type is read from the intent, and every file name is built from it, so the camera's target and
 * the file read back afterwards are the same path. The view's delegate callbacks start either the
 * camera or the gallery picker. onActivityResult then decodes the chosen image, shrinks it, saves
 * it under the slot's name and returns that path. The screen finishes on cancel and after a usable
 * picture, and stays open when a result is cancelled or holds no decodable image.
 */
package com.mobile.scps.collection.collectionPeople;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;

import com.mobile.scps.R;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.BitmapUtil;
import com.mobile.support.common.util.CameraUtil;
import com.mobile.support.common.util.T;

import java.io.File;
import java.io.InputStream;

/**
 * Picks the photo of one slot of a person collection (extra "type": 0 front, 1 left, 2 right) from
 * the camera or the gallery, saves it scaled down under PICTURE_PATH and returns result code 1
 * (camera) or 2 (gallery) with "picture" (the saved file) and "type".
 */
public class PhotoSelectionController extends BaseController implements PhotoSelectionView.MfrmPhotoSelectionViewDalegate {

	/**
	 * This is used only as the returned result code; the camera request is recognised by
	 * CameraUtil's own request code.
	 */
	private static final int PHOTO_REQUEST_CAMERA = 1;
	private static final int PHOTO_REQUEST_GALLERY = 2;
	private int type;

	@Override
	protected void getBundleData() {
		type = getIntent().getIntExtra("type", 0);
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		PhotoSelectionView view = new PhotoSelectionView(this, null);
		view.setDelegate(this);
		setContentView(view);
	}

	private String picturePath() {
		// The folder is created on every call, so both the camera target and the saved copy have a
		// directory. An existing folder is fine because the result of mkdirs is ignored.
		new File(CommonMacro.PICTURE_PATH).mkdirs();
		return CommonMacro.PICTURE_PATH + "collect_person_" + type + ".jpg";
	}

	@Override
	public void onClickCancel() {
		finish();
	}

	@Override
	public void onClickTakePicture() {
		CameraUtil.takePhotoAndSave(this, picturePath());
	}

	@Override
	public void onClickSelectPicture() {
		startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PHOTO_REQUEST_GALLERY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled camera or picker leaves nothing to handle, and the screen stays open for
		// another try.
		if (resultCode != RESULT_OK) {
			return;
		}
		Bitmap bitmap = null;
		try {
			// The camera wrote its picture to picturePath(), so the picture is decoded from that
			// file rather than from data.
			if (requestCode == CameraUtil.ACTIVITY_REQUEST_CODE_CAMERA) {
				bitmap = BitmapFactory.decodeFile(picturePath());
			} else if (requestCode == PHOTO_REQUEST_GALLERY && data != null && data.getData() != null) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (bitmap == null) {
			T.showShort(this, R.string.scps_pic_is_null);
			return;
		}
		// One factor divides both sides, so the aspect ratio holds. If it came back as 2 for a
		// 1920x1080 photo, the bitmap would be scaled to 960x540.
		int size = BitmapUtil.reckonThumbnail(bitmap.getWidth(), bitmap.getHeight(), 480, 800);
		bitmap = BitmapUtil.PicZoom(bitmap, bitmap.getWidth() / size, bitmap.getHeight() / size);
		// Saved under the same name that picturePath() returns, so the path put in the result
		// points at this scaled copy.
		BitmapUtil.saveBitmap(CommonMacro.PICTURE_PATH, "collect_person_" + type + ".jpg", true, bitmap);
		Intent result = new Intent();
		result.putExtra("picture", picturePath());
		result.putExtra("type", type);
		setResult(requestCode == PHOTO_REQUEST_GALLERY ? PHOTO_REQUEST_GALLERY : PHOTO_REQUEST_CAMERA, result);
		finish();
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
	}

	@Override
	public void MainNotifyFun(int fd, int msgId, String data, int size, Object user) {
	}
}
