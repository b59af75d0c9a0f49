/*
 * Builds the JSON request that cancels a guardian link between userid and friendid. getMap adds
 * the inherited version, channelID and platform fields, then a key computed natively. It passes
 * the JSON with code "78" to HttpPostContentUtil and returns the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelGuardianRq  extends BaseRequest{
 public String userid;
 public String friendid;
	public HashMap<String, String> getMap() {
		Map<String, String> maprq=new HashMap<String, String>();
		JSONObject jsonstr=new JSONObject();
		try {
			jsonstr.put("userid", userid);
			jsonstr.put("friendid", friendid);
			jsonstr.put("version", version);
			jsonstr.put("channelID", channelID);
			jsonstr.put("platform", platform);
			// The key is computed from userid, version, channelID and platform only, so friendid
			// is sent but does not enter the key.
			jsonstr.put("key", VideoJNIUtil.cancelGuardianRq(userid,version,channelID,platform));
			String stringrq=HttpPostContentUtil.getInstance().sendJSONData("78", jsonstr);
			maprq.put("method",stringrq);
		} catch (JSONException e) {
			// On JSONException the trace is printed and the returned map is empty, with no
			// "method" entry.
			e.printStackTrace();
		}
		return (HashMap<String, String>) maprq;
	}

}
