/*
 * Reads device facts through a Context: IMEI and IMSI from TelephonyManager, brand, model and OS
 * version from Build, and screen size and status bar height from resources. getInstance makes a
 * new object each time, so the size values follow the Context passed in, such as its current
 * orientation. IMEI and IMSI return an empty string instead of null when the service or the value
 * is missing or the call throws.
 */
package com.pritero.showvideo.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 手机信息：IMEI、IMSI、机型、屏幕尺寸
 */
public class PhoneInformationUtil {

	private Context mContext;

	private PhoneInformationUtil(Context context) {
		this.mContext = context;
	}

	/**
	 * 每次按传入的页面取信息（屏幕尺寸随页面的横竖屏变化）
	 * 
	 * @param context
	 * @return
	 */
	public static PhoneInformationUtil getInstance(Context context) {
		return new PhoneInformationUtil(context);
	}

	private TelephonyManager getTelephonyManager() {
		return (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * IMEI，无权限或取不到时为 ""
	 */
	@SuppressWarnings("deprecation")
	public String getIMEI() {
		String imei = null;
		try {
			TelephonyManager tm = getTelephonyManager();
			if (tm != null) {
				imei = tm.getDeviceId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imei == null ? "" : imei;
	}

	/**
	 * IMSI，无权限或取不到时为 ""
	 */
	public String getIMSI() {
		String imsi = null;
		try {
			TelephonyManager tm = getTelephonyManager();
			if (tm != null) {
				imsi = tm.getSubscriberId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return imsi == null ? "" : imsi;
	}

	/**
	 * 手机品牌、型号和系统版本
	 */
	public String getPhoneBaseInfo() {
		return Build.BRAND + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public int getScreenW() {
		return mContext.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public int getScreenH() {
		return mContext.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * 状态栏高度（像素）
	 */
	public int getStatusBarHeight() {
		// getIdentifier returns 0 when the system has no such dimension, so the code falls back to
		// 25 dp, e.g. 25 × 2.0 + 0.5 = 50 px at density 2.0.
		int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			return mContext.getResources().getDimensionPixelSize(resourceId);
		}
		return DipUtils.dip2px(mContext, 25);
	}
}
