/*
 * Builds the POST parameters for searching friends' room information by keyword, one page at a
 * time. getMap places the search fields and the inherited version, channelID and platform in a
 * JSON object and adds a key from VideoJNIUtil.requestUYITVMethod. It then stores the sendJSONData
 * result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: FindFriendInfoRq <br/>
 * Function: 查找好友房间信息. <br/>
 * @param userid 用户ID 
 * @param richeslevel 用户富豪等级
 * @param page 页码
 * @param keyword 关键字
 */
public class FindFriendInfoRq extends BaseRequest {
	public String userid;
	public String richeslevel;
	public String page;
	public String keyword;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("page", page);
			jsonobject.put("keyword", keyword);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// The key covers only userid and the shared fields, so page and keyword can change
			// from call to call without changing it.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid,version,channelID,platform,"122"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("55",jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
