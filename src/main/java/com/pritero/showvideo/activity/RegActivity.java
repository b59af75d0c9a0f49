/*
 * Registers a new account from a phone number, SMS code, nickname and password, then hands the
 * phone number and password to the login page for an automatic login. onClick routes back, switch
 * to login, the user agreement page and submit. Submit runs checkRegInfo, and only if that passes
 * does requestReg send the form. The reply reaches mHandler, which closes the progress dialog. On
 * success it saves the phone as the login id, opens LoginActivity with the room extras and
 * auto-login credentials, and finishes this page.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.RegRq;
import com.pritero.showvideo.http.entity.ServerResponseRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.GetSmsCodeView;

/**
 * 注册页面：手机号 + 短信验证码 + 昵称 + 密码，提交register.action（10001）。
 * <p>
 * 注册成功后打开登录页，用手机号和刚设的密码直接登录。入参：wealth_leve、room_id（从聊天室进入时）、
 * LoginActivity（从设置页进入时带"LoginActivity"，仅作来源标记）。
 * </p>
 */
public class RegActivity extends MyAcitvity {

	/** 获取注册验证码时发给服务器的类型 */
	private static final String SMSCODE_TYPE_REG = "1";

	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private ScrollView scrollView;
	private EditText userid_edittext;
	private EditText verificationcode_edittext;
	private EditText reg_nickname_edittext;
	private EditText login_password;
	private TextView reg_article;
	private Button submit_btn;

