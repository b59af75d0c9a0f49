/*
 * Builds the POST parameters for moving balance between gold and game coins. getMap fills a JSON
 * object with the transfer fields and the inherited version, channelID and platform, and adds a
 * key from VideoJNIUtil.gameCoinChange. It then stores the sendJSONData result under "method".
 */
package com.pritero.showvideo.http.entity;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.util.HttpPostContentUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ClassName: GameCoinChangeRq <br/>
 * Function: 游戏币划转. <br/>
 *
 * @param type 2：金币->游戏币  3:游戏币->金币
 * @param userid 用户ID
 * @param count 划转数量（整数）
 */
public class GameCoinChangeRq extends BaseRequest {
	public String type;
	public String userid;
	public String count;

	public HashMap<String, String> getMap() {
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject jsonobject = new JSONObject();
		try {
			jsonobject.put("userid", userid);
			jsonobject.put("type", type);
			jsonobject.put("count", count);
			jsonobject.put("version", version);
			jsonobject.put("channelID", channelID);
			jsonobject.put("platform", platform);
			// Unlike the requestUYITVMethod keys, this key also takes type and count, so both must
			// already hold their final values before getMap runs.
			jsonobject.put("key", VideoJNIUtil.gameCoinChange(userid,type,count,version,channelID,platform));
			map.put("method", HttpPostContentUtil.getInstance().sendJSONData("51",jsonobject));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return map;
	}

}
