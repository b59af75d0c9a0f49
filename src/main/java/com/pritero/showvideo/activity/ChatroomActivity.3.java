package com.pritero.showvideo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.entity.RetentionEntity;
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
import com.pritero.showvideo.function.logic.RetentionQueneLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.util.KOStringUtil;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomActivity extends MyMainAcitvity {

	/*聊天室label键值对*/
	private ChatroomActivityHolder mChatroomActivityHolder;
	/*聊天室核心实体*/
	private ChatroomRsEntity mChatroomRsEntity;
	/*视频逻辑*/
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	/*聊天室tabsLogic*/
	private ChatroomTabsLogic mChatroomTabsLogic;
	/*用户信息实体*/
	private LoginEntity mLoginEntity;
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
	/**保存消息集合*/
	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	/*气球视频逻辑*/
	private PopularLoveLogic mPopularLoveLogic;
	/*弹出框工具类*/
	public MyDialog mMyDialog;
	
	/**聊天消息管理*/
	private ChatroomMessageManager mMessageManager;
	private String redEnvelopesMessage;
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	
	private MultiUserChat muc;
	private String myNickName;
	private String type;
	public static boolean isPressEnter=true;
	private boolean isRoomSeparate = false;
	private String mD_CLevel = "0";
	private String mD_BLevel = "0";
	private int connect_count;
	PacketListener chatroomMessageListener;
	private boolean isNetConnection;

	/**
	 * Each call builds a new entity from the current fields. isNetConnection is a primitive, so
	 * later changes to the field do not reach an entity already built.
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
		mChatroomVideoViewEntity.mVideoViewListener = new VideoViewListener() {//视频画面销毁时隐藏气球,创建时显示气球
			@Override
			public void surfaceDestroyed() {
				// The balloon is hidden only when no video is playing, so a surface torn down
				// during playback keeps it visible.
				if(mChatroomVideoViewLogic.getChatroomVideoLogic().getVideoView() == null || !mChatroomVideoViewLogic.getChatroomVideoLogic().getVideoView().isPlaying()) {
					if(mPopularLoveLogic != null) {
						mPopularLoveLogic.hideBalloon(true);
					}
				}
			}
			
			@Override
			public void surfaceCreated() {
				// Shows the balloon only while the chat type equals 100, the value initSuspended
				// switches to.
				if(mPopularLoveLogic != null && mChatroomTabsLogic.getCurrentChatType() == 100) {
					mPopularLoveLogic.showBalloon();
				}
			}
		};

		return mChatroomVideoViewEntity;
	}

	/**
	 * 初始化气球和浮层监听
	 */
	private void initSuspended() {
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnClickListener(this);
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_UP:
						if(mChatroomActivityHolder.populer_love_mongolialayer_layout.isClickable()) {
							if(mLoginEntity != null) {
								// Limited accounts get handler message 1 instead of sending a
								// popular-love action.
								if(mLimitByUnPhoneLogic.isLimitActivity()) {
									mLimitByUnPhoneLogic.setHandlerMessage(1);
								} else {
									onclickPopulerLoveLogic("2", event.getX(), event.getY());
								}
							}
						}
						break;
				}
				// Returning false leaves the event unconsumed, so the click listener set just
				// above still runs.
				return false;
			}
		});
		mPopularLoveLogic.sendPopularLove();
		switchClickType(100);
	}
	
	private void resetMultiUserChat(String enterType) {
		try {
			if(muc != null) {
				// A rejoin happens only for a logged-in user with an existing chat; otherwise
				// nothing is reset.
				if(mLoginEntity != null) { 
					// The listener is removed before leaving, so messages from the old room stop
					// reaching this activity before the new join.
					muc.removeMessageListener(chatroomMessageListener);
					muc.leave();
					muc = null;
					createMultiUserChat(enterType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建多用户聊天室
	 */
	private void createMultiUserChat(final String enterType) {
		// Login and room join run on a worker thread. The UI callbacks below are reached from this
		// thread.
		new Thread(){
			public void run() {
				if("1".equals(enterType)) {
					mMessageManager.setPulicMessage(mPublicMessageList, 100001);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
				
				try {
					XMPPConnection conn;
					if(mLoginEntity != null) {//已登录
						conn = XmppManager.getInstance().getConnection();
						if(conn == null || (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid,mLoginEntity.password);
						}
						myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity,mD_CLevel,mD_BLevel);
					} else {
						conn = XmppManager.getInstance().getConnection();
						if(conn == null || (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(getApplicationContext(), null, null);
							// Guests re-read the connection after login, because its connection id
							// feeds the nickname and the retention record.
							conn = XmppManager.getInstance().getConnection();
						}
						// Fields are joined by "@userid". With connection id "abc" the nickname
						// reads visitor-label@useridabc@userid0@userid1@userid0@userid0.
						myNickName = getString(R.string.chatroom_res_visitor)+"@userid"+conn.getConnectionID()+"@userid"+"0@userid"+"1@userid"+"0@userid"+"0";
						
						RetentionEntity retentionEntity =new RetentionEntity();
						retentionEntity.uid = conn.getConnectionID();
						retentionEntity.rlevel="0";
						// An empty room id is stored as "" rather than passed through.
						retentionEntity.rid = !TextUtils.isEmpty(mChatroomRsEntity.roomid)?mChatroomRsEntity.roomid:"";
						retentionEntity.tlevel=mChatroomRsEntity.usertalentlevel;
						retentionEntity.type = "3";
						RetentionQueneLogic.getInstance().saveToDB(retentionEntity);
					}
					
					if(mChatroomRsEntity != null) {
						conn = XmppManager.getInstance().getConnection();
						muc = XmppManager.getInstance().getUserChat(mChatroomRsEntity.roomid, myNickName);

						if(muc != null) {
							if(muc.isJoined()) {
								// A successful join resets the retry counter that the
								// XMPPException handler checks.
								connect_count = 0;
								if("1".equals(enterType) || "3".equals(enterType))  {
									mMessageManager.setPulicMessage(mPublicMessageList, 100002);
									mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
								}
								
								muc.addMessageListener(chatroomMessageListener);
								
								if(ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).isNotifyLevelRole()) {//进入房间通告守护掌门
									muc.sendMessage("18@userid"+myNickName+"@userid0@userid"+mLoginEntity.carimage);
								}
								sendAudCountMessage("1");
								// The float logic is created once. Later rejoins keep the first
								// instance and its callbacks.
								if(mUyiChatroomFloatLogic == null) {
									mUyiChatroomFloatLogic = UyiChatroomFloatLogic.getInstance(ChatroomActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
										
										@Override
										public void chatroomBroadcastCallBack(ChatroomRsEntity mChatroomRsEntity, String redEnvelopeData) {
											enterOtherRoom(mChatroomRsEntity, redEnvelopeData);
										}

										@Override
										public void chatroomMessage(String message) {
											if(!TextUtils.isEmpty(message)) {
												mPublicMessageList.add(message);
												mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
												// The -1 limit keeps trailing empty fields, so field
												// positions stay fixed. Fewer than 29 fields skips
												// red-envelope handling, because spellRedDeloptData
												// reads up to index 28.
												String[] mMessages = message.split("@userid", -1);
												if(mMessages.length >= 29) {
													String redEnvelopeStr = "";
													if("5".equals(mMessages[16]) || "6".equals(mMessages[16]) || "7".equals(mMessages[16])) {//广播入口抢蛋
														redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);

														if(!TextUtils.isEmpty(redEnvelopeStr)) {
															// Type 6 always shows. Type 5 shows only when field
															// 2 or field 6 equals the current room id, or equals
															// f_roomid from the enter check.
															if(!"6".equals(mMessages[16]) && ((mChatroomRsEntity == null || !mChatroomRsEntity.roomid.equals(mMessages[2]) && !mChatroomRsEntity.roomid.equals(mMessages[6])) || !"5".equals(mMessages[16]))) {
																//类型5时,房间与当前房间或已进入的房间相同才显示
																if("5".equals(mMessages[16]) && ((mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(mMessages[2]) || mChatroomRsEntity.roomid.equals(mMessages[6]))) || (mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.f_roomid) && (mIsEnterChatroomEntity.f_roomid.equals(mMessages[2]) || mIsEnterChatroomEntity.f_roomid.equals(mMessages[6]))))) {
																	showKnockRedenvelopes(redEnvelopeStr, false);
																}
															} else {
																showKnockRedenvelopes(redEnvelopeStr, false);
															}
														}
													}
												}
											}
										}

										@Override
										public void newParse33Message(String message) {
											if(!TextUtils.isEmpty(message)) {
												mPublicMessageList.add(message);
												mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
												String[] mMessages = message.split("@userid", -1);
												
												// Only type 33 messages reach the scope checks.
												// Field 17 selects all rooms, a single room (field
												// 2) or a room list (field 29).
												if(mMessages.length >= 1 && "33".equals(mMessages[0])) { 
													if(mMessages.length >= 29) {
														String redEnvelopeStr = "";
														if("1".equals(mMessages[17])) {//全频
															redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
															showKnockRedenvelopes(redEnvelopeStr, false);
														} else if("2".equals(mMessages[17])) {//单频
															if(mChatroomRsEntity.roomid.equals(mMessages[2])) {
																redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
																showKnockRedenvelopes(redEnvelopeStr, false);
															}
														} else if("3".equals(mMessages[17])) {//多频
															if(mMessages.length >= 30) {
																if(!TextUtils.isEmpty(mMessages[29])) {
																	// Field 29 holds room ids joined by "-". For
																	// example, "12-34-56" pops up in room 34. The break
																	// keeps a repeated id from showing two popups.
																	String[] bodys = mMessages[29].split("-", -1);
																	if(bodys.length > 0) {
																		for (int i = 0; i < bodys.length; i++) {
																			if(mChatroomRsEntity.roomid.equals(bodys[i])) {
																				redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
																				showKnockRedenvelopes(redEnvelopeStr, false);
																				break;
																			}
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
							
								// A red-envelope message carried in from another room is shown
								// once, only after the join succeeds.
								if(!KOStringUtil.getInstance().isNull(redEnvelopesMessage)) {
									showKnockRedenvelopes(redEnvelopesMessage, true);
									redEnvelopesMessage = null;//置为null,防止重新加入群聊又弹出一张
								}
							}
						}
					}
				} catch (XMPPException e) {
					mMessageManager.setPulicMessage(mPublicMessageList, 100003);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					// Retries only while connect_count is below 5.
					if(connect_count < 5) {
						reJoinChatRoom();
					}
				}
			};
		}.start();
	}

	/**
	 * 拼接抢到的圣蛋类型
	 */
	private String spellRedDeloptData(String redEnvelopeStr, String[] mMessages) {
		// Builds a 12-field record: prefix "28" when field 28 is "2", else "22". Fields 18 to 26
		// follow, then the room id from field 2, then field 27. Callers must pass at least 29
		// fields.
		if("2".equals(mMessages[28])) {
			redEnvelopeStr += "28";
		} else {
			redEnvelopeStr += "22";
		}
		redEnvelopeStr += "@userid"+mMessages[18];
		redEnvelopeStr += "@userid"+mMessages[19];
		redEnvelopeStr += "@userid"+mMessages[20];
		redEnvelopeStr += "@userid"+mMessages[21];
		redEnvelopeStr += "@userid"+mMessages[22];
		redEnvelopeStr += "@userid"+mMessages[23];
		redEnvelopeStr += "@userid"+mMessages[24];
		redEnvelopeStr += "@userid"+mMessages[25];
		redEnvelopeStr += "@userid"+mMessages[26];
		redEnvelopeStr += "@userid"+mMessages[2];//房间ID
		redEnvelopeStr += "@userid"+mMessages[27];
		return redEnvelopeStr;
	}
	
	/**
	 * 拼接系统抢蛋的数据
	 */
	private String spellSystemRedDeloptData(String redEnvelopeStr, String[] urlNames) {
		
		// Same idea with prefix "11" or "7". It yields 24 fields and also needs at least 29 input
		// fields.
		if("2".equals(urlNames[28])) {
			redEnvelopeStr += "11";
		} else {
			redEnvelopeStr += "7";
		}
		redEnvelopeStr += "@userid"+urlNames[18];
		redEnvelopeStr += "@userid"+urlNames[19];
		redEnvelopeStr += "@userid"+urlNames[20];
		redEnvelopeStr += "@userid"+urlNames[21];
		redEnvelopeStr += "@userid"+urlNames[22];
		redEnvelopeStr += "@userid"+urlNames[23];
		redEnvelopeStr += "@userid"+urlNames[2];//房间ID
		redEnvelopeStr += "@userid"+urlNames[3];
		redEnvelopeStr += "@userid"+urlNames[4];
		redEnvelopeStr += "@userid"+urlNames[5];
		redEnvelopeStr += "@userid"+urlNames[6];
		redEnvelopeStr += "@userid"+urlNames[7];
		redEnvelopeStr += "@userid"+urlNames[8];
		redEnvelopeStr += "@userid"+urlNames[9];
		redEnvelopeStr += "@userid"+urlNames[10];
		redEnvelopeStr += "@userid"+urlNames[11];
		redEnvelopeStr += "@userid"+urlNames[12];
		redEnvelopeStr += "@userid"+urlNames[13];
		redEnvelopeStr += "@userid"+urlNames[14];
		redEnvelopeStr += "@userid"+urlNames[15];
		redEnvelopeStr += "@userid"+urlNames[24];
		redEnvelopeStr += "@userid"+urlNames[25];
		redEnvelopeStr += "@userid"+urlNames[26];
		redEnvelopeStr += "@userid"+urlNames[27];
		return redEnvelopeStr;
	}

	/**
	 * 提示用户是否进入其他房间
	 */
	private void enterOtherRoomDialog(final ChatroomRsEntity mChatroomRsEntity, final String redEnvelopeStr) {
		// The room owner's name is wrapped in 〖〗 inside the confirmation text.
		String enterroomCode = String.format(getString(R.string.chatroom_res_confirm_enterchatroom),"〖"+mChatroomRsEntity.username+"〗");
		MyDialog.getInstance().getAlertDialog(this, getString(R.string.userinfo_res_broadcastreturn), enterroomCode,null, true, new UyiCommonCallBack() {
			@Override
			public void commonCallback(boolean isSuccess, String successDes, String errorDes) {
				if(isSuccess) {
					ChatroomActivity.this.runOnUiThread(new Runnable() {//跳转需要在主线程 

						@Override
						public void run() {
							enterOtherRoom(mChatroomRsEntity, redEnvelopeStr);
						}
					});
				} 
			}
		});
	}

	/**
	 * 进入其他房间
	 */
	private void enterOtherRoom(final ChatroomRsEntity mChatroomRsEntity, final String redEnvelopeStr) {
		// Choosing the current room does nothing.
		if(!this.mChatroomRsEntity.roomid.equals(mChatroomRsEntity.roomid)) {//不是当前房间
			MyApplication mMyApplication = (MyApplication)getApplication();
			ChatroomSeparateEntity mChatroomSeparateEntity = mMyApplication.getmChatroom2ServiceEntity();
			if(mChatroomSeparateEntity != null) {
				// A separated service that already holds the target room is stopped, so the room
				// is not open twice.
				if(mChatroomSeparateEntity.mChatroomRs != null) {//目标房间与分离服务中的房间相同时停止服务
					if(mChatroomSeparateEntity.mChatroomRs.roomid.equals(mChatroomRsEntity.roomid)) {
						stopService(new Intent(this, ChatroomSeparateService.class));
					}
				}
			}
			// The current screen is finished and its player released before the new instance
			// starts. The static flag is cleared first, so the new instance reads false.
			finish();
			mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
			isPressEnter = false;
			Intent intent = new Intent(ChatroomActivity.this, ChatroomActivity.class);
			intent.putExtra("chatroomRs", mChatroomRsEntity);
			if(!TextUtils.isEmpty(redEnvelopeStr)) {
				// The "message" extra is added only when a red-envelope string exists.
				intent.putExtra("message", redEnvelopeStr);
			}
			startActivity(intent);
		}
	}
	
	/**
	 * 请求是否可以进入聊天室
	 */
	private void isEnterRoomHandler() {
		// A status line is pushed to the public list before the enter check starts.
		mMessageManager.setPulicMessage(mPublicMessageList, 100001);
		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
		
		ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).setType(type).requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {

			@Override
			public void isEnterCallback(boolean isSuccess,String successDes, IsEnterChatroomEntity mIsEnterChatroomEntity) {
				
				// A true result means entry is refused: a toast is shown and the screen closes.
				// Only the false branch goes on to join with enter type "3".
				if(isSuccess) {
					ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
					mMyDialog.getToast(getApplicationContext(), successDes);
					finish();
					
				} else {
					// The false branch reads the entity without a null check, so the callback must
					// supply it on this path.
					mChatroomTabsLogic.setPersonNumline(mIsEnterChatroomEntity.startcount);
					setIsEnterChatroomInfo(mIsEnterChatroomEntity);
					createMultiUserChat("3");
					ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, false);
				}
			}
		});
	}
}
