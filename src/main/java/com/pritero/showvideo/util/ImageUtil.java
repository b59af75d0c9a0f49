package com.pritero.showvideo.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片处理
 */
public class ImageUtil {

	/**
	 * 把图片缩放到指定宽高
	 * 
	 * @param bitmap
	 * @param width
	 *            新宽度
	 * @param height
	 *            新高度
	 * @return 缩放后的图片
	 */
	public static Bitmap big(Bitmap bitmap, int width, int height) {
		Matrix matrix = new Matrix();
		matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
