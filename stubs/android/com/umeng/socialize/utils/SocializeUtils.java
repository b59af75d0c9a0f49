/*
 * Stand-in for the UMeng social SDK's dialog helpers (not on the package registries).
 */
package com.umeng.socialize.utils;

import android.app.Dialog;

public class SocializeUtils {

	/** Shows the dialog unless it is already showing; a window that cannot be shown is ignored. */
	public static void safeShowDialog(Dialog dialog) {
		try {
			if (dialog != null && !dialog.isShowing()) {
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Closes the dialog when it is showing. */
	public static void safeCloseDialog(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
