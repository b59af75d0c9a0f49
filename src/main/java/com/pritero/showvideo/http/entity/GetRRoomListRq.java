/*
 * Builds the POST parameters for one request. getMap puts userid, richeslevel, roomid, talentlevel
 * and the inherited version, channelID and platform into a JSON object, adds a key from
 * VideoJNIUtil.requestUYITVMethod with "154", and stores what HttpPostContentUtil.sendJSONData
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
 * 获取推荐或者即将上任的人视频
 *
 */
public class GetRRoomListRq extends BaseRequest {
    /**
     * 用户号
     */
    public String userid;
    /**
     * 1是获取推荐的人，2是获取即将上任的人
     */
    public String roomid;
    /**
     * 富豪等级
     */
    public String richeslevel;
    /**
     * 才艺等级
     */
    public String talentlevel;


    public GetRRoomListRq() {

    }

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            // org.json drops any key whose value is null, so unset fields are absent from the
            // request.
            jsonobject.put("userid", userid);
            jsonobject.put("richeslevel", richeslevel);
            jsonobject.put("roomid", roomid);
            jsonobject.put("talentlevel", talentlevel);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // Only userid, version, channelID and platform feed the key; roomid and the two level
            // fields do not.
            jsonobject.put("key",
                    VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "154"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("37", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the returned map has no "method" entry.
        return (HashMap<String, String>) map;
    }
}
