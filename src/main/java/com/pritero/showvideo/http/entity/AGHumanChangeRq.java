/*
 * Builds the form for a guild staff change. userid, groupid, type, agid and offuserid plus the
 * three inherited values become a JSON object, a key from VideoJNIUtil is added, and
 * HttpPostContentUtil's output for code "66" becomes the map's only entry. Every field is read at
 * call time, so callers fill them in first.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公会人事变动（任命/撤职/踢出）
 */
public class AGHumanChangeRq extends BaseRequest {
	public String userid;
	public String groupid;
	public String type;
	public String agid;
	public String offuserid;

	/**
	 * Builds the form for request code "66": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("groupid", groupid);
			jsonobject.put("type", type);
			jsonobject.put("agid", agid);
			// agid and offuserid are sent exactly as given, and a null one is omitted from the
			// JSON.
			jsonobject.put("offuserid", offuserid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// type, agid and offuserid do not feed the key, which is built from userid, version,
			// channelID, platform and "159".
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "159"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("66", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The cast cannot fail, since the map was built as a HashMap.
		return (HashMap<String, String>) map;
	}
}
