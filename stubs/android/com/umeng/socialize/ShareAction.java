/*
 * Stand-in for the UMeng social SDK's ShareAction (not on the package registries). It shares
 * nothing: share() reports onStart and then, on the main thread, the outcome set by
 * UMShareAPI.setShareOutcome (cancelled unless a test sets another).
 */
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
	private final Activity activity;
	private SHARE_MEDIA platform;
	private UMWeb web;
	private UMShareListener listener;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public ShareAction setPlatform(SHARE_MEDIA platform) {
		this.platform = platform;
		return this;
	}

	public ShareAction withMedia(UMWeb web) {
		this.web = web;
		return this;
	}

	public ShareAction setCallback(UMShareListener listener) {
		this.listener = listener;
		return this;
	}

	public void share() {
		final UMShareListener l = listener;
		final SHARE_MEDIA p = platform;
		if (l == null) {
			return;
		}
		l.onStart(p);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				switch (UMShareAPI.getShareOutcome()) {
				case UMShareAPI.OUTCOME_SUCCESS:
					l.onResult(p);
					break;
				case UMShareAPI.OUTCOME_ERROR:
					l.onError(p, new IllegalStateException("share is not available"));
					break;
				default:
					l.onCancel(p);
					break;
				}
			}
		});
	}
}
