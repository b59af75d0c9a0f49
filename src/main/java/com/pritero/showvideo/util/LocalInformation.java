/*
 * Supplies the channel id from the application's manifest meta-data, a device id, and the external
 * directory for downloaded resources. getChannelId reads the meta-data once and caches the result
 * in a static field, falling back to "0" when the value is missing, empty or the lookup throws.
 * getUdid prefers ANDROID_ID and otherwise reuses, or creates and stores, a random id kept in
 * SharePreferenceSave under a private key.
 */
package com.pritero.showvideo.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 本地信息：渠道号、设备标识、资源目录
 */
public class LocalInformation {

	/**
	 * 渠道号在 AndroidManifest.xml 的 application 下以 meta-data 配置
	 */
	public static final String KEY_CHANNEL_META = "UMENG_CHANNEL";

	/**
	 * 没有配置渠道号时使用
	 */
	public static final String DEFAULT_CHANNEL_ID = "0";

	/**
	 * 下载的礼物动画等资源的保存目录（以 "/" 结尾），在本应用的外部存储目录下
	 */
	public static String KEY_RESOURCE_PATH = Environment.getExternalStorageDirectory().getPath()
			+ "/Android/data/com.pritero.showvideo.activity/files/resource/";

	private static final String KEY_UDID = "local_udid";

	/**
	 * Null until the first getChannelId call; after that it is never changed for the life of the
	 * process.
	 */
	private static String mChannelId;

	/**
	 * 渠道号
	 * 
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context) {
		if (mChannelId == null) {
			String channelId = null;
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle metaData = info.metaData;
				if (metaData != null && metaData.get(KEY_CHANNEL_META) != null) {
					// String.valueOf is used because a numeric meta-data value such as 1001 may be
					// stored in the Bundle as a number, not a String.
					channelId = String.valueOf(metaData.get(KEY_CHANNEL_META));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			mChannelId = TextUtils.isEmpty(channelId) ? DEFAULT_CHANNEL_ID : channelId;
		}
		return mChannelId;
	}

	/**
	 * 设备唯一标识：ANDROID_ID，取不到时生成一个并保存
	 * 
	 * @param context
	 * @return
	 */
	public static String getUdid(Context context) {
		String udid = null;
		try {
			udid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (TextUtils.isEmpty(udid)) {
			SharePreferenceSave save = SharePreferenceSave.getInstance(context);
			udid = save.getParameterSharePreference(KEY_UDID);
			if (TextUtils.isEmpty(udid)) {
				// A random UUID without its dashes gives 32 hex characters; saving it makes later
				// calls return the same id.
				udid = UUID.randomUUID().toString().replace("-", "");
				save.saveOnlyParameters(KEY_UDID, udid);
			}
		}
		return udid;
	}
}
