/*
 * Covers phone-related account flows reached from the settings page. These are binding a phone to
 * an account registered without one, changing the password with a code sent to the bound phone,
 * and refusing a mismatched repeated password. Screens are opened as the app opens them: build the
 * settings page, click a row and build the next activity from the intent that click started. SMS
 * codes are fetched with smsCode once the app has asked for them. Outcomes are checked in the
 * stored login and through direct posts to the backend.
 */
package com.pritero.showvideo.account;

import static com.pritero.showvideo.account.AccountTestSupport.freshPhone;
import static com.pritero.showvideo.account.AccountTestSupport.lastToast;
import static com.pritero.showvideo.account.AccountTestSupport.post;
import static com.pritero.showvideo.account.AccountTestSupport.registerWithPhone;
import static com.pritero.showvideo.AppTestSupport.smsCode;
import static com.pritero.showvideo.account.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.MainSeetingActivity;
import com.pritero.showvideo.activity.ModifyPasswordActivity;
import com.pritero.showvideo.activity.NewBandingPhoneActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiBandingStatusActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Binding a phone and changing the password from the settings page. Needs the backend and ejabberd. */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest extends AccountTestBase {

	/**
	 * Returns the intent that the clicked settings row started, so callers build the next screen
	 * with the same extras; row is a view id on the settings page.
	 */
	private Intent fromSettings(int row) {
		MainSeetingActivity settings = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
		settings.findViewById(row).performClick();
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void bindAPhoneFromTheBindingStatus() throws Exception {
		// The remainder of nanoTime by 100000 gives a suffix of at most five digits (for example
		// 123456789 % 100000 = 56789), so each run gets its own name.
		String name = "无号" + System.nanoTime() % 100000;
		// Registers directly with an empty phonenumber, so the account starts with no bound phone.
		JSONObject reg = post("register", new JSONObject().put("phonenumber", "").put("username", name).put("password", "pass321"));
		String userid = reg.getString("userid");
		AppTestSupport.signIn(userid, "pass321", name);

		UyiBandingStatusActivity status = Robolectric.buildActivity(UyiBandingStatusActivity.class,
				fromSettings(R.id.setting_phonebinding_layout)).setup().get();
		// The binding state loads asynchronously; waiting until the notice text is non-empty makes
		// the row click act on the loaded state.
		AppTestSupport.waitFor("the binding state", () -> !((TextView) status.findViewById(R.id.bindphone_notice)).getText().toString().isEmpty());
		status.findViewById(R.id.bind_phone_layout).performClick();
		Intent intent = shadowOf(status).getNextStartedActivity();
		// With no bound phone, the binding row must lead straight to the bind screen, not to a
		// check screen.
		assertEquals(NewBandingPhoneActivity.class.getName(), intent.getComponent().getClassName());

		NewBandingPhoneActivity bind = Robolectric.buildActivity(NewBandingPhoneActivity.class, intent).setup().get();
		String phone = freshPhone();
		type(bind, R.id.userid_edittext, phone);
		bind.findViewById(R.id.getsmscode_textview).performClick();
		// smsCode is called after the get-code click, so it reads the code just requested for this
		// phone.
		type(bind, R.id.verificationcode_edittext, smsCode(phone));
		bind.findViewById(R.id.submit_btn).performClick();
		AppTestSupport.waitFor("the phone bound", () -> bind.isFinishing());
		// The bound phone is kept in the stored login's isbangemail field, and the backend's
		// initBPhone answer must agree with it.
		assertEquals(phone, DB_CommonData.getLoginInfo(app).isbangemail);
		assertEquals(phone, post("initBPhone", new JSONObject().put("userid", userid)).getJSONObject("key").getString("phonenumber"));
	}

	@Test
	public void changeThePasswordWithTheBoundPhonesCode() throws Exception {
		String phone = freshPhone();
		String userid = registerWithPhone(phone, "改密" + phone.substring(7), "pass111");
		AppTestSupport.signIn(userid, "pass111", "改密" + phone.substring(7));
		// The stored login gets the phone set by hand (see bound) before the password screen is
		// opened.
		new com.pritero.showvide.db.service.LoginService().updateLoginInfo(bound(phone));

		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
				fromSettings(R.id.setting_modifypassword_layout)).setup().get();
		// No old password is typed: this path uses only the code field and the two new-password
		// fields.
		modify.findViewById(R.id.getsmscode_textview).performClick();
		type(modify, R.id.change_pwd_check_code_et, smsCode(phone));
		type(modify, R.id.newspassword_editText, "pass222");
		type(modify, R.id.renewspassword_editText, "pass222");
		modify.findViewById(R.id.ok_btn).performClick();
		// The change is asynchronous, so the test polls the stored password until it turns into
		// the new one.
		AppTestSupport.waitFor("the password changed", () -> "pass222".equals(DB_CommonData.getLoginInfo(app).password));
		assertEquals("1", post("validateLogin", new JSONObject().put("userid", userid).put("password", "pass222")).getString("result"));
		// validateLogin answers "0" for the old password, showing it was replaced and not kept
		// alongside the new one.
		assertEquals("0", post("validateLogin", new JSONObject().put("userid", userid).put("password", "pass111")).getString("result"));
	}

	@Test
	public void differentRepeatedPasswordIsRefused() throws Exception {
		// Signs in a fixed existing account; the last assertion requires its stored password to
		// stay unchanged.
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class,
				fromSettings(R.id.setting_modifypassword_layout)).setup().get();
		type(modify, R.id.oldpassword_editText, "viewer2");
		type(modify, R.id.newspassword_editText, "viewer3");
		type(modify, R.id.renewspassword_editText, "viewer4");
		modify.findViewById(R.id.ok_btn).performClick();
		// Read right after the click with no wait, so a mismatch between the two new-password
		// fields is refused on the click itself.
		assertEquals(modify.getString(R.string.system_setting_res_passworddiffence), lastToast());
		assertEquals("viewer2", DB_CommonData.getLoginInfo(app).password);
	}

	/** The stored login with its bound phone, as the profile (10097) brings it after sign-in. */
	private com.pritero.showvide.db.entity.LoginEntity bound(String phone) {
		// Returns the entity read from the database with isbangemail overwritten; it is only
		// written back when the caller passes it to updateLoginInfo.
		com.pritero.showvide.db.entity.LoginEntity login = DB_CommonData.getLoginInfo(app);
		login.isbangemail = phone;
		return login;
	}
}
