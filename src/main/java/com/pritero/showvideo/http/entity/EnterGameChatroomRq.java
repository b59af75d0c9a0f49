/*
 * Builds the POST parameters sent when a user enters a game live room. getMap copies the room
 * fields and the version, channelID and platform inherited from BaseRequest into a JSON object and
 * adds a key from VideoJNIUtil.requestUYITVMethod. It then stores whatever
 * HttpPostContentUtil.sendJSONData returns as the single "method" entry of the map, so every field
 * must be set before getMap is called.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: EnterGameChatroomRq <br/>
 * Function: 当用户进入游戏直播间时调用此接口. <br/>
 *
 * @param userid 用户ID
 * @param roomid 房间ID
 * @param isonstealth 1：隐身 <br/>非1为不隐身
 * @param richeslevel 用户财富等级
 * @param role 1：主播 2：观众 3：管理员
 */
public class EnterGameChatroomRq extends BaseRequest {
	public String userid;
	public String roomid;
	public String isonstealth;
	public String richeslevel;
	public String role;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("roomid", roomid);
			jsonobject.put("isonstealth", isonstealth);
			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("role", role);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key is computed only from userid and the shared fields, so changing roomid, role
			// or the other room fields leaves it the same.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid,version,channelID,platform,"129"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64",jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
