/*
 * Drives the lottery goods screens under Robolectric against the backend replacement: the goods
 * list with its paging and pull refresh, joining a period as different users, the goods page in
 * each period state, the list of periods awaiting their draw with its countdown, and the record
 * lists the goods page opens. Screens are opened through MallTestSupport.start so tearDown can
 * close them. Network answers arrive asynchronously, so each check polls with
 * AppTestSupport.waitFor rather than asserting at once. Expected values are read from the backend
 * through info() and compared with the screen. The tests rely on the seed goods' states: sku 2
 * drawn, 3 and 4 running, 1 awaiting its draw.
 */
package com.pritero.showvideo.mall;

import static com.pritero.showvideo.AppTestSupport.profile;
import static com.pritero.showvideo.mall.MallTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiBandingStatusActivity;
import com.pritero.showvideo.activity.UyiIDGoodsActivity;
import com.pritero.showvideo.activity.UyiIDGoodsInfoActivity;
import com.pritero.showvideo.activity.UyiLastlotteryListActivity;
import com.pritero.showvideo.activity.UyiMyIDCodeListActivity;
import com.pritero.showvideo.activity.UyiThisJRecordListActivity;
import com.pritero.showvideo.fragment.UyiBeingPublishFragment;
import com.pritero.showvideo.fragment.UyiIDGoodsListFragment;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.GetIDSoonEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import in.srain.cube.views.ptr.PtrHandler;

/** The ID-goods lottery as the ranking page and the room menu open it (UyiIDGoodsActivity, no extras). */
@RunWith(RobolectricTestRunner.class)
public class TreasureTest {

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	@After
	public void tearDown() {
		// The screens close before the user signs out, so their timers and layout listeners end
		// while the user they were opened for is still signed in.
		closeAll();
		AppTestSupport.signOut();
	}

	private static UyiIDGoodsActivity openGoods() {
		// A null intent makes start build the activity without extras, which is how the ranking
		// page and the room menu open it.
		return start(UyiIDGoodsActivity.class, null);
	}

