import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Rankings (10087 getRankingListByType) from the users and the gifts they sent each other.
 *
 * The gift log is seeded from seed.json "giftlog" ({from, to, productid, count, daysago}: daysago
 * counts back from the server's start) and grows by recordGift, which a gift-sending action calls.
 * A gift's worth is its count times the product's pvalue (coins).
 *
 * type (what RankingListFragment sends) / r_category:
 * 3 stars: anchors by worth received, 4 riches: users by worth sent; 1 today, 2 this week,
 *   3 this month, 4 all time (celebrity hall);
 * 5 gift stars / 6 gift senders: one group per gift (receivers / senders by count of that gift),
 *   in "lists"; 5 this week, 6 last week;
 * 7 top: 5 anchors by talent level, 6 users by riches level (then by worth received / sent);
 * 8 birthdays today (the user's "randombday" as the profile editor saves it, e.g. 1996-12-16 or
 *   1990-3-5): 7 anchors, 8 users.
 */
public class RankingActions {

	static final List<Map<String, Object>> GIFT_LOG = new ArrayList<>();

	public static void register() {
		LocalDateTime start = LocalDateTime.now();
		for (Object g : BackendServer.list(BackendServer.seed.get("giftlog"))) {
			Map<String, Object> gift = new LinkedHashMap<>(BackendServer.obj(g));
			gift.put("time", start.minusDays(Long.parseLong(BackendServer.str(gift.remove("daysago")))));
			GIFT_LOG.add(gift);
		}
		// 10087 排行榜
		BackendServer.ACTIONS.put("getRankingListByType", rq -> {
			String type = BackendServer.str(rq.get("type"));
			String category = BackendServer.str(rq.get("r_category"));
			Map<String, Object> rs = BackendServer.ok();
			rs.put("type", type);
			rs.put("r_category", category);
			switch (type) {
			case "3":
			case "4": {
				LocalDateTime from = "1".equals(category) ? LocalDate.now().atStartOfDay()
						: "2".equals(category) ? weekStart(0) : "3".equals(category)
								? LocalDate.now().withDayOfMonth(1).atStartOfDay() : LocalDateTime.MIN;
				rs.put("list", byWorth("3".equals(type), from, LocalDateTime.MAX, null));
				break;
			}
			case "5":
			case "6": {
				int weeksBack = "6".equals(category) ? 1 : 0;
				List<Object> lists = new ArrayList<>();
				for (Object p : BackendServer.list(BackendServer.seed.get("gifts"))) {
					List<Object> group = byWorth("5".equals(type), weekStart(weeksBack), weekStart(weeksBack - 1),
							BackendServer.str(BackendServer.obj(p).get("productid")));
					if (!group.isEmpty()) {
						lists.add(group);
					}
				}
				rs.put("lists", lists);
				break;
			}
			case "7": {
				boolean stars = "5".equals(category);
				List<Object> list = new ArrayList<>();
				for (Map<String, Object> user : BackendServer.USERS.values()) {
					if (isAnchor(user) == stars) {
						list.add(entry(user, worth(user, stars, LocalDateTime.MIN, LocalDateTime.MAX, null)));
					}
				}
				String level = stars ? "talentlevel" : "richeslevel";
				list.sort(Comparator.comparingLong((Object u) -> num(BackendServer.obj(u).get(level)))
						.thenComparingLong(u -> num(BackendServer.obj(u).get("totalvalue"))).reversed());
				rs.put("list", list);
				break;
			}
			case "8": {
				boolean anchors = "7".equals(category);
				LocalDate today = LocalDate.now();
				List<Object> list = new ArrayList<>();
				for (Map<String, Object> user : BackendServer.USERS.values()) {
					String[] birthday = BackendServer.str(user.get("randombday")).split("-");
					if (isAnchor(user) == anchors && birthday.length == 3 && num(birthday[1]) == today.getMonthValue()
							&& num(birthday[2]) == today.getDayOfMonth()) {
						list.add(entry(user, ""));
					}
				}
				String level = anchors ? "talentlevel" : "richeslevel";
				list.sort(Comparator.comparingLong((Object u) -> num(BackendServer.obj(u).get(level))).reversed());
				rs.put("list", list);
				break;
			}
			default:
				return BackendServer.fail("未知的排行榜");
			}
			return rs;
		});
	}

	/** A gift from one user to another, now (for the gift-sending action). */
	public static synchronized void recordGift(String from, String to, String productid, int count) {
		GIFT_LOG.add(BackendServer.map("from", from, "to", to, "productid", productid, "count", String.valueOf(count),
				"time", LocalDateTime.now()));
	}

	/** Users by what they received (or sent) in [from, to), of one product or all; the best first. */
	static List<Object> byWorth(boolean received, LocalDateTime from, LocalDateTime to, String productid) {
		List<Object> list = new ArrayList<>();
		for (Map<String, Object> user : BackendServer.USERS.values()) {
			long worth = worth(user, received, from, to, productid);
			if (worth > 0) {
				list.add(entry(user, String.valueOf(worth)));
			}
		}
		list.sort(Comparator.comparingLong((Object u) -> num(BackendServer.obj(u).get("totalvalue"))).reversed());
		return list;
	}

	/** Coins' worth of gifts (or, for one product, their count) the user received or sent in [from, to). */
	static long worth(Map<String, Object> user, boolean received, LocalDateTime from, LocalDateTime to, String productid) {
		String userid = BackendServer.str(user.get("userid"));
		long sum = 0;
		for (Map<String, Object> gift : GIFT_LOG) {
			LocalDateTime time = (LocalDateTime) gift.get("time");
			if (!userid.equals(gift.get(received ? "to" : "from")) || time.isBefore(from) || !time.isBefore(to)
					|| (productid != null && !productid.equals(gift.get("productid")))) {
				continue;
			}
			long count = num(gift.get("count"));
			sum += productid != null ? count : count * num(price(BackendServer.str(gift.get("productid"))));
		}
		return sum;
	}

	static String price(String productid) {
		for (Object p : BackendServer.list(BackendServer.seed.get("gifts"))) {
			if (productid.equals(BackendServer.obj(p).get("productid"))) {
				return BackendServer.str(BackendServer.obj(p).get("pvalue"));
			}
		}
		return "0";
	}

	static Map<String, Object> entry(Map<String, Object> user, Object totalvalue) {
		Map<String, Object> entry = BackendServer.publicUser(user);
		entry.put("totalvalue", String.valueOf(totalvalue));
		return entry;
	}

	static boolean isAnchor(Map<String, Object> user) {
		return !BackendServer.empty(user.get("roomid"));
	}

	/** Monday 0:00 of this week (weeksBack 0), of last week (1), of next week (-1). */
	static LocalDateTime weekStart(int weeksBack) {
		return LocalDate.now(ZoneId.systemDefault()).with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY))
				.minusWeeks(weeksBack).atStartOfDay();
	}

	static long num(Object o) {
		try {
			return Long.parseLong(BackendServer.str(o));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
