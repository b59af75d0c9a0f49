package com.pritero.showvideo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.callback.UyiIsEnterChatroomCallBack;
import com.pritero.showvideo.chatroom.ChatroomMessageManager;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.ChatroomVideoViewLogic;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.entity.ChatroomVideoViewEntity;
import com.pritero.showvideo.function.logic.LimitByUnPhoneLogic;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.util.KOStringUtil;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;

@TargetApi(11)
public class ChatroomSeparateActivity extends MyMainAcitvity{
    private ChatroomRsEntity mChatroomRsEntity;
    private ChatroomActivityHolder mChatroomActivityHolder;

	private MultiUserChat muc;
	/**
	 * These queues are filled from the join thread and from the float callbacks, so they need a
	 * thread-safe queue.
	 */
	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();
	
	private ChatroomTabsLogic mChatroomTabsLogic;
	private ChatroomMessageManager mMessageManager;
	private PopularLoveLogic mPopularLoveLogic;
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;

	private LoginEntity mLoginEntity;
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	
	private String myNickName;
	private boolean isRoomSeparate = false;
	
	public MyDialog mMyDialog;
	
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	private boolean isFirstEnterRoom = true;
	
	private String redEnvelopesMessage;
	
	/**
	 * Both levels stay "0" unless set elsewhere. They go into the nickname used to join.
	 */
	private String mD_CLevel = "0";
	private String mD_BLevel = "0";
	private String type;
	private boolean isNetConnection = true;
	
	/**
	 * A new entity is built on each call. isNetConnection is copied by value, so later changes to
	 * the field do not reach it.
	 */
	private ChatroomVideoViewEntity getChatroomVideoViewEntity() {
		ChatroomVideoViewEntity mChatroomVideoViewEntity = new ChatroomVideoViewEntity();
		mChatroomVideoViewEntity.mChatroomRsEntity = mChatroomRsEntity;
		mChatroomVideoViewEntity.mChatroomActivityHolder = mChatroomActivityHolder;
		mChatroomVideoViewEntity.mUyiChatroomFloatLogic = mUyiChatroomFloatLogic;
		mChatroomVideoViewEntity.mLoginEntity = mLoginEntity;
		mChatroomVideoViewEntity.mChatroomTabsLogic = mChatroomTabsLogic;
		mChatroomVideoViewEntity.mPopularLoveLogic = mPopularLoveLogic;
		mChatroomVideoViewEntity.isNetConnection = isNetConnection;
		mChatroomVideoViewEntity.mVideoViewListener = new VideoViewListener() {
			@Override
			public void surfaceDestroyed() {
				// Hide the balloon when no video is playing
				if ((mChatroomVideoViewLogic.getChatroomVideoLogic().getVideoView() == null || !mChatroomVideoViewLogic.getChatroomVideoLogic().getVideoView().isPlaying())
						&& mPopularLoveLogic != null) {
					mPopularLoveLogic.hideBalloon(true);
				}
			}

			@Override
			public void surfaceCreated() {
				// The balloon is shown only while chat type 100 is active, which is the type
				// initSuspended selects.
				if (mPopularLoveLogic != null && mChatroomTabsLogic.getCurrentChatType() == 100) {
					mPopularLoveLogic.showBalloon();					
				}
			}
		};
		return mChatroomVideoViewEntity;
	}

