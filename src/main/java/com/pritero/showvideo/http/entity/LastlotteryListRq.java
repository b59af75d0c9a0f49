/*
 * Builds the request for a page of prize draws that have already been drawn. getMap puts userid,
 * page and sku with the inherited version, channelID and platform into JSON. It adds a natively
 * computed key and returns a map whose "method" entry is sendJSONData's output for code "62".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LastlotteryListRq extends BaseRequest {//已开奖列表请求
    public String userid;
    public String page;
    public String sku;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", this.userid);
            jsonobject.put("page", this.page);
            jsonobject.put("sku", this.sku);
            jsonobject.put("version", this.version);
            jsonobject.put("channelID", this.channelID);
            jsonobject.put("platform", this.platform);
            // page and sku stay out of the key; only userid and the three inherited fields go into
            // it.
            jsonobject.put("key", VideoJNIUtil.requestLastlotteryList(this.userid, this.version, this.channelID, this.platform));
            // JoinIDGoodsRq sends through this same code "62".
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return (HashMap<String, String>) map;
    }
}
