/*
 * Builds the form for applying to join a guild. The applicant's id, the group, the requested prow,
 * the reason text and the inherited values go into JSON with a key, and HttpPostContentUtil's
 * output for code "69" is stored under "method". All fields are read when getMap runs.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请加入公会
 */
public class ApplyAddAGRq extends BaseRequest {
	public String userid;
	public String groupid;
	/**
	 * 申请的职位
	 */
	public String prow;
	/**
	 * 申请理由
	 */
	public String des;

	/**
	 * Builds the form for request code "69": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("prow", prow);
			// des is sent unchanged, and a null des leaves the key out of the payload.
			jsonobject.put("des", des);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is built only from userid, version, channelID, platform and "161"; prow and
			// des do not feed it.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "161"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("69", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The cast cannot fail, since the map was built as a HashMap.
		return (HashMap<String, String>) map;
	}
}
