/*
 * Callback through which tapped names and links in chat text are reported; the implementer returns
 * a boolean result.
 */
package com.pritero.showvideo.callback;

/**
 * 聊天内容中可点击的昵称/链接被点击时的回调。
 * urlName 以"@userid"分隔，第 0 段是消息类型；islocalmsg 为消息标记：默认"1"，99 开头的消息为"2"。
 * 实现者实现其中一种形式即可，另一种形式转交给它（两种都不实现会互相调用）。
 */
public interface CollectURLNameCallBack {

	public default boolean clickableSpan(String urlName) {
		// Passes "1", the default flag, when the caller has no message flag.
		return clickableSpan(urlName, "1");
	}

	public default boolean clickableSpan(String urlName, String islocalmsg) {
		return clickableSpan(urlName);
	}

}
