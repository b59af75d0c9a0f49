/*
 * Builds the POST parameters for a paged, filtered live room list. getMap copies page, type,
 * userid, the filter fields and coordinates plus the inherited channelID, version and platform
 * into JSON, and adds a key. It stores HttpPostContentUtil's encoding for code "77" under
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
 * 获取直播房间列表
 * 
 */
public class GetRoomlListByTypeRq extends BaseRequest {

	/**
	 * 当前页
	 */
	public String page;

	/**
	 * 1:全部， 2:本城市，3：男神, 4：女神
	 */
	public String type;

	/**
	 * 用户ID:登录用户id，如果未登录以-1代替
	 */
	public String userid = "-1";

	/**
	 * 富豪等级 用于筛选
	 */
	public String richeslevel;

	/**
	 * 年龄 用于筛选
	 */
	public String age;

	/**
	 * 地址 用于筛选
	 */
	public String address;

	/**
	 * 星级达人 用于筛选
	 */
	public String talentlevel;

	/**
	 * 魅力等级 用于筛选
	 */
	public String experiencelevel;

	/**
	 * 经度
	 */
	public String lng;

	/**
	 * 纬度
	 */
	public String lat;

	/**
	 * Filters left null are dropped by JSONObject.put rather than sent as null, so only the
	 * filters that were set reach the body.
	 */
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("page", page);
			jsonobject.put("type", type);
			jsonobject.put("richeslevel", richeslevel);
			jsonobject.put("age", age);
			jsonobject.put("address", address);
			jsonobject.put("talentlevel", talentlevel);
			jsonobject.put("experiencelevel", experiencelevel);
			jsonobject.put("lng", lng);
			jsonobject.put("lat", lat);

			jsonobject.put("channelID", channelID);
			jsonobject.put("version", version);
			jsonobject.put("platform", platform);

			// requestUYITVMethod builds the key from userid, version, channelID, platform and the
			// code "152". That code is separate from the "77" passed to sendJSONData below. With
			// userid left at its default, the key input is "-1" rather than null.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod( userid, version,channelID, platform,"152"));

			String params = "";
			// 直接发送结构体
			params = HttpPostContentUtil.getInstance().sendJSONData(
					"77", jsonobject);
			map.put("method", params);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return (HashMap<String, String>) map;
	}
}
