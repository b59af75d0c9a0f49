/*
 * Answers whether a given activity or this app is in front. Both checks start from the top
 * activity of the first running task, which is null when the service is missing or the call
 * throws. isCurrentPage compares its class name exactly. isShowProgram uses a class-name prefix
 * only below Android 5.0; otherwise, or when no top activity is known, it finds this process in
 * the running process list and requires foreground importance.
 */
package com.pritero.showvideo.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import java.util.List;

/**
 * 判断当前显示的页面／程序是否在前台
 */
public class ShowCurrentUtil {

	private static ShowCurrentUtil mInstance;

	protected ShowCurrentUtil() {
	}

	public static synchronized ShowCurrentUtil getInstance() {
		if (mInstance == null) {
			mInstance = new ShowCurrentUtil();
		}
		return mInstance;
	}

	/**
	 * 栈顶页面（取不到时为 null）
	 */
	@SuppressWarnings("deprecation")
	private ComponentName getTopActivity(Context context) {
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null) {
				// From Android 5.0 this list is limited to the caller's own tasks, and
				// isShowProgram does not rely on it there.
				List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
				if (tasks != null && !tasks.isEmpty()) {
					return tasks.get(0).topActivity;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 该页面是否显示在最上面
	 * 
	 * @param className
	 *            页面的完整类名
	 * @param context
	 * @return
	 */
	public boolean isCurrentPage(String className, Context context) {
		ComponentName top = getTopActivity(context);
		return top != null && top.getClassName().equals(className);
	}

	/**
	 * 本程序是否在前台：栈顶页面的类名以 packagePrefix 开头（Android 5.0 及以上或取不到栈顶页面时看本进程是否前台进程）
	 * 
	 * @param packagePrefix
	 *            如 "com.pritero"
	 * @param context
	 * @return
	 */
	public boolean isShowProgram(String packagePrefix, Context context) {
		ComponentName top = getTopActivity(context);
		if (top != null && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			return top.getClassName().startsWith(packagePrefix);
		}
		try {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
			if (processes != null) {
				int pid = android.os.Process.myPid();
				for (ActivityManager.RunningAppProcessInfo info : processes) {
					if (info.pid == pid) {
						// The first entry with this process id decides; if none matches, the list
						// is null or a call throws, the result is false.
						return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
