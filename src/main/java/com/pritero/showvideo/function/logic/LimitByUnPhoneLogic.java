/*
 * Decides whether a user without a bound phone is limited, and if so shows a dialog offering to
 * open the binding screen. The dialog is built through a handler on the Activity's main looper.
 * The check combines the static islimit flag, shared by all instances, with fields of the login
 * entity.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiBandingStatusActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;

/**
 * 未绑定手机的普通用户的操作限制
 */
public class LimitByUnPhoneLogic {
	/**
	 * Shared by every instance; only "1" turns the limit on.
	 */
	public static String islimit = "0";
	private Activity mActivity;
	private MyDialog mMyDialog;
	private  Handler mHandler;
	private LoginEntity mLoginEntity;


	public LimitByUnPhoneLogic(Activity activity, LoginEntity loginEntity) {
		this.mActivity = activity;
		this.mMyDialog = MyDialog.getInstance();
		this.mLoginEntity = loginEntity;

		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// 普通用户没有绑定手机号时，弹框提示去绑定
					case 1:
						mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.armygroup_res_bangdingphonecode), mActivity.getString(R.string.login_res_bandingphoneoperator), mActivity.getString(R.string.login_res_bandinggohead), mActivity.getString(R.string.util_cancel), true, new UyiCommonCallBack() {

							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
								if (isSuccess) {
									// Resets ChatroomActivity.isPressEnter before opening the
									// binding status screen with type "1"; declining does nothing.
									ChatroomActivity.isPressEnter = false;
									// 跳转到绑定状态界面
									Intent bandingStatusIntent = new Intent(mActivity, UyiBandingStatusActivity.class);
									bandingStatusIntent.putExtra("type", "1");
									mActivity.startActivity(bandingStatusIntent);
								}
							}
						});
						break;
				}
				return false;
			}
		});
	}
	/**
	 * 是否是需要绑定手机或者邮箱的活动
	 * 
	 * @return
	 */
	public boolean isLimitActivity() {
		// True only when a login entity exists, islimit is "1", no email is bound, and logintype
		// is none of "1", "2" or "3".
		return mLoginEntity != null && "1".equals(islimit) && TextUtils.isEmpty(mLoginEntity.isbangemail) && !"1".equals(mLoginEntity.logintype) && !"2".equals(mLoginEntity.logintype) && !"3".equals(mLoginEntity.logintype); 
	}
	
	/**
	 * 展示普通用户的弹框提示
	 */
	public void showLimitDialog() {
		if (isLimitActivity()) {
			mHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * 向处理器发送指定消息
	 */
	public void setHandlerMessage(int what) {
		// Bypasses isLimitActivity; only message 1 has a case in the handler, so any other value
		// is ignored.
		mHandler.sendEmptyMessage(what);
	}

}
