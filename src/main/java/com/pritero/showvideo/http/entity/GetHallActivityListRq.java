/*
 * Builds the "method" form parameter for the hall activity list request. It puts userid,
 * richeslevel, isFCharge, ischeckbday and the inherited version, channelID and platform into a
 * JSON object, adds a key, and passes the object with "64" to HttpPostContentUtil.sendJSONData.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHallActivityListRq extends BaseRequest {

    public String userid;
    public String richeslevel;
    public String isFCharge;
    public String ischeckbday;


    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("richeslevel", richeslevel);
            jsonobject.put("isFCharge", isFCharge);
            jsonobject.put("ischeckbday", ischeckbday);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // Only userid, version, channelID, platform and "137" feed the key. richeslevel,
            // isFCharge and ischeckbday are sent but do not affect it.
            jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "137"));

            String method = HttpPostContentUtil.getInstance().sendJSONData("64", jsonobject);
            map.put("method", method);
        } catch (JSONException e) {
            // On failure the returned map has no "method" entry.
            e.printStackTrace();
        }
        return map;
    }
}
