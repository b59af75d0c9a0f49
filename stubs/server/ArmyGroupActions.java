import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Army-group (AG) actions of the backend replacement: create, info, modify, picture, leave and
 * destroy, apply / review, member lists, personnel changes, hot list, the rooms a group holds and a
 * room's groups. Each group's chat is the XMPP server's persistent room <groupid>@conference.localhost,
 * made when the group is made and destroyed with it.
 *
 * Posts ("prow", also the post id "agid"): "1" leader (1 seat), "2" vice leader (1), "3" officer (3),
 * "0" member (50). A user's mypositon is the post; "0" may not review. A higher post (smaller
 * rank) may fill, demote or expel lower ones and review applications for lower posts.
 */
public class ArmyGroupActions {

	static final String[] PROWS = { "1", "2", "3", "0" };
	static final Map<String, String> PROW_NAMES = new LinkedHashMap<>();
	static final Map<String, Integer> SEATS = new LinkedHashMap<>();
	static {
		PROW_NAMES.put("1", "军团长");
		PROW_NAMES.put("2", "副军团长");
		PROW_NAMES.put("3", "军官");
		PROW_NAMES.put("0", "成员");
		SEATS.put("1", 1);
		SEATS.put("2", 1);
		SEATS.put("3", 3);
		SEATS.put("0", 50);
	}
	static final int PAGE = 20;
	static final long LEVEL_VALUE = 1000;

	/** groupid -> group: fields, "members" (userid -> prow), "applies" (list), "picture" (bytes). */
	static final Map<String, Map<String, Object>> GROUPS = new LinkedHashMap<>();
	/** roomid -> groupid -> support the group has in that room (besides its members' gifts there). */
	static final Map<String, Map<String, Long>> SUPPORT = new LinkedHashMap<>();
	/** New groups count on from the start time, so that no room of an earlier run's group has their id. */
	static int lastId = (int) (System.currentTimeMillis() / 1000 % 100000000);

