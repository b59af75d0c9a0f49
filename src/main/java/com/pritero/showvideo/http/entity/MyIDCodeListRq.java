/*
 * Builds a list request from userid, page, sku and pcount plus the inherited version, channelID
 * and platform, and adds a key from VideoJNIUtil. It returns a map whose "method" entry is the
 * text sendJSONData makes from code "62" and the JSON; a JSONException leaves the map empty.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyIDCodeListRq extends BaseRequest {
	public String userid;
	/**
	 * page, sku and pcount are strings, so a page number such as 2 must be set as "2".
	 */
	public String page;
	public String sku;
	public String pcount;
    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
            jsonobject.put("userid",userid);
            jsonobject.put("page",page);
            jsonobject.put("sku",sku);
            jsonobject.put("pcount",pcount);
			jsonobject.put("version",version);
			jsonobject.put("channelID",channelID);
			jsonobject.put("platform",platform);
            // Only userid, version, channelID and platform feed the key; page, sku and pcount do
            // not.
            jsonobject.put("key", VideoJNIUtil.requestMyIDCodeList(userid,version, channelID, platform));

            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }
}
