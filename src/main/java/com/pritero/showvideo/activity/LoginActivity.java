/*
 * Shows one login form at a time and switches it between phone-code and account-password modes
 * through two tabs. onCreate reads the entry type and sets up the title bar through topInit. It
 * then either shows the account form and schedules a login with the credentials handed over by
 * registration, or shows the phone form. showLoginFragment is the one place that replaces the
 * fragment and updates the tab highlight, and onClick routes tab taps, back and register.
 * onActivityResult closes the page when the account picker reports success and otherwise passes
 * results to the current fragment's third-party login logic.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.fragment.LoginFragment;

/**
 * 登录页面：手机验证码登录和账号密码登录两个标签，各由一个LoginFragment承担。
 * <p>
 * 入参：entertype（"2"为从账号管理添加账号，默认"1"），wealth_leve/room_id（从聊天室进入，由LoginFragment自己读取），
 * 注册成功后RegActivity传入的autologin_userid/autologin_password（直接用该账号密码登录）。
 * </p>
 */
public class LoginActivity extends MyMainAcitvity {

	/** UyiSelectAccountActivity选中账号并登录成功后返回的结果码（请求码同为100） */
	public static final int REQUEST_SELECT_ACCOUNT = 100;

	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private TextView login_phone_tab;
	private TextView login_account_tab;

	/**
	 * Entry type. It stays "1" unless the intent carries a non-empty "entertype"; "2" changes the
	 * title and hides the register button.
	 */
	private String mEnterType = "1";
	/**
	 * Mode of the fragment now shown. Together with mLoginFragment it lets showLoginFragment
	 * ignore a tap on the tab that is already selected.
	 */
	private int mLoginType = LoginFragment.LOGIN_BY_PHONE;
	private LoginFragment mLoginFragment;
	private MyDialog mMyDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 登录碎片由构造时传入的方式和入口建立，不从保存的状态中恢复
		super.onCreate(null);
		setContentView(R.layout.activity_login);
		mMyDialog = MyDialog.getInstance();
		String entertype = getIntent().getStringExtra("entertype");
		if (!TextUtils.isEmpty(entertype)) {
			mEnterType = entertype;
		}
		topInit();
		login_phone_tab = (TextView) findViewById(R.id.login_phone_tab);
		login_phone_tab.setOnClickListener(this);
		login_account_tab = (TextView) findViewById(R.id.login_account_tab);
		login_account_tab.setOnClickListener(this);

		final String autoUserid = getIntent().getStringExtra("autologin_userid");
		final String autoPassword = getIntent().getStringExtra("autologin_password");
		// Both extras must be non-empty; if only one of them is present the page falls back to the
		// phone form with no automatic login.
		if (!TextUtils.isEmpty(autoUserid) && !TextUtils.isEmpty(autoPassword)) {
			// 注册成功：切到账号登录，等碎片的视图建好后用新账号登录
			showLoginFragment(LoginFragment.LOGIN_BY_ACCOUNT);
			// Posting to the main looper runs the login after onCreate has returned. The check
			// inside skips the login if the fragment's view is still missing or the page is
			// finishing, and then no automatic login happens.
			new Handler(getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					if (mLoginFragment != null && mLoginFragment.getView() != null && !isFinishing()) {
						mLoginFragment.setUserAccountLoginLogic(autoUserid, autoPassword, null);
					}
				}
			});
		} else {
			showLoginFragment(LoginFragment.LOGIN_BY_PHONE);
		}
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		if ("2".equals(mEnterType)) {
			titleTextView.setText(getString(R.string.system_setting_addbinding_account));
		} else {
			titleTextView.setText(getString(R.string.login_res_login));
		}
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		if ("2".equals(mEnterType)) {
			// 添加账号时不提供注册入口
			rightBtn.setVisibility(View.GONE);
		} else {
			rightBtn.setVisibility(View.VISIBLE);
			rightBtn.setText(getString(R.string.reg_res_reg));
			rightBtn.setOnClickListener(this);
		}
	}

	/**
	 * 切换登录方式，同一方式重复点击不重建
	 */
	private void showLoginFragment(int loginType) {
		// Re-tapping the current tab returns here, so the existing fragment and its typed input
		// are kept. The null check makes the first call from onCreate build a fragment even though
		// mLoginType already starts as the phone mode.
		if (mLoginFragment != null && mLoginType == loginType) {
			return;
		}
		mLoginType = loginType;
		mLoginFragment = new LoginFragment(loginType, mEnterType, mMyDialog);
		// commitAllowingStateLoss avoids an exception when a tab is tapped after state was saved.
		// executePendingTransactions applies the replace at once, so the new fragment is attached
		// before the auto-login post looks at it.
		getSupportFragmentManager().beginTransaction().replace(R.id.login_fragment_layout, mLoginFragment).commitAllowingStateLoss();
		getSupportFragmentManager().executePendingTransactions();
		boolean isPhone = loginType == LoginFragment.LOGIN_BY_PHONE;
		// Selection and colour keep the two tabs in step. For example, LOGIN_BY_ACCOUNT gives
		// isPhone false, so the account tab gets the red colour and the phone tab gets the setting
		// text colour.
		login_phone_tab.setSelected(isPhone);
		login_account_tab.setSelected(!isPhone);
		login_phone_tab.setTextColor(getResources().getColor(isPhone ? R.color.ue_float_red_bg : R.color.ue_setting_textview_color));
		login_account_tab.setTextColor(getResources().getColor(isPhone ? R.color.ue_setting_textview_color : R.color.ue_float_red_bg));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.rightBtn: {
			// 去注册：把聊天室的参数带过去，本页关闭（注册页的登录入口会重新打开登录页）
			Intent regIntent = new Intent(this, RegActivity.class);
			copyRoomExtras(getIntent(), regIntent);
			startActivity(regIntent);
			finish();
		}
			break;
		case R.id.login_phone_tab:
			showLoginFragment(LoginFragment.LOGIN_BY_PHONE);
			break;
		case R.id.login_account_tab:
			showLoginFragment(LoginFragment.LOGIN_BY_ACCOUNT);
			break;
		default:
			break;
		}
	}

	/**
	 * 复制从聊天室进入时的主播等级和房间号
	 */
	static void copyRoomExtras(Intent from, Intent to) {
		// A null source copies nothing. Each extra is copied only when present, so the target
		// intent gets no null entries; RegActivity uses the same helper.
		if (from == null) {
			return;
		}
		if (from.getStringExtra("wealth_leve") != null) {
			to.putExtra("wealth_leve", from.getStringExtra("wealth_leve"));
		}
		if (from.getStringExtra("room_id") != null) {
			to.putExtra("room_id", from.getStringExtra("room_id"));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 一个手机号对应多个账号时，UyiSelectAccountActivity登录成功后返回100
		if (requestCode == REQUEST_SELECT_ACCOUNT && resultCode == 100) {
			// The result is not forwarded to the fragment: login is closed once an account chosen
			// in the picker has logged in.
			finish();
			return;
		}
		// 第三方登录（QQ）的授权结果交给当前碎片的第三方登录逻辑
		if (mLoginFragment != null && mLoginFragment.getThirdPartyLoginLogic() != null) {
			mLoginFragment.getThirdPartyLoginLogic().onActivityResult(requestCode, resultCode, data);
		}
	}
}
