package com.umeng.message;

import android.content.Context;

/**
 * Stand-in for umeng's push SDK (not available here). No push service is reached and no message is ever delivered.
 */
public class PushAgent {

	private static PushAgent instance;

	private PushAgent() {
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	public void enable() {
	}
}
