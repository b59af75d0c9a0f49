package com.pritero.showvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import com.google.gson.Gson;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.xmpp.core.XmppManager;

import com.pritero.showvideo.function.logic.VideoJNIUtil;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of a start: a device always has the installed package's signing certificate,
 * Robolectric leaves it null. This is a certificate of this build, not the genuine one.
 */
public final class AppTestSupport {

	public static final String BUILD_CERTIFICATE = "3082010a0282010100c0ffee0123456789abcdef";

	private AppTestSupport() {
	}

	public static Application installSignedPackage() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(BUILD_CERTIFICATE) };
		// A device's ActivityThread has its system context; the main window's pages start their
		// activities through it (LocalActivityManager).
		Object activityThread = ReflectionHelpers.callStaticMethod(
				ReflectionHelpers.loadClass(AppTestSupport.class.getClassLoader(), "android.app.ActivityThread"),
				"currentActivityThread");
		ReflectionHelpers.setField(activityThread, "mSystemContext", app.getBaseContext());
		// and no SDK sandbox, which Robolectric's package manager cannot answer for.
		ClassLoader loader = AppTestSupport.class.getClassLoader();
		Class<?> flagsClass = ReflectionHelpers.loadClass(loader, "com.android.sdksandbox.flags.Flags");
		Class<?> featureFlags = ReflectionHelpers.loadClass(loader, "com.android.sdksandbox.flags.FeatureFlags");
		ReflectionHelpers.callStaticMethod(flagsClass, "sandboxActivitySdkBasedContext");
		Object flags = ReflectionHelpers.callConstructor(
				ReflectionHelpers.loadClass(loader, "com.android.sdksandbox.flags.FakeFeatureFlagsImpl"),
				ReflectionHelpers.ClassParameter.from(featureFlags, ReflectionHelpers.getStaticField(flagsClass, "FEATURE_FLAGS")));
		ReflectionHelpers.callInstanceMethod(flags, "setFlag",
				ReflectionHelpers.ClassParameter.from(String.class, ReflectionHelpers.getStaticField(flagsClass, "FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT")),
				ReflectionHelpers.ClassParameter.from(boolean.class, false));
		ReflectionHelpers.setStaticField(flagsClass, "FEATURE_FLAGS", flags);
		return app;
	}

	/** An action of the backend replacement, sent as the app sends it ({"content":..} under "method"); the reply's text. */
	public static String backend(String action, String content) {
		try {
			HttpURLConnection http = (HttpURLConnection) new URL(VideoJNIUtil.httpAddress + action + ".action").openConnection();
			http.setDoOutput(true);
			try (OutputStream out = http.getOutputStream()) {
				out.write(("method=" + URLEncoder.encode("{\"content\":" + content + "}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
			}
			return new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The backend's log (stubs/start.sh's run folder). */
	public static Path backendLog() {
		return Paths.get(System.getenv().getOrDefault("SHOWVIDEO_RUN", "/tmp/showvideo-stubs"), "backend.log");
	}

	/** The last SMS code the backend wrote to its log for the phone, waited for as the main looper runs. */
	public static String smsCode(String phone) throws Exception {
		Pattern p = Pattern.compile("SMS code for " + phone + ": (\\d+)");
		String code = null;
		for (long end = System.currentTimeMillis() + 10000; code == null && System.currentTimeMillis() < end; Thread.sleep(100)) {
			shadowOf(Looper.getMainLooper()).idle();
			for (String line : Files.readAllLines(backendLog(), StandardCharsets.UTF_8)) {
				Matcher m = p.matcher(line);
				if (m.find()) {
					code = m.group(1);
				}
			}
		}
		if (code == null) {
			throw new AssertionError("no SMS code for " + phone + " in " + backendLog());
		}
		return code;
	}

	/** Whether the address answers with a picture (a PNG, as the backend's placeholders are). */
	public static boolean servesPicture(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try (java.io.InputStream in = connection.getInputStream()) {
			byte[] head = new byte[4];
			return connection.getResponseCode() == 200 && in.read(head) == 4 && new String(head, 1, 3, StandardCharsets.US_ASCII).equals("PNG");
		}
	}

	/** Runs the main looper until the condition holds (replies come from worker threads), or fails. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 40000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}

	/**
	 * A signed-in user as the app keeps one after its sign-in: the stored login (a user of
	 * stubs/server/seed.json or one the test registered) and the XMPP session.
	 */
	public static LoginEntity signIn(String userid, String password, String username) {
		LoginEntity login = new LoginEntity();
		login.userid = userid;
		login.password = password;
		login.username = username;
		login.richeslevel = "1";
		login.talentlevel = "1";
		new LoginService().saveOrUpdateLoginInfo(login);
		RqLogic.getInstance().sendLogin(RuntimeEnvironment.getApplication(), userid, password);
		return DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
	}

	/** The user's profile as the server holds it (10097). */
	public static JSONObject profile(String userid) throws Exception {
		return new JSONObject(backend("getUserInfo", new JSONObject().put("userid", userid).put("friendid", "-1")
				.put("type", "1").toString())).getJSONArray("list").getJSONObject(0);
	}

	/**
	 * Signs the user in (signIn) and stores the server's profile (10097) as the app's sign-in does
	 * (CommonData.userTransform): bound phone, stealth state, car and the rest.
	 */
	public static LoginEntity signInWithProfile(String userid, String password) throws Exception {
		JSONObject profile = profile(userid);
		signIn(userid, password, profile.getString("username"));
		LoginEntity login = CommonData.getInstance().userTransform(new Gson().fromJson(profile.toString(), UserInfoRsEntity.class), userid, password);
		new LoginService().saveOrUpdateLoginInfo(login);
		return login;
	}

	/** Ends the XMPP session, if any (for @After). */
	public static void signOut() {
		if (XmppManager.getInstance().getConnection() != null) {
			XmppManager.getInstance().getConnection().disconnect();
		}
	}
}
