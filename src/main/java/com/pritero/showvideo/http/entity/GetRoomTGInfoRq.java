/*
 * Builds the POST parameters for the room promotion info request. userid, roomid and the inherited
 * version, channelID and platform go into JSON with a key. HttpPostContentUtil's result for code
 * "25" is stored under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取推广信息
 * 
 */
public class GetRoomTGInfoRq extends BaseRequest {

	/**
	 * 用户ID
	 */
	public String userid;

	/**
	 * 房间号
	 */
	public String roomid;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("roomid", roomid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// roomid is sent in the body but not passed into the key, which uses userid, version,
			// channelID and platform.
			jsonobject.put("key",VideoJNIUtil.requestGetRoomTGInfo( userid,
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
