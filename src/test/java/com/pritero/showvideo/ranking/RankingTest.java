/*
 * Exercises the ranking area under Robolectric: the main window's ranking tab, RankingTypeActivity
 * with its pager of tabs, and each tab's RankingListFragment, filled from the local backend's gift
 * log. Helpers open screens and idle the paused main looper so clicks and fragment transactions
 * actually run. They wait for network replies through AppTestSupport.waitFor, treating a list as
 * loaded once its loading layout is no longer visible. Lists are read back from the grid adapters
 * as usernames, and private fields are reached with ReflectionHelpers where the screens expose
 * nothing. The tests check titles, tab names, row order, the retry view and the intents the links
 * start.
 */
package com.pritero.showvideo.ranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.MainRankingActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.RankingTypeActivity;
import com.pritero.showvideo.activity.UyiGetBuyCarListActivity;
import com.pritero.showvideo.activity.UyiHotAGActivity;
import com.pritero.showvideo.activity.UyiIDGoodsActivity;
import com.pritero.showvideo.activity.UyiWebPageActivity;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.fragment.ActivityHostFragment;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.util.ConstantUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main window's ranking page, a ranking type's tabs and their lists from the backend
 * replacement's gift log (stubs/server/RankingActions.java, seed.json "giftlog").
 */
