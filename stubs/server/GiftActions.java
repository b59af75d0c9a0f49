/*
 * Reads the seed's gift stock into STOCK, and registers a one-colour 16x16 PNG for each gift's
 * image path and an animation zip for each ganimurl in FILES. It then installs three handlers that
 * share STOCK, the user maps and RoomActions.DEVOTES. The gift-list handler wraps whichever
 * "getDGiftList" action was registered before it. A send spends stock only when the held count
 * covers the whole batch; otherwise it charges pvalue times count in coins. gid picks the largest
 * seeded figure not above the count: with figures 10 and 99, a count of 50 gives "10".
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Gift actions of the backend replacement: the gift list with its versions (10085, the core's answer
 * cut to what the client lacks), the sender's gift stock and coins (10064), and sending a gift
 * (10089): the gift's stock or coins are taken from the sender, "2" when the coins don't reach; what
 * was given counts in the room's devote list (RoomActions.DEVOTES, type "1").
 * Gift images and big-animation zips (Lottie data.json, images/, the sound named by gmusicurl) are
 * served from here too: the seed's relative purl / ganimurl become this server's addresses.
 */
public class GiftActions {

	/** userid -> productid -> gifts in stock (given without coins). */
	static final Map<String, Map<String, Long>> STOCK = new LinkedHashMap<>();

	public static void register() throws Exception {
		for (Object s : BackendServer.list(BackendServer.seed.get("giftstocks"))) {
			Map<String, Object> stock = BackendServer.obj(s);
			stock(BackendServer.str(stock.get("userid"))).put(BackendServer.str(stock.get("productid")),
					Long.parseLong(BackendServer.str(stock.get("count"))));
		}
		for (Object g : BackendServer.list(BackendServer.seed.get("gifts"))) {
			Map<String, Object> gift = BackendServer.obj(g);
			String name = BackendServer.str(gift.get("purl"));
			BackendServer.FILES.put("/" + name, png(0xffff4081));
			if (!BackendServer.empty(gift.get("ganimurl"))) {
				BackendServer.FILES.put("/" + gift.get("ganimurl"), animationZip(BackendServer.str(gift.get("gmusicurl"))));
			}
		}

		// 10085 礼物、动画、勋章列表：客户端已有的版本（type 礼物，gversion 动画）不再下发
		final BackendServer.Action coreGiftList = BackendServer.ACTIONS.get("getDGiftList");
		BackendServer.ACTIONS.put("getDGiftList", rq -> {
			Map<String, Object> rs = coreGiftList.run(rq);
			List<Object> gifts = new ArrayList<>();
			if (!BackendServer.str(rs.get("type")).equals(BackendServer.str(rq.get("type")))) {
				for (Object g : BackendServer.list(rs.get("list"))) {
					Map<String, Object> gift = new LinkedHashMap<>(BackendServer.obj(g));
					gift.put("purl", url(gift.get("purl")));
					gift.put("ganimurl", url(gift.get("ganimurl")));
					gifts.add(gift);
				}
			} else {
				rs.put("mlist", new ArrayList<>());
			}
			rs.put("list", gifts);
			if (BackendServer.str(rs.get("gversion")).equals(BackendServer.str(rq.get("gversion")))) {
				rs.put("glist", new ArrayList<>());
			}
			return rs;
		});

		// 10064 礼物库存与余额
		BackendServer.ACTIONS.put("giftStockList", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			List<Object> list = new ArrayList<>();
			for (Map.Entry<String, Long> e : stock(BackendServer.str(user.get("userid"))).entrySet()) {
				if (e.getValue() > 0) {
					list.add(BackendServer.map("productid", e.getKey(), "count", String.valueOf(e.getValue())));
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", list);
			rs.put("key", BackendServer.map("myGold", BackendServer.str(user.get("myGold")),
					"myIntegral", BackendServer.str(user.get("myIntegral"))));
			return rs;
		});

		// 10089 送礼（iscarom 1 为连击）：先用库存，不够则扣金币；金币不足 result 2
		BackendServer.ACTIONS.put("sendGiftByType", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null || !BackendServer.str(user.get("password")).equals(BackendServer.str(rq.get("p")))) {
				return BackendServer.fail("账号或密码已失效");
			}
			Map<String, Object> gift = gift(BackendServer.str(rq.get("productid")));
			if (gift == null) {
				return BackendServer.fail("礼物不存在");
			}
			if (!BackendServer.USERS.containsKey(BackendServer.str(rq.get("reciveid")))) {
				return BackendServer.fail("赠送对象不存在");
			}
			long count = Long.parseLong("0" + BackendServer.str(rq.get("count")).replaceAll("\\D", ""));
			if (count <= 0) {
				return BackendServer.fail("礼物数量错误");
			}
			long value = count * Long.parseLong(BackendServer.str(gift.get("pvalue")));
			Map<String, Long> stock = stock(BackendServer.str(user.get("userid")));
			String productid = BackendServer.str(gift.get("productid"));
			if (stock.getOrDefault(productid, 0L) >= count) {
				stock.put(productid, stock.get(productid) - count);
			} else {
				long gold = Long.parseLong("0" + BackendServer.str(user.get("myGold")));
				if (gold < value) {
					Map<String, Object> rs = BackendServer.map("result", "2", "msg", "金币不足");
					rs.put("userid", user.get("userid"));
					return rs;
				}
				user.put("myGold", String.valueOf(gold - value));
			}
			long integral = count * Long.parseLong("0" + BackendServer.str(gift.get("pgintegral")));
			user.put("myIntegral", String.valueOf(Long.parseLong("0" + BackendServer.str(user.get("myIntegral"))) + integral));
			user.put("totalvalue", String.valueOf(Long.parseLong("0" + BackendServer.str(user.get("totalvalue"))) + value));
			Map<String, Object> room = RoomActions.room(BackendServer.str(rq.get("roomid")));
			if (room != null) {
				RoomActions.DEVOTES.add(BackendServer.map("roomid", room.get("roomid"), "type", "1", "userid", user.get("userid"),
						"count", String.valueOf(value), "time", System.currentTimeMillis()));
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("userid", user.get("userid"));
			rs.put("productid", productid);
			rs.put("count", String.valueOf(count));
			rs.put("richeslevel", "-1");
			rs.put("talentlevel", "-1");
			rs.put("totalvalue", user.get("totalvalue"));
			rs.put("getintegral", String.valueOf(integral));
			rs.put("issbcast", "1".equals(BackendServer.str(rq.get("issbcast"))) ? "1" : "0");
			rs.put("isdefineanim", "1".equals(BackendServer.str(rq.get("isdefine"))) ? "1" : "0");
			rs.put("dtime", "1000");
			rs.put("dexittime", "1000");
			rs.put("gid", gid(count));
			rs.put("d_clevel", "0");
			rs.put("list", new ArrayList<>());
			rs.put("lists", new ArrayList<>());
			return rs;
		});
	}

