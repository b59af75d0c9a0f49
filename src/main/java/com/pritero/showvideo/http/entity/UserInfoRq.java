/*
 * Builds the user-info request: getMap puts userid, friendid and the inherited version, channelID
 * and platform into a JSONObject. It adds a key from VideoJNIUtil.getUserInfo over userid and
 * friendid and passes the object with code "04" to HttpPostContentUtil, returning the reply string
 * as the "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 获取用户信息
 * 
 */
public class UserInfoRq extends BaseRequest {
	public String userid;	//string(必填)用户Id
	public String friendid;	//string(可空)朋友ID

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {

			jsonobject.put("userid", userid);
			// A null friendid is dropped from the JSON by put.
			jsonobject.put("friendid", friendid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("key", VideoJNIUtil.getUserInfo(userid, friendid));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData(
					"04", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
 

}
