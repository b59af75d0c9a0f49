/*
 * Receives a combo gift event, carried as one entity, from the chat room.
 */
package com.pritero.showvideo.callback;

import com.pritero.showvideo.entity.ChatroomCaromEntity;

/**
 * 连击礼物回调
 */
public interface ChatroomCaromCallBack {

	public void caromCallBack(ChatroomCaromEntity entity);

}
