/*
 * Wraps a context to show and hide the soft keyboard and to close an Activity when a broadcast
 * with the clearActivityReceiver action arrives. registBroadcastReceiver creates the receiver and
 * keeps it on that instance, so unregistBroadcastReceiver has to be called on the same object.
 * getInstance builds a new object on every call, so it never hands back the instance that holds
 * the registered receiver.
 */
package com.pritero.showvideo.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 系统通用方法（监听广播、键盘启动、关闭）
 */

public class SystemControllerUtil {
	public static final String clearActivityReceiver = "com.pritero.showvideo.clearActivityReceiver";

	private Context ctx;
	private SystemControllerUtil util = null;
	private SystemReceiver systemReceiver = null;

	public SystemControllerUtil(Context ctx) {
		this.ctx = ctx;
	}

	// 每次返回新实例
	public static synchronized SystemControllerUtil getInstance(Context ctx) {
		SystemControllerUtil util = new SystemControllerUtil(ctx);
		return util;
	}

	// 启动键盘
	public void startKeybroad(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) ctx
				.getSystemService(ctx.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state first, and then showSoftInput asks for the
		// keyboard on the given view.
		inputMethodManager.toggleSoftInput(0,
				inputMethodManager.HIDE_NOT_ALWAYS);
		inputMethodManager.showSoftInput(v, 1);
	}

	// 关闭键盘
	public void shutdownKeybroad(View v) {
		InputMethodManager imm2 = (InputMethodManager) ctx
				.getSystemService(ctx.INPUT_METHOD_SERVICE);
		imm2.hideSoftInputFromWindow(v.getWindowToken(), 0); // 隐藏键盘
	}

	/**
	 * 注册接收者：自定义的广播只收本程序发出的，系统广播照常收到
	 */
	public static void registerOwnReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		// From API 26 the overload with flags is used, with RECEIVER_NOT_EXPORTED, so broadcasts
		// from other apps are not delivered; older versions register without flags.
		if (Build.VERSION.SDK_INT >= 26) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
	}

	// 动态注册广播
	public void registBroadcastReceiver() {
		IntentFilter itf = new IntentFilter();
		itf.addAction(clearActivityReceiver);
		// Maximum priority puts this receiver first when the action is sent as an ordered
		// broadcast.
		itf.setPriority(Integer.MAX_VALUE);
		systemReceiver = new SystemReceiver();
		registerOwnReceiver(ctx, systemReceiver, itf);
	}

	public void unregistBroadcastReceiver() {
		if (systemReceiver != null) {
			ctx.unregisterReceiver(systemReceiver);
		}
	}

	// 收到广播后关闭当前界面
	class SystemReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The cast requires the wrapped context to be an Activity whenever this receiver is
			// registered.
			if (clearActivityReceiver.equals(intent.getAction())) {
				((Activity) ctx).finish();
			}
		}
	}

}
