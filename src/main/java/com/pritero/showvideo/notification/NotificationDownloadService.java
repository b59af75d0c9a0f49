/*
 * Downloads an update package in the background and reports progress in a notification. Each
 * accepted start command spawns a worker thread that reads the URL through UpdateVersion and
 * writes the file. The result is posted back to the main thread, which updates the notification
 * with the same id and opens the installer on success. The service stops once the count of running
 * downloads falls to zero.
 */
package com.pritero.showvideo.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.util.UpdateVersion;

import java.io.File;
import java.io.InputStream;

/**
 * 后台下载新版本（可选更新时由 UpdataVersionLogic 启动，extras：id 通知 id，url 安装包地址）。
 * 下载时在通知栏显示进行中，完成后打开安装界面（与 UpdateVersion.downFile 相同的文件和安装方式），
 * 通知改为"下载完成，点击安装"；失败时通知"下载失败"。
 */
public class NotificationDownloadService extends Service {

	private static final String CHANNEL_ID = "download";

	private NotificationManager mNotificationManager;
	private Handler mHandler;
	// 正在下载的地址，同一地址不重复下载
	private String mDownloadingUrl;
	// 正在进行的下载数，全部结束后再停止服务
	private int mDownloadCount;

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// The main-looper handler makes every change to the URL field and the counter after a
		// download happen on one thread.
		mHandler = new Handler(Looper.getMainLooper());
		// Notification channels exist only from API 26 on; on older systems showNotification uses
		// the builder without a channel.
		if (Build.VERSION.SDK_INT >= 26) {
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW);
			mNotificationManager.createNotificationChannel(channel);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final int notifyId = intent.getIntExtra("id", 0);
		final String url = intent.getStringExtra("url");
		// A missing URL, or the URL now downloading, starts nothing, and the service stops only if
		// no download is running. Example: the same URL arrives twice while the first download
		// runs; the count stays 1 and the second command just returns.
		if (TextUtils.isEmpty(url) || url.equals(mDownloadingUrl)) {
			if (mDownloadCount == 0) {
				stopSelf(startId);
			}
			return START_NOT_STICKY;
		}
		mDownloadingUrl = url;
		mDownloadCount++;
		showNotification(notifyId, "正在下载新版本…", null, true);
		new Thread() {
			@Override
			public void run() {
				File file = null;
				InputStream is = null;
				try {
					UpdateVersion updateVersion = new UpdateVersion(NotificationDownloadService.this);
					is = updateVersion.getInputStreamFromUrl(url);
					file = updateVersion.write2SDFromInput(is);
				} catch (Exception e) {
					e.printStackTrace();
					file = null;
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				final File apkFile = file;
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						mDownloadingUrl = null;
						// A null, missing or zero-length file counts as failure, so both an
						// exception and an empty stream end in the failure notice.
						if (apkFile != null && apkFile.exists() && apkFile.length() > 0) {
							Intent installIntent = getInstallIntent(apkFile);
							showNotification(notifyId, "下载完成，点击安装", installIntent, false);
							try {
								startActivity(installIntent);
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else {
							showNotification(notifyId, "下载失败", null, false);
							MyDialog.getInstance().getToast(NotificationDownloadService.this, "连接中断，下载失败");
						}
						// stopSelf without a start id stops the service outright, and it is
						// reached only when this was the last running download.
						if (--mDownloadCount == 0) {
							stopSelf();
						}
					}
				});
			}
		}.start();
		return START_NOT_STICKY;
	}

	private Intent getInstallIntent(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The authority package + ".ent.fileprovider" is the same one the avatar camera capture
		// uses. The read grant lets the installer open the content URI.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".ent.fileprovider", file),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return intent;
	}

	@SuppressWarnings("deprecation")
	private void showNotification(int notifyId, String text, Intent clickIntent, boolean isOngoing) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= 26) {
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(isOngoing ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
				.setContentTitle("版本更新").setContentText(text).setOngoing(isOngoing).setAutoCancel(!isOngoing);
		if (isOngoing) {
			builder.setProgress(0, 0, true);
		}
		if (clickIntent != null) {
			// The notification id doubles as the request code, so each notification gets its own
			// PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras.
			int flags = PendingIntent.FLAG_UPDATE_CURRENT;
			if (Build.VERSION.SDK_INT >= 23) {
				flags |= PendingIntent.FLAG_IMMUTABLE;
			}
			builder.setContentIntent(PendingIntent.getActivity(this, notifyId, clickIntent, flags));
		}
		mNotificationManager.notify(notifyId, builder.build());
	}

}
