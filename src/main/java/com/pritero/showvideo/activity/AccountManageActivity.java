/*
 * Lists the accounts saved on this device, up to a fixed limit, and lets the user add one through
 * the login screen, delete one with a long press, or switch to another. Each onResume reloads the
 * current login and runs GetAccountManageLogic off the UI thread, which hands the list to
 * showAccountInfo to build one row per account. Tapping a row stores that account in
 * mAccountEntity and runs ChageAccountLoginLogic, which sends a validation request whose reply
 * arrives on mHandler as message 10037. A passing reply runs UserLoginLogic, whose profile request
 * returns as 10097, where the new login is saved and the screen reloads.
 */
package com.pritero.showvideo.activity;

import android.content.DialogInterface;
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
import com.pritero.showvide.db.service.AccountManageService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiAGHistoryMessageLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.entity.ValidateLoginRq;
import com.pritero.showvideo.http.entity.ValidateLoginRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.ShowGifUtil;

import java.util.ArrayList;

/**
 * 账号管理
 */
public class AccountManageActivity extends MyAcitvity {
	/**
	 * Upper bound on saved accounts: onClick refuses to add another at this count, and the counter
	 * text shows it as the total.
	 */
	private final int MAX_ACCOUNT_COUNT = 10;

	private TextView titleTextView;
	private Button leftBtn, rightBtn;
	private MyDialog mMyDialog;
	private LoginService mLoginService;
	private LoginEntity mLoginEntity;
	private AccountManageEntity mAccountEntity;
	private AccountManageService mAccountService;
	/**
	 * Replaced on a background thread by GetAccountManageLogic and read by onClick for the limit
	 * check; it is null until the first load finishes, and then adding is allowed.
	 */
	private ArrayList<AccountManageEntity> mAccountList;

	// 数据展示区域
	private LinearLayout accountinfo_layout, addaccount_layout;
	private TextView addaccount_textview, addacountdes_textview;

