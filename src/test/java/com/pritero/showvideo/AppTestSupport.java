package com.pritero.showvideo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: a device always has the installed package's signing certificate,
 * Robolectric leaves it null. This is a certificate of this build, not the genuine one.
 */
public final class AppTestSupport {

	public static final String BUILD_CERTIFICATE = "3082010a0282010100c0ffee0123456789abcdef";

	private AppTestSupport() {
	}

	public static Application installSignedPackage() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature(BUILD_CERTIFICATE) };
		return app;
	}

	/** Runs the main looper until the condition holds (replies come from worker threads), or fails. */
	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(50);
		}
	}
}
