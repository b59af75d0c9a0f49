/*
 * Builds the "method" form parameter for the goods list page request. It puts userid, page and the
 * inherited version, channelID and platform into a JSON object. The object is passed with "62" to
 * HttpPostContentUtil.sendJSONData.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIDGoodsListRq extends BaseRequest {

    public String userid;
    public String page;//页数

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("page", page);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // Only userid, version, channelID, platform and "156" feed the key. page is sent but
            // does not affect it.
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
