import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The hall's actions: room lists by type and page (10125), hall ads (10115), game rooms (10108).
 * Rooms are seed.json's "rooms" (read each time, so changes other areas make to a room show here);
 * a room's "type" is the hall category it is listed under ("2", "3", "5", "6"); type "1"
 * (recommended) lists every room; type "4" (same city) lists the rooms that have a position
 * ("lat"/"lng"), nearest to the sent position first. Live rooms (roomisonline "1") come first, by
 * viewer count; a room not live is sent with count "-1".
 */
public class HallActions {

	static final int PAGE_SIZE = 6;

	public static void register() {
		// 10125 大厅房间列表
		BackendServer.ACTIONS.put("getRoomlListV5", rq -> {
			String type = BackendServer.str(rq.get("type"));
			int page = page(rq);
			List<Map<String, Object>> rooms = new ArrayList<>();
			for (Object o : BackendServer.list(BackendServer.seed.get("rooms"))) {
				Map<String, Object> room = BackendServer.obj(o);
				if (type.equals("1") || type.equals("4") && !BackendServer.empty(room.get("lat"))
						|| !type.equals("4") && type.equals(BackendServer.str(room.get("type")))) {
					rooms.add(listed(room));
				}
			}
			if (type.equals("4")) {
				double lat, lng;
				try {
					lat = Double.parseDouble(BackendServer.str(rq.get("lat")));
					lng = Double.parseDouble(BackendServer.str(rq.get("lng")));
				} catch (NumberFormatException e) {
					return BackendServer.fail("无法获取您的位置");
				}
				if (lat == -1 && lng == -1) {
					return BackendServer.fail("无法获取您的位置");
				}
				for (Map<String, Object> room : rooms) {
					double km = distanceKm(lat, lng, Double.parseDouble(BackendServer.str(room.get("lat"))),
							Double.parseDouble(BackendServer.str(room.get("lng"))));
					room.put("km", km);
					room.put("distance", km < 1 ? Math.round(km * 1000) + "m" : String.format("%.1fkm", km));
				}
				rooms.sort(Comparator.comparingDouble(r -> (Double) r.get("km")));
				for (Map<String, Object> room : rooms) {
					room.remove("km");
				}
			} else {
				rooms.sort(Comparator.comparingInt(HallActions::viewers).reversed());
			}
			if (rooms.isEmpty()) {
				return BackendServer.fail("暂无房间");
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", page(rooms, page));
			if (page == 1) {
				// 最新开播：本列表中在播的房间，房间号大（新开）的在前，最多 5 个
				List<Map<String, Object>> live = new ArrayList<>();
				for (Map<String, Object> room : rooms) {
					if (viewers(room) >= 0) {
						live.add(room);
					}
				}
				live.sort(Comparator.comparing((Map<String, Object> r) -> BackendServer.str(r.get("roomid"))).reversed());
				rs.put("tlist", new ArrayList<Object>(live.subList(0, Math.min(5, live.size()))));
			}
			return rs;
		});
		// 10115 大厅广告：seed 的相对地址为本服务器的图片与网页
		BackendServer.ACTIONS.put("getHallActivityList", rq -> {
			List<Object> ads = new ArrayList<>();
			for (Object a : BackendServer.list(BackendServer.seed.get("hallads"))) {
				Map<String, Object> ad = new LinkedHashMap<>(BackendServer.obj(a));
				ad.put("activity_img", GiftActions.placeholder(ad.get("activity_img")));
				ad.put("activity_url", GiftActions.url(ad.get("activity_url")));
				ads.add(ad);
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", ads);
			return rs;
		});
		BackendServer.ACTIONS.put("star.html", rq -> BackendServer.page(PayActions.html("明星周赛",
				"<p>每周收到礼物最多的主播获得明星称号。</p>")));
		// 10108 游戏房列表：des 非空时客户端显示 des 而不显示列表
		BackendServer.ACTIONS.put("getGameRoomList", rq -> {
			List<Map<String, Object>> rooms = new ArrayList<>();
			for (Object o : BackendServer.list(BackendServer.seed.get("gamerooms"))) {
				Map<String, Object> room = listed(BackendServer.obj(o));
				room.put("game_url", BackendServer.fileUrl(BackendServer.str(room.get("game_url"))));
				rooms.add(room);
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("des", rooms.isEmpty() ? "暂无游戏房间" : "");
			rs.put("list", page(rooms, page(rq)));
			return rs;
		});
	}

	/** A room as the list sends it: count "-1" when it is not live. */
	static Map<String, Object> listed(Map<String, Object> room) {
		Map<String, Object> copy = new LinkedHashMap<>(room);
		if (!"1".equals(BackendServer.str(room.get("roomisonline")))) {
			copy.put("count", "-1");
		}
		return copy;
	}

	static int viewers(Map<String, Object> room) {
		try {
			return Integer.parseInt(BackendServer.str(room.get("count")));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static int page(Map<String, Object> rq) {
		try {
			return Math.max(1, Integer.parseInt(BackendServer.str(rq.get("page"))));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	static List<Object> page(List<Map<String, Object>> rooms, int page) {
		List<Object> list = new ArrayList<>();
		for (int i = (page - 1) * PAGE_SIZE; i < rooms.size() && i < page * PAGE_SIZE; i++) {
			list.add(rooms.get(i));
		}
		return list;
	}

	static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
