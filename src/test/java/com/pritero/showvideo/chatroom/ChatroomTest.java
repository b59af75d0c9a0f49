/*
 * Drives the chat room activity end to end under Robolectric against live local servers: a backend
 * reached through AppTestSupport and an XMPP server on localhost port 5222. Each test signs in (or
 * stays a guest), opens the room from the hall's main activity, and waits until the activity's own
 * MultiUserChat has joined. Outside XMPP clients, opened with `inRoom`, act as other members,
 * either sending messages or collecting what the app sends. Message bodies are checked as a
 * numeric prefix followed by "@userid"-separated fields. Connections go into the `anchor` and
 * `other` fields so that `tearDown` can close them.
 */
package com.pritero.showvideo.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.view.View;
import android.widget.EditText;

import com.pritero.showvideo.activity.R;

import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;


import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.filter.MessageTypeFilter;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers.ClassParameter;


import java.util.Collection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The chat room as the hall opens it (ChatroomUtil.enterChatroom). Needs stubs/start.sh's servers. */
@RunWith(RobolectricTestRunner.class)
public class ChatroomTest {

	@Before
	public void setUp() {
		// Runs before every test, so each test starts from the signed package state that
		// AppTestSupport sets up.
		AppTestSupport.installSignedPackage();
	}

	/**
	 * Built once during class initialisation. As a side effect, `nick` also leaves
	 * ChatroomUtil.mChatroomRs set to the fixture room.
	 */
	static final String ANCHOR_NICK = nick("10001", "主播小美");

	/** The nick a member's client joins with, as the app builds it. */
	static String nick(String userid, String name) {
		// A throwaway login record that carries only the id and name the nick is made from.
		com.pritero.showvide.db.entity.LoginEntity user = new com.pritero.showvide.db.entity.LoginEntity();
		user.userid = userid;
		user.username = name;
		ChatroomUtil.mChatroomRs = room(); // the room the nick is for (ChatroomUtil.getInstance sets it)
		// Returns whatever the app's own nick builder returns, so the tests compare against the
		// app's exact format rather than a copy of it.
		return ChatroomUtil.setEnterRoomName(user, "0", "0");
	}

	private XMPPConnection anchor;
	private XMPPConnection other;

	@After
	public void tearDown() {
		// Signs out first and then closes whichever outside clients the test opened. Either field
		// may still be null if the test never called `inRoom`.
		AppTestSupport.signOut();
		if (anchor != null) {
			anchor.disconnect();
		}
		if (other != null) {
			other.disconnect();
		}
	}

	/** A new user registered with the backend (and so with the XMPP server); its id. */
	static String newUser(String name) throws Exception {
		// System.nanoTime is appended so that repeated runs never collide on a name the backend
		// already holds.
		String reply = AppTestSupport.backend("register", "{\"username\":\"" + name + System.nanoTime() + "\",\"password\":\"pw\"}");
		// Keeps only the digits of the "userid" field. If the reply has no such field, the regex
		// does not match and the whole reply is returned unchanged.
		return reply.replaceAll(".*\"userid\":\"(\\d+)\".*", "$1");
	}

	/** A user's own XMPP client beside the app (closed by the test). */
	static XMPPConnection client(String userid, String password) throws Exception {
		// Plain TCP to the local XMPP server. The user id serves as the login name.
		XMPPConnection conn = new XMPPConnection(new ConnectionConfiguration("localhost", 5222));
		conn.connect();
		conn.login(userid, password, "test" + System.nanoTime()); // a resource of its own: a new session would replace an earlier one with the same, and end its room places
		return conn;
	}

	static MultiUserChat join(XMPPConnection conn, String nick) throws Exception {
		MultiUserChat muc = new MultiUserChat(conn, room().roomid + "@conference.localhost");
		muc.join(nick);
		return muc;
	}

