/*
 * getMap puts userid, type and the inherited version, channelID and platform into JSON, adds a key
 * from VideoJNIUtil.requestStealthswitch, and stores the string that HttpPostContentUtil builds
 * for code "99" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StealthSwitchRq extends BaseRequest {
    public String userid;
    public String type;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("type", type);


            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);

            // type is sent but is not an input to the key; only userid, version, channelID and
            // platform are.
            jsonobject.put("key",
                    VideoJNIUtil.requestStealthswitch(userid, version, channelID, platform));
            String jsonStr = HttpPostContentUtil.getInstance().sendJSONData("99", jsonobject);
            map.put("method", jsonStr);

        } catch (JSONException e) {
            // On failure the trace is printed and the empty map is returned.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
