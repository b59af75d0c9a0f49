/*
 * getMap writes userid, p, roomid, totalCoin, count and the BaseRequest fields version, channelID
 * and platform into JSON. It then adds a key from VideoJNIUtil.sendRedEnvelope and stores the
 * string that HttpPostContentUtil builds for code "54" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SendRedEnvelopeRq extends BaseRequest {
    public String userid;
    public String p;
    public String roomid;
    public String totalCoin;
    public String count;


    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("p", p);
            jsonobject.put("roomid", roomid);
            jsonobject.put("totalCoin", totalCoin);
            jsonobject.put("count", count);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // Unlike SendNewRedEnvelopeRq, the key covers totalCoin and count as well as userid,
            // version, channelID and platform. p and roomid are not passed to it.
            jsonobject.put("key",
                    VideoJNIUtil.sendRedEnvelope(userid,totalCoin,count,version,channelID,platform));
            //put (54)
            String jsonStr = HttpPostContentUtil.getInstance().sendJSONData("54", jsonobject);
            map.put("method", jsonStr);

        } catch (JSONException e) {
            // If building the JSON throws, the returned map has no "method" entry.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
