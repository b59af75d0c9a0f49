/*
 * Loads props, exchange cards, goods, seeded joins, cars and car owners from the seed into static
 * in-memory tables shared by every handler it registers; seeded owners get 30 days from startup.
 * Exchanging props with isconfirm "2" takes the cards first. For example, propprice 100 at
 * discount "8" costs 80 points each, so 3 items with 2 cards cost 80 points. Draws are lazy:
 * draw() runs when a period fills and at the start of most lottery actions. A draw picks index
 * sum-of-join-times % total, so a sum of 1234567 with a total of 10 gives code 10000008 and the
 * user at codes index 7. Buying a car extends its validity from the later of now and the current
 * expiry.
 */
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Integral mall, ID-goods lottery and car actions of the backend replacement.
 * Mall: props bought with points (at the mall's discount); exchange cards (seed "exchangecards")
 * each pay for one item when the user agrees (the isconfirm "2" step).
 * Lottery: each goods (sku) runs one period (pcount) at a time; every share sold gets a code
 * 10000001.., coins are taken at pervalue per share; a full period waits drawdelay ms ("待揭晓"),
 * then draws code 10000001 + (sum of the join times in ms) % total and opens the next period.
 * Joining needs a bound phone. Cars: catalogue by category, bought with coins for a validity,
 * owners listed per car until their validity ends.
 */
public class MallActions {

	static final int PAGE = 5;
	static final long DAY_MS = 24 * 3600 * 1000L;
	static final List<Map<String, Object>> PROPS = new ArrayList<>();
	/** userid -> propid -> exchange cards held / props owned. */
	static final Map<String, Map<String, Integer>> CARDS = new LinkedHashMap<>();
	static final Map<String, Map<String, Integer>> OWNED_PROPS = new LinkedHashMap<>();
	static final Map<String, Map<String, Object>> GOODS = new LinkedHashMap<>();
	static final List<Period> PERIODS = new ArrayList<>();
	static final List<Map<String, Object>> CARS = new ArrayList<>();
	/** carid -> userid -> valid until (ms). */
	static final Map<String, Map<String, Long>> CAR_OWNERS = new LinkedHashMap<>();

	static class Period {
		String sku;
		int pcount;
		int total;
		/** index = code - 10000001 -> userid. */
		final List<String> codes = new ArrayList<>();
		/** {userid, count, time (ms)}. */
		final List<Map<String, Object>> joins = new ArrayList<>();
		long drawAt = -1;
		String rewardcode;
		String winner;

		String status() {
			return rewardcode != null ? "已开奖" : drawAt >= 0 ? "待揭晓" : "进行中";
		}

		int count(String userid) {
			int n = 0;
			for (String u : codes) {
				n += u.equals(userid) ? 1 : 0;
			}
			return n;
		}
	}

	public static void register() {
		String discount = BackendServer.str(BackendServer.seed.get("exchangediscount"));
		for (Object p : BackendServer.list(BackendServer.seed.get("props"))) {
			PROPS.add(BackendServer.obj(p));
		}
		for (Object c : BackendServer.list(BackendServer.seed.get("exchangecards"))) {
			Map<String, Object> card = BackendServer.obj(c);
			add(CARDS, BackendServer.str(card.get("userid")), BackendServer.str(card.get("propid")), Integer.parseInt(BackendServer.str(card.get("count"))));
		}
		for (Object g : BackendServer.list(BackendServer.seed.get("idgoods"))) {
			Map<String, Object> goods = BackendServer.obj(g);
			GOODS.put(BackendServer.str(goods.get("sku")), goods);
			openPeriod(goods, 1);
		}
		for (Object j : BackendServer.list(BackendServer.seed.get("idjoins"))) {
			Map<String, Object> join = BackendServer.obj(j);
			Period p = current(BackendServer.str(join.get("sku")));
			sell(p, BackendServer.str(join.get("userid")), Integer.parseInt(BackendServer.str(join.get("count"))));
		}
		for (Object c : BackendServer.list(BackendServer.seed.get("cars"))) {
			Map<String, Object> car = BackendServer.obj(c);
			car.put("carimage", GiftActions.placeholder(car.get("carimage")));
			CARS.add(car);
		}
		for (Object o : BackendServer.list(BackendServer.seed.get("carowners"))) {
			Map<String, Object> owner = BackendServer.obj(o);
			owners(BackendServer.str(owner.get("carid"))).put(BackendServer.str(owner.get("userid")), System.currentTimeMillis() + 30 * DAY_MS);
		}

		// ------------------------------------------------------------ integral mall
		// 10110 可兑换道具列表
		BackendServer.ACTIONS.put("getExchangePropsList", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("myIntegral", points(user));
			rs.put("discount", discount);
			rs.put("list", new ArrayList<Object>(PROPS));
			return rs;
		});
		// 10111 兑换道具：isconfirm "0" 首次（有兑换卡时先问是否使用），"2" 使用兑换卡，"1" 不使用
		BackendServer.ACTIONS.put("exchangeProps", rq -> {
			Map<String, Object> user = AccountActions.signedIn(rq, "p");
			if (user == null) {
				return BackendServer.fail("账号或密码已失效");
			}
			String userid = BackendServer.str(user.get("userid"));
			String propid = BackendServer.str(rq.get("propid"));
			Map<String, Object> prop = null;
			for (Map<String, Object> p : PROPS) {
				prop = propid.equals(p.get("propid")) ? p : prop;
			}
			if (prop == null) {
				return BackendServer.fail("道具不存在");
			}
			int count = number(rq.get("count"));
			if (count <= 0) {
				return BackendServer.fail("请输入兑换数量");
			}
			int cards = CARDS.getOrDefault(userid, new LinkedHashMap<>()).getOrDefault(propid, 0);
			String isconfirm = BackendServer.str(rq.get("isconfirm"));
			if (cards > 0 && !"1".equals(isconfirm) && !"2".equals(isconfirm)) {
				Map<String, Object> rs = BackendServer.ok();
				rs.put("key", BackendServer.map("isconfirm", "2", "dcontent", "您有" + cards + "张" + prop.get("propname")
						+ "的兑换卡，每张可免积分兑换1个，是否使用？", "count", String.valueOf(count), "propid", propid));
				return rs;
			}
			int used = "2".equals(isconfirm) ? Math.min(cards, count) : 0;
			long price = (long) (Integer.parseInt(BackendServer.str(prop.get("propprice"))) * Double.parseDouble(discount) / 10);
			long cost = price * (count - used);
			long have = Long.parseLong(points(user));
			if (cost > have) {
				return BackendServer.fail("积分不足，兑换需要" + cost + "积分，您有" + have + "积分");
			}
			user.put("myIntegral", String.valueOf(have - cost));
			add(CARDS, userid, propid, -used);
			add(OWNED_PROPS, userid, propid, count);
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("isconfirm", "0", "count", String.valueOf(count), "propid", propid,
					"myIntegral", points(user), "myGold", gold(user)));
			return rs;
		});

		// ------------------------------------------------------------ ID-goods lottery
		// 10091 正在进行的商品（各商品的当期）
		BackendServer.ACTIONS.put("getIDingList", rq -> {
			draw();
			List<Object> all = new ArrayList<>();
			for (String sku : GOODS.keySet()) {
				all.add(info(current(sku), BackendServer.str(rq.get("userid"))));
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", page(all, rq));
			return rs;
		});
		// 10129 即将揭晓：满员待开奖的各期，最早开奖的在前
		BackendServer.ACTIONS.put("getIDSoonList", rq -> {
			draw();
			List<Period> pending = new ArrayList<>();
			for (Period p : PERIODS) {
				if ("待揭晓".equals(p.status())) {
					pending.add(p);
				}
			}
			pending.sort((a, b) -> Long.compare(a.drawAt, b.drawAt));
			List<Object> all = new ArrayList<>();
			for (Period p : pending) {
				Map<String, Object> goods = GOODS.get(p.sku);
				all.add(BackendServer.map("sku", p.sku, "goodspic", BackendServer.str(goods.get("goodspic")),
						"goodsname", BackendServer.str(goods.get("goodsname")), "pcount", String.valueOf(p.pcount),
						"time", String.valueOf(Math.max(0, p.drawAt - System.currentTimeMillis()))));
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", page(all, rq));
			return rs;
		});
		// 10092 一期商品的详情
		BackendServer.ACTIONS.put("getIDGoodsInfo", rq -> {
			draw();
			Period p = period(BackendServer.str(rq.get("sku")), BackendServer.str(rq.get("pcount")));
			if (p == null) {
				return BackendServer.fail("商品不存在");
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", info(p, BackendServer.str(rq.get("userid"))));
			return rs;
		});
		// 10093 参与夺宝
		BackendServer.ACTIONS.put("joinIDGoods", rq -> {
			draw();
			Map<String, Object> user = AccountActions.signedIn(rq, "p");
			if (user == null) {
				return BackendServer.fail("账号或密码已失效");
			}
			Map<String, Object> rs = BackendServer.ok();
			if (BackendServer.empty(user.get("isbangemail"))) {
				rs.put("key", BackendServer.map("ordertype", "3"));
				return rs;
			}
			Period p = period(BackendServer.str(rq.get("sku")), BackendServer.str(rq.get("pcount")));
			if (p == null || !"进行中".equals(p.status())) {
				return BackendServer.fail("本期已满员，请参与下一期");
			}
			int count = number(rq.get("count"));
			if (count <= 0) {
				return BackendServer.fail("至少购买1人次");
			}
			int left = p.total - p.codes.size();
			if (count > left) {
				rs.put("key", BackendServer.map("ordertype", "2", "count", String.valueOf(left)));
				return rs;
			}
			long cost = (long) count * Integer.parseInt(BackendServer.str(GOODS.get(p.sku).get("pervalue")));
			long have = Long.parseLong(gold(user));
			if (cost > have) {
				Map<String, Object> refused = BackendServer.fail("金币不足");
				refused.put("type", "2");
				refused.put("des", "参与需要" + cost + "金币，您的余额为" + have + "金币，是否立即充值？");
				return refused;
			}
			user.put("myGold", String.valueOf(have - cost));
			String userid = BackendServer.str(user.get("userid"));
			sell(p, userid, count);
			Map<String, Object> key = info(p, userid);
			key.put("ordertype", "1");
			key.put("myGold", gold(user));
			key.put("myIntegral", points(user));
			rs.put("key", key);
			rs.put("des", "参与成功，获得" + count + "个夺宝号码");
			return rs;
		});
		// 10096 我的夺宝号码（本期）
		BackendServer.ACTIONS.put("myIDCodeList", rq -> {
			Period p = period(BackendServer.str(rq.get("sku")), BackendServer.str(rq.get("pcount")));
			List<Object> all = new ArrayList<>();
			for (int i = 0; p != null && i < p.codes.size(); i++) {
				if (p.codes.get(i).equals(BackendServer.str(rq.get("userid")))) {
					all.add(BackendServer.map("idcode", String.valueOf(10000001 + i)));
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", page(all, rq));
			return rs;
		});
		// 10094 本期参与记录，最近的在前
		BackendServer.ACTIONS.put("thisJRecordList", rq -> {
			Period p = period(BackendServer.str(rq.get("sku")), BackendServer.str(rq.get("pcount")));
			List<Object> all = new ArrayList<>();
			for (int i = p == null ? -1 : p.joins.size() - 1; i >= 0; i--) {
				Map<String, Object> join = p.joins.get(i);
				Map<String, Object> row = person(BackendServer.str(join.get("userid")));
				row.put("time", time((Long) join.get("time")));
				row.put("jcount", BackendServer.str(join.get("count")));
				all.add(row);
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", page(all, rq));
			return rs;
		});
		// 10095 往期揭晓：该商品已开奖的各期，最近的在前
		BackendServer.ACTIONS.put("lastlotteryList", rq -> {
			draw();
			List<Object> all = new ArrayList<>();
			for (int i = PERIODS.size() - 1; i >= 0; i--) {
				Period p = PERIODS.get(i);
				if (p.sku.equals(BackendServer.str(rq.get("sku"))) && p.rewardcode != null) {
					Map<String, Object> goods = GOODS.get(p.sku);
					Map<String, Object> row = person(p.winner);
					row.put("sku", p.sku);
					row.put("pcount", String.valueOf(p.pcount));
					row.put("rewardcode", p.rewardcode);
					row.put("time", time(p.drawAt));
					row.put("jcount", "本期参与<font color='#ff5533'>" + p.count(p.winner) + "</font>人次");
					row.put("goodsname", BackendServer.str(goods.get("goodsname")));
					row.put("goodspic", BackendServer.str(goods.get("goodspic")));
					all.add(row);
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", page(all, rq));
			return rs;
		});

		// ------------------------------------------------------------ cars
		// 10069 各类别的座驾（每类前三辆）
		BackendServer.ACTIONS.put("getThreeBuyCarList", rq -> {
			Map<String, List<Object>> byCategory = new LinkedHashMap<>();
			Map<String, String> names = new LinkedHashMap<>();
			for (Map<String, Object> car : CARS) {
				String category = BackendServer.str(car.get("category"));
				names.put(category, BackendServer.str(car.get("categoryname")));
				List<Object> cars = byCategory.computeIfAbsent(category, c -> new ArrayList<>());
				if (cars.size() < 3) {
					cars.add(car(car));
				}
			}
			List<Object> list = new ArrayList<>();
			for (String category : byCategory.keySet()) {
				list.add(BackendServer.map("type", names.get(category), "list", byCategory.get(category)));
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", list);
			return rs;
		});
		// 10107 一个类别的全部座驾
		BackendServer.ACTIONS.put("getCategoryCarList", rq -> {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> car : CARS) {
				if (BackendServer.str(rq.get("category")).equals(car.get("category"))) {
					list.add(car(car));
				}
			}
			if (list.isEmpty()) {
				return BackendServer.fail("该类别没有座驾");
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", list);
			return rs;
		});
		// 10070 用金币购买座驾（type 为有效期的 type）；已有则顺延
		BackendServer.ACTIONS.put("getBuyCar", rq -> {
			Map<String, Object> user = AccountActions.signedIn(rq, "p");
			if (user == null) {
				return BackendServer.fail("账号或密码已失效");
			}
			Map<String, Object> car = null;
			for (Map<String, Object> c : CARS) {
				car = BackendServer.str(rq.get("carid")).equals(c.get("carid")) ? c : car;
			}
			Map<String, Object> validity = null;
			for (Object v : car == null ? new ArrayList<>() : BackendServer.list(car.get("list"))) {
				validity = BackendServer.str(rq.get("type")).equals(BackendServer.obj(v).get("type")) ? BackendServer.obj(v) : validity;
			}
			if (validity == null) {
				return BackendServer.fail("座驾不存在");
			}
			long cost = Long.parseLong(BackendServer.str(validity.get("value")));
			long have = Long.parseLong(gold(user));
			if (cost > have) {
				Map<String, Object> refused = BackendServer.fail("金币不足");
				refused.put("type", "2");
				refused.put("des", "购买需要" + cost + "金币，您的余额为" + have + "金币，是否立即充值？");
				return refused;
			}
			user.put("myGold", String.valueOf(have - cost));
			Map<String, Long> owners = owners(BackendServer.str(car.get("carid")));
			String userid = BackendServer.str(user.get("userid"));
			long from = Math.max(System.currentTimeMillis(), owners.getOrDefault(userid, 0L));
			owners.put(userid, from + Long.parseLong(BackendServer.str(validity.get("days"))) * DAY_MS);
			Map<String, Object> rs = BackendServer.ok();
			rs.put("msg", "购买成功，" + car.get("carname") + "（" + validity.get("validity") + "）");
			rs.put("key", BackendServer.map("carname", car.get("carname"), "cargrowvalue", car.get("cargrowvalue"),
					"carimage", car.get("carimage"), "carid", car.get("carid"), "myGold", gold(user)));
			return rs;
		});
		// 10097 用户信息：有效期内买下的座驾（到期最晚的一辆）；买过的都已到期则没有座驾
		BackendServer.beforeUserInfo(MallActions::showCar);
		// 10106 座驾车主：有效期内拥有该座驾的用户
		BackendServer.ACTIONS.put("getCarOwnerList", rq -> {
			Map<String, Object> car = null;
			for (Map<String, Object> c : CARS) {
				car = BackendServer.str(rq.get("carid")).equals(c.get("carid")) ? c : car;
			}
			List<Object> all = new ArrayList<>();
			for (Map.Entry<String, Long> owner : owners(BackendServer.str(rq.get("carid"))).entrySet()) {
				Map<String, Object> user = BackendServer.USERS.get(owner.getKey());
				if (user != null && owner.getValue() > System.currentTimeMillis()) {
					Map<String, Object> row = BackendServer.publicUser(user);
					row.put("carimage", BackendServer.str(car.get("carimage")));
					all.add(row);
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", page(all, rq));
			return rs;
		});
	}

	// ---------------------------------------------------------------- lottery state

	static Period openPeriod(Map<String, Object> goods, int pcount) {
		Period p = new Period();
		p.sku = BackendServer.str(goods.get("sku"));
		p.pcount = pcount;
		p.total = Integer.parseInt(BackendServer.str(goods.get("total")));
		PERIODS.add(p);
		return p;
	}

	/** The running period of a goods. */
	static Period current(String sku) {
		Period last = null;
		for (Period p : PERIODS) {
			last = p.sku.equals(sku) ? p : last;
		}
		return last;
	}

	/** A period by goods and number; the running one when no number is given. */
	static Period period(String sku, String pcount) {
		if (pcount.isEmpty()) {
			return current(sku);
		}
		for (Period p : PERIODS) {
			if (p.sku.equals(sku) && String.valueOf(p.pcount).equals(pcount)) {
				return p;
			}
		}
		return null;
	}

	/** Gives a user count codes of a running period; a full period waits for its draw and the next one opens. */
	static void sell(Period p, String userid, int count) {
		for (int i = 0; i < count; i++) {
			p.codes.add(userid);
		}
		p.joins.add(BackendServer.map("userid", userid, "count", String.valueOf(count), "time", System.currentTimeMillis()));
		if (p.codes.size() >= p.total) {
			Map<String, Object> goods = GOODS.get(p.sku);
			p.drawAt = System.currentTimeMillis() + Long.parseLong(BackendServer.str(goods.get("drawdelay")));
			openPeriod(goods, p.pcount + 1);
			draw();
		}
	}

	/** Draws every full period whose time has come. */
	static void draw() {
		for (Period p : PERIODS) {
			if (p.drawAt >= 0 && p.rewardcode == null && p.drawAt <= System.currentTimeMillis()) {
				long sum = 0;
				for (Map<String, Object> join : p.joins) {
					sum += (Long) join.get("time");
				}
				int index = (int) (sum % p.total);
				p.rewardcode = String.valueOf(10000001 + index);
				p.winner = p.codes.get(index);
			}
		}
	}

	/** A period as GetIDGoodsInfoEntity carries it, with the given user's share. */
	static Map<String, Object> info(Period p, String userid) {
		Map<String, Object> goods = GOODS.get(p.sku);
		int sold = p.codes.size();
		int mine = p.count(userid);
		Map<String, Object> key = BackendServer.map("sku", p.sku, "pcount", String.valueOf(p.pcount),
				"goodspic", BackendServer.str(goods.get("goodspic")), "goodsname", BackendServer.str(goods.get("goodsname")),
				"goodsdes", BackendServer.str(goods.get("goodsdes")), "status", p.status(),
				"total", "总需<font color='#ff5533'>" + p.total + "</font>人次",
				"difference", "剩余<font color='#ff5533'>" + (p.total - sold) + "</font>人次",
				"ratio", String.valueOf((double) sold / p.total), "lottype", BackendServer.str(goods.get("lottype")),
				"limitdes", BackendServer.str(goods.get("limitdes")), "jcount", "1",
				"pervalue", BackendServer.str(goods.get("pervalue")), "pervaluedes", goods.get("pervalue") + "币/人次",
				"idcount", mine > 0 ? "本期参与<font color='#ff5533'>" + mine + "</font>人次" : "0",
				"time", String.valueOf(p.drawAt < 0 ? 0 : Math.max(0, p.drawAt - System.currentTimeMillis())), "rtime", "1000",
				"cdetailsurl", "");
		if (p.rewardcode != null) {
			key.put("rewardcode", p.rewardcode);
			key.put("joiniddes", BackendServer.str(BackendServer.USERS.get(p.winner).get("username")));
		}
		return key;
	}

	/** A user with the room fields of the rows that link to the user's room. */
	static Map<String, Object> person(String userid) {
		Map<String, Object> user = BackendServer.USERS.get(userid);
		Map<String, Object> row = BackendServer.map("userid", userid, "username", BackendServer.str(user.get("username")),
				"headiconurl", BackendServer.str(user.get("headiconurl")));
		Map<String, Object> room = RoomActions.room(userid);
		if (room != null) {
			row.put("roomid", room.get("roomid"));
			row.put("roomVedioLink", room.get("roomVedioLink"));
			row.put("roomisonline", room.get("roomisonline"));
			row.put("roomname", room.get("roomname"));
			row.put("roomricheslevel", BackendServer.str(user.get("richeslevel")));
			row.put("roomtalentlevel", BackendServer.str(user.get("talentlevel")));
			row.put("roomimage", BackendServer.str(room.get("roomimage")));
		}
		return row;
	}

	// ---------------------------------------------------------------- helpers

	static Map<String, Object> car(Map<String, Object> car) {
		Map<String, Object> row = new LinkedHashMap<>(car);
		row.remove("categoryname");
		List<Object> validities = new ArrayList<>();
		for (Object v : BackendServer.list(car.get("list"))) {
			Map<String, Object> validity = new LinkedHashMap<>(BackendServer.obj(v));
			validity.remove("days");
			validities.add(validity);
		}
		row.put("list", validities);
		return row;
	}

	/** Puts the user's valid car (the one valid longest) into its profile, or takes an expired one out. */
	static void showCar(Map<String, Object> user) {
		Map<String, Object> shown = null;
		long until = 0;
		boolean bought = false;
		for (Map<String, Object> car : CARS) {
			Long validUntil = owners(BackendServer.str(car.get("carid"))).get(BackendServer.str(user.get("userid")));
			bought |= validUntil != null;
			if (validUntil != null && validUntil > System.currentTimeMillis() && validUntil > until) {
				shown = car;
				until = validUntil;
			}
		}
		for (String field : new String[] { "carid", "carname", "carimage", "cargrowvalue" }) {
			if (shown != null) {
				user.put(field, BackendServer.str(shown.get(field)));
			} else if (bought) {
				user.remove(field);
			}
		}
	}

	static Map<String, Long> owners(String carid) {
		return CAR_OWNERS.computeIfAbsent(carid, c -> new LinkedHashMap<>());
	}

	static List<Object> page(List<Object> all, Map<String, Object> rq) {
		int page = Math.max(1, number(rq.get("page")));
		return new ArrayList<>(all.subList(Math.min(all.size(), (page - 1) * PAGE), Math.min(all.size(), page * PAGE)));
	}

	static void add(Map<String, Map<String, Integer>> counts, String userid, String id, int n) {
		counts.computeIfAbsent(userid, u -> new LinkedHashMap<>()).merge(id, n, Integer::sum);
	}

	static int number(Object o) {
		try {
			return Integer.parseInt(BackendServer.str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String gold(Map<String, Object> user) {
		return BackendServer.empty(user.get("myGold")) ? "0" : BackendServer.str(user.get("myGold"));
	}

	static String points(Map<String, Object> user) {
		return BackendServer.empty(user.get("myIntegral")) ? "0" : BackendServer.str(user.get("myIntegral"));
	}

	static String time(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms));
	}
}
