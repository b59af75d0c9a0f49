/*
 * Settings screen that shows the signed-in account, phone binding state, online or stealth status
 * and app version, and routes each row tap to its own screen. Widgets are bound once in onCreate
 * through topInit and centerInit, with this activity as the shared click listener. onResume
 * re-reads the stored login record every time the screen returns to the foreground and redraws the
 * account-dependent views from it; onClick reads the same cached loginEntity to decide whether a
 * row opens its screen or asks the user to log in. Logging out tears down the session off the main
 * thread and then reuses onResume to redraw.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.Tencent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.util.Map;

public class MainSeetingActivity extends MyMainAcitvity{
	
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	
	private LinearLayout setting_accountmanage_layout;
	private TextView accountname_textview;
	private LinearLayout setting_modifypassword_layout;
	/**
	 * Null means no stored login. It is refreshed only in onResume, so onClick sees the state as
	 * of the last resume.
	 */
	private LoginEntity loginEntity = null;
	private LinearLayout setting_phonebinding_layout;
	private TextView phonebinding_textview;
	private LinearLayout setting_msgsetting_layout;
	private LinearLayout setting_roomsetting_layout;
	private TextView stealthstatus_textview;
	private LinearLayout setting_aboutme_layout;
	private Button setting_exit_button;
	private Button user_reg_submit;
	private Button user_login;
	private MyDialog mMyDialog = null;
	private TextView current_version_textview;
	private ImageView newversion_imageview;
	private LinearLayout setting_login_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		// Registers this screen with the application object so other code can reach the current
		// activity.
		MyApplication myApplication = (MyApplication) getApplication();
		myApplication.setActivity(this);
		mMyDialog = MyDialog.getInstance();
		init();		
	}

	public void init() {
		//顶部部分布局初始化
		topInit();
		//中间部分控件初始化
		centerInit();
	}

	public void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_res_settingemail));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		// Both header buttons are hidden, so the settings screen has no back or action button.
		leftBtn.setVisibility(View.GONE);
		rightBtn = (Button) findViewById(R.id.rightBtn);;
		rightBtn.setVisibility(View.GONE);
	}

	private void centerInit() {
		setting_accountmanage_layout = (LinearLayout) findViewById(R.id.setting_accountmanage_layout);
		setting_accountmanage_layout.setOnClickListener(this);
		accountname_textview = (TextView) findViewById(R.id.accountname_textview);
		setting_modifypassword_layout = (LinearLayout) findViewById(R.id.setting_modifypassword_layout);
		setting_modifypassword_layout.setOnClickListener(this);
		setting_phonebinding_layout = (LinearLayout) findViewById(R.id.setting_phonebinding_layout);
		setting_phonebinding_layout.setOnClickListener(this);
		phonebinding_textview = (TextView) findViewById(R.id.phonebinding_textview);
		setting_msgsetting_layout = (LinearLayout) findViewById(R.id.setting_msgsetting_layout);
		setting_msgsetting_layout.setOnClickListener(this);
		setting_roomsetting_layout = (LinearLayout) findViewById(R.id.setting_roomsetting_layout);
		setting_roomsetting_layout.setOnClickListener(this);
		stealthstatus_textview = (TextView) findViewById(R.id.stealthstatus_textview);
		setting_aboutme_layout = (LinearLayout) findViewById(R.id.setting_aboutme_layout);
		setting_aboutme_layout.setOnClickListener(this);
		setting_exit_button = (Button) findViewById(R.id.setting_exit_button);
		setting_exit_button.setOnClickListener(this);
		
		//注册
		user_reg_submit = (Button) findViewById(R.id.user_reg_submit);
		user_reg_submit.setOnClickListener(this);
		//登录
		user_login = (Button) findViewById(R.id.user_login);
		user_login.setOnClickListener(this);
		
		current_version_textview = (TextView) findViewById(R.id.current_version_textview);
		newversion_imageview = (ImageView) findViewById(R.id.newversion_imageview);
		// Reads a static flag set by the version logic; the red new-version marker reflects its
		// value at creation time only.
		if(UpdataVersionLogic.isNewVersion == true){
			newversion_imageview.setVisibility(View.VISIBLE);
		}else{
			
			newversion_imageview.setVisibility(View.GONE);
		}
		// The version gets a "V" prefix before it is inserted into the format string, e.g. a
		// current version of 2.1 shows as V2.1.
		current_version_textview.setText(String.format(getString(R.string.system_setting_res_currentversion),"V" + UpdataVersionLogic.mCurrentVersion));
		
		setting_login_layout = (LinearLayout) findViewById(R.id.setting_login_layout);
		setting_login_layout.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on every resume so that returning from login, registration or logout shows the
		// current account.
		loginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		if(loginEntity != null){
			if(!TextUtils.isEmpty(loginEntity.username)){
				accountname_textview.setText(loginEntity.username);
			}else{
				accountname_textview.setText("");
			}
			// The phone binding label is set only when a login type is stored; a non-empty
			// isbangemail counts as bound.
			if(!TextUtils.isEmpty(loginEntity.logintype)){
				if(!TextUtils.isEmpty( loginEntity.isbangemail)){
					phonebinding_textview.setText(getString(R.string.system_setting_res_areadybingphone));
					phonebinding_textview.setTextColor(getResources().getColorStateList(R.color.ue_myinfo_address_color));
				}else{
					phonebinding_textview.setText(getString(R.string.system_setting_res_nobingphone));
					phonebinding_textview.setTextColor(getResources().getColorStateList(R.color.ue_float_red_bg));
				}
			}
			setting_login_layout.setVisibility(View.GONE);
			setting_exit_button.setVisibility(View.VISIBLE);
			// Only the exact string "0" counts as online; any other value, including null, shows
			// the stealth label.
			if("0".equals(loginEntity.isonstealth)){
				stealthstatus_textview.setText(getString(R.string.chatroom_res_online));
			}else{
				stealthstatus_textview.setText(getString(R.string.chatroom_res_stealth));
			}
		}else{
			// Logged-out layout: account fields are cleared, the login and register block is shown
			// and the exit button is hidden.
			accountname_textview.setText("");
			setting_login_layout.setVisibility(View.VISIBLE);
			setting_exit_button.setVisibility(View.GONE);
			phonebinding_textview.setText("");
			stealthstatus_textview.setText("");
			setting_modifypassword_layout.setVisibility(View.VISIBLE);
			setting_phonebinding_layout.setVisibility(View.VISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The parent handler runs first for every click, before the screen-specific cases below.
		super.onClick(v);
		switch (v.getId()) {
			// 用户注册
			case R.id.user_reg_submit :{
				Intent intent = new Intent(getApplicationContext(),RegActivity.class);
				// Marks the registration screen as opened from a login flow.
				intent.putExtra("LoginActivity", "LoginActivity");
				startActivity(intent);
			}
			break;
			// 用户登录
			case R.id.user_login :{
				Intent loginIntent = new Intent(getApplicationContext(),LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.setting_accountmanage_layout:
			if(loginEntity != null){
				startActivity(new Intent(this, AccountManageActivity.class));
			}else{
				MyDialog.getInstance().getToast(this, getString(R.string.dialog_login));
			}
			break;
		case R.id.setting_modifypassword_layout:
			if(loginEntity != null){
				// For login types 1, 2 and 3 a password change needs a bound value in isbangemail;
				// any other login type goes straight to the change screen.
				if("1".equals(loginEntity.logintype) || "2".equals(loginEntity.logintype) || "3".equals(loginEntity.logintype)){
					if(!TextUtils.isEmpty(loginEntity.isbangemail)){
						startActivity(new Intent(this, ModifyPasswordActivity.class));
					}else{
						MyDialog.getInstance().getToast(this,getString(R.string.can_not_change_pwd));
					}
				}else{
					startActivity(new Intent(this, ModifyPasswordActivity.class));
				}
			
			}else{
				MyDialog.getInstance().getToast(this, getString(R.string.dialog_login));
			}
			
			break;
		case R.id.setting_phonebinding_layout:
			if(loginEntity != null){
				Intent bandingStatusIntent = new Intent(this,UyiBandingStatusActivity.class);
				// Type "1" selects which binding status the next screen shows.
				bandingStatusIntent.putExtra("type", "1");
				startActivity(bandingStatusIntent);
			}else{
				MyDialog.getInstance().getToast(this, getString(R.string.dialog_login));
			}
			break;
		case R.id.setting_msgsetting_layout:
			if(loginEntity != null){
				Intent messageSettingIntent = new Intent(getApplicationContext(),UyiMessageSettingActivity.class);
				startActivity(messageSettingIntent);
			}else{
				MyDialog.getInstance().getToast(this, getString(R.string.dialog_login));
			}
			break;
		case R.id.setting_roomsetting_layout:
			if(loginEntity != null){
				Intent messageSettingIntent = new Intent(getApplicationContext(),UyiRoomSettingActivity.class);
				startActivity(messageSettingIntent);
			}else{
				MyDialog.getInstance().getToast(this, getString(R.string.dialog_login));
			}
			break;
		case R.id.setting_aboutme_layout:
			// About is the only row that opens without a login check.
			startActivity(new Intent(this, AboutUYIActivity.class));
			break;
			
		case R.id.setting_exit_button:
			// Logout runs only after the user confirms in the alert dialog; cancelling leaves
			// everything unchanged.
			mMyDialog.getAlertDialog(this, getString(R.string.system_setting_res_clearaccount), getString(R.string.system_setting_res_exitlogin_info), null, true, new UyiCommonCallBack() {

				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
					if(isSuccess){
						
						mMyDialog.getProgressDialog(MainSeetingActivity.this);
						// The chat room service is stopped and the user level filter is reset to
						// -1 before the session data is cleared.
						Intent intent = new Intent(MainSeetingActivity.this, ChatroomSeparateService.class);
						stopService(intent);
						// 退去登录的时候讲level设置为-1
						SharePreferenceSave.getInstance(MainSeetingActivity.this).saveOnlyParameters("FILTERUSERLEVEL", "-1");
						// Third-party logout and clearing the global data run on a worker thread,
						// while the progress dialog stays up until the UI-thread step below closes
						// it.
						new Thread(){

							@Override
							public void run() {
								MyApplication mMyApplication = (MyApplication) getApplication();
								Tencent mTecent = mMyApplication.getTecent();
								if (mTecent != null) {
									mTecent.logout(mMyApplication);
								}
								// 清空全局中的数据
								CommonData.getInstance().exitLogin();
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Calling onResume directly re-reads the login record and
										// redraws the views as logged out.
										onResume();
										mMyDialog.closeProgressDialog(null);
									}
								});
								
								// Removes the stored WeChat authorization; the listener ignores
								// the result.
								UMShareAPI.get(MainSeetingActivity.this).deleteOauth(MainSeetingActivity.this, SHARE_MEDIA.WEIXIN, umdelAuthListener);
							}
						}.start();
						
					}
				}
			});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Every callback is empty, so success or failure of the WeChat authorization removal is not
	 * acted on.
	 */
	UMAuthListener umdelAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
        }
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
        }
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
        }
    };

}
