package com.pritero.showvideo.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.ChatroomVideoViewLogic;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.pic.UyiImageCacheHandler;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.util.KOStringUtil;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * The chat room screen: it applies the room-entry data and sends incoming chat room messages to
 * the public and private lists, sounds and handler messages.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB) public class ChatroomActivity extends MyMainAcitvity {

	// 界面控件持有对象
	private ChatroomActivityHolder mChatroomActivityHolder;
	// 直播间数据对象
	private ChatroomRsEntity mChatroomRsEntity;
	// 聊天标签页逻辑
	private ChatroomTabsLogic mChatroomTabsLogic;
	// 视频界面逻辑
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private Handler mHandler;

	// 登录成功后的用户信息
	private LoginEntity mLoginEntity;

	// 进入直播间返回数据对象实体
	private IsEnterChatroomEntity mIsEnterChatroomEntity;

	// 消息处理线程
	private ChatroomMessageThread mMessageThread;

	private MediaPlayer mediaPlayer;
	// 守护人进入音乐的播放标识
	private boolean isPlayGuardian;

	// 公聊消息的集合
	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
	// 私聊消息的集合
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();

	// 待处理的聊天室消息队列
	private LinkedBlockingQueue<Message> chatroomMessageQueue;

	private int experiencelevel;

	/**
	 * 登录用户在当前房间的等级
	 */
	// 档次等级
	private String mD_CLevel = "0";
	// 视频等级
	private String mD_BLevel = "0";



	/**
	 * 设置进入直播间返回信息
	 * 
	 * @param entity
	 */
	private void setIsEnterChatroomInfo(final IsEnterChatroomEntity entity) {
		mIsEnterChatroomEntity = entity;
		//设置分享数据
		createShareData();
		// Both level fields are set on the calling thread before the UI update is posted. They
		// keep "0" when the entity is null.
		if (mIsEnterChatroomEntity != null) {
			// 档次等级
			mD_CLevel = mIsEnterChatroomEntity.d_clevel;
			// 视频等级
			mD_BLevel = mIsEnterChatroomEntity.d_blevel;
		}


		runOnUiThread(new Runnable() {
			public void run() {
				if (mIsEnterChatroomEntity != null) {

					if (mChatroomVideoViewLogic != null) {
						mChatroomVideoViewLogic.setIsEnterChatroomEntity(entity);
					}

					// The right button is only ever made visible here, never hidden.
					if ("1".equals(mIsEnterChatroomEntity.isrsrate)) {
						mChatroomActivityHolder.rightBtn.setVisibility(View.VISIBLE);
					}
					// 添加活动banner
					addActivityBanner();
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.userpopular)) {
						mChatroomActivityHolder.ballooncount_chatroom_textview.setText(mIsEnterChatroomEntity.userpopular);
					}
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.tcount)) {
						// A value that fails to parse counts as 0: the layout is hidden but the
						// raw text is still set. For example, "3" shows the layout with "3", and
						// "abc" hides it.
						int tcount = 0;
						try {
							tcount = Integer.parseInt(mIsEnterChatroomEntity.tcount);
						} catch (NumberFormatException e) {
						}
						if (tcount > 0) {
							mChatroomActivityHolder.topcount_layout.setVisibility(View.VISIBLE);
						} else {
							mChatroomActivityHolder.topcount_layout.setVisibility(View.GONE);
						}
						mChatroomActivityHolder.topcount_textview.setText(mIsEnterChatroomEntity.tcount);
					}
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.count)) {
						mChatroomRsEntity.count = mIsEnterChatroomEntity.count;
						if (mChatroomTabsLogic != null) {
							mChatroomTabsLogic.setHandlerMessage(2, mChatroomRsEntity.count, 0);
						}
					}
					if (!TextUtils.isEmpty(entity.groupid)) {
						mChatroomRsEntity.groupid = entity.groupid;
						//判断本人是否为该群群主
						if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.groupid)) {
							// When the logged-in user's group id matches the room's group, the
							// broadcast icon changes to its occupied image.
							if (mLoginEntity.groupid.equals(entity.groupid)) {
								mChatroomActivityHolder.sendbroadcast_imageview.setBackgroundResource(R.drawable.chatroom_sendbroadcast_occupy);
							}
						}
					}
					if (!TextUtils.isEmpty(entity.agshortname)) {
						mChatroomRsEntity.agshortname = entity.agshortname;
					}
					if (!TextUtils.isEmpty(entity.isattention) && mChatroomVideoViewLogic != null) {
						mChatroomVideoViewLogic.setIsAttention(entity.isattention);
					}
				}
			}
		});
	}





	/**
	 * 
	 * 收到的打包message消息处理
	 */
	private boolean isChatroomMessageRun; // 是否处理socket信息标识
	private void handlerMulitChatroomMessage() {
		// Guards against re-entry: while this flag is set, other calls return at once and leave
		// queued messages for the running pass.
		if (!isChatroomMessageRun) {
			isChatroomMessageRun = true;
			try {
				// The 50 ms pause lets messages that arrive close together build up, so one drain
				// handles them as a batch.
				Thread.sleep(50);
			} catch (InterruptedException e) {
			}
			if (chatroomMessageQueue.size() > 0) {
				ArrayList<Message> chatroomMessageList = new ArrayList<Message>();
				chatroomMessageQueue.drainTo(chatroomMessageList);

				for (int i = 0; i < chatroomMessageList.size(); i++) {

					handlerChatroomMessage(chatroomMessageList.get(i));
				}

				if (chatroomMessageQueue.size() > 0) {
					handlerMulitChatroomMessage();
				} else {
					if (null != mMessageThread) {
						// The message thread is suspended only once a drain leaves the queue
						// empty.
						mMessageThread.suspend();
					}
				}
			}
			isChatroomMessageRun = false;
		}
	}

	private String lastPublicMessage;
	private String lastPrivateMessage;


	/**
	 * @Description:socket处理收到的信息
	 * @param message
	 */
	private void handlerChatroomMessage(final Message message) {
		final String body = message.getBody();
		// The body is split on "@userid"; bodys[0] is the type code, and each code also arrives
		// with a "99" prefix (e.g. "5" and "995"), which is handled the same way. Any exception,
		// including an index past the end of bodys on a short body, silently ends handling of this
		// message, but the blocks already run keep their effects.
		final String bodys[] = body.split("@userid");
		try {
			// 红包消息
			if ("22".equals(bodys[0]) || "9922".equals(bodys[0]) || "28".equals(bodys[0]) || "9928".equals(bodys[0])) {
				if (null != mLoginEntity) {
					if (bodys.length > 2) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						showKnockRedenvelopes(body, false);
					}
				}
			}

			// 显示观众数
			if ("17".equals(bodys[0])) {
				// The audience count changes only for a numeric value other than "0", so this push
				// never sets the count to zero.
				if (!TextUtils.isEmpty(bodys[6]) && CommonData.isNumeric(bodys[6])) {
					if (null != mChatroomTabsLogic && CommonData.isNumeric(bodys[6]) && !"0".equals(bodys[6])) {
						mChatroomRsEntity.count = bodys[6];
						mChatroomTabsLogic.setHandlerMessage(2, bodys[6], 0);
					}
				}
			}

			// 礼物点击赠送以及连赠
			if ("5".equals(bodys[0]) || "995".equals(bodys[0]) || "4".equals(bodys[0]) || "994".equals(bodys[0])) {
				final LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
				// bodys[14] is the gift id. Gifts missing from the cached gift list are dropped
				// without display. The callback expects a BitmapDrawable.
				final GoodsListRsEntity entity = mGoodsMap.get(bodys[14]);
				if (null != entity) {
					// 获取礼物加载图片
					UyiImageCacheHandler.getInstance(ChatroomActivity.this).handlerGiftImage(entity.purl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
						@Override
						public void getDrawable(Drawable drawable) {
							handlerGiftImageCacheLogic(body, bodys, message, entity, ((BitmapDrawable) drawable).getBitmap());
						}
					});
				}
			}
			// 公聊消息
			if ("-1".equals(bodys[0]) || "99-1".equals(bodys[0])
					|| "0".equals(bodys[0]) || "990".equals(bodys[0])
					|| "3".equals(bodys[0]) || "993".equals(bodys[0])
					|| "11".equals(bodys[0]) || "9911".equals(bodys[0])
					|| "12".equals(bodys[0]) || "9912".equals(bodys[0])) {

				// Only "0"/"990" are checked for repeats, and only against the previous public
				// body. Kick ("11") and ban ("12") codes also fall through to the blocks below.
				boolean isRepeatMessage = false;
				if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
					if (body.equals(this.lastPublicMessage)) {
						// 重复消息，则跳过前台显示
						isRepeatMessage = true;
					} else {
						this.lastPublicMessage = body;
					}
				}

				// The user's own "0"/"990" messages are shown only when they carry the
				// LOCALMESSAGE property. This keeps the server echo of a message already shown
				// locally from appearing twice. Own messages are matched by bodys[2] or the
				// stealth id in bodys[6].
				if (null != mLoginEntity && bodys.length > 2 && ("0".equals(bodys[0]) || "990".equals(bodys[0]))
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {

						// 本地提示消息
						if(isRepeatMessage==false){
							mPublicMessageList.add(body);
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						}


					}
				} else { // 不是本地消息则显示在公聊
					if(isRepeatMessage==false){
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}
			}

			// 私聊及定向广播消息
			if ("6".equals(bodys[0]) || "996".equals(bodys[0]) || "7".equals(bodys[0]) || "997".equals(bodys[0])) {

				boolean isRepeatMessage = false;
				if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
					if (body.equals(this.lastPrivateMessage)) {
						// 重复消息，则跳过前台显示
						isRepeatMessage = true;
					} else {
						this.lastPrivateMessage = body;
					}
				}

				// Here the user's own 6/7 messages are shown only if local. When the user is
				// logged in, a type 6/996 message addressed to someone else is not shown.
				if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) && ("6".equals(bodys[0]) || "996".equals(bodys[0]) || "7".equals(bodys[0]) || "997".equals(bodys[0]))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						setPrivateMessageLogic(body);
					}
				} else {
					if (null == mLoginEntity) {

						XMPPConnection privateContection = XmppManager.getInstance().getConnection();
						if (null != privateContection) {
							// 赋值广播消息
							if (("7".equals(bodys[0]) || "997".equals(bodys[0])) && bodys.length >= 9) {
								if (bodys[8].equals(privateContection.getConnectionID())) {
									if(isRepeatMessage==false){
										mChatroomTabsLogic.setRedDotShow(true);
										mPrivateMessageList.add(body);
										mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
									}
								}
							}
						}
					} else if (null != mLoginEntity && ("7".equals(bodys[0]) || "997".equals(bodys[0])) && bodys.length >= 13) {
						// With a logged-in user, the target is bodys[8], or the stealth id in
						// bodys[12].
						if (bodys[8].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)) { // 定向广播
							mChatroomTabsLogic.setRedDotShow(true);
							setPrivateMessageLogic(body);
						}
					}
				}
			}

			// 禁言设置
			if ("13".equals(bodys[0]) || "9913".equals(bodys[0])) {
				boolean isShowPrivate = true;
				boolean isShowPublic = true;
				// bodys[8] selects where the notice appears: "0" means private only, "2" means
				// public only, and any other value or a missing field means both.
				if (bodys.length >= 9) {
					if ("0".equals(bodys[8])) {
						// 仅私聊窗口显示
						isShowPrivate = true;
						isShowPublic = false;
					}
					if ("2".equals(bodys[8])) {
						// 仅前台显示
						isShowPrivate = false;
						isShowPublic = true;
					}
				}

				if (null != mLoginEntity && bodys.length >= 7 && (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					if (isShowPrivate) {
						setPrivateMessageLogic(body);
					}
				}

				if (isShowPublic) {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}

			}

			// 16等级变更
			if ("16".equals(bodys[0]) || "9916".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

				// bodys[7] selects the level kind and bodys[8] holds the new level. A wealth
				// change names its user in bodys[2]/bodys[6], while talent and experience changes
				// use bodys[10]/bodys[14]. The level is saved and the nickname refreshed only for
				// the user's own change.
				if ("1".equals(bodys[7])) { // 1=财富等级
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) { // 本人
						if (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) { // 定向广播
							setPrivateMessageLogic(body);
							mLoginEntity.richeslevel = bodys[8];
							new LoginService().saveOrUpdateLoginInfo(mLoginEntity); // 更新数据库
							changeMultiUserChatNickName();
						}
					}
				} else if ("2".equals(bodys[7])) { // 2=才艺等级
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) { // 本人
						if (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid)) { // 定向广播
							setPrivateMessageLogic(body);
							mLoginEntity.talentlevel = bodys[8];
							new LoginService().saveOrUpdateLoginInfo(mLoginEntity); // 更新数据库
							changeMultiUserChatNickName();
						}
					}
				} else if ("3".equals(bodys[7])) { // 3=经验等级
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) { // 本人
						if (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid)) { // 定向广播
							setPrivateMessageLogic(body);
							mLoginEntity.experiencelevel = bodys[8];
							new LoginService().saveOrUpdateLoginInfo(mLoginEntity); // 更新数据库
							changeMultiUserChatNickName();
						}
					}
				}
			}

			// 踢人
			if ("11".equals(bodys[0]) || "9911".equals(bodys[0])) {
				if (null != mLoginEntity && (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
					// The user is removed from the room when bodys[8] or the stealth id in
					// bodys[12] is the logged-in user.
					ChatroomUtil.getInstance(this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
					sendHandlerMessage(bodys[1], 5, 0);
				}
			}

			// 禁言
			if ("12".equals(bodys[0]) || "9912".equals(bodys[0])) {
				if (null != mLoginEntity && (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
					// 保存禁言时长600
					SharePreferenceSave.getInstance(this).saveOnlyParameters("BANCHATTIME", String.valueOf(600));
					sendHandlerMessage(bodys[1], 6, 0);
					mPrivateMessageList.add(body);
					mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);

					if (body.contains(mLoginEntity.userid)) {
						// 设置私聊小红点提示
						mChatroomTabsLogic.setHandlerMessage(1, null, 0);
					}
				}
			}


			// 15消息：本人的仅显示本地消息，其他直接显示
			if ("15".equals(bodys[0]) || "9915".equals(bodys[0])) {
				// Own "15" messages are shown only when local. A "9915" message always takes the
				// else branch and never sends handler message 9.
				if(null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) && "15".equals(bodys[0])){
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						if("15".equals(bodys[0])){

							sendHandlerMessage(body, 9, 0);
						}
						mPublicMessageList.add(body);

					
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				} else{
					if("15".equals(bodys[0])){
						sendHandlerMessage(body, 9, 0);
					}
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}

			// 水晶抽奖消息推送
			if ("18".equals(bodys[0]) || "9918".equals(bodys[0])) {
				sendHandlerMessage(bodys[5], 19, 0);
				if (bodys.length > 8) {

					// The image key is in bodys[8]. If the image is not in the memory cache, the
					// body goes to the handler as message 22 and is not added to the list here.
					Bitmap mBitmap = mImageLoader.getBitmapFromMemoryCache(bodys[8]);
					if (null != mBitmap) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					} else {
						sendHandlerMessage(body, 22, 0);
					}
				} else {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}

			// 导流栏目报名审核通过发通知(导流点赞)
			if ("23".equals(bodys[0]) || "9923".equals(bodys[0])) {
				if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) { // 定向
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						setPrivateMessageLogic(body);
					}
				} else {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}

			// 24定向消息，仅本人私聊显示
			if ("24".equals(bodys[0]) || "9924".equals(bodys[0])) {
				if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) { // 定向广播
					setPrivateMessageLogic(body);
				}
			}

			// 守护人进入
			if ("27".equals(bodys[0]) || "9927".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				mPrivateMessageList.add(body);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);

				if (null != mLoginEntity && body.contains(mLoginEntity.userid)) {
					// 设置私聊小红点提示
					mChatroomTabsLogic.setHandlerMessage(1, null, 0);
				}

				sendHandlerMessage(bodys[5], 19, 0);
				// Only one guardian sound plays at a time. The flag is cleared on completion. If
				// prepare() or start() throws, it stays false, so the next guardian entry tries
				// again.
				if (!isPlayGuardian) {
					mHandler.sendEmptyMessage(20);
					mediaPlayer = createLocalMp3();
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
							mHandler.sendEmptyMessage(21);
							// 赋值为未播放标识
							isPlayGuardian = false;
						}
					});
					try {
						mediaPlayer.prepare();
						mediaPlayer.start();
						// 已经播放
						isPlayGuardian = true;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// 后台公告显示
			if (("29".equals(bodys[0]) || "9929".equals(bodys[0])) && bodys.length > 1) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
			}

			// 30审请收藏
			if ("30".equals(bodys[0]) || "9930".equals(bodys[0])) {
				sendHandlerMessage(body, 25, 0);
			}

			// 房间连麦
			if ("31".equals(bodys[0]) || "9931".equals(bodys[0])) {
				if (this.mChatroomVideoViewLogic != null) {
					this.mChatroomVideoViewLogic.setChatroomConnectMicro(body);
				}

			}

			// 后台批量发送的栏目消息
			if ("32".equals(bodys[0]) || "9932".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

				if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) { // 本人
					if (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) {
						setPrivateMessageLogic(body);
					}
				}
			}


			// 35=指定用户等级变更推送消息
			if("35".equals(bodys[0]) || "9935".equals(bodys[0])){
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
			}



		} catch (Exception e) {
		}
	}

	/**
	 * Private messages are de-duplicated only against the previous private body, so two identical
	 * messages in a row show once, and the same text arriving later shows again. If the tabs logic
	 * is not set yet, the message is dropped and lastPrivateMessage is left unchanged.
	 */
	private void setPrivateMessageLogic(String body) {
		if (null != mChatroomTabsLogic) {

			boolean isRepeatMessage = false;
			if (!TextUtils.isEmpty(body)) {
				// 判断是否重复消息
				if (body.equals(this.lastPrivateMessage)) {
					isRepeatMessage = true;
				} else {
					this.lastPrivateMessage = body;
				}
			}
			if (isRepeatMessage == false) {
				mPrivateMessageList.add(body);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
				// 设置私聊小红点提示
				mChatroomTabsLogic.setHandlerMessage(1, null, 0);
			}
		}
	}



	/**
	 * 声音特效消息处理
	 * @return
	 */
	public MediaPlayer createLocalMp3() {
		// MediaPlayer.create returns a player that is already prepared; stop() moves it to the
		// Stopped state. The caller therefore has to call prepare() again before start(), or
		// start() throws IllegalStateException.
		MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.playguardian);
		mMediaPlayer.stop();
		return mMediaPlayer;
	}

	private void sendHandlerMessage(String body, int what, long delayMillis) {
		android.os.Message mMessage = new android.os.Message();
		mMessage.what = what;
		mMessage.obj = body;
		// A delay of 0 still delivers the message asynchronously on the handler's looper, never
		// inline.
		mHandler.sendMessageDelayed(mMessage, delayMillis);
	}

}
