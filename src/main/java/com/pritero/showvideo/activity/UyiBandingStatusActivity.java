/*
 * Shows whether the logged-in account has a bound phone and routes the user to binding or
 * unbinding. Each onResume reloads the stored login, rereads "type" and sends a request tagged
 * 10121. The handler passes a successful reply to reflashUI, which shows the masked number or a
 * not-bound text plus a notice, and keeps removebdes. Tapping the row opens
 * UyiCheckBandPhoneActivity when bound or NewBandingPhoneActivity with type "1" when unbound.
 * Because the refresh runs in onResume, coming back from those screens queries the server again.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.InitBPhoneRq;
import com.pritero.showvideo.http.entity.InitBPhoneRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

public class UyiBandingStatusActivity extends MyAcitvity {
	// 页面类型，"2" 为找回密码
	private String mCheckPhoneType = "1";
	private MyDialog mMyDialog;
	/**
	 * Reloaded in onResume so changes saved by other screens, such as an emptied bound phone,
	 * decide what a tap on the row does.
	 */
	private LoginEntity mLoginEntity;
	// 解除绑定文案内容
	private String removebdes;

	//控件

	//顶部
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;

	//绑定信息
	private RelativeLayout bind_phone_layout;
	private TextView bind_phone_phone_num;
	private TextView bind_phone_bind_state;
	private TextView bindphone_notice;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_uyibandingstatus);

		mMyDialog = MyDialog.getInstance();
		//当前用户信息
		mLoginEntity = DB_CommonData.getLoginInfo(this.getApplicationContext());

		// Runs before init() so topInit can pick the title. The repeat call in onResume does not
		// re-run topInit, so the title is set only once.
		getCheckPhoneType();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mLoginEntity = DB_CommonData.getLoginInfo(this.getApplicationContext());

		getCheckPhoneType();

		//绑定手机初始化			
		requestInitPhone();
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
	 * 解析数据
	 * @param initBPhoneRs
	 */
	private void reflashUI(final InitBPhoneRs initBPhoneRs) {
		//解除绑定手机号的提示信息		
		removebdes = initBPhoneRs.key.removebdes;

		// A non-empty number is masked, for example "13912345678" becomes "139****5678", and the
		// state label switches to the remove-binding text. Otherwise the not-bound text and the
		// add-binding label are shown.
		if (initBPhoneRs != null) {
			if (!TextUtils.isEmpty(initBPhoneRs.key.phonenumber)) {
				bind_phone_phone_num.setTextColor(getResources().getColor(R.color.ue_gift10_bg));
				bind_phone_phone_num.setText(initBPhoneRs.key.phonenumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
				bind_phone_bind_state.setText(getResources().getString(R.string.system_setting_removebinding));
			} else {
				bind_phone_phone_num.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
				bind_phone_phone_num.setText(getResources().getString(R.string.system_setting_res_nobingphone));
				bind_phone_bind_state.setText(getResources().getString(R.string.system_setting_addbinding));
			}
			// An empty npdes leaves the previous notice text in place.
			if (!TextUtils.isEmpty(initBPhoneRs.key.npdes)) {
				bindphone_notice.setText(initBPhoneRs.key.npdes);
			}
		}
	}

	/***
	 * 初始化申请绑定数据请求
	 */
	private void requestInitPhone() {
		final InitBPhoneRq initBPhoneRq = new InitBPhoneRq();
		// Expects a stored login; without a userid, "-1" is sent.
		if (!TextUtils.isEmpty(mLoginEntity.userid)) {
			initBPhoneRq.userid = mLoginEntity.userid;
		} else {
			initBPhoneRq.userid = "-1";
		}
		initBPhoneRq.version = UpdataVersionLogic.mCurrentVersion;
		initBPhoneRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(handler, 10121, initBPhoneRq);
	}

	/**
	 * 顶部
	 */
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		if ("2".equals(mCheckPhoneType)) {
			titleTextView.setText(getResources().getString(R.string.system_setting_res_findpassword));
		} else {
			titleTextView.setText(getResources().getString(R.string.system_setting_bangding_phone));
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
		//绑定手机服务
		bind_phone_layout = (RelativeLayout) findViewById(R.id.bind_phone_layout);
		bind_phone_layout.setOnClickListener(this);
		bindphone_notice = (TextView) findViewById(R.id.bindphone_notice);
		bind_phone_bind_state = (TextView) findViewById(R.id.bind_phone_bind_state);
		bind_phone_phone_num = (TextView) findViewById(R.id.bind_phone_phone_num);
	}

	@Override
	public void onClick(final View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		//绑定或解绑手机号
		case R.id.bind_phone_layout:
			// The bound-or-not choice uses the stored login, while the displayed number comes from
			// the server reply.
			if (!TextUtils.isEmpty(mLoginEntity.isbangemail)) {
				if (!TextUtils.isEmpty(removebdes)) {
					//进入验证码页面
					final Intent smsCodeIntent = new Intent(this, UyiCheckBandPhoneActivity.class);
					startActivity(smsCodeIntent);
				}
			} else {
				final Intent mIntent = new Intent(this, NewBandingPhoneActivity.class);
				mIntent.putExtra("type", "1");
				startActivity(mIntent);
			}

			break;
		}
	}

	/**
	 * 获取验证码的类别
	 */
	private void getCheckPhoneType() {
		final Bundle mBundle = this.getIntent().getExtras();
		if (mBundle != null) {
			final String mType = mBundle.getString("type");
			if (!TextUtils.isEmpty(mType)) {
				mCheckPhoneType = mType;
			}
		}
	}

	/**
	 * 消息传递
	 */
	private final Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(final Message msg) {
			switch (msg.what) {
			//绑定手机初始化回包
			case 10121:
				final InitBPhoneRs initBPhoneRs = (InitBPhoneRs) msg.getData().getParcelable("result");
				if (initBPhoneRs != null) {
					// On any result other than "1", the server's message is shown and no fields
					// are updated.
					if (initBPhoneRs.result.equals("1")) {
						reflashUI(initBPhoneRs);
					} else {
						mMyDialog.getToast(UyiBandingStatusActivity.this, initBPhoneRs.msg);
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
				} else {
					mMyDialog.getToast(UyiBandingStatusActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

}
