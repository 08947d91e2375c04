/*
 * Reads a QR code either from camera preview frames or from a picture chosen in the gallery. Both
 * paths go through decode, which uses one shared ZXing reader, and pass the text to onScanned. The
 * camera opens when the preview surface is created and is released when the surface is destroyed.
 * Frames are requested one at a time, and the next one only after a failed decode. onScanned opens
 * the add-device screen or returns the code, as the flag read in onCreate chooses, and then
 * finishes.
 */
package com.mobile.widget.easy7.device.device;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;

import java.io.InputStream;

/**
 * 二维码扫描：摄像头预览逐帧识别，或从相册选图识别。
 * 由添加设备界面打开时以 RESULT_OK 和 "Code" 返回；由实时预览打开（"isFormVideoPlay"=1）时带 "Code" 和 "form"=true 打开添加设备界面
 */
public class MfrmQRCode extends Activity implements View.OnClickListener, SurfaceHolder.Callback, Camera.PreviewCallback {

	private static final int REQUEST_PICK_IMAGE = 1;
	private Camera camera;
	private SurfaceHolder holder;
	private boolean isFormVideoPlay;
	private final MultiFormatReader reader = new MultiFormatReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode);
		Bundle bundle = getIntent().getExtras();
		// Missing extras or a missing key read as 0, so without the flag the code is returned as a
		// result.
		isFormVideoPlay = bundle != null && bundle.getInt("isFormVideoPlay") == 1;
		findViewById(R.id.img_qrcode_back).setOnClickListener(this);
		findViewById(R.id.txt_qrcode_image_select).setOnClickListener(this);
		holder = ((SurfaceView) findViewById(R.id.surface_qrcode_preview)).getHolder();
		holder.addCallback(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_qrcode_back) {
			finish();
		} else if (v.getId() == R.id.txt_qrcode_image_select) {
			Intent intent = new Intent(Intent.ACTION_PICK);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK_IMAGE);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Ignores other requests, a cancelled pick and a result without a Uri.
		if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		Bitmap bitmap = null;
		try {
			Uri uri = data.getData();
			InputStream in = getContentResolver().openInputStream(uri);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A null bitmap covers both a stream that cannot be read and content that does not decode
		// as an image.
		if (bitmap == null) {
			T.showShort(this, R.string.device_device_qrcode_image_format_error);
			return;
		}
		// Packed ARGB ints, one per pixel, which is the form RGBLuminanceSource reads.
		int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
		bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
		String text = decode(new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels));
		if (text == null) {
			T.showShort(this, R.string.device_device_qrcode_analysis_failed);
		} else {
			onScanned(text);
		}
	}

	private String decode(LuminanceSource source) {
		try {
			// Any failure, including no code found, becomes null for the callers.
			return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
		} catch (Exception e) {
			return null;
		} finally {
			// Resetting after every attempt keeps the shared reader from carrying state from one
			// frame or picture into the next.
			reader.reset();
		}
	}

	private void onScanned(String code) {
		if (isFormVideoPlay) {
			Intent intent = new Intent(this, MfrmAddDeviceController.class);
			intent.putExtra("Code", code);
			intent.putExtra("form", true);
			startActivity(intent);
		} else {
			Intent intent = new Intent();
			intent.putExtra("Code", code);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		Camera.Size size = cam.getParameters().getPreviewSize();
		// Reads the luminance plane at the start of the preview buffer over the full frame,
		// without cropping.
		String text = decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
		if (text != null) {
			onScanned(text);
		} else {
			// A one-shot callback delivers a single frame, so re-arming here requests the next
			// frame only after this one is handled. After a successful scan no further frames are
			// requested.
			cam.setOneShotPreviewCallback(this);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		try {
			camera = Camera.open();
			// Camera.open gives null when the device has no back-facing camera, and the preview
			// then stays empty.
			if (camera == null) {
				return;
			}
			camera.setDisplayOrientation(90);
			camera.setPreviewDisplay(surfaceHolder);
			camera.startPreview();
			camera.setOneShotPreviewCallback(this);
		} catch (Exception e) {
			e.printStackTrace();
			releaseCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		releaseCamera();
	}

	private void releaseCamera() {
		if (camera != null) {
			// Clearing the callback first stops frames arriving for a camera being released.
			// Setting the field to null makes a second call do nothing.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
	}
}
