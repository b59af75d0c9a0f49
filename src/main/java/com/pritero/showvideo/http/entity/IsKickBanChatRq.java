/*
 * Builds the request that asks whether a user has been muted or taken off the mic in a room.
 * getMap packs the four fields and the inherited version, channelID and platform into a JSON
 * object. It adds a key computed natively and returns a map whose only "method" entry is what
 * sendJSONData gives for code "34".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class IsKickBanChatRq extends BaseRequest {//验证用户是否被禁言或踢下麦功能Request
    public String userid;
    public String friendid;
    public String roomid;
    public String type;

    public HashMap<String, String> getMap() {

        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            // With Android's org.json, putting a null value removes the name, so any unset field
            // is left out of the body rather than sent as null.
            jsonobject.put("userid", this.userid);
            jsonobject.put("friendid", this.friendid);
            jsonobject.put("roomid", this.roomid);
            jsonobject.put("type", this.type);

            jsonobject.put("version", this.version);
            jsonobject.put("channelID", this.channelID);
            jsonobject.put("platform", this.platform);
            // The key covers only userid, friendid, roomid and type; version, channelID and
            // platform are sent but not passed to the native call.
            jsonobject.put("key", VideoJNIUtil.getIsKickBanChat(this.userid,this.friendid,
                    this.roomid,this.type));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("34", jsonobject));


        } catch (JSONException e) {
            // The put into map is the last step, so on any JSONException the map comes back empty.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;

    }
}
