/*
 * Builds the profile-edit form. userid, username, sex, age, address and date, plus the inherited
 * version, channelID and platform, go into one JSON object with a computed key, and
 * HttpPostContentUtil wraps it as the "method" entry. The fields must be set before getMap, which
 * reads each of them only once.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 修改用户资料
 */
public class UserInfoUpdateRq extends BaseRequest {
	public String userid;
	public String username;
	public String sex;
	public String age;
	public String address;
	public String date;

	/**
	 * Builds the form for request code "03": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("username", username);
			jsonobject.put("sex", sex);
			jsonobject.put("age", age);
			jsonobject.put("address", address);
			jsonobject.put("date", date);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key takes userid and the client fields with the fixed code "189"; the edited
			// profile values are not part of it.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "189"));
			// Shares request code "03" with SetHeadImgRq; only the fields in the body differ.
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("03", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
