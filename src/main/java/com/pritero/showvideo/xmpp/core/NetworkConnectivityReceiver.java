/*
 * Turns system connectivity broadcasts into a status Intent for XmppService's handler. The static
 * last network type name is compared with the current one; a change is flagged only when a network
 * is active and its type differs. The stored name is then updated, and set to null when no network
 * is active.
 */
package com.pritero.showvideo.xmpp.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络变化监听：网络类型变化时通知 XmppService（ACTION_NETWORK_STATUS_CHANGED，
 * 附带 networkChanged、connectedOrConnecting、connected），由它重新登录聊天服务器。
 * XmppService 没有运行时不做处理。
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {

	private static String lastActiveNetworkName = null;

	/**
	 * 记录当前的网络类型（XmppService 启动时调用）
	 * 
	 * @param context
	 */
	public static void setLastActiveNetworkName(Context context) {
		NetworkInfo network = getActiveNetwork(context);
		// Seeding the name here means a broadcast for the network already in use does not count as
		// a change.
		lastActiveNetworkName = network != null ? network.getTypeName() : null;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
			return;
		}
		NetworkInfo network = getActiveNetwork(context);
		String networkName = network != null ? network.getTypeName() : null;
		// E.g. WIFI then MOBILE flags a change; losing the network gives null and no change, but
		// the WIFI that follows counts as one because the stored name is null.
		boolean networkChanged = networkName != null && !networkName.equals(lastActiveNetworkName);
		lastActiveNetworkName = networkName;

		Intent statusIntent = new Intent(XmppService.ACTION_NETWORK_STATUS_CHANGED);
		statusIntent.putExtra("networkChanged", networkChanged);
		statusIntent.putExtra("connectedOrConnecting", network != null && network.isConnectedOrConnecting());
		statusIntent.putExtra("connected", network != null && network.isConnected());
		XmppService.sendToServiceHandler(0, statusIntent);
	}

	@SuppressWarnings("deprecation")
	private static NetworkInfo getActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}
}
