/*
 * Single result hook for requests that need only a success flag, a payload string and a failure
 * reason.
 */
package com.pritero.showvideo.callback;

/**
 * 通用回调：isSuccess 是否成功，successDes 成功时的描述/数据，failReason 失败原因
 */
public interface UyiCommonCallBack {

	public void commonCallback(boolean isSuccess, String successDes, String failReason);

}
