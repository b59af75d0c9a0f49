/*
 * Builds the device-check login form. Credentials, device identifiers and the inherited client
 * fields go into one JSON object with a computed key, which HttpPostContentUtil wraps under
 * "method". Every field must be set before getMap is called.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证登录（设备校验）
 */
public class ValidateLoginRq extends BaseRequest {
	public String userid;
	public String password;
	public String deviceid;
	/**
	 * 登录方式
	 */
	public String etype;
	public String imei;
	public String imsi;
	public String pbrand;

	/**
	 * Builds the form for request code "37": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			// password goes into the JSON exactly as given, so the server receives whatever form
			// the caller supplies.
			jsonobject.put("password", password);
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("etype", etype);
			jsonobject.put("imei", imei);
			jsonobject.put("imsi", imsi);
			jsonobject.put("pbrand", pbrand);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// Only userid and the client fields, with the fixed code "190", feed the key;
			// password, deviceid, etype, imei, imsi and pbrand do not.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "190"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
