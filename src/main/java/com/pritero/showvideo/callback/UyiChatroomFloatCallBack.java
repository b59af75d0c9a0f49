/*
 * Lets the chat room's floating broadcast banner call back into its host screen. Only the two
 * abstract methods must be implemented.
 */
package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.ChatroomRsEntity;

/**
 * 聊天室飘屏广播回调
 */
public interface UyiChatroomFloatCallBack {

	public void chatroomBroadcastCallBack(ChatroomRsEntity entity, String message);// 点击广播进入房间（message 为红包数据等）

	public void chatroomMessage(String message);// 广播消息

	public default void newParse33Message(String message) {// 33 类消息，不处理的页面可不实现
	}

}
