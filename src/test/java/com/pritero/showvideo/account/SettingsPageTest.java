/*
 * Drives the main window's settings tab under Robolectric. Each test either signs a user in or
 * stays signed out, opens one row of the settings page and builds the activity that row started.
 * It then checks what the app kept in shared preferences, the database or the XMPP connection.
 * setUp builds a fresh signed package and main window for every test, and tearDown signs out so no
 * session carries into the next test. settingsTab is the shared way in: it clicks the tab, drains
 * the main looper and returns the page hosted in the visible fragment.
 */
package com.pritero.showvideo.account;

import static com.pritero.showvideo.account.AccountTestSupport.lastToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.MessageService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.AboutUYIActivity;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.MainSeetingActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiMessageSettingActivity;
import com.pritero.showvideo.activity.UyiRoomSettingActivity;
import com.pritero.showvideo.fragment.ActivityHostFragment;
import com.pritero.showvideo.function.logic.UyiLoadChatCountLogic;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.xmpp.core.XmppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The main window's settings page: message settings, about, sign out. Needs the backend and ejabberd. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPageTest {

	/**
	 * Kept because the shared preferences and the shadow queue of started activities both hang off
	 * the application.
	 */
	private Application app;
	private GroupFragmentMainActivity main;

	@Before
	public void setUp() {
		app = AppTestSupport.installSignedPackage();
		// setup() runs create, start and resume, so the tab views exist before any test clicks
		// them.
		main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Runs after failing tests too, so a signed-in user or open XMPP session never leaks into
		// the next test.
		AppTestSupport.signOut();
	}

	/** The settings tab of the main window and the page it hosts. */
	private MainSeetingActivity settingsTab() {
		// The click only schedules the tab's fragment transaction. Idling the main looper commits
		// it, so getFragments then holds the tab's fragment.
		main.findViewById(R.id.main_tab_setting).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Every fragment is cast to ActivityHostFragment before its hosted activity is
			// checked. Only visible fragments count, so tabs that were added earlier but are now
			// hidden are passed over.
			if (f.isVisible() && ((ActivityHostFragment) f).getHostedActivity() instanceof MainSeetingActivity) {
				return (MainSeetingActivity) ((ActivityHostFragment) f).getHostedActivity();
			}
		}
		// Reached when no visible fragment hosts the settings page, for example if the tab click
		// did not switch pages.
		throw new AssertionError("no settings page");
	}

	private Intent started() {
		// getNextStartedActivity removes the intent from the queue, so each call returns the
		// following one, or null when nothing more was started.
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void messageSwitchIsStoredAndReadByTheUnreadDot() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		// The system notice switch starts on ("1"), so the first count is expected to show the
		// dot.
		SharePreferenceSave.getInstance(app).saveOnlyParameters("savesystemnotice", "1");
		// A saved message of type "1" is what the count logic turns into the unread dot while the
		// switch is "1".
		MessageEntityRs message = new MessageEntityRs();
		message.type = "1";
		message.read = "1";
		message.title = "系统消息";
		new MessageService().save(message);
		View dot = main.findViewById(R.id.main_tab_message_dot);
		// The count runs asynchronously, so waitFor polls the dot until it turns VISIBLE.
		new UyiLoadChatCountLogic(app, false).execute();
		AppTestSupport.waitFor("the unread dot", () -> dot.getVisibility() == View.VISIBLE);

		settingsTab().findViewById(R.id.setting_msgsetting_layout).performClick();
		Intent intent = started();
		assertEquals(UyiMessageSettingActivity.class.getName(), intent.getComponent().getClassName());
		UyiMessageSettingActivity messageSetting = Robolectric.buildActivity(UyiMessageSettingActivity.class, intent).setup().get();
		// One click on the switch row flips the stored value from "1" to "0".
		messageSetting.findViewById(R.id.msgsetting_systemnotice_layout).performClick();
		assertEquals("0", SharePreferenceSave.getInstance(app).getParameterSharePreference("savesystemnotice"));

		// Same message and a second count, but now with the switch at "0". The dot must go GONE,
		// which shows the count reads the switch rather than only the message table.
		new UyiLoadChatCountLogic(app, false).execute();
		AppTestSupport.waitFor("the dot hidden", () -> dot.getVisibility() == View.GONE);
	}

	@Test
	public void roomSettingSwitchesAreStored() {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		// as the loading screen seeds them
		SharePreferenceSave.getInstance(app).saveOnlyParameters("roomgiftspecial", "0");
		SharePreferenceSave.getInstance(app).saveOnlyParameters("giftSpecialEffect", "1");
		settingsTab().findViewById(R.id.setting_roomsetting_layout).performClick();
		UyiRoomSettingActivity room = Robolectric.buildActivity(UyiRoomSettingActivity.class, started()).setup().get();
		room.findViewById(R.id.specialswitch1_layout).performClick();
		room.findViewById(R.id.gift_special_effect_switch_imageview).performClick();
		assertEquals("1", SharePreferenceSave.getInstance(app).getParameterSharePreference("roomgiftspecial"));
		assertEquals("0", SharePreferenceSave.getInstance(app).getParameterSharePreference("giftSpecialEffect"));
	}

	@Test
	public void aboutOpensWithoutSignInAndChecksTheVersion() throws Exception {
		MainSeetingActivity settings = settingsTab();
		// No one is signed in here, so the login row shows, yet the about row must still open.
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_login_layout).getVisibility());
		settings.findViewById(R.id.setting_aboutme_layout).performClick();
		Intent intent = started();
		assertEquals(AboutUYIActivity.class.getName(), intent.getComponent().getClassName());
		AboutUYIActivity about = Robolectric.buildActivity(AboutUYIActivity.class, intent).setup().get();
		// Only the first two characters of the version string resource are compared, so the check
		// does not depend on the build's actual version number.
		assertTrue(((TextView) about.findViewById(R.id.about_version_textview)).getText().toString().startsWith(
				about.getString(R.string.system_setting_res_currentversion).substring(0, 2)));
		about.findViewById(R.id.about_checkversion_layout).performClick();
		// Polls the last toast until it equals the "latest version" text, which the check shows
		// once the server answers.
		AppTestSupport.waitFor("the version answer", () -> about.getString(R.string.system_setting_res_versionlast).equals(lastToast()));
	}

	@Test
	public void signedOutRowsAskForSignIn() {
		MainSeetingActivity settings = settingsTab();
		settings.findViewById(R.id.setting_msgsetting_layout).performClick();
		// Signed out, the row only toasts the sign-in prompt. The null from started() proves no
		// screen was queued.
		assertEquals(settings.getString(R.string.dialog_login), lastToast());
		assertNull(started());
	}

	@Test
	public void signOutClearsTheStoredDataAndTheXmppSession() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		// A stored account row marked islogin "1" gives sign-out something to clear from the
		// account list.
		AccountManageEntity account = new AccountManageEntity();
		account.userid = "10002";
		account.password = "viewer2";
		account.islogin = "1";
		new AccountManageService().saveOrUpdateLoginInfo(account);
		// Precondition: signIn must have left an authenticated XMPP connection, or the later
		// disconnect check would prove nothing.
		assertTrue(XmppManager.getInstance().getConnection().isAuthenticated());

		MainSeetingActivity settings = settingsTab();
		assertEquals("观众阿强", ((TextView) settings.findViewById(R.id.accountname_textview)).getText().toString());
		settings.findViewById(R.id.setting_exit_button).performClick();
		// The exit button only opens a confirmation dialog; its positive button is what starts the
		// sign-out.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Sign-out completes asynchronously; the exit button being hidden marks the end.
		AppTestSupport.waitFor("signed out", () -> settings.findViewById(R.id.setting_exit_button).getVisibility() == View.GONE);
		assertNull(DB_CommonData.getLoginInfo(app));
		// Passes whether the service returns null or an empty list.
		assertTrue(new AccountManageService().getAccountManageList() == null
				|| new AccountManageService().getAccountManageList().isEmpty());
		// Passes when the connection is gone or no longer connected.
		assertFalse(XmppManager.getInstance().getConnection() != null && XmppManager.getInstance().getConnection().isConnected());
		// Sign-out resets the FILTERUSERLEVEL preference to "-1".
		assertEquals("-1", SharePreferenceSave.getInstance(app).getParameterSharePreference("FILTERUSERLEVEL"));
		assertEquals(View.VISIBLE, settings.findViewById(R.id.setting_login_layout).getVisibility());
	}
}
