package com.pritero.showvideo.mall;

import com.pritero.showvideo.AppTestSupport;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;

import java.util.Random;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** What the mall, lottery and car tests share: backend calls, fresh users, dialogs. */
final class MallTestSupport {

	/** stubs/server/seed.json's user for spending: coins, points, a bound phone, exchange cards for prop 2. */
	static final String RICH = "10301";
	static final String RICH_PASSWORD = "mall301";
	static final String RICH_NAME = "夺宝达人";

	private static final java.util.List<org.robolectric.android.controller.ActivityController<?>> OPENED = new java.util.ArrayList<>();

	private MallTestSupport() {
	}

	/** Starts a screen as the app does (with the intent's extras), to be closed by closeAll(). */
	static <T extends android.app.Activity> T start(Class<T> type, android.content.Intent intent) {
		org.robolectric.android.controller.ActivityController<T> controller = intent == null ? org.robolectric.Robolectric.buildActivity(type)
				: org.robolectric.Robolectric.buildActivity(type, intent);
		OPENED.add(controller);
		return controller.setup().get();
	}

	/** Closes the screens a test opened (their timers and layout listeners end with them). */
	static void closeAll() {
		for (int i = OPENED.size() - 1; i >= 0; i--) {
			OPENED.get(i).pause().stop().destroy();
		}
		OPENED.clear();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** An action of the backend replacement, sent as the app sends it. */
	static JSONObject backend(String action, JSONObject content) throws Exception {
		return new JSONObject(AppTestSupport.backend(action, content.toString()));
	}

	/** A new user (no coins, no points); with a bound phone when asked. Its id; its password is "pw1234". */
	static String newUser(boolean withPhone) throws Exception {
		JSONObject rq = new JSONObject().put("username", "m" + System.nanoTime()).put("password", "pw1234");
		if (withPhone) {
			String phone = "137" + String.format("%08d", new Random().nextInt(100000000));
			backend("getCheckPhone", new JSONObject().put("phonenumber", phone).put("type", "1").put("userid", "-1").put("p", "-1"));
			rq.put("phonenumber", phone).put("smscode", AppTestSupport.smsCode(phone));
		}
		return backend("register", rq).getString("userid");
	}

	/** The last dialog shown that is still up, the progress spinner aside. */
	static Dialog dialog() {
		java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0; i--) {
			if (shown.get(i).isShowing() && !(shown.get(i) instanceof android.app.ProgressDialog)) {
				return shown.get(i);
			}
		}
		return null;
	}

	/** The message of the app's alert dialog on top. */
	static String dialogMessage() {
		return ((TextView) dialog().findViewById(R.id.dialog_message_tv)).getText().toString();
	}

	/** Taps the alert dialog's positive button. */
	static void confirm() {
		dialog().findViewById(R.id.positiveButton).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The first view under root showing exactly this text, or null. */
	static View withText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = withText(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of a class under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
