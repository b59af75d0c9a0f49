/*
 * Stand-in for the UMeng social SDK's UMShareAPI (not on the package registries). It grants
 * nothing: no platform is installed, results from other activities are ignored, and sign-in
 * (getPlatformInfo) and removing an authorization report cancelled. A test may choose what
 * ShareAction reports through setShareOutcome, and what the next sign-in answers through
 * setAuthAnswer.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
	public static final int OUTCOME_CANCEL = 0;
	public static final int OUTCOME_SUCCESS = 1;
	public static final int OUTCOME_ERROR = 2;

	private static volatile int shareOutcome = OUTCOME_CANCEL;
	private static UMShareAPI instance;

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/** For tests: what ShareAction.share() reports (OUTCOME_CANCEL by default). */
	public static void setShareOutcome(int outcome) {
		shareOutcome = outcome;
	}

	/** Answer handed to the next getPlatformInfo, or null for "cancelled". */
	private static Map<String, String> authAnswer;

	/** For tests: what the next getPlatformInfo answers (user data such as openid, name), or null for cancelled. */
	public static void setAuthAnswer(Map<String, String> answer) {
		authAnswer = answer;
	}

	static int getShareOutcome() {
		return shareOutcome;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void deleteOauth(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		if (listener == null) {
			return;
		}
		listener.onStart(platform);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onCancel(platform, 1);
			}
		});
	}

	public void getPlatformInfo(Activity activity, final SHARE_MEDIA platform, final UMAuthListener listener) {
		final Map<String, String> answer = authAnswer;
		authAnswer = null;
		if (listener == null) {
			return;
		}
		listener.onStart(platform);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (answer == null) {
					listener.onCancel(platform, 2);
				} else {
					listener.onComplete(platform, 2, answer);
				}
			}
		});
	}
}
