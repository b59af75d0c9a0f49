/*
 * Splash screen that prepares local state and starts the login work in the background before
 * moving to GroupFragmentMainActivity. onCreate opens the database, writes defaults for settings
 * keys not yet stored, records the app version and loads the stored login record. It then sends a
 * device check (10037) and a blacklist request (1027), starts offline-message and gift-list
 * loading, and enables push and retention upload. Every HTTP reply arrives in handler. A passed
 * device check runs UserLoginLogic, which logs in and requests user info (10097); that reply saves
 * the refreshed login record. Separately, message 1, due two seconds after the device check is
 * sent, opens the main screen unless the activity was destroyed.
 */
package com.pritero.showvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.umeng.message.PushAgent;
import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataRetentLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiAGHistoryMessageLogic;
import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.GetChatBlackListRq;
import com.pritero.showvideo.http.entity.GetChatBlackListRs;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.entity.ValidateLoginRq;
import com.pritero.showvideo.http.entity.ValidateLoginRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.UpdateVersion;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.util.ArrayList;

public class LoadingActivity extends MyAcitvity {
	// 加载动画图片
	private ImageView loadingImg;
	
	/**
	 * Used from a background thread in the 1027 case to look up and store blacklisted users.
	 */
	private FriendInfoService friendInfoService;

	// UYI账户信息保存
	private LoginEntity mLoginEntity;

	// 个人信息本地化保存帮助类
	private SharePreferenceSave mSave;

	// 数据库本地化类
	private LoginService loginService;
	
	// 个人手机唯一标识
	private String mDeviceID;

	// 获取提示框的实例化类
	private MyDialog mMyDialog;

	// 退出应用
	private boolean isExit = false;

	private Intent mRetentionIntent;
	/**
	 * Kept so the 10097 reply can mark on the application that user info was fetched.
	 */
	private MyApplication myApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoJNIUtil.setDevEnvironment("1");
		setContentView(R.layout.activity_loading);
    	TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		
		this.loginService = new LoginService();
	    this.friendInfoService = new FriendInfoService();
		
		myApplication=(MyApplication) this.getApplication();
		
		// 本地化保存帮助类
		mSave = SharePreferenceSave.getInstance(this);

		// 获取提示框的实例化类
		mMyDialog = MyDialog.getInstance();

		// 获取 该手机的分辨率
		getDisplaySize();

		// If initDB fails it has already called finish and shown a toast, so none of the requests
		// below are sent and message 1 is never scheduled; push enabling and retention upload
		// below still run.
		if (initDB()) {
			// 判断是否已经配置手机的默认的信息配置
			String mRoomSettingStatus = mSave.getParameterSharePreference("roomgiftspecial");
			// Each key is written only when missing, so a stored value survives later launches;
			// "roomgiftspecial" defaults to "0", every other key here defaults to "1".
			if (KOStringUtil.getInstance().isNull(mRoomSettingStatus)) {
				mSave.saveOnlyParameters("roomgiftspecial", "0");
			}
			
			String mGiftSpecialEffect =mSave.getParameterSharePreference("giftSpecialEffect");
			if(KOStringUtil.getInstance().isNull(mGiftSpecialEffect)){
				mSave.saveOnlyParameters("giftSpecialEffect", "1");
			}

			String mMessageSoundTip = mSave.getParameterSharePreference("KEY_MESSAGESOUNDNOTICE");
			if (KOStringUtil.getInstance().isNull(mMessageSoundTip)) {
				mSave.saveOnlyParameters("KEY_MESSAGESOUNDNOTICE", "1");
			}

			String mPeronMessageShow = mSave.getParameterSharePreference("savepersionmessages");
			if (KOStringUtil.getInstance().isNull(mPeronMessageShow)) {
				mSave.saveOnlyParameters("savepersionmessages", "1");
			}

			String mPersonNotice = mSave.getParameterSharePreference("savepersonnotice");
			if (KOStringUtil.getInstance().isNull(mPersonNotice)) {
				mSave.saveOnlyParameters("savepersonnotice", "1");
			}

			String mAGGroup = mSave.getParameterSharePreference("saveaggroup");
			if (KOStringUtil.getInstance().isNull(mAGGroup)) {
				mSave.saveOnlyParameters("saveaggroup", "1");
			}

			String mSystemNotice = mSave.getParameterSharePreference("savesystemnotice");
			if (KOStringUtil.getInstance().isNull(mSystemNotice)) {
				mSave.saveOnlyParameters("savesystemnotice", "1");
			}
			
			String mGSendbroadcast = mSave.getParameterSharePreference("giftissendbroadcast");
			if (KOStringUtil.getInstance().isNull(mGSendbroadcast)) {
				mSave.saveOnlyParameters("giftissendbroadcast", "1");
			}
			// This must be set before the requests below, which copy
			// UpdataVersionLogic.mCurrentVersion into their version field.
			UpdataVersionLogic.mCurrentVersion = new UpdateVersion(this).getVersionName(); 
			// 获取本地的用户登录信息
			this.mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
			
			// *******************************校验设备请求**********************************//
			validateLoginRq();
			// *******************************获取黑名单请求**********************************//
			requestGetBlackList();
			// *******************************拉取离线消息**********************************//
			MessageManageLogic mMessageManageLogic = new MessageManageLogic(this);
			// The login record passed here and to the gift-list task may be null when nothing is
			// stored.
			mMessageManageLogic.runUYIMessageLogic(mLoginEntity);

			// ******************************请求礼物列表请求********************************//
			new UyiRequestGiftList(this).execute(mLoginEntity);
		}
		// ******************************留存推送********************************//
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.enable();
		
