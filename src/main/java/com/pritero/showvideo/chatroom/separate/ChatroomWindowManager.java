/*
 * Shows a chat room as a floating overlay window above other apps, moves that room's live video
 * view into it, and collects the room's chat messages into the shared ChatroomSeparateEntity while
 * the overlay is up. createSmallWindow adds the overlay view once and calls setChatroomInfo, which
 * schedules the video attach on mHandler and, on a background thread, makes sure XMPP is logged
 * in, looks up the room's MultiUserChat and registers chatroomMessageListener. The listener splits
 * each message body on "@userid" and routes it by its first field into the public and private
 * lists; flagged private messages set isNewMessage and reveal the message layout through mHandler.
 * The overlay's callback either reopens the full room screen or stops the matching players and the
 * service. removeSmallWindow takes the view down, drops queued handler work, detaches the listener
 * and hands the entity back to the application.
 */
package com.pritero.showvideo.chatroom.separate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.ChatroomVideoLogic;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.util.LinkedHashMap;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

import tv.danmaku.ijk.media.example.services.IjkPlayerBaseVideo;
import tv.danmaku.ijk.media.example.services.MediaPlayerService;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class ChatroomWindowManager {
	
	/**
	 * Null whenever no overlay is showing; isWindowShowing, createSmallWindow and the listener
	 * registration all test this.
	 */
	private ChatroomWindowView mChatroomWindowView;
	private WindowManager mWindowManager;
	private LayoutParams mChatroomWindowParams;
	/**
	 * Set by the background thread in setChatroomInfo and read by the overlay callback and
	 * removeSmallWindow.
	 */
	private MultiUserChat muc;//公开聊天室 
	/**
	 * Loaded in setChatroomInfo; while null, every routing branch that compares against the user
	 * id is skipped.
	 */
	private LoginEntity mLoginEntity;
	private ChatroomSeparateEntity mChatroomSeparateEntity;
	private String myNickName;
	private MyApplication mMyApplication;
	
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
			.bitmapConfig(Bitmap.Config.RGB_565).build();
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler(new android.os.Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mChatroomWindowView.getMessageLayout().setVisibility(View.VISIBLE);
				break;
			case 2:
				mChatroomWindowView.getMessageLayout().setVisibility(View.GONE);
				break;
			case 3:
				if (mChatroomWindowView != null) {
					LinearLayout mAddSeparateVideoView = mChatroomWindowView.getAddSeparateVideoView();
					if (mAddSeparateVideoView != null) {
						mAddSeparateVideoView.removeAllViews();
					}
				}
				break;
			// Uses mChatroomWindowView without a null check, so this message must not run after
			// removal; removeSmallWindow clears the queue for that reason.
			case 4:
				LinearLayout mAddSeparateVideoView = mChatroomWindowView.getAddSeparateVideoView();
				if (mAddSeparateVideoView != null) {
					IjkPlayerBaseVideo mIjkPlayerBaseVideo = MediaPlayerService.getIjkPlayerBaseVideo();
					IjkPlayerBaseVideo mIjkPlayerBaseSeparateVideo = MediaPlayerService.getIjkPlayerBaseSeparateVideo();
					View addView = null;
					ChatroomVideoLogic mChatroomVideoLogic = null;
					// Of the two players in MediaPlayerService, the one whose room id matches this
					// entity's room wins, and the main player is checked first.
					if (mIjkPlayerBaseVideo != null || mIjkPlayerBaseSeparateVideo != null) {
						if (mIjkPlayerBaseVideo != null && mChatroomSeparateEntity != null
								&& mChatroomSeparateEntity.mChatroomRs.roomid.equals(((ChatroomVideoLogic) mIjkPlayerBaseVideo).getChatroomVideoViewEntity().mChatroomRsEntity.roomid)) {
							mChatroomVideoLogic = (ChatroomVideoLogic) mIjkPlayerBaseVideo;
							addView = mChatroomVideoLogic.getVideoRootView();
						} else if (mIjkPlayerBaseSeparateVideo != null && mChatroomSeparateEntity != null
								&& mChatroomSeparateEntity.mChatroomRs.roomid.equals(((ChatroomVideoLogic) mIjkPlayerBaseSeparateVideo).getChatroomVideoViewEntity().mChatroomRsEntity.roomid)) {
							mChatroomVideoLogic = (ChatroomVideoLogic) mIjkPlayerBaseSeparateVideo;
							addView = mChatroomVideoLogic.getVideoRootView();
						}
					}
					if (addView != null) {
						IjkVideoView mIjkVideoConnectMicroView = mChatroomVideoLogic.getConnectMicroVideoView();
						// With a second stream playing, both views get the same params: half of
						// 120 dp wide and 90 dp high. At density 2 that is 240 / 2 = 120 px wide
						// and 180 px high each, so the two together span 120 dp.
						if (mIjkVideoConnectMicroView != null && mIjkVideoConnectMicroView.isPlaying()) {
							IjkVideoView mIjkVideoView = mChatroomVideoLogic.getVideoView();
							LinearLayout.LayoutParams videoviewParams = new LinearLayout.LayoutParams(
									DipUtils.dip2px(mMyApplication, 120.0F) / 2, DipUtils.dip2px(mMyApplication, 90.0F));
							mIjkVideoView.setLayoutParams(videoviewParams);
							mIjkVideoConnectMicroView.setLayoutParams(videoviewParams);
							mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
							mChatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
						}
						// A view may have only one parent, so it is detached from its current
						// container first; removeAllViews empties that whole container, not just
						// this view.
						ViewGroup mViewParent = (ViewGroup) addView.getParent();
						if (mViewParent != null) {
							mViewParent.removeAllViews();
						}
						mAddSeparateVideoView.addView(addView);
					}
				}
				break;
			default:
				break;
			}
			// Returning false lets Handler's own handleMessage run after this callback too.
			return false;
		}
	});
	
	/**
	 * Stores the application and entity on every call, but builds and adds the view only when none
	 * is showing, so a repeat call while shown changes nothing else.
	 */
	public void createSmallWindow(final MyApplication context,final ChatroomSeparateEntity obj){
		mMyApplication = context;
		mChatroomSeparateEntity = obj;
		mWindowManager = getWindowManager( context);
		int screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		int screenHeight = mWindowManager.getDefaultDisplay().getHeight();
		if (mChatroomWindowView == null) {
			mChatroomWindowView = new ChatroomWindowView(context, new UyiCommonCallBack() {//小直播层
				
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
					if (muc != null && muc.isJoined()) {
						muc.leave();
					}
					if ("1".equals(successDes)) {
						// Frees the video view from the overlay container before the full screen
						// starts.
						mHandler.sendEmptyMessage(3);
						Intent intent = new Intent(mMyApplication, ChatroomSeparateService.class);
						mMyApplication.stopService(intent);
						
						Intent intentBroadcast = new Intent("BROADCASTCHATROOM");
						mMyApplication.sendBroadcast(intentBroadcast);
						try {
							// Blocks the calling thread for 200 ms between the broadcast and
							// starting the activity.
							Thread.sleep(200);
						} catch (InterruptedException e) {
						}
						Intent chatroomIntent = new Intent(mMyApplication,ChatroomSeparateActivity.class);
						// The context is the Application, not an Activity, so Android requires
						// FLAG_ACTIVITY_NEW_TASK to start an activity from it.
						chatroomIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mMyApplication.startActivity(chatroomIntent);
					} else {
						ChatroomVideoLogic chatroomVideoLogic = (ChatroomVideoLogic) MediaPlayerService.getIjkPlayerBaseVideo();
						// Only a player showing this overlay's room is torn down. Both its main
						// and second views are stopped and released, then the service references
						// and the application's entity are cleared so nothing else picks up the
						// dead player.
						if (chatroomVideoLogic != null && mChatroomSeparateEntity.mChatroomRs.roomid.equals(chatroomVideoLogic.getChatroomVideoViewEntity().mChatroomRsEntity.roomid)) {
							chatroomVideoLogic.getVideoView().stopPlayback();
							chatroomVideoLogic.getVideoView().release(true);
							chatroomVideoLogic.getVideoView().stopBackgroundPlay();
							chatroomVideoLogic.getConnectMicroVideoView().stopPlayback();
							chatroomVideoLogic.getConnectMicroVideoView().release(true);
							chatroomVideoLogic.getConnectMicroVideoView().stopBackgroundPlay();

							MediaPlayerService.setMediaPlayer(null);
							MediaPlayerService.setIjkPlayerBaseVideo(null);
							mMyApplication.setmChatroom2ServiceEntity(null);
						}
						ChatroomVideoLogic chatroomSeparateVideoLogic = (ChatroomVideoLogic) MediaPlayerService.getIjkPlayerBaseSeparateVideo();
						if (chatroomSeparateVideoLogic != null && mChatroomSeparateEntity.mChatroomRs.roomid.equals(chatroomSeparateVideoLogic.getChatroomVideoViewEntity().mChatroomRsEntity.roomid)) {
							chatroomSeparateVideoLogic.getVideoView().stopPlayback();
							chatroomSeparateVideoLogic.getVideoView().release(true);
							chatroomSeparateVideoLogic.getVideoView().stopBackgroundPlay();
							chatroomSeparateVideoLogic.getConnectMicroVideoView().stopPlayback();
							chatroomSeparateVideoLogic.getConnectMicroVideoView().release(true);
							chatroomSeparateVideoLogic.getConnectMicroVideoView().stopBackgroundPlay();

							MediaPlayerService.setMediaPlayer(null);
							MediaPlayerService.setIjkPlayerBaseSeparateVideo(null);
							mMyApplication.setmChatroom2ServiceEntity(null);
						}
						Intent intent = new Intent(mMyApplication, ChatroomSeparateService.class);
						mMyApplication.stopService(intent);
					}
				}
			});
			// Params are built once and kept after removal, so a later overlay reopens where the
			// last one was left.
			if (mChatroomWindowParams == null) {
				mChatroomWindowParams = new LayoutParams();
				// An overlay above other apps, which needs the overlay permission (from Android 8
				// only TYPE_APPLICATION_OVERLAY is allowed for it). NOT_FOCUSABLE keeps key input
				// with the app below, and NOT_TOUCH_MODAL lets touches outside the window pass
				// through.
				mChatroomWindowParams.type = android.os.Build.VERSION.SDK_INT >= 26 ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_PHONE;
				mChatroomWindowParams.format = PixelFormat.RGBA_8888;
				mChatroomWindowParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_HARDWARE_ACCELERATED;
				// With LEFT | TOP gravity, x and y are offsets from the top-left corner.
				mChatroomWindowParams.gravity = Gravity.LEFT | Gravity.TOP;
				mChatroomWindowParams.width = ChatroomWindowView.mViewWidth;
				mChatroomWindowParams.height = ChatroomWindowView.mViewHeight;
				
				// Places the window near the bottom-right corner: on a 1080 px wide screen at
				// density 3, x = 1080 - 384 = 696.
				mChatroomWindowParams.x = screenWidth - DipUtils.dip2px(context, 128);
				mChatroomWindowParams.y = screenHeight - DipUtils.dip2px(context, 179);
			}
			// The view keeps the params object, and addView uses the same instance.
			mChatroomWindowView.setParams(mChatroomWindowParams);
			mWindowManager.addView(mChatroomWindowView, mChatroomWindowParams);
			setChatroomInfo();
		}
	}
	
	/**
	 * The context only matters if no WindowManager has been cached yet.
	 */
	public void removeSmallWindow(Context context) {
		if (mChatroomWindowView != null) {
			WindowManager windowManager = getWindowManager( context);
			windowManager.removeView(mChatroomWindowView);
			mChatroomWindowView = null;
			// updates still queued for the removed window (its video is added 600 ms after it opens)
			mHandler.removeCallbacksAndMessages(null);
		}
		// The same lock guards the listener registration in setChatroomInfo. That thread either
		// sees the view already null and skips adding, or adds first and has the listener removed
		// here.
		synchronized (this) {
			if (muc != null) {
				muc.removeMessageListener(chatroomMessageListener);
			}
		}
		// Hands the collected messages back through the application so the full room screen can
		// use them.
		if (mMyApplication != null) {
			mMyApplication.setmService2ChatroomEntity(mChatroomSeparateEntity);
		}
	}
	
	public boolean isWindowShowing() {
		return mChatroomWindowView != null;
	}
	
	/**
	 * Caches the first WindowManager obtained, and later contexts are ignored.
	 */
	private WindowManager getWindowManager(Context context) {
		if (mWindowManager == null) {
			mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		}
		return mWindowManager;
	}
	
	public void setChatroomInfo() {
		// Queued before the login check, so the video is attached 600 ms later even when no login
		// is stored.
		mHandler.sendEmptyMessageDelayed(4, 600);
		mLoginEntity = DB_CommonData.getLoginInfo(mMyApplication);
		if (mLoginEntity == null) {
			return;
		}
		new Thread(){
			public void run() {
				try {
					XMPPConnection coon = XmppManager.getInstance().getConnection();
					// Logs in again when there is no connection or it is not authenticated, before
					// the room is looked up.
					if (coon == null || (coon != null && !coon.isAuthenticated())) {
						RqLogic.getInstance().sendLogin(mMyApplication,mLoginEntity.userid,mLoginEntity.password);
					}
					// The nickname is derived from the login only, with no other arguments.
					myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity,null,null);
					if (mChatroomSeparateEntity.mChatroomRs != null) {
						muc = XmppManager.getInstance().getUserChat(mChatroomSeparateEntity.mChatroomRs.roomid, myNickName);
						// The listener is added only to a room already joined while the window is
						// showing. Otherwise messages are not collected.
						synchronized (ChatroomWindowManager.this) {
							if (muc != null && muc.isJoined() && mChatroomWindowView != null) {
								muc.addMessageListener(chatroomMessageListener);
							}
						}
					}
				} catch (XMPPException e) {
				}
			}
		}.start();
	}
	PacketListener chatroomMessageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			org.jivesoftware.smack.packet.Message message = (org.jivesoftware.smack.packet.Message) packet;
			String result = message.getBody();
			String[] results = result.split("@userid");
			try {
				if (("22".equals(results[0]) || "9922".equals(results[0]) || "28".equals(results[0]) || "9928".equals(results[0])) && (mLoginEntity != null && results.length > 2)) {
					setPublicMessage(result);
				}
				if (("29".equals(results[0])) && results.length > 1) {
					setPublicMessage(result);
				}
				// A short message with no field 14 throws, and the catch at the end drops it.
				if ("5".equals(results[0]) || "995".equals(results[0]) || "4".equals(results[0]) || "994".equals(results[0])) {//礼物
					LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
					GoodsListRsEntity entity = mGoodsMap.get(results[14]);
					if (entity != null) {
						handlerGiftImageCacheLogic(result, results,message,entity);
					}
				}
				if ("-1".equals(results[0]) || "99-1".equals(results[0]) || "0".equals(results[0]) || "990".equals(results[0]) || "3".equals(results[0]) || "993".equals(results[0])
						|| "11".equals(results[0]) || "9911".equals(results[0]) || "12".equals(results[0]) || "9912".equals(results[0])) {
					// When the message concerns the current user (field 2 or the field 6 check),
					// it is kept only if it carries the LOCALMESSAGE property with that same
					// value. All other messages in this group go straight to the public list.
					if (mLoginEntity != null && results.length > 2 && "0".equals(results[0]) && (results[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid))) {
						if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
							setPublicMessage(result);
						}
					} else {
						setPublicMessage(result);
					}
				}
				if ("6".equals(results[0]) || "996".equals( results[0]) || "7".equals( results[0]) || "997".equals( results[0])|| "14".equals(results[0]) || "9914".equals( results[0])) {
					// Messages of types 6 and 7 about the current user need the LOCALMESSAGE
					// property and are then flagged. Any other message containing the user id is
					// flagged, and the rest are stored unflagged.
					if (mLoginEntity!=null && results.length > 2 && (results[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) && ("6".equals(results[0]) || "7".equals( results[0]))) {
						if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
							setPrivateMessage(result,true);
						}
					}else if (mLoginEntity != null && result.contains(mLoginEntity.userid)) {
						setPrivateMessage(result,true);
					}else{
						setPrivateMessage(result,false);
					}
				}
				if ("13".equals(results[0]) || "9913".equals(results[0])) {
					setPublicMessage(result);
				}
				if ("16".equals(results[0]) || "9916".equals(results[0])) {
					setPublicMessage(result);
					setPrivateMessage(result,true);
				}
				// Here the user id is matched against field 8, and field 12 goes to the stealth
				// check.
				if (("12".equals(results[0]) || "9912".equals(results[0])) && mLoginEntity != null && (mLoginEntity.userid.equals(results[8]) || ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid))) {
					if (result.contains(mLoginEntity.userid)) {
						setPrivateMessage(result, true);
					}else{
						setPrivateMessage(result, false);
					}
				}
				if ("15".equals(results[0]) || "9915".equals(results[0])) {
					// The same LOCALMESSAGE rule as above, applied only to type 15 about the
					// current user.
					if (mLoginEntity!=null && results.length > 2 && (results[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) && "15".equals(results[0])) {
						if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
							setPublicMessage(result);
						}
					}else{
						setPublicMessage(result);
					}
				}
				if ("18".equals(results[0]) || "9918".equals(results[0])) {
					if (results.length>8) {
						setPublicMessage(result);
					}else{
						setPublicMessage(result);
					}
				}
				if ("23".equals(results[0]) || "9923".equals(results[0])) {
					// A local message about the current user goes into both lists; other messages
					// of this type go into the public list only.
					if (mLoginEntity != null && results.length > 2 && (results[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid))) {
						if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
							setPublicMessage(result);
							setPrivateMessage(result,true);
						}
					} else {
						setPublicMessage(result);
					}
				}
				if (("24".equals(results[0]) || "9924".equals(results[0])) && mLoginEntity != null && results.length > 2 && (results[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid))) {
					setPrivateMessage(result,true);
				}
				if ("27".equals(results[0]) || "9927".equals(results[0])) {
					setPublicMessage(result);
					// Reads mLoginEntity.userid with no null guard.
					if (result.contains(mLoginEntity.userid)) {
						setPrivateMessage(result, true);
					}else{
						setPrivateMessage(result, false);
					}
				}
				if (("9929".equals(results[0])) && results.length > 1) {
					setPublicMessage(result);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	private void setPublicMessage(String result) {
		// Appends to the shared entity that removeSmallWindow hands back to the application.
		mChatroomSeparateEntity.publicMessageList.add(result);
	}
	
	/**
	 * Always stores the message. A new-message alert is raised only when the flag is set and the
	 * message layout is hidden; it sets isNewMessage and posts message 1 so the layout is shown on
	 * the handler's thread.
	 */
	private void setPrivateMessage(String result,boolean isshownewmessage) {
		mChatroomSeparateEntity.privateMessageList.add(result);
		if (mChatroomWindowView.getMessageLayout().getVisibility() == View.GONE&&isshownewmessage) {
			mChatroomSeparateEntity.isNewMessage = true;
			mHandler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * 处理刷礼物和收藏赠送礼物的刷屏
	 * @param result
	 * @param results
	 * @param message
	 * @param entity
	 */
	private void handlerGiftImageCacheLogic(String result, String[] results, org.jivesoftware.smack.packet.Message message,GoodsListRsEntity entity) {
		// Repeat count from field 13. It defaults to 1 when the field is absent or does not parse,
		// e.g. "abc" gives 1.
		int mCount = 1;
		if (results.length>13) {
			try {
				mCount = Integer.parseInt(results[13]);
			} catch (Exception e) {
				mCount = 1;
			}
		}
		// Gifts of types 5 and 4 sent by the current user are taken only when they carry the
		// LOCALMESSAGE property; all other gifts go through.
		if (mLoginEntity != null && results.length > 2 && (results[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) && ("5".equals(results[0]) || "4".equals(results[0]))) {
			if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
				handlerGiftFoldLogic(result, mCount);
			}
		} else {
			handlerGiftFoldLogic(result, mCount);
		}
	}

	
	/**
	 * 赠送礼物刷屏
	 * @param result
	 * @param mCount
	 */
	private void handlerGiftFoldLogic(String result, int mCount) {
		// Any value other than "0", including null, takes the repeated-entry path.
		if ("1".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {//特效开关  1为开 0为关
			showGiftShuaBingScreen(result, mCount);
		}else if("0".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)){
			showGiftFoldScreen(result);
		}else{
			showGiftShuaBingScreen(result, mCount);
		}
	}
	
	private void showGiftShuaBingScreen(String result,int mCount){
		String[] results = result.split("@userid");
		// Adds one public entry per leading element of mGiftCount that is not greater than mCount,
		// appending that element as an extra field. It stops at the first larger element. With
		// elements 1, 10, 66 and a count of 12, the entries end in @userid1 and @userid10.
		for (int i = 0, length = ChatroomUtil.mGiftCount.length; i < length; i++) {
			if (ChatroomUtil.mGiftCount[i]>mCount) {
				break;
			}
			setPublicMessage(result + "@userid" + ChatroomUtil.mGiftCount[i]);
		}
		// Field 8 or the field 12 stealth check decides whether the gift also goes to the private
		// list, flagged when the body contains the user id.
		if (mLoginEntity != null && ((mLoginEntity.userid.equals(results[8]) || ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)))) {
			if (result.contains(mLoginEntity.userid)) {
				setPrivateMessage(result, true);
			}else{
				setPrivateMessage(result, false);
			}
		}
	}
	
	private void showGiftFoldScreen(String result){
		String[] results = result.split("@userid");
		// Adds a single public entry regardless of count; the private-list rule is the same as in
		// showGiftShuaBingScreen.
		mChatroomSeparateEntity.publicMessageList.add(result);
		if (mLoginEntity != null && (mLoginEntity.userid.equals(results[8]) || ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid))) {
			if (result.contains(mLoginEntity.userid)) {
				setPrivateMessage(result, true);
			}else{
				setPrivateMessage(result, false);
			}
		}
	}

}
