/*
 * Builds the feedback request: getMap puts userid, content and the inherited version, channelID
 * and platform into a JSONObject. It adds a key from VideoJNIUtil.requestUYITVMethod with the
 * fixed argument "153" and sends the object with code "37" through HttpPostContentUtil, keeping
 * the reply string under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 用户反馈接口
 * 
 *  
 */
public class UpdateventRq extends BaseRequest {
	public String userid;// （string,可空）用户ID
	public String content;// （string,必填）反馈内容

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// A null userid is left out of the JSON by put.
			jsonobject.put("userid", userid);
			jsonobject.put("content", content);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version,
							channelID, platform, "153"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}	
}
