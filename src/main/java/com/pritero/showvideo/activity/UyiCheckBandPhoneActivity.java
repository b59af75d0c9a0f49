/*
 * Verifies the user still controls the currently bound phone, the number stored as isbangemail in
 * the login record, by submitting an SMS code, then routes to the next step. onResume loads the
 * record, shows the masked number read-only and passes it to a new GetSmsCodeView. A non-empty
 * code goes through requestSmsCode, which posts message 1 for the progress dialog and sends the
 * request via HttpMessage tagged 10035. mHandler handles the reply and, on success, opens
 * UyiChangeBandPhoneActivity when the record has an oldphone, or NewBandingPhoneActivity
 * otherwise, then finishes.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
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
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.entity.SmsCodeRq;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.GetSmsCodeView;

/**
 * 验证原绑定手机
 * 
 *
 */
public class UyiCheckBandPhoneActivity extends MyAcitvity {

	private ScrollView scrollView;
	private Button leftBtn, rightBtn, submit_btn;
	private TextView titleTextView,getsmscode_textview;
	private EditText userid_edittext, verificationcode_edittext;//验证码
	private PhoneInformationUtil mUtils;
	private LoginService mLoginService;//登录服务
	private LoginEntity mLoginEntity;//数据库Object
	private MyDialog mMyDialog;//吐模板
	private String mPhoneNumber;
	/**
	 * Passed to GetSmsCodeView; the verification request uses its own type string.
	 */
	private String mSmsCodeType = "8";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uyiaddbanding);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mUtils = PhoneInformationUtil.getInstance(this);
		init();
		// Attached before onResume fills userid_edittext, so that setText also refreshes the
		// submit button's background.
		verificationcode_edittext.addTextChangedListener(new MyTextWatcher());
		userid_edittext.addTextChangedListener(new MyTextWatcher());
	}

	private void init() {
		topInit();
		centerInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on each resume; requestSmsCode and the reply handler read this copy.
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		if (mLoginEntity != null) {
			// isbangemail holds the number to verify here; the record's oldphone is only used
			// later to pick the next screen.
			mPhoneNumber = mLoginEntity.isbangemail;
			getsmscode_textview.setBackgroundResource(R.drawable.ue_smscodetime_unfocus);
			// Read-only field; the masking below keeps the first three and last four of eleven
			// consecutive digits, e.g. 12345678901 becomes 123****8901, and leaves shorter numbers
			// unchanged.
			userid_edittext.setEnabled(false);
			userid_edittext.setTextColor(getResources().getColor(R.color.ue_gift10_bg));
			// 隐藏手机号中间四位
			userid_edittext.setText(mLoginEntity.isbangemail.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
		}
		// Unlike the change screen, a new GetSmsCodeView is constructed on every resume, after
		// centerInit has set scrollView; without a record, mPhoneNumber stays null on the first
		// resume.
		GetSmsCodeView getSmsCodeView = new GetSmsCodeView(this, scrollView, mSmsCodeType);
		getSmsCodeView.setPhone(mPhoneNumber);
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_checkphone));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
		
	}

	private void centerInit() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		userid_edittext = (EditText) findViewById(R.id.userid_edittext);
		verificationcode_edittext = (EditText) findViewById(R.id.verificationcode_edittext);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		getsmscode_textview = (TextView) findViewById(R.id.getsmscode_textview);
		getsmscode_textview.setOnClickListener(this);
		submit_btn.setText("下一步");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.submit_btn:
			String mSmsCodeStr = verificationcode_edittext.getText().toString();
			// Nothing is sent for an empty code, since the watcher only restyles the button and
			// does not block taps.
			if (!TextUtils.isEmpty(mSmsCodeStr)) {
				requestSmsCode(mSmsCodeStr);
			}
			break;
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;

		default:
			break;
		}
	}

	/*―――――――――――――――――――验证原绑定手机―――――――――――――――――――――――――*/
	private void requestSmsCode(String mSmsCodeStr) {
		// Queued ahead of the network request so the keyboard is hidden and the progress dialog is
		// shown on the handler's thread.
		mHandler.sendEmptyMessage(1);
		SmsCodeRq mSmsCodeRq = new SmsCodeRq();
		// Placeholder credentials of "-1" are sent when no user id is stored.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mSmsCodeRq.userid = mLoginEntity.userid;
			mSmsCodeRq.p = mLoginEntity.password;
		} else {
			mSmsCodeRq.userid = "-1";
			mSmsCodeRq.p = "-1";
		}

		mSmsCodeRq.smscode = mSmsCodeStr;
		// Type 5 here versus 6 in UyiChangeBandPhoneActivity; both replies come back as what
		// 10035.
		mSmsCodeRq.type = "5";
		mSmsCodeRq.version = UpdataVersionLogic.mCurrentVersion;
		mSmsCodeRq.channelID = LocalInformation.getChannelId(this);
		mSmsCodeRq.deviceid = LocalInformation.getUdid(this);
		mSmsCodeRq.imei = mUtils.getIMEI();
		mSmsCodeRq.imsi = mUtils.getIMSI();
		// The reply is read back in mHandler as what 10035, with the ServerResponseRs under the
		// "result" key of its data bundle.
		new HttpMessage(mHandler, 10035, mSmsCodeRq);
	}

	/**
	 * Runs both steps of the submit flow on the thread that created the activity; returning false
	 * lets the Handler's own handleMessage run as well.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiCheckBandPhoneActivity.this).shutdownKeybroad(leftBtn);
				mMyDialog.getProgressDialog(UyiCheckBandPhoneActivity.this);
				break;
			case 10035:
				// Dismissed up front so any reply, even a result code other than 0 or 1, ends the
				// progress state.
				mMyDialog.closeProgressDialog(null);
				Bundle mBundle = msg.getData();
				ServerResponseRs getSmsCodeRs = mBundle.getParcelable("result");
				// No parsed response was delivered, so the generic server failure text is shown.
				if (getSmsCodeRs == null) {
					mMyDialog.getToast(UyiCheckBandPhoneActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(getSmsCodeRs.result)) {
					mMyDialog.getToast(UyiCheckBandPhoneActivity.this, getSmsCodeRs.msg);// 服务器返回有误差
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(getSmsCodeRs.result)) {
					// No record field changes here; a successful verification only decides which
					// screen comes next.
					mMyDialog.getToast(UyiCheckBandPhoneActivity.this, getString(R.string.system_setting_checkphone_sucess));
					if(!TextUtils.isEmpty(mLoginEntity.oldphone)){//已有更换手机的流程则再次进入更换手机，没有走绑定手机的流程
						// Leads to the screen that swaps oldphone and isbangemail on success.
						Intent smsCodeIntent = new Intent(UyiCheckBandPhoneActivity.this, UyiChangeBandPhoneActivity.class);
						startActivity(smsCodeIntent);
					}else {
						Intent mIntent = new Intent(UyiCheckBandPhoneActivity.this,NewBandingPhoneActivity.class);
						// Sets the string extra "type" for NewBandingPhoneActivity to read.
						mIntent.putExtra("type", "1");
						startActivity(mIntent);
					}
					// This screen finishes after starting either next screen, so going back from
					// there does not return to the verification step.
					finish();
				}
				break;
			}
			return false;
		}
	});

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class MyTextWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

			// Checks both fields on any change; when a record exists the phone field is already
			// filled, so the code field decides the background.
			if (verificationcode_edittext.getText().length() > 0 && userid_edittext.getText().length() > 0) {
				submit_btn.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);
			} else {
				submit_btn.setBackgroundResource(R.drawable.ue_smscodetime_focus);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	}

}
