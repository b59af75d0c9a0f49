/*
 * Builds the devote-list request for a room. getMap puts userid, roomid and type with version,
 * channelID and platform into JSON and adds a native key. It stores the sendJSONData result for
 * code "01" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DevoteListRq extends BaseRequest {
	  public String userid;
	  public String roomid;
	  public String type;
	public HashMap<String, String> getMap() {
		Map<String, String> maprq=new HashMap<String, String>();
		JSONObject jsonstr=new JSONObject();
		try {
			jsonstr.put("userid", userid);
			jsonstr.put("roomid", roomid);
			jsonstr.put("type", type);
			jsonstr.put("version", version);
			jsonstr.put("channelID", channelID);
		    jsonstr.put("platform", platform);
		    // platform goes into the JSON but is not an argument here, so the key is computed from
		    // the other five values only.
		    jsonstr.put("key", VideoJNIUtil.getDevoteListRq(userid, roomid, type, version, channelID));
			String stringrq=HttpPostContentUtil.getInstance().sendJSONData("01", jsonstr);
			maprq.put("method",stringrq); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) maprq;
	}

}
