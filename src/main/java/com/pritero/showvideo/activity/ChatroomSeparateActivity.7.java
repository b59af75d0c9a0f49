package com.pritero.showvideo.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.chatroom.ChatroomCaromLogic;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.ChatroomVideoViewLogic;
import com.pritero.showvideo.entity.ChatroomCaromEntity;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.gift.GoodsListCallBack;
import com.pritero.showvideo.gift.SendGiftPopView;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.entity.SendGiftByTypeRsEntity;
import com.pritero.showvideo.lottie.ImageAssetDelegate;
import com.pritero.showvideo.lottie.LottieComposition;
import com.pritero.showvideo.lottie.LottieImageAsset;
import com.pritero.showvideo.lottie.OnCompositionLoadedListener;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.GestueGiftView;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomSeparateActivity extends MyMainAcitvity
{
	private Handler mHandler;

	private ChatroomRsEntity mChatroomRsEntity;

	private ChatroomTabsLogic mChatroomTabsLogic;

	private IsEnterChatroomEntity mIsEnterChatroomEntity;

	private LoginEntity mLoginEntity;

	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;

	private ChatroomVideoViewLogic mChatroomVideoViewLogic;

	private ChatroomCaromLogic mChatroomCaromLogic;

	private PopularLoveLogic mPopularLoveLogic;

	private String myNickName;

	private String privateUserInfo = "";

	private String mD_CLevel = "0", mD_BLevel = "0";

	private MultiUserChat muc;

	private SendGiftPopView sendGiftPopView;

	private ChatroomActivityHolder mChatroomActivityHolder;


	/**
	 * Any animation still running is cancelled and rewound to progress 0 first, so the new
	 * composition does not start from where the previous one stopped.
	 */
	private void playBigAnimation(String line)
	{

		if (mChatroomActivityHolder.animation_view != null
				&& mChatroomActivityHolder.animation_view.isAnimating())
		{

			mChatroomActivityHolder.animation_view.cancelAnimation();

			mChatroomActivityHolder.animation_view.clearAnimation();

			mChatroomActivityHolder.animation_view.setProgress(0.0f);

		}

		// Files are looked up under the external files directory plus the folder derived from
		// line: data.json holds the animation and the images folder holds its bitmaps.
		String folderpath = CommonData.getFileName(line);

		File jsonfile = new File(CommonData.getExternalFilesDir() + folderpath, "data.json");

		File imageRes = new File(CommonData.getExternalFilesDir() + folderpath, "images");

		FileInputStream fis = null;

		if (jsonfile.exists())
		{

			try
			{

				fis = new FileInputStream(jsonfile);

			} catch (FileNotFoundException e)
			{

				e.printStackTrace();
			}

		}

		// Playback needs both the opened data.json stream and the images folder; if either is
		// missing, only an error is logged and nothing plays.
		if (fis != null && imageRes.exists())
		{
			final String absolutePath = imageRes.getAbsolutePath();
			// Each image asset is decoded on request from the images folder by its own file name.
			mChatroomActivityHolder.animation_view.setImageAssetDelegate(new ImageAssetDelegate()
			{

				@Override
				public Bitmap fetchBitmap(LottieImageAsset asset)
				{

					return BitmapFactory.decodeFile(absolutePath + File.separator + asset.getFileName(), new BitmapFactory.Options());

				}
			});

			// The composition loads asynchronously, so playback starts in the listener rather than
			// right after this call.
			LottieComposition.Factory.fromInputStream(this, fis, new OnCompositionLoadedListener()
			{

				@Override
				public void onCompositionLoaded(LottieComposition composition)
				{

					mChatroomActivityHolder.animation_view.setComposition(composition);

					mChatroomActivityHolder.animation_view.playAnimation();

				}
			});

		} else
		{
			Log.e("动画", "文件流不存在");
		}

	}


	/**
	 * 打开送礼物页面
	 */
	public void sendgiftshowPopwindow(String sendto)
	{

		// The banner is shown again only when the room entry data has a non-empty alist; the top
		// layout and the gift float bar are always restored.
		sendGiftPopView = SendGiftPopView.getInstance(this);

		sendGiftPopView.showPopupWindow(mChatroomRsEntity, sendto, new GoodsListCallBack()
		{
			@Override
			public void sendgiftCallBack(int count, String mSendTo, GoodsListRsEntity mGoodsListEntity, SendGiftByTypeRs sendGiftByTypeRs)
			{

				ChatroomCaromEntity mChatroomCaromEntity = new ChatroomCaromEntity();

				mChatroomCaromEntity.mCount = count;

				mChatroomCaromEntity.mSendTo = mSendTo;

				mChatroomCaromEntity.mGoodsListEntity = mGoodsListEntity;

				mChatroomCaromEntity.sendGiftByTypeRs = sendGiftByTypeRs;

				// The carom state is recorded before the message is sent. The first send always
				// passes a carom count of 0, so the carom field of the message stays empty.
				mChatroomCaromLogic.setCaromBaseInfo(mChatroomCaromEntity);

				handlerSendGiftMessage(count, mSendTo, mGoodsListEntity, sendGiftByTypeRs, 0);
			}


			@Override
			public void selectDefine(boolean b, String path, int gift_width)
			{

				if (b)
				{

					mChatroomActivityHolder.hdgift_rl.selectDefine(path, gift_width);

					readyDraw();

				} else
				{

					mChatroomActivityHolder.hdgift_rl.dismiss();

					if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.alist != null && mIsEnterChatroomEntity.alist.size() > 0)
					{
						mChatroomActivityHolder.mBanner.setVisibility(View.VISIBLE);
					}

					mChatroomActivityHolder.topandballoon_layout.setVisibility(View.VISIBLE);

					mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);
				}

			}


			@Override
			public void startGestureDraw(String path, int gift_width)
			{

				mChatroomActivityHolder.hdgift_rl.setImagePaint(path, gift_width);

			}


			@Override
			public void popuDismiss()
			{

				if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.alist != null && mIsEnterChatroomEntity.alist.size() > 0)
				{
					mChatroomActivityHolder.mBanner.setVisibility(View.VISIBLE);
				}

				mChatroomActivityHolder.topandballoon_layout.setVisibility(View.VISIBLE);

				mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);

				mChatroomActivityHolder.hdgift_rl.dismiss();

			}


			@Override
			public void sentDownEvent(MotionEvent arg1)
			{

				mChatroomActivityHolder.hdgift_rl.dispatchTouchEvent(arg1);
			}
		});

		mChatroomActivityHolder.hdgift_rl.setGiftNumListener(new GestueGiftView.OnGestureGiftListener()
		{
			@Override
			public void getGestureNum(int num)
			{
				sendGiftPopView.setGestureGiftNum(num);
			}


			@Override
			public void dismis()
			{

				if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.alist != null && mIsEnterChatroomEntity.alist.size() > 0)
				{
					mChatroomActivityHolder.mBanner.setVisibility(View.VISIBLE);
				}

				mChatroomActivityHolder.topandballoon_layout.setVisibility(View.VISIBLE);

				mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);

				// After the gesture view is dismissed, the gift count goes back to 1.
				sendGiftPopView.setGestureGiftNum(1);
			}
		});
	}


	/**
	 * Sends one gift on a worker thread. Each block is followed by its own catch, so a failure in
	 * the gift message does not stop the lucky-gift or level messages. The 100 ms sleeps space the
	 * three groups of room messages.
	 */
	private void handlerSendGiftMessage(final int count, final String mSendTo, final GoodsListRsEntity mGoodsListEntity, final SendGiftByTypeRs sendGiftByTypeRs, final int mCaromCount)
	{

		final String mTalentLevel = sendGiftByTypeRs.talentlevel;

		final String mRichesLevel = sendGiftByTypeRs.richeslevel;

		// The gesture points are read here, on the calling thread, before the worker starts.
		JSONObject points = new JSONObject();
		try
		{
			points.put("isdefineanim", sendGiftByTypeRs.isdefineanim);
			points.put("dtime", sendGiftByTypeRs.dtime);
			points.put("dexittime", sendGiftByTypeRs.dexittime);
			points.put("list", mChatroomActivityHolder.hdgift_rl.getJsonPoints(sendGiftByTypeRs.isdefineanim));
		} catch (JSONException e)
		{
			e.printStackTrace();
		}

		new Thread()
		{
			@Override
			public void run()
			{

				Looper.prepare();

				mHandler.sendEmptyMessageDelayed(18, 200);

				try
				{
					// The floating broadcast goes out only when issbcast is "1" or "2", and never
					// for ptype "2" gifts.
					if (sendGiftByTypeRs != null && ("1".equals(sendGiftByTypeRs.issbcast) || "2".equals(sendGiftByTypeRs.issbcast)))
					{

						if (!"2".equals(mGoodsListEntity.ptype))
						{
							String msg = mUyiChatroomFloatLogic.sendGiftFloatMessage(myNickName, mSendTo, count, mGoodsListEntity.productid, mChatroomRsEntity, sendGiftByTypeRs.issbcast);
							mUyiChatroomFloatLogic.sendBroadcast(msg);
						}
					}

					Thread.sleep(100);

					// The message type is "4" for ptype "2" gifts and "5" otherwise. For example,
					// nick A sending 3 of product 101 to B, with integral 20, no carom and gid g1,
					// gives "5@useridA@useridB@userid3@userid101@userid20@zz@zzg1", followed by
					// "@zz", the points JSON, "@zz" and the big-animation flag.
					String mNumberStr = "5";
					if ("2".equals(mGoodsListEntity.ptype))
					{
						mNumberStr = "4";
					}
					String mCaromStr = "";
					if (mCaromCount > 0)
					{
						mCaromStr = mCaromCount + "";
					}
					String sss;

					if ("4".equals(mGoodsListEntity.sgifttype))
					{
						sss = mNumberStr + "@userid" + myNickName + "@userid" + mSendTo + "@userid" + count + "@userid" + mGoodsListEntity.productid + "@userid" + sendGiftByTypeRs.getintegral + "@zz" + mCaromStr + "@zz" + sendGiftByTypeRs.gid;
					} else
					{
						sss = mNumberStr + "@userid" + myNickName + "@userid" + mSendTo + "@userid" + count + "@userid" + mGoodsListEntity.productid + "@userid" + sendGiftByTypeRs.getintegral + "@zz" + mCaromStr + "@zz" + sendGiftByTypeRs.gid;
					}
					// The flag is "1" only when the gift has a ganimurl.
					String isPlayBigAnim = "0";
					if (!TextUtils.isEmpty(mGoodsListEntity.ganimurl))
					{
						isPlayBigAnim = "1";
					}
					sss = sss + "@zz" + points.toString() + "@zz" + isPlayBigAnim;
					// The message is shown locally before it is sent to the room.
					sendLocalMsgToChatroom(sss);


					mHandler.sendEmptyMessage(12);
					muc.sendMessage(sss);
				} catch (XMPPException e)
				{
					e.printStackTrace();
				} catch (InterruptedException e)
				{
					e.printStackTrace();
				} catch (Exception e)
				{
					e.printStackTrace();
				}
				try
				{
					Thread.sleep(100);

					ArrayList<SendGiftByTypeRsEntity> mLuckyGoodList = sendGiftByTypeRs.list;

					ArrayList<SendGiftByTypeRsEntity> mLuckyGoodLists = sendGiftByTypeRs.lists;

					// When lists is non-empty it wins and list is ignored. Entries from lists are
					// sent with their own description; entries from list get the computed win
					// text.
					if (mLuckyGoodLists != null && mLuckyGoodLists.size() > 0)
					{

						for (int i = 0; i < mLuckyGoodLists.size(); i++)
						{

							sendLuckGiftLogic(mLuckyGoodLists.get(i), false);
						}

					} else if (mLuckyGoodList != null && mLuckyGoodList.size() > 0)
					{

						for (int i = 0; i < mLuckyGoodList.size(); i++)
						{

							sendLuckGiftLogic(mLuckyGoodList.get(i), true);

						}
					}

				} catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					Thread.sleep(100);

					// Both levels are parsed before anything is sent, so one non-numeric level
					// skips both level messages and the d_clevel update. A value of -1 means that
					// level did not change.
					int talentlevelCount = Integer.parseInt(mTalentLevel);

					int richeslevelCount = Integer.parseInt(mRichesLevel);

					if (talentlevelCount != -1)
					{
						// Type 16 level message: "2" marks the talent level and "1" the riches
						// level.
						muc.sendMessage("16@userid" + myNickName + "@userid" + "2" + "@userid" + talentlevelCount + "@userid" + mSendTo);
					}

					if (richeslevelCount != -1)
					{

						muc.sendMessage("16@userid" + myNickName + "@userid" + "1" + "@userid" + richeslevelCount + "@userid" + mSendTo);

						sendHandlerMessage(null, 24, 0);
					}
					setD_LevelUpdate("1", sendGiftByTypeRs.d_clevel);

				} catch (NumberFormatException e)
				{

				} catch (XMPPException e)
				{

				} catch (InterruptedException e)
				{
					e.printStackTrace();
				}
			}
		}.start();

	}


	private void sendLuckGiftLogic(final SendGiftByTypeRsEntity entity, boolean isListResult) throws XMPPException
	{

		if (entity != null)
		{

			HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();

			// The gift is looked up by the product id of the win entry.
			GoodsListRsEntity mLuckyEntity = mGoodsMap.get(entity.productid);

			// The coin amount is the multiplier times the gift value. For example, lukeyvalue 10
			// with pvalue 50 gives 500.
			String luckyGoodsBroadcast = "@userid" + myNickName + "@userid" + mLuckyEntity.pname + "中奖" + entity.lukeyvalue + "倍，获得" + Integer.parseInt(entity.lukeyvalue) * Integer.parseInt(mLuckyEntity.pvalue) + "币" + "@userid" + mLuckyEntity.productid + "@userid" + entity.lukeyvalue;

			if (isListResult)
			{//区分 单独中奖情况和 组合中奖情况

				muc.sendMessage("13" + luckyGoodsBroadcast);

			} else
			{

				String luckyGoodsStr = "@userid" + myNickName + "@userid" + entity.des + "@userid" + mLuckyEntity.productid + "@userid" + entity.lukeyvalue;

				muc.sendMessage("13" + luckyGoodsStr);
			}

			// The type 4 float broadcast always carries the computed win text, whichever message
			// went to the room.
			if ("1".equals(entity.isslukeybcast) && mUyiChatroomFloatLogic != null)
			{
				mUyiChatroomFloatLogic.sendBroadcast("4" + luckyGoodsBroadcast);
			}
		}
	}


	/**
	 * 开通守护成功发送广播
	 * 
	 * @param openGuardianMsg
	 * @param d_clevel
	 */
	public void openGuardianSuccessMessage(String openGuardianMsg, String d_clevel)
	{

		// Nothing is sent unless the room is joined, and a send failure is ignored.
		if (muc != null && muc.isJoined())
		{

			try
			{
				muc.sendMessage("27" + "@userid" + myNickName + "@userid" + mChatroomRsEntity.username + "@userid" + mChatroomRsEntity.userid + "@userid" + mChatroomRsEntity.usertalentlevel + "@userid" + mChatroomRsEntity.userwealthlever + "@userid" + mChatroomRsEntity.useridentity + "@userid" + mChatroomRsEntity.userimage + "@userid" + openGuardianMsg);

				// The nickname is refreshed here only when setD_LevelUpdate returns false.
				if (!setD_LevelUpdate("1", d_clevel))
				{
					changeMultiUserChatNickName();
				}

			} catch (XMPPException e)
			{

			}
		}
	}


	/**
	 * 改变我的昵称
	 */
	public void changeMultiUserChatNickName()
	{

		try
		{

			// The nickname is rebuilt from the stored login info and the current mD_CLevel and
			// mD_BLevel. myNickName is updated even if the room rejects the change.
			mLoginEntity = DB_CommonData.getLoginInfo(this);

			myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity, mD_CLevel, mD_BLevel);

			muc.changeNickname(myNickName);

		} catch (XMPPException e)
		{

		}
	}


	/**
	 * 切换聊天室类型
	 * 
	 * @param what
	 */
	public void switchClickType(int what)
	{

		switch (what)
		{
		// Tab 0. The balloon is shown only while the video has not completed.
		case 100:

			if (mUyiChatroomFloatLogic != null)
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			mChatroomTabsLogic.setViewPageItem(0);

			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.VISIBLE);

			mChatroomActivityHolder.send_msg.setHint("");
			//显示气球
			if (mPopularLoveLogic != null && mChatroomVideoViewLogic != null && (!mChatroomVideoViewLogic.getIsVideoCompletion()))
			{

				mPopularLoveLogic.showBalloon();
			}
			if (mChatroomCaromLogic != null)
			{

				mChatroomCaromLogic.isPrivateChatFragment(false);
			}
			break;

		case 101:

			if (mUyiChatroomFloatLogic != null)
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);

			if (mPopularLoveLogic != null)
			{

				mPopularLoveLogic.hideBalloon(false);
			}

			mChatroomTabsLogic.setViewPageItem(1);

			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.VISIBLE);

			// The owner info string is built once and then reused. Its first segment, the
			// username, is used for the input hint.
			if (TextUtils.isEmpty(privateUserInfo))
			{
				privateUserInfo = mChatroomRsEntity.username + "@userid" + mChatroomRsEntity.userid + "@userid" + mChatroomRsEntity.usertalentlevel + "@userid" + mChatroomRsEntity.userwealthlever + "@userid" + mChatroomRsEntity.useridentity + "@userid" + mChatroomRsEntity.userimage;
			}
			mChatroomActivityHolder.send_msg.setHint(getEditTextDefault(privateUserInfo.split("@userid")[0]));// 展示

			// Outside a private chatroom the input cannot take focus, the face panel is hidden and
			// the keyboard is closed.
			if (!ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).isPrivateChatroom(mLoginEntity))
			{
				mChatroomActivityHolder.send_msg.setFocusable(false);
				mChatroomActivityHolder.send_msg.setFocusableInTouchMode(false);
				mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);

				//关闭输入法
				SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_layout);
			}
			if (mChatroomCaromLogic != null)
			{
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;

		case 102:

			if (mUyiChatroomFloatLogic != null)
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			
			mChatroomTabsLogic.setViewPageItem(2);

			if (mPopularLoveLogic != null)
			{
				mPopularLoveLogic.hideBalloon(false);
			}
			// Tabs 2 and 3 hide the whole input bar.
			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			if (mChatroomCaromLogic != null)
			{
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;

		case 103:
			// Only tab 3 turns off the user broadcast, and it also refreshes the list of that tab.
			if (mUyiChatroomFloatLogic != null)
				mUyiChatroomFloatLogic.isShowUserBroadcast(false);

			mChatroomTabsLogic.setViewPageItem(3);
			if (mPopularLoveLogic != null)
			{
				mPopularLoveLogic.hideBalloon(false);
			}
			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			mChatroomTabsLogic.refreshAudList();
			if (mChatroomCaromLogic != null)
			{
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;

		}
	}
}
