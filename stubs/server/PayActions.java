import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Recharge actions of the backend replacement: the recharge descriptions (10128), orders for each
 * pay way (1020 Alipay, 10079 WeChat/SwiftPass, 10033 UnionPay, 1023 ShenZhouFu cards), the
 * ShenZhouFu card gateway the card order names, and the web pages the app opens (page/*.html).
 *
 * No payment provider exists here: orders are stored as "unpaid" and nothing marks them paid, so
 * no balance ever changes through recharge. The card gateway checks the order and its signature
 * and then refuses the card ("104"), as a gateway does with a card it cannot verify.
 */
public class PayActions {

	/** Orders made: {orderid, userid, friendid, account, paytype, status ("unpaid", "refused"), time}. */
	static final List<Map<String, Object>> ORDERS = new ArrayList<>();
	static final String MER_ID = "100001";
	static final String MER_KEY = "showvideo-merchant-key";
	static int orderSeq;

	static String base() {
		return "http://localhost:" + System.getProperty("showvideo.port", "8088") + "/";
	}

	public static void register() {
		// 10097 用户信息：没有已付的充值（这里没有付款会被确认）即为首充，附首充页的地址
		BackendServer.beforeUserInfo(user -> {
			user.put("isFCharge", paid(BackendServer.str(user.get("userid"))) ? "0" : "1");
			user.put("FCharge_url", base() + "page/firstcharge.html");
		});
		// 10128 充值说明：金额范围（max "0" 为不限）对应的优惠和赠送说明
		BackendServer.ACTIONS.put("getRechargeDesList", rq -> {
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", BackendServer.list(BackendServer.seed.get("rechargedes")));
			return rs;
		});
		// 1020 支付宝下订单：key a..h 为订单串的字段（见 OrderPayEntity.getOrderInfo）
		BackendServer.ACTIONS.put("orderPay", rq -> {
			Map<String, Object> order = order(rq, "1");
			if (order.containsKey("msg")) {
				return order;
			}
			String id = BackendServer.str(order.get("orderid"));
			String fee = order.get("account") + ".00";
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("a", MER_ID, "b", "pay@localhost", "c", id, "d", coins(order) + "金币",
					"e", "充值" + order.get("account") + "元", "f", fee, "g", "", "h", md5(MER_ID + id + fee + MER_KEY)));
			return rs;
		});
		// 10079 微信下订单：type "2" 新支付（SwiftPass），h 为 token
		BackendServer.ACTIONS.put("weixinPay", rq -> {
			Map<String, Object> order = order(rq, "5");
			if (order.containsKey("msg")) {
				return order;
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("type", "2", "h", md5(order.get("orderid") + MER_KEY)));
			return rs;
		});
		// 10033 银联下订单：a 为交易流水号
		BackendServer.ACTIONS.put("getUnionPay", rq -> {
			Map<String, Object> order = order(rq, "3");
			if (order.containsKey("msg")) {
				return order;
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("a", order.get("orderid")));
			return rs;
		});
		// 1023 神州付充值卡下订单：key 为提交给网关（l）的字段
		BackendServer.ACTIONS.put("shenzhoufuOrderPay", rq -> {
			if (BackendServer.empty(rq.get("cardCode")) || BackendServer.empty(rq.get("cardPassword"))) {
				return BackendServer.fail("请输入充值卡卡号和密码");
			}
			Map<String, Object> order = order(rq, "2");
			if (order.containsKey("msg")) {
				return order;
			}
			String id = BackendServer.str(order.get("orderid"));
			String money = String.valueOf(Integer.parseInt(BackendServer.str(order.get("account"))) * 100);
			String cardInfo = Base64.getEncoder().encodeToString((money + "@" + rq.get("cardCode") + "@" + rq.get("cardPassword"))
					.getBytes(StandardCharsets.UTF_8));
			String userid = BackendServer.str(order.get("userid"));
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("a", "3", "b", MER_ID, "c", money, "d", id, "e", "", "f", userid, "g", "",
					"h", userid, "i", "1", "j", BackendServer.str(rq.get("cardTypeCombine")),
					"k", md5("3" + MER_ID + money + id + cardInfo + userid + "1" + MER_KEY), "l", base() + "shenzhoufuGateway.action",
					"m", cardInfo));
			return rs;
		});
		// 神州付网关：回答纯文本 "200" 受理、"104" 卡号或密码错误、"101" 参数或签名错误
		BackendServer.ACTIONS.put("shenzhoufuGateway", rq -> {
			Map<String, Object> order = find(BackendServer.str(rq.get("orderId")));
			String sign = md5(BackendServer.str(rq.get("version")) + BackendServer.str(rq.get("merId")) + BackendServer.str(rq.get("payMoney"))
					+ BackendServer.str(rq.get("orderId")) + BackendServer.str(rq.get("cardInfo")) + BackendServer.str(rq.get("privateField"))
					+ BackendServer.str(rq.get("verifyType")) + MER_KEY);
			if (order == null || !"2".equals(order.get("paytype")) || !sign.equals(rq.get("md5String"))) {
				return BackendServer.page("101");
			}
			// no card can be verified here: the card is refused and the order stays unpaid
			order.put("status", "refused");
			return BackendServer.page("104");
		});
		// 网页（UyiWebPageActivity）：首充、排行说明、用户协议、军团说明
		BackendServer.ACTIONS.put("firstcharge.html", rq -> BackendServer.page(html("首充大礼",
				"<p>首次充值任意金额，即送豪华礼包！</p>"
						+ "<p><a href=\"javascript:webObj.payStyle()\">立即充值</a></p>"
						+ "<p><a href=\"javascript:webObj.modifyUserInfo()\">完善资料</a></p>"
						+ "<p><a href=\"javascript:enter('10000')\">联系客服</a></p>")));
		BackendServer.ACTIONS.put("userranking.html", rq -> BackendServer.page(html("排行说明", ranking())));
		BackendServer.ACTIONS.put("userprotocol.html", rq -> BackendServer.page(html("用户协议",
				"<p>使用本应用即表示您同意遵守本协议：文明发言，不发布违法信息，尊重他人。</p>")));
		BackendServer.ACTIONS.put("landarmy.html", rq -> BackendServer.page(html("军团等级说明",
				"<p>军团成员赠送礼物累积军团值，军团值达到要求即可升级。</p>")));
	}

	/** A new unpaid order, or a failure reply (it then has "msg" with text). */
	static Map<String, Object> order(Map<String, Object> rq, String paytype) {
		String userid = BackendServer.str(rq.get("userid"));
		if (!BackendServer.USERS.containsKey(userid)) {
			return BackendServer.fail("请先登录");
		}
		String friendid = BackendServer.str(rq.get("friendid"));
		if (!BackendServer.empty(friendid) && !"-1".equals(friendid) && !BackendServer.USERS.containsKey(friendid)) {
			return BackendServer.fail("充值账户不存在");
		}
		int account;
		try {
			account = Integer.parseInt(BackendServer.str(rq.get("account")));
		} catch (NumberFormatException e) {
			account = 0;
		}
		if (account < 1) {
			return BackendServer.fail("请选择充值金额");
		}
		Map<String, Object> order = new LinkedHashMap<>();
		order.put("orderid", String.format("%d%04d", System.currentTimeMillis(), ++orderSeq % 10000));
		order.put("userid", userid);
		order.put("friendid", friendid);
		order.put("account", String.valueOf(account));
		order.put("paytype", paytype);
		order.put("status", "unpaid");
		order.put("time", String.valueOf(System.currentTimeMillis()));
		ORDERS.add(order);
		BackendServer.log("order " + order);
		return order;
	}

	/** Whether the user has a paid recharge. */
	static boolean paid(String userid) {
		for (Map<String, Object> order : ORDERS) {
			if (userid.equals(order.get("userid")) && "paid".equals(order.get("status"))) {
				return true;
			}
		}
		return false;
	}

	static Map<String, Object> find(String orderid) {
		for (Map<String, Object> order : ORDERS) {
			if (orderid.equals(order.get("orderid"))) {
				return order;
			}
		}
		return null;
	}

	static int coins(Map<String, Object> order) {
		return Integer.parseInt(BackendServer.str(order.get("account"))) * 100;
	}

	/** The users by wealth level; a tap shows the user, a live room's badge enters it. */
	static String ranking() {
		List<Map<String, Object>> users = new ArrayList<>(BackendServer.USERS.values());
		users.sort((x, y) -> Integer.parseInt("0" + BackendServer.str(y.get("richeslevel")))
				- Integer.parseInt("0" + BackendServer.str(x.get("richeslevel"))));
		StringBuilder b = new StringBuilder("<ol>");
		for (Map<String, Object> u : users) {
			String id = BackendServer.str(u.get("userid"));
			b.append("<li><a href=\"javascript:webObj.getUserInfo('").append(id).append("')\">")
					.append(BackendServer.str(u.get("username"))).append("</a>");
			Map<String, Object> room = RoomActions.room(id);
			if (room != null && "1".equals(room.get("roomisonline"))) {
				b.append(" <a href=\"javascript:enter('").append(id).append("')\">直播中</a>");
			}
			b.append("</li>");
		}
		return b.append("</ol>").toString();
	}

	/** A page with the rooms its script can enter (webObj.enterChatroom takes a room as JSON). */
	static String html(String title, String body) {
		Map<String, Object> rooms = new LinkedHashMap<>();
		for (Object r : BackendServer.list(BackendServer.seed.get("rooms"))) {
			Map<String, Object> room = BackendServer.obj(r);
			rooms.put(BackendServer.str(room.get("userid")), room);
		}
		return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><title>" + title + "</title>"
				+ "<script>var rooms = " + BackendServer.Json.write(rooms) + ";"
				+ "function enter(id) { webObj.enterChatroom(JSON.stringify(rooms[id])); }</script></head>"
				+ "<body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	static String md5(String text) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
			b.append(String.format("%02x", x & 0xff));
		}
		return b.toString();
	}
}
