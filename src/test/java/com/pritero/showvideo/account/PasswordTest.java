/*
 * Drives the password screen end to end against a live backend. Each test registers a fresh user
 * and signs in with the profile. It then clicks the settings page's password row and builds the
 * screen from the intent that click started. The three text fields are filled and submitted with
 * the OK button. Results are checked in the stored login in the local database and in the
 * backend's own validateLogin answer. The success case also signs out and back in by account,
 * which must reach XMPP with the new password. A wrong old password is refused by the server with
 * a toast, while a short new password is refused on the click itself.
 */
package com.pritero.showvideo.account;

import static com.pritero.showvideo.account.AccountTestSupport.freshName;
import static com.pritero.showvideo.account.AccountTestSupport.lastToast;
import static com.pritero.showvideo.account.AccountTestSupport.post;
import static com.pritero.showvideo.account.AccountTestSupport.registerUser;
import static com.pritero.showvideo.AppTestSupport.signInWithProfile;
import static com.pritero.showvideo.account.AccountTestSupport.submitLogin;
import static com.pritero.showvideo.account.AccountTestSupport.type;
import static com.pritero.showvideo.account.AccountTestSupport.xmppSignedInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.LoginActivity;
import com.pritero.showvideo.activity.MainSeetingActivity;
import com.pritero.showvideo.activity.ModifyPasswordActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.util.CommonData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Changing the password with the old one (1006), for a user without a bound phone. Needs the backend and ejabberd. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest extends AccountTestBase {

	/** A fresh user signed in, and the password screen as the settings page opens it. */
	private ModifyPasswordActivity passwordScreen(String userid, String password) throws Exception {
		// Signing in first puts a login into the local database, which the tests read back after
		// submitting.
		signInWithProfile(userid, password);
		MainSeetingActivity settings = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
		settings.findViewById(R.id.setting_modifypassword_layout).performClick();
		// The intent is taken from the settings page's shadow, not built by hand, so the password
		// screen gets whatever extras the settings row puts in it.
		return Robolectric.buildActivity(ModifyPasswordActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
	}

	private static boolean accepted(String userid, String password) throws Exception {
		// Asks the backend directly whether the pair is valid: only a result of the string "1"
		// counts as accepted, so "0" or any other value means refused.
		return "1".equals(post("validateLogin", new JSONObject().put("userid", userid).put("password", password)).getString("result"));
	}

	@Test
	public void changeThePasswordWithTheOldOneAndSignInAgain() throws Exception {
		String userid = registerUser(freshName("改密"), "old1234");
		ModifyPasswordActivity modify = passwordScreen(userid, "old1234");
		// A user without a bound phone must see the old-password layout; the phone-code path is
		// exercised in PhoneBindingTest.
		assertEquals(View.VISIBLE, modify.findViewById(R.id.changepwd_unbing_opassword_layout).getVisibility());
		type(modify, R.id.oldpassword_editText, "old1234");
		type(modify, R.id.newspassword_editText, "new5678");
		type(modify, R.id.renewspassword_editText, "new5678");
		modify.findViewById(R.id.ok_btn).performClick();
		// The request runs against the real backend, so waitFor polls until the screen finishes,
		// which marks success.
		AppTestSupport.waitFor("the password changed", () -> modify.isFinishing());
		assertEquals("new5678", DB_CommonData.getLoginInfo(app).password);
		// The server itself must now reject the old password, not just the local store holding the
		// new one.
		assertFalse(accepted(userid, "old1234"));

		// signed out (as the settings page does) and in again by account: HTTP and XMPP take the new password
		CommonData.getInstance().exitLogin();
		// Built after exitLogin, so the login screen starts from the signed-out state.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.login_account_tab).performClick();
		// Idling the main looper lets the tab switch apply its posted view changes before the
		// fields are filled.
		shadowOf(Looper.getMainLooper()).idle();
		submitLogin(login, userid, "new5678");
		// Both conditions are needed: a login is stored again and the login screen has closed.
		AppTestSupport.waitFor("signed in again", () -> DB_CommonData.getLoginInfo(app) != null && login.isFinishing());
		assertEquals("new5678", DB_CommonData.getLoginInfo(app).password);
		// The XMPP session must also come up for this user after the password change.
		assertTrue(xmppSignedInAs(userid));
	}

	@Test
	public void wrongOldPasswordIsRefusedByTheServer() throws Exception {
		String userid = registerUser(freshName("错旧"), "old1234");
		ModifyPasswordActivity modify = passwordScreen(userid, "old1234");
		type(modify, R.id.oldpassword_editText, "notmine1");
		type(modify, R.id.newspassword_editText, "new5678");
		type(modify, R.id.renewspassword_editText, "new5678");
		modify.findViewById(R.id.ok_btn).performClick();
		// The refusal comes back from the server as a toast, so the test polls for it instead of
		// reading it at once.
		AppTestSupport.waitFor("the refusal", () -> "原密码错误".equals(lastToast()));
		assertFalse(modify.isFinishing());
		// Nothing changed anywhere: the stored password is still "old1234" and the backend still
		// accepts it below.
		assertEquals("old1234", DB_CommonData.getLoginInfo(app).password);
		assertTrue(accepted(userid, "old1234"));
	}

	@Test
	public void tooShortNewPasswordIsRefusedBeforeAnyRequest() throws Exception {
		String userid = registerUser(freshName("短密"), "old1234");
		ModifyPasswordActivity modify = passwordScreen(userid, "old1234");
		type(modify, R.id.oldpassword_editText, "old1234");
		type(modify, R.id.newspassword_editText, "ab12");
		type(modify, R.id.renewspassword_editText, "ab12");
		modify.findViewById(R.id.ok_btn).performClick();
		// Read right after the click with no wait, so the four-character "ab12" must be refused on
		// the click itself, before any request.
		assertEquals(modify.getString(R.string.system_setting_res_newpassword_moresix), lastToast());
		assertFalse(modify.isFinishing());
		// The backend still accepting the old password shows no change went through.
		assertTrue(accepted(userid, "old1234"));
	}
}