	static Map<String, Long> stock(String userid) {
		return STOCK.computeIfAbsent(userid, k -> new LinkedHashMap<>());
	}

	static Map<String, Object> gift(String productid) {
		for (Object g : BackendServer.list(BackendServer.seed.get("gifts"))) {
			if (productid.equals(BackendServer.obj(g).get("productid"))) {
				return BackendServer.obj(g);
			}
		}
		return null;
	}

	/** The fly-in figure for a batch: the largest figure (by gid, a gift count) the batch reaches. */
	static String gid(long count) {
		String gid = "";
		long best = 0;
		for (Object a : BackendServer.list(BackendServer.seed.get("giftanims"))) {
			long figure = Long.parseLong(BackendServer.str(BackendServer.obj(a).get("gid")));
			if (figure <= count && figure > best) {
				best = figure;
				gid = String.valueOf(figure);
			}
		}
		return gid;
	}

	/** A seed path as an address on this server ("" stays ""). */
	static String url(Object path) {
		return BackendServer.empty(path) ? "" : "http://localhost:" + System.getProperty("showvideo.port", "8088") + "/" + path;
	}

	/** A seed image path ("" stays "") as this server's address, where a plain placeholder is served: one colour, from the path, so that different things look different. */
	static String placeholder(Object path) {
		if (!BackendServer.empty(path)) {
			String name = BackendServer.str(path);
			BackendServer.FILES.computeIfAbsent("/" + name, p -> png(java.awt.Color.HSBtoRGB(Math.floorMod(name.hashCode(), 360) / 360f, 0.6f, 0.9f)));
		}
		return url(path);
	}

	static byte[] png(int argb) {
		BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
		for (int x = 0; x < 16; x++) {
			for (int y = 0; y < 16; y++) {
				image.setRGB(x, y, argb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	/** A one-second Lottie animation of one image moving across, with a short silent sound. */
	static byte[] animationZip(String music) throws Exception {
		String json = "{\"v\":\"4.6.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":200,\"h\":200,\"nm\":\"gift\",\"ddd\":0,"
				+ "\"assets\":[{\"id\":\"image_0\",\"w\":16,\"h\":16,\"u\":\"images/\",\"p\":\"img_0.png\"}],"
				+ "\"layers\":[{\"ddd\":0,\"ind\":1,\"ty\":2,\"nm\":\"img_0.png\",\"refId\":\"image_0\",\"sr\":1,"
				+ "\"ks\":{\"o\":{\"a\":0,\"k\":100},\"r\":{\"a\":0,\"k\":0},"
				+ "\"p\":{\"a\":1,\"k\":[{\"t\":0,\"s\":[0,100,0],\"e\":[200,100,0],\"i\":{\"x\":0.5,\"y\":0.5},\"o\":{\"x\":0.5,\"y\":0.5}},{\"t\":30}]},"
				+ "\"a\":{\"a\":0,\"k\":[8,8,0]},\"s\":{\"a\":0,\"k\":[100,100,100]}},"
				+ "\"ao\":0,\"ip\":0,\"op\":30,\"st\":0,\"bm\":0}]}";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("data.json"));
			zip.write(json.getBytes(StandardCharsets.UTF_8));
			zip.putNextEntry(new ZipEntry("images/"));
			zip.putNextEntry(new ZipEntry("images/img_0.png"));
			zip.write(png(0xffff4081));
			if (!music.isEmpty()) {
				zip.putNextEntry(new ZipEntry(music));
				zip.write(wav());
			}
		}
		return out.toByteArray();
	}

	/** A tenth of a second of silence: 8 kHz, 8-bit mono PCM. */
	static byte[] wav() {
		int samples = 800;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
		le(out, 36 + samples, 4);
		out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
		le(out, 16, 4);
		le(out, 1, 2);
		le(out, 1, 2);
		le(out, 8000, 4);
		le(out, 8000, 4);
		le(out, 1, 2);
		le(out, 8, 2);
		out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
		le(out, samples, 4);
		for (int i = 0; i < samples; i++) {
			out.write(0x80);
		}
		return out.toByteArray();
	}

	static void le(ByteArrayOutputStream out, int value, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write((value >> (8 * i)) & 0xff);
		}
	}
}
