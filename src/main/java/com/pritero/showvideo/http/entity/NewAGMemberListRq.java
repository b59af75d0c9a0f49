/*
 * Builds a member-list request from user, group, level, role, position, agid, type and page values
 * plus the inherited version, channelID and platform. A VideoJNIUtil key is added, and
 * sendJSONData with code "61" turns the JSON into the map's "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NewAGMemberListRq extends BaseRequest {
	public String userid;
	public String groupid;
	public String richeslevel;
	public String role;
	public String mypositon;
	public String agid;
	public String type;
	public String page;
    /**
     * Null fields vanish from the JSON because JSONObject.put removes a key set to null. A
     * JSONException prints its trace and leaves the returned map empty.
     */
    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid",userid);
            jsonobject.put("groupid",groupid);
            jsonobject.put("richeslevel",richeslevel);
            jsonobject.put("role",role);
            jsonobject.put("mypositon",mypositon);
            jsonobject.put("agid",agid);
            jsonobject.put("type", type);
            jsonobject.put("page", page);
			jsonobject.put("version",version);
			jsonobject.put("channelID",channelID);
			jsonobject.put("platform",platform);
			// The key is computed from userid, groupid, type, version, channelID and platform;
			// richeslevel, role, mypositon, agid and page are not passed.
			jsonobject.put("key", VideoJNIUtil.agMemberList(userid,groupid,type,version, channelID, platform));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("61", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
