import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Profile actions of the backend replacement: profile edits (1005), the avatar upload (1004, its
 * pictures then served under /upload/), feedback (1007), the stealth name (10084) and the version
 * check (1021, from seed.json's "version"; the newer build is served under /download/).
 */
public class ProfileActions {

	/** Feedback received: {userid, feedbackinfo}. */
	static final List<Map<String, Object>> FEEDBACK = new ArrayList<>();

	public static void register() {
		// 10097 用户信息：未设过隐身的用户为在线（"0"）
		BackendServer.beforeUserInfo(user -> user.putIfAbsent("isonstealth", "0"));

		// 1005 修改资料：昵称 2~10 个字且未被别人使用；生日（date）存为 randombday，存过后 ischeckbday 为 "1"（只能修改一次）
		BackendServer.ACTIONS.put("modifyUserinfo", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			String name = BackendServer.str(rq.get("username")).trim();
			if (name.length() < 2 || name.length() > 10) {
				return BackendServer.fail("昵称为2~10个字");
			}
			for (Map<String, Object> u : BackendServer.USERS.values()) {
				if (u != user && name.equals(u.get("username"))) {
					return BackendServer.fail("昵称已存在");
				}
			}
			user.put("username", name);
			user.put("sex", "1".equals(BackendServer.str(rq.get("sex"))) ? "1" : "0");
			user.put("address", BackendServer.str(rq.get("address")));
			user.put("age", BackendServer.str(rq.get("age")));
			String date = BackendServer.str(rq.get("date"));
			if (date.matches("\\d{4}-\\d{1,2}-\\d{1,2}")) {
				String[] ymd = date.split("-");
				user.put("randombday", ymd[0] + "-" + Integer.parseInt(ymd[1]) + "-" + Integer.parseInt(ymd[2]));
				user.put("ischeckbday", "1");
			}
			return BackendServer.ok();
		});

		// 1004 上传头像（multipart：userid 与 JPEG 文件）：图片由本服务器提供，地址记为用户头像
		BackendServer.ACTIONS.put("uploadPicture", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			byte[] image = filePart(rq.get("upload"));
			if (image == null || image.length < 4 || (image[0] & 0xff) != 0xff || (image[1] & 0xff) != 0xd8) {
				return BackendServer.fail("图片格式错误");
			}
			String path = "/upload/head/" + user.get("userid") + "-" + System.currentTimeMillis() + ".jpg";
			BackendServer.FILES.put(path, image);
			user.put("headiconurl", base() + path);
			Map<String, Object> rs = BackendServer.ok();
			rs.put("path", user.get("headiconurl"));
			return rs;
		});

		// 1007 意见反馈
		BackendServer.ACTIONS.put("feedback", rq -> {
			String info = BackendServer.str(rq.get("feedbackinfo")).trim();
			if (info.isEmpty()) {
				return BackendServer.fail("反馈内容不能为空");
			}
			FEEDBACK.add(BackendServer.map("userid", BackendServer.str(rq.get("userid")), "feedbackinfo", info));
			BackendServer.log("feedback " + FEEDBACK.size() + " from " + rq.get("userid") + ": " + info);
			return BackendServer.ok();
		});

		// 10084 隐身名称：2~10 个字
		BackendServer.ACTIONS.put("mstealthname", rq -> {
			Map<String, Object> user = BackendServer.USERS.get(BackendServer.str(rq.get("userid")));
			if (user == null) {
				return BackendServer.fail("用户不存在");
			}
			String name = BackendServer.str(rq.get("stealthname")).trim();
			if (name.length() < 2 || name.length() > 10) {
				return BackendServer.fail("隐身名称为2~10个字");
			}
			user.put("stealthname", name);
			user.putIfAbsent("isonstealth", "0");
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("isonstealth", user.get("isonstealth"), "stealthname", name));
			return rs;
		});

		// 1021 版本检查：低于 seed 的 version.name 时有新版本，低于 version.minimum 时必须更新
		BackendServer.ACTIONS.put("getVersionUpdate", rq -> {
			Map<String, Object> latest = BackendServer.obj(BackendServer.seed.get("version"));
			String name = BackendServer.str(latest.get("name"));
			String have = BackendServer.str(rq.get("version"));
			String update = compare(have, name) >= 0 ? "2" : compare(have, BackendServer.str(latest.get("minimum"))) < 0 ? "1" : "0";
			String url = "";
			if (!"2".equals(update)) {
				String path = "/download/showvideo-" + name + ".apk";
				BackendServer.FILES.computeIfAbsent(path, p -> apk(name));
				url = base() + path;
			}
			Map<String, Object> rs = BackendServer.ok();
			rs.put("key", BackendServer.map("version", name, "update", update, "url", url,
					"descri", "2".equals(update) ? "" : BackendServer.str(latest.get("descri")),
					"isblack", "0", "islimit", "1".equals(latest.get("islimit")) ? "1" : "0"));
			return rs;
		});
	}

	/** This server's address as the app reaches it. */
	static String base() {
		return "http://localhost:" + System.getProperty("showvideo.port", "8088");
	}

	/** -1, 0 or 1 as version a ("5.6") is older than, the same as, or newer than b. */
	static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
			int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	/** The stand-in build of the given version: a package (zip) naming its version. */
	static byte[] apk(String version) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(out)) {
				zip.putNextEntry(new ZipEntry("version.txt"));
				zip.write(version.getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			return out.toByteArray();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The content of the multipart body's file part (the part with a filename), or null. */
	static byte[] filePart(Object upload) {
		if (!(upload instanceof byte[])) {
			return null;
		}
		byte[] body = (byte[]) upload;
		String text = new String(body, StandardCharsets.ISO_8859_1);
		int firstLine = text.indexOf("\r\n");
		if (firstLine < 0) {
			return null;
		}
		String boundary = text.substring(0, firstLine);
		int disposition = text.indexOf("filename=\"");
		if (disposition < 0) {
			return null;
		}
		int start = text.indexOf("\r\n\r\n", disposition);
		int end = text.indexOf("\r\n" + boundary, start);
		if (start < 0 || end < 0) {
			return null;
		}
		byte[] part = new byte[end - start - 4];
		System.arraycopy(body, start + 4, part, 0, part.length);
		return part;
	}
}
