/*
 * Builds the request to change a user's stealth name. getMap puts userid and stealthname with the
 * inherited version, channelID and platform into JSON. It adds a natively computed key and returns
 * a map whose "method" entry is sendJSONData's output for code "99".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MStealthNameRq extends BaseRequest {//修改隐身名称请求
	public String userid;
	public String stealthname;
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", this.userid);
			jsonobject.put("stealthname", this.stealthname);
			jsonobject.put("version", this.version);
			jsonobject.put("channelID", this.channelID);
			jsonobject.put("platform", this.platform);
			// stealthname is sent in the body but is not part of the key.
			jsonobject.put("key", VideoJNIUtil.requestMStealthname(this.userid, this.version,this.channelID,this.platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData(
					"99", jsonobject));
		} catch (JSONException e) {
			// On failure an empty map is returned.
			e.printStackTrace();
		}
		
		return(HashMap<String, String>) map;
	}
}
