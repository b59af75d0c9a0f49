package com.pritero.showvideo.http.util;

/**
 * 字符串工具（xmpp.util.KOStringUtil 继承本类）
 */
public class KOStringUtil {

	private static KOStringUtil mInstance;

	protected KOStringUtil() {
	}

	public static synchronized KOStringUtil getInstance() {
		if (mInstance == null) {
			mInstance = new KOStringUtil();
		}
		return mInstance;
	}

	/**
	 * 是否为空：null、空白或 "null"
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/**
	 * 截取 from 第一次出现之后到其后第一个 to 之前的部分，例如 ("/c_120x80.png", "_", ".") 得到 "120x80"。
	 * 没有 from 时从头开始，没有 to 时截到末尾。
	 * 
	 * @param src
	 * @param from
	 * @param to
	 * @return src 为 null 时返回 null
	 */
	public String getSubString(String src, String from, String to) {
		if (src == null) {
			return null;
		}
		int start = 0;
		int fromIndex = from == null ? -1 : src.indexOf(from);
		if (fromIndex >= 0) {
			start = fromIndex + from.length();
		}
		int end = to == null ? -1 : src.indexOf(to, start);
		if (end < 0) {
			end = src.length();
		}
		return src.substring(start, end);
	}
}
