/*
 * Checks the chat room's balloons, stealth switch, guardian purchase, red envelopes, broadcasts
 * and the jump to another room, each with a signed-in user against running servers. Tests enter
 * the room through ChatroomTest helpers and drive views, popups and dialogs. They check the
 * outcome from up to three sides: messages a second client receives, the backend's own answers,
 * and the login stored on the device. freshUserInRoom and otherInRoom make new users; the second
 * client sits in other so tearDown disconnects it. envelopePage and broadcastPage find a form
 * among a pager's pages by what the form shows, not by its index.
 */
package com.pritero.showvideo.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiSelectGuardianListActivity;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;

import com.pritero.showvideo.xmpp.core.XmppManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * The chat room's actions other than gifts: balloons, the stealth switch, guardians, red envelopes,
 * broadcasts, games, cars, the banner and the entries to other screens. Needs stubs/start.sh's servers.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomActionsTest {

	/** A seed user with coins to spend (stubs/server/seed.json). */
	static final String RICH = "10900";
	/**
	 * Pairs with RICH for signing in and for backend calls made as that user.
	 */
	static final String RICH_PASSWORD = "rich900";

	/**
	 * Null unless a test opened a second client.
	 */
	private XMPPConnection other;

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	@After
	public void tearDown() {
		AppTestSupport.signOut();
		if (other != null) {
			other.disconnect();
		}
	}

	/** A second member's client in the room (a fresh user). */
	private MultiUserChat otherInRoom() throws Exception {
		String id = ChatroomTest.newUser("旁观");
		other = ChatroomTest.client(id, "pw");
		// The client joins under the nick ChatroomTest.nick builds for the new id.
		return ChatroomTest.join(other, ChatroomTest.nick(id, "旁观"));
	}

	/** A fresh user signed in and in the room. */
	private ChatroomActivity freshUserInRoom(String name) throws Exception {
		String id = ChatroomTest.newUser(name);
		AppTestSupport.signIn(id, "pw", name);
		ChatroomActivity room = ChatroomTest.enter(ChatroomTest.room());
		// Returns only once the room's chat has joined.
		ChatroomTest.joined(room);
		return room;
	}

	private static void tap(View view) {
		// The down and up share one timestamp and the point (10, 10), so they reach the view's
		// touch handling, which performClick skips.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	private static void confirmDialog() {
		// Confirms the most recent dialog through its positive button.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void aFullBalloonTappedGoesToTheRoomAndCountsAsDevote() throws Exception {
		ChatroomActivity room = freshUserInRoom("气球");
		MultiUserChat other = otherInRoom();
		String me = DB_CommonData.getLoginInfo(room).userid;
		// one balloon grown (at level 0 one takes 20 ticks of 15 s): the state the room restores
		PopularLoveLogic balloons = ReflectionHelpers.getField(room, "mPopularLoveLogic");
		balloons.setBalloonInfo(1, 19, 20, 0);
		// The layer is tapped only after it turns clickable.
		AppTestSupport.waitFor("the balloon ready", () -> room.findViewById(R.id.populer_love_mongolialayer_layout).isClickable());
		tap(room.findViewById(R.id.populer_love_mongolialayer_layout));
		// The other member receives a 15@ message announcing one balloon sent.
		assertTrue(ChatroomTest.next(other, "15@").getBody().contains("送出1个气球"));
		// The room's contribution list of type 2 now holds this user.
		assertTrue(AppTestSupport.backend("getRoomDevoteList", "{\"roomid\":\"10001\",\"type\":\"2\"}").contains("\"userid\":\"" + me + "\""));
	}

	@Test
	public void stealthUserSwitchesToOnlineAndRejoinsUnderHisName() throws Exception {
		String id = ChatroomTest.newUser("隐身");
		// The backend puts the user into stealth before sign-in.
		AppTestSupport.backend("stealthswitch", "{\"userid\":\"" + id + "\",\"type\":\"1\"}");
		LoginEntity login = AppTestSupport.signIn(id, "pw", "隐身");
		// The local login is marked the same way, with a stealth name, so the room joins under
		// that name.
		login.isonstealth = "1";
		login.stealthname = "神秘人";
		new LoginService().saveOrUpdateLoginInfo(login);
		ChatroomActivity room = ChatroomTest.enter(ChatroomTest.room());
		// The nick starts with the stealth name followed by @userid.
		assertTrue(ChatroomTest.joined(room).getNickname().startsWith("神秘人@userid"));
		// The multifunction button and its confirm switch the user online; the chat then has to
		// rejoin under the user's own name.
		room.findViewById(R.id.multifunction_btn).performClick();
		confirmDialog();
		AppTestSupport.waitFor("the rejoin under the user's name", () -> {
			MultiUserChat muc = ReflectionHelpers.getField(room, "muc");
			return muc != null && muc.isJoined() && muc.getNickname().startsWith("隐身@userid" + id);
		});
		// The backend agrees: isonstealth is back to 0.
		assertTrue(AppTestSupport.backend("getUserInfo", "{\"userid\":\"" + id + "\",\"friendid\":\"-1\"}").contains("\"isonstealth\":\"0\""));
	}

	@Test
	public void guardianChosenFromThePickerIsOpenedAndJoinsTheRoomsGuardians() throws Exception {
		AppTestSupport.signIn(RICH, RICH_PASSWORD, "财主老王");
		ChatroomActivity room = ChatroomTest.enter(ChatroomTest.room());
		ChatroomTest.joined(room);
		MultiUserChat other = otherInRoom();
		room.findViewById(R.id.openguardian_layout).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The popup loads its default guardian and prices; a filled one-week price shows it is
		// ready.
		AppTestSupport.waitFor("the default guardian and prices", () -> ((TextView) pop.findViewById(R.id.oneweek_textview)).length() > 0);
		pop.findViewById(R.id.silverguardian_layout).performClick();
		// Silver is chosen before the picker opens, so the picker is started with type 2.
		pop.findViewById(R.id.selectguardian_layout).performClick();
		// the picker, started for a result with the room and the guardian type
		Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
		assertEquals("2", pick.getStringExtra("type"));
		// The picker is built from the very intent the room started.
		UyiSelectGuardianListActivity picker = Robolectric.buildActivity(UyiSelectGuardianListActivity.class, pick).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.selectguardian_listview);
		// More than two rows are needed because row 2 is picked.
		AppTestSupport.waitFor("the guardian numbers", () -> list.getAdapter().getCount() > 2);
		list.performItemClick(null, 2, 2);
		assertTrue(picker.isFinishing());
		String number = ((com.pritero.showvideo.http.entity.SelectGuardianListEntity) list.getAdapter().getItem(2)).guardianid;
		// The picker's result code and intent are delivered to the room as an activity result.
		shadowOf(room).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// The popup now shows the picked number.
		assertEquals(number, ((TextView) pop.findViewById(R.id.prettyid_textview)).getText().toString());
		pop.findViewById(R.id.openguardian_btn).performClick();
		confirmDialog();
		// The stored role gains a segment ending in the picked number once the purchase goes
		// through.
		AppTestSupport.waitFor("the guardian role stored", () -> String.valueOf(DB_CommonData.getLoginInfo(room).role).contains("3@xx1100@xx10001@xx" + number));
		// the room's guardian list now has him
		ViewPager pages = (ViewPager) room.findViewById(R.id.viewpager);
		// Page 2 is shown and its guardian tab tapped; the pager is then searched for the buyer's
		// name.
		pages.setCurrentItem(2);
		room.findViewById(R.id.devoteguardian_textview).performClick();
		AppTestSupport.waitFor("the new guardian in the list", () -> ChatroomTest.shows(pages, "财主老王"));
	}

	/** The page of the red-envelope popup for lucky (0) or command (1) envelopes, once the window has made it. */
	private static View envelopePage(int page) throws Exception {
		ViewGroup pager = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.viewpager);
		// The wait is for both pages to exist as children of the pager.
		AppTestSupport.waitFor("the envelope forms", () -> pager.getChildCount() == 2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// The command layout is visible only on the command page, so comparing its visibility
			// with page == 1 picks either form.
			if ((child.findViewById(R.id.command_redenvelopes_layout).getVisibility() == View.VISIBLE) == (page == 1)) {
				return child;
			}
		}
		throw new AssertionError("no page " + page);
	}

	@Test
	public void luckyEnvelopeSentIsPaidAndAnnouncedInTheRoom() throws Exception {
		LoginEntity me = AppTestSupport.signIn(RICH, RICH_PASSWORD, "财主老王");
		// The balance before is taken from the backend's user info with the same myGold regex as
		// in the gift tests.
		long gold = Long.parseLong(AppTestSupport.backend("getUserInfo", "{\"userid\":\"" + RICH + "\",\"friendid\":\"-1\"}")
				.replaceAll(".*\"myGold\":\"(\\d+)\".*", "$1"));
		ChatroomActivity room = ChatroomTest.enter(ChatroomTest.room());
		ChatroomTest.joined(room);
		MultiUserChat other = otherInRoom();
		room.findViewById(R.id.sendredenvelopes_layout).performClick();
		View lucky = envelopePage(0);
		((EditText) lucky.findViewById(R.id.input_redenvelopes_count_et)).setText("2");
		((EditText) lucky.findViewById(R.id.input_redenvelopes_average_money_et)).setText("10");
		// Two envelopes of 10 coins each.
		lucky.findViewById(R.id.sendredenvelopes_btn).performClick();
		String announced = ChatroomTest.next(other, "22@").getBody();
		// The announcement, prefix 22, starts with the sender's name and id and names room 10001.
		assertTrue(announced, announced.startsWith("22@userid财主老王@userid" + RICH + "@userid"));
		assertTrue(announced, announced.contains("@userid10001@userid"));
		// The stored login must end 20 coins lower: 2 envelopes times 10.
		AppTestSupport.waitFor("the coins taken", () -> String.valueOf(gold - 20).equals(DB_CommonData.getLoginInfo(room).myGold));
	}

	@Test
	public void commandEnvelopeIsGrabbedOnceWithItsCommand() throws Exception {
		ChatroomActivity room = freshUserInRoom("抢");
		MultiUserChat other = otherInRoom();
		// The rich user sends a command envelope of 30 coins in 3 parts through the backend; the
		// room then shows it to this user.
		AppTestSupport.backend("sendNewRedEnvelope", "{\"userid\":\"" + RICH + "\",\"p\":\"" + RICH_PASSWORD + "\",\"roomid\":\"10001\","
				+ "\"totalCoin\":\"30\",\"count\":\"3\",\"type\":\"6\",\"command\":\"芝麻开门\"}");
		AppTestSupport.waitFor("the envelope shown", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
				&& shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.knockredenvelopes_btn) != null);
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("芝麻开门", ((TextView) pop.findViewById(R.id.command_textview)).getText().toString());
		// Grabbing sends the command as a 0@ chat line and then a 23@ grab result.
		pop.findViewById(R.id.knockredenvelopes_btn).performClick();
		assertTrue(ChatroomTest.next(other, "0@").getBody().endsWith("@userid芝麻开门"));
		String grabbed = ChatroomTest.next(other, "23@").getBody();
		// The coins grabbed are the text after the last @userid marker, which is 7 characters
		// long.
		long coin = Long.parseLong(grabbed.substring(grabbed.lastIndexOf("@userid") + 7));
		// 30 coins in 3 parts of at least 1 each leave at most 28 for one part.
		assertTrue(coin >= 1 && coin <= 28);
		String me = DB_CommonData.getLoginInfo(room).userid;
		// The user's backend balance must equal exactly the amount grabbed.
		assertTrue(AppTestSupport.backend("getUserInfo", "{\"userid\":\"" + me + "\",\"friendid\":\"-1\"}").contains("\"myGold\":\"" + coin + "\""));
		// A second knock on the same envelope is refused with a toast.
		pop.findViewById(R.id.knockredenvelopes_btn).performClick();
		AppTestSupport.waitFor("the second grab refused", () -> "您已经抢过这个红包了".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The page of the broadcast dialog for small (15 characters) or big (30) broadcasts, once its window has made it. */
	private static View broadcastPage(int length) throws Exception {
		AppTestSupport.waitFor("the broadcast dialog", () -> ShadowDialog.getLatestDialog() != null);
		ViewGroup pager = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.viewpager);
		AppTestSupport.waitFor("the broadcast forms", () -> pager.getChildCount() == 2);
		for (int i = 0; i < pager.getChildCount(); i++) {
			EditText text = (EditText) pager.getChildAt(i).findViewById(R.id.inputtext_edittext);
			// Only the first input filter is read and cast to LengthFilter; its max tells the
			// small form (15) from the big one (30).
			if (((InputFilter.LengthFilter) text.getFilters()[0]).getMax() == length) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page of " + length);
	}

	private static LoginEntity signInAtLevel(String userid, String password, String name, String richeslevel) {
		LoginEntity login = AppTestSupport.signIn(userid, password, name);
		// The wealth level is set locally and saved, so the room reads this value from the stored
		// login.
		login.richeslevel = richeslevel;
		new LoginService().saveOrUpdateLoginInfo(login);
		return login;
	}

	@Test
	public void broadcastIsPaidAndSentToEveryone() throws Exception {
		// Level 8 is set, so the room lets the user send.
		signInAtLevel(RICH, RICH_PASSWORD, "财主老王", "8");
		ChatroomActivity room = ChatroomTest.enter(ChatroomTest.room());
		ChatroomTest.joined(room);
		final List<Message> sent = new CopyOnWriteArrayList<>();
		// A writer listener on the app's own connection captures each outgoing Message addressed
		// to all@broadcast.
		XmppManager.getInstance().getConnection().addPacketWriterListener(packet -> sent.add((Message) packet),
				packet -> packet instanceof Message && String.valueOf(((Message) packet).getTo()).startsWith("all@broadcast."));
		String before = DB_CommonData.getLoginInfo(room).myGold;
		// A separate fresh client collects the same broadcast as the server delivers it.
		other = ChatroomTest.client(ChatroomTest.newUser("收广播"), "pw");
		PacketCollector received = other.createPacketCollector(
				packet -> packet instanceof Message && String.valueOf(((Message) packet).getTo()).startsWith("all@broadcast."));
		room.findViewById(R.id.sendbroadcast_layout).performClick();
		View small = broadcastPage(15);
		((EditText) small.findViewById(R.id.inputtext_edittext)).setText("大家好");
		small.findViewById(R.id.sendbroadcast_btn).performClick();
		AppTestSupport.waitFor("the broadcast sent", () -> !sent.isEmpty());
		String body = sent.get(0).getBody();
		assertTrue(body, body.startsWith("6@userid财主老王@userid" + RICH + "@userid"));
		// The body names room 10001 and ends with 1 and the text sent.
		assertTrue(body, body.contains("@userid10001@userid") && body.endsWith("@userid1@userid大家好"));
		// Sending took coins, so the stored balance changed.
		assertTrue(!DB_CommonData.getLoginInfo(room).myGold.equals(before));
		// the XMPP server hands it, unchanged, to every signed-in user
		Message got = (Message) received.nextResult(20000);
		// The wait for delivery is up to 20 seconds.
		assertEquals(body, got.getBody());
		assertEquals("all@broadcast.localhost", got.getTo());
	}

	@Test
	public void broadcastNeedsWealthLevelFive() throws Exception {
		// At level 4 sending is refused with the level toast.
		signInAtLevel(ChatroomTest.newUser("穷"), "pw", "穷", "4");
		ChatroomActivity room = ChatroomTest.enter(ChatroomTest.room());
		ChatroomTest.joined(room);
		room.findViewById(R.id.sendbroadcast_layout).performClick();
		View small = broadcastPage(15);
		((EditText) small.findViewById(R.id.inputtext_edittext)).setText("大家好");
		small.findViewById(R.id.sendbroadcast_btn).performClick();
		assertEquals(room.getString(R.string.chatroom_res_sendbroadcastlevel), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void bigBroadcastFromAnotherRoomShowsAndATapEntersThatRoom() throws Exception {
		ChatroomActivity room = freshUserInRoom("看广播");
		// The float logic builds the broadcast body below, so the test waits until the room has
		// made it.
		AppTestSupport.waitFor("the room's float", () -> ReflectionHelpers.getField(room, "mUyiChatroomFloatLogic") != null);
		UyiChatroomFloatLogic float_ = ReflectionHelpers.getField(room, "mUyiChatroomFloatLogic");
		com.pritero.showvideo.http.entity.ChatroomRsEntity from = ChatroomTest.room();
		// The room's entity, changed to room and user 10002, serves as the broadcast's source
		// room.
		from.roomid = from.userid = "10002";
		from.username = "观众阿强";
		// a member's big broadcast from room 10002, sent from that member's client as the app sends one
		other = ChatroomTest.client("10002", "viewer2");
		Message broadcast = new Message("all@broadcast.localhost");
		// The float logic builds the body just as the app builds one, around the 2@userid text.
		broadcast.setBody(float_.userSendBroadcastMessage(ChatroomTest.nick("10002", "观众阿强"), from, "2@userid来我的房间"));
		other.sendPacket(broadcast);
		View shown = room.findViewById(R.id.showsendbroadcast_layout);
		// the strip scrolls it through once: look before the next frame moves it on
		ViewGroup strip = (ViewGroup) room.findViewById(R.id.showsendbroadcast_scrollview);
		// The main looper runs one task at a time and the strip is checked after each; when it is
		// idle, 20 ms sleeps give the message time to arrive, and after 40 s the test fails.
		for (long end = System.currentTimeMillis() + 40000; strip.getChildCount() == 0;) {
			assertTrue("timed out waiting for the broadcast", System.currentTimeMillis() < end);
			if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) {
				Thread.sleep(20);
			} else {
				shadowOf(android.os.Looper.getMainLooper()).runOneTask();
			}
		}
		assertEquals(View.VISIBLE, shown.getVisibility());
		// The strip shows the text and the sender's name in brackets.
		assertTrue(ChatroomTest.shows(strip, "来我的房间") && ChatroomTest.shows(strip, "〖观众阿强〗"));
		// Tapping the strip's first child and confirming leaves for the broadcast's room.
		strip.getChildAt(0).performClick();
		confirmDialog();
		Intent next = shadowOf(room).getNextStartedActivity();
		assertEquals(ChatroomActivity.class.getName(), next.getComponent().getClassName());
		// The started room's chatroomRs extra carries roomid 10002.
		assertEquals("10002", ((com.pritero.showvideo.http.entity.ChatroomRsEntity) next.getParcelableExtra("chatroomRs")).roomid);
	}
}
