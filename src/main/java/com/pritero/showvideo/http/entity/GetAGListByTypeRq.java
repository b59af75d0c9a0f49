/*
 * Builds the POST parameters for fetching one page of the family territory list of a given type.
 * getMap puts userid, type, page and the inherited version, channelID and platform into a JSON
 * object and adds a key from VideoJNIUtil.getAGListByType. It then stores the sendJSONData result
 * under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: GetAGListByTypeRq <br/>
 * Function: 根据类型获取家族的领地列表
 * <br/>
 *
 * @param type 家族的领地类型
 * @param userid 用户ID
 * @param page 页码
 */
public class GetAGListByTypeRq extends BaseRequest {
	public String type;
	public String userid;
	public String page;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("type", type);
			jsonobject.put("page", page);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// page is sent in the JSON but is not part of the key.
			jsonobject.put("key", VideoJNIUtil.getAGListByType(userid,type,version,channelID,platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("89",jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
