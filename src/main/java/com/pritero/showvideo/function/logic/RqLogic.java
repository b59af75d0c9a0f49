/*
 * Builds XMPP packets and sends them over the connection held by XmppManager, with callers sharing
 * one instance from getInstance. Login drops any open connection, hands the credentials to
 * LoginRqImpl, and turns each failure into a localized error string. The message senders address
 * both ends as "id@serviceName" and take the sender id from the login info stored by
 * DB_CommonData. They carry extra data as custom properties such as msgtype. Most of them put the
 * time in the subject.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.entity.LoginRq;
import com.pritero.showvideo.xmpp.invoke.impl.LoginRqImpl;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;

/**
 *
 * 发包
 *
 */
public class RqLogic {

	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static RqLogic instance;

	public static RqLogic getInstance() {
		if (instance == null) {
			instance = new RqLogic();
		}
		return instance;
	}

	/**
	 * 登录(rq:login)
	 */
	public String sendLogin(Context context, String uid, String pwd) {

		// Kept as the result when a generic Exception is caught, or an IllegalStateException with
		// an unrecognized message, because no branch then replaces it.
		String res = "login_fail";

		try {
			XMPPConnection conn = XmppManager.getInstance().getConnection();

			// Any existing connection is closed first, so the login below starts from a
			// disconnected state.
			if (null != conn) {
				conn.disconnect();
			}
			// get login user info
			LoginRq loginRq = null;
			// loginRq stays null when uid or pwd is null or empty, and that null is what
			// loginToSystem receives.
			if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(pwd)) {
				loginRq = new LoginRq();
				loginRq.userId = uid;
				loginRq.userPwd = pwd;
			}
			LoginRqImpl loginRqImpl = new LoginRqImpl();
			res = loginRqImpl.loginToSystem(context, loginRq);

		} catch (XMPPException e) {

			// With no XMPP error code, the exception text is the only clue: a message ending in
			// "DIGEST-MD5" (the SASL mechanism) counts as a wrong password, and any other text
			// counts as a network error.
			if (e.getXMPPError() == null) {
				if (e.getMessage().endsWith("DIGEST-MD5"))
					res = context.getString(R.string.error_pwd);
				else
					res = context.getString(R.string.error_network);

			} else {

				// Code mapping: 401 gives the wrong-password text, 403 and 409 both give the
				// user-already-in-use text, and any other code, for example 500, gives the
				// network-error text.
				final int error = e.getXMPPError().getCode();

				// 401授权错误（错误的密码）
				// 403禁止(被服务器禁掉)
				// 409相互矛盾（已经登录）
				if (error == 401) {
					res = context.getString(R.string.error_pwd);
				} else if (error == 403) {
					res = context.getString(R.string.error_user_being);
				} else if (error == 409) {
					res = context.getString(R.string.error_user_being);
				} else {
					res = context.getString(R.string.error_network);
				}
			}
			e.printStackTrace();

		} catch (IllegalStateException e) {

			// Not connected to server. 未连接至服务器
			if ("Not connected to server.".equals(e.getMessage()))
				res = context.getString(R.string.error_network);
			// Already logged in to server
			if ("Already logged in to server.".equals(e.getMessage()))
				res = context.getString(R.string.error_user_being);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Sends a message carrying a distance value under the property "instance". It returns false
	 * without sending when there is no connection, and otherwise returns what sendMessage reports.
	 */
	public boolean sendPacketResults(String toId, String msgInfo, String time, String distance, String msgtype, Context context) throws XMPPException {

		boolean isSuc = false;
		if ((XmppManager.getInstance() != null) && (XmppManager.getInstance().getConnection() != null)) {
			Message message = new Message();
			message.setSubject(time);
			// The recipient JID is the bare id plus "@" and the connection's service name; the
			// sender below is formed the same way.
			message.setTo(toId + "@" + XmppManager.getInstance().getConnection().getServiceName()); // 设置消息的接收者
			message.setFrom(DB_CommonData.getLoginInfo(context).userid + "@" + XmppManager.getInstance().getConnection().getServiceName()); // 设置 消息的发送者
			message.setProperty("instance", distance);// 距离
			message.setProperty("msgtype", msgtype); // 协议号
			message.setBody(msgInfo);// 信息内容
			isSuc = XmppManager.getInstance().sendMessage(message);

		}
		return isSuc;
	}

	/**
	 * Sends msgInfo twice, as the body and as the AddFriendNotice property. The guard and the
	 * return value work as in sendPacketResults.
	 */
	public boolean sendAddCare(String toId, String msgInfo, String time, String msgtype, Context context) throws XMPPException {

		boolean isSuc = false;
		if ((XmppManager.getInstance() != null) && (XmppManager.getInstance().getConnection() != null)) {
			Message message = new Message();
			message.setSubject(time);
			message.setTo(toId + "@" + XmppManager.getInstance().getConnection().getServiceName()); // 设置消息的接收者
			message.setFrom(DB_CommonData.getLoginInfo(context).userid + "@" + XmppManager.getInstance().getConnection().getServiceName()); // 设置 消息的发送者
			message.setProperty("msgtype", msgtype); // 协议号
			message.setProperty("AddFriendNotice", msgInfo);// 信息内容
			message.setBody(msgInfo);
			isSuc = XmppManager.getInstance().sendMessage(message);
		}
		return isSuc;
	}

	/**
	 * Same as sendAddCare, except the text goes into the CancelFriendNotice property.
	 */
	public boolean sendCancelCare(String toId, String msgInfo, String time, String msgtype, Context context) throws XMPPException {

		boolean isSuc = false;
		if ((XmppManager.getInstance() != null) && (XmppManager.getInstance().getConnection() != null)) {

			Message message = new Message();
			message.setSubject(time);
			message.setTo(toId + "@" + XmppManager.getInstance().getConnection().getServiceName()); // 设置消息的接收者
			message.setFrom(DB_CommonData.getLoginInfo(context).userid + "@" + XmppManager.getInstance().getConnection().getServiceName()); // 设置 消息的发送者
			message.setProperty("msgtype", msgtype); // 协议号
			message.setProperty("CancelFriendNotice", msgInfo);// 信息内容
			message.setBody(msgInfo);

			isSuc = XmppManager.getInstance().sendMessage(message);
		}
		return isSuc;
	}

	/**
	 * 陌生人聊天信息 (rq:chat)
	 *
	 * @throws XMPPException
	 */
	public void sendPacketResults(Context mContext, String friendId, String msgInfo, String time, String msgtype) throws XMPPException {

		// This overload does nothing when no logged-in user id is stored. With a user id but no
		// connection, it throws instead of returning false.
		LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mContext);

		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			if (XmppManager.getInstance().getConnection() == null) {
				throw new XMPPException("Not connected to server.");
			}

			Message message = new Message();
			message.setSubject(time);
			message.setTo(friendId + "@" + XmppManager.getInstance().getConnection().getServiceName()); // 设置消息的接收者
			message.setFrom(mLoginEntity.userid + "@" + XmppManager.getInstance().getConnection().getServiceName()); // 设置
			// 消息的发送者
			message.setProperty("msgtype", msgtype); // 协议号
			// Attaches the sender's richeslevel so the receiver can show the level with the chat
			// message.
			message.setProperty("userLevel", mLoginEntity.richeslevel); // 用户等级
			message.setType(Message.Type.chat);
			message.setBody(msgInfo);

			// The send result is computed but has no effect on the caller, who gets no return
			// value.
			boolean isSuc = XmppManager.getInstance().sendMessage(message);

			if (!isSuc) {
			}
		}
	}

	/**
	 * 聊天室信息（群发）
	 */
	public void sendChatroomMessage(Context mContext, String roomid, String friendId, String chatroomMessage) throws XMPPException {

		LoginEntity mLoginEntity = DB_CommonData.getLoginInfo(mContext);

		// Also needs a non-empty friendId. Each call sends to one recipient, with the room
		// identified only by the chatroom_type property.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid) && !TextUtils.isEmpty(friendId)) {
			if (XmppManager.getInstance().getConnection() == null) {
				throw new XMPPException("Not connected to server.");
			}

			Message message = new Message();
			message.setTo(friendId + "@" + XmppManager.getInstance().getConnection().getServiceName());
			message.setFrom(mLoginEntity.userid + "@" + XmppManager.getInstance().getConnection().getServiceName());
			message.setProperty("chatroom_type", roomid);
			message.setType(Message.Type.chat);
			message.setBody(chatroomMessage);
			// The boolean returned by sendMessage is discarded here.
			XmppManager.getInstance().sendMessage(message);
		}
	}

	/**
	 * 退出登录(rq:logout)
	 *
	 * @throws XMPPException
	 */
	public boolean sendLogout(Context context) throws XMPPException {

		// Unlike the other senders, the logout packet uses the bare user id as sender without the
		// service name, and a fixed recipient.
		Message message = new Message();
		message.setSubject("logout");
		message.setTo("xmpp-host.example");
		message.setFrom(DB_CommonData.getLoginInfo(context).userid);
		boolean isSuc = XmppManager.getInstance().sendMessage(message);
		return isSuc;
	}
}
