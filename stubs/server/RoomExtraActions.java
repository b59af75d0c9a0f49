import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The chat room's other actions on the backend replacement: balloons, guardians (the numbers to
 * choose from, price plans, opening and cancelling), red envelopes (sending, announcing them in the
 * room over XMPP, grabbing a share), broadcasts, the room's game list, the drop-egg
 * game and the cars parked in a room.
 */
public class RoomExtraActions {

	/** Sent envelopes by sign: {sign, userid, roomid, type, command, left (coins), count (shares left), takers}. */
	static final Map<String, Map<String, Object>> ENVELOPES = new LinkedHashMap<>();
	/** roomid -> userid -> carid parked there. */
	static final Map<String, Map<String, String>> PARKED = new LinkedHashMap<>();
	static final String[] GUARDIAN_LEVELS = { "1000", "1100", "1200" };
	static final String[] CONSTELLATIONS = { "白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座",
			"摩羯座", "水瓶座", "双鱼座" };
	static final int[] PLAN_DAYS = { 7, 30, 90, 365 };
	static final int[] PLAN_PRICE = { 100, 400, 1100, 4000 };
	static final int BALLOON_DAILY_LIMIT = 50;
	static final int BROADCAST_SMALL = 200;
	static final int BROADCAST_BIG = 500;

