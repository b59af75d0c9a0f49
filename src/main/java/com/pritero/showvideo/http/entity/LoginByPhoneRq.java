/*
 * Builds the phone-number login request. getMap puts the phone number, SMS code, device
 * identifiers, brand and roomid with the inherited version, channelID and platform into JSON. It
 * adds a natively computed key and returns a map whose "method" entry is sendJSONData's output for
 * code "37".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginByPhoneRq extends BaseRequest{//手机登录接口
	public String phonenumber;//电话号码
	public String smscode;//手机验证码
	public String type;//手机类型
	public String deviceid;//设备id
	public String imei;//IMEI
	public String imsi;//IMSI
	public String pbrand;//手机品牌
	public String roomid;//房间ID
	
	public HashMap<String, String> getMap() {
		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("phonenumber", this.phonenumber);
			jsonobject.put("smscode", this.smscode);
			jsonobject.put("type", this.type);
			jsonobject.put("deviceid", this.deviceid);
			jsonobject.put("imei", this.imei);
			jsonobject.put("imsi", this.imsi);
			jsonobject.put("pbrand", this.pbrand);
			jsonobject.put("version", this.version);
			jsonobject.put("channelID", this.channelID);
			jsonobject.put("platform", this.platform);	
			jsonobject.put("roomid", this.roomid);	
			// The key takes the literal "-1" as its user argument, plus the three inherited fields
			// and a fixed string. None of the phone, code or device fields enter it.
			jsonobject.put("key", VideoJNIUtil.requestUYITVMethod("-1", this.version,this.channelID,this.platform,"144"));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonobject));
		} catch (JSONException e) {
			// The map is filled only at the last step, so on failure it comes back empty.
			e.printStackTrace();
		}
		return(HashMap<String, String>) map;
	}

}
