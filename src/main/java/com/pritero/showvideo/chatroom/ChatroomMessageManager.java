/*
 * Turns a connection-status code into a localized system message. setPulicMessage looks up the
 * string, posts it to the current handler with what 1 and the text as obj, and appends it to the
 * caller's queue behind a "-1@userid" prefix. Codes other than the three constants post nothing
 * and return null.
 */
package com.pritero.showvideo.chatroom;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.pritero.showvideo.activity.R;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 系统消息管理器
 */
public class ChatroomMessageManager {
	/**
	 * Process-wide instance. Later getInstance calls return the first one, keeping its context and
	 * switching it to the caller's handler.
	 */
	private static ChatroomMessageManager mInstance;
	private Context mContext;
	private Handler mHandler;

	public ChatroomMessageManager(Context context, Handler handler) {
		// Holding the application context keeps the shared instance from retaining an Activity.
		mContext = context.getApplicationContext();
		mHandler = handler;
	}

	public static ChatroomMessageManager getInstance(Context context, Handler handler) {
		if (mInstance == null) {
			mInstance = new ChatroomMessageManager(context, handler);
		}
		mInstance.mHandler = handler;
		return mInstance;
	}

	public static final int CHATROOM_CONNECTION_ROOM = 100001;
	public static final int CHATROOM_CONNECTION_ROOM_SUCCESS = 100002;
	public static final int CHATROOM_CONNECTION_ROOM_FAIL = 100003;

	/**
	 * 获取系统消息
	 * 
	 * @param publicMessageList
	 * 
	 * @param msgType
	 *            消息类型
	 */
	public String setPulicMessage(LinkedBlockingQueue<String> publicMessageList, int msgType) {
		String result = null;
		switch (msgType) {
		case CHATROOM_CONNECTION_ROOM:
			result = mContext.getString(R.string.chatroom_res_connection_room);
			sendMessageToHanlder(publicMessageList, result);
			break;
		case CHATROOM_CONNECTION_ROOM_SUCCESS:
			result = mContext.getString(R.string.chatroom_res_connection_success);
			sendMessageToHanlder(publicMessageList, result);
			break;
		case CHATROOM_CONNECTION_ROOM_FAIL:
			result = mContext.getString(R.string.chatroom_res_connection_fail);
			sendMessageToHanlder(publicMessageList, result);
			break;
		}
		return result;
	}

	/**
	 * 发送系统消息给handler
	 * 
	 * @param result
	 */
	private void sendMessageToHanlder(LinkedBlockingQueue<String> publicMessageList, String result) {
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		mHandler.sendMessage(msg);
		// The queue entry is the fixed prefix followed by the message text, added after the
		// handler post.
		publicMessageList.add("-1@userid" + result);
	}

}