	public static void register() {
		// 10086 送气球：记入房间的气球贡献（type 2），每人每天有上限
		BackendServer.ACTIONS.put("sendballoon", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			Map<String, Object> room = RoomActions.room(BackendServer.str(rq.get("reciveid")));
			if (user == null || room == null) {
				return BackendServer.map("result", "1", "msg", "", "key", BackendServer.map("type", "4", "des", "", "count", "0",
						"experiencelevel", "-1", "time", "", "d_blevel", "0"));
			}
			int count = Integer.parseInt("0" + BackendServer.str(rq.get("count")).replaceAll("\\D", ""));
			int today = 0;
			long dayStart = System.currentTimeMillis() - System.currentTimeMillis() % (24 * 3600 * 1000L);
			for (Map<String, Object> devote : RoomActions.DEVOTES) {
				if ("2".equals(devote.get("type")) && user.get("userid").equals(devote.get("userid"))
						&& ((Number) devote.get("time")).longValue() >= dayStart) {
					today += Integer.parseInt(BackendServer.str(devote.get("count")));
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			if (count <= 0 || today + count > BALLOON_DAILY_LIMIT) {
				rs.put("key", BackendServer.map("type", "1", "des", "今日气球已达上限", "count", "0", "experiencelevel", "-1",
						"time", "", "d_blevel", "0"));
				return rs;
			}
			RoomActions.DEVOTES.add(BackendServer.map("roomid", room.get("roomid"), "type", "2", "userid", user.get("userid"),
					"count", String.valueOf(count), "time", System.currentTimeMillis()));
			rs.put("key", BackendServer.map("type", "3", "des", "", "count", String.valueOf(count), "experiencelevel", "-1",
					"time", BackendServer.str(rq.get("time")), "d_blevel", "0"));
			return rs;
		});

		// 10078 默认守护（每种守护的第一个可选靓号）与价格
		BackendServer.ACTIONS.put("getDefaultGuardian", rq -> {
			Map<String, Object> room = RoomActions.room(BackendServer.str(rq.get("friendid")));
			if (room == null) {
				return BackendServer.fail("直播间不存在");
			}
			List<Object> list = new ArrayList<>();
			List<Object> plist = new ArrayList<>();
			for (int t = 1; t <= GUARDIAN_LEVELS.length; t++) {
				List<Object> free = freeGuardians(BackendServer.str(room.get("roomid")), String.valueOf(t));
				if (!free.isEmpty()) {
					list.add(free.get(0));
				}
				List<Object> plans = new ArrayList<>();
				for (int p = 0; p < PLAN_DAYS.length; p++) {
					plans.add(BackendServer.map("type", String.valueOf(p + 1), "price", String.valueOf(PLAN_PRICE[p] * t),
							"date", PLAN_DAYS[p] + "天", "durl", ""));
				}
				plist.add(BackendServer.map("type", String.valueOf(t), "list", plans));
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", list);
			rs.put("plist", plist);
			return rs;
		});
		// 10068 可选的守护（星座与靓号），已被占用的不再列出
		BackendServer.ACTIONS.put("selectGuardianList", rq -> {
			Map<String, Object> room = RoomActions.room(BackendServer.str(rq.get("friendid")));
			if (room == null) {
				return BackendServer.fail("直播间不存在");
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", freeGuardians(BackendServer.str(room.get("roomid")), BackendServer.str(rq.get("type"))));
			return rs;
		});
		// 10066 开通（或补缴）守护：扣金币，记入房间的守护，返回新的身份
		BackendServer.ACTIONS.put("openNewGuardian", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			Map<String, Object> room = RoomActions.room(BackendServer.str(rq.get("friendid")));
			if (user == null || !BackendServer.str(user.get("password")).equals(BackendServer.str(rq.get("p")))) {
				return BackendServer.fail("账号或密码已失效");
			}
			if (room == null) {
				return BackendServer.fail("直播间不存在");
			}
			int type = Integer.parseInt("0" + BackendServer.str(rq.get("type")));
			int plan = Integer.parseInt("0" + BackendServer.str(rq.get("time")));
			if (type < 1 || type > GUARDIAN_LEVELS.length || plan < 1 || plan > PLAN_DAYS.length) {
				return BackendServer.fail("守护类型错误");
			}
			String roomid = BackendServer.str(room.get("roomid"));
			Map<String, Object> mine = guardian(roomid, BackendServer.str(user.get("userid")));
			boolean repay = "1".equals(BackendServer.str(rq.get("iskeeppay")));
			Map<String, Object> key = BackendServer.map("iskeeppay", repay ? "1" : "0", "type", String.valueOf(type),
					"time", String.valueOf(PLAN_DAYS[plan - 1]), "reward", "0", "username", BackendServer.str(user.get("username")),
					"d_clevel", "0");
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", key);
			if (mine != null && !repay && !"1".equals(BackendServer.str(rq.get("isdelete")))) {
				key.put("status", "2");
				key.put("role", BackendServer.str(user.get("role")));
				return rs;
			}
			String guardianid = repay && mine != null ? BackendServer.str(mine.get("guardianid")) : BackendServer.str(rq.get("guardianid"));
			if (!repay) {
				boolean free = false;
				for (Object g : freeGuardians(roomid, String.valueOf(type))) {
					free |= guardianid.equals(BackendServer.obj(g).get("guardianid"));
				}
				if (!free) {
					return BackendServer.fail("该守护已被选择");
				}
			}
			int price = PLAN_PRICE[plan - 1] * type;
			long gold = Long.parseLong("0" + BackendServer.str(user.get("myGold")));
			if (gold < price) {
				return BackendServer.fail("金币不足");
			}
			user.put("myGold", String.valueOf(gold - price));
			long days = PLAN_DAYS[plan - 1] * 24 * 3600 * 1000L;
			if (mine == null || !repay) {
				if (mine != null) {
					RoomActions.GUARDIANS.remove(mine);
				}
				mine = BackendServer.map("roomid", roomid, "userid", user.get("userid"), "type", String.valueOf(type),
						"guardianid", guardianid, "gconstellatory", BackendServer.str(rq.get("gconstellatory")),
						"until", System.currentTimeMillis() + days);
				RoomActions.GUARDIANS.add(mine);
			} else {
				mine.put("until", ((Number) mine.get("until")).longValue() + days);
			}
			user.put("role", role(BackendServer.str(user.get("userid"))));
			key.put("status", repay ? "3" : "1");
			key.put("role", user.get("role"));
			key.put("myGold", user.get("myGold"));
			return rs;
		});
		// 10067 取消守护（friendid：房间）
		BackendServer.ACTIONS.put("cancelGuardian", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			Map<String, Object> room = RoomActions.room(BackendServer.str(rq.get("friendid")));
			if (user == null || room == null) {
				return BackendServer.fail("用户不存在");
			}
			Map<String, Object> mine = guardian(BackendServer.str(room.get("roomid")), BackendServer.str(user.get("userid")));
			Map<String, Object> rs = BackendServer.ok();
			if (mine == null) {
				rs.put("key", BackendServer.map("status", "2", "role", BackendServer.str(user.get("role"))));
				return rs;
			}
			RoomActions.GUARDIANS.remove(mine);
			user.put("role", role(BackendServer.str(user.get("userid"))));
			rs.put("key", BackendServer.map("status", "1", "role", user.get("role")));
			return rs;
		});

		// 10102 发红包（5 手气，6 口令）：扣金币，再以系统身份在直播间里宣布
		BackendServer.ACTIONS.put("sendNewRedEnvelope", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			Map<String, Object> room = RoomActions.room(BackendServer.str(rq.get("roomid")));
			if (user == null || !BackendServer.str(user.get("password")).equals(BackendServer.str(rq.get("p")))) {
				return BackendServer.fail("账号或密码已失效");
			}
			if (room == null) {
				return BackendServer.fail("直播间不存在");
			}
			String type = BackendServer.str(rq.get("type"));
			String command = BackendServer.str(rq.get("command"));
			int count = Integer.parseInt("0" + BackendServer.str(rq.get("count")).replaceAll("\\D", ""));
			long total = Long.parseLong("0" + BackendServer.str(rq.get("totalCoin")).replaceAll("\\D", ""));
			if (!"5".equals(type) && !"6".equals(type)) {
				return BackendServer.fail("红包类型错误");
			}
			if ("6".equals(type) && command.trim().isEmpty()) {
				return BackendServer.fail("请输入红包口令");
			}
			if (count <= 0 || total < count) {
				return BackendServer.fail("每个红包至少1金币");
			}
			long gold = Long.parseLong("0" + BackendServer.str(user.get("myGold")));
			if (gold < total) {
				return BackendServer.fail("金币不足");
			}
			user.put("myGold", String.valueOf(gold - total));
			String sign = Long.toHexString(System.nanoTime()) + Integer.toHexString(BackendServer.RANDOM.nextInt());
			Map<String, Object> envelope = BackendServer.map("sign", sign, "userid", user.get("userid"), "roomid", room.get("roomid"),
					"type", type, "command", command, "left", total, "count", count, "takers", new LinkedHashSet<String>());
			ENVELOPES.put(sign, envelope);
			// 22/28@userid发送者@userid发送者id@userid才艺等级@userid财富等级@userid总金币@userid头像@userid签名@userid类型@userid个数@userid直播间@userid口令
			String text = command.isEmpty() ? "恭喜发财，大吉大利" : command;
			String body = ("5".equals(type) ? "22" : "28") + "@userid" + user.get("username") + "@userid" + user.get("userid")
					+ "@userid" + BackendServer.str(user.get("talentlevel")) + "@userid" + BackendServer.str(user.get("richeslevel"))
					+ "@userid" + total + "@userid" + BackendServer.str(user.get("headiconurl")) + "@userid" + sign + "@userid" + type
					+ "@userid" + count + "@userid" + room.get("roomid") + "@userid" + text;
			Xmpp.groupchat(BackendServer.str(room.get("roomid")), body);
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("myGold", user.get("myGold"), "myGameBean", "0", "sign", sign, "type", type,
					"totalCoin", String.valueOf(total), "count", String.valueOf(count), "command", command));
			return rs;
		});
		// 10104 抢红包：每人一份，口令红包要对上口令
		BackendServer.ACTIONS.put("knockNewRedEnvelope", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			Map<String, Object> envelope = ENVELOPES.get(BackendServer.str(rq.get("sign")));
			if (user == null) {
				return BackendServer.fail("请先登录");
			}
			if (envelope == null) {
				return BackendServer.fail("红包不存在");
			}
			if ("6".equals(envelope.get("type")) && !envelope.get("command").equals(BackendServer.str(rq.get("command")))) {
				return BackendServer.fail("口令错误");
			}
			@SuppressWarnings("unchecked")
			Set<String> takers = (Set<String>) envelope.get("takers");
			if (takers.contains(BackendServer.str(user.get("userid")))) {
				return BackendServer.fail("您已经抢过这个红包了");
			}
			int count = (Integer) envelope.get("count");
			long left = (Long) envelope.get("left");
			if (count <= 0) {
				return BackendServer.fail("红包已被抢完");
			}
			long coin = count == 1 ? left : 1 + (long) (BackendServer.RANDOM.nextDouble() * (2 * left / count - 1));
			coin = Math.max(1, Math.min(coin, left - (count - 1)));
			envelope.put("count", count - 1);
			envelope.put("left", left - coin);
			takers.add(BackendServer.str(user.get("userid")));
			user.put("myGold", String.valueOf(Long.parseLong("0" + BackendServer.str(user.get("myGold"))) + coin));
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("getcoin", String.valueOf(coin), "myGold", user.get("myGold")));
			return rs;
		});

		// 10039 发广播：小广播（type 1）200 金币，大广播（type 2）500 金币；客户端随后发出广播消息
		BackendServer.ACTIONS.put("validateSendBroadcast", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null || !BackendServer.str(user.get("password")).equals(BackendServer.str(rq.get("p")))) {
				return BackendServer.fail("账号或密码已失效");
			}
			if (BackendServer.str(rq.get("content")).trim().isEmpty()) {
				return BackendServer.fail("请输入广播内容");
			}
			int price = "2".equals(BackendServer.str(rq.get("type"))) ? BROADCAST_BIG : BROADCAST_SMALL;
			long gold = Long.parseLong("0" + BackendServer.str(user.get("myGold")));
			if (gold < price) {
				return BackendServer.fail("金币不足");
			}
			user.put("myGold", String.valueOf(gold - price));
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("myGold", user.get("myGold")));
			return rs;
		});

		// 10119 直播间里的游戏列表（seed "games"）
		BackendServer.ACTIONS.put("getChatroomGameList", rq -> {
			Map<String, Object> rs = BackendServer.ok();
			List<Object> list = new ArrayList<>();
			int page = Math.max(1, Integer.parseInt("0" + BackendServer.str(rq.get("page"))));
			for (Object g : page == 1 ? BackendServer.list(BackendServer.seed.get("games")) : new ArrayList<>()) {
				Map<String, Object> game = new LinkedHashMap<>(BackendServer.obj(g));
				if (!BackendServer.empty(game.get("game_url"))) {
					game.put("game_url", BackendServer.fileUrl(BackendServer.str(game.get("game_url"))));
				}
				game.put("roombg_url", GiftActions.placeholder(game.get("roombg_url")));
				list.add(game);
			}
			rs.put("list", list);
			rs.put("des", "");
			return rs;
		});
		// 10061 砸蛋：type 0 银锤 10 金币，1 金锤 100 金币；一半的机会砸出礼物，记入用户的礼物库存
		BackendServer.ACTIONS.put("newDropEggGame", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null) {
				return BackendServer.fail("请先登录");
			}
			boolean gold = "1".equals(BackendServer.str(rq.get("type")));
			int price = gold ? 100 : 10;
			long myGold = Long.parseLong("0" + BackendServer.str(user.get("myGold")));
			if (myGold < price) {
				return BackendServer.fail("金币不足");
			}
			user.put("myGold", String.valueOf(myGold - price));
			Map<String, Object> key = BackendServer.map("myGold", user.get("myGold"), "myGameBean", "0", "productid", "", "count", "0");
			List<Object> gifts = BackendServer.list(BackendServer.seed.get("gifts"));
			if (!gifts.isEmpty() && BackendServer.RANDOM.nextBoolean()) {
				String productid = BackendServer.str(BackendServer.obj(gifts.get(BackendServer.RANDOM.nextInt(gifts.size()))).get("productid"));
				int count = 1 + BackendServer.RANDOM.nextInt(gold ? 10 : 3);
				GiftActions.stock(BackendServer.str(user.get("userid"))).merge(productid, (long) count, Long::sum);
				key.put("productid", productid);
				key.put("count", String.valueOf(count));
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", key);
			return rs;
		});

		// 10072 停在直播间里的座驾 / 10073 把自己的座驾停进直播间
		BackendServer.ACTIONS.put("getRoomCarList", rq -> {
			Map<String, Object> room = RoomActions.room(BackendServer.str(rq.get("friendid")));
			if (room == null) {
				return BackendServer.fail("直播间不存在");
			}
			List<Object> list = new ArrayList<>();
			int position = 1;
			for (Map.Entry<String, String> car : PARKED.getOrDefault(BackendServer.str(room.get("roomid")), new LinkedHashMap<>()).entrySet()) {
				Map<String, Object> user = BackendServer.USERS.get(car.getKey());
				list.add(BackendServer.map("userid", car.getKey(), "username", BackendServer.str(user.get("username")),
						"cargrowvalue", "0", "carimage", BackendServer.str(user.get("carimage")), "position", String.valueOf(position++)));
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", list);
			return rs;
		});
		BackendServer.ACTIONS.put("parkCarInRoom", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			Map<String, Object> room = RoomActions.room(BackendServer.str(rq.get("roomid")));
			if (user == null || room == null) {
				return BackendServer.fail("用户或直播间不存在");
			}
			if (BackendServer.empty(user.get("carimage")) && BackendServer.empty(rq.get("carid"))) {
				return BackendServer.fail("您还没有座驾");
			}
			PARKED.computeIfAbsent(BackendServer.str(room.get("roomid")), k -> new LinkedHashMap<>())
					.put(BackendServer.str(user.get("userid")), BackendServer.str(rq.get("carid")));
			return BackendServer.ok();
		});
	}

	/** The guardian numbers of this type not yet taken in the room. */
	static List<Object> freeGuardians(String roomid, String type) {
		Set<String> taken = new LinkedHashSet<>();
		for (Map<String, Object> g : RoomActions.GUARDIANS) {
			if (roomid.equals(g.get("roomid"))) {
				taken.add(BackendServer.str(g.get("guardianid")));
			}
		}
		List<Object> list = new ArrayList<>();
		int t = Integer.parseInt("0" + type);
		for (int i = 0; t >= 1 && t <= GUARDIAN_LEVELS.length && i < CONSTELLATIONS.length; i++) {
			String id = roomid.substring(Math.max(0, roomid.length() - 3)) + t + String.format("%02d", i + 1);
			if (!taken.contains(id)) {
				list.add(BackendServer.map("type", type, "guardianid", id, "cname", CONSTELLATIONS[i], "gconstellatory", String.valueOf(i + 1)));
			}
		}
		return list;
	}

	static Map<String, Object> guardian(String roomid, String userid) {
		for (Map<String, Object> g : RoomActions.GUARDIANS) {
			if (roomid.equals(g.get("roomid")) && userid.equals(g.get("userid"))) {
				return g;
			}
		}
		return null;
	}

	/**
	 * The user's identities as the app reads them (ChatroomUtil.getUserRoleIdentity): one
	 * "3@xx&lt;level&gt;@xx&lt;room&gt;@xx&lt;number&gt;@xx&lt;type&gt;@xx&lt;image&gt;@xx&lt;constellation&gt;@xx&lt;until&gt;@xx&lt;anchor&gt;"
	 * per guarded room, each followed by "@yy".
	 */
	static String role(String userid) {
		StringBuilder role = new StringBuilder();
		for (Map<String, Object> g : RoomActions.GUARDIANS) {
			if (userid.equals(g.get("userid"))) {
				Map<String, Object> room = RoomActions.room(BackendServer.str(g.get("roomid")));
				int type = Integer.parseInt("0" + BackendServer.str(g.get("type")));
				String cname = "";
				for (Object c : freeGuardiansAll(BackendServer.str(g.get("type")))) {
					if (BackendServer.obj(c).get("gconstellatory").equals(g.get("gconstellatory"))) {
						cname = BackendServer.str(BackendServer.obj(c).get("cname"));
					}
				}
				role.append("3@xx").append(GUARDIAN_LEVELS[Math.max(0, Math.min(2, type - 1))]).append("@xx")
						.append(room == null ? g.get("roomid") : room.get("userid")).append("@xx").append(g.get("guardianid"))
						.append("@xx").append(type).append("@xx").append("@xx").append(cname).append("@xx")
						.append(BackendServer.str(g.get("until"))).append("@xx")
						.append(room == null ? "" : BackendServer.str(room.get("username"))).append("@yy");
			}
		}
		return role.toString();
	}

	static List<Object> freeGuardiansAll(String type) {
		List<Object> list = new ArrayList<>();
		for (int i = 0; i < CONSTELLATIONS.length; i++) {
			list.add(BackendServer.map("type", type, "cname", CONSTELLATIONS[i], "gconstellatory", String.valueOf(i + 1)));
		}
		return list;
	}

	/**
	 * The backend's own XMPP client (plain socket, SASL PLAIN): joins a room under a system nick,
	 * says one thing there and leaves. Its account is "system&lt;port&gt;", registered with the
	 * XMPP server like the users.
	 */
	static final class Xmpp {
		static String account() {
			return "system" + System.getProperty("showvideo.port", "8088");
		}

		static boolean registered;

		static synchronized void groupchat(String roomid, String body) {
			String host = System.getProperty("showvideo.xmpp", "localhost");
			String password = "system-" + account();
			try {
				if (!registered) {
					BackendServer.xmppAccount(account(), password);
					registered = true;
				}
			} catch (Exception e) {
				BackendServer.log("system account: " + e);
			}
			try (Socket socket = new Socket(host, 5222)) {
				socket.setSoTimeout(10000);
				InputStream in = socket.getInputStream();
				OutputStream out = socket.getOutputStream();
				String open = "<?xml version='1.0'?><stream:stream to='localhost' xmlns='jabber:client' "
						+ "xmlns:stream='http://etherx.jabber.org/streams' version='1.0'>";
				send(out, open);
				read(in, "</stream:features>");
				String plain = Base64.getEncoder().encodeToString(("\0" + account() + "\0" + password).getBytes(StandardCharsets.UTF_8));
				send(out, "<auth xmlns='urn:ietf:params:xml:ns:xmpp-sasl' mechanism='PLAIN'>" + plain + "</auth>");
				if (!read(in, "success", "failure").contains("success")) {
					BackendServer.log("system sign-in refused");
					return;
				}
				send(out, open);
				read(in, "</stream:features>");
				send(out, "<iq type='set' id='bind'><bind xmlns='urn:ietf:params:xml:ns:xmpp-bind'><resource>backend</resource></bind></iq>");
				read(in, "</iq>");
				String room = roomid + "@conference." + host;
				send(out, "<presence to='" + room + "/" + account() + "'><x xmlns='http://jabber.org/protocol/muc'>"
						+ "<history maxstanzas='0'/></x></presence>");
				read(in, "110");
				send(out, "<message to='" + room + "' type='groupchat'><body>" + escape(body) + "</body></message>");
				read(in, "</body>");
				send(out, "<presence to='" + room + "/" + account() + "' type='unavailable'/></stream:stream>");
				BackendServer.log("said in room " + roomid + ": " + body);
			} catch (Exception e) {
				BackendServer.log("room " + roomid + " not told: " + e);
			}
		}

		static void send(OutputStream out, String xml) throws Exception {
			out.write(xml.getBytes(StandardCharsets.UTF_8));
			out.flush();
		}

		/** Reads until one of the marks has come; what was read. */
		static String read(InputStream in, String... marks) throws Exception {
			java.io.ByteArrayOutputStream got = new java.io.ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			while (true) {
				int n = in.read(buf);
				if (n < 0) {
					throw new java.io.EOFException(got.toString("UTF-8"));
				}
				got.write(buf, 0, n);
				String text = got.toString("UTF-8");
				for (String mark : marks) {
					if (text.contains(mark)) {
						return text;
					}
				}
			}
		}

		static String escape(String text) {
			return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		}
	}
}
