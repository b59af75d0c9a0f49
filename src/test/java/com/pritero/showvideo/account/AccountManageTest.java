/*
 * Robolectric tests of the saved-accounts screen against the backend and ejabberd. AccountTestBase
 * installs the signed package and builds the main window before each test and signs out after it.
 * Each test signs in through AppTestSupport, seeds or registers accounts and opens
 * AccountManageActivity as the settings page does. It then drives the rows with clicks or raw
 * touch events. Outcomes are read from three places that must agree: the latest toast, the stored
 * login from DB_CommonData and the XMPP user reported by xmppSignedInAs.
 */
package com.pritero.showvideo.account;

import static com.pritero.showvideo.account.AccountTestSupport.freshPhone;
import static com.pritero.showvideo.account.AccountTestSupport.lastToast;
import static com.pritero.showvideo.account.AccountTestSupport.registerWithPhone;
import static com.pritero.showvideo.account.AccountTestSupport.submitLogin;
import static com.pritero.showvideo.account.AccountTestSupport.xmppSignedInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.AccountManageActivity;
import com.pritero.showvideo.activity.LoginActivity;
import com.pritero.showvideo.activity.MainSeetingActivity;
import com.pritero.showvideo.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

/** Saved accounts: adding a second one and switching between them. Needs the backend and ejabberd. */
@RunWith(RobolectricTestRunner.class)
public class AccountManageTest extends AccountTestBase {

	/** The settings page opens account management for a signed-in user. */
	private ActivityController<AccountManageActivity> openAccountManage() throws Exception {
		// The screen is opened from the intent the settings page recorded, so it receives whatever
		// extras settings puts there.
		MainSeetingActivity settings = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
		settings.findViewById(R.id.setting_accountmanage_layout).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		ActivityController<AccountManageActivity> controller = Robolectric.buildActivity(AccountManageActivity.class, intent).setup();
		// Rows can appear after setup returns, so the helper waits for at least one before handing
		// the screen back.
		AppTestSupport.waitFor("the saved accounts", () -> rows(controller.get()).getChildCount() > 0);
		return controller;
	}

	private static ViewGroup rows(AccountManageActivity activity) {
		return (ViewGroup) activity.findViewById(R.id.accountinfo_layout);
	}

	@Test
	public void addASecondAccountAndSwitchBack() throws Exception {
		String phone = freshPhone();
		// freshPhone is "139" plus eight random digits, and substring(7) takes the last four; for
		// "13912345678" the name is "副号5678".
		String second = registerWithPhone(phone, "副号" + phone.substring(7), "pass789");
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ActivityController<AccountManageActivity> controller = openAccountManage();
		AccountManageActivity manage = controller.get();
		// Only the account signed in above is listed at this point.
		assertEquals(1, rows(manage).getChildCount());

		manage.findViewById(R.id.addaccount_layout).performClick();
		Intent add = shadowOf(manage).getNextStartedActivity();
		// The extra "2" is what marks the login page as adding an account rather than a plain
		// sign-in.
		assertEquals("2", add.getStringExtra("entertype"));
		ActivityController<LoginActivity> adding = Robolectric.buildActivity(LoginActivity.class, add).setup();
		// recreate destroys the activity and builds a new one from the same intent; the next lines
		// check it still serves for adding.
		adding.recreate(); // rebuilt by the system (a turn of the screen): still the page for adding an account
		LoginActivity login = adding.get();
		assertTrue(!login.isFinishing());
		// The account tab brings up the id and password fields that submitLogin fills.
		login.findViewById(R.id.login_account_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		submitLogin(login, second, "pass789");
		// The login page finishing is the signal that the account was added.
		AppTestSupport.waitFor("the account added", () -> login.isFinishing());
		assertEquals(login.getString(R.string.userinfo_res_addsuccess), lastToast());
		assertNotNull(new AccountManageService().getAccountManageEntity(second));
		// Adding an account also makes it the current login.
		assertEquals(second, DB_CommonData.getLoginInfo(app).userid);
		AppTestSupport.waitFor("XMPP as the added account", () -> xmppSignedInAs(second));

		// back on account management: both rows; tapping the first account switches to it
		controller.pause().resume();
		AppTestSupport.waitFor("two saved accounts", () -> rows(manage).getChildCount() == 2);
		// Row 0 is the first account, 10002, so tapping it switches back to it.
		rows(manage).getChildAt(0).performClick();
		AppTestSupport.waitFor("switched", () -> manage.getString(R.string.userinfo_res_accountchangesuccess).equals(lastToast()));
		assertEquals("10002", DB_CommonData.getLoginInfo(app).userid);
		// islogin "1" marks the account that is currently signed in.
		assertEquals("1", new AccountManageService().getAccountManageEntity("10002").islogin);
		AppTestSupport.waitFor("XMPP as the first account", () -> xmppSignedInAs("10002"));
	}

	@Test
	public void savedAccountWithAStalePasswordIsRefused() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		AccountManageEntity stale = new AccountManageEntity();
		stale.userid = "10001";
		stale.password = "changed";
		stale.username = "主播小美";
		stale.islogin = "0";
		AccountManageService service = new AccountManageService();
		AccountManageEntity current = new AccountManageEntity();
		current.userid = "10002";
		current.password = "viewer2";
		current.username = "观众阿强";
		current.islogin = "1";
		// current is saved before stale, and the click at row 1 relies on rows following that
		// order.
		service.saveOrUpdateLoginInfo(current);
		service.saveOrUpdateLoginInfo(stale);
		AccountManageActivity manage = openAccountManage().get();
		// Row 1 holds the stale password, so the backend refuses the switch.
		rows(manage).getChildAt(1).performClick();
		AppTestSupport.waitFor("the refusal", () -> "账号或密码已失效".equals(lastToast()));
		// After a refusal the current login stays the same and the stale row is kept.
		assertEquals("10002", DB_CommonData.getLoginInfo(app).userid);
		assertTrue(rows(manage).getChildCount() == 2);
	}

