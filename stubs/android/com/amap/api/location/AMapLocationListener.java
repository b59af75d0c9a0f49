/*
 * Stand-in for the AMap location SDK's AMapLocationListener (the SDK is not on Maven Central).
 * Own code, only the members the app calls.
 */
package com.amap.api.location;

public interface AMapLocationListener {

	void onLocationChanged(AMapLocation amapLocation);
}
