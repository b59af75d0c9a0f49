/*
 * Builds the form for opening or renewing a guardian: user, friend, guardian id, guardian type,
 * duration and several option flags go into JSON with the inherited version, channel and platform,
 * and sendJSONData's result is stored under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 开通/续费守护
 */
public class OpenGuardianRq extends BaseRequest {
	public String userid;
	public String friendid;
	public String guardianid;
	/**
	 * 守护类型
	 */
	public String type;
	/**
	 * 开通时长（价格项的type）
	 */
	public String time;
	/**
	 * iskeeppay, isdelete, gconstellatory and p are passed through as given; nothing here checks
	 * their values.
	 */
	public String iskeeppay;
	public String isdelete;
	public String gconstellatory;
	public String p;

	/**
	 * Builds the form for request code "78": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("guardianid", guardianid);
			jsonobject.put("type", type);
			jsonobject.put("time", time);
			jsonobject.put("iskeeppay", iskeeppay);
			jsonobject.put("isdelete", isdelete);
			jsonobject.put("gconstellatory", gconstellatory);
			jsonobject.put("p", p);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// Only userid, version, channelID and platform feed the key, so changing friendid,
			// type or time leaves it unchanged.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "183"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("78", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
