package com.pritero.showvideo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.ChatroomAudienceCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.CarPositionPopLogic;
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
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import com.pritero.showvideo.xmpp.service.ChatMessageService;
import com.pritero.showvideo.xmpp.util.KOStringUtil;
import java.util.Timer;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomSeparateActivity extends MyMainAcitvity {

	private ChatroomActivityHolder mChatroomActivityHolder;

	private MultiUserChat muc;//聊天室

	// 唤醒锁
	private PowerManager.WakeLock mWakeLock;

	private PopularLoveLogic mPopularLoveLogic;

	private ChatroomRsEntity mChatroomRsEntity;

	/** 视频播放逻辑类 */
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	/** 猜猜呼啦呼啦公仔游戏vIEW弹出逻辑 */
	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;

	private ChatroomTabsLogic mChatroomTabsLogic;

	/** 私聊用户信息 */
	private String privateUserInfo = "";

	private Handler mHandler;

	private boolean isHeaderPage = true;

	private LoginEntity mLoginEntity;

	private CarPositionPopLogic mCarPositionPopLogic;


	/** 消息接受的线程 */
	private ChatroomMessageThread mMessageThread;

	private ChatroomMessageThread mPresenceThread;

	private boolean isRunExit = false;

	private boolean isRunShowChatMessage = true;

	private boolean isRoomSeparate = false;

	private IsEnterChatroomEntity mIsEnterChatroomEntity;

	private boolean isSendMessageTimeOut = true;

	private MediaPlayer mediaPlayer;

	private NetConnectivityChangeReceiver netConnectivityChangeReceiver=null;

	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;

    private String myNickName;

	private Timer mTimer;

	public MyDialog mMyDialog;

	/**
	 * 发送消息,鉴黄处理，过滤非法字符
	 */
	@SuppressWarnings("static-access")
	private void sendChatMessage()  {
		try {
			boolean isClearMessage = true;
			String sendMessage=SwitcheSpan.getSmileStr(mChatroomActivityHolder.send_msg.getText().toString().trim());
			if (sendMessage!=null&&!"".equals(sendMessage)) {
				if (ChatroomUtil.isIllegalCharacter(sendMessage)) {
					sendMessage=ChatroomCommonLogic.getInstance().filterBanWord(sendMessage);
					if (muc!=null) {
						if (mChatroomTabsLogic.getCurrentChatType()==100) {
							if (isSendMessageTimeOut) {
								// Public messages are sent as "0@userid<nick>@userid<text>".
								// Private ones use "7" with a target user, or "6" when no target
								// is chosen.
								String publicChatStr="0"+"@userid"+myNickName+"@userid"+sendMessage;
								muc.sendMessage(publicChatStr);
								// The sent text is also fed into the local listener so it appears
								// in this user's own view.
								sendLocalMsgToChatroom(publicChatStr);
								// After a public send the flag is false, so another public send in
								// that state only shows the "too frequent" toast. Message 26 is
								// queued one second later.
								isSendMessageTimeOut=false;
								sendHandlerMessage(null, 26, 1000L);
							}else {
								// On that toast the typed text is kept so it can be sent again. In
								// every other case the input box is cleared.
								isClearMessage=false;
								mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmeesagefrequently));
							}
						}else if (mChatroomTabsLogic.getCurrentChatType()==101) {
							if (!ChatroomUtil.getInstance(this, mChatroomRsEntity).isPrivateChatroom(mLoginEntity)) {
								mMyDialog.getToast(getApplicationContext(),
										getString(R.string.chatroom_res_level_privatechat));
							}else {
								if (!KOStringUtil.getInstance().isNull(privateUserInfo)) {
									final String privateChatStr="7"+"@userid"+myNickName+"@userid"+privateUserInfo+"@userid"+sendMessage;
									// Private text with a chosen user goes through RqLogic to that
									// user's real id, not through the room.
									RqLogic.getInstance().sendChatroomMessage(getApplicationContext(),
											mChatroomRsEntity.roomid, ChatroomUtil.getRealUserid(privateUserInfo), privateChatStr);
									/**在私聊的Activity显示**/
									sendLocalMsgToChatroom(privateChatStr);
								}else {
									String privateChatStr="6"+"@userid"+myNickName+"@userid"+sendMessage;
									muc.sendMessage(privateChatStr);
									sendLocalMsgToChatroom(privateChatStr);
								}
							}
						}else if (mChatroomTabsLogic.getCurrentChatType()==103) {

						}
					}else {
						// With no room object, the message is dropped and a new room is created.
						// The input is still cleared.
						mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
						createMultiUserChat();
					}
					if (isClearMessage) {
						mChatroomActivityHolder.send_msg.setText("");
					}
					shutdownKeyboardFace();
				}
			}else {
				mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessageempty));
			}
		} catch (XMPPException e) {
			mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
			resetMultiUserChat();
		}catch (ArrayIndexOutOfBoundsException e) {}
	}

	public void insertIcon(String text,int imgResourceId){
		// 如果已经达到编辑框的最大值了就不插入
		if(ChatroomUtil.getMaxLength(mChatroomActivityHolder.send_msg) > mChatroomActivityHolder.send_msg.getText().length()){
			SpannableString ss = new SpannableString(text);
			Drawable d = getResources().getDrawable(imgResourceId);
			// The emoji image is drawn as a 20 dp square.
			d.setBounds(0, 0, DipUtils.dip2px(this, 20), DipUtils.dip2px(this, 20)); // 设置表情图片的显示大小
			ImageSpan span = new ImageSpan(d,DynamicDrawableSpan.ALIGN_BASELINE);
			ss.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = mChatroomActivityHolder.send_msg.getSelectionStart();
			int end = mChatroomActivityHolder.send_msg.getSelectionEnd();
			// A selection is replaced by the icon, and the cursor is then placed after it. For
			// example, with a selection of 3..5 and a 4-char tag, the cursor goes to 7.
			if (start == end)
				mChatroomActivityHolder.send_msg.getText().insert(start, ss);
			else
				mChatroomActivityHolder.send_msg.getText().replace(start, end, ss);
			mChatroomActivityHolder.send_msg.setSelection(start + ss.length());
		}

	}

	/**
	 * 隐藏键盘之类的
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {//返回键
			if (!isHeaderPage||mChatroomActivityHolder.chatroom_face_layout.getVisibility()==View.VISIBLE
					||mChatroomActivityHolder.multifunction_layout.getVisibility()==View.VISIBLE) {//首页软键盘返回
				mHandler.sendEmptyMessage(8);
				mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
				isHeaderPage=true;
			}else {
				/**判断是否横竖向*/
				if (mChatroomVideoViewLogic!=null&&mChatroomVideoViewLogic.isExitRoomByPort()) {
					// Back must be pressed twice to leave. The first press sets isRunExit, shows a
					// toast and queues message 13 two seconds later.
					if (isRunExit) {
						mChatroomTabsLogic.setShowMessage(false);
						mUyiGameViewPopLogic.setShowMessage(false);
						isRunShowChatMessage=false;
						finish();
					}else {
						isRunExit=true;
						mMyDialog.getToast(getApplicationContext(), getString(R.string.util_exit_chatroom));
						mHandler.sendEmptyMessageDelayed(13, 2000L);
					}
				}
			}
		}
		// The key event is never reported as consumed.
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mChatroomVideoViewLogic.setHomeKeyEntity(ChatroomActivity.isPressEnter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mWakeLock.release();
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.exitDropGameroomFromOpenfire();
		}
		ChatroomActivity.isPressEnter = true;
		// isRoomSeparate tells the video logic whether the room lives on in
		// ChatroomSeparateService.
		mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
		ChatroomUtil.getInstance(this, mChatroomRsEntity).onDestroy();
		if (mMessageThread != null) {
			mMessageThread.stop();
		}
		if (mPresenceThread != null) {
			mPresenceThread.stop();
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
		if (mediaPlayer!=null) {
			mediaPlayer.release();
		}
		if (mCarPositionPopLogic != null&&!isRoomSeparate) {
			mCarPositionPopLogic.exitAudienceListLogic();
		}

		// Only when the room is not handed to the service does this screen announce the leave
		// ("2") and clear the app-wide entity. The entity is cleared only if it belongs to this
		// same room.
		if (muc!=null) {
			if (!isRoomSeparate) {
				sendAudCountMessage("2");
				ChatroomSeparateEntity entity=((MyApplication)getApplication()).getmChatroom2ServiceEntity();
				if (entity!=null&&entity.mChatroomRs!=null
						&&!TextUtils.isEmpty(entity.mChatroomRs.roomid)
						&&entity.mChatroomRs.roomid.equals(mChatroomRsEntity.roomid)) {
					((MyApplication)getApplication()).setmChatroom2ServiceEntity(null);
				}
			}
			try {
				// The listener is removed before leaving. Errors on leave are ignored because the
				// activity is going away anyway.
				muc.removeMessageListener(chatroomMessageListener);
				muc.leave();
			} catch (Exception e) {
			}
		}

	}

	public void shutdownKeyboardFace() {
		if (!isHeaderPage) {
			mHandler.sendEmptyMessage(8);
			mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			isHeaderPage = true;
		} else {
			// The soft keyboard is closed only when the face panel is not open. The face-panel
			// branch only hides the panel.
			SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
			mHandler.sendEmptyMessage(8);
		}
	}
	/**
	 * 注册网络变化及聊天室相关的广播。
	 */
	private void registerNetChange() {
		final IntentFilter filter = new IntentFilter();
		// 监听网络的变化
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction("RECONECTIONSUCCESS");
		filter.addAction("BROADCASTCHATROOM");
		filter.addAction("chatroom_message_notice");
		filter.addAction("chatroom_dialog");
		filter.addAction("sendexitroom_presence");
		// The highest priority is used so these broadcasts reach this receiver before
		// lower-priority ones.
		filter.setPriority(Integer.MAX_VALUE);
		netConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		registerReceiver(netConnectivityChangeReceiver, filter);
	}

	public void startChatroomSeparateService() {
		// This must be set before finish(), because onDestroy reads it to keep the room and
		// audience list for the service.
		isRoomSeparate = true;
		ChatroomSeparateEntity mChatroomSeparateEntity=new ChatroomSeparateEntity();
		// The current public and private message queues and the balloon animation state are copied
		// into the application, so the service can take over from this point.
		mChatroomSeparateEntity.privateMessageList.addAll(mChatroomTabsLogic.getOriginalPrivateMessageQueue());
		mChatroomSeparateEntity.publicMessageList.addAll(mChatroomTabsLogic.getOriginalPublicMessageQueue());
		mChatroomSeparateEntity.mChatroomRs=mChatroomRsEntity;
		mChatroomSeparateEntity.mHasBalloonCount=mPopularLoveLogic.getCurrentBalloonCount();
		mChatroomSeparateEntity.mBalloonFrameCount=mPopularLoveLogic.getFrameCount();
		mChatroomSeparateEntity.mCount=mPopularLoveLogic.getCount();
		mChatroomSeparateEntity.mEachTime=mPopularLoveLogic.getEachTime();
		((MyApplication)getApplication()).setmChatroom2ServiceEntity(mChatroomSeparateEntity);
		ChatroomActivity.isPressEnter = false;
		Intent mChatroomSeparateIntent=new Intent(this,ChatroomSeparateService.class);
		startService(mChatroomSeparateIntent);
		finish();
	}

	private void changePrivateUser(String privateUserNickName){
		if (!KOStringUtil.getInstance().isNull(privateUserNickName)) {
			privateUserInfo = privateUserNickName;
			if (mLoginEntity!=null) {
				UyiChatroomUserInfoPopLogic.getInstance(this).showPopupWindow(mChatroomRsEntity, mLoginEntity, new ChatroomAudienceCallBack() {

					@Override
					public void tichuChatroomCallBack(String friendNickName) {
						//踢出房间
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).showKickBanChatDialog(mChatroomRsEntity, friendNickName, "0", new UyiCommonCallBack() {

							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
								// On a successful kick, a "11" notice is sent only if the room is
								// joined, but the switch to public chat happens either way.
								if (isSuccess) {
									try {
										if (muc != null&&muc.isJoined()) {
											muc.sendMessage("11"+"@userid"+
													myNickName+"@userid"+friendNickName+"@userid踢出房间！");
										}
										switchClickType(100);//公聊
									} catch (XMPPException e) {
										e.printStackTrace();
									}
								}
							}
						});
					}

					@Override
					public void sendgift2themCallBack(String friendusernicknameString) {
						/**赠送礼物给好友**/
						ChatroomSeparateActivity.this.sendgiftshowPopwindow(friendusernicknameString);
					}

					@Override
					public void checkUserInfo(String friendid) {
						ChatroomActivity.isPressEnter=false;
						startActivity(new Intent(ChatroomSeparateActivity.this, MainMyInfoActivity.class)
						.putExtra("ismeinterface", false).putExtra("friendid", friendid));
					}

					@Override
					public void banchatCallBack(String friendNickName) {
						//禁言
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).showKickBanChatDialog(mChatroomRsEntity, friendNickName, "1", new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
								try {
									// On a successful ban, both the "12" notice and the switch to
									// public chat happen only when the room is joined.
									if (isSuccess) {
										if (muc != null&&muc.isJoined()) {
											muc.sendMessage("12"+"@userid"+
													myNickName+"@userid"+friendNickName+"@userid禁止发言！");
											switchClickType(100);
										}
									}
								} catch (XMPPException e) {
									e.printStackTrace();
								}

							}
						});
					}

					@Override
					public void audiencePrivateChat(String nickname) {
						privateUserInfo = nickname;
						// Only the part before the first "@userid" is shown in the hint.
						mChatroomActivityHolder.send_msg.setHint(getEditTextDefault(nickname.split("@userid")[0]));
						switchClickType(101);//私聊
					}
				}, privateUserInfo);
			} else {
				isShowUnRegLogin(true);
			}
		}

	}

    /**
     * 重新加入chatroom
     */
	private synchronized void reJoinChatRoom() {
		// The old listener is removed first, so a room that is still live cannot deliver messages
		// twice after the new one is created.
		if (muc != null) {
			muc.removeMessageListener(chatroomMessageListener);
		}
		ChatMessageService.getInstance().stopConnection();
		createMultiUserChat();
	}

	/**
	 * 发送本地的message消息
	 */
	private void sendLocalMsgToChatroom(String message) {
		if (!TextUtils.isEmpty(message) && chatroomMessageListener != null) {
			Message mMessage = new Message();
			mMessage.setBody(message);
			// The LOCALMESSAGE property marks the packet as one built on this device, not one
			// received from the room. Nothing is shown if the listener is null.
			mMessage.setProperty(ConstantUtil.LOCALMESSAGE, ConstantUtil.LOCALMESSAGE);
			chatroomMessageListener.processPacket(mMessage);
		}
	}

	public boolean isConnectionChatroom() {
		// This is true only when a room object exists and is joined.
		return (muc != null&&muc.isJoined());
	}

	public UyiChatroomFloatLogic getUyiChatroomFloatLogic() {
		return mUyiChatroomFloatLogic;
	}
	public void changeStealthToOnline(){
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// An isonstealth value of "1" shows the stealth icon. Any other value, or no login, shows
		// the expand icon.
		if (mLoginEntity!=null&&"1".equals(mLoginEntity.isonstealth)) {
			mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
		}else {
			mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);
		}
		reJoinChatRoom();
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.resetLoginEntity();
			mUyiGameViewPopLogic.reEnterGameRoom();
		}

	}

	private void resetGiftTotalValue() {
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		if (mLoginEntity != null) {
			TextView balance_textview = (TextView) findViewById(R.id.balance_textview);
			if (balance_textview != null) {
				balance_textview.setText(mLoginEntity.myGold + getString(R.string.userinfo_res_bi));
			}
		}
	}

	/**
	 * 发送观众人数消息
	 */
	private void sendAudCountMessage(String type) {
		if (!TextUtils.isEmpty(myNickName) && muc != null && muc.isJoined()) {
			try {
				String[] myNickNames = myNickName.split("@userid");
				String mNickNames = myNickName;
				int mRFakeUser;
				// Type "1" gets a positive random offset and any other type a negative one. Only
				// type "1" also sends the offset itself as the last field; other types send 0.
				if ("1".equals(type)) {
					mRFakeUser = ChatroomUtil.randomFakeUser(11, 8);
				} else {
					mRFakeUser = -ChatroomUtil.randomFakeUser(11, 5);
				}
				if (myNickName.length() >= 6 && mIsEnterChatroomEntity != null) {
					int mAudCount;
					if (mChatroomTabsLogic != null) {
						// The count from the tabs logic is preferred, and the count given on
						// entering the room is used only when it is empty. A non-numeric count
						// ends in NumberFormatException, which is caught below, so nothing is
						// sent.
						String countStr = mChatroomTabsLogic.getAudCount();
						if (!TextUtils.isEmpty(countStr)) {
							mAudCount = Integer.parseInt(countStr);
						} else {
							mAudCount = Integer.parseInt(mIsEnterChatroomEntity.count);
						}
					} else {
						mAudCount = Integer.parseInt(mIsEnterChatroomEntity.count);
					}
					// The sixth "@userid" field is rebuilt as the audience count plus the offset,
					// e.g. count 120 with offset 9 gives 129. The other five fields are copied
					// from myNickName unchanged.
					mNickNames = myNickNames[0]+"@userid"+myNickNames[1]+"@userid"+myNickNames[2]+"@userid"
							+myNickNames[3]+"@userid"+myNickNames[4]+"@userid"+(mAudCount + mRFakeUser);
				}
				if ("1".equals(type)) {
					muc.sendMessage("17"+"@userid"+mNickNames+"@userid"+mRFakeUser);
				} else {
					muc.sendMessage("17"+"@userid"+mNickNames+"@userid0");
				}
			} catch (XMPPException | NumberFormatException e) {}
		}
	}

}
