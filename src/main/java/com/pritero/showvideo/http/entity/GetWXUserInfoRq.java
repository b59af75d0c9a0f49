package com.pritero.showvideo.http.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录：获取微信用户信息
 * 
 * Sent with GET straight to the WeChat server, so the map holds the plain query parameters and
 * no "method" entry.
 */
public class GetWXUserInfoRq extends BaseRequest {
	public String access_token;
	public String openid;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("access_token", access_token);
		map.put("openid", openid);
		return (HashMap<String, String>) map;
	}
}
