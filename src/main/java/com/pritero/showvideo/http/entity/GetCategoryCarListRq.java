/*
 * Builds the parameters of a GetCategoryCarList request. userid, category and the inherited
 * version, channelID and platform go into a JSON object with a key from
 * VideoJNIUtil.requestUYITVMethod. HttpPostContentUtil.sendJSONData then turns it, with the code
 * "25", into the single "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCategoryCarListRq extends BaseRequest{
	public String category;
	public String userid;
	public HashMap<String, String> getMap() {
		Map<String,String> map = new HashMap<String,String>();
    	JSONObject jsonObject   = new JSONObject();
    	 
    	try {
    		jsonObject.put("userid", userid);
    		jsonObject.put("category", category);
    		jsonObject.put("version", version);
    		jsonObject.put("channelID", channelID);
    		jsonObject.put("platform", platform);
    		// The key is built from userid, version, channelID, platform and the literal "126";
    		// category is sent but is not an argument to it.
    		jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid,version,channelID,platform, "126"));
    		map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsonObject));
    	} catch (JSONException e) {
    		// On failure the trace is printed and the returned map has no entries.
    		e.printStackTrace();
    	}
		return (HashMap<String, String>) map;
}
}
