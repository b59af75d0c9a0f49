package com.pritero.showvideo.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.pritero.showvideo.activity.R;

import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.robolectric.shadows.ShadowToast;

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
		AppTestSupport.installSignedPackage();
	}

	private XMPPConnection anchor;

	@After
	public void tearDown() {
		AppTestSupport.signOut();
		if (anchor != null) {
			anchor.disconnect();
		}
	}

	/** The anchor's own client in the room, a second XMPP connection. */
	private MultiUserChat anchorInRoom() throws Exception {
		anchor = new XMPPConnection(new ConnectionConfiguration("localhost", 5222));
		anchor.connect();
		anchor.login("10001", "anchor1", "test");
		MultiUserChat muc = new MultiUserChat(anchor, "20001@conference.localhost");
		muc.join("主播小美@userid10001@userid5@userid3@userid0@userid");
		return muc;
	}

	static Message next(MultiUserChat muc, String prefix) {
		for (Message m; (m = muc.nextMessage(10000)) != null;) {
			if (m.getBody() != null && m.getBody().startsWith(prefix)) {
				return m;
			}
		}
		throw new AssertionError("no message starting " + prefix);
	}

	static void send(ChatroomActivity room, String text) {
		((EditText) room.findViewById(R.id.send_msg)).setText(text);
		room.findViewById(R.id.send).performClick();
	}

	/** The lines the public chat page shows. */
	static Collection<String> publicMessages(ChatroomActivity room) {
		return ((ChatroomTabsLogic) ReflectionHelpers.getField(room, "mChatroomTabsLogic")).getOriginalPublicMessageQueue();
	}

	static ChatroomRsEntity room() {
		ChatroomRsEntity room = new ChatroomRsEntity();
		room.roomid = "20001";
		room.userid = "10001";
		room.username = "主播小美";
		room.roomname = "小美的直播间";
		room.roomVedioLink = "rtmp://localhost/live/20001";
		room.roomisonline = "1";
		room.count = "12";
		return room;
	}

	static ChatroomActivity enter(ChatroomRsEntity room) {
		GroupFragmentMainActivity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		ChatroomUtil.getInstance(main, room).setType("1").enterChatroom(main, room, true);
		Intent intent = shadowOf(main).getNextStartedActivity();
		return Robolectric.buildActivity(ChatroomActivity.class, intent).setup().get();
	}

	static MultiUserChat joined(final ChatroomActivity room) throws Exception {
		AppTestSupport.waitFor("the room's chat joined", () -> ReflectionHelpers.getField(room, "muc") != null
				&& ((MultiUserChat) ReflectionHelpers.getField(room, "muc")).isJoined());
		return ReflectionHelpers.getField(room, "muc");
	}

	@Test
	public void signedInUserEntersTheRoom() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		MultiUserChat muc = joined(enter(room()));
		assertEquals("20001@conference.localhost", muc.getRoom());
		assertTrue(muc.getNickname(), muc.getNickname().startsWith("观众阿强@userid10002@userid"));
	}

	@Test
	public void guestEntersWithTheVisitorNickAndIsAskedToSignInToChat() throws Exception {
		ChatroomActivity room = enter(room());
		MultiUserChat muc = joined(room);
		assertTrue(muc.getNickname(), muc.getNickname().startsWith(room.getString(R.string.chatroom_res_visitor) + "@userid"));
		send(room, "你好");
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
		assertEquals("0@userid" + mine.getNickname() + "@userid你好", next(other, "0@").getBody());
		final String welcome = "0@userid主播小美@userid10001@userid5@userid3@userid0@userid@userid欢迎";
		other.sendMessage(welcome);
		AppTestSupport.waitFor("the anchor's message in the public list", () -> publicMessages(room).contains(welcome));
	}

	@Test
	public void emptyMessageIsRefused() throws Exception {
		AppTestSupport.signIn("10002", "viewer2", "观众阿强");
		ChatroomActivity room = enter(room());
		joined(room);
		send(room, "  ");
		assertEquals(room.getString(R.string.chatroom_res_sendmessageempty), ShadowToast.getTextOfLatestToast());
	}
}
