/*
 * Exercises army groups end to end. Static helpers call backend actions directly to register
 * users, create groups and admit members, and signIn stores the server's profile so the screens
 * see the user's group. Tests then build screens, click through them and find views by the text
 * they show, waiting with waitFor for asynchronous loads. Results are checked both in the local
 * database and with fresh backend queries. The chat tests open a second Smack connection into the
 * group's multi-user room; it is kept in other and closed in tearDown before sign-out.
 */
package com.pritero.showvideo.armygroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.R;
import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.service.AGChatrecordService;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.function.logic.UyiAGHistoryMessageLogic;
import com.pritero.showvideo.activity.MainMessageActivity;
import com.pritero.showvideo.activity.UyiAGChattingActivity;
import com.pritero.showvideo.activity.MainRankingActivity;
import com.pritero.showvideo.activity.UyiAGCommissionActivity;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.activity.UyiAGMemberListActivity;
import com.pritero.showvideo.activity.UyiAbovePLeaderActivity;
import com.pritero.showvideo.activity.UyiApplyAddAGActivity;
import com.pritero.showvideo.activity.UyiOccRoomActivity;
import com.pritero.showvideo.chatroom.ChatroomTest;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.activity.UyiCreateAGActivity;
import com.pritero.showvideo.activity.UyiHotAGActivity;
import com.pritero.showvideo.pic.CropImageActivity;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/** Army groups, from the screens that open them. Needs stubs/start.sh's servers (or a backend on showvideo.http). */
@RunWith(RobolectricTestRunner.class)
public class ArmyGroupTest {

	private Application app;

	@Before
	public void setUp() {
		app = AppTestSupport.installSignedPackage();
		// what the loading screen keeps before any page opens
		SharePreferenceSave.getInstance(app).saveOnlyIntegerParameters("displayWidth", 1080);
		SharePreferenceSave.getInstance(app).saveOnlyParameters("saveaggroup", "1");
	}

	@After
	public void tearDown() {
		// other is set only by inGroupRoom, so it is null in tests that never joined the room.
		if (other != null) {
			other.disconnect();
		}
		AppTestSupport.signOut();
	}

	// ---------------------------------------------------------------- helpers

	/** An action of the backend, sent as the app sends it. */
	static JSONObject backend(String action, String content) throws Exception {
		// AppTestSupport.backend returns the reply body as text; it is parsed into JSON here so
		// callers can read its fields.
		return new JSONObject(AppTestSupport.backend(action, content));
	}

	/** A new user registered with the backend (and the XMPP server), password "pw"; its id. */
	static String newUser(String name) throws Exception {
		// The new user's id is read from the reply. Every helper that signs in later uses the
		// password "pw" given here.
		return backend("register", "{\"username\":\"" + name + "\",\"password\":\"pw\"}").getString("userid");
	}

	/** A fresh user leading a fresh group (made through the backend); {leader, groupid}. */
	static String[] newGroup() throws Exception {
		String leader = newUser("团长" + System.nanoTime());
		// Cut to eight characters: "团" followed by the first seven digits of nanoTime, for example
		// "团1234567".
		String name = ("团" + System.nanoTime()).substring(0, 8);
		JSONObject rs = backend("creatAG", "{\"userid\":\"" + leader + "\",\"agname\":\"" + name + "\",\"agshortname\":\"测试\",\"type\":\"1\"}");
		// The reply carries the new group under "key"; index 0 of the result is the leader, index
		// 1 the group id.
		return new String[] { leader, rs.getJSONObject("key").getString("groupid") };
	}

	/** A fresh user who applied for the post and was let in by the leader; its id. */
	static String newMember(String[] group, String name) throws Exception {
		String member = newUser(name);
		// Two calls in order: the member applies first, then the leader (group[0]) approves that
		// application with type "1".
		backend("applyaddag", "{\"userid\":\"" + member + "\",\"groupid\":\"" + group[1] + "\",\"prow\":\"0\",\"des\":\"加入\"}");
		backend("agchecking", "{\"userid\":\"" + group[0] + "\",\"friendid\":\"" + member + "\",\"groupid\":\"" + group[1]
				+ "\",\"prow\":\"-1\",\"type\":\"1\"}");
		return member;
	}

