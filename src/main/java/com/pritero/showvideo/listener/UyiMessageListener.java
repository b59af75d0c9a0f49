package com.pritero.showvideo.listener;

/**
 * 全站广播消息（发往 all@broadcast 的消息）的监听
 */
public interface UyiMessageListener {

	/**
	 * @param body
	 *            消息内容
	 */
	void messageCallback(String body);
}
