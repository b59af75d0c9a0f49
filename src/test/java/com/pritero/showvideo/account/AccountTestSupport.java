package com.pritero.showvideo.account;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** What the account tests share: the backend's SMS codes, fresh phone numbers, typing into the login form. */
final class AccountTestSupport {

	private static final Random RANDOM = new Random();

	private AccountTestSupport() {
	}

	static String freshPhone() {
		return "139" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** Whether the backend's log has a line containing the text (what it received). */
	static boolean backendLogged(String text) throws Exception {
		for (String line : Files.readAllLines(AppTestSupport.backendLog(), StandardCharsets.UTF_8)) {
			if (line.contains(text)) {
				return true;
			}
		}
		return false;
	}

	/** Posts one action to the backend as the app does. */
	static JSONObject post(String action, JSONObject content) throws Exception {
		return new JSONObject(AppTestSupport.backend(action, content.toString()));
	}

	/** Registers a user with the given bound phone through the backend; returns its user id. */
	static String registerWithPhone(String phone, String name, String password) throws Exception {
		post("getCheckPhone", new JSONObject().put("phonenumber", phone).put("type", "1").put("userid", "-1").put("p", "-1"));
		JSONObject rs = post("register", new JSONObject().put("phonenumber", phone).put("smscode", AppTestSupport.smsCode(phone))
				.put("username", name).put("password", password));
		if (!"1".equals(rs.optString("result"))) {
			throw new AssertionError("register failed: " + rs);
		}
		return rs.getString("userid");
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Fills the login form of LoginActivity's current fragment and taps "login". */
	static void submitLogin(Activity loginActivity, String id, String secret) {
		type(loginActivity, R.id.userid_edittext, id);
		type(loginActivity, R.id.login_password, secret);
		loginActivity.findViewById(R.id.user_login).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean xmppSignedInAs(String userid) {
		return XmppManager.getInstance().getConnection() != null && XmppManager.getInstance().getConnection().isAuthenticated()
				&& userid.equals(XmppManager.getInstance().getConnection().getUser().split("@")[0]);
	}

	static String lastToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** A name no other user of this backend run has (2..10 characters, none special). */
	static String freshName(String prefix) {
		return prefix + (System.nanoTime() / 1000 % 1000000);
	}

	/** Registers a user without a phone through the backend; returns its user id. */
	static String registerUser(String name, String password) throws Exception {
		JSONObject rs = post("register", new JSONObject().put("phonenumber", "").put("username", name).put("password", password));
		if (!"1".equals(rs.optString("result"))) {
			throw new AssertionError("register failed: " + rs);
		}
		return rs.getString("userid");
	}

	/** Taps the view showing the given text in the dialog shown last. */
	static void tapInDialog(String text) {
		View view = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		if (view == null) {
			throw new AssertionError("no \"" + text + "\" in the dialog");
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types into the edit field of the dialog shown last (MyAlertDialog) and taps its positive button. */
	static void answerDialog(String text) {
		android.app.Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_message_et)).setText(text);
		dialog.findViewById(R.id.positiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