	/** A user's own client in the room: a second XMPP connection. */
	private MultiUserChat inRoom(String userid, String password, String nick) throws Exception {
		// Fields are filled in call order, not by role. The first outside client goes into
		// `anchor` and any later one into `other`. In the kick test the viewer's client therefore
		// sits in `anchor`.
		XMPPConnection conn = client(userid, password);
		if (anchor == null) {
			anchor = conn;
		} else {
			other = conn;
		}
		return join(conn, nick);
	}

	/**
	 * Depth-first search of the view tree. It matches any TextView, including buttons and edit
	 * fields, whose text contains the given substring, and returns on the first hit.
	 */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** A tap on a member's name in the chat. */
	static void tapName(android.app.Activity room, String nick) {
		// Calls the activity's private changePrivateUser through reflection, which opens the
		// member's popup that the next tapInPopup acts on.
		ReflectionHelpers.callInstanceMethod(room, "changePrivateUser", ClassParameter.from(String.class, nick));
	}

	static void tapInPopup(int id) {
		// Clicks a view inside the most recent popup window of the application. It needs a popup
		// to have been shown just before the call.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
	}

	/** The anchor's own client in the room, a second XMPP connection. */
	private MultiUserChat anchorInRoom() throws Exception {
		return inRoom("10001", "anchor1", ANCHOR_NICK);
	}