	@Test
	public void longPressingASavedAccountDeletesItWithoutSwitchingToIt() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		AppTestSupport.waitFor("XMPP as the signed-in account", () -> xmppSignedInAs("10002"));
		AccountManageService service = new AccountManageService();
		// Each array holds the user id, password, username and islogin flag, in that order.
		for (String[] account : new String[][] { { "10002", "viewer2", "观众阿强", "1" }, { "10001", "anchor1", "主播小美", "0" } }) {
			AccountManageEntity entity = new AccountManageEntity();
			entity.userid = account[0];
			entity.password = account[1];
			entity.username = account[2];
			entity.islogin = account[3];
			service.saveOrUpdateLoginInfo(entity);
		}
		AccountManageActivity manage = openAccountManage().get();
		AppTestSupport.waitFor("two saved accounts", () -> rows(manage).getChildCount() == 2);

		// the finger stays on the other account's row past the long-press time, then lifts
		View row = rows(manage).getChildAt(1);
		// A real down/up pair is sent instead of performLongClick so the row sees the gesture as a
		// device would.
		long down = SystemClock.uptimeMillis();
		row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Idling 200 ms past the long-press timeout lets the long-press callback fire and open its
		// menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
		// The menu is captured before the finger lifts, so a later dialog cannot replace it as the
		// latest one.
		Dialog menu = ShadowDialog.getLatestDialog();
		// Lifting the finger after a long press should not count as a tap; a tap would begin a
		// switch.
		row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(Looper.getMainLooper()).idle();
		ArrayList<View> delete = new ArrayList<>();
		// The delete entry is found by its text, matching the same string resource the app uses.
		menu.getWindow().getDecorView().findViewsWithText(delete, manage.getString(R.string.message_res_msg_delete), View.FIND_VIEWS_WITH_TEXT);
		delete.get(0).performClick();

		// a switch would begin by ending the current XMPP session
		AppTestSupport.waitFor("the row deleted or a switch begun", () -> rows(manage).getChildCount() == 1 || !xmppSignedInAs("10002"));
		assertTrue("no switch to the long-pressed account", xmppSignedInAs("10002"));
		assertEquals(1, rows(manage).getChildCount());
		// The deleted account is gone from storage, not just from the list.
		assertNull(service.getAccountManageEntity("10001"));
		assertEquals("10002", DB_CommonData.getLoginInfo(app).userid);
	}
}
