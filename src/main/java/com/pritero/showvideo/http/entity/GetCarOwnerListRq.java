/*
 * Builds the parameters of a GetCarOwnerList request. category, userid, carid, richeslevel, page
 * and the inherited version, channelID and platform are put into a JSON object, and a key from
 * VideoJNIUtil.requestUYITVMethod is added. HttpPostContentUtil.sendJSONData then turns the
 * object, with the code "25", into the map's single "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCarOwnerListRq extends BaseRequest{
	public String category;
	public String userid;
	public String carid;
	public String richeslevel;
	public String page;
	public HashMap<String, String> getMap() {
		Map<String,String> map = new HashMap<String,String>();
    	JSONObject jsonObject   = new JSONObject();
    	 
    	try {
     		jsonObject.put("userid", userid);
    		jsonObject.put("category", category);
    		jsonObject.put("carid", carid);
    		
    		jsonObject.put("richeslevel", richeslevel);
    		jsonObject.put("page", page);
    		jsonObject.put("version", version);
    		jsonObject.put("channelID", channelID);
    		jsonObject.put("platform", platform);
    		// The key covers only userid, version, channelID and platform plus the literal "124";
    		// the other query fields are sent without being part of it.
    		jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid,version,channelID,platform,"124"));
    		map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsonObject));
    	} catch (JSONException e) {
    		// A failing put prints the trace and leaves the returned map empty.
    		e.printStackTrace();
    	}
		return (HashMap<String, String>) map;
}
}
