/*
 * Builds the POST parameters for one request. getMap puts userid, roomid and the inherited
 * version, channelID and platform into a JSON object, adds a key from
 * VideoJNIUtil.getRoomAGListRq, and stores what HttpPostContentUtil.sendJSONData returns for code
 * "64" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间榜单
 *
 */
public class GetRoomAGListRq extends BaseRequest {
    /**
     * 用户号
     */
    public String userid;
    /**
     * 房间号
     */
    public String roomid;


    public GetRoomAGListRq() {

    }

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            // org.json drops any key whose value is null, so an unset roomid is absent from the
            // request.
            jsonobject.put("userid", userid);
            jsonobject.put("roomid", roomid);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // The key depends on userid, version, channelID and platform; roomid does not feed it.
            jsonobject.put("key",
                    VideoJNIUtil.getRoomAGListRq(userid, version, channelID, platform));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("64", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the returned map has no "method" entry.
        return (HashMap<String, String>) map;
    }
}
