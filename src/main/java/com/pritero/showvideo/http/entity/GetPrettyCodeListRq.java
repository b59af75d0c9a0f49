/*
 * Builds the POST parameters for one request. getMap puts userid and the inherited version,
 * channelID and platform into a JSON object, adds a key from VideoJNIUtil.requestUYITVMethod using
 * those four values and "117", and stores what HttpPostContentUtil.sendJSONData returns under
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
 * 117 获取靓号列表
 */
public class GetPrettyCodeListRq extends BaseRequest {
    /**
     * 用户号
     */
    public String userid;

    public GetPrettyCodeListRq() {

    }

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            // A null field is dropped from the JSON by org.json instead of being sent as null.
            jsonobject.put("userid", userid);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            jsonobject.put("key",
                    VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "117"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the returned map has no "method" entry.
        return (HashMap<String, String>) map;
    }
}
