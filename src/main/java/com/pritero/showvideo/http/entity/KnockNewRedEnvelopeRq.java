/*
 * Builds the request to open a new red envelope in a room. getMap puts userid, roomid, sign, type
 * and command with the inherited version, channelID and platform into JSON. It attaches a natively
 * computed key and returns a map whose "method" entry is sendJSONData's output for code "54".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KnockNewRedEnvelopeRq extends BaseRequest {//敲开新红包请求
	public String userid;
	public String roomid;
	public String sign;
	public String type;
	public String command;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", this.userid);
			jsonobject.put("roomid", this.roomid);
			jsonobject.put("sign", this.sign);
			jsonobject.put("type", this.type);
			jsonobject.put("command", this.command);
			jsonobject.put("version", this.version);
			jsonobject.put("channelID", this.channelID);
			jsonobject.put("platform", this.platform);
			// The key takes userid, the three inherited fields and a fixed string argument;
			// roomid, sign, type and command are not part of it.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(this.userid, this.version,this.channelID,this.platform,"123"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData(
					"54", jsonobject));
		} catch (JSONException e) {
			// On failure the map is returned empty.
			e.printStackTrace();
		}
		
		return(HashMap<String, String>) map;
	}
}
