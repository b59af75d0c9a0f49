import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Game-room actions of the backend replacement (the list, 10108, is the hall's): the admission
 * check (10109) and the game server's own play request that its page (www/game.html) sends: a
 * smash costs coins and may win points.
 */
public class GameActions {

	static final int SMASH_COST = 10;

	public static void register() {
		// 10109 能否进入游戏房间：被踢出、人满（type 1）、财富等级不够（type 2）
		BackendServer.ACTIONS.put("enterGameChatroom", rq -> {
			Map<String, Object> room = gameRoom(BackendServer.str(rq.get("roomid")));
			if (room == null) {
				return BackendServer.fail("房间不存在");
			}
			String userid = BackendServer.str(rq.get("userid"));
			int occupants = RoomActions.occupants(BackendServer.str(room.get("roomid"))).size();
			String type = "0";
			String errdes = "";
			if (occupants >= Integer.parseInt(BackendServer.str(room.get("max_count")))) {
				type = "1";
				errdes = "房间人数已满";
			} else if (Integer.parseInt(level(rq.get("richeslevel"))) < Integer.parseInt(BackendServer.str(room.get("minlevel")))) {
				type = "2";
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("kicktime", RoomActions.left(RoomActions.KICKS, room, userid),
					"banchattime", RoomActions.left(RoomActions.BANS, room, userid), "count", String.valueOf(occupants),
					"max_count", BackendServer.str(room.get("max_count")), "type", type, "errdes", errdes, "d_clevel", "0", "d_blevel", "0"));
			return rs;
		});
		// 游戏页面的砸蛋：扣金币，随机得积分
		BackendServer.ACTIONS.put("smashEgg", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null || !BackendServer.str(user.get("password")).equals(BackendServer.str(rq.get("passwd")))) {
				return BackendServer.fail("请先登录");
			}
			long gold = Long.parseLong("0" + BackendServer.str(user.get("myGold")));
			if (gold < SMASH_COST) {
				return BackendServer.fail("金币不足");
			}
			user.put("myGold", String.valueOf(gold - SMASH_COST));
			long won = BackendServer.RANDOM.nextInt(3) * SMASH_COST;
			user.put("myIntegral", String.valueOf(Long.parseLong("0" + BackendServer.str(user.get("myIntegral"))) + won));
			Map<String, Object> rs = BackendServer.ok();
			rs.put("myGold", user.get("myGold"));
			rs.put("myIntegral", user.get("myIntegral"));
			rs.put("won", String.valueOf(won));
			return rs;
		});
	}

	static String level(Object level) {
		String s = BackendServer.str(level);
		return s.matches("-?\\d+") ? s : "0";
	}

	static Map<String, Object> gameRoom(String roomid) {
		for (Object r : BackendServer.list(BackendServer.seed.get("gamerooms"))) {
			if (roomid.equals(BackendServer.obj(r).get("roomid"))) {
				return BackendServer.obj(r);
			}
		}
		return null;
	}
}
