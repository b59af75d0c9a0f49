/*
 * Builds the "method" form parameter for the game room list request. The filter fields and the
 * inherited version, channelID and platform go into a JSON object. Its key comes from
 * VideoJNIUtil.requestUYITVMethod over userid, version, channelID, platform and "128". The object
 * is then passed with "64" to HttpPostContentUtil.sendJSONData.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGameRoomListRq extends BaseRequest {

    public String userid;
    public String richeslevel;
    public String page;
    public String age;
    public String address;
    public String talentlevel;
    public String experiencelevel;


    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            // In Android's org.json JSONObject, putting a null value removes the name, so any
            // filter left null is simply absent from the JSON sent.
            jsonobject.put("richeslevel", richeslevel);
            jsonobject.put("page", page);
            jsonobject.put("age", age);
            jsonobject.put("address", address);
            jsonobject.put("talentlevel", talentlevel);
            jsonobject.put("experiencelevel", experiencelevel);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(userid, version, channelID, platform, "128"));

            String method = HttpPostContentUtil.getInstance().sendJSONData("64", jsonobject);
            map.put("method", method);
        } catch (JSONException e) {
            // If a put fails, the returned map has no "method" entry.
            e.printStackTrace();
        }
        return map;
    }
}
