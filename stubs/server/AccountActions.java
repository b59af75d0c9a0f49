import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Account actions of the backend replacement: sign-in by phone and SMS code, third-party sign-in,
 * and what the core's register / getCheckPhone / validateLogin need besides for the sign-in screens.
 * The core's actions are kept and run first; these only add to them.
 */
public class AccountActions {

	/** The phone of each signed-in user's last code request (10034): what a binding (10035 type "6") binds. */
	static final Map<String, String> PENDING_PHONE = new LinkedHashMap<>();
	/** Users who have just checked their bound phone (10035 type "5"): only they may bind another (type "6"). */
	static final java.util.Set<String> CHECKED_PHONE = new java.util.LinkedHashSet<>();

	public static void register() {
		final BackendServer.Action coreRegister = BackendServer.ACTIONS.get("register");
		final BackendServer.Action coreCheckPhone = BackendServer.ACTIONS.get("getCheckPhone");
		final BackendServer.Action coreValidate = BackendServer.ACTIONS.get("validateLogin");
		final BackendServer.Action otherSmsCode = BackendServer.ACTIONS.get("getSmsCode");

		// 10001 注册：手机号验证过，即为绑定手机
		BackendServer.ACTIONS.put("register", rq -> {
			Map<String, Object> rs = coreRegister.run(rq);
			if ("1".equals(rs.get("result"))) {
				Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rs.get("userid")));
				user.put("isbangemail", BackendServer.str(rq.get("phonenumber")));
				BackendServer.SMS.remove(BackendServer.str(rq.get("phonenumber")));
			}
			return rs;
		});

		// 10034 发验证码：客户端在成功时读取 key（弹窗标题、内容，空则不弹）
		BackendServer.ACTIONS.put("getCheckPhone", rq -> {
			Map<String, Object> rs = coreCheckPhone.run(rq);
			if ("1".equals(rs.get("result")) && !rs.containsKey("key")) {
				rs.put("key", BackendServer.map("tdialog", "", "cdialog", ""));
			}
			String userid = BackendServer.str(rq.get("userid"));
			if ("1".equals(rs.get("result")) && BackendServer.USERS.containsKey(userid)) {
				PENDING_PHONE.put(userid, BackendServer.str(rq.get("phonenumber")));
			}
			return rs;
		});

		// 10035 校验验证码：type "5" 验证已绑定的手机，"6" 绑定上次取验证码的手机（已有绑定时须先经 "5" 验证）
		BackendServer.ACTIONS.put("getSmsCode", rq -> {
			String type = BackendServer.str(rq.get("type"));
			if (!"5".equals(type) && !"6".equals(type)) {
				return otherSmsCode != null ? otherSmsCode.run(rq) : BackendServer.fail("不支持的验证类型");
			}
			Map<String, Object> user = signedIn(rq, "p");
			if (user == null) {
				return BackendServer.fail("账号或密码已失效");
			}
			String userid = BackendServer.str(user.get("userid"));
			String bound = BackendServer.str(user.get("isbangemail"));
			String phone = "5".equals(type) ? bound : PENDING_PHONE.get(userid);
			if ("6".equals(type) && !bound.isEmpty() && !CHECKED_PHONE.contains(userid)) {
				return BackendServer.fail("请先验证原绑定手机");
			}
			if (!codeMatches(phone, rq)) {
				return BackendServer.fail("验证码错误");
			}
			BackendServer.SMS.remove(phone);
			if ("5".equals(type)) {
				CHECKED_PHONE.add(userid);
				return BackendServer.ok();
			}
			// 换绑：原号码留作 oldphone（可再换回）
			if (!bound.isEmpty() && !bound.equals(phone)) {
				user.put("oldphone", bound);
			}
			user.put("isbangemail", phone);
			PENDING_PHONE.remove(userid);
			CHECKED_PHONE.remove(userid);
			Map<String, Object> rs = BackendServer.ok();
			rs.put("msg", "手机绑定成功");
			return rs;
		});

		// 10121 绑定状态
		BackendServer.ACTIONS.put("initBPhone", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("phonenumber", BackendServer.str(user.get("isbangemail")),
					"removebdes", "更换绑定需要先验证原手机", "npdes", "绑定手机后可以用手机号和验证码登录"));
			return rs;
		});

		// 1006 用原密码修改密码；XMPP 密码随之改
		BackendServer.ACTIONS.put("modifyPass", rq -> {
			Map<String, Object> user = signedIn(rq, "oldpass");
			if (user == null) {
				return BackendServer.fail("原密码错误");
			}
			return setPassword(user, BackendServer.str(rq.get("newpass")));
		});

		// 10122 用绑定手机的验证码修改密码
		BackendServer.ACTIONS.put("modifyPassByPhone", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			String phone = BackendServer.str(rq.get("phonenumber"));
			if (user == null || phone.isEmpty() || !phone.equals(user.get("isbangemail"))) {
				return BackendServer.fail("手机号与绑定的不一致");
			}
			if (!codeMatches(phone, rq)) {
				return BackendServer.fail("验证码错误");
			}
			BackendServer.SMS.remove(phone);
			return setPassword(user, BackendServer.str(rq.get("newpass")));
		});

		// 10037 账号校验：账号可以是用户 id，也可以是绑定的手机号（取密码相符的那个账号）
		BackendServer.ACTIONS.put("validateLogin", rq -> {
			String id = BackendServer.str(rq.get("userid"));
			if (!BackendServer.USERS.containsKey(id)) {
				for (Map<String, Object> u : usersOfPhone(id)) {
					if (BackendServer.str(u.get("password")).equals(BackendServer.str(rq.get("password")))) {
						rq.put("userid", u.get("userid"));
						break;
					}
				}
			}
			return coreValidate.run(rq);
		});

		// 10120 手机验证码登录：该号码的全部账号；没有账号时为它开一个（isreg "0"）
		BackendServer.ACTIONS.put("loginByPhone", rq -> {
			String phone = BackendServer.str(rq.get("phonenumber"));
			String code = BackendServer.SMS.get(phone);
			if (code == null || !code.equals(BackendServer.str(rq.get("smscode")))) {
				return BackendServer.fail("验证码错误");
			}
			BackendServer.SMS.remove(phone);
			List<Map<String, Object>> users = usersOfPhone(phone);
			String isreg = "1";
			if (users.isEmpty()) {
				Map<String, Object> user = BackendServer.newUser("手机用户" + phone.substring(phone.length() - 4),
						String.format("%08d", BackendServer.RANDOM.nextInt(100000000)));
				user.put("isbangemail", phone);
				users.add(user);
				isreg = "0";
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> u : users) {
				list.add(BackendServer.map("userid", u.get("userid"), "p", u.get("password"), "username", u.get("username"),
						"richeslevel", BackendServer.str(u.get("richeslevel")), "talentlevel", BackendServer.str(u.get("talentlevel")),
						"headiconurl", BackendServer.str(u.get("headiconurl")), "roomid", BackendServer.str(u.get("roomid")),
						"isreg", isreg));
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", list);
			return rs;
		});

		// 10059 第三方登录：按（类型, openid）找账号，没有就注册一个
		BackendServer.ACTIONS.put("thirdpartylogin", rq -> {
			String openid = BackendServer.str(rq.get("openid"));
			String type = BackendServer.str(rq.get("type"));
			if (openid.isEmpty() || type.isEmpty()) {
				return BackendServer.fail("授权信息不完整");
			}
			Map<String, Object> user = null;
			for (Map<String, Object> u : BackendServer.USERS.values()) {
				if (openid.equals(u.get("openid")) && type.equals(u.get("logintype"))) {
					user = u;
				}
			}
			String isreg = "1";
			if (user == null) {
				String name = BackendServer.str(rq.get("username"));
				user = BackendServer.newUser(name.isEmpty() ? "用户" + openid : name,
						String.format("%08d", BackendServer.RANDOM.nextInt(100000000)));
				user.put("openid", openid);
				user.put("logintype", type);
				user.put("headiconurl", BackendServer.str(rq.get("headiconurl")));
				isreg = "0";
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("userid", user.get("userid"), "userpass", user.get("password"),
					"roomid", BackendServer.str(user.get("roomid")), "isreg", isreg));
			return rs;
		});
	}

	/** The user of rq's userid when the password field given matches, else null. */
	static Map<String, Object> signedIn(Map<String, Object> rq, String passwordField) {
		Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
		return user != null && BackendServer.str(user.get("password")).equals(BackendServer.str(rq.get(passwordField))) ? user : null;
	}

	static boolean codeMatches(String phone, Map<String, Object> rq) {
		String code = phone == null ? null : BackendServer.SMS.get(phone);
		return code != null && code.equals(BackendServer.str(rq.get("smscode")));
	}

	static Map<String, Object> setPassword(Map<String, Object> user, String password) throws Exception {
		if (password.length() < 6) {
			return BackendServer.fail("新密码至少6位");
		}
		user.put("password", password);
		BackendServer.xmppAccount(BackendServer.str(user.get("userid")), password);
		return BackendServer.ok();
	}

	/** The accounts whose bound phone is the given number. */
	static List<Map<String, Object>> usersOfPhone(String phone) {
		List<Map<String, Object>> users = new ArrayList<>();
		if (phone.isEmpty()) {
			return users;
		}
		for (Map<String, Object> u : BackendServer.USERS.values()) {
			if (phone.equals(u.get("isbangemail")) || phone.equals(u.get("phonenumber"))) {
				users.add(u);
			}
		}
		return users;
	}
}
