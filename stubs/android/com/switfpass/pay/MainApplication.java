/*
 * Stand-in for the SwiftPass SDK class com.switfpass.pay.MainApplication (not on Maven Central).
 * It is a stand-in: it only holds the trade-type constant the app uses.
 */
package com.switfpass.pay;

public class MainApplication {

	/** 微信 APP 支付的交易类型 */
	public static String WX_APP_TYPE = "pay.weixin.app";

	private MainApplication() {
	}
}
