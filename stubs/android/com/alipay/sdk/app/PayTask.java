/*
 * Stand-in for the Alipay SDK class com.alipay.sdk.app.PayTask (the SDK is not on Maven Central).
 * It is a stand-in: no payment is made. pay() answers "cancelled by the user" (resultStatus 6001),
 * unless a test has set another answer through setStandInResult.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	/** 用户中途取消 */
	public static final String RESULT_CANCELLED = "resultStatus={6001};memo={用户中途取消};result={}";

	private static volatile String sResult = RESULT_CANCELLED;

	private final Activity mActivity;

	public PayTask(Activity activity) {
		this.mActivity = activity;
	}

	/**
	 * 支付（在工作线程中调用）。返回 "resultStatus={..};memo={..};result={..}" 形式的结果串。
	 */
	public String pay(String orderInfo) {
		return sResult;
	}

	/** Only for tests: the raw answer the next pay() calls return; null restores "cancelled". */
	public static void setStandInResult(String result) {
		sResult = result == null ? RESULT_CANCELLED : result;
	}
}
