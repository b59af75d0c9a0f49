/*
 * Builds the POST parameters for a user info request. userid, richeslevel, friendid, type and the
 * inherited version, channelID and platform go into JSON with a key. The string
 * HttpPostContentUtil returns for code "04" is stored under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 * 
 */
public class GetUserInfoRq extends BaseRequest {

	/**
	 * 用户ID
	 */
	public String userid;

	/**
	 * 好友的ID
	 */
	public String friendid;

	/**
	 * 用户类型 1:全部，2：本城市，3：男神，4：女神
	 */
	public String type;

	/**
	 * 月等级 用于筛选, 没有月等级以-1代替
	 */
	public String richeslevel;

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("friendid", friendid);
			jsonobject.put("type", type);

			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);

			// requestUYITVMethod derives the key from userid, version, channelID, platform and the
			// code "116". friendid, type and richeslevel are not part of it, so changing them
			// leaves the key unchanged.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "116"));

			String params = "";
			// 直接发送结构体
			params = HttpPostContentUtil.getInstance().sendJSONData(
					"04", jsonobject);
			map.put("method", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
