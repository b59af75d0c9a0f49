/*
 * Builds the POST parameters for exchanging a prop. getMap copies the request fields and the
 * inherited version, channelID and platform into a JSON object and adds a key from
 * VideoJNIUtil.requestUYITVMethod. It then stores the result of HttpPostContentUtil.sendJSONData
 * under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * ClassName: ExchangePropsRq <br/>
 * Function: 兑换道具接口. <br/>
 *
 * @param propid 兑换商品ID
 * @param count 兑换商品数量
 * @param isconfirm 0 不确认，直接兑换		 1 确认兑换，之前询问了用户
 */

public class ExchangePropsRq extends BaseRequest {
	public String userid;
	public String p;
	public String propid;
	public String count;
	/**
	 * Per the class Javadoc, "0" exchanges directly and "1" marks an exchange the user has already
	 * confirmed; getMap sends whatever value is here without checking it.
	 */
	public String isconfirm;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("p", p);
			jsonobject.put("count", count);
			jsonobject.put("propid", propid);
			jsonobject.put("isconfirm", isconfirm);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("key",VideoJNIUtil.requestUYITVMethod(userid,version,channelID,platform,"131"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64",jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}
}
