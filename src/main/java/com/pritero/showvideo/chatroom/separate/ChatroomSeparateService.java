/*
 * Keeps a room going in a small floating window while no room page is open. onCreate makes the
 * window manager, each start command reads the room from the application object and shows it, and
 * onDestroy removes the window. A missing room or a failed window stops the service.
 */
package com.pritero.showvideo.chatroom.separate;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;

/**
 * 房间悬浮窗服务：房间页面交出的房间（MyApplication.getmChatroom2ServiceEntity）在悬浮小窗中继续播放并收集消息；
 * 服务停止时关闭小窗，把收集的消息交回（MyApplication.setmService2ChatroomEntity）。
 */
public class ChatroomSeparateService extends Service {

	private static final String TAG = "ChatroomSeparateService";

	private ChatroomWindowManager mChatroomWindowManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mChatroomWindowManager = new ChatroomWindowManager();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApplication mMyApplication = (MyApplication) getApplication();
		ChatroomSeparateEntity entity = mMyApplication.getmChatroom2ServiceEntity();
		// No room has been handed over, so the service stops without creating a window.
		if (entity == null || entity.mChatroomRs == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		try {
			mChatroomWindowManager.createSmallWindow(mMyApplication, entity);
		} catch (RuntimeException e) {
			// 没有悬浮窗权限时无法显示小窗
			Log.e(TAG, "createSmallWindow", e);
			stopSelf();
		}
		// START_NOT_STICKY means the system does not restart the service after killing it, because
		// the room lives in the application object.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		// Removal is attempted even if the window was never added; that failure is only logged.
		if (mChatroomWindowManager != null) {
			try {
				mChatroomWindowManager.removeSmallWindow(this);
			} catch (RuntimeException e) {
				// 小窗未能加入窗口时移除会失败
				Log.e(TAG, "removeSmallWindow", e);
			}
		}
		super.onDestroy();
	}
}
