/*
 * Delivers the outcome of the game room entry check, with the parsed entry entity.
 */
package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.EnterGameChatroomEntity;

/**
 * 是否可以进入游戏房间的结果
 */
public interface UyiIsEnterGameroomCallBack {

	public void isEnterCallback(boolean isSuccess, String successDes, EnterGameChatroomEntity entity);

}
