/*
 * Logs in with a phone number and SMS code and routes the result. requestLoginByPhone queues
 * message 1 to hide the keyboard and show progress, then sends the request; the reply arrives on
 * the same main-looper handler as message 10120. A single matching account goes straight to the
 * ThirdPartyLoginCallBack and, when it has a room id, is recorded as a retention entry. Several
 * accounts open UyiSelectAccountActivity so the user can pick one.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.pritero.showvide.db.entity.RetentionEntity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiSelectAccountActivity;
import com.pritero.showvideo.callback.ThirdPartyLoginCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.LoginByPhoneRq;
import com.pritero.showvideo.http.entity.LoginByPhoneRs;
import com.pritero.showvideo.http.entity.LoginByPhoneRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * 手机登录逻辑
 */
public class LoginByPhoneLogic {
	private Activity mActivity;
	private PhoneInformationUtil mUtils;
	private String mEnterType = "1";
	private ThirdPartyLoginCallBack mCallBack;
	private Handler mHandler;
	private MyDialog mMyDialog;
	private String roomId;
	/**
	 * Sent as the retention tlevel, with empty becoming "-1", and passed on as "talentlevel" to
	 * account selection.
	 */
	private String mAuthorTalent = "";// 主播的等级

	public LoginByPhoneLogic(Activity activity,final View view, String entertype,String roomId, String authorTalent,ThirdPartyLoginCallBack callback) {
		this.mActivity = activity;
		this.mUtils = PhoneInformationUtil.getInstance(mActivity);
		this.mEnterType = entertype;
		this.mCallBack = callback;
		this.mMyDialog = MyDialog.getInstance();
		this.roomId = roomId;
		this.mAuthorTalent = authorTalent;
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// Message 1 runs on the main looper, so the keyboard and progress dialog are
					// handled there while requestLoginByPhone goes on building the request on the
					// calling thread.
					SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(view);
					mMyDialog.getProgressDialog(mActivity);
					break;
				case 10120:
					LoginByPhoneRs mLoginByPhoneRs = (LoginByPhoneRs) msg.getData().getParcelable("result");
					// A null result shows the server-failure toast, "0" shows the server's
					// message, and "1" processes the account list.
					if (mLoginByPhoneRs == null) {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
					} else if ("0".equals(mLoginByPhoneRs.result)) {
						mMyDialog.getToast(mActivity, mLoginByPhoneRs.msg);
					} else if ("1".equals(mLoginByPhoneRs.result)) {
						if (mLoginByPhoneRs.list != null) {
							if (mLoginByPhoneRs.list.size() == 1) {
								mCallBack.thirdPartyLogin(mLoginByPhoneRs.list.get(0).userid, mLoginByPhoneRs.list.get(0).p, null);
								LoginByPhoneRsEntity loginByPhoneRsEntity = mLoginByPhoneRs.list.get(0);
								// A retention entry is saved only when the single account has a
								// room id; each empty field falls back to "-1", and type is fixed
								// at "4".
								if (loginByPhoneRsEntity != null && !TextUtils.isEmpty(loginByPhoneRsEntity.roomid)) {
									RetentionEntity retentionEntity = new RetentionEntity();
									retentionEntity.uid = !(TextUtils.isEmpty(loginByPhoneRsEntity.userid)) ? loginByPhoneRsEntity.userid : "-1" ;
									retentionEntity.rlevel = !(TextUtils.isEmpty(loginByPhoneRsEntity.richeslevel)) ? loginByPhoneRsEntity.richeslevel : "-1";
									retentionEntity.rid =  !(TextUtils.isEmpty(loginByPhoneRsEntity.roomid)) ? loginByPhoneRsEntity.roomid : "-1";
									retentionEntity.tlevel = !(TextUtils.isEmpty(mAuthorTalent)) ? mAuthorTalent : "-1";
									retentionEntity.type = "4";
									retentionEntity.isreg = loginByPhoneRsEntity.isreg;
									RetentionQueneLogic.getInstance().saveToDB(retentionEntity);
									if ("0".equals(loginByPhoneRsEntity.isreg)) {
										
									}
								}
							}
							// More than one account hands the whole response to
							// UyiSelectAccountActivity with request code 100, so the choice
							// returns through the Activity's onActivityResult; a null or empty
							// list does nothing.
							if (mLoginByPhoneRs.list.size() > 1) {
								Intent mIntent = new Intent(mActivity, UyiSelectAccountActivity.class);
								mIntent.putExtra("accountinfo", mLoginByPhoneRs);
								mIntent.putExtra("entertype", mEnterType);
								mIntent.putExtra("roomid", roomId);
								mIntent.putExtra("talentlevel", mAuthorTalent);
								mActivity.startActivityForResult(mIntent, 100);
							}
						}
					}
					// Closes the progress dialog after every reply, whatever the result.
					mMyDialog.closeProgressDialog(null);
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 请求手机登录接口
	 */
	public void requestLoginByPhone(String phonenumber, String smscode, String type) {
		mHandler.sendEmptyMessage(1);
		LoginByPhoneRq mLoginByPhoneRq = new LoginByPhoneRq();
		mLoginByPhoneRq.phonenumber = phonenumber;
		mLoginByPhoneRq.smscode = smscode;
		mLoginByPhoneRq.type = type;
		// A null or empty room id is sent as "-1".
		if(!TextUtils.isEmpty(roomId)){
			mLoginByPhoneRq.roomid = roomId;
		}else{
			mLoginByPhoneRq.roomid = "-1";
		}
		mLoginByPhoneRq.version = UpdataVersionLogic.mCurrentVersion;
		mLoginByPhoneRq.channelID = LocalInformation.getChannelId(mActivity);
		mLoginByPhoneRq.deviceid = LocalInformation.getUdid(mActivity);
		mLoginByPhoneRq.pbrand = mUtils.getPhoneBaseInfo();
		mLoginByPhoneRq.imei = mUtils.getIMEI();
		mLoginByPhoneRq.imsi = mUtils.getIMSI();
		// The reply is delivered to mHandler with what 10120.
		new HttpMessage(mHandler, 10120, mLoginByPhoneRq);
	}
}
