/*
 * Builds the POST parameters for the room guardian list request. userid, friendid and the
 * inherited channelID, version and platform go into JSON with a key. The string
 * HttpPostContentUtil produces for code "77" is stored under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRoomGuardianListRq extends BaseRequest {

	/**
	 * 用户ID
	 */
	public String userid;

	/**
	 * 房间主持人
	 */
	public String friendid;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);

			jsonobject.put("channelID", channelID);
			jsonobject.put("version", version);
			jsonobject.put("platform", platform);

			// Here friendid feeds the key along with userid, version, channelID and platform. The
			// order of puts in the JSON does not affect the key.
			jsonobject.put("key",VideoJNIUtil.requestGetRoomGuardianList( userid, friendid,
					version, channelID, platform));

			String params = "";
			// 直接发送结构体
			params = HttpPostContentUtil.getInstance().sendJSONData(
					"77", jsonobject);
			map.put("method", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
