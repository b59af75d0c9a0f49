/*
 * Runs once per process before any activity. It opens the database, sets up image loading and the
 * Tencent SDK handle, and registers a receiver for the app's own broadcasts. It keeps a static
 * instance so other code can reach it, a list of activities to be closed together, and two fields
 * through which the chat room page and the floating window service hand a room to each other. A
 * lifecycle callback removes each destroyed activity from the list, so finishChatroomActivity and
 * exit act only on registered activities that have not yet been destroyed.
 */
package com.pritero.showvideo.activity;

import android.content.IntentFilter;
import android.os.Bundle;

import com.pritero.showvideo.receiver.StartupReceiver;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.pic.UyiImageLoader;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：打开数据库、初始化图片加载，保存聊天室与悬浮窗之间交接的数据，并记录需要统一关闭的页面。
 */
public class MyApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null until the application object has been created.
	 */
	private static MyApplication instance;

	// 通过setActivity登记、尚未销毁的页面（聊天室、游戏房间等）
	private List<Activity> mActivityList = new ArrayList<Activity>();

	// 聊天室页面交给悬浮窗服务的房间
	private ChatroomSeparateEntity mChatroom2ServiceEntity;

	// 悬浮窗服务交回聊天室页面的房间
	private ChatroomSeparateEntity mService2ChatroomEntity;

	// 本次启动是否已获取过用户信息
	private boolean isGetUserInfo = false;

	private Tencent mTencent;

	public static MyApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so that code run during the rest of onCreate can already reach
		// getInstance.
		instance = this;
		// 数据库在任何页面之前打开，各个Service构造时即可取到
		DB_CommonData.myDB = MyDbHelper.getInstance(this);
		DB_CommonData.myDB.open();
		// The library's global loader and the app's own loader both get the default configuration,
		// and each must be initialised before it displays images.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		UyiImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		mTencent = Tencent.createInstance(getPackageName(), this);
		// 程序自己发的广播（退出、好友消息）只送到代码里注册的接收者
		IntentFilter filter = new IntentFilter();
		filter.addAction("EXITPROGRAM");
		filter.addAction("FRIENDMESSAGE");
		SystemControllerUtil.registerOwnReceiver(this, new StartupReceiver(), filter);
		// 登记的页面销毁后（包括按返回键关闭的）不再留在表中
		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			public void onActivityDestroyed(Activity activity) {
				mActivityList.remove(activity);
			}
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityResumed(Activity activity) {}
			public void onActivityPaused(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
		});
	}

	public Tencent getTecent() {
		return mTencent;
	}

	public void setActivity(Activity activity) {
		// Repeated calls for the same activity keep a single entry.
		if (!mActivityList.contains(activity)) {
			mActivityList.add(activity);
		}
	}

	/**
	 * 关闭所有聊天室页面
	 */
	public void finishChatroomActivity() {
		// Iterates over a copy because entries are removed inside the loop; removing from the list
		// being iterated would throw ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(mActivityList)) {
			if (activity instanceof ChatroomActivity || activity instanceof ChatroomSeparateActivity
					|| activity instanceof GameroomActivity) {
				activity.finish();
				mActivityList.remove(activity);
			}
		}
	}

	/**
	 * 退出程序：关闭登记的页面并断开XMPP
	 * 
	 * @param isKillProcess 是否同时结束进程
	 */
	public void exit(boolean isKillProcess) {
		// Iterating the list directly works here because finish only schedules destruction, so the
		// lifecycle callback's remove runs later, after the clear below.
		for (Activity activity : mActivityList) {
			activity.finish();
		}
		mActivityList.clear();
		CommonData.getInstance().disConnectXMPP();
		if (isKillProcess) {
			// Killing the process ends everything at once, including activities that are not in
			// the list.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public ChatroomSeparateEntity getmChatroom2ServiceEntity() {
		return mChatroom2ServiceEntity;
	}

	public void setmChatroom2ServiceEntity(ChatroomSeparateEntity mChatroom2ServiceEntity) {
		this.mChatroom2ServiceEntity = mChatroom2ServiceEntity;
	}

	public ChatroomSeparateEntity getmService2ChatroomEntity() {
		return mService2ChatroomEntity;
	}

	public void setmService2ChatroomEntity(ChatroomSeparateEntity mService2ChatroomEntity) {
		this.mService2ChatroomEntity = mService2ChatroomEntity;
	}

	public boolean isGetUserInfo() {
		return isGetUserInfo;
	}

	public void setGetUserInfo(boolean isGetUserInfo) {
		this.isGetUserInfo = isGetUserInfo;
	}
}
