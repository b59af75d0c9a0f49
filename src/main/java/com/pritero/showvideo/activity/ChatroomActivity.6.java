package com.pritero.showvideo.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.callback.PopularLovelCallBack;
import com.pritero.showvideo.chatroom.ChatroomCaromLogic;
import com.pritero.showvideo.entity.ChatroomCaromEntity;
import com.pritero.showvideo.function.logic.LimitByUnPhoneLogic;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.gift.DownBigAnimationRes;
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

@TargetApi(11) 
public class ChatroomActivity extends MyMainAcitvity {
	
	private ChatroomActivityHolder mChatroomActivityHolder;
	private Handler mHandler;
	private MultiUserChat muc;
	private ChatroomRsEntity mChatroomRsEntity;
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	private String myNickName;
	private LoginEntity mLoginEntity;
	private boolean isHeaderPage=true;
	private PopularLoveLogic mPopularLoveLogic;
	private int experiencelevel;
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
	private ChatroomCaromLogic mChatroomCaromLogic;
	private SendGiftPopView sendGiftPopView;
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;

	/**
	 * Synchronized so overlapping taps compute the send count and start the balloon send one at a
	 * time.
	 */
	private synchronized void onclickPopulerLoveLogic(String type,float x,float y) {
		if(mPopularLoveLogic!=null&&mLoginEntity!=null){
			// An empty level keeps the previous experiencelevel, and an unparsable one resets it
			// to 0.
			if(!TextUtils.isEmpty(mLoginEntity.experiencelevel)){
				try {
					experiencelevel=Integer.parseInt(mLoginEntity.experiencelevel);
				} catch (Exception e1) {
					experiencelevel=0;
				}
			}
			int mCurrentBalloonCount=mPopularLoveLogic.getCurrentBalloonCount();
			int mSendCount=1;
			// Type "1" sends at most 1 balloon below level 11, plus one per level above 10, capped
			// by the balloons held. At level 13 the limit is 4, so holding 2 sends 2 and holding 9
			// sends 4.
			if("1".equals(type)){
				mSendCount=1;
				int mLimitCount=1;
				if(experiencelevel>=11){
					mLimitCount+=experiencelevel-10;
				}else{
					mLimitCount=1;
				}
				if(mCurrentBalloonCount>=mLimitCount){
					mSendCount=mLimitCount;
				}else{
					mSendCount=mCurrentBalloonCount;
				}
			}else if("2".equals(type)){
				mSendCount=mCurrentBalloonCount;
				if(mSendCount>0&&mLimitByUnPhoneLogic.isLimitActivity()){
					mLimitByUnPhoneLogic.setHandlerMessage(1);
					return;
				}
			}
			mPopularLoveLogic.onclickPopulerLoveLayout(new PopularLovelCallBack() {
				
				@Override
				public void sendPopularLoveMessage(String currentCount) {
					// An unparsable count falls back to 1.
					int mCount=1;
					try{
						mCount=Integer.parseInt(currentCount);
					}catch(Exception e){}
					try {
						String popularLoveStr = null;
						// A single balloon omits the trailing count field, and larger counts
						// append it after the level.
						if(mCount<=1){
							popularLoveStr = "15"+"@userid"+myNickName+"@userid送出1个气球"+"@userid"+experiencelevel;
						}else{
							popularLoveStr = "15"+"@userid"+myNickName+"@userid送出"+mCount+"个气球"+"@userid"+experiencelevel+"@userid"+mCount;
						}
						// The message is shown locally first, then sent to the room, so it still
						// appears locally even if the room send fails.
						sendLocalMsgToChatroom(popularLoveStr);
						muc.sendMessage(popularLoveStr);
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
				
				@Override
				public void updateExperienceLevel(int currentLevel,String time) {
					try {
						muc.sendMessage("16"+"@userid"+myNickName+"@userid3"+"@userid"+currentLevel+"@userid"+myNickName);
						sendHandlerMessage(null, 24, 0l);
					} catch (XMPPException e) {
					}
				}
				
				@Override
				public void updateDLevel(String d_blevel) {
					try {
						setD_LevelUpdate("2", d_blevel);
					} catch (XMPPException e) {
					}
				}
			},x,y,mSendCount);	
		}
	}
	
	/**
	 * The face panel is always closed. The multifunction panel closes only when isShow is true.
	 */
	private void shutMultifunction(boolean isShow){
		mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
		SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
		mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
		isHeaderPage=true;
		if(isShow){
		mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
		}
	}
	private void controllKeyHeader(boolean flag,final int viewId){
		if(flag){
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_select);
			SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
			// show the chosen panel once the keyboard has closed
			mHandler.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					if(viewId==R.id.chatroom_face_btn){
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.VISIBLE);
						mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);	
					}else if(viewId==R.id.multifunction_btn){
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
						mChatroomActivityHolder.multifunction_layout.setVisibility(View.VISIBLE);	
					}
				}
			}, 100l);
			// The panel is marked open at once, even though it becomes visible only after the
			// delayed runnable.
			isHeaderPage=false;
			mChatroomActivityHolder.send_msg.setSelection(mChatroomActivityHolder.send_msg.getSelectionStart());
		}else{
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			SystemControllerUtil.getInstance(this).startKeybroad(mChatroomActivityHolder.chatroom_face_btn);
			mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
			mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
			isHeaderPage=true;
		}
	}
	
	private void findBigAnimRes(String productid){
		GoodsListService goodsListService = new GoodsListService();
		GoodsListRsEntity goodsListRsEntity = goodsListService.getGoodsByProductid(productid);
		playBigAnimation(goodsListRsEntity.ganimurl, goodsListRsEntity.gmusicurl);		
	}
	
	/**
	 * Any animation already playing is cancelled so the new one replaces it.
	 */
	private void playBigAnimation(String path,final String musicName){
		if(mChatroomActivityHolder.animation_view!=null&&mChatroomActivityHolder.animation_view.isAnimating()){
			mChatroomActivityHolder.animation_view.cancelBigAnimation();
		}
		String folderpath=CommonData.getFileName(path);
		final String  musicSdPath=CommonData.getExternalFilesDir()+folderpath+"/"+musicName;
		// Playing needs both data.json and the images folder under the gift's folder. If either is
		// missing, the resources are downloaded instead.
		File jsonfile=new File(CommonData.getExternalFilesDir()+folderpath,"data.json");
		File imageRes=new File(CommonData.getExternalFilesDir()+folderpath,"images");
		FileInputStream fis = null;
		if(jsonfile.exists()){
			try {
				fis = new FileInputStream(jsonfile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		if(fis!=null&&imageRes.exists()){
			final String absolutePath=imageRes.getAbsolutePath();
			// Image assets are decoded from the gift's local images folder by asset file name.
			mChatroomActivityHolder.animation_view.setImageAssetDelegate(new ImageAssetDelegate() {  

				   @Override  
				   public Bitmap fetchBitmap(LottieImageAsset asset) {  
				       return BitmapFactory.decodeFile(absolutePath+File.separator+asset.getFileName(), new BitmapFactory.Options());  
				   }  
				});  
			LottieComposition.Factory.fromInputStream(this, fis, new OnCompositionLoadedListener() {
				
				@Override
				public void onCompositionLoaded(LottieComposition composition) {
					mChatroomActivityHolder.animation_view.setComposition(composition);
					// Every composition is drawn at a third of its size.
					mChatroomActivityHolder.animation_view.setScale(0.33f);
					mChatroomActivityHolder.animation_view.palyBigAnimation(musicSdPath);
				}
			});
		}else{
			// animation resources are not on the device yet
			new DownBigAnimationRes().execute(path);
		}
	}
	
	public void sendgiftshowPopwindow(String sendto){
		sendGiftPopView = SendGiftPopView.getInstance(this);
		sendGiftPopView.showPopupWindow(mChatroomRsEntity,sendto, new GoodsListCallBack() {
			
			@Override
			public void sendgiftCallBack(int count,String mSendTo,GoodsListRsEntity mGoodsListEntity,SendGiftByTypeRs sendGiftByTypeRs) {
				ChatroomCaromEntity mChatroomCaromEntity=new ChatroomCaromEntity();
				mChatroomCaromEntity.mCount=count;
				mChatroomCaromEntity.mSendTo=mSendTo;
				mChatroomCaromEntity.mGoodsListEntity=mGoodsListEntity;
				mChatroomCaromEntity.sendGiftByTypeRs=sendGiftByTypeRs;
				mChatroomCaromLogic.setCaromBaseInfo(mChatroomCaromEntity);
				handlerSendGiftMessage(count, mSendTo, mGoodsListEntity, sendGiftByTypeRs,0);
			}

			@Override
			public void selectDefine(boolean isDefine, String text, int color) {
				// A defined gift hands touch drawing to hdgift_rl. Otherwise the hidden overlays
				// come back, and the banner returns only when alist is non-empty.
				if (isDefine){
					mChatroomActivityHolder.hdgift_rl.selectDefine(text, color);
					readyDraw();
				}else{
					mChatroomActivityHolder.hdgift_rl.dismiss();
					if(mIsEnterChatroomEntity!=null&&mIsEnterChatroomEntity.alist!=null&&mIsEnterChatroomEntity.alist.size()>0){
						mChatroomActivityHolder.mBanner.setVisibility(View.VISIBLE);
					}
					mChatroomActivityHolder.topandballoon_layout.setVisibility(View.VISIBLE);
					mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void startGestureDraw(String url, int viewHeight) {
				mChatroomActivityHolder.hdgift_rl.setImagePaint(url, viewHeight);
			}

			@Override
			public void popuDismiss() {
				if(mIsEnterChatroomEntity!=null&&mIsEnterChatroomEntity.alist!=null&&mIsEnterChatroomEntity.alist.size()>0){
					mChatroomActivityHolder.mBanner.setVisibility(View.VISIBLE);
				}
				mChatroomActivityHolder.topandballoon_layout.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.hdgift_rl.dismiss();
			}

			@Override
			public void sentDownEvent(MotionEvent event) {
				mChatroomActivityHolder.hdgift_rl.dispatchTouchEvent(event);	
			}
		});
		mChatroomActivityHolder.hdgift_rl.setGiftNumListener(new GestueGiftView.OnGestureGiftListener() {
			
			@Override
			public void getGestureNum(int value) {
				sendGiftPopView.setGestureGiftNum(value);
			}

			@Override
			public void dismis() {
				if(mIsEnterChatroomEntity!=null&&mIsEnterChatroomEntity.alist!=null&&mIsEnterChatroomEntity.alist.size()>0){
					mChatroomActivityHolder.mBanner.setVisibility(View.VISIBLE);
				}
				mChatroomActivityHolder.topandballoon_layout.setVisibility(View.VISIBLE);
				mChatroomActivityHolder.gift_float_lin.setVisibility(View.VISIBLE);
				// Closing the gesture view resets the bottom gift count to 1.
				sendGiftPopView.setBottomGiftNum(1);
			}
		});	
	}
	
	private void handlerSendGiftMessage(final int count,final String mSendTo,final GoodsListRsEntity mGoodsListEntity,final SendGiftByTypeRs sendGiftByTypeRs,final int mCaromCount) {		
		String mTalentLevel=sendGiftByTypeRs.talentlevel;
		String mRichesLevel=sendGiftByTypeRs.richeslevel;
		// The drawn points are read from hdgift_rl before the worker thread starts.
		JSONObject points = new JSONObject();
		try {
			points.put("isdefineanim", sendGiftByTypeRs.isdefineanim);
            points.put("dtime", sendGiftByTypeRs.dtime);
            points.put("dexittime", sendGiftByTypeRs.dexittime);
			points.put("list", mChatroomActivityHolder.hdgift_rl.getJsonPoints(sendGiftByTypeRs.isdefineanim));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		new Thread() {
			@Override
			public void run() {
				// The worker thread needs its own Looper before anything on it may create a
				// Handler.
				Looper.prepare();
				// Handler message 18 is posted 200 ms after the send begins.
				mHandler.sendEmptyMessageDelayed(18, 200);
				//发送全区广播
				try{
					// The room-wide float broadcast goes out only when issbcast is "1" or "2" and
					// the gift's ptype is not "2".
					if (sendGiftByTypeRs != null&&("1".equals(sendGiftByTypeRs.issbcast)||"2".equals(sendGiftByTypeRs.issbcast))&& !"2".equals(mGoodsListEntity.ptype) ) {
						mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.sendGiftFloatMessage(myNickName,
								mSendTo, count, mGoodsListEntity.productid, mChatroomRsEntity, sendGiftByTypeRs.issbcast));
					}
					// The 100 ms sleeps space out the successive room messages.
					Thread.sleep(100);
					String goodsType="5";
					// Gifts of ptype "2" use message type "4", and all others use "5".
					if("2".equals(mGoodsListEntity.ptype)){
						goodsType="4";
					}
					// The carom field stays empty when mCaromCount is 0, so the "@zz" separators
					// remain and the field count does not change.
					String mCaromStr="";
					if(mCaromCount>0){
					mCaromStr+=mCaromCount;
					}
					String sendGiftStr;
					// Both branches build the same layout: type, nick, recipient, count, productid
					// and integral joined by "@userid", then carom and gid joined by "@zz".
					if("4".equals(mGoodsListEntity.sgifttype)){
						sendGiftStr = goodsType+"@userid"+myNickName+ "@userid"
								+ mSendTo + "@userid" + count
								+ "@userid" + mGoodsListEntity.productid + "@userid" + sendGiftByTypeRs.getintegral+ "@zz"+mCaromStr+"@zz"+sendGiftByTypeRs.gid;;
					}else{
						sendGiftStr = goodsType+"@userid"+myNickName+ "@userid"
								+ mSendTo + "@userid" + count
								+ "@userid" + mGoodsListEntity.productid + "@userid" + sendGiftByTypeRs.getintegral+ "@zz"+mCaromStr+"@zz"+sendGiftByTypeRs.gid;;
					}
					String isPlayBigAnim="0";
					if (!TextUtils.isEmpty(mGoodsListEntity.ganimurl)) {
						isPlayBigAnim="1";
					}
					// The points JSON and a big-animation flag are appended, with "1" when
					// ganimurl is set and "0" otherwise.
					sendGiftStr+="@zz"+points.toString()+"@zz"+isPlayBigAnim;
					//发送本地礼物消息
					sendLocalMsgToChatroom(sendGiftStr);
					// Handler message 12 is posted between the local echo and the room send.
					mHandler.sendEmptyMessage(12);
					muc.sendMessage(sendGiftStr);
				} catch (XMPPException e2) {
					e2.printStackTrace();
				} catch (InterruptedException e2) {
					e2.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					Thread.sleep(100);
						ArrayList<SendGiftByTypeRsEntity> mLuckyGoodList=sendGiftByTypeRs.list;
						ArrayList<SendGiftByTypeRsEntity> mLuckyGoodLists=sendGiftByTypeRs.lists;
						// A non-empty lists takes precedence, and each entry is sent with its
						// server text (des). list is used only when lists is empty.
						if(mLuckyGoodLists != null && mLuckyGoodLists.size() > 0){
							for(int i = 0; i < mLuckyGoodLists.size(); i++){
								sendLuckGiftLogic(mLuckyGoodLists.get(i), false);
							}
						}else if(mLuckyGoodList != null && mLuckyGoodList.size() > 0){
							for(int i = 0; i < mLuckyGoodList.size(); i++){
								sendLuckGiftLogic(mLuckyGoodList.get(i), true);
							}
						}
					} catch (Exception e1) {
						e1.printStackTrace();
					}		
					try {
						Thread.sleep(100);
                        int talentlevelCount=Integer.parseInt(mTalentLevel);
                        int richeslevelCount=Integer.parseInt(mRichesLevel);
                        String levelType;// 表示等级类型（1富豪 2才华）
                        int levelCount;
						// A level of -1 means no change. Talent updates are sent as type "2" and
						// riches updates as type "1", and both name the recipient.
						if (talentlevelCount != -1) {
							levelType = "2";
							levelCount=talentlevelCount;
							muc.sendMessage("16"+"@userid"+myNickName+"@userid"+levelType+"@userid"+levelCount+"@userid"+mSendTo);
						}
						if (richeslevelCount != -1){
							levelType = "1";
							levelCount=richeslevelCount;
							muc.sendMessage("16"+"@userid"+myNickName+"@userid"+levelType+"@userid"+levelCount+"@userid"+mSendTo);
							// Handler message 24 follows only a riches level change.
							sendHandlerMessage(null, 24, 0l);
						}
						// If either level fails to parse, the exception skips the level messages
						// and this d-level update.
						setD_LevelUpdate("1", sendGiftByTypeRs.d_clevel);				
				} catch (NumberFormatException e) {
				} catch (XMPPException e) {
				} catch (InterruptedException e) {
				}					
			}
		}.start();
	}
	
	/**
	 * A null entry sends nothing.
	 */
	private void sendLuckGiftLogic(SendGiftByTypeRsEntity entity,boolean isListResult) throws XMPPException{
		if(entity!=null){
			HashMap<String, GoodsListRsEntity> mGoodsMap=UyiRequestGiftList.getGiftList();
			GoodsListRsEntity mLuckyEntity=mGoodsMap.get(entity.productid);
			// Winnings are the multiplier times the gift value. lukeyvalue "3" with pvalue "10"
			// announces 30.
			String luckyGoodsBroadcast = "@userid"+myNickName+"@userid"+mLuckyEntity.pname+"中奖"+entity.lukeyvalue+"倍，获得"+Integer.parseInt(entity.lukeyvalue)*Integer.parseInt(mLuckyEntity.pvalue)+"币@userid"+mLuckyEntity.productid+"@userid"+entity.lukeyvalue;
			if (isListResult){
				muc.sendMessage("13"+luckyGoodsBroadcast);
			}else{
				String luckyGoodsStr = "@userid"+myNickName+ "@userid"
						+ entity.des+ "@userid" + mLuckyEntity.productid + "@userid" + entity.lukeyvalue;
				muc.sendMessage("13"+luckyGoodsStr);
			}
			// The float broadcast reuses the computed text, prefixed "4", only when isslukeybcast
			// is "1".
			if("1".equals(entity.isslukeybcast)&&null != mUyiChatroomFloatLogic) {
				mUyiChatroomFloatLogic.sendBroadcast("4"+luckyGoodsBroadcast);
			}
		}

	}
	
	public void openGuardianSuccessMessage(String openGuardianMsg,String d_clevel){
		// The guardian message is sent only while joined to the room.
		if (muc != null && muc.isJoined()){
			try {
				muc.sendMessage("27"+"@userid"+myNickName+"@userid"+mChatroomRsEntity.username+"@userid" +
						""+mChatroomRsEntity.userid+"@userid"+mChatroomRsEntity.usertalentlevel+"@userid"+mChatroomRsEntity.userwealthlever+
						"@userid"+mChatroomRsEntity.useridentity+"@userid"+mChatroomRsEntity.userimage+"@userid"+openGuardianMsg);
				// The nickname is changed only when setD_LevelUpdate returns false.
				if(!setD_LevelUpdate("1", d_clevel)){
					changeMultiUserChatNickName();
				}
			} catch (XMPPException e) {
			}
		}
	}

}
