package com.pritero.showvideo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.CarPositionPopLogic;
import com.pritero.showvideo.chatroom.ChatroomGiftAnmiLogic;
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
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.popwindow.UyiRedEnvelopePopLogic;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomActivity extends MyMainAcitvity {

	public static boolean isPressEnter = true;
	public static String KEY_ROOMGIFTSPECIAL = "1";

	private Handler mHandler;
	private Button chatroom_gift_btn;
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;// 本地掉落小游戏弹框
	private UyiChatroomGameViewListPopLogic mUyiChatroomGameViewListPopLogic;// 游戏列表弹框
	private UyiGuardianPopLogic mUyiGuardianPopLogic;//家族守护弹框
	private CarPositionPopLogic mCarPositionPopLogic;//座驾位置弹框
	public MyDialog mMyDialog ;

	// 消息展示队列
	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
	// 消息展示队列
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();

	private LoginEntity mLoginEntity;

	private ChatroomActivityHolder mChatroomActivityHolder;

	private boolean isHeaderPage = true;	 //判断当前显示的键盘是不是显示表情键盘

	private boolean isRunShowChatMessage = true;

	private ChatroomShareLogic.ShartHolder mShartHolder;
	private MultiUserChat muc;
	private String myNickName;

	// 聊天室TAB
	private ChatroomTabsLogic mChatroomTabsLogic;
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	// 聊天室分享
	private ChatroomShareLogic mChatroomShareLogic;
	// 礼物动画
	private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
	
	// 聊天室信息
	private ChatroomRsEntity mChatroomRsEntity;
	// 聊天室信息进入房间用到
	private IsEnterChatroomEntity mIsEnterChatroomEntity;

	/**
	 * 红包回调
	 */
	private void showKnockRedenvelopes(final String message,final boolean isSystemMessage){
		// The popup must be shown on the UI thread. When no user is logged in, nothing is shown.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mLoginEntity != null){
					UyiRedEnvelopePopLogic.getInstance(ChatroomActivity.this).showPopupWindow(message,isSystemMessage,new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean flag, String message, String cancel) {
							try {
								// With cancel "1" the text is sent unchanged. With "2" it is
								// wrapped as "0@userid" + nickname + "@userid" + text. In both
								// cases exactly the sent string is appended locally, so the local
								// list matches what went to the room.
								if("1".equals(cancel)){
									muc.sendMessage(message);				
									sendLocalMsgToChatroom(message);
								}else if("2".equals(cancel)){
									String sendMessage = "0@userid" + myNickName + "@userid" + message;
									muc.sendMessage(sendMessage);
									sendLocalMsgToChatroom(sendMessage);
								}
							} catch (XMPPException e) {
							}
						}
					});
				}
			}
		});
	}

	/**
	 * 处理礼物消息
	 */
	private void handlerGiftImageCacheLogic(final String body,final String[] bodys,final Message message,final GoodsListRsEntity entity ,final Bitmap mBitmap){
		// Falls back to 1 when field 13 is missing or not a number, so a gift still produces at
		// least the first flood entry.
		int count = 1;
		JSONObject jsonObject = null;
		String isdefineanim = null;

		if(bodys.length > 13){
			try {
				count = Integer.parseInt(bodys[13]);
			} catch (Exception e) {
			}
		}
		// Splitting with limit -1 keeps trailing empty pieces, so the piece indexes stay fixed.
		// Piece 3 of field 15 is parsed as JSON, and piece 4 equal to "1" selects the big
		// animation.
		if(body.contains("isdefineanim") && bodys.length > 15 && bodys[15].split("@zz", -1).length > 3) {
			try {
				jsonObject = new JSONObject(bodys[15].split("@zz", -1)[3]);
				isdefineanim = jsonObject.getString("isdefineanim");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		boolean ishasbigAnim = false ;
		if(bodys.length > 15 && bodys[15].split("@zz", -1).length >= 5 && bodys[15].split("@zz", -1)[4].equals("1")){
			ishasbigAnim = true ;
		}

		// For gifts of type 4, 5, 994 or 995 sent by the logged-in user, or matched through
		// isRealUserToStealth, only the copy carrying the LOCALMESSAGE property is shown. Any
		// other copy of such a gift adds nothing to the lists and plays no animation.
		if(mLoginEntity !=  null && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) ||	(bodys.length > 6 && ChatroomUtil.isRealUserToStealth(bodys[6],mLoginEntity.userid))) && (("5".equals(bodys[0]) || "995".equals(bodys[0])) || ("4".equals(bodys[0]) || "994".equals(bodys[0])))){
			if(ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))){
				handlerGiftFoldLogic(body,count);

				// Only gifts whose field 8 equals the current room id update the top counter.
				// mChatroomRsEntity must be non-null by this point.
				if(bodys.length >= 9 && mChatroomRsEntity.roomid.equals(bodys[8])){//礼物消息
					updateTopLineCount(entity, bodys);
				}
				if(!ishasbigAnim){
					if(!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")){
						mChatroomGiftAnmiLogic.startGestureGiftAnim(mChatroomActivityHolder.hdgift_rl,jsonObject,mBitmap);
					}else{
						mChatroomGiftAnmiLogic.startGiftAnmi(body,mBitmap);
					}	
				}
				if(ishasbigAnim){
					// Index 14 exists here because ishasbigAnim is only true when bodys has more
					// than 15 fields.
					findBigAnimRes(bodys[14]);
				}
			}
		}else{
			handlerGiftFoldLogic(body,count);
			if(bodys.length >= 9 && mChatroomRsEntity.roomid.equals(bodys[8])){//礼物消息
				updateTopLineCount(entity, bodys);
			}
			if(!ishasbigAnim){
				if(!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")){
					mChatroomGiftAnmiLogic.startGestureGiftAnim(mChatroomActivityHolder.hdgift_rl,jsonObject,mBitmap);
				}else{
					mChatroomGiftAnmiLogic.startGiftAnmi(body,mBitmap);
				}	
			}
			if(ishasbigAnim){
				findBigAnimRes(bodys[14]);
			}
		}
		// A gift with sgifttype "2" for this room also triggers the love logic, whether or not the
		// sender is the logged-in user.
		if(mLoginEntity != null && "2".equals(entity.sgifttype) && bodys.length > 8 && mChatroomRsEntity.roomid.equals(bodys[8])){
			onclickPopulerLoveLogic("2",-1,-1);
		}
	}
	
	/**
	 *  更新头部计数
	 */
	private void updateTopLineCount(GoodsListRsEntity entity,String[] bodys){
		if("1".equals(entity.sgifttype)){
			if(bodys.length > 13 && !TextUtils.isEmpty(bodys[13])){
				sendHandlerMessage(bodys[13],23,0);
			}
		}
	}

	/**
	 * 礼物消息折叠逻辑
	 */
	private void handlerGiftFoldLogic(String body,int count){
		// Only "0" selects the folded display. "1" and every other value, including null, use the
		// flooding display.
		if("1".equals(KEY_ROOMGIFTSPECIAL)){
			showGiftShuaBingScreen(body,count);//显示刷屏机制
		}else if("0".equals(KEY_ROOMGIFTSPECIAL)){
			showGiftFoldScreen(body);//显示不刷屏机制
		}else{
			showGiftShuaBingScreen(body,count);//显示刷屏机制
		}
	}

	/**
	 * 礼物不刷屏机制
	 * @param body
	 */
	private void showGiftFoldScreen(String body){
		String[] results =  body.split("@userid");
		// The queues are unbounded, and the whole queue is handed to the tabs logic again after
		// every add.
		mPublicMessageList.add(body);
		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
		// Field 8 is compared with the logged-in user id, and field 12, when present, goes through
		// the stealth check. Only a match also copies the body into the private list.
		if(mLoginEntity !=  null && results.length > 8 && (mLoginEntity.userid.equals(results[8])
				|| (results.length > 12 && ChatroomUtil.isRealUserToStealth(results[12],mLoginEntity.userid)))){
			mPrivateMessageList.add(body);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			// This tests the whole raw body for the user id, not a single field.
			if(body.contains(mLoginEntity.userid)){
				mChatroomTabsLogic.setHandlerMessage(1, null, 0);
			}
		}
	}
	
	/**
	 * 礼物刷屏机制
	 * @param body
	 * @param count
	 */
	private void showGiftShuaBingScreen(String body,int count){
		String[] results =  body.split("@userid");
		// Adds one public entry per ChatroomUtil.mGiftCount element, walking from the start and
		// stopping at the first element greater than count. Each entry is the body plus "@userid"
		// and that element. For example, if the array began {1, 10, 30} and count were 12, two
		// entries would be added, ending in 1 and 10. Each entry sleeps the calling thread for 100
		// ms, and clearing isRunShowChatMessage stops the loop between entries.
		for (int i = 0; i < ChatroomUtil.mGiftCount.length && ChatroomUtil.mGiftCount[i] <= count; i++) {
			if(!isRunShowChatMessage){
				return ;
			}
			mPublicMessageList.add(body+"@userid"+ChatroomUtil.mGiftCount[i]);
			mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
		}
		if(mLoginEntity !=  null && results.length > 8 && (mLoginEntity.userid.equals(results[8])
				|| (results.length > 12 && ChatroomUtil.isRealUserToStealth(results[12],mLoginEntity.userid)))){
			mPrivateMessageList.add(body);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			if(body.contains(mLoginEntity.userid)){
				mChatroomTabsLogic.setHandlerMessage(1, null, 0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.chatroom_share_img:
			boolean flag1 = false ;
			boolean flag2 = false ;
			// The share is refused only when both URLs are empty. If mIsEnterChatroomEntity is
			// null, flag2 stays false and sharing goes ahead on the room entity alone.
			if(TextUtils.isEmpty(mChatroomRsEntity.s_url)){
				flag1 = true ;
			}
			if(mIsEnterChatroomEntity != null && TextUtils.isEmpty(mIsEnterChatroomEntity.s_url)){
				flag2 = true ;
			}
			if(flag1&&flag2){
				mMyDialog.getToast(ChatroomActivity.this, getResources().getString(R.string.share_res_error_share_data));
				return ;
			}
			createShareData();
			mChatroomShareLogic = new ChatroomShareLogic(ChatroomActivity.this,mShartHolder,new ChatroomShareLogic.ShareCallBack() {
				@Override
				public void shareCompleteCallBack() {
					if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.username)) {
						sendPublicMessage(getResources().getString(R.string.share_res_share_chatroom_complete));
					}
				}
			});
			if(mChatroomShareLogic != null){
				mChatroomShareLogic.showPopupWindow();
			}
			break;
		case R.id.populer_love_mongolialayer_layout:
			if(mLoginEntity == null){
				isShowUnRegLogin(true);
			}
			break;
		case R.id.indiana_layout:
			if(mLoginEntity == null){
				isShowUnRegLogin(true);
			}else{
				shutMultifunction(true);
				// isPressEnter is static, so it is shared by every instance. It is cleared before
				// each activity launched from this screen.
				isPressEnter = false ;
				startActivity(new Intent(this, UyiIDGoodsActivity.class));
			}
			break ;
		case R.id.multifunction_btn:
			// A user who is in stealth gets a confirmation dialog instead of the menu. Confirming
			// requests the stealth name change.
			if(mLoginEntity != null && "1".equals(mLoginEntity.isonstealth)){
				mMyDialog.getAlertDialog(this,getString(R.string.chatroom_res_cancelstealth), 
						getString(R.string.chatroom_res_stealthchangeonline),null, true, new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean flag, String message, String cancel) {
						if(flag){
							ChatroomUtil.getInstance(ChatroomActivity.this,mChatroomRsEntity).requestMStealthName(ChatroomActivity.this, mLoginEntity);
						}
					}
				});
			}else{
				shutMultifunction(false);
				// The toggle runs 100 ms after shutMultifunction(false), so it reads the layout's
				// visibility as it stands after that call.
				mHandler.postDelayed(new Runnable(){
					@Override
					public void run() {
						if(mChatroomActivityHolder.multifunction_layout.getVisibility() == View.VISIBLE){
							mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
						}else{
							mChatroomActivityHolder.multifunction_layout.setVisibility(View.VISIBLE);
						}
					}
				},100);
			}
			break;
		case R.id.send_msg://点击输入框
			if(mLoginEntity != null){
				if(mLimitByUnPhoneLogic.isLimitActivity()){
					mLimitByUnPhoneLogic.setHandlerMessage(1);
					return;
				}
				// Chat type 100 is refused for junior stealth users. Type 101 further down
				// requires isPrivateChatroom to pass.
				if(mChatroomTabsLogic.getCurrentChatType() == 100 && ChatroomUtil.isJuniorStealth(mLoginEntity)){
					mMyDialog.getToast(this, getString(R.string.chatroom_res_juniorstealthnopublicchat));
					return ;
				}
				if(mChatroomTabsLogic.getCurrentChatType() == 101){
					if(!ChatroomUtil.getInstance(this,mChatroomRsEntity).isPrivateChatroom(mLoginEntity)){
						mMyDialog.getToast(getApplicationContext(),getString(R.string.chatroom_res_level_privatechat));
						return ;
					}
				}
				mChatroomActivityHolder.send_msg.setFocusable(true);//点击后获得焦点
				mChatroomActivityHolder.send_msg.setFocusableInTouchMode(true);
				mChatroomActivityHolder.send_msg.requestFocus();
				mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
				mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
				// Hiding the face panel resets isHeaderPage to true, so the next tap on the face
				// button starts from the same state.
				isHeaderPage = true ;
				mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			}else{
				isShowUnRegLogin(true);
			}
			break;
		case R.id.chatroom_face_btn://点击表情键
			if(mLoginEntity != null){
				if(mLimitByUnPhoneLogic.isLimitActivity()){
					mLimitByUnPhoneLogic.setHandlerMessage(1);
					return;
				}
				if(mChatroomTabsLogic.getCurrentChatType() == 101){
					if(!ChatroomUtil.getInstance(this,mChatroomRsEntity).isPrivateChatroom(mLoginEntity)){
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
						// The panel is hidden and the keyboard closed before the toast, so a
						// refused tap leaves no input open.
						SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_layout);
						mMyDialog.getToast(getApplicationContext(),getString(R.string.chatroom_res_level_privatechat));
						return ;
					}
				}
				//隐藏点赞层
				mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
				mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
				controllKeyHeader(isHeaderPage,R.id.chatroom_face_btn);
			}else{
				isShowUnRegLogin(true);
			}
			break;
		case R.id.chatroom_gift_btn:
			if(mLoginEntity != null){
				sendgiftshowPopwindow("");
			}else{
				isShowUnRegLogin(true);
			}
			break;
		case R.id.send://点击发送按钮
			if(mLoginEntity != null){
				String banchatTime = SharePreferenceSave.getInstance(this).getParameterSharePreference("BANCHATTIME");
				try {
					// The stored value is divided by 60 and then 1 is added. For example, "90"
					// shows 2, "120" shows 3, and "59" shows 1. A value that does not parse as an
					// integer drops into the catch below, which shows the send-failure toast and
					// calls resetMultiUserChat("1").
					if (!TextUtils.isEmpty(banchatTime)&& !"null".equals(banchatTime)&& Integer.parseInt(banchatTime) > 0) {
						mMyDialog.getToast(this, String.format(getString(R.string.chatroom_res_banchat_time), Integer.parseInt(banchatTime)/60 + 1 ));
						return ;
					}
					if(mChatroomTabsLogic.getCurrentChatType() == 100 && ChatroomUtil.isJuniorStealth(mLoginEntity)){
						mMyDialog.getToast(this, getString(R.string.chatroom_res_juniorstealthnopublicchat));
						return ;
					}
					sendChatMessage();
				} catch (Exception e) {
					mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
					resetMultiUserChat("1");
				}
			}else{
				isShowUnRegLogin(true);
			}
			break;
		case R.id.openguardian_layout:
			if(mLoginEntity != null){
				shutMultifunction(true);
				mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(this,mChatroomRsEntity);
				mUyiGuardianPopLogic.showPopupWindow();
			}else{
				isShowUnRegLogin(true);
			}
			break ;
		case R.id.sendredenvelopes_layout:
			if(mLoginEntity != null){
				shutMultifunction(true);
				SendRedEnvelopesPopLogic.getInstance(this,mChatroomRsEntity).showPopupWindow();
			}else{
				isShowUnRegLogin(true);
			}
			break ;
		case R.id.sendbroadcast_layout:
			if(mLoginEntity != null){
				if(mLimitByUnPhoneLogic.isLimitActivity()){
					mLimitByUnPhoneLogic.setHandlerMessage(1);
					return;
				}
				shutMultifunction(true);
				SendBroadcastPopLogic mSendBroadcastPopLogic = SendBroadcastPopLogic.getInstance(
						this,mChatroomRsEntity,new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean flag, String message, String cancel) {
						if(flag && !TextUtils.isEmpty(message)){
							mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.userSendBroadcastMessage(myNickName,mChatroomRsEntity,message));
						}
					}
				});
				mSendBroadcastPopLogic.show(getFragmentManager(), "SendBroadcastPopLogic");
			}else{
				isShowUnRegLogin(true);
			}
			break ;
		case R.id.carposition_layout:
			if(mLoginEntity != null){
				shutMultifunction(true);
				mCarPositionPopLogic.showPopupWindow();
			}else{
				isShowUnRegLogin(true);
			}
			break ;
		case R.id.dropegg_game_layout:
			if(mLoginEntity != null){
				shutMultifunction(true);
				mUyiChatroomGameViewListPopLogic = UyiChatroomGameViewListPopLogic.getInstance(this,mChatroomRsEntity);
				mUyiChatroomGameViewListPopLogic.showPopupWindow(new UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener() {
					@Override
					public void showLocalDropGame() {
						mUyiGameViewPopLogic.showPopupWindow();
					}
				});
			}else{
				isShowUnRegLogin(true);
			}
			break ;
		case R.id.exchange_layout:
			if(mLoginEntity != null){
				shutMultifunction(true);
				isPressEnter = false ;
				startActivity(new Intent(this,IntegralMallActivity.class));
			}else{
				isShowUnRegLogin(true);
			}
			break ;
		case R.id.recharge_layout:
			if(mLoginEntity != null){
				shutMultifunction(true);
				// Without a room owner id the menu still closes, but no payment screen opens.
				if(mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.userid)){
					isPressEnter = false ;
					Intent intent = new Intent(this,PayStyleActivity.class);
					intent.putExtra("friendid", mChatroomRsEntity.userid);
					startActivity(intent);
				}
			}else{
				isShowUnRegLogin(true);
			}
			break ;
		case R.id.userinfo_layout:
			if(mLoginEntity != null){
				isPressEnter = false ;
				startActivity(new Intent(this, MainMyInfoActivity.class).putExtra("ismeinterface", false)
						.putExtra("friendid", mChatroomRsEntity.userid));
			}else{
				isShowUnRegLogin(true);
			}
			break ;
		default:
			break;
		}
	}
}
