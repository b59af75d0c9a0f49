/*
 * Builds the form for placing a recharge order. getMap puts the payer and friend ids, the pay type
 * and the amount into a JSON object, along with the inherited version, channelID and platform. It
 * adds a key from VideoJNIUtil.getUnionPayRq, then has HttpPostContentUtil turn the object into
 * the request-code "45" value stored under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付宝下订单
 */
public class OrderPayRq extends BaseRequest {
	public String userid;
	public String friendid;
	/**
	 * 1支付宝
	 */
	public String paytype;
	/**
	 * 充值金额
	 */
	public String account;

	/**
	 * Builds the form for request code "45": the JSON goes under "method". On a JSONException
	 * the map is returned without it.
	 */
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
			// The key is computed from this order's own userid, friendid, paytype, account and
			// version, so those fields must hold their final values before getMap runs; changing
			// them afterwards does not update the key.
			jsonobject.put("key", VideoJNIUtil.getUnionPayRq(userid, friendid, paytype, account, version));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("45", jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
