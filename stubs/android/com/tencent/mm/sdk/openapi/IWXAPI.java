/*
 * Stand-in for the old WeChat SDK interface com.tencent.mm.sdk.openapi.IWXAPI (not on Maven
 * Central). It is a stand-in: see WXAPIFactory for the behaviour.
 */
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {

	boolean registerApp(String appId);

	/** 发送请求到微信；返回是否已交给微信 */
	boolean sendReq(BaseReq req);
}
