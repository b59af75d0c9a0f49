/*
 * Stand-in for the QQ SDK's com.tencent.tauth.Tencent (QQ sign-in; the SDK is not on Maven
 * Central). Own code. No QQ client is reached: login answers "cancelled" unless a test sets an
 * answer first with setLoginAnswer.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;

public class Tencent {

	/** Request code the real SDK uses for its sign-in activity. */
	public static final int REQUEST_LOGIN = 11101;

	/** Answer handed to the next login, or null for "cancelled". */
	private static JSONObject sLoginAnswer;

	private final String mAppId;
	private String mOpenId;
	private String mAccessToken;

	private Tencent(String appId) {
		mAppId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Sets what the next login answers: a JSON object such as {"openid":..,"access_token":..}, or
	 * null for "cancelled" (the default).
	 */
	public static void setLoginAnswer(JSONObject answer) {
		sLoginAnswer = answer;
	}

	public String getAppId() {
		return mAppId;
	}

	public int login(Activity activity, String scope, IUiListener listener) {
		JSONObject answer = sLoginAnswer;
		sLoginAnswer = null;
		if (listener == null) {
			return -1;
		}
		if (answer == null) {
			listener.onCancel();
		} else {
			mOpenId = answer.optString("openid", null);
			mAccessToken = answer.optString("access_token", null);
			listener.onComplete(answer);
		}
		return 0;
	}

	/** Nothing is pending in the stand-in: the answer was already given by login. */
	public boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public boolean isSessionValid() {
		return mOpenId != null && mAccessToken != null;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public String getAccessToken() {
		return mAccessToken;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public void setAccessToken(String token, String expiresIn) {
		mAccessToken = token;
	}

	public void logout(Context context) {
		mOpenId = null;
		mAccessToken = null;
	}
}
