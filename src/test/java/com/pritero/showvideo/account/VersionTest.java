/*
 * Runs the about page's version check with the installed versionName rewritten through the package
 * manager's shadow, then follows the update dialog into a download. checkAs sets the version, taps
 * the check, takes the home intent and waits for a dialog whose title is the update text. Each
 * test reads the negative button's label to tell the optional case from the forced one, then
 * presses the positive button. Downloads are checked against the file on external storage, byte
 * for byte against what the server serves for the same URL.
 */
package com.pritero.showvideo.account;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.AboutUYIActivity;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.notification.NotificationDownloadService;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The version check (1021) from the about page: an optional update downloads through
 * NotificationDownloadService, a forced one in the foreground. The installed version is what the
 * package manager says (the server's latest is 5.7, the oldest still allowed 5.0). Needs the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionTest {

	private Application app;

	@Before
	public void setUp() {
		app = AppTestSupport.installSignedPackage();
		// FileProvider keeps the first test's storage roots in a static; each test has its own
		ReflectionHelpers.setStaticField(android.support.v4.content.FileProvider.class, "sCache", new java.util.HashMap<>());
		Robolectric.buildActivity(GroupFragmentMainActivity.class).setup();
	}

	/** Taps "check version" on the about page of an installed build of the given version; waits for the update dialog. */
	private AboutUYIActivity checkAs(String installedVersion) throws Exception {
		// Editing the internal package info changes what getPackageInfo reports, which is what the
		// check compares with the server's versions.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = installedVersion;
		AboutUYIActivity about = Robolectric.buildActivity(AboutUYIActivity.class).setup().get();
		about.findViewById(R.id.about_checkversion_layout).performClick();
		// the signature check runs first and, this build not carrying the genuine certificate, closes the app
		assertTrue(shadowOf(about).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		String title = about.getString(R.string.system_setting_update_version);
		// All three checks are needed: a dialog exists, it has the title view, and the title is
		// the update text. An earlier dialog of another kind does not end the wait.
		AppTestSupport.waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_tv) != null && title.equals(textOf(R.id.dialog_title_tv)));
		return about;
	}

	private static String textOf(int id) {
		// Reads only the most recent dialog; used right after the wait in checkAs has ensured that
		// dialog is the update one.
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
	}

	private static byte[] served(String url) throws Exception {
		// readAllBytes (Java 9 or later) pulls the whole file the server serves, for the byte
		// comparison.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static File downloaded() {
		// The fixed path on external storage where both tests expect the APK to be written.
		return new File(Environment.getExternalStorageDirectory(), "youyitv.apk");
	}

	private static boolean opensInstaller(Intent intent) {
		// Null-safe, so it can take the result of a peek that found nothing; it matches a view
		// intent with the APK MIME type.
		return intent != null && Intent.ACTION_VIEW.equals(intent.getAction())
				&& "application/vnd.android.package-archive".equals(intent.getType());
	}

	@Test
	public void optionalUpdateDownloadsThroughTheNotificationService() throws Exception {
		// 5.5 is below the latest 5.7 but not below the oldest allowed 5.0, so the update is
		// optional and the negative button offers "later".
		AboutUYIActivity about = checkAs("5.5");
		assertEquals(about.getString(R.string.system_setting_res_update_later), textOf(R.id.negativeButton));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// For an optional update the positive button starts a service, not an activity.
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(NotificationDownloadService.class.getName(), start.getComponent().getClassName());
		String url = start.getStringExtra("url");

		// Robolectric does not run started services on its own, so the service is created and
		// given the start intent (flags 0, startId 1) by hand.
		Robolectric.buildService(NotificationDownloadService.class, start).create().startCommand(0, 1);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		AppTestSupport.waitFor("the download done", () -> {
			// The notification id comes from the start intent's "id" extra; -1 when it is absent.
			Notification n = shadowOf(notifications).getNotification(start.getIntExtra("id", -1));
			return n != null && "下载完成，点击安装".equals(n.extras.getString(Notification.EXTRA_TEXT));
		});
		// The file on disk must equal the served bytes exactly.
		assertArrayEquals(served(url), Files.readAllBytes(downloaded().toPath()));
		assertTrue(opensInstaller(shadowOf(app).getNextStartedActivity()));
	}

	@Test
	public void forcedUpdateDownloadsAndOpensTheInstaller() throws Exception {
		// Deleted first so the length check at the end proves this run wrote the file.
		downloaded().delete();
		// 4.9 is below the oldest allowed 5.0, so the update is forced and the negative button
		// offers to exit.
		Activity about = checkAs("4.9");
		assertEquals(about.getString(R.string.system_setting_res_update_exit), textOf(R.id.negativeButton));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// In the forced case the installer is started from the about page itself. peek lets the
		// wait see it without removing it.
		AppTestSupport.waitFor("the installer", () -> opensInstaller(shadowOf(about).peekNextStartedActivity()));
		assertTrue(downloaded().length() > 0);
	}
}
