/*
 * Creates sockets with keep-alive and no-delay turned on. Each variant that takes an address
 * builds one such socket, binds it first when a local address is given, then connects with a 15
 * second timeout.
 */
package com.pritero.showvideo.xmpp;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.SocketFactory;

/**
 * 聊天连接使用的 Socket：带连接超时，并打开 TCP keep-alive
 */
public class XmppSocketFactory extends SocketFactory {

	/**
	 * Connect timeout in milliseconds; connect throws SocketTimeoutException when it runs out.
	 */
	private static final int CONNECT_TIMEOUT = 15000;

	public XmppSocketFactory() {
	}

	@Override
	public Socket createSocket() throws IOException {
		Socket socket = new Socket();
		// Set before connect so the options hold from the start; no-delay sends small writes at
		// once instead of batching them.
		socket.setKeepAlive(true);
		socket.setTcpNoDelay(true);
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		Socket socket = createSocket();
		socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		return socket;
	}

	@Override
	public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException,
			UnknownHostException {
		Socket socket = createSocket();
		// Binding has to happen before connect; a null local address binds to any local address.
		socket.bind(new InetSocketAddress(localHost, localPort));
		socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		return socket;
	}

	@Override
	public Socket createSocket(InetAddress host, int port) throws IOException {
		Socket socket = createSocket();
		socket.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
		return socket;
	}

	@Override
	public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
			throws IOException {
		Socket socket = createSocket();
		socket.bind(new InetSocketAddress(localAddress, localPort));
		socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
		return socket;
	}
}
