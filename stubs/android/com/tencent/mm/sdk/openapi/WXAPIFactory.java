/*
 * Stand-in for the old WeChat SDK class com.tencent.mm.sdk.openapi.WXAPIFactory (not on Maven
 * Central). It is a stand-in: WeChat is treated as not installed, so sendReq hands nothing over,
 * returns false and no answer (payment or sign-in) ever comes back; nothing is paid or signed in.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new StandInWXAPI(appId);
	}

	private static class StandInWXAPI implements IWXAPI {

		private String mAppId;

		StandInWXAPI(String appId) {
			this.mAppId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.mAppId = appId;
			return true;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}
	}
}
