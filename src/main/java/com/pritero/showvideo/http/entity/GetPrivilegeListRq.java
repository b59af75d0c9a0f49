/*
 * Builds the POST parameters for one request. getMap puts userid, friendid, type and the inherited
 * version, channelID and platform into a JSON object, adds a key from
 * VideoJNIUtil.requestUYITVMethod with "134", and stores what HttpPostContentUtil.sendJSONData
 * returns under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 134 获取特权列表
 *
 */
public class GetPrivilegeListRq extends BaseRequest {
    /**
     * 特权类型    1版权，2姓名名字 ,3头像框，5聊天气泡，6爵位
     */
    public String type;
    /**
     * 用户号
     */
    public String userid;
    /**
     * 好友号
     */
    public String friendid;


    public GetPrivilegeListRq() {

    }

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            // org.json drops any key whose value is null, so an unset friendid or type is simply
            // absent.
            jsonobject.put("userid", userid);
            jsonobject.put("friendid", friendid);
            jsonobject.put("type", type);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // Only userid, version, channelID and platform feed the key; friendid and type do not.
            jsonobject.put("key",
                    VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "134"));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("97", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // After a JSONException the returned map has no "method" entry.
        return (HashMap<String, String>) map;
    }
}
