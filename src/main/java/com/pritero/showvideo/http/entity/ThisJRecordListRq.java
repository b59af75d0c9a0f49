/*
 * Builds the paged record-list request: getMap puts userid, page, sku and pcount, together with
 * the inherited version, channelID and platform, into a JSONObject. It signs them through
 * VideoJNIUtil.requestThisJRecordList and passes the object with code "62" to HttpPostContentUtil,
 * storing the returned string under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 我的礼物点播记录(视频点播)
 * 
 *  
 */
public class ThisJRecordListRq extends BaseRequest {
	public String userid;// (string，必填)手机用户的userid
	public String page;// (string，可空)页码，显示点播的页数
	public String sku;// (string，必填)按逆序需填“0”，按正序时为最小的jid
	public String pcount;// (string，可空)每页显示的数据条数

	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("page", page);
			jsonobject.put("sku", sku);
			jsonobject.put("pcount", pcount);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			jsonobject.put("key", VideoJNIUtil.requestThisJRecordList(userid, version,
							channelID, platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62",
					jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
