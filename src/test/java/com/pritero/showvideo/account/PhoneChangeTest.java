/*
 * Exercises checking the currently bound phone by SMS code and then moving the account to another
 * phone, against the live backend. Every test registers with a fresh phone. checkScreen walks from
 * settings through the binding state and its row to the check screen. submitCode asks for a code,
 * types it from smsCode and returns the intent the screen started as it finished. Which screen
 * follows depends on the stored oldphone: a first change leads to NewBandingPhoneActivity, while
 * an account that already changed phones leads to UyiChangeBandPhoneActivity. Outcomes are
 * compared in the stored isbangemail and oldphone and in the server profile.
 */
package com.pritero.showvideo.account;

import static com.pritero.showvideo.account.AccountTestSupport.freshName;
import static com.pritero.showvideo.account.AccountTestSupport.freshPhone;
import static com.pritero.showvideo.account.AccountTestSupport.lastToast;
import static com.pritero.showvideo.account.AccountTestSupport.post;
import static com.pritero.showvideo.AppTestSupport.profile;
import static com.pritero.showvideo.account.AccountTestSupport.registerWithPhone;
import static com.pritero.showvideo.AppTestSupport.signInWithProfile;
import static com.pritero.showvideo.AppTestSupport.smsCode;
import static com.pritero.showvideo.account.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.MainSeetingActivity;
import com.pritero.showvideo.activity.NewBandingPhoneActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiBandingStatusActivity;
import com.pritero.showvideo.activity.UyiChangeBandPhoneActivity;
import com.pritero.showvideo.activity.UyiCheckBandPhoneActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Checking the bound phone and changing it (10034/10035 types 5, 6, 8). Needs the backend and ejabberd. */
@RunWith(RobolectricTestRunner.class)
public class PhoneChangeTest extends AccountTestBase {

