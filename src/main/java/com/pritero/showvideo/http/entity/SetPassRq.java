/*
 * getMap packs userid, oldpass, newpass and the inherited version, channelID and platform into
 * JSON, then stores the string that HttpPostContentUtil builds for code "24" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SetPassRq extends BaseRequest {

    public String userid;
    public String oldpass;
    public String newpass;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("oldpass", oldpass);
            jsonobject.put("newpass", newpass);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // No "key" entry is added here, so the JSON holds only the six fields above, minus any
            // that are null.
            String jsonStr = HttpPostContentUtil.getInstance().sendJSONData("24", jsonobject);
            map.put("method", jsonStr);

        } catch (JSONException e) {
            // On a JSONException the map is returned without a "method" entry.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
