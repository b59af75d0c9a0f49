/*
 * Stand-in for the old WeChat SDK class com.tencent.mm.sdk.modelbase.BaseReq (not on Maven
 * Central). It is a stand-in: the base of the requests handed to IWXAPI.sendReq.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

	/** 请求的唯一标识 */
	public String transaction;
}
