/*
 * Stand-in for the SwiftPass SDK class com.switfpass.pay.activity.PayPlugin (not on Maven
 * Central). It is a stand-in: no payment is made. unifiedAppPay opens PayPluginActivity, which at
 * once returns to the caller's onActivityResult the extra "pay_result" = "cancel", unless a test
 * has set another answer through setStandInResult.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.switfpass.pay.bean.RequestMsg;

public class PayPlugin {

	/** startActivityForResult 使用的请求码 */
	public static final int REQUEST_CODE = 20;

	private static volatile String sResult = "cancel";

	private PayPlugin() {
	}

	/**
	 * 统一 APP 支付。结果由 onActivityResult 的 extra "pay_result"（success/fail/cancel）返回。
	 */
	public static void unifiedAppPay(Activity activity, RequestMsg msg) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, PayPluginActivity.class);
		if (msg != null) {
			intent.putExtra(PayPluginActivity.EXTRA_TOKEN_ID, msg.getTokenId());
			intent.putExtra(PayPluginActivity.EXTRA_TRADE_TYPE, msg.getTradeType());
		}
		intent.putExtra(PayPluginActivity.EXTRA_ANSWER, sResult);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			// 支付插件不可用：不支付
		}
	}

	/** Only for tests: the "pay_result" answer ("success"/"fail"/"cancel"); null restores "cancel". */
	public static void setStandInResult(String result) {
		sResult = result == null ? "cancel" : result;
	}
}
