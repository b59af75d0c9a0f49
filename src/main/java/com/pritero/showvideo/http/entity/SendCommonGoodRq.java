/*
 * Builds the form that sends an ordinary gift. getMap puts the sender, receiver, room, product id
 * and count, plus the inherited version, channelID and platform, into JSON. It adds a key, then
 * wraps the object under "method" with request code "89".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 送普通礼物
 */
public class SendCommonGoodRq extends BaseRequest {
	public String userid;
	public String reciveid;
	public String roomid;
	public String productid;
	public String count;

	/**
	 * Builds the form for request code "89": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("reciveid", reciveid);
			jsonobject.put("roomid", roomid);
			jsonobject.put("productid", productid);
			jsonobject.put("count", count);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key covers userid, version, channelID, platform and "185"; the gift details are
			// not part of it.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "185"));
			// SendGiftByTypeRq also uses code "89"; the two requests differ in their JSON fields
			// and in the key code ("185" here, "187" there).
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("89", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
