/*
 * Tests the recharge screen against the servers started for the tests: how a room and its gift
 * panel open it, the amounts each saved pay style shows, an order through each payment channel
 * that ends unpaid, cancelled or refused, card-field checks, the custom amount, an unknown
 * account, and the help room. Payment SDK answers are set per test and cleared in tearDown, so
 * each test starts from the default unpaid answer. Every order test ends by checking that seed
 * user 10002's balance on the server has not changed. Screens are opened through open(), which
 * marks the intent as coming from the first-charge page so that the screen does not redirect
 * there.
 */
package com.pritero.showvideo.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiWebPageActivity;
import com.pritero.showvideo.chatroom.ChatroomTest;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.alipay.sdk.app.PayTask;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.activity.PayPluginActivity;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Recharge (PayStyleActivity) as a room and its gift panel open it, with the payment SDKs' stand-ins,
 * which answer "not paid" unless a test sets another answer. Needs stubs/start.sh's servers.
 * Seed user 10002 is used read-only: no order ever changes a balance.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
		// no pay style saved yet (the preferences helper outlives a test)
		SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("keypaystyle", "");
	}

	@After
	public void tearDown() {
		// Clearing the three SDK results keeps a success set by one test from leaking into the
		// next.
		PayTask.setStandInResult(null);
		UPPayAssistEx.setStandInResult(null);
		PayPlugin.setStandInResult(null);
		AppTestSupport.signOut();
	}

	/** The server's balance of a user. */
	static String serverGold(String userid) {
		// The server answers with a list; the user's profile is its first entry.
		return profile(userid).list.get(0).myGold;
	}

	static GetUserInfoRs profile(String userid) {
		// The request JSON is built by hand, and Gson maps the answer onto the same entity the app
		// uses.
		return new Gson().fromJson(AppTestSupport.backend("getUserInfo", "{\"userid\":\"" + userid + "\",\"friendid\":\"-1\",\"type\":\"1\"}"),
				GetUserInfoRs.class);
	}

	/**
	 * Recharge as the first-charge page's link opens it: every user here is offered the first charge
	 * (no order is ever paid), and recharge opened elsewhere sends the user to that page first.
	 */
	static PayStyleActivity open(String friendid) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PayStyleActivity.class);
		intent.putExtra("friendid", friendid);
		// Because IS_H5_IN is set, the screen shows recharge directly instead of forwarding to the
		// first-charge page, as it does when opened from a room.
		intent.putExtra(PayStyleActivity.IS_H5_IN, true);
		return Robolectric.buildActivity(PayStyleActivity.class, intent).setup().get();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void waitForToast(final String text) throws Exception {
		AppTestSupport.waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The payment screen the SDK opened for a result: run it and hand its answer back. */
	static Intent payInSdk(final PayStyleActivity pay, Class<? extends Activity> sdkScreen) throws Exception {
		// The SDK starts its own screen for a result, possibly after the order request returns, so
		// the test waits for that start.
		AppTestSupport.waitFor("the SDK's screen", () -> shadowOf(pay).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult started = shadowOf(pay).getNextStartedActivityForResult();
		assertEquals(sdkScreen.getName(), started.intent.getComponent().getClassName());
		// The SDK screen is built from the same intent; it sets its result and finishes during
		// setup, which the next line asserts.
		Activity sdk = Robolectric.buildActivity(sdkScreen, started.intent).setup().get();
		assertTrue(sdk.isFinishing());
		// Handing the SDK screen's result code and intent back is what the system does when that
		// screen returns to the recharge screen.
		shadowOf(pay).receiveResult(started.intent, shadowOf(sdk).getResultCode(), shadowOf(sdk).getResultIntent());
		// The intent is returned so callers can check the order data the app put in it.
		return started.intent;
	}

	@Test
	public void opensFromTheRoomMenuAndTheGiftPanelWithTheBalance() throws Exception {
		String gold = AppTestSupport.signInWithProfile("10002", "viewer2").myGold;
		// These ChatroomTest helpers are private, so they are called through reflection.
		ChatroomRsEntity roomRs = ReflectionHelpers.callStaticMethod(ChatroomTest.class, "room");
		ChatroomActivity room = ReflectionHelpers.callStaticMethod(ChatroomTest.class, "enter",
				ClassParameter.from(ChatroomRsEntity.class, roomRs));

		room.findViewById(R.id.recharge_layout).performClick();
		Intent fromMenu = shadowOf(room).getNextStartedActivity();
		assertEquals(PayStyleActivity.class.getName(), fromMenu.getComponent().getClassName());
		// Recharge from a room targets account 10001, which is what friendid carries here.
		assertEquals("10001", fromMenu.getStringExtra("friendid"));

		room.findViewById(R.id.chatroom_gift_btn).performClick();
		ReflectionHelpers.callStaticMethod(ChatroomTest.class, "tapInPopup", ClassParameter.from(int.class, R.id.sendgift_recharge_textview));
		Intent fromGifts = shadowOf(room).getNextStartedActivity();
		assertEquals(PayStyleActivity.class.getName(), fromGifts.getComponent().getClassName());
		assertEquals("10001", fromGifts.getStringExtra("friendid"));

		// no paid recharge yet: the server's first-charge offer opens instead
		PayStyleActivity offer = Robolectric.buildActivity(PayStyleActivity.class, fromGifts).setup().get();
		// The redirecting screen finishes itself and opens the web page; the URL must be the
		// first-charge page with a p query.
		assertTrue(offer.isFinishing());
		Intent page = shadowOf(offer).getNextStartedActivity();
		assertEquals(UyiWebPageActivity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(WebPageTest.FIRST_CHARGE_PAGE + "?p="));

		final PayStyleActivity pay = open("10001");
		// The balance shows the user's coins followed by the coin unit string.
		assertEquals(gold + pay.getString(R.string.userinfo_res_bi), text(pay, R.id.recharge_balance_textview));
		// no saved pay style: WeChat, with its amounts, 10 yuan chosen
		assertEquals("50" + pay.getString(R.string.recharge_res_yuan), text(pay, R.id.thirty_pay_btn));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.paystyle_other_pay).getVisibility());
		// The tier description is fetched from the server, so the test waits for it; 10 yuan falls
		// in the 10–99 tier.
		AppTestSupport.waitFor("the server's recharge description", () -> text(pay, R.id.recharge_favorable_textview).startsWith("充值10-99元"));
		assertEquals("赠送1%金币", text(pay, R.id.recharge_presenter_textview));
	}

	@Test
	public void savedCardStyleShowsItsAmountsAndCardFieldsAndBackCloses() throws Exception {
		AppTestSupport.signInWithProfile("10002", "viewer2");
		// Saving style "2" before opening selects the card style, which has its own amount set.
		SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("keypaystyle", "2");
		PayStyleActivity pay = open("10001");
		assertEquals("30" + pay.getString(R.string.recharge_res_yuan), text(pay, R.id.thirty_pay_btn));
		assertEquals("500" + pay.getString(R.string.recharge_res_yuan), text(pay, R.id.five_hundred_pay_btn));
		assertEquals(View.VISIBLE, pay.findViewById(R.id.paystyle_shenzhoufu_layout).getVisibility());
		assertEquals(View.GONE, pay.findViewById(R.id.paystyle_other_pay).getVisibility());
		pay.findViewById(R.id.leftBtn).performClick();
		// The back button finishes the screen.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void alipayOrderIsMadeAndTheUnpaidAnswerShowsFailure() throws Exception {
		String gold = AppTestSupport.signInWithProfile("10002", "viewer2").myGold;
		PayStyleActivity pay = open("10001");
		pay.findViewById(R.id.alipaystyle_layout).performClick();
		pay.findViewById(R.id.twenty_pay_btn).performClick();
		pay.findViewById(R.id.reg_submit).performClick();
		waitForToast(pay.getString(R.string.recharge_res_shenzhoufupaystyle_fail));
		// Making an order saves the chosen style ("1"), so it is preselected the next time the
		// screen opens.
		assertEquals("1", SharePreferenceSave.getInstance(pay).getParameterSharePreference("keypaystyle"));
		assertEquals(gold, serverGold("10002"));
		// The balance shown is still the starting one, because nothing was paid.
		assertEquals(gold + pay.getString(R.string.userinfo_res_bi), text(pay, R.id.recharge_balance_textview));
	}

	@Test
	public void weixinOrderGoesToTheSwiftPassPluginWhichCancels() throws Exception {
		String gold = AppTestSupport.signInWithProfile("10002", "viewer2").myGold;
		PayStyleActivity pay = open("10001");
		pay.findViewById(R.id.weixinpaystyle_layout).performClick();
		// With no style saved, the default channel is chosen, and no amount is tapped, so the
		// default 10 yuan is used.
		pay.findViewById(R.id.reg_submit).performClick();
		Intent sent = payInSdk(pay, PayPluginActivity.class);
		// The order's token handed to the plugin is 32 characters long.
		assertEquals(32, sent.getStringExtra(PayPluginActivity.EXTRA_TOKEN_ID).length());
		waitForToast(pay.getString(R.string.recharge_res_trade_cancel));
		assertEquals(gold, serverGold("10002"));
	}

	@Test
	public void unionPayOrderGoesToThePluginWhichCancels() throws Exception {
		String gold = AppTestSupport.signInWithProfile("10002", "viewer2").myGold;
		PayStyleActivity pay = open("10001");
		pay.findViewById(R.id.unionpaystyle_layout).performClick();
		pay.findViewById(R.id.one_hundred_pay_btn).performClick();
		pay.findViewById(R.id.reg_submit).performClick();
		Intent sent = payInSdk(pay, PayActivity.class);
		// The transaction number handed to the plugin is 17 digits.
		assertTrue(sent.getStringExtra(PayActivity.EXTRA_TN).matches("\\d{17}"));
		waitForToast(pay.getString(R.string.recharge_res_trade_cancel));
		assertEquals(gold, serverGold("10002"));
	}

	@Test
	public void aPaymentTheSdkCallsMadeAddsNothingWithoutTheServersRecord() throws Exception {
		String gold = AppTestSupport.signInWithProfile("10002", "viewer2").myGold;
		// The plugin reports success, yet the server has no paid order.
		UPPayAssistEx.setStandInResult("success");
		PayStyleActivity pay = open("10001");
		pay.findViewById(R.id.unionpaystyle_layout).performClick();
		pay.findViewById(R.id.reg_submit).performClick();
		payInSdk(pay, PayActivity.class);
		// the app re-reads the balance from the server, which has no paid order
		waitForToast(pay.getString(R.string.recharge_res_trade_success));
		// The shown balance comes from the server, so it stays at the starting value even after
		// the success toast.
		assertEquals(gold + pay.getString(R.string.userinfo_res_bi), text(pay, R.id.recharge_balance_textview));
		assertEquals(gold, serverGold("10002"));
	}

	@Test
	public void cardIsSentToTheGatewayWhichRefusesIt() throws Exception {
		String gold = AppTestSupport.signInWithProfile("10002", "viewer2").myGold;
		PayStyleActivity pay = open("10001");
		pay.findViewById(R.id.shenzhoufupaystyle_layout).performClick();
		pay.findViewById(R.id.fifty_pay_btn).performClick();
		((EditText) pay.findViewById(R.id.cardnumber_edittext)).setText("12345678901234567");
		((EditText) pay.findViewById(R.id.cardpassword_edittext)).setText("765432109876543210");
		pay.findViewById(R.id.reg_submit).performClick();
		// The dialog must state the chosen amount, 50 yuan, before anything is sent.
		android.app.Dialog confirm = ShadowDialog.getLatestDialog();
		assertTrue(ReflectionHelpers.callStaticMethod(ChatroomTest.class, "shows",
				ClassParameter.from(View.class, confirm.getWindow().getDecorView()),
				ClassParameter.from(String.class, "您选择的充值金额为50元")));
		confirm.findViewById(R.id.positiveButton).performClick();
		// The gateway's refusal is shown as the card number/password failure toast.
		waitForToast(pay.getString(R.string.recharge_res_shenzhoufupaystyle_codepasswordfail));
		assertEquals(gold, serverGold("10002"));
	}

	@Test
	public void emptyCardNumberOrPasswordIsRefusedBeforeAnyOrder() throws Exception {
		AppTestSupport.signInWithProfile("10002", "viewer2");
		PayStyleActivity pay = open("10001");
		pay.findViewById(R.id.shenzhoufupaystyle_layout).performClick();
		pay.findViewById(R.id.reg_submit).performClick();
		// The empty-card-number toast is checked at once, so the check runs synchronously; the
		// password is checked only after a number is present.
		assertEquals(pay.getString(R.string.recharge_res_shenzhoufupaystyle_cardnumber), ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.cardnumber_edittext)).setText("12345678901234567");
		pay.findViewById(R.id.reg_submit).performClick();
		assertEquals(pay.getString(R.string.recharge_res_shenzhoufupaystyle_cardpassword), ShadowToast.getTextOfLatestToast());
		// No confirmation dialog was shown, so no order was ever started.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void emptiedCustomAmountFallsBackToTenYuan() throws Exception {
		AppTestSupport.signInWithProfile("10002", "viewer2");
		final PayStyleActivity pay = open("10001");
		AppTestSupport.waitFor("the server's recharge description", () -> text(pay, R.id.recharge_favorable_textview).startsWith("充值10-99元"));
		EditText custom = (EditText) pay.findViewById(R.id.put_balance_edittext);
		// The field is clicked first so that the amounts typed into it become the chosen amount.
		custom.performClick();
		custom.setText("200");
		// Typing 200 moves the description to the tier for 100 yuan and above.
		assertTrue(text(pay, R.id.recharge_favorable_textview).startsWith("充值100元以上"));
		custom.setText("");
		assertTrue(text(pay, R.id.recharge_favorable_textview).startsWith("充值10-99元"));
		int chosen = pay.getResources().getColor(R.color.ue_main_bg);
		// Emptying the field falls back to 10 yuan, which shows as the 10 yuan button drawn in the
		// chosen colour.
		assertEquals(chosen, ((Button) pay.findViewById(R.id.ten_pay_btn)).getCurrentTextColor());
	}

	@Test
	public void orderForAnUnknownAccountIsRefusedByTheServer() throws Exception {
		AppTestSupport.signInWithProfile("10002", "viewer2");
		// Account 99999 does not exist on the server, so the order request is refused.
		PayStyleActivity pay = open("99999");
		pay.findViewById(R.id.alipaystyle_layout).performClick();
		pay.findViewById(R.id.reg_submit).performClick();
		waitForToast("充值账户不存在");
		// No SDK screen was started, so the refusal stopped the order before payment.
		assertNull(shadowOf(pay).peekNextStartedActivityForResult());
	}

	@Test
	public void askForHelpEntersTheHelpAccountsRoom() throws Exception {
		AppTestSupport.signInWithProfile("10002", "viewer2");
		final PayStyleActivity pay = open("10001");
		pay.findViewById(R.id.paystyle_ask_for_help).performClick();
		// The help room opens after an asynchronous call, so the test waits for the start.
		AppTestSupport.waitFor("the help room opened", () -> shadowOf(pay).peekNextStartedActivity() != null);
		Intent intent = shadowOf(pay).getNextStartedActivity();
		assertEquals(ChatroomActivity.class.getName(), intent.getComponent().getClassName());
		ChatroomRsEntity room = intent.getParcelableExtra("chatroomRs");
		assertNotNull(room);
		// The intent carries the help account's room, number 10000, as a parcelable.
		assertEquals("10000", room.roomid);
		assertEquals("客服小助手", room.username);
		// The recharge screen stays open under the room.
		assertFalse(pay.isFinishing());
	}
}
