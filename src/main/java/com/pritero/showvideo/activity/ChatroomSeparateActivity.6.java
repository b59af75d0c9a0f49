package com.pritero.showvideo.activity;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.callback.PopularLovelCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.CarPositionPopLogic;
import com.pritero.showvideo.chatroom.ChatroomShareLogic;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.SendBroadcastPopLogic;
import com.pritero.showvideo.chatroom.SendRedEnvelopesPopLogic;
import com.pritero.showvideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.pritero.showvideo.chatroom.UyiDropGameViewPopLogic;
import com.pritero.showvideo.chatroom.UyiGuardianPopLogic;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.LimitByUnPhoneLogic;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomSeparateActivity extends MyMainAcitvity {

	private boolean isHeaderPage=true;
	private MultiUserChat muc;

	public MyDialog mMyDialog;
	private ChatroomRsEntity mChatroomRsEntity;
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	private ChatroomShareLogic mChatroomShareLogic;
	private LoginEntity mLoginEntity;
	private ChatroomShareLogic.ShartHolder mShartHolder;
	private String myNickName;
	private int experiencelevel=0;
	private Handler mHandler;
	private PopularLoveLogic mPopularLoveLogic;
	private CarPositionPopLogic mCarPositionPopLogic;
	private UyiGuardianPopLogic mUyiGuardianPopLogic;
	private Button chatroom_gift_btn;
	private ChatroomTabsLogic mChatroomTabsLogic;
	/**砸蛋游戏*/
	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;
	/**手机验证*/
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	/**漂浮层*/
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;

	/**
	 * 聊天室界面控件的Holder
	 */
	private ChatroomActivityHolder mChatroomActivityHolder;

	@Override
	public void onClick(View v) {
        super.onClick(v);
		if (v.getId()==R.id.send_msg) {
			if (mLoginEntity!=null) {
                // 未绑定手机的用户受限时给出提示
                if (mLimitByUnPhoneLogic.isLimitActivity()) {
                    mLimitByUnPhoneLogic.setHandlerMessage(1);
                    return;
                }
				// Chat type 100 is refused for junior stealth users, and type 101 for users who do
				// not pass isPrivateChatroom. The face button at 171 applies the 101 check as
				// well.
				if (mChatroomTabsLogic.getCurrentChatType()==100&&ChatroomUtil.isJuniorStealth(mLoginEntity)) {
					mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_juniorstealthnopublicchat));
					return;
				}
				if (mChatroomTabsLogic.getCurrentChatType()==101&&!ChatroomUtil.getInstance(this, mChatroomRsEntity).isPrivateChatroom(mLoginEntity)) {
					mMyDialog.getToast(getApplicationContext(), getString(R.string.chatroom_res_level_privatechat));
					return;
				}
				mChatroomActivityHolder.send_msg.setFocusable(true);
				mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
				mChatroomActivityHolder.send_msg.requestFocus();
				mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
				mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
				// After focusing the input, the next face button press opens the face panel rather
				// than the keyboard.
				isHeaderPage=true;
				mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			}else{
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.send) {
			if (mLoginEntity!=null) {
				String banchatTime=SharePreferenceSave.getInstance(this).getParameterSharePreference("BANCHATTIME");
				try {
					// The preference can hold the literal text "null", which counts as no ban, the
					// same as an empty value.
					if (!TextUtils.isEmpty(banchatTime)&&!"null".equals(banchatTime)) {
                        if (Integer.parseInt(banchatTime) > 0) {
                            // The stored value is divided by 60 and then 1 is added, so 90 shows
                            // 2, 60 shows 2 and 30 shows 1.
                            mMyDialog.getToast(this, String.format(getString(R.string.chatroom_res_banchat_time), Integer.parseInt(banchatTime)/60+1));
                            return;
                        }
					}
					if (mChatroomTabsLogic.getCurrentChatType()==100&&ChatroomUtil.isJuniorStealth(mLoginEntity)) {
						mMyDialog.getToast(this, getString(R.string.chatroom_res_juniorstealthnopublicchat));
						return;
					}
					sendChatMessage();
				} catch (Exception e) {
					e.printStackTrace();
					mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
					resetMultiUserChat();
				}
			}else{
				isShowUnRegLogin(true);
			}
		}else if (v.getId()==R.id.userinfo_layout) {
			// 主播的个人信息
			if(mLoginEntity!=null){
				// isPressEnter is cleared before each screen this activity launches from the
				// panel.
				ChatroomActivity.isPressEnter=false;
				Intent intent = new Intent(this, MainMyInfoActivity.class);
				intent.putExtra("ismeinterface", false);
				intent.putExtra("friendid", mChatroomRsEntity.userid);
				startActivity(intent);			
			}else{
				isShowUnRegLogin(true);
			}
		}
		else
		if (v.getId()==R.id.chatroom_share_img) {
			boolean enterresult=false;
			boolean createresult=false;
			// createresult marks an empty share URL on the room entity, and enterresult marks one
			// on the enter entity.
			if (TextUtils.isEmpty(mChatroomRsEntity.s_url)) {
				createresult=true;
			}
			if (mIsEnterChatroomEntity!=null) {
				if (TextUtils.isEmpty(mIsEnterChatroomEntity.s_url)) {
					enterresult=true;
				}				
			}
			// Sharing stops only when both URLs are empty. When the enter entity is null,
			// enterresult stays false and sharing goes ahead even if the room URL is empty.
			if (createresult&&enterresult) {
				mMyDialog.getToast(this, getResources().getString(R.string.share_res_error_share_data));
				return;
			}
			createShareData();
			mChatroomShareLogic=new ChatroomShareLogic(this,mShartHolder,new ChatroomShareLogic.ShareCallBack() {
				
				@Override
				public void shareCompleteCallBack() {
					if (mLoginEntity!=null&&!TextUtils.isEmpty(mLoginEntity.username)) {
						sendPublicMessage(getResources().getString(R.string.share_res_share_chatroom_complete));
					}
				}
			});
			if (mChatroomShareLogic!=null) {
				mChatroomShareLogic.showPopupWindow();
			}
		}else
		if (v.getId()==R.id.chatroom_face_btn) {
			if(mLoginEntity!=null){
				// 未绑定手机的用户受限时给出提示
				if (mLimitByUnPhoneLogic.isLimitActivity()) {
					mLimitByUnPhoneLogic.setHandlerMessage(1);
					return;
				}
				if (mChatroomTabsLogic.getCurrentChatType()==101&&!ChatroomUtil.getInstance(this, mChatroomRsEntity).isPrivateChatroom(mLoginEntity)) {
					// The face panel and keyboard are hidden before the toast, so no panel stays
					// open for a chat type the user cannot use.
					mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
					SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_layout);
					mMyDialog.getToast(getApplicationContext(), getString(R.string.chatroom_res_level_privatechat));
					return;
				}
				mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
				mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
				controllKeyHeader(isHeaderPage,R.id.chatroom_face_btn);
			}else{
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.chatroom_gift_btn) {
			if (mLoginEntity!=null) {
				// An empty string is passed when the gift popup is opened from the gift button.
				sendgiftshowPopwindow("");
			}else{
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.multifunction_btn) {// 下方功能键
			// A stealth user gets a prompt instead of the panel. Confirming requests the stealth
			// name change, but the panel stays closed either way.
			if (mLoginEntity != null
					&& "1".equals(mLoginEntity.isonstealth)) {
				// 隐身状态下先提示切换为在线
				mMyDialog.getAlertDialog(this,
						getString(R.string.chatroom_res_cancelstealth),
						getString(R.string.chatroom_res_stealthchangeonline), null, true,
						new UyiCommonCallBack() {

							@Override
							public void commonCallback(boolean isSuccess, String successDes,
									String failReason) {
								if (isSuccess) {
									ChatroomUtil.getInstance(
											ChatroomSeparateActivity.this,
											mChatroomRsEntity).requestMStealthName(
											ChatroomSeparateActivity.this, mLoginEntity);
								}
							}
						});
				return;
			}
			// Passing false closes only the face panel and keyboard, so the delayed toggle below
			// reads the more-functions panel's current state.
			shutMultifunction(false);
			// The more-functions panel is toggled 100 ms later, after the keyboard has been asked
			// to close.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (mChatroomActivityHolder.multifunction_layout.getVisibility() == View.VISIBLE) {
						mChatroomActivityHolder.multifunction_layout
								.setVisibility(View.GONE);
					}else{
						mChatroomActivityHolder.multifunction_layout.setVisibility(View.VISIBLE);
					}
				}
			}, 100);
		}
		else
		if (v.getId()==R.id.populer_love_mongolialayer_layout) {
			if (mLoginEntity==null) {
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.indiana_layout) {
			if (mLoginEntity!=null) {
				shutMultifunction(true);
				ChatroomActivity.isPressEnter=false;
				startActivity(new Intent(this, UyiIDGoodsActivity.class));
			}else{
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.exchange_layout) {// 兑换中心
			if (mLoginEntity!=null) {
				shutMultifunction(true);
				ChatroomActivity.isPressEnter=false;
				startActivity(new Intent(this, IntegralMallActivity.class));
			}else{
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.openguardian_layout) {//开通守护
			if (mLoginEntity!=null) {
				shutMultifunction(true);
				mUyiGuardianPopLogic=UyiGuardianPopLogic.getInstance(this, mChatroomRsEntity);
				mUyiGuardianPopLogic.showPopupWindow();
			}else{
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.dropegg_game_layout) { // 砸蛋游戏
			if (mLoginEntity!=null) {
				shutMultifunction(true);
				UyiChatroomGameViewListPopLogic.getInstance(this, mChatroomRsEntity).showPopupWindow(new UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener() {
					@Override
					public void showLocalDropGame() {
						mUyiGameViewPopLogic.showPopupWindow();
					}
				});
			}else{
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.carposition_layout) {//车位
			if (mLoginEntity!=null) {
				shutMultifunction(true);
				mCarPositionPopLogic.showPopupWindow();
			}else{
				isShowUnRegLogin(true);
			}
		}
		else
		if (v.getId()==R.id.sendbroadcast_layout) {
			if (mLoginEntity!=null) {
				
                // 未绑定手机的用户受限时给出提示
                if (mLimitByUnPhoneLogic.isLimitActivity()) {
                    mLimitByUnPhoneLogic.setHandlerMessage(1);
                    return;
                }
				
				shutMultifunction(true);
				SendBroadcastPopLogic mSendBroadcastPopLogic = SendBroadcastPopLogic.getInstance(this, mChatroomRsEntity, new UyiCommonCallBack() {
					
					@Override
					public void commonCallback(boolean isSuccess, String successDes,
							String failReason) {
						if (isSuccess) {
							if (!TextUtils.isEmpty(successDes)) {
								mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.userSendBroadcastMessage(myNickName, mChatroomRsEntity, successDes));
							}
						}
					}
				});
				mSendBroadcastPopLogic.show(getFragmentManager(), "SendBroadcastPopLogic");
			}else{
				isShowUnRegLogin(true);
			}
		}
		else
		if (v.getId()==R.id.recharge_layout) {//充值
			if (mLoginEntity!=null) {
				shutMultifunction(true);
				// The recharge screen opens only when the room has a user id, but the panels are
				// closed in either case.
				if (mChatroomRsEntity!=null&&!TextUtils.isEmpty(mChatroomRsEntity.userid)) {
					ChatroomActivity.isPressEnter=false;
					Intent intent = new Intent(this, PayStyleActivity.class);
					intent.putExtra("friendid", mChatroomRsEntity.userid);
					startActivity(intent);
				}
			}else{
				isShowUnRegLogin(true);
			}
		}
		else
		if (v.getId()==R.id.sendredenvelopes_layout) {//发红包
			if (mLoginEntity!=null) {
				shutMultifunction(true);
				SendRedEnvelopesPopLogic.getInstance(this, mChatroomRsEntity).showPopupWindow();
			}else{
				isShowUnRegLogin(true);
			}
		}
    }

    /**
	 * 点击人气气球后发送气球
	 * @param type
	 * @param startX
	 * @param startY
	 */
	private synchronized void onclickPopulerLoveLogic(String type,float startX,float startY) {
		if (mPopularLoveLogic!=null&&mLoginEntity!=null) {
			// An empty level string keeps the value from the previous call. Only a string that
			// fails to parse resets the level to 0.
			if (!TextUtils.isEmpty(mLoginEntity.experiencelevel)) {
				try {
					experiencelevel=Integer.parseInt(mLoginEntity.experiencelevel);
				} catch (Exception e) {
					experiencelevel=0;
				}
			}
			int mCurrentBalloonCount=mPopularLoveLogic.getCurrentBalloonCount();
            // 本次发送的个数
			int mSendCount=1;
            // 如果是点击那一下发送
			if ("1".equals(type)) {
                // 限制的个数
				int mLimitCount=1;
				if (experiencelevel>=11) {
					// Each level from 11 up allows one more balloon per tap. Level 11 gives 2 and
					// level 15 gives 6. Levels up to 10, including a level that failed to parse,
					// give 1.
					mLimitCount=1+(experiencelevel-10);
				}else {
					mLimitCount=1;
				}
				// A tap sends the smaller of the held count and the limit. Holding 3 at level 12
				// (limit 3) sends 3; holding 1 sends 1; holding 0 sends 0.
				if (mCurrentBalloonCount>=mLimitCount) {
					mSendCount=mLimitCount;
				}else {
					mSendCount=mCurrentBalloonCount;
                }
			}else if ("2".equals(type)) {
				// Type "2" sends every balloon held. The phone-binding limit is checked only when
				// there is at least one to send.
				mSendCount=mCurrentBalloonCount;
                if (mSendCount>0) {
                    if (mLimitByUnPhoneLogic.isLimitActivity()) {
                        mLimitByUnPhoneLogic.setHandlerMessage(1);
                        return;
                    }
                }
			}
			mPopularLoveLogic.onclickPopulerLoveLayout(new PopularLovelCallBack() {
				
				@Override
				public void updateDLevel(String d_blevel) {
					// A failed level update is ignored without logging.
					try {
						setD_LevelUpdate("2", d_blevel);
					} catch (XMPPException e) {
					}
				}
				
				@Override
				public void updateExperienceLevel(int currentLevel,String time) {
					try {
						// The fields are joined with "@userid". The handler message with what 24
						// is posted only if sendMessage does not throw.
						muc.sendMessage("16@userid"+myNickName+"@userid3@userid"+currentLevel+"@userid"+myNickName);
                        sendHandlerMessage(null, 24, 0);
					} catch (XMPPException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void sendPopularLoveMessage(String count) {
					int mCount=1;
					try {
						mCount=Integer.parseInt(count);
					} catch (Exception e) {
					}
					String popularLoveStr="";
					try {
						// An invalid count falls back to 1. Counts of 1 or less send the fixed
						// one-balloon text with no count field; larger counts append the count as
						// an extra "@userid" field.
						if (mCount<=1) {
							popularLoveStr="15@userid"+myNickName+"@userid送出1个气球@userid"+experiencelevel;
						}else {
							popularLoveStr="15@userid"+myNickName+"@userid送出"+mCount+"个气球@userid"+experiencelevel+"@userid"+mCount;
						}
						// The message is shown locally first, then sent to the room. A send
						// failure is only logged, so the local echo stays.
						sendLocalMsgToChatroom(popularLoveStr);
						muc.sendMessage(popularLoveStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			},startX,startY,mSendCount);
		}
	}

	/**
	 *
	 * @param headerPage
	 * @param btnId //表情图片
	 */
	private void controllKeyHeader(boolean headerPage,int btnId) {
		// When true, the face panel opens and the keyboard closes; otherwise the keyboard opens
		// and both panels close. isHeaderPage flips each time, so the face button toggles.
		if (headerPage) {
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_select);
			// 打开表情时,隐藏更多功能
			SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
			// The panel is shown 100 ms after the keyboard is told to shut. btnId picks which of
			// the two panels becomes visible.
			mHandler.postDelayed(new Runnable() {

				@Override
				public void run() {
					if (btnId==R.id.chatroom_face_btn) {
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.VISIBLE);
						mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
					}else if(btnId==R.id.multifunction_btn){
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
						mChatroomActivityHolder.multifunction_layout.setVisibility(View.VISIBLE);
					}
				}
			}, 100);
			isHeaderPage=false;
			// Collapses any selected text in the input to its start.
			mChatroomActivityHolder.send_msg.setSelection(mChatroomActivityHolder.send_msg.getSelectionStart());
		} else {// 打开输入法,隐藏表情面板和更多面板
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).startKeybroad(mChatroomActivityHolder.chatroom_face_btn);
			mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
			mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
			isHeaderPage=true;
		}
	}
	
	/**
	 * 按商品id查找礼物并播放其大动画
	 * @param productid
	 */
	private void findBigAnimRes(String productid){
		GoodsListService	goodsListService = new GoodsListService();
		GoodsListRsEntity goodsListRsEntity = goodsListService.getGoodsByProductid(productid);
		playBigAnimation(goodsListRsEntity.ganimurl);
	}
	/**
	 * 关闭"表情、更多"面板，参数为false时只关闭表情布局</br>
	 * @param isShutFunction
	 */
	private void shutMultifunction(boolean isShutFunction){
		mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
		SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
		mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
		isHeaderPage=true;
		if (isShutFunction) {
			mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);			
		}
	}
}
