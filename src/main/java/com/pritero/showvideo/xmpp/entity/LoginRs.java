package com.pritero.showvideo.xmpp.entity;

/**
 * 聊天服务器登录结果
 */
public class LoginRs {

	public String result;// login_ok / login_fail
}
