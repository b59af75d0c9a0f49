/*
 * Drives the game rooms end to end under Robolectric against running servers. Each test signs in
 * or stays a guest, opens a room by tapping a row of the hall's game list, and waits until the
 * room's chat has joined. It then acts through the room's views or through its page's script
 * bridge. roomFromTheList carries control from the list's tap to the started GameroomActivity, and
 * joined polls the activity's private chat field; other tests in the package reuse both. The
 * anchor field holds a second XMPP client that a test may open, and tearDown disconnects it after
 * the test.
 */
package com.pritero.showvideo.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;

import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.view.WebGameListView;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Game rooms as the hall's game list opens them. Needs stubs/start.sh's servers. */
@RunWith(RobolectricTestRunner.class)
public class GameroomTest {

	/**
	 * A second member's XMPP connection, opened only by the chat, kick and gift tests; it stays
	 * null in the rest, so tearDown checks before disconnecting.
	 */
	private XMPPConnection anchor;

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	@After
	public void tearDown() {
		// Signing out first leaves no stored login for the next test; the extra client is closed
		// after.
		AppTestSupport.signOut();
		if (anchor != null) {
			anchor.disconnect();
		}
	}

	static GameroomActivity openFromTheList(int row) throws Exception {
		// The returned activity has already gone through create, start and resume, since
		// roomFromTheList calls setup.
		return roomFromTheList(row).get();
	}

	/** The hall's game list: its rows once the server answers, the nth tapped; the room it opens. */
	static ActivityController<GameroomActivity> roomFromTheList(int row) throws Exception {
		// The list view needs an activity for its context and window, so a full main activity is
		// set up first.
		Activity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		WebGameListView games = new WebGameListView(main);
		final View list = games.getWebGameListView();
		((ViewGroup) main.findViewById(android.R.id.content)).addView(list);
		// The header refresh asks the server for the rooms; the adapter fills later, hence the
		// wait that follows.
		games.onHeaderRefresh();
		final GridView grid = (GridView) list.findViewById(R.id.grid_view_with_header_and_footer);
		// At least two rows are needed because the tests open row 0 and row 1.
		AppTestSupport.waitFor("the game rooms", () -> grid.getAdapter() != null && grid.getAdapter().getCount() >= 2);
		// Building the row view straight from the adapter, with no layout pass, gives a view
		// already bound to that row's room.
		View item = grid.getAdapter().getView(row, null, grid);
		item.findViewById(R.id.transparent_imageview).performClick();
		// The shadow records the intent instead of starting it; its component must name the game
		// room before the same intent is reused to build the room.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GameroomActivity.class.getName(), intent.getComponent().getClassName());
		// The controller is returned rather than the activity so a caller can drive the rest of
		// the lifecycle, as the first test does to destroy the room.
		return Robolectric.buildActivity(GameroomActivity.class, intent).setup();
	}

	static MultiUserChat joined(final GameroomActivity room) throws Exception {
		// The field is read through reflection on each poll because the room sets it later; a set
		// field is not enough, the chat must also report isJoined.
		AppTestSupport.waitFor("the game room's chat joined", () -> ReflectionHelpers.getField(room, "muc") != null
				&& ((MultiUserChat) ReflectionHelpers.getField(room, "muc")).isJoined());
		return ReflectionHelpers.getField(room, "muc");
	}

