/*
 * Changes the signed-in user's password through one of two server requests, chosen by whether the
 * stored login record has a non-empty isbangemail value. onCreate loads the login record and
 * services, looks up the views, then checkIsBindPhone switches the layout. With a number, it shows
 * that number masked and asks for an SMS code. Without one, it shows the old-password row and
 * raises the keyboard. A text watcher on every field recolours the confirm button, and tapping it
 * validates the input and sends a request whose reply arrives on the shared handler as message
 * 1006 or 10122. On success the new password is saved to the local login and account records and
 * the screen closes.
 */
package com.pritero.showvideo.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.R;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ModifyPassByPhoneRq;
import com.pritero.showvideo.http.entity.ModifyPassByPhoneRs;
import com.pritero.showvideo.http.entity.SetPassRq;
import com.pritero.showvideo.http.entity.SetPassRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.GetSmsCodeView;

public class ModifyPasswordActivity extends MyAcitvity {
	/**
	 * Local handler codes for hiding and showing the keyboard; they share one handler with the
	 * request codes 1006 and 10122, so they must not collide with them.
	 */
	private final static  int  COLOSE_KEYBOARD=1;
	private final static  int  UP_KEYBOARD=2;
	private EditText oldpassword_editText,newspassword_editText,renewspassword_editText;
	private MyDialog myDialog;
	private Button leftBtn,ok_btn;
	private TextView titleTextView;
	private String friendId = "";	
	private View unbind_line,bind_line;
	private LinearLayout changepwd_unbing_opassword_layout,changepassword_bind_phone_layout,npassword_layout,confirmpassword_layout;
	private EditText userid_edittext,change_pwd_check_code_et;
	private TextView getsmscode_textview;
	private ScrollView scrollView;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_modify_password);
		
		myDialog = MyDialog.getInstance();
		mLoginService = new LoginService();	
		mAccountManageService=new AccountManageService();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mUtils = PhoneInformationUtil.getInstance(this);
		// init must run before checkIsBindPhone, because that method sets visibility and text on
		// the views init looks up.
		init();
		checkIsBindPhone();
	}
	/**
	 * Builds the starting layout and the starting button background for one of two modes, bound
	 * phone or not. It uses the same fill checks that MyTextWatcher repeats on every edit.
	 */
	private void checkIsBindPhone() {
		if (!TextUtils.isEmpty(mLoginEntity.isbangemail)) {
			changepwd_unbing_opassword_layout.setVisibility(View.GONE);
			changepassword_bind_phone_layout.setVisibility(View.VISIBLE);
			userid_edittext.setEnabled(false);
			userid_edittext.setTextColor(getResources().getColor(R.color.ue_gift10_bg));
			// Masks the middle four of eleven digits, e.g. "12345678901" becomes "123****8901".
			// Text with no run of eleven digits is shown unchanged.
			userid_edittext.setText(mLoginEntity.isbangemail.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
			// Gives the SMS code view the unmasked number, since the field above now holds only
			// the masked text.
			new GetSmsCodeView(this,scrollView,"7").setPhone(mLoginEntity.isbangemail);
			unbind_line.setVisibility(View.GONE);
			bind_line.setVisibility(View.VISIBLE);
			// Picks the starting background before any typing. The user-id field counts here,
			// though it is disabled and already filled.
			if (change_pwd_check_code_et.getText().length() > 0 && userid_edittext.getText().length() > 0 && newspassword_editText.getText().length() > 0 && renewspassword_editText.getText().length() > 0) {
				ok_btn.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);	
			} else{
				ok_btn.setBackgroundResource(R.drawable.ue_smscodetime_focus);	
			}
		}else {
			unbind_line.setVisibility(View.VISIBLE);
			bind_line.setVisibility(View.GONE);
			userid_edittext.setTextColor(getResources().getColor(R.color.ue_myinfo_address_color));
			changepwd_unbing_opassword_layout.setVisibility(View.VISIBLE);
			changepassword_bind_phone_layout.setVisibility(View.GONE);
			if (oldpassword_editText.getText().length() > 0 && newspassword_editText.getText().length() > 0 && renewspassword_editText.getText().length() > 0) {
				ok_btn.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);	
			} else{
				ok_btn.setBackgroundResource(R.drawable.ue_smscodetime_focus);	
			}
			// Raised only in the old-password mode, after 100 ms via the handler, so the keyboard
			// request comes after the layout changes above.
			handler.sendEmptyMessageDelayed(UP_KEYBOARD, 100);
		}
	}
	private void init() {
		topInit();
		centerInit();
	}
	/**
	 * Tapping a row layout focuses the field inside it (see onClick). Each text field gets its own
	 * MyTextWatcher, and all of them run the same check.
	 */
	private void centerInit() {
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		unbind_line=findViewById(R.id.unbind_line);
		bind_line=findViewById(R.id.bind_line);
		changepassword_bind_phone_layout=(LinearLayout)findViewById(R.id.changepassword_bind_phone_layout);
		userid_edittext=(EditText)findViewById(R.id.userid_edittext);
		change_pwd_check_code_et=(EditText)findViewById(R.id.change_pwd_check_code_et);
		getsmscode_textview=(TextView)findViewById(R.id.getsmscode_textview);
		getsmscode_textview.setOnClickListener(this);
		changepwd_unbing_opassword_layout=(LinearLayout)findViewById(R.id.changepwd_unbing_opassword_layout);
		changepwd_unbing_opassword_layout.setOnClickListener(this);			
		npassword_layout=(LinearLayout)findViewById(R.id.npassword_layout);
		npassword_layout.setOnClickListener(this);		
		confirmpassword_layout=(LinearLayout)findViewById(R.id.confirmpassword_layout);
		confirmpassword_layout.setOnClickListener(this);	
		oldpassword_editText = (EditText) findViewById(R.id.oldpassword_editText);
		newspassword_editText = (EditText) findViewById(R.id.newspassword_editText);
		renewspassword_editText = (EditText) findViewById(R.id.renewspassword_editText);
		ok_btn = (Button) findViewById(R.id.ok_btn);
		ok_btn.setOnClickListener(this);
		change_pwd_check_code_et.addTextChangedListener(new MyTextWatcher());
		userid_edittext.addTextChangedListener(new MyTextWatcher());
		newspassword_editText.addTextChangedListener(new MyTextWatcher());
		renewspassword_editText.addTextChangedListener(new MyTextWatcher());
		oldpassword_editText.addTextChangedListener(new MyTextWatcher());
	}	
	public void topInit(){
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_modify_password));
		
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}
	/**
	 * Validates in a fixed order and stops at the first failure with a toast. For example, new
	 * "abc12", repeat "abc12" and a code filled in pass the equality check but fail the length
	 * check, because 5 < 6.
	 */
	private void requestChangePwd(){
		if(KOStringUtil.getInstance().isNull(newspassword_editText.getText().toString())){	// 新密码非null
			myDialog.getToast(this, getString(R.string.system_setting_res_newpassword));
			return;
		}else if(KOStringUtil.getInstance().isNull(renewspassword_editText.getText().toString())){	// 重复密码非null
			myDialog.getToast(this, getString(R.string.system_setting_res_renewpassword));
			return;
		}else if(KOStringUtil.getInstance().isNull(change_pwd_check_code_et.getText().toString())){
			myDialog.getToast(this, getString(R.string.system_setting_input_smscode));
			return;
		}else if(!newspassword_editText.getText().toString().equals(renewspassword_editText.getText().toString())){
			myDialog.getToast(this, getString(R.string.system_setting_res_passworddiffence));
			return;
		}else if(newspassword_editText.getText().toString().length()<6){
			myDialog.getToast(this, getString(R.string.system_setting_res_newpassword_moresix));
			return;
		}
		
		if(mLoginEntity != null){
			myDialog.getProgressDialog(this, null);
			ModifyPassByPhoneRq rs= new ModifyPassByPhoneRq();
			// A missing userid is sent as an empty string rather than null.
			if(!TextUtils.isEmpty(mLoginEntity.userid))
				rs.userid = mLoginEntity.userid;
			else
				rs.userid = "";
			// The server gets the raw number, not the masked text shown in userid_edittext.
			rs.phonenumber=mLoginEntity.isbangemail;
			rs.smscode=change_pwd_check_code_et.getText().toString();
			// The old-password row is hidden in this mode, so the field is usually empty and "-1"
			// is sent instead.
			if(!TextUtils.isEmpty(oldpassword_editText.getText().toString()))
				rs.oldpass = oldpassword_editText.getText().toString();
			else
				rs.oldpass ="-1";
			
			rs.version = UpdataVersionLogic.mCurrentVersion;
			rs.channelID = LocalInformation.getChannelId(this);
			rs.deviceid = LocalInformation.getUdid(this);
			rs.imei = mUtils.getIMEI();
			rs.imsi = mUtils.getIMSI();
			rs.newpass = newspassword_editText.getText().toString();
			rs.version = UpdataVersionLogic.mCurrentVersion;
			// Starts the request; its reply is handled under case 10122 of the handler below.
			new HttpMessage(handler, 10122, rs);
		}else{
			myDialog.getToast(this, getString(R.string.userinfo_upload_fail));
		}		
	}
	/**
	 * Used when no phone is bound: the old password is required and no SMS code is sent. Checks
	 * run in order and stop at the first failure.
	 */
	private void oldRequestChangePwd(){
		if(KOStringUtil.getInstance().isNull(oldpassword_editText.getText().toString())){	// 旧密码非null
			myDialog.getToast(this, getString(R.string.system_setting_res_oldpassword));
			return;
		}else if(KOStringUtil.getInstance().isNull(newspassword_editText.getText().toString())){	// 新密码非null
			myDialog.getToast(this, getString(R.string.system_setting_res_newpassword));
			return;
		}else if(KOStringUtil.getInstance().isNull(renewspassword_editText.getText().toString())){	// 重复密码非null
			myDialog.getToast(this, getString(R.string.system_setting_res_renewpassword));
			return;
		}else if(!newspassword_editText.getText().toString().equals(renewspassword_editText.getText().toString())){
			myDialog.getToast(this, getString(R.string.system_setting_res_passworddiffence));
			return;
		}else if(newspassword_editText.getText().toString().length()<6){
			myDialog.getToast(this, getString(R.string.system_setting_res_newpassword_moresix));
			return;
		}
		
		if(mLoginEntity != null){
			myDialog.getProgressDialog(this, null);
			SetPassRq rs = new SetPassRq();
			if(!TextUtils.isEmpty(mLoginEntity.userid))
				rs.userid = mLoginEntity.userid;
			else
				rs.userid = "";
			rs.oldpass = oldpassword_editText.getText().toString();
			rs.newpass = newspassword_editText.getText().toString();	
			rs.version = UpdataVersionLogic.mCurrentVersion;
			// The reply is handled under case 1006 of the handler below.
			new HttpMessage(handler, 1006, rs);
		}else{
			myDialog.getToast(this, getString(R.string.userinfo_upload_fail));
		}		
	}
	
	 /**
	  * Recolours the confirm button on each edit without blocking anything. onClick still
	  * validates in full, so the colour is only a hint.
	  */
	 class MyTextWatcher implements TextWatcher{
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
			// Re-reads isbangemail on every keystroke to choose the same mode that
			// checkIsBindPhone used.
			if (!TextUtils.isEmpty(mLoginEntity.isbangemail)) {
				// Bound mode needs the code, user id, new and repeat fields to be non-empty.
				// Unbound mode needs old, new and repeat.
				if (change_pwd_check_code_et.getText().length() > 0 && userid_edittext.getText().length() > 0 && newspassword_editText.getText().length() > 0 && renewspassword_editText.getText().length() > 0) {
					ok_btn.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);	
				} else{
					ok_btn.setBackgroundResource(R.drawable.ue_smscodetime_focus);	
				}
			}else {
				if (oldpassword_editText.getText().length() > 0 && newspassword_editText.getText().length() > 0 && renewspassword_editText.getText().length() > 0) {
					ok_btn.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);	
				} else{
					ok_btn.setBackgroundResource(R.drawable.ue_smscodetime_focus);	
				}
			}
		}
		@Override
		public void afterTextChanged(Editable s) {
		}		  
	  }
	/**
	 * Makes the field focusable, focuses it and asks for the soft keyboard implicitly, which the
	 * system may ignore.
	 */
	private void getFocusSoftInput(EditText mEditText) {
		mEditText.setFocusable(true);
		mEditText.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(mEditText, InputMethodManager.SHOW_IMPLICIT);//显示键盘
	}
	@Override
	public void onClick(View v) {
		// The base class handles the click first; the cases below add this screen's behaviour.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.changepwd_unbing_opassword_layout:
			getFocusSoftInput(oldpassword_editText);
			break;
		case R.id.npassword_layout:
			getFocusSoftInput(newspassword_editText);
			break;
		case R.id.confirmpassword_layout:
			getFocusSoftInput(renewspassword_editText);
			break;
		case R.id.ok_btn:
			// Sends the request that matches the mode chosen in checkIsBindPhone.
			if (!TextUtils.isEmpty(mLoginEntity.isbangemail)) {
				requestChangePwd();
			}else {
				oldRequestChangePwd();
			}
			// Posted whether or not validation passed, so the keyboard closes after this click
			// returns.
			handler.sendEmptyMessage(COLOSE_KEYBOARD);
			break;
		case R.id.leftBtn:
			// Posted before finish, so it runs on the next loop turn while the activity is
			// finishing.
			handler.sendEmptyMessage(COLOSE_KEYBOARD);
			finish();
			break;
		default:
			break;
		}
	}
	private PhoneInformationUtil mUtils ;
	private AccountManageService mAccountManageService;
	/** 登录信息Service */
	private LoginService mLoginService;
	/** 登录信息对象 */
	private LoginEntity mLoginEntity;
	/**
	 * One queue for the keyboard messages and both password replies, all run on the thread that
	 * created the handler. Returning false lets the Handler's own handleMessage run afterward.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case COLOSE_KEYBOARD:
				// leftBtn is passed as the view for the keyboard helper; the call does not depend
				// on which field has focus.
				SystemControllerUtil.getInstance(ModifyPasswordActivity.this).shutdownKeybroad(leftBtn);
				break;
			case UP_KEYBOARD:
				SystemControllerUtil.getInstance(ModifyPasswordActivity.this).startKeybroad(leftBtn);
				break;
			case 1006:
				// The reply object is read from the bundle under the key "result". Null is
				// reported as a user-lookup error.
				Bundle b = msg.getData();
				SetPassRs passRsp = b.getParcelable("result");
				if(passRsp != null){
					// Only "1" counts as success. Any other code shows the server's msg text and
					// leaves the screen open.
					if(passRsp.result.equals("1")){	// 修改密码成功
						if(mLoginEntity != null){
							// Reads the new password from the field when the reply arrives, not
							// from the value that was sent.
							mLoginEntity.password = newspassword_editText.getText().toString();
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);		
							if(mAccountManageService != null){
								// The account record is found by userid and updated only if it
								// exists, so the two saved copies stay in step when both are
								// present.
								AccountManageEntity accountManageEntity=mAccountManageService.getAccountManageEntity(mLoginEntity.userid);
								if(accountManageEntity!=null){
									accountManageEntity.password = newspassword_editText.getText().toString();
									mAccountManageService.saveOrUpdateLoginInfo(accountManageEntity);	
								}
							}
						}
						myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.userinfo_upload_pic_ok));
						SystemControllerUtil.getInstance(ModifyPasswordActivity.this).shutdownKeybroad(oldpassword_editText);
						// The progress dialog opened before the request is closed in every branch,
						// before finish or after the error toast.
						myDialog.closeProgressDialog("CLOSE_DIALOG");
						finish();
					}else{	// 修改密码失败
						myDialog.getToast(ModifyPasswordActivity.this, passRsp.msg);
						myDialog.closeProgressDialog("CLOSE_DIALOG");
					}
				}else{
					myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.system_setting_error_finduser));
					myDialog.closeProgressDialog("CLOSE_DIALOG");
				}
				break;
			// Mirrors case 1006 for the phone-bound request, including the same local saves.
			case 10122:
				Bundle data = msg.getData();
				ModifyPassByPhoneRs rs= data.getParcelable("result");
				if(rs != null){
					if(rs.result.equals("1")){	// 修改密码成功
						if(mLoginEntity != null){
							mLoginEntity.password = newspassword_editText.getText().toString();
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);		
							if(mAccountManageService != null){
								AccountManageEntity accountManageEntity=mAccountManageService.getAccountManageEntity(mLoginEntity.userid);
								if(accountManageEntity!=null){
									accountManageEntity.password = newspassword_editText.getText().toString();
									mAccountManageService.saveOrUpdateLoginInfo(accountManageEntity);	
								}
							}						
						}
						myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.userinfo_upload_pic_ok));
						SystemControllerUtil.getInstance(ModifyPasswordActivity.this).shutdownKeybroad(oldpassword_editText);
						myDialog.closeProgressDialog("CLOSE_DIALOG");
						finish();
					}else{	// 修改密码失败
						myDialog.getToast(ModifyPasswordActivity.this, rs.msg);
						myDialog.closeProgressDialog("CLOSE_DIALOG");
					}
				}else{
					// A missing reply here shows a server-request-failure message, unlike case
					// 1006.
					myDialog.getToast(ModifyPasswordActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					myDialog.closeProgressDialog("CLOSE_DIALOG");
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
}
