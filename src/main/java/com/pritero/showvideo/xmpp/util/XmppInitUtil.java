/*
 * Prepares a Smack connection for extended XMPP features. configure registers parsers for service
 * discovery, multi-user chat, delayed delivery, data forms, chat states and XHTML with a
 * ProviderManager. initFeatures advertises the matching features through the connection's
 * ServiceDiscoveryManager. Both methods live on one lazily created singleton that holds no other
 * state. Parsers only affect stanzas parsed after they are registered, and initFeatures does
 * nothing without a connection.
 */
package com.pritero.showvideo.xmpp.util;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.jivesoftware.smackx.packet.ChatStateExtension;
import org.jivesoftware.smackx.provider.DataFormProvider;
import org.jivesoftware.smackx.provider.DelayInformationProvider;
import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;

/**
 * 聊天模块初始化：登录成功后注册扩展解析器，并打开服务发现中声明的功能
 * （Android 上不一定能读到 smackx 包里的 META-INF/smack.providers，所以这里逐个注册）
 */
public class XmppInitUtil {

	/**
	 * Set on the first getInstance call and never replaced.
	 */
	private static XmppInitUtil mInstance;

	private XmppInitUtil() {
	}

	/**
	 * The lock makes the null check and the creation one step, so two threads calling at once
	 * still share a single instance.
	 */
	public static synchronized XmppInitUtil getInstance() {
		if (mInstance == null) {
			mInstance = new XmppInitUtil();
		}
		return mInstance;
	}

	/**
	 * 注册聊天室、服务发现、延迟消息、表单、聊天状态、XHTML 的解析器
	 * 
	 * @param pm
	 */
	public void configure(ProviderManager pm) {
		// 服务发现
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());
		// Providers are keyed by element name plus namespace, so both disco queries use the
		// element "query" and differ only in namespace.
		pm.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());

		// 聊天室
		pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new MUCUserProvider());
		// Admin and owner payloads arrive as IQ queries, unlike muc#user, which rides inside other
		// stanzas as an "x" extension.
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin", new MUCAdminProvider());
		pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner", new MUCOwnerProvider());

		// 延迟（历史）消息
		pm.addExtensionProvider("x", "jabber:x:delay", new DelayInformationProvider());
		// The legacy and current delay formats both map to DelayInformationProvider, so delay
		// information is parsed whichever form a server sends.
		pm.addExtensionProvider("delay", "urn:xmpp:delay", new DelayInformationProvider());

		// 表单
		pm.addExtensionProvider("x", "jabber:x:data", new DataFormProvider());

		// 聊天状态
		String chatStates = "http://jabber.org/protocol/chatstates";
		// Each chat state is its own element name, so all five names need their own entry even
		// though they share one namespace.
		pm.addExtensionProvider("active", chatStates, new ChatStateExtension.Provider());
		pm.addExtensionProvider("composing", chatStates, new ChatStateExtension.Provider());
		pm.addExtensionProvider("paused", chatStates, new ChatStateExtension.Provider());
		pm.addExtensionProvider("inactive", chatStates, new ChatStateExtension.Provider());
		pm.addExtensionProvider("gone", chatStates, new ChatStateExtension.Provider());

		// XHTML 消息
		pm.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im", new XHTMLExtensionProvider());
	}

	/**
	 * 在服务发现中声明支持的功能
	 * 
	 * @param connection
	 */
	public void initFeatures(XMPPConnection connection) {
		// Without a connection there is nothing to advertise, so the method returns before
		// touching the discovery manager.
		if (connection == null) {
			return;
		}
		// getInstanceFor can return null when no manager exists yet for this connection; one is
		// then built for it so the features below have somewhere to go.
		ServiceDiscoveryManager sdm = ServiceDiscoveryManager.getInstanceFor(connection);
		if (sdm == null) {
			sdm = new ServiceDiscoveryManager(connection);
		}
		addFeature(sdm, "http://jabber.org/protocol/disco#info");
		addFeature(sdm, "http://jabber.org/protocol/muc");
		addFeature(sdm, "http://jabber.org/protocol/chatstates");
		addFeature(sdm, "http://jabber.org/protocol/xhtml-im");
	}

	private void addFeature(ServiceDiscoveryManager sdm, String feature) {
		// The check keeps each feature listed once when initFeatures runs more than once for the
		// same connection.
		if (!sdm.includesFeature(feature)) {
			sdm.addFeature(feature);
		}
	}
}
