/*
 * Builds a request from userid, groupid, agname, agshortname and adnotice. getMap puts them with
 * the inherited version, channelID and platform into a JSON object and adds a key computed by
 * VideoJNIUtil. It then returns a map whose single "method" entry is the text that
 * HttpPostContentUtil.sendJSONData makes from code "65" and that JSON.
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyAgInfoRq extends BaseRequest {
    public String userid;
    public String groupid;
    public String agname;
    public String agshortname;
    public String adnotice;
    /**
     * JSONObject.put drops a key whose value is null, so unset fields simply don't appear. On a
     * JSONException the stack trace is printed and an empty map is returned.
     */
    public HashMap<String, String> getMap() {
        Map<String, String> map = new HashMap<String, String>();
        JSONObject jsonobject = new JSONObject();
        try {
        	jsonobject.put("userid",userid);
        	jsonobject.put("groupid",groupid);
        	jsonobject.put("agname",agname);
        	jsonobject.put("agshortname",agshortname);
        	jsonobject.put("adnotice",adnotice);
        	jsonobject.put("version",version);
        	jsonobject.put("channelID",channelID);
        	jsonobject.put("platform",platform);
    		//加密
        	jsonobject.put("key", VideoJNIUtil.modifyAgInfo(userid,groupid,version,channelID,platform));
            map.put("method", HttpPostContentUtil.getInstance().sendJSONData("65", jsonobject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return (HashMap<String, String>) map;
    }

}
