/*
 * Lists the accounts handed over by the previous screen as tappable rows and switches to, or adds,
 * the one the user picks. Tapping a row stores it in mSelectEntity and redraws the list. The
 * confirm button runs ChageAccountLoginLogic, which opens the progress dialog, disconnects XMPP
 * and sends a login validation tagged 10037. mHandler's 10037 case either stops, requests user
 * info directly (enter type "2"), or runs UserLoginLogic, which logs in and then requests user
 * info. The 10097 reply is saved to the account-manage store for type "2", otherwise to the login
 * store before finishing.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.entity.RetentionEntity;
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.RetentionQueneLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiAGHistoryMessageLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.LoginByPhoneRs;
import com.pritero.showvideo.http.entity.LoginByPhoneRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.entity.ValidateLoginRq;
import com.pritero.showvideo.http.entity.ValidateLoginRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.ArrayList;

/**
 * 
 * <p>
 * 说明：帐号选择页面
 * </p>
 */
public class UyiSelectAccountActivity extends MyAcitvity {

	/**
	 * Shared dialog helper used for every toast and for opening and closing the progress dialog,
	 * from the handler and from the task callbacks.
	 */
	private MyDialog mMyDialog;

	// 接收上页面传过来的账号信息列表
	private ArrayList<LoginByPhoneRsEntity> mLoginByPhoneList;

	// 登录帐号选择块视图
	private LinearLayout accountselect_layout;

	// 进入类型
	private String mEnterType = "1";

	// 房间id
	private String mRoomId;

	// 人气等级
	private String mTalentLevel;

	// 当前选择的实体对象
	private LoginByPhoneRsEntity mSelectEntity;

	// 确认登录选择的帐号按钮
	private Button user_login;

	private TextView titleTextView;
	private Button leftBtn;

	/**
	 * Used from the main thread in the 10097 case and from SaveAccountInfoToDBLogic's background
	 * thread.
	 */
	private LoginService mLoginService;

	/**
	 * The extras are read before init() because showAccountInfo, called from init, reads
	 * mLoginByPhoneList; with no extras the list stays null and the row container is simply
	 * cleared.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_uyiselectaccount);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		// 获得上页面传过来的值
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// 帐号的list
			LoginByPhoneRs loginByPhoneRs = (LoginByPhoneRs) bundle.getParcelable("accountinfo");

			// A missing "accountinfo" parcel only shows a toast; the screen still opens, with no
			// rows.
			if (loginByPhoneRs == null) {
				mMyDialog.getToast(this, getString(R.string.error_res_exception));
			} else {
				mLoginByPhoneList = loginByPhoneRs.list;
			}
			// 获得进入类型
			mEnterType = bundle.getString("entertype", "1");
			// mRoomId and mTalentLevel are used only later, to build the retention record once
			// user info arrives.
			mRoomId = bundle.getString("roomid");
			mTalentLevel = bundle.getString("talentlevel");
		}
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 初始化
	 */
	private void init() {
		this.topInit();
		this.centerInit();
	}

	/**
	 * 顶部初始化化
	 */
	public void topInit() {
		this.titleTextView = (TextView) this.findViewById(R.id.topTitle);
		this.titleTextView.setText(getString(R.string.login_select_account));
		this.leftBtn = (Button) this.findViewById(R.id.leftBtn);
		this.leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		// The back button's click goes to onClick, which finishes the activity.
		this.leftBtn.setOnClickListener(this);
	}

	/**
	 * 中部分的初始化
	 * */
	private void centerInit() {
		accountselect_layout = (LinearLayout) this.findViewById(R.id.accountselect_layout);
		// 确认登录按钮
		user_login = (Button) this.findViewById(R.id.user_login);
		// The confirm click is handled in onClick, which proceeds only when an account has been
		// selected.
		user_login.setOnClickListener(this);
		// 展示帐号信息
		showAccountInfo();
	}

