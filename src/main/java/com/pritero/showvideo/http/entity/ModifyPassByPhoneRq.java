/*
 * Builds a request carrying the user id, phone number, SMS code, device identifiers and the old
 * and new passwords. getMap copies these with the inherited version, channelID and platform into a
 * JSON object and adds a key. It then wraps the result in a map under "method" through
 * sendJSONData with code "65".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPassByPhoneRq extends BaseRequest {
    public String userid;
    public String phonenumber;
    public String smscode;
    public String deviceid;
    public String imei;
    public String imsi;
    public String oldpass;
    public String newpass;
    /**
     * Null fields are left out of the JSON, since JSONObject.put removes a key given null. If a
     * JSONException is thrown, the trace is printed and the map comes back empty.
     */
    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
        	jsonobject.put("userid",userid);
        	jsonobject.put("phonenumber",phonenumber);
        	jsonobject.put("smscode",smscode);
        	jsonobject.put("deviceid",deviceid);
        	jsonobject.put("imei",imei);
        	jsonobject.put("imsi",imsi);
        	jsonobject.put("oldpass",oldpass);
        	jsonobject.put("newpass",newpass);
        	jsonobject.put("version",version);
        	jsonobject.put("channelID",channelID);
        	jsonobject.put("platform",platform);
        	// The key is built from userid, version, channelID, platform and the literal "146";
        	// none of the phone, code, device or password fields enter it.
        	jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid,version, channelID, platform,"146"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("65", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
