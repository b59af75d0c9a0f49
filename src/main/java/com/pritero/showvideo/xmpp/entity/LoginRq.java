/*
 * Holds the user id and password for a chat server login as two public fields on a BaseRequest
 * subclass.
 */
package com.pritero.showvideo.xmpp.entity;

/**
 * 聊天服务器登录请求
 */
public class LoginRq extends BaseRequest {

	public String userId;// 用户id
	public String userPwd;// 密码
}
