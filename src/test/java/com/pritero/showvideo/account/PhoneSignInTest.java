/*
 * Signs in by phone number and SMS code on the login screen's default tab, against the live
 * backend. signInByPhone types the number, asks for a code and submits it through submitLogin. The
 * tests then poll the local database through stored(). A phone registered to one account signs
 * that account in and reaches XMPP. A phone shared by two accounts opens UyiSelectAccountActivity
 * for a result. A wrong code leaves no stored login.
 */
package com.pritero.showvideo.account;

import static com.pritero.showvideo.account.AccountTestSupport.freshPhone;
import static com.pritero.showvideo.account.AccountTestSupport.lastToast;
import static com.pritero.showvideo.account.AccountTestSupport.registerWithPhone;
import static com.pritero.showvideo.AppTestSupport.smsCode;
import static com.pritero.showvideo.account.AccountTestSupport.submitLogin;
import static com.pritero.showvideo.account.AccountTestSupport.type;
import static com.pritero.showvideo.account.AccountTestSupport.xmppSignedInAs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.LoginActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiSelectAccountActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Sign-in by phone and SMS code (the login screen's default tab). Needs the backend and ejabberd. */
@RunWith(RobolectricTestRunner.class)
public class PhoneSignInTest extends AccountTestBase {

	/**
	 * Reads the login afresh on each call; it is null while nobody is signed in, as
	 * wrongSmsCodeIsRefused expects.
	 */
	private LoginEntity stored() {
		return DB_CommonData.getLoginInfo(app);
	}

	/** Asks for a code on the phone tab and sends it back with the number. */
	private void signInByPhone(LoginActivity login, String phone) throws Exception {
		type(login, R.id.userid_edittext, phone);
		login.findViewById(R.id.getsmscode_textview).performClick();
		submitLogin(login, phone, smsCode(phone));
	}

	@Test
	public void phoneWithOneAccountSignsItIn() throws Exception {
		String phone = freshPhone();
		// substring(7) takes the characters from index 7 on (for an 11-character number, the last
		// four), so the username is tied to this phone.
		String userid = registerWithPhone(phone, "单号" + phone.substring(7), "pass123");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		signInByPhone(login, phone);
		// Both the stored login and the login screen finishing are needed before the checks.
		AppTestSupport.waitFor("signed in", () -> stored() != null && login.isFinishing());
		assertEquals(userid, stored().userid);
		assertEquals("单号" + phone.substring(7), stored().username);
		assertTrue(xmppSignedInAs(userid));
	}

	@Test
	public void phoneWithSeveralAccountsLetsTheUserChoose() throws Exception {
		String phone = freshPhone();
		registerWithPhone(phone, "甲" + phone.substring(7), "pass123");
		// Two accounts share one phone; only the second's userid is kept, because it is the one
		// picked below.
		String second = registerWithPhone(phone, "乙" + phone.substring(7), "pass456");
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		LoginActivity login = controller.get();
		signInByPhone(login, phone);
		// The chooser appears only after the server answers, so the test polls with peek, which
		// leaves the intent queued, before taking it with getNextStartedActivityForResult.
		AppTestSupport.waitFor("the account chooser", () -> shadowOf(login).peekNextStartedActivity() != null);
		ShadowActivity.IntentForResult chooser = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(UyiSelectAccountActivity.class.getName(), chooser.intent.getComponent().getClassName());
		// Started for a result with request code 100; the chooser later sets 100 as its result
		// code too.
		assertEquals(100, chooser.requestCode);

		UyiSelectAccountActivity select = Robolectric.buildActivity(UyiSelectAccountActivity.class, chooser.intent).setup().get();
		ViewGroup rows = (ViewGroup) select.findViewById(R.id.accountselect_layout);
		// One row per account on the phone; picking index 1 must sign in the second registration,
		// as the assertion below confirms.
		assertEquals(2, rows.getChildCount());
		rows.getChildAt(1).performClick();
		select.findViewById(R.id.user_login).performClick();
		AppTestSupport.waitFor("the chosen account signed in", () -> select.isFinishing());
		assertEquals(second, stored().userid);
		assertTrue(xmppSignedInAs(second));
		assertEquals(100, shadowOf(select).getResultCode());
		// Separately built activities are not linked, so the chooser's result is handed to the
		// login screen by hand; receiving 100 makes it finish.
		shadowOf(login).receiveResult(chooser.intent, 100, null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void wrongSmsCodeIsRefused() throws Exception {
		String phone = freshPhone();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.userid_edittext, phone);
		login.findViewById(R.id.getsmscode_textview).performClick();
		String code = smsCode(phone);
		// Picks a code certain to differ from the real one: "111111" if the real code is "000000",
		// otherwise "000000".
		submitLogin(login, phone, code.equals("000000") ? "111111" : "000000");
		AppTestSupport.waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
		// No login is stored; this phone was never registered, and the code is the only thing
		// refused.
		assertNull(stored());
	}
}
