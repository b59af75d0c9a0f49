/*
 * Builds the delete-message request. getMap puts userid and pid with version, channelID and
 * platform into JSON and adds a key from VideoJNIUtil.getMessageList. It stores the sendJSONData
 * result for code "90" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteMessageRq extends BaseRequest{
	public String userid;
	public String pid;
	public HashMap<String, String> getMap() {
		Map<String, String> maprq=new HashMap<String, String>();
		JSONObject jsonstr=new JSONObject();
		try {
			jsonstr.put("userid", userid);
			jsonstr.put("pid", pid);
			jsonstr.put("version", version);
			jsonstr.put("channelID", channelID);
		    jsonstr.put("platform", platform);
		    // The key takes userid, version, channelID and platform; pid is sent in the JSON but
		    // is not part of it.
		    jsonstr.put("key", VideoJNIUtil.getMessageList(userid,version, channelID, platform));
			String stringrq=HttpPostContentUtil.getInstance().sendJSONData("90", jsonstr);
			maprq.put("method",stringrq); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) maprq;
	}

 
}