	@Test
	public void gameRoomLoadsItsPageWhoseBridgeReachesTheApp() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ActivityController<GameroomActivity> controller = roomFromTheList(0);
		final GameroomActivity room = controller.get();
		// The room's chatroomRs extra carries the game URL the page must load.
		ChatroomRsEntity game = room.getIntent().getParcelableExtra("chatroomRs");
		joined(room);
		WebView page = (WebView) room.findViewById(R.id.game_webview);
		// A last load that is a javascript: call is mapped onto the game URL before comparing, so
		// script run in the page after it loads still counts as the page.
		assertEquals(game.game_url, shadowOf(page).getLastLoadedUrl().replaceAll("^javascript:.*", game.game_url));
		// the page's smash as it sends it, and its report to the app
		JSONObject smash = new JSONObject(AppTestSupport.backend("smashEgg", "{\"userid\":\"10002\",\"passwd\":\"viewer2\"}"));
		// The bridge is fetched by the name it was registered under, and its methods are called by
		// reflection with one String each, as page script would call them.
		Object bridge = shadowOf(page).getJavascriptInterface("GameJSExportInterface");
		ReflectionHelpers.callInstanceMethod(bridge, "updateMyGold", ReflectionHelpers.ClassParameter.from(String.class, smash.getString("myGold")));
		ReflectionHelpers.callInstanceMethod(bridge, "updateMyIntegral", ReflectionHelpers.ClassParameter.from(String.class, smash.getString("myIntegral")));
		// The values are read back from the stored login, so the bridge must have saved them, not
		// only shown them.
		assertEquals(smash.getString("myGold"), DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication()).myGold);
		assertEquals(smash.getString("myIntegral"), DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication()).myIntegral);
		// Exiting through the bridge must finish the activity.
		ReflectionHelpers.callInstanceMethod(bridge, "exitGameroom", ReflectionHelpers.ClassParameter.from(String.class, "已退出游戏"));
		assertTrue(room.isFinishing());
		// the page's status retries end with the room
		controller.pause().stop().destroy();
		Handler retries = ReflectionHelpers.getField(ReflectionHelpers.getField(room, "mWebGameViewLogic"), "mHandler");
		// None of the three message codes the page logic posts may still be queued after destroy.
		assertFalse(retries.hasMessages(1) || retries.hasMessages(3) || retries.hasMessages(8));
	}

	@Test
	public void aRoomAboveTheUsersRichesIsRefused() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		// Row 1 is opened here; for this user the room answers with a dialog instead of letting
		// him in.
		final GameroomActivity room = openFromTheList(1);
		AppTestSupport.waitFor("the riches dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Confirming the dialog closes the room.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(room.isFinishing());
	}

	@Test
	public void chatInTheGameRoomReachesTheOtherMembersAndBack() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		final GameroomActivity room = openFromTheList(0);
		MultiUserChat mine = joined(room);
		anchor = ChatroomTest.client("10001", "anchor1");
		// The second client joins the same conference room the game room's chat uses.
		MultiUserChat other = new MultiUserChat(anchor, "90001@conference.localhost");
		other.join(ChatroomTest.ANCHOR_NICK);
		ChatroomTest.send(room, "来砸蛋");
		// A chat body carries the sender's nickname between two @userid markers after its prefix,
		// here 0@, followed by the text.
		assertEquals("0@userid" + mine.getNickname() + "@userid来砸蛋", ChatroomTest.next(other, "0@").getBody());
		// The reply uses the same layout, so it can be matched verbatim in the room's original
		// public queue.
		final String reply = "0@userid" + ChatroomTest.ANCHOR_NICK + "@userid好";
		other.sendMessage(reply);
		AppTestSupport.waitFor("the reply in the public list", () -> ((ChatroomTabsLogic) ReflectionHelpers.getField(room,
				"mChatroomTabsLogic")).getOriginalPublicMessageQueue().contains(reply));
	}

	@Test
	public void guestIsAskedToSignInToChat() throws Exception {
		// No signIn here, so the room is opened as a guest.
		final GameroomActivity room = openFromTheList(0);
		joined(room);
		ChatroomTest.send(room, "你好");
		// Sending as a guest shows the sign-in prompt view.
		assertEquals(View.VISIBLE, ((View) ReflectionHelpers.getField(room, "mUnreglogin")).getVisibility());
	}

	@Test
	public void ownerKicksAMemberWhoseClientIsTold() throws Exception {
		String viewer = ChatroomTest.newUser("游");
		AppTestSupport.signIn("10001", "anchor1", "主播小美");
		GameroomActivity room = openFromTheList(0);
		joined(room);
		// The member to be kicked joins through its own client under the nick the room lists for
		// it.
		anchor = ChatroomTest.client(viewer, "pw");
		String viewerNick = ChatroomTest.nick(viewer, "游");
		MultiUserChat viewerMuc = new MultiUserChat(anchor, "90001@conference.localhost");
		viewerMuc.join(viewerNick);
		// Tapping the name opens the user-info popup, whose kick button raises a confirm dialog.
		ChatroomTest.tapName(room, viewerNick);
		ChatroomTest.tapInPopup(R.id.userinfopop_kick_btn);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// The kicked member's client receives an 11@ message naming it between @userid markers.
		assertTrue(ChatroomTest.next(viewerMuc, "11@").getBody().contains("@userid" + viewerNick + "@userid"));
	}

	@Test
	public void emojiPanelInsertsAndDeletes() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		final GameroomActivity room = openFromTheList(0);
		joined(room);
		room.findViewById(R.id.chatroom_face_btn).performClick();
		AppTestSupport.waitFor("the emoji panel", () -> room.findViewById(R.id.chatroom_face_layout).getVisibility() == View.VISIBLE);
		GridView faces = (GridView) room.findViewById(R.id.chatting_header_grid);
		android.widget.EditText text = (android.widget.EditText) room.findViewById(R.id.send_msg);
		// Item 0 inserts an emoji; the adapter's last item is the delete key.
		faces.performItemClick(null, 0, 0);
		assertTrue(text.getText().length() > 0);
		faces.performItemClick(null, faces.getAdapter().getCount() - 1, 0);
		// The text must be empty after one delete, so the delete removes the whole inserted emoji,
		// not just its last character.
		assertEquals("", text.getText().toString());
	}

	@Test
	public void aGiftSentFromTheGameRoomReachesTheRoom() throws Exception {
		AppTestSupport.signIn("19009", "gifts9", "礼物大户");
		// The gift panel lists what afterStart stored, so it runs before the room opens.
		GiftTest.afterStart();
		GameroomActivity room = openFromTheList(0);
		joined(room);
		anchor = ChatroomTest.client("10001", "anchor1");
		MultiUserChat other = new MultiUserChat(anchor, "90001@conference.localhost");
		other.join(ChatroomTest.ANCHOR_NICK);
		final long before = GiftTest.coins("19009");
		room.findViewById(R.id.chatroom_gift_btn).performClick();
		GiftTest.pick("1");
		GiftTest.popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		String body = ChatroomTest.next(other, "5@").getBody();
		// The body names the room's anchor and id 10001 and ends with the count, product and count
		// fields, all 1 here.
		assertTrue(body, body.contains("@userid主播小美@userid10001@") && body.endsWith("@userid1@userid1@userid1"));
		// One gift of product 1 takes one coin here, so the backend balance is polled until it is
		// exactly one lower.
		AppTestSupport.waitFor("the coin taken", () -> GiftTest.coins("19009") == before - 1);
	}
}
