/*
 * Robolectric tests of start-up against the stub backend and XMPP server. Each test stores a login
 * row, builds LoadingActivity and then polls with AppTestSupport.waitFor until a side effect of
 * start-up appears. Side effects include an authenticated XMPP session, the stored profile, an
 * uploaded retention row, the gift list, a system message, or the login being dropped. tearDown
 * disconnects the XmppManager singleton's connection so a later test does not inherit a session.
 */
package com.pritero.showvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.service.RetentionDBManager;
import com.pritero.showvide.db.entity.RetentionEntity;
import com.pritero.showvide.db.service.MessageService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.LoadingActivity;
import com.pritero.showvideo.xmpp.core.XmppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A stored login is checked at start against the backend replacement (10037), then signed in to the
 * XMPP server and its profile stored (10097). Needs stubs/start.sh's servers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAtStartTest {

	@Before
	public void setUp() {
		// Robolectric leaves the package's signing certificate null; this sets one before any
		// activity is built.
		AppTestSupport.installSignedPackage();
	}

	@After
	public void tearDown() {
		if (XmppManager.getInstance().getConnection() != null) {
			XmppManager.getInstance().getConnection().disconnect();
		}
	}

	/**
	 * Only the id and password are stored, so the username check in the first test can pass only
	 * once start-up writes the profile fetched from the server.
	 */
	private static void storeLogin(String userid, String password) {
		LoginEntity login = new LoginEntity();
		login.userid = userid;
		login.password = password;
		new LoginService().saveOrUpdateLoginInfo(login);
	}

	@Test
	public void storedLoginSignsInOverHttpAndXmpp() throws Exception {
		storeLogin("10002", "viewer2");
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// Sign-in replies come from worker threads, so the main looper is driven inside waitFor
		// rather than asserting right after setup.
		AppTestSupport.waitFor("XMPP sign-in", () -> XmppManager.getInstance().getConnection() != null
				&& XmppManager.getInstance().getConnection().isAuthenticated());
		// getUser gives the full address, such as "10002@host/resource"; the part before "@" is
		// the user id.
		assertEquals("10002", XmppManager.getInstance().getConnection().getUser().split("@")[0]);
		AppTestSupport.waitFor("profile stored", () -> "观众阿强".equals(
				DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication()).username));
	}

	@Test
	public void startStoresMessagesAndGiftsAndUploadsRetention() throws Exception {
		storeLogin("10002", "viewer2");
		RetentionEntity retention = new RetentionEntity();
		retention.uid = "10002";
		retention.rid = "20001";
		retention.type = "4";
		// The row stands in for data kept while offline; the wait below passes only when start-up
		// has sent it and deleted it locally.
		new RetentionDBManager().sava(retention);
		Robolectric.buildActivity(LoadingActivity.class).setup();
		AppTestSupport.waitFor("retention rows uploaded and deleted", () -> new RetentionDBManager().getAllRetentionCount() == 0);
		// The stub backend serves two goods; product "1" is checked by name to show the list was
		// stored, not just counted.
		AppTestSupport.waitFor("the gift list", () -> new GoodsListService().getGoodsList().size() == 2);
		assertEquals("玫瑰", new GoodsListService().getGoodsByProductid("1").pname);
		AppTestSupport.waitFor("the system message", () -> new MessageService().getUnreadCount("1") == 1);
	}

	@Test
	public void wrongStoredPasswordIsRefusedAndTheLoginDropped() throws Exception {
		storeLogin("10002", "wrong");
		// Here the main window is built before the start screen, unlike the other two tests.
		Robolectric.buildActivity(GroupFragmentMainActivity.class).setup();
		Robolectric.buildActivity(LoadingActivity.class).setup();
		// A refused password ends with the stored login removed, which getLoginInfo reports as
		// null.
		AppTestSupport.waitFor("the refused login to be dropped",
				() -> DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication()) == null);
		// The expression yields "signed in" only for an authenticated connection, so the assertion
		// passes when there is no connection or it never authenticated.
		assertNull(XmppManager.getInstance().getConnection() == null ? null
				: XmppManager.getInstance().getConnection().isAuthenticated() ? "signed in" : null);
	}
}
