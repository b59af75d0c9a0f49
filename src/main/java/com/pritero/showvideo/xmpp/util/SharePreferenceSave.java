/*
 * Gives the chat module its own type for the parent preference store; the only added member is a
 * public constructor that hands the context straight to the parent.
 */
package com.pritero.showvideo.xmpp.util;

import android.content.Context;

/**
 * 本地化保存：与 com.pritero.showvideo.util.SharePreferenceSave 读写同一个文件
 * （继承，getInstance 返回同一个实例）
 */
public class SharePreferenceSave extends com.pritero.showvideo.util.SharePreferenceSave {

	public SharePreferenceSave(Context context) {
		super(context);
	}
}