	/**
	 * 展示帐号信息
	 * */
	public void showAccountInfo() {
		// 加入到中间主布局
		if (mLoginByPhoneList != null && mLoginByPhoneList.size() > 0) {
			// Every row is rebuilt from scratch on each call, so a selection change just calls
			// this method again and each row's check mark is worked out afresh.
			accountselect_layout.removeAllViews();
			for (int i = 0; i < mLoginByPhoneList.size(); i++) {
				final LoginByPhoneRsEntity entity = mLoginByPhoneList.get(i);
				View mAccountInfoView = LayoutInflater.from(this).inflate(R.layout.accountmanage_list_show_item, null);
				// Tapping the row that is already selected does nothing; a new selection switches
				// the confirm button to its active background and redraws, so the check mark moves
				// to the new row.
				mAccountInfoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// 保存当前选择的帐号
						if (mSelectEntity != entity) {
							mSelectEntity = entity;
							// 改变确定按钮背景色
							user_login.setBackgroundResource(R.drawable.ue_liveroom_reg_confirm_bg);

							// 刷新选择的帐号信息
							showAccountInfo();
						}
					}
				});
				LinearLayout root_view = (LinearLayout) mAccountInfoView.findViewById(R.id.root_view);
				root_view.setBackgroundColor(UyiSelectAccountActivity.this.getResources().getColor(R.color.white));
				final ImageView userinfo_header_imageview = (ImageView) mAccountInfoView.findViewById(R.id.userinfo_header_imageview);
				if (!TextUtils.isEmpty(entity.headiconurl)) {
					// When loading completes, the listener clears the image source and sets the
					// bitmap as the view background, the same way the default image in the else
					// branch is applied.
					mImageLoader.displayImage(entity.headiconurl, userinfo_header_imageview, mOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							userinfo_header_imageview.setImageBitmap(null);
							userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), loadedImage));
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				} else {
					userinfo_header_imageview.setBackgroundResource(R.drawable.default_showimage);
				}
				TextView userinfo_username_textview = (TextView) mAccountInfoView.findViewById(R.id.userinfo_username_textview);
				userinfo_username_textview.setText(entity.username);
				TextView userinfo_userid_textview = (TextView) mAccountInfoView.findViewById(R.id.userinfo_userid_textview);
				userinfo_userid_textview.setText("ID：" + entity.userid);
				ImageView userinfo_level01_imageview = (ImageView) mAccountInfoView.findViewById(R.id.userinfo_level01_imageview);
				// ChatroomUtil maps the riches level and the talent level to their badge
				// drawables.
				userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richeslevel));
				ImageView userinfo_level02_imageview = (ImageView) mAccountInfoView.findViewById(R.id.userinfo_level02_imageview);
				userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
				ImageView accountselect_imageview = (ImageView) mAccountInfoView.findViewById(R.id.accountselect_imageview);
				if (entity != null && !TextUtils.isEmpty(entity.userid)) {
					// References are compared, not values, so the mark shows only on the exact
					// list object stored by the click handler; with three rows and the second
					// tapped, only the second row's mark is VISIBLE and the others are GONE.
					if (mSelectEntity != null && entity == mSelectEntity) {
						accountselect_imageview.setVisibility(View.VISIBLE);
					} else {
						accountselect_imageview.setVisibility(View.GONE);
					}
				} else {
					accountselect_imageview.setVisibility(View.GONE);
				}

				LinearLayout pretty_layout = (LinearLayout) mAccountInfoView.findViewById(R.id.pretty_layout);
				TextView prettynameTextView = (TextView) mAccountInfoView.findViewById(R.id.prettyname_textview);
				TextView prettyidTextView = (TextView) mAccountInfoView.findViewById(R.id.prettyid_textview);

				// The pretty-number block is always hidden here, so the two text views fetched
				// above are never filled.
				pretty_layout.setVisibility(View.GONE);

				// 线条
				LinearLayout line_layout = (LinearLayout) mAccountInfoView.findViewById(R.id.line_layout);
				// The divider under each row is full width and 1 pixel high, with no left indent.
				LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1);
				mParams.leftMargin = 0;
				line_layout.setLayoutParams(mParams);

				accountselect_layout.addView(mAccountInfoView);
			}
		} else {
			// A null or empty list leaves the container with no rows.
			accountselect_layout.removeAllViews();
		}
	}

	/**
	 * 
	 * <p>
	 * 说明：校验登录请求方法
	 * </p>
	 */
	private void validateLoginRq(LoginByPhoneRsEntity mEntity) {
		// A null entry or an empty userid sends nothing.
		if (mEntity == null || TextUtils.isEmpty(mEntity.userid)) {
			return;
		}

		PhoneInformationUtil mPhoneInformationUtil = PhoneInformationUtil.getInstance(this);
		// The userid and password come from the chosen entry; the device id, IMEI, IMSI, phone
		// info, version and channel come from this device and app; etype is fixed at "2".
		ValidateLoginRq mValidateLoginRq = new ValidateLoginRq();
		mValidateLoginRq.userid = mEntity.userid; // 用户UID
		mValidateLoginRq.deviceid = LocalInformation.getUdid(this);
		mValidateLoginRq.etype = "2";
		mValidateLoginRq.imei = mPhoneInformationUtil.getIMEI();
		mValidateLoginRq.imsi = mPhoneInformationUtil.getIMSI();
		mValidateLoginRq.version = UpdataVersionLogic.mCurrentVersion; // 版本
		mValidateLoginRq.channelID = LocalInformation.getChannelId(this); // 渠道号
		mValidateLoginRq.password = mEntity.p; // 密码
		mValidateLoginRq.pbrand = mPhoneInformationUtil.getPhoneBaseInfo(); // 手机信息

		// Tagged 10037 so that mHandler's validation case handles the reply.
		new HttpMessage(mHandler, 10037, mValidateLoginRq);
	}

	/**
	 * 用户登录--获取个人信息
	 * */
	private void getUserinfo() {
		// 判断是否为空
		if (mSelectEntity == null || KOStringUtil.getInstance().isNull(mSelectEntity.userid)) {
			return;
		}
		// Asks for the selected account's own info, with friendid "-1" and type "1"; mHandler's
		// 10097 case handles the reply. It is called both from the handler (enter type "2") and
		// from UserLoginLogic's worker thread.
		GetUserInfoRq mGetUserInfoRq = new GetUserInfoRq();
		mGetUserInfoRq.userid = mSelectEntity.userid;
		mGetUserInfoRq.friendid = "-1";
		mGetUserInfoRq.type = "1";
		mGetUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;// 版本
		mGetUserInfoRq.channelID = LocalInformation.getChannelId(this);// 渠道
		new HttpMessage(mHandler, 10097, mGetUserInfoRq);
	}

	/**
	 * 覆写点击事件
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回按钮
		case R.id.leftBtn:
			this.finish();
			break;
		case R.id.user_login:// 确定登录
			// Without a selection, a toast asks the user to choose an account.
			if (mSelectEntity != null) {
				new ChageAccountLoginLogic().execute();
			} else {
				mMyDialog.getToast(this, getString(R.string.login_res_pselectaccount));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the activity, so its callbacks run on the main thread. Workers post 1 to open
	 * the progress dialog, and network replies arrive as 10037 and 10097, with the response parcel
	 * stored under "result".
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			// 打开对话框
			case 1:
				mMyDialog.getProgressDialog(UyiSelectAccountActivity.this);
				break;
			// 关闭对话框
			case 2:
				mMyDialog.closeProgressDialog(null);
				break;
			// 验证校验登录
			case 10037:
				// A null reply, or result "0", shows a toast and closes the dialog; result "1"
				// continues; any other result value falls through with no action.
				ValidateLoginRs mValidateLoginRs = (ValidateLoginRs) msg.getData().getParcelable("result");
				if (mValidateLoginRs == null) {
					mMyDialog.getToast(UyiSelectAccountActivity.this, UyiSelectAccountActivity.this.getString(R.string.userinfo_res_accountchangefail));
					mMyDialog.closeProgressDialog(null);
				} else if ("0".equals(mValidateLoginRs.result)) {// 0：验证失败
					mMyDialog.getToast(UyiSelectAccountActivity.this, mValidateLoginRs.msg);
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(mValidateLoginRs.result)) {// 1:验证成功
					// 是否设备不被使用：0 为可以登录 1不可以登录
					if (mValidateLoginRs.key != null && !TextUtils.isEmpty(mValidateLoginRs.key.isblack) && "1".equals(mValidateLoginRs.key.isblack)) {
						// When key.isblack is "1", the app is shut down instead of logging in.
						mMyDialog.getToast(UyiSelectAccountActivity.this, "设备无法使用!!!");
						// The one-second pause runs on its own thread, so the toast can appear
						// before CommonData.exitApp runs without blocking the main thread.
						new Thread() {
							@Override
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								// 完全退出
								CommonData.exitApp(UyiSelectAccountActivity.this);
							}
						}.start();
						// Returning here skips the enter-type branch below.
						return false;
					}
					// 获取用户信息
					if ("2".equals(mEnterType)) {
						// Enter type "2" skips the login step and fetches user info at once. Other
						// types first check key.type: "1" shows key.des and stops, and anything
						// else runs UserLoginLogic.
						getUserinfo();
					} else {
						if (mValidateLoginRs.key != null && "1".equals(mValidateLoginRs.key.type)) {
							mMyDialog.getToast(UyiSelectAccountActivity.this, mValidateLoginRs.key.des);
							mMyDialog.closeProgressDialog(null);
						} else {
							// 登录用户信息
							new UserLoginLogic().execute();
						}
					}
				}
				break;
			// 获取用户信息
			case 10097:
				GetUserInfoRs userInfoRs = (GetUserInfoRs) msg.getData().getParcelable("result");
				// A null reply, or a result other than "1", counts as a network error; a "1" reply
				// with an empty list gets the same message in the last else.
				if (userInfoRs == null || !"1".equals(userInfoRs.result)) {
					mMyDialog.closeProgressDialog(null);
					mMyDialog.getToast(UyiSelectAccountActivity.this, getString(R.string.error_network));
				} else if (userInfoRs.list.size() > 0) {
					// Result code 100 is set before either branch, so it is already in place
					// whether the activity finishes here or in SaveAccountInfoToDBLogic.
					UyiSelectAccountActivity.this.setResult(100);
					// 保存留存的流程
					if (!TextUtils.isEmpty(mRoomId) && mSelectEntity != null) {
						// A retention record is queued only when a room id was passed in, and each
						// empty field becomes "-1". For example, roomid "88" with no talentlevel
						// gives rid "88" and tlevel "-1"; type is always "4".
						RetentionEntity retentionEntity = new RetentionEntity();
						retentionEntity.uid = !TextUtils.isEmpty(mSelectEntity.userid) ? mSelectEntity.userid : "-1";
						retentionEntity.rlevel = !TextUtils.isEmpty(mSelectEntity.richeslevel) ? mSelectEntity.richeslevel : "-1";
						retentionEntity.rid = !TextUtils.isEmpty(mRoomId) ? mRoomId : "-1";
						retentionEntity.tlevel = !TextUtils.isEmpty(mTalentLevel) ? mTalentLevel : "-1";
						retentionEntity.type = "4";
						retentionEntity.isreg = mSelectEntity.isreg;
						RetentionQueneLogic.getInstance().saveToDB(retentionEntity);
					}

					if ("2".equals(mEnterType)) {
						// Only the first list entry is used; that task saves off the main thread,
						// then closes the dialog and decides whether to finish.
						new SaveAccountInfoToDBLogic().execute(userInfoRs.list.get(0));
					} else {
						// On the non-add path, the login record is stored with the selected
						// password, history messages are handled for it,
						// GroupFragmentMainActivity's callback is notified if one is set, and then
						// the dialog closes and the activity finishes.
						UserInfoRsEntity mUserInfoRsEntity = userInfoRs.list.get(0);
						// 将服务器返回的数据转换为登录实体
						LoginEntity loginEntity = CommonData.getInstance().userTransform(mUserInfoRsEntity, mSelectEntity.userid, mSelectEntity.p);
						// 保存帐号信息到数据库
						mLoginService.saveOrUpdateLoginInfo(loginEntity);
						// 保存聊天历史记录
						UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(UyiSelectAccountActivity.this, loginEntity, null);
						if (GroupFragmentMainActivity.mCallback != null) {
							GroupFragmentMainActivity.mCallback.commonCallback(true, "2", null);
						}
						mMyDialog.closeProgressDialog(null);
						UyiSelectAccountActivity.this.finish();
					}
				} else {
					mMyDialog.closeProgressDialog(null);
					mMyDialog.getToast(UyiSelectAccountActivity.this, getString(R.string.error_network));
				}
				break;
			default:
				break;
			}
			return false;
		}

	});

	/**
	 * Builds the account-manage row: userid and password come from the selection, the profile and
	 * level fields from the server's user info, and islogin is set to "0". It reads mSelectEntity,
	 * so it must only run after a selection exists.
	 */
	private AccountManageEntity setDefaultAccount(UserInfoRsEntity userEntity) {
		AccountManageEntity entity = new AccountManageEntity();
		// 设置成登录用户前，设置默认账号
		entity.userid = mSelectEntity.userid;
		entity.password = mSelectEntity.p;
		entity.username = userEntity.username;
		entity.talentlevel = userEntity.talentlevel;
		entity.richeslevel = userEntity.richeslevel;
		entity.role = userEntity.role;
		entity.headiconurl = userEntity.headiconurl;
		entity.groupid = userEntity.groupid;
		entity.aglevel = userEntity.aglevel;
		entity.agname = userEntity.agname;
		entity.agtype = userEntity.agtype;
		entity.agshortname = userEntity.agshortname;
		entity.agvaluelevel = userEntity.agvaluelevel;
		entity.shinelevel = userEntity.shinelevel;
		entity.pagratio = userEntity.pagratio;
		entity.pagupneed = userEntity.pagupneed;
		entity.prettycode = userEntity.prettycode;
		entity.islogin = "0";
		return entity;
	}

	// 保存帐号信息到数据库
	class SaveAccountInfoToDBLogic extends AsyncTask<UserInfoRsEntity, Void, String> {

		@Override
		protected String doInBackground(UserInfoRsEntity... params) {
			AccountManageService mAccountService = new AccountManageService();
			UserInfoRsEntity mUserEntity = params[0];
			String result;
			if (mUserEntity != null) {
				if (!TextUtils.isEmpty(mUserEntity.userid) && mAccountService.getAccountManageEntity(mUserEntity.userid) != null) {
					result = "0";// 缓存已经存在
				} else {
					// Existing login data is cleared with deleteAll before the new login entity is
					// saved, with tploginid blanked.
					mLoginService.deleteAll();
					// 将服务器返回的数据转换为登录实体
					LoginEntity loginEntity = CommonData.getInstance().userTransform(mUserEntity, mSelectEntity.userid, mSelectEntity.p);
					loginEntity.tploginid = "";
					// 保存帐号信息到数据库
					mLoginService.saveOrUpdateLoginInfo(loginEntity);

					AccountManageEntity entity = setDefaultAccount(mUserEntity);
					// 保存帐号信息到数据库
					mAccountService.saveOrUpdateLoginInfo(entity);
					// 发送登录请求
					RqLogic.getInstance().sendLogin(getApplicationContext(), mSelectEntity.userid, mSelectEntity.p);
					result = "1";// 缓存数据成功
				}
			} else {
				result = "2";// 缓存数据失败
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The dialog is closed for every result. Only result "1" finishes the activity, so on
			// "0" the user stays and can choose another account.
			mMyDialog.closeProgressDialog("CLOSE_DIALOG");
			if (!TextUtils.isEmpty(result)) {
				if ("0".equals(result)) {
					mMyDialog.getToast(UyiSelectAccountActivity.this, UyiSelectAccountActivity.this.getString(R.string.userinfo_res_areadyaddaccount));
				} else if ("1".equals(result)) {
					mMyDialog.getToast(UyiSelectAccountActivity.this, UyiSelectAccountActivity.this.getString(R.string.userinfo_res_addsuccess));
					UyiSelectAccountActivity.this.finish();
				} else if ("2".equals(result)) {
					mMyDialog.getToast(UyiSelectAccountActivity.this, UyiSelectAccountActivity.this.getString(R.string.error_network));
				}
			} else {
				mMyDialog.getToast(UyiSelectAccountActivity.this, UyiSelectAccountActivity.this.getString(R.string.error_network));
			}
		}
	}

	// 用户登录
	class UserLoginLogic extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			if (mSelectEntity != null) {
				result = RqLogic.getInstance().sendLogin(getApplicationContext(), mSelectEntity.userid, mSelectEntity.p);
				// 清除缓存
				CommonData.getInstance().clearDB(false);
				getUserinfo();
				// 停止独立聊天室
				Intent intent = new Intent(UyiSelectAccountActivity.this, ChatroomSeparateService.class);
				stopService(intent);
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	/**
	 * <p>
	 * 说明：切换帐号登录
	 * </p>
	 */
	class ChageAccountLoginLogic extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... params) {
			String result = null;
			if (mSelectEntity != null) {
				if (!TextUtils.isEmpty(mSelectEntity.userid)) {
					// 打开对话框
					mHandler.sendEmptyMessage(1);
					// XMPP is disconnected first, and the worker then waits 100 ms before sending
					// the validation request.
					CommonData.getInstance().disConnectXMPP();
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
					// 登录校验
					UyiSelectAccountActivity.this.validateLoginRq(mSelectEntity);
				} else {
					result = "0";
				}
			} else {
				result = "0";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("0".equals(result)) {
				mMyDialog.getToast(UyiSelectAccountActivity.this, UyiSelectAccountActivity.this.getString(R.string.error_res_exception));
			} else if ("1".equals(result)) {
			}
		}
	}
}
