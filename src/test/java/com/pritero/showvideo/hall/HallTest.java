/*
 * Runs the hall inside the main activity under Robolectric and checks what each tab's grid lists
 * and what a tap starts. startHall reaches the hosted MainLiveRoomActivity and keeps it in the
 * hall field, which every page, grid and tab helper reads, so startHall must run first in each
 * test. Backend replies arrive from worker threads. For that reason every wait goes through await,
 * which steps the main looper on an advancing fake clock between short real sleeps. Started
 * activities are taken from the application's shadow queue, so tests drain it before a tap and
 * then read the one intent that tap produced.
 */
package com.pritero.showvideo.hall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.MainLiveRoomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiWebPageActivity;
import com.pritero.showvideo.fragment.ActivityHostFragment;
import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetHallActivityListEntity;
import com.switfpass.pay.utils.MD5;
import com.youth.banner.Banner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The hall (main window page 0): room lists, ads, same city, entering rooms, game rooms, against
 * the backend replacement (stubs/server/HallActions.java and seed.json's rooms, hallads, gamerooms).
 */
@RunWith(RobolectricTestRunner.class)
public class HallTest {

	/**
	 * These are tab positions in the hall's ViewPager and in its tab strip. openTab taps the strip
	 * child at this index and page builds the fragment tag from it, so the numbers must follow the
	 * order in which the hall adds its tabs.
	 */
	private static final int RECOMMEND = 0, NEWEST = 1, MALE = 2, SAME_CITY = 3, FEMALE = 4, TALENT = 5, GAME = 6;

	private MainLiveRoomActivity hall;

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	@After
	public void tearDown() {
		// The same-city test sets the device position through these properties. Clearing them
		// after every test keeps a later test, such as the no-position alert, from starting with a
		// position already set.
		System.clearProperty("showvideo.latitude");
		System.clearProperty("showvideo.longitude");
		AppTestSupport.signOut();
	}

	@Test
	public void recommendedListFillsPagesOnScrollAndRefreshesOnPull() throws Exception {
		startHall();
		GridView grid = grid(RECOMMEND);
		await("the first page", () -> rooms(grid).size() == 6);
		// the most watched room first, as the user sees it in the first row
		assertEquals("10009", rooms(grid).get(0).roomid);
		// "40" is the online count in the first row, which holds room 10009.
		assertEquals("40", text(grid, R.id.onlinecount_left_textview));
		scrollToEnd(grid);
		await("the second page", () -> rooms(grid).size() == 12);
		// a pull while the footer still loads (the empty third page) starts no request
		idle();
		// The footer is hidden only once the empty third page's load has ended, so the pull below
		// starts a fresh request.
		await("the footer load to end", () -> grid.findViewById(R.id.footer_layout).getVisibility() == View.GONE);
		pull(RECOMMEND);
		// Six rooms rather than eighteen shows that page 1 replaced the twelve loaded rooms
		// instead of being appended to them.
		await("page 1 again, replacing the list", () -> rooms(grid).size() == 6);
	}

	@Test
	public void categoryGridFillsPagesOnScroll() throws Exception {
		startHall();
		openTab(NEWEST);
		GridView grid = grid(NEWEST);
		await("the first page", () -> rooms(grid).size() == 6);
		assertEquals("主播晓晓", text(grid, R.id.userlevel_textview));
		scrollToEnd(grid);
		// The second page adds a single room. Its count of "-1" is the room that the not-live test
		// taps to get the refusal.
		await("the second page", () -> rooms(grid).size() == 7);
		assertEquals("-1", rooms(grid).get(6).count);
	}

	@Test
	public void eachCategoryListsItsOwnRooms() throws Exception {
		startHall();
		openTab(MALE);
		await("the male anchors", () -> rooms(grid(MALE)).size() == 1);
		assertEquals("10009", rooms(grid(MALE)).get(0).roomid);
		openTab(FEMALE);
		await("the female anchors", () -> rooms(grid(FEMALE)).size() == 1);
		assertEquals("10010", rooms(grid(FEMALE)).get(0).roomid);
	}

	@Test
	public void emptyCategoryShowsTheNoDataViewAndRetries() throws Exception {
		startHall();
		openTab(TALENT);
		View page = page(TALENT).getView();
		await("the no-data view", () -> page.findViewById(R.id.liveroom_reset_layout).isShown());
		assertTrue(rooms(grid(TALENT)).isEmpty());
		page.findViewById(R.id.liveroom_reset_layout).performClick();
		// This is checked straight after the click, before any looper step, so the loading layout
		// is seen before the empty reply swaps it back to the no-data view.
		assertTrue("retry shows loading", page.findViewById(R.id.liveroom_loading_layout).isShown());
		await("the no-data view again", () -> page.findViewById(R.id.liveroom_reset_layout).isShown());
	}

	@Test
	public void sameCityListsRoomsNearestFirst() throws Exception {
		System.setProperty("showvideo.latitude", "39.91");
		System.setProperty("showvideo.longitude", "116.40");
		startHall();
		openTab(SAME_CITY);
		GridView grid = grid(SAME_CITY);
		// Only rooms that have a position are listed, which gives four.
		await("the rooms with a position", () -> rooms(grid).size() == 4);
		List<String> order = new ArrayList<>();
		for (ChatroomRsEntity room : rooms(grid)) {
			order.add(room.roomid);
		}
		assertEquals(java.util.Arrays.asList("10003", "10010", "10004", "10007"), order);
		// The nearest room, 10003, shows "0m" as its distance.
		assertEquals("0m", text(grid, R.id.address_textview));
		// A null latest dialog means no dialog was created at all, so no location alert appeared.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void sameCityWithoutAPositionShowsTheErrorAlert() throws Exception {
		startHall();
		openTab(SAME_CITY);
		// tearDown cleared the position properties, so no position is available here. The failure
		// shows up asynchronously, hence the wait rather than an immediate check.
		await("the location error alert", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog alert = ShadowDialog.getLatestDialog();
		assertEquals(hall.getString(R.string.map_res_error_title),
				((TextView) alert.findViewById(R.id.dialog_title_tv)).getText().toString());
		View page = page(SAME_CITY).getView();
		await("the no-data view", () -> page.findViewById(R.id.liveroom_reset_layout).isShown());
	}

	@Test
	public void bannerShowsTheHallAdsAndATapOpensTheWebPage() throws Exception {
		// The ad's URL embeds the signed-in user's id and password, so a user must be signed in
		// before the hall starts.
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		startHall();
		Banner banner = (Banner) page(RECOMMEND).getView().findViewById(R.id.banner);
		await("the banner", () -> banner.getVisibility() == View.VISIBLE);
		// The banner's first child is taken to be its ViewPager.
		ViewGroup pager = (ViewGroup) banner.getChildAt(0);
		assertEquals(2, ((android.support.v4.view.ViewPager) pager).getAdapter().getCount());
		// the ad's picture, served by the backend
		List<?> ads = ReflectionHelpers.getField(banner, "mImages");
		assertTrue(AppTestSupport.servesPicture(((GetHallActivityListEntity) ads.get(0)).activity_img));
		// Without draining first, nextStarted could return an activity started while the hall came
		// up instead of the one this tap starts.
		drainStartedActivities();
		pager.getChildAt(0).performClick();
		Intent web = nextStarted();
		assertEquals(UyiWebPageActivity.class.getName(), web.getComponent().getClassName());
		// The expected URL is httpAddress plus the page path, the signed-in userid "10002", and
		// the MD5 of the password "viewer2".
		assertEquals(VideoJNIUtil.httpAddress + "page/firstcharge.html?userid=10002&p=" + MD5.md5s("viewer2"),
				web.getStringExtra("url"));
		assertEquals("首充礼包", web.getStringExtra("title"));
	}

	@Test
	public void aRoomTappedInEitherListIsEntered() throws Exception {
		startHall();
		GridView recommended = grid(RECOMMEND);
		await("the recommended rooms", () -> rooms(recommended).size() > 0);
		drainStartedActivities();
		firstRow(recommended).findViewById(R.id.transparent_imageview).performClick();
		Intent enter = nextStarted();
		assertEquals(ChatroomActivity.class.getName(), enter.getComponent().getClassName());
		assertEquals("10009", ((ChatroomRsEntity) enter.getParcelableExtra("chatroomRs")).roomid);
		// The type extra depends on the list the room was tapped in: "1" from the recommended tab
		// and "5" from the female tab.
		assertEquals("1", enter.getStringExtra("type"));

		openTab(FEMALE);
		GridView female = grid(FEMALE);
		await("the female anchors", () -> rooms(female).size() > 0);
		firstRow(female).findViewById(R.id.transparent_imageview).performClick();
		enter = nextStarted();
		assertEquals(ChatroomActivity.class.getName(), enter.getComponent().getClassName());
		assertEquals("10010", ((ChatroomRsEntity) enter.getParcelableExtra("chatroomRs")).roomid);
		assertEquals("5", enter.getStringExtra("type"));
	}

	@Test
	public void aRoomNotLiveIsRefusedWithAToast() throws Exception {
		startHall();
		openTab(NEWEST);
		GridView grid = grid(NEWEST);
		await("the first page", () -> rooms(grid).size() == 6);
		scrollToEnd(grid);
		await("the offline room", () -> rooms(grid).size() == 7);
		drainStartedActivities();
		// Row 6 is the seventh room from the second page, whose count is "-1".
		row(grid, 6).findViewById(R.id.transparent_imageview).performClick();
		assertEquals(hall.getString(R.string.chatroom_res_not_living), ShadowToast.getTextOfLatestToast());
		// A null result shows that the refused tap started no activity at all.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void gameRoomListOpensTheChosenGameRoom() throws Exception {
		startHall();
		openTab(GAME);
		GridView grid = grid(GAME);
		await("the game rooms", () -> rooms(grid).size() == 2);
		drainStartedActivities();
		firstRow(grid).findViewById(R.id.transparent_imageview).performClick();
		Intent game = nextStarted();
		assertEquals(GameroomActivity.class.getName(), game.getComponent().getClassName());
		ChatroomRsEntity room = game.getParcelableExtra("chatroomRs");
		assertEquals("90001", room.roomid);
		assertTrue(room.game_url, room.game_url.endsWith("/www/game.html"));
	}

	// ---------------------------------------------------------------- helpers

	private void startHall() {
		// setup() takes the activity through create, start and resume. The idle that follows lets
		// the hosted hall add its pages.
		GroupFragmentMainActivity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		idle();
		// The main content fragment hosts the hall activity, which is reached through
		// getHostedActivity.
		ActivityHostFragment live = (ActivityHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		hall = (MainLiveRoomActivity) live.getHostedActivity();
	}

	private static void idle() {
		// 500 ms of stepping at 16 ms per frame makes 32 frames, for t from 0 to 496.
		step(500);
	}

	/**
	 * Runs the main looper for ms of clock time, a frame (16 ms) at a time. The pull-to-refresh
	 * header animates by re-posting itself until its Scroller ends, which needs the clock to move
	 * between runs; looper idle() keeps the clock still and would never end.
	 */
	private static void step(long ms) {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		for (long t = 0; t < ms; t += 16) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			// At most 200 tasks run per frame. A task that keeps re-posting itself with no delay
			// can therefore not hold a frame forever, and the clock still moves on.
			for (int k = 0; k < 200 && !looper.isIdle(); k++) {
				looper.runOneTask();
			}
		}
	}

	/** AppTestSupport.waitFor with the main looper stepped as above: replies come from worker threads. */
	private static void await(String what, Callable<Boolean> condition) throws Exception {
		// The deadline is 20 s of real time. Each round steps 100 ms of looper time, which is 7
		// frames, then sleeps 50 ms so worker threads can post their replies.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			step(100);
			Thread.sleep(50);
		}
	}

	private Fragment page(int position) {
		// The ViewPager's pager adapter tags each fragment as "android:switcher:<pager
		// id>:<position>". A page that has not been created yet gives null here, and the grid and
		// view lookups on it would then throw.
		return hall.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
	}

	private GridView grid(int position) {
		return (GridView) page(position).getView().findViewById(R.id.grid_view_with_header_and_footer);
	}

	/** Taps the page's title in the tab strip above the lists. */
	private void openTab(int position) {
		// The strip's first child holds the tab title views in position order.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) hall.findViewById(R.id.hall_pageslidingtab)).getChildAt(0);
		tabs.getChildAt(position).performClick();
		idle();
	}

	private static List<ChatroomRsEntity> rooms(GridView grid) {
		// The grid's adapter wraps the room adapter to add the header and footer. Unwrapping it
		// gives only the room items, so the indices and counts here match the rooms.
		ListAdapter adapter = ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
		List<ChatroomRsEntity> rooms = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			rooms.add((ChatroomRsEntity) adapter.getItem(i));
		}
		return rooms;
	}

	/** The row view of the i-th room, as the grid shows it. */
	private static View row(GridView grid, int i) {
		ListAdapter adapter = ((WrapperListAdapter) grid.getAdapter()).getWrappedAdapter();
		// A null convertView makes the adapter build a new row each time. Clicks on that row run
		// the listeners the adapter binds for position i, not those of the row on screen.
		return adapter.getView(i, null, grid);
	}

	private static View firstRow(GridView grid) {
		return row(grid, 0);
	}

	private static String text(GridView grid, int id) {
		return ((TextView) firstRow(grid).findViewById(id)).getText().toString();
	}

	private static void scrollToEnd(GridView grid) {
		// Selecting the last item moves the grid to its end. The tests rely on that to make the
		// list ask for its next page.
		grid.setSelection(grid.getCount() - 1);
		idle();
	}

	/** Drags the list down from its top and lets go, as a finger pulls to refresh. */
	private void pull(int position) {
		View frame = page(position).getView().findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		((GridView) frame.findViewById(R.id.grid_view_with_header_and_footer)).setSelection(0);
		idle();
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y=20, moves in 20 px steps from 40 to 600 with event times t+40
		// to t+600, then lifts at 600 at t+700. That is a 580 px drag.
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 40; y <= 600; y += 20) {
			frame.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
		// Two seconds of frames let the header's release animation run, and with it the refresh
		// that the pull starts.
		step(2000);
	}

	private static void drainStartedActivities() {
		// The loop body is empty because getNextStartedActivity itself removes each intent from
		// the queue.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
		}
	}

	private static Intent nextStarted() {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertTrue("an activity was started", intent != null);
		return intent;
	}
}
