/*
 * Builds the "method" form parameter for the goods info request. It puts userid, sku, pcount and
 * the inherited version, channelID and platform into a JSON object, adds a key, and passes the
 * object with "62" to HttpPostContentUtil.sendJSONData.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class GetIDGoodsInfoRq extends BaseRequest {

    public String userid;
    public String sku;
    public String pcount;

    public HashMap<String, String> getMap() {
        HashMap<String, String> map = new HashMap<>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("sku", sku);
            jsonobject.put("pcount", pcount);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // The key comes from its own VideoJNIUtil method over userid, version, channelID and
            // platform only. sku and pcount are sent but not included in it.
            jsonobject.put("key", VideoJNIUtil.requestgGetIDGoodsInfo(userid, version, channelID, platform));

            String method = HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject);
            map.put("method", method);
        } catch (JSONException e) {
            // On failure the map is returned without "method".
            e.printStackTrace();
        }
        return map;
    }
}
