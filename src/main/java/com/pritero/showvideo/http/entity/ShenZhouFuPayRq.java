package com.pritero.showvideo.http.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * 神州付充值卡支付请求
 * 
 * The values come from the order reply (OrderPayEntity a..k, m) and are posted as plain form
 * fields to the pay address the same reply gives (OrderPayEntity.l), not to the app server.
 */
public class ShenZhouFuPayRq {
	public String version;
	/**
	 * 商户ID
	 */
	public String merId;
	/**
	 * 支付金额
	 */
	public String payMoney;
	/**
	 * 订单号
	 */
	public String orderId;
	/**
	 * 结果通知地址
	 */
	public String returnUrl;
	/**
	 * 充值卡信息（加密）
	 */
	public String cardInfo;
	public String merUserName;
	public String merUserMail;
	public String privateField;
	public String verifyType;
	public String cardTypeCombine;
	/**
	 * 签名
	 */
	public String md5String;

	/**
	 * Null values are left out of the form.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		put(map, "version", version);
		put(map, "merId", merId);
		put(map, "payMoney", payMoney);
		put(map, "orderId", orderId);
		put(map, "returnUrl", returnUrl);
		put(map, "cardInfo", cardInfo);
		put(map, "merUserName", merUserName);
		put(map, "merUserMail", merUserMail);
		put(map, "privateField", privateField);
		put(map, "verifyType", verifyType);
		put(map, "cardTypeCombine", cardTypeCombine);
		put(map, "md5String", md5String);
		return (HashMap<String, String>) map;
	}

	private void put(Map<String, String> map, String name, String value) {
		if (value != null) {
			map.put(name, value);
		}
	}
}
