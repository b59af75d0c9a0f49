/*
 * Builds the third-party login request: getMap copies the public fields, plus version, channelID
 * and platform inherited from BaseRequest, into a JSONObject. It adds a key that VideoJNIUtil
 * computes from openid, version, channelID and platform, then hands the object with code "62" to
 * HttpPostContentUtil. The string that comes back becomes the single "method" entry of the
 * returned map.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 第三方登陆 62
 * 
 */
public class ThirdPartyLoginRq extends BaseRequest {
	public String openid;
	public String type;
	public String username;
	public String headiconurl;
	public String sex;
	public String age;
	public String address;
	public String imsi;
	public String imei;
	public String pbrand;
	public String deviceid;
	public String roomid;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// A null field makes put drop that name, so unset fields are left out of the payload
			// rather than sent as null.
			jsonobject.put("openid", openid);
			jsonobject.put("type", type);
			jsonobject.put("username", username);
			jsonobject.put("headiconurl", headiconurl);
			jsonobject.put("sex", sex);
			jsonobject.put("age", age);
			jsonobject.put("address", address);
			jsonobject.put("imsi", imsi);
			jsonobject.put("imei", imei);
			jsonobject.put("pbrand", pbrand);
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("roomid", roomid);
			jsonobject.put("key", VideoJNIUtil.thirdPartyLoginRq(openid, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject));
		} catch (JSONException e) {
			// On a JSONException the trace is printed and the map comes back empty, with no
			// "method" entry.
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