	/**
	 * Searches the fragments the manager already holds and returns the first one of the type; it
	 * fails the test with an AssertionError rather than returning null, so callers never have to
	 * check for null.
	 */
	private static <T extends Fragment> T page(UyiIDGoodsActivity goods, Class<T> type) {
		for (Fragment f : goods.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	private static UyiBeingPublishFragment beingPublishedPage() {
		UyiIDGoodsActivity goods = openGoods();
		((ViewPager) goods.findViewById(R.id.viewpager)).setCurrentItem(1);
		return page(goods, UyiBeingPublishFragment.class);
	}

	private static GridView grid(Fragment page) {
		// getView() is null until the fragment has created its view, so callers wait for a
		// non-null view before calling this.
		return (GridView) page.getView().findViewById(R.id.grid_view_with_header_and_footer);
	}

	/** The rows the page's adapter holds (the footer aside). */
	private static BaseAdapter rows(Fragment page) {
		ListAdapter adapter = grid(page).getAdapter();
		// The grid wraps the data adapter in a header/footer adapter, so it is unwrapped here;
		// counts then exclude the footer's loading row. For example, five goods plus the footer
		// give a count of 5, not 6.
		return (BaseAdapter) (adapter instanceof WrapperListAdapter ? ((WrapperListAdapter) adapter).getWrappedAdapter() : adapter);
	}

	/** The row view of a goods in the list, laid out on screen. */
	private static View row(Fragment page, String sku) {
		GridView grid = grid(page);
		// Rows are matched by sku, not by position, because paging and refresh can change the
		// order.
		for (int i = 0; i < rows(page).getCount(); i++) {
			if (sku.equals(((GetIDGoodsInfoEntity) rows(page).getItem(i)).sku)) {
				// setSelection scrolls the row into view and the looper idle runs the layout pass,
				// so the row has a child view. The child index is the position less the first
				// visible one: position 4 with position 2 first visible is child 2.
				grid.setSelection(i);
				shadowOf(Looper.getMainLooper()).idle();
				return grid.getChildAt(i - grid.getFirstVisiblePosition());
			}
		}
		throw new AssertionError("no goods " + sku);
	}

	/**
	 * A pull past the header's height, as the frame reports it to the app's handler (the frame's own
	 * release animation never ends under Robolectric's paused clock).
	 */
	static void pullDown(View frame) {
		// The frame keeps the app's handler in the private field mPtrHandler; calling
		// onRefreshBegin on it directly starts the app's refresh just as a completed pull would.
		PtrHandler handler = ReflectionHelpers.getField(frame, "mPtrHandler");
		handler.onRefreshBegin((in.srain.cube.views.ptr.PtrFrameLayout) frame);
	}

	@Test
	public void goodsListPagesAndRefreshes() throws Exception {
		UyiIDGoodsActivity goods = openGoods();
		final UyiIDGoodsListFragment list = page(goods, UyiIDGoodsListFragment.class);
		// The first page holds 5 goods.
		AppTestSupport.waitFor("the first page of goods", () -> list.getView() != null && rows(list).getCount() == 5);
		// Scrolling to the last row (position 4) is what makes the list ask for the next page.
		grid(list).setSelection(4);
		// The second page adds a single goods, for 6 rows in all; its sku is "6", which the
		// assertion below checks.
		AppTestSupport.waitFor("the second page", () -> rows(list).getCount() == 6);
		grid(list).setSelection(0);
		assertEquals("6", ((GetIDGoodsInfoEntity) rows(list).getItem(5)).sku);
		pullDown(list.getView().findViewById(R.id.grid_view_with_header_and_footer_ptr_frame));
		// After the refresh the count drops back to 5, which shows that a refresh replaces the
		// loaded pages rather than appending to them.
		AppTestSupport.waitFor("the first page again", () -> rows(list).getCount() == 5);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The list fragment once its first page is in. */
	private static UyiIDGoodsListFragment goodsList() throws Exception {
		final UyiIDGoodsListFragment list = page(openGoods(), UyiIDGoodsListFragment.class);
		// Waiting for exactly 5 rows guarantees the first page is in before any row is looked up.
		AppTestSupport.waitFor("the goods", () -> list.getView() != null && rows(list).getCount() == 5);
		return list;
	}

	/** Sets a row's count and taps "join". */
	private static void join(UyiIDGoodsListFragment list, String sku, String count) {
		// The count is typed into the row's own field and join is tapped at once; this does not
		// wait, so each caller waits for the toast or dialog it expects.
		View row = row(list, sku);
		((EditText) row.findViewById(R.id.num_et)).setText(count);
		row.findViewById(R.id.join_tv).performClick();
	}

	private static JSONObject info(String userid, String sku, String pcount) throws Exception {
		// userid "-1" is used where no user is signed in. An empty pcount is passed when the
		// running period is wanted, and the answer carries that period's pcount.
		return backend("getIDGoodsInfo", new JSONObject().put("userid", userid).put("sku", sku).put("pcount", pcount)).getJSONObject("key");
	}

	/** The goods page as a list row opens it. */
	private static UyiIDGoodsInfoActivity openInfo(String sku, String pcount) {
		// Only sku and pcount are set on the entity, and it is sent under "idgoodsinfo", the extra
		// a list row uses to open the goods page.
		GetIDGoodsInfoEntity entity = new GetIDGoodsInfoEntity();
		entity.sku = sku;
		entity.pcount = pcount;
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UyiIDGoodsInfoActivity.class).putExtra("idgoodsinfo", entity);
		return start(UyiIDGoodsInfoActivity.class, intent);
	}

	@Test
	public void joinWithACountTakesTheCoinsAndUpdatesTheRow() throws Exception {
		AppTestSupport.signIn(RICH, RICH_PASSWORD, RICH_NAME);
		UyiIDGoodsListFragment list = goodsList();
		// The balance is read from the server before the join so that the amount charged can be
		// measured.
		long before = Long.parseLong(profile(RICH).getString("myGold"));
		join(list, "4", "3");
		AppTestSupport.waitFor("the join", () -> "参与成功，获得3个夺宝号码".equals(ShadowToast.getTextOfLatestToast()));
		String gold = profile(RICH).getString("myGold");
		// Three shares cost 300 coins, which is 100 each; this matches the 100-coin message in the
		// too-few-coins test.
		assertEquals(300, before - Long.parseLong(gold));
		// The signed-in user stored in the local database must carry the server's new balance.
		assertEquals(gold, DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication()).myGold);
		// The server's difference text contains markup, and the row shows it without tags, so the
		// tags are stripped before comparing.
		String left = info(RICH, "4", "").getString("difference").replaceAll("<[^>]*>", "");
		assertEquals(left, text(row(list, "4"), R.id.difference_textview));
	}

	@Test
	public void tooFewCoinsLeadsToTheRechargePrompt() throws Exception {
		// A freshly registered user has no coins but does have a bound phone, so the join can only
		// fail on coins.
		AppTestSupport.signIn(newUser(true), "pw1234", "夺宝没钱");
		UyiIDGoodsListFragment list = goodsList();
		join(list, "4", "1");
		AppTestSupport.waitFor("the prompt", () -> dialog() != null && dialogMessage().startsWith("参与需要100金币"));
		assertEquals("余额不足", ((TextView) dialog().findViewById(R.id.dialog_title_tv)).getText().toString());
		confirm();
		// Confirming the prompt starts the recharge screen from the list's activity.
		assertEquals(PayStyleActivity.class.getName(), shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void joiningWithoutABoundPhoneLeadsToTheBinding() throws Exception {
		// This user has neither coins nor a phone, yet the binding prompt is the one expected. The
		// phone check therefore comes before the coin check.
		AppTestSupport.signIn(newUser(false), "pw1234", "夺宝无手机");
		UyiIDGoodsListFragment list = goodsList();
		join(list, "4", "1");
		AppTestSupport.waitFor("the prompt", () -> dialog() != null && dialogMessage().contains("绑定手机"));
		confirm();
		assertEquals(UyiBandingStatusActivity.class.getName(), shadowOf(list.getActivity()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void zeroCountIsNotSent() throws Exception {
		AppTestSupport.signIn(RICH, RICH_PASSWORD, RICH_NAME);
		join(goodsList(), "4", "0");
		// The toast is checked with no wait, so a count of 0 is refused on the spot, before any
		// request is sent.
		assertEquals("至少购买1人次", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goodsPageShowsItsState() throws Exception {
		// sku 2 period 1 is drawn, so the page shows the reward code, and that code must equal the
		// server's.
		final UyiIDGoodsInfoActivity drawn = openInfo("2", "1");
		AppTestSupport.waitFor("the drawn period", () -> text(drawn, R.id.idcontinue_textview).equals("已开奖"));
		assertEquals(View.VISIBLE, drawn.findViewById(R.id.rewardcode_layout).getVisibility());
		assertEquals(info("-1", "2", "1").getString("rewardcode"), text(drawn, R.id.rewardcode_textview));
		// An empty pcount opens the running period of sku 4, which shows the join section and
		// hides the reward code.
		final UyiIDGoodsInfoActivity running = openInfo("4", "");
		AppTestSupport.waitFor("the running period", () -> text(running, R.id.idcontinue_textview).equals("进行中"));
		assertEquals(View.VISIBLE, running.findViewById(R.id.pimmediate_layout).getVisibility());
		assertEquals(View.GONE, running.findViewById(R.id.rewardcode_layout).getVisibility());
		final UyiIDGoodsInfoActivity pending = openInfo("1", "1");
		AppTestSupport.waitFor("the period waiting for its draw", () -> text(pending, R.id.idcontinue_textview).equals("待揭晓"));
		assertEquals(View.VISIBLE, pending.findViewById(R.id.beingpublish_layout).getVisibility());
		// The countdown must be in HH:MM:SS.cc form and not all zeros, which proves the timer is
		// running and has not run out.
		AppTestSupport.waitFor("its countdown", () -> text(pending, R.id.time_tv).matches("【\\d\\d:\\d\\d:\\d\\d\\.\\d\\d】")
				&& !text(pending, R.id.time_tv).equals("【00:00:00.00】"));
	}

	@Test
	public void buyingTheLastSharesAsOfferedFillsThePeriodAndItIsDrawn() throws Exception {
		AppTestSupport.signIn(RICH, RICH_PASSWORD, RICH_NAME);
		// The running period is read first, so the test works on whichever period of sku 3 is
		// current, since each run fills one.
		JSONObject current = info(RICH, "3", "");
		final UyiIDGoodsInfoActivity goods = openInfo("3", current.getString("pcount"));
		AppTestSupport.waitFor("the running period", () -> text(goods, R.id.idcontinue_textview).equals("进行中"));
		((EditText) goods.findViewById(R.id.joincount_edittext)).setText("99");
		// 99 is more than is left in the period, so the page offers to buy only the remaining
		// shares.
		goods.findViewById(R.id.pimmediate_textview).performClick();
		// Removing the tags and then every non-digit leaves only the number of shares left: a
		// difference whose number is 7 gives "7".
		String left = current.getString("difference").replaceAll("<[^>]*>", "").replaceAll("\\D", "");
		AppTestSupport.waitFor("the offer of what is left", () -> dialog() != null && dialogMessage().equals("本期只剩" + left + "人次，是否全部购买？"));
		confirm();
		AppTestSupport.waitFor("the join", () -> ("参与成功，获得" + left + "个夺宝号码").equals(ShadowToast.getTextOfLatestToast()));
		// Buying the last share fills the period, and the page then switches to its drawn state
		// without being reopened.
		AppTestSupport.waitFor("the draw", () -> text(goods, R.id.idcontinue_textview).equals("已开奖"));
		// The reward code is looked up for the same pcount that was bought out, not for the new
		// running period.
		assertEquals(info(RICH, "3", current.getString("pcount")).getString("rewardcode"), text(goods, R.id.rewardcode_textview));
	}

	@Test
	public void beingPublishedListCountsDown() throws Exception {
		final UyiBeingPublishFragment soon = beingPublishedPage();
		AppTestSupport.waitFor("the periods waiting for their draw", () -> soon.getView() != null && rows(soon).getCount() > 0
				&& grid(soon).getChildCount() > 0);
		// The first row's time is captured so the test can see it change.
		final String first = text(grid(soon).getChildAt(0), R.id.time_tv);
		AppTestSupport.waitFor("the countdown to move", () -> !first.equals(text(grid(soon).getChildAt(0), R.id.time_tv)));
		// a page asked for while the list scrolled would start its countdown timer after the screen closes
		AppTestSupport.waitFor("no page pending", () -> !(Boolean) ReflectionHelpers.getField(soon, "isFooterRefresh")
				&& !(Boolean) ReflectionHelpers.getField(soon, "isHeaderRefresh"));
	}

	@Test
	public void aTapOnTheLoadingRowOpensNoGoods() throws Exception {
		final UyiBeingPublishFragment soon = beingPublishedPage();
		AppTestSupport.waitFor("the periods waiting for their draw", () -> soon.getView() != null && rows(soon).getCount() > 0);
		// The loading row sits at the position just past the data rows, so the click position
		// equals the row count.
		grid(soon).performItemClick((View) ReflectionHelpers.getField(soon, "mLoadView"), rows(soon).getCount(), 0);
		// No screen is started, which shows that the footer is not treated as a goods.
		assertNull(shadowOf(soon.getActivity()).getNextStartedActivity());
	}

	@Test
	public void countdownCarriesRoundedHundredthsIntoTheSeconds() throws Exception {
		final UyiBeingPublishFragment soon = beingPublishedPage();
		// Waiting until no page is pending keeps a late page from restarting the countdown or
		// rebinding rows after the time is set.
		AppTestSupport.waitFor("the periods waiting for their draw", () -> soon.getView() != null && rows(soon).getCount() > 0
				&& grid(soon).getChildCount() > 0 && !(Boolean) ReflectionHelpers.getField(soon, "isFooterRefresh")
				&& !(Boolean) ReflectionHelpers.getField(soon, "isHeaderRefresh"));
		((java.util.Timer) ReflectionHelpers.getField(soon, "timer")).cancel(); // the countdown held at a time of our choosing
		((GetIDSoonEntity) rows(soon).getItem(0)).time = "1996";
		rows(soon).notifyDataSetChanged();
		shadowOf(Looper.getMainLooper()).idle();
		// The time 1996, read as milliseconds, is 199.6 hundredths; that rounds to 200, which
		// carries over to 2 seconds and .00.
		assertEquals("即将揭晓【00:00:02.00】", text(grid(soon).getChildAt(0), R.id.time_tv));
	}

	@Test
	public void recordListsOpenFromTheGoodsPage() throws Exception {
		// Seed user 10001 holds 10 shares in sku 2 period 1; the first of its codes is 10000001.
		AppTestSupport.signIn("10001", "anchor1", "主播小美");
		final UyiIDGoodsInfoActivity goods = openInfo("2", "1");
		AppTestSupport.waitFor("my share", () -> text(goods, R.id.myidgoodscode_textview).equals("本期参与10人次"));

		// Each of the three layouts starts its own record list; list() checks the intent and runs
		// the screen that intent would open.
		goods.findViewById(R.id.myidgoodscode_layout).performClick();
		final android.widget.ListView codes = list(shadowOf(goods).getNextStartedActivity(), UyiMyIDCodeListActivity.class);
		assertEquals("10000001", ((TextView) codes.getChildAt(0)).getText().toString());

		goods.findViewById(R.id.thisjrecord_layout).performClick();
		final android.widget.ListView joins = list(shadowOf(goods).getNextStartedActivity(), UyiThisJRecordListActivity.class);
		assertEquals("主播小美", text(joins.getChildAt(0), android.R.id.text1));

		goods.findViewById(R.id.lastlottery_layout).performClick();
		final android.widget.ListView draws = list(shadowOf(goods).getNextStartedActivity(), UyiLastlotteryListActivity.class);
		// The first row of past draws is period 1's draw, so its code equals the server's reward
		// code for that period.
		assertEquals(info("-1", "2", "1").getString("rewardcode"), text(draws.getChildAt(0), R.id.rewardcode_textview));
	}

	/** Starts a record list from the intent the goods page sent; its list once rows show. */
	private static android.widget.ListView list(Intent intent, Class<? extends android.app.Activity> type) throws Exception {
		// The intent must target the expected list and pass along the goods page's own entity, sku
		// "2".
		assertEquals(type.getName(), intent.getComponent().getClassName());
		assertEquals("2", ((GetIDGoodsInfoEntity) intent.getParcelableExtra("idgoodsinfo")).sku);
		// The list is started with the intent exactly as sent, so it receives the same extras the
		// app passes.
		android.app.Activity activity = start(type, intent);
		final android.widget.ListView list = (android.widget.ListView) activity.findViewById(R.id.listView);
		AppTestSupport.waitFor("the rows", () -> list.getChildCount() > 0);
		return list;
	}
}
