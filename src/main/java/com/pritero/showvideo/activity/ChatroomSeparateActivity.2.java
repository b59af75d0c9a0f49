package com.pritero.showvideo.activity;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.callback.ChatroomCaromCallBack;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.callback.UyiChatroomAttentionCallback;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.CarPositionPopLogic;
import com.pritero.showvideo.chatroom.ChatroomCaromLogic;
import com.pritero.showvideo.chatroom.ChatroomGiftAnmiLogic;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomVideoViewLogic;
import com.pritero.showvideo.chatroom.KeyboardChangeListener;
import com.pritero.showvideo.chatroom.UyiDropGameViewPopLogic;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChatroomCaromEntity;
import com.pritero.showvideo.entity.ChatroomVideoViewEntity;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChildViewPagerView;
import com.pritero.showvideo.view.UnregloginView;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import java.util.ArrayList;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomSeparateActivity extends MyMainAcitvity {
	/** 礼物按钮 **/
	private Button chatroom_gift_btn;
	
	private FaceListAdapter mFaceListAdapter;
	private boolean isHeaderPage = true;
	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;
	private ChatroomCaromLogic mChatroomCaromLogic;
	private ChatroomActivityHolder mChatroomActivityHolder;
	/** 小礼物播放 **/
	private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private CarPositionPopLogic mCarPositionPopLogic;
	private PopularLoveLogic mPopularLoveLogic;
	private ChatroomTabsLogic mChatroomTabsLogic;
	private MultiUserChat muc;
	private ChatroomRsEntity mChatroomRsEntity;
	private LoginEntity mLoginEntity;
	private String myNickName;
	private Handler mHandler;
	private String mD_CLevel = "0";// 主播等级
	private String mD_BLevel = "0";// 拥护等级
	public MyDialog mMyDialog;
	
	/**
	 * 初始化
	 */
	private void init() {
		mChatroomActivityHolder = new ChatroomActivityHolder(ChatroomSeparateActivity.this);
		mChatroomActivityHolder.animation_view.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				// Once the animation reaches its end, progress is reset to 0 so the next play
				// starts from the beginning.
				if (animation.getAnimatedFraction() == 1.0f) {
					mChatroomActivityHolder.animation_view.setProgress(0.0f);
				}
			}
		});
		mChatroomTabsLogic = ChatroomTabsLogic.getInstance(ChatroomSeparateActivity.this, mLoginEntity, mChatroomRsEntity, new CollectURLNameCallBack() {
			public boolean clickableSpan(String urlName) {
				if (mLoginEntity != null && !TextUtils.isEmpty(urlName)) {
					// Fields are separated by "@userid", and field 0 is the type code. Types "9"
					// and "33" open the other-room dialog. Any other clickable name is handled
					// only while the video view type is "0".
					String[] urlNames = urlName.split("@userid");
					if (urlNames != null && urlNames.length > 1 && "9".equals(urlNames[0])) {
						ChatroomRsEntity entity = UyiChatroomFloatLogic.getTopMsgChatroomRsEntity(urlNames);
						String redEnvelopeStr = "";
						// 红包
						if (urlNames.length >= 29 && "5".equals(urlNames[16])) {
							redEnvelopeStr = spellSystemRedDeloptData(redEnvelopeStr, urlNames);
						}
						
						if (urlName.length() > 3 && !TextUtils.isEmpty(urlNames[2])) {
							enterOtherRoomDialog(entity, redEnvelopeStr);
						}
					} else if (urlNames != null && urlNames.length > 1 && "33".equals(urlNames[0])) {
						ChatroomRsEntity entity = UyiChatroomFloatLogic.getTopMsgChatroomRsEntity(urlNames);
						String redEnvelopeStr = "";
						// 红包
						if (urlNames.length >= 29) {
							redEnvelopeStr = spellSystemRedDeloptData(redEnvelopeStr, urlNames);
						}
						
						if (urlName.length() > 3 && !TextUtils.isEmpty(urlNames[2])) {
							enterOtherRoomDialog(entity, redEnvelopeStr);
						}
					} else if (mChatroomVideoViewLogic != null && "0".equals(mChatroomVideoViewLogic.getCurrentType())) {
						// 点击名字
						if (urlName.equals(mLoginEntity.userid + ConstantUtil.KEY_MYCAR)) {
							// 是自己
							if (mCarPositionPopLogic != null) {
								mCarPositionPopLogic.showPopupWindow();
								mCarPositionPopLogic.requestParCarByRoom();
							}
						} else {
							String[] chatroomUserNames = urlName.split("@userid");
							// A name with no id part, or with the user's own id, shows a toast
							// instead of opening a private chat.
							if (chatroomUserNames.length > 1 && !mLoginEntity.userid.equals(chatroomUserNames[1])) {
								// 私信 给对方发消息
								changePrivateUser(urlName);
							} else {
								// 这是你自己
								mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_selectotheraudience));
							}
						}
					}
				} else {
					// Any click without a login entity or with an empty name shows the
					// unregistered-login view.
					isShowUnRegLogin(true);
				}
				// Always returns false, whichever branch ran.
				return false;
			}
		});
		
		// The login prompt view is added to the layout once and starts hidden. isShowUnRegLogin
		// only toggles its visibility.
		mChatroomActivityHolder.mUnreglogin = UnregloginView.getInstance(ChatroomSeparateActivity.this, false).getUnregloginView();
		mChatroomActivityHolder.chatroom_layout.addView(mChatroomActivityHolder.mUnreglogin);
		mChatroomActivityHolder.mUnreglogin.setVisibility(View.GONE);
		
		mChatroomActivityHolder.chatroom_face_btn.setOnClickListener(this);
		mChatroomActivityHolder.send.setOnClickListener(this);
		chatroom_gift_btn = ((Button) findViewById(R.id.chatroom_gift_btn));
		chatroom_gift_btn.setOnClickListener(this);
		mChatroomActivityHolder.textinput_layout = (LinearLayout) findViewById(R.id.textinput_layout);
		mChatroomActivityHolder.send_msg = (EditText) findViewById(R.id.send_msg);
		mChatroomActivityHolder.send_msg.setHint("");
		mChatroomActivityHolder.send_msg.setOnClickListener(this);
		// The input starts non-focusable, so clicks reach the activity's click handler. The
		// keyboard opens only when focus is gained.
		mChatroomActivityHolder.send_msg.setFocusable(false);
		mChatroomActivityHolder.send_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).startKeybroad(mChatroomActivityHolder.send_msg);
					mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.textinput_focus);
				} else {
					mChatroomActivityHolder.textinput_layout.setBackgroundResource(R.drawable.textinput_unfocus);
				}
			}
		});
		
		mChatroomActivityHolder.send_msg.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Send and gift buttons are mutually exclusive. Send shows only while the input
				// holds text.
				if (!TextUtils.isEmpty(s) && s.length() > 0) {
					mChatroomActivityHolder.send.setVisibility(View.VISIBLE);
					chatroom_gift_btn.setVisibility(View.GONE);
				} else {
					mChatroomActivityHolder.send.setVisibility(View.GONE);
					chatroom_gift_btn.setVisibility(View.VISIBLE);
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		mChatroomActivityHolder.multifunction_btn.setOnClickListener(this);
		mChatroomActivityHolder.openguardian_layout.setOnClickListener(this);
		mChatroomActivityHolder.sendredenvelopes_layout.setOnClickListener(this);
		mChatroomActivityHolder.sendbroadcast_layout.setOnClickListener(this);
		mChatroomActivityHolder.carposition_layout.setOnClickListener(this);
		mChatroomActivityHolder.dropegg_game_layout.setOnClickListener(this);
		mChatroomActivityHolder.indiana_layout.setOnClickListener(this);
		mChatroomActivityHolder.exchange_layout.setOnClickListener(this);
		mChatroomActivityHolder.recharge_layout.setOnClickListener(this);
		initSuspended();
		// 砸蛋
		mUyiGameViewPopLogic = UyiDropGameViewPopLogic.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
			@Override
			public void chatroomBroadcastCallBack(ChatroomRsEntity entity, String message) {
				enterOtherRoom(entity, message);
			}
			
			@Override
			public void chatroomMessage(String message) {
				
			}
			
			@Override
			public void newParse33Message(String message) {
				
			}
		});
		if (mFaceListAdapter == null) {
			EmojiSpecies.getInstance();
			ArrayList mEmoPages = EmojiSpecies.mEmoPages;
			UyiCommonCallBack faceCallBack = new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
					// When successDes equals this fixed id, a delete key press is sent to the
					// input, removing one character before the cursor. Any other value must parse
					// as an int, or parseInt throws NumberFormatException. A null successDes
					// throws at equals.
					if (successDes.equals("2130838032")) {
						mChatroomActivityHolder.send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
					} else {
						String title = SwitcheSpan.getEmojiResIdTo16(successDes);
						insertIcon(title, Integer.parseInt(successDes));
					}
				}
			};
			mFaceListAdapter = new FaceListAdapter(this, mEmoPages, faceCallBack);
		}
		ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
		mPager.setAdapter(mFaceListAdapter);
		mPager.setCurrentItem(0);
		mPager.setPageMargin(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Only pages 0 and 1 update the indicator dots. Any other position leaves them as
				// they were.
				if (position == 0) {
					findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_select);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
				} else if (position == 1) {
					findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
				}
			}
			
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			public void onPageScrollStateChanged(int i) {
			}
		});
		
		// 连击
		mChatroomCaromLogic = ChatroomCaromLogic.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity, mLoginEntity, new ChatroomCaromCallBack() {
			@Override
			public void caromCallBack(ChatroomCaromEntity entity) {
				// Image views are cleared before the gift message for this combo is sent, and
				// message 24 is posted afterwards.
				mChatroomActivityHolder.hdgift_rl.removeImageViews();
				handlerSendGiftMessage(entity.mCount, entity.mSendTo, entity.mGoodsListEntity, entity.sendGiftByTypeRs, entity.mCaromCount);
				sendHandlerMessage(null, 24, 0);
			}
		});
		
		mChatroomGiftAnmiLogic = new ChatroomGiftAnmiLogic(ChatroomSeparateActivity.this);
		ChatroomVideoViewEntity chatroomVideoViewEntity = getChatroomVideoViewEntity();
		UyiCommonCallBack sendCallBack = new UyiCommonCallBack() {
			@Override
			public void commonCallback(boolean isSuccess, String successDes, String failReason) {
				if (isSuccess) {
					if (!TextUtils.isEmpty(successDes) && mChatroomTabsLogic != null) {
						mChatroomTabsLogic.changeScreenPublicMessage(successDes);
						mChatroomGiftAnmiLogic.setScreenType(successDes);
						mPopularLoveLogic.setScreenType(successDes);
					}
				}
			}
		};
		UyiChatroomAttentionCallback attentionCallBack = new UyiChatroomAttentionCallback() {
			@Override
			public void addAttentionResult(boolean isSuccess, String isattention, String sd_clevel, String sd_blevel) {
				if (isSuccess) {
					d_levelChage(sd_clevel, sd_blevel);
				}
				if (!TextUtils.isEmpty(isattention)) {
					mChatroomVideoViewLogic.setIsAttention(isattention);
				}
				if (!TextUtils.isEmpty(isattention) && isattention.equals("1")) {
					sendPublicMessage("关注了主播");
				}
			}
		};
		mChatroomVideoViewLogic = new ChatroomVideoViewLogic(ChatroomSeparateActivity.this, chatroomVideoViewEntity, sendCallBack, attentionCallBack);
		new KeyboardChangeListener(ChatroomSeparateActivity.this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
			public void onKeyboardChange(boolean isShow, int keyboardHeight) {
				// With the keyboard up in portrait and a video type other than "2", message 16 is
				// posted. Otherwise 16 is posted for chat type 101 or a completed video, and 8 in
				// every other case.
				if (isShow && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !"2".equals(mChatroomVideoViewLogic.getCurrentType())) {
					mChatroomVideoViewLogic.setIsUpEditText(true);
					mHandler.sendEmptyMessage(16);
				} else {
					mChatroomVideoViewLogic.setIsUpEditText(false);
					if (mChatroomTabsLogic.getCurrentChatType() == 101) {
						mHandler.sendEmptyMessage(16);
					} else if (mChatroomVideoViewLogic.getIsVideoCompletion()) {
						mHandler.sendEmptyMessage(16);
					} else {
						mHandler.sendEmptyMessage(8);
					}
				}
			}
		});
		mChatroomActivityHolder.hide_chatroomend_view.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// While the keyboard is up, a touch closes it and is consumed.
				if (mChatroomVideoViewLogic.getIsUpEditText()) {
					SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
					return true;
				} else if (!isHeaderPage || mChatroomActivityHolder.chatroom_face_layout.getVisibility() == View.VISIBLE || mChatroomActivityHolder.multifunction_layout.getVisibility() == View.VISIBLE) {
					mHandler.sendEmptyMessage(8);
					mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
					mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
					mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
					isHeaderPage = true;
					return true;
				}
				return false;
			}
		});
		findViewById(R.id.chatroom_share_img).setOnClickListener(this);
	}
	
	/**
	 * 是否显示 未登陆
	 *
	 * @param isShow
	 */
	public void isShowUnRegLogin(boolean isShow) {
		if (isShow) {
			mChatroomActivityHolder.mUnreglogin.setVisibility(View.VISIBLE);
		} else {
			mChatroomActivityHolder.mUnreglogin.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 32 等级变化通知: 昵称+等级分类(1.主播等级 2.拥护等级)+等级数
	 *
	 * @throws XMPPException
	 */
	private boolean setD_LevelUpdate(String type, String d_level) throws XMPPException {
		boolean flag = false;
		if (!TextUtils.isEmpty(d_level)) {
			// A non-numeric d_level makes parseInt throw NumberFormatException. A zero or negative
			// level sends nothing and returns false.
			int d_clevelCount = Integer.parseInt(d_level);
			if (d_clevelCount > 0) {
				// Builds "32@userid<nick>@userid<type>@userid<level>". For example, nick "A", type
				// "1" and level "5" give "32@useridA@userid1@userid5". The count is sent as the
				// parsed int, but the raw string is stored, so "05" is sent as 5 and stored as
				// "05".
				muc.sendMessage("32@userid" + myNickName + "@userid" + type + "@userid" + d_clevelCount);
				// A type other than "1" or "2" still sends the message but leaves both levels
				// unchanged and returns false.
				if ("1".equals(type)) {
					flag = d_levelChage(d_level, mD_BLevel);
				} else if ("2".equals(type)) {
					flag = d_levelChage(mD_CLevel, d_level);
				}
			}
		}
		return flag;
	}
	
	/**
	 * 更改 昵称等级
	 *
	 * @param sd_clevel
	 * @param sd_blevel
	 */
	private boolean d_levelChage(String sd_clevel, String sd_blevel) {
		boolean isChange = false;
		// An empty argument leaves that level as it was. The nickname is rebuilt only when at
		// least one level actually differs from the stored one, which starts at "0".
		if (!TextUtils.isEmpty(sd_clevel) && !(mD_CLevel.equals(sd_clevel))) {
			isChange = true;
			mD_CLevel = sd_clevel;
		}
		if (!TextUtils.isEmpty(sd_blevel) && !(mD_BLevel.equals(sd_blevel))) {
			isChange = true;
			mD_BLevel = sd_blevel;
		}
		if (isChange) {
			changeMultiUserChatNickName();
		}
		return isChange;
	}
	
	/**
	 * 回复某人
	 *
	 * @param name
	 * @return
	 */
	private String getEditTextDefault(String name) {
		// Builds the reply prefix by wrapping the name between the two string resources.
		return getString(R.string.chatroom_res_dui) + name + getString(R.string.chatroom_res_say);
	}
}
