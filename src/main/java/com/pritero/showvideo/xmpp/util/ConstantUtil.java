/*
 * Republishes the parent class's constants under the chat module's package; it adds no members and
 * cannot be constructed from outside.
 */
package com.pritero.showvideo.xmpp.util;

/**
 * 聊天模块使用的常量：与 com.pritero.showvideo.util.ConstantUtil 是同一组（继承）
 */
public class ConstantUtil extends com.pritero.showvideo.util.ConstantUtil {

	private ConstantUtil() {
	}
}