	private MyDialog mMyDialog;
	private PhoneInformationUtil mUtils;
	/**
	 * Room id from the intent; it is sent as "-1" when absent.
	 */
	private String mRoomId;
	private String mPhone;
	private String mPassword;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reg);
		mMyDialog = MyDialog.getInstance();
		mUtils = PhoneInformationUtil.getInstance(this);
		mRoomId = getIntent().getStringExtra("room_id");
		init();
	}

	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.reg_res_reg));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setText(getString(R.string.login_res_login));
		rightBtn.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		userid_edittext = (EditText) findViewById(R.id.userid_edittext);
		verificationcode_edittext = (EditText) findViewById(R.id.verificationcode_edittext);
		reg_nickname_edittext = (EditText) findViewById(R.id.reg_nickname_edittext);
		login_password = (EditText) findViewById(R.id.login_password);
		reg_article = (TextView) findViewById(R.id.reg_article);
		// Adds the underline flag to the existing paint flags so the agreement text reads as a
		// link.
		reg_article.getPaint().setFlags(reg_article.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		reg_article.getPaint().setAntiAlias(true);
		reg_article.setOnClickListener(this);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		// 验证码按钮和手机号输入框由GetSmsCodeView管理
		new GetSmsCodeView(this, scrollView, SMSCODE_TYPE_REG);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightBtn: {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			// Same hand-off as the success path: the room extras go to the login page and this
			// page closes.
			LoginActivity.copyRoomExtras(getIntent(), loginIntent);
			startActivity(loginIntent);
			finish();
		}
			break;
		case R.id.reg_article: {
			Intent mIntent = new Intent(this, UyiWebPageActivity.class);
			mIntent.putExtra("url", ConstantUtil.PAGE_USERPROTOCOL);
			mIntent.putExtra("title", getString(R.string.reg_reg_userprotocol));
			startActivity(mIntent);
		}
			break;
		case R.id.submit_btn:
			if (checkRegInfo()) {
				requestReg();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 检查输入：手机号、验证码不为空，昵称2-10位且无特殊字符，密码6-10位
	 */
	private boolean checkRegInfo() {
		// All fields are trimmed, so input made only of spaces counts as empty.
		String phone = userid_edittext.getText().toString().trim();
		String code = verificationcode_edittext.getText().toString().trim();
		String nickname = reg_nickname_edittext.getText().toString().trim();
		String password = login_password.getText().toString().trim();
		// Checks run in order and only the first failure is shown. Examples: a 7-character phone
		// fails the 11-character minimum, a 12-character nickname fails the 2 to 10 rule, and
		// password "12345" fails the 6 to 10 rule.
		if (TextUtils.isEmpty(phone)) {
			mMyDialog.getToast(this, getString(R.string.system_setting_input_phonenumber));
		} else if (phone.length() < 11) {
			mMyDialog.getToast(this, getString(R.string.system_setting_input_errorphonenumber));
		} else if (TextUtils.isEmpty(code)) {
			mMyDialog.getToast(this, getString(R.string.system_setting_input_smscode));
		} else if (nickname.length() < 2 || nickname.length() > 10) {
			mMyDialog.getToast(this, getString(R.string.userinfo_res_nickname_moretwo));
		} else if (CommonData.getInstance().isSpecialCharacters(nickname)) {
			mMyDialog.getToast(this, getString(R.string.reg_check_nickname_special));
		} else if (TextUtils.isEmpty(password)) {
			mMyDialog.getToast(this, getString(R.string.login_res_error_password_empty));
		} else if (password.length() < 6 || password.length() > 10) {
			mMyDialog.getToast(this, getString(R.string.reg_check_pwd_exceedlength));
		} else {
			return true;
		}
		return false;
	}

	private void requestReg() {
		// The keyboard is closed and the progress dialog shown before the request is built; the
		// handler closes the dialog when the reply arrives.
		SystemControllerUtil.getInstance(this).shutdownKeybroad(scrollView);
		mMyDialog.getProgressDialog(this);
		// Kept in fields so the success handler passes exactly the submitted values to the login
		// page, even if the inputs are edited while the request is pending.
		mPhone = userid_edittext.getText().toString().trim();
		mPassword = login_password.getText().toString().trim();
		RegRq mRegRq = new RegRq();
		mRegRq.phonenumber = mPhone;
		mRegRq.smscode = verificationcode_edittext.getText().toString().trim();
		mRegRq.username = reg_nickname_edittext.getText().toString().trim();
		mRegRq.password = mPassword;
		mRegRq.deviceid = LocalInformation.getUdid(this);
		mRegRq.imei = mUtils.getIMEI();
		mRegRq.imsi = mUtils.getIMSI();
		mRegRq.pbrand = mUtils.getPhoneBaseInfo();
		// "-1" is sent when no room id was passed in.
		mRegRq.roomid = TextUtils.isEmpty(mRoomId) ? "-1" : mRoomId;
		mRegRq.version = UpdataVersionLogic.mCurrentVersion;
		mRegRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10001, mRegRq);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 10001) {
				mMyDialog.closeProgressDialog(null);
				ServerResponseRs response = msg.getData().getParcelable("result");
				// A null reply or an empty result counts as a failed request; any other result
				// except "1" shows the server's message.
				if (response == null || TextUtils.isEmpty(response.result)) {
					mMyDialog.getToast(RegActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if ("1".equals(response.result)) {
					if (!TextUtils.isEmpty(response.msg)) {
						mMyDialog.getToast(RegActivity.this, response.msg);
					}
					// 记住账号，登录页用它直接登录
					SharePreferenceSave.getInstance(RegActivity.this).saveOnlyParameters("login_userid", mPhone);
					Intent loginIntent = new Intent(RegActivity.this, LoginActivity.class);
					LoginActivity.copyRoomExtras(getIntent(), loginIntent);
					// LoginActivity logs in automatically only when both extras are non-empty, and
					// here they are, because checkRegInfo required at least 11 and 6 characters.
					loginIntent.putExtra("autologin_userid", mPhone);
					loginIntent.putExtra("autologin_password", mPassword);
					startActivity(loginIntent);
					// Finished so that back from the login page does not return to the filled-in
					// form.
					finish();
				} else {
					mMyDialog.getToast(RegActivity.this, response.msg);
				}
			}
			return false;
		}
	});
}
