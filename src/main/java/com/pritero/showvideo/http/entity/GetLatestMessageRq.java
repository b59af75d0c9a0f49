/*
 * Builds the POST form that asks for messages newer than the client's last known system, private
 * and activity message numbers. getMap places those three numbers, the user and the client fields
 * into JSON and adds a key. The whole object is then serialized by HttpPostContentUtil under
 * "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取最新消息（系统/私信/活动）
 */
public class GetLatestMessageRq extends BaseRequest {
	/**
	 * 用户ID，未登录为-1
	 */
	public String userid;
	/**
	 * 本地最后一条系统消息编号，没有为-1
	 */
	public String sid;
	/**
	 * 本地最后一条私信编号，没有为-1
	 */
	public String pid;
	/**
	 * 本地最后一条活动消息编号，没有为-1
	 */
	public String aid;

	/**
	 * Builds the form for request code "90": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			// A null sid, pid or aid is dropped from the JSON by put, so callers should set -1
			// explicitly when there is no local message.
			jsonobject.put("sid", sid);
			jsonobject.put("pid", pid);
			jsonobject.put("aid", aid);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// getMessageList takes only userid, version, channelID and platform, the same inputs
			// GetMessageListRq uses. sid, pid and aid do not affect the key.
			jsonobject.put("key", VideoJNIUtil.getMessageList(userid, version, channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("90", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
