/*
 * Builds the form parameters for the exchange prop list request. userid and the inherited version,
 * channelID and platform go into a JSON object, along with a key from
 * VideoJNIUtil.requestUYITVMethod over those four values and "130". The object is passed with "64"
 * to HttpPostContentUtil.sendJSONData, whose returned string is the only map entry, under
 * "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetExchangePropsListRq extends BaseRequest {

    public String userid;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "130"));

            String method = HttpPostContentUtil.getInstance().sendJSONData("64", jsonobject);
            map.put("method", method);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }
}
