/*
 * Builds the request to open a red envelope in a room. getMap puts userid, roomid and sign with
 * the inherited version, channelID and platform into JSON. It adds a key computed natively from
 * all six of those values and returns a map whose "method" entry is sendJSONData's output for code
 * "54".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KnockRedEnvelopeRq extends BaseRequest {//敲开红包请求
	public String userid;
	public String roomid;
	public String sign;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", this.userid);
			jsonobject.put("roomid", this.roomid);
			jsonobject.put("sign", this.sign);
			jsonobject.put("version", this.version);
			jsonobject.put("channelID", this.channelID);
			jsonobject.put("platform", this.platform);
			jsonobject.put("key", VideoJNIUtil.knockRedEnvelope(this.userid, this.roomid,this.sign,this.version,this.channelID,this.platform));
			// KnockNewRedEnvelopeRq also uses code "54"; the bodies differ by type and command and
			// by how the key is made.
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData(
					"54", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return(HashMap<String, String>) map;
	}
}
