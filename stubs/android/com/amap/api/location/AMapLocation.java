/*
 * Stand-in for the AMap location SDK's AMapLocation (the SDK is not on Maven Central).
 * Own code: a fix (error code 0) or a failure with an error code and text.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

	public static final int LOCATION_SUCCESS = 0;
	/** 无法取得位置：未设置位置 */
	public static final int ERROR_CODE_FAILURE_LOCATION = 12;

	private int mErrorCode = LOCATION_SUCCESS;
	private String mErrorInfo = "success";

	public AMapLocation(String provider) {
		super(provider);
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public void setErrorCode(int errorCode) {
		mErrorCode = errorCode;
	}

	public String getErrorInfo() {
		return mErrorInfo;
	}

	public void setErrorInfo(String errorInfo) {
		mErrorInfo = errorInfo;
	}
}
