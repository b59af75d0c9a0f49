/*
 * Builds the POST parameters for the room car list request. getMap puts userid, friendid and the
 * inherited version, channelID and platform into JSON with a key. It then stores the string
 * HttpPostContentUtil returns for code "64" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取麦上人员坐骑列表
 * 
 */
public class GetRoomCarListRq extends BaseRequest {

	/**
	 * 用户ID
	 */
	public String userid;

	/**
	 * 操作女用户ID
	 */
	public String friendid;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// friendid goes in the body but not in the key, which VideoJNIUtil computes from
			// userid, version, channelID and platform.
			jsonobject.put(
					"key",
					VideoJNIUtil.getRoomCarListRq(userid, version, channelID,
							platform));

			String params = "";
			// 直接发送结构体
			params = HttpPostContentUtil.getInstance().sendJSONData(
					"64", jsonobject);
			map.put("method", params);
		} catch (JSONException e) {
			// If a JSONException is thrown anywhere in the try block, map.put is skipped and the
			// map comes back empty, with no "method" entry.
			e.printStackTrace();
		}
		// The cast holds because map was created as a HashMap.
		return (HashMap<String, String>) map;
	}

}
