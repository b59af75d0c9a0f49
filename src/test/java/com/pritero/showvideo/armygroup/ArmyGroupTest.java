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
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.activity.UyiCreateAGActivity;
import com.pritero.showvideo.activity.UyiHotAGActivity;
import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.pic.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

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

/** Army groups, from the screens that open them. Needs stubs/start.sh's servers (or a backend on showvideo.http). */
@RunWith(RobolectricTestRunner.class)
public class ArmyGroupTest {

	private Application app;

	@Before
	public void setUp() {
		app = AppTestSupport.installSignedPackage();
	}

	@After
	public void tearDown() {
		AppTestSupport.signOut();
	}

	// ---------------------------------------------------------------- helpers

	/** An action of the backend, sent as the app sends it. */
	static JSONObject backend(String action, String content) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL(VideoJNIUtil.httpAddress + action + ".action").openConnection();
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(("method=" + URLEncoder.encode("{\"content\":" + content + "}", "UTF-8")).getBytes(StandardCharsets.UTF_8));
		}
		return new JSONObject(new String(http.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/** A new user registered with the backend (and the XMPP server), password "pw"; its id. */
	static String newUser(String name) throws Exception {
		return backend("register", "{\"username\":\"" + name + "\",\"password\":\"pw\"}").getString("userid");
	}

	/** A fresh user leading a fresh group (made through the backend); {leader, groupid}. */
	static String[] newGroup() throws Exception {
		String leader = newUser("团长" + System.nanoTime());
		String name = ("团" + System.nanoTime()).substring(0, 8);
		JSONObject rs = backend("creatAG", "{\"userid\":\"" + leader + "\",\"agname\":\"" + name + "\",\"agshortname\":\"测试\",\"type\":\"1\"}");
		return new String[] { leader, rs.getJSONObject("key").getString("groupid") };
	}

	/** A fresh user who applied for the post and was let in by the leader; its id. */
	static String newMember(String[] group, String name) throws Exception {
		String member = newUser(name);
		backend("applyaddag", "{\"userid\":\"" + member + "\",\"groupid\":\"" + group[1] + "\",\"prow\":\"0\",\"des\":\"加入\"}");
		backend("agchecking", "{\"userid\":\"" + group[0] + "\",\"friendid\":\"" + member + "\",\"groupid\":\"" + group[1]
				+ "\",\"prow\":\"-1\",\"type\":\"1\"}");
		return member;
	}

	/** Signs the user in and keeps the profile the server gives (group fields included), as the app's sign-in does. */
	static LoginEntity signIn(String userid, String password) throws Exception {
		JSONObject info = backend("getUserInfo", "{\"userid\":\"" + userid + "\",\"friendid\":\"-1\"}").getJSONArray("list").getJSONObject(0);
		LoginEntity login = AppTestSupport.signIn(userid, password, info.getString("username"));
		login.groupid = info.optString("groupid");
		login.agname = info.optString("agname");
		login.mypositon = info.optString("mypositon");
		login.mypositonname = info.optString("mypositonname");
		new LoginService().saveOrUpdateLoginInfo(login);
		return DB_CommonData.getLoginInfo(RuntimeEnvironment.getApplication());
	}

	static boolean shows(View view, String text) {
		return find(view, text) != null;
	}

	static TextView find(View view, String text) {
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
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

	static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}

	/** The activity the given one started last, built and shown. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started from " + from, intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	// ---------------------------------------------------------------- create

	private UyiCreateAGActivity createScreen() throws Exception {
		UyiHotAGActivity hot = Robolectric.buildActivity(UyiHotAGActivity.class).setup().get();
		hot.findViewById(R.id.rightBtn).performClick();
		AppTestSupport.waitFor("the create screen", () -> shadowOf(hot).peekNextStartedActivity() != null);
		return next(hot, UyiCreateAGActivity.class);
	}

	@Test
	public void createAGroupWithAPicture() throws Exception {
		String userid = newUser("建团" + System.nanoTime());
		signIn(userid, "pw");
		UyiCreateAGActivity create = createScreen();
		assertTrue(((TextView) create.findViewById(R.id.create_ag_create_qualification)).getText().length() > 0);
		// the head picture: picked from the gallery, then cropped
		create.findViewById(R.id.agheadicon_imageview).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		Intent pick = shadowOf(create).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File photo = new File(app.getCacheDir(), "photo.png");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(create).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		Intent crop = shadowOf(create).getNextStartedActivityForResult().intent;
		CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
		shadowOf(create).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

		String name = ("新团" + System.nanoTime()).substring(0, 9);
		((EditText) create.findViewById(R.id.agname_edittext)).setText(name);
		((EditText) create.findViewById(R.id.agshortname_edittext)).setText("新团");
		create.findViewById(R.id.submit_btn).performClick();
		AppTestSupport.waitFor("the group made", create::isFinishing);
		assertEquals(create.getString(R.string.armygroup_createarmygroup_success), ShadowToast.getTextOfLatestToast());

		LoginEntity login = DB_CommonData.getLoginInfo(app);
		assertEquals(name, login.agname);
		assertEquals("1", login.mypositon);
		JSONObject info = backend("agInfo", "{\"userid\":\"" + userid + "\",\"groupid\":\"" + login.groupid + "\"}").getJSONObject("key");
		assertEquals(userid, info.getString("aguserid"));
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
		assertEquals(create.getString(R.string.armygroup_res_agnameempty), ShadowToast.getTextOfLatestToast());
		assertFalse(create.isFinishing());
		assertTrue(backend("getUserInfo", "{\"userid\":\"" + userid + "\",\"friendid\":\"-1\"}").getJSONArray("list")
				.getJSONObject(0).optString("groupid").isEmpty());
	}
}
