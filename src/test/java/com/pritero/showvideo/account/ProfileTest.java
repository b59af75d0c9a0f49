/*
 * Checks profile editing, feedback and the stealth setting through the screens that open them,
 * with a live backend. Each edit test registers and signs in a fresh user, builds the entry screen
 * and clicks through to the target activity. Dialogs are driven through answerDialog, tapInDialog
 * and ShadowDialog. Results are compared in the stored login and in the server profile read by
 * profile(userid). The refusal tests read the toast right after the click, showing the check runs
 * before any request. The stealth test shows the required order: a name is asked for and saved
 * before stealth can be switched on, and the online row switches it off.
 */
package com.pritero.showvideo.account;

import static com.pritero.showvideo.account.AccountTestSupport.answerDialog;
import static com.pritero.showvideo.account.AccountTestSupport.backendLogged;
import static com.pritero.showvideo.account.AccountTestSupport.freshName;
import static com.pritero.showvideo.account.AccountTestSupport.lastToast;
import static com.pritero.showvideo.AppTestSupport.profile;
import static com.pritero.showvideo.account.AccountTestSupport.registerUser;
import static com.pritero.showvideo.AppTestSupport.signInWithProfile;
import static com.pritero.showvideo.account.AccountTestSupport.tapInDialog;
import static com.pritero.showvideo.account.AccountTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.AboutUYIActivity;
import com.pritero.showvideo.activity.FeedbackActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.MainSeetingActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UserinfoModifyActivity;
import com.pritero.showvideo.activity.UyiRoomSettingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Profile edits (1005), feedback (1007) and the room settings' stealth (10083/10084). Needs the backend and ejabberd. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest extends AccountTestBase {

	/** The profile editor as the "my" page's edit button opens it. */
	private UserinfoModifyActivity profileEditor() {
		// The editor's intent comes from the edit button's click, so it carries whatever the my
		// page passes.
		MainMyInfoActivity me = Robolectric.buildActivity(MainMyInfoActivity.class).setup().get();
		me.findViewById(R.id.myinfo_modify_btn).performClick();
		return Robolectric.buildActivity(UserinfoModifyActivity.class, shadowOf(me).getNextStartedActivity()).setup().get();
	}

	@Test
	public void editNicknameSexBirthdayAndCity() throws Exception {
		String userid = registerUser(freshName("资料"), "pass123");
		signInWithProfile(userid, "pass123");
		UserinfoModifyActivity modify = profileEditor();
		String name = freshName("新名");
		// Takes the fourth entry of the city list from resources, so the test taps the same text
		// the city dialog lists and expects that text to be stored.
		String city = app.getResources().getStringArray(R.array.select_city_items)[3];

		modify.findViewById(R.id.userinfo_nickname_layout).performClick();
		answerDialog(name);
		modify.findViewById(R.id.userinfo_sex_layout).performClick();
		// The sex dialog is answered by the label it shows; this choice is stored as "1", as
		// checked below.
		tapInDialog(modify.getString(R.string.userinfo_res_women));
		modify.findViewById(R.id.userinfo_age_layout).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 5 is June: 1995, 5, 15 must show as
		// "1995-6-15".
		picker.updateDate(1995, 5, 15);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the looper runs the date callback, which brings up a further dialog with a
		// positiveButton that is confirmed next.
		shadowOf(Looper.getMainLooper()).idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		modify.findViewById(R.id.userinfo_address_layout).performClick();
		tapInDialog(city);
		// Checked before saving, so the shown birthday comes from the picker and not from the
		// server.
		assertEquals("1995-6-15", ((TextView) modify.findViewById(R.id.userinfo_age_textview)).getText().toString());

		modify.findViewById(R.id.ok_textview).performClick();
		// Saving is asynchronous; the editor finishing marks the save as done.
		AppTestSupport.waitFor("the profile saved", () -> modify.isFinishing());
		LoginEntity stored = DB_CommonData.getLoginInfo(app);
		assertEquals(name, stored.username);
		assertEquals("1", stored.sex);
		assertEquals(city, stored.address);
		JSONObject server = profile(userid);
		assertEquals(name, server.getString("username"));
		assertEquals("1", server.getString("sex"));
		assertEquals(city, server.getString("address"));
		// The server keeps the birthday in randombday as the same text the editor showed.
		assertEquals("1995-6-15", server.getString("randombday"));
		// the birthday can be changed once
		assertEquals("1", server.getString("ischeckbday"));
		// A freshly built my page must show the saved sex as the women label.
		MainMyInfoActivity me = Robolectric.buildActivity(MainMyInfoActivity.class).setup().get();
		assertEquals(me.getString(R.string.userinfo_res_women), ((TextView) me.findViewById(R.id.myinfo_sex_textview)).getText().toString());
	}

	@Test
	public void oneCharacterNicknameIsRefusedBeforeAnyRequest() throws Exception {
		String name = freshName("短名");
		String userid = registerUser(name, "pass123");
		signInWithProfile(userid, "pass123");
		UserinfoModifyActivity modify = profileEditor();
		modify.findViewById(R.id.userinfo_nickname_layout).performClick();
		// A one-character nickname; the toast is read without waiting, so it is refused on the
		// click itself.
		answerDialog("A");
		modify.findViewById(R.id.ok_textview).performClick();
		assertEquals(modify.getString(R.string.userinfo_res_nickname_moretwo), lastToast());
		assertFalse(modify.isFinishing());
		// The server keeps the registered name, showing nothing was sent.
		assertEquals(name, profile(userid).getString("username"));
	}

	/** The feedback screen as the about page opens it. */
	private FeedbackActivity feedbackScreen() {
		AboutUYIActivity about = Robolectric.buildActivity(AboutUYIActivity.class).setup().get();
		about.findViewById(R.id.about_feedback_layout).performClick();
		return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
	}

	@Test
	public void sendFeedback() throws Exception {
		String userid = registerUser(freshName("反馈"), "pass123");
		signInWithProfile(userid, "pass123");
		FeedbackActivity feedback = feedbackScreen();
		// nanoTime makes the text unique, so backendLogged finds this run's entry and not an older
		// one.
		String text = "直播间声音偶尔断续 " + System.nanoTime();
		type(feedback, R.id.edit_submit_opinions, text);
		feedback.findViewById(R.id.ok_textview).performClick();
		AppTestSupport.waitFor("the feedback sent", () -> feedback.isFinishing());
		assertEquals(feedback.getString(R.string.system_setting_suggestion_success), lastToast());
		// The expected log line joins "from ", the userid, ": " and the text, for example "from
		// 123: hello".
		assertEquals(true, backendLogged("from " + userid + ": " + text));
	}

	@Test
	public void emptyFeedbackIsRefusedBeforeAnyRequest() {
		FeedbackActivity feedback = feedbackScreen();
		// Three spaces must count as empty, so only the empty-feedback toast may appear and the
		// screen stays open.
		type(feedback, R.id.edit_submit_opinions, "   ");
		feedback.findViewById(R.id.ok_textview).performClick();
		assertEquals(feedback.getString(R.string.system_setting_suggestion_null), lastToast());
		assertFalse(feedback.isFinishing());
	}

	@Test
	public void stealthNeedsANameThenGoesOnAndOff() throws Exception {
		String userid = registerUser(freshName("隐身"), "pass123");
		signInWithProfile(userid, "pass123");
		MainSeetingActivity settings = Robolectric.buildActivity(MainSeetingActivity.class).setup().get();
		settings.findViewById(R.id.setting_roomsetting_layout).performClick();
		UyiRoomSettingActivity room = Robolectric.buildActivity(UyiRoomSettingActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
		// A fresh user starts online, not in stealth.
		assertEquals(View.VISIBLE, room.findViewById(R.id.online_imageview).getVisibility());

		// no stealth name yet: the app asks for one first
		room.findViewById(R.id.isonstealth_layout).performClick();
		String ask = room.getString(R.string.system_setting_stealthnamenulltips);
		// The prompt is matched by its message text after polling, since the dialog appears only
		// after the click is handled.
		AppTestSupport.waitFor("the request for a name", () -> ShadowDialog.getLatestDialog() != null
				&& ask.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message_tv)).getText().toString()));
		// Agreeing opens the name input, which answerDialog fills and confirms.
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		String name = freshName("神秘");
		answerDialog(name);
		// The name is saved on its own first; stealth only goes on when the row is tapped again.
		AppTestSupport.waitFor("the name stored", () -> name.equals(DB_CommonData.getLoginInfo(app).stealthname));
		assertEquals(name, profile(userid).getString("stealthname"));

		// With a name stored, the same row now turns stealth on, stored as "1" locally and on the
		// server.
		room.findViewById(R.id.isonstealth_layout).performClick();
		AppTestSupport.waitFor("stealth on", () -> "1".equals(DB_CommonData.getLoginInfo(app).isonstealth));
		assertEquals(View.VISIBLE, room.findViewById(R.id.isonstealth_imageview).getVisibility());
		assertEquals(name, ((TextView) room.findViewById(R.id.stealthname_textview)).getText().toString());
		assertEquals("1", profile(userid).getString("isonstealth"));

		// The online row turns stealth off, stored as "0", and the online mark shows again.
		room.findViewById(R.id.online_layout).performClick();
		AppTestSupport.waitFor("stealth off", () -> "0".equals(DB_CommonData.getLoginInfo(app).isonstealth));
		assertEquals(View.VISIBLE, room.findViewById(R.id.online_imageview).getVisibility());
		assertEquals("0", profile(userid).getString("isonstealth"));
	}
}
