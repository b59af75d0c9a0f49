/*
 * Builds a member-list request. userid, groupid, mypositon and page, plus the inherited version,
 * channelID and platform, go into a JSON object, and a key is added. sendJSONData with code "67"
 * then produces the map's "method" entry; a JSONException leaves the map empty.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAGCheckMemberListRq extends BaseRequest {
	public String userid;
	public String groupid;
	public String mypositon;
	public String page;
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid",userid);
			jsonobject.put("groupid",groupid);
			jsonobject.put("mypositon",mypositon);
			jsonobject.put("page", page);
			jsonobject.put("version",version);
			jsonobject.put("channelID",channelID);
			jsonobject.put("platform",platform);
			// The key covers userid, groupid, mypositon, version, channelID and platform; page is
			// not passed to it.
			jsonobject.put("key", VideoJNIUtil.agCheckMemberListRq(userid,groupid,mypositon,version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("67", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