	/** The next message in the room starting with prefix, the app's main looper running meanwhile. */
	static Message next(final MultiUserChat muc, final String prefix) throws Exception {
		// A one-slot array, because the lambda may only capture effectively final locals.
		final Message[] found = new Message[1];
		AppTestSupport.waitFor("a message starting " + prefix, () -> {
			// Drains the queued messages on each poll. Messages without the prefix are consumed
			// and lost, so a later `next` call will not see them.
			for (Message m; found[0] == null && (m = muc.pollMessage()) != null;) {
				if (m.getBody() != null && m.getBody().startsWith(prefix)) {
					found[0] = m;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void send(android.app.Activity room, String text) {
		((EditText) room.findViewById(R.id.send_msg)).setText(text);
		// Goes through the real send button, so the activity's empty-text and sign-in checks run
		// as they would for a user.
		room.findViewById(R.id.send).performClick();
	}

	/** The lines the public chat page shows. */
	static Collection<String> publicMessages(ChatroomActivity room) {
		// Reads the activity's private tab logic and returns its queue of public lines, not the
		// views on screen.
		return ((ChatroomTabsLogic) ReflectionHelpers.getField(room, "mChatroomTabsLogic")).getOriginalPublicMessageQueue();
	}

	static ChatroomRsEntity room() {
		ChatroomRsEntity room = new ChatroomRsEntity();
		// Room id and owner id are both "10001", the same id the anchor's client logs in with.
		// Messages from that client therefore come from the room's owner.
		room.roomid = "10001";
		room.userid = "10001";
		room.username = "主播小美";
		room.roomname = "小美的直播间";
		room.roomVedioLink = "rtmp://localhost/live/10001";
		room.roomisonline = "1";
		room.count = "12";
		return room;
	}

	static ChatroomActivity enter(ChatroomRsEntity room) {
		// Returns the activity after setup, meaning it has already been created, started and
		// resumed.
		return entering(room).get();
	}

	static ActivityController<ChatroomActivity> entering(ChatroomRsEntity room) {
		GroupFragmentMainActivity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		// The hall's real entry path. In Robolectric it records the ChatroomActivity intent
		// instead of starting it.
		ChatroomUtil.getInstance(main, room).setType("1").enterChatroom(main, room, true);
		// The recorded intent carries whatever extras enterChatroom put in, so the room activity
		// is built exactly as the hall would launch it.
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ChatroomActivity.class, intent).setup();
	}

	static MultiUserChat joined(final ChatroomActivity room) throws Exception {
		// The field is read twice, because `muc` is assigned asynchronously and stays null until
		// the activity connects.
		AppTestSupport.waitFor("the room's chat joined", () -> ReflectionHelpers.getField(room, "muc") != null
				&& ((MultiUserChat) ReflectionHelpers.getField(room, "muc")).isJoined());
		return ReflectionHelpers.getField(room, "muc");
	}

	@Test
	public void signedInUserEntersTheRoom() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		final ChatroomActivity room = enter(room());
		MultiUserChat muc = joined(room);
		assertEquals("10001@conference.localhost", muc.getRoom());
		// `mPath` of the video view is read to confirm the player was handed the fixture's stream
		// link.
		AppTestSupport.waitFor("the player given the room's stream", () -> room.findViewById(R.id.chatroom_videoview) != null
				&& room().roomVedioLink.equals(ReflectionHelpers.getField(room.findViewById(R.id.chatroom_videoview), "mPath")));
		// For a signed-in user the nick starts with the display name, then "@userid", the user id
		// and "@userid".
		assertTrue(muc.getNickname(), muc.getNickname().startsWith("观众阿强@userid10002@userid"));
	}

	@Test
	public void guestEntersWithTheVisitorNickAndIsAskedToSignInToChat() throws Exception {
		ChatroomActivity room = enter(room());
		MultiUserChat muc = joined(room);
		// With no sign-in the nick starts with the visitor string instead of a name.
		assertTrue(muc.getNickname(), muc.getNickname().startsWith(room.getString(R.string.chatroom_res_visitor) + "@userid"));
		send(room, "你好");
		// Sending as a guest shows the sign-in prompt view instead of sending the message.
		assertEquals(View.VISIBLE, ((com.pritero.showvideo.viewholders.ChatroomActivityHolder) ReflectionHelpers.getField(room,
				"mChatroomActivityHolder")).mUnreglogin.getVisibility());
	}

	@Test
	public void publicChatReachesTheOtherMembersAndTheirsShowsHere() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		final ChatroomActivity room = enter(room());
		MultiUserChat mine = joined(room);
		MultiUserChat other = anchorInRoom();
		send(room, "你好");
		// A public line is "0@userid", the sender's nick, "@userid", then the text.
		assertEquals("0@userid" + mine.getNickname() + "@userid你好", next(other, "0@").getBody());
		final String welcome = "0@userid" + ANCHOR_NICK + "@userid欢迎";
		other.sendMessage(welcome);
		// The anchor's line has to arrive over XMPP, so the test waits on the public queue rather
		// than asserting right away.
		AppTestSupport.waitFor("the anchor's message in the public list", () -> publicMessages(room).contains(welcome));
	}

	@Test
	public void emptyMessageIsRefused() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ChatroomActivity room = enter(room());
		joined(room);
		// Only spaces, so the text counts as empty and triggers the toast.
		send(room, "  ");
		assertEquals(room.getString(R.string.chatroom_res_sendmessageempty), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void privateChatGoesToTheChosenMemberAndAReplyLightsTheRedDot() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		final ChatroomActivity room = enter(room());
		MultiUserChat mine = joined(room);
		anchorInRoom();
		// The collector is created before the whisper is sent, so the chat message cannot arrive
		// before anyone is listening.
		PacketCollector inbox = anchor.createPacketCollector(new MessageTypeFilter(Message.Type.chat));
		tapName(room, ANCHOR_NICK);
		tapInPopup(R.id.userinfopop_privatechat_btn);
		send(room, "悄悄话");
		Message whisper = (Message) inbox.nextResult(10000);
		// A private line has four fields: "7", the sender's nick, the target's nick and the text.
		assertEquals("7@userid" + mine.getNickname() + "@userid" + ANCHOR_NICK + "@userid悄悄话", whisper.getBody());
		// The private message's chatroom_type property holds the room id.
		assertEquals("10001", whisper.getProperty("chatroom_type"));
		// Addressed to the viewer's bare JID, so the server delivers it to the app's session.
		Message reply = new Message("10002@localhost", Message.Type.chat);
		reply.setBody("7@userid" + ANCHOR_NICK + "@userid" + mine.getNickname() + "@userid回复");
		reply.setProperty("chatroom_type", "10001");
		((ViewPager) room.findViewById(R.id.viewpager)).setCurrentItem(0);
		anchor.sendPacket(reply);
		AppTestSupport.waitFor("the red dot", () -> room.findViewById(R.id.new_message_imageview).getVisibility() == View.VISIBLE);
		assertTrue(((ChatroomTabsLogic) ReflectionHelpers.getField(room, "mChatroomTabsLogic")).getOriginalPrivateMessageQueue()
				.contains(reply.getBody()));
	}

	@Test
	public void anchorKicksAMemberWhoseClientIsToldAndWhoIsThenRefused() throws Exception {
		// A freshly registered viewer, so no kick left over from an earlier run can get in the
		// way.
		String viewer = newUser("踢");
		AppTestSupport.signIn("10001", "anchor1", "主播小美");
		ChatroomActivity room = enter(room());
		joined(room);
		String viewerNick = nick(viewer, "踢");
		MultiUserChat viewerMuc = inRoom(viewer, "pw", viewerNick);
		tapName(room, viewerNick);
		tapInPopup(R.id.userinfopop_kick_btn);
		// Confirms the kick in the dialog that the popup's kick button opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The kicked member's own client gets an "11@" message that names its nick as an
		// "@userid"-delimited field.
		assertTrue(next(viewerMuc, "11@").getBody().contains("@userid" + viewerNick + "@userid"));
		assertTrue(AppTestSupport.backend("isEnterChatroom", "{\"userid\":\"" + viewer + "\",\"roomid\":\"10001\"}").contains("\"kicktime\":\"3"));
	}

	@Test
	public void kickedUserIsRefusedEntry() throws Exception {
		String viewer = newUser("拒");
		// Records a kick by the anchor (10001) through the backend before the viewer tries to
		// enter.
		AppTestSupport.backend("isKickBanChat", "{\"userid\":\"10001\",\"friendid\":\"" + viewer + "\",\"roomid\":\"10001\",\"type\":\"0\"}");
		AppTestSupport.signIn(viewer, "pw", "拒");
		final ChatroomActivity room = enter(room());
		AppTestSupport.waitFor("the room to close", room::isFinishing);
		String template = room.getString(R.string.chatroom_res_kickchatroom_time); // the hour's minutes left
		// Both 59 and 60 are accepted, because the minute may roll over between the kick and the
		// check.
		assertTrue(String.format(template, 59).equals(ShadowToast.getTextOfLatestToast())
				|| String.format(template, 60).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void tabsFillFromTheServer() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		final ChatroomActivity room = enter(room());
		joined(room);
		final ViewPager pages = (ViewPager) room.findViewById(R.id.viewpager);
		// Page 2 starts on the gift devote list. The two text buttons then switch it to the army
		// groups and to the guardians.
		pages.setCurrentItem(2);
		AppTestSupport.waitFor("the gift devote list", () -> shows(pages, "观众阿强"));
		room.findViewById(R.id.devotearmygroup_textview).performClick();
		// Also checks that the viewer's name is gone, which shows the list content was replaced
		// rather than added to.
		AppTestSupport.waitFor("the army groups", () -> shows(pages, "星光军团") && !shows(pages, "观众阿强"));
		room.findViewById(R.id.devoteguardian_textview).performClick();
		AppTestSupport.waitFor("the guardians", () -> shows(pages, "观众阿强"));
		pages.setCurrentItem(3);
		AppTestSupport.waitFor("the audience", () -> shows(pages, "观众阿强"));
	}

	@Test
	public void roomRebuiltByTheSystemFillsItsTabsAgain() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ActivityController<ChatroomActivity> controller = entering(room());
		joined(controller.get());
		// Rebuilds the activity. The new instance must join its chat again and reload its tabs on
		// its own.
		controller.recreate(); // as after a change of the display's settings
		final ChatroomActivity room = controller.get();
		joined(room);
		final ViewPager pages = (ViewPager) room.findViewById(R.id.viewpager);
		pages.setCurrentItem(2);
		AppTestSupport.waitFor("the gift devote list", () -> shows(pages, "观众阿强"));
	}

	@Test
	public void followAndUnfollowTheAnchor() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ChatroomActivity room = enter(room());
		joined(room);
		MultiUserChat other = anchorInRoom();
		room.findViewById(R.id.chatroom_attention_imageview).performClick();
		// Following the anchor sends a "35@" room message to the other members.
		assertTrue(next(other, "35@").getBody().contains("关注了主播"));
		final String enter = "{\"userid\":\"10002\",\"roomid\":\"10001\"}";
		assertTrue(AppTestSupport.backend("isEnterChatroom", enter).contains("\"isattention\":\"1\""));
		room.findViewById(R.id.chatroom_attention_imageview).performClick();
		// The second tap cancels the follow. The backend then reports "2", and since the change is
		// asynchronous the test polls for it.
		AppTestSupport.waitFor("the follow to be cancelled", () -> AppTestSupport.backend("isEnterChatroom", enter).contains("\"isattention\":\"2\""));
	}

	@Test
	public void backTwiceLeavesTheRoom() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ActivityController<ChatroomActivity> controller = entering(room());
		ChatroomActivity room = controller.get();
		joined(room);
		room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The first back press only warns with a toast. The second, checked next, finishes the
		// room.
		assertEquals(room.getString(R.string.util_exit_chatroom), ShadowToast.getTextOfLatestToast());
		room.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(room.isFinishing());
		// Runs the full teardown lifecycle, after which the activity must have removed itself from
		// MyApplication's activity list.
		controller.pause().stop().destroy();
		assertFalse(((java.util.List<?>) ReflectionHelpers.getField(MyApplication.getInstance(), "mActivityList")).contains(room));
	}

