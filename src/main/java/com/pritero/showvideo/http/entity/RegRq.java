/*
 * Builds the registration form. getMap puts the phone number, SMS code, user name, password,
 * device identifiers, phone brand and room id into one JSON object, along with the inherited
 * version, channelID and platform. It adds a key, then wraps the object under "method" with
 * request code "46".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册
 */
public class RegRq extends BaseRequest {
	public String phonenumber;
	public String smscode;
	public String username;
	public String password;
	public String deviceid;
	public String imei;
	public String imsi;
	public String pbrand;
	public String roomid;

	/**
	 * Builds the form for request code "46": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// JSONObject.put with a null value removes the name, so any field left unset is
			// omitted from the JSON rather than sent as null.
			jsonobject.put("phonenumber", phonenumber);
			jsonobject.put("smscode", smscode);
			jsonobject.put("username", username);
			jsonobject.put("password", password);
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("imei", imei);
			jsonobject.put("imsi", imsi);
			jsonobject.put("pbrand", pbrand);
			jsonobject.put("roomid", roomid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// Because no user id exists yet, the key is made from the literal "-1" instead,
			// together with version, channelID, platform and "192". None of the registration
			// fields enter the key.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod("-1", version, channelID, platform, "192"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("46", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
