/*
 * Builds the update-check request: getMap puts version, channelID, platform, the device
 * identifiers and userid into a JSONObject and passes it with code "04" to HttpPostContentUtil,
 * returning the result as the "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * 04检查更新
 *
 */
public class UpdateVersionRq extends BaseRequest {
	public String userid;
	public String imei;	
	public String imsi;
	public String pbrand;
	public String deviceid;
	

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// Null identifiers are dropped from the JSON by put rather than sent as null.
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("imsi", imsi);
			jsonobject.put("imei", imei);	
			jsonobject.put("pbrand", pbrand);
			jsonobject.put("userid", userid);
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData(
					"04", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
 

}
