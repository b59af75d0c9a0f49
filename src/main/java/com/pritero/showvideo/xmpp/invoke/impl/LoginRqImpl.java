/*
 * Logs the client into the XMPP server through the shared XmppManager and reports "login_ok" or
 * "login_fail". On a new successful login it starts ChatMessageService on that connection, then
 * registers the providers and the features. sendPacketResults returns null.
 */
package com.pritero.showvideo.xmpp.invoke.impl;

import android.content.Context;

import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.entity.BaseRequest;
import com.pritero.showvideo.xmpp.entity.LoginRq;
import com.pritero.showvideo.xmpp.entity.LoginRs;
import com.pritero.showvideo.xmpp.invoke.RequestToService;
import com.pritero.showvideo.xmpp.service.ChatMessageService;
import com.pritero.showvideo.xmpp.util.XmppInitUtil;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.provider.ProviderManager;
import org.xmlpull.v1.XmlPullParserException;

public class LoginRqImpl implements RequestToService {
	private XmppManager xmppManager = null;

	@Override
	public ArrayList<LoginRs> sendPacketResults(Context context, BaseRequest req) throws XMPPException,
			InterruptedException, SecurityException, IllegalArgumentException, XmlPullParserException,
			IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException,
			IOException {
		return null;
	}

	public String loginToSystem(Context context, BaseRequest req) throws XMPPException {
		String resu = "login_fail";
		xmppManager = XmppManager.getInstance();
		XMPPConnection connection = null;
		// "otherLogin" matches neither login branch in getConnection, so this only returns the
		// current connection when it is connected, else null.
		if (xmppManager.getConnection(null, "otherLogin") == null) {
			if (req != null) {
				// A non-null request is cast to LoginRq and starts a password login; a null
				// request logs in anonymously.
				connection = xmppManager.getConnection((LoginRq) req, "startLogin");
			} else {
				connection = xmppManager.getConnection(null, "loginAnonymously");
			}
			// The empty branch leaves the result as "login_fail" when the connection is missing,
			// closed or not signed in.
			if (connection == null || !connection.isConnected() || !connection.isAuthenticated()) {
			} else {
				ChatMessageService.getInstance().startChatMessageService(xmppManager.getConnection(null, "otherLogin") , context );
				XmppInitUtil.getInstance().configure(ProviderManager.getInstance());
				XmppInitUtil.getInstance().initFeatures(connection); // 开始把通信模块支持的请求打开
				resu = "login_ok";
			}
		} else {
			connection = xmppManager.getConnection(null, "otherLogin");
			// A connected session that is not signed in, or is anonymous, is replaced by a new
			// login.
			if (connection == null || !connection.isConnected() || !connection.isAuthenticated()
					|| connection.isAnonymous()) {
				if (req != null) {
					connection = xmppManager.getConnection((LoginRq) req, "startLogin");
				} else {
					connection = xmppManager.getConnection(null, "loginAnonymously");
				}
				if (connection == null || !connection.isConnected() || !connection.isAuthenticated()) {
				} else {
					ChatMessageService.getInstance().startChatMessageService(xmppManager.getConnection(null, "otherLogin") , context );
					XmppInitUtil.getInstance().configure(ProviderManager.getInstance());
					XmppInitUtil.getInstance().initFeatures(connection); // 开始把通信模块支持的请求打开
					resu = "login_ok";
				}
			} else {
				// An existing signed-in, non-anonymous session is kept as it is, without starting
				// the chat service or the features again.
				resu = "login_ok";
			}
		}
		return resu;
	}

}
