package com.pritero.showvideo.pic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片
 * 
 * Takes the picture at the "image-path" extra, cuts the centred region of the asked aspect
 * (aspectX:aspectY, square by default), scales it down to at most MAX_SIZE pixels on the long
 * side and writes it back to the same file as JPEG. Answers RESULT_OK with "image-path" set to
 * that file, or RESULT_CANCELED when the picture cannot be read or written.
 */
public class CropImageActivity extends Activity {

	public static final String IMAGE_PATH = "image-path";
	public static final String SCALE = "scale";
	public static final String ASPECT_X = "aspectX";
	public static final String ASPECT_Y = "aspectY";

	private static final int MAX_SIZE = 480;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		String path = intent.getStringExtra(IMAGE_PATH);
		int aspectX = intent.getIntExtra(ASPECT_X, 1);
		int aspectY = intent.getIntExtra(ASPECT_Y, 1);
		boolean scale = intent.getBooleanExtra(SCALE, true);
		if (path != null && crop(path, aspectX, aspectY, scale)) {
			Intent data = new Intent();
			data.putExtra(IMAGE_PATH, path);
			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	private boolean crop(String path, int aspectX, int aspectY, boolean scale) {
		File file = new File(path);
		if (!file.exists() || aspectX <= 0 || aspectY <= 0) {
			return false;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
			return false;
		}
		// Decode at a power-of-two reduction that still leaves at least MAX_SIZE on the short side.
		BitmapFactory.Options options = new BitmapFactory.Options();
		int sample = 1;
		while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIZE) {
			sample *= 2;
		}
		options.inSampleSize = sample;
		Bitmap source = BitmapFactory.decodeFile(path, options);
		if (source == null) {
			return false;
		}
		int width = source.getWidth();
		int height = source.getHeight();
		int cropWidth = width;
		int cropHeight = width * aspectY / aspectX;
		if (cropHeight > height) {
			cropHeight = height;
			cropWidth = height * aspectX / aspectY;
		}
		Bitmap cropped = Bitmap.createBitmap(source, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
		if (scale && Math.max(cropWidth, cropHeight) > MAX_SIZE) {
			float ratio = (float) MAX_SIZE / Math.max(cropWidth, cropHeight);
			cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropWidth * ratio)), Math.max(1, Math.round(cropHeight * ratio)), true);
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (Exception e) {
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}
}
