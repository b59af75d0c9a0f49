/*
 * Builds the POST parameters for the room contribution list request. getMap puts userid, type,
 * roomid and the inherited version, channelID and platform into JSON with a key. It stores the
 * string HttpPostContentUtil returns for code "25" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomDevoteListRq extends BaseRequest {

	/**
	 * 用户ID
	 */
	public String userid;

	/**
	 * 1:今日奉献，2:本周奉献，3:本月奉献
	 */
	public String type;

	/**
	 * callpickflag = 6,对方的ID；callpickflag = 5,直播房间ID
	 */
	public String roomid;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("type", type);
			jsonobject.put("roomid", roomid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is derived from userid, version, channelID and platform only; type and
			// roomid travel only in the JSON body.
			jsonobject.put("key",VideoJNIUtil.requestGetRoomDevoteList( userid,
					version, channelID, platform));

			String params = "";
			// 直接发送结构体
			params = HttpPostContentUtil.getInstance().sendJSONData(
					"25", jsonobject);
			map.put("method", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}

}
