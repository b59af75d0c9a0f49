/*
 * Stand-in for the old WeChat SDK class com.tencent.mm.sdk.modelpay.PayReq (not on Maven
 * Central). It is a stand-in: it only carries the fields the app fills in.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;
}
