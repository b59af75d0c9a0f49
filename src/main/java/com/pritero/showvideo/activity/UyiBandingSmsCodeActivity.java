/*
 * Confirms an account action with an SMS code. The "type" intent extra picks the action: "3"
 * empties the stored bound phone on success, and "4" sets result 10002 and then refreshes the
 * stored user info. onCreate reads the type, builds the views, loads the stored login, shows the
 * bound phone masked in a read-only field and hands the unmasked number to GetSmsCodeView.
 * Submitting a non-empty code opens a confirmation dialog, and only its success callback calls
 * requestSmsCode. requestSmsCode posts message 1 to show a progress dialog and sends a request
 * tagged 10035. All replies come back through mHandler, which for type "4" chains requestUserInfo
 * (tag 10097) before finishing.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.entity.SmsCodeRq;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.GetSmsCodeView;

import java.util.TimerTask;

public class UyiBandingSmsCodeActivity extends MyAcitvity {

	//参数
	public static final String PHONE_NUM = "phone_num";
	public static final String UNBIND_NOTICE = "unbind_notice";
	//成员变量	
	private String mSmsCodeType = "1";
	private PhoneInformationUtil mUtils;
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	private MyDialog mMyDialog;
	/**
	 * Body of the type-"3" confirmation dialog, taken from the UNBIND_NOTICE extra;
	 * Bundle.getString gives null when that extra is absent.
	 */
	private String mNotice = "";
	/**
	 * Unmasked bound number for GetSmsCodeView. It stays null when onCreate calls finish(), and
	 * since finish() does not return from onCreate, the view is still built with null.
	 */
	private String mPhoneNumber;

	//控件		
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;

	private ScrollView scrollView;
	private EditText userid_edittext;
	private EditText verificationcode_edittext;
	private Button submit_btn;
	private TextView getsmscode_textview;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_uyiaddbanding);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mUtils = PhoneInformationUtil.getInstance(this);
		// Must run after mMyDialog is set, because it may toast, and before init(), because
		// topInit chooses the title from mSmsCodeType.
		getSmsCodeType();
		init();

		mLoginEntity = DB_CommonData.getLoginInfo(this.getApplicationContext());
		if (mLoginEntity == null) {
			mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.dialog_login));
			finish();
		} else {
			// isbangemail holds the bound phone number; if it is empty there is nothing to confirm
			// against, so the screen closes.
			if (TextUtils.isEmpty(mLoginEntity.isbangemail)) {
				mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.armygroup_res_bangdingphonecode));
				finish();
			} else {
				mPhoneNumber = mLoginEntity.isbangemail;
				getsmscode_textview.setBackgroundResource(R.drawable.ue_smscodetime_unfocus);
				userid_edittext.setEnabled(false);
				userid_edittext.setTextColor(getResources().getColor(R.color.ue_gift10_bg));
				// Masks a run of 11 digits, for example "13812345678" becomes "138****5678"; text
				// with no 11-digit run is shown unchanged.
				userid_edittext.setText(mLoginEntity.isbangemail.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
			}
		}

		new GetSmsCodeView(this, scrollView, mSmsCodeType).setPhone(mPhoneNumber);
		// 添加文本监听器
		verificationcode_edittext.addTextChangedListener(new MyTextWatcher());
		// Listeners are attached after setText above, so filling in the masked number does not
		// fire them; the submit background first changes when the code is typed.
		userid_edittext.addTextChangedListener(new MyTextWatcher());
	}

	/**
	 * 初始化
	 */
	private void init() {
		//初始化头部
		topInit();
		//初始化中部部分
		centerInit();
	}

	/**
	 * 顶部
	 */
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);

		// Only types "3" and "4" get a title here; other types keep the layout's default.
		if ("3".equals(mSmsCodeType)) {
			titleTextView.setText(getString(R.string.system_setting_removebinding));
		} else if ("4".equals(mSmsCodeType)) {
			titleTextView.setText(getString(R.string.armygroup_res_agdissolution));
		}
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}

	/**
	 * 中部
	 */
	private void centerInit() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		userid_edittext = (EditText) findViewById(R.id.userid_edittext);
		verificationcode_edittext = (EditText) findViewById(R.id.verificationcode_edittext);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		getsmscode_textview = (TextView) findViewById(R.id.getsmscode_textview);
		getsmscode_textview.setOnClickListener(this);
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit_btn:
			// The code is read once and captured by the dialog callbacks, so edits made while the
			// dialog is open are not what gets sent.
			final String mSmsCodeStr = verificationcode_edittext.getText().toString();
			if (!TextUtils.isEmpty(mSmsCodeStr)) {
				// 请求解除绑定
				if ("3".equals(mSmsCodeType)) {
					mMyDialog.getAlertDialog(this, getString(R.string.system_setting_removebinding), mNotice, null, true, new UyiCommonCallBack() {

						@Override
						public void commonCallback(final boolean isSuccess, final String successDes, final String failReason) {
							if (isSuccess) {
								// Runs only when the user confirms; cancelling sends nothing.
								requestSmsCode(mSmsCodeStr);
							}
						}
					});
					// 请求解散军团
				} else if ("4".equals(mSmsCodeType)) {
					mMyDialog.getAlertDialog(this, getString(R.string.armygroup_res_agdissolution), getString(R.string.armygroup_res_agdissolution_dialog), null, true, new UyiCommonCallBack() {

						@Override
						public void commonCallback(final boolean isSuccess, final String successDes, final String failReason) {
							if (isSuccess) {
								requestSmsCode(mSmsCodeStr);
							}

						}
					});
				}

			} else {
				mMyDialog.getToast(this, getString(R.string.system_setting_input_smscode));
			}
			break;

		case R.id.leftBtn:
			// Hides the soft keyboard before closing.
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		}

	}

	/**
	 * Receives HttpMessage replies keyed by the request tag as msg.what, with the response
	 * parcelable under "result". It also receives the local message 1.
	 */
	private final Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(final Message msg) {
			switch (msg.what) {
			// Posted by requestSmsCode before the network call, so the progress dialog blocks
			// input while the request runs.
			case 1:
				SystemControllerUtil.getInstance(UyiBandingSmsCodeActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiBandingSmsCodeActivity.this);
				break;
			//提交验证码的回包
			case 10035:
				mMyDialog.closeProgressDialog(null);
				final ServerResponseRs getSmsCodeRs = (ServerResponseRs) msg.getData().getParcelable("result");
				if (getSmsCodeRs != null) {
					// A result of "0" shows the server's own message and leaves the screen open
					// for another try; results other than "0" and "1" show nothing beyond closing
					// the progress dialog above.
					if ("0".equals(getSmsCodeRs.result)) {
						mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getSmsCodeRs.msg);
						mMyDialog.closeProgressDialog(null);
					} else if ("1".equals(getSmsCodeRs.result)) {
						if ("3".equals(mSmsCodeType)) {
							mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.system_setting_removebingdingphonesuccess));
							if (mLoginEntity != null) {
								// The login record is saved with an empty bound phone, so screens
								// that reload it, such as the binding status screen on resume, see
								// the account as unbound.
								mLoginEntity.isbangemail = "";
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							}
							mMyDialog.closeProgressDialog(null);
							finish();
						} else if ("4".equals(mSmsCodeType)) {
							// The progress dialog stays open here until the user-info reply
							// (10097) closes it and finishes the screen.
							setResult(10002);
							requestUserInfo();
						}

					}
				} else {
					mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				}
				break;
			//请求用户信息 回包			
			case 10097:
				final GetUserInfoRs userInfoRs = (GetUserInfoRs) msg.getData().getParcelable("result");
				if (userInfoRs != null && "1".equals(userInfoRs.result)) {
					// The first list entry is merged with the stored userid and password through
					// userTransform, so the saved login keeps its credentials. A failed refresh
					// still toasts and finishes.
					final UserInfoRsEntity mUserInfoRsEntity = userInfoRs.list.get(0);
					final String userid = mLoginEntity.userid;
					final String password = mLoginEntity.password;

					//保存个人信息
					mLoginService.saveOrUpdateLoginInfo(CommonData.getInstance().userTransform(mUserInfoRsEntity, userid, password));
				}
				if ("3".equals(mSmsCodeType)) {
					mMyDialog.getToast(UyiBandingSmsCodeActivity.this, UyiBandingSmsCodeActivity.this.getString(R.string.system_setting_bingdingphonesuccess));
				} else if ("4".equals(mSmsCodeType)) {
					mMyDialog.getToast(UyiBandingSmsCodeActivity.this, UyiBandingSmsCodeActivity.this.getString(R.string.armygroup_res_agdissolutionsuccess));
				}
				mMyDialog.closeProgressDialog(null);
				finish();

				break;

			default:
				break;
			}
			// Returning false lets Handler.handleMessage run as well, which by default does
			// nothing.
			return false;
		}
	});

	/**
	 * 发送验证码的请求
	 */
	private void requestSmsCode(final String mSmsCodeStr) {
		// 发送个进度条，防止无法进行其他的操作
		mHandler.sendEmptyMessage(1);
		final SmsCodeRq mSmsCodeRq = new SmsCodeRq();
		// Without a stored userid, "-1" is sent for both userid and p.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mSmsCodeRq.userid = mLoginEntity.userid;
			mSmsCodeRq.p = mLoginEntity.password;
		} else {
			mSmsCodeRq.userid = "-1";
			mSmsCodeRq.p = "-1";
		}
		mSmsCodeRq.smscode = mSmsCodeStr;
		// The type tells the server which action the code confirms.
		mSmsCodeRq.type = mSmsCodeType;
		mSmsCodeRq.version = UpdataVersionLogic.mCurrentVersion;
		mSmsCodeRq.channelID = LocalInformation.getChannelId(UyiBandingSmsCodeActivity.this);
		mSmsCodeRq.deviceid = LocalInformation.getUdid(UyiBandingSmsCodeActivity.this);
		mSmsCodeRq.imei = mUtils.getIMEI();
		mSmsCodeRq.imsi = mUtils.getIMSI();
		new HttpMessage(mHandler, 10035, mSmsCodeRq);
	}

	/**
	 * 刷新数据
	 */
	private void requestUserInfo() {
		final GetUserInfoRq UserInfoRq = new GetUserInfoRq();
		// Only reached after a type-"4" success, which in turn needs the stored login, so
		// mLoginEntity is set here.
		UserInfoRq.userid = mLoginEntity.userid;
		UserInfoRq.friendid = "-1";
		UserInfoRq.type = "1";
		UserInfoRq.channelID = LocalInformation.getChannelId(this);
		UserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, 10097, UserInfoRq);
	}

	/**
	 * 获取验证码的类别
	 */
	private void getSmsCodeType() {
		final Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			final String mType = mBundle.getString("type");
			// A bundle without a usable type toasts and finishes, but mNotice is still read. With
			// no extras at all, the type stays "1".
			if (!TextUtils.isEmpty(mType)) {
				mSmsCodeType = mType;
			} else {
				mMyDialog.getToast(UyiBandingSmsCodeActivity.this, getString(R.string.error_res_exception));
				finish();
			}
			mNotice = mBundle.getString(UNBIND_NOTICE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 监听验证码和手机号是否都已输入
	 * 
	 */
	class MyTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

		}

		@Override
		public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
			// Only changes the button's look; onClick checks the code itself, so submit still
			// works whatever the background.
			if (verificationcode_edittext.getText().length() > 0 && userid_edittext.getText().length() > 0) {
				submit_btn.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);
			} else {
				submit_btn.setBackgroundResource(R.drawable.ue_smscodetime_focus);
			}
		}

		@Override
		public void afterTextChanged(final Editable s) {
		}
	}

	class SmsCodeTask extends TimerTask {

		@Override
		public void run() {
			mHandler.sendEmptyMessage(2);
		}

	}

}
