/*
 * Makes the parent foreground-page check reachable from the chat module's package; it adds no
 * members and cannot be constructed from outside.
 */
package com.pritero.showvideo.xmpp.util;

/**
 * 前台页面判断：与 com.pritero.showvideo.util.ShowCurrentUtil 相同（继承，getInstance 返回同一个实例）
 */
public class ShowCurrentUtil extends com.pritero.showvideo.util.ShowCurrentUtil {

	private ShowCurrentUtil() {
	}
}
