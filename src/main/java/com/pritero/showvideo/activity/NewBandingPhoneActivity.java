/*
 * Binds a phone number to the logged-in account by checking an SMS code. Submit checks that both
 * the code and the number fields are filled, then requestSmsCode posts a verification request
 * whose reply reaches mHandler as message 10035. On success the number is written into the stored
 * login entity and saved, and requestUserInfo asks for the profile; that reply (10097) is turned
 * into a fresh LoginEntity, saved, and the screen closes. Message 1, sent first, hides the
 * keyboard and shows a progress dialog that later branches close.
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

public class NewBandingPhoneActivity extends MyAcitvity {
	private ScrollView scrollView;
	private Button leftBtn;
	private Button rightBtn;
	private TextView titleTextView;
	private Button submit_btn;
	private EditText userid_edittext;// 账号
	private EditText verificationcode_edittext;
	private TextView getsmscode_textview;
	/**
	 * Passed only to GetSmsCodeView; the verification request below sends its own type "6".
	 */
	private String mSmsCodeType = "8";// 验证码类型
	/**
	 * Filled by checkPhoneNumber just before the request is sent, and read back when the success
	 * reply arrives.
	 */
	private String mPhoneNumber;
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog;
	private PhoneInformationUtil mUtils;
	private LoginService mLoginService;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_uyiaddbanding);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mUtils = PhoneInformationUtil.getInstance(this);
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		// finish() only schedules closing, so the rest of onCreate still runs with a null entity.
		if (mLoginEntity == null) {
			mMyDialog.getToast(this,
					getString(R.string.dialog_login));
			this.finish();
		}
		init();
		// Must follow init, which assigns the two EditText fields the watchers attach to.
		setSubmitBtnState();
		// Needs scrollView, so it must come after centerInit.
		new GetSmsCodeView(this, scrollView, mSmsCodeType);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_bangding_phone));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}

	private void centerInit() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		userid_edittext = (EditText) findViewById(R.id.userid_edittext);// 账号
		verificationcode_edittext = (EditText) findViewById(R.id.verificationcode_edittext);// 获取到的验证码
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		getsmscode_textview = (TextView) findViewById(R.id.getsmscode_textview);
		getsmscode_textview.setOnClickListener(this);
	}

	// 提交按钮改变
	private void setSubmitBtnState() {
		verificationcode_edittext
				.addTextChangedListener(new MyTextWatcher());
		userid_edittext.addTextChangedListener(new MyTextWatcher());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		/**
		 * 提交验证码并绑定手机
		 */
		case R.id.submit_btn:
			// The code is checked first; checkPhoneNumber shows its own toast when the number is
			// rejected, so no request goes out.
			String mSmsCodeStr = verificationcode_edittext.getText().toString();
			if (!TextUtils.isEmpty(mSmsCodeStr)) {
				if (checkPhoneNumber()) {
					requestSmsCode(mSmsCodeStr);
				}
			} else {
				mMyDialog.getToast(this, getString(R.string.system_setting_input_smscode));
			}
			break;
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			this.finish();
			break;
		}
	}

	private void requestSmsCode(String mSmsCodeStr) {
		// Queued on the main thread, so the progress dialog appears after this method returns.
		mHandler.sendEmptyMessage(1);
		SmsCodeRq mSmsCodeRq = new SmsCodeRq();
		// With no stored user id, both credentials are sent as "-1".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mSmsCodeRq.userid = mLoginEntity.userid;
			mSmsCodeRq.p = mLoginEntity.password;
		} else {
			mSmsCodeRq.userid = "-1";
			mSmsCodeRq.p = "-1";
		}
		mSmsCodeRq.smscode = mSmsCodeStr;
		mSmsCodeRq.type = "6";
		mSmsCodeRq.version = UpdataVersionLogic.mCurrentVersion;
		mSmsCodeRq.channelID = LocalInformation.getChannelId(this);
		mSmsCodeRq.deviceid = LocalInformation.getUdid(this);
		mSmsCodeRq.imei = mUtils.getIMEI();
		mSmsCodeRq.imsi = mUtils.getIMSI();
		// The reply comes back to mHandler with what 10035.
		new HttpMessage(mHandler, 10035, mSmsCodeRq);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			ServerResponseRs getSmsCodeRs;
			switch (msg.what) {
			// 显示进度框
			case 1:
				SystemControllerUtil.getInstance(NewBandingPhoneActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(NewBandingPhoneActivity.this);
				break;
			// 验证短信验证码
			case 10035:
				// Closed before the result is inspected, so a result other than "0" or "1" leaves
				// nothing showing.
				mMyDialog.closeProgressDialog(null);
				getSmsCodeRs = msg.getData().getParcelable("result");
				if (getSmsCodeRs != null) {
					// "0" is a refusal and shows the server's message; "1" is success.
					if ("0".equals(getSmsCodeRs.result)) {
						mMyDialog.getToast(NewBandingPhoneActivity.this, getSmsCodeRs.msg);
						mMyDialog.closeProgressDialog(null);
					} else if ("1".equals(getSmsCodeRs.result)) {
						// The bound phone number is stored in the isbangemail field and saved
						// before the profile is refreshed.
						mLoginEntity.isbangemail = mPhoneNumber;
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						requestUserInfo();
					}
				} else {
					mMyDialog.getToast(NewBandingPhoneActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				}
				break;
			/**
			 * 获取用户信息
			 */
			case 10097:
				GetUserInfoRs userInfoRs = msg.getData().getParcelable(
						"result");
				if (userInfoRs != null) {
					if ("1".equals(userInfoRs.result)) {
						// Only the first list entry is used. The stored userid and password are
						// carried over, because the transform takes them separately from the
						// server entity.
						UserInfoRsEntity mUserInfoRsEntity = userInfoRs.list.get(0);
						String userid = mLoginEntity.userid;
						String password = mLoginEntity.password ;
						// This local variable shadows the field, so mLoginEntity itself keeps the
						// entity saved at 10035.
						LoginEntity mLoginEntity = CommonData.getInstance().userTransform(mUserInfoRsEntity,userid, password);
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
					}
				}
				// The success toast and close happen whatever the profile reply held, because the
				// binding was already saved.
				NewBandingPhoneActivity.this.mMyDialog.getToast(
						NewBandingPhoneActivity.this, getString(R.string.system_setting_bingdingphonesuccess));
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				NewBandingPhoneActivity.this.finish();
				break;
			}
			return false;
		}
	});

	// 获取用户信息
	private void requestUserInfo() {
		GetUserInfoRq userInfoRq = new GetUserInfoRq();
		userInfoRq.userid = mLoginEntity.userid;
		userInfoRq.friendid = "-1";
		userInfoRq.type = "1";
		userInfoRq.channelID = LocalInformation.getChannelId(this);
		userInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, 10097, userInfoRq);
	}

	/**
	 * 手机号码判断
	 */
	private boolean checkPhoneNumber() {
		boolean isPhoneNumber = false;
		mPhoneNumber = userid_edittext.getText().toString();
		if (!TextUtils.isEmpty(mPhoneNumber)) {
			// Only length is checked: "1234567890" (10 characters) is rejected, while any 11 or
			// more characters pass, digits or not.
			if (mPhoneNumber.length() >= 11) {
				isPhoneNumber = true;
			} else {
				mMyDialog.getToast(this, getString(R.string.system_setting_input_errorphonenumber));
			}
		} else {
			mMyDialog.getToast(this, getString(R.string.system_setting_input_phonenumber));
		}
		return isPhoneNumber;
	}
	
	/**
	 * One instance is attached to each field; both recompute the same state from the two fields.
	 */
	class MyTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable arg0) {
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void onTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
			// The button looks active only when both fields are non-empty, for example code "1234"
			// and any number. It stays clickable either way.
			if (NewBandingPhoneActivity.this.verificationcode_edittext
					.getText().length() > 0
					&& NewBandingPhoneActivity.this.userid_edittext.getText()
							.length() > 0) {
				submit_btn
						.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);
			} else {
				submit_btn
						.setBackgroundResource(R.drawable.ue_smscodetime_focus);
			}
		}
	}
}
