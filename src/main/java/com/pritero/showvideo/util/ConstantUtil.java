/*
 * Holds shared constants: the gift image name prefix, the guardian request code, markers used in
 * chat text and presence, and three web page addresses built by appending a path to
 * VideoJNIUtil.httpAddress when the class is initialised.
 */
package com.pritero.showvideo.util;

import com.pritero.showvideo.function.logic.VideoJNIUtil;

/**
 * 常量（xmpp.util.ConstantUtil 继承本类，两处读到的是同一组常量）
 */
public class ConstantUtil {

	/**
	 * 礼物图片在 drawable 中的名称前缀（礼物图片文件名为数字时用，如 101.png 对应 gift_101）
	 */
	public static final String KEY_GIFTIMAGE_PREFIX = "gift_";

	/**
	 * 开通守护页面的请求码／结果码
	 */
	public static final int KEY_GUARDIAN_REQUESTCODE = 1101;

	/**
	 * 聊天内容中“我的座驾”链接：用户id + 本后缀
	 */
	public static final String KEY_MYCAR = "@mycar";

	/**
	 * 本地生成的消息：XMPP 消息属性名，值也是本常量
	 */
	public static final String LOCALMESSAGE = "localmessage";

	/**
	 * 被服务器踢下线时 Presence 中包含的标记
	 */
	public static final String KEY_KICKOUT_SERVER = "kickout_server";

	/**
	 * 家族说明页
	 */
	public static final String PAGE_LAND_ARMY = VideoJNIUtil.httpAddress + "page/landarmy.html";

	/**
	 * 用户协议页
	 */
	public static final String PAGE_USERPROTOCOL = VideoJNIUtil.httpAddress + "page/userprotocol.html";

	/**
	 * 等级说明页
	 */
	public static final String PAGE_USERRANKING = VideoJNIUtil.httpAddress + "page/userranking.html";

	/**
	 * Protected, so a subclass can extend this class while code outside the package and its
	 * subclasses cannot create one.
	 */
	protected ConstantUtil() {
	}
}
