/*
 * Maps an experience level string to one of ten balloon drawables, clamping the parsed level into
 * the table's index range.
 */
package com.pritero.showvideo.balloon;

import android.text.TextUtils;

import com.pritero.showvideo.activity.R;

/**
 * 人气气球：按经验等级取气球图片
 */
public class UyiBalloonLogic {

	/** 各经验等级的气球图片，下标为等级（9 级及以上用最后一张） **/
	public static final int[] POPULARBALLOON = { R.drawable.balloon01, R.drawable.balloon02, R.drawable.balloon03, R.drawable.balloon04, R.drawable.balloon05, R.drawable.balloon06, R.drawable.balloon07, R.drawable.balloon08, R.drawable.balloon09, R.drawable.balloon10 };

	/**
	 * 经验等级对应的气球图片
	 * 
	 * @param experiencelevel 经验等级（数字字符串，空或非数字按 0 级）
	 */
	public static int getPBalloonSourceId(String experiencelevel) {
		int level = 0;
		if (!TextUtils.isEmpty(experiencelevel)) {
			try {
				// Surrounding spaces are trimmed first, so " 3 " parses as 3 and returns the
				// fourth image.
				level = Integer.parseInt(experiencelevel.trim());
			} catch (NumberFormatException e) {
				level = 0;
			}
		}
		// Negative numbers such as "-2" parse fine and are raised to 0 here, giving the first
		// balloon.
		if (level < 0) {
			level = 0;
		}
		// A level of "12" is lowered to 9 here, the last index.
		if (level >= POPULARBALLOON.length) {
			level = POPULARBALLOON.length - 1;
		}
		return POPULARBALLOON[level];
	}
}
