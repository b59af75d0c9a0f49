/*
 * Delivers the outcome of the chat room entry check, with the parsed entry entity.
 */
package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;

/**
 * 是否可以进入聊天室的结果
 */
public interface UyiIsEnterChatroomCallBack {

	public void isEnterCallback(boolean isSuccess, String successDes, IsEnterChatroomEntity entity);

}
