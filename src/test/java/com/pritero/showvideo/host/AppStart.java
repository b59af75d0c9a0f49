/*
 * Launches the app from LoadingActivity and follows the chain of activities it starts, one screen
 * per round for at most ten rounds. Each round runs three seconds of looper time, saves a PNG of
 * the current window, and then stops if the process was killed. Otherwise it builds the activity
 * named by the next started intent, passing that intent on. The run also ends when an activity
 * starts nothing or starts an intent without a component.
 */
package com.pritero.showvideo.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.Process;
import android.view.View;

import com.pritero.showvideo.AppTestSupport;
import com.pritero.showvideo.activity.LoadingActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowProcess;

/**
 * The program's start, as a phone does it: the manifest's launcher with the package installed
 * with a signing certificate; then each activity the app starts, with a picture of every screen
 * in target/screens/. Run by the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

	@Test
	public void start() throws Exception {
		AppTestSupport.installSignedPackage();
		Activity activity = Robolectric.buildActivity(LoadingActivity.class).setup().visible().get();
		for (int screen = 1; screen <= 10; screen++) {
			// Three seconds of main-looper time let delayed posts run before the screen is
			// captured and the next start is read.
			shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
			String name = activity.getClass().getSimpleName();
			System.out.println("screen " + screen + ": " + name + " -> " + save(activity, screen + "-" + name));
			// Under Robolectric, a process kill is recorded by ShadowProcess rather than ending
			// the JVM, so it has to be checked here.
			if (ShadowProcess.wasKilled(Process.myPid())) {
				System.out.println("The app closed itself at " + name + ": its signature check (util/UpdateVersion) "
						+ "found no genuine certificate and killed the process, as a re-signed build does on a device.");
				return;
			}
			Intent next = shadowOf(activity).getNextStartedActivity();
			// An intent with no component names no class, so it cannot be built below and the run
			// ends there.
			if (next == null || next.getComponent() == null) {
				System.out.println("The app is running at " + name + (activity.isFinishing() ? " (finishing)" : "") + ".");
				return;
			}
			System.out.println("started: " + next.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			// Passing next gives the new activity the extras its starter put in the intent.
			activity = Robolectric.buildActivity(type, next).setup().visible().get();
		}
	}

	private static String save(Activity activity, String name) throws Exception {
		View view = activity.getWindow().getDecorView();
		// Math.max(1, ...) keeps createBitmap from being called with a zero size when the decor
		// view has not been laid out.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// The relative path resolves against the working directory of the run.
		File file = new File("target/screens/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getPath();
	}
}
