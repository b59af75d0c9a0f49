/*
 * Builds the POST parameters for reading a family territory's daily salary info. getMap puts
 * userid, groupid and the inherited version, channelID and platform into a JSON object. It adds a
 * key that VideoJNIUtil.getAgDailyRewardInfo derives from those same five values, then stores the
 * sendJSONData result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: GetAgDailyRewardInfoRq <br/>
 * Function: 获取家族的领地当日薪资信息. <br/>
 *
 * @param userid
 * @param groupid 家族的领地族ID
 */
public class GetAgDailyRewardInfoRq extends BaseRequest {
    public String userid;
    public String groupid;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("groupid", groupid);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            jsonobject.put("key", VideoJNIUtil.getAgDailyRewardInfo(userid, groupid, version, channelID, platform));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("63", jsonobject));
        } catch (JSONException e) {
            // On a JSONException the stack trace is only printed and the map comes back without a
            // "method" entry, because that put is the last step in the try block.
            e.printStackTrace();
        }
        return map;
    }
}