	private void initSuspended() {
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnClickListener(this);
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				// Only ACTION_UP does anything, and only while the layer is clickable and a user
				// is logged in.
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					if (mChatroomActivityHolder.populer_love_mongolialayer_layout.isClickable()) {
						if ((mLoginEntity != null)) {
							// A limited user gets handler message 1 instead of the popular love
							// action.
							if (mLimitByUnPhoneLogic.isLimitActivity()) {
								mLimitByUnPhoneLogic.setHandlerMessage(1);
							} else {
								onclickPopulerLoveLogic("2", event.getX(), event.getY());
							}
						}
					}
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_UP:
					break;

				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the click listener set above
				// still gets it.
				return false;
			}
		});
		mPopularLoveLogic.sendPopularLove();
		switchClickType(100);
	}
	
	private void resetMultiUserChat() {
		try {
			if((muc != null) && (mLoginEntity != null)) {
				// Detaching the listener before dropping the reference keeps the old room from
				// feeding the same queues as the new one. Nothing happens unless a room exists and
				// a user is logged in.
				muc.removeMessageListener(chatroomMessageListener);
				muc = null;
				createMultiUserChat();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Logs in if needed and joins the chat room on a background thread.
	 */
	private void createMultiUserChat() {
		// Login and joining block on the network, so they run off the UI thread. muc and
		// myNickName are written from this thread.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					XMPPConnection conn;
					if (mLoginEntity != null) {
						conn = XmppManager.getInstance().getConnection();
						// A login is sent when there is no connection or it is not yet
						// authenticated.
						if(conn == null || (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
						}
						myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity, mD_CLevel, mD_BLevel);
					} else {
						conn = XmppManager.getInstance().getConnection();
						if (conn == null || (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(getApplicationContext(), null, null);
							conn = XmppManager.getInstance().getConnection();
						}
						myNickName = getString(R.string.chatroom_res_visitor) + "@userid" + conn.getConnectionID() + "@userid0@userid1@userid0@userid0";
					}
					if (mChatroomRsEntity != null) {
						// The connection is fetched again because the login above may have
						// replaced it.
						conn = XmppManager.getInstance().getConnection();
						muc = XmppManager.getInstance().getUserChat(mChatroomRsEntity.roomid, myNickName);
						if (muc != null && muc.isJoined()) {
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
							mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
							muc.addMessageListener(chatroomMessageListener);
							sendAudCountMessage("1");

							// The float logic and its callbacks are created once per activity, and
							// rejoins reuse them.
							if (mUyiChatroomFloatLogic == null) {
								mUyiChatroomFloatLogic = UyiChatroomFloatLogic.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
									@Override
									public void chatroomBroadcastCallBack(final ChatroomRsEntity chatroomRsEntity, final String redEnvelopeStr) {
										enterOtherRoom(chatroomRsEntity, redEnvelopeStr);
									}

									@Override
									public void chatroomMessage(String mDefaultMessage) {
										if (!TextUtils.isEmpty(mDefaultMessage)) {
											mPublicMessageList.add(mDefaultMessage);
											mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
											// Splitting with limit -1 keeps trailing empty fields,
											// so field positions stay fixed even when the last
											// fields are blank.
											String[] mMessages = mDefaultMessage.split("@userid", -1);
											// Fewer than 29 fields is ignored, because
											// spellRedDeloptData reads up to index 28.
											if (mMessages.length >= 29) {
												String redEnvelopeStr = "";
												// Field 16 holds the red envelope kind. Kind "6" is
												// shown in any room. Kind "5" is shown only when
												// field 2 or 6 matches this room or the f_roomid of
												// the enter check.
												if ("5".equals(mMessages[16]) || "6".equals(mMessages[16])) {
													redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
													if (!TextUtils.isEmpty(redEnvelopeStr)) {
														if ("6".equals(mMessages[16])
																|| (mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(mMessages[2]) || mChatroomRsEntity.roomid.equals(mMessages[6])) && "5".equals(mMessages[16]))) {
															showKnockRedenvelopes(redEnvelopeStr, false);
														} else if ("5".equals(mMessages[16]) && (mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(mMessages[2]) || mChatroomRsEntity.roomid.equals(mMessages[6])) || (mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.f_roomid) && (mIsEnterChatroomEntity.f_roomid
																.equals(mMessages[2]) || mIsEnterChatroomEntity.f_roomid.equals(mMessages[6]))))) {
															showKnockRedenvelopes(redEnvelopeStr, false);
														} 
													}
												}
											}
										}
									}

									@Override
									public void newParse33Message(String messageOne) {
										if (!TextUtils.isEmpty(messageOne)) {
											mPublicMessageList.add(messageOne);
											mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
											String[] mMessages = messageOne.split("@userid", -1);
											if (mMessages.length >= 1 || "33".equals(mMessages[0])) {
												if (mMessages.length >= 29) {
													String redEnvelopeStr = "";
													// Field 17 selects the audience: "1" is every room,
													// "2" is only the room in field 2, "3" is a room
													// list in field 29.
													if ("1".equals(mMessages[17])) {
														redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
														showKnockRedenvelopes(redEnvelopeStr, false);
													} else if ("2".equals(mMessages[17])) {
														if (mChatroomRsEntity.roomid.equals(mMessages[2])) {
															redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
															showKnockRedenvelopes(redEnvelopeStr, false);
														}
													} else if ("3".equals(mMessages[17])) {
														// Index 29 needs at least 30 fields, one more than
														// the outer check guarantees.
														if (mMessages.length >= 30 && !TextUtils.isEmpty(mMessages[29])) {
															// Field 29 is a "-" separated list of room ids. The
															// envelope is shown once for each entry equal to
															// this room's id.
															String[] bodys = mMessages[29].split("-", -1);
															if (bodys.length > 0) {
																for (int i = 0; i < bodys.length; i++) {
																	if (mChatroomRsEntity.roomid.equals(bodys[i])) {
																		redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
																		showKnockRedenvelopes(redEnvelopeStr, false);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								});
							}
							// A pending envelope passed in at start is shown once and cleared. It
							// is cleared before the first-entry rejoin below, so the second join
							// does not show it again.
							if (!KOStringUtil.getInstance().isNull(redEnvelopesMessage)) {
								showKnockRedenvelopes(redEnvelopesMessage, true);
								redEnvelopesMessage = null;
							}
							
							// On the first entry, leave and join the room once more
							if (isFirstEnterRoom) {
								// The listener is removed before leaving, so the old room object
								// stops adding to the message queues.
								muc.removeMessageListener(chatroomMessageListener);
								muc.leave();
								createMultiUserChat();
								isFirstEnterRoom = false;
							}
						}
					}
				} catch (XMPPException e) {
					// On an XMPP failure, status message 100003 is put in the public list before
					// the rejoin is attempted.
					mMessageManager.setPulicMessage(mPublicMessageList,100003);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					reJoinChatRoom();
				}
			}
		};
		thread.start();
	}
	/**
	 * Builds a red envelope message from the fields of a split chat message.
	 */
	private String spellRedDeloptData(String redEnvelopeStr, String[] mMessages) {
		// Result is the prefix, then "28" if field 28 is "2" or "22" otherwise, then fields 18 to
		// 26, the room id from field 2 and field 27. That is 12 fields joined by "@userid".
		// Callers pass an empty prefix.
		redEnvelopeStr = ("2".equals(mMessages[28]) ? redEnvelopeStr + "28" : redEnvelopeStr + "22") + "@userid" + mMessages[18] + "@userid" + mMessages[19] + "@userid" + mMessages[20] + "@userid" + mMessages[21] + "@userid" + mMessages[22] + "@userid"
				+ mMessages[23] + "@userid" + mMessages[24] + "@userid" + mMessages[25] + "@userid" + mMessages[26] + "@userid" + mMessages[2] + "@userid" + mMessages[27];
		return redEnvelopeStr;
	}
	/**
	 * Builds a system red envelope message from the fields of a split chat message.
	 */
	private String spellSystemRedDeloptData(String redEnvelopeStr, String[] urlNames) {
		// Same scheme with type "11" or "7", holding fields 18 to 23, 2 to 15 and 24 to 27, which
		// makes 25 fields after the type.
		redEnvelopeStr = ("2".equals(urlNames[28]) ? redEnvelopeStr + "11" : redEnvelopeStr + "7") + "@userid" + urlNames[18] + "@userid" + urlNames[19] + "@userid"
				+ urlNames[20] + "@userid" + urlNames[21] + "@userid" + urlNames[22] + "@userid" + urlNames[23] + "@userid" + urlNames[2] + "@userid" + urlNames[3] + "@userid" + urlNames[4] + "@userid" + urlNames[5] + "@userid" + urlNames[6] + "@userid" + urlNames[7]
				+ "@userid" + urlNames[8] + "@userid" + urlNames[9] + "@userid" + urlNames[10] + "@userid" + urlNames[11] + "@userid" + urlNames[12] + "@userid" + urlNames[13] + "@userid" + urlNames[14] + "@userid" + urlNames[15] + "@userid" + urlNames[24] + "@userid"
				+ urlNames[25] + "@userid" + urlNames[26] + "@userid" + urlNames[27];
		return redEnvelopeStr;
	}

	private void enterOtherRoomDialog(final ChatroomRsEntity chatroomRsEntity, final String redEnvelopeMessage) {
		final String enterroomCode = String.format(this.getString(R.string.chatroom_res_confirm_enterchatroom), "〖" + chatroomRsEntity.username + "〗");
		MyDialog.getInstance().getAlertDialog(ChatroomSeparateActivity.this, this.getString(R.string.userinfo_res_broadcastreturn), enterroomCode, null, true, new UyiCommonCallBack() {

			@Override
			public void commonCallback(boolean isSuccess, String successDes, String failReason) {
				if (isSuccess) {
					// The room change runs on the UI thread because it finishes and starts
					// activities.
					ChatroomSeparateActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							enterOtherRoom(chatroomRsEntity, redEnvelopeMessage);
						}
					});
				}
			}
		});
	}
	
	private void enterOtherRoom(ChatroomRsEntity chatroomRsEntity, String message) {
		// A request for the room already open is ignored.
		if (!mChatroomRsEntity.roomid.equals(chatroomRsEntity.roomid)) {
			MyApplication applaction = (MyApplication) getApplication();
			ChatroomSeparateEntity mChatroomSeparateEntity = applaction.getmChatroom2ServiceEntity();
			// Stop the separate service if it is showing the target room
			if (mChatroomSeparateEntity != null && mChatroomSeparateEntity.mChatroomRs != null && mChatroomSeparateEntity.mChatroomRs.roomid.equals(chatroomRsEntity.roomid)) {
				Intent mIntent = new Intent(this, ChatroomSeparateService.class);
				this.stopService(mIntent);
			}
			// This instance finishes and releases its player before a new instance for the target
			// room is started.
			finish();
			mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
			ChatroomActivity.isPressEnter = false;

			Intent it = new Intent(ChatroomSeparateActivity.this, ChatroomSeparateActivity.class);
			it.putExtra("chatroomRs", chatroomRsEntity);
			// The "message" extra is added only when it is non-empty.
			if (!TextUtils.isEmpty(message)) {
				it.putExtra("message", message);
			}
			this.startActivity(it);
		}
	}
	
	private void isEnterRoomHandler() {
		ChatroomUtil.getInstance(this,mChatroomRsEntity).setType(type).requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {
			
			@Override
			public void isEnterCallback(boolean isSuccess, String successDes, IsEnterChatroomEntity entity) {
				// Success here means the visit ends: the room is exited and the activity finishes.
				// Only the other branch joins the room.
				if (isSuccess) {
					ChatroomUtil.getInstance(ChatroomSeparateActivity.this,mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,true);
					mMyDialog.getToast(getApplicationContext(), successDes);
					finish();
				} else {
					mChatroomTabsLogic.setPersonNumline(entity.startcount);
					setIsEnterChatroomInfo(entity);
					createMultiUserChat();
					ChatroomUtil.getInstance(ChatroomSeparateActivity.this,mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,false);
				}
			}
		});
	}
}
