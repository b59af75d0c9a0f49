/*
 * Tests the integral mall against the backend, for a new user with no points and for the RICH
 * account from MallTestSupport. open starts the mall and waits for its three props. exchange taps
 * one prop, types the count into the dialog's EditText, and presses the OK button, idling the main
 * looper after each tap so the dialog appears and then acts. Results are checked through toasts,
 * the balance text, the backend profile and the stored login.
 */
package com.pritero.showvideo.mall;

import static com.pritero.showvideo.AppTestSupport.profile;
import static com.pritero.showvideo.mall.MallTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Paint;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.IntegralMallActivity;
import com.pritero.showvideo.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.pritero.showvide.db.util.DB_CommonData;

/** The integral mall as the room menu opens it (no extras): props for points, at the mall's discount. */
@RunWith(RobolectricTestRunner.class)
public class IntegralMallTest {

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	@After
	public void tearDown() {
		closeAll();
		AppTestSupport.signOut();
	}

	private static IntegralMallActivity open() throws Exception {
		final IntegralMallActivity mall = start(IntegralMallActivity.class, null);
		// Three props must be listed before any test taps an item index.
		AppTestSupport.waitFor("the props", () -> items(mall).getChildCount() == 3);
		return mall;
	}

	private static LinearLayout items(IntegralMallActivity mall) {
		return (LinearLayout) mall.findViewById(R.id.integral_exchange_goods_layout);
	}

	private static String balance(IntegralMallActivity mall) {
		return ((TextView) mall.findViewById(R.id.integral_balance_textview)).getText().toString();
	}

	/** Taps a prop and submits the count in the exchange dialog. */
	private static void exchange(IntegralMallActivity mall, int item, String count) {
		items(mall).getChildAt(item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		find(dialog().getWindow().getDecorView(), EditText.class).setText(count);
		// The OK button is found by the platform's ok string within the dialog's decor view.
		withText(dialog().getWindow().getDecorView(), mall.getString(android.R.string.ok)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void propsListWithTheUsersPoints() throws Exception {
		String userid = newUser(false);
		AppTestSupport.signIn(userid, "pw1234", "积分新人");
		IntegralMallActivity mall = open();
		assertEquals("积分新人", ((TextView) mall.findViewById(R.id.integral_username_textview)).getText().toString());
		assertEquals("(" + userid + ")", ((TextView) mall.findViewById(R.id.integral_userid_textview)).getText().toString());
		assertEquals("0积分", balance(mall));
		// At "8折" the horn's fixed price of 100 shows as 80, because 100 × 0.8 = 80.
		assertEquals("8折", ((TextView) mall.findViewById(R.id.integral_discount_textview)).getText().toString());
		View horn = items(mall).getChildAt(0);
		assertEquals("喇叭", ((TextView) horn.findViewById(R.id.item_integration_exchange_goods_name_tv)).getText().toString());
		TextView fixed = (TextView) horn.findViewById(R.id.item_integration_exchange_goods_fixed_price_tv);
		assertEquals("100积分", fixed.getText().toString());
		// The fixed price is drawn struck through, since the discounted price is the one charged.
		assertTrue((fixed.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
		assertEquals("80积分", ((TextView) horn.findViewById(R.id.item_integration_exchange_goods_currend_price_tv)).getText().toString());
	}

	@Test
	public void exchangeTakesTheDiscountedPoints() throws Exception {
		AppTestSupport.signIn(RICH, RICH_PASSWORD, RICH_NAME);
		IntegralMallActivity mall = open();
		long before = Long.parseLong(profile(RICH).getString("myIntegral"));
		exchange(mall, 0, "2");
		AppTestSupport.waitFor("the exchange", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		long after = Long.parseLong(profile(RICH).getString("myIntegral"));
		// Two horns at 80 points each cost 2 × 80 = 160 points.
		assertEquals(160, before - after);
		assertEquals(after + "积分", balance(mall));
		// The device's stored login is updated to the same points as the server.
		assertEquals(String.valueOf(after), DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication()).myIntegral);
	}

	@Test
	public void exchangeCardIsOfferedAndUsedWhenTheServerAsks() throws Exception {
		AppTestSupport.signIn(RICH, RICH_PASSWORD, RICH_NAME);
		IntegralMallActivity mall = open();
		long before = Long.parseLong(profile(RICH).getString("myIntegral"));
		exchange(mall, 1, "2");
		AppTestSupport.waitFor("the card question", () -> dialog() != null && dialogMessage().contains("兑换卡"));
		assertEquals("使用兑换卡", ((TextView) dialog().findViewById(R.id.dialog_title_tv)).getText().toString());
		confirm();
		AppTestSupport.waitFor("the exchange", () -> "兑换成功".equals(ShadowToast.getTextOfLatestToast()));
		// Points stay the same because the exchange card was used instead of points.
		assertEquals(before, Long.parseLong(profile(RICH).getString("myIntegral")));
	}

	@Test
	public void tooFewPointsIsRefusedAsTheServerAnswers() throws Exception {
		AppTestSupport.signIn(newUser(false), "pw1234", "积分不足");
		IntegralMallActivity mall = open();
		exchange(mall, 2, "1");
		AppTestSupport.waitFor("the refusal", () -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("积分不足"));
		assertEquals("0积分", balance(mall));
	}

	@Test
	public void emptyCountIsNotSent() throws Exception {
		AppTestSupport.signIn(newUser(false), "pw1234", "积分空数");
		IntegralMallActivity mall = open();
		exchange(mall, 0, "");
		// No wait is needed: the empty count is refused at once with a toast, and the balance
		// stays at "0积分".
		assertEquals("请输入兑换数量", ShadowToast.getTextOfLatestToast());
		assertEquals("0积分", balance(mall));
	}
}
