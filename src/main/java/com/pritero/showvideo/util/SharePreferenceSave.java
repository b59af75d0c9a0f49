/*
 * Wraps one private SharedPreferences file in which every value is written as a string with a
 * synchronous commit. Reads go through getAll, so a value of any stored type comes back as its
 * string form; getIntegerSharePreference trims and parses that string and gives 0 for a missing or
 * non-numeric value, e.g. " 42 " reads as 42 and "" as 0.
 */
package com.pritero.showvideo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地化保存（SharedPreferences）
 * 
 * 所有值都以字符串保存：saveOnlyIntegerParameters 保存的整数也能用 getParameterSharePreference
 * 读出（如 "displayWidth"），getIntegerSharePreference 把保存的值按整数读出。
 * xmpp.util.SharePreferenceSave 继承本类，读写同一个文件。
 */
public class SharePreferenceSave {

	public static final String PREFERENCE_NAME = "showvideo_preference";

	private static SharePreferenceSave mInstance;

	private SharedPreferences mPreferences;

	/**
	 * Uses the application context when available so the shared instance does not keep an activity
	 * alive.
	 */
	public SharePreferenceSave(Context context) {
		Context appContext = context.getApplicationContext();
		mPreferences = (appContext != null ? appContext : context).getSharedPreferences(PREFERENCE_NAME,
				Context.MODE_PRIVATE);
	}

	public static synchronized SharePreferenceSave getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SharePreferenceSave(context);
		}
		return mInstance;
	}

	/**
	 * 读取保存的值，没有时返回 ""
	 * 
	 * @param key
	 * @return
	 */
	public String getParameterSharePreference(String key) {
		Object value = mPreferences.getAll().get(key);
		return value == null ? "" : String.valueOf(value);
	}

	/**
	 * 保存一个字符串
	 * 
	 * @param key
	 * @param value
	 */
	public void saveOnlyParameters(String key, String value) {
		// commit writes to disk before returning, so a read right after sees the value, and the
		// calling thread waits meanwhile.
		mPreferences.edit().putString(key, value).commit();
	}

	/**
	 * 保存一个整数（以字符串保存）
	 * 
	 * @param key
	 * @param value
	 */
	public void saveOnlyIntegerParameters(String key, int value) {
		saveOnlyParameters(key, String.valueOf(value));
	}

	/**
	 * 按整数读取保存的值，没有或不是整数时返回 0
	 * 
	 * @param key
	 * @return
	 */
	public int getIntegerSharePreference(String key) {
		try {
			return Integer.parseInt(getParameterSharePreference(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * 是否保存过该值
	 * 
	 * @param key
	 * @return
	 */
	public boolean isExistKeyValue(String key) {
		return mPreferences.contains(key);
	}
}
