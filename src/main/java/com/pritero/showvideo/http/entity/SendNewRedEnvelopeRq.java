/*
 * Builds the parameter map for one request. getMap puts the request fields and the version,
 * channelID and platform inherited from BaseRequest into a JSON object, adds a key computed by
 * VideoJNIUtil, and hands the object to HttpPostContentUtil with the code "54". The string that
 * comes back becomes the map's only entry, under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendNewRedEnvelopeRq extends BaseRequest {
    public String userid;
    public String p;
    public String roomid;
    public String totalCoin;
    public String count;
    public String type;
    public String command;


    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            // Android's JSONObject drops a name whose value is null, so any field left unset is
            // omitted from the JSON rather than sent as null.
            jsonobject.put("userid", userid);
            jsonobject.put("p", p);
            jsonobject.put("roomid", roomid);
            jsonobject.put("totalCoin", totalCoin);
            jsonobject.put("count", count);
            jsonobject.put("type", type);
            jsonobject.put("command", command);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // The key is derived only from userid, version, channelID, platform and the fixed
            // "121". roomid, totalCoin, count, type and command do not change it.
            jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "121"));
            //put (54)
            String jsonStr = HttpPostContentUtil.getInstance().sendJSONData("54", jsonobject);
            map.put("method", jsonStr);

        } catch (JSONException e) {
            // If a JSONException is thrown, the trace is printed and the map is returned empty,
            // with no "method" entry.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
