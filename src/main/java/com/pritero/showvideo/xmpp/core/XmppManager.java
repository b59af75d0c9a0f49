package com.pritero.showvideo.xmpp.core;

import android.os.Build;

import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.xmpp.XmppSocketFactory;
import com.pritero.showvideo.xmpp.entity.LoginRq;

import java.io.File;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Process-wide holder of one XMPP connection and the configuration it was built from.
 */
public class XmppManager {
	private static final String TAG = XmppManager.class.getSimpleName();
	private static XmppManager ixmppManager = null;
	private XMPPConnection connection = null;
	private LoginRq loginRq = null;
	private ConnectionConfiguration conf;
	
	public static synchronized XmppManager getInstance() {
		if (ixmppManager == null) {
			ixmppManager = new XmppManager();
		}
		return ixmppManager;
	}

	/**
	 * 本地的connection
	 * 
	 * @return
	 */
	public XMPPConnection getConnection() {
		return connection;
	}

	/**
	 * 获取connection
	 * 
	 * @param rq
	 * @param loginType
	 * @return
	 * @throws XMPPException
	 */
	public XMPPConnection getConnection(LoginRq rq, String loginType) throws XMPPException {
		XMPPConnection resu = null;
		// "loginAnonymously" connects and signs in as a guest. "startLogin" connects, signs in
		// with rq and keeps rq. Any other value only looks up the current connection.
		if ("loginAnonymously".equals(loginType)) {// 匿名登陆
			connection = connect();
			if (connection != null) {
				connection.loginAnonymously();
			}
			resu = connection;
		} else if ("startLogin".equals(loginType)) {
			if (connection != null && connection.isConnected()) {
				connection = getStartLogin(rq);
			} else {
				connection = getStartLogin(rq);
			}
			this.loginRq = rq;
			resu = connection;
		} else {
			// This is a read-only lookup: it never connects, and returns null when not connected.
			if (connection != null && connection.isConnected()) {
				resu = connection;
			}
		}
		return resu;
	}

	/**
	 * 登陆获取connection
	 * 
	 * @param rq
	 * @return
	 * @throws XMPPException
	 */
	public XMPPConnection getStartLogin(LoginRq rq) throws XMPPException {
		// connect() may hand back the existing connection object, so the login runs on that reused
		// instance.
		connection = connect();
		connection.login(rq.userId, rq.userPwd);
		return connection;
	}

	/**
	 * 连接服务
	 * 
	 * @return
	 * @throws XMPPException
	 */
	public XMPPConnection connect() throws XMPPException {
		// Built once and reused, so a later change to the server address is not picked up.
		if (conf == null) {
			conf = new ConnectionConfiguration(VideoJNIUtil.serverAddress, 5222);
			conf.setSocketFactory(new XmppSocketFactory());
			// API 14 and later use the system CA store, which needs no path or password. Older
			// releases read a BKS file from javax.net.ssl.trustStore, or from the default under
			// java.home.
			if (Build.VERSION.SDK_INT >= 14) {
				conf.setTruststoreType("AndroidCAStore");
				conf.setTruststorePassword(null);
				conf.setTruststorePath(null);
			} else {
				conf.setTruststoreType("BKS");
				String path = System.getProperty("javax.net.ssl.trustStore");
				if (path == null)
					path = System.getProperty("java.home") + File.separator + "etc" + File.separator + "security"
							+ File.separator + "cacerts.bks";
				conf.setTruststorePath(path);
			}
			conf.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
			conf.setCompressionEnabled(true);
			conf.setReconnectionAllowed(true);
			// ChatMessageService sends the available presence once its listeners are in: the server
			// hands over the messages kept while signed out on that presence.
			conf.setSendPresence(false);
		}
		// A connected object that is not yet signed in is reused. One that is signed in is closed
		// first, so the next login runs on a fresh session. One that was disconnected is replaced:
		// Smack drops its packet listeners on disconnect, and the group rooms' listener would not
		// come back.
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
			connection.disconnect();
		}
		if (connection == null || !connection.isConnected()) {
			connection = new XMPPConnection(conf);
		}
		if (connection != null && !connection.isConnected()) {
			connection.connect();
		}
		return connection;
	}
	
	
	/* 发送消息 ***.@ 发消息给好友 */
	public boolean sendMessage(org.jivesoftware.smack.packet.Message msg) throws XMPPException {
		boolean resu = false;
		// Returns false without sending when there is no logged-in connection.
		if (connection != null && connection.isAuthenticated()) {
			connection.sendPacket(msg);
			resu = true;
		} 
		return resu;
	}

	/* 关闭连接 */
	public synchronized boolean shutdown() {
		boolean resu = false;
		// A connection that was never opened, or is already closed, counts as a successful
		// shutdown.
		if (connection == null || !connection.isConnected()) {
			return true;
		} else {
			try {
				connection.disconnect();// 断开
				connection = null;
				resu = true;
			} catch (Exception e) {
				resu = false;
				e.printStackTrace();
			}
		}
		return resu;
	}
	

	/**
	 * 得到多人聊天的room
	 * 
	 * @param chatRoomName
	 * @param userNickName
	 * @return
	 * @throws XMPPException
	 */
	public MultiUserChat getUserChat(String chatRoomName, String userNickName) throws XMPPException {
		MultiUserChat res = null;
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
			String roomJID = chatRoomName + "@conference." + connection.getServiceName();
			res = new MultiUserChat(connection, roomJID);
			DiscussionHistory history = new DiscussionHistory();
			// Zero stanzas means the join replays no earlier room messages.
			history.setMaxStanzas(0);
			// Blocks for up to Smack's packet reply timeout and joins with no password.
			res.join(userNickName, null, history, SmackConfiguration.getPacketReplyTimeout());
		}
		return res;
	}


	/**
	 * 得到多人聊天的room 获取历史记录
	 * 
	 * @param chatRoomName
	 * @param userNickName
	 * @return
	 * @throws XMPPException
	 */
	public MultiUserChat getUserChatHistoryMessage(String chatRoomName, String userNickName) throws XMPPException {
		MultiUserChat res = null;
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
			String roomJID = chatRoomName + "@conference." + connection.getServiceName();
			res = new MultiUserChat(connection, roomJID);
			DiscussionHistory history = new DiscussionHistory();
			// Same as getUserChat, except the join replays up to 100 earlier room messages.
			history.setMaxStanzas(100);
			res.join(userNickName, null, history, SmackConfiguration.getPacketReplyTimeout());
		}
		return res;
	}
	
	
	/**
	 * 发送系统广播消息
	 * @param jsonStr
	 * @return
	 */
	public boolean sendSystemBroadcast(String jsonStr) {
		boolean resu = false;
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {
			// Sent to "all@broadcast." plus the service name, for delivery to every user.
			org.jivesoftware.smack.packet.Message msg = new org.jivesoftware.smack.packet.Message("all@broadcast." + connection.getServiceName());
			msg.setBody(jsonStr);
			connection.sendPacket(msg);
			resu = true;
		}
		return resu;
	}
}
