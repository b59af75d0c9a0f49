/*
 * Builds the parameters of a GetAgReward request. userid, groupid and the inherited version,
 * channelID and platform are put into a JSON object along with a key that VideoJNIUtil.getAgReward
 * derives from those same five values. HttpPostContentUtil.sendJSONData then turns the object,
 * with the code "64", into the single "method" entry of the returned map.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAgRewardRq extends BaseRequest{
public String userid;
public String groupid;
	public HashMap<String, String> getMap() {
		Map<String,String> map = new HashMap<String,String>();
    	JSONObject jsonObject   = new JSONObject();
    	 
    	try {
    		jsonObject.put("userid", userid);
    		jsonObject.put("groupid", groupid);
    		jsonObject.put("version", version);
    		jsonObject.put("channelID", channelID);
    		jsonObject.put("platform", platform);
    		// Fields are read when getMap runs, so a field changed after it returns is not in the
    		// map; call getMap again to rebuild both the values and their key.
    		jsonObject.put("key", VideoJNIUtil.getAgReward(userid,groupid,version,channelID,platform));
    		map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonObject));
    	} catch (JSONException e) {
    		// On JSONException the trace is printed and the map comes back with no "method" entry,
    		// because map.put is the last step of the try.
    		e.printStackTrace();
    	}
		return (HashMap<String, String>) map;
}

}
