/*
 * Asks the server whether a newer app version exists, then acts on the reply. It stores the
 * islimit flag, exits if the device is blacklisted, offers an optional or forced update, or
 * reports that the installed version is the latest. updataVersionLogic resets state and sends
 * request 1021, whose reply is handled by handler. A null reply triggers exactly one retry.
 * isShowLoading decides whether progress dialogs and status toasts appear.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.UpdateVersionRq;
import com.pritero.showvideo.http.entity.UpdateVersionRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.notification.NotificationDownloadService;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.UpdateVersion;

public class UpdataVersionLogic {
	/**
	 * Static default, replaced by the installed version name on every request and read by
	 * UpdataRetentLogic when it uploads.
	 */
	public static String mCurrentVersion = "5.7";
	private UpdateVersion mUpdateVersion;
	private MyDialog myDialog;
	private Activity mActivity;
	/**
	 * Set to true when the server offers an update ("0" or "1"); nothing in this class resets it.
	 */
	public static boolean isNewVersion = false;

	private boolean isShowLoading;
	private LoginEntity mLoginEntity;
	private boolean isRetried;

	public void updataVersionLogic(Activity activity, boolean isShow) {
		mActivity = activity;
		myDialog = new MyDialog();
		isShowLoading = isShow;
		// Cleared for each check, so every check is allowed one retry after a null reply.
		isRetried = false;
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		mUpdateVersion = new UpdateVersion(activity);
		requestUpdateVersion();
	}

	/**
	 * 携带版本、渠道、IMSI、设备号等信息请求版本检查
	 */
	private void requestUpdateVersion() {
		if (isShowLoading) {
			myDialog.getProgressDialog(mActivity, null);
		}
		mCurrentVersion = String.valueOf(mUpdateVersion.getVersionName());
		UpdateVersionRq updateVersionRq = new UpdateVersionRq();
		updateVersionRq.version = String.valueOf(mUpdateVersion.getVersionName());
		updateVersionRq.channelID = LocalInformation.getChannelId(mActivity);
		updateVersionRq.imsi = PhoneInformationUtil.getInstance(mActivity).getIMSI();
		updateVersionRq.deviceid = LocalInformation.getUdid(mActivity);
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			updateVersionRq.userid = mLoginEntity.userid;
		} else {
			// An empty user id is sent when nobody is logged in.
			updateVersionRq.userid = "";
		}
		updateVersionRq.pbrand = PhoneInformationUtil.getInstance(mActivity).getPhoneBaseInfo();
		new HttpMessage(handler, 1021, updateVersionRq);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1021:
				UpdateVersionRs updataresult = (UpdateVersionRs) msg.getData().getParcelable("result");
				if (updataresult != null) {
					if ("1".equals(updataresult.result)) {
						// *******************下面是请求数据结果
						if (!TextUtils.isEmpty(updataresult.key.islimit)) {
							// Only a non-empty value overwrites the shared islimit flag, so a
							// missing field keeps the earlier value.
							LimitByUnPhoneLogic.islimit = updataresult.key.islimit;
						}

						// *******************isblack 为 1 时设备被禁用，退出程序
						if (!TextUtils.isEmpty(updataresult.key.isblack) && "1".equals(updataresult.key.isblack)) {
							myDialog.getToast(mActivity, "设备无法使用!!!");
							new Thread() {
								@Override
								public void run() {
									try {
										Thread.sleep(1 * 1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									CommonData.exitApp(mActivity);
								}
							}.start();
						}
						// *******************判断版本
						else if ("0".equals(updataresult.key.update) || "1".equals(updataresult.key.update)) {
							isNewVersion = true;
							showDialogUpdate(updataresult.key.update, updataresult.key.descri, updataresult.key.url);
						} else if ("2".equals(updataresult.key.update)) {
							if (isShowLoading) {
								myDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_versionlast));
							}
						}

					} else {
						if (isShowLoading) {
							myDialog.getToast(mActivity, updataresult.msg);
						}
					}
				} else {
					if (isShowLoading) {
						myDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_update_fail));
					}
					// A null reply is retried once only. isRetried stops a second null reply from
					// looping.
					if (!isRetried) {
						isRetried = true;
						requestUpdateVersion();
					}
				}
				// Runs after every 1021 reply, including the retry path.
				if (isShowLoading) {
					myDialog.closeProgressDialog(null);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	private void showDialogUpdate(final String updateStatus, String des, final String url) {
		String confirm_btn = mActivity.getString(R.string.system_setting_res_immediately_update);
		String cancel_btn = mActivity.getString(R.string.system_setting_res_update_later);
		// For a forced update the cancel button becomes an exit button.
		if ("1".equals(updateStatus)) {
			cancel_btn = mActivity.getString(R.string.system_setting_res_update_exit);
		}
		// Without a download URL no dialog is shown at all.
		if (!TextUtils.isEmpty(url)) {
			myDialog.getAlertDialog(mActivity, mActivity.getString(R.string.system_setting_update_version), des, confirm_btn, cancel_btn, new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
					if (isSuccess) {
						// A forced update downloads through UpdateVersion.downFile. An optional
						// one hands the URL to NotificationDownloadService with id 0.
						if ("1".equals(updateStatus)) {
							mUpdateVersion.downFile(url);
						} else {
							Intent intent = new Intent(mActivity, NotificationDownloadService.class);
							intent.putExtra("id", 0);
							intent.putExtra("url", url);
							mActivity.startService(intent);
						}
					} else {
						// Declining a forced update sends the user to the home screen and kills
						// this process.
						if ("1".equals(updateStatus)) {
							Intent intent = new Intent(Intent.ACTION_MAIN);
							intent.addCategory(Intent.CATEGORY_HOME);
							intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mActivity.startActivity(intent);
							Process.killProcess(Process.myPid());

						}
					}
				}
			});
		}
	}

}
