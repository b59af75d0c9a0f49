/*
 * Reads the installed app's version and signatures, downloads a new package and hands it to the
 * system installer. The constructor calls init, which records the version data and exits the app
 * through CommonData when the signature string differs from the value VideoJNIUtil returns for the
 * version name. downFile shows a spinner and runs the download on a worker thread, and
 * write2SDFromInput stores the stream on external storage. down then posts the result to the main
 * thread, where a failure toast is shown and the Activity finished, or update starts the installer
 * for the saved file.
 */
package com.pritero.showvideo.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;

import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.VideoJNIUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateVersion {

	private Context mContext;
	private PackageManager manager = null;
	private int versionCode = -1;
	private String versionName = "";
	/**
	 * Static, so the package name read by the latest instance is visible to all callers.
	 */
	public static String mPackageName = "";
	private Handler mHandler = null;
	public String fileName = "youyitv.apk";
	private ProgressDialog pBar;

	private int index = 0;

	public UpdateVersion(Context mContext) {
		if (mContext instanceof Activity) {
			this.mContext = (Activity) mContext;
		} else {
			this.mContext = mContext;
		}
		// Bound to the main looper so that down can dismiss the dialog and start activities from
		// the download thread.
		mHandler = new Handler(this.mContext.getMainLooper());
		init();
	}

	private void init() {
		try {
			manager = mContext.getPackageManager();
			PackageInfo packInfo = manager.getPackageInfo(
					mContext.getPackageName(), 0);
			this.versionCode = packInfo.versionCode;
			this.versionName = packInfo.versionName;
			mPackageName = packInfo.packageName;
			StringBuilder builder = new StringBuilder();
			PackageInfo psi = manager.getPackageInfo(mContext.getPackageName(),
					PackageManager.GET_SIGNATURES);
			Signature[] sigs = psi.signatures;
			// Every signature's character form is appended in order, so the compared string is
			// their concatenation.
			for (Signature sig : sigs) {
				builder.append(sig.toCharsString());
			}
			String str = builder.toString();
			// 签名校验失败时退出应用
			if (!VideoJNIUtil.getSystemYouYi(versionName).equals(str)) {
				// Exit only happens for an Activity context; with any other context a mismatch is
				// ignored. A NameNotFoundException is swallowed, leaving versionCode at -1.
				if (mContext instanceof Activity) {
					CommonData.exitApp((Activity) mContext);
				}
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	public String getPackageName() {
		return mPackageName;
	}

	public boolean checkNewVersion(int versionCode) {
		boolean flag = false;
		// Any difference counts as new, not just a higher number: with installed code 12, both 11
		// and 13 return true, and an unknown installed code of -1 always gives false.
		if (this.versionCode != -1 && this.versionCode != versionCode) {
			flag = true;
		}
		return flag;
	}

	public int getVersionCode() {
		return this.versionCode;
	}

	public String getVersionName() {
		return this.versionName;
	}

	public String getFileName() {
		return this.fileName;
	}

	public void downFile(final String url) {
		pBar = new ProgressDialog(mContext);
		pBar.setTitle("\u7248\u672c\u5347\u7ea7");
		pBar.setMessage("\u6b63\u5728\u4e0b\u8f7d\uff0c\u8bf7\u7a0d\u5019\u2026");
		pBar.setCancelable(false);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.show();
		new Thread() {
			@Override
			public void run() {
				InputStream is = null;
				// Any exception here, including the RuntimeException from write2SDFromInput, takes
				// the failure branch of down; the stream is closed in either case.
				try {
					is = getInputStreamFromUrl(url);
					write2SDFromInput(is);
					down(false);
				} catch (Exception ex) {
					ex.printStackTrace();
					down(true);
				} finally {
					try {
						if (is != null) {
							is.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}.start();
	}

	public InputStream getInputStreamFromUrl(String urlStr)
			throws MalformedURLException, IOException {
		URL url = new URL(urlStr);
		// The caller owns the returned stream and must close it, as downFile does in its finally
		// block.
		HttpURLConnection urlCon = (HttpURLConnection) url.openConnection();
		InputStream inputStream = urlCon.getInputStream();
		return inputStream;
	}

	public File write2SDFromInput(InputStream is) {
		File file = null;
		OutputStream output = null;
		try {
			// An existing file with the same name is overwritten; data is copied in 1024-byte
			// chunks until read returns -1.
			file = new File(Environment.getExternalStorageDirectory(), fileName);
			output = new FileOutputStream(file);
			byte buffer[] = new byte[1024];
			int ch = 0;
			while ((ch = is.read(buffer)) != -1) {
				output.write(buffer, 0, ch);
			}
			output.flush();
		}

		catch (Exception e) {
			e.printStackTrace();
			// Rethrowing unchecked lets downFile's catch report the failure even though this
			// method declares no exceptions.
			throw new RuntimeException(e);
		} finally {
			try {
				if (output != null) {
					output.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return file;
	}

	private void down(final boolean isException) {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				// The dialog is dismissed on both outcomes before the result is handled.
				pBar.cancel();
				if (isException) {
					MyDialog.getInstance().getToast(mContext,
							"\u8fde\u63a5\u4e2d\u65ad\uff0c\u4e0b\u8f7d\u5931\u8d25");
					if (mContext instanceof Activity) {
						((Activity) mContext).finish();
					}
				} else {
					update();
				}
			}
		});
	}

	void update() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// from Android 7 a file goes to the installer through the app's FileProvider
		intent.setDataAndType(FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".ent.fileprovider",
				new File(Environment.getExternalStorageDirectory(), fileName)),
				"application/vnd.android.package-archive");
		// The authority must match a FileProvider declared as the package name plus
		// ".ent.fileprovider", and the read grant lets the installer open the content URI.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		mContext.startActivity(intent);
	}

}
