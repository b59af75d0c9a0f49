/*
 * Builds the request to join a prize draw for an item. getMap copies userid, p, sku, count and
 * pcount plus the inherited version, channelID and platform into a JSON object. It adds a natively
 * computed key and returns a map with one "method" entry holding sendJSONData's output for code
 * "62".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinIDGoodsRq extends BaseRequest{//参与抽奖物品请求
	public String userid;
	public String p;
	public String sku;
	public String count;
	public String pcount;

	public HashMap<String, String> getMap() {

		Map<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", this.userid);
			jsonobject.put("p", this.p);
			jsonobject.put("sku", this.sku);
			jsonobject.put("count", this.count);
			jsonobject.put("pcount", this.pcount);
			jsonobject.put("version", this.version);
			jsonobject.put("channelID", this.channelID);
			jsonobject.put("platform", this.platform);
			// The key is computed from userid and the three inherited fields only; p, sku, count
			// and pcount never enter it.
			jsonobject.put("key", VideoJNIUtil.requestJoinIDGoods(this.userid,this.version,this.channelID,this.platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("62", jsonobject));
			
			
		} catch (JSONException e) {
			// The map is filled only at the last step, so on failure it comes back empty.
			e.printStackTrace();
		}
		return(HashMap<String, String>) map;
		
	}
}