	public static void register() throws Exception {
		for (Object g : BackendServer.list(BackendServer.seed.get("armygroups"))) {
			Map<String, Object> entry = BackendServer.obj(g);
			String groupid = BackendServer.str(entry.get("groupid"));
			if (!GROUPS.containsKey(groupid)) {
				Map<String, Object> group = newGroup(groupid, BackendServer.str(entry.get("agname")), BackendServer.str(entry.get("agshortname")),
						BackendServer.str(entry.get("userid")));
				group.put("agvalue", BackendServer.str(entry.get("agvalue")));
				group.put("agtype", BackendServer.str(entry.get("agtype")));
			}
			SUPPORT.computeIfAbsent(BackendServer.str(entry.get("roomid")), k -> new LinkedHashMap<>())
					.put(groupid, Long.parseLong("0" + BackendServer.str(entry.get("agvalue"))));
		}
		// 10118 能否创建军团：回复的 msg 是创建条件的说明
		BackendServer.ACTIONS.put("isCreateAG", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null) {
				return BackendServer.fail("请先登录");
			}
			if (!BackendServer.empty(user.get("groupid"))) {
				return BackendServer.fail("你已经加入了军团，不能再创建军团");
			}
			return BackendServer.map("result", "1", "msg", "创建军团需满足：未加入任何军团；军团名称2-10个字，简称2个字，并上传军团头像。");
		});
		// 10046 创建军团：创建者为军团长
		BackendServer.ACTIONS.put("creatAG", rq -> {
			String userid = BackendServer.str(rq.get("userid"));
			Map<String, Object> user = BackendServer.USERS.get(userid);
			String agname = BackendServer.str(rq.get("agname"));
			String agshortname = BackendServer.str(rq.get("agshortname"));
			if (user == null) {
				return BackendServer.fail("请先登录");
			}
			if (!BackendServer.empty(user.get("groupid"))) {
				return BackendServer.fail("你已经加入了军团，不能再创建军团");
			}
			String check = checkNames(null, agname, agshortname);
			if (check != null) {
				return BackendServer.fail(check);
			}
			Map<String, Object> group = newGroup(String.valueOf(lastId + 1), agname, agshortname, userid);
			group.put("agtype", BackendServer.str(rq.get("type")));
			sync(group);
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("groupid", group.get("groupid"), "aglevel", level(group), "agname", agname,
					"agshortname", agshortname, "agvalue", BackendServer.str(group.get("agvalue")), "mypositon", "1",
					"mypositonname", PROW_NAMES.get("1"), "isreceive", "0", "agtype", BackendServer.str(group.get("agtype"))));
			return rs;
		});
		// 10058 军团头像（multipart；groupid 在地址里）
		BackendServer.ACTIONS.put("uploadAGPicture", rq -> {
			Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
			Object picture = rq.get("upload");
			if (group == null) {
				return BackendServer.fail("军团不存在");
			}
			if (!(picture instanceof byte[]) || ((byte[]) picture).length == 0) {
				return BackendServer.fail("没有收到图片");
			}
			group.put("picture", picture);
			group.put("agheadiconurl", "http://localhost:" + System.getProperty("showvideo.port", "8088") + "/agpicture/"
					+ group.get("groupid") + "-" + ((byte[]) picture).length + ".jpg");
			group.put("updatetime", String.valueOf(System.currentTimeMillis()));
			sync(group);
			Map<String, Object> rs = BackendServer.ok();
			rs.put("path", group.get("agheadiconurl"));
			return rs;
		});
		// 10047 军团信息
		BackendServer.ACTIONS.put("agInfo", rq -> {
			Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
			if (group == null) {
				return BackendServer.fail("军团不存在");
			}
			Map<String, Object> leader = BackendServer.USERS.getOrDefault(holder(group, "1"), new LinkedHashMap<>());
			long value = Long.parseLong("0" + BackendServer.str(group.get("agvalue")));
			int rooms = occupiedRooms(BackendServer.str(group.get("groupid"))).size();
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("groupid", group.get("groupid"), "agname", group.get("agname"),
					"agshortname", group.get("agshortname"), "aglevel", level(group),
					"agheadiconurl", BackendServer.str(group.get("agheadiconurl")), "agbhiconurl", BackendServer.str(group.get("agheadiconurl")),
					"agnotice", BackendServer.str(group.get("agnotice")),
					"agmembercount", String.valueOf(count(group, "0")),
					"agofficercount", String.valueOf(members(group).size() - count(group, "0")),
					"occroomcount", String.valueOf(rooms), "aguserid", holder(group, "1"),
					"agusername", BackendServer.str(leader.get("username")), "aguserlevel", BackendServer.str(leader.get("richeslevel")),
					"agviceuserid", holder(group, "2"), "aguid_type", "2", "aguid_des", "",
					"agratio", String.valueOf((value % LEVEL_VALUE) / (double) LEVEL_VALUE),
					"agupneed", "距下一级还需" + (LEVEL_VALUE - value % LEVEL_VALUE) + "战斗力", "agshinelevel", "0",
					"createtime", group.get("createtime"), "updatetime", group.get("updatetime")));
			return rs;
		});
		// 10052 修改军团信息：军团长、副军团长
		BackendServer.ACTIONS.put("modifyAgInfo", rq -> {
			Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
			if (group == null) {
				return BackendServer.fail("军团不存在");
			}
			String prow = members(group).get(BackendServer.str(rq.get("userid")));
			if (!"1".equals(prow) && !"2".equals(prow)) {
				return BackendServer.fail("没有权限");
			}
			String check = checkNames(group, BackendServer.str(rq.get("agname")), BackendServer.str(rq.get("agshortname")));
			if (check != null) {
				return BackendServer.fail(check);
			}
			group.put("agname", BackendServer.str(rq.get("agname")));
			group.put("agshortname", BackendServer.str(rq.get("agshortname")));
			group.put("agnotice", BackendServer.str(rq.get("adnotice")));
			group.put("updatetime", String.valueOf(System.currentTimeMillis()));
			sync(group);
			return BackendServer.ok();
		});
		// 10049 type 1 解散（军团长）/ type 2 退出（军团长不能退出）
		BackendServer.ACTIONS.put("agDestroy", rq -> {
			String userid = BackendServer.str(rq.get("userid"));
			Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
			if (group == null || !members(group).containsKey(userid)) {
				return BackendServer.fail("你不是该军团的成员");
			}
			boolean leader = "1".equals(members(group).get(userid));
			if ("1".equals(BackendServer.str(rq.get("type")))) {
				if (!leader) {
					return BackendServer.fail("只有军团长可以解散军团");
				}
				for (String member : members(group).keySet()) {
					clear(member);
				}
				GROUPS.remove(BackendServer.str(group.get("groupid")));
				for (Map<String, Long> room : SUPPORT.values()) {
					room.remove(BackendServer.str(group.get("groupid")));
				}
				BackendServer.ejabberdctl("destroy_room", BackendServer.str(group.get("groupid")), "conference.localhost");
				return BackendServer.ok();
			}
			if (leader) {
				return BackendServer.fail("军团长不能退出军团，请解散军团");
			}
			members(group).remove(userid);
			clear(userid);
			sync(group);
			return BackendServer.ok();
		});
		// 10057 未满的职位（申请加入时选择）/ 10124 全部职位（审核时改选），都不含军团长
		BackendServer.ACTIONS.put("agunfullrowList", rq -> rows(rq, false));
		BackendServer.ACTIONS.put("agRowList", rq -> rows(rq, true));
		// 10056 申请加入军团
		BackendServer.ACTIONS.put("applyaddag", rq -> {
			String userid = BackendServer.str(rq.get("userid"));
			Map<String, Object> user = BackendServer.USERS.get(userid);
			Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
			String prow = BackendServer.str(rq.get("prow"));
			if (user == null || group == null) {
				return BackendServer.fail("军团不存在");
			}
			if (!BackendServer.empty(user.get("groupid"))) {
				return BackendServer.fail("你已经加入了军团");
			}
			if (!SEATS.containsKey(prow) || "1".equals(prow) || count(group, prow) >= SEATS.get(prow)) {
				return BackendServer.fail("该职位已满");
			}
			for (Map<String, Object> apply : applies(group)) {
				if (userid.equals(apply.get("userid")) && "1".equals(apply.get("ischeck"))) {
					return BackendServer.fail("你已经申请过了，请等待审核");
				}
			}
			applies(group).add(0, BackendServer.map("userid", userid, "des", BackendServer.str(rq.get("des")), "d_prow", prow, "ischeck", "1"));
			sync(group);
			return BackendServer.map("result", "1", "msg", "申请已提交，请等待审核");
		});
		// 10063 新人审核列表（干部）
		BackendServer.ACTIONS.put("newAgcheckmemberlist", rq -> {
			Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
			if (group == null || rank(members(group).get(BackendServer.str(rq.get("userid")))) > 3) {
				return BackendServer.fail("没有权限");
			}
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> apply : applies(group)) {
				Map<String, Object> row = userRow(BackendServer.str(apply.get("userid")));
				String prow = BackendServer.str(apply.get("d_prow"));
				row.put("des", apply.get("des"));
				row.put("ischeck", apply.get("ischeck"));
				row.put("d_prow", prow);
				row.put("d_prowdes", PROW_NAMES.get(prow));
				row.put("agbaseinfo", seatInfo(group, prow));
				row.put("ismanchu", count(group, prow) >= SEATS.get(prow) ? "1" : "0");
				list.add(row);
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", page(list, rq));
			return rs;
		});
		// 10055 审核：type 1 通过（prow "-1" 为申请的职位）/ type 2 拒绝
		BackendServer.ACTIONS.put("agchecking", rq -> {
			Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
			String friendid = BackendServer.str(rq.get("friendid"));
			if (group == null || rank(members(group).get(BackendServer.str(rq.get("userid")))) > 3) {
				return BackendServer.fail("没有权限");
			}
			Map<String, Object> apply = null;
			for (Map<String, Object> a : applies(group)) {
				if (friendid.equals(a.get("userid")) && "1".equals(a.get("ischeck"))) {
					apply = a;
				}
			}
			if (apply == null) {
				return BackendServer.fail("该申请已处理");
			}
			if ("1".equals(BackendServer.str(rq.get("type")))) {
				String prow = BackendServer.str(rq.get("prow"));
				if (BackendServer.empty(prow) || "-1".equals(prow)) {
					prow = BackendServer.str(apply.get("d_prow"));
				}
				Map<String, Object> user = BackendServer.USERS.get(friendid);
				if (user == null || !BackendServer.empty(user.get("groupid"))) {
					return BackendServer.fail("该用户已加入其他军团");
				}
				if (!SEATS.containsKey(prow) || rank(prow) <= rank(members(group).get(BackendServer.str(rq.get("userid"))))) {
					return BackendServer.fail("没有权限");
				}
				if (count(group, prow) >= SEATS.get(prow)) {
					return BackendServer.fail("该职位已满");
				}
				members(group).put(friendid, prow);
				apply.put("ischeck", "2");
			} else {
				apply.put("ischeck", "3");
			}
			sync(group);
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("examinecount", String.valueOf(pending(group))));
			return rs;
		});
		// 10062 成员列表：type 1 干部（officerlist，含空缺）+ 成员；type 3 人事任免（干部在前，offtype 为看的人能做的事）
		BackendServer.ACTIONS.put("newAgMemberList", rq -> {
			Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
			if (group == null) {
				return BackendServer.fail("军团不存在");
			}
			int viewer = rank(members(group).get(BackendServer.str(rq.get("userid"))));
			boolean personnel = "3".equals(BackendServer.str(rq.get("type")));
			if (personnel && viewer > 3) {
				return BackendServer.fail("没有权限");
			}
			boolean first = Integer.parseInt("0" + BackendServer.str(rq.get("page"))) <= 1;
			List<Object> officers = new ArrayList<>();
			List<Object> plain = new ArrayList<>();
			for (String prow : PROWS) {
				int filled = 0;
				for (Map.Entry<String, String> member : members(group).entrySet()) {
					if (prow.equals(member.getValue())) {
						Map<String, Object> row = memberRow(group, member.getKey(), prow);
						row.put("offtype", personnel && rank(prow) > viewer ? "3" : "4");
						("0".equals(prow) ? plain : officers).add(row);
						filled++;
					}
				}
				for (int i = filled; !"0".equals(prow) && i < SEATS.get(prow); i++) {
					Map<String, Object> row = memberRow(group, "", prow);
					row.put("offtype", personnel && rank(prow) > viewer ? "1" : "4");
					officers.add(row);
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			List<Object> members = page(plain, rq);
			if (personnel) {
				if (first) {
					members.addAll(0, officers);
				}
				rs.put("memberlist", members);
			} else {
				rs.put("officerlist", first ? officers : new ArrayList<>());
				rs.put("memberlist", members);
			}
			return rs;
		});
		// 10053 人事任免：type 1 委任（agid 为职位）/ 2 降为成员 / 3 开除
		BackendServer.ACTIONS.put("aghumanchange", rq -> {
			Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
			String type = BackendServer.str(rq.get("type"));
			String target = BackendServer.str(rq.get("offuserid"));
			if (group == null || !members(group).containsKey(target)) {
				return BackendServer.fail("该用户不是本军团成员");
			}
			int actor = rank(members(group).get(BackendServer.str(rq.get("userid"))));
			if (actor > 3 || rank(members(group).get(target)) <= actor) {
				return BackendServer.fail("没有权限");
			}
			if ("1".equals(type)) {
				String prow = BackendServer.str(rq.get("agid"));
				if (!SEATS.containsKey(prow) || rank(prow) <= actor) {
					return BackendServer.fail("没有权限");
				}
				if (count(group, prow) >= SEATS.get(prow)) {
					return BackendServer.fail("该职位已满");
				}
				members(group).put(target, prow);
			} else if ("2".equals(type)) {
				members(group).put(target, "0");
			} else if ("3".equals(type)) {
				members(group).remove(target);
				clear(target);
			} else {
				return BackendServer.fail("参数错误");
			}
			sync(group);
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("type", type));
			return rs;
		});
		// 10075 军团榜：type 1 热门（战斗力、人数从高到低）
		BackendServer.ACTIONS.put("getAGListByType", rq -> {
			List<Map<String, Object>> groups = new ArrayList<>(GROUPS.values());
			groups.sort((a, b) -> {
				long va = Long.parseLong("0" + BackendServer.str(a.get("agvalue")));
				long vb = Long.parseLong("0" + BackendServer.str(b.get("agvalue")));
				return va != vb ? Long.compare(vb, va) : Integer.compare(members(b).size(), members(a).size());
			});
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> group : groups) {
				list.add(BackendServer.map("groupid", group.get("groupid"), "aglevel", level(group),
						"agcount", String.valueOf(members(group).size()), "agheadiconurl", BackendServer.str(group.get("agheadiconurl")),
						"agname", group.get("agname"), "agshortname", group.get("agshortname"),
						"agtype", BackendServer.str(group.get("agtype")), "agdes", BackendServer.str(group.get("agnotice"))));
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("type", BackendServer.str(rq.get("type")));
			rs.put("list", page(list, rq));
			return rs;
		});
		// 10081 军团占领的房间
		BackendServer.ACTIONS.put("getOccRoomList", rq -> {
			Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
			if (group == null) {
				return BackendServer.fail("军团不存在");
			}
			List<Object> list = new ArrayList<>();
			for (String roomid : occupiedRooms(BackendServer.str(group.get("groupid")))) {
				Map<String, Object> room = RoomActions.room(roomid);
				if (room != null) {
					list.add(BackendServer.map("address", BackendServer.str(room.get("address")), "username", room.get("username"),
							"usertalentlevel", BackendServer.str(BackendServer.USERS.getOrDefault(BackendServer.str(room.get("userid")),
									new LinkedHashMap<>()).get("talentlevel")),
							"userimage", BackendServer.str(room.get("userimage")), "roomimage", BackendServer.str(room.get("roomimage")),
							"count", BackendServer.str(room.get("count")), "agshortname", group.get("agshortname"),
							"mChatroomRsEntity", room));
				}
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("list", page(list, rq));
			return rs;
		});
	}

	// ---------------------------------------------------------------- a room's groups (RoomActions' 10080)

	/** 10080: the groups backing a room, most support first; key is the one holding it. */
	static Map<String, Object> roomAGList(Map<String, Object> rq) {
		String roomid = BackendServer.str(rq.get("roomid"));
		Map<String, Object> rs = BackendServer.ok();
		List<Object> list = new ArrayList<>();
		for (Map.Entry<String, Long> entry : support(roomid)) {
			Map<String, Object> group = GROUPS.get(entry.getKey());
			Map<String, Object> row = BackendServer.map("agname", group.get("agname"), "groupid", group.get("groupid"), "aglevel", level(group),
					"agvalue", String.valueOf(entry.getValue()), "agshortname", group.get("agshortname"),
					"agtype", BackendServer.str(group.get("agtype")), "agheadiconurl", BackendServer.str(group.get("agheadiconurl")));
			if (list.isEmpty()) {
				Map<String, Object> key = new LinkedHashMap<>(row);
				key.put("agcount", String.valueOf(members(group).size()));
				key.put("roomid", roomid);
				rs.put("key", key);
			}
			list.add(row);
		}
		rs.put("list", list);
		return rs;
	}

	/** The groups with support in the room (seeded support plus their members' gifts there), most first. */
	static List<Map.Entry<String, Long>> support(String roomid) {
		Map<String, Long> sums = new LinkedHashMap<>();
		for (Map.Entry<String, Long> seeded : SUPPORT.getOrDefault(roomid, new LinkedHashMap<>()).entrySet()) {
			if (GROUPS.containsKey(seeded.getKey())) {
				sums.merge(seeded.getKey(), seeded.getValue(), Long::sum);
			}
		}
		for (Map<String, Object> devote : RoomActions.DEVOTES) {
			String groupid = BackendServer.str(BackendServer.USERS.getOrDefault(BackendServer.str(devote.get("userid")),
					new LinkedHashMap<>()).get("groupid"));
			if (roomid.equals(devote.get("roomid")) && "1".equals(devote.get("type")) && GROUPS.containsKey(groupid)) {
				sums.merge(groupid, Long.parseLong("0" + BackendServer.str(devote.get("count"))), Long::sum);
			}
		}
		List<Map.Entry<String, Long>> list = new ArrayList<>(sums.entrySet());
		list.removeIf(e -> e.getValue() <= 0);
		list.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
		return list;
	}

	static List<String> occupiedRooms(String groupid) {
		List<String> rooms = new ArrayList<>();
		for (Object r : BackendServer.list(BackendServer.seed.get("rooms"))) {
			String roomid = BackendServer.str(BackendServer.obj(r).get("roomid"));
			List<Map.Entry<String, Long>> support = support(roomid);
			if (!support.isEmpty() && support.get(0).getKey().equals(groupid)) {
				rooms.add(roomid);
			}
		}
		return rooms;
	}

	// ---------------------------------------------------------------- groups and members

	static Map<String, Object> newGroup(String groupid, String agname, String agshortname, String leader) throws Exception {
		Map<String, Object> group = new LinkedHashMap<>();
		String now = String.valueOf(System.currentTimeMillis());
		group.put("groupid", groupid);
		group.put("agname", agname);
		group.put("agshortname", agshortname);
		group.put("agnotice", "");
		group.put("agheadiconurl", "");
		group.put("agvalue", "0");
		group.put("agtype", "1");
		group.put("createtime", now);
		group.put("updatetime", now);
		group.put("members", new LinkedHashMap<String, String>());
		group.put("applies", new ArrayList<Map<String, Object>>());
		if (BackendServer.USERS.containsKey(leader)) {
			members(group).put(leader, "1");
		}
		GROUPS.put(groupid, group);
		lastId = Math.max(lastId, Integer.parseInt(groupid));
		sync(group);
		// the group chat: a persistent room, made anew (an earlier run's room of this id goes)
		BackendServer.ejabberdctl("destroy_room", groupid, "conference.localhost");
		BackendServer.ejabberdctl("create_room", groupid, "conference.localhost", "localhost");
		BackendServer.ejabberdctl("change_room_option", groupid, "conference.localhost", "persistent", "true");
		return group;
	}

	/** A name check of the create / modify forms; null when the names may be used. */
	static String checkNames(Map<String, Object> self, String agname, String agshortname) {
		if (agname.length() < 2 || agname.length() > 10) {
			return "军团名称为2-10个字";
		}
		if (agshortname.length() != 2) {
			return "军团简称为2个字";
		}
		for (Map<String, Object> group : GROUPS.values()) {
			if (group != self && agname.equals(group.get("agname"))) {
				return "军团名称已存在";
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	static Map<String, String> members(Map<String, Object> group) {
		return (Map<String, String>) group.get("members");
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> applies(Map<String, Object> group) {
		return (List<Map<String, Object>>) group.get("applies");
	}

	/** 1 leader ... 4 member; 9 not in the group. */
	static int rank(String prow) {
		return prow == null ? 9 : "0".equals(prow) ? 4 : Integer.parseInt(prow);
	}

	static int count(Map<String, Object> group, String prow) {
		int n = 0;
		for (String p : members(group).values()) {
			if (prow.equals(p)) {
				n++;
			}
		}
		return n;
	}

	static String holder(Map<String, Object> group, String prow) {
		for (Map.Entry<String, String> member : members(group).entrySet()) {
			if (prow.equals(member.getValue())) {
				return member.getKey();
			}
		}
		return "";
	}

	static int pending(Map<String, Object> group) {
		int n = 0;
		for (Map<String, Object> apply : applies(group)) {
			if ("1".equals(apply.get("ischeck"))) {
				n++;
			}
		}
		return n;
	}

	static String level(Map<String, Object> group) {
		return String.valueOf(Math.min(8, 1 + Long.parseLong("0" + BackendServer.str(group.get("agvalue"))) / LEVEL_VALUE));
	}

	static String seatInfo(Map<String, Object> group, String prow) {
		return "已有" + count(group, prow) + "/" + SEATS.get(prow) + "人";
	}

	/** Writes the group's fields into its members' profiles (what getUserInfo hands back). */
	static void sync(Map<String, Object> group) {
		for (Map.Entry<String, String> member : members(group).entrySet()) {
			Map<String, Object> user = BackendServer.USERS.get(member.getKey());
			if (user == null) {
				continue;
			}
			user.put("groupid", group.get("groupid"));
			user.put("agname", group.get("agname"));
			user.put("agshortname", group.get("agshortname"));
			user.put("aglevel", level(group));
			user.put("agvalue", BackendServer.str(group.get("agvalue")));
			user.put("agtype", BackendServer.str(group.get("agtype")));
			user.put("agheadiconurl", BackendServer.str(group.get("agheadiconurl")));
			user.put("mypositon", member.getValue());
			user.put("mypositonname", PROW_NAMES.get(member.getValue()));
			user.put("examinecount", rank(member.getValue()) <= 3 ? String.valueOf(pending(group)) : "0");
			user.put("isreceive", "0");
		}
	}

	static void clear(String userid) {
		Map<String, Object> user = BackendServer.USERS.get(userid);
		if (user != null) {
			for (String field : new String[] { "groupid", "agname", "agshortname", "aglevel", "agvalue", "agtype", "agheadiconurl",
					"mypositon", "mypositonname", "examinecount", "isreceive" }) {
				user.put(field, "");
			}
		}
	}

	/** A user as the list rows show one, with the room fields for the live icon. */
	static Map<String, Object> userRow(String userid) {
		Map<String, Object> user = BackendServer.USERS.getOrDefault(userid, new LinkedHashMap<>());
		Map<String, Object> room = userid.isEmpty() ? null : RoomActions.room(userid);
		Map<String, Object> row = BackendServer.map("userid", userid, "username", BackendServer.str(user.get("username")),
				"talentlevel", BackendServer.str(user.get("talentlevel")), "richlever", BackendServer.str(user.get("richeslevel")),
				"headiconurl", BackendServer.str(user.get("headiconurl")), "role", BackendServer.str(user.get("role")));
		if (room != null) {
			row.put("roomid", room.get("roomid"));
			row.put("roomVedioLink", BackendServer.str(room.get("roomVedioLink")));
			row.put("roomisonline", BackendServer.str(room.get("roomisonline")));
			row.put("roomname", BackendServer.str(room.get("username")));
			row.put("roomricheslevel", BackendServer.str(user.get("richeslevel")));
			row.put("roomtalentlevel", BackendServer.str(user.get("talentlevel")));
			row.put("roomheadiconurl", BackendServer.str(user.get("headiconurl")));
			row.put("roomimage", BackendServer.str(room.get("roomimage")));
		}
		return row;
	}

	/** A post's row: its holder, or a vacancy (empty userid) with the post's condition. */
	static Map<String, Object> memberRow(Map<String, Object> group, String userid, String prow) {
		Map<String, Object> row = userRow(userid);
		row.put("positon", prow);
		row.put("positonname", PROW_NAMES.get(prow));
		row.put("agid", prow);
		row.put("offcondition", userid.isEmpty() ? "<font color='#999999'>由上级委任本军团成员担任" + PROW_NAMES.get(prow) + "</font>" : "");
		row.put("aglevel", level(group));
		row.put("agshortname", group.get("agshortname"));
		row.put("agvaluelevel", "1");
		return row;
	}

	static Map<String, Object> rows(Map<String, Object> rq, boolean all) {
		Map<String, Object> group = GROUPS.get(BackendServer.str(rq.get("groupid")));
		if (group == null) {
			return BackendServer.fail("军团不存在");
		}
		List<Object> list = new ArrayList<>();
		for (String prow : PROWS) {
			boolean full = count(group, prow) >= SEATS.get(prow);
			if (!"1".equals(prow) && (all || !full)) {
				list.add(BackendServer.map("prow", prow, "prowdes", PROW_NAMES.get(prow), "agbaseinfo", seatInfo(group, prow),
						"ismanchu", full ? "1" : "0"));
			}
		}
		Map<String, Object> rs = BackendServer.ok();
		rs.put("list", list);
		return rs;
	}

	static List<Object> page(List<Object> list, Map<String, Object> rq) {
		int page = Math.max(1, Integer.parseInt("0" + BackendServer.str(rq.get("page"))));
		int from = Math.min(list.size(), (page - 1) * PAGE);
		return new ArrayList<>(list.subList(from, Math.min(list.size(), page * PAGE)));
	}
}
