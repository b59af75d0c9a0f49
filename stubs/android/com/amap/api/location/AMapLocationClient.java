/*
 * Stand-in for the AMap location SDK's AMapLocationClient (the SDK is not on Maven Central).
 * Own code. It takes its position from a setting instead of a positioning service: the system
 * properties "showvideo.latitude" and "showvideo.longitude" (Java system properties, or on a
 * device the Android properties of the same names). With both set to numbers, startLocation()
 * reports that fix on the main thread and again every option interval until stopLocation();
 * otherwise it reports a failure (error code 12) once per start.
 */
package com.amap.api.location;

import java.lang.reflect.Method;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

	public static final String KEY_LATITUDE = "showvideo.latitude";
	public static final String KEY_LONGITUDE = "showvideo.longitude";

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private AMapLocationListener mListener;
	private AMapLocationClientOption mOption = new AMapLocationClientOption();
	private boolean mStarted = false;

	private final Runnable mLocateRunnable = new Runnable() {
		@Override
		public void run() {
			if (!mStarted) {
				return;
			}
			AMapLocation location = readLocation();
			boolean success = location.getErrorCode() == AMapLocation.LOCATION_SUCCESS;
			if (!success || mOption.isOnceLocation()) {
				mStarted = false;
			} else {
				mHandler.postDelayed(this, Math.max(1000, mOption.getInterval()));
			}
			if (mListener != null) {
				mListener.onLocationChanged(location);
			}
		}
	};

	public AMapLocationClient(Context context) {
		// 位置取自设置，不需要 context
	}

	public void setLocationListener(AMapLocationListener listener) {
		mListener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		if (option != null) {
			mOption = option;
		}
	}

	public void startLocation() {
		if (mStarted) {
			return;
		}
		mStarted = true;
		mHandler.post(mLocateRunnable);
	}

	public void stopLocation() {
		mStarted = false;
		mHandler.removeCallbacks(mLocateRunnable);
	}

	public boolean isStarted() {
		return mStarted;
	}

	public void onDestroy() {
		stopLocation();
		mListener = null;
	}

	private AMapLocation readLocation() {
		AMapLocation location = new AMapLocation("setting");
		String lat = readProperty(KEY_LATITUDE);
		String lng = readProperty(KEY_LONGITUDE);
		try {
			double latitude = Double.parseDouble(lat.trim());
			double longitude = Double.parseDouble(lng.trim());
			if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
				throw new NumberFormatException("out of range");
			}
			location.setLatitude(latitude);
			location.setLongitude(longitude);
			location.setTime(System.currentTimeMillis());
			location.setErrorCode(AMapLocation.LOCATION_SUCCESS);
			location.setErrorInfo("success");
		} catch (RuntimeException e) {
			location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
			location.setErrorInfo("no position set (" + KEY_LATITUDE + ", " + KEY_LONGITUDE + ")");
		}
		return location;
	}

	private static String readProperty(String key) {
		String value = System.getProperty(key);
		if (value != null && value.length() > 0) {
			return value;
		}
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class);
			value = (String) get.invoke(null, key);
		} catch (Throwable e) {
			value = null;
		}
		return value;
	}
}
