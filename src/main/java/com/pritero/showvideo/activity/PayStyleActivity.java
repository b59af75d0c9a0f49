/*
 * Runs the recharge screen: the user picks an amount and one of four payment methods, and the
 * screen starts an order on the server and hands it to the matching payment SDK. A click on
 * reg_submit sends a request through HttpMessage, and the reply comes back to mHandler under the
 * request's message code. That handler then starts PayTask on a worker thread, UPPayAssistEx,
 * PayPlugin or IWXAPI, or posts a ShenZhouFu card payment itself. Each success path ends in
 * getUserInfo, which reloads the user's coin balance into the local database and the balance
 * label. mBalance and mPayType are the shared state that the clicks, the text watcher and the
 * handler all read and write.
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
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.android.app.lib.PayResult;
import com.alipay.sdk.app.PayTask;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.switfpass.pay.utils.MD5;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unionpay.UPPayAssistEx;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.core.HttpConnectionUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRechargeDesListEntity;
import com.pritero.showvideo.http.entity.GetRechargeDesListRq;
import com.pritero.showvideo.http.entity.GetRechargeDesListRs;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.OrderPayEntity;
import com.pritero.showvideo.http.entity.OrderPayRq;
import com.pritero.showvideo.http.entity.OrderPayRs;
import com.pritero.showvideo.http.entity.ShenZhouFuOrderPayRq;
import com.pritero.showvideo.http.entity.ShenZhouFuPayRq;
import com.pritero.showvideo.http.entity.UnionPayRq;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.entity.WeixinPayRq;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The payment type code lives in mPayType ("1", "2", "3" or "5"), and the chosen amount lives in
 * mBalance as a decimal string; every request builder reads these two fields as they are at click
 * time.
 */
public class PayStyleActivity extends MyAcitvity {
	// 充值账户
	private String friendid = "";// 代充账户的id

	// 支付方式 1为支付宝；2为神州付；3为银联；5为微信
	private String mPayType = "1";

	// 充值优惠说明
	private TextView recharge_favorable_textview;
	// 充值赠送说明
	private TextView recharge_presenter_textview;
	// 用户充值前显示的现有余额
	private TextView recharge_balance_textview;
	// 其他方式充值布局
	private LinearLayout paystyle_other_pay;
	// 支付宝支付
	private LinearLayout alipaystyle_layout;
	/**
	 * Label inside alipaystyle_layout; setPayStyleLayout_Bg recolours it at the same array index
	 * as its layout.
	 */
	private TextView alipaystyle_textview;
	// 神州付充值卡说明
	private TextView paystyle_shenzhoufu_car_detail;

	// 神州付充值信息提示
	private LinearLayout paystyle_shenzhoufu_reminder;

	/**
	 * Tapping this layout selects the ShenZhouFu card method, which swaps the other-methods block
	 * for the card number and password inputs.
	 */
	private LinearLayout shenzhoufupaystyle_layout;

	/**
	 * Holds the card number and password fields, shown only while mPayType is "2".
	 */
	private LinearLayout paystyle_shenzhoufu_layout;

	// 充值卡卡号
	private EditText cardnumber_edittext;

	// 充值卡密码
	private EditText cardpassword_edittext;

	// 其他金额支付
	private LinearLayout other_money_pay_layout;

	/**
	 * Recoloured together with shenzhoufupaystyle_layout; both share index 3 in the parallel
	 * arrays of setPayStyleLayout_Bg.
	 */
	private TextView shenzhoufupaystyle_textview;

	// 银联支付
	private LinearLayout unionpaystyle_layout;

	/**
	 * Recoloured together with unionpaystyle_layout, at index 1 of the parallel arrays.
	 */
	private TextView unionpaystyle_textview;

	// 微信支付
	private LinearLayout weixinpaystyle_layout;

	/**
	 * Recoloured together with weixinpaystyle_layout, at index 2 of the parallel arrays.
	 */
	private TextView weixinpaystyle_textview;

	// 顶部标题
	private TextView titleTextView;
	// 返回按钮
	private Button leftBtn;
	// 确认充值
	private Button reg_submit;
	// 输入框输入的金额
	private EditText put_balance_edittext;
	// 内置的金额方式
	private Button ten_pay_btn;
	/**
	 * The ten amount buttons are indexed in this declared order by setPayVaule and
	 * setPayStyleLayout_Bg, so position i shows mPayValue[i] or mPayBySZF[i].
	 */
	private Button twenty_pay_btn;
	private Button thirty_pay_btn;
	private Button fifty_pay_btn;
	private Button one_hundred_pay_btn;
	private Button two_hundred_pay_btn;
	private Button three_hundred_pay_btn;
	private Button five_hundred_pay_btn;
	private Button one_thousand_pay_btn;
	private Button two_thousand_pay_btn;
	// 求助
	private TextView paystyle_ask_for_help;
	// 记录充值金额
	private String mBalance = "-1";
	// SharePreference操作类
	private SharePreferenceSave mSharePreferenceSave;
	// 自定义的Dialog，它主是用来弹出对话框
	private MyDialog mMyDialog;
	// 数据库服务类
	private LoginService mLoginService;
	// 登陆后，返回的实体对象
	private LoginEntity mLoginEntity;
	// 应用实例
	private MyApplication mMyApplication;
	// 点击充值返回的订单实体
	private OrderPayEntity mRrderPayEntity;
	// 支付结果回调
	public static UyiCommonCallBack mPayCall = null;
	// 支付宝支付结果消息
	private final int RQF_PAY = 10001;
	// 关闭进度框的消息
	private final int DIALOG_PAY_SUCCESS_SHOW = 10003;
	/**
	 * Created and registered in onCreate; used in the 10079 branch to send a PayReq when the
	 * server's order type is not "2".
	 */
	private IWXAPI mMsgApi = null;// 微信api

	// 神州付充值结果页的请求码
	private int PAY_SHENZHOUFU_REQUESTCODE = 10005;

	/**
	 * Same key as the literal "isH5In" that checkFirRechage reads from the launching intent's
	 * extras.
	 */
	public static final String IS_H5_IN = "isH5In";
	/**
	 * Set true only when the amount EditText is tapped. When it is true, clearing the field resets
	 * the amount to 10; when it is false, clearing it leaves mBalance alone.
	 */
	private boolean isClickEditText = false;

	// 内置的充值金额方式
	private int[] mPayValue = {10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000};

	/**
	 * Amount labels used while the card method is chosen; with 8 entries it relabels only the
	 * first 8 of the 10 amount buttons.
	 */
	private int[] mPayBySZF = {10, 20, 30, 50, 100, 200, 300, 500};// 神州付充值金额

	// 是否是h5上下来的
	private boolean mIsH5In = false;

