/*
 * Robolectric tests of the app's first screens, with the signed package installed before each
 * test. One checks that the loading screen shows the app name, kills the process through its
 * signature check and sends the user to the home screen. The other checks that the main window
 * opens on the live page and switches to the message page when its tab is tapped.
 */
package com.pritero.showvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.LoadingActivity;
import com.pritero.showvideo.activity.MainLiveRoomActivity;
import com.pritero.showvideo.activity.MainMessageActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.fragment.ActivityHostFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() {
		AppTestSupport.installSignedPackage();
	}

	@Test
	public void loadingScreenClosesTheAppWhenTheSignatureIsNotGenuine() {
		// setup runs the full create, start and resume sequence, so the signature check has
		// already run when it returns.
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
		LoadingActivity activity = controller.get();
		// The first child of the content root is the layout's root, and its first child is the
		// TextView holding the app name.
		ViewGroup loading = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(activity.getString(R.string.app_name), ((TextView) loading.getChildAt(0)).getText().toString());
		// ShadowProcess only records the kill, so the test keeps running and can inspect what the
		// activity did after it.
		assertTrue("the signature check kills the process", ShadowProcess.wasKilled(Process.myPid()));
		// getNextStartedActivity returns the oldest recorded start and removes it, so the home
		// intent must be the first activity this screen started.
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void mainWindowOpensWithItsPages() {
		GroupFragmentMainActivity main = Robolectric.buildActivity(GroupFragmentMainActivity.class).setup().get();
		// Fragment transactions are posted, so the looper is idled before main_content is looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
		ActivityHostFragment live = (ActivityHostFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_content);
		assertTrue(live.getHostedActivity() instanceof MainLiveRoomActivity);
		main.findViewById(R.id.main_tab_message).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		boolean messagePage = false;
		// The cast is reached only for visible fragments, each of which is expected to host one
		// page activity.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible() && ((ActivityHostFragment) f).getHostedActivity() instanceof MainMessageActivity) {
				messagePage = true;
			}
		}
		assertTrue(messagePage);
	}
}
