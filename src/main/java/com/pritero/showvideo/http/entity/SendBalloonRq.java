/*
 * Builds the form that sends popularity (balloons) to a user. getMap puts the sender and receiver
 * ids, the count, the time, the x and y values, the experience level, the device id and the phone
 * brand into JSON, along with the inherited version, channelID and platform. It adds a key, then
 * wraps the object under "method" with request code "86".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送人气（气球）
 */
public class SendBalloonRq extends BaseRequest {
	public String userid;
	public String reciveid;
	public String count;
	public String time;
	public String x;
	public String y;
	public String experiencelevel;
	public String deviceid;
	public String pbrand;

	/**
	 * Builds the form for request code "86": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// Every value here is a string; a null field is dropped from the JSON by
			// JSONObject.put, not sent as null.
			jsonobject.put("userid", userid);
			jsonobject.put("reciveid", reciveid);
			jsonobject.put("count", count);
			jsonobject.put("time", time);
			jsonobject.put("x", x);
			jsonobject.put("y", y);
			jsonobject.put("experiencelevel", experiencelevel);
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("pbrand", pbrand);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key uses userid, version, channelID, platform and "184"; none of the
			// balloon-specific values enter it.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "184"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("86", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