	/** Signs the user in and keeps the profile the server gives (group fields included), as the app's sign-in does. */
	static LoginEntity signIn(String userid, String password) throws Exception {
		// getUserInfo with friendid "-1" returns the profile as the first element of "list".
		JSONObject info = backend("getUserInfo", "{\"userid\":\"" + userid + "\",\"friendid\":\"-1\"}").getJSONArray("list").getJSONObject(0);
		// Deleting first keeps DB_CommonData from returning a previously signed-in user's row.
		new LoginService().deleteAll(); // one account signed in at a time, as after the app's sign-out
		LoginEntity login = AppTestSupport.signIn(userid, password, info.getString("username"));
		// optString yields "" when a field is missing, so a user without a group gets an empty
		// groupid. The tests compare against "" for that reason.
		login.groupid = info.optString("groupid");
		login.agname = info.optString("agname");
		login.mypositon = info.optString("mypositon");
		login.mypositonname = info.optString("mypositonname");
		// Saved again so the group fields copied above reach the stored row.
		new LoginService().saveOrUpdateLoginInfo(login);
		// Re-read from the database, so callers get exactly what the screens will load.
		return DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
	}

	static boolean shows(View view, String text) {
		return find(view, text) != null;
	}

	/**
	 * Depth-first search that returns the first TextView whose text contains the given string,
	 * checking a view before its children. Returns null when nothing matches.
	 */
	static TextView find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * Joins every TextView's text in depth-first order, each followed by "|". For a row showing a
	 * name and then "(副军团长)", the result contains "name|(副军团长)|", which lets a test check that two
	 * texts sit next to each other.
	 */
	static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				b.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return b.toString();
	}

	static boolean shows(Activity activity, String text) {
		// Searches the activity's own window only; text shown in a separate dialog window is not
		// found.
		return shows(activity.getWindow().getDecorView(), text);
	}

	/** The activity the given one started last, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// Takes the next started intent from the queue, asserts it targets the expected class,
		// then builds that activity through resume.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// ---------------------------------------------------------------- create

	private UyiCreateAGActivity createScreen() throws Exception {
		UyiHotAGActivity hot = Robolectric.buildActivity(UyiHotAGActivity.class).setup().get();
		// The hot list's right button leads to the create screen only after an asynchronous step,
		// so the wait peeks until an intent is queued.
		hot.findViewById(R.id.rightBtn).performClick();
		AppTestSupport.waitFor("the create screen", () -> shadowOf(hot).peekNextStartedActivity() != null);
		return next(hot, UyiCreateAGActivity.class);
	}

	@Test
	public void createAGroupWithAPicture() throws Exception {
		String userid = newUser("建团" + System.nanoTime());
		signIn(userid, "pw");
		UyiCreateAGActivity create = createScreen();
		// A non-empty qualification text shows the screen has loaded its requirements.
		assertTrue(((TextView) create.findViewById(R.id.create_ag_create_qualification)).getText().length() > 0);
		// the head picture: picked from the gallery, then cropped
		create.findViewById(R.id.agheadicon_imageview).performClick();
		// Item 0 of the picture chooser is the one that starts a gallery pick, as the next assert
		// confirms.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			// A real 200×100 PNG gives the cropper something it can decode.
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// Returning the picked file's URI makes the screen start the crop for result.
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		// The cropper's own result code and intent are handed back to the create screen as if the
		// cropper had finished normally.
		shadowOf(create).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		// "新团" plus seven digits, cut to nine characters so it fits the name field.
		String name = ("新团" + System.nanoTime()).substring(0, 9);
		((EditText) create.findViewById(R.id.agname_edittext)).setText(name);
		((EditText) create.findViewById(R.id.agshortname_edittext)).setText("新团");
		create.findViewById(R.id.submit_btn).performClick();
		// The create screen finishes only once the server has accepted the group.
		AppTestSupport.waitFor("the group made", create::isFinishing);
		assertEquals(create.getString(R.string.armygroup_createarmygroup_success), ShadowToast.getTextOfLatestToast());

		LoginEntity login = DB_CommonData.getLoginInfo(app);
		assertEquals(name, login.agname);
		// The creator is stored with position "1".
		assertEquals("1", login.mypositon);
		JSONObject info = backend("agInfo", "{\"userid\":\"" + userid + "\",\"groupid\":\"" + login.groupid + "\"}").getJSONObject("key");
		assertEquals(userid, info.getString("aguserid"));
		// The head icon URL stored locally must be the one the server recorded, and the next line
		// checks that it is not empty.
		assertEquals(login.agheadiconurl, info.getString("agheadiconurl"));
		assertFalse(info.getString("agheadiconurl").isEmpty());
	}

	@Test
	public void aOneCharacterNameIsRefusedBeforeAnythingIsSent() throws Exception {
		String userid = newUser("短名" + System.nanoTime());
		signIn(userid, "pw");
		UyiCreateAGActivity create = createScreen();
		((EditText) create.findViewById(R.id.agname_edittext)).setText("团");
		((EditText) create.findViewById(R.id.agshortname_edittext)).setText("短名");
		create.findViewById(R.id.submit_btn).performClick();
		// Read at once: the one-character name is refused during the click itself, before any
		// request.
		assertEquals(create.getString(R.string.armygroup_res_agnameempty), ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		// The server still shows no groupid for the user, confirming no group was created.
		assertTrue(backend("getUserInfo", "{\"userid\":\"" + userid + "\",\"friendid\":\"-1\"}").getJSONArray("list")
				.getJSONObject(0).optString("groupid").isEmpty());
	}

	// ---------------------------------------------------------------- a group's page, members, rooms

	/** The row (the clickable view) that shows the text. */
	static View row(View root, String text) {
		View view = find(root, text);
		// Climbs from the matching text to the nearest ancestor with a click listener. Returns
		// null when no text matches or no ancestor is clickable.
		while (view != null && !view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		return view;
	}

	/** A list row (its root_layout) that shows the text. */
	static View item(View root, String text) {
		View view = find(root, text);
		// Climbs to the list row's root_layout, whose buttons the tests then look up by id.
		while (view != null && view.getId() != R.id.root_layout) {
			view = (View) view.getParent();
		}
		return view;
	}

	@Test
	public void aRoomsDevoteTabOpensTheGroupsPageWithItsMembersAndRooms() throws Exception {
		signIn("10002", "viewer2");
		// ChatroomTest's static room, enter and joined helpers are reused through
		// ReflectionHelpers to get a joined room as a signed-in viewer.
		ChatroomActivity room = ReflectionHelpers.callStaticMethod(ChatroomTest.class, "enter",
				ClassParameter.from(ChatroomRsEntity.class, ReflectionHelpers.callStaticMethod(ChatroomTest.class, "room")));
		ReflectionHelpers.callStaticMethod(ChatroomTest.class, "joined", ClassParameter.from(ChatroomActivity.class, room));
		ViewPager pages = (ViewPager) room.findViewById(R.id.viewpager);
		// Page 2 of the room's pager holds the devote tab clicked next.
		pages.setCurrentItem(2);
		room.findViewById(R.id.devotearmygroup_textview).performClick();
		// "星光军团" and "主播小美" are names the test backend serves for this room's group and its
		// anchor.
		AppTestSupport.waitFor("the room's army groups", () -> shows(pages, "星光军团"));
		row(pages, "星光军团").performClick();
		UyiAGInfoActivity info = next(room, UyiAGInfoActivity.class);
		AppTestSupport.waitFor("the group's page", () -> shows(info, "主播小美"));
		assertEquals("星光军团", ((TextView) info.findViewById(R.id.topTitle)).getText().toString());

		info.findViewById(R.id.armygroup_agmember_layout).performClick();
		UyiAGMemberListActivity members = next(info, UyiAGMemberListActivity.class);
		AppTestSupport.waitFor("the members", () -> shows(members, "主播小美") && shows(members, "副军团长"));
		info.findViewById(R.id.armygroup_occroom_layout).performClick();
		UyiOccRoomActivity rooms = next(info, UyiOccRoomActivity.class);
		// The group is expected to hold exactly one room.
		AppTestSupport.waitFor("the rooms it holds", () -> ((android.widget.GridView) rooms.findViewById(R.id.gridView)).getCount() == 1);
		assertTrue(shows(rooms, "主播小美"));
	}

	// ---------------------------------------------------------------- membership

	@Test
	public void applyAndTheLeaderAcceptsAndTheMemberAppears() throws Exception {
		String[] group = newGroup();
		String applicant = newUser("申请" + System.nanoTime());
		signIn(applicant, "pw");
		UyiAGInfoActivity info = Robolectric.buildActivity(UyiAGInfoActivity.class,
				new Intent(app, UyiAGInfoActivity.class).putExtra("groupid", group[1])).setup().get();
		// The apply button appears only after the page has loaded the group for a user outside it.
		AppTestSupport.waitFor("the apply button", () -> info.findViewById(R.id.applyadd_btn).getVisibility() == View.VISIBLE);
		info.findViewById(R.id.applyadd_btn).performClick();
		UyiApplyAddAGActivity apply = next(info, UyiApplyAddAGActivity.class);
		AppTestSupport.waitFor("the open posts", () -> shows(apply, "副军团长"));
		((EditText) apply.findViewById(R.id.agpay_apply_reason_edittext)).setText("我想加入");
		apply.findViewById(R.id.submit_btn).performClick();
		AppTestSupport.waitFor("the application sent", apply::isFinishing);
		// Signed out before becoming the leader; signIn also clears the stored rows.
		AppTestSupport.signOut();

		signIn(group[0], "pw");
		UyiAGMemberListActivity members = Robolectric.buildActivity(UyiAGMemberListActivity.class,
				new Intent(app, UyiAGMemberListActivity.class).putExtra("groupid", group[1])).setup().get();
		members.findViewById(R.id.rightBtn).performClick();
		UyiAbovePLeaderActivity manage = next(members, UyiAbovePLeaderActivity.class);
		ViewPager pages = (ViewPager) manage.findViewById(R.id.agpay_viewpager);
		// Page 1 of the manager's pager lists pending applications, found below by the reason text
		// typed earlier.
		pages.setCurrentItem(1);
		AppTestSupport.waitFor("the applicant", () -> shows(pages, "我想加入"));
		// item climbs to the application's row so the approve button of that row, and not another
		// one, is clicked.
		item(pages, "我想加入").findViewById(R.id.userinfo_through_btn).performClick();
		AppTestSupport.waitFor("the applicant let in", () -> shows(pages, manage.getString(R.string.armygroup_res_alreadythrough)));
		// The server now reports the applicant as a member of the group.
		assertEquals(group[1], backend("getUserInfo", "{\"userid\":\"" + applicant + "\",\"friendid\":\"-1\"}").getJSONArray("list")
				.getJSONObject(0).getString("groupid"));
		// A new member list is built because the earlier one loaded before the approval.
		UyiAGMemberListActivity again = Robolectric.buildActivity(UyiAGMemberListActivity.class,
				new Intent(app, UyiAGMemberListActivity.class).putExtra("groupid", group[1])).setup().get();
		String name = backend("getUserInfo", "{\"userid\":\"" + applicant + "\",\"friendid\":\"-1\"}").getJSONArray("list")
				.getJSONObject(0).getString("username");
		AppTestSupport.waitFor("the new member in the list", () -> shows(again, name));
	}

	@Test
	public void aSecondApplicationIsRefusedWhileTheFirstWaits() throws Exception {
		String[] group = newGroup();
		String applicant = newUser("再申" + System.nanoTime());
		// The first application goes straight to the backend, so the app's submit below is the
		// second one.
		backend("applyaddag", "{\"userid\":\"" + applicant + "\",\"groupid\":\"" + group[1] + "\",\"prow\":\"0\",\"des\":\"一\"}");
		signIn(applicant, "pw");
		UyiApplyAddAGActivity apply = Robolectric.buildActivity(UyiApplyAddAGActivity.class,
				new Intent(app, UyiApplyAddAGActivity.class).putExtra("groupid", group[1])).setup().get();
		AppTestSupport.waitFor("the open posts", () -> shows(apply, "副军团长"));
		((EditText) apply.findViewById(R.id.agpay_apply_reason_edittext)).setText("二");
		apply.findViewById(R.id.submit_btn).performClick();
		// The refusal text comes from the server's reply, so it is polled.
		AppTestSupport.waitFor("the refusal", () -> "你已经申请过了，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(apply.isFinishing());
	}

	@Test
	public void theLeaderMakesAMemberViceLeader() throws Exception {
		String[] group = newGroup();
		String name = "升职" + System.nanoTime();
		String member = newMember(group, name);
		signIn(group[0], "pw");
		UyiAbovePLeaderActivity manage = Robolectric.buildActivity(UyiAbovePLeaderActivity.class,
				new Intent(app, UyiAbovePLeaderActivity.class)).setup().get();
		ViewPager pages = (ViewPager) manage.findViewById(R.id.agpay_viewpager);
		// The "(副军团长)" label marks the vice leader's post row.
		AppTestSupport.waitFor("the posts", () -> shows(pages, "(副军团长)"));
		item(pages, "(副军团长)").findViewById(R.id.humanchange_layout).performClick();
		// The commission screen is started for result, so its outcome can be fed back to the
		// manager below.
		Intent commission = shadowOf(manage).getNextStartedActivityForResult().intent;
		UyiAGCommissionActivity pick = Robolectric.buildActivity(UyiAGCommissionActivity.class, commission).setup().get();
		ListView candidates = (ListView) pick.findViewById(R.id.listView);
		AppTestSupport.waitFor("the members to choose from", () -> shows(candidates, name));
		// Position getHeaderViewsCount() is the first real row after any header views, which picks
		// the only candidate.
		candidates.performItemClick(null, candidates.getHeaderViewsCount(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		AppTestSupport.waitFor("the post given", pick::isFinishing);
		// Handing the result back makes the manager reload its list.
		shadowOf(manage).receiveResult(commission, shadowOf(pick).getResultCode(), null);
		// The member's name must appear right before "(副军团长)" in the joined texts, so it sits in
		// the vice leader's row.
		AppTestSupport.waitFor("the list with the new vice leader", () -> texts(pages).contains(name + "|(副军团长)|"));
		// The server now stores position "2" for the member.
		assertEquals("2", backend("getUserInfo", "{\"userid\":\"" + member + "\",\"friendid\":\"-1\"}").getJSONArray("list")
				.getJSONObject(0).getString("mypositon"));
	}

	/** The overflow menu of a group's page, and its item. */
	static void menu(UyiAGInfoActivity info, int item) {
		info.findViewById(R.id.rightBtn).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item).performClick();
		// Both menu actions ask for confirmation, and the positive button carries them out.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	@Test
	public void aMemberLeaves() throws Exception {
		String[] group = newGroup();
		String member = newMember(group, "退团" + System.nanoTime());
		signIn(member, "pw");
		UyiAGInfoActivity info = Robolectric.buildActivity(UyiAGInfoActivity.class,
				new Intent(app, UyiAGInfoActivity.class).putExtra("groupid", group[1])).setup().get();
		AppTestSupport.waitFor("the member's menu", () -> info.findViewById(R.id.rightBtn).getVisibility() == View.VISIBLE);
		// For a member, thisstatus_layout is the menu item that leaves the group.
		menu(info, R.id.thisstatus_layout);
		AppTestSupport.waitFor("the group left", info::isFinishing);
		// Leaving clears the local row's groupid to "", and the server's copy is checked next.
		assertEquals("", DB_CommonData.getLoginInfo(app).groupid);
		assertEquals("", backend("getUserInfo", "{\"userid\":\"" + member + "\",\"friendid\":\"-1\"}").getJSONArray("list")
				.getJSONObject(0).getString("groupid"));
	}

	@Test
	public void theLeaderDestroysTheGroup() throws Exception {
		String[] group = newGroup();
		String member = newMember(group, "散团" + System.nanoTime());
		signIn(group[0], "pw");
		UyiAGInfoActivity info = Robolectric.buildActivity(UyiAGInfoActivity.class,
				new Intent(app, UyiAGInfoActivity.class).putExtra("groupid", group[1])).setup().get();
		AppTestSupport.waitFor("the leader's menu", () -> info.findViewById(R.id.rightBtn).getVisibility() == View.VISIBLE);
		// For the leader, laststatus_layout is the menu item that dissolves the group.
		menu(info, R.id.laststatus_layout);
		AppTestSupport.waitFor("the group gone", info::isFinishing);
		// agInfo answers with result "0" once the group no longer exists.
		assertEquals("0", backend("agInfo", "{\"userid\":\"-1\",\"groupid\":\"" + group[1] + "\"}").getString("result"));
		assertEquals("", backend("getUserInfo", "{\"userid\":\"" + member + "\",\"friendid\":\"-1\"}").getJSONArray("list")
				.getJSONObject(0).getString("groupid"));
	}

	// ---------------------------------------------------------------- group chat

	/** A member's own XMPP client in the group's room, with the nick the app gives members; the room. */
	private MultiUserChat inGroupRoom(String groupid, String userid, String name) throws Exception {
		// 5222 is the standard XMPP client port on the local server.
		XMPPConnection conn = new XMPPConnection(new ConnectionConfiguration("localhost", 5222));
		conn.connect();
		conn.login(userid, "pw", "test" + System.nanoTime()); // a resource of its own: a new session would replace an earlier one with the same, and end its room places
		// Kept so tearDown can disconnect it.
		other = conn;
		MultiUserChat muc = new MultiUserChat(conn, groupid + "@conference.localhost");
		muc.join(nick(name, userid));
		return muc;
	}

	static String nick(String name, String userid) {
		// The nick joins the name, the userid, "成员" and fixed parts with "@userid". For name "A"
		// and userid "7" it gives "A@userid7@userid成员@userid@userid0".
		return name + "@userid" + userid + "@userid成员@userid@userid0";
	}

	private XMPPConnection other;

	/** Waits for the room's echo of a line (so the server has it). */
	static void next(MultiUserChat muc, String text) throws Exception {
		// A one-element array, so the lambda can set the flag across polls.
		final boolean[] seen = new boolean[1];
		AppTestSupport.waitFor("the line " + text + " in the room", () -> {
			// Drains the queued room messages until one matches. The body must contain the text
			// between "@userid" separators, since the app sends each line that way and the room
			// echoes it back.
			for (Message m; !seen[0] && (m = muc.pollMessage()) != null;) {
				seen[0] = m.getBody() != null && m.getBody().contains("@userid" + text + "@userid");
			}
			return seen[0];
		});
	}

	static List<AGChatrecordEntity> lines(UyiAGChattingActivity chat) {
		// Reads the screen's private list of shown lines.
		return ReflectionHelpers.getField(chat, "mAGChatrecordList");
	}

	private UyiAGChattingActivity openGroupChat() throws Exception {
		MainMessageActivity messages = Robolectric.buildActivity(MainMessageActivity.class).setup().get();
		ListView list = (ListView) messages.findViewById(R.id.listView);
		AppTestSupport.waitFor("the group's row", () -> list.getAdapter() != null && list.getCount() > 0);
		int position = 0;
		// Scans for the first conversation row whose mType is "4", the group's conversation, and
		// opens it.
		while (!"4".equals(ReflectionHelpers.getField(list.getItemAtPosition(position), "mType"))) {
			position++;
		}
		list.performItemClick(null, position, 0);
		UyiAGChattingActivity chat = next(messages, UyiAGChattingActivity.class);
		// Sending only works once the screen's room has been joined, so the wait checks both that
		// it exists and that it is joined.
		AppTestSupport.waitFor("the group's chat joined", () -> ReflectionHelpers.getField(chat, "mAGMultiUserChat") != null
				&& ((MultiUserChat) ReflectionHelpers.getField(chat, "mAGMultiUserChat")).isJoined());
		return chat;
	}

	@Test
	public void groupChatFromTheMessagesPageSendsAndReceives() throws Exception {
		String[] group = newGroup();
		String name = "群友" + System.nanoTime();
		String member = newMember(group, name);
		signIn(group[0], "pw");
		UyiAGChattingActivity chat = openGroupChat();
		MultiUserChat muc = inGroupRoom(group[1], member, name);
		((EditText) chat.findViewById(R.id.send_msg)).setText("大家好");
		chat.findViewById(R.id.send).performClick();
		next(muc, "大家好");
		// A line in the group's format: the nick, then "@userid", the text, "@userid" and a
		// timestamp.
		muc.sendMessage(nick(name, member) + "@userid你好团长@userid" + System.currentTimeMillis());
		AppTestSupport.waitFor("the member's line shown", () -> {
			for (AGChatrecordEntity line : lines(chat)) {
				// A match needs both the text and the sender's id, so the leader's own earlier
				// line cannot pass.
				if ("你好团长".equals(line.chatrecord) && member.equals(line.userid)) {
					return true;
				}
			}
			return false;
		});
	}

	@Test
	public void olderLinesComeAPageAtATime() throws Exception {
		String[] group = newGroup();
		signIn(group[0], "pw");
		AGChatrecordService records = new AGChatrecordService();
		long now = System.currentTimeMillis();
		for (int i = 0; i < 25; i++) {
			AGChatrecordEntity line = new AGChatrecordEntity();
			line.groupid = group[1];
			line.userid = group[0];
			line.username = "团长";
			line.chatrecord = "第" + i + "句";
			line.read = "1";
			line.systemtime = String.valueOf(now - 100000 + i * 1000);
			line.time = line.systemtime;
			records.save(line);
		}
		UyiAGChattingActivity chat = openGroupChat();
		// Only one page of 20 is shown at first, with the newest line last at index 19.
		assertEquals(20, lines(chat).size());
		assertEquals("第24句", lines(chat).get(19).chatrecord);
		chat.findViewById(R.id.chathistory).performClick();
		// The history button loads the 5 older lines, for 25 in all, with the oldest moving to
		// index 0.
		AppTestSupport.waitFor("the older lines", () -> lines(chat).size() == 25);
		assertEquals("第0句", lines(chat).get(0).chatrecord);
	}

	@Test
	public void groupLinesSentWhileSignedOutAreFetchedAfterSignIn() throws Exception {
		String[] group = newGroup();
		String name = "留言" + System.nanoTime();
		String member = newMember(group, name);
		MultiUserChat muc = inGroupRoom(group[1], member, name);
		// The two timestamps differ by 1 ms, so the lines stay distinct and in order.
		muc.sendMessage(nick(name, member) + "@userid离线一@userid" + System.currentTimeMillis());
		muc.sendMessage(nick(name, member) + "@userid离线二@userid" + (System.currentTimeMillis() + 1));
		// Waiting for the second echo makes sure both lines reached the server before the leader
		// signs in.
		next(muc, "离线二");
		LoginEntity login = signIn(group[0], "pw");
		final boolean[] done = new boolean[1];
		// as the loading screen does once the signed-in user's profile is in
		UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(app, login, (ok, count, why) -> done[0] = ok);
		AppTestSupport.waitFor("the history fetched", () -> done[0]);
		AGChatrecordService records = new AGChatrecordService();
		// Both fetched lines count as unread for the group.
		assertEquals(2, records.getUnreadCount(group[1]));
		List<AGChatrecordEntity> saved = records.getListAGChat(group[1]);
		assertTrue(saved.stream().anyMatch(line -> "离线一".equals(line.chatrecord) && member.equals(line.userid)));
		assertTrue(saved.stream().anyMatch(line -> "离线二".equals(line.chatrecord)));
	}

	// ---------------------------------------------------------------- hot list

	@Test
	public void theRankingPagesHotGroupsOpenAGroup() throws Exception {
		MainRankingActivity ranking = Robolectric.buildActivity(MainRankingActivity.class).setup().get();
		ranking.findViewById(R.id.hotarmygroup_layout).performClick();
		UyiHotAGActivity hot = next(ranking, UyiHotAGActivity.class);
		ListView list = (ListView) hot.findViewById(R.id.listView);
		AppTestSupport.waitFor("the hot groups", () -> shows(list, "星光军团"));
		int position = 0;
		// Scans the hot list for the first entry with groupid "1" and opens it.
		while (!"1".equals(((com.pritero.showvideo.http.entity.GetAGListByTypeRsEntity) list.getItemAtPosition(position)).groupid)) {
			position++;
		}
		list.performItemClick(null, position, 0);
		UyiAGInfoActivity info = next(hot, UyiAGInfoActivity.class);
		AppTestSupport.waitFor("the group's page", () -> shows(info, "主播小美"));
	}
}
