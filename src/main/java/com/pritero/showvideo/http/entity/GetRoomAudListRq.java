/*
 * Builds the POST parameters for one request. getMap puts userid, roomid, page and the inherited
 * version, channelID and platform into a JSON object, adds a key from
 * VideoJNIUtil.requestUYITVMethod with "142", and stores what HttpPostContentUtil.sendJSONData
 * returns for code "37" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 142 获取观众列表
 *
 */
public class GetRoomAudListRq extends BaseRequest {
    /**
     * 用户号
     */
    public String userid;
    /**
     * 查询的房间号
     */
    public String roomid;
    /**
     * 页数
     */
    public String page;


    public GetRoomAudListRq() {

    }

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            // org.json drops any key whose value is null, so for example an unset page is omitted
            // from the request.
            jsonobject.put("userid", userid);
            jsonobject.put("roomid", roomid);
            jsonobject.put("page", page);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // The key ignores roomid and page, so moving to the next page leaves it unchanged.
            jsonobject.put("key",
                    VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "142"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the returned map has no "method" entry.
        return (HashMap<String, String>) map;
    }
}
