/*
 * Handles the network and UI side of a chat room and builds the tagged text strings its views
 * render. Instance methods fill request objects for the room-entry check, kick/ban,
 * follow/unfollow and the stealth toggle, and hand them to HttpMessage with a request code.
 * Replies come back to one main-looper Handler under the same code (1024, 1025, 10083), next to
 * small UI codes 1–5. Static helpers split "@userid"-separated nickname strings and "@@", "@yy"
 * and "@xx"-separated role strings into image-tag text. The static mChatroomRs is overwritten by
 * every constructor, so static helpers that read it see the most recently built instance's room.
 */
package com.pritero.showvideo.chatroom;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiChatroomAttentionCallback;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.callback.UyiIsEnterChatroomCallBack;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UserComparator;
import com.pritero.showvideo.function.logic.UyiAORoomLogic;
import com.pritero.showvideo.function.logic.UyiAttentionManageLogic;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomRq;
import com.pritero.showvideo.http.entity.IsEnterChatroomRs;
import com.pritero.showvideo.http.entity.IsKickBanChatRq;
import com.pritero.showvideo.http.entity.IsKickBanChatRs;
import com.pritero.showvideo.http.entity.MedalEntity;
import com.pritero.showvideo.http.entity.StealthEntity;
import com.pritero.showvideo.http.entity.StealthSwitchRq;
import com.pritero.showvideo.http.entity.StealthSwitchRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ChatroomUtil {
	/**
	 * Static and replaced by each constructor call; getUserRole, playGuardianAnmi and the 1024
	 * retry all read it, so they follow whichever instance was created last.
	 */
	public static ChatroomRsEntity mChatroomRs;
	private Timer mTimer;
	/**
	 * Same text as one of the type-1 codes that getUserRoleIdentity compares, and a value that can
	 * be passed to isAnchor as mIdentityType.
	 */
	public static String ANCHOR_MARK = "1200";
	/**
	 * Ascending gift quantities; several of them (99, 520, 888, 1314, 3344, 9999) are also bucket
	 * bounds in setGiftDrawableSource.
	 */
	public static int[] mGiftCount = { 1, 2, 3, 4, 5, 10, 20, 30, 40, 50, 70, 90, 99, 100, 150, 200, 250, 300, 400, 500, 520, 600, 700, 800, 888, 900, 1100, 1300, 1314, 1500, 2000, 2500, 3000, 3344, 4000, 5000, 6000,
			7000, 8000, 9000, 9999 };
	/**
	 * Created when the constructor's message 1 is handled; the other handler cases and the follow
	 * callbacks call it without a null check.
	 */
	private MyDialog mMyDialog = null;
	/**
	 * In-flight guard for follow/unfollow: set before the request and cleared in its callback, so
	 * a second tap is dropped while one is pending.
	 */
	private boolean isAddFriend = false;
	private Activity mActivity;
	private SharePreferenceSave save;
	private String type;
	private LoginEntity mLoginEntity;
	private FriendInfoService mFriendInfoService;
	private FriendInfoEntity mFriendInfoEntity;
	private GoodsListService mGoodsListService;
	/**
	 * Side length in pixels of the square guardian image: screen width in portrait, screen height
	 * otherwise, set by playGuardianAnmi and read inside its image callback.
	 */
	private int mGuardianImageSize = 0;

	/**
	 * Stored by showKickBanChatDialog and called only on a "1" result in the 1025 reply.
	 */
	private UyiCommonCallBack mKickBanChatCallback;

	private Handler mHandler;

	/**
	 * Last callback given to requestIsEnterChatroom; the 1024 reply and its retry both reuse it.
	 */
	private UyiIsEnterChatroomCallBack mCallback;

	/**
	 * Stores the activity, overwrites the static room and creates the preference and database
	 * services. It then builds the reply handler, queues message 1 and loads the login record, so
	 * an instance can send requests as soon as it exists.
	 */
	public ChatroomUtil(Activity at, ChatroomRsEntity chatroomRs) {
		mActivity = at;
		mChatroomRs = chatroomRs;
		if (save == null) {
			save = SharePreferenceSave.getInstance(at);
		}
		if (mFriendInfoService == null) {
			mFriendInfoService = new FriendInfoService();
		}
		if (mGoodsListService == null) {
			mGoodsListService = new GoodsListService();
		}
		// Bound to the activity's main looper, so every code handled here, including HTTP replies
		// posted from other threads, runs on the UI thread and may touch views.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				// Code 1 fetches the shared dialog helper once; later cases rely on this message
				// having been handled first.
				case 1:
					if (mMyDialog == null) {
						mMyDialog = MyDialog.getInstance();
					}
					break;
				// Code 2 shows the progress dialog; the 1025 and 10083 reply branches close it
				// with closeProgressDialog("CLOSE_DIALOG").
				case 2:
					mMyDialog.getProgressDialog(mActivity, null);
					break;
				case 3:
					mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_operator_fail));
					break;
				// Codes 4 and 5 are the two follow-button states: 4 shows the button with the
				// "off" image, 5 sets the "on" image and hides the button.
				case 4:

					mActivity.findViewById(R.id.chatroom_attention_imageview).setBackgroundResource(R.drawable.attention_off_img);
					mActivity.findViewById(R.id.chatroom_attention_imageview).setVisibility(View.VISIBLE);
					break;
				case 5:
					mActivity.findViewById(R.id.chatroom_attention_imageview).setBackgroundResource(R.drawable.attention_on_img);
					mActivity.findViewById(R.id.chatroom_attention_imageview).setVisibility(View.GONE);

					break;
				// Entry check reply. A "1" result with a key reports the kick state and may start
				// a ban countdown. A "0" result shows the server message. Any other reply,
				// including none, sends the request again while a room is set.
				case 1024:

					Bundle bundle = msg.getData();
					IsEnterChatroomRs isEnterChatroomRs = bundle.getParcelable("result");
					if (isEnterChatroomRs != null && "1".equals(isEnterChatroomRs.result)) {
						IsEnterChatroomEntity isEnterChatroomEntity = isEnterChatroomRs.key;
						if (isEnterChatroomEntity != null) {
							// kicktime is read as seconds and shown in minutes: "600" gives 600/60
							// = 10 in the formatted text, with true as the kicked flag; a
							// non-numeric value makes parseInt throw.
							if (Integer.parseInt(isEnterChatroomEntity.kicktime) > 0) {
								mCallback.isEnterCallback(
										true,
										String.format(mActivity.getString(R.string.chatroom_res_kickchatroom_time),
												Integer.parseInt(isEnterChatroomEntity.kicktime) / 60), isEnterChatroomEntity);
							} else {
								// Not kicked: the callback gets false and the text "1".
								mCallback.isEnterCallback(false, "1", isEnterChatroomEntity);
							}
							// Remaining ban seconds go to the BANCHATTIME preference and a timer
							// takes 2 off every 2 seconds, so "30" reads "28" after the first
							// tick. Any earlier timer is cancelled first, so only one countdown
							// writes the value.
							if (Integer.parseInt(isEnterChatroomEntity.banchattime) > 0) {

								SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("BANCHATTIME", isEnterChatroomEntity.banchattime);

								if (mTimer != null) {
									mTimer.cancel();
								}
								mTimer = new Timer();
								mTimer.schedule(new TimerTask() {

									@Override
									public void run() {

										String banchatTime = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("BANCHATTIME");
										// A missing value or the text "null" is skipped. Once the
										// value is 0 or less it is left alone, but the timer keeps
										// firing until onDestroy or a new ban cancels it; an odd
										// start such as 3 goes 1, then -1.
										if (!TextUtils.isEmpty(banchatTime) && !"null".equals(banchatTime)) {
											int time = Integer.parseInt(banchatTime);
											if (time > 0) {
												time -= 2;
												SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("BANCHATTIME", String.valueOf(time));
											}
										}
									}
								}, 2000, 2000);
							}
						}
					} else if (isEnterChatroomRs != null && "0".equals(isEnterChatroomRs.result)) {
						mMyDialog.getToast(mActivity, isEnterChatroomRs.msg);
					} else if (ChatroomUtil.mChatroomRs != null) {
						// The retry reuses mCallback and goes through this same case again, so it
						// repeats for as long as replies come back unusable.
						requestIsEnterChatroom(mCallback);
					}
					break;
				// Kick/ban reply. A false isNetWork flag or a missing result shows the network
				// error; "0" shows the server message; "1" calls the stored callback and then
				// shows any message. Every path ends by closing the progress dialog.
				case 1025:
					boolean isNetWork = msg.getData().getBoolean("isNetWork");
					if (isNetWork) {
						bundle = msg.getData();
						IsKickBanChatRs isKickBanChatRs = bundle.getParcelable("result");
						if (isKickBanChatRs == null) {
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_network));
						} else if ("0".equals(isKickBanChatRs.result)) {
							mMyDialog.getToast(mActivity, isKickBanChatRs.msg);
						} else if ("1".equals(isKickBanChatRs.result)) {
							if (mKickBanChatCallback != null) {
								mKickBanChatCallback.commonCallback(true, null, null);
							}
							if (!TextUtils.isEmpty(isKickBanChatRs.msg)) {
								mMyDialog.getToast(mActivity, isKickBanChatRs.msg);
							}
						}
					} else {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.error_network));
					}
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					break;

				// Stealth toggle reply. On "1" the new stealth flag and name are copied into
				// mLoginEntity, saved, and reloaded from the database. Whichever of the two chat
				// room activities is current is then told to refresh. "0" and a missing reply
				// close the progress dialog after a toast.
				case 10083:
					bundle = msg.getData();
					StealthSwitchRs mStealthSwitchRs = bundle.getParcelable("result");
					if (mStealthSwitchRs != null) {
						if ("0".equals(mStealthSwitchRs.result)) {
							mMyDialog.getToast(mActivity, mStealthSwitchRs.msg);
							mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						} else if ("1".equals(mStealthSwitchRs.result)) {
							StealthEntity mStealthEntity = mStealthSwitchRs.key;
							if (mStealthEntity != null) {
								mLoginEntity.isonstealth = mStealthEntity.isonstealth;
								mLoginEntity.stealthname = mStealthEntity.stealthname;
								LoginService mLoginService = new LoginService();
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
							}
							if (mActivity instanceof ChatroomActivity) {
								((ChatroomActivity) mActivity).changeStealthToOnline();
							} else if (mActivity instanceof ChatroomSeparateActivity) {
								((ChatroomSeparateActivity) mActivity).changeStealthToOnline();
							}
							mMyDialog.closeProgressDialog("CLOSE_DIALOG");
						}
					} else {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
					break;
				}
				// With a Handler.Callback, returning false lets the Handler's own handleMessage
				// run too, which a plain Handler leaves empty.
				return false;
			}
		});
		// Queued before any message this thread sends later, so on the same looper the dialog
		// helper exists before codes 2–5 or replies to later requests are handled.
		mHandler.sendEmptyMessage(1);
		// Requests built by this instance use this record until requestMStealthName or a 10083
		// reply replaces it.
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	/**
	 * Cancels the ban countdown timer; its task holds mActivity, so the owner should call this
	 * when it is destroyed.
	 */
	public void onDestroy() {
		if (mTimer != null) {
			mTimer.cancel();
		}
	}

	/**
	 * Returns this so it can be chained after getInstance; the value goes into the entry request
	 * and into the intent extras in enterChatroom.
	 */
	public ChatroomUtil setType(String type) {
		this.type = type;
		return this;
	}

	/**
	 * With no login or an empty user id, every user field is sent as "-1". The static mChatroomRs
	 * must be set, since its roomid is read unchecked. The reply is handled under code 1024.
	 */
	public void requestIsEnterChatroom(UyiIsEnterChatroomCallBack callback) {
		this.mCallback = callback;
		IsEnterChatroomRq isEnterChatroomRq = new IsEnterChatroomRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			isEnterChatroomRq.userid = mLoginEntity.userid;
			isEnterChatroomRq.richeslevel = mLoginEntity.richeslevel;// 财富等级
			isEnterChatroomRq.role = mLoginEntity.role;
			isEnterChatroomRq.isonstealth = mLoginEntity.isonstealth;
		} else {
			isEnterChatroomRq.userid = "-1";
			isEnterChatroomRq.richeslevel = "-1";
			isEnterChatroomRq.role = "-1";
			isEnterChatroomRq.isonstealth = "-1";
		}
		isEnterChatroomRq.roomid = mChatroomRs.roomid;
		isEnterChatroomRq.type = type;
		isEnterChatroomRq.version = UpdataVersionLogic.mCurrentVersion;
		// The request code passed here is the what-code the reply handler switches on.
		new HttpMessage(mHandler, 1024, isEnterChatroomRq);
	}

	/**
	 * Posts code 2 to show progress and sends the request under code 1025. With no logged-in user
	 * it only posts code 3, the "operation failed" toast. It is called from a worker thread, so
	 * all UI work goes through mHandler.
	 */
	public void requestIsKickBanChat(ChatroomRsEntity entity, String friendid, String type) {
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mHandler.sendEmptyMessage(2);
			IsKickBanChatRq isKickBanChatRq = new IsKickBanChatRq();
			isKickBanChatRq.userid = mLoginEntity.userid;
			isKickBanChatRq.friendid = friendid;
			isKickBanChatRq.roomid = entity.roomid;

			isKickBanChatRq.type = type;
			isKickBanChatRq.version = UpdataVersionLogic.mCurrentVersion;
			isKickBanChatRq.channelID = LocalInformation.getChannelId(mActivity);
			new HttpMessage(mHandler, 1025, isKickBanChatRq);
		} else {
			mHandler.sendEmptyMessage(3);
		}
	}

	/**
	 * Relation 1 or 2 counts as "already following". With flag true this toggles: following sends
	 * unfollow (1011), anything else sends follow (1010). With flag false it only sets the button,
	 * 5 when following and 4 otherwise. A null login or room also gives 4.
	 */
	public void requestAttenion(ChatroomRsEntity entity, boolean flag, final UyiChatroomAttentionCallback callback) {
		if (mLoginEntity != null && entity != null) {
			mFriendInfoEntity = getFriendInfoEntity(entity);
			if (mFriendInfoEntity != null && (mFriendInfoEntity.relation == 1 || mFriendInfoEntity.relation == 2)) {
				if (flag) {
					httpRequest(1011, entity, mLoginEntity.userid, mFriendInfoEntity.friend_id, callback);
				} else {
					mHandler.sendEmptyMessage(5);
				}
			} else {
				if (flag) {
					httpRequest(1010, entity, mLoginEntity.userid, mFriendInfoEntity.friend_id, callback);
				} else {
					mHandler.sendEmptyMessage(4);
				}
			}
		} else {
			mHandler.sendEmptyMessage(4);
		}
	}

	/**
	 * Replaces both mActivity and mLoginEntity on this instance; the 10083 reply then updates and
	 * saves this same login record.
	 */
	public void requestMStealthName(Activity mActivity, LoginEntity loginEntity) {
		this.mActivity = mActivity;
		this.mLoginEntity = loginEntity;
		mHandler.sendEmptyMessage(2);
		StealthSwitchRq mStealthSwitchRq = new StealthSwitchRq();
		if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
			mStealthSwitchRq.userid = loginEntity.userid;
		} else {
			mStealthSwitchRq.userid = "-1";
		}
		// Asks for the opposite of the current stealth state: "1" asks for "0", anything else for
		// "1". mActivity is replaced, and the reply handler then uses the new one.
		if (loginEntity != null && !"1".equals(loginEntity.isonstealth)) {
			mStealthSwitchRq.type = "1";
		} else {
			mStealthSwitchRq.type = "0";
		}
		mStealthSwitchRq.version = UpdataVersionLogic.mCurrentVersion;
		// Channel id is read through the passed activity.
		mStealthSwitchRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, 10083, mStealthSwitchRq);
	}

	/**
	 * "1" marks the friend as relation 1 and saves a single record. "2" lowers the relation, 2 to
	 * 0 and 1 to 6, leaving other values as they are, and updates. Any other value changes
	 * nothing. The "2" mapping matches the unfollow success branch in httpRequest.
	 */
	public void saveFriendInfo(ChatroomRsEntity entity, String isattention) {
		mFriendInfoEntity = getFriendInfoEntity(entity);
		if ("1".equals(isattention)) {
			mFriendInfoEntity.relation = 1;
			mFriendInfoService.saveSingleFriendInfo(mFriendInfoEntity, 1);
		} else if ("2".equals(isattention)) {
			if (mFriendInfoEntity.relation == 2) {
				mFriendInfoEntity.relation = 0;
			} else if (mFriendInfoEntity.relation == 1) {
				mFriendInfoEntity.relation = 6;
			}
			mFriendInfoService.update(mFriendInfoEntity);
		}
	}

	/**
	 * Looks the friend up in the local database by the room entity's userid. If it is not there,
	 * builds one from the room entity and the current user's id, which then needs mLoginEntity
	 * set. Both paths also overwrite the mFriendInfoEntity field.
	 */
	private FriendInfoEntity getFriendInfoEntity(ChatroomRsEntity entity) {
		mFriendInfoEntity = mFriendInfoService.getFriendInfo(entity.userid);
		if (mFriendInfoEntity == null) {
			mFriendInfoEntity = CommonData.getInstance().friendInfoTransform(entity, mLoginEntity.userid);
		}
		return mFriendInfoEntity;
	}

	/**
	 * The button is flipped before the request, 1010 to state 5 and 1011 to state 4, and flipped
	 * back if the callback reports failure. While isAddFriend is set, a new call still flips the
	 * button but sends nothing. Other request codes only reload the friend entity.
	 */
	public void httpRequest(int requestCode, final ChatroomRsEntity entity, final String userid, final String friendid, final UyiChatroomAttentionCallback callback) {
		mFriendInfoEntity = getFriendInfoEntity(entity);
		switch (requestCode) {
		case 1010:
			mHandler.sendEmptyMessage(5);
			if (!isAddFriend) {
				isAddFriend = true;
				UyiAttentionManageLogic.getIntance(mActivity).httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {

					@Override
					public void addAttentionResult(boolean isSuccess, String d_clevel, String d_blevel) {
						if (isSuccess) {
							if (callback != null) {
								callback.addAttentionResult(isSuccess, "1", d_clevel, d_blevel);
							}
							// A successful follow stores relation 1 as a new single record, the
							// same as saveFriendInfo with "1".
							mFriendInfoEntity.relation = 1;
							mFriendInfoService.saveSingleFriendInfo(mFriendInfoEntity, 1);
							mHandler.sendEmptyMessage(5);
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_attention_success));
						} else {
							mHandler.sendEmptyMessage(4);
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_attention_fail));
						}
						isAddFriend = false;
					}
				}, 1010, userid, friendid, friendid);
			}
			break;
		case 1011:
			mHandler.sendEmptyMessage(4);
			if (!isAddFriend) {
				isAddFriend = true;
				UyiAttentionManageLogic.getIntance(mActivity).httpRequest(new UyiAttentionManageLogic.UyiAttentionCallback() {

					@Override
					public void addAttentionResult(boolean isSuccess, String d_clevel, String d_blevel) {
						if (isSuccess) {
							if (callback != null) {
								callback.addAttentionResult(isSuccess, "2", d_clevel, d_blevel);
							}
							// A successful unfollow lowers the relation the same way as
							// saveFriendInfo with "2": 2 to 0, 1 to 6.
							if (mFriendInfoEntity.relation == 2) {
								mFriendInfoEntity.relation = 0;
							} else if (mFriendInfoEntity.relation == 1) {
								mFriendInfoEntity.relation = 6;
							}
							mFriendInfoService.update(mFriendInfoEntity);
							mHandler.sendEmptyMessage(4);
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_cancelattention_success));
						} else {
							mHandler.sendEmptyMessage(5);
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.userinfo_res_cancelattention_fail));
						}
						isAddFriend = false;
					}
				}, 1011, userid, friendid, friendid);
			}
			break;
		}

	}

	/**
	 * @param friendNickName
	 * @param type
	 *            0:踢出房间，1：禁言
	 */
	public void showKickBanChatDialog(final ChatroomRsEntity entity, final String friendNickName, final String type, final UyiCommonCallBack callback) {
		// friendNickName is an "@userid"-separated nickname string, and its first field is put
		// into the confirmation text. On confirm, the request runs on a new thread with the id
		// from getRealUserid, so stealth users are acted on by their real id. A type other than
		// "0" or "1" leaves title and message empty.
		if (!TextUtils.isEmpty(friendNickName)) {
			mKickBanChatCallback = callback;
			String typeName = "", mTitle = "";
			// The -1 limit keeps trailing empty fields, so field 0 exists even when the string has
			// no "@userid".
			String[] friendNickNames = friendNickName.split("@userid", -1);
			if ("0".equals(type)) {
				typeName = mActivity.getString(R.string.chatroom_res_kickchatroom_confirm);
				mTitle = mActivity.getString(R.string.chatroom_res_tichuchatroom);
			} else if ("1".equals(type)) {
				typeName = mActivity.getString(R.string.chatroom_res_banchat_confirm);
				mTitle = mActivity.getString(R.string.chatroom_res_banchat);
			}
			// Called on the shared MyDialog instance directly, so it does not depend on mMyDialog
			// having been set.
			MyDialog.getInstance().getAlertDialog(mActivity, mTitle, String.format(typeName, friendNickNames[0]), null, true, new UyiCommonCallBack() {

				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
					if (isSuccess) {
						new Thread() {
							@Override
							public void run() {
								requestIsKickBanChat(entity, getRealUserid(friendNickName), type);
							}
						}.start();
					}
				}
			});
		} else {
			mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_operator_fail));
		}
	}

	/**
	 * Returns a new instance on every call, which also replaces the static room.
	 */
	public static ChatroomUtil getInstance(Activity at, ChatroomRsEntity chatroomRs) {
		return new ChatroomUtil(at, chatroomRs);
	}

	/**
	 * 判断自己是否非隐身且有财富等级、座驾或角色等级
	 * 
	 * @return
	 */
	public boolean isNotifyLevelRole() {
		// Reads the static DB_CommonData.loginInfo, not this instance's login. Stealth gives
		// false. Otherwise it is true for riches level 1 or more, a non-empty car name, or a role
		// of 2 or more: riches "0", car "" and role "2" give true. A non-numeric riches level or
		// role throws and leaves false.
		boolean isNotify = false;
		LoginEntity loginInfo = DB_CommonData.loginInfo;
		try {
			if (loginInfo != null) {
				if ("1".equals(DB_CommonData.loginInfo.isonstealth)) {
					isNotify = false;
				} else {
					int richeslevel = Integer.parseInt(DB_CommonData.loginInfo.richeslevel);
					if (richeslevel >= 1) {
						isNotify = true;
					} else if (!TextUtils.isEmpty(DB_CommonData.loginInfo.carname)) {
						isNotify = true;
					} else if (Integer.parseInt(DB_CommonData.loginInfo.role) >= 2) {
						isNotify = true;
					}
				}
			}
		} catch (NumberFormatException e) {
		}
		return isNotify;
	}

	/**
	 * Builds the tag text shown before a speaker's name. The room owner (entity.userid equals
	 * userid) gets only the talent level image. Anyone else gets medals, guardian badge, VIP
	 * badge, army-group level, then a fixed image or the user level, and then both d-level badges.
	 * headerImage and role must not be null.
	 */
	public static String addLevelImage(ChatroomRsEntity entity, String userid, String talentLevel, String userLevel, String role, String headerImage) {
		String result = "";

		if (entity != null && !TextUtils.isEmpty(entity.userid) && entity.userid.equals(userid)) {
			result += getTalentLevel(talentLevel, true);
		} else {

			result += getMedalMarkImg(role);
			result += getProtectIdentity(entity, role);
			result += getVIPIdentity(role);
			result += ArmyGroupUtil.getPublicAGLevelImg(entity, role);
			// The fixed image replaces the level when the second "@@" field is "1" and there are
			// at least three fields: "url@@1@@x" qualifies, while "url@@1" does not.
			// setGuardianNickNameColor applies the same test.
			String[] headerImages = headerImage.split("@@", -1);
			if (headerImages != null && headerImages.length > 2 && "1".equals(headerImages[1])) {
				// Fixed image id in the same tag form used elsewhere in this file.
				result += "1<chatcommon_img src='2130838423'/>";
			} else {
				result += getChatShineLevel(userLevel, role, true) + "&nbsp;";
			}
			String mD_CLevelStr = getLevelImageByType("1", role);
			if (!TextUtils.isEmpty(mD_CLevelStr)) {
				mD_CLevelStr += "&nbsp;";
			}
			result += mD_CLevelStr;
			String mD_BLevelStr = getLevelImageByType("2", role);
			if (!TextUtils.isEmpty(mD_BLevelStr)) {
				mD_BLevelStr += "&nbsp;";
			}
			result += mD_BLevelStr;
		}
		return result;
	}

	/**
	 * Reads field 10 for type "1" and field 11 for type "2", the last two fields written by
	 * getUserRole. split without -1 drops trailing empty fields, so an empty last level counts as
	 * missing and gives "".
	 */
	private static String getLevelImageByType(String type, String role) {
		String result = "";
		String[] roles = role.split("@@");
		if ("1".equals(type)) {
			if (roles != null && roles.length >= 11) {
				String d_clevel = roles[10];
				result = getDLevelDrawable(type, d_clevel);
			}
		} else if ("2".equals(type)) {
			if (roles != null && roles.length >= 12) {
				String d_blevel = roles[11];
				result = getDLevelDrawable(type, d_blevel);
			}
		}
		return result;
	}

	/**
	 * Type "1" maps level 2 and up to D_ClevelDrawable[level-2], clamped to the last entry: with 5
	 * entries, level 9 clamps to 6 and uses index 4. Type "2" maps level 1 and up to
	 * D_BlevelDrawable[level-1], clamped the same way. Lower levels, other types, or values
	 * CommonData.isNumeric rejects give "".
	 */
	public static String getDLevelDrawable(String type, String level) {
		String result = "";
		if (CommonData.isNumeric(level)) {
			int ilevel = Integer.parseInt(level);
			if ("1".equals(type)) {
				if (ilevel >= 2) {
					if (ilevel > SaveBaseInfoToDB.D_ClevelDrawable.length + 1) {
						ilevel = SaveBaseInfoToDB.D_ClevelDrawable.length + 1;
					}
					result = "1<chatcommon_img size='1' src='" + SaveBaseInfoToDB.D_ClevelDrawable[ilevel - 2] + "'/>";
				}
			} else if ("2".equals(type)) {
				if (ilevel >= 1) {
					if (ilevel > SaveBaseInfoToDB.D_BlevelDrawable.length) {
						ilevel = SaveBaseInfoToDB.D_BlevelDrawable.length;
					}
					result = "1<chatcommon_img size='1' src='" + SaveBaseInfoToDB.D_BlevelDrawable[ilevel - 1] + "'/>";
				}
			}
		}

		return result;
	}

	public static String getChatShineLevel(String userLevel, String role, boolean remark) {
		String result = "";
		// Field 7 is the shine level in the order getUserRole writes.
		String[] mUserIdentityInfos = role.split("@@", -1);
		if (mUserIdentityInfos.length >= 8) {
			// Shine levels "1" to "5" give a drawable and are passed on as a gif tag pairing level
			// and shine ids; anything else gives -1 and the plain level image.
			int mShineLevelDrawableID = getShineLevelDrawableID(mUserIdentityInfos[7]);
			if (mShineLevelDrawableID != -1) {
				result += getUserLevel(userLevel, "" + mShineLevelDrawableID, remark);
			} else {
				result += getUserLevel(userLevel, null, remark);
			}
		} else {
			result += getUserLevel(userLevel, null, remark);
		}
		return result;
	}

	/**
	 * Plain img tag for the type-1 identity image; "-1" from the lookup means none and returns "".
	 */
	public static String getRoleIdentity(String identity) {
		String result = "";
		String mRoleIdentity = getUserRoleIdentity(identity, "1", null);
		if (!"-1".equals(mRoleIdentity)) {
			result = "<img src='" + mRoleIdentity + "'/>";
		}
		return result;
	}

	/**
	 * Field 5 holds medal ids joined by "-". Each id found in the loaded medal map that has a URL
	 * adds one tag, in the order given, and unknown ids are skipped. A role with fewer than six
	 * fields, or an empty map, gives "".
	 */
	private static String getMedalMarkImg(String role) {
		String result = "";
		String[] userIdentityInfo = role.split("@@", -1);
		if (userIdentityInfo.length >= 6) {
			String[] mMedalMarks = userIdentityInfo[5].split("-", -1);
			if (mMedalMarks != null && mMedalMarks.length > 0) {
				HashMap<String, MedalEntity> mMedalMap = UyiRequestGiftList.getMedalList();
				if (mMedalMap != null && mMedalMap.size() > 0) {
					for (int i = 0; i < mMedalMarks.length; i++) {
						MedalEntity mMedalEntity = mMedalMap.get(mMedalMarks[i]);
						if (mMedalEntity != null) {
							if (!TextUtils.isEmpty(mMedalEntity.medalurl)) {
								result += "1<chatcommon_img src='" + mMedalEntity.medalurl + "'/>";
							}
						}

					}
				}
			}
		}
		return result;
	}

	/**
	 * The type-4 lookup returns the room id of a guardian entry matching entity.roomid. The badge,
	 * a type-3 image followed by a space, is added only when that returned value equals
	 * entity.userid.
	 */
	private static String getProtectIdentity(ChatroomRsEntity entity, String identity) {
		String result = "";
		String mProtectUserId = getUserRoleIdentity(identity, "4", entity != null ? entity.roomid : null);
		if (entity != null && !TextUtils.isEmpty(entity.userid) && entity.userid.equals(mProtectUserId)) {
			String mProtectIdentity = getUserRoleIdentity(identity, "3", entity.roomid);
			if (!"-1".equals(mProtectIdentity)) {
				result = "1<chatcommon_img src='" + mProtectIdentity + "'/>" + "&nbsp;";
			}
		}
		return result;
	}

	/**
	 * Wraps the type-2 identity result in a tag; a result of "-1" yields "".
	 */
	private static String getVIPIdentity(String identity) {
		String result = "";
		String mVIPIdentity = getUserRoleIdentity(identity, "2", null);
		if (!"-1".equals(mVIPIdentity)) {
			result = "1<chatcommon_img src='" + mVIPIdentity + "'/>";
		}
		return result;
	}

	/**
	 * "3" and "4" map to drawables. Every other value, including "2" and a null-like value as
	 * judged by KOStringUtil, gives -1.
	 */
	public static int getIdentityDrawableID(String identity) {
		int result = -1;
		if (!KOStringUtil.getInstance().isNull(identity)) {
			if ("2".equals(identity)) {

			} else if ("3".equals(identity)) {
				result = R.drawable.sell_identity;
			} else if ("4".equals(identity)) {
				result = R.drawable.mrg_identity;
			}

		} else {
			result = -1;
		}
		return result;
	}

	/**
	 * ChatroomActivity.KEY_ROOMGIFTSPECIAL "1" or any value other than "0" gives one image. "0"
	 * repeats the image by count bucket: 520 gives 30 copies and 9999 or more gives 60. A count of
	 * 0 or less gives "".
	 */
	public static String setGiftDrawableSource(int count, String productDrawable) {
		String result = "";
		if ("1".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
			result += "<img src='" + productDrawable + "'/>";
		} else if ("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
			int mImageCount = 0;
			if (count >= 1 && count < 10) {
				mImageCount = 1;
			} else if (count >= 10 && count < 50) {
				mImageCount = 10;
			} else if (count >= 50 && count < 99) {
				mImageCount = 15;
			} else if (count >= 99 && count < 300) {
				mImageCount = 20;
			} else if (count >= 300 && count < 520) {
				mImageCount = 25;
			} else if (count >= 520 && count < 888) {
				mImageCount = 30;
			} else if (count >= 888 && count < 1314) {
				mImageCount = 35;
			} else if (count >= 1314 && count < 3344) {
				mImageCount = 40;
			} else if (count >= 3344 && count < 9999) {
				mImageCount = 50;
			} else if (count >= 9999) {
				mImageCount = 60;
			}
			if (mImageCount > 0) {
				for (int i = 0; i < mImageCount; i++) {
					result += "<img src='" + productDrawable + "'/>";
				}
			}
		} else {
			result += "<img src='" + productDrawable + "'/>";
		}
		return result;
	}

	/**
	 * Walks the loaded gift map in its insertion order. "14" collects ptype "1" gifts and "15"
	 * collects ptype "2" gifts, in each case only those whose ispactivity is "0". Any other
	 * sgifttype, or an empty map, gives "".
	 */
	public static String setSGiftDrawableSource(Context cxt, String sgifttype) {
		String result = "";
		GoodsListRsEntity entity;
		LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
		if (mGoodsMap != null && mGoodsMap.size() > 0) {
			Iterator<Map.Entry<String, GoodsListRsEntity>> iter = mGoodsMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, GoodsListRsEntity> entry = iter.next();
				entity = entry.getValue();
				if ("14".equals(sgifttype)) {
					if ("1".equals(entity.ptype)) {
						if ("0".equals(entity.ispactivity)) {
							result += "<img src='" + entity.purl + "'/>";
						}
					}
				} else if ("15".equals(sgifttype)) {
					if ("2".equals(entity.ptype)) {
						if ("0".equals(entity.ispactivity)) {
							result += "<img src='" + entity.purl + "'/>";
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Fixed tags for identities "2", "3" and "4"; anything else gives "".
	 */
	public static String getIdentity(String identity) {
		String result = "";
		if (!KOStringUtil.getInstance().isNull(identity)) {
			if ("2".equals(identity)) {
				result = "<img src='2130838013'/>";
			} else if ("3".equals(identity)) {
				result = "<img src='2130837868'/>";
			} else if ("4".equals(identity)) {
				result = "<img src='2130837763'/>";
			}

		} else {
			result = "";
		}
		return result;
	}

	/**
	 * Levels are 1-based: "3" picks index 2. A null level, or one outside 1 to the array length,
	 * falls back to the first drawable.
	 */
	public static int getUserLevelDrawableID(String userLevel) {
		int result = SaveBaseInfoToDB.mUserLevelsDrawable[0];
		int[] mUserLevelsDrawable = SaveBaseInfoToDB.mUserLevelsDrawable;
		if (!KOStringUtil.getInstance().isNull(userLevel)) {
			for (int i = 0; i < mUserLevelsDrawable.length; i++) {
				if (userLevel.equals(String.valueOf(i + 1))) {
					result = mUserLevelsDrawable[i];
				}
			}
		} else {
			result = mUserLevelsDrawable[0];
		}
		return result;
	}

	/**
	 * Uses the same 1-based index. With a shine id the tag pairs the two ids joined by "##";
	 * without one, isMark picks the marked tag or a plain img. A non-null level outside the range
	 * gives "", while a null level uses the first drawable.
	 */
	public static String getUserLevel(String userLevel, String shineLevel, boolean isMark) {
		String result = "";
		int[] mUserLevelsDrawable = SaveBaseInfoToDB.mUserLevelsDrawable;
		if (!KOStringUtil.getInstance().isNull(userLevel)) {
			for (int i = 0; i < mUserLevelsDrawable.length; i++) {
				if (userLevel.equals(String.valueOf(i + 1))) {
					if (!TextUtils.isEmpty(shineLevel)) {
						result = "1<gif_img src='" + mUserLevelsDrawable[i] + "##" + shineLevel + "'/>";
						break;
					} else {
						if (isMark) {
							result = "1<chatcommon_img src='" + mUserLevelsDrawable[i] + "'/>";
						} else {
							result = "<img src='" + mUserLevelsDrawable[i] + "'/>";
						}
						break;
					}
				}
			}
		} else {
			if (!TextUtils.isEmpty(shineLevel)) {
				result = "1<gif_img src='" + mUserLevelsDrawable[0] + "##" + shineLevel + "'/>";
			} else {
				if (isMark) {
					result = "1<chatcommon_img src='" + mUserLevelsDrawable[0] + "'/>";
				} else {
					result = "<img src='" + mUserLevelsDrawable[0] + "'/>";
				}
			}
		}
		return result;
	}

	/**
	 * Only "1" to "5" map to a drawable; anything else returns -1, which getChatShineLevel treats
	 * as no shine.
	 */
	public static int getShineLevelDrawableID(String shinelevel) {
		int result = -1;
		if ("1".equals(shinelevel)) {
			result = R.drawable.shine_level_list_1;
		} else if ("2".equals(shinelevel)) {
			result = R.drawable.shine_level_list_2;
		} else if ("3".equals(shinelevel)) {
			result = R.drawable.shine_level_list_3;
		} else if ("4".equals(shinelevel)) {
			result = R.drawable.shine_level_list_4;
		} else if ("5".equals(shinelevel)) {
			result = R.drawable.shine_level_list_5;
		}
		return result;
	}

	/**
	 * Talent levels are 0-based: "0" picks index 0 and "4" picks index 4. Empty or out-of-range
	 * values fall back to index 0.
	 */
	public static int getTalentLevelDrawableID(String talentLevel) {
		int result = SaveBaseInfoToDB.mTalentLevelsDrawable[0];
		int[] talentLevelsDrawable = SaveBaseInfoToDB.mTalentLevelsDrawable;
		if (!TextUtils.isEmpty(talentLevel)) {
			for (int i = 0; i < talentLevelsDrawable.length; i++) {
				if (talentLevel.equals(String.valueOf(i))) {
					result = talentLevelsDrawable[i];
				}
			}
		} else {
			result = talentLevelsDrawable[0];
		}
		return result;
	}

	/**
	 * Same 0-based lookup on the experience-level images, with index 0 as the fallback.
	 */
	public static int getExperienceLevelDrawableID(String experienceLevel) {
		int result = SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[0];
		int[] talentLevelsDrawable = SaveBaseInfoToDB.EXPERIENCELEVELIMAGE;
		if (!TextUtils.isEmpty(experienceLevel)) {
			for (int i = 0; i < talentLevelsDrawable.length; i++) {
				if (experienceLevel.equals(String.valueOf(i))) {
					result = talentLevelsDrawable[i];
				}
			}
		} else {
			result = talentLevelsDrawable[0];
		}
		return result;
	}

	/**
	 * 0-based like getTalentLevelDrawableID, but a non-null level outside the range leaves tempStr
	 * empty and returns "" instead of falling back.
	 */
	public static String getTalentLevel(String talentLevel, boolean isMark) {
		String result = "";
		String tempStr = "";
		int[] talentLevelsDrawable = SaveBaseInfoToDB.mTalentLevelsDrawable;
		if (!KOStringUtil.getInstance().isNull(talentLevel)) {
			for (int i = 0; i < talentLevelsDrawable.length; i++) {
				if (talentLevel.equals(String.valueOf(i))) {
					tempStr = talentLevelsDrawable[i] + "";
				}
			}
		} else {
			tempStr = talentLevelsDrawable[0] + "";
		}
		if (!TextUtils.isEmpty(tempStr)) {
			if (isMark) {
				result = "1<chatcommon_img src='" + tempStr + "'/>";
			} else {
				result = "<img src='" + tempStr + "'/>";
			}
		}
		return result;
	}

	/**
	 * 0-based; a null level gives the first image, and a non-null level outside the range gives
	 * "".
	 */
	public static String getExperienceLevel(String experienceLevel) {
		String result = "";
		int[] experienceLevelDrawable = SaveBaseInfoToDB.EXPERIENCELEVELIMAGE;
		if (!KOStringUtil.getInstance().isNull(experienceLevel)) {
			for (int i = 0; i < experienceLevelDrawable.length; i++) {
				if (experienceLevel.equals(String.valueOf(i))) {
					result = "<img src='" + experienceLevelDrawable[i] + "'/>";
				}
			}
		} else {
			result = "<img src='" + experienceLevelDrawable[0] + "'/>";
		}
		return result;
	}

	/**
	 * 对聊天信息进行过滤
	 * 
	 * @param result
	 * @return
	 */
	public String charFilter(String result) {
		// Keeps the first three characters and adds "...": "abcdef" becomes "abc...". Three
		// characters or fewer are returned unchanged.
		if (!KOStringUtil.getInstance().isNull(result)) {
			if (result.length() > 3) {
				result = result.substring(0, 3) + "...";
			}
		}
		return result;
	}

	/**
	 * 对观众列表进行排序
	 * 
	 * @param at
	 * @param strList
	 * @param mChatroomRs
	 * @return
	 */
	public synchronized ArrayList<String> resetList(final Activity at, LinkedBlockingQueue<String> strList, ChatroomRsEntity mChatroomRs) {
		// Copies a snapshot of the queue and sorts it with UserComparator for the room. The anchor
		// entry is then inserted first and a visitor entry appended last, both in the six-field
		// "@userid" form: name, id, talent, wealth, identity, image. The visitor text comes from
		// mActivity, not the at parameter.
		ArrayList<String> newlist = new ArrayList<String>();
		newlist.addAll(strList);
		Collections.sort(newlist, new UserComparator(mChatroomRs.roomid));
		// 让主播始终在第一位
		newlist.add(0, mChatroomRs.username + "@userid" + mChatroomRs.userid + "@userid" + mChatroomRs.usertalentlevel + "@userid" + mChatroomRs.userwealthlever + "@userid"
				+ mChatroomRs.useridentity + "@userid" + mChatroomRs.userimage);
		// 让游客始终在最后一位
		newlist.add(mActivity.getString(R.string.chatroom_res_visitor) + "@userid" + mActivity.getString(R.string.chatroom_res_visitor) + "@userid" + "0" + "@userid" + "1" + "@userid" + "0"
				+ "@userid" + "1");
		return newlist;
	}

	/**
	 * 过滤html标签
	 * 
	 * @param message
	 * @return true表示合法，false表示不合法
	 */
	public static boolean isIllegalCharacter(String message) {
		boolean isNormal = true;
		if (!TextUtils.isEmpty(message)) {
			// Returns true, meaning acceptable, when the text has neither '<' nor '>'; empty or
			// null text also gives true.
			if (message.contains("<") || message.contains(">")) {
				isNormal = false;
			}
		}

		return isNormal;
	}

	/**
	 * 随机一个指定范围内的数字
	 * 
	 * @param randomUser
	 *            数字范围
	 * @param baseData
	 *            基数
	 * @return
	 */
	public static int randomFakeUser(int randomUser, int baseData) {
		// For non-negative inputs the result lies from baseData up to baseData+randomUser-1, since
		// the cast truncates: (50, 100) gives 100 to 149.
		return (int) (Math.random() * randomUser + baseData);
	}

	public void tichuChatroom(ChatroomRsEntity chatroomRs, boolean isSave) {
		// Kicked room ids are kept in one comma-separated preference, where "null" text counts as
		// empty. Membership and removal compare whole ids, so removing "7" from "5,7" leaves
		// "5".
		String tichuRoom = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("TICHUCHATROOM");
		if (isSave) {
			if (!TextUtils.isEmpty(tichuRoom) && !"null".equals(tichuRoom)) {
				if (!containsRoom(tichuRoom, chatroomRs.roomid)) {
					// Appends only if the id is not already listed: "5" plus room 7 becomes "5,7".
					SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("TICHUCHATROOM", tichuRoom + "," + chatroomRs.roomid);
				}
			} else {
				SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("TICHUCHATROOM", chatroomRs.roomid);
			}
		} else {
			if (!TextUtils.isEmpty(tichuRoom) && !"null".equals(tichuRoom)) {
				if (containsRoom(tichuRoom, chatroomRs.roomid)) {
					StringBuilder kept = new StringBuilder();
					// Rebuilds the list without the room, keeping the order of the rest; removing
					// the only id stores an empty string.
					for (String room : tichuRoom.split(",")) {
						if (!room.equals(chatroomRs.roomid)) {
							if (kept.length() > 0) {
								kept.append(",");
							}
							kept.append(room);
						}
					}
					SharePreferenceSave.getInstance(mActivity).saveOnlyParameters("TICHUCHATROOM", kept.toString());
				}
			}
		}
	}

	public static boolean containsRoom(String rooms, String roomid) {
		// Wrapping both sides in commas makes this match whole ids only: ",17,27," does not
		// contain ",7,", so 7 is not found in "17,27".
		return ("," + rooms + ",").contains("," + roomid + ",");
	}

	/**
	 * 获取自己信息
	 * 
	 * @param loginEntity
	 * @param d_clevel
	 * @param d_blevel
	 * @return
	 */
	public static String getUserRole(LoginEntity loginEntity, String d_clevel, String d_blevel) {
		// Builds the 12-field "@@" role string. Field 0 is the guardian-filtered role, then come
		// aglevel, agtype, agshortname, rankmark, medalmark (5), prettycode, shinelevel (7),
		// agvaluelevel, groupid, d_clevel (10) and d_blevel (11). These positions are what the
		// medal, shine and d-level readers index. It reads the static mChatroomRs.roomid.
		d_clevel = TextUtils.isEmpty(d_clevel) ? "0" : d_clevel;
		d_blevel = TextUtils.isEmpty(d_blevel) ? "0" : d_blevel;
		return selectGuardian(mChatroomRs.roomid, loginEntity.role) + "@@" + loginEntity.aglevel + "@@" + loginEntity.agtype + "@@" + loginEntity.agshortname + "@@" + loginEntity.rankmark + "@@" + loginEntity.medalmark
				+ "@@" + loginEntity.prettycode + "@@" + loginEntity.shinelevel + "@@" + loginEntity.agvaluelevel + "@@" + loginEntity.groupid + "@@" + d_clevel + "@@" + d_blevel;
	}

	/**
	 * 筛选信息,不是本房间的守护信息
	 * 
	 * @param roomuserid
	 * @param role
	 * @return
	 */
	public static String selectGuardian(String roomuserid, String role) {
		// Role entries are separated by "@yy" and their parts by "@xx". Entries of type "3" are
		// kept only if roomuserid appears anywhere in the entry text; all others are kept, and
		// each kept entry gets a trailing "@yy". With room "99", "1@xx1200@yy3@xx1000@xx5" becomes
		// "1@xx1200@yy". An empty role or room returns the role unchanged.
		String newRole;
		if (!TextUtils.isEmpty(role) && !TextUtils.isEmpty(roomuserid)) {

			newRole = new String();
			String[] idefends = role.split("@yy");
			if (idefends != null && idefends.length > 0) {
				for (int i = 0; i < idefends.length; i++) {
					String[] mRoles = idefends[i].split("@xx");
					if (mRoles != null && "3".equals(mRoles[0])) {
						if (idefends[i].contains(roomuserid)) {
							newRole += idefends[i] + "@yy";
						}
					} else {
						newRole += idefends[i] + "@yy";
					}
				}
			}
		} else {
			newRole = role;
		}
		return newRole;
	}

	/**
	 * 判断在聊天室是不是存在
	 * 
	 * @param mUrlName
	 * @param audienceLists
	 * @param roomid
	 * @return
	 */
	public static boolean isExistAudienceList(String mUrlName, ArrayList<String> audienceLists, String roomid) {
		// Compares field 1, the user id, of mUrlName with field 1 of each audience entry. It is
		// also true when that id equals roomid. Strings with too few fields throw inside the try
		// and give false.
		boolean flag;
		try {
			flag = false;
			if (!TextUtils.isEmpty(mUrlName)) {
				String[] mUserid = mUrlName.split("@userid", -1);
				if (audienceLists != null && audienceLists.size() > 0) {
					for (int i = 0; i < audienceLists.size(); i++) {
						String[] compareUserid = audienceLists.get(i).split("@userid", -1);
						if (mUserid[1].equals(compareUserid[1])) {
							flag = true;
							break;
						}
					}
				}
				if (mUserid[1].equals(roomid)) {
					flag = true;
				}
			}
		} catch (Exception e) {
			flag = false;
		}
		return flag;
	}

	/**
	 * 获取到真实用户id
	 * 
	 * @param mUrlName
	 * @return
	 */
	public static String getRealUserid(String mUrlName) {
		// For the stealth form made by getStealthNickName (field 4 "0", field 5 "id@@1@@..."),
		// this returns the real id from field 5; otherwise it returns field 1.
		// "x@userid00000@userid0@userid1@userid0@userid42@@1@@0@@1" gives "42". Malformed input
		// gives "".
		String mRealUserid = "";
		try {
			String[] mUrlNames = mUrlName.split("@userid", -1);
			if ("0".equals(mUrlNames[4])) {
				String[] mUserInfo = mUrlNames[5].split("@@", -1);
				if ("1".equals(mUserInfo[1])) {
					mRealUserid = mUserInfo[0];
				} else {
					mRealUserid = mUrlNames[1];
				}
			} else {
				mRealUserid = mUrlNames[1];
			}
		} catch (Exception e) {
		}
		return mRealUserid;
	}

	/**
	 * 根据用户昵称判断是否隐身
	 * 
	 * @param mUrlName
	 * @return
	 */
	public static boolean isStealthUser(String mUrlName) {
		// True only when field 4 is "0" and field 5's second "@@" part is "1", the same test
		// getRealUserid uses; missing fields give false.
		boolean isStealth = false;
		String[] mUrlNames = mUrlName.split("@userid", -1);
		try {
			if ("0".equals(mUrlNames[4])) {
				if ("1".equals(mUrlNames[5].split("@@", -1)[1])) {
					isStealth = true;
				}
			}
		} catch (Exception e) {
		}
		return isStealth;
	}

	/**
	 * 是否是隐身用户真实信息
	 * 
	 * @param stealthInfo
	 * @param userid
	 * @return
	 */
	public static boolean isRealUserToStealth(String stealthInfo, String userid) {
		// The first "@@" part of stealth info is the real user id, as written by
		// getStealthNickName.
		boolean isRealMe = false;
		String[] ss = stealthInfo.split("@@", -1);
		try {
			if (ss[0].equals(userid)) {
				isRealMe = true;
			}
		} catch (Exception e) {
		}
		return isRealMe;
	}

	/**
	 * 获取自己隐身的房间昵称
	 * 
	 * @param mLoginEntity
	 * @return
	 */
	public static String getStealthNickName(LoginEntity mLoginEntity) {
		// Fills the six fields with placeholders: id "00000", talent "0", wealth "1", identity
		// "0". Field 5 carries real id, stealth flag, talent and riches joined by "@@", and the
		// "0" in field 4 is what isStealthUser checks. Empty talent and riches default to "0" and
		// "1".
		String talentlevel = "0";
		String richeslevel = "1";
		if (!TextUtils.isEmpty(mLoginEntity.talentlevel)) {
			talentlevel = mLoginEntity.talentlevel;
		}
		if (!TextUtils.isEmpty(mLoginEntity.richeslevel)) {
			richeslevel = mLoginEntity.richeslevel;
		}
		return mLoginEntity.stealthname + "@userid00000@userid0@userid1@userid0@userid" + mLoginEntity.userid + "@@" + mLoginEntity.isonstealth + "@@" + talentlevel + "@@" + richeslevel;
	}

	/**
	 * 判断是否是隐身用户并且在VIP20之下
	 * 
	 * @param mLoginEntity
	 * @return
	 */
	public static boolean isJuniorStealth(LoginEntity mLoginEntity) {
		// True when stealth is on and riches level is 20 or below; a null login gives false, and
		// an unparseable level counts as 1.
		boolean isJuniorStealth = false;
		if (mLoginEntity != null) {
			int richLevel = 1;
			try {
				richLevel = Integer.parseInt(mLoginEntity.richeslevel);
			} catch (Exception e) {
			}
			if (richLevel <= 20) {
				if ("1".equals(mLoginEntity.isonstealth)) {
					isJuniorStealth = true;
				}
			}
		}
		return isJuniorStealth;
	}

	/**
	 * 筛选信息
	 * 
	 * @param role
	 * @param mIdentityType
	 * @param roomid
	 * @return
	 */
	public static String getUserRoleIdentity(String role, String mIdentityType, String roomid) {
		// Only the first "@@" field is read; entries split on "@yy", parts on "@xx" as type, code,
		// room id and more. "-1" means not found, and each later matching entry overwrites the
		// result. Any exception from a short entry returns the result reached so far.
		String result = "-1";
		try {
			if (!TextUtils.isEmpty(role)) {
				String[] mMultipleIdentities = role.split("@@")[0].split("@yy");
				if (mMultipleIdentities != null && mMultipleIdentities.length > 0) {
					for (int i = 0; i < mMultipleIdentities.length; i++) {
						String[] mIdentities = mMultipleIdentities[i].split("@xx");
						// Type "1" asks for the image of a type-1 entry chosen by its code; code
						// "1000" and unknown codes give "-1".
						if ("1".equals(mIdentities[0]) && "1".equals(mIdentityType)) {
							if ("1000".equals(mIdentities[1])) {
								result = "-1";
							} else if ("1100".equals(mIdentities[1])) {
								result = "2130838135";
							} else if ("1200".equals(mIdentities[1])) {
								result = "2130837802";
							} else if ("1300".equals(mIdentities[1])) {
								result = "2130838130";
							} else if ("1400".equals(mIdentities[1])) {
								result = "2130838224";
							}
						} else if ("2".equals(mIdentities[0]) && "2".equals(mIdentityType)) {
							result = "-1";
						} else if ("3".equals(mIdentities[0]) && "3".equals(mIdentityType)) {
							if (!TextUtils.isEmpty(roomid)) {
								if (roomid.equals(mIdentities[2])) {
									if ("1000".equals(mIdentities[1])) {
										result = "2130837726";
									} else if ("1100".equals(mIdentities[1])) {
										result = "2130838358";
									} else if ("1200".equals(mIdentities[1])) {
										result = "2130838051";
									}
								}
							}
						} else if ("3".equals(mIdentities[0]) && "4".equals(mIdentityType)) {
							if (!TextUtils.isEmpty(roomid)) {
								if (roomid.equals(mIdentities[2])) {
									result = mIdentities[2];
								}
							}
						} else if ("3".equals(mIdentities[0]) && ("5".equals(mIdentityType) || "7".equals(mIdentityType))) {
							if (!TextUtils.isEmpty(roomid)) {
								if (roomid.equals(mIdentities[2])) {
									result = mMultipleIdentities[i];
								}
							}
						} else if ("3".equals(mIdentities[0]) && "6".equals(mIdentityType)) {
							if ("1000".equals(mIdentities[1])) {
								result = "1";
							} else if ("1100".equals(mIdentities[1])) {
								result = "2";
							} else if ("1200".equals(mIdentities[1])) {
								result = "3";
							}
						}

						else if ("3".equals(mIdentities[0]) && "8".equals(mIdentityType)) {
							// Type "8" collects every type-3 entry. "-1" is cleared before the
							// first append, so entries A and B give "A@yyB@yy".
							if ("-1".equals(result)) {
								result = "";
							}

							result += mMultipleIdentities[i] + "@yy";
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 判断是否是主播
	 * 
	 * @param role
	 * @param mIdentityType
	 * @return
	 */
	public static boolean isAnchor(String role, String mIdentityType) {
		// Looks only at type-1 entries and compares their code with mIdentityType; the last type-1
		// entry decides. With ANCHOR_MARK and an entry "1@xx1200" the result is true.
		boolean result = false;
		try {
			if (!TextUtils.isEmpty(role)) {
				String[] mMultipleIdentities = role.split("@@")[0].split("@yy");
				if (mMultipleIdentities != null && mMultipleIdentities.length > 0) {
					for (int i = 0; i < mMultipleIdentities.length; i++) {
						String[] mIdentities = mMultipleIdentities[i].split("@xx");
						if ("1".equals(mIdentities[0])) {
							if (mIdentityType.equals(mIdentities[1])) {
								result = true;
							} else {
								result = false;
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * 设置守护昵称颜色
	 * 
	 * @param role
	 * @param headerImage
	 * @param roomid
	 * @return
	 */
	public static String setGuardianNickNameColor(String role, String headerImage, String roomid) {
		// Returns an opening font tag: grey when headerImage's second "@@" field is "1" with at
		// least three fields, orange-red for a guardian of this room, blue otherwise.
		String result = "<font color='#1350ff'>";
		String[] headerImages = headerImage.split("@@", -1);
		if (headerImages != null && headerImages.length > 2 && "1".equals(headerImages[1])) {
			result = "<font color='#999999'>";
		} else if (isLocalChatroomGuardian(role, roomid)) {
			result = "<font color='#ff5533'>";
		}
		return result;
	}

	/**
	 * 获取在本房间的守护等级
	 * 
	 * @param role
	 * @param roomid
	 * @return
	 */
	public static String compareGuardianType(String role, String roomid) {
		String flag = "-1";
		if (isLocalChatroomGuardian(role, roomid)) {
			// Gives "1", "2" or "3" only after the room check passes; the type-6 lookup itself
			// ignores the room.
			flag = getUserRoleIdentity(role, "6", roomid);
		}
		return flag;
	}

	/**
	 * 判断某一用户在某聊天室里是否是守护
	 * 
	 * @param role
	 * @param roomid
	 * @return
	 */
	public static boolean isLocalChatroomGuardian(String role, String roomid) {
		boolean flag = false;
		if (!TextUtils.isEmpty(role)) {
			// True when the type-7 lookup finds a type-3 entry whose room part equals roomid.
			String mGuardianInfo = getUserRoleIdentity(role, "7", roomid);
			if (!TextUtils.isEmpty(mGuardianInfo)) {
				if (!"-1".equals(mGuardianInfo)) {
					flag = true;
				}
			}

		}
		return flag;
	}

	/**
	 * Linear search comparing the parameter with each room's roomid; returns null for an empty
	 * argument, an empty list or no match.
	 */
	public static ChatroomRsEntity getPlayChatroom(String userid) {
		ChatroomRsEntity entity = null;
		if (!TextUtils.isEmpty(userid)) {
			if (UyiAORoomLogic.mAllChatroomRsList.size() > 0) {
				for (int i = 0; i < UyiAORoomLogic.mAllChatroomRsList.size(); i++) {
					entity = UyiAORoomLogic.mAllChatroomRsList.get(i);
					if (userid.equals(entity.roomid)) {
						return entity;
					}
				}
			}
			entity = null;
		}

		return entity;
	}

	/**
	 * 设置进入房间的名称
	 * 
	 * @param mLoginEntity
	 * @param d_clevel
	 * @param d_blevel
	 * @return
	 */
	public static String setEnterRoomName(LoginEntity mLoginEntity, String d_clevel, String d_blevel) {
		// Builds the user's own nickname string. Stealth users get getStealthNickName. Others get
		// six fields: username, userid, talent, riches, the getUserRole result and the head icon
		// URL. An empty username is replaced by the userid on the passed entity itself.
		String talentlevel = "0";
		String richeslevel = "1";
		if (!TextUtils.isEmpty(mLoginEntity.talentlevel)) {
			talentlevel = mLoginEntity.talentlevel;
		}
		if (!TextUtils.isEmpty(mLoginEntity.richeslevel)) {
			richeslevel = mLoginEntity.richeslevel;
		}
		if (TextUtils.isEmpty(mLoginEntity.username)) {
			mLoginEntity.username = mLoginEntity.userid;
		}
		if (TextUtils.isEmpty(d_clevel)) {
			d_clevel = "0";
		}
		if (TextUtils.isEmpty(d_blevel)) {
			d_blevel = "0";
		}
		String myNickName;
		if ("1".equals(mLoginEntity.isonstealth)) {
			myNickName = ChatroomUtil.getStealthNickName(mLoginEntity);
		} else {
			String role = ChatroomUtil.getUserRole(mLoginEntity, d_clevel, d_blevel);
			myNickName = mLoginEntity.username + "@userid" + mLoginEntity.userid + "@userid" + talentlevel + "@userid" + richeslevel + "@userid" + role + "@userid" + mLoginEntity.headiconurl;
		}
		return myNickName;
	}

	public static boolean isNickNamePattern(String nickName) {
		// Checks the six-field shape: name 2–11 characters, id 3–11, talent and wealth of 0–2
		// digits each, then non-empty role and image.
		// "ab@userid123@userid5@userid12@useridr@useridu" matches. find() accepts a match anywhere
		// inside longer text.
		Pattern p = Pattern.compile(".{2,11}@userid.{3,11}@userid[0-9]{0,1}[0-9]{0,1}@userid[0-9]{0,1}[0-9]{0,1}@userid.+@userid.+");
		Matcher m = p.matcher(nickName);
		return m.find();
	}

	public void enterChatroom(Activity mActivity, ChatroomRsEntity chatroomRs, boolean isRun) {
		MyApplication mMyApplication = MyApplication.getInstance();
		// With isRun, the current chat room activity is finished before the new one is opened.
		if (isRun) {
			mMyApplication.finishChatroomActivity();
		}
		ChatroomSeparateEntity entity = mMyApplication.getmChatroom2ServiceEntity();
		// If the background service is already playing this room, it is stopped and
		// ChatroomSeparateActivity is opened without a room extra. Any other room opens
		// ChatroomActivity with the room entity. Both intents carry type.
		if (entity != null && entity.mChatroomRs != null && chatroomRs.roomid.equals(entity.mChatroomRs.roomid)) {
			Intent intent = new Intent(mMyApplication, ChatroomSeparateService.class);
			mMyApplication.stopService(intent);
			Intent chatroomIntent = new Intent(mActivity, ChatroomSeparateActivity.class);
			chatroomIntent.putExtra("type", type);
			mActivity.startActivity(chatroomIntent);
		} else {
			Intent intent = new Intent(mActivity, ChatroomActivity.class);
			intent.putExtra("chatroomRs", chatroomRs);
			intent.putExtra("type", type);
			mActivity.startActivity(intent);
		}

	}

	/**
	 * 播放守护的相关信息动画
	 * 
	 * @param activity
	 * @param entity
	 * @param role
	 * @param imageLoader
	 * @param options
	 */
	public void playGuardianAnmi(final Activity activity, final ChatroomRsEntity entity, final String role, ImageLoader imageLoader, DisplayImageOptions options) {
		// Shows a guardian image only when role holds a type-3 entry for entity.roomid whose third
		// part equals the static mChatroomRs.userid. The sixth part is the image URL. Any
		// exception, such as an entry with too few parts, is swallowed and nothing is shown.
		if (!TextUtils.isEmpty(role)) {
			String mGuardianInfo = getUserRoleIdentity(role, "7", entity.roomid);
			if (!TextUtils.isEmpty(mGuardianInfo)) {
				if (!"-1".equals(mGuardianInfo)) {
					try {
						String[] mGuardianInfos = mGuardianInfo.split("@xx", -1);
						if (mChatroomRs.userid.equals(mGuardianInfos[2])) {
							final RelativeLayout chatroom_layout = (RelativeLayout) activity.findViewById(R.id.chatroom_layout);
							PhoneInformationUtil mUtils = PhoneInformationUtil.getInstance(activity);
							final int width = mUtils.getScreenW();
							final int high = mUtils.getScreenH();
							if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
								mGuardianImageSize = width;
							} else {
								mGuardianImageSize = high;
							}
							RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(mGuardianImageSize, mGuardianImageSize);
							final ImageView pImageView = new ImageView(activity);
							pImageView.setLayoutParams(mParams);
							// The view is added before loading starts, and the animation end
							// handlers remove it again.
							chatroom_layout.addView(pImageView);
							imageLoader.displayImage(mGuardianInfos[5], pImageView, options, new ImageLoadingListener() {

								@Override
								public void onLoadingStarted(String imageUri, View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
								}

								@Override
								@SuppressLint("NewApi")
								public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
									pImageView.setImageBitmap(null);
									pImageView.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), loadedImage));
									// API 11 and up use property animators. Older versions centre
									// the image and, after a one-second pause, play the
									// guardian_alpha XML animation.
									if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
										int mXStart, mXEnd, mYStart, mYEnd;
										if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
											// Portrait on a 1080×1920 screen: the size is 1080,
											// and the image moves from (-540, -540) to (0, 420),
											// where 420 = (1920-1080)/2 centres it vertically.
											// Landscape mirrors this on the x axis.
											mXStart = -width / 2;
											mXEnd = 0;
											mYStart = -width / 2;
											mYEnd = (high - mGuardianImageSize) / 2;
										} else {
											mXStart = -high / 2;
											mXEnd = (width - mGuardianImageSize) / 2;
											mYStart = -high / 2;
											mYEnd = 0;
										}
										// 展示
										ObjectAnimator anim = ObjectAnimator.ofFloat(pImageView, "translationX", mXStart, mXEnd);
										anim.setDuration(3000);
										ObjectAnimator anim1 = ObjectAnimator.ofFloat(pImageView, "translationY", mYStart, mYEnd);
										anim1.setDuration(3000);
										// 停留
										ObjectAnimator anim2 = ObjectAnimator.ofFloat(pImageView, "translationX", mXEnd, mXEnd);
										anim2.setDuration(1000);
										ObjectAnimator anim3 = ObjectAnimator.ofFloat(pImageView, "translationY", mYEnd, mYEnd);
										anim3.setDuration(1000);
										// 淡出及缩放
										ObjectAnimator anim4 = ObjectAnimator.ofFloat(pImageView, "alpha", 1, 0);
										anim4.setDuration(1000);
										ObjectAnimator anim5 = ObjectAnimator.ofFloat(pImageView, "scaleX", 0, 1);
										anim5.setDuration(3000);
										ObjectAnimator anim6 = ObjectAnimator.ofFloat(pImageView, "scaleY", 0, 1);
										anim6.setDuration(3000);

										// Timeline: slide and scale in together for 3 s, hold for
										// 1 s, then fade out for 1 s. The end listener on the
										// outer set removes the view after about 5 s.
										AnimatorSet set3 = new AnimatorSet();
										set3.play(anim5).with(anim6);

										AnimatorSet set2 = new AnimatorSet();
										set2.play(anim4);

										AnimatorSet set1 = new AnimatorSet();
										set1.play(anim2).with(anim3).before(set2);

										AnimatorSet set = new AnimatorSet();
										set.play(anim).with(anim1).with(set3).before(set1);

										set.addListener(new Animator.AnimatorListener() {

											@Override
											public void onAnimationStart(Animator arg0) {
											}

											@Override
											public void onAnimationRepeat(Animator arg0) {
											}

											@Override
											public void onAnimationEnd(Animator arg0) {
												// Removing the view stops repeated plays from piling
												// up image views in chatroom_layout.
												chatroom_layout.removeView(pImageView);
											}

											@Override
											public void onAnimationCancel(Animator arg0) {
											}
										});
										set.start();
									} else {
										// On older versions the image is re-laid out at the
										// centre, since no translation is applied.
										RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(mGuardianImageSize, mGuardianImageSize);
										mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
										pImageView.setLayoutParams(mParams);
										// Sleeps on a worker thread so the UI thread is not
										// blocked, then starts the animation through
										// runOnUiThread.
										new Thread() {
											@Override
											public void run() {
												try {
													Thread.sleep(1000);
												} catch (InterruptedException e) {
													e.printStackTrace();
												}
												activity.runOnUiThread(new Runnable() {

													@Override
													public void run() {
														Animation mUserAnim = AnimationUtils.loadAnimation(activity, R.anim.guardian_alpha);
														mUserAnim.setAnimationListener(new Animation.AnimationListener() {

															@Override
															public void onAnimationStart(Animation arg0) {
															}

															@Override
															public void onAnimationRepeat(Animation arg0) {
															}

															@Override
															public void onAnimationEnd(Animation arg0) {
																chatroom_layout.removeView(pImageView);
															}
														});
														mUserAnim.start();
														mUserAnim.setRepeatCount(0);
														pImageView.setAnimation(mUserAnim);
													}
												});
											}
										}.start();
									}
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view) {
								}
							});

						}
					} catch (Exception e) {
					}
				}
			}
		}
	}

	/**
	 * True for a logged-in user whose riches level is above 1, talent above 0 or experience above
	 * 1. Missing, "null" or non-numeric values use 1, 0 and 0. Riches "1", talent "0" and
	 * experience "2" give true.
	 */
	public boolean isPrivateChatroom(LoginEntity entity) {
		boolean isPrivateChat = false;
		if (entity != null && !TextUtils.isEmpty(entity.userid)) {
			int richeslevel = 1;
			if (!TextUtils.isEmpty(entity.richeslevel) && !"null".equals(entity.richeslevel)) {
				try {
					richeslevel = Integer.parseInt(entity.richeslevel);
				} catch (NumberFormatException e) {
				}
			}
			int talentlevel = 0;
			if (!TextUtils.isEmpty(entity.talentlevel) && !"null".equals(entity.talentlevel)) {
				try {
					talentlevel = Integer.parseInt(entity.talentlevel);
				} catch (NumberFormatException e) {
				}
			}
			int experiencelevel = 0;
			if (!TextUtils.isEmpty(entity.experiencelevel) && !"null".equals(entity.experiencelevel)) {
				try {
					experiencelevel = Integer.parseInt(entity.experiencelevel);
				} catch (NumberFormatException e) {
				}
			}
			if (richeslevel > 1 || talentlevel > 0 || experiencelevel > 1) {
				isPrivateChat = true;
			}
		}
		return isPrivateChat;
	}

	/**
	 * Replaces every existing filter on the field: 10 characters when isPrivateChatroom is false,
	 * 30 when it is true.
	 */
	public void limitChatContent(LoginEntity entity, EditText send_msg) {
		if (!isPrivateChatroom(entity)) {
			send_msg.setFilters(new InputFilter[] { new InputFilter.LengthFilter(10) });
		} else {
			send_msg.setFilters(new InputFilter[] { new InputFilter.LengthFilter(30) });
		}
	}

	/**
	 * Reads the limit from the private mMax field of each LengthFilter through reflection. The
	 * last one found wins, and the result is 0 when there is none or reflection fails.
	 */
	public static int getMaxLength(EditText send_msg) {
		int length = 0;
		try {
			InputFilter filters[] = send_msg.getFilters();
			for (InputFilter filter : filters) {
				Class<?> c = filter.getClass();
				if (c.getName().equals("android.text.InputFilter$LengthFilter")) {
					Field[] f = c.getDeclaredFields();

					for (Field field : f) {
						if (field.getName().equals("mMax")) {
							field.setAccessible(true);

							length = (Integer) field.get(filter);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return length;
	}

}
