/*
 * Robolectric tests of the room's floating small window. The room's button finishes
 * ChatroomActivity and queues ChatroomSeparateService; the tests build that service from the
 * queued intent and find its ChatroomWindowView among the views added to the window manager. From
 * there they check video playback, messages kept in the application's shared room entity while the
 * window floats, and closing (service stopped, player and entity cleared). They also check a tap
 * that stops the service and reopens the room as ChatroomSeparateActivity. The anchor and service
 * fields carry state from the helpers to later steps and to tearDown.
 */
package com.pritero.showvideo.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.chatroom.separate.ChatroomWindowView;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.Collection;
import java.util.Collections;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

/** The room's floating window (ChatroomSeparateService) and the way back as ChatroomSeparateActivity. */
@RunWith(RobolectricTestRunner.class)
public class SeparateWindowTest {

	/**
	 * Set only by tests that join the room as the anchor over XMPP; tearDown disconnects it when
	 * it is not null.
	 */
	private XMPPConnection anchor;
	/**
	 * Controller of the service that openSmallWindow builds; returnToTheRoom destroys it, so
	 * openSmallWindow must run first.
	 */
	private ServiceController<ChatroomSeparateService> service;

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	@After
	public void tearDown() {
		AppTestSupport.signOut();
		if (anchor != null) {
			anchor.disconnect();
		}
	}

