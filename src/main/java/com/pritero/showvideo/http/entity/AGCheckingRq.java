package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 审核申请加入公会的成员
 */
public class AGCheckingRq extends BaseRequest {
	public String userid;
	public String groupid;
	public String friendid;
	/**
	 * 审核结果
	 */
	public String type;
	public String mypositon;
	public String prow;

	/**
	 * Builds the form for request code "68": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("type", type);
			jsonobject.put("mypositon", mypositon);
			jsonobject.put("prow", prow);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "160"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("68", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
