/*
 * getMap collects the payment fields into JSON along with version, channelID and platform from
 * BaseRequest. It computes a key from nine of those fields through VideoJNIUtil and stores the
 * string that HttpPostContentUtil makes for code "27" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ShenZhouFuOrderPayRq extends BaseRequest {
    public String userid;
    public String friendid;
    public String account;
    public String cardTypeCombine;
    public String cardCode;
    public String cardPassword;
    public String time;
    /**
     * Defaults are sent unless the caller overwrites them. Both values are also key inputs, so
     * changing one changes the key.
     */
    public String paytype = "2";
    public String param = "0";
    public String key;

    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid", userid);
            jsonobject.put("friendid", friendid);
            jsonobject.put("paytype", paytype);
            jsonobject.put("account", account);
            jsonobject.put("cardTypeCombine", cardTypeCombine);
            jsonobject.put("cardCode", cardCode);
            jsonobject.put("cardPassword", cardPassword);
            jsonobject.put("param", param);
            jsonobject.put("time", time);
            jsonobject.put("version", version);
            jsonobject.put("channelID", channelID);
            jsonobject.put("platform", platform);
            // The argument order is userid, friendid, paytype, account, cardTypeCombine, cardCode,
            // cardPassword, param, time. version, channelID and platform go into the JSON but not
            // into the key.
            jsonobject.put("key",
                    VideoJNIUtil.getShenZhouFuOrderPayDataInfo(userid, friendid, paytype, account, cardTypeCombine,
                            cardCode, cardPassword, param, time));
            String jsonStr = HttpPostContentUtil.getInstance().sendJSONData("27", jsonobject);
            map.put("method", jsonStr);

        } catch (JSONException e) {
            // If any put throws, the trace is printed and the map is returned without a "method"
            // entry.
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
