/*
 * Covers profiles, following, private chat, the messages page and notices against the local
 * backend and a shared XMPP server. The app signs in through AppTestSupport, while a second, plain
 * Smack XMPPConnection logs in as the other user, sends chat packets and collects what it receives
 * in a thread-safe list. setUp resets the XMPP and preference singletons and turns every kind of
 * message on. tearDown removes the anchor's message listener, disconnects every extra connection
 * kept in "others" and signs out. Replies arrive on network threads, so the tests poll with
 * AppTestSupport.waitFor and read private lists such as "mChatRecordList" through
 * ReflectionHelpers.
 */
package com.pritero.showvideo.social;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.service.MessageService;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.FindUserActivity;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.IntegralMallActivity;
import com.pritero.showvideo.fragment.ActivityHostFragment;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvideo.activity.MainMessageActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiChattingActivity;
import com.pritero.showvideo.activity.UyiMessageListActivity;
import com.pritero.showvideo.entity.ChatRecordListEntity;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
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
 * Profiles, follow, private chat, messages page and notices, with a second XMPP client (plain
 * Smack) as the other user. Users are registered fresh through the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {

	/**
	 * Connections opened by other() are kept here so tearDown can disconnect each one, even when a
	 * test fails partway.
	 */
	private final List<XMPPConnection> others = new ArrayList<>();

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
		// one process, one application on a device: the XMPP singletons of an earlier test hold its
		// application and database
		ReflectionHelpers.setStaticField(ChatMessageService.class, "instance", null);
		ReflectionHelpers.setStaticField(com.pritero.showvideo.xmpp.core.XmppManager.class, "ixmppManager", null);
		// The preference singleton is reset before it is fetched just below. That way the four "1"
		// values are written through this test's application rather than an earlier one.
		ReflectionHelpers.setStaticField(SharePreferenceSave.class, "mInstance", null);
		// what LoadingActivity stores at start: every kind of message is shown
		SharePreferenceSave save = SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication());
		for (String key : new String[] { "savepersionmessages", "savepersonnotice", "saveaggroup", "savesystemnotice" }) {
			save.saveOnlyParameters(key, "1");
		}
	}

	// Seed users of this area (stubs/server/seed.json): XMPP accounts need ids no other backend on
	// the shared XMPP server hands out.
	private static final String ANCHOR = "10031";
	/**
	 * The seeded rich user. Tests sign in as this user with "viewer32" and use ANCHOR, with
	 * "anchor31", as the other side.
	 */
	private static final String RICH = "10032";

	private static LoginEntity signInSeed(String userid, String password) {
		LoginEntity login = AppTestSupport.signIn(userid, password, "me" + userid);
		// Sets the stored riches level to "9" and saves the login back, so screens reading the
		// local login see that level whatever the sign-in returned. The plain signIn below uses
		// "2".
		login.richeslevel = "9";
		new LoginService().saveOrUpdateLoginInfo(login);
		return login;
	}

	@After
	public void tearDown() {
		// Drops any listener registered under the anchor's id, so it does not outlive this test's
		// application and receive the next test's packets.
		ChatMessageService.getInstance().removeMessageListener(ANCHOR);
		for (XMPPConnection c : others) {
			c.disconnect();
		}
		AppTestSupport.signOut();
	}

	/** Registers a user through the backend (10001) and gives its id; the password is "pw". */
	private static String register(String name) throws Exception {
		// Six digits of System.nanoTime() vary the name between runs. Every user registered here
		// gets password "pw" and sex "1".
		String unique = name + System.nanoTime() % 1000000;
		String reply = AppTestSupport.backend("register", "{\"username\":\"" + unique + "\",\"password\":\"pw\",\"sex\":\"1\"}");
		// Keeps only the digits of the "userid" field. A reply without that field, or spread over
		// several lines, comes back unchanged.
		return reply.replaceAll(".*\"userid\":\"(\\d+)\".*", "$1");
	}

	private static LoginEntity signIn(String userid) {
		LoginEntity login = AppTestSupport.signIn(userid, "pw", "me" + userid);
		login.richeslevel = "2";
		new LoginService().saveOrUpdateLoginInfo(login);
		return login;
	}

	/** The other user's own XMPP session; what it receives goes to the list. */
	private XMPPConnection other(String userid, String password, List<Message> received) throws Exception {
		ConnectionConfiguration conf = new ConnectionConfiguration("localhost", 5222);
		// Security is disabled so the plain connection can reach the XMPP server at localhost port
		// 5222 without TLS.
		conf.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
		XMPPConnection c = new XMPPConnection(conf);
		c.connect();
		// The listener is added before login, so messages the server delivers right after login,
		// including ones stored while the user was away, reach the list.
		c.addPacketListener(new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				// The PacketTypeFilter passes only Message packets, so the cast holds.
				received.add((Message) packet);
			}
		}, new PacketTypeFilter(Message.class));
		c.login(userid, password);
		others.add(c);
		return c;
	}

	private static void chat(XMPPConnection from, String to, String text) {
		// Addresses the packet as "<to>@<service name>", using the sending connection's service
		// name for the recipient's domain.
		Message m = new Message(to + "@" + from.getServiceName(), Message.Type.chat);
		m.setFrom(from.getUser());
		// The subject carries the message time, in the form the app's chat records use.
		m.setSubject("2026-12-16 10:00:00");
		m.setBody(text);
		m.setProperty("msgtype", "1");
		// "userLevel" "3" is below the filter of "5" set in one test, which makes that test's
		// message one the app drops.
		m.setProperty("userLevel", "3");
		from.sendPacket(m);
	}

	private static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static MainMyInfoActivity openProfile(String friendid) throws Exception {
		// "ismeinterface" false opens the profile as someone else's, for the user given in
		// "friendid".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainMyInfoActivity.class)
				.putExtra("ismeinterface", false).putExtra("friendid", friendid);
		MainMyInfoActivity profile = Robolectric.buildActivity(MainMyInfoActivity.class, intent).setup().get();
		// A non-empty name shows that the profile reply has been applied to the screen.
		AppTestSupport.waitFor("the profile", () -> ((TextView) profile.findViewById(R.id.myinfo_username_textview))
				.getText().length() > 0);
		return profile;
	}

	private static void clickText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			// the row around the text, where the row takes the click
			(view.hasOnClickListeners() ? view : (View) view.getParent()).performClick();
		} else if (view instanceof ViewGroup) {
			// Like the ranking helper, this keeps searching after a match, so every TextView with
			// the same text gets clicked.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				clickText(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}

	@Test
	public void findAUserAndOpenTheProfile() throws Exception {
		signIn(register("finder"));
		FindUserActivity find = Robolectric.buildActivity(FindUserActivity.class).setup().get();
		((EditText) find.findViewById(R.id.keyword_edittext)).setText("小美");
		AdapterView<?> grid = (AdapterView<?>) find.findViewById(R.id.grid_view_with_header_and_footer);
		List<?> found = ReflectionHelpers.getField(find, "mFindUserList");
		AppTestSupport.waitFor("the search result", () -> found.size() > 0);
		// Position 0 is the first search result, which must be the seeded anchor "10001".
		grid.performItemClick(null, 0, 0);
		Intent intent = nextStarted();
		assertEquals(MainMyInfoActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("10001", intent.getStringExtra("friendid"));
		MainMyInfoActivity profile = openProfile("10001");
		assertEquals("主播小美", ((TextView) profile.findViewById(R.id.myinfo_username_textview)).getText().toString());
	}

	@Test
	public void theMainWindowsMePageShowsTheSignedInUser() throws Exception {
		signInSeed(RICH, "viewer32");
		GroupFragmentMainActivity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_myinfo).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MainMyInfoActivity me = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Keeps the last visible host showing MainMyInfoActivity. If none matches, me stays
			// null and the next line throws NullPointerException.
			if (f.isVisible() && ((ActivityHostFragment) f).getHostedActivity() instanceof MainMyInfoActivity) {
				me = (MainMyInfoActivity) ((ActivityHostFragment) f).getHostedActivity();
			}
		}
		TextView name = (TextView) me.findViewById(R.id.myinfo_username_textview);
		// The wait ends only when the seed's name from the server replaces whatever the stored
		// login showed.
		AppTestSupport.waitFor("the stored profile refreshed from the server", () -> "土豪老王".equals(name.getText().toString()));
		assertEquals(View.VISIBLE, me.findViewById(R.id.myinfo_me_layout).getVisibility());
		// On one's own profile the "me" section is visible and the friend section, with follow and
		// chat, is gone.
		assertEquals(View.GONE, me.findViewById(R.id.myinfo_friend_layout).getVisibility());
	}

	@Test
	public void myOwnProfileOffersTheIntegralExchange() throws Exception {
		String me = register("exchanger");
		signIn(me);
		MainMyInfoActivity profile = openProfile(me);
		ViewGroup privileges = (ViewGroup) profile.findViewById(R.id.myinfo_privilege_layout);
		// Waiting for the strip to fill shows that the profile's privileges have been laid out
		// before the exchange entry is looked up inside it.
		AppTestSupport.waitFor("the privilege strip", () -> privileges.getChildCount() > 0);
		View exchange = privileges.findViewById(R.id.myinfo_carlist_add_layout);
		assertEquals(profile.getString(R.string.userinfo_res_exchange_tool),
				((TextView) exchange.findViewById(R.id.myinfo_carlist_add_tv)).getText().toString());
		// isShown also checks that every ancestor is visible, not only the entry itself.
		assertTrue("the exchange entry is shown", exchange.isShown());
		exchange.performClick();
		assertEquals(IntegralMallActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void followAndUnfollowNotifyTheOtherUser() throws Exception {
		String star = ANCHOR;
		signInSeed(RICH, "viewer32");
		// A CopyOnWriteArrayList is used because Smack's listener adds from its own thread while
		// the test thread reads the size.
		List<Message> received = new CopyOnWriteArrayList<>();
		other(star, "anchor31", received);
		MainMyInfoActivity profile = openProfile(star);
		ViewGroup privileges = (ViewGroup) profile.findViewById(R.id.myinfo_privilege_layout);
		// Exactly one child in the strip shows that the anchor's profile reply has been applied
		// before follow is pressed.
		AppTestSupport.waitFor("the anchor's medal strip", () -> privileges.getChildCount() == 1);
		Button attention = (Button) profile.findViewById(R.id.myinfo_attention_btn);
		attention.performClick();
		// The button's text turns to "cancel attention" once following succeeds. The other user
		// then gets one packet carrying "AddFriendNotice", and the local friend record has
		// relation 1.
		AppTestSupport.waitFor("followed", () -> profile.getString(R.string.myinfo_res_cancelattention)
				.equals(attention.getText().toString()));
		AppTestSupport.waitFor("the follow notice", () -> received.size() == 1);
		assertNotNull(received.get(0).getProperty("AddFriendNotice"));
		assertEquals(1, new FriendInfoService().getFriendInfo(star).relation);

		attention.performClick();
		// A second click unfollows. The text returns to "attention", and a second packet arrives
		// carrying "CancelFriendNotice".
		AppTestSupport.waitFor("unfollowed", () -> profile.getString(R.string.myinfo_res_attention)
				.equals(attention.getText().toString()));
		AppTestSupport.waitFor("the unfollow notice", () -> received.size() == 2);
		assertNotNull(received.get(1).getProperty("CancelFriendNotice"));
	}

	@Test
	public void privateChatSendsReceivesAndKeepsHistory() throws Exception {
		String me = RICH;
		String friend = ANCHOR;
		signInSeed(me, "viewer32");
		List<Message> received = new CopyOnWriteArrayList<>();
		XMPPConnection other = other(friend, "anchor31", received);
		MainMyInfoActivity profile = openProfile(friend);
		profile.findViewById(R.id.myinfo_chat_btn).performClick();
		Intent intent = nextStarted();
		assertEquals(friend, intent.getStringExtra("friendid"));
		UyiChattingActivity chat = Robolectric.buildActivity(UyiChattingActivity.class, intent).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.chatting_listView);

		EditText input = (EditText) chat.findViewById(R.id.send_msg);
		// A whitespace-only text is sent first. Because exactly one packet arrives, with the later
		// body, the blank send produced no message.
		input.setText("   ");
		chat.findViewById(R.id.send).performClick();
		input.setText("你好");
		chat.findViewById(R.id.send).performClick();
		AppTestSupport.waitFor("the message at the other user", () -> received.size() == 1);
		assertEquals("你好", received.get(0).getBody());
		// Messages the app sends carry "msgtype" "1", the same property chat() sets for incoming
		// ones.
		assertEquals("1", received.get(0).getProperty("msgtype"));

		chat(other, me, "你也好");
		// The adapter count includes header views, so they are subtracted. Two rows means the sent
		// message and the reply.
		AppTestSupport.waitFor("the reply in the chat", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 2);
		assertEquals(2, new ChatRecordService().getListByFriendIdAnnal(friend, 1, 10, me, "").size());
		// The reply arrives while the chat screen is open, so no unread record stays for the
		// friend.
		assertEquals(0, new ChatRecordService().getUnreadCount(friend, me));
		// Still one packet: the app did not send anything back to the other user on receiving the
		// reply.
		assertEquals(1, received.size());
	}

	@Test
	public void aStrangersMessageShowsInTheMessagesPageAndOpeningClearsIt() throws Exception {
		String me = register("离线");
		String stranger = ANCHOR;
		// sent while the user is signed out: the XMPP server keeps it for the next sign-in
		XMPPConnection other = other(stranger, "anchor31", new CopyOnWriteArrayList<>());
		chat(other, me, "在吗");
		// Gives the server a moment to store the message before the user signs in and fetches it.
		Thread.sleep(1000);
		signIn(me);
		// The stranger is unknown beforehand, so receiving the message must create their friend
		// record and one unread chat record.
		AppTestSupport.waitFor("the stranger stored", () -> new FriendInfoService().getFriendInfo(stranger) != null
				&& new ChatRecordService().getUnreadCount(stranger, me) == 1);

		GroupFragmentMainActivity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		main.findViewById(R.id.main_tab_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		MainMessageActivity page = null;
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible() && ((ActivityHostFragment) f).getHostedActivity() instanceof MainMessageActivity) {
				page = (MainMessageActivity) ((ActivityHostFragment) f).getHostedActivity();
			}
		}
		ArrayList<ChatRecordListEntity> rows = ReflectionHelpers.getField(page, "mChatRecordList");
		// Type "5" is the private-chat row, as the "friendid" of the conversation it opens
		// confirms.
		AppTestSupport.waitFor("the chat row", () -> rowOf(rows, "5") != null);
		assertEquals(1, rowOf(rows, "5").mMsg_count);
		AppTestSupport.waitFor("the unread badge", () -> main.findViewById(R.id.main_tab_message_dot).getVisibility() == View.VISIBLE);
		ListView listView = (ListView) page.findViewById(R.id.listView);
		// The list position is found by the row's index in "mChatRecordList", so it stays correct
		// whatever order the other rows take.
		listView.performItemClick(null, rows.indexOf(rowOf(rows, "5")), 0);
		Intent intent = nextStarted();
		assertEquals(stranger, intent.getStringExtra("friendid"));
		// Building the chat screen alone is enough to mark the stranger's message read.
		Robolectric.buildActivity(UyiChattingActivity.class, intent).setup();
		assertEquals(0, new ChatRecordService().getUnreadCount(stranger, me));
	}

	@Test
	public void aUserBlackListedFromTheChatIsDropped() throws Exception {
		String me = RICH;
		String pest = ANCHOR;
		signInSeed(me, "viewer32");
		XMPPConnection other = other(pest, "anchor31", new CopyOnWriteArrayList<>());
		openProfile(pest).findViewById(R.id.myinfo_chat_btn).performClick();
		UyiChattingActivity chat = Robolectric.buildActivity(UyiChattingActivity.class, nextStarted()).setup().get();
		// The title bar's right button opens a popup. Its add-to-blacklist entry asks for
		// confirmation in a dialog, and the OK click confirms it.
		chat.findViewById(R.id.rightBtn).performClick();
		clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(),
				chat.getString(R.string.message_res_addblacklist));
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), chat.getString(R.string.util_ok));
		// A relation of -1 on the friend record is what the test treats as blacklisted.
		AppTestSupport.waitFor("blacklisted", () -> new FriendInfoService().getFriendInfo(pest).relation == -1);
		// Closing the chat means the next message cannot be taken in by an open chat screen, so
		// only the blacklist can decide its fate.
		chat.finish();
		chat(other, me, "还在吗");
		// The sleep lets the packet arrive and the idle runs any work it posted. No stored record
		// then means the message was dropped.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, new ChatRecordService().getListByFriendIdAnnal(pest, 1, 10, me, "").size());
	}

	@Test
	public void chatHistoryIsPagedTenAtATime() throws Exception {
		signInSeed(RICH, "viewer32");
		for (int i = 0; i < 12; i++) {
			ChatRecordEntity record = new ChatRecordEntity();
			record.my_id = RICH;
			record.friend_id = ANCHOR;
			record.chatrecord = "第" + i + "条";
			record.chattime = "2026-12-16 10:00:00";
			record.read = 1;
			// Alternates sent and received records, so the history mixes both directions.
			record.issend = i % 2;
			new ChatRecordService().save(record);
			Thread.sleep(2);
		}
		openProfile(ANCHOR).findViewById(R.id.myinfo_chat_btn).performClick();
		UyiChattingActivity chat = Robolectric.buildActivity(UyiChattingActivity.class, nextStarted()).setup().get();
		ListView list = (ListView) chat.findViewById(R.id.chatting_listView);
		shadowOf(Looper.getMainLooper()).idle();
		// The chat first shows the newest ten of the twelve saved records.
		assertEquals(10, list.getAdapter().getCount() - list.getHeaderViewsCount());
		chat.findViewById(R.id.chathistory).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The history control loads the next page, which here holds the two remaining records, for
		// twelve in all.
		assertEquals(12, list.getAdapter().getCount() - list.getHeaderViewsCount());
	}

	@Test
	public void messagesBelowTheLevelFilterAreDroppedAndARemoteExitSignsOut() throws Exception {
		String me = RICH;
		signInSeed(me, "viewer32");
		XMPPConnection other = other(ANCHOR, "anchor31", new CopyOnWriteArrayList<>());
		// With the filter at "5", the anchor's message with "userLevel" "3" must be dropped
		// without a record.
		SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters("FILTERUSERLEVEL", "5");
		chat(other, me, "低等级的消息");
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, new ChatRecordService().getListByFriendIdAnnal(ANCHOR, 1, 10, me, "").size());

		Message exit = new Message(me + "@" + other.getServiceName(), Message.Type.chat);
		exit.setBody("exit");
		// An "isExitProgram" property of "1" on a chat message makes the app sign out. The wait
		// accepts either a cleared connection or one that is no longer connected.
		exit.setProperty("isExitProgram", "1");
		other.sendPacket(exit);
		AppTestSupport.waitFor("signed out by the exit message", () -> XmppManager.getInstance().getConnection() == null
				|| !XmppManager.getInstance().getConnection().isConnected());
	}

	@Test
	public void noticesAreListedOpenedAndDeleted() throws Exception {
		String me = register("noticed");
		signIn(me);
		MainMessageActivity page = Robolectric.buildActivity(MainMessageActivity.class).setup().get();
		ArrayList<ChatRecordListEntity> rows = ReflectionHelpers.getField(page, "mChatRecordList");
		// A fresh user gets a system notice row (type "1") and a personal notice row (type "2")
		// from the backend.
		AppTestSupport.waitFor("system and personal notices", () -> rowOf(rows, "1") != null && rowOf(rows, "2") != null);
		ListView listView = (ListView) page.findViewById(R.id.listView);
		listView.performItemClick(null, rows.indexOf(rowOf(rows, "2")), 0);
		Intent intent = nextStarted();
		assertEquals(UyiMessageListActivity.class.getName(), intent.getComponent().getClassName());
		// Opening the type "2" row starts the notice list with "type" "2", and that list must show
		// at least one notice.
		assertEquals("2", intent.getStringExtra("type"));
		UyiMessageListActivity notices = Robolectric.buildActivity(UyiMessageListActivity.class, intent).setup().get();
		ListView noticeList = (ListView) notices.findViewById(R.id.message_listview);
		AppTestSupport.waitFor("the personal notice listed", () -> noticeList.getAdapter() != null
				&& noticeList.getAdapter().getCount() > 0);

		// Calls the page's long-click handler directly. Its dialog offers delete, which clickText
		// presses by its label.
		page.onItemLongClick(listView, null, rows.indexOf(rowOf(rows, "2")), 0);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.message_res_delete));
		// Deleting the personal row clears its unread notices and removes the row. The system row
		// and its unread notices must stay.
		AppTestSupport.waitFor("the personal notices deleted", () -> new MessageService().getUnreadCount("2") == 0
				&& rowOf(rows, "2") == null);
		assertTrue(rowOf(rows, "1") != null);
		assertFalse(new MessageService().getUnreadCount("1") == 0);
	}

	@Test
	public void deletingTheLastConversationEmptiesTheMessagesPage() throws Exception {
		String me = register("清空");
		signIn(me);
		// the user shows private chats only
		for (String key : new String[] { "savepersonnotice", "saveaggroup", "savesystemnotice" }) {
			SharePreferenceSave.getInstance(RuntimeEnvironment.getApplication()).saveOnlyParameters(key, "0");
		}
		chat(other(ANCHOR, "anchor31", new CopyOnWriteArrayList<>()), me, "在吗");
		AppTestSupport.waitFor("the chat stored", () -> new FriendInfoService().getFriendInfo(ANCHOR) != null
				&& new ChatRecordService().getUnreadCount(ANCHOR, me) == 1);
		MainMessageActivity page = Robolectric.buildActivity(MainMessageActivity.class).setup().get();
		ArrayList<ChatRecordListEntity> rows = ReflectionHelpers.getField(page, "mChatRecordList");
		AppTestSupport.waitFor("the chat row", () -> rowOf(rows, "5") != null);
		ListView listView = (ListView) page.findViewById(R.id.listView);
		page.onItemLongClick(listView, null, rows.indexOf(rowOf(rows, "5")), 0);
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), page.getString(R.string.message_res_delete));
		// With its only row deleted, the list is empty and the "nodata" view is shown.
		AppTestSupport.waitFor("the page empty", () -> listView.getAdapter().getCount() == 0
				&& page.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
	}

	private static ChatRecordListEntity rowOf(List<ChatRecordListEntity> rows, String type) {
		// Iterates over a copy, so the page changing its list during the scan cannot throw
		// ConcurrentModificationException. Returns the first row of the type, or null when there
		// is none.
		for (ChatRecordListEntity row : new ArrayList<>(rows)) {
			if (type.equals(row.mType)) {
				return row;
			}
		}
		return null;
	}
}
