/*
 * Builds the parameters of a GetDefaultGuardian request. userid, friendid and the inherited
 * version, channelID and platform go into a JSON object with a key from
 * VideoJNIUtil.selectGuardianListRq. HttpPostContentUtil.sendJSONData then turns it, with the code
 * "37", into the single "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDefaultGuardianRq extends BaseRequest{
	public String userid;
	public String friendid;
	public HashMap<String, String> getMap() {
		Map<String,String> map = new HashMap<String,String>();
    	JSONObject jsonObject   = new JSONObject();
    	 
    	try {
   		jsonObject.put("userid", userid);
    		jsonObject.put("friendid", friendid);
    		jsonObject.put("version", version);
    		jsonObject.put("channelID", channelID);
    		jsonObject.put("platform", platform);
    		// The key takes userid, version, channelID and platform; friendid is sent but does not
    		// enter it.
    		jsonObject.put("key", VideoJNIUtil.selectGuardianListRq(userid,version,channelID,platform));
    		map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonObject));
    	} catch (JSONException e) {
    		// If a put throws, the trace is printed and the returned map is empty.
    		e.printStackTrace();
    	}
		return (HashMap<String, String>) map;
}

}
