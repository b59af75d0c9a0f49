/*
 * One static, mutable list shared across the app; callers fill and read it directly, since this
 * class has no methods.
 */
package com.pritero.showvideo.function.logic;

import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部在线房间的缓存（ChatroomUtil.getPlayChatroom 按 roomid 查找）
 */
public class UyiAORoomLogic {

	public static List<ChatroomRsEntity> mAllChatroomRsList = new ArrayList<ChatroomRsEntity>();

}