	@Test
	public void emojiPanelInsertsAndDeletes() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		final ChatroomActivity room = enter(room());
		joined(room);
		room.findViewById(R.id.chatroom_face_btn).performClick();
		AppTestSupport.waitFor("the emoji panel", () -> room.findViewById(R.id.chatroom_face_layout).getVisibility() == View.VISIBLE);
		android.widget.GridView faces = (android.widget.GridView) room.findViewById(R.id.chatting_header_grid);
		EditText text = (EditText) room.findViewById(R.id.send_msg);
		// The first grid item inserts a face into the input.
		faces.performItemClick(null, 0, 0);
		assertTrue(text.getText().length() > 0);
		// The last grid item deletes. One delete removes the whole inserted face, leaving the
		// input empty.
		faces.performItemClick(null, faces.getAdapter().getCount() - 1, 0);
		assertEquals("", text.getText().toString());
	}

	@Test
	public void shareReportsCompletionToTheRoomAndCancelAsAToast() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		final ChatroomActivity room = enter(room());
		joined(room);
		MultiUserChat other = anchorInRoom();
		room.findViewById(R.id.chatroom_share_img).performClick();
		// This first share uses the outcome already set on UMShareAPI before the test, and the
		// test expects that outcome to be cancel.
		tapInPopup(R.id.shart_to_wx);
		final String cancelled = room.getString(R.string.share_res_share_cancel);
		AppTestSupport.waitFor("the cancel toast", () -> cancelled.equals(ShadowToast.getTextOfLatestToast()));
		com.umeng.socialize.UMShareAPI.setShareOutcome(com.umeng.socialize.UMShareAPI.OUTCOME_SUCCESS);
		try {
			room.findViewById(R.id.chatroom_share_img).performClick();
			tapInPopup(R.id.shart_to_qq);
			// A successful share is announced to the room as a "35@" message, which the anchor's
			// client waits for.
			next(other, "35@");
		} finally {
			// Puts the outcome back to cancel so that the tests that follow see the same share
			// behaviour this test relied on.
			com.umeng.socialize.UMShareAPI.setShareOutcome(com.umeng.socialize.UMShareAPI.OUTCOME_CANCEL);
		}
	}
}
