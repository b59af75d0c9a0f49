import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Chat-room actions of the backend replacement: the entry check (kicks and bans held here; whether
 * the user follows the anchor, from SocialActions), recommended rooms, kick / ban, the audience
 * (the XMPP server's room occupants), devote lists, guardians, army groups of a room, and the
 * stealth switch.
 */
public class RoomActions {

	/** roomid/userid -> kicked or banned until (ms). */
	static final Map<String, Long> KICKS = new LinkedHashMap<>();
	static final Map<String, Long> BANS = new LinkedHashMap<>();
	/** Gifts and balloons given in a room: {roomid, type ("1" gifts, "2" balloons), userid, count, time}. */
	static final List<Map<String, Object>> DEVOTES = new ArrayList<>();
	/** The rooms' guardians: {roomid, userid, type, guardianid, gconstellatory, until (ms)}. */
	static final List<Map<String, Object>> GUARDIANS = new ArrayList<>();
	static final long KICK_MS = 3600 * 1000L;
	static final long BAN_MS = 600 * 1000L;

	public static void register() {
		for (Object d : BackendServer.list(BackendServer.seed.get("devotes"))) {
			Map<String, Object> devote = new LinkedHashMap<>(BackendServer.obj(d));
			devote.put("time", System.currentTimeMillis());
			DEVOTES.add(devote);
		}
		for (Object g : BackendServer.list(BackendServer.seed.get("guardians"))) {
			GUARDIANS.add(new LinkedHashMap<>(BackendServer.obj(g)));
		}
		// 1024 能否进入直播间
		BackendServer.ACTIONS.put("isEnterChatroom", rq -> {
			Map<String, Object> room = room(BackendServer.str(rq.get("roomid")));
			if (room == null) {
				return BackendServer.fail("直播间不存在");
			}
			String userid = BackendServer.str(rq.get("userid"));
			String anchor = BackendServer.str(room.get("userid"));
			Map<String, Object> key = BackendServer.map("kicktime", left(KICKS, room, userid), "banchattime", left(BANS, room, userid),
					"startcount", BackendServer.str(room.get("count")), "count", BackendServer.str(room.get("count")),
					"tcount", String.valueOf(devoters(BackendServer.str(room.get("roomid")))),
					"userpopular", BackendServer.str(room.get("userpopular")), "d_clevel", "0", "d_blevel", "0", "isrsrate", "1",
					"isattention", SocialActions.FOLLOWS.getOrDefault(userid, new LinkedHashSet<>()).contains(anchor) ? "1" : "2",
					"s_title", BackendServer.str(room.get("roomname")), "s_content", BackendServer.str(room.get("username")),
					"s_image", "", "s_url", BackendServer.str(room.get("roomVedioLink")), "alist", activities(BackendServer.str(room.get("roomid"))));
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", key);
			return rs;
		});
		BackendServer.ACTIONS.put("spring.html", rq -> BackendServer.page(PayActions.html("春季活动",
				"<p>活动期间送礼物即可参加抽奖。</p>")));
		// 10127 推荐的正在直播的房间
		BackendServer.ACTIONS.put("getRRoomList", rq -> {
			List<Object> list = new ArrayList<>();
			for (Object r : BackendServer.list(BackendServer.seed.get("rooms"))) {
				Map<String, Object> room = BackendServer.obj(r);
				if ("1".equals(room.get("roomisonline")) && !BackendServer.str(rq.get("roomid")).equals(room.get("roomid"))) {
					list.add(room);
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", list);
			return rs;
		});
		// 1025 踢出（type 0）/ 禁言（type 1）：房间的主播才可以
		BackendServer.ACTIONS.put("isKickBanChat", rq -> {
			Map<String, Object> room = room(BackendServer.str(rq.get("roomid")));
			if (room == null || !BackendServer.str(rq.get("userid")).equals(room.get("userid"))) {
				return BackendServer.fail("没有权限");
			}
			boolean kick = "0".equals(BackendServer.str(rq.get("type")));
			(kick ? KICKS : BANS).put(room.get("roomid") + "/" + rq.get("friendid"), System.currentTimeMillis() + (kick ? KICK_MS : BAN_MS));
			return BackendServer.ok();
		});
		// 10123 观众列表：XMPP 服务器上该房间的成员，每页 30 个
		BackendServer.ACTIONS.put("getRoomAudList", rq -> {
			List<Object> users = new ArrayList<>();
			int visitors = 0;
			for (String nick : occupants(BackendServer.str(rq.get("roomid")))) {
				String[] fields = nick.split("@userid", -1);
				if (fields.length > 1 && BackendServer.USERS.containsKey(fields[1])) {
					users.add(BackendServer.map("nickname", nick));
				} else {
					visitors++;
				}
			}
			int page = Math.max(1, Integer.parseInt("0" + BackendServer.str(rq.get("page"))));
			int from = Math.min(users.size(), (page - 1) * 30);
			int to = Math.min(users.size(), page * 30);
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", new ArrayList<>(users.subList(from, to)));
			rs.put("isend", to >= users.size() ? "1" : "0");
			rs.put("vcount", String.valueOf(visitors));
			rs.put("pcount", String.valueOf(users.size() + visitors));
			return rs;
		});
		// 10088 房间贡献榜：type 1 礼物，2 气球；今日、本周、本月
		BackendServer.ACTIONS.put("getRoomDevoteList", rq -> {
			String roomid = BackendServer.str(rq.get("roomid"));
			String type = BackendServer.str(rq.get("type"));
			Map<String, Object> rs = BackendServer.ok();
			rs.put("type", type);
			rs.put("todaylist", devoteList(roomid, type, Calendar.DAY_OF_YEAR));
			rs.put("weeklist", devoteList(roomid, type, Calendar.WEEK_OF_YEAR));
			rs.put("monthlist", devoteList(roomid, type, Calendar.MONTH));
			return rs;
		});
		// 10105 房间的守护（friendid：房间或主播）
		BackendServer.ACTIONS.put("getRoomGuardianList", rq -> {
			Map<String, Object> room = room(BackendServer.str(rq.get("friendid")));
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> guardian : GUARDIANS) {
				Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(guardian.get("userid")));
				if (room != null && user != null && room.get("roomid").equals(guardian.get("roomid"))) {
					list.add(BackendServer.map("userid", user.get("userid"), "username", user.get("username"),
							"headiconurl", BackendServer.str(user.get("headiconurl")), "type", BackendServer.str(guardian.get("type")),
							"talentlevel", BackendServer.str(user.get("talentlevel")), "richlever", BackendServer.str(user.get("richeslevel")),
							"guardianid", BackendServer.str(guardian.getOrDefault("guardianid", guardian.get("type")))));
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", list);
			return rs;
		});
		// 10080 房间的军团：占领者（key）与支持的军团，来自军团的状态（ArmyGroupActions）
		BackendServer.ACTIONS.put("getRoomAGList", ArmyGroupActions::roomAGList);
		// 10083 隐身切换：type 为要切到的状态（"1" 隐身，"0" 在线）；没有隐身名称时不隐身（客户端先请用户起名）
		BackendServer.ACTIONS.put("stealthswitch", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			boolean stealth = "1".equals(BackendServer.str(rq.get("type")));
			if (!stealth || !BackendServer.empty(user.get("stealthname"))) {
				user.put("isonstealth", stealth ? "1" : "0");
			}
			user.putIfAbsent("isonstealth", "0");
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("isonstealth", user.get("isonstealth"), "stealthname", BackendServer.str(user.get("stealthname"))));
			return rs;
		});
	}

	/** The room's activity banners (seed "activities"; their relative addresses are this server's). */
	static List<Object> activities(String roomid) {
		List<Object> list = new ArrayList<>();
		for (Object a : BackendServer.list(BackendServer.seed.get("activities"))) {
			Map<String, Object> activity = new LinkedHashMap<>(BackendServer.obj(a));
			if (roomid.equals(activity.get("roomid"))) {
				activity.put("activityimage", GiftActions.placeholder(activity.get("activityimage")));
				activity.put("activityurl", GiftActions.url(activity.get("activityurl")));
				list.add(activity);
			}
		}
		return list;
	}

	/** A room (a live room, else a game room) by its id or by its owner's user id. */
	static Map<String, Object> room(String id) {
		List<Object> rooms = new ArrayList<>(BackendServer.list(BackendServer.seed.get("rooms")));
		rooms.addAll(BackendServer.list(BackendServer.seed.get("gamerooms")));
		for (Object r : rooms) {
			Map<String, Object> room = BackendServer.obj(r);
			if (id.equals(room.get("roomid")) || id.equals(room.get("userid"))) {
				return room;
			}
		}
		return null;
	}

	/** Seconds left of a kick or ban of this user in this room, "0" if none. */
	static String left(Map<String, Long> until, Map<String, Object> room, String userid) {
		long ms = until.getOrDefault(room.get("roomid") + "/" + userid, 0L) - System.currentTimeMillis();
		return String.valueOf(Math.max(0, (ms + 999) / 1000));
	}

	static int devoters(String roomid) {
		Set<Object> users = new LinkedHashSet<>();
		for (Map<String, Object> devote : DEVOTES) {
			if (roomid.equals(devote.get("roomid"))) {
				users.add(devote.get("userid"));
			}
		}
		return users.size();
	}

	/** The givers of this room since the start of the day, week or month, most first. */
	static List<Object> devoteList(String roomid, String type, int field) {
		Calendar start = Calendar.getInstance();
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		if (field == Calendar.WEEK_OF_YEAR) {
			start.set(Calendar.DAY_OF_WEEK, start.getFirstDayOfWeek());
		} else if (field == Calendar.MONTH) {
			start.set(Calendar.DAY_OF_MONTH, 1);
		}
		Map<String, Long> sums = new LinkedHashMap<>();
		for (Map<String, Object> devote : DEVOTES) {
			if (roomid.equals(devote.get("roomid")) && type.equals(devote.get("type"))
					&& ((Number) devote.get("time")).longValue() >= start.getTimeInMillis()) {
				sums.merge(BackendServer.str(devote.get("userid")), Long.parseLong(BackendServer.str(devote.get("count"))), Long::sum);
			}
		}
		List<Object> list = new ArrayList<>();
		sums.entrySet().stream().sorted((a, b) -> Long.compare(b.getValue(), a.getValue())).forEach(e -> {
			Map<String, Object> user = BackendServer.USERS.get(e.getKey());
			if (user != null) {
				list.add(BackendServer.map("type", type, "userid", e.getKey(), "username", user.get("username"),
						"level", BackendServer.str(user.get("richeslevel")), "count", String.valueOf(e.getValue()),
						"headiconurl", BackendServer.str(user.get("headiconurl"))));
			}
		});
		return list;
	}

	/** The nicks in the XMPP server's room, through ejabberdctl get_room_occupants. */
	static List<String> occupants(String roomid) throws Exception {
		List<String> nicks = new ArrayList<>();
		String out = BackendServer.ejabberdctl("get_room_occupants", roomid, "conference.localhost");
		for (String line : out == null ? new String[0] : out.split("\n")) {
			String[] cols = line.split("\t");
			if (cols.length >= 2) {
				nicks.add(cols[1]);
			}
		}
		return nicks;
	}
}
