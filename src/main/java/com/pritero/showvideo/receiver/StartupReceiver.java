/*
 * Reacts to three broadcast actions. An exit action shuts the application down, and a
 * friend-message action saves the sender's info by its fromId. A connectivity change restarts the
 * chat connection when the active network changes to a different connected type, unless
 * ShowCurrentUtil reports the chatroom screen as current.
 */
package com.pritero.showvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.util.SaveFriendInfoUtil;
import com.pritero.showvideo.util.ShowCurrentUtil;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import org.jivesoftware.smack.XMPPException;

public class StartupReceiver extends BroadcastReceiver {

	/**
	 * Static, so the last network type survives between broadcasts; the starting value
	 * "networkName" marks that no network has been recorded yet.
	 */
	private static String lastActiveNetworkName = "networkName";

	private Context mContext = null;
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
		if("EXITPROGRAM".equals(intent.getAction())) {
			MyApplication.getInstance().exit(false);
		} else if ("FRIENDMESSAGE".equals(intent.getAction())) {
			String fromId = intent.getStringExtra("fromId");
			if(!TextUtils.isEmpty(fromId))
				SaveFriendInfoUtil.getInstance(context).saveFriendInfo(fromId);
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			if (!ShowCurrentUtil.getInstance().isCurrentPage(
					"com.pritero.showvideo.activity.ChatroomActivity",
					context)) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo network = cm.getActiveNetworkInfo();
					if (network != null) {
						String networkName = network.getTypeName();
						boolean networkConnect = network.isConnected();

						// 网络类型切换（非首次记录）时重连聊天
						boolean NetConnetState = false;
						// Example: starting from the marker, a connected WIFI is only recorded. A
						// later connected MOBILE differs and the marker is gone, so a reconnect is
						// requested and MOBILE is recorded.
						if (networkConnect && !networkName.equals(lastActiveNetworkName)) {
							if (!"networkName".equals(lastActiveNetworkName)) {
								NetConnetState = true;
							}
							lastActiveNetworkName = networkName;
						}

						if (NetConnetState && networkConnect) {
							reConnetionChat();
						}
					}
				}
			}
		}
	}

	private void reConnetionChat() {
		// The isRunReLoginConnection check avoids starting a second relogin while one is running.
		// The old connection is stopped before logging in again, and an XMPPException is only
		// printed.
		if (mContext != null && !ChatMessageService.isRunReLoginConnection) {
			ChatMessageService.getInstance().stopConnection();
			try {
				ChatMessageService.getInstance().reLoginConnection(mContext);
			} catch (XMPPException e1) {
				e1.printStackTrace();
			}
		}
	}
}
