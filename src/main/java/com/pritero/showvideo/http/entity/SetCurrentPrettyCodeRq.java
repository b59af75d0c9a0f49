/*
 * getMap puts userid, prettymark, type, iscancel and the inherited version, channelID and platform
 * into JSON. It adds a key from VideoJNIUtil, then stores the string that HttpPostContentUtil
 * builds for code "62" as the map's "method" entry.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCurrentPrettyCodeRq extends BaseRequest {
    public String userid;
    public String prettymark;
    public String type;
    public String iscancel;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("prettymark", prettymark);
            jsonobject.put("type", type);
            jsonobject.put("iscancel", iscancel);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // The key depends on userid, version, channelID, platform and the fixed "118", not on
            // prettymark, type or iscancel.
            jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "118"));
            //put (62)
            String jsonStr = HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject);
            // This is the only map entry, and it is absent if a JSONException was caught above.
            map.put("method", jsonStr);

        } catch (JSONException e) {
            // After the trace is printed, the empty map falls through to the return.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
