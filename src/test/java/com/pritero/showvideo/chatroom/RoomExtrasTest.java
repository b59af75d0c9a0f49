/*
 * Robolectric tests that sign a user in, enter a chat room through ChatroomTest's helpers, and
 * drive the room's extra features. These are the entry buttons that start other screens, the game
 * popup with its web and egg games, the car entry notice and its park link, the top-line counter,
 * the activity banner and a hall row's long-press preview. Results are read through Robolectric
 * shadows (next started activity, latest popup, a web view's loaded URL and JavaScript interfaces)
 * and, for coin changes, by asking the backend directly. Asynchronous loading is awaited with
 * AppTestSupport.waitFor instead of fixed delays.
 */
package com.pritero.showvideo.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.IntegralMallActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiIDGoodsActivity;
import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.viewholders.ChatroomRsItemHolder;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The room's games, cars, top-line counter, activity banner and its entries to other screens.
 * Needs stubs/start.sh's servers.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomExtrasTest {

	/**
	 * Runs before every test so each one starts from the installed signed package; signing in is
	 * left to each test because they use different users.
	 */
	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	/**
	 * Signing out after each test keeps one test's login from carrying into the next.
	 */
	@After
	public void tearDown() {
		AppTestSupport.signOut();
	}

	/**
	 * Enters the room and then waits for ChatroomTest.joined to confirm the join, so callers can
	 * click room controls straight away.
	 */
	private static ChatroomActivity inRoom(ChatroomRsEntity entity) throws Exception {
		ChatroomActivity room = ChatroomTest.enter(entity);
		ChatroomTest.joined(room);
		return room;
	}

	/**
	 * Returns the content of the most recent popup window in the whole application, so it must be
	 * called right after the click that opens the popup; any later popup takes its place.
	 */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/**
	 * Calls the backend's getUserInfo with friendid -1 and keeps only the digits of myGold from
	 * the raw JSON reply. If the reply has no such field, replaceAll leaves the whole reply
	 * unchanged and the callers' Long.parseLong fails.
	 */
	private static String userGold(String userid) throws Exception {
		return AppTestSupport.backend("getUserInfo", "{\"userid\":\"" + userid + "\",\"friendid\":\"-1\"}")
				.replaceAll(".*\"myGold\":\"(\\d+)\".*", "$1");
	}

	@Test
	public void roomEntriesStartTheTreasureExchangeAndRechargeScreens() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ChatroomActivity room = inRoom(ChatroomTest.room());
		room.findViewById(R.id.indiana_layout).performClick();
		assertEquals(UyiIDGoodsActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
		room.findViewById(R.id.exchange_layout).performClick();
		assertEquals(IntegralMallActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
		room.findViewById(R.id.recharge_layout).performClick();
		Intent pay = shadowOf(room).getNextStartedActivity();
		assertEquals(PayStyleActivity.class.getName(), pay.getComponent().getClassName());
		// The pay screen gets friendid 10001 rather than the signed-in user's id 10002.
		assertEquals("10001", pay.getStringExtra("friendid"));
	}

	/** The room's game list, open, with its games loaded. */
	private static GridView gameList(ChatroomActivity room) throws Exception {
		// Clicking the game button opens a popup whose grid fills asynchronously; waiting for two
		// children covers both positions that tapGame is given.
		room.findViewById(R.id.dropegg_game_layout).performClick();
		View list = popup();
		GridView games = (GridView) list.findViewById(R.id.grid_view_with_header_and_footer);
		AppTestSupport.waitFor("the games", () -> games.getChildCount() >= 2);
		return games;
	}

	/** A tap on a game's tile (seed "games": 0 幸运转盘, a web game; 1 砸金蛋, the room's own). */
	private static void tapGame(GridView games, int position) {
		// Clicks the tile's transparent_imageview child rather than the grid item itself; the
		// position is a child index and is only valid once gameList has seen both tiles laid out.
		games.getChildAt(position).findViewById(R.id.transparent_imageview).performClick();
	}

	@Test
	public void webGameFromTheListOpensItsPageWithTheGameBridge() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ChatroomActivity room = inRoom(ChatroomTest.room());
		GridView games = gameList(room);
		// each tile shows its game's picture from the backend
		AppTestSupport.waitFor("the games' pictures", () -> games.getChildAt(0).findViewById(R.id.room_headerimage).getBackground() != null
				&& games.getChildAt(1).findViewById(R.id.room_headerimage).getBackground() != null);
		// Tapping the web game shows its page as the newest popup, so popup() now returns that
		// page.
		tapGame(games, 0);
		WebView page = (WebView) popup().findViewById(R.id.game_webview);
		// The loaded URL is also the assertion message, so a failure shows what was actually
		// loaded.
		assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("/www/game.html"));
		// the page reports the player's new balance through the bridge
		Object bridge = shadowOf(page).getJavascriptInterface("GameJSExportInterface");
		// Invokes the bridge method by reflection as the page's script would, then reads the
		// stored login info to confirm that 777 was saved.
		ReflectionHelpers.callInstanceMethod(bridge, "updateMyGold", ReflectionHelpers.ClassParameter.from(String.class, "777"));
		assertEquals("777", DB_CommonData.getLoginInfo(room).myGold);
	}

	@Test
	public void dropEggGameTakesTheHammersPriceAndShowsTheOutcome() throws Exception {
		AppTestSupport.signIn(RoomActionsTest.RICH, RoomActionsTest.RICH_PASSWORD, "财主老王");
		ChatroomActivity room = inRoom(ChatroomTest.room());
		// The balance is read from the backend before playing so that the cost can be checked
		// against it afterwards.
		long before = Long.parseLong(userGold(RoomActionsTest.RICH));
		tapGame(gameList(room), 1);
		View game = popup();
		game.findViewById(R.id.dropgame_egg2_imageview).performClick();
		TextView result = (TextView) game.findViewById(R.id.dropgame_result_textview);
		String nothing = room.getString(R.string.chatroom_dropgame_nothing);
		// The win text is formatted with 玫瑰 as a placeholder prize and an empty second argument,
		// and only the part before the placeholder is kept as a prefix. That way any prize name
		// matches: if the template were "Won %1$s %2$s", the prefix would be "Won ".
		String won = room.getString(R.string.chatroom_dropgame_win, "玫瑰", "");
		AppTestSupport.waitFor("the outcome", () -> result.getText().toString().equals(nothing)
				|| result.getText().toString().startsWith(won.substring(0, won.indexOf("玫瑰"))));
		// The round costs 10 coins whatever the outcome: for example, 500 before gives 490 after.
		// Waiting for the outcome first makes sure the charge has been made.
		assertEquals(before - 10, Long.parseLong(userGold(RoomActionsTest.RICH)));
	}

	@Test
	public void dropEggGameRefusesWithoutCoins() throws Exception {
		// A new user is created for this test, so the refusal depends only on that user's own
		// balance and not on what other tests spent.
		String id = ChatroomTest.newUser("砸蛋");
		AppTestSupport.signIn(id, "pw", "砸蛋");
		ChatroomActivity room = inRoom(ChatroomTest.room());
		tapGame(gameList(room), 1);
		View game = popup();
		game.findViewById(R.id.dropgame_egg1_imageview).performClick();
		AppTestSupport.waitFor("the refusal", () -> ChatroomTest.shows(game, "金币不足"));
	}

	@Test
	public void ownCarShowsInTheEntryNoticeWhoseParkLinkParksIt() throws Exception {
		// seed: his car is 自行车, whose picture the backend serves
		LoginEntity login = AppTestSupport.signInWithProfile(RoomActionsTest.RICH, RoomActionsTest.RICH_PASSWORD);
		// Checking first that the backend serves the car's picture means a failure here points at
		// the backend, not at the entry notice.
		assertTrue(login.carimage, AppTestSupport.servesPicture(login.carimage));
		ChatroomActivity room = inRoom(ChatroomTest.room());
		// his entry notice, shown once the car's picture is loaded: the picture and the 【停车】 link
		ChatroomTabsLogic tabs = ReflectionHelpers.getField(room, "mChatroomTabsLogic");
		ChatroomMessageAdapter lines = ReflectionHelpers.getField(ReflectionHelpers.getField(tabs, "mUyiPublicChatFragment"), "mPublicAdapter");
		// A one-element array lets the lambda keep the row it found, since a lambda can only
		// capture effectively final locals.
		TextView[] entry = new TextView[1];
		AppTestSupport.waitFor("his car's entry notice", () -> {
			// Each poll rebuilds the rows with getView and no recycled view, then stops at the
			// first row containing the park link; the cast requires the adapter's rows to be
			// TextViews.
			for (int i = 0; entry[0] == null && i < lines.getCount(); i++) {
				TextView line = (TextView) lines.getView(i, null, null);
				entry[0] = line.getText().toString().contains("【停车】") ? line : null;
			}
			return entry[0] != null;
		});
		Spanned text = (Spanned) entry[0].getText();
		boolean car = false;
		for (ImageSpan picture : text.getSpans(0, text.length(), ImageSpan.class)) {
			// The notice passes if any of its image spans has the car's picture URL as its source.
			car |= login.carimage.equals(picture.getSource());
		}
		assertTrue(text.toString(), car);
		int park = text.toString().indexOf("【停车】");
		// The clickable span is looked up over the first character of the link text, so the link's
		// span must cover that character.
		text.getSpans(park, park + 1, ClickableSpan.class)[0].onClick(entry[0]);
		View cars = popup();
		AppTestSupport.waitFor("his car in the room", () -> ChatroomTest.shows(cars, "财主老王"));
		// The backend's car list for room 10001 must now include the user, showing that the park
		// link reached the server and not just the popup.
		assertTrue(AppTestSupport.backend("getRoomCarList", "{\"friendid\":\"10001\"}").contains(RoomActionsTest.RICH));
	}

	@Test
	public void topLineCounterOpensTheTopLinePop() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ChatroomRsEntity entity = ChatroomTest.room();
		// The entry entity is given a top-line count of 3 before entering the room; the test then
		// waits for the counter layout to turn visible.
		entity.tcount = "3";
		ChatroomActivity room = inRoom(entity);
		AppTestSupport.waitFor("the counter", () -> room.findViewById(R.id.topcount_layout).getVisibility() == View.VISIBLE);
		room.findViewById(R.id.topcount_layout).performClick();
		// Reads the displayed count back instead of assuming 3, so the popup is checked against
		// what the room actually showed.
		String count = ((TextView) room.findViewById(R.id.topcount_textview)).getText().toString();
		assertTrue(ChatroomTest.shows(popup(), room.getString(R.string.chatroom_uptopline_count, "主播小美", count)));
	}

	@Test
	public void activityBannerOpensItsPageWhoseBridgeEntersARoom() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ChatroomActivity room = inRoom(ChatroomTest.room());
		View banner = room.findViewById(R.id.act_banner);
		// The banner must be visible and contain a clickable image, located by firstImage, before
		// it can be tapped.
		AppTestSupport.waitFor("the banner", () -> banner.getVisibility() == View.VISIBLE && firstImage(banner) != null);
		IsEnterChatroomEntity entry = ReflectionHelpers.getField(room, "mIsEnterChatroomEntity");
		// The first activity's picture URL comes from the entry entity the room stored in a
		// private field.
		assertTrue(AppTestSupport.servesPicture(entry.alist.get(0).activityimage));
		firstImage(banner).performClick();
		WebView page = (WebView) popup().findViewById(R.id.webview);
		assertEquals(VideoJNIUtil.httpAddress + "activities/spring.html", shadowOf(page).getLastLoadedUrl());
		Object webObj = shadowOf(page).getJavascriptInterface("webObj");
		assertNotNull(webObj);
		// Calls the page's enterChatroom bridge with a JSON room description, as the page's script
		// would; a confirmation dialog then appears.
		ReflectionHelpers.callInstanceMethod(webObj, "enterChatroom", ReflectionHelpers.ClassParameter.from(String.class,
				"{\"roomid\":\"10002\",\"userid\":\"10002\",\"username\":\"观众阿强\",\"roomVedioLink\":\"rtmp://localhost/live/10002\"}"));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		Intent next = shadowOf(room).getNextStartedActivity();
		assertEquals(ChatroomActivity.class.getName(), next.getComponent().getClassName());
		// The new room screen receives the room as the parcelable chatroomRs extra.
		assertEquals("10002", ((ChatroomRsEntity) next.getParcelableExtra("chatroomRs")).roomid);
	}

	@Test
	public void longPressOnAHallRowPlaysTheRoomsPreview() throws Exception {
		// The hall screen serves only as a host context; the room list is built and added by hand
		// rather than through the hall's fragments.
		GroupFragmentMainActivity hall = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		// a live-room list of the hall (LiveroomBaseFragment) holding the room
		ArrayList<ChatroomRsEntity> rooms = new ArrayList<>();
		rooms.add(ChatroomTest.room());
		ListView list = new ListView(hall);
		list.setAdapter(new ChatroomRsItemHolder(hall, rooms, 0));
		hall.addContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Waits for the adapter to lay out its single row.
		AppTestSupport.waitFor("the row", () -> list.getChildCount() == 1);
		View row = list.getChildAt(0);
		row.findViewById(R.id.transparent_imageview).performLongClick();
		View preview = row.findViewById(R.id.roomlistvideo_layout);
		assertEquals(View.VISIBLE, preview.getVisibility());
		View player = preview.findViewById(R.id.chatroom_videoview);
		// The preview player is expected to hold the room's stream link, read from its private
		// mPath field.
		assertEquals(ChatroomTest.room().roomVedioLink, ReflectionHelpers.getField(player, "mPath"));
		// a tap enters the room and ends the preview
		row.findViewById(R.id.transparent_imageview).performClick();
		assertEquals(ChatroomActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		// The preview hides asynchronously after the tap, so it is awaited only after the started
		// activity has been checked.
		AppTestSupport.waitFor("the preview ended", () -> preview.getVisibility() == View.GONE);
	}

	/**
	 * Depth-first search for an ImageView. The starting view is returned if it is an ImageView
	 * even without a click listener. A match found inside a group is returned only if it has click
	 * listeners; otherwise the search moves on to the next sibling. The result is null if nothing
	 * qualifies.
	 */
	private static View firstImage(View view) {
		if (view instanceof android.widget.ImageView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = firstImage(((ViewGroup) view).getChildAt(i));
				if (found != null && found.hasOnClickListeners()) {
					return found;
				}
			}
		}
		return null;
	}
}
