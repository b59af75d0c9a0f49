/*
 * Builds the "method" form parameter for the upcoming goods page request. It puts userid, page and
 * the inherited version, channelID and platform into a JSON object, adds a key, and passes the
 * object with "62" to HttpPostContentUtil.sendJSONData.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIDSoonListRq extends BaseRequest {

    public String userid;
    public String page;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("page", page);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // Uses the same "156" key code and "62" send code as GetIDGoodsListRq, and page does
            // not affect the key.
            jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "156"));

            String method = HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject);
            map.put("method", method);
        } catch (JSONException e) {
            // On failure the returned map has no "method" entry.
            e.printStackTrace();
        }
        return map;
    }
}
