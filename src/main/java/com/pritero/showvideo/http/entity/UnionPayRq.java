/*
 * Builds a UnionPay order request: getMap puts userid, friendid, paytype, account and the
 * inherited version, channelID and platform into a JSONObject. It adds a key from
 * VideoJNIUtil.getUnionPayRq over userid, friendid, paytype, account and version, then sends the
 * object with code "45" through HttpPostContentUtil, keeping the returned string under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 
 * 银联支付下订单
 */
public class UnionPayRq extends BaseRequest {
	
	public String userid;		//string(必填)购买用户id
	public String friendid;
	public String paytype;
	public String account;
	public String key;		



	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("friendid", friendid);
			jsonobject.put("paytype", paytype);
			jsonobject.put("account", account);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);	
			// channelID and platform are in the payload but not among the key's inputs.
			jsonobject.put("key", VideoJNIUtil.getUnionPayRq(userid, friendid, paytype, account, version));	
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("45",jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
 

}
