/*
 * Stand-in for the AMap location SDK's AMapLocationClientOption (the SDK is not on Maven Central).
 * Own code, only the members the app calls.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Battery_Saving, Device_Sensors, Hight_Accuracy
	}

	private AMapLocationMode mLocationMode = AMapLocationMode.Hight_Accuracy;
	private long mInterval = 2000;
	private boolean mOnceLocation = false;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		mLocationMode = mode;
		return this;
	}

	public AMapLocationMode getLocationMode() {
		return mLocationMode;
	}

	/** 连续定位的间隔（毫秒） */
	public AMapLocationClientOption setInterval(long interval) {
		mInterval = interval;
		return this;
	}

	public long getInterval() {
		return mInterval;
	}

	public AMapLocationClientOption setOnceLocation(boolean once) {
		mOnceLocation = once;
		return this;
	}

	public boolean isOnceLocation() {
		return mOnceLocation;
	}
}