	/**
	 * Built in a field initializer, so it is tied to the UI thread; messages posted from the
	 * background tasks are therefore handled here, where touching views and dialogs is allowed.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// Message 1 is posted from ChageAccountLoginLogic's background thread to show the
			// progress dialog before validation starts.
			case 1:
				mMyDialog.getProgressDialog(AccountManageActivity.this);
				break;
			case 2:
				mMyDialog.closeProgressDialog(null);
				break;
			// Reply to getUserinfo; it only proceeds when the result is "1" and the list has at
			// least one entry, and it uses the first entry as this user's profile.
			case 10097:
				GetUserInfoRs userInfoRs = msg.getData().getParcelable("result");
				if (userInfoRs != null && "1".equals(userInfoRs.result)) {
					if (userInfoRs.list.size() > 0) {
						UserInfoRsEntity mUserInfoRsEntity = userInfoRs.list.get(0);
						// The server profile is paired with the userid and password of the account
						// being switched to, because mAccountEntity still holds the row the user
						// tapped.
						LoginEntity loginEntity = CommonData.getInstance().userTransform(mUserInfoRsEntity,
								mAccountEntity.userid, mAccountEntity.password);

						// 保存用户数据信息
						mLoginService.saveOrUpdateLoginInfo(loginEntity);
						// 消息入库
						UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(AccountManageActivity.this,
								loginEntity, null);

						// 通知主界面刷新
						if (GroupFragmentMainActivity.mCallback != null) {
							GroupFragmentMainActivity.mCallback.commonCallback(true, "2", null);
						}
						// 切换本地账号
						mAccountService.updateLoginStatu();
						mAccountEntity.islogin = "1";
						mAccountEntity.aglevel = loginEntity.aglevel;
						mAccountEntity.headiconurl = loginEntity.headiconurl;
						mAccountEntity.agname = loginEntity.agname;
						mAccountEntity.agshortname = loginEntity.agshortname;
						mAccountEntity.agtype = loginEntity.agtype;
						mAccountEntity.groupid = loginEntity.groupid;
						mAccountEntity.richeslevel = loginEntity.richeslevel;
						mAccountEntity.role = loginEntity.role;
						mAccountEntity.talentlevel = loginEntity.talentlevel;
						mAccountEntity.username = loginEntity.username;
						mAccountEntity.agvaluelevel = loginEntity.agvaluelevel;
						mAccountService.saveOrUpdateLoginInfo(mAccountEntity);

						mMyDialog.getToast(AccountManageActivity.this,
								getString(R.string.userinfo_res_accountchangesuccess));

						// Calling onResume directly re-reads the saved login and reloads the list,
						// so the tapped row becomes the disabled, marked one.
						onResume();
					} else {
						mMyDialog.getToast(AccountManageActivity.this, getString(R.string.error_network));
					}
				} else {
					mMyDialog.getToast(AccountManageActivity.this, getString(R.string.error_network));
				}
				// Closing here covers the success, empty-list and failed-result paths alike.
				mMyDialog.closeProgressDialog(null);
				break;
			// Reply to validateLoginRq: a null reply or result "0" ends the switch with a toast;
			// with result "1", the blacklist flag is checked first, then key.type "1" removes the
			// account, and any other type goes on to the real login.
			case 10037:
				ValidateLoginRs mValidateLoginRs = msg.getData().getParcelable("result");
				if (mValidateLoginRs == null) {
					mMyDialog.getToast(AccountManageActivity.this,
							getString(R.string.userinfo_res_accountchangefail));
					mMyDialog.closeProgressDialog(null);
					return false;
				}
				if ("0".equals(mValidateLoginRs.result)) {// 不通过
					mMyDialog.getToast(AccountManageActivity.this, mValidateLoginRs.msg);
					mMyDialog.closeProgressDialog(null);
				} else if ("1".equals(mValidateLoginRs.result)) {// 通过
					// 判断是否黑名单
					if (mValidateLoginRs.key != null && !TextUtils.isEmpty(mValidateLoginRs.key.isblack)
							&& "1".equals(mValidateLoginRs.key.isblack)) {
						// 手机被限制登陆
						mMyDialog.getToast(AccountManageActivity.this, "设备无法使用!!!");
						// Waits one second on a separate thread so the UI thread stays free and
						// the toast can appear before the app exits.
						new Thread() {
							public void run() {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								CommonData.exitApp(AccountManageActivity.this);
							}
						}.start();
						return false;
					}
					if (mValidateLoginRs.key != null && "1".equals(mValidateLoginRs.key.type)) {
						// 账号不可用，从本地删除
						mMyDialog.getToast(AccountManageActivity.this, mValidateLoginRs.key.des);
						if (!TextUtils.isEmpty(mValidateLoginRs.key.userid)) {
							// The account the server rejected is removed from local storage, and
							// the reload drops its row.
							mAccountService.deleteById(mValidateLoginRs.key.userid);

							onResume();

							mMyDialog.closeProgressDialog(null);
						}
					} else {
						// The progress dialog stays open through UserLoginLogic and is closed when
						// the 10097 reply arrives.
						new UserLoginLogic().execute();
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accountmanage);
		// The dialog helper and both services must exist before init and onResume, since listeners
		// and the load task use them.
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mAccountService = new AccountManageService();
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Read again on every resume because switching or adding an account changes the stored
		// login; without one, the screen cannot mark the current account and closes.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity == null) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}

		// 加载本地保存的账号列表
		new GetAccountManageLogic().execute();
	}

	// UI初始化布局
	public void init() {
		topInit();
		centerInit();
	}

	public void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_accountmanage));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}

	private void centerInit() {
		accountinfo_layout = (LinearLayout) findViewById(R.id.accountinfo_layout);

		addaccount_layout = (LinearLayout) findViewById(R.id.addaccount_layout);
		addaccount_layout.setOnClickListener(this);

		addaccount_textview = (TextView) findViewById(R.id.addaccount_textview);
		// Shows one account until the background load finishes and showAccountInfo rewrites the
		// counter with the real size.
		addaccount_textview.setText(String.format(
				getString(R.string.userinfo_res_broadcasttextcount), "1", "" + MAX_ACCOUNT_COUNT));

		addacountdes_textview = (TextView) findViewById(R.id.addacountdes_textview);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.addaccount_layout:
			if (mAccountList != null && mAccountList.size() >= MAX_ACCOUNT_COUNT) {
				mMyDialog.getToast(this, getString(R.string.userinfo_res_limitaddaccount));
			} else {
				Intent mAddAccountIntent = new Intent(this, LoginActivity.class);
				// Opens the login screen with an entry-type extra; when the user returns, onResume
				// reloads the list, so a newly added account appears.
				mAddAccountIntent.putExtra("entertype", "2");
				startActivity(mAddAccountIntent);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 获取用户的详细信息
	 */
	private void getUserinfo() {
		// The request is skipped when no account is selected or its userid is empty; the reply
		// comes back on mHandler as 10097.
		if (mAccountEntity != null && !KOStringUtil.getInstance().isNull(mAccountEntity.userid)) {
			// 填充用户信息请求bean
			GetUserInfoRq mGetUserInfoRq = new GetUserInfoRq();
			mGetUserInfoRq.userid = mAccountEntity.userid;// 用户自己的id
			mGetUserInfoRq.friendid = "-1";// 查看用户的id
			mGetUserInfoRq.type = "1";// 查看自己
			mGetUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
			mGetUserInfoRq.channelID = LocalInformation.getChannelId(this);
			new HttpMessage(mHandler, 10097, mGetUserInfoRq); // 发送请求
		}
	}

