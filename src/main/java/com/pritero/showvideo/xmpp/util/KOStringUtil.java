/*
 * Makes the parent string utility reachable from the chat module's package; it adds no members and
 * cannot be constructed from outside.
 */
package com.pritero.showvideo.xmpp.util;

/**
 * 字符串工具：与 com.pritero.showvideo.http.util.KOStringUtil 相同（继承，getInstance 返回同一个实例）
 */
public class KOStringUtil extends com.pritero.showvideo.http.util.KOStringUtil {

	private KOStringUtil() {
	}
}
