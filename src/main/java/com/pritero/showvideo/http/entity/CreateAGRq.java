/*
 * getMap builds the create request for the group named by agname and agshortname. It fills JSON
 * with userid and type plus version, channelID and platform. It then adds a key computed natively
 * from the same seven values and stores the sendJSONData result for code "58" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @hide
 * @usage 创建公会
 */
public class CreateAGRq extends BaseRequest{
	public String userid;
	public String agname;
	public String agshortname;
	public String type;
	public HashMap<String, String> getMap() {
		Map<String, String> maprq=new HashMap<String, String>();
		JSONObject jsonstr=new JSONObject();
		try {
			jsonstr.put("userid", userid);  
			jsonstr.put("agname", agname);  
			jsonstr.put("agshortname", agshortname);
			jsonstr.put("type", type);  
			jsonstr.put("version", version); 
			jsonstr.put("channelID", channelID);
		    jsonstr.put("platform", platform);
		    jsonstr.put("key", VideoJNIUtil.createAG(userid,agname,agshortname,type , version, channelID, platform));
			String stringrq=HttpPostContentUtil.getInstance().sendJSONData("58", jsonstr);
			maprq.put("method",stringrq); 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// If JSONException is raised, the trace is printed and the empty map is returned, so a
		// caller can get a map without "method".
		return (HashMap<String, String>) maprq;
	}
 

}