		// ******************************用户留存********************************//
		UpdataRetentLogic mUserRetentionLogic = new UpdataRetentLogic(this);
		mUserRetentionLogic.uploadData();
		
	}


	/**
	 * @tiile 获取用户信息
	 * 
	 */
	private void getUserinfo(LoginEntity loginEntity) {
		// With no stored user id nothing is sent and the login record is not refreshed.
		if (loginEntity != null && !KOStringUtil.getInstance().isNull(loginEntity.userid)) {
			GetUserInfoRq userInfoRq = new GetUserInfoRq();
			userInfoRq.userid = loginEntity.userid;
			userInfoRq.friendid = "-1";
			userInfoRq.type = "1";
			userInfoRq.version = UpdataVersionLogic.mCurrentVersion;
			userInfoRq.channelID = LocalInformation.getChannelId(LoadingActivity.this);

			// The reply comes back to handler under 10097.
			new HttpMessage(handler, 10097, userInfoRq);
		}
	}

	/**
	 * @title 初始化数据库
	 * 
	 */
	private boolean initDB() {
		// Stays false on any exception from getInstance or open, and the caller then skips every
		// startup request.
		boolean mIsOpen = false;
		try {
			DB_CommonData.myDB = MyDbHelper.getInstance(this);
			DB_CommonData.myDB.open();
			mIsOpen = true;
		} catch (Exception e) {
			finish();
			MyDialog.getInstance().getToast(this, "数据初始化失败，请重新启动软件！");
			e.printStackTrace();
		}
		return mIsOpen;
	}

	/**
	 * @tiile 获取屏幕分辨率
	 * 
	 */
	private void getDisplaySize() {
		// Measured only on the first run; once "displayWidth" exists, later launches keep the
		// saved values, e.g. a 1080x1920 screen stores 1080 and 1920.
		boolean isExistDisplaySize = SharePreferenceSave.getInstance(LoadingActivity.this).isExistKeyValue("displayWidth");
		if (!isExistDisplaySize) {
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			int height = metric.heightPixels; // 屏幕高度（像素）
			SharePreferenceSave.getInstance(LoadingActivity.this).saveOnlyIntegerParameters("displayWidth", width);
			SharePreferenceSave.getInstance(LoadingActivity.this).saveOnlyIntegerParameters("displayHeight", height);
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// isExit is set in onDestroy, so leaving the splash screen before the 2-second
				// delay stops the main screen from opening.
				if (!isExit) {
					LoadingActivity.this.startActivity(new Intent(LoadingActivity.this, GroupFragmentMainActivity.class));
					LoadingActivity.this.finish();
				}
				break;
			// ****************************用户更新信息返回**********************//
			case 10097:
				GetUserInfoRs userInfoRs = msg.getData().getParcelable("result");

				if (userInfoRs != null) {
					if ("1".equals(userInfoRs.result)) {
						// Empty strings are passed on when no stored record has a user id.
						String userid = "";
						String password = "";
						if (mLoginEntity != null && (!KOStringUtil.getInstance().isNull(mLoginEntity.userid))) {
							userid = mLoginEntity.userid;
							password = mLoginEntity.password;
						}
						// Only the first list entry is used: it is converted with the stored id
						// and password, saved over the login record, and then the offline group
						// history is fetched for it.
						if (userInfoRs.list.size() > 0) {
							UserInfoRsEntity mUserInfoRsEntity = userInfoRs.list.get(0);
							LoginEntity loginEntity  = CommonData.getInstance().userTransform(mUserInfoRsEntity, userid, password);
							loginService.saveOrUpdateLoginInfo(loginEntity);
							// The flag is set only after the record has been saved.
							myApplication.setGetUserInfo(true);
							
							// ***************************** 获取离线AG好友信息请求**********************************//
							UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(LoadingActivity.this, loginEntity, null);
							// The static callback is notified with code "2" only if the main
							// screen has set it.
							if (GroupFragmentMainActivity.mCallback != null) {
								GroupFragmentMainActivity.mCallback.commonCallback(true, "2",null);
							}
						}
					}
				}
				break;
			case 10037:
				ValidateLoginRs mValidateLoginRs = msg.getData().getParcelable("result");
				
				// A missing reply still runs the login, just like a passed check that carries no
				// server message.
				if (mValidateLoginRs == null) {
					new UserLoginLogic().execute(mLoginEntity);
				} else {
					if ("0".equals(mValidateLoginRs.result)) {
						// The 2100 ms wait is longer than the 2000 ms delay of message 1, so the
						// main screen has normally been started before code "3" is sent to its
						// callback.
						new Thread() {
							public void run() {
								try {
									Thread.sleep(2100);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								if (GroupFragmentMainActivity.mCallback != null) {
									GroupFragmentMainActivity.mCallback.commonCallback(true, "3",null);
								}
							};
						}.start();
					} else if ("1".equals(mValidateLoginRs.result)) { // 校验设备成功，进行用户登录逻辑
						// The inline comment marks isblack "1" as a blacklisted device: a toast is
						// shown and the app exits after one second, which leaves time for the
						// toast to appear.
						if(mValidateLoginRs.key != null && (!TextUtils.isEmpty(mValidateLoginRs.key.isblack))
								&& "1".equals(mValidateLoginRs.key.isblack)){ //设备有黑名单
							mMyDialog.getToast(LoadingActivity.this, "设备无法使用!!!");
							new Thread() {
								public void run() {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									CommonData.exitApp(LoadingActivity.this);
								};
							}.start();
						}else{
							// When key.type is "1", the server's text is shown and the progress
							// dialog closed, and no login is run.
							if(mValidateLoginRs.key != null && "1".equals(mValidateLoginRs.key.type)){ //显示服务器返回的提示
								mMyDialog.getToast(LoadingActivity.this, mValidateLoginRs.key.des);
								mMyDialog.closeProgressDialog(null);
							}else{
								new UserLoginLogic().execute(mLoginEntity);
							}
						}
					}
				}

				break;
			case 1027:
				GetChatBlackListRs getChatBlackListRs = msg.getData().getParcelable("result");
				// Any result other than "1", including a null reply, is ignored.
				if(getChatBlackListRs == null || "0".equals(getChatBlackListRs.result)
						|| (!"1".equals(getChatBlackListRs.result))){
					
				}else if("1".equals(getChatBlackListRs.result)){
					// The list is stored on a new thread, so the database writes run off the main
					// thread.
					new Thread(){
						public void run() {
							if(mLoginEntity != null && (!TextUtils.isEmpty(mLoginEntity.userid))){
								ArrayList<UserInfoRsEntity> blackLists = getChatBlackListRs.list;
								if(blackLists != null && blackLists.size() > 0){
									for(int i=0; i<blackLists.size(); i++){
										// An existing friend record is reused, otherwise one is
										// built from the server entry with the current user id;
										// either way it is saved with -1.
										FriendInfoEntity friendInfoEntity = friendInfoService.getFriendInfo(blackLists.get(i).userid);
										if(friendInfoEntity == null){
											friendInfoEntity = CommonData.getInstance().friendInfoTransform(blackLists.get(i), mLoginEntity.userid);
										}
										friendInfoService.saveSingleFriendInfo(friendInfoEntity, -1);
									}
								}
							}
						};
					}.start();
				}
				
				break;
			}
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Lets the pending message 1 see that the activity is gone.
		isExit = true;
	}

	/**
	 * 获取黑名单信息
	 */
	private void requestGetBlackList(){
		// Without a stored user id no blacklist is fetched.
		if(mLoginEntity != null && (!TextUtils.isEmpty(mLoginEntity.userid))){
			GetChatBlackListRq getChatBlackListRq = new GetChatBlackListRq();
			getChatBlackListRq.userid = mLoginEntity.userid;
			getChatBlackListRq.version = UpdataVersionLogic.mCurrentVersion;
			
			new HttpMessage(handler, 1027, getChatBlackListRq);
		}
	}
	
	/**
	 * 校验设备
	 */
	private void validateLoginRq() {
		if(mLoginEntity != null && (!TextUtils.isEmpty(mLoginEntity.userid))){
			PhoneInformationUtil mPhoneInformationUtil = PhoneInformationUtil.getInstance(this);
			
			ValidateLoginRq mValidateLoginRq = new ValidateLoginRq();
			mValidateLoginRq.userid = mLoginEntity.userid;
			mValidateLoginRq.deviceid = LocalInformation.getUdid(this);
			mValidateLoginRq.etype = "1";
			mValidateLoginRq.imei = mPhoneInformationUtil.getIMEI();   
			mValidateLoginRq.imsi = mPhoneInformationUtil.getIMSI();
			mValidateLoginRq.version = UpdataVersionLogic.mCurrentVersion;
			mValidateLoginRq.channelID = LocalInformation.getChannelId(LoadingActivity.this);
			mValidateLoginRq.password = mLoginEntity.password;
			mValidateLoginRq.pbrand = mPhoneInformationUtil.getPhoneBaseInfo();
			new HttpMessage(handler, 10037, mValidateLoginRq);
		}
		// Scheduled whether or not the check was sent, so a launch with no stored user still
		// reaches the main screen after 2 seconds.
		handler.sendEmptyMessageDelayed(1, 2000);
	}

	/**
	 * Runs the login off the main thread; the login record is passed in by the 10037 case, which
	 * also runs it when the check reply is null.
	 */
	class UserLoginLogic extends AsyncTask<LoginEntity, Void, String> {
		protected String doInBackground(LoginEntity... loginEntity) {
			LoginEntity temp = loginEntity[0];
			String result = null;
			if (temp != null) {
				RqLogic logic = RqLogic.getInstance();
				// sendLogin returns its result string on the worker thread, and the user info
				// request is queued afterwards whatever that result is.
				result = logic.sendLogin(getApplicationContext(), temp.userid, temp.password);
				// 获取用户信息
				getUserinfo(temp);
			}
			return result;
		}

		protected void onPostExecute(String result) {
			// The result is null when no login record was passed in.
			if (result != null) {
				if (result == "login_ok") {
					if (XmppManager.getInstance().getConnection() != null && XmppManager.getInstance().getConnection().isAuthenticated()) {
					}
				} else if(result.equals("login_fail")){

				}
				super.onPostExecute(result);
			}
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
}
