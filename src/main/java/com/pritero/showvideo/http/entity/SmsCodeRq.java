/*
 * getMap writes userid, smscode, type, device details, p and the inherited version, channelID and
 * platform into JSON. It adds a key from VideoJNIUtil.getSmsCode, then stores the string that
 * HttpPostContentUtil builds for code "46" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeRq extends BaseRequest {
    public String userid;
    public String smscode;
    public String type;
    public String imsi;
    public String imei;
    public String p;
    public String deviceid;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("smscode", smscode);
            jsonobject.put("type", type);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("deviceid", deviceid);
            // A null imei, imsi, deviceid or p is dropped from the JSON, because Android's
            // JSONObject removes a name whose value is null.
            jsonobject.put("imei", imei);
            jsonobject.put("imsi", imsi);
            jsonobject.put("p", p);


            jsonobject.put("platform", platform);
            // The key is computed from userid, smscode, type, version, channelID and platform.
            // deviceid, imei, imsi and p travel in the JSON without affecting it.
            jsonobject.put("key", VideoJNIUtil.getSmsCode(userid, smscode, type, version, channelID, platform));
            String jsonStr = HttpPostContentUtil.getInstance().sendJSONData("46", jsonobject);
            map.put("method", jsonStr);

        } catch (JSONException e) {
            // After a JSONException the method returns an empty map.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
