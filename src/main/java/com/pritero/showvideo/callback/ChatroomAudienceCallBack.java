/*
 * Lets the audience info popup hand each chosen action (private chat, mute, profile, gift, kick)
 * back to its host, keyed by nickname or user id.
 */
package com.pritero.showvideo.callback;

/**
 * 聊天室用户信息弹窗中各操作的回调
 */
public interface ChatroomAudienceCallBack {

	public void audiencePrivateChat(String nickname);// 私聊

	public void banchatCallBack(String friendNickName);// 禁言

	public void checkUserInfo(String friendid);// 查看用户信息

	public void sendgift2themCallBack(String friendNickName);// 送礼

	public void tichuChatroomCallBack(String friendNickName);// 踢出房间

}
