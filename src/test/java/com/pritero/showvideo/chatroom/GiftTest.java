/*
 * Tests the chat room's gift flow against running servers: the stored gift list, picking in the
 * panel, counts, sending and its cost, carom repeats, drawn gestures, and how other members' gifts
 * appear and animate. afterStart rebuilds what the app's start leaves behind, settings and the
 * fetched gift list, and must run before a room opens, because the panel and animations read that
 * stored data. enterAfterStart chains it with entering the room. Several static helpers here are
 * also used by the game-room tests. A test that opens a second client keeps it in member so
 * tearDown can disconnect it.
 */
package com.pritero.showvideo.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.airbnb.lottie.LottieDrawable;
import com.pritero.showvide.db.service.GiftAnimService;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.MedalService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.ScreenAnimationView;
import com.pritero.showvideo.view.UyiRoundProgressBar;

import java.io.File;

import org.json.JSONObject;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** Gifts in the chat room: list, panel, sending, what every member sees. Needs stubs/start.sh's servers. */
@RunWith(RobolectricTestRunner.class)
public class GiftTest {

	/**
	 * The second member's connection; null unless memberInRoom ran.
	 */
	private XMPPConnection member;

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
		// a new process: the settings singleton is made anew for this test's application
		ReflectionHelpers.setStaticField(SharePreferenceSave.class, "mInstance", null);
	}

	@After
	public void tearDown() {
		AppTestSupport.signOut();
		if (member != null) {
			member.disconnect();
		}
	}

	/**
	 * What the start (LoadingActivity) leaves for the room: its default settings and the gift list
	 * it asks for (10085) stored; then the room entered as the hall enters it.
	 */
	static ChatroomActivity enterAfterStart() throws Exception {
		afterStart();
		return ChatroomTest.enter(ChatroomTest.room());
	}

	static void afterStart() throws Exception {
		// The settings and the request need a context, so the main activity is set up first.
		android.app.Activity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		SharePreferenceSave save = SharePreferenceSave.getInstance(main);
		// The three switches are stored by key before any room opens, so the room finds them
		// already set.
		save.saveOnlyParameters("roomgiftspecial", "0");
		save.saveOnlyParameters("giftSpecialEffect", "1");
		save.saveOnlyParameters("giftissendbroadcast", "1");
		// The request runs with the current login and stores its results in the database; the wait
		// polls the database for them.
		new UyiRequestGiftList(main).execute(DB_CommonData.getLoginInfo(main));
		// Done only when both gifts are stored and the animation entry for id 10 exists.
		AppTestSupport.waitFor("the gift list stored", () -> new GoodsListService().getGoodsList().size() == 2
				&& new GiftAnimService().getGiftAnimEntity("10") != null);
	}

	/** Another member's own client in the room (a fresh user: the seed users' sessions are shared by other runs). */
	private MultiUserChat memberInRoom(String name) throws Exception {
		String userid = ChatroomTest.newUser(name);
		// The connection is kept in the field so tearDown disconnects it even when the test fails.
		member = ChatroomTest.client(userid, "pw");
		return ChatroomTest.join(member, ChatroomTest.nick(userid, name));
	}

	static View popup() {
		// The gift panel is a popup window, so it is found as the application's most recent popup.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** A tap on the gift in the panel's pages. */
	static void pick(final String productid) throws Exception {
		final ViewGroup pages = (ViewGroup) popup().findViewById(R.id.viewpager);
		// One-element arrays let the polling lambda hand its result out, since the locals it
		// captures must be effectively final.
		final GridView[] grid = new GridView[1];
		final int[] position = new int[1];
		AppTestSupport.waitFor("the gift " + productid + " in the panel", () -> {
			// Pages and their adapters fill over time, so each poll rescans every page's grid; if
			// the product appears more than once, the last match wins.
			for (int i = 0; i < pages.getChildCount(); i++) {
				GridView g = (GridView) pages.getChildAt(i).findViewById(R.id.sendgift_gridview);
				for (int j = 0; g.getAdapter() != null && j < g.getAdapter().getCount(); j++) {
					if (productid.equals(((GoodsListRsEntity) g.getAdapter().getItem(j)).productid)) {
						grid[0] = g;
						position[0] = j;
					}
				}
			}
			return grid[0] != null;
		});
		// The click goes to the grid's item listener at the found position, with no item view.
		grid[0].performItemClick(null, position[0], 0);
	}

	/** The sender's coins as the backend holds them. */
	static long coins(String userid) throws Exception {
		// giftStockList answers with the user's balance as a quoted decimal string.
		String reply = AppTestSupport.backend("giftStockList", "{\"userid\":\"" + userid + "\"}");
		// The regex keeps only myGold's digits, so a reply holding "myGold":"120" gives 120; with
		// no match the whole reply is kept and parseLong throws, failing the test.
		return Long.parseLong(reply.replaceAll(".*\"myGold\":\"(\\d+)\".*", "$1"));
	}

	/** A tap on a count in the panel's count chooser (SGiftCountDialog). */
	static void chooseCount(ChatroomActivity room, String text) throws Exception {
		// Tapping the count row opens the chooser as a fragment tagged giftdialog, whose view
		// exists only once the fragment is created.
		popup().findViewById(R.id.giftcount_layout).performClick();
		final android.app.FragmentManager fragments = room.getFragmentManager();
		AppTestSupport.waitFor("the count chooser", () -> fragments.findFragmentByTag("giftdialog") != null
				&& fragments.findFragmentByTag("giftdialog").getView() != null);
		View chooser = fragments.findFragmentByTag("giftdialog").getView();
		// The ten labels are checked in order and the first whose text equals the wanted count is
		// tapped; no match fails the test.
		for (int id : new int[] { R.id.textview1, R.id.textview2, R.id.textview3, R.id.textview4, R.id.textview5,
				R.id.textview6, R.id.textview7, R.id.textview8, R.id.textview9, R.id.textview10 }) {
			if (((TextView) chooser.findViewById(id)).getText().toString().equals(text)) {
				chooser.findViewById(id).performClick();
				return;
			}
		}
		throw new AssertionError("no count " + text);
	}

	/** The room joined and its message listener on (the float logic comes right after it). */
	static MultiUserChat listening(final ChatroomActivity room) throws Exception {
		MultiUserChat muc = ChatroomTest.joined(room);
		// The float logic field is set right after the message listener, so its presence shows
		// incoming messages will now be handled.
		AppTestSupport.waitFor("the room's messages listened to", () -> ReflectionHelpers.getField(room, "mUyiChatroomFloatLogic") != null);
		return muc;
	}

	/** Counts the gift images put on the room's fly-in layer (each flies in and is cleared when it lands). */
	static int[] flyIns(ChatroomActivity room) {
		final int[] added = new int[1];
		((ViewGroup) room.findViewById(R.id.chatroom_giftanmi_layout)).setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
			@Override
			public void onChildViewAdded(View parent, View child) {
				added[0]++;
			}

			@Override
			public void onChildViewRemoved(View parent, View child) {
			}
		});
		// The array is returned live, so the caller can poll the count as images are added.
		return added;
	}

	/** A gift message as another member's app sends it to the room (fields as ChatroomActivity builds them). */
	static String giftMessage(String type, String senderNick, int count, String productid, String gid, String big) {
		// Example: giftMessage("5", "n", 10, "1", "10", "0") gives 5@useridn@userid plus the
		// anchor's nick, then @userid10@userid1@userid10@zz@zz10@zz, the JSON and @zz0. Split on
		// @zz, part 1 is empty, part 2 the gid, part 3 the JSON and part 4 the big flag.
		return type + "@userid" + senderNick + "@userid" + ChatroomTest.ANCHOR_NICK + "@userid" + count + "@userid" + productid
				+ "@userid" + count + "@zz@zz" + gid + "@zz{\"isdefineanim\":\"0\",\"list\":[]}@zz" + big;
	}

	@Test
	public void giftListIsStoredWithItsVersionsFiguresAndAnimations() throws Exception {
		android.app.Activity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		new UyiRequestGiftList(main).execute(DB_CommonData.getLoginInfo(main));
		// The car's animation is unzipped into a folder named car under the resource path.
		final File animation = new File(LocalInformation.KEY_RESOURCE_PATH + "car");
		// Waits for every part of the list: two gifts, one medal, the animation entry for 10, and
		// the car's unzipped data.json.
		AppTestSupport.waitFor("gifts, medals, figures and the car's animation stored", () -> new GoodsListService().getGoodsList().size() == 2
				&& new MedalService().getMedalList().size() == 1 && new GiftAnimService().getGiftAnimEntity("10") != null
				&& new File(animation, "data.json").exists());
		// The server's list version is saved under key_gift_version.
		assertEquals("1", new SharePreferenceSave(main).getParameterSharePreference("key_gift_version"));
		assertEquals("1", new GiftAnimService().getGiftAnimEntity("99").gversion); // the built-in figures, stamped with the server's version
		assertTrue(new File(animation, "images/img_0.png").exists());
		// Asking again with gversion 1 returns empty list and glist, so a client already at the
		// server's version gets nothing new.
		String same = AppTestSupport.backend("getDGiftList", "{\"userid\":\"-1\",\"type\":\"1\",\"gversion\":\"1\"}");
		assertTrue(same, same.contains("\"list\":[]") && same.contains("\"glist\":[]"));
	}

	@Test
	public void giftSentFromThePanelReachesTheRoomAndCostsCoins() throws Exception {
		AppTestSupport.signIn("19009", "gifts9", "礼物大户");
		final ChatroomActivity room = enterAfterStart();
		MultiUserChat mine = listening(room);
		MultiUserChat other = memberInRoom("看");
		// The backend balance is read before the panel opens, to compare with what the panel shows
		// and with the balance after sending.
		final long before = coins("19009");
		room.findViewById(R.id.chatroom_gift_btn).performClick();
		// The panel shows the balance once it has fetched it.
		AppTestSupport.waitFor("the balance", () -> ChatroomTest.shows(popup(), String.valueOf(before)));
		pick("1");
		popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		// The other member's client is waited on for the next message with the 5@ prefix.
		final String body = ChatroomTest.next(other, "5@").getBody();
		// After the prefix come the sender's nick, the anchor's name and the room id 10001.
		assertTrue(body, body.startsWith("5@userid" + mine.getNickname() + "@userid主播小美@userid10001@userid"));
		// Count 1, product 1 and count 1 again, just before the first @zz.
		assertTrue(body, body.contains("@userid1@userid1@userid1@zz"));
		AppTestSupport.waitFor("the coin taken", () -> coins("19009") == before - 1);
		// The sender's own public chat holds the very body the other member got.
		AppTestSupport.waitFor("the gift in the sender's own chat", () -> ChatroomTest.publicMessages(room).contains(body));
		// The sender's name now appears in the room's contribution list of type 1.
		assertTrue(AppTestSupport.backend("getRoomDevoteList", "{\"roomid\":\"10001\",\"type\":\"1\"}").contains("礼物大户"));
	}

	@Test
	public void tooFewCoinsLeadToTheRechargePrompt() throws Exception {
		// A fresh user; the final check expects its balance to be 0.
		String poor = ChatroomTest.newUser("穷");
		AppTestSupport.signIn(poor, "pw", "穷");
		ChatroomActivity room = enterAfterStart();
		listening(room);
		room.findViewById(R.id.chatroom_gift_btn).performClick();
		pick("1");
		popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		// Polls until a showing dialog holds the not-enough-coins tip.
		AppTestSupport.waitFor("the recharge prompt", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ChatroomTest.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.chatroom_res_notaccounttip)));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Confirming the prompt starts the payment screen.
		assertEquals(PayStyleActivity.class.getName(), shadowOf(room).getNextStartedActivity().getComponent().getClassName());
		// The refused send charged nothing, so the balance is still 0.
		assertEquals(0, coins(poor));
	}

	@Test
	public void countChosenInTheChooserIsSentAndCaromRepeatsTheBatch() throws Exception {
		AppTestSupport.signIn("19009", "gifts9", "礼物大户");
		final ChatroomActivity room = enterAfterStart();
		listening(room);
		MultiUserChat other = memberInRoom("看");
		final long before = coins("19009");
		room.findViewById(R.id.chatroom_gift_btn).performClick();
		pick("1");
		// The panel's count label must read 10 followed by the unit string.
		chooseCount(room, "10");
		assertEquals("10" + room.getString(R.string.userinfo_res_geunit),
				((TextView) popup().findViewById(R.id.giftcount_textview)).getText().toString());
		popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		String first = ChatroomTest.next(other, "5@").getBody();
		// First batch: count 10, product 1, count 10, an empty field after the first @zz, then gid
		// 10.
		assertTrue(first, first.contains("@userid10@userid1@userid10@zz@zz10@zz"));
		// The carom button appears after a batch is sent.
		AppTestSupport.waitFor("the carom button", () -> room.findViewById(R.id.chatroom_carom_layout).getVisibility() == View.VISIBLE);
		room.findViewById(R.id.chatroom_carom_layout).performClick();
		room.findViewById(R.id.chatroom_carom_layout).performClick(); // a second tap while the first is pending sends nothing
		// The repeat carries the same counts with 2 in the field that was empty on the first send.
		String second = ChatroomTest.next(other, "5@").getBody();
		assertTrue(second, second.contains("@userid10@userid1@userid10@zz2@zz10@zz"));
		// Two batches of ten at one coin each make 20; a third send from the double tap would make
		// 30.
		AppTestSupport.waitFor("both batches paid, and no third", () -> coins("19009") == before - 20);
	}

	@Test
	public void gestureGiftSendsTheDrawnPoints() throws Exception {
		AppTestSupport.signIn("19009", "gifts9", "礼物大户");
		final ChatroomActivity room = enterAfterStart();
		listening(room);
		MultiUserChat other = memberInRoom("看");
		room.findViewById(R.id.chatroom_gift_btn).performClick();
		pick("1");
		// The counter goes on before the drawing so every stamp added to the fly-in layer is
		// counted.
		final int[] flyIn = flyIns(room);
		// The custom count switches the panel to drawing, and the room's hdgift_rl becomes
		// visible.
		chooseCount(room, "自定义");
		assertEquals(View.VISIBLE, room.findViewById(R.id.hdgift_rl).getVisibility());
		View drawing = popup().findViewById(R.id.giftdes_layout);
		// Events at x 40, 120 and 200, all at y 100: the down stamps once and each move stamps
		// once, three in all.
		drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 40, 100, 0)); // one stroke: a stamp where it starts
		for (int x : new int[] { 120, 200 }) { // and one at each move's own point, 80 px on
			drawing.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 100, 0));
		}
		// Idling the main looper runs what the touches posted before the send.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		String body = ChatroomTest.next(other, "5@").getBody();
		// The count sent equals the number of stamps, 3.
		assertTrue(body, body.contains("@userid3@userid1@userid3@zz"));
		// Splitting with limit -1 keeps empty fields, so index 3 is the JSON part as giftMessage
		// lays it out.
		JSONObject points = new JSONObject(body.split("@zz", -1)[3]);
		assertEquals("1", points.getString("isdefineanim"));
		assertEquals(3, points.getJSONArray("list").length());
		// The sender's own room flies in one image per drawn point.
		AppTestSupport.waitFor("the drawn figure flying in here", () -> flyIn[0] == 3);
	}

	@Test
	public void anotherMembersGiftShowsAsAChatLineAndFliesIn() throws Exception {
		String viewer = ChatroomTest.newUser("看");
		AppTestSupport.signIn(viewer, "pw", "看");
		final ChatroomActivity room = enterAfterStart();
		listening(room);
		// The giver joins through its own client, so the gift reaches the room from the server
		// like any member's.
		MultiUserChat theirs = memberInRoom("送");
		String giverNick = theirs.getNickname();
		final int[] flyIn = flyIns(room);
		// A batch of ten of product 1, gid 10, big flag 0.
		final String body = giftMessage("5", giverNick, 10, "1", "10", "0");
		theirs.sendMessage(body);
		AppTestSupport.waitFor("the chat line", () -> ChatroomTest.publicMessages(room).contains(body));
		// Ten gifts give ten images on the fly-in layer.
		AppTestSupport.waitFor("ten roses flying in", () -> flyIn[0] == 10);
		final View pages = room.findViewById(R.id.viewpager);
		// The public page renders the line with the count and the product's name.
		AppTestSupport.waitFor("the line on the public page", () -> ChatroomTest.shows(pages, "10个玫瑰"));
	}

	/** A new viewer in the room, listening, once the big gift's animation is unzipped. */
	private static ChatroomActivity viewerInRoomOnceUnzipped(final File animation) throws Exception {
		String viewer = ChatroomTest.newUser("看");
		AppTestSupport.signIn(viewer, "pw", "看");
		ChatroomActivity room = enterAfterStart();
		listening(room);
		// A big gift can play only once both the unzipped data.json and its first image exist.
		AppTestSupport.waitFor("the animation unzipped", () -> new File(animation, "data.json").exists()
				&& new File(animation, "images/img_0.png").exists());
		return room;
	}

	@Test
	public void bigGiftPlaysItsDownloadedAnimation() throws Exception {
		final File animation = new File(LocalInformation.KEY_RESOURCE_PATH + "car");
		final ChatroomActivity room = viewerInRoomOnceUnzipped(animation);
		// ShadowMediaPlayer accepts a data source only if it has media info for it, so the car's
		// sound is registered with a 100 ms duration.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(new File(animation, "car.wav").getPath()), new ShadowMediaPlayer.MediaInfo(100, 0));
		MultiUserChat theirs = memberInRoom("车");
		// Type 4 with count 1, product 2, gid 1 and big flag 1.
		theirs.sendMessage(giftMessage("4", theirs.getNickname(), 1, "2", "1", "1"));
		final ScreenAnimationView screen = (ScreenAnimationView) room.findViewById(R.id.animation_view);
		// Done when the view shows a LottieDrawable whose composition has loaded and the view has
		// made its sound player.
		AppTestSupport.waitFor("the big animation and its sound", () -> screen.getDrawable() instanceof LottieDrawable
				&& ((LottieDrawable) screen.getDrawable()).getComposition() != null && ReflectionHelpers.getField(screen, "mediaPlayer") != null);
		MediaPlayer sound = ReflectionHelpers.getField(screen, "mediaPlayer");
		// The player's source is the car's wav from the unzipped folder.
		assertEquals(DataSource.toDataSource(new File(animation, "car.wav").getPath()), shadowOf(sound).getDataSource());
	}

	@Test
	public void secondBigGiftArrivingWhileTheFirstSoundsAlsoPlays() throws Exception {
		// a player as a device has it (a source set while it plays throws), with a 10 s sound
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
		final int[] sourcesSet = new int[1];
		// Every source set is counted, and each sound lasts 10 s, so the first still plays when
		// the second car arrives.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			sourcesSet[0]++;
			return new ShadowMediaPlayer.MediaInfo(10000, 0);
		});
		final File animation = new File(LocalInformation.KEY_RESOURCE_PATH + "car");
		final ChatroomActivity room = viewerInRoomOnceUnzipped(animation);
		MultiUserChat theirs = memberInRoom("车");
		theirs.sendMessage(giftMessage("4", theirs.getNickname(), 1, "2", "1", "1")); // two cars back to back
		// Sent right after the first, with count 2.
		theirs.sendMessage(giftMessage("4", theirs.getNickname(), 2, "2", "1", "1"));
		final ScreenAnimationView screen = (ScreenAnimationView) room.findViewById(R.id.animation_view);
		// Two sources set means the second car's sound was set while the first player still
		// played.
		AppTestSupport.waitFor("the second car's sound set too", () -> sourcesSet[0] == 2);
		// The screen still holds a Lottie animation.
		assertTrue(screen.getDrawable() instanceof LottieDrawable);
	}

	@Test
	public void caromWindowOfASecondBatchLastsItsFullTenSeconds() throws Exception {
		AppTestSupport.signIn("19009", "gifts9", "礼物大户");
		final ChatroomActivity room = enterAfterStart();
		listening(room);
		room.findViewById(R.id.chatroom_gift_btn).performClick();
		pick("1");
		chooseCount(room, "10");
		popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		final View carom = room.findViewById(R.id.chatroom_carom_layout);
		AppTestSupport.waitFor("the carom button", () -> carom.getVisibility() == View.VISIBLE);
		// Three seconds of the first batch's window pass on the main looper's clock.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		room.findViewById(R.id.chatroom_gift_btn).performClick();
		pick("1");
		chooseCount(room, "10");
		// A second batch of ten, sent inside the first window.
		popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		final UyiRoundProgressBar countdown = (UyiRoundProgressBar) room.findViewById(R.id.roundprogressbar);
		// The countdown's progress drops below 2000 once the second window starts.
		AppTestSupport.waitFor("the countdown started again", () -> countdown.getProgress() < 2000);
		// 7 s into the second batch's 10 s window
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
		// With the first send at 0 s and the second at 3 s, it is now 10 s: the first window would
		// be over, and only the second, lasting to 13 s, keeps the button visible.
		assertEquals(View.VISIBLE, carom.getVisibility());
	}
}
