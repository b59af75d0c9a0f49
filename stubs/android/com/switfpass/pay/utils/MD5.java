/*
 * Stand-in for the SwiftPass SDK class com.switfpass.pay.utils.MD5 (not on Maven Central).
 * It is a stand-in, but md5s does real work: the lower-case hex MD5 of the string's UTF-8 bytes.
 */
package com.switfpass.pay.utils;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private MD5() {
	}

	/** 32 位小写 MD5；null 按空串计算 */
	public static String md5s(String plainText) {
		String text = plainText == null ? "" : plainText;
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
			char[] out = new char[digest.length * 2];
			for (int i = 0; i < digest.length; i++) {
				out[i * 2] = HEX[(digest[i] >> 4) & 0x0f];
				out[i * 2 + 1] = HEX[digest[i] & 0x0f];
			}
			return new String(out);
		} catch (NoSuchAlgorithmException e) {
			return "";
		}
	}
}