	// 验证登陆接口
	private void validateLoginRq(AccountManageEntity mEntity) {
		// Sends the target account's stored password along with device identifiers; the reply is
		// delivered to mHandler as 10037.
		if (mEntity != null && !TextUtils.isEmpty(mEntity.userid)) {
			PhoneInformationUtil mPhoneInformationUtil = PhoneInformationUtil.getInstance(this);

			ValidateLoginRq mValidateLoginRq = new ValidateLoginRq();
			mValidateLoginRq.userid = mEntity.userid;// ID
			mValidateLoginRq.deviceid = LocalInformation.getUdid(this);// 标识符
			mValidateLoginRq.etype = "5";
			mValidateLoginRq.imei = mPhoneInformationUtil.getIMEI();// IMEI
			mValidateLoginRq.imsi = mPhoneInformationUtil.getIMSI();// IMSI
			mValidateLoginRq.version = UpdataVersionLogic.mCurrentVersion;// 版本号
			mValidateLoginRq.channelID = LocalInformation.getChannelId(this);
			mValidateLoginRq.password = mEntity.password;// 密码
			mValidateLoginRq.pbrand = mPhoneInformationUtil.getPhoneBaseInfo();// 手机基本信息
			new HttpMessage(mHandler, 10037, mValidateLoginRq); // 发送请求
		}
	}

	/**
	 * Rebuilds every row on each call, so the removeAllViews first keeps rows from repeating
	 * across resumes; an empty or null list only resets the counter to zero.
	 */
	public void showAccountInfo(ArrayList<AccountManageEntity> list) {
		if (list != null && list.size() > 0) {
			accountinfo_layout.removeAllViews();
			for (int i = 0; i < list.size(); i++) {
				final AccountManageEntity entity = list.get(i);
				final View mAccountInfoView = LayoutInflater.from(this).inflate(
						R.layout.accountmanage_list_show_item, null);
				// 当前帐号添加灰色区域，表示已经登陆了,不能重复登陆
				if (mLoginEntity.userid.equals(entity.userid)) {
					// A disabled view does not fire click or long-click listeners, so the current
					// account can be neither switched to nor deleted from its own row.
					mAccountInfoView.setEnabled(false);
				} else {
					mAccountInfoView.setEnabled(true);
				}
				mAccountInfoView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Stored before the task starts, because the 10097 handler and
						// UserLoginLogic later read the target account from this field.
						mAccountEntity = entity;
						new ChageAccountLoginLogic().execute(entity);
					}
				});

