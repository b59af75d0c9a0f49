/*
 * Builds the "method" form parameter for the keyword request. It puts userid, position and the
 * inherited version, channelID and platform into a JSON object, adds a key, and passes the object
 * with "53" to HttpPostContentUtil.sendJSONData.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetKeyWordsRq extends BaseRequest {

    public String userid;
    public String position;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("position", position);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // Here position is also passed into the key computation through
            // VideoJNIUtil.getKeyWords, so changing it changes the key.
            jsonobject.put("key", VideoJNIUtil.getKeyWords(userid, position, version, channelID, platform));

            String method = HttpPostContentUtil.getInstance().sendJSONData("53", jsonobject);
            map.put("method", method);
        } catch (JSONException e) {
            // On failure the returned map has no "method" entry.
            e.printStackTrace();
        }
        return map;
    }
}
