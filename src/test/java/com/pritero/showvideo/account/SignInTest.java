/*
 * Walks registration and sign-in by account, each started the way the signed-out settings page or
 * a room's guest prompt starts it. Each test checks the result through the login row kept in the
 * database, shared preferences and the XMPP session. The app field and tear-down come from
 * AccountTestBase, and the static helpers type into fields, submit the login form and read the
 * last toast. Asynchronous sign-ins are awaited by polling for both a stored login row and the
 * login screen finishing.
 */
package com.pritero.showvideo.account;

import static com.pritero.showvideo.account.AccountTestSupport.freshPhone;
import static com.pritero.showvideo.account.AccountTestSupport.lastToast;
import static com.pritero.showvideo.AppTestSupport.smsCode;
import static com.pritero.showvideo.account.AccountTestSupport.submitLogin;
import static com.pritero.showvideo.account.AccountTestSupport.type;
import static com.pritero.showvideo.account.AccountTestSupport.xmppSignedInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.LoginActivity;
import com.pritero.showvideo.activity.MainSeetingActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.RegActivity;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.UnregloginView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Registration and sign-in by account, as the settings page opens them. Needs the backend and ejabberd. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest extends AccountTestBase {

	/**
	 * Null until a sign-in has stored a row; the tests treat null as "not signed in".
	 */
	private LoginEntity stored() {
		return DB_CommonData.getLoginInfo(app);
	}

	/** The settings page (signed out) opens the screen behind the given button. */
	private Intent fromSettings(int button) {
		// The settings page is built on its own rather than inside the main window, so the started
		// intent is recorded on this activity's shadow.
		MainSeetingActivity settings = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
		settings.findViewById(button).performClick();
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void registerANewUserAndBeSignedIn() throws Exception {
		RegActivity reg = Robolectric.buildActivity(RegActivity.class, fromSettings(R.id.user_reg_submit)).setup().get();
		String phone = freshPhone();
		type(reg, R.id.userid_edittext, phone);
		reg.findViewById(R.id.getsmscode_textview).performClick();
		// smsCode reads the code the backend issued for this phone, which exists only after the
		// click above has requested it.
		type(reg, R.id.verificationcode_edittext, smsCode(phone));
		// The nickname takes the phone number from index 7 on; for "13800001234" that is "新人1234".
		// The same expression is asserted at the end.
		type(reg, R.id.reg_nickname_edittext, "新人" + phone.substring(7));
		type(reg, R.id.login_password, "secret1");
		reg.findViewById(R.id.submit_btn).performClick();
		// peek leaves the intent queued, so getNextStartedActivity can still take it on the next
		// line.
		AppTestSupport.waitFor("registration", () -> shadowOf(reg).peekNextStartedActivity() != null);
		Intent next = shadowOf(reg).getNextStartedActivity();
		// registration (the log holds its answer) leads to the login screen signing the new user in
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		// Both conditions are needed: the stored row alone could appear before the screen has
		// finished its work.
		AppTestSupport.waitFor("the new user signed in", () -> stored() != null && login.isFinishing());
		assertEquals("新人" + phone.substring(7), stored().username);
		assertEquals("secret1", stored().password);
		assertTrue(xmppSignedInAs(stored().userid));
	}

	@Test
	public void signInByAccountAndPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, fromSettings(R.id.user_login)).setup().get();
		// The account tab must be chosen, and the looper idled so the switch is applied, before
		// submitLogin fills its fields.
		login.findViewById(R.id.login_account_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		submitLogin(login, "10002", "viewer2");
		AppTestSupport.waitFor("signed in", () -> stored() != null && login.isFinishing());
		assertEquals("观众阿强", stored().username);
		assertEquals("viewer2", stored().password);
		assertTrue(xmppSignedInAs("10002"));
		// The signed-in id is also kept in the login_userid preference, apart from the database
		// row.
		assertEquals("10002", SharePreferenceSave.getInstance(login).getParameterSharePreference("login_userid"));
	}

	@Test
	public void guestPromptInARoomOpensTheLoginScreenForThatRoom() throws Exception {
		GroupFragmentMainActivity host = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		// The prompt a guest sees in a room; the room id and talent level set below travel with
		// its login button.
		UnregloginView prompt = UnregloginView.getInstance(host, true);
		prompt.setRoomId("20001");
		prompt.setAuthorTalentlevel("5");
		prompt.getUnregloginView().findViewById(R.id.user_login).performClick();
		Intent intent = shadowOf(host).getNextStartedActivity();
		// The room id rides on the login intent as "room_id".
		assertEquals("20001", intent.getStringExtra("room_id"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		login.findViewById(R.id.login_account_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		submitLogin(login, "10002", "viewer2");
		AppTestSupport.waitFor("signed in", () -> stored() != null && login.isFinishing());
		assertTrue(xmppSignedInAs("10002"));
	}

	@Test
	public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
		// Built with no intent, since a refused sign-in does not depend on how the screen was
		// opened.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_account_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		submitLogin(login, "10002", "wrong99");
		// The refusal text comes from the server's reply, so it is polled rather than read at
		// once.
		AppTestSupport.waitFor("the refusal", () -> "账号或密码已失效".equals(lastToast()));
		assertNull(stored());
		// The screen stays open after a refusal so the user can try again.
		assertFalse(login.isFinishing());
	}

	@Test
	public void emptyPasswordIsRefusedBeforeAnyRequest() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_account_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		submitLogin(login, "10002", "");
		// Read at once with no waitFor: an empty password is refused during the click itself,
		// before any request goes out.
		assertEquals(login.getString(R.string.login_res_error_password_empty), lastToast());
		assertNull(stored());
	}
}