				mAccountInfoView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						mMyDialog.getAlertDialogList(AccountManageActivity.this, new String[] {
								getString(R.string.message_res_msg_delete),
						}, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								mAccountService.deleteById(entity.userid);
								// After the delete, the reload redraws the list without that row.
								onResume();
							}
						});
						return true;
					}
				});

				final ImageView userinfo_header_imageview = (ImageView) mAccountInfoView
						.findViewById(R.id.userinfo_header_imageview);
				if (!TextUtils.isEmpty(entity.headiconurl)) {
					ImageLoadingListener l = new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							// The source image is cleared and the loaded bitmap is set as the
							// background, the same slot the default image uses when there is no
							// URL.
							userinfo_header_imageview.setImageBitmap(null);
							userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

					};
					mImageLoader.displayImage(entity.headiconurl, userinfo_header_imageview, mOptions, l);
				} else {
					userinfo_header_imageview.setBackgroundResource(R.drawable.default_showimage);
				}

				TextView userinfo_username_textview = (TextView) mAccountInfoView
						.findViewById(R.id.userinfo_username_textview);
				userinfo_username_textview.setText(entity.username);

				TextView userinfo_userid_textview = (TextView) mAccountInfoView
						.findViewById(R.id.userinfo_userid_textview);
				userinfo_userid_textview.setText("ID：" + entity.userid);

				ImageView userinfo_level01_imageview = (ImageView) mAccountInfoView
						.findViewById(R.id.userinfo_level01_imageview);
				userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richeslevel));
				ShowGifUtil.getInstance(this).showShineLevel(entity.shinelevel, userinfo_level01_imageview);

				ImageView userinfo_level02_imageview = (ImageView) mAccountInfoView
						.findViewById(R.id.userinfo_level02_imageview);
				userinfo_level02_imageview.setBackgroundResource(ChatroomUtil
						.getTalentLevelDrawableID(entity.talentlevel));

				// 军团徽章
				LinearLayout account_list_ag_logo = (LinearLayout) mAccountInfoView
						.findViewById(R.id.account_list_ag_logo);
				// The badge is only drawn when agvaluelevel parses above 1: "3" draws it, "1" does
				// not, and non-numeric text is caught and ignored.
				if (!TextUtils.isEmpty(entity.agshortname) && !TextUtils.isEmpty(entity.agvaluelevel)) {
					try {
						if (Integer.parseInt(entity.agvaluelevel) > 1) {
							ArmyGroupUtil.getInstance().getAgLogo(this, account_list_ag_logo, entity.agshortname,
									entity.agvaluelevel, entity.aglevel);
						}
					} catch (Exception e) {
					}
				}

				ImageView accountselect_imageview = (ImageView) mAccountInfoView
						.findViewById(R.id.accountselect_imageview);
				if (entity != null && !TextUtils.isEmpty(entity.userid)) {
					if (entity.userid.equals(mLoginEntity.userid)) {
						accountselect_imageview.setVisibility(View.VISIBLE);
					} else {
						accountselect_imageview.setVisibility(View.GONE);
					}
				} else {
					accountselect_imageview.setVisibility(View.GONE);
				}

				// 靓号
				LinearLayout pretty_layout = (LinearLayout) mAccountInfoView.findViewById(R.id.pretty_layout);
				TextView prettyname_textview = (TextView) mAccountInfoView.findViewById(R.id.prettyname_textview);
				TextView prettyid_textview = (TextView) mAccountInfoView.findViewById(R.id.prettyid_textview);
				if (!TextUtils.isEmpty(entity.prettycode)) {
					// A limit of -1 keeps trailing empty pieces: "name-123" shows "name" and
					// "123", "name-" shows "name" with an empty id, and "name" alone hides the
					// layout.
					String[] mPrettyCodes = entity.prettycode.split("-", -1);
					if (mPrettyCodes.length > 1) {
						pretty_layout.setVisibility(View.VISIBLE);
						prettyname_textview.setText(mPrettyCodes[0]);
						prettyid_textview.setText(mPrettyCodes[1]);
					} else {
						pretty_layout.setVisibility(View.GONE);
					}
				} else {
					pretty_layout.setVisibility(View.GONE);
				}

				accountinfo_layout.addView(mAccountInfoView);
			}

			addaccount_textview.setText(String.format(getString(R.string.userinfo_res_broadcasttextcount),
					list.size(), "" + MAX_ACCOUNT_COUNT));
			// With more than one account, the hint tells the user to tap to switch; otherwise it
			// suggests adding an account.
			if (list.size() > 1) {
				addacountdes_textview.setText(getString(R.string.userinfo_res_clickchangeaccount));
			} else {
				addacountdes_textview.setText(getString(R.string.userinfo_res_addaccountdes));
			}
		} else {
			addaccount_textview.setText(String.format(
					getString(R.string.userinfo_res_broadcasttextcount), "0", "" + MAX_ACCOUNT_COUNT));
			accountinfo_layout.removeAllViews();
		}
	}

	// 获取默认第一次进入获取的账号
	private AccountManageEntity setDefaultAccount() {
		// Seeds the list on first entry with a copy of the current login, marked as logged in.
		AccountManageEntity entity = new AccountManageEntity();
		entity.userid = mLoginEntity.userid;
		entity.password = mLoginEntity.password;
		entity.username = mLoginEntity.username;
		entity.talentlevel = mLoginEntity.talentlevel;
		entity.richeslevel = mLoginEntity.richeslevel;
		entity.role = mLoginEntity.role;
		entity.headiconurl = mLoginEntity.headiconurl;
		entity.groupid = mLoginEntity.groupid;
		entity.aglevel = mLoginEntity.aglevel;
		entity.agname = mLoginEntity.agname;
		entity.agtype = mLoginEntity.agtype;
		entity.agshortname = mLoginEntity.agshortname;
		entity.shinelevel = mLoginEntity.shinelevel;
		entity.pagratio = mLoginEntity.pagratio;
		entity.pagupneed = mLoginEntity.pagupneed;
		entity.agvaluelevel = mLoginEntity.agvaluelevel;
		entity.prettycode = mLoginEntity.prettycode;

		entity.islogin = "1";

		return entity;
	}

	// 获取本地保存的账号信息
	class GetAccountManageLogic extends AsyncTask<Void, Void, ArrayList<AccountManageEntity>> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected ArrayList<AccountManageEntity> doInBackground(Void... params) {
			// The old list is emptied before its reference is replaced by the freshly loaded list.
			if (mAccountList != null) {
				mAccountList.removeAll(mAccountList);
			}

			mAccountList = mAccountService.getAccountManageList();
			// An empty store gets the current login saved into it, so the returned list always
			// holds at least one account.
			if (mAccountList == null || (mAccountList != null && mAccountList.size() <= 0)) {
				if (mAccountList == null) {
					mAccountList = new ArrayList<AccountManageEntity>();
				}
				AccountManageEntity entity = setDefaultAccount();
				mAccountList.add(entity);
				mAccountService.saveOrUpdateLoginInfo(entity);
			}

			return mAccountList;
		}

		@Override
		protected void onPostExecute(ArrayList<AccountManageEntity> result) {
			super.onPostExecute(result);

			showAccountInfo(result);
		}

	}

	// 切换账号登录接口逻辑处理
	class ChageAccountLoginLogic extends AsyncTask<AccountManageEntity, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(AccountManageEntity... params) {
			// Returns "0" for a missing entity or userid, which shows an error, and "1" when the
			// tapped row is already the current account, which does nothing; null means validation
			// was sent and mHandler takes over.
			AccountManageEntity mEntity = params[0];
			if (mEntity == null) {
				return "0";
			} else {
				if (TextUtils.isEmpty(mEntity.userid)) {
					return "0";
				} else {
					if (mEntity.userid.equals(mLoginEntity.userid)) {
						return "1";
					} else {
						// The dialog is shown through mHandler because this method runs off the UI
						// thread; the XMPP connection is dropped and given 100 ms before the
						// validation request goes out.
						mHandler.sendEmptyMessage(1);
						CommonData.getInstance().disConnectXMPP();
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
						}
						validateLoginRq(mEntity);
					}
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if ("0".equals(result)) {
				mMyDialog.getToast(AccountManageActivity.this, getString(R.string.error_res_exception));
			} else if ("1".equals(result)) {

			}
		}

	}

	// 切换后的账号登录并获取用户信息
	class UserLoginLogic extends AsyncTask<Void, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Void... arg0) {
			// The login result is returned, but onPostExecute ignores it; the switch completes
			// only through the 10097 reply.
			String resultResult = null;
			if (mAccountEntity != null) {
				resultResult = RqLogic.getInstance().sendLogin(getApplicationContext(), mAccountEntity.userid,
						mAccountEntity.password);

				// 删除消息
				CommonData.getInstance().clearDB(false);
				// 获得userinfo
				getUserinfo();

				// The chatroom service is stopped after the profile request has been sent, so it
				// does not keep running for the previous account.
				Intent intent = new Intent(AccountManageActivity.this, ChatroomSeparateService.class);
				stopService(intent);

			}
			return resultResult;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		}

	}

}
