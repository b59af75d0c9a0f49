/*
 * Drives the recharge screen into its first-charge web page under Robolectric, then checks what
 * the screen loads and what the local backend serves at that address. Each test signs in a seeded
 * user whose stored login carries the first-charge flag and URL. It builds PayStyleActivity,
 * replays the intent that screen starts into a real UyiWebPageActivity, and inspects the WebView
 * through its shadow. The second test takes the object registered for the page's script as
 * "webObj" and calls its methods directly, as the page would, checking the intent each call
 * starts. setUp and tearDown give every test a signed package and end it signed out.
 */
package com.pritero.showvideo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UserinfoModifyActivity;
import com.pritero.showvideo.activity.UyiWebPageActivity;
import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.function.logic.WebJSNativeInvoke;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.switfpass.pay.utils.MD5;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web page screen (UyiWebPageActivity) as recharge opens it for a first charge, the page the
 * backend replacement serves, and the page's calls on the "webObj" bridge. Needs stubs/start.sh's servers.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

	/**
	 * Built from the app's own HTTP base address, so the comparisons below follow whatever address
	 * VideoJNIUtil is configured with.
	 */
	static final String FIRST_CHARGE_PAGE = VideoJNIUtil.httpAddress + "page/firstcharge.html";

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
		// Empties the stored "keypaystyle" value before each test, so a value left by an earlier
		// test cannot change the path the recharge screen takes.
		SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("keypaystyle", "");
	}

	@After
	public void tearDown() {
		// Signing out after each test means the next test's sign-in starts with no stored login.
		AppTestSupport.signOut();
	}

	/** Seed user 10002, whose stored profile (from the server) offers the first charge on the backend's page. */
	private static void signedInWithFirstChargeOffer() throws Exception {
		LoginEntity login = AppTestSupport.signInWithProfile("10002", "viewer2");
		// Checks the server-side profile really offers the first charge. If the seed changes, the
		// failure shows here instead of as a missing redirect later.
		assertEquals("1", login.isFCharge);
		assertEquals(FIRST_CHARGE_PAGE, login.FCharge_url);
	}

	/** The web page recharge opens for a first charge, on behalf of the room's anchor. */
	private static UyiWebPageActivity firstChargePage() {
		// The "friendid" extra names the room's anchor. The bridge test later expects the page to
		// pass this same id back to recharge.
		Intent recharge = new Intent(RuntimeEnvironment.getApplication(), PayStyleActivity.class).putExtra("friendid", "10001");
		PayStyleActivity pay = Robolectric.buildActivity(PayStyleActivity.class, recharge).setup().get();
		// When the offer is present, PayStyleActivity finishes during setup and hands off to the
		// web page. isFinishing confirms that this branch ran.
		assertTrue(pay.isFinishing());
		// Pops the intent the finishing screen started, so it can be replayed into a fully built
		// UyiWebPageActivity.
		Intent intent = shadowOf(pay).getNextStartedActivity();
		assertEquals(UyiWebPageActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UyiWebPageActivity.class, intent).setup().get();
	}

	private static String get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
			// The "\\A" delimiter matches only at the start of input, so next() returns the whole
			// body as one token. An empty body makes next() throw NoSuchElementException.
			return scanner.useDelimiter("\\A").next();
		}
	}

	@Test
	public void firstChargeOpensTheBackendsPageWithItsTitle() throws Exception {
		signedInWithFirstChargeOffer();
		UyiWebPageActivity page = firstChargePage();
		// The loaded address is the page URL plus "?p=" and the MD5 of "viewer2", the same string
		// passed to the sign-in above.
		String url = FIRST_CHARGE_PAGE + "?p=" + MD5.md5s("viewer2");
		// The WebView shadow only records the URL it was asked to load and fetches nothing, so the
		// page's HTML is fetched separately below.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
		assertEquals(page.getString(R.string.userinfo_fir_recharge), RechargeTest.text(page, R.id.topTitle));
		String html = get(url);
		// The three bridge names must appear in the served HTML. Otherwise the direct calls in the
		// next test would cover methods the page never uses.
		assertTrue(html.contains("webObj.payStyle()"));
		assertTrue(html.contains("webObj.modifyUserInfo()"));
		assertTrue(html.contains("webObj.enterChatroom("));
		page.findViewById(R.id.leftBtn).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void bridgeCallsOfThePageReachTheApp() throws Exception {
		signedInWithFirstChargeOffer();
		UyiWebPageActivity page = firstChargePage();
		WebView webView = (WebView) page.findViewById(R.id.webview);
		WebJSNativeInvoke webObj = (WebJSNativeInvoke) shadowOf(webView).getJavascriptInterface("webObj");

		webObj.payStyle();
		Intent recharge = shadowOf(page).getNextStartedActivity();
		assertEquals(PayStyleActivity.class.getName(), recharge.getComponent().getClassName());
		// IS_H5_IN marks recharge as opened from the page. With it set, PayStyleActivity stays
		// open and starts nothing, so there is no loop back to the web page.
		assertTrue(recharge.getBooleanExtra(PayStyleActivity.IS_H5_IN, false));
		assertEquals("10001", recharge.getStringExtra("friendid"));
		PayStyleActivity pay = Robolectric.buildActivity(PayStyleActivity.class, recharge).setup().get();
		assertFalse("from the page, recharge opens itself", pay.isFinishing());
		assertNull(shadowOf(pay).getNextStartedActivity());

		webObj.modifyUserInfo();
		assertEquals(UserinfoModifyActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

		// the room the page's script hands over (its "rooms" list)
		Matcher rooms = Pattern.compile("var rooms = (\\{.*?\\});").matcher(get(FIRST_CHARGE_PAGE));
		assertTrue(rooms.find());
		// Hands over the anchor's entry as a JSON string, the same form the page's script passes
		// to enterChatroom.
		JsonObject room = new Gson().fromJson(rooms.group(1), JsonObject.class).getAsJsonObject("10001");
		webObj.enterChatroom(room.toString());
		Intent enter = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatroomActivity.class.getName(), enter.getComponent().getClassName());
		ChatroomRsEntity rs = enter.getParcelableExtra("chatroomRs");
		// The room id and stream link come from the backend's room entry. They show that the JSON
		// reached ChatroomRsEntity and survived the parcel extra.
		assertEquals("10001", rs.roomid);
		assertEquals("rtmp://localhost/live/10001", rs.roomVedioLink);

		webObj.getUserInfo("10001");
		Intent user = shadowOf(page).getNextStartedActivity();
		assertEquals(MainMyInfoActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("10001", user.getStringExtra("friendid"));
		// "undefined" is the string a page passes when its value is JavaScript's undefined. For it
		// the bridge must start no activity, which the null next-started intent confirms.
		webObj.getUserInfo("undefined");
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
