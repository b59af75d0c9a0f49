/*
 * Builds the POST parameters for one request. getMap puts userid, type, r_category, richeslevel,
 * role and the inherited version, channelID and platform into a JSON object, adds a key from
 * VideoJNIUtil.requestGetRankingListByType, and stores what HttpPostContentUtil.sendJSONData
 * returns for code "25" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 25 获取排行榜
 *
 */
public class GetRankingListByTypeRq extends BaseRequest {
    /**
     * 用户号
     */
    public String userid;
    /**
     * 类型 1a-美女排行，1b-美女票数排行，2a-富豪排行，2b-富豪日排行，2c-富豪周排行, 3-才艺
     */
    public String type;
    /**
     * 房间类型（1c-美女周排行，男女：从大到小，3-女神房间，4-优选房间）
     */
    public String r_category;
    /**
     * 富豪等级id（从小到大，富豪排行需要传这个）
     */
    public String richeslevel;
    /**
     * 角色   0 全部 1主播 2 用户
     */
    public String role;


    public GetRankingListByTypeRq() {

    }

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            // org.json drops any key whose value is null, so for example leaving richeslevel unset
            // omits it from the request entirely.
            jsonobject.put("userid", userid);
            jsonobject.put("type", type);
            jsonobject.put("r_category", r_category);
            jsonobject.put("richeslevel", richeslevel);
            jsonobject.put("role", role);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // The key depends only on userid, version, channelID and platform; type, r_category,
            // richeslevel and role do not change it.
            jsonobject.put("key",
                    VideoJNIUtil.requestGetRankingListByType(userid, version, channelID, platform));
            // The JSON object is complete before this call, so every field must be set before
            // getMap runs.
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("25", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the returned map has no "method" entry.
        return (HashMap<String, String>) map;
    }
}