@RunWith(RobolectricTestRunner.class)
public class RankingTest {

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	private static MainRankingActivity openRankingPage() {
		// The main window hosts each tab's screen as an activity inside an ActivityHostFragment.
		// After the tab click, the loop returns the visible host whose hosted activity is the
		// ranking page.
		GroupFragmentMainActivity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		// Robolectric's paused looper queues posted work. Without idling, the window's setup and
		// the tab click's fragment switch would not have run before the search below.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.main_tab_ranking).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// The cast assumes every fragment in the manager is an ActivityHostFragment; any other
			// fragment type would throw ClassCastException.
			if (f.isVisible() && ((ActivityHostFragment) f).getHostedActivity() instanceof MainRankingActivity) {
				return (MainRankingActivity) ((ActivityHostFragment) f).getHostedActivity();
			}
		}
		throw new AssertionError("no ranking page");
	}

	private static Intent nextStarted() {
		// Pops the next intent recorded for the application, which lets tests whose page is hosted
		// inside the main window check its starts without holding a separate activity reference.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static RankingTypeActivity openType(String type) {
		// "type" is a string code for the ranking kind. The first test shows that grid item 1
		// starts type "3", whose title is the community regal ranking.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingTypeActivity.class).putExtra("type", type);
		return Robolectric.buildActivity(RankingTypeActivity.class, intent).setup().get();
	}

	/** The list fragment of the given tab, after its reply has come. */
	private static RankingListFragment tab(RankingTypeActivity activity, int position) throws Exception {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Selecting the page and idling lets the pager create and attach that tab's fragment
		// before the fragments are searched.
		pager.setCurrentItem(position);
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			RankingListFragment list = (RankingListFragment) f;
			// The pager can keep neighbouring tabs alive too, so the wanted fragment is matched by
			// its private "mPosition". Fragments without a view yet are skipped.
			if ((int) ReflectionHelpers.getField(list, "mPosition") == position && list.getView() != null) {
				// A hidden loading layout means the reply was handled, whether it filled the list
				// or left it empty. The empty-ranking test relies on the latter.
				AppTestSupport.waitFor("the list's reply", () -> list.getView().findViewById(
						R.id.liveroom_loading_layout).getVisibility() != View.VISIBLE);
				return list;
			}
		}
		// Reached when no created fragment has the requested position, for example a position
		// beyond the pager's tab count.
		throw new AssertionError("no tab " + position);
	}

	private static List<String> names(RankingListFragment list) {
		ListAdapter adapter = ((GridView) list.getView().findViewById(R.id.grid_view_with_header_and_footer)).getAdapter();
		List<String> names = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each adapter item is a UserInfoRsEntity, so the returned list keeps the adapter's
			// row order, which the tests compare with the server's order.
			names.add(((UserInfoRsEntity) adapter.getItem(i)).username);
		}
		return names;
	}

	private static List<String> tabTitles(RankingTypeActivity activity) {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			titles.add(pager.getAdapter().getPageTitle(i).toString());
		}
		return titles;
	}

	private static void clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			// The search goes on after a match, so every TextView with that exact text is clicked,
			// not only the first.
			view.performClick();
		} else if (view instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				clickText(((android.view.ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	@Test
	public void rankingPageListsSixCategoriesAndOpensTheTypeWithItsTabs() {
		MainRankingActivity page = openRankingPage();
		GridView grid = (GridView) page.findViewById(R.id.gridview);
		assertEquals(6, grid.getAdapter().getCount());
		// Each grid item is a String[] whose element 1 is the displayed title.
		assertEquals(page.getString(R.string.ranking_community_regal_title), ((String[]) grid.getAdapter().getItem(1))[1]);
		// Clicking grid position 1 starts type "3", so a category's position and its type code are
		// not the same number.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent intent = nextStarted();
		assertEquals(RankingTypeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("type"));

		RankingTypeActivity type = Robolectric.buildActivity(RankingTypeActivity.class, intent).setup().get();
		assertEquals(page.getString(R.string.ranking_community_regal_title),
				((TextView) type.findViewById(R.id.topTitle)).getText().toString());
		// A ranking of this type has four tabs in this fixed order: today, week, month and
		// celebrity.
		assertEquals(java.util.Arrays.asList(type.getString(R.string.ranking_res_todayranking),
				type.getString(R.string.ranking_res_weekranking), type.getString(R.string.ranking_res_monthranking),
				type.getString(R.string.ranking_res_celebrityranking)), tabTitles(type));
	}

	@Test
	public void tabsFillInTheServersOrderAndRefreshOnPull() throws Exception {
		RankingTypeActivity stars = openType("2");
		RankingListFragment today = tab(stars, 0);
		// The first and fourth tabs hold the same two users in opposite order. This shows each tab
		// keeps the order the server sent rather than sorting locally.
		assertEquals(java.util.Arrays.asList("主播星星", "主播小美"), names(today));
		assertEquals(java.util.Arrays.asList("主播小美", "主播星星"), names(tab(stars, 3)));

		ArrayList<?> shown = ReflectionHelpers.getField(today, "mUserInfoList");
		// Empties the list the fragment shows, so that reaching two rows again can only come from
		// a fresh fetch.
		shown.clear();
		PtrClassicFrameLayout ptr = (PtrClassicFrameLayout) today.getView().findViewById(
				R.id.grid_view_with_header_and_footer_ptr_frame);
		// the pull itself is an animation that the paused looper never ends; its handler is what it starts
		ReflectionHelpers.<in.srain.cube.views.ptr.PtrHandler>getField(ptr, "mPtrHandler").onRefreshBegin(ptr);
		// The condition reads the grid's adapter, so it passes only once the refetched rows have
		// been published to the view.
		AppTestSupport.waitFor("the list fetched again", () -> names(today).size() == 2);
		assertEquals("主播星星", names(today).get(0));
	}

	@Test
	public void aRecreatedScreensTabsStillFill() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RankingTypeActivity.class).putExtra("type", "3");
		// recreate() runs a destroy and re-create with saved state. It checks that fragments
		// restored by the manager still request and show their lists.
		RankingTypeActivity riches = Robolectric.buildActivity(RankingTypeActivity.class, intent).setup().recreate().get();
		assertEquals(java.util.Arrays.asList("土豪老王", "观众阿强"), names(tab(riches, 0)));
	}

	@Test
	public void groupedRankingShowsEachGiftsBest() throws Exception {
		RankingListFragment thisWeek = tab(openType("4"), 0);
		assertEquals(java.util.Arrays.asList("主播小美", "主播星星"), names(thisWeek));
	}

	@Test
	public void titleBarSwitchesTheTypeAndTheAboutLinkOpensTheWebPage() {
		RankingTypeActivity activity = openType("2");
		assertEquals(4, tabTitles(activity).size());
		// The title bar's centre opens a dialog listing ranking types. clickText finds the wanted
		// entry by its visible string inside that dialog's decor view.
		activity.findViewById(R.id.centerbar_layout).performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), activity.getString(R.string.ranking_topranking_title));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(activity.getString(R.string.ranking_topranking_title),
				((TextView) activity.findViewById(R.id.topTitle)).getText().toString());
		// Switching to the top ranking replaces the title and cuts the tabs from four to two.
		assertEquals(java.util.Arrays.asList(activity.getString(R.string.ranking_res_topstar),
				activity.getString(R.string.ranking_res_topriches)), tabTitles(activity));

		activity.findViewById(R.id.rightBtn).performClick();
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(UyiWebPageActivity.class.getName(), web.getComponent().getClassName());
		// The about link passes the ranking page address and its title as the "url" and "title"
		// extras of the web page screen.
		assertEquals(ConstantUtil.PAGE_USERRANKING, web.getStringExtra("url"));
		assertEquals(activity.getString(R.string.ranking_res_aboutranking), web.getStringExtra("title"));
	}

	@Test
	public void aRowOpensThatUsersProfile() throws Exception {
		RankingTypeActivity activity = openType("6");
		RankingListFragment riches = tab(activity, 1);
		GridView grid = (GridView) riches.getView().findViewById(R.id.grid_view_with_header_and_footer);
		assertEquals("土豪老王", names(riches).get(0));
		// getView(0, null, grid) builds the first row afresh. Clicking it runs the row's own click
		// listener rather than the grid's item click.
		grid.getAdapter().getView(0, null, grid).performClick();
		Intent profile = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainMyInfoActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals("10032", profile.getStringExtra("friendid"));
		// The default of true makes an absent "ismeinterface" extra fail too, so the profile must
		// be opened explicitly as someone else's.
		assertFalse(profile.getBooleanExtra("ismeinterface", true));
	}

	@Test
	public void pageLinksOpenTreasureCarsAndHotGroups() {
		MainRankingActivity page = openRankingPage();
		// A parallel array to links: clicking links[i] must start screens[i].
		Class<?>[] screens = { UyiIDGoodsActivity.class, UyiGetBuyCarListActivity.class, UyiHotAGActivity.class };
		int[] links = { R.id.indiana_layout, R.id.buycar_layout, R.id.hotarmygroup_layout };
		for (int i = 0; i < links.length; i++) {
			page.findViewById(links[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void aUserWhoseBirthdayIsTodayIsInTheBirthdayRanking() throws Exception {
		// The last five digits of System.nanoTime() vary the name, so repeated runs against the
		// same backend register different users.
		String name = "寿星" + System.nanoTime() % 100000;
		// The pattern spans the whole reply and keeps only the digits after "userid". If that
		// field is missing, replaceAll returns the reply unchanged, and "." cannot cross a
		// newline, so the reply must be on one line.
		String userid = AppTestSupport.backend("register", "{\"username\":\"" + name + "\",\"password\":\"pw1234\"}")
				.replaceAll(".*\"userid\":\"(\\d+)\".*", "$1");
		// the birthday as the profile editor sends it (1005)
		java.time.LocalDate today = java.time.LocalDate.now();
		// The date is built without zero padding, as year minus thirty, month and day. The fifth
		// day of the third month gives "…-3-5". Month and day equal today, so the birthday falls
		// today.
		AppTestSupport.backend("modifyUserinfo", "{\"userid\":\"" + userid + "\",\"username\":\"" + name + "\",\"sex\":\"0\",\"date\":\""
				+ (today.getYear() - 30) + "-" + today.getMonthValue() + "-" + today.getDayOfMonth() + "\"}");
		// Tab 1 of type "1" must include the new user. contains is used because other seeded or
		// earlier users may share the day.
		assertTrue(names(tab(openType("1"), 1)).contains(name));
	}

	@Test
	public void anEmptyRankingShowsTheRetryView() throws Exception {
		RankingListFragment birthdays = tab(openType("1"), 0);
		// Type "1" tab 0 has no entries in the seed, so loading ends with the retry layout shown
		// and zero rows.
		assertEquals(View.VISIBLE, birthdays.getView().findViewById(R.id.liveroom_reset_layout).getVisibility());
		assertEquals(0, names(birthdays).size());
	}
}
