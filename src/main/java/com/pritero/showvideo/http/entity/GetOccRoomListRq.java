/*
 * Builds the POST parameters for one request. getMap copies userid, page, groupid and the
 * inherited version, channelID and platform into a JSON object, adds a key from VideoJNIUtil, and
 * stores whatever HttpPostContentUtil.sendJSONData returns for code "97" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 97 本月业余房间排名
 *
 */
public class GetOccRoomListRq extends BaseRequest {
    /**
     * 询问查看时所填的用户号
     */
    public String userid;
    /**
     * 本人用户号
     */
    public String groupid;
    /**
     * 页数
     */
    public String page;


    public GetOccRoomListRq() {

    }

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            // Android's org.json removes a key whose value is null, so unset fields are absent
            // from the JSON rather than sent as null.
            jsonobject.put("userid", userid);
            jsonobject.put("page", page);
            jsonobject.put("groupid", groupid);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // The key is computed from userid, version, channelID and platform, so page and
            // groupid do not change it.
            jsonobject.put("key",
                    VideoJNIUtil.getOccRoomListRq(userid, version, channelID, platform));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cast succeeds because map was created as a HashMap; after a JSONException the
        // returned map has no "method" entry.
        return (HashMap<String, String>) map;
    }
}
