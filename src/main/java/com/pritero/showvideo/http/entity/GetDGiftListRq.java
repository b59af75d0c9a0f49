/*
 * Builds the parameters of a GetDGiftList request. userid, type, gversion and the inherited
 * version, channelID and platform go into a JSON object with a key from
 * VideoJNIUtil.requestGetDGiftList. HttpPostContentUtil.sendJSONData then turns the object, with
 * the code "25", into the map's single "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDGiftListRq extends BaseRequest{
	public String userid;
	public String type;
	public String gversion;
	public HashMap<String, String> getMap() {
		Map<String,String> map = new HashMap<String,String>();
    	JSONObject jsonObject   = new JSONObject();
    	 
    	try {
  			jsonObject.put("userid", userid);
    		jsonObject.put("type", type);
    		jsonObject.put("gversion", gversion);
    		jsonObject.put("version", version);
    		jsonObject.put("channelID", channelID);
    		jsonObject.put("platform", platform);
    		// requestGetDGiftList takes userid, version, channelID and platform; type and gversion
    		// are sent but are not part of the key.
    		jsonObject.put("key", VideoJNIUtil.requestGetDGiftList(userid,version,channelID,platform));
    		map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsonObject));
    	} catch (JSONException e) {
    		// A failing put prints the trace and leaves the returned map empty.
    		e.printStackTrace();
    	}
		return (HashMap<String, String>) map;
}

}
