/*
 * Registers request handlers in BackendServer.ACTIONS that keep who follows whom in FOLLOWS, add
 * to a per-user black list, search users by id or name 20 per page, list a user's medals, props
 * and guards, and mark personal notices deleted per user. After each follow or unfollow, attention
 * recounts every user's attentioncount and fanscount from FOLLOWS.
 */
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Friends, black list, finding users and notices: follow (1010) and unfollow (1011) keep who
 * follows whom (each user's attentioncount / fanscount follow it), 1026 adds to the black list that
 * 1027 lists, 10103 finds users by id or name, 10082 deletes a user's personal notices (10077 then
 * leaves them out), 10114 lists a user's medals, props and guards.
 */
public class SocialActions {

	/** userid -> the users they follow */
	static final Map<String, Set<String>> FOLLOWS = new LinkedHashMap<>();

	public static void register() {
		// 1010 关注
		BackendServer.ACTIONS.put("addFriend", rq -> {
			String userid = BackendServer.str(rq.get("userid"));
			Map<String, Object> friend = BackendServer.USERS.get(BackendServer.str(rq.get("friendid")));
			if (!BackendServer.USERS.containsKey(userid) || friend == null) {
				return BackendServer.fail("用户不存在");
			}
			if (userid.equals(friend.get("userid"))) {
				return BackendServer.fail("不能关注自己");
			}
			FOLLOWS.computeIfAbsent(userid, k -> new LinkedHashSet<>()).add(BackendServer.str(friend.get("userid")));
			return attention(userid, friend, "1");
		});
		// 1011 取消关注
		BackendServer.ACTIONS.put("cancleFriend", rq -> {
			String userid = BackendServer.str(rq.get("userid"));
			Map<String, Object> friend = BackendServer.USERS.get(BackendServer.str(rq.get("friendid")));
			if (friend == null || !FOLLOWS.getOrDefault(userid, new LinkedHashSet<>()).remove(friend.get("userid"))) {
				return BackendServer.fail("未关注该用户");
			}
			return attention(userid, friend, "0");
		});
		// 1026 加入黑名单
		BackendServer.ACTIONS.put("addChatBlack", rq -> {
			String userid = BackendServer.str(rq.get("userid"));
			String friendid = BackendServer.str(rq.get("friendid"));
			if (!BackendServer.USERS.containsKey(userid) || !BackendServer.USERS.containsKey(friendid)) {
				return BackendServer.fail("用户不存在");
			}
			BackendServer.BLACK.computeIfAbsent(userid, k -> new LinkedHashSet<>()).add(friendid);
			return BackendServer.ok();
		});
		// 10103 查找用户：id 或昵称含关键字，每页 20 个，每项带回关键字
		BackendServer.ACTIONS.put("findFriendInfo", rq -> {
			String keyword = BackendServer.str(rq.get("keyword")).trim();
			if (keyword.isEmpty()) {
				return BackendServer.fail("请输入要查找的用户");
			}
			int page = Math.max(1, (int) RankingActions.num(rq.get("page")));
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> user : BackendServer.USERS.values()) {
				if (BackendServer.str(user.get("userid")).contains(keyword)
						|| BackendServer.str(user.get("username")).contains(keyword)) {
					Map<String, Object> entity = BackendServer.publicUser(user);
					entity.put("richlever", user.get("richeslevel"));
					entity.put("keyword", BackendServer.str(rq.get("keyword")));
					found.add(entity);
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("keyword", BackendServer.str(rq.get("keyword")));
			rs.put("list", new ArrayList<>(found.subList(Math.min(found.size(), (page - 1) * 20),
					Math.min(found.size(), page * 20))));
			return rs;
		});
		// 10114 特权：勋章（用户的 medalmark 对应的勋章）、道具、守护
		BackendServer.ACTIONS.put("getPrivilegeList", rq -> {
			String friendid = BackendServer.str(rq.get("friendid"));
			Map<String, Object> user = BackendServer.USERS.get("-1".equals(friendid) || friendid.isEmpty()
					? BackendServer.str(rq.get("userid")) : friendid);
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			List<Object> medals = new ArrayList<>();
			for (String id : BackendServer.str(user.get("medalmark")).split("-")) {
				for (Object m : BackendServer.list(BackendServer.seed.get("medals"))) {
					if (id.equals(BackendServer.obj(m).get("medalid"))) {
						Map<String, Object> medal = new LinkedHashMap<>(BackendServer.obj(m));
						medal.put("medalcount", "1");
						medals.add(medal);
					}
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("medallist", medals);
			rs.put("proplist", BackendServer.list(user.get("props")));
			rs.put("guardlist", BackendServer.list(user.get("guards")));
			return rs;
		});
		// 10082 删除消息：pid "-100" 为全部个人消息
		BackendServer.ACTIONS.put("deleteMessage", rq -> {
			String userid = BackendServer.str(rq.get("userid"));
			String pid = BackendServer.str(rq.get("pid"));
			if (!BackendServer.USERS.containsKey(userid)) {
				return BackendServer.fail("用户不存在");
			}
			for (Object m : BackendServer.list(BackendServer.seed.get("messages"))) {
				Map<String, Object> msg = BackendServer.obj(m);
				if ("pkey".equals(msg.get("kind")) && ("-100".equals(pid) || pid.equals(msg.get("pid")))) {
					BackendServer.DELETED_MESSAGES.computeIfAbsent(userid, k -> new LinkedHashSet<>())
							.add(BackendServer.str(msg.get("pid")));
				}
			}
			return BackendServer.ok();
		});
	}

	/** The reply to a follow change; both users' counts follow it. */
	static Map<String, Object> attention(String userid, Map<String, Object> friend, String isattention) {
		for (Map<String, Object> user : BackendServer.USERS.values()) {
			String id = BackendServer.str(user.get("userid"));
			int fans = 0;
			for (Set<String> followed : FOLLOWS.values()) {
				fans += followed.contains(id) ? 1 : 0;
			}
			user.put("attentioncount", String.valueOf(FOLLOWS.getOrDefault(id, new LinkedHashSet<>()).size()));
			user.put("fanscount", String.valueOf(fans));
		}
		Map<String, Object> rs = BackendServer.ok();
		rs.put("key", BackendServer.map("isattention", isattention, "d_clevel", BackendServer.str(friend.get("talentlevel")),
				"d_blevel", BackendServer.str(BackendServer.USERS.get(userid).get("richeslevel"))));
		return rs;
	}
}