	/** Opens the room, then its small window as the room's button does; the window's view. */
	private ChatroomWindowView openSmallWindow() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		return openSmallWindow(ChatroomTest.enter(ChatroomTest.room()));
	}

	private ChatroomWindowView openSmallWindow(final ChatroomActivity room) throws Exception {
		// Waits for the join to finish before expecting the small-window button to appear.
		ChatroomTest.joined(room);
		AppTestSupport.waitFor("the small-window button", () -> room.findViewById(R.id.rightBtn).getVisibility() == View.VISIBLE);
		room.findViewById(R.id.rightBtn).performClick();
		// Pressing the button finishes the room screen and queues a service start in its place.
		assertTrue(room.isFinishing());
		Application app = RuntimeEnvironment.getApplication();
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ChatroomSeparateService.class.getName(), start.getComponent().getClassName());
		// Robolectric only records a started service, so the test builds one from the queued
		// intent, creates it and gives it one start command with flags 0 and start id 1.
		service = Robolectric.buildService(ChatroomSeparateService.class, start).create().startCommand(0, 1);
		// The window exists only as a view added to the shadowed window manager; the first
		// ChatroomWindowView found is returned, and if there is none the test fails.
		for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
			if (view instanceof ChatroomWindowView) {
				return (ChatroomWindowView) view;
			}
		}
		throw new AssertionError("no small window");
	}

	static void tap(View view) {
		// Sends a down event and then, 50 ms later, an up event at (10, 10) in the view's own
		// coordinates: a short tap rather than a drag.
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	@Test
	public void smallWindowPlaysTheRoomAndKeepsItsMessages() throws Exception {
		final ChatroomWindowView window = openSmallWindow();
		// The window counts as playing once its video container has any child.
		AppTestSupport.waitFor("the room's video in the window", () -> window.getAddSeparateVideoView().getChildCount() > 0);
		anchor = ChatroomTest.client("10001", "anchor1");
		MultiUserChat anchorMuc = ChatroomTest.join(anchor, ChatroomTest.ANCHOR_NICK);
		// Builds a line in the room's message form: a numeric prefix, then the sender's nickname
		// and the text, separated by @userid.
		final String hello = "0@userid" + ChatroomTest.ANCHOR_NICK + "@userid还在吗";
		anchorMuc.sendMessage(hello);
		// While the window floats, received lines are kept in the application's shared room entity
		// rather than in any activity.
		AppTestSupport.waitFor("the message kept for the room", () -> MyApplication.getInstance().getmChatroom2ServiceEntity()
				.publicMessageList.contains(hello));
	}

	/** A tap on the window: the room comes back as ChatroomSeparateActivity, its chat joined. */
	private ChatroomSeparateActivity returnToTheRoom(ChatroomWindowView window) throws Exception {
		// The tap should stop the service before the room screen is started.
		tap(window);
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(ChatroomSeparateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		shadowOf(android.os.Looper.getMainLooper()).idle(); // what the window posted before the service stops
		// The service is destroyed by hand after the looper runs, because Robolectric only records
		// the stop request.
		service.destroy();
		Intent back = shadowOf(app).getNextStartedActivity();
		assertEquals(ChatroomSeparateActivity.class.getName(), back.getComponent().getClassName());
		final ChatroomSeparateActivity room = Robolectric.buildActivity(ChatroomSeparateActivity.class, back).setup().get();
		// its first entry leaves the room and joins it once more
		AppTestSupport.waitFor("the room's chat joined again", () -> !(Boolean) ReflectionHelpers.getField(room, "isFirstEnterRoom")
				&& ReflectionHelpers.getField(room, "muc") != null && ((MultiUserChat) ReflectionHelpers.getField(room, "muc")).isJoined());
		return room;
	}

	@Test
	public void tappingTheWindowReturnsToTheRoomStillJoined() throws Exception {
		final ChatroomSeparateActivity room = returnToTheRoom(openSmallWindow());
		MultiUserChat muc = ReflectionHelpers.getField(room, "muc");
		// After the rejoin, the chat is room 10001's conference address.
		assertEquals("10001@conference.localhost", muc.getRoom());
		ChatroomTest.send(room, "我回来了");
		// The expected line uses the chat's own nickname in the same prefix-and-@userid form.
		final String line = "0@userid" + muc.getNickname() + "@userid我回来了";
		AppTestSupport.waitFor("the line sent and shown", () -> ((ChatroomTabsLogic) ReflectionHelpers.getField(room,
				"mChatroomTabsLogic")).getOriginalPublicMessageQueue().contains(line));
		// a link to another room (a notice, a broadcast) opens that room
		ChatroomRsEntity other = ChatroomTest.room();
		other.roomid = "10002";
		// enterOtherRoom is private and is called by reflection with a null second argument.
		ReflectionHelpers.callInstanceMethod(room, "enterOtherRoom", ReflectionHelpers.ClassParameter.from(ChatroomRsEntity.class, other),
				ReflectionHelpers.ClassParameter.from(String.class, null));
		Intent next = shadowOf(room).getNextStartedActivity();
		assertEquals(ChatroomActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("10002", ((ChatroomRsEntity) next.getParcelableExtra("chatroomRs")).roomid);
	}

	@Test
	public void closingTheWindowEndsTheServiceAndReleasesThePlayer() throws Exception {
		ChatroomWindowView window = openSmallWindow();
		// performClick bypasses touch handling; the next test closes the window with real touch
		// events.
		window.findViewById(R.id.window_close_imageview).performClick();
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(ChatroomSeparateService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Closing must clear both the media service's static player and the application's room
		// entity.
		assertNull(tv.danmaku.ijk.media.example.services.MediaPlayerService.getIjkPlayerBaseVideo());
		assertNull(MyApplication.getInstance().getmChatroom2ServiceEntity());
	}

	@Test
	public void aFingerTapOnTheCloseButtonClosesTheWindow() throws Exception {
		ChatroomWindowView window = openSmallWindow();
		shadowOf(android.os.Looper.getMainLooper()).idle(); // the window laid out
		View close = window.findViewById(R.id.window_close_imageview);
		// Maps the close button's bounds into the window's coordinates so that the touch lands on
		// its centre; this needs the layout from the idle call above.
		Rect box = new Rect(0, 0, close.getWidth(), close.getHeight());
		window.offsetDescendantRectToMyCoords(close, box);
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY(), 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, box.centerX(), box.centerY(), 0));
		shadowOf(android.os.Looper.getMainLooper()).idle(); // the click the button posts
		assertEquals(ChatroomSeparateService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()
				.getComponent().getClassName());
		assertNull(tv.danmaku.ijk.media.example.services.MediaPlayerService.getIjkPlayerBaseVideo());
		assertNull(MyApplication.getInstance().getmChatroom2ServiceEntity());
	}

	@Test
	public void aRoomNoticeArrivingWhileTheWindowFloatsIsKeptOnce() throws Exception {
		openSmallWindow();
		anchor = ChatroomTest.client("10001", "anchor1");
		MultiUserChat anchorMuc = ChatroomTest.join(anchor, ChatroomTest.ANCHOR_NICK);
		final String notice = "29@userid今晚八点抽奖";
		final String hello = "0@userid" + ChatroomTest.ANCHOR_NICK + "@userid还在吗";
		anchorMuc.sendMessage(notice);
		// Because the notice is sent before the chat line, once the chat line is kept the notice
		// has already been handled, so the frequency check below cannot run too early.
		anchorMuc.sendMessage(hello); // kept after the notice
		final Collection<String> kept = MyApplication.getInstance().getmChatroom2ServiceEntity().publicMessageList;
		AppTestSupport.waitFor("the messages kept for the room", () -> kept.contains(hello));
		// The notice must be kept exactly once: neither dropped nor duplicated.
		assertEquals(1, Collections.frequency(kept, notice));
	}

	@Test
	public void theHallReopensTheWindowsRoomAsTheSeparateScreenAndOtherRoomsAsTheRoom() throws Exception {
		openSmallWindow();
		GroupFragmentMainActivity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		// With the window open, the same room is routed to ChatroomSeparateActivity, while a
		// different room id gets a full ChatroomActivity with the room extra.
		ChatroomUtil.getInstance(main, ChatroomTest.room()).enterChatroom(main, ChatroomTest.room(), false);
		assertEquals(ChatroomSeparateActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		ChatroomRsEntity other = ChatroomTest.room();
		other.roomid = "10002";
		ChatroomUtil.getInstance(main, other).enterChatroom(main, other, false);
		Intent otherRoom = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatroomActivity.class.getName(), otherRoom.getComponent().getClassName());
		assertNotNull(otherRoom.getParcelableExtra("chatroomRs"));
	}

	@Test
	public void aGiftSentFromTheSeparateScreenReachesTheRoom() throws Exception {
		AppTestSupport.signIn("19009", "gifts9", "礼物大户");
		GiftTest.afterStart();
		// the anchor stays in the room: one left empty ends, and the screen leaves it and joins again on entry
		anchor = ChatroomTest.client("10001", "anchor1");
		MultiUserChat anchorMuc = ChatroomTest.join(anchor, ChatroomTest.ANCHOR_NICK);
		ChatroomSeparateActivity room = returnToTheRoom(openSmallWindow(ChatroomTest.enter(ChatroomTest.room())));
		// The balance is read after returning to the room, so the baseline covers only the gift
		// sent below.
		final long before = GiftTest.coins("19009");
		room.findViewById(R.id.chatroom_gift_btn).performClick();
		GiftTest.pick("1");
		GiftTest.popup().findViewById(R.id.sendgift_sendgift_btn).performClick();
		// The anchor's connection must receive a line starting with 5@ whose body contains the
		// expected gift fields.
		assertTrue(ChatroomTest.next(anchorMuc, "5@").getBody().contains("@userid1@userid1@userid1@zz"));
		// The coin is taken on the backend asynchronously, so the balance is polled until it has
		// dropped by exactly one.
		AppTestSupport.waitFor("the coin taken", () -> GiftTest.coins("19009") == before - 1);
	}
}
