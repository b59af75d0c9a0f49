/*
 * Builds the drop-egg game request. getMap puts userid, roomid and type with version, channelID
 * and platform into JSON and adds a key computed natively from all six. It stores the sendJSONData
 * result for code "57" under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DropEggGameRq extends BaseRequest{
	public   String userid;
	public   String roomid;
	public   String type;
	public HashMap<String, String> getMap() {
	        Map<String, String> maprq=new HashMap<String, String>();
		    JSONObject jsonstr=new JSONObject();
			try {
				jsonstr.put("userid", userid);
				jsonstr.put("roomid", roomid);
				jsonstr.put("type", type);
				jsonstr.put("version", version);
				jsonstr.put("channelID", channelID);
			    jsonstr.put("platform", platform);
			    jsonstr.put("key", VideoJNIUtil.dropEggGame(userid,roomid,type,version,channelID,platform));
				String stringrq=HttpPostContentUtil.getInstance().sendJSONData("57", jsonstr);
				maprq.put("method",stringrq); 
			} catch (JSONException e) {  
				e.printStackTrace();
			}
			// After a JSONException the trace is printed and this map is returned empty, without a
			// "method" entry.
			return (HashMap<String, String>) maprq;
	}
	 

}
