/*
 * Builds the form for the room-entry check: user, room, type, role, riches level and stealth flag
 * go into a JSON object with the inherited version, channel and platform, and the output of
 * sendJSONData becomes the "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入房间检查（踢出/禁言/房间信息）
 */
public class IsEnterChatroomRq extends BaseRequest {
	public String userid;
	public String roomid;
	public String type;
	public String role;
	public String richeslevel;
	public String isonstealth;

	/**
	 * Builds the form for request code "34": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// JSONObject.put removes the key when the value is null, so a field left unset is
			// absent from the JSON rather than sent as null.
			jsonobject.put("userid", userid);
			jsonobject.put("roomid", roomid);
			jsonobject.put("type", type);
			jsonobject.put("role", role);
			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("isonstealth", isonstealth);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key depends only on userid, version, channelID, platform and a fixed string, not
			// on roomid or the other room fields.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "182"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("34", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
