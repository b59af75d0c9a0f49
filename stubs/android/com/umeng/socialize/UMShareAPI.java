/*
 * Stand-in for the UMeng social SDK's UMShareAPI (not on the package registries). It grants
 * nothing: no platform is installed, results from other activities are ignored and removing an
 * authorization reports cancelled. A test may choose what ShareAction reports through
 * setShareOutcome.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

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
}