	/** The check screen, as the settings page's binding row and the binding state's row open it. */
	private UyiCheckBandPhoneActivity checkScreen() throws Exception {
		MainSeetingActivity settings = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
		settings.findViewById(R.id.setting_phonebinding_layout).performClick();
		UyiBandingStatusActivity status = Robolectric.buildActivity(UyiBandingStatusActivity.class,
				shadowOf(settings).getNextStartedActivity()).setup().get();
		// The state loads asynchronously; the notice becoming non-empty shows it arrived, so the
		// row click acts on the loaded state.
		AppTestSupport.waitFor("the binding state", () -> !((TextView) status.findViewById(R.id.bindphone_notice)).getText().toString().isEmpty());
		status.findViewById(R.id.bind_phone_layout).performClick();
		Intent intent = shadowOf(status).getNextStartedActivity();
		// With a phone bound, the row must open the check screen; PhoneBindingTest shows a
		// phoneless account going to the bind screen instead.
		assertEquals(UyiCheckBandPhoneActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(UyiCheckBandPhoneActivity.class, intent).setup().get();
	}

	/** Asks for the code of the shown phone, types it and submits; the next screen opened. */
	private Intent submitCode(android.app.Activity screen, String phone) throws Exception {
		// Waiting inside askForCode keeps smsCode from being read before the newly requested code
		// exists.
		askForCode(screen);
		type(screen, R.id.verificationcode_edittext, smsCode(phone));
		screen.findViewById(R.id.submit_btn).performClick();
		// The screen finishing is the sign that the code was accepted; wrongCodeIsRefused shows a
		// wrong code leaving it open.
		AppTestSupport.waitFor("the code accepted", () -> screen.isFinishing());
		// Null if the screen finished without starting another, in which case callers fail on
		// getComponent.
		return shadowOf(screen).getNextStartedActivity();
	}

	/** Taps "get code" and waits for the answer (the button counting down), so the log holds the new code. */
	private static void askForCode(android.app.Activity screen) throws Exception {
		screen.findViewById(R.id.getsmscode_textview).performClick();
		AppTestSupport.waitFor("the code sent", () -> !screen.findViewById(R.id.getsmscode_textview).isClickable());
	}

	@Test
	public void checkTheBoundPhoneThenBindANewOne() throws Exception {
		String first = freshPhone();
		String userid = registerWithPhone(first, freshName("换号"), "pass123");
		signInWithProfile(userid, "pass123");

		// The account has never changed phones, so checking the first phone must lead to the bind
		// screen.
		Intent next = submitCode(checkScreen(), first);
		assertEquals(NewBandingPhoneActivity.class.getName(), next.getComponent().getClassName());
		NewBandingPhoneActivity bind = Robolectric.buildActivity(NewBandingPhoneActivity.class, next).setup().get();
		String second = freshPhone();
		type(bind, R.id.userid_edittext, second);
		bind.findViewById(R.id.getsmscode_textview).performClick();
		type(bind, R.id.verificationcode_edittext, smsCode(second));
		bind.findViewById(R.id.submit_btn).performClick();
		AppTestSupport.waitFor("the new phone bound", () -> bind.isFinishing());
		// After the change, the stored login holds the new phone in isbangemail and keeps the
		// replaced one in oldphone.
		assertEquals(second, DB_CommonData.getLoginInfo(app).isbangemail);
		assertEquals(first, DB_CommonData.getLoginInfo(app).oldphone);
		assertEquals(second, profile(userid).getString("isbangemail"));
	}

	@Test
	public void switchBackToTheEarlierPhone() throws Exception {
		String first = freshPhone();
		String second = freshPhone();
		String userid = registerWithPhone(first, freshName("换回"), "pass123");
		// the user changed from the first phone to the second before (as the test above does)
		post("getCheckPhone", new JSONObject().put("userid", userid).put("p", "pass123").put("phonenumber", first).put("type", "8"));
		post("getSmsCode", new JSONObject().put("userid", userid).put("p", "pass123").put("smscode", smsCode(first)).put("type", "5"));
		post("getCheckPhone", new JSONObject().put("userid", userid).put("p", "pass123").put("phonenumber", second).put("type", "8"));
		post("getSmsCode", new JSONObject().put("userid", userid).put("p", "pass123").put("smscode", smsCode(second)).put("type", "6"));
		signInWithProfile(userid, "pass123");
		// The profile loaded at sign-in must carry the first phone as oldphone; that is the state
		// this test needs for the next screen.
		assertEquals(first, DB_CommonData.getLoginInfo(app).oldphone);

		// The bound phone is now the second one, so the check screen must accept its code.
		Intent next = submitCode(checkScreen(), second);
		assertEquals(UyiChangeBandPhoneActivity.class.getName(), next.getComponent().getClassName());
		UyiChangeBandPhoneActivity change = Robolectric.buildActivity(UyiChangeBandPhoneActivity.class, next).setup().get();
		// The switch-back screen takes the first phone's code; the intent it returns is not used.
		submitCode(change, first);
		// The two phones swap places: the first is bound again and the second becomes oldphone.
		assertEquals(first, DB_CommonData.getLoginInfo(app).isbangemail);
		assertEquals(second, DB_CommonData.getLoginInfo(app).oldphone);
		assertEquals(first, profile(userid).getString("isbangemail"));
	}

	@Test
	public void wrongCodeIsRefused() throws Exception {
		String phone = freshPhone();
		String userid = registerWithPhone(phone, freshName("错码"), "pass123");
		signInWithProfile(userid, "pass123");
		UyiCheckBandPhoneActivity check = checkScreen();
		askForCode(check);
		String code = smsCode(phone);
		// Picks a code certain to differ from the real one: "654321" if the real code is "123456",
		// otherwise "123456".
		type(check, R.id.verificationcode_edittext, code.equals("123456") ? "654321" : "123456");
		check.findViewById(R.id.submit_btn).performClick();
		AppTestSupport.waitFor("the refusal", () -> "验证码错误".equals(lastToast()));
		assertFalse(check.isFinishing());
		// No next screen was started, so the flow stopped at the check.
		assertNull(shadowOf(check).getNextStartedActivity());
	}

	@Test
	public void anotherPhoneIsNotBoundWithoutCheckingTheBoundOne() throws Exception {
		String first = freshPhone();
		String second = freshPhone();
		String userid = registerWithPhone(first, freshName("未验"), "pass123");
		// Unlike switchBackToTheEarlierPhone, no type "5" check of the bound phone precedes the
		// type "6" request.
		post("getCheckPhone", new JSONObject().put("userid", userid).put("p", "pass123").put("phonenumber", second).put("type", "8"));
		JSONObject rs = post("getSmsCode", new JSONObject().put("userid", userid).put("p", "pass123").put("smscode", smsCode(second)).put("type", "6"));
		// The backend answers result "0", and the profile keeps the first phone.
		assertEquals("0", rs.getString("result"));
		assertEquals(first, profile(userid).getString("isbangemail"));
	}
}