	/**
	 * Order matters here: the login entity and friendid must be loaded before checkFirRechage,
	 * because that method reads isFCharge and FCharge_url and forwards friendid to the web page.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState );
		mLoginEntity = DB_CommonData. getLoginInfo(this );
		getFriendID(getIntent());
		// checkFirRechage may call finish(), but finish does not return from onCreate, so the
		// layout and the rest of the setup below still run.
		checkFirRechage ();

		setContentView(R.layout. activity_shoppingrecharge_style );

		// Keeps the keyboard hidden on entry and resizes the window when it opens, so the card and
		// amount inputs stay visible.
		getWindow().setSoftInputMode(LayoutParams. SOFT_INPUT_STATE_HIDDEN | LayoutParams. SOFT_INPUT_ADJUST_RESIZE );

		mSharePreferenceSave = SharePreferenceSave. getInstance(this );
		mMyDialog = MyDialog. getInstance();
		mLoginService = new LoginService();
		mMyApplication = (MyApplication ) getApplication();

		mMsgApi = WXAPIFactory. createWXAPI(this, null);
		mMsgApi.registerApp("YOUR_WEIXIN_APP_ID");

		// Kept in a static field so code outside this activity can report a WeChat result here.
		// successDes "0" triggers a balance refresh, "-1" shows the fail toast and "-2" the cancel
		// toast; isSuccess false or any other code does nothing.
		mPayCall = new UyiCommonCallBack () { // 微信支付回调

			@Override
			public void commonCallback (boolean isSuccess, String successDes,
					String failReason) {
				if (isSuccess) {
					if ("0".equals(successDes)) {
						getUserInfo();
					} else if ("-1".equals(successDes)) {
						mMyDialog.getToast(PayStyleActivity.this, getString (R.string .recharge_res_trade_fail));
					} else if ("-2".equals(successDes)) {
						mMyDialog.getToast(PayStyleActivity.this, getString (R.string .recharge_res_trade_cancel));
					}
				}
			}
		};

		// init must run before requestRechargeDes, because the 10128 reply calls setRechargeDes,
		// which writes into the text views that centerInit looks up.
		init();

		requestRechargeDes();

	}

	/**
	 * <b>功能描述：</b> 请求充值提示文案
	 */
	private void requestRechargeDes () {

		GetRechargeDesListRq rechargeDesListRq = new GetRechargeDesListRq();
		// Without a logged-in user id, the description request is sent with userid "-1".
		if (mLoginEntity != null && ! TextUtils.isEmpty(mLoginEntity.userid)) {
			rechargeDesListRq.userid = mLoginEntity.userid;
		} else {
			rechargeDesListRq.userid = "-1";
		}

		rechargeDesListRq.channelID = LocalInformation. getChannelId(this );
		rechargeDesListRq.version = "4.0";

		// The reply arrives in mHandler as message 10128.
		new HttpMessage(mHandler, 10128, rechargeDesListRq);
	}

	// 充值提示文字
	private List<GetRechargeDesListEntity > mRechargeList = new ArrayList<GetRechargeDesListEntity >();

