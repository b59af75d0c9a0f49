/*
 * Tests the car list and a category's car page against the backend, using the start, dialog,
 * confirm, newUser and closeAll helpers and the RICH account from MallTestSupport. openCategory
 * starts the category page with the two extras a list tap sends and waits until its car spinner
 * fills. buy taps the buy button, checks that the confirmation names the price, and confirms.
 * Purchase tests compare the backend profile before and after, and then the LoginEntity stored on
 * the device. tearDown closes the opened activities before signing out.
 */
package com.pritero.showvideo.mall;

import static com.pritero.showvideo.AppTestSupport.profile;
import static com.pritero.showvideo.mall.MallTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.BuyCarPageActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiGetBuyCarListActivity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cars as the ranking page opens them (UyiGetBuyCarListActivity) and a category's page (BuyCarPageActivity). */
@RunWith(RobolectricTestRunner.class)
public class CarTest {

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	@After
	public void tearDown() {
		closeAll();
		AppTestSupport.signOut();
	}

	/** The category page as a car of the list opens it. */
	private static BuyCarPageActivity openCategory(String category, String carname) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuyCarPageActivity.class)
				.putExtra("buy_car_category", category).putExtra("buy_car_name", carname);
		final BuyCarPageActivity page = start(BuyCarPageActivity.class, intent);
		// Waiting for the spinner to fill makes sure the category's cars have arrived before any
		// test reads the page.
		AppTestSupport.waitFor("the category's cars", () -> ((Spinner) page.findViewById(R.id.buycar_spinner)).getCount() > 0);
		return page;
	}

	private static ListView owners(BuyCarPageActivity page) {
		return (ListView) page.findViewById(R.id.listView);
	}

	private static boolean owns(BuyCarPageActivity page, String userid) {
		for (int i = 0; i < owners(page).getAdapter().getCount(); i++) {
			// The owners list's items are UserInfoRsEntity, matched here by userid.
			if (userid.equals(((UserInfoRsEntity) owners(page).getAdapter().getItem(i)).userid)) {
				return true;
			}
		}
		return false;
	}

	/** Taps "buy" and confirms the price. */
	private static void buy(BuyCarPageActivity page, String price) throws Exception {
		page.findViewById(R.id.buycar_buy_button).performClick();
		// Idling runs the click's posted work, so the confirmation dialog exists before its
		// message is read.
		shadowOf(Looper.getMainLooper()).idle();
		// The dialog message is passed as the failure message, so a mismatch shows the text that
		// was actually displayed.
		assertTrue(dialogMessage(), dialogMessage().startsWith("确定花费" + price + "金币"));
		confirm();
	}

	@Test
	public void categoryListShowsThreeCarsOfEachAndOpensACategory() throws Exception {
		final UyiGetBuyCarListActivity list = start(UyiGetBuyCarListActivity.class, null);
		final LinearLayout root = (LinearLayout) list.findViewById(R.id.root_layout);
		AppTestSupport.waitFor("the categories", () -> root.getChildCount() == 2);
		assertEquals("平民座驾", ((TextView) root.getChildAt(0).findViewById(R.id.explain_textview)).getText().toString());
		assertEquals("豪华座驾", ((TextView) root.getChildAt(1).findViewById(R.id.explain_textview)).getText().toString());
		GridView cars = (GridView) root.getChildAt(0).findViewById(R.id.buycar_gridview);
		// The list shows three cars of the first category, while that category's page offers four
		// in its spinner.
		assertEquals(3, cars.getAdapter().getCount());
		View ebike = cars.getAdapter().getView(1, null, cars);
		assertEquals("电动车", ((TextView) ebike.findViewById(R.id.carname_textview)).getText().toString());
		assertEquals("2500", ((TextView) ebike.findViewById(R.id.oldvalue_textview)).getText().toString());
		ebike.findViewById(R.id.buycar_layout).performClick();
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(BuyCarPageActivity.class.getName(), next.getComponent().getClassName());
		// The tapped car's category id and name are the two extras that openCategory passes.
		assertEquals("1", next.getStringExtra("buy_car_category"));
		assertEquals("电动车", next.getStringExtra("buy_car_name"));
	}

	@Test
	public void categoryPageShowsItsCarsTheChosenOneAndItsOwners() throws Exception {
		final BuyCarPageActivity page = openCategory("1", "自行车");
		assertEquals(4, ((Spinner) page.findViewById(R.id.buycar_spinner)).getCount());
		assertEquals("自行车", ((TextView) page.findViewById(R.id.carname_textview)).getText().toString());
		// The two children of the validity group are the validity choices offered for the chosen
		// car.
		assertEquals(2, ((RadioGroup) page.findViewById(R.id.buycar_validity_group)).getChildCount());
		AppTestSupport.waitFor("the owners", () -> owns(page, "10001"));
	}

	@Test
	public void buyingACarTakesTheCoinsAndListsTheOwner() throws Exception {
		AppTestSupport.signIn(RICH, RICH_PASSWORD, RICH_NAME);
		final BuyCarPageActivity page = openCategory("1", "摩托车");
		assertEquals("摩托车", ((TextView) page.findViewById(R.id.carname_textview)).getText().toString());
		// The gold is read from the backend profile before buying, so that the difference can be
		// checked.
		long before = Long.parseLong(profile(RICH).getString("myGold"));
		buy(page, "3000");
		AppTestSupport.waitFor("the purchase", () -> ShadowToast.getTextOfLatestToast() != null
				&& ShadowToast.getTextOfLatestToast().startsWith("购买成功"));
		String gold = profile(RICH).getString("myGold");
		// The 3000 difference matches the price named in the confirmation dialog.
		assertEquals(3000, before - Long.parseLong(gold));
		LoginEntity stored = DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
		// The device's stored login must carry the same gold as the server after the purchase.
		assertEquals(gold, stored.myGold);
		// the car is the user's: stored for the room's car entry and parking, and in the user info
		assertEquals("3", stored.carid);
		assertEquals("摩托车", stored.carname);
		assertTrue(AppTestSupport.servesPicture(stored.carimage));
		assertEquals("3", profile(RICH).getString("carid"));
		AppTestSupport.waitFor("the new owner", () -> owns(page, RICH));
	}

	@Test
	public void tooFewCoinsIsRefusedAsTheServerAnswers() throws Exception {
		// The user comes from newUser(false), and the last assertion expects its gold to still be
		// "0".
		String userid = newUser(false);
		AppTestSupport.signIn(userid, "pw1234", "没钱买车");
		final BuyCarPageActivity page = openCategory("2", "跑车");
		buy(page, "100000");
		// The server's refusal brings a second dialog. Confirming it opens PayStyleActivity.
		AppTestSupport.waitFor("the refusal", () -> dialog() != null && dialogMessage().startsWith("购买需要100000金币"));
		confirm();
		assertEquals(PayStyleActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		AppTestSupport.waitFor("the owners", () -> owners(page).getAdapter().getCount() == 0);
		assertEquals("0", profile(userid).getString("myGold"));
	}
}
