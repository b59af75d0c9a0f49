/*
 * Runs a background thread that takes the service's start intents and handles them one at a time
 * off the main thread. onCreate starts a HandlerThread and a ServiceHandler on its looper.
 * onStartCommand passes each intent whose action is set and is not ACTION_BROADCAST_STATUS to
 * sendToServiceHandler, and the handler calls onHandleIntent. On a network change that ends
 * connected, the chat connection is stopped and logged in again. The looper and handler are
 * static, so other code can queue intents through sendToServiceHandler once onCreate has run.
 */
package com.pritero.showvideo.xmpp.core;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.pritero.showvideo.xmpp.service.ChatMessageService;
import com.pritero.showvideo.xmpp.util.KOStringUtil;

import org.jivesoftware.smack.XMPPException;

public class XmppService extends Service {

	private static final String TAG = "XmppService";

	public static final String ACTION_BROADCAST_STATUS = "com.pritero.showvideo.BROADCAST_STATUS";
	public static final String ACTION_CONNECT = "com.pritero.showvideo.xmpp.core.action.CONNECT";
	public static final String ACTION_NETWORK_STATUS_CHANGED = "com.pritero.showvideo.NETWORK_STATUS_CHANGED";

	public static final String SERVICE_THREAD_NAME = "XmppService.Service";
	private static volatile Looper sServiceLooper;
	private static volatile ServiceHandler sServiceHandler;
	public static boolean IsRunning = false;
	private long mHandlerThreadId;
	private final IBinder mBinder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		NetworkConnectivityReceiver.setLastActiveNetworkName(this);
		HandlerThread thread = new HandlerThread(SERVICE_THREAD_NAME);
		thread.start();
		mHandlerThreadId = thread.getId();
		sServiceLooper = thread.getLooper();
		sServiceHandler = new ServiceHandler(sServiceLooper);
		IsRunning = true;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent comes from the system restarting this sticky service; only below API 9 is
		// a connect intent started again.
		if (intent == null) {
			if (Build.VERSION.SDK_INT < 9) {
				startService(new Intent(ACTION_CONNECT));
			}

		} else if ((intent == null || !KOStringUtil.getInstance().isNull(intent.getAction())) && !intent.getAction().equals(ACTION_BROADCAST_STATUS) ) {
			// The startId rides in arg1 and the intent in obj, and the handler reads them back
			// from there.
			sendToServiceHandler(startId, intent);
		}
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Quitting the looper ends the HandlerThread, so queued intents are not handled after
		// this.
		sServiceLooper.quit();
		IsRunning = false;
	}

	/**
	 * Runs on the service thread; flags receives the startId from arg1 and is not read. Only
	 * ACTION_NETWORK_STATUS_CHANGED is acted on.
	 */
	protected void onHandleIntent(Intent intent, int flags) {
		if (intent.getAction().equals(ACTION_NETWORK_STATUS_CHANGED)) {
			boolean networkChanged = intent.getBooleanExtra("networkChanged", false);
			intent.getBooleanExtra("connectedOrConnecting", true);
			boolean connected = intent.getBooleanExtra("connected", true);
			// A missing "networkChanged" extra counts as false and a missing "connected" as true,
			// so both extras must be absent or set as expected to trigger a relogin.
			if (networkChanged && connected) {
				// The old connection is stopped before logging in again, so the relogin does not
				// run on the old session.
				ChatMessageService.getInstance().stopConnection();
				try {
					ChatMessageService.getInstance().reLoginConnection(getApplicationContext());
				} catch (XMPPException e) {
					e.printStackTrace();
				}
			}
		}
	}

	private final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			onHandleIntent((Intent) msg.obj, msg.arg1);
		}
	}

	public class LocalBinder extends Binder {
		public XmppService getService() {
			return XmppService.this;
		}
	}

	/**
	 * Returns false and drops the intent when onCreate has not yet set the handler.
	 */
	public static boolean sendToServiceHandler(int i, Intent intent) {
		boolean resu = false;
		if (sServiceHandler != null) {
			Message msg = sServiceHandler.obtainMessage();
			msg.arg1 = i;
			msg.obj = intent;
			sServiceHandler.sendMessage(msg);
			resu = true;
		}
		return resu;
	}
}
