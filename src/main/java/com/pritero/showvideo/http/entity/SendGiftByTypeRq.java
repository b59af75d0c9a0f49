/*
 * Builds the form that sends a gift by type. getMap puts the receiver's id and nickname, the room,
 * the product and its type, the count, the value, the combo, custom-animation and broadcast flags,
 * a description, p and the device identifiers into JSON, along with the inherited version,
 * channelID and platform. It adds a key, then wraps the object under "method" with request code
 * "89".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按类型送礼物
 */
public class SendGiftByTypeRq extends BaseRequest {
	public String userid;
	/**
	 * 收礼人ID
	 */
	public String reciveid;
	/**
	 * 收礼人昵称
	 */
	public String revicename;
	public String roomid;
	public String productid;
	public String ptype;
	public String count;
	public String value;
	/**
	 * 是否连击
	 */
	public String iscarom;
	/**
	 * 是否自定义动画
	 */
	public String isdefine;
	/**
	 * 是否发送广播
	 */
	public String issbcast;
	public String descrption;
	/**
	 * Sent under the JSON name "p" exactly as set by the caller.
	 */
	public String p;
	public String deviceid;
	public String imei;
	public String imsi;

	/**
	 * Builds the form for request code "89": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			// Each name below is the wire name the server reads, including the spellings
			// "reciveid", "revicename" and "descrption"; renaming one changes the request.
			jsonobject.put("userid", userid);
			jsonobject.put("reciveid", reciveid);
			jsonobject.put("revicename", revicename);
			jsonobject.put("roomid", roomid);
			jsonobject.put("productid", productid);
			jsonobject.put("ptype", ptype);
			jsonobject.put("count", count);
			jsonobject.put("value", value);
			jsonobject.put("iscarom", iscarom);
			jsonobject.put("isdefine", isdefine);
			jsonobject.put("issbcast", issbcast);
			jsonobject.put("descrption", descrption);
			jsonobject.put("p", p);
			jsonobject.put("deviceid", deviceid);
			jsonobject.put("imei", imei);
			jsonobject.put("imsi", imsi);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// Only userid, version, channelID, platform and "187" enter the key; none of the many
			// gift fields are part of it.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "187"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("89", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
