/*
 * Builds the parameters of a GetBuyCar request. userid, carid, type, p and the inherited version,
 * channelID and platform go into a JSON object with a key from VideoJNIUtil.getBuyCarRq.
 * HttpPostContentUtil.sendJSONData then turns the JSON, with the code "64", into the single
 * "method" entry of the returned map.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBuyCarRq extends BaseRequest{
	public String userid;
	public String carid;
	public String type;
	public String p;
	public HashMap<String, String> getMap() {
		Map<String,String> map = new HashMap<String,String>();
    	JSONObject jsonObject   = new JSONObject();
    	 
    	try {
    		jsonObject.put("userid", userid);
    		jsonObject.put("carid", carid);
    		jsonObject.put("type", type);
    		jsonObject.put("p", p);
    		jsonObject.put("version", version);
    		jsonObject.put("channelID", channelID);
    		jsonObject.put("platform", platform);
    		// The key is derived from userid, carid, version, channelID and platform only; type
    		// and p are sent but are not arguments to it.
    		jsonObject.put("key", VideoJNIUtil.getBuyCarRq(userid,carid,version,channelID,platform));
    		map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject));
    	} catch (JSONException e) {
    		// If a put throws, the trace is printed and an empty map is returned.
    		e.printStackTrace();
    	}
		return (HashMap<String, String>) map;
}

}
