/*
 * Builds the POST parameters for submitting user feedback. getMap puts userid, feedbackinfo and
 * the inherited version, channelID and platform into a JSON object and stores the result of
 * HttpPostContentUtil.sendJSONData under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: FeedbackRq <br/>
 * Function: 反馈接口. <br/>
 *
 * @param userid
 * @param feedbackinfo
 */
public class FeedbackRq extends BaseRequest {
	public String userid;
	public String feedbackinfo;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("feedbackinfo", feedbackinfo);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// No key entry is added for this request, and a field still null is left out of the
			// JSON, because JSONObject.put with a null value removes the name.
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("08",jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
