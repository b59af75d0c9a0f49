package com.pritero.showvideo.http.entity;

/**
 * 所有请求的基类
 * 
 * Carries the three values every request sends next to its own fields. Callers set version and
 * channelID; platform keeps its default unless a caller sets it. HttpMessage takes any subclass
 * and casts it to the request class of its case.
 */
public class BaseRequest {

	/**
	 * 客户端版本号
	 */
	public String version;

	/**
	 * 渠道号
	 */
	public String channelID;

	/**
	 * 平台 1:android
	 */
	public String platform = "1";
}
