package com.pritero.showvideo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.ChatroomAudienceCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.CarPositionPopLogic;
import com.pritero.showvideo.chatroom.ChatroomCaromLogic;
import com.pritero.showvideo.chatroom.ChatroomCommonLogic;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.ChatroomVideoViewLogic;
import com.pritero.showvideo.chatroom.UyiDropGameViewPopLogic;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChatImageSpan;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import com.pritero.showvideo.xmpp.service.ChatMessageService;
import com.pritero.showvideo.xmpp.util.KOStringUtil;
import java.util.Timer;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomActivity extends MyMainAcitvity {

	/**
	 * true:点home的话需要退出、false:点home的话直接退到后台
	 */
	public static boolean isPressEnter = true;
	/**
	 * 下面是main的业务逻辑类
	 */
	private ChatroomTabsLogic mChatroomTabsLogic;// tab逻辑类
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;// 聊天室浮标逻辑类
	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;// 掉萝卜的弹出窗

	/**
	 * 存放主view的一些常用的变量
	 */
	private ChatroomActivityHolder mChatroomActivityHolder;// Holder
	private MultiUserChat muc;// 多人聊天类
	private String myNickName;// 多人聊天昵称
	private MediaPlayer mediaPlayer;// 当前视频对应的播放器
	private LoginEntity mLoginEntity;// 当前登录用户的属性对象
	private PopularLoveLogic mPopularLoveLogic;// 人气之爱的动画类
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private ChatroomCaromLogic mChatroomCaromLogic;
	private ChatroomRsEntity mChatroomRsEntity;
	private CarPositionPopLogic mCarPositionPopLogic;// 座驾的观众列表弹出窗

	/**
	 * 其他一些变量
	 */
	private String privateUserInfo = "";// 私聊内的观众信息
	private boolean isHeaderPage = true;
	private boolean isRunExit = false;
	private boolean isRunShowChatMessage = true;
	private boolean isRoomSeparate = false;
	private boolean isSendMessageTimeOut = true;

	/**
	 * 定时器
	 */
	private Timer mTimer;
	private ChatroomMessageThread mMessageThread;
	private Handler mHandler;
	public MyDialog mMyDialog;

	/**
	 * 唤醒锁
	 */
	private PowerManager.WakeLock mWakeLock;
	/**
	 * Both levels start at "0" and are used to build the room nickname.
	 */
	private String mD_CLevel = "0", mD_BLevel = "0";
	PacketListener chatroomMessageListener;

	/**
	 * 断网断电广播
	 */
	private NetConnectivityChangeReceiver netConnectivityChangeReceiver;

	/**
	 * myNickName is updated even when the room rejects the change, and the XMPPException is
	 * ignored.
	 */
	public void changeMultiUserChatNickName() {
		try {
			mLoginEntity = DB_CommonData.getLoginInfo(this);
			myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity, mD_CLevel,
					mD_BLevel);
			muc.changeNickname(myNickName);
		} catch (XMPPException e) {
		}
	}

	public void switchClickType(int clickType) {
		// Codes 100 to 103 map to pages 0 to 3: public, private, gift and audience list.
		switch (clickType) {
		case 100:// 点击公聊
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomTabsLogic.setViewPageItem(0);
			mChatroomActivityHolder.chatroom_end_relative
					.setVisibility(View.VISIBLE);
			mChatroomActivityHolder.send_msg.setHint("");
			// The balloon is shown only while the video has not completed.
			if (mPopularLoveLogic != null && mChatroomVideoViewLogic != null&& !mChatroomVideoViewLogic.getIsVideoCompletion()) {
				mPopularLoveLogic.showBalloon();
			}
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(false);
			}
			break;
		case 101:// 我的私聊
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			if (mPopularLoveLogic != null) {
				mPopularLoveLogic.hideBalloon(false);
			}
			mChatroomTabsLogic.setViewPageItem(1);
			mChatroomActivityHolder.chatroom_end_relative
					.setVisibility(View.VISIBLE);
			if (TextUtils.isEmpty(privateUserInfo)) {
				// Six fields joined by "@userid", username first; every reader takes field 0 as
				// the display name.
				privateUserInfo = mChatroomRsEntity.username + "@userid"
						+ mChatroomRsEntity.userid + "@userid"
						+ mChatroomRsEntity.usertalentlevel + "@userid"
						+ mChatroomRsEntity.userwealthlever + "@userid"
						+ mChatroomRsEntity.useridentity + "@userid"
						+ mChatroomRsEntity.userimage;
			}
			mChatroomActivityHolder.send_msg
					.setHint(getEditTextDefault(privateUserInfo.split(
							"@userid")[0]));
			// Users not allowed to chat privately get a non-focusable input, with the face panel
			// hidden and the keyboard closed.
			if (!ChatroomUtil.getInstance(this, mChatroomRsEntity)
					.isPrivateChatroom(mLoginEntity)) {
				mChatroomActivityHolder.send_msg.setFocusable(false);
				mChatroomActivityHolder.send_msg.setFocusableInTouchMode(false);
				mChatroomActivityHolder.chatroom_face_layout
						.setVisibility(View.GONE);
				SystemControllerUtil.getInstance(this).shutdownKeybroad(
						mChatroomActivityHolder.chatroom_face_layout);
			}
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		case 102:// 点击礼物
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomTabsLogic.setViewPageItem(2);
			if (mPopularLoveLogic != null) {
				mPopularLoveLogic.hideBalloon(false);
			}
			// Gift and audience pages hide the input bar.
			mChatroomActivityHolder.chatroom_end_relative
					.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		case 103:// 点击观众列表
			if (mUyiChatroomFloatLogic != null) {
				// Only the audience list hides the user broadcast float.
				mUyiChatroomFloatLogic.isShowUserBroadcast(false);
			}
			mChatroomTabsLogic.setViewPageItem(3);
			if (mPopularLoveLogic != null) {
				mPopularLoveLogic.hideBalloon(false);
			}
			mChatroomActivityHolder.chatroom_end_relative
					.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			mChatroomTabsLogic.refreshAudList();
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		default:
			break;
		}
	}

	private void sendChatMessage() {
		try {
			String sendMessage = SwitcheSpan.getSmileStr(mChatroomActivityHolder.send_msg
					.getText().toString().trim());
			boolean isClearMessage = true;
			if (sendMessage == null || "".equals(sendMessage)) {
				mMyDialog.getToast(this,
						getString(R.string.chatroom_res_sendmessageempty));
				return;
			}
			// Nothing is sent and the field is not cleared when isIllegalCharacter returns false.
			if (ChatroomUtil.isIllegalCharacter(sendMessage)) {
				sendMessage = ChatroomCommonLogic.getInstance().filterBanWord(
						sendMessage);
				if (muc != null) {
					if (mChatroomTabsLogic.getCurrentChatType() == 100) {
						if (isSendMessageTimeOut) {
							// Public chat body is three fields joined by "@userid": type "0",
							// sender nickname, text, for example "0@useridTom@useridhello".
							String publicChatStr = "0"
									+ "@userid" + myNickName + "@userid"
									+ sendMessage;
							muc.sendMessage(publicChatStr);
							sendLocalMsgToChatroom(publicChatStr);
							// Only one public message goes out until isSendMessageTimeOut is true
							// again; message 26 is queued 1000 ms later, and a refused send keeps
							// the typed text.
							isSendMessageTimeOut = false;
							sendHandlerMessage(null, 26, 1000);
						} else {
							isClearMessage = false;
							mMyDialog
									.getToast(this,
											getString(R.string.chatroom_res_sendmeesagefrequently));
						}
					} else if (mChatroomTabsLogic.getCurrentChatType() == 101) {
						if (!ChatroomUtil.getInstance(this, mChatroomRsEntity)
								.isPrivateChatroom(mLoginEntity)) {
							mMyDialog.getToast(getApplicationContext(),
									getString(R.string.chatroom_res_level_privatechat));
						} else if (!KOStringUtil.getInstance().isNull(
								privateUserInfo)) {
							// Type "7" embeds the whole privateUserInfo string, so the body
							// carries the target's six fields between the nickname and the text.
							String privateChatStr = "7"
									+ "@userid"
									+ myNickName
									+ "@userid"
									+ privateUserInfo
									+ "@userid" + sendMessage;
							RqLogic.getInstance().sendChatroomMessage(
									getApplicationContext(),
									mChatroomRsEntity.roomid,
									ChatroomUtil
											.getRealUserid(privateUserInfo),
									privateChatStr);
							sendLocalMsgToChatroom(privateChatStr);
						} else {
							// Type "6" is used when no private target is chosen, and it goes
							// through the room rather than RqLogic.
							String privateChatStr = "6"
									+ "@userid" + myNickName + "@userid"
									+ sendMessage;
							muc.sendMessage(privateChatStr);
							sendLocalMsgToChatroom(privateChatStr);
						}
					} else if (mChatroomTabsLogic.getCurrentChatType() == 103) {
					}
				} else {
					mMyDialog.getToast(this,
							getString(R.string.chatroom_res_sendmessagefail));
					// With no room object the text is still cleared, and a new room join is
					// started.
					createMultiUserChat("1");
				}
				if (isClearMessage) {
					mChatroomActivityHolder.send_msg.setText("");
				}
				shutdownKeyboardFace();
			}
		} catch (XMPPException e) {
			mMyDialog.getToast(this,
					getString(R.string.chatroom_res_sendmessagefail));
			resetMultiUserChat("1");
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	public void insertIcon(String title, int id) {
		// Insertion is refused once the text has reached the field's maximum length; the check
		// uses the length before the title is added.
		if (ChatroomUtil.getMaxLength(mChatroomActivityHolder.send_msg) > mChatroomActivityHolder.send_msg
				.getText().length()) {
			// 拿表情图片进行插入
			SpannableString ss = new SpannableString(title);
			ChatImageSpan span = new ChatImageSpan(this, id,
					ChatImageSpan.ALIGN_FONTCENTER);
			// The span covers the whole title, so the title text stays in the field while the
			// image is drawn over it.
			ss.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = mChatroomActivityHolder.send_msg.getSelectionStart();
			int end = mChatroomActivityHolder.send_msg.getSelectionEnd();
			// With no selection the icon is inserted at the caret, otherwise it replaces the
			// selected range.
			if (start == end)
				mChatroomActivityHolder.send_msg.getText().insert(start, ss);
			else {
				mChatroomActivityHolder.send_msg.getText().replace(start, end,
						ss);
			}
			// Moves the caret just after the inserted icon.
			mChatroomActivityHolder.send_msg.setSelection(start + ss.length());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 获取keycode
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isHeaderPage
					&& mChatroomActivityHolder.chatroom_face_layout.getVisibility() != View.VISIBLE
					&& mChatroomActivityHolder.multifunction_layout
							.getVisibility() != View.VISIBLE) {
				// 只有当视频逻辑允许竖屏退出时点back退出才有用
				if (mChatroomVideoViewLogic != null
						&& mChatroomVideoViewLogic.isExitRoomByPort()) {
					// Two back presses are needed: the first sets isRunExit and queues message 13
					// for 2000 ms later, and the second finishes.
					if (isRunExit) {
						// Message display is switched off before finish so no further chat is
						// shown during teardown.
						mChatroomTabsLogic.setShowMessage(false);
						mUyiGameViewPopLogic.setShowMessage(false);
						isRunShowChatMessage = false;
						ChatroomActivity.this.finish();
					} else {
						isRunExit = true;
						mMyDialog
								.getToast(
										getApplicationContext(),
										getString(R.string.util_exit_chatroom));
						mHandler.sendEmptyMessageDelayed(13, 2000);
					}
				}
			} else {
				// When a panel is open or the header page is not shown, back only closes the
				// panels.
				mHandler.sendEmptyMessage(8);
				mChatroomActivityHolder.chatroom_face_layout
						.setVisibility(View.GONE);
				mChatroomActivityHolder.multifunction_layout
						.setVisibility(View.GONE);
				mChatroomActivityHolder.chatroom_face_btn
						.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
				isHeaderPage = true;
			}
		}
		// super.onKeyDown is never called, so the activity leaves only through the finish() above.
		return false;
	}

	private void changePrivateUser(String name) {
		// Nothing happens when the name is null by KOStringUtil.
		if (!KOStringUtil.getInstance().isNull(name)) {
			privateUserInfo = name;
			if (mLoginEntity != null) {
				UyiChatroomUserInfoPopLogic
						.getInstance(this)
						.showPopupWindow(
								mChatroomRsEntity,
								mLoginEntity,
								new ChatroomAudienceCallBack() {

									@Override
									public void sendgift2themCallBack(
											String myNickName) {
										sendgiftshowPopwindow(myNickName);
									}

									@Override
									public void tichuChatroomCallBack(
											final String friendNickName) {
										ChatroomUtil
												.getInstance(
														ChatroomActivity.this,
														mChatroomRsEntity)
												.showKickBanChatDialog(
														mChatroomRsEntity,
														friendNickName,
														"0",
														new UyiCommonCallBack() {

															@Override
															public void commonCallback(
																	boolean isSuccess,
																	String successDes,
																	String failReason) {
																if (isSuccess) {
																	try {
																		if (muc != null
																				&& muc.isJoined()) {
																			// Kick notice type "11"; the tab switches to public
																			// chat even when the room is not joined.
																			muc.sendMessage("11"
																					+ "@userid"
																					+ myNickName
																					+ "@userid"
																					+ friendNickName
																					+ "@userid"
																					+ "踢出房间！");
																		}
																		switchClickType(100);
																	} catch (XMPPException e) {
																		e.printStackTrace();
																	}
																}
															}
														});
									}

									@Override
									public void banchatCallBack(
											final String friendNickName) {
										ChatroomUtil
												.getInstance(
														ChatroomActivity.this,
														mChatroomRsEntity)
												.showKickBanChatDialog(
														mChatroomRsEntity,
														friendNickName,
														"1",
														new UyiCommonCallBack() {

															@Override
															public void commonCallback(
																	boolean isSuccess,
																	String successDes,
																	String failReason) {
																try {
																	if (!isSuccess) {
																		return;
																	}
																	if (muc != null
																			&& muc.isJoined()) {
																		// Ban notice type "12"; here the tab switches only
																		// after the notice was sent.
																		muc.sendMessage("12"
																				+ "@userid"
																				+ myNickName
																				+ "@userid"
																				+ friendNickName
																				+ "@userid"
																				+ "禁止发言！");
																		switchClickType(100);
																	}
																} catch (XMPPException e) {
																	e.printStackTrace();
																}
															}
														});
									}

									@Override
									public void audiencePrivateChat(
											String myNickName) {// 观众私聊说话
										// The argument is kept as privateUserInfo, and its first
										// "@userid" field becomes the hint.
										privateUserInfo = myNickName;
										mChatroomActivityHolder.send_msg
												.setHint(
														getEditTextDefault(myNickName
																.split("@userid")[0]));
										switchClickType(101);
									}

									@Override
									public void checkUserInfo(String friendid) {
										// Set to false before opening another screen, so pausing
										// for it is passed to the video logic as going to the
										// background.
										isPressEnter = false;
										startActivity(new Intent(
												ChatroomActivity.this,
												MainMyInfoActivity.class)
												.putExtra("ismeinterface",
														false).putExtra(
														"friendid", friendid));
									}
								}, privateUserInfo);
			} else {
				// Without a login the user is asked to register or log in instead of seeing the
				// pop-up.
				isShowUnRegLogin(true);
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The static isPressEnter flag tells the video logic whether this pause counts as leaving.
		mChatroomVideoViewLogic.setHomeKeyEntity(isPressEnter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mWakeLock must be non-null here, since it is not checked.
		mWakeLock.release();
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.exitDropGameroomFromOpenfire();
		}
		isPressEnter = true;
		mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
		ChatroomUtil.getInstance(this, mChatroomRsEntity).onDestroy();
		if (mMessageThread != null) {
			mMessageThread.stop();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mPopularLoveLogic != null) {
			mPopularLoveLogic.shutdownAnim();
		}

		if (netConnectivityChangeReceiver != null) {
			unregisterReceiver(netConnectivityChangeReceiver);
		}
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.shutGameBroadcastReceiver();
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (mCarPositionPopLogic != null && !isRoomSeparate) {
			mCarPositionPopLogic.exitAudienceListLogic();
		}
		if (muc != null) {
			if (!isRoomSeparate) {
				// Leaving sends audience count type "2" only when the room is not handed to the
				// separate service.
				sendAudCountMessage("2");
				ChatroomSeparateEntity entity = ((MyApplication) getApplication())
						.getmChatroom2ServiceEntity();
				// The application-wide separate entity is cleared only when it belongs to this
				// room.
				if (entity != null && entity.mChatroomRs != null
						&& !TextUtils.isEmpty(entity.mChatroomRs.roomid)
						&& entity.mChatroomRs.roomid.equals(mChatroomRsEntity.roomid)) {
					((MyApplication) getApplication())
							.setmChatroom2ServiceEntity(null);
				}
			}
			try {
				// The listener is removed before leaving so no packet reaches this activity during
				// teardown; failures here are ignored.
				muc.removeMessageListener(chatroomMessageListener);
				muc.leave();
			} catch (Exception e) {
			}
		}
	}

	public void shutdownKeyboardFace() {
		// Closes the face panel when it is open, otherwise closes the soft keyboard; message 8 is
		// sent in both cases.
		if (!isHeaderPage) {
			mHandler.sendEmptyMessage(8);
			mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
			mChatroomActivityHolder.chatroom_face_btn
					.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			isHeaderPage = true;
		} else {
			SystemControllerUtil.getInstance(this).shutdownKeybroad(
					mChatroomActivityHolder.chatroom_face_btn);
			mHandler.sendEmptyMessage(8);
		}
	}

	private void registerNetChange() {// 注册广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("RECONECTIONSUCCESS");
		filter.addAction("BROADCASTCHATROOM");
		filter.addAction("chatroom_message_notice");
		filter.addAction("chatroom_dialog");
		filter.addAction("sendexitroom_presence");
		// Priority only affects ordered broadcasts; the custom action names must match their
		// senders exactly.
		filter.setPriority(Integer.MAX_VALUE);
		netConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		registerReceiver(netConnectivityChangeReceiver, filter);
	}

	public void startChatroomSeparateService() {
		// isRoomSeparate must be set before finish(), because onDestroy reads it to keep the
		// player, the audience list and the shared entity for the separate service instead of
		// releasing them.
		isRoomSeparate = true;
		// Both message queues and the balloon animation state are copied so the service can
		// continue where this screen stops.
		ChatroomSeparateEntity mChatroomSeparateEntity = new ChatroomSeparateEntity();
		mChatroomSeparateEntity.privateMessageList
				.addAll(mChatroomTabsLogic.getOriginalPrivateMessageQueue());
		mChatroomSeparateEntity.publicMessageList
				.addAll(mChatroomTabsLogic.getOriginalPublicMessageQueue());
		mChatroomSeparateEntity.mChatroomRs = mChatroomRsEntity;
		mChatroomSeparateEntity.mHasBalloonCount = mPopularLoveLogic.getCurrentBalloonCount();
		mChatroomSeparateEntity.mBalloonFrameCount = mPopularLoveLogic.getFrameCount();
		mChatroomSeparateEntity.mCount = mPopularLoveLogic.getCount();
		mChatroomSeparateEntity.mEachTime = mPopularLoveLogic.getEachTime();
		((MyApplication) getApplication())
				.setmChatroom2ServiceEntity(mChatroomSeparateEntity);
		// Stays false after the service starts; onDestroy sets it back to true.
		isPressEnter = false;
		Intent mChatroomSeparateIntent = new Intent(this,
				ChatroomSeparateService.class);
		ChatroomActivity.this.startService(mChatroomSeparateIntent);
		ChatroomActivity.this.finish();
	}

	/**
	 * Synchronized so two rejoins cannot tear down and create the room at the same time.
	 */
	private synchronized void reJoinChatRoom() {
		if (muc != null) {
			// The old listener is detached before the connection stops, so the replaced room
			// cannot deliver into this activity.
			muc.removeMessageListener(chatroomMessageListener);
		}
		ChatMessageService.getInstance().stopConnection();
		createMultiUserChat("1");
	}

	/**
	 * 发送本地数据
	 * 
	 * @param message
	 */
	private void sendLocalMsgToChatroom(String message) {
		// The packet is fed straight to the room listener, marked with the LOCALMESSAGE property,
		// so the sender sees its own message without a server echo; nothing happens before the
		// listener exists.
		if (!TextUtils.isEmpty(message) && chatroomMessageListener != null) {
			Message mMessage = new Message();
			mMessage.setBody(message);
			mMessage.setProperty(ConstantUtil.LOCALMESSAGE,
					ConstantUtil.LOCALMESSAGE);
			chatroomMessageListener.processPacket(mMessage);
		}
	}

	public boolean isConnectionChatroom() {
		boolean isConn = false;
		// True only when the room object exists and reports being joined.
		if (muc != null) {
			if (muc.isJoined()) {
				isConn = true;
			}
		}
		return isConn;
	}

	public UyiChatroomFloatLogic getUyiChatroomFloatLogic() {
		return mUyiChatroomFloatLogic;
	}

	public void changeStealthToOnline() {
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// The stealth icon is shown only when isonstealth is "1"; the rejoin and game-room
		// re-entry use the reloaded login.
		if (mLoginEntity != null && "1".equals(mLoginEntity.isonstealth)) {
			mChatroomActivityHolder.multifunction_btn
					.setBackgroundResource(R.drawable.chatroom_stealth);
		} else {
			mChatroomActivityHolder.multifunction_btn
					.setBackgroundResource(R.drawable.chatroom_expandmore);
		}
		reJoinChatRoom();
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.resetLoginEntity();
			mUyiGameViewPopLogic.reEnterGameRoom();
		}
	}
}
