package com.pritero.showvideo.activity;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomGiftAnmiLogic;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.popwindow.UyiRedEnvelopePopLogic;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(11)
public class ChatroomSeparateActivity extends MyMainAcitvity 
     {

	private ChatroomActivityHolder mChatroomActivityHolder;
	private String myNickName;

	private LoginEntity mLoginEntity;
	private ChatroomRsEntity mChatroomRsEntity;

	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();

	private boolean isRunShowChatMessage = true;
	private String lastPrivateMessage = "";

	private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;

	private Handler mHandler;
	private ChatroomTabsLogic mChatroomTabsLogic;
	
	
	// 私信逻辑
	private void setPrivateMessageLogic(String str) {

		if (mChatroomTabsLogic != null) {
			// 判断消息是不是连续重复的消息
			boolean isRepeatMessage = false;
			// Only consecutive identical non-empty messages are dropped; an empty message is never
			// recorded, so it is always queued.
			if (!TextUtils.isEmpty(str)) {
				// 重复的消息为真
				if (str.equals(lastPrivateMessage)) {
					isRepeatMessage = true;
				} else {
					lastPrivateMessage = str;
				}
			}
			// 如果消息不是连续重复的私信，才加入消息队列
			if (!isRepeatMessage) {
				mPrivateMessageList.add(str);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
				mChatroomTabsLogic.setHandlerMessage(1, null, 0);

			}
		}

	}



	public MediaPlayer createLocalMp3(){
		MediaPlayer mMediaPlayer = MediaPlayer.create(ChatroomSeparateActivity.this, R.raw.playguardian);
		// The returned player is stopped, so it must be prepared again before it can start.
		mMediaPlayer.stop();
		return mMediaPlayer;
	}


	/**
	 * Static and shared by every instance; any value but "0" selects the scrolling display.
	 */
	public static String KEY_ROOMGIFTSPECIAL = "1";//针对弹幕和摺叠的总开关，默认弹幕开

	// 向mHandler延时发送消息
	private void sendHandlerMessage(final String giftUrl, final int msg, final long weight) {
		android.os.Message mMessage = new android.os.Message();
		mMessage.what = msg;
		mMessage.obj = giftUrl;
		// weight is the delay in milliseconds.
		mHandler.sendMessageDelayed(mMessage, weight);
	}


	private MultiUserChat muc;

	// 显示红包弹窗，根据回调结果发送消息到聊天室
	private void showKnockRedenvelopes(final String userid, final boolean system_judge) {

		// The popup must be shown on the UI thread, whichever thread calls this.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mLoginEntity != null) {
					UyiRedEnvelopePopLogic.getInstance(ChatroomSeparateActivity.this).showPopupWindow(userid,system_judge, new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean fail_stuts, String msg, String failreson) {
							if ("1".equals(failreson)) {
								try {
									// A failed send is ignored; the message is still echoed
									// locally below.
									muc.sendMessage(msg);
								} catch (XMPPException e) {
								}
								sendLocalMsgToChatroom(msg);

							} else if ("2".equals(failreson)) {
								// With nickname "Ann" and msg "hi" this gives
								// "0@useridAnn@useridhi".
								String myrealMessage = "0" + "@userid" + myNickName + "@userid" + msg;
								try {
									muc.sendMessage(myrealMessage);
								} catch (XMPPException e) {
								}
								sendLocalMsgToChatroom(myrealMessage);
							}
						}
					});
				}

			}
		});
	}


	// 处理送礼物的图片缓存逻辑
	private  void handlerGiftImageCacheLogic(String str, String[] temp, Message message, GoodsListRsEntity entity, Bitmap mBitmap) {

		// Defaults to one send when field 13 is missing or not a number.
		int lxcount = 1;
		try {
			if (temp.length > 13) {
				lxcount = Integer.parseInt(temp[13]);// 礼物的连送次数
			}
		} catch (Exception e) {

		}

		// Splitting with a limit of -1 keeps trailing empty fields, so "a@zz@zz" yields three
		// entries and indices 3 and 4 stay in place.
		String[] zzFields = temp.length > 15 ? temp[15].split("@zz", -1) : new String[0];
		String isdefineanim = null;
		JSONObject jsonObject = null;
		// isdefineanim stays null when the JSON field is missing or fails to parse, which selects
		// the normal animation.
		if (str.contains("isdefineanim") && zzFields.length > 3) {
			try {
				jsonObject = new JSONObject(zzFields[3]);
				isdefineanim = jsonObject.getString("isdefineanim");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

		}
		// 判断有没有大动画

		boolean ishasbigAnim = false;
		// 值为"1"表示有大动画
		if (zzFields.length > 4 && zzFields[4].equals("1")) {
			ishasbigAnim = true;
		} else {
			ishasbigAnim = false;
		}

		// Own gifts of types 5, 995, 4 and 994 are handled only for the copy marked as local;
		// other copies are ignored, so each gift is folded and animated once.
		if (mLoginEntity != null && temp.length > 2 && (temp[2].equals(mLoginEntity.userid) || (temp.length > 6 && ChatroomUtil.isRealUserToStealth(temp[6], mLoginEntity.userid)))
				&& ("5".equals(temp[0]) || "995".equals(temp[0]) || "4".equals(temp[0]) || "994".equals(temp[0]))) {
			// 用户自己送出的礼物，只处理本地生成的消息
			if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
				// ******礼物折叠逻辑start*******
				handlerGiftFoldLogic(str, lxcount);
				// ******礼物折叠逻辑end********
				// ******礼物动画和坐骑动画的标准处理逻辑start*******

				if (temp.length >= 9 && mChatroomRsEntity.roomid.equals(temp[8])) {
					// 更新房间连送礼物的次数
					updateTopLineCount(entity, temp);
				}

				if (!ishasbigAnim) {
					if (!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")) {
						// 手势礼物动画
						mChatroomGiftAnmiLogic.startGestureGiftAnim(mChatroomActivityHolder.hdgift_rl, jsonObject, mBitmap);
					} else {
						// 用队列的方式启动下载礼物、游戏动画
						mChatroomGiftAnmiLogic.startGiftAnmi(str, mBitmap);
					}
				}
				if (ishasbigAnim) {
					// ishasbigAnim can only be true when temp has more than 15 fields, so index 14
					// exists here.
					findBigAnimRes(temp[14]);
				}
				// ******礼物动画和坐骑动画的标准处理逻辑end*******
			}
		} else {// 不是自己送出的礼物，则执行正常礼物动画刷屏

			// ******礼物折叠逻辑start*******
			handlerGiftFoldLogic(str, lxcount);
			// ******礼物折叠逻辑end*******

			// ******礼物动画和坐骑动画的标准处理逻辑start*******

			if (temp.length >= 9 && mChatroomRsEntity.roomid.equals(temp[8])) {
				// 更新房间连送礼物的次数
				updateTopLineCount(entity, temp);
			}

			if (!ishasbigAnim) {

				if (ishasbigAnim && !TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")) {
					// 手势礼物动画
					mChatroomGiftAnmiLogic.startGestureGiftAnim(mChatroomActivityHolder.hdgift_rl, jsonObject, mBitmap);
				} else {
					// 用队列的方式启动下载礼物、游戏动画
					mChatroomGiftAnmiLogic.startGiftAnmi(str, mBitmap);
				}
			}
			if (ishasbigAnim) {
				findBigAnimRes(temp[14]);
			}
			// ******礼物动画和坐骑动画的标准处理逻辑end*******
		}

		// 盈利值礼物点爱心逻辑，只有同房间的礼物才加
		if (mLoginEntity != null && "2".equals(entity.sgifttype) && temp.length > 8 && mChatroomRsEntity.roomid.equals(temp[8])) {
			onclickPopulerLoveLogic("2", -1, -1);
		}

	}

	private void updateTopLineCount(GoodsListRsEntity entity, String[] temp) {
		// 更新房间连送礼物的次数
		if ("1".equals(entity.sgifttype)) {
			if (temp.length > 13 && !TextUtils.isEmpty(temp[13])) {
				// Passes the raw count string from field 13 with no delay; only gift type "1"
				// updates it.
				sendHandlerMessage(temp[13], 23, 0);
			}
		}
	}

	// 礼物折叠逻辑，KEY_ROOMGIFTSPECIAL代表开关种类
	private void handlerGiftFoldLogic(String str, int lxcount) {

		// 刷屏按次数送和折叠按次数送两种逻辑

		if ("1".equals(KEY_ROOMGIFTSPECIAL)) {
			showGiftShuaBingScreen(str, lxcount);
		} else if ("0".equals(KEY_ROOMGIFTSPECIAL)) {
			showGiftFoldScreen(str);
		} else {
			showGiftShuaBingScreen(str, lxcount);
		}

	}

	private void showGiftFoldScreen(String str) {

		// The folded display adds one entry whatever the send count.
		String[] temp = str.split("@userid");
		// ************************************************************
		// 加到全局聊天界面
		mPublicMessageList.add(str);
		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
		// ************************************************************
		// userid为我的userid或对应的隐身用户是我，才加到私聊界面
		if (mLoginEntity != null && ((temp.length > 8 && mLoginEntity.userid.equals(temp[8])) || (temp.length > 12 && ChatroomUtil.isRealUserToStealth(temp[12], mLoginEntity.userid)))) {
			mPrivateMessageList.add(str);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			// The badge is raised only if the text holds my userid; a match only through the
			// stealth user adds the message without it.
			if (str.contains(mLoginEntity.userid)) {
				mChatroomTabsLogic.setHandlerMessage(1, null, 0);
			}
		}

	}


	// 礼物刷屏逻辑
	private void showGiftShuaBingScreen(String str, int lxcount) {

		String[] temp = str.split("@userid");

		// The loop stops at the first count above lxcount, so mGiftCount must be in ascending
		// order; each entry at or below lxcount adds one copy with that count appended.
		for (int i = 0; i < ChatroomUtil.mGiftCount.length; i++) {
			// 判断当前的计数是否小于等于礼物的连送次数
			if (ChatroomUtil.mGiftCount[i] <= lxcount) {
				// Checked before every copy so the sleeping loop ends early; returning here also
				// skips the private-list step below.
				if(!isRunShowChatMessage){
					return;
				}
				mPublicMessageList.add(str + "@userid" + ChatroomUtil.mGiftCount[i]);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				try {
					// Blocks the calling thread 100 ms per copy to space out the copies.
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
			} else {
				break;
			}
		}

		// ************************************************************
		// userid为我的userid或对应的隐身用户是我，才加到私聊界面
		if (mLoginEntity != null && ((temp.length > 8 && mLoginEntity.userid.equals(temp[8])) || (temp.length > 12 && ChatroomUtil.isRealUserToStealth(temp[12], mLoginEntity.userid)))) {
			mPrivateMessageList.add(str);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			if (str.contains(mLoginEntity.userid)) {
				mChatroomTabsLogic.setHandlerMessage(1, null, 0);
			}
		}

	}




}
