/*
 * Stand-in for the UnionPay plug-in class com.unionpay.UPPayAssistEx (not on Maven Central).
 * It is a stand-in: no payment is made. startPay opens com.unionpay.uppay.PayActivity, which at
 * once returns to the caller's onActivityResult the extra "pay_result" = "cancel", unless a test
 * has set another answer through setStandInResult.
 */
package com.unionpay;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.unionpay.uppay.PayActivity;

public class UPPayAssistEx {

	/** 已启动支付插件 */
	public static final int PLUGIN_VALID = 0;
	/** 支付插件不可用 */
	public static final int PLUGIN_NOT_FOUND = -1;

	/** startActivityForResult 使用的请求码 */
	public static final int REQUEST_CODE = 10;

	private static volatile String sResult = "cancel";

	private UPPayAssistEx() {
	}

	/**
	 * 启动银联支付。结果由 onActivityResult 的 extra "pay_result"（success/fail/cancel）返回。
	 *
	 * @param tn 交易流水号
	 * @param mode "00" 正式环境，"01" 测试环境
	 */
	public static int startPay(Activity activity, String spId, String sysProvider, String tn, String mode) {
		if (activity == null) {
			return PLUGIN_NOT_FOUND;
		}
		Intent intent = new Intent(activity, PayActivity.class);
		intent.putExtra(PayActivity.EXTRA_TN, tn);
		intent.putExtra(PayActivity.EXTRA_MODE, mode);
		intent.putExtra(PayActivity.EXTRA_ANSWER, sResult);
		try {
			activity.startActivityForResult(intent, REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			return PLUGIN_NOT_FOUND;
		}
		return PLUGIN_VALID;
	}

	/** Only for tests: the "pay_result" answer ("success"/"fail"/"cancel"); null restores "cancel". */
	public static void setStandInResult(String result) {
		sResult = result == null ? "cancel" : result;
	}
}
