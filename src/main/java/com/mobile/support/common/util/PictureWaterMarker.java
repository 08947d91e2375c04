/*
 * Burns a repeated text watermark into an image file. createWaterMaker decodes the file, and
 * createWaterMaskBitmap draws the original onto a new bitmap and tiles the text over it at -45
 * degrees. saveBitmap then overwrites the same path as a JPEG at quality 100.
 */
package com.mobile.support.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.mobile.wiget.util.L;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class PictureWaterMarker
{
	public static Bitmap createWaterMaker(String path, String waterMaker)
	{
		FileInputStream is = null;
		Bitmap image = null;

		try
		{
			// 读入图片
			is = new FileInputStream(path);
			BitmapFactory.Options options = new BitmapFactory.Options();
			image = BitmapFactory.decodeStream(is);
			image = createWaterMaskBitmap(image, waterMaker);

			// 保存至图片
			PictureWaterMarker.saveBitmap(path, true, image);

		}
		catch (FileNotFoundException e)
		{
			L.e( "FileNotFoundException Error");
			e.printStackTrace();
		}
		catch (OutOfMemoryError e)
		{
			L.e( "Load Bitmap out of Memory Error");
			image = null;
		}

		// Null when the file is missing or memory runs out; otherwise the marked bitmap, whether
		// or not saving succeeded.
		return image;
	}

	private static Bitmap createWaterMaskBitmap(Bitmap src, String water)
	{
		// ARGB_4444 uses half the memory per pixel of ARGB_8888, at lower colour depth.
		Bitmap newBmp = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(newBmp);

		canvas.drawBitmap(src, 0f, 0f, null);

		canvas.save();//保存当前设定
		canvas.rotate(-45);
		Paint pt = new Paint(Paint.ANTI_ALIAS_FLAG);
		pt.setColor(Color.argb(50, 255, 255, 255));//水印颜色
		pt.setTextSize(30);//水印大小
		pt.setDither(true);
		pt.setFilterBitmap(true);

		int bitWidth = src.getWidth();
		int bitHeight = src.getHeight();
		int rowCount = 0;
		float waterWidth = pt.measureText(water);

		// Rows are a twentieth of the longer side apart: 1920x1080 gives step 96 and rows at 96,
		// 192 … 1920, 20 in all. Odd rows start one text width further right, and copies sit two
		// text widths apart, so rows interlock.
		if (bitWidth > bitHeight)
		{
			for (int j = bitWidth / 20; j <= bitWidth; j += bitWidth / 20)
			{
				float startWidth = -bitWidth + (rowCount++ % 2) * waterWidth;
				for (float i = startWidth; i < bitHeight; i += waterWidth * 2)
				{
					canvas.drawText(water, i, j, pt);
				}
			}
		}
		else
		{
			for (int j = bitHeight / 20; j <= bitHeight; j += bitHeight / 20)
			{
				float startWidth = -bitWidth + (rowCount++ % 2) * waterWidth;
				for (float i = startWidth; i < bitWidth; i += waterWidth * 2)
				{
					canvas.drawText(water, i, j, pt);
				}
			}
		}

		canvas.restore();//恢复原状
		return newBmp;
	}

	public static boolean saveBitmap(String path, boolean replace, Bitmap mBitmap)
	{
		File f = new File(path);
		boolean result = false;
		// With replace true an existing file is deleted first; with false the method returns false
		// without writing. Any exception while writing also yields false.
		if (f.exists())
		{
			if (replace)
			{
				f.delete();
			}
			else
			{
				return result;
			}
		}
		try
		{
			BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(f));
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
			result = true;
		}
		catch (Exception e)
		{
		}
		return result;
	}
}
