/*
 * Fetches the legion group chat's backlog on a worker thread. handleAGHistoryMessage rejects users
 * without a group; otherwise a new thread waits up to 15 s for an authenticated XMPP connection
 * and joins the room under a separate nickname. It reads messages until 3 s pass without one,
 * parses each body, saves those not yet stored, and leaves the room. The result reaches the caller
 * on the main thread through callBack. loadHistoryMessage is synchronized, so overlapping calls
 * run one after another instead of joining the room together.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AGChatrecordService;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.xmpp.core.XmppManager;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 军团（AG）群离线消息：登录后进入军团群聊房间取回最近的历史消息（最多 100 条），
 * 没有入库的按未读（read "0"）存入 agchatrecord，然后离开房间。
 * 消息体与群聊页面相同：昵称@userid用户id@userid职位@userid头像@userid0@userid内容@userid时间
 */
public class UyiAGHistoryMessageLogic {

	private static UyiAGHistoryMessageLogic mInstance;

	// 等待 XMPP 登录完成的最长时间
	private static final long WAIT_LOGIN_TIMEOUT = 15 * 1000;
	// 历史消息之间的最长间隔，超过即认为取完
	private static final long HISTORY_MESSAGE_TIMEOUT = 3 * 1000;

	/**
	 * Bound to the main looper so the callback runs on the UI thread whichever thread finishes.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public static synchronized UyiAGHistoryMessageLogic getIntance() {
		if (mInstance == null) {
			mInstance = new UyiAGHistoryMessageLogic();
		}
		return mInstance;
	}

	/**
	 * 取回并保存军团群的历史消息，完成后（在主线程）回调 callback（可为 null）：
	 * isSuccess 是否取到历史，successDes 为新存入的条数
	 */
	public void handleAGHistoryMessage(Context context, final LoginEntity loginEntity, final UyiCommonCallBack callback) {
		// An empty groupid or "0" means no legion: the callback gets false with reason "no group",
		// and no thread is started.
		if (loginEntity == null || TextUtils.isEmpty(loginEntity.groupid) || "0".equals(loginEntity.groupid)) {
			callBack(callback, false, null, "no group");
			return;
		}
		new Thread() {
			@Override
			public void run() {
				int count = 0;
				boolean isSuccess = false;
				try {
					count = loadHistoryMessage(loginEntity);
					// A count of -1 (no connection or no room) becomes false and is reported as
					// "0"; an exception leaves count at 0 and isSuccess false.
					isSuccess = count >= 0;
				} catch (Exception e) {
					e.printStackTrace();
				}
				callBack(callback, isSuccess, String.valueOf(Math.max(count, 0)), null);
			}
		}.start();
	}

	/**
	 * @return 新存入的条数，没有可用的连接时返回 -1
	 */
	private synchronized int loadHistoryMessage(LoginEntity loginEntity) throws Exception {
		XMPPConnection conn = waitForConnection();
		if (conn == null) {
			return -1;
		}
		// 与群聊页面的昵称区分开，避免离开房间时影响页面自己的会话
		String nickName = loginEntity.userid + "@history";
		MultiUserChat muc = XmppManager.getInstance().getUserChatHistoryMessage(loginEntity.groupid, nickName);
		if (muc == null) {
			return -1;
		}
		int count = 0;
		AGChatrecordService service = new AGChatrecordService();
		try {
			Message message;
			// nextMessage blocks up to 3 s and returns null when nothing arrives, which ends the
			// loop.
			while ((message = muc.nextMessage(HISTORY_MESSAGE_TIMEOUT)) != null) {
				AGChatrecordEntity entity = parseMessage(loginEntity, message.getBody());
				if (entity == null) {
					continue;
				}
				// 已经入库的（同一发送时间）不再保存
				if (!TextUtils.isEmpty(entity.time) && service.getAGChatrecordEntityByTime(entity.time) != null) {
					continue;
				}
				service.save(entity);
				count++;
			}
		} finally {
			// Leaving is in finally so the room is left even when parsing or saving throws; a
			// failure to leave is only logged.
			try {
				if (muc.isJoined()) {
					muc.leave();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return count;
	}

	private XMPPConnection waitForConnection() {
		long start = System.currentTimeMillis();
		// Polls every 500 ms, so there are about 30 checks within the 15 s window; an interrupt
		// ends the wait with null.
		while (System.currentTimeMillis() - start < WAIT_LOGIN_TIMEOUT) {
			XMPPConnection conn = XmppManager.getInstance().getConnection();
			if (conn != null && conn.isConnected() && conn.isAuthenticated()) {
				return conn;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return null;
			}
		}
		return null;
	}

	private AGChatrecordEntity parseMessage(LoginEntity loginEntity, String body) {
		if (TextUtils.isEmpty(body)) {
			return null;
		}
		// Limit -1 keeps trailing empty fields, so a body ending in an empty time still gives 7
		// parts. At least 6 parts are required, part 4 is skipped, and part 6 (the time) is
		// optional.
		String[] bodys = body.split("@userid", -1);
		if (bodys.length <= 5) {
			return null;
		}
		AGChatrecordEntity entity = new AGChatrecordEntity();
		entity.groupid = loginEntity.groupid;
		entity.username = bodys[0];
		entity.userid = bodys[1];
		entity.positonname = bodys[2];
		entity.headiconurl = bodys[3];
		entity.chatrecord = bodys[5];
		if (bodys.length > 6) {
			entity.time = bodys[6];
		}
		// 自己发的消息算已读
		entity.read = loginEntity.userid != null && loginEntity.userid.equals(entity.userid) ? "1" : "0";
		// systemtime records when the message was saved, not when it was sent.
		entity.systemtime = System.currentTimeMillis() + "";
		return entity;
	}

	private void callBack(final UyiCommonCallBack callback, final boolean isSuccess, final String successDes,
			final String failReason) {
		if (callback == null) {
			return;
		}
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.commonCallback(isSuccess, successDes, failReason);
			}
		});
	}

}
