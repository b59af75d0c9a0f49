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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomSeparateActivity extends MyMainAcitvity {

	private ChatroomActivityHolder mChatroomActivityHolder;
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private ChatroomTabsLogic mChatroomTabsLogic;

	private ChatroomRsEntity mChatroomRsEntity;
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	private LoginEntity mLoginEntity;

	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();

	private String mD_CLevel = "0";
	private String mD_BLevel = "0";

	private String lastPublicMessage = "";
	private String lastPrivateMessage = "";

	private boolean isChatroomMessageRun = false;
	private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();

	private ChatroomMessageThread mMessageThread;
	private Handler mHandler;
	private MediaPlayer mediaPlayer;
	private boolean isPlayGuardian = false;
	private int experiencelevel = 0;

	private void setIsEnterChatroomInfo(IsEnterChatroomEntity entity) {
		mIsEnterChatroomEntity = entity;
		if (mIsEnterChatroomEntity != null) {
			this.mD_CLevel = mIsEnterChatroomEntity.d_clevel;
			this.mD_BLevel = mIsEnterChatroomEntity.d_blevel;
		}
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mIsEnterChatroomEntity != null) {
					if (mChatroomVideoViewLogic != null) {
						mChatroomVideoViewLogic.setIsEnterChatroomEntity(entity);
					}
					if ("1".equals(mIsEnterChatroomEntity.isrsrate)) {
						mChatroomActivityHolder.rightBtn.setVisibility(View.VISIBLE);
					}
					addActivityBanner();
					// userpopular count
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.userpopular)) {
						mChatroomActivityHolder.ballooncount_chatroom_textview.setText(mIsEnterChatroomEntity.userpopular);
					}
					// top user count
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.tcount)) {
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
					// chatroom user count
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.count)) {
						mChatroomRsEntity.count = mIsEnterChatroomEntity.count;
						if (mChatroomTabsLogic != null) {
							mChatroomTabsLogic.setHandlerMessage(2, mChatroomRsEntity.count, 0L);
						}
					}

					// sendbroadcast
					if (!TextUtils.isEmpty(entity.groupid)) {
						mChatroomRsEntity.groupid = entity.groupid;
						if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.groupid)) {
							if (mLoginEntity.groupid.equals(entity.groupid)) {
								mChatroomActivityHolder.sendbroadcast_imageview.setBackgroundResource(R.drawable.chatroom_sendbroadcast_occupy);
							}
						}
					}
					// sendbroadcast name
					if (!TextUtils.isEmpty(entity.agshortname)) {
						mChatroomRsEntity.agshortname = entity.agshortname;
					}
					// attention
					if (!TextUtils.isEmpty(entity.isattention)) {
						if (mChatroomVideoViewLogic != null) {
							mChatroomVideoViewLogic.setIsAttention(entity.isattention);
						}
					}
				}
			}
		});
	}

	private void handlerMulitChatroomMessage() {
		if (!isChatroomMessageRun) {
			isChatroomMessageRun = true;
			try {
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
					if (mMessageThread != null) {
						mMessageThread.suspend();
					}
				}
			}
			isChatroomMessageRun = false;
		}
	}

	private void handlerChatroomMessage(Message message) {
		final String body = message.getBody();
		String[] ss = body.split("@userid");
		try {
			final String[] bodys = ss;
			// public message
			if ("22".equals(bodys[0]) || "9922".equals(bodys[0]) || "28".equals(bodys[0]) || "9928".equals(bodys[0])) {
				if (mLoginEntity != null) {
					if (bodys.length > 2) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						showKnockRedenvelopes(body, false);
					}
				}
			}
			// chatroom person count
			if ("17".equals(bodys[0])) {
				if (mChatroomTabsLogic != null) {
					if (CommonData.isNumeric(bodys[6])) {
						if (!"0".equals(bodys[6])) {
							if (mChatroomTabsLogic != null) {
								mChatroomRsEntity.count = bodys[6];
								mChatroomTabsLogic.setHandlerMessage(2, bodys[6], 0L);
							}
						}
					}
				}
			}
			// gift message
			if ("5".equals(bodys[0]) || "995".equals(bodys[0]) || "4".equals(bodys[0]) || "994".equals(bodys[0])) {
				LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
				final GoodsListRsEntity entity = mGoodsMap.get(bodys[14]);
				if (entity != null) {
					UyiImageCacheHandler.getInstance(this).handlerGiftImage(entity.purl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {

						@Override
						public void getDrawable(Drawable drawable) {
							Bitmap mBitmap = ((BitmapDrawable) drawable).getBitmap();
							handlerGiftImageCacheLogic(body, bodys, message, entity, mBitmap);
						}
					});
				}
			}

			// system presetphrase,whisper
			if ("-1".equals(bodys[0]) || "99-1".equals(bodys[0]) || "0".equals(bodys[0]) || "990".equals(bodys[0]) || "3".equals(bodys[0])
					|| "993".equals(bodys[0]) || "11".equals(bodys[0]) || "9911".equals(bodys[0]) || "12".equals(bodys[0]) || "9912".equals(bodys[0])) {
				boolean isRepeatMessage = false;
				if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
					if (body.equals(lastPublicMessage)) {
						isRepeatMessage = true;
					} else {
						lastPublicMessage = body;
					}
				}
				// own message only shown when sent locally
				if (mLoginEntity != null && bodys.length > 2 && ("0".equals(bodys[0]) || "990".equals(bodys[0]))
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE)) && !isRepeatMessage) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				} else {
					if (!isRepeatMessage) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}
			}
			// red dot message
			if ("6".equals(bodys[0]) || "996".equals(bodys[0]) || "7".equals(bodys[0]) || "997".equals(bodys[0])) {
				boolean isRepeatMessage = false;
				if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
					if (body.equals(lastPrivateMessage)) {
						isRepeatMessage = true;
					} else {
						lastPrivateMessage = body;
					}
				}
				boolean isStealthBroadcast = false;
				if (mLoginEntity != null && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					isStealthBroadcast = true;
				}
				if (isStealthBroadcast && ("6".equals(bodys[0]) || "996".equals(bodys[0]) || "7".equals(bodys[0]) || "997".equals(bodys[0]))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						setPrivateMessageLogic(body);
					}
				} else {
					if (mLoginEntity == null) {
						XMPPConnection privateContection = XmppManager.getInstance().getConnection();
						if (privateContection != null) {
							if ("7".equals(bodys[0]) || "997".equals(bodys[0])) {
								if (bodys.length >= 9 && bodys[8].equals(privateContection.getConnectionID())) {
									if (!isRepeatMessage) {
										mChatroomTabsLogic.setRedDotShow(true);
										mPrivateMessageList.add(body);
										mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
									}
								}
							}
						}
					} else if (mLoginEntity != null && ("7".equals(bodys[0]) || "997".equals(bodys[0]))) {
						if (bodys.length >= 13 && (bodys[8].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
							mChatroomTabsLogic.setRedDotShow(true);
							setPrivateMessageLogic(body);
						}
					}
				}
			}
			// zs message
			if ("13".equals(bodys[0]) || "9913".equals(bodys[0])) {
				boolean isShowPrivate = true;
				boolean isShowPublic = true;
				if (bodys.length >= 9) {
					if ("0".equals(bodys[8])) {
						isShowPrivate = true;
						isShowPublic = false;
					}
					if ("2".equals(bodys[8])) {
						isShowPrivate = false;
						isShowPublic = true;
					}
				}
				if (bodys.length >= 7 && mLoginEntity != null) {
					if (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) {
						if (isShowPrivate) {
							setPrivateMessageLogic(body);
						}
					}
				}
				if (isShowPublic) {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			// upgrade message
			if ("16".equals(bodys[0]) || "9916".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				if ("1".equals(bodys[7])) {// rich
					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) {
							setPrivateMessageLogic(body);
							mLoginEntity.richeslevel = bodys[8];
							new LoginService().saveOrUpdateLoginInfo(mLoginEntity);
							changeMultiUserChatNickName();
						}
					}
				} else if ("2".equals(bodys[7])) {// host
					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid)) {
							setPrivateMessageLogic(body);
							mLoginEntity.talentlevel = bodys[8];
							new LoginService().saveOrUpdateLoginInfo(mLoginEntity);
							changeMultiUserChatNickName();
						}
					}
				} else if ("3".equals(bodys[7])) {// experience
					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid)) {
							setPrivateMessageLogic(body);
							mLoginEntity.experiencelevel = bodys[8];
							new LoginService().saveOrUpdateLoginInfo(mLoginEntity);
							changeMultiUserChatNickName();
						}
					}
				}
			}
			// kick out message
			if ("11".equals(bodys[0]) || "9911".equals(bodys[0])) {
				if (mLoginEntity != null) {
					if (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)) {
						ChatroomUtil.getInstance(this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
						sendHandlerMessage(bodys[1], 5, 0);
					}
				}
			}
			// forbidspeak message
			if ("12".equals(bodys[0]) || "9912".equals(bodys[0])) {
				if (mLoginEntity != null) {
					if (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)) {
						SharePreferenceSave.getInstance(this).saveOnlyParameters("BANCHATTIME", String.valueOf(10 * 60));
						sendHandlerMessage(bodys[1], 6, 0);
						mPrivateMessageList.add(body);
						mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
						if (body.contains(mLoginEntity.userid)) {
							mChatroomTabsLogic.setHandlerMessage(1, null, 0L);
						}
					}
				}
			}
			// follow message
			if ("15".equals(bodys[0]) || "9915".equals(bodys[0])) {
				if (mLoginEntity != null && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))
						&& "15".equals(bodys[0])) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						if ("15".equals(bodys[0])) {
							sendHandlerMessage(body, 9, 0);
						}
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				} else {
					if ("15".equals(bodys[0])) {
						sendHandlerMessage(body, 9, 0);
					}
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			// rebate message
			if ("18".equals(bodys[0]) || "9918".equals(bodys[0])) {
				sendHandlerMessage(bodys[5], 19, 0);
				if (bodys.length > 8) {
					Bitmap mBitmap = mImageLoader.getBitmapFromMemoryCache(bodys[8]);
					if (mBitmap != null) {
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
			// red envelope
			if ("23".equals(bodys[0]) || "9923".equals(bodys[0])) {
				if (mLoginEntity != null && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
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
			if ("24".equals(bodys[0]) || "9924".equals(bodys[0])) {
				if (mLoginEntity != null) {
					if (bodys.length > 2) {
						if (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) {
							setPrivateMessageLogic(body);
						}
					}
				}
			}
			// guard message
			if ("27".equals(bodys[0]) || "9927".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				// private message
				mPrivateMessageList.add(body);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);

				if (mLoginEntity != null && body.contains(mLoginEntity.userid)) {
					mChatroomTabsLogic.setHandlerMessage(1, null, 0L);
				}
				sendHandlerMessage(bodys[5], 19, 0);
				// play guard sound
				if (!isPlayGuardian) {
					mHandler.sendEmptyMessage(20);
					mediaPlayer = createLocalMp3();
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
							mHandler.sendEmptyMessage(21);
							isPlayGuardian = false;
						}
					});
					try {
						mediaPlayer.prepare();
						mediaPlayer.start();
						isPlayGuardian = true;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// interactive message
			if ("29".equals(bodys[0]) || "9929".equals(bodys[0])) {
				if (bodys.length > 1) {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			// hall anchor message
			if ("30".equals(bodys[0]) || "9930".equals(bodys[0])) {
				sendHandlerMessage(body, 25, 0);
			}
			// connectmicro message
			if ("31".equals(bodys[0]) || "9931".equals(bodys[0])) {
				if (mChatroomVideoViewLogic != null) {
					mChatroomVideoViewLogic.setChatroomConnectMicro(body);
				}
			}
			if ("32".equals(bodys[0]) || "9932".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
					if (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) {
						setPrivateMessageLogic(body);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
