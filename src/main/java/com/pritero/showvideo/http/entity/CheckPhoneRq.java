/*
 * Builds the phone-check request. getMap puts the user id, phone number, type and device
 * identifiers into JSON together with version, channelID and platform. It then adds a native key
 * and passes the JSON with code "46" to HttpPostContentUtil, storing the result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneRq extends BaseRequest{
	public String userid;
	public String phonenumber;
	public String type;
	public String deviceid	;
	public String imei	;
	public String imsi	;
	public String p	;
	/**
	 * getMap reads version and channelID from the fields declared in this class, so they have to
	 * be set on this object before getMap is called.
	 */
	public String  version;
	public String channelID;
	/**
	 * Private and initialised to "android" with no setter, so every request built here reports
	 * that platform.
	 */
	private String platform="android";
	public HashMap<String, String> getMap() {
		Map<String, String> maprq=new HashMap<String, String>();
		JSONObject jsonstr=new JSONObject();
		try {
			jsonstr.put("userid", userid);
			jsonstr.put("phonenumber", phonenumber);
			jsonstr.put("type", type);  
			jsonstr.put("deviceid", deviceid);  
			jsonstr.put("imei", imei);  
			jsonstr.put("imsi", imsi);  
			jsonstr.put("p", p);  
			jsonstr.put("version", version);
			jsonstr.put("channelID", channelID);
			jsonstr.put("platform", platform);
		    // The key covers userid, phonenumber, type, version, channelID and platform; deviceid,
		    // imei, imsi and p are sent but not part of it.
		    jsonstr.put("key", VideoJNIUtil.getCheckPhone(userid, phonenumber, type, version, channelID, platform));
			String stringrq=HttpPostContentUtil.getInstance().sendJSONData("46", jsonstr);
			maprq.put("method",stringrq);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) maprq;
	}
}