	/**
	 * <b>功能描述：</b> 是否是首冲
	 */
	private void checkFirRechage () {
		// The H5 flag is read only when the extras exist and hold true; any other case leaves
		// mIsH5In false.
		if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("isH5In", false)) {
			mIsH5In = getIntent().getExtras().getBoolean( "isH5In");
		}
		if (!mIsH5In) {
			// Redirects a first-time charger to the first-charge web page only when isFCharge is
			// exactly "1" and a URL is present; arriving from H5 skips this redirect.
			if (mLoginEntity != null && ! TextUtils.isEmpty(mLoginEntity.isFCharge) && "1".equals(mLoginEntity.isFCharge) && !TextUtils .isEmpty(mLoginEntity.FCharge_url)) {
				Intent mIntent = new Intent(this, UyiWebPageActivity.class );

				// Appends a separator so the p parameter can be added. A URL with no "?" gets "?",
				// one that already has a query but ends in neither "?" nor "&" gets "&", and one
				// ending in either is left as is. For example, "a?x=1" becomes "a?x=1&" and then
				// "a?x=1&p=...".
				if (mLoginEntity.FCharge_url.indexOf("?") < 0) {
					mLoginEntity.FCharge_url += "?";
				} else if (!mLoginEntity.FCharge_url.endsWith("?") && !mLoginEntity.FCharge_url.endsWith("&")) {
					mLoginEntity.FCharge_url += "&";
				}

				// The p parameter is the MD5 digest of the stored password; the URL is changed on
				// the in-memory entity only.
				String urlString = mLoginEntity.FCharge_url + "p=" + MD5. md5s(mLoginEntity.password );
				mIntent.putExtra("url", urlString);
				mIntent.putExtra("title", getString (R.string .userinfo_fir_recharge));
				mIntent.putExtra("friendid", friendid );
				startActivity(mIntent);

				finish();
			}
		}
	}

	@Override
	protected void onResume () {
		super.onResume();
		// Reloads the login entity each time the screen shows, so a balance saved by the 10097
		// reply is displayed. The 10097 handler also calls this method directly after saving.
		mLoginEntity = DB_CommonData. getLoginInfo(this );
		if (mLoginEntity != null && ! TextUtils.isEmpty(mLoginEntity.userid)) {
			if (mLoginEntity.myGold != null ) {
				// A null myGold shows "0" followed by the coin unit string.
				recharge_balance_textview.setText(mLoginEntity.myGold + getString (R.string .userinfo_res_bi));
			} else {
				recharge_balance_textview.setText("0" + getString (R.string .userinfo_res_bi));
			}
		} else {
			mMyDialog.getToast(this, getString (R.string .error_res_exception));
		}
	}

	@Override
	protected void onNewIntent (Intent intent ) {
		super.onNewIntent(intent );
		// A new intent with a non-empty friendid replaces the recharge target; an empty one keeps
		// the previous target.
		getFriendID(intent );
	}

	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data ) {
		// ShenZhouFu results come from ShenZhouFuPaySuccessActivity and are ignored here; every
		// other request code is treated as an SDK result carrying "pay_result".
		if (PAY_SHENZHOUFU_REQUESTCODE != requestCode ) { // 非神州付充值
			if (data == null ) {
				return ;
			}
			String payResult = data. getExtras().getString("pay_result"); // 支付结果
			// "success" refreshes the balance through getUserInfo, "fail" and "cancel" only show
			// toasts, and any other value does nothing.
			if (payResult.equalsIgnoreCase("success")) { // 支付成功
				getUserInfo();
			} else if (payResult.equalsIgnoreCase("fail")) { // 支付失败
				mMyDialog.getToast(this, getString (R.string .recharge_res_trade_fail));
			} else if (payResult.equalsIgnoreCase("cancel")) { // 支付取消
				mMyDialog.getToast(this, getString (R.string .recharge_res_trade_cancel));
			}
		}
	}

	private void init () {
		topInit(); // 标题初始化
		centerInit(); // 子控件初始化
	}

	/* 子控件初始化 */
	@SuppressWarnings ("deprecation")
	private void centerInit () {
		// The views must be found before any setPayStyle or setPayVaule call below, because those
		// methods dereference them.
		recharge_favorable_textview = (TextView ) findViewById(R.id. recharge_favorable_textview );
		recharge_presenter_textview = (TextView ) findViewById(R.id. recharge_presenter_textview );
		recharge_balance_textview = (TextView ) findViewById(R.id. recharge_balance_textview );

		paystyle_other_pay = (LinearLayout ) findViewById(R.id. paystyle_other_pay);
		// 支付宝充值
		alipaystyle_layout = (LinearLayout ) findViewById(R.id. alipaystyle_layout);
		alipaystyle_layout.setOnClickListener(this );
		alipaystyle_textview = (TextView ) findViewById(R.id. alipaystyle_textview);

		paystyle_shenzhoufu_car_detail = (TextView ) findViewById(R.id. paystyle_shenzhoufu_car_detail);

		shenzhoufupaystyle_layout = (LinearLayout ) findViewById(R.id. shenzhoufupaystyle_layout);
		paystyle_shenzhoufu_reminder = (LinearLayout ) findViewById(R.id. paystyle_shenzhoufu_reminder);
		// Repeats the lookup from two lines above; the field ends up with the same view.
		shenzhoufupaystyle_layout = (LinearLayout ) findViewById(R.id. shenzhoufupaystyle_layout);
		paystyle_shenzhoufu_layout = (LinearLayout ) findViewById(R.id. paystyle_shenzhoufu_layout);
		shenzhoufupaystyle_layout.setOnClickListener(this );

		put_balance_edittext = (EditText ) findViewById(R.id. put_balance_edittext);
		put_balance_edittext.setOnClickListener(this );

		// Watches the free-amount field. A positive integer becomes the amount and unhighlights
		// every preset button. Empty, zero or non-numeric text falls back to 10 only if the field
		// was tapped.
		put_balance_edittext.addTextChangedListener(new TextWatcher () {

			@Override
			public void onTextChanged (CharSequence s , int arg1 , int arg2 , int arg3 ) {
				// A failed parse keeps 0, so text such as "abc" or "" takes the non-positive
				// branch.
				Integer account = 0;
				try {
					account = Integer.parseInt(s.toString());
				} catch (Exception e) {
				}
				if (account > 0) {
					mBalance = "" + account;
					// put_balance_edittext is not in the buttons array, so setPayVaule
					// unhighlights all ten presets here.
					setPayVaule(put_balance_edittext );
					other_money_pay_layout .setBackgroundResource(R.drawable. ue_paystyle_focus_bg );
				} else {
					// Preset clicks set this flag false before clearing the field, so the
					// resulting empty-text callback keeps their amount instead of resetting it to
					// 10.
					if (isClickEditText) { // 是否点击了输入框 true点击了
						mBalance = "10";
						setPayVaule(ten_pay_btn );
						other_money_pay_layout .setBackgroundResource(R.drawable. ue_allframe_bg );
					}
				}
				// mBalance always holds digits at this point, either the parsed positive value or
				// a preset, so parseInt succeeds.
				setRechargeDes(Integer. parseInt(mBalance));
			}

			@Override
			public void beforeTextChanged (CharSequence s , int start , int count , int after ) {
			}

			@Override
			public void afterTextChanged (Editable s ) {
			}
		});

		// 手机卡卡号
		cardnumber_edittext = (EditText ) findViewById(R.id. cardnumber_edittext);
		// 手机卡密码
		cardpassword_edittext = (EditText ) findViewById(R.id. cardpassword_edittext);
		shenzhoufupaystyle_textview = (TextView ) findViewById(R.id. shenzhoufupaystyle_textview);
		// 银联支付
		unionpaystyle_layout = (LinearLayout ) findViewById(R.id. unionpaystyle_layout);
		unionpaystyle_layout.setOnClickListener(this );
		unionpaystyle_textview = (TextView ) findViewById(R.id. unionpaystyle_textview);
		// 微信支付
		weixinpaystyle_layout = (LinearLayout ) findViewById(R.id. weixinpaystyle_layout);
		weixinpaystyle_layout.setOnClickListener(this );
		weixinpaystyle_textview = (TextView ) findViewById(R.id. weixinpaystyle_textview);
		// 充值按钮
		reg_submit = (Button ) findViewById(R.id. reg_submit);
		reg_submit.setOnClickListener(this );
		ten_pay_btn = (Button ) findViewById(R.id. ten_pay_btn);
		ten_pay_btn.setOnClickListener(this );
		twenty_pay_btn = (Button ) findViewById(R.id. twenty_pay_btn);
		twenty_pay_btn.setOnClickListener(this );
		thirty_pay_btn = (Button ) findViewById(R.id. thirty_pay_btn);
		thirty_pay_btn.setOnClickListener(this );
		fifty_pay_btn = (Button ) findViewById(R.id. fifty_pay_btn);
		fifty_pay_btn.setOnClickListener(this );
		one_hundred_pay_btn = (Button ) findViewById(R.id. one_hundred_pay_btn);
		one_hundred_pay_btn.setOnClickListener(this );
		two_hundred_pay_btn = (Button ) findViewById(R.id. two_hundred_pay_btn);
		two_hundred_pay_btn.setOnClickListener(this );
		three_hundred_pay_btn = (Button ) findViewById(R.id. three_hundred_pay_btn);
		three_hundred_pay_btn.setOnClickListener(this );
		five_hundred_pay_btn = (Button ) findViewById(R.id. five_hundred_pay_btn);
		five_hundred_pay_btn.setOnClickListener(this );
		one_thousand_pay_btn = (Button ) findViewById(R.id. one_thousand_pay_btn);
		one_thousand_pay_btn.setOnClickListener(this );
		two_thousand_pay_btn = (Button ) findViewById(R.id. two_thousand_pay_btn);
		two_thousand_pay_btn.setOnClickListener(this );

		// 其他金额支付
		other_money_pay_layout = (LinearLayout ) findViewById(R.id. other_money_pay_layout);
		other_money_pay_layout.setOnClickListener(this );

		paystyle_ask_for_help = (TextView ) findViewById(R.id. paystyle_ask_for_help);
		paystyle_ask_for_help.setOnClickListener(this );

		// 默认选中10元
		mBalance = "10";
		// Selects the 10 button as the starting amount; setPayStyle below only relabels the
		// buttons and does not change this selection.
		setPayVaule(ten_pay_btn );

		// Restores the method saved by the last reg_submit click.
		String key = mSharePreferenceSave. getParameterSharePreference("keypaystyle"); // 用户上次充值的方式（1支付宝,2神州付,3银联,5微信,有效）

		// A missing key, or the stored text "null", falls back to the WeChat layout.
		if (TextUtils.isEmpty(key) || "null".equals(key )) {
			// 当用户没有保存充值方式时，默认为微信支付
			setPayStyle(R.id. weixinpaystyle_layout);
		} else {
			// A stored value that is not an integer would make parseInt throw here, because no
			// parse guard exists.
			switch (Integer. parseInt(key)) {
			case 1 : // 支付宝
				setPayStyle(R.id. alipaystyle_layout);
				break;
			case 3 : // 银联
				setPayStyle(R.id. unionpaystyle_layout);
				break;
			case 2 : // 神州付
				setPayStyle(R.id. shenzhoufupaystyle_layout);
				break;
			case 5 : // 微信
				setPayStyle(R.id. weixinpaystyle_layout);
				break;
			default :
				// Unknown codes, such as "4", also select WeChat.
				setPayStyle(R.id. weixinpaystyle_layout);// 当非以上情况时，以微信支付处理
				break;
			}
		}

	}

	private void topInit () { // 标题初始化
		titleTextView = (TextView ) findViewById(R.id. topTitle);
		titleTextView.setText(getString (R.string .chatroom_res__recharge));

		leftBtn = (Button ) findViewById(R.id. leftBtn);
		leftBtn.setBackgroundResource(R.drawable. top_btn_back);
		leftBtn.setOnClickListener(this );
	}

	/**
	 * Only a non-empty "friendid" extra overwrites the field, so later intents without one keep
	 * the earlier recharge target.
	 */
	private void getFriendID (Intent intent ) { // 获取friendid
		Bundle bundle = intent.getExtras();
		if (bundle != null ) {
			String friendid = bundle.getString("friendid");
			if (! TextUtils.isEmpty(friendid)) {
				this.friendid = friendid;
			}
		}
	}

	/**
	 * <b>功能描述：</b>支付宝支付
	 * 
	 * @param orderInfo
	 */
	private void aliPayAdapter (final String orderInfo ) {
		// PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread, and the raw
		// result string is passed back to the UI thread as an RQF_PAY message.
		Runnable payRunnable = new Runnable () {

			@Override
			public void run () {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(PayStyleActivity.this);
				// 调用支付接口
				String result = alipay .pay(orderInfo );

				Message msg = new Message();
				msg.what = RQF_PAY;
				msg.obj = result;
				mHandler.sendMessage(msg );
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable );
		payThread.start();
	}

	/**
	 * Looks up another user's profile (type "2" with friendid) for the help button; the reply is
	 * handled under 10097 like a balance refresh but is routed by the returned user id.
	 */
	private void requestFriendInfo (String friendid ) {
		mMyDialog.getProgressDialog(this, null);

		GetUserInfoRq mGetUserInfoRq = new GetUserInfoRq();
		mGetUserInfoRq.userid = "-1";
		mGetUserInfoRq.friendid = friendid;
		mGetUserInfoRq.type = "2";
		mGetUserInfoRq.channelID = LocalInformation. getChannelId(this );
		mGetUserInfoRq.version = UpdataVersionLogic. mCurrentVersion;

		new HttpMessage(mHandler, 10097, mGetUserInfoRq);
	}

	/**
	 * <b>功能描述：</b> 当有些充值方式 比如支付宝，这边没有收到返回 我们直接主动请求一下更新用户资料，用户可以手动点击来充值成功
	 */
	private void getUserInfo () {
		// Without a logged-in user, only the progress dialog is closed, through
		// DIALOG_PAY_SUCCESS_SHOW.
		if ((mLoginEntity != null ) && (! TextUtils.isEmpty(mLoginEntity.userid ))) {

			mMyDialog.getProgressDialog(this, getString (R.string .recharge_res_alipay_updatecoin), null);
			// Waits 2000 ms on a background thread before asking for the user's own profile (type
			// "1"), giving the server time to credit the payment; the reply returns as 10097.
			new Thread () {
				@Override
				public void run () {
					try {
						// If interrupted, the wait is cut short and the request is still sent.
						Thread. sleep(2000);
					} catch (InterruptedException e ) {
						e.printStackTrace();
					}

					GetUserInfoRq mGetUserInfoRq = new GetUserInfoRq();
					mGetUserInfoRq.userid = mLoginEntity.userid;
					mGetUserInfoRq.friendid = "-1";
					mGetUserInfoRq.type = "1";
					mGetUserInfoRq.channelID = LocalInformation. getChannelId(PayStyleActivity.this );
					mGetUserInfoRq.version = UpdataVersionLogic. mCurrentVersion;

					new HttpMessage(mHandler, 10097, mGetUserInfoRq);
				}
			}.start();
		} else {
			mHandler.sendEmptyMessage(DIALOG_PAY_SUCCESS_SHOW );
		}
	}

	/**
	 * <b>功能描述：</b> 神州付充值后，正常充值成功或失败，之后返回的结果
	 * 
	 * @param orderPayEntity
	 */
	private void shenZhouFuPay (final OrderPayEntity orderPayEntity ) {
		// Posts the card order fields to the URL taken from the order entity, synchronously on a
		// worker thread, and hands the server's reply string to the handler as message 2.
		new Thread () {
			@Override
			public void run () {

				// Each request field is copied one for one from the order entity returned in the
				// 1023 reply; getMap turns them into the POST form.
				ShenZhouFuPayRq shenZhouFuPayRq = new ShenZhouFuPayRq();

				shenZhouFuPayRq.version = orderPayEntity.a;
				shenZhouFuPayRq.merId = orderPayEntity.b;
				shenZhouFuPayRq.payMoney = orderPayEntity.c;
				shenZhouFuPayRq.orderId = orderPayEntity.d;
				shenZhouFuPayRq.returnUrl = orderPayEntity.e;
				shenZhouFuPayRq.cardInfo = orderPayEntity.m;
				shenZhouFuPayRq.merUserName = orderPayEntity.f;
				shenZhouFuPayRq.merUserMail = orderPayEntity.g;
				shenZhouFuPayRq.privateField = orderPayEntity.h;
				shenZhouFuPayRq.verifyType = orderPayEntity.i;
				shenZhouFuPayRq.cardTypeCombine = orderPayEntity.j;
				shenZhouFuPayRq.md5String = orderPayEntity.k;
				String url = orderPayEntity.l;
				HashMap<String , String > shenZhouFuMap = shenZhouFuPayRq .getMap();

				String result = HttpConnectionUtil. getInstance().syncConnect(url, shenZhouFuMap, HttpConnectionUtil.HttpMethod. POST);
				Message msg = new Message();
				msg.what = 2;
				msg.obj = result;
				mHandler.sendMessage(msg );
			}
		}.start();

	}

	/**
	 * Preset amount buttons first set isClickEditText false and then clear the free-amount field,
	 * so the TextWatcher callback that the clear fires keeps the preset amount.
	 */
	@Override
	public void onClick (View v ) {
		super.onClick(v );
		switch (v.getId()) {
		case R.id. leftBtn:
			finish();
			break;
		case R.id. reg_submit:
			// The method is saved before the request is sent, so centerInit restores it next time
			// even if the payment fails.
			mSharePreferenceSave. saveOnlyParameters("keypaystyle", mPayType);
			// Each method sends its own request type and message code: 1020 for Alipay, 1023 for
			// the card, 10033 for UnionPay and 10079 for WeChat. mHandler picks up the reply by
			// that code.
			if ("1".equals(mPayType)) { // 支付宝

				mMyDialog.getProgressDialog(this, null);

				OrderPayRq orderPayRq = new OrderPayRq();
				orderPayRq.userid = mLoginEntity.userid;
				orderPayRq.account = mBalance;
				orderPayRq.paytype = "1";
				orderPayRq.friendid = friendid;
				orderPayRq.version = UpdataVersionLogic. mCurrentVersion;
				orderPayRq.channelID = LocalInformation. getChannelId(this );

				new HttpMessage(mHandler, 1020, orderPayRq);

			} else if ("2".equals(mPayType)) { // 神州付
				// The card method checks input locally before contacting the server: a missing
				// card number, missing password or unset amount ("-1", the field's initial value)
				// shows a toast and stops.
				String cardnumber = cardnumber_edittext.getText().toString();
				String cardpassword = cardpassword_edittext.getText().toString();
				if (TextUtils.isEmpty(cardnumber)) {
					mMyDialog.getToast(getApplicationContext() , getString (R.string .recharge_res_shenzhoufupaystyle_cardnumber));
					return;
				}

				if (TextUtils.isEmpty(cardpassword)) {
					mMyDialog.getToast(getApplicationContext() , getString (R.string .recharge_res_shenzhoufupaystyle_cardpassword));
					return;
				}

				if ("-1".equals(mBalance )) {
					mMyDialog.getToast(getApplicationContext() , getString (R.string .recharge_res_shenzhoufupaystyle_selectrechagevalue));
					return;
				}

				// 显示明确的充值金额
				mMyDialog.getAlertDialog(PayStyleActivity.this , String.format(getString(R.string.recharge_res_shenzhoufupaystyle_confirm), mBalance),
						getString (R.string .recharge_res_shenzhoufupaystyle_ok), getString (R.string .recharge_res_shenzhoufupaystyle_cancel), new UyiCommonCallBack () {

							@Override
							public void commonCallback (boolean isSuccess, String successDes, String failReason ) {
								if (isSuccess) {

									// Hides the keyboard, using leftBtn only as a view to take the
									// window token from.
									SystemControllerUtil. getInstance(PayStyleActivity.this ).shutdownKeybroad(leftBtn);

									if ((mLoginEntity != null ) && (! TextUtils.isEmpty(mLoginEntity.userid ))) {
										// Message 1 shows the "requesting recharge" progress
										// dialog on the UI thread before the order request is
										// sent.
										mHandler.sendEmptyMessage(1);

										ShenZhouFuOrderPayRq orderPayRq = new ShenZhouFuOrderPayRq();
										orderPayRq.userid = mLoginEntity.userid;
										orderPayRq.account = mBalance;
										orderPayRq.paytype = "2";
										orderPayRq.friendid = friendid;
										orderPayRq.cardTypeCombine = "0";
										// The card fields are read again when the dialog is
										// confirmed, so edits made while it was open are the ones
										// sent.
										orderPayRq.cardCode = cardnumber_edittext.getText().toString();
										orderPayRq.cardPassword = cardpassword_edittext.getText().toString();
										orderPayRq.param = mBalance;
										orderPayRq.version = UpdataVersionLogic. mCurrentVersion;
										// time is the user id, an underscore and the current
										// millisecond clock.
										orderPayRq.time = mLoginEntity.userid + "_"
												+ System.currentTimeMillis();

										new HttpMessage(mHandler, 1023, orderPayRq);

									} else {
										// Message 4 has no branch in mHandler, so in this case
										// nothing further happens.
										mHandler.sendEmptyMessage(4);
									}
								}
							}
						});

			} else if ("3".equals(mPayType)) { // 银联

				mMyDialog.getProgressDialog(this, null);

				// The reply to this request is handled as 10033, which starts the UnionPay plugin;
				// its result comes back through onActivityResult as "pay_result".
				UnionPayRq unionPayRq = new UnionPayRq();// 生成交易流水号
				unionPayRq.userid = mLoginEntity.userid;
				unionPayRq.account = mBalance;
				unionPayRq.paytype = "3";
				unionPayRq.friendid = friendid;
				unionPayRq.version = UpdataVersionLogic. mCurrentVersion;
				unionPayRq.channelID = LocalInformation. getChannelId(this );

				new HttpMessage(mHandler, 10033, unionPayRq);
			} else if ("5".equals(mPayType)) { // 微信

				mMyDialog.getProgressDialog(this, null);

				// The reply is handled as 10079, which chooses between PayPlugin and IWXAPI based
				// on the returned order type.
				WeixinPayRq mWeixinPayRq = new WeixinPayRq();
				mWeixinPayRq.userid = mLoginEntity.userid;
				mWeixinPayRq.account = mBalance;
				mWeixinPayRq.paytype = "5";
				mWeixinPayRq.friendid = friendid;
				mWeixinPayRq.version = UpdataVersionLogic. mCurrentVersion;
				mWeixinPayRq.channelID = LocalInformation. getChannelId(this );

				new HttpMessage(mHandler, 10079, mWeixinPayRq);

			}
			break;
		case R.id. weixinpaystyle_layout:
			setPayStyle(R.id. weixinpaystyle_layout);
			break;
		case R.id. alipaystyle_layout:
			setPayStyle(R.id. alipaystyle_layout);
			break;
		case R.id. unionpaystyle_layout:
			setPayStyle(R.id. unionpaystyle_layout);
			break;
		case R.id. shenzhoufupaystyle_layout:
			setPayStyle(R.id. shenzhoufupaystyle_layout);
			break;
		case R.id. ten_pay_btn:
			mBalance = "10";
			isClickEditText = false;
			// Clearing the field fires onTextChanged with empty text; because the flag was just
			// cleared, the watcher leaves mBalance at "10" and only reapplies the description.
			put_balance_edittext.setText("");
			setPayVaule(ten_pay_btn );
			setRechargeDes(Integer. parseInt(mBalance));
			break;
		case R.id. twenty_pay_btn:
			mBalance = "20";
			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(twenty_pay_btn );
			setRechargeDes(Integer. parseInt(mBalance));
			break;
		case R.id. thirty_pay_btn:

			// Preset amounts depend on the method and match the current labels. This button is
			// index 2, so it gives mPayBySZF[2] = 30 for the card method and mPayValue[2] = 50
			// otherwise.
			if ("2".equals(mPayType )) {
				mBalance = "30";
			} else {
				mBalance = "50";
			}

			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(thirty_pay_btn );
			setRechargeDes(Integer. parseInt(mBalance));
			break;
		case R.id. fifty_pay_btn:

			// Index 3: 50 for the card method (mPayBySZF[3]) and 100 otherwise (mPayValue[3]).
			if ("2".equals(mPayType )) {
				mBalance = "50";
			} else {
				mBalance = "100";
			}

			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(fifty_pay_btn );
			setRechargeDes(Integer. parseInt(mBalance));
			break;
		case R.id. one_hundred_pay_btn:
			if ("2".equals(mPayType )) {
				mBalance = "100";
			} else {
				mBalance = "200";
			}
			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(one_hundred_pay_btn );
			setRechargeDes(Integer. parseInt(mBalance));
			break;
		case R.id. two_hundred_pay_btn:
			if ("2".equals(mPayType )) {
				mBalance = "200";
			} else {
				mBalance = "500";
			}
			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(two_hundred_pay_btn );
			setRechargeDes(Integer. parseInt(mBalance));
			break;
		case R.id. three_hundred_pay_btn:
			if ("2".equals(mPayType )) {
				mBalance = "300";
			} else {
				mBalance = "1000";
			}
			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(three_hundred_pay_btn );
			setRechargeDes(Integer. parseInt(mBalance));
			break;
		case R.id. five_hundred_pay_btn:
			if ("2".equals(mPayType )) {
				mBalance = "500";
			} else {
				mBalance = "2000";
			}
			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(five_hundred_pay_btn );
			setRechargeDes(Integer. parseInt(mBalance));
			break;
		// This button takes index 8, beyond the 8 card amounts, so it gives 5000 whatever the
		// method.
		case R.id. one_thousand_pay_btn:
			mBalance = "5000";
			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(one_thousand_pay_btn );
			setRechargeDes(Integer. parseInt(mBalance));
			break;
		case R.id. two_thousand_pay_btn:
			mBalance = "10000";
			isClickEditText = false;
			put_balance_edittext.setText("");
			setPayVaule(two_thousand_pay_btn );
			setRechargeDes(Integer. parseInt(mBalance));
			break;
		case R.id. put_balance_edittext:
			// Marks the field as tapped, so clearing it afterwards resets the amount to 10 in the
			// TextWatcher.
			isClickEditText = true;
			break;
		case R.id. paystyle_ask_for_help:
			// Requests the profile of user "10000"; the 10097 branch sees that id and opens that
			// user's chatroom instead of updating the balance.
			requestFriendInfo("10000");
			break;
		default :
			break;
		}
	}

	// Handler回调
	private Handler mHandler = new Handler (new Handler .Callback() {
		// Runs on the main thread and dispatches on msg.what. Codes 1, 2, DIALOG_PAY_SUCCESS_SHOW
		// and RQF_PAY are posted by this activity; the other codes are replies to HttpMessage
		// requests, read from the "result" parcelable.
		@Override
		public boolean handleMessage (Message msg ) {
			if (msg.what == 1) {
				mMyDialog.getProgressDialog(PayStyleActivity.this, getString (R.string .recharge_res_shenzhoufupaystyle_requestrecharge), null);
			} else if (msg.what == 2) {
				String reuslt = (String ) msg.obj;
				// "200" counts as success and opens the success page; "104" shows the card number
				// or password error, and any other reply shows the generic failure toast.
				if ("200".equals(reuslt )) {
					Intent intent = new Intent(PayStyleActivity.this , ShenZhouFuPaySuccessActivity. class);
					intent.putExtra("userid", mLoginEntity.userid);
					intent.putExtra("account", mBalance + getString (R.string .recharge_res_yuan ));
					// The coin count is the amount times 100; for example, mBalance "50" sends
					// coin "5000".
					intent.putExtra("coin", String.valueOf(Integer .parseInt(mBalance) * 100));
					// mRrderPayEntity was stored in the 1023 branch just before shenZhouFuPay was
					// started, so it belongs to this order.
					intent.putExtra("orderid", mRrderPayEntity.d );
					startActivityForResult(intent, PAY_SHENZHOUFU_REQUESTCODE);
				} else if ("104".equals(reuslt )) {
					mMyDialog.getToast(getApplicationContext() , getString (R.string .recharge_res_shenzhoufupaystyle_codepasswordfail));
				} else {
					mMyDialog.getToast(getApplicationContext() , getString (R.string .recharge_res_shenzhoufupaystyle_fail));
				}
				// Closes the progress dialog opened by message 1, which stays up across the 1023
				// reply and the card POST.
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			} else if (msg.what == DIALOG_PAY_SUCCESS_SHOW ) { // 关闭进度框

				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			} else if (msg.what == RQF_PAY ) { // 支付宝支付
				// PayResult parses the string that PayTask returned; "9000" leads to a balance
				// refresh, which keeps the progress dialog up until the 10097 reply.
				PayResult result = new PayResult ((String ) msg .obj);
				if (result != null ) {
					if ("9000".equals(result .getResultStatus())) {
						getUserInfo();
					} else {
						// 判断resultStatus 为非"9000"则代表可能支付失败
						// "8000" 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准
						if (TextUtils .equals (result.getResultStatus(), "8000")) {
							mMyDialog.getToast(PayStyleActivity.this, getString (R.string .recharge_res_payresultconfirm));
						} else {
							// 其他状态视为支付失败
							mMyDialog.getToast(PayStyleActivity.this, getString (R.string .recharge_res_shenzhoufupaystyle_fail));
						}
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
				} else {
					mMyDialog.getToast(PayStyleActivity.this, getString (R.string .recharge_res_trade_fail));
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				}

			} else {
				switch (msg.what) {
				// The reply is routed by the returned user id: "10000" opens that user's chatroom,
				// and any other id is taken as the current user's refreshed profile.
				case 10097: // 充值后更新用户资料
					GetUserInfoRs mGetUserInfoRs = msg.getData().getParcelable("result");
					// Only result "1" is used, and then only the first list entry; in every case
					// the progress dialog is closed at the end.
					if (mGetUserInfoRs != null && "1".equals(mGetUserInfoRs.result)) {
						UserInfoRsEntity mUserInfoRsEntity = mGetUserInfoRs.list.get(0);
						if ("10000".equals(mUserInfoRsEntity.userid )) { // 求助账号，进入其聊天室

							ChatroomRsEntity mChatroomRsEntity = CommonData.getInstance().userInfoRsTransform(mUserInfoRsEntity);
							if (mChatroomRsEntity != null) {
								// Closes every open chatroom page before opening the help
								// chatroom.
								MyApplication. getInstance().finishChatroomActivity(); // 清除了所有聊天室的页面
								Intent intent = new Intent(PayStyleActivity .this, ChatroomActivity.class);
								intent.putExtra("chatroomRs", mChatroomRsEntity);
								startActivity(intent);
							}
						} else {
							// The stored user id and password are carried into the new entity,
							// because the profile reply is converted without them; with no login
							// both stay empty.
							String userid = "";
							String password = "";
							if (mLoginEntity != null && ! TextUtils.isEmpty(mLoginEntity.userid)) {
								userid = mLoginEntity.userid;
								password = mLoginEntity.password;
							}
							LoginEntity mLoginEntity = CommonData. getInstance().userTransform(mUserInfoRsEntity , userid, password);

							// Saving to the database first lets the direct onResume call below
							// reload and display the new balance.
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity );

							mMyApplication.setGetUserInfo( true);

							PayStyleActivity. this.mLoginEntity = mLoginEntity;

							// Calls the lifecycle method directly to refresh the balance label
							// from the saved entity.
							PayStyleActivity. this.onResume();

							mMyDialog.getToast(PayStyleActivity.this, getString (R.string .recharge_res_trade_success));
						}
					}
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
				// Result "0" shows the server message and closes the dialog. Result "1" with a key
				// stores the order and starts the card POST, and the dialog stays open until
				// message 2 arrives.
				case 1023:// 神州付

					OrderPayRs mShenZhouFuOrderPayRs = msg.getData().getParcelable("result");
					if (mShenZhouFuOrderPayRs == null) {
						mMyDialog.getToast(PayStyleActivity.this, getString (R.string .system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						break;
					}
					if ("0".equals(mShenZhouFuOrderPayRs.result )) {
						mMyDialog.getToast(PayStyleActivity.this, mShenZhouFuOrderPayRs.msg);
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						break;
					} else if ("1".equals(mShenZhouFuOrderPayRs.result )) {
						if ((mShenZhouFuOrderPayRs.key != null )) {

							// Kept so the message 2 branch can pass this order's id to the success
							// page.
							mRrderPayEntity = mShenZhouFuOrderPayRs.key;
							shenZhouFuPay(mShenZhouFuOrderPayRs.key );

						}
					}

					break;
				case 10033:// 银联支付

					OrderPayRs mUniOrderPayRs = msg.getData().getParcelable("result");
					if (mUniOrderPayRs == null) {
						mMyDialog.getToast(PayStyleActivity.this, getString (R.string .system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						break;
					}
					if ("0".equals(mUniOrderPayRs.result )) {
						mMyDialog.getToast(PayStyleActivity.this, mUniOrderPayRs.msg);
					} else if ("1".equals(mUniOrderPayRs.result )) {
						if ((mUniOrderPayRs.key != null )) {
							OrderPayEntity orderPayEntity = mUniOrderPayRs.key;
							// Starts UnionPay only when the order entity's a field is non-empty,
							// using mode "00".
							if (!TextUtils.isEmpty(orderPayEntity.a )) {
								// 银联正式环境
								UPPayAssistEx. startPay(PayStyleActivity.this, null, null, orderPayEntity.a , "00");
							}
						}

					}

					// Closes the progress dialog for every outcome of the UnionPay order reply.
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");

					break;
				case 1020:// 支付宝支付
					OrderPayRs mOrderPayRs = msg.getData().getParcelable("result");
					if (mOrderPayRs == null) {
						mMyDialog.getToast(PayStyleActivity.this, getString (R.string .system_setting_res_serverrequestfail));
					} else {
						if ("0".equals(mOrderPayRs.result )) {
							mMyDialog.getToast(PayStyleActivity.this, mOrderPayRs.msg);
						} else if ("1".equals(mOrderPayRs.result )) {
							if ((mOrderPayRs.key != null )) {
								OrderPayEntity orderPayEntity = mOrderPayRs.key;
								// getOrderInfo builds the string given to PayTask; the Alipay
								// result returns later as RQF_PAY.
								String orderInfo = orderPayEntity .getOrderInfo();
								aliPayAdapter(orderInfo );
							}
						}
					}
					// The dialog closes once the order reply is handled. The Alipay result arrives
					// later, and its success path opens a new progress dialog in getUserInfo.
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
				case 10079:// 微信支付

					OrderPayRs mOrderPayWeixinRs = msg.getData().getParcelable("result");
					if (mOrderPayWeixinRs == null) {
						mMyDialog.getToast(PayStyleActivity.this, getString (R.string .system_setting_res_serverrequestfail));
					} else {
						if ("0".equals(mOrderPayWeixinRs.result )) {
							mMyDialog.getToast(PayStyleActivity.this, mOrderPayWeixinRs.msg);

						} else if ("1".equals(mOrderPayWeixinRs.result )) {
							if ((mOrderPayWeixinRs.key != null )) {
								// Type "2" goes through PayPlugin with the token from the key; any
								// other type is sent directly through IWXAPI.
								if ("2".equals(mOrderPayWeixinRs.key .type )) // type：1 原支付 type：2 新支付
								{
									RequestMsg mRequestMsg = new RequestMsg();
									mRequestMsg.setTokenId(mOrderPayWeixinRs.key .h);
									mRequestMsg.setTradeType(MainApplication. WX_APP_TYPE);
									mRequestMsg.setAppId("YOUR_WEIXIN_APP_ID");
									PayPlugin. unifiedAppPay(PayStyleActivity .this , mRequestMsg);
								} else {
									OrderPayEntity key = mOrderPayWeixinRs.key;// 调用微信支付

									// PayReq is filled from the key's single-letter fields a to g
									// in order, and then sent with mMsgApi.
									PayReq mPayReq = new PayReq();
									mPayReq.appId = mOrderPayWeixinRs.key .a;
									mPayReq.partnerId = mOrderPayWeixinRs.key .b;
									mPayReq.prepayId = mOrderPayWeixinRs.key .c;
									mPayReq.packageValue = mOrderPayWeixinRs.key .d;
									mPayReq.nonceStr = mOrderPayWeixinRs.key .e;
									mPayReq.timeStamp = mOrderPayWeixinRs.key .f;
									mPayReq.sign = mOrderPayWeixinRs.key .g;
									mMsgApi.sendReq(mPayReq );
								}

							}
						}
					}

					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
				// On result "1", the cached description list is replaced; a null or empty list
				// leaves it cleared and the labels unchanged.
				case 10128: // 充值提示文案
					GetRechargeDesListRs mGetRechargeDesListRs = msg .getData().getParcelable("result");
					if (mGetRechargeDesListRs == null ) {
						mMyDialog.getToast(PayStyleActivity. this, getString (R.string .system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						break;
					}

					if ("0".equals(mGetRechargeDesListRs.result )) {
						mMyDialog.getToast(PayStyleActivity. this, mGetRechargeDesListRs.msg);
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					} else if ("1".equals(mGetRechargeDesListRs.result )) {
						mRechargeList .clear();
						if (mGetRechargeDesListRs.list != null && mGetRechargeDesListRs.list .size() > 0) {
							mRechargeList .addAll(mGetRechargeDesListRs.list );
							// Reapplies the descriptions for the amount already selected, because
							// the list may arrive after the default 10 was set.
							setRechargeDes(Integer. parseInt(mBalance));
						}
					}
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * Switches between the other-methods block and the three card-only sections; exactly one of
	 * the two groups is visible.
	 */
	private void showOtherPayStyle (boolean showShenZhouFuPay ) {
		if (showShenZhouFuPay ) {
			paystyle_other_pay.setVisibility(View. GONE);
			paystyle_shenzhoufu_reminder.setVisibility(View. VISIBLE);
			paystyle_shenzhoufu_car_detail.setVisibility(View. VISIBLE);
			paystyle_shenzhoufu_layout.setVisibility(View. VISIBLE);
		} else {
			paystyle_other_pay.setVisibility(View. VISIBLE);
			paystyle_shenzhoufu_car_detail.setVisibility(View. GONE);
			paystyle_shenzhoufu_reminder.setVisibility(View. GONE);
			paystyle_shenzhoufu_layout.setVisibility(View. GONE);
		}
	}

	// 设置当前选择的充值方式及其背景
	private void setPayStyle (int viewId ) { // 设置当前点击项的背景

		// Maps a layout id to its method code, toggles the card sections and redraws the
		// highlights and amount labels; an unknown id changes nothing.
		switch (viewId) {
		case R.id. alipaystyle_layout:
			mPayType = "1";
			showOtherPayStyle(false );
			setPayStyleLayout_Bg(alipaystyle_layout );
			break;
		case R.id. unionpaystyle_layout:
			mPayType = "3";
			showOtherPayStyle(false );
			setPayStyleLayout_Bg(unionpaystyle_layout );
			break;
		case R.id. shenzhoufupaystyle_layout:
			mPayType = "2";
			// Only the card method shows the card number and password inputs.
			showOtherPayStyle(true );
			setPayStyleLayout_Bg(shenzhoufupaystyle_layout );
			break;
		case R.id. weixinpaystyle_layout:
			mPayType = "5";
			showOtherPayStyle(false );
			setPayStyleLayout_Bg(weixinpaystyle_layout );
			break;
		default :
			break;
		}

	}

	// 修改充值方式背景图片
	private void setPayStyleLayout_Bg (LinearLayout currentLayout ) {

		// layouts and textviews are parallel arrays, so index i in one belongs with index i in the
		// other; adding a method means adding an entry at the same position in both.
		LinearLayout[] layouts = {alipaystyle_layout, unionpaystyle_layout,
				weixinpaystyle_layout, shenzhoufupaystyle_layout };

		TextView[] textviews = {alipaystyle_textview, unionpaystyle_textview,
				weixinpaystyle_textview, shenzhoufupaystyle_textview };

		// Matching uses equals on View, which is identity, so only the passed layout is
		// highlighted and the others are reset.
		for (int i = 0; i < layouts .length; i++) {
			if (currentLayout .equals(layouts [i])) {
				layouts [i].setBackgroundResource(R.drawable. ue_paystyle_focus_bg );
				textviews [i].setTextColor(getResources().getColor( R.color.ue_main_bg));
			} else {
				layouts [i].setBackgroundResource(R.drawable. ue_paystyle_unfocus_bg );
				textviews [i].setTextColor(getResources().getColor( R.color.black));
			}
		}

		Button[] buttons = { ten_pay_btn, twenty_pay_btn, thirty_pay_btn,
				fifty_pay_btn, one_hundred_pay_btn, two_hundred_pay_btn,
				three_hundred_pay_btn, five_hundred_pay_btn,
				one_thousand_pay_btn, two_thousand_pay_btn };

		// Relabels the buttons for the method: the card method writes its 8 amounts to buttons 0
		// to 7 and leaves the last two labels as they were. This does not change mBalance or the
		// highlighted button.
		if ("2".equals(mPayType )) { // 神州付金额设置为10,20,30,50,100,200,300,500
			for (int i = 0; i < mPayBySZF .length ; i++) {
				buttons [i].setText(mPayBySZF [i] + getString (R.string .recharge_res_yuan ));
			}
		} else {
			for (int i = 0; i < mPayValue .length ; i++) {
				buttons [i].setText(mPayValue [i] + getString (R.string .recharge_res_yuan ));
			}
		}
	}

	/**
	 * Highlights the button identical to currentBtn and resets the rest; passing a view outside
	 * the array, such as the amount field, resets all ten.
	 */
	private void setPayVaule (View currentBtn ) { // 设置当前购买的金额及背景
		Button[] buttons = { ten_pay_btn, twenty_pay_btn, thirty_pay_btn,
				fifty_pay_btn, one_hundred_pay_btn, two_hundred_pay_btn,
				three_hundred_pay_btn, five_hundred_pay_btn,
				one_thousand_pay_btn, two_thousand_pay_btn };

		for (int i = 0; i < buttons .length; i++) {
			if (currentBtn .equals(buttons [i])) {
				buttons [i].setTextColor(getResources().getColor( R.color.ue_main_bg));
				buttons [i].setBackgroundResource(R.drawable. ue_paystyle_focus_bg );
			} else {
				buttons [i].setTextColor(getResources().getColor( R.color.black));
				buttons [i].setBackgroundResource(R.drawable. ue_paystyle_unfocus_bg );
			}
		}
	}

	/**
	 * <b>功能描述：</b>设置首充赠送文案
	 */
	private void setRechargeDes (int recharge ) {
		// Walks every description entry in order, so when several ranges contain the amount, the
		// last matching entry's texts are the ones shown. With entries [10, 100] and [100, open],
		// an amount of 100 shows the second entry's texts.
		for (int i = 0; i < mRechargeList .size(); i++) {
			GetRechargeDesListEntity rechargeEntity = mRechargeList .get(i );
			try {
				if (rechargeEntity != null ) {
					// A max that is null, empty or "0" makes the range open-ended, so only min is
					// checked.
					if (rechargeEntity.max != null && ! TextUtils.isEmpty(rechargeEntity.max) && !"0".equals(rechargeEntity.max )) { // 有最大值
						int max = Integer. parseInt(rechargeEntity.max );
						int min = Integer. parseInt(rechargeEntity.min );
						// 在规定的范围
						if (recharge >= min && recharge <= max) {
							recharge_presenter_textview.setText(rechargeEntity .mcdes );
							recharge_favorable_textview.setText(rechargeEntity .rddes );
						}
					} else { // 没有最大值
						// An entry with no min and no max never matches; a min or max that is not
						// numeric throws, and the catch below skips that entry.
						if (!TextUtils .isEmpty(rechargeEntity .min )) {
							int min = Integer. parseInt(rechargeEntity.min );
							// If no entry matches, the labels keep whatever text they had before.
							if (recharge >= min) {
								recharge_presenter_textview.setText(rechargeEntity .mcdes );
								recharge_favorable_textview.setText(rechargeEntity .rddes );
							}
						}
					}
				}
			} catch (Exception e) {
			}
		}
	}

}
