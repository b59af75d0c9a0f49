/*
 * getMap packs userid, carid and the inherited version, channelID and platform into JSON, adds a
 * key from VideoJNIUtil.getMyCarListRq, and stores the string that HttpPostContentUtil returns for
 * code "27" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetCurrentBuyCarRq extends BaseRequest {
    public String userid;
    public String carid;
    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("carid", carid);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // carid is not a key input; only userid, version, channelID and platform are.
            jsonobject.put("key", VideoJNIUtil.getMyCarListRq(userid, version, channelID, platform));
            String jsonStr = HttpPostContentUtil.getInstance().sendJSONData("27", jsonobject);
            map.put("method", jsonStr);

        } catch (JSONException e) {
            // On a JSONException the trace is printed and an empty map is returned.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
