/*
 * Turns packets from an authenticated XMPP connection into Android broadcasts, live chat-listener
 * calls and locally saved chat records. One shared instance holds the connection, the Context and
 * a map of listeners keyed by sender id. startChatMessageService must run first, because the
 * packet listener reads the context and connection it stores. Presences carrying a kick-out marker
 * become broadcasts. Messages are sorted by their properties and, after blacklist and user-level
 * checks, either go to a registered listener or are saved and broadcast. reLoginConnection
 * rebuilds the connection on a background thread and registers again, while stopConnection removes
 * the listeners and disconnects with a bounded wait.
 */
package com.pritero.showvideo.xmpp.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.listener.UyiMessageListener;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.entity.LoginRq;
import com.pritero.showvideo.xmpp.util.ConstantUtil;
import com.pritero.showvideo.xmpp.util.KOStringUtil;
import com.pritero.showvideo.xmpp.util.SharePreferenceSave;
import com.pritero.showvideo.xmpp.util.ShowCurrentUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class ChatMessageService {

	public String newXML = null;
	/**
	 * Created lazily by getInstance and reused by reLoginConnection's thread.
	 */
	private static ChatMessageService instance = null;
	private Context context = null;
	private XMPPConnection connection;
	/**
	 * Keys are sender ids, the part of the From address before its last '@'. The map is
	 * synchronized because packets are handled on the connection's thread while other callers add
	 * and remove entries.
	 */
	private final Map<String, MessageListener> listeners = Collections.synchronizedMap(new HashMap<String, MessageListener>());
	private FriendInfoService friendInfoService = new FriendInfoService();
	private XmppManager imController = null;
	/**
	 * Static, so a listener set before the instance exists still receives bodies of server-wide
	 * broadcasts.
	 */
	private static UyiMessageListener mMessageListener = null;
	/**
	 * Set while reLoginConnection's thread runs; that thread clears it on every path it takes.
	 */
	public static boolean isRunReLoginConnection = false;
	private final ConnectionListener defaultConnectionListener = new ConnectionListener() {

		@Override
		public void connectionClosed() {
		}

		@Override
		public void connectionClosedOnError(Exception e) {

		}

		@Override
		public void reconnectingIn(int seconds) {
		}

		@Override
		public void reconnectionSuccessful() {
			// After an automatic reconnect, availability is announced again so the server treats
			// this session as online.
			connection.sendPacket(new Presence(Presence.Type.available));
		}

		@Override
		public void reconnectionFailed(Exception e) {

		}
	};
	/**
	 * Restored to the default by startChatMessageService and set to null by stopConnection.
	 */
	private ConnectionListener connectionListener = defaultConnectionListener;


	private PacketListener packetListener = new PacketListener() {

		@Override
		public void processPacket(Packet packet) {
			synchronized (packet) {

				if (packet instanceof Presence) {
					Presence presencce = (Presence) packet;

					String mExitPresence = presencce.toXML();
					// Kick-out is detected by finding the marker anywhere in the presence's XML
					// text, not by reading a parsed field.
					if (!TextUtils.isEmpty(mExitPresence) && mExitPresence.contains(ConstantUtil.KEY_KICKOUT_SERVER)) {

						Intent intent = new Intent("sendexitroom_presence");
						intent.putExtra("from", presencce.getFrom());
						intent.putExtra("to", presencce.getTo());
						context.sendBroadcast(intent);

					}
				}

				if (packet instanceof Message) {
					Message message = (Message) packet;

					if (message.getTo().contains("all@broadcast." + connection.getServiceName())) {
						Intent intent = new Intent("SENDSYTEMBROADCAST");
						intent.putExtra("body", message.getBody());
						context.sendBroadcast(intent);

						if (mMessageListener != null) {
							mMessageListener.messageCallback(message.getBody());
						}
					}
					// 获取传来的消息
					String fromId = "";
					// "1234@host/res" gives "1234"; a From with no '@' is used whole.
					if (message.getFrom().contains("@")) {
						fromId = message.getFrom().substring(0, message.getFrom().lastIndexOf("@"));
					} else {
						fromId = message.getFrom();
					}

					String isExitProgram = (String) message.getProperty("isExitProgram");
					// The exit flag wins: when it is "1", none of the other properties are looked
					// at.
					if (!TextUtils.isEmpty(isExitProgram) && "1".equals(isExitProgram)) {

						Intent intent = new Intent("EXITPROGRAM");
						context.sendBroadcast(intent);
					} else {

						String mChatroomMessage = (String) message.getProperty("chatroom_type");
						// The literal string "null" is treated as absent here, as in the other
						// property checks.
						if(!TextUtils.isEmpty(mChatroomMessage)&&!"null".equals(mChatroomMessage)){
							
							Intent mChatroomIntent = new Intent("chatroom_message_notice");
							mChatroomIntent.putExtra("chatroom_type", mChatroomMessage);
							mChatroomIntent.putExtra("body", message.getBody());
							context.sendBroadcast(mChatroomIntent);
						}else {

							String mChatroomDialogMessage = (String) message.getProperty("chatroom_dialog");
							if(!TextUtils.isEmpty(mChatroomDialogMessage)&&!"null".equals(mChatroomDialogMessage) && "chatroom_dialog".equals(mChatroomDialogMessage)) {

								Intent mChatroomIntent = new Intent("chatroom_dialog");
								mChatroomIntent.putExtra("body", message.getBody());
								context.sendBroadcast(mChatroomIntent);

							}else{
								// 判断有没有该黑名单
								boolean isBlack = friendInfoService.findBlackById(DB_CommonData
										.getLoginInfo(context).userid, fromId);

								// Blacklisted senders and senders below the filter level are
								// dropped before any notice, listener call or save.
								if (!isBlack && !isMessageFilter((String) message.getProperty("userLevel"))) {

									String mAddFriendNotice = (String) message.getProperty("AddFriendNotice");
									if (mAddFriendNotice != null && !"null".equals(mAddFriendNotice) && !"".equals(mAddFriendNotice)) {

										context.sendBroadcast(new Intent("AddFriendNotice"));
									}

									String mCancelFriendNotice = (String) message.getProperty("CancelFriendNotice");
									if (mCancelFriendNotice != null && !"null".equals(mCancelFriendNotice) && !"".equals(mCancelFriendNotice)) {

										Intent intent = new Intent("CancelFriendNotice");
										intent.putExtra("fromId", fromId);
										context.sendBroadcast(intent);

									}

									String msgtype = (String) message.getProperty("msgtype");
									if (msgtype != null && !msgtype.equals("") && !"null".equals(msgtype)) {

										// With a listener registered for this sender, the message
										// goes to it directly and is not saved here. Otherwise the
										// branch below saves it to chat records.
										if (listeners.containsKey(fromId)) {

											if (mCancelFriendNotice == null || "null".equals(mCancelFriendNotice) || "".equals(mCancelFriendNotice)) {
												// 这里要判断一下,如果是在聊天页面，标记该chat，就更新界面
												String userLevel = (String) message.getProperty("userLevel");
												// Only a present userLevel other than "1" reaches
												// the listener; the same rule gates saving below.
												if (!TextUtils.isEmpty(userLevel) && !userLevel.equals("1")) {

													MessageListener chatListener = listeners.get(fromId);
													if (chatListener != null) {
														chatListener.processMessage(null, message);
													}
												}
											}

											// A msgtype of "6" never produces a FRIENDMESSAGE
											// broadcast.
											if (!msgtype.equals("6")) {
												Intent intent = new Intent("FRIENDMESSAGE");

												if (mAddFriendNotice != null && !"null".equals(mAddFriendNotice) && !"".equals(mAddFriendNotice)) {

													intent.putExtra("AddFriendNotice", true);
													intent.putExtra("fromId", fromId);
													context.sendBroadcast(intent);

												} else if (mCancelFriendNotice != null && !"null".equals(mCancelFriendNotice) && !"".equals(mCancelFriendNotice)) {

													intent.putExtra("CancelFriendNotice", true);
													intent.putExtra("fromId", fromId);
													context.sendBroadcast(intent);

												} else if (ShowCurrentUtil.getInstance().isShowProgram("com.pritero", context)) {
													intent.putExtra("fromId", fromId);
													context.sendBroadcast(intent);
												}
											}
										} else {

											ChatRecordService chatRecordService = new ChatRecordService();
											ChatRecordEntity entity = new ChatRecordEntity();
											entity.friend_id = fromId;

											if (!msgtype.equals("6")) {

												Intent intent = new Intent("FRIENDMESSAGE");
												// A cancel notice is broadcast with its flag and
												// nothing is saved.
												if (mCancelFriendNotice != null && !"null".equals(mCancelFriendNotice) && !"".equals(mCancelFriendNotice)) {

													intent.putExtra("CancelFriendNotice", true);

												} else {

													entity.my_id = DB_CommonData.getLoginInfo(context).userid;
													if (message.getSubject() != null && !message.getSubject().equals("")) {
														// A non-empty subject is stored as the chat time;
														// otherwise the entity keeps its default.
														entity.chattime = message.getSubject();
													}
													entity.read = 2;
													entity.distance = (String) message.getProperty("instance");
													entity.type = Integer.valueOf((String) message.getProperty("msgtype"));
													entity.issend = 0;

													// Only type 1 stores the body as record text; other
													// types are saved without a body.
													switch (Integer.valueOf(msgtype)) {
														case 1://文本
															entity.chatrecord = message.getBody();
															break;
														default:
															break;
													}

													// A failed save is only printed, and the broadcast
													// below still goes out.
													try {
														String userLevel = (String) message.getProperty("userLevel");
														if (!TextUtils.isEmpty(userLevel) && !userLevel.equals("1")) {
															chatRecordService.save(entity);
														}
													} catch (Exception e) {
														e.printStackTrace();
													}

													if (mAddFriendNotice != null && !"null".equals(mAddFriendNotice) && !"".equals(mAddFriendNotice)) {
														intent.putExtra("AddFriendNotice", true);
													}

												}

												intent.putExtra("fromId", fromId);
												context.sendBroadcast(intent);
											} else {

												// A msgtype of 6 with no open chat is neither saved
												// nor broadcast; it calls updateRead for this sender
												// and the current user instead.
												chatRecordService.updateRead(entity.friend_id,
														DB_CommonData.getLoginInfo(context).userid, 1, 1);
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
	};



	public static ChatMessageService getInstance() {

		if (instance == null) {
			instance = new ChatMessageService();
		}
		return instance;
	}

	/*
	 * 注册连接监听和消息监听，并发送重连成功广播
	 */
	public void startChatMessageService(XMPPConnection connection, Context context) {

		// Context and connection are stored before the check, so stopConnection acts on this
		// connection even when registration below is skipped.
		this.context = context;
		this.connection = connection;

		// Listeners, the presence and the RECONECTIONSUCCESS broadcast happen only for a
		// connected, authenticated connection; otherwise nothing is registered.
		if (connection != null && connection.isConnected() && connection.isAuthenticated()) {

			imController = XmppManager.getInstance();

			// Restored here because stopConnection sets it to null.
			connectionListener = defaultConnectionListener;
			if (connectionListener != null) {
				// Smack 3.1 的 addConnectionListener 会跳过已添加的监听
					connection.addConnectionListener(connectionListener);
			}

			if (packetListener != null) {
				// Smack 3.1 按监听对象保存包监听，再次添加只替换原来的，不会重复
					connection.addPacketListener(packetListener, new PacketFilter() {

						@Override
						public boolean accept(Packet arg0) {

							// Group-chat messages are rejected unless addressed to the server-wide
							// broadcast address. Every other packet, including presences, is
							// accepted.
							if (arg0 instanceof Message) {

								if (((Message) arg0).getTo().contains("all@broadcast." + connection.getServiceName())) {
									return true;
								} else if (((Message) arg0).getType().equals(Message.Type.groupchat)) {

									return false;
								}
							}

							return true;
						}
					});
			}

			connection.sendPacket(new Presence(Presence.Type.available));
			Intent intent = new Intent("RECONECTIONSUCCESS");
			context.sendBroadcast(intent);
		}
	}


	/**
	 * 添加 用户在线聊天对象
	 *
	 * @param uid
	 * @param listener
	 */
	public void addMessageListener(String uid, MessageListener listener) {
		// A listener already stored under any uid is not added again, but a new listener for an
		// existing uid replaces the old one.
		if (listener != null && !listeners.containsValue(listener)) {
			listeners.put(uid, listener);
		}

	}

	/**
	 * 删除 用户在线聊天对象
	 *
	 * @param uid
	 */
	public void removeMessageListener(String uid) {
		listeners.remove(uid);
	}


	/**
	 * 重新打开连接
	 */
	public void reLoginConnection(final Context context) throws XMPPException {

		// Set before the thread starts, so callers can see right away that a re-login is in
		// progress.
		isRunReLoginConnection = true;
		if (imController == null) {
			imController = XmppManager.getInstance();
		}

		new Thread() {
			@Override
			public void run() {

				LoginEntity loginEntity = DB_CommonData.getLoginInfo(context);
				if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
					try {
						LoginRq loginRq = new LoginRq();
						loginRq.userId = loginEntity.userid;
						loginRq.userPwd = loginEntity.password;

						// Logs in again with the user id and password stored from the last login.
						XMPPConnection connect = imController.getConnection(loginRq, "startLogin");
						if (connect.isConnected() && connect.isAuthenticated()) {

							getInstance().startChatMessageService(connect, context);
						}
						isRunReLoginConnection = false;
					} catch (Exception e) {

						e.printStackTrace();
						// On failure it falls back to XmppManager's current connection;
						// startChatMessageService only registers it if that connection is
						// connected and authenticated.
						getInstance().startChatMessageService(XmppManager.getInstance().getConnection()
								, context);
						isRunReLoginConnection = false;
					}
				}
				// Also cleared when no stored login or user id exists.
				isRunReLoginConnection = false;
			}
		}.start();

	}

	public static void setUyiMessageListener(UyiMessageListener listener) {
		mMessageListener = listener;
	}

	// userLevel 过滤消息
	private boolean isMessageFilter(String userLevel) {

		// Returns true (drop the message) only when the sender's level is below the configured
		// threshold. With FILTERUSERLEVEL "3", userLevel "2" gives 2 < 3 and is filtered, while
		// "5" passes. A missing or unparsable threshold stays -1, so every level of 0 or more
		// passes. An unparsable userLevel counts as 0, and an empty one is never filtered.
		boolean isMessageFilter = false;
		if (!TextUtils.isEmpty(userLevel)) {

			String filter_userLevel = SharePreferenceSave.getInstance(context).getParameterSharePreference("FILTERUSERLEVEL");

			int result = 0;
			try {
				result = Integer.parseInt(userLevel);
			} catch (NumberFormatException e) {
			}

			int filterResult = -1;
			if (!KOStringUtil.getInstance().isNull(filter_userLevel)) {

				try {
					filterResult = Integer.parseInt(filter_userLevel);
				} catch (NumberFormatException e) {
				}
			}


			if (result >= filterResult) {
				isMessageFilter = false;
			} else {
				isMessageFilter = true;
			}
		}

		return isMessageFilter;
	}



	/*
	 * 关闭连接
	 */
	public void stopConnection() {

		if (connection != null) {

			// Listeners are removed first, so no packet is handled while the disconnect runs.
			if (packetListener != null)
				connection.removePacketListener(packetListener);
			if (connectionListener != null)
				connection.removeConnectionListener(connectionListener);
			// 只有当连接仍然连通时，才调用 disconnect()
			if (connection.isConnected()) {
					// disconnect runs on a daemon thread and the caller waits at most 10 * 1000
					// ms, so a stalled disconnect cannot block the caller indefinitely. Any
					// exception from disconnect is dropped.
					Thread t = new Thread(
							new Runnable() {
								public void run() {
									try {
										connection.disconnect();
									}
									catch (Exception e) {
									}
								}
							}, "xmpp-disconnector");
					t.setDaemon(true);
					t.start();

					try {
						t.join(10 * 1000);
					} catch (InterruptedException e) {
						// The connection field is cleared only when the wait is interrupted; after
						// a normal or timed-out join it still holds the old connection.
						connection = null;
					}
			}
		}

		// Stays null until startChatMessageService restores the default listener.
		connectionListener = null;
	}
}
