/*
 * Runs the repeat-send ("carom") overlay in a chat room. setCaromBaseInfo shows the overlay and
 * starts a countdown of about 10 seconds, which a main-looper Handler ticks every 50 ms while it
 * fills the round progress bar. Each tap on the overlay sends one more gift request through
 * HttpMessage, and the reply comes back to the same Handler as message 10089. A success reply
 * refreshes the stored login wealth data, restarts the countdown, raises the multiplier and passes
 * the entity to the callback. The isRunGiftByTypeRq flag ties the paths together: it blocks
 * overlapping sends, and it makes an expired countdown wait for a pending reply before resetting.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.ChatroomCaromCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.entity.ChatroomCaromEntity;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRq;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.UyiRoundProgressBar;

public class ChatroomCaromLogic implements View.OnClickListener {
	private Activity mActivity;
	// 聊天室基础信息
	private ChatroomRsEntity mChatroomRsEntity;
	// 登录实体
	private LoginEntity mLoginEntity;
	// 弹窗
	private MyDialog mMyDialog;
	/**
	 * Writes the refreshed login entity back to storage after each successful send.
	 */
	private LoginService mLoginService;
	// 回调
	private ChatroomCaromCallBack mCallBack;
	// 保存配置信息
	private SharePreferenceSave mSave;
	// 手机信息工具类
	private PhoneInformationUtil mPhoneUtil;
	// 礼物实体(包含送礼的基础信息)
	private ChatroomCaromEntity mChatroomCaromEntity;
	// 暴击次数
	private int mCaromCount = 2;
	// 倒计时
	private int mTimer = 10000;
	// 判断是否已经在执行发送请求
	private boolean isRunGiftByTypeRq = false;
	/**
	 * 最外层布局
	 */
	private RelativeLayout chatroom_carom_layout;
	/**
	 * 进度条
	 */
	private UyiRoundProgressBar roundprogressbar;
	/**
	 * 图片
	 */
	private ImageView chatroom_carom_imageview;
	/**
	 * 文字
	 */
	private TextView chatroom_carom_textview;
	/**
	 * 本地Handler，处理队里消息
	 */
	private Handler mHandler;

	/**
	 * Builds a new instance on every call; nothing is shared between callers.
	 */
	public static ChatroomCaromLogic getInstance(Activity at, ChatroomRsEntity entity, LoginEntity loginEntity, ChatroomCaromCallBack callback) {
		return new ChatroomCaromLogic(at, entity, loginEntity, callback);
	}

	/**
	 * The views are looked up by id on the activity, so the activity's content view must already
	 * contain the overlay layout before this is constructed.
	 */
	@SuppressWarnings("deprecation")
	public ChatroomCaromLogic(Activity at, ChatroomRsEntity entity, LoginEntity loginEntity, ChatroomCaromCallBack callback) {
		mActivity = at;
		mChatroomRsEntity = entity;
		mLoginEntity = loginEntity;

		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mCallBack = callback;

		mSave = SharePreferenceSave.getInstance(mActivity);

		mPhoneUtil = PhoneInformationUtil.getInstance(at);

		// 布局初始化
		chatroom_carom_layout = (RelativeLayout) mActivity.findViewById(R.id.chatroom_carom_layout);
		chatroom_carom_layout.setOnClickListener(this);

		roundprogressbar = (UyiRoundProgressBar) mActivity.findViewById(R.id.roundprogressbar);
		// The max of 10000 matches mTimer's starting value, so a progress of 10000 - mTimer runs
		// from empty to full as the countdown drains.
		roundprogressbar.setMax(10000);

		chatroom_carom_imageview = (ImageView) mActivity.findViewById(R.id.chatroom_carom_imageview);
		chatroom_carom_textview = (TextView) mActivity.findViewById(R.id.chatroom_carom_textview);

		// The Handler runs on the activity's main looper, so the view changes in every case happen
		// on the UI thread, whichever thread posts the message.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1: // 隐藏暴击
					chatroom_carom_layout.setVisibility(View.GONE);
					break;
				case 2: // 显示暴击
					chatroom_carom_layout.setVisibility(View.VISIBLE);
					break;
				case 3:
					// Each tick takes 50 units off every 50 ms: from 10000, the first tick leaves
					// 9950 with progress 50, and 200 ticks reach 0.
					if (mTimer > 0) {
						mTimer -= 50;
						mHandler.sendEmptyMessageDelayed(3, 50);

						roundprogressbar.setProgress(10000 - mTimer);

					} else {
						// An expired countdown resets only when no send is pending; otherwise it
						// keeps polling every 50 ms until the 10089 reply clears the flag, and a
						// success reply refills mTimer so the countdown resumes.
						if (!isRunGiftByTypeRq) {
							restCaromData();
						} else {
							mHandler.sendEmptyMessageDelayed(3, 50);
						}
					}
					break;
				/**
				 * 暴击结果返回
				 */
				case 10089:
					// The reply arrives as a parcelable under "result"; if it is null, the only
					// effect is clearing the in-flight flag below.
					SendGiftByTypeRs mSendGiftByTypeRs = msg.getData().getParcelable("result");
					if (mSendGiftByTypeRs != null) {
						// Result "0" shows the server's message as a toast, "2" means the balance
						// is too low and offers a recharge dialog, and "1" with a userid counts as
						// a successful send.
						if (mSendGiftByTypeRs != null && "0".equals(mSendGiftByTypeRs.result)) {// 提示
							mMyDialog.getToast(mActivity, mSendGiftByTypeRs.msg);
						} else if (mSendGiftByTypeRs != null && "2".equals(mSendGiftByTypeRs.result)) {// 没有钱的时候
							mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.chatroom_res_notaccount),mActivity.getString(R.string.chatroom_res_notaccounttip), mActivity.getString(R.string.chatroom_res__recharge),mActivity.getString(R.string.util_cancel),
									new UyiCommonCallBack() {
										@Override
										public void commonCallback(boolean isSuccess, String successDes, String failReason) {
											if (isSuccess) {
												ChatroomActivity.isPressEnter = false;
												Intent intent = new Intent(mActivity, PayStyleActivity.class);
												mActivity.startActivity(intent);
											}
										}
									});
						} else if (mSendGiftByTypeRs != null && "1".equals(mSendGiftByTypeRs.result) && mSendGiftByTypeRs.userid != null) {
							// 我的财富等级
							mLoginEntity = DB_CommonData.getLoginInfo(mActivity);

							// The wealth level is copied only when it is a non-empty, numeric,
							// non-negative value; otherwise the stored level is kept. totalvalue
							// is copied unconditionally.
							if (!TextUtils.isEmpty(mSendGiftByTypeRs.richeslevel) && CommonData.isNumeric(mSendGiftByTypeRs.richeslevel) && Integer.parseInt(mSendGiftByTypeRs.richeslevel) >= 0) {
								mLoginEntity.richeslevel = mSendGiftByTypeRs.richeslevel;
							}

							mLoginEntity.totalvalue = mSendGiftByTypeRs.totalvalue;

							// 更新基础信息
							mLoginService.updateLoginInfo(mLoginEntity);

							// 进度条恢复最大值
							mTimer = 10000;

							// The label shows the count and then the count is incremented.
							// setCaromBaseInfo shows ×1 with the count at 2, so the first success
							// shows ×2, the next ×3, and so on; the callback receives the value
							// before the increment.
							chatroom_carom_textview.setText("×" + mCaromCount);
							setChatroomCaromImageView(mCaromCount);

							// 更新要回调的实体
							mChatroomCaromEntity.mCaromCount = mCaromCount;

							// 把发送成功的返回结果放入
							mChatroomCaromEntity.sendGiftByTypeRs = mSendGiftByTypeRs;

							// 回调
							mCallBack.caromCallBack(mChatroomCaromEntity);

							mCaromCount++;
						}
					}
					// The flag clears for every reply whatever its result; if the countdown ran
					// out while the reply was pending and no success refilled it, the overlay
					// resets here.
					isRunGiftByTypeRq = false;
					if (mTimer <= 0) {
						restCaromData();
					}
					break;
				}
				// Returning false lets the message fall through to Handler.handleMessage, which
				// does nothing for this plain Handler.
				return false;
			}
		});

	}

	/**
	 * 重置暴击数据并隐藏暴击界面
	 */
	private void restCaromData() {
		// Dropping the entity makes later taps hide the overlay instead of sending, and the count
		// returns to 2; mTimer is left as it is.
		chatroom_carom_layout.setVisibility(View.GONE);
		mChatroomCaromEntity = null;
		mCaromCount = 2;
	}

	/**
	 * 设置暴击基础信息
	 * 
	 * @param caromInfo
	 */
	public void setCaromBaseInfo(ChatroomCaromEntity caromInfo) {

		// 系统设置
		String mRoomSettingStatus = mSave.getParameterSharePreference("roomgiftspecial");
		// The overlay starts only when the saved "roomgiftspecial" setting is "0" and the gift
		// quantity is at least 10. The kept entity must carry sendGiftByTypeRs and
		// mGoodsListEntity, because every later request reads from them.
		if ("0".equals(mRoomSettingStatus) && caromInfo.mCount >= 10) {// 必须大于等于10
			mChatroomCaromEntity = caromInfo;
			/**
			 * 显示暴击
			 */
			mHandler.sendEmptyMessage(2);// 显示暴击界面
			mTimer = 10000; // 设置暴击时间长度
			// 设置暴击图标
			mCaromCount = 2;
			setChatroomCaromImageView(mCaromCount);
			// Clearing pending ticks first keeps a single tick chain; two chains would drain the
			// timer twice as fast.
			mHandler.removeMessages(3);
			mHandler.sendEmptyMessageDelayed(3, 50);// 计时开始

			chatroom_carom_textview.setText("×1");
		} else {// 不满足条件时不显示
			// A gift that does not qualify, such as a quantity of 9, zeroes the timer, so a
			// running tick chain resets the overlay on its next tick once no send is pending.
			mTimer = 0;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.chatroom_carom_layout:
			// After a reset the entity is null, so a tap only hides the overlay.
			if (mChatroomCaromEntity != null) {
				httpSendGiftByType();
			} else {
				mHandler.sendEmptyMessage(1);// 隐藏暴击界面
			}
			break;
		}
	}

	/**
	 * 根据是否打开了私聊界面来显示或隐藏暴击界面
	 * 
	 * @param isPrivateFragment
	 */
	public void isPrivateChatFragment(boolean isPrivateFragment) {
		if (isPrivateFragment) {// 调用了私聊
			mHandler.sendEmptyMessage(1);// 隐藏暴击界面
		} else {// 没有调用私聊
			// Outside private chat, the overlay shows only while time remains and an entity is
			// held.
			if (mTimer <= 0) {// 隐藏暴击
				mHandler.sendEmptyMessage(1);// 隐藏暴击界面
			} else {
				if (mChatroomCaromEntity != null) {// 显示暴击
					mHandler.sendEmptyMessage(2);
				} else {// 隐藏暴击
					mHandler.sendEmptyMessage(1);// 隐藏暴击界面
				}
			}
		}
	}

	/**
	 * 设置聊天室礼物暴击图片
	 */
	private void setChatroomCaromImageView(int count) {
		// Maps the multiplier to one of ten badge images by range; for example, 2 gives img01, 99
		// gives img04 and 520 gives img06. A count of 0 or below matches no range and leaves the
		// previous image.
		if (count >= 1 && count <= 9) {
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img01);
		} else if (count >= 10 && count <= 49) {
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img02);
		} else if (count >= 50 && count <= 98) {
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img03);
		} else if (count >= 99 && count <= 299) {
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img04);
		} else if (count >= 300 && count <= 519) {
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img05);
		} else if (count >= 520 && count <= 887) {
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img06);
		} else if (count >= 888 && count <= 1313) {
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img07);
		} else if (count >= 1314 && count <= 3343) {
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img08);
		} else if (count >= 3344 && count <= 9998) {
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img09);
		} else if (count >= 9999) {
			chatroom_carom_imageview.setBackgroundResource(R.drawable.chatroom_carom_img10);
		}
	}

	/**
	 * 发送礼物诶
	 * 
	 */
	private synchronized void httpSendGiftByType() {
		// One send at a time: a tap while the last one is pending sends nothing.
		if (isRunGiftByTypeRq) {
			return;
		}
		// The flag is set before the request is built, so an exception while building it is caught
		// and clears the flag; otherwise the flag stays set until the 10089 reply arrives.
		try {
			isRunGiftByTypeRq = true;
			// 赠送礼物请求实体
			SendGiftByTypeRq mSendGiftByTypeRq = new SendGiftByTypeRq();
			// A missing login or an empty userid sends "-1" as the userid.
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
				mSendGiftByTypeRq.userid = mLoginEntity.userid;
			} else {
				mSendGiftByTypeRq.userid = "-1";
			}
			// 是否重大广播
			if ("1".equals(mChatroomCaromEntity.sendGiftByTypeRs.issbcast) || "2".equals(mChatroomCaromEntity.sendGiftByTypeRs.issbcast)) {
				mSendGiftByTypeRq.issbcast = "1";
			} else {
				mSendGiftByTypeRq.issbcast = "0";
			}
			// 是否自定义动画
			mSendGiftByTypeRq.isdefine = mChatroomCaromEntity.sendGiftByTypeRs.isdefineanim;
			mSendGiftByTypeRq.p = mLoginEntity.password;
			mSendGiftByTypeRq.reciveid = ChatroomUtil.getRealUserid(mChatroomCaromEntity.mSendTo);
			mSendGiftByTypeRq.roomid = mChatroomRsEntity.roomid;
			mSendGiftByTypeRq.ptype = mChatroomCaromEntity.mGoodsListEntity.ptype;
			mSendGiftByTypeRq.productid = mChatroomCaromEntity.mGoodsListEntity.productid;
			mSendGiftByTypeRq.value = mChatroomCaromEntity.mGoodsListEntity.pvalue;
			// The quantity is the original gift count from the entity, not the multiplier, so each
			// tap resends the same quantity, and iscarom marks it as a repeat.
			mSendGiftByTypeRq.count = (mChatroomCaromEntity.mCount + "");
			mSendGiftByTypeRq.descrption = "1";
			// The receiver name is filled with the same value as the receiver id.
			mSendGiftByTypeRq.revicename = mSendGiftByTypeRq.reciveid;
			mSendGiftByTypeRq.imei = mPhoneUtil.getIMEI();
			mSendGiftByTypeRq.imsi = mPhoneUtil.getIMSI();
			mSendGiftByTypeRq.deviceid = LocalInformation.getUdid(mActivity);
			// 暴击方式
			mSendGiftByTypeRq.iscarom = "1";

			String newVersionCode = UpdataVersionLogic.mCurrentVersion;
			mSendGiftByTypeRq.version = newVersionCode;
			mSendGiftByTypeRq.channelID = LocalInformation.getChannelId(mActivity);

			// The reply is delivered to mHandler with what 10089, which the case above handles.
			new HttpMessage(mHandler, 10089, mSendGiftByTypeRq);

		} catch (Exception e) {
			isRunGiftByTypeRq = false;
		}

	}

}
