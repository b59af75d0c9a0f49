/*
 * Builds the parameters of a GetChatroomGameList request. userid, richeslevel, page, age, address,
 * talentlevel, experiencelevel, roomid and the inherited version, channelID and platform go into
 * one JSON object, and a key from VideoJNIUtil.requestUYITVMethod is added.
 * HttpPostContentUtil.sendJSONData, with the code "64", then produces the single "method" entry of
 * the returned map.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChatroomGameListRq extends BaseRequest{
	public String userid;	
	public String richeslevel;
	public String page;
	public String age;	
	public String address;
	public String talentlevel;
	public String experiencelevel;
	public String roomid;
	public HashMap<String, String> getMap() {
		Map<String,String> map = new HashMap<String,String>();
    	JSONObject jsonObject   = new JSONObject();
    	 
    	try {
    		jsonObject.put("userid", userid);
    		jsonObject.put("richeslevel", richeslevel);
    		jsonObject.put("page", page);
    		jsonObject.put("age", age);
    		jsonObject.put("address", address);
    		jsonObject.put("talentlevel", talentlevel);
    		jsonObject.put("experiencelevel", experiencelevel);
  			jsonObject.put("roomid", roomid);
    		jsonObject.put("version", version);
    		jsonObject.put("channelID", channelID);
    		jsonObject.put("platform", platform);
    		// Only userid, version, channelID, platform and the literal "139" feed the key; filter
    		// fields such as age and address are sent but do not change it.
    		jsonObject.put("key", VideoJNIUtil.requestUYITVMethod(userid,version,channelID,platform,"139"));
    		map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject));
    	} catch (JSONException e) {
    		// If a put throws, the trace is printed and an empty map is returned.
    		e.printStackTrace();
    	}
		return (HashMap<String, String>) map;
	}
}
