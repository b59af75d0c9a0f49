package com.pritero.showvideo.http.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录：用code换取access_token
 * 
 * Sent with GET straight to the WeChat server, so the map holds the plain query parameters and
 * no "method" entry.
 */
public class GetWXAccessTokenRq extends BaseRequest {
	public String appid;
	public String secret;
	/**
	 * 授权后得到的code
	 */
	public String code;
	public String grant_type = "authorization_code";

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("appid", appid);
		map.put("secret", secret);
		map.put("code", code);
		map.put("grant_type", grant_type);
		return (HashMap<String, String>) map;
	}
}
