/*
 * Runs a game room screen: a square web game view on top, a chat area below, and an XMPP
 * multi-user chat that feeds it. onCreate builds the views in init, then either joins the room
 * through createMultiUserChat or, when the stored kick marker names this room, first asks the
 * server through isEnterRoomHandler. Incoming presence and message packets are queued by the Smack
 * listeners and drained on worker threads by synchronized handlers. These handlers split each body
 * on "@userid" and route it by its first field into the shared public and private queues that
 * ChatroomTabsLogic displays. Outgoing chat, gift, level and kick or ban bodies use the same
 * layout and are echoed locally through sendLocalMsgToChatroom. RefreshHandler applies UI changes
 * posted from worker threads, and a broadcast receiver rejoins the room and reloads the game page
 * when the network changes.
 */
package com.pritero.showvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.callback.ChatroomAudienceCallBack;
import com.pritero.showvideo.callback.ChatroomCaromCallBack;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.callback.UyiIsEnterGameroomCallBack;
import com.pritero.showvideo.chatroom.ChatroomCaromLogic;
import com.pritero.showvideo.chatroom.ChatroomCommonLogic;
import com.pritero.showvideo.chatroom.ChatroomMessageManager;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChatroomCaromEntity;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.gift.GoodsListCallBack;
import com.pritero.showvideo.gift.SendGiftPopView;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.EnterGameChatroomEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.entity.SendGiftByTypeRsEntity;
import com.pritero.showvideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.pritero.showvideo.popwindow.UyiRedEnvelopePopLogic;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChildViewPagerView;
import com.pritero.showvideo.view.UnregloginView;
import com.pritero.showvideo.view.WebGameView;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;
import com.pritero.showvideo.xmpp.util.KOStringUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Uses mImageLoader, mOptions and onClick from MyMainAcitvity. The room this screen serves comes
 * from mChatroomRs, which every join, send and routing check reads.
 */
public class GameroomActivity extends MyMainAcitvity {

	private RelativeLayout chatroom_layout;
	private Button chatroom_face_btn;//表情图片
	private RelativeLayout chatroom_face_layout;//表情页面的布局
	private Button send;//发送
	private EditText send_msg;//文本输入框
	//红包广播
	private String redEnvelopesMessage;
	// --------------------------------聊天窗相关---------------------------------
	private ChatroomCaromLogic mChatroomCaromLogic;//连击送礼
	
	private Button chatroom_gift_btn;//礼物列表
	// --------------------------------末尾相关---------------------------------
	private RelativeLayout chatroom_end_relative;
	private LinearLayout game_top_layout;
	private LinearLayout multifunction_layout;//多功能的布局
	private LinearLayout indiana_layout;//一元夺宝布局
	private LinearLayout exchange_layout;//兑换布局
	private LinearLayout recharge_layout;//充值布局
	private LinearLayout textinput_layout;
	private Button multifunction_btn;
	
	private View mUnreglogin;

	private FaceListAdapter mFaceListAdapter;

	private PhoneInformationUtil mPhoneUtils;// 手机信息

	private Handler mHandler;

	private android.os.PowerManager.WakeLock mWakeLock;

	private android.os.PowerManager mPowerManager;

	private WebGameView mWebGameViewLogic;

	public MyDialog mMyDialog;

	private ChatroomTabsLogic mChatroomTabsLogic;

	private ChatroomMessageManager mMessageManager;

	// 房间的基本参数
	private ChatroomRsEntity mChatroomRs;

	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;

	/**
	 * Nick names of the users currently in the room. optimizationAudienceList adds to it and
	 * unavailable presences remove from it. Its size is sent to the tabs as the audience count,
	 * and the click handler copies it to check whether a clicked user is still here.
	 */
	private LinkedBlockingQueue<String> mTempList = new LinkedBlockingQueue<String>();

	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();

	/**
	 * Raw bodies for the private tab. They are passed to ChatroomTabsLogic the same way as the
	 * public queue, and setPrivateMessageLogic also flags a new item with code 1.
	 */
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();

	private SharePreferenceSave mSave;

	/**
	 * Ban countdown timer. RefreshHandler case 6 creates it and onDestroy cancels it; a new ban
	 * cancels the old timer before a new one starts.
	 */
	private Timer mTimer;

	private String privateUserInfo = "";

	/**
	 * True while the face panel is not in use. The back key only starts the exit sequence when
	 * this is true and both panels are hidden.
	 */
	private boolean isHeaderPage = true;

	private LoginEntity mLoginEntity;

	/**
	 * Room handle, null until createMultiUserChat joins. resetMultiUserChat drops it and onDestroy
	 * leaves through it.
	 */
	private MultiUserChat muc;

	private String myNickName;

	/**
	 * Makes the enter-room tip run once per join. The first presence after joining sets it.
	 * changeStealthToOnline and a network switch clear it, so the next rejoin posts the tip again.
	 */
	private boolean isPresenceRun = false;

	/**
	 * First press of back sets this and posts message 13 two seconds later to clear it. A second
	 * press inside that window closes the screen.
	 */
	private boolean isRunExit = false;

	/**
	 * Cleared when the user exits through the back key, so that showGiftShuaBingScreen stops
	 * adding entries partway through its loop.
	 */
	private boolean isRunShowChatMessage = true;// 刷屏时是否继续显示消息

	private LinkedBlockingQueue<Packet> mPresencePacketQueue = new LinkedBlockingQueue<Packet>();

	/**
	 * Queues each presence packet and drains the queue on a new thread, so the synchronized
	 * handler never runs on the thread that delivered the packet.
	 */
	PacketListener chatroomPresentListener = new PacketListener() {
		@Override
		public void processPacket(final Packet packet) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					mPresencePacketQueue.add(packet);
					handlerChatroomPresence();
				}
			}).start();
		}
	};

	/**
	 * Re-entry guard for handlerChatroomPresence. It is set while a drain is in progress and reset
	 * once the queue is empty.
	 */
	private boolean isChatroomPresenceRun = false;
	/**
	 * Entry point for room messages. sendLocalMsgToChatroom also calls it directly, so local
	 * echoes share the same queue and order as server packets. Only Message packets may reach it,
	 * because of the cast.
	 */
	PacketListener chatroomMessageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			Message message = (Message) packet;
			chatroomMessageQueue.add(message);
			new Thread() {
				@Override
				public void run() {
					handlerMulitChatroomMessage();
				}
			}.start();
		}
	};
	private boolean isChatroomMessageRun = false;

	/**
	 * Holds messages from the listener until handlerMulitChatroomMessage drains them in arrival
	 * order.
	 */
	private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();

	/**
	 * Last answer from the room entry check. setEnterGameroomInfo stores it,
	 * getEnterGameChatroomEntity hands it out, and its count is copied into mChatroomRs.
	 */
	private EnterGameChatroomEntity mEnterGameChatroomEntity;

	// 播放守护特效
	private boolean isPlayGuardian = false;

	/**
	 * Guardian sound player. While it plays, isPlayGuardian blocks another start, and its
	 * completion listener releases it.
	 */
	private MediaPlayer mediaPlayer;// 媒体播放器
	/**
	 * Full-width square image shown by handler case 20 and hidden by case 21 while the guardian
	 * sound plays.
	 */
	private ImageView guardiandefault_imageview;

	/**
	 * Reads the room from the "chatroomRs" extra, which must be present. Then it builds the UI,
	 * resets the ban time to "0", loads the gift display mode and decides how to join. Network and
	 * chat broadcasts are registered last.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 各页碎片由构造时传入的参数建立，不从保存的状态中恢复
		super.onCreate(null);
		setContentView(R.layout.activity_gameroom);
		mPowerManager = (PowerManager) getSystemService(POWER_SERVICE);
		mWakeLock = mPowerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK, "My Lock");
		// Not reference counted, so a single release in onPause undoes any number of acquire calls
		// from onResume; onResume also runs from gift callbacks.
		mWakeLock.setReferenceCounted(false);
		mMyDialog = MyDialog.getInstance();

		mHandler = new RefreshHandler();

		// A null entity means a visitor. Most click paths then show the not-logged-in overlay, and
		// the join uses a built visitor nick.
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());

		mMessageManager = ChatroomMessageManager.getInstance(this, mHandler);

		mSave = new SharePreferenceSave(this);
		mPhoneUtils = PhoneInformationUtil.getInstance(this);

		Bundle bundle = getIntent().getExtras();
		mChatroomRs = (ChatroomRsEntity) bundle.getParcelable("chatroomRs");

		/** 初始化布局和一些常量 **/
		init();

		// 重置禁言时间
		mSave.saveOnlyParameters("BANCHATTIME", "0");
		// Static flag shared with ChatroomActivity. handlerGiftFoldLogic reads it: "0" folds gifts
		// into one line, and any other value, null included, takes the repeated-entry path.
		ChatroomActivity.KEY_ROOMGIFTSPECIAL = mSave
				.getParameterSharePreference("roomgiftspecial");
		String tichuRoom = SharePreferenceSave.getInstance(this)
				.getParameterSharePreference("TICHUCHATROOM");
		// An empty marker, or the literal text "null", means this user was not kicked, so the join
		// starts right away.
		if (TextUtils.isEmpty(tichuRoom) || "null".equals(tichuRoom)) {
			createMultiUserChat();
		} else {
			// 踢出房间的判断变量不为空，并且和本次进入的房间id相同
			if (ChatroomUtil.containsRoom(tichuRoom, mChatroomRs.roomid)) {
				// The room is listed in the kick marker, so the server is asked first. The true
				// flag lets the callback start the join only when the answer is "1".
				isEnterRoomHandler(true);
			} else {
				createMultiUserChat();
			}
		}
		// 广播注册
		registerNetChange();
		// Lets MyApplication reach this screen, for example to call openGuardianSuccessMessage,
		// cancelGuardianMessage or changeStealthToOnline.
		MyApplication.getInstance().setActivity(this);

		// The join thread reads this field only after sleeping about two seconds. It then shows
		// the carried red envelope once and clears the field.
		redEnvelopesMessage = bundle.getString("message");

	}

	/**
	 * Reloads the login, shows or hides the login overlay, picks the stealth or normal
	 * multifunction icon, takes the wake lock and reapplies the input length limit. The carom and
	 * level-up paths also call it to refresh the same state.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		isRunShowChatMessage = true;
		if (mLoginEntity != null) {
			mUnreglogin.setVisibility(View.GONE);
			if ("1".equals(mLoginEntity.isonstealth)) {
				multifunction_btn
						.setBackgroundResource(R.drawable.chatroom_stealth);
			} else {
				multifunction_btn
						.setBackgroundResource(R.drawable.chatroom_expandmore);
			}
		} else {
			mUnreglogin.setVisibility(View.VISIBLE);
		}
		// Paired with the release in onPause; with reference counting off, only the latest state
		// counts.
		mWakeLock.acquire();

		// 限制聊天内容长度
		ChatroomUtil.getInstance(this, mChatroomRs).limitChatContent(
				mLoginEntity, send_msg);

	}

	@Override
	protected void onPause() {
		super.onPause();
		mWakeLock.release();
	}

	/**
	 * After a login started from the overlay, restarts this screen on the same room so that the
	 * join uses the logged-in nick instead of the visitor one. The "message" extra is not passed
	 * along.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (UnregloginView.KEY_UNREGLOGIN_BACK == resultCode) {
			mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
			if (mLoginEntity != null) {
				finish();
				Intent intent = new Intent(this, GameroomActivity.class);
				intent.putExtra("chatroomRs", mChatroomRs);
				startActivity(intent);
			}
		}

	}

	/**
	 * Wires all views. The ChatroomTabsLogic callback handles taps on names inside messages, and
	 * the order matters: switchClickType(100) runs before the float and carom logic exist, so its
	 * null checks skip them.
	 */
	private void init() {
		findViewById(R.id.populer_love_layout).setVisibility(View.INVISIBLE);
		findViewById(R.id.has_balloon_layout).setVisibility(View.GONE);

		// Taps on a name in a message arrive as urlName. A first field of "9" means a room link
		// and leads to the enter-room dialog. Any other name, except the own car link, is checked
		// against the audience and may open the user popup.
		mChatroomTabsLogic = ChatroomTabsLogic.getInstance(this, mLoginEntity,
				mChatroomRs, new CollectURLNameCallBack() {
					@Override
					public boolean clickableSpan(String urlName,
							String islocalmsg) {
						if (mLoginEntity == null
								|| TextUtils.isEmpty(urlName)) {
							isShowUnRegLogin(true);
							return false;
						}
						// 目标房间信息
						String[] urlNames = urlName.split("@userid");
						// Splits without a limit, so trailing empty fields are dropped and
						// urlNames.length counts only up to the last non-empty field.
						if (urlNames != null && urlNames.length > 1
								&& "9".equals(urlNames[0])) {
							// 解析要去的聊天室的信息
							final ChatroomRsEntity entity = UyiChatroomFloatLogic
									.getTopMsgChatroomRsEntity(urlNames);
							String enterroomCode = String
									.format(getString(R.string.chatroom_res_confirm_enterchatroom),
											"〖" + entity.username + "〗");
							String redEnvelopeStr = "";
							// With at least 29 fields and field 16 equal to "5", builds a
							// red-envelope body: head "11" when field 28 is "2" and "7" otherwise,
							// followed by fields 18 to 23, 2 to 15 and 24 to 27 in that order.
							if (urlNames.length >= 29
									&& "5".equals(urlNames[16])) {
								if ("2".equals(urlNames[28])) {
									redEnvelopeStr += "11";
								} else {
									redEnvelopeStr += "7";
								}
								redEnvelopeStr += "@userid"
										+ urlNames[18] + "@userid"
										+ urlNames[19] + "@userid"
										+ urlNames[20] + "@userid"
										+ urlNames[21] + "@userid"
										+ urlNames[22] + "@userid"
										+ urlNames[23] + "@userid"
										+ urlNames[2] + "@userid"
										+ urlNames[3] + "@userid"
										+ urlNames[4] + "@userid"
										+ urlNames[5] + "@userid"
										+ urlNames[6] + "@userid"
										+ urlNames[7] + "@userid"
										+ urlNames[8] + "@userid"
										+ urlNames[9] + "@userid"
										+ urlNames[10] + "@userid"
										+ urlNames[11] + "@userid"
										+ urlNames[12] + "@userid"
										+ urlNames[13] + "@userid"
										+ urlNames[14] + "@userid"
										+ urlNames[15] + "@userid"
										+ urlNames[24] + "@userid"
										+ urlNames[25] + "@userid"
										+ urlNames[26] + "@userid"
										+ urlNames[27];
							}
							enterOtherRoomDialog(entity, enterroomCode,
									redEnvelopeStr);
						} else if (!urlName.equals(mLoginEntity.userid
								+ ConstantUtil.KEY_MYCAR)) {
							final String[] chatroomUserNames = urlName
									.split("@userid");
							// Field 1 of a nick holds the user id, so tapping one's own name only
							// shows a toast.
							if (mLoginEntity.userid
									.equals(chatroomUserNames[1])) {
								mMyDialog
										.getToast(
												GameroomActivity.this,
												getString(R.string.chatroom_res_selectotheraudience));
							} else {
								// Copies the live queue into a list before the presence check,
								// because optimizationAudienceList and the presence handler change
								// it on other threads.
								ArrayList<String> mCurrentUserlist = new ArrayList<String>();
								mCurrentUserlist.addAll(mTempList);
								// 过滤用户列表是否存在
								boolean isExistAudienceList = ChatroomUtil
										.isExistAudienceList(
												urlName,
												mCurrentUserlist,
												mChatroomRs.roomid);
								// The popup opens when the user is still in the room, when
								// islocalmsg is "2", or when the user is stealthed. Anyone else
								// gets a toast saying the user has left.
								if (isExistAudienceList
										|| "2".equals(islocalmsg)) {
									changePrivateUser(urlName);
								} else {
									// 是否是隐身用户
									if (!ChatroomUtil
											.isStealthUser(urlName)
											&& !"2".equals(islocalmsg)) {
										mMyDialog
												.getToast(
														GameroomActivity.this,
														getString(R.string.chatroom_res_userleavechatroom));
									} else {
										changePrivateUser(urlName);
									}
								}
							}
						}
						// Always returns false, on every path.
						return false;
					}
				});

		// 整个房间
		chatroom_layout = (RelativeLayout) findViewById(R.id.chatroom_layout);

		/**** 聊天室未登陆提示 ****/
		mUnreglogin = UnregloginView.getInstance(GameroomActivity.this, false)
				.getUnregloginView();
		// The overlay is added on top of the room layout and stays hidden until
		// isShowUnRegLogin(true) is called.
		chatroom_layout.addView(mUnreglogin);
		mUnreglogin.setVisibility(View.GONE);

		// 表情按钮
		chatroom_face_btn = (Button) findViewById(R.id.chatroom_face_btn);
		chatroom_face_btn.setOnClickListener(this);

		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);

		chatroom_face_layout = (RelativeLayout) findViewById(R.id.chatroom_face_layout);
		chatroom_gift_btn = (Button) findViewById(R.id.chatroom_gift_btn);
		chatroom_gift_btn.setOnClickListener(this);

		textinput_layout=(LinearLayout) findViewById(R.id.textinput_layout);
		send_msg = (EditText) findViewById(R.id.send_msg);
		send_msg.setHint("");
		send_msg.setOnClickListener(this);
		// Not focusable at first, so the keyboard cannot open before the permission checks in the
		// send_msg click case make the field focusable.
		send_msg.setFocusable(false);
		send_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					SystemControllerUtil.getInstance(GameroomActivity.this)
							.startKeybroad(send_msg);
					textinput_layout
							.setBackgroundResource(R.drawable.textinput_focus);
				} else {
					textinput_layout
							.setBackgroundResource(R.drawable.textinput_unfocus);
				}
			}
		});
		send_msg.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// While the box has text, the send button replaces the gift button; clearing the
				// text swaps them back.
				if ((!TextUtils.isEmpty(s)) && (s.length() > 0)) {
					send.setVisibility(View.VISIBLE);
					chatroom_gift_btn.setVisibility(View.GONE);
				} else {
					send.setVisibility(View.GONE);
					chatroom_gift_btn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		chatroom_end_relative = (RelativeLayout) findViewById(R.id.chatroom_end_relative);
		multifunction_btn = (Button) findViewById(R.id.multifunction_btn);
		multifunction_btn.setOnClickListener(this);

		multifunction_layout = (LinearLayout) findViewById(R.id.multifunction_layout);
		indiana_layout = (LinearLayout) findViewById(R.id.indiana_layout);
		indiana_layout.setOnClickListener(this);

		exchange_layout = (LinearLayout) findViewById(R.id.exchange_layout);
		exchange_layout.setOnClickListener(this);
		recharge_layout = (LinearLayout) findViewById(R.id.recharge_layout);
		recharge_layout.setOnClickListener(this);

		guardiandefault_imageview = (ImageView) findViewById(R.id.guardiandefault_imageview);

		// Opens on the public tab (type 100), which also makes the bottom input bar visible.
		switchClickType(100);
		// 守护图片按屏幕宽度适配
		chatroomLayoutAdapter();

		/*** 绘制表情列表 ***/
		if (mFaceListAdapter == null) {
			// 表情图标
			EmojiSpecies.getInstance();
			ArrayList mEmoPages = EmojiSpecies.mEmoPages;
			UyiCommonCallBack faceCallBack = new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String successDes,
						String failReason) {
					// The delete icon is passed as its resource id in text form and turns into a
					// DEL key press on the input. Any other id is inserted as an emoji span.
					if (successDes.equals("" + R.drawable.facedelete)) {
						KeyEvent event = new KeyEvent(KeyEvent.ACTION_DOWN,
								KeyEvent.KEYCODE_DEL);
						send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, event);
					} else {
						insertIcon(SwitcheSpan.getEmojiResIdTo16(successDes),
								Integer.parseInt(successDes));
					}
				}

			};
			mFaceListAdapter = new FaceListAdapter(this, mEmoPages, faceCallBack);
		}
		ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
		mPager.setAdapter(mFaceListAdapter);
		mPager.setCurrentItem(0);
		mPager.setPageMargin(0);
		// Only positions 0 and 1 update the two indicator dots; other pages leave them unchanged.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (position == 0) {
					findViewById(R.id.facestatus1_imageview).setBackgroundResource(
							R.drawable.face_point_select);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(
							R.drawable.face_point_unselect);
				} else if (position == 1) {
					findViewById(R.id.facestatus1_imageview).setBackgroundResource(
							R.drawable.face_point_unselect);
					findViewById(R.id.facestatus2_imageview).setBackgroundResource(
							R.drawable.face_point_select);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		/*** 游戏页面 ***/
		mWebGameViewLogic = new WebGameView(this, mChatroomRs, mLoginEntity);
		game_top_layout = (LinearLayout) findViewById(R.id.game_top_layout);
		// The game area is a square whose side equals the screen width.
		game_top_layout.setLayoutParams(new RelativeLayout.LayoutParams(
				mPhoneUtils.getScreenW(), mPhoneUtils.getScreenW()));
		game_top_layout.addView(mWebGameViewLogic.getWebGameView());

		// 初始化连击送礼
		mChatroomCaromLogic = ChatroomCaromLogic.getInstance(this, mChatroomRs,
				mLoginEntity, new ChatroomCaromCallBack() {
					@Override
					public void caromCallBack(ChatroomCaromEntity entity) {
						// A carom resend repeats the stored gift with its carom count, which
						// becomes the "@zz" suffix, and then calls onResume to refresh the
						// login-dependent UI.
						handlerSendGiftMessage(entity.mCount, entity.mSendTo,
								entity.mGoodsListEntity,
								entity.sendGiftByTypeRs, entity.mCaromCount);
						onResume();
					}
				});

	}

	public void isShowUnRegLogin(boolean isShow) {
		if (isShow) {
			mUnreglogin.setVisibility(View.VISIBLE);
		} else {
			mUnreglogin.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the private-chat hint by placing the target's name between two string resources.
	 */
	private String getEditTextDefault(String name) {
		return getString(R.string.chatroom_res_dui) + name
				+ getString(R.string.chatroom_res_say);
	}

	/**
	 * Does anything only when a room handle and a login both exist. It detaches both listeners,
	 * drops the handle and starts a new join. Exceptions are printed and swallowed.
	 */
	private void resetMultiUserChat() {
		try {
			if (muc != null && mLoginEntity != null) {
				muc.removeMessageListener(chatroomMessageListener);
				muc.removeParticipantListener(chatroomPresentListener);
				muc = null;
				createMultiUserChat();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建多人聊天对象
	private void createMultiUserChat() {
		// Join sequence on its own thread. After 100 ms it posts status 100001. After 900 more it
		// runs the entry check. After 1000 more it makes sure XMPP is logged in, builds the nick,
		// joins, and registers the listeners and occupants. An XMPPException posts status 100003
		// and calls reJoinChatRoom, which starts this sequence again.
		new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(100);
					try {
						// 重置消息列表
						mMessageManager.setPulicMessage(mPublicMessageList,
								100001);
						mChatroomTabsLogic
								.setPublicMessageList(mPublicMessageList);
					} catch (Exception e2) {
						e2.printStackTrace();
					}
					Thread.sleep(900);
					// 检查是否可以进入游戏房间
					isEnterRoomHandler(false);
					Thread.sleep(1000);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
				try {
					// 判断本身XMPP是否连接上了
					if (mLoginEntity != null) {
						XMPPConnection conn = XmppManager.getInstance()
								.getConnection();
						// Logs in again when there is no connection or it is not authenticated,
						// using the stored user id and password.
						if (conn == null
								|| (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(
									getApplicationContext(),
									mLoginEntity.userid, mLoginEntity.password);
						}
						myNickName = ChatroomUtil
								.setEnterRoomName(mLoginEntity, null, null);
					} else {
						XMPPConnection conn = XmppManager.getInstance()
								.getConnection();
						if (conn == null
								|| (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(
									getApplicationContext(), null, null);
							// The visitor login may create the connection, so it is read again.
							// Without one, the join is abandoned.
							conn = XmppManager.getInstance().getConnection();
						}
						if (conn == null) {
							return;
						}
						// A visitor nick has six fields: a visitor label, the connection id, then
						// "0", "1", "0" and "0".
						myNickName = getString(R.string.chatroom_res_visitor)
								+ "@userid" + conn.getConnectionID()
								+ "@userid" + "0" + "@userid"
								+ "1" + "@userid" + "0"
								+ "@userid" + "0";
					}

					if (mChatroomRs != null) {
						XmppManager.getInstance().getConnection();
						// Passes the own nick through the same filter used for other occupants, so
						// it is counted only if it passes those checks.
						optimizationAudienceList(myNickName);
						muc = XmppManager
								.getInstance()
								.getUserChat(mChatroomRs.roomid, myNickName);
						// Listeners and the occupant scan happen only after a successful join.
						// Otherwise the thread ends without a retry.
						if (muc != null && muc.isJoined()) {
							muc.addMessageListener(chatroomMessageListener);
							muc.addParticipantListener(chatroomPresentListener);
							// Occupants are full room addresses. parseResource keeps the part
							// after the slash, which is the nick.
							Iterator<String> it = muc.getOccupants();
							while (it.hasNext()) {
								String affiliate = it.next();
								affiliate = StringUtils.parseResource(affiliate);
								// the room's own presence (its capabilities) has no nick
								if (!TextUtils.isEmpty(affiliate))
									optimizationAudienceList(affiliate);
							}

							// Created once per activity. The broadcast callback moves to another
							// room. The message callback appends to the public queue and may open
							// a red envelope.
							if (mUyiChatroomFloatLogic == null) {
								// **********************************浮层广播相关************************************
								mUyiChatroomFloatLogic = UyiChatroomFloatLogic
										.getInstance(
												GameroomActivity.this,
												mChatroomRs,
												new UyiChatroomFloatCallBack() {
													@Override
													public void chatroomBroadcastCallBack(
															ChatroomRsEntity entity,
															String message) {
														enterOtherRoom(entity,
																message, false);
													}

													@Override
													public void chatroomMessage(
															String message) {

														if (!TextUtils
																.isEmpty(message)) {
															mPublicMessageList
																	.add(message);
															mChatroomTabsLogic
																	.setPublicMessageList(mPublicMessageList);
															// 红包消息
															String[] mMessages = message
																	.split(
																			"@userid",
																			-1);
															// Splitting with -1 keeps trailing empty fields, so
															// indexes up to 28 stay in place even when the last
															// fields are blank.
															if (mMessages.length >= 29) {
																String redEnvelopeStr = "";
																// Field 16 of "5" or "6" marks a red envelope. The
																// head is "28" when field 28 is "2" and "22"
																// otherwise, followed by fields 18 to 26, 2 and 27.
																if ("5"
																		.equals(mMessages[16])
																		|| "6"
																				.equals(mMessages[16])) {
																	if ("2"
																			.equals(mMessages[28])) {
																		redEnvelopeStr += "28";
																	} else {
																		redEnvelopeStr += "22";
																	}

																	redEnvelopeStr += "@userid"
																			+ mMessages[18]
																			+ "@userid"
																			+ mMessages[19]
																			+ "@userid"
																			+ mMessages[20]
																			+ "@userid"
																			+ mMessages[21]
																			+ "@userid"
																			+ mMessages[22]
																			+ "@userid"
																			+ mMessages[23]
																			+ "@userid"
																			+ mMessages[24]
																			+ "@userid"
																			+ mMessages[25]
																			+ "@userid"
																			+ mMessages[26]
																			+ "@userid"
																			+ mMessages[2]
																			+ "@userid"
																			+ mMessages[27];
																	// A "6" envelope is always shown. A "5" envelope is
																	// shown only when field 2 or field 6 equals this
																	// room's id.
																	if (!TextUtils
																			.isEmpty(redEnvelopeStr)
																			&& ("6"
																					.equals(mMessages[16])
																					|| (mChatroomRs != null && ((mChatroomRs.roomid
																							.equals(mMessages[2]) || mChatroomRs.roomid
																							.equals(mMessages[6])) && "5"
																							.equals(mMessages[16])))))
																		showKnockRedenvelopes(
																				redEnvelopeStr,
																				false);
																}
															}
														}
													}
												});
							}

							// 进入房间时携带的红包消息
							if (!KOStringUtil.getInstance().isNull(
									redEnvelopesMessage)) {
								// The envelope carried in from the previous screen is shown as a
								// system message once, then the field is cleared so a rejoin does
								// not show it again.
								showKnockRedenvelopes(redEnvelopesMessage, true);
								redEnvelopesMessage = null;
							}

							// Refreshes the audience count with code 2, the same call made after
							// every presence change.
							mChatroomTabsLogic
									.setHandlerMessage(2, String.valueOf(mTempList.size()), 0);
						}
					}
				} catch (XMPPException e) {
					// Any further failure here is swallowed, so no retry is started from this
					// catch block.
					try {
						mMessageManager.setPulicMessage(mPublicMessageList,
								100003);
						mChatroomTabsLogic
								.setPublicMessageList(mPublicMessageList);
						reJoinChatRoom();
					} catch (Exception e1) {
					}
				}
			}
		}.start();
	}

	/**
	 * Shows a confirm dialog and moves rooms only when the user confirms, passing along the
	 * rebuilt red-envelope body.
	 */
	private void enterOtherRoomDialog(final ChatroomRsEntity entity,
			String enterroomCode, final String redEnvelopeStr) {
		MyDialog.getInstance().getAlertDialog(this,
				getString(R.string.userinfo_res_broadcastreturn),
				enterroomCode, null, true, new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean isSuccess,
							String successDes, String failReason) {
						if (isSuccess) {
							enterOtherRoom(entity, redEnvelopeStr, false);
						}
					}
				});
	}

	// 跳转其他房间
	private void enterOtherRoom(ChatroomRsEntity entity, String message,
			boolean isLocal) {
		// Does nothing for the current room. isLocal picks GameroomActivity and false picks
		// ChatroomActivity; every caller here passes false. This screen stays open, and the
		// message is attached only when it is non-empty.
		if (!mChatroomRs.roomid.equals(entity.roomid)) {
			Intent intent = null;
			if (isLocal) {
				intent = new Intent(GameroomActivity.this, GameroomActivity.class);
			} else {
				intent = new Intent(GameroomActivity.this, ChatroomActivity.class);
			}
			intent.putExtra("chatroomRs", entity);
			if (!TextUtils.isEmpty(message)) {
				intent.putExtra("message", message);
			}
			startActivity(intent);
		}
	}

	/**
	 * Asks the server whether this user may stay in the game room, then acts on the answer.
	 * Success marks the room in the kick marker, shows the text and closes. A failure of type "1"
	 * shows errdes and closes. Type "2" shows the not-enough-wealth dialog, whose confirm closes.
	 */
	private void isEnterRoomHandler(final boolean iscreateMultiUserChat) {
		mWebGameViewLogic.requestIsEnterGameroom(mLoginEntity,
				new UyiIsEnterGameroomCallBack() {
					@Override
					public void isEnterCallback(boolean isSuccess,
							String successDes, EnterGameChatroomEntity entity) {
						// Marks this room in the kick marker, which makes the next entry into it
						// go through this check first.
						if (isSuccess) {
							ChatroomUtil
									.getInstance(GameroomActivity.this,
											mChatroomRs).tichuChatroom(
											mChatroomRs, true);
							mMyDialog.getToast(getApplicationContext(),
									successDes);
							finish();
						} else {
							// 踢出房间
							if ("1".equals(entity.type)) {
								if (!TextUtils.isEmpty(entity.errdes)) {
									mMyDialog.getToast(
											getApplicationContext(),
											entity.errdes);
								}
								finish();
							} else {
								// 财富不足
								if ("2".equals(entity.type)) {
									mMyDialog
											.getAlertDialog(
													GameroomActivity.this,
													false,
													getString(R.string.chatroom_res_richesnotenough),
													getString(R.string.chatroom_res_richesnotenoughdes),
													getString(R.string.chatroom_res_iknow),
													new UyiCommonCallBack() {
														@Override
														public void commonCallback(
																boolean isSuccess,
																String successDes,
																String failReason) {
															if (isSuccess) {
																finish();
															}
														}
													});
								}
								// Reached for every failure type other than "1", so the answer is
								// stored even while the type "2" dialog is showing.
								setEnterGameroomInfo(entity);
								if ("1".equals(successDes)) {
									mWebGameViewLogic.isManchu(entity);
									if (iscreateMultiUserChat) {
										// 登陆没有问题创建聊天对象
										createMultiUserChat();
									}
									// 清除踢出房间的判断变量
									ChatroomUtil
											.getInstance(GameroomActivity.this,
													mChatroomRs).tichuChatroom(
													mChatroomRs, false);
								}
							}
						}
					}
				});
	}

	public EnterGameChatroomEntity getEnterGameChatroomEntity() {
		return mEnterGameChatroomEntity;
	}

	// 刷新收到礼物后的积分
	public void sendMyIntegral(String[] results) {
		// Runs when the current user receives a gift. It adds the gift's points to the stored
		// total, saves the login and sends the new total to the game view with code 8.
		if (mWebGameViewLogic != null) {
			LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
					.getGiftList();
			GoodsListRsEntity entity = mGoodsMap.get(results[14]);
			// 判断如果是免费礼物，则获得钱包相应的值
			String getintegral = "";
			// A gift with type "4" carries its points in field 15 before any "@zz" carom suffix.
			// For other gifts the points are count times pgintegral, for example 3 × 10 = 30.
			if ("4".equals(entity.sgifttype)) {
				getintegral = results[15].split("@zz",
						-1)[0];
			} else {
				getintegral = Integer.parseInt(results[13])
						* Integer.parseInt(entity.pgintegral) + "";
			}
			if (mLoginEntity != null
					&& !TextUtils.isEmpty(mLoginEntity.myIntegral)) {
				// 我的总积分
				int iMyIntegral = Integer.parseInt(mLoginEntity.myIntegral);
				// 获得的积分
				int iGetIntegral = Integer.parseInt(getintegral);
				// Stays unchanged when there is no login or no stored total, although the login is
				// still saved and the value passed on.
				mLoginEntity.myIntegral = iMyIntegral + iGetIntegral + "";
			}
			LoginService mLoginService = new LoginService();
			mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
			mWebGameViewLogic.handlerMessage(8, mLoginEntity.myIntegral, 0);
		}
	}

	// 保存一下房间信息
	private void setEnterGameroomInfo(EnterGameChatroomEntity entity) {
		// Stored right away, while the count copy and the audience refresh wait for the UI thread.
		mEnterGameChatroomEntity = entity;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mEnterGameChatroomEntity != null
						&& (!TextUtils.isEmpty(mEnterGameChatroomEntity.count))) {
					mChatroomRs.count = mEnterGameChatroomEntity.count;
					resetAudienceList();
				}
			}
		});

	}

	// 处理聊天室在线用户变化的线程
	private synchronized void handlerChatroomPresence() {
		// Only one drain runs at a time. The method takes everything queued, handles each presence
		// that has a nick, and calls itself again if more arrived in the meantime.
		if (!isChatroomPresenceRun) {
			isChatroomPresenceRun = true;
			if (mPresencePacketQueue.size() > 0) {
				// 取出队列中未处理的消息
				ArrayList<Packet> chatroomPresenceList = new ArrayList<Packet>();
				mPresencePacketQueue.drainTo(chatroomPresenceList);
				for (int i = 0; i < chatroomPresenceList.size(); i++) {
					Packet packet = chatroomPresenceList.get(i);
					// Presences with no resource part belong to the room itself, not to a user,
					// and are skipped.
					if (packet instanceof Presence && !TextUtils.isEmpty(StringUtils.parseResource(packet.getFrom()))) {
						Presence presence = (Presence) packet;
						String from = presence.getFrom();
						// Runs once per join: it posts status 100002 and, when isNotifyLevelRole
						// allows, sends an "18" body made of the nick, "0" and the car image.
						if (!isPresenceRun) {
							try {
								isPresenceRun = true;
								// 进入房间的提示消息
								mMessageManager.setPulicMessage(
										mPublicMessageList, 100002);
								mChatroomTabsLogic
										.setPublicMessageList(mPublicMessageList);
								String tip_role = "";
								// 是否提示
								if (ChatroomUtil
										.getInstance(GameroomActivity.this,
												mChatroomRs)
										.isNotifyLevelRole()) {
									tip_role += "18@userid"
											+ myNickName
											+ "@userid" + "0"
											+ "@userid"
											+ mLoginEntity.carimage;
								}
								if (!TextUtils.isEmpty(tip_role)) {
									try {
										muc.sendMessage(tip_role);
									} catch (XMPPException e) {
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						if (Presence.Type.available.name().equals(
								presence.getType().name())) {
							// Cuts the room address and the slash from the sender. For a room
							// "r@c" and a sender "r@c/abc", the length 3 + 1 gives substring(4),
							// which is "abc".
							optimizationAudienceList(from.substring(
									muc.getRoom().length() + 1, from.length()));
						} else if (Presence.Type.unavailable.name().equals(
								presence.getType().name())) {
							mTempList.remove(from.substring(muc.getRoom()
									.length() + 1, from.length()));
							// A leaving user also lowers the fake audience count by the value that
							// randomFakeUser(11, 5) returns.
							mChatroomTabsLogic.setFakeUserCount(0
									- ChatroomUtil.randomFakeUser(
											11,
											5));
						}
						mChatroomTabsLogic
								.setHandlerMessage(
										2,
										String.valueOf(mTempList.size()), 0);
					}
				}

				// Packets that arrived during the loop are handled by a new pass. The flag is
				// cleared first so that the guard lets that pass in.
				if (mPresencePacketQueue.size() > 0) {
					isChatroomPresenceRun = false;
					handlerChatroomPresence();
				}
			}
			isChatroomPresenceRun = false;
		}
	}

	// 处理消息线程
	private synchronized void handlerMulitChatroomMessage() {
		// Same one-at-a-time drain as handlerChatroomPresence, but each message goes to
		// handlerChatroomMessage.
		if (!isChatroomMessageRun) {
			isChatroomMessageRun = true;
			// 处理消息队列
			if (chatroomMessageQueue.size() > 0) {
				// 取出队列中未处理的消息
				ArrayList<Message> chatroomMessageList = new ArrayList<Message>();
				chatroomMessageQueue.drainTo(chatroomMessageList);

				for (int i = 0; i < chatroomMessageList.size(); i++) {
					handlerChatroomMessage(chatroomMessageList.get(i));
				}

				if (chatroomMessageQueue.size() > 0) {
					isChatroomMessageRun = false;
					handlerMulitChatroomMessage();
				}
			}
			isChatroomMessageRun = false;
		}
	}

	// 处理所有房间消息
	private synchronized void handlerChatroomMessage(Message message) {
		// Local echoes and server packets both arrive here. The LOCALMESSAGE property tells the
		// two apart wherever the user's own messages must appear only once.
		String body = message.getBody();
		// Splitting with no limit drops trailing empty fields. Any index past the end throws, and
		// the outer catch swallows that, which ends the handling of that body.
		String[] ss = body.split("@userid");
		try {
			String[] bodys = ss;
			// 红包消息
			if (("22".equals(bodys[0]) || "28"
					.equals(bodys[0]))
					&& (mLoginEntity != null && bodys.length > 2)) {
				// Red envelopes, first field "22" or "28", are listed and opened only for
				// logged-in users, and only when the body has more than two fields.
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				showKnockRedenvelopes(body, false);
			}

			// 用户送礼
			if ("5".equals(bodys[0])
					|| "4".equals(bodys[0])) {
				// For gifts, the product id is in field 14. An unknown product is ignored. An http
				// image that is not in the memory cache is loaded first, so the gift is handled
				// only after its image is cached.
				LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
						.getGiftList();
				GoodsListRsEntity entity = mGoodsMap.get(bodys[14]);
				if (entity != null) {
					if (entity.purl.startsWith("http://")) {
						Bitmap mBitmap = mImageLoader
								.getBitmapFromMemoryCache(entity.purl);
						if (mBitmap != null) {
							handlerGiftImageCacheLogic(body, bodys, message,
									entity);
						} else {
							mImageLoader
									.loadImage(
											entity.purl,
											mOptions,
											new ImageLoadingListener() {
												@Override
												public void onLoadingStarted(
														String imageUri,
														View view) {
												}

												@Override
												public void onLoadingFailed(
														String imageUri,
														View view,
														FailReason failReason) {
												}

												@Override
												public void onLoadingComplete(
														String imageUri,
														View view,
														Bitmap loadedImage) {
													mImageLoader
															.saveBitmapToMemoryCache(
																	mImageLoader
																			.getFileName(entity.purl),
																	loadedImage);
													handlerGiftImageCacheLogic(
															body, bodys,
															message, entity);
												}

												@Override
												public void onLoadingCancelled(
														String imageUri,
														View view) {
												}
											});
						}
					} else {
						handlerGiftImageCacheLogic(body, bodys, message, entity);
					}
				}
			}

			// 接收别人发的消息或我发的消息
			if ("-1".equals(bodys[0])
					|| "0".equals(bodys[0])
					|| "3".equals(bodys[0])
					|| "11".equals(bodys[0])
					|| "12".equals(bodys[0])) {
				// 自己发送的公聊消息只显示本地消息
				if (mLoginEntity != null
						&& bodys.length > 2
						&& "0".equals(bodys[0])
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
								.isRealUserToStealth(bodys[6],
										mLoginEntity.userid))) {
					// Own public messages appear only from the local echo, which carries the
					// property. The copy that comes back from the server lacks it and is skipped,
					// so nothing is shown twice.
					if (ConstantUtil.LOCALMESSAGE.equals(message
							.getProperty(ConstantUtil.LOCALMESSAGE))) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic
								.setPublicMessageList(mPublicMessageList);
					}
				} else {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}

			// 私聊消息
			if ("6".equals(bodys[0])
					|| "7".equals(bodys[0])
					|| "14".equals(bodys[0])) {
				// Own "6" and "7" private messages appear only from their local echo. Visitors
				// receive every private message, and logged-in users also get any body that
				// contains their user id.
				if (mLoginEntity != null
						&& bodys.length > 2
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
								.isRealUserToStealth(bodys[6],
										mLoginEntity.userid))
						&& ("6".equals(bodys[0]) || "7"
								.equals(bodys[0]))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message
							.getProperty(ConstantUtil.LOCALMESSAGE))) {
						setPrivateMessageLogic(body);
					}
				} else if (mLoginEntity == null) {
					// 没有登陆的情况下，所有的私聊信息都默认接收消息
					mPrivateMessageList.add(body);
					mChatroomTabsLogic
							.setPrivateMessageList(mPrivateMessageList);
				} else if (mLoginEntity != null
						&& body.contains(mLoginEntity.userid)) {
					setPrivateMessageLogic(body);
				}
			}

			// 中奖消息
			if ("13".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
			}

			// 等级提升消息
			if ("16".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				// Field 7 picks whose level changed. For "1" the user is matched on fields 2 and
				// 6; for "2" and "3" on fields 10 and 14. A match also goes to the private tab.
				if ("1".equals(bodys[7])) {
					if (mLoginEntity != null
							&& !KOStringUtil.getInstance().isNull(
									mLoginEntity.userid)
							&& (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil
									.isRealUserToStealth(bodys[6],
											mLoginEntity.userid))) {
						setPrivateMessageLogic(body);
					}
				} else if ("2".equals(bodys[7])) {
					if (mLoginEntity != null
							&& !KOStringUtil.getInstance().isNull(
									mLoginEntity.userid)
							&& (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil
									.isRealUserToStealth(bodys[14],
											mLoginEntity.userid))) {
						setPrivateMessageLogic(body);
					}
				} else if ("3".equals(bodys[7])) {
					if (mLoginEntity != null
							&& !KOStringUtil.getInstance().isNull(
									mLoginEntity.userid)
							&& (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil
									.isRealUserToStealth(bodys[14],
											mLoginEntity.userid))) {
						setPrivateMessageLogic(body);
					}
				}
			}

			// 踢人
			if ("11".equals(bodys[0])) {
				// A kick aimed at this user, by field 8 or the stealth id in field 12, marks the
				// room as kicked and posts message 5 with the sender in field 1. The handler then
				// shows a toast and closes.
				if (mLoginEntity != null
						&& (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil
								.isRealUserToStealth(bodys[12],
										mLoginEntity.userid))) {
					ChatroomUtil.getInstance(GameroomActivity.this, mChatroomRs)
							.tichuChatroom(mChatroomRs, true);
					android.os.Message msg = new android.os.Message();
					msg.what = 5;
					msg.obj = bodys[1];
					mHandler.sendMessage(msg);
				}
			}

			// 禁言
			if ("12".equals(bodys[0])) {
				// A ban aimed at this user stores 600 seconds and posts message 6, which starts
				// the countdown. The send button then reports 600 / 60 = 10 minutes.
				if (mLoginEntity != null
						&& (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil
								.isRealUserToStealth(bodys[12],
										mLoginEntity.userid))) {
					SharePreferenceSave.getInstance(GameroomActivity.this)
							.saveOnlyParameters("BANCHATTIME",
									String.valueOf(600));
					android.os.Message msg = new android.os.Message();
					msg.what = 6;
					msg.obj = bodys[1];
					mHandler.sendMessage(msg);

					mPrivateMessageList.add(body);
					mChatroomTabsLogic
							.setPrivateMessageList(mPrivateMessageList);
					if (body.contains(mLoginEntity.userid)) {
						mChatroomTabsLogic.setHandlerMessage(
								1, null, 0);
					}
				}
			}

			if ("15".equals(bodys[0])) {
				// A "15" body from this user is listed only from its local echo; all others are
				// listed directly.
				if (mLoginEntity != null
						&& bodys.length > 2
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
								.isRealUserToStealth(bodys[6],
										mLoginEntity.userid))
						&& "15".equals(bodys[0])) {
					if (ConstantUtil.LOCALMESSAGE.equals(message
							.getProperty(ConstantUtil.LOCALMESSAGE))) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic
								.setPublicMessageList(mPublicMessageList);
					}
				} else {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}

			// 进入房间提示
			if ("18".equals(bodys[0])) {
				// Plays the guardian animation for field 5. When the car image in field 8 is not
				// yet cached, case 22 loads it and lists the body afterwards.
				sendHandlerMessage(bodys[5], 19);
				if (bodys.length > 8) {
					Bitmap mBitmap = mImageLoader
							.getBitmapFromMemoryCache(bodys[8]);
					if (mBitmap != null) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic
								.setPublicMessageList(mPublicMessageList);
					} else {
						sendHandlerMessage(body, 22);
					}
				} else {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}

			if ("23".equals(bodys[0])) {
				if (mLoginEntity != null
						&& bodys.length > 2
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
								.isRealUserToStealth(bodys[6],
										mLoginEntity.userid))) {
					// An own "23" body goes to both tabs, but only from its local echo.
					if (ConstantUtil.LOCALMESSAGE.equals(message
							.getProperty(ConstantUtil.LOCALMESSAGE))) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic
								.setPublicMessageList(mPublicMessageList);
						setPrivateMessageLogic(body);
					}
				} else {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}

			if ("24".equals(bodys[0])) {
				// A "24" body is shown only in the private tab, and only when it belongs to this
				// user.
				if (mLoginEntity != null
						&& bodys.length > 2
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
								.isRealUserToStealth(bodys[6],
										mLoginEntity.userid))) {
					setPrivateMessageLogic(body);
				}
			}

			// 用户开通守护
			if ("27".equals(bodys[0])) {
				// Guardian opening is listed in both tabs and animated. The sound and the
				// full-width image start only when no guardian sound is already playing.
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				mPrivateMessageList.add(body);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
				if (mLoginEntity != null && body.contains(mLoginEntity.userid)) {
					mChatroomTabsLogic.setHandlerMessage(
							1, null, 0);
				}
				sendHandlerMessage(bodys[5], 19);
				// The completion listener releases the player, hides the image through message 21
				// and clears the flag, so the next opening can play.
				if (!isPlayGuardian) {
					mHandler.sendEmptyMessage(20);
					mediaPlayer = createLocalMp3();
					mediaPlayer
							.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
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

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void setPrivateMessageLogic(String body) {
		mPrivateMessageList.add(body);
		mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
		mChatroomTabsLogic.setHandlerMessage(1, null, 0);
	}

	public MediaPlayer createLocalMp3() {
		final MediaPlayer mMediaPlayer = MediaPlayer.create(GameroomActivity.this,
				R.raw.playguardian);
		// MediaPlayer.create returns a prepared player. stop puts it in the stopped state, so
		// callers must call prepare before start, as the guardian path does.
		mMediaPlayer.stop();
		return mMediaPlayer;
	}

	/**
	 * Wraps a body and a what code into a message for RefreshHandler, so that worker threads can
	 * change the UI.
	 */
	private void sendHandlerMessage(String body, int what) {
		android.os.Message mMessage = new android.os.Message();
		mMessage.what = what;
		mMessage.obj = body;
		mHandler.sendMessage(mMessage);
	}

	private void showKnockRedenvelopes(final String message,
			final boolean isSystemMessage) {
		// The popup is opened on the UI thread and only for logged-in users. Its callback sends
		// successDes as it is when failReason is "1", or wraps it as a public "0" body when
		// failReason is "2". Send errors are ignored, but the local echo still runs.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mLoginEntity != null) {
					UyiRedEnvelopePopLogic.getInstance(GameroomActivity.this)
							.showPopupWindow(message, isSystemMessage,
									new UyiCommonCallBack() {
										@Override
										public void commonCallback(
												boolean isSuccess,
												String successDes,
												String failReason) {
											if ("1".equals(failReason)) {
												try {
													muc.sendMessage(successDes);
												} catch (XMPPException e) {
												}
												sendLocalMsgToChatroom(successDes);
											} else if ("2".equals(failReason)) {
												String commandMsg = "0@userid"
														+ myNickName
														+ "@userid"
														+ successDes;
												try {
													muc.sendMessage(commandMsg);
												} catch (XMPPException e) {
												}
												sendLocalMsgToChatroom(commandMsg);
											}
										}
									});
				}
			}
		});
	}

	/**
	 * Gift routing once the image is ready. Own gifts, matched by field 2 or the stealth id in
	 * field 6, are shown only from their local echo.
	 */
	private void handlerGiftImageCacheLogic(final String body,
			final String[] bodys, Message message, GoodsListRsEntity entity) {
		// 个数
		int count = 1;
		// The count defaults to 1 when field 13 is missing or not a number.
		if (bodys.length > 13) {
			try {
				count = Integer.parseInt(bodys[13]);
			} catch (Exception e) {
			}
		}

		// 自己送出的礼物只处理本地消息
		if (mLoginEntity != null
				&& bodys.length > 2
				&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil
						.isRealUserToStealth(bodys[6], mLoginEntity.userid))
				&& ("5".equals(bodys[0]) || "4"
						.equals(bodys[0]))) {
			if (ConstantUtil.LOCALMESSAGE.equals(message
					.getProperty(ConstantUtil.LOCALMESSAGE))) {
				handlerGiftFoldLogic(body, count);
				// 刷新屏幕
				updateTopLineCount(entity, bodys);
			}
		} else {
			handlerGiftFoldLogic(body, count);
			// 刷新屏幕
			updateTopLineCount(entity, bodys);
		}
	}

	// 刷新屏幕
	private void updateTopLineCount(GoodsListRsEntity entity, String[] bodys) {
		// Only type "1" gifts with a non-empty count field post what 23 with that count.
		if ("1".equals(entity.sgifttype)
				&& !TextUtils.isEmpty(bodys[13])) {
			sendHandlerMessage(bodys[13], 23);
		}
	}

	/**
	 * "0" shows one folded line per gift. Every other value, "1" and null included, shows one
	 * entry per count threshold.
	 */
	private void handlerGiftFoldLogic(String body, int count) {
		// 启动礼物逻辑
		if ("1".equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
			showGiftShuaBingScreen(body, count);
		} else if ("0"
				.equals(ChatroomActivity.KEY_ROOMGIFTSPECIAL)) {
			showGiftFoldScreen(body);
		} else {
			showGiftShuaBingScreen(body, count);
		}
	}

	// 折叠显示礼物
	private void showGiftFoldScreen(String result) {
		// One public entry per gift. When the receiver, by field 8 or the stealth id in field 12,
		// is this user, the gift also goes to the private tab and the points are added.
		String[] results = result.split("@userid");
		mPublicMessageList.add(result);
		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
		if (mLoginEntity != null
				&& (mLoginEntity.userid.equals(results[8]) || ChatroomUtil
						.isRealUserToStealth(results[12], mLoginEntity.userid))) {
			mPrivateMessageList.add(result);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			if (result.contains(mLoginEntity.userid)) {
				mChatroomTabsLogic.setHandlerMessage(
						1, null, 0);
			}
			// 刷新可用积分
			sendMyIntegral(results);
		}
	}

	// 刷屏
	private void showGiftShuaBingScreen(String result, int count) {
		// Adds one public entry for each threshold in ChatroomUtil.mGiftCount that does not exceed
		// count, each suffixed with that threshold, pausing 100 ms between entries. For thresholds
		// 1, 10 and 50 and a count of 20, two entries are added, ending in 1 and 10.
		String[] results = result.split("@userid");
		for (int i = 0; i < ChatroomUtil.mGiftCount.length; i++) {
			if (ChatroomUtil.mGiftCount[i] <= count) {
				if (isRunShowChatMessage) {
					mPublicMessageList
							.add(result + "@userid"
									+ ChatroomUtil.mGiftCount[i]);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {
					}
				} else {
					// Leaving the room stops the loop and returns before the private entry and the
					// points update.
					return;
				}
			} else {
				break;
			}
		}

		// The receiver check matches the one in showGiftFoldScreen, so points are added in both
		// display modes.
		if (mLoginEntity != null
				&& (mLoginEntity.userid.equals(results[8]) || ChatroomUtil
						.isRealUserToStealth(results[12], mLoginEntity.userid))) {
			mPrivateMessageList.add(result);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
			if (result.contains(mLoginEntity.userid)) {
				mChatroomTabsLogic.setHandlerMessage(
						1, null, 0);
			}
			sendMyIntegral(results);
		}
	}

	/**
	 * Every action needs a login; without one, the overlay is shown instead.
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.userinfo_layout:
			if (mLoginEntity != null) {
				startActivity(new Intent(GameroomActivity.this,
						MainMyInfoActivity.class).putExtra("ismeinterface",
						false).putExtra("friendid", mChatroomRs.userid));
			} else {
				isShowUnRegLogin(true);
			}
			break;
		// 发送
		case R.id.send:
			if (mLoginEntity != null) {
				String banchatTime = SharePreferenceSave.getInstance(
						GameroomActivity.this).getParameterSharePreference(
						"BANCHATTIME");
				try {
					// While stored ban time remains, sending is refused and the toast shows whole
					// minutes left; for example 598 / 60 gives 9. Junior stealth users may not
					// chat on the public tab.
					if (!TextUtils.isEmpty(banchatTime)
							&& !"null".equals(banchatTime)
							&& Integer.parseInt(banchatTime) > 0) {
						mMyDialog
								.getToast(
										GameroomActivity.this,
										String.format(
												getString(R.string.chatroom_res_banchat_time),
												Integer.parseInt(banchatTime) / 60));
					} else if (mChatroomTabsLogic.getCurrentChatType() == 100
							&& ChatroomUtil.isJuniorStealth(mLoginEntity)) {
						// 普通公聊
						mMyDialog
								.getToast(
										GameroomActivity.this,
										getString(R.string.chatroom_res_juniorstealthnopublicchat));
					} else {
						sendChatMessage();
					}
				} catch (Exception e) {
					e.printStackTrace();
					mMyDialog
							.getToast(GameroomActivity.this,
									getString(R.string.chatroom_res_sendmessagefail));
					// Any exception on send is reported and triggers a fresh join.
					resetMultiUserChat();
				}
			} else {
				isShowUnRegLogin(true);
			}

			break;
		case R.id.send_msg:
			if (mLoginEntity != null) {
				if (mChatroomTabsLogic.getCurrentChatType() == 100
						&& ChatroomUtil.isJuniorStealth(mLoginEntity)) {
					// 普通公聊
					mMyDialog
							.getToast(
									GameroomActivity.this,
									getString(R.string.chatroom_res_juniorstealthnopublicchat));
				} else if (mChatroomTabsLogic.getCurrentChatType() == 101
						&& !ChatroomUtil.getInstance(GameroomActivity.this,
								mChatroomRs).isPrivateChatroom(mLoginEntity)) {
					// 私聊
					mMyDialog
							.getToast(
									getApplicationContext(),
									getString(R.string.chatroom_res_level_privatechat));
				} else if (mChatroomTabsLogic.getCurrentChatType() == 101
						&& KOStringUtil.getInstance()
								.isNull(privateUserInfo)) {
					mMyDialog.getToast(GameroomActivity.this,
							getString(R.string.chatroom_res_selectchatobject));
				} else {
					// The box becomes focusable only after the checks pass. The face and
					// multifunction panels close so that the keyboard takes their place.
					send_msg.setFocusable(true);
					send_msg.setFocusableInTouchMode(true);
					send_msg.requestFocus();
					isHeaderPage = true;
					chatroom_face_layout.setVisibility(View.GONE);
					multifunction_layout.setVisibility(View.GONE);
					chatroom_face_btn
							.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
				}
			} else {
				isShowUnRegLogin(true);
			}
			break;
		// 表情按钮
		case R.id.chatroom_face_btn:
			if (mLoginEntity != null) {
				if (mChatroomTabsLogic.getCurrentChatType() == 101
						&& !ChatroomUtil.getInstance(GameroomActivity.this,
								mChatroomRs).isPrivateChatroom(mLoginEntity)) {
					chatroom_face_layout.setVisibility(View.GONE);
					SystemControllerUtil.getInstance(GameroomActivity.this)
							.shutdownKeybroad(chatroom_face_layout);
					mMyDialog
							.getToast(
									getApplicationContext(),
									getString(R.string.chatroom_res_level_privatechat));
				} else {
					controllKeyHeader(isHeaderPage, R.id.chatroom_face_btn);
				}
			} else {
				isShowUnRegLogin(true);
			}
			break;
		case R.id.chatroom_gift_btn:
			if (mLoginEntity != null) {
				sendgiftshowPopwindow("");
			} else {
				isShowUnRegLogin(true);
			}
			break;
		case R.id.multifunction_btn:
			// 判断是否是隐身用户
			if (mLoginEntity != null && "1".equals(mLoginEntity.isonstealth)) {
				// Stealth users get a confirm dialog; confirming calls requestMStealthName.
				mMyDialog.getAlertDialog(
						GameroomActivity.this,
						getString(R.string.chatroom_res_cancelstealth),
						getString(R.string.chatroom_res_stealthchangeonline),
						null, true, new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isSuccess,
									String successDes, String failReason) {
								if (isSuccess) {
									ChatroomUtil
											.getInstance(GameroomActivity.this,
													mChatroomRs)
											.requestMStealthName(
													GameroomActivity.this,
													mLoginEntity);
								}
							}
						});
			} else {
				// Passing false keeps the panel visibility untouched, so the delayed toggle sees
				// the current state. The 100 ms delay gives the keyboard time to close first.
				shutMultifunction(false);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// 切换多功能栏的显示
						if (multifunction_layout.getVisibility() == View.VISIBLE) {
							multifunction_layout.setVisibility(View.GONE);
						} else {
							multifunction_layout.setVisibility(View.VISIBLE);
						}
					}
				}, 100);
			}
			break;
		case R.id.indiana_layout:
			if (mLoginEntity != null) {
				shutMultifunction(true);
				startActivity(new Intent(GameroomActivity.this, UyiIDGoodsActivity.class));
			} else {
				isShowUnRegLogin(true);
			}
			break;
		case R.id.exchange_layout:
			if (mLoginEntity != null) {
				shutMultifunction(true);
				startActivity(new Intent(GameroomActivity.this, IntegralMallActivity.class));
			} else {
				isShowUnRegLogin(true);
			}
			break;
		case R.id.recharge_layout:
			if (mLoginEntity != null) {
				shutMultifunction(true);
				if (mChatroomRs != null
						&& !TextUtils.isEmpty(mChatroomRs.userid)) {
					Intent intent = new Intent(GameroomActivity.this, PayStyleActivity.class);
					intent.putExtra("friendid", mChatroomRs.userid);
					startActivity(intent);
				}
			} else {
				isShowUnRegLogin(true);
			}
			break;
		}
	}

	// 关闭键盘相关的信息
	private void shutMultifunction(boolean isShow) {
		// Closes the keyboard and the face panel and resets the face icon. With isShow true, the
		// multifunction panel is hidden as well.
		chatroom_face_btn
				.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
		SystemControllerUtil.getInstance(GameroomActivity.this).shutdownKeybroad(
				chatroom_face_btn);
		chatroom_face_layout.setVisibility(View.GONE);
		isHeaderPage = true;
		if (isShow)
			multifunction_layout.setVisibility(View.GONE);
	}

	// 控制键盘头
	private void controllKeyHeader(boolean flag, final int viewId) {
		// true swaps the keyboard for the face panel, shown 100 ms after the keyboard is closed.
		// false brings the keyboard back and hides both panels.
		if (flag) {
			chatroom_face_btn
					.setBackgroundResource(R.drawable.sendbroadcast_face_select);
			SystemControllerUtil.getInstance(GameroomActivity.this).shutdownKeybroad(
					chatroom_face_btn);
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					// 表情键盘
					if (viewId == R.id.chatroom_face_btn) {
						chatroom_face_layout.setVisibility(View.VISIBLE);
						multifunction_layout.setVisibility(View.GONE);
					} else if (viewId == R.id.multifunction_btn) {
						chatroom_face_layout.setVisibility(View.GONE);
						multifunction_layout.setVisibility(View.VISIBLE);
					}
				}
			}, 100);
			isHeaderPage = false;
			send_msg.setSelection(send_msg.getSelectionStart());
		} else {
			chatroom_face_btn
					.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			SystemControllerUtil.getInstance(GameroomActivity.this).startKeybroad(
					chatroom_face_btn);
			chatroom_face_layout.setVisibility(View.GONE);
			multifunction_layout.setVisibility(View.GONE);
			isHeaderPage = true;
		}
	}

	/**
	 * An empty sendto leaves the choice of target to the popup. Each send stores the carom base
	 * info, then sends with a carom count of 0.
	 */
	public void sendgiftshowPopwindow(String sendto) {
		// 显示礼物列表
		SendGiftPopView.getInstance(this).showPopupWindow(mChatroomRs, sendto,
				new GoodsListCallBack() {
					@Override
					public void sendgiftCallBack(int count, String mSendTo,
							GoodsListRsEntity mGoodsListEntity,
							SendGiftByTypeRs sendGiftByTypeRs) {
						ChatroomCaromEntity mChatroomCaromEntity = new ChatroomCaromEntity();
						mChatroomCaromEntity.mCount = count;
						mChatroomCaromEntity.mSendTo = mSendTo;
						mChatroomCaromEntity.mGoodsListEntity = mGoodsListEntity;
						mChatroomCaromEntity.sendGiftByTypeRs = sendGiftByTypeRs;
						// 设置连击送礼参数
						mChatroomCaromLogic
								.setCaromBaseInfo(mChatroomCaromEntity);
						handlerSendGiftMessage(count, mSendTo,
								mGoodsListEntity, sendGiftByTypeRs, 0);
					}

					// 游戏房间没有手势礼物，以下回调无需处理
					@Override
					public void selectDefine(boolean isDefine, String sendgiftType, int balanceType) {
					}

					@Override
					public void popuDismiss() {
					}

					@Override
					public void sentDownEvent(MotionEvent event) {
					}

					@Override
					public void startGestureDraw(String purl, int state) {
					}
				});
	}

	/**
	 * Sends a gift on a new thread that has its own Looper. In order: an optional float broadcast,
	 * the gift body (echoed locally, then sent), lucky-win messages, and level-up messages. Each
	 * stage has its own try block, so a failure in one does not stop the next.
	 */
	private void handlerSendGiftMessage(final int count, final String mSendTo,
			final GoodsListRsEntity mGoodsListEntity,
			final SendGiftByTypeRs sendGiftByTypeRs, final int mCaromCount) {
		// sendGiftByTypeRs is read here, before the thread starts and before its later null check.
		final ArrayList<SendGiftByTypeRsEntity> mLuckyGoods = sendGiftByTypeRs.list;
		final String mTalentLevel = sendGiftByTypeRs.talentlevel;
		final String mRichesLevel = sendGiftByTypeRs.richeslevel;
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				// Refreshes the balance text 200 ms later through case 18.
				mHandler.sendEmptyMessageDelayed(18, 200);
				try {
					// 发送浮层消息
					// 如果后台返回需要广播该礼物
					if (sendGiftByTypeRs != null
							&& ("1"
									.equals(sendGiftByTypeRs.issbcast) || "2"
									.equals(sendGiftByTypeRs.issbcast))
							&& !"2".equals(mGoodsListEntity.ptype)) {
						// A float broadcast is sent when issbcast is "1" or "2" and ptype is not
						// "2".
						String broadMessage = mUyiChatroomFloatLogic
								.sendGiftFloatMessage(myNickName, mSendTo,
										count, mGoodsListEntity.productid,
										mChatroomRs, sendGiftByTypeRs.issbcast);
						mUyiChatroomFloatLogic.sendBroadcast(broadMessage);
					}
					Thread.sleep(100);
					// The body type is "4" when ptype is "2" and "5" otherwise.
					String goodsType = "5";
					if ("2".equals(mGoodsListEntity.ptype)) {
						goodsType = "4";
					}

					String mCaromStr = "";
					if (mCaromCount > 0) {
						mCaromStr = "@zz" + mCaromCount;
					}
					String sendGiftStr = "";
					if ("4"
							.equals(mGoodsListEntity.sgifttype)) {
						// Example with count 3, product p1, points 30 and carom count 2:
						// "5@userid" + nick + "@userid" + target +
						// "@userid3@useridp1@userid30@zz2".
						sendGiftStr = goodsType
								+ "@userid"
								+ myNickName
								+ "@userid"
								+ mSendTo
								+ "@userid"
								+ count
								+ "@userid"
								+ mGoodsListEntity.productid
								+ "@userid"
								+ sendGiftByTypeRs.getintegral
								+ mCaromStr;
					} else {
						sendGiftStr = goodsType
								+ "@userid"
								+ myNickName
								+ "@userid"
								+ mSendTo
								+ "@userid"
								+ count
								+ "@userid"
								+ mGoodsListEntity.productid
								+ "@userid"
								+ sendGiftByTypeRs.getintegral
								+ mCaromStr;
					}
					// The local echo goes first and the server send last. Then message 12 returns
					// the screen to the public tab.
					sendLocalMsgToChatroom(sendGiftStr);
					mHandler.sendEmptyMessage(12);
					muc.sendMessage(sendGiftStr);
				} catch (XMPPException e) {
					// 服务器发送消息失败
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Thread.sleep(100);
					if (mLuckyGoods != null && mLuckyGoods.size() > 0) {
						HashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList
								.getGiftList();
						for (int i = 0; i < mLuckyGoods.size(); i++) {
							GoodsListRsEntity mLuckyEntity = mGoodsMap
									.get(mLuckyGoods.get(i).productid);
							// Each win sends "14" plus this tail locally and "13" plus it to the
							// room. The amount is lukeyvalue × pvalue; for example a ×5 win on a
							// gift worth 20 gives 100.
							String luckyGoodsStr = "@userid"
									+ myNickName
									+ "@userid"
									+ mLuckyEntity.pname
									+ "中奖"
									+ mLuckyGoods.get(i).lukeyvalue
									+ "倍，获得"
									+ Integer.parseInt(mLuckyGoods.get(i).lukeyvalue)
									* Integer.parseInt(mLuckyEntity.pvalue)
									+ "币"
									+ "@userid"
									+ mLuckyEntity.productid
									+ "@userid"
									+ mLuckyGoods.get(i).lukeyvalue;
							sendLocalMsgToChatroom("14"
									+ luckyGoodsStr);
							muc.sendMessage("13"
									+ luckyGoodsStr);
							// 需要广播的中奖消息
							if ("1".equals(mLuckyGoods.get(i).isslukeybcast)
									&& mUyiChatroomFloatLogic != null) {
								mUyiChatroomFloatLogic
										.sendBroadcast("4"
												+ luckyGoodsStr);
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Thread.sleep(100);
					// 明星等级
					int talentlevelCount = Integer.parseInt(mTalentLevel);
					// A level of -1 means no change. Talent changes are sent with type "2" and
					// wealth changes with type "1". A non-numeric level skips both without sending
					// anything.
					int richeslevelCount = Integer.parseInt(mRichesLevel);
					String levelType;
					int levelCount;
					if (talentlevelCount != -1) {
						levelType = "2";
						levelCount = talentlevelCount;
						muc.sendMessage("16"
								+ "@userid" + myNickName
								+ "@userid" + levelType
								+ "@userid" + levelCount
								+ "@userid" + mSendTo);
					}

					// 财富等级
					if (richeslevelCount != -1) {
						levelType = "1";
						levelCount = richeslevelCount;
						muc.sendMessage("16"
								+ "@userid" + myNickName
								+ "@userid" + levelType
								+ "@userid" + levelCount
								+ "@userid" + mSendTo);
						// Only a wealth level change refreshes the UI through onResume on the UI
						// thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								onResume();
							}
						});
					}
				} catch (NumberFormatException e1) {
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (XMPPException e) {
				}
			}
		}.start();
	}

	/**
	 * Reloads the login and rebuilds the nick, so the "27" body carries the current identity,
	 * followed by the host's name, id, levels, identity and image. Nothing is sent unless the room
	 * is joined.
	 */
	public void openGuardianSuccessMessage(String openGuardianMsg) {
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// 发送开通信息
		if (muc != null && muc.isJoined()) {
			try {
				myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity, null, null);
				muc.sendMessage("27"
						+ "@userid" + myNickName + "@userid"
						+ mChatroomRs.username + "@userid"
						+ mChatroomRs.userid + "@userid"
						+ mChatroomRs.usertalentlevel + "@userid"
						+ mChatroomRs.userwealthlever + "@userid"
						+ mChatroomRs.useridentity + "@userid"
						+ mChatroomRs.userimage + "@userid"
						+ openGuardianMsg);
			} catch (XMPPException e) {
			}
		}
	}

	/**
	 * Reloads the login and rejoins the room, which rebuilds the nick from the updated entity.
	 */
	public void cancelGuardianMessage() {
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		reJoinChatRoom();
	}

	/**
	 * Codes 100 to 103 select tabs 0 to 3. Codes 100 and 101 show the input bar; 102 and 103 hide
	 * it and make the box unfocusable. Code 103 also hides user broadcasts and refreshes the
	 * audience count.
	 */
	public void switchClickType(int clickType) {
		switch (clickType) {
		case 100:
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomTabsLogic.setViewPageItem(0);
			chatroom_end_relative.setVisibility(View.VISIBLE);
			send_msg.setHint("");
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(false);
			}
			break;
		case 101:
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomTabsLogic.setViewPageItem(1);
			chatroom_end_relative.setVisibility(View.VISIBLE);
			// The hint shows the first field of the target's nick. Without permission for private
			// chat, the input and the face panel are disabled.
			if (!TextUtils.isEmpty(privateUserInfo))
				send_msg.setHint(getEditTextDefault(privateUserInfo
						.split("@userid")[0]));
			// 如果没有权限，不能出现键盘
			if (!ChatroomUtil.getInstance(GameroomActivity.this, mChatroomRs)
					.isPrivateChatroom(mLoginEntity)) {
				send_msg.setFocusable(false);
				send_msg.setFocusableInTouchMode(false);
				chatroom_face_layout.setVisibility(View.GONE);
				SystemControllerUtil.getInstance(GameroomActivity.this)
						.shutdownKeybroad(chatroom_face_layout);
			}
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		case 102:
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomTabsLogic.setViewPageItem(2);
			chatroom_end_relative.setVisibility(View.GONE);
			send_msg.setFocusable(false);
			break;
		case 103:
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(false);
			}
			mChatroomTabsLogic.setViewPageItem(3);
			chatroom_end_relative.setVisibility(View.GONE);
			send_msg.setFocusable(false);
			resetAudienceList();
			break;
		}

	}

	/**
	 * Posts the current audience size with code 2 from a new thread.
	 */
	private void resetAudienceList() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				mChatroomTabsLogic.setHandlerMessage(2, String.valueOf(mTempList.size()), 0);
			}
		}).start();
	}

	/**
	 * Turns emoji spans back into text, refuses empty input, filters banned words and refuses
	 * results over 30 characters. It then sends a public "0" body or a private "7" body to the
	 * room, echoes it locally, clears the box and closes the panels.
	 */
	private void sendChatMessage() {
		try {
			// 普通消息
			String sendMessage = SwitcheSpan.getSmileStr(send_msg.getText()
					.toString().trim());
			if (sendMessage == null || "".equals(sendMessage)) {
				mMyDialog.getToast(GameroomActivity.this,
						getString(R.string.chatroom_res_sendmessageempty));
			} else {
				ChatroomUtil.getInstance(GameroomActivity.this, mChatroomRs);
				// Only when isIllegalCharacter returns true does sending continue; otherwise the
				// method ends with no toast and the text stays in the box.
				if (ChatroomUtil.isIllegalCharacter(sendMessage)) {
					sendMessage = ChatroomCommonLogic.getInstance()
							.filterBanWord(sendMessage);
					// The length limit is checked after word filtering, so it applies to the text
					// that will actually be sent.
					if (sendMessage.length() > 30) {
						mMyDialog.getToast(GameroomActivity.this,
								getString(R.string.chatroom_res_char_extrafivty));
					} else {
						if (muc != null) {
							// 公聊
							if (mChatroomTabsLogic.getCurrentChatType() == 100) {
								// The public body is "0@userid" + nick + "@userid" + text. Its
								// local echo is what shows the line, because server copies of own
								// public messages are skipped.
								String publicChatStr = "0"
										+ "@userid"
										+ myNickName
										+ "@userid"
										+ sendMessage;
								muc.sendMessage(publicChatStr);
								sendLocalMsgToChatroom(publicChatStr);
							} else if (mChatroomTabsLogic
									.getCurrentChatType() == 101) {
								// 没有私聊权限
								if (!ChatroomUtil.getInstance(
										GameroomActivity.this, mChatroomRs)
										.isPrivateChatroom(mLoginEntity)) {
									mMyDialog
											.getToast(
													getApplicationContext(),
													getString(R.string.chatroom_res_level_privatechat));
								} else {
									// 私聊
									if (!KOStringUtil.getInstance().isNull(
											privateUserInfo)) {
										// The private body puts the target's full nick between the
										// sender nick and the text.
										String privateChatStr = "7"
												+ "@userid"
												+ myNickName
												+ "@userid"
												+ privateUserInfo
												+ "@userid"
												+ sendMessage;
										muc.sendMessage(privateChatStr);
										sendLocalMsgToChatroom(privateChatStr);
									} else {
										mMyDialog
												.getToast(
														GameroomActivity.this,
														getString(R.string.chatroom_res_selectchatobject));
									}
								}

							}
						} else {
							// With no room handle, sending fails with a toast and a new join
							// starts. The box is still cleared afterwards.
							mMyDialog.getToast(GameroomActivity.this,
									getString(R.string.chatroom_res_sendmessagefail));
							createMultiUserChat();
						}
						send_msg.setText("");
						shutdownKeyboardFace();
					}
				}

			}
		} catch (XMPPException e) {
			mMyDialog.getToast(GameroomActivity.this,
					getString(R.string.chatroom_res_sendmessagefail));
			resetMultiUserChat();
		}

	}

	// 插入图片处理
	public void insertIcon(String title, int id) {
		// Inserts only while the text is shorter than the box's maximum length. The icon is drawn
		// at 20 dp square.
		if (ChatroomUtil.getMaxLength(send_msg) > send_msg.getText().length()) {
			SpannableString ss = new SpannableString(title);
			Drawable d = getResources().getDrawable(id);
			d.setBounds(0, 0, DipUtils.dip2px(this, 20),
					DipUtils.dip2px(this, 20));
			// 新建一个可以添加图片的对象
			ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
			// 使用spannablestring在EditText中显示我们想要的文字或图片
			ss.setSpan(span, 0, title.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Inserts at the cursor or replaces the selection, then places the cursor after the
			// icon; for example, a start of 5 and a title of length 4 put it at 9.
			int start = send_msg.getSelectionStart();
			int end = send_msg.getSelectionEnd();
			if (start == end) {
				// 将选择的表情名字添加到编辑框中
				send_msg.getText().insert(start, ss);
			} else {
				// 将选择的表情名字替换刚选中的内容
				send_msg.getText().replace(start, end, ss);
			}
			// 设置最后光标的位置
			send_msg.setSelection(ss.length() + start);
		}
	}

	/**
	 * Makes the guardian image a centered square whose side is the screen width, and returns that
	 * width.
	 */
	private int chatroomLayoutAdapter() {
		android.widget.RelativeLayout.LayoutParams mParams = new android.widget.RelativeLayout.LayoutParams(
				mPhoneUtils.getScreenW(), mPhoneUtils.getScreenW());
		mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		guardiandefault_imageview.setLayoutParams(mParams);
		return mPhoneUtils.getScreenW();
	}

	// 手机的返回键退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with no panel open starts a two-press exit. The first press shows a toast, and a
		// second press within 2000 ms stops message display and closes the screen. With a panel
		// open, back only closes the panels. Every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (isHeaderPage && (chatroom_face_layout.getVisibility() != View.VISIBLE)
					&& (multifunction_layout.getVisibility() != View.VISIBLE)) {
				if (isRunExit) {
					mChatroomTabsLogic.setShowMessage(false);
					isRunShowChatMessage = false;
					finish();
				} else {
					isRunExit = true;
					mMyDialog.getToast(getApplicationContext(),
							getString(R.string.util_exit_chatroom));
					mHandler.sendEmptyMessageDelayed(13, 2000);
				}
			} else {
				// 表情键盘
				chatroom_face_layout.setVisibility(View.GONE);
				multifunction_layout.setVisibility(View.GONE);
				chatroom_face_btn
						.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
				isHeaderPage = true;
			}
		}
		return false;
	}

	// ---------------------------------------私聊相关-----------------------------
	private void changePrivateUser(final String name) {
		// Stores the tapped nick as the private target and opens the user popup. Its callbacks
		// offer gifts, kick "11", ban "12", private chat and profile viewing.
		if (!KOStringUtil.getInstance().isNull(name)) {
			privateUserInfo = name;
			if (mLoginEntity != null) {
				UyiChatroomUserInfoPopLogic.getInstance(GameroomActivity.this)
						.showPopupWindow(mChatroomRs, mLoginEntity,
								new ChatroomAudienceCallBack() {
									// 礼物
									@Override
									public void sendgift2themCallBack(
											String myNickName) {
										// 显示礼物
										sendgiftshowPopwindow(myNickName);
									}

									// 踢人
									@Override
									public void tichuChatroomCallBack(
											final String friendNickName) {
										ChatroomUtil
												.getInstance(
														GameroomActivity.this,
														mChatroomRs)
												.showKickBanChatDialog(
														mChatroomRs,
														friendNickName,
														"0",
														new UyiCommonCallBack() {
															@Override
															public void commonCallback(
																	boolean isSuccess,
																	String successDes,
																	String failReason) {
																if (isSuccess) {
																	try {
																		if (muc != null
																				&& muc.isJoined()) {
																			// The kick body carries the target's full nick after
																			// the sender's, so receivers find the target id at
																			// field 8 behind the sender's fields.
																			muc.sendMessage("11"
																					+ "@userid"
																					+ myNickName
																					+ "@userid"
																					+ friendNickName
																					+ "@userid"
																					+ "踢出房间！");
																		}
																		// 切换到公聊的模式
																		switchClickType(100);
																	} catch (XMPPException e) {
																		e.printStackTrace();
																	}
																}
															}
														});
									}

									// 禁言
									@Override
									public void banchatCallBack(
											final String friendNickName) {
										ChatroomUtil
												.getInstance(
														GameroomActivity.this,
														mChatroomRs)
												.showKickBanChatDialog(
														mChatroomRs,
														friendNickName,
														"1",
														new UyiCommonCallBack() {
															@Override
															public void commonCallback(
																	boolean isSuccess,
																	String successDes,
																	String failReason) {
																try {
																	if (isSuccess
																			&& muc != null
																			&& muc.isJoined()) {
																		// 禁言
																		muc.sendMessage("12"
																				+ "@userid"
																				+ myNickName
																				+ "@userid"
																				+ friendNickName
																				+ "@userid"
																				+ "禁止发言！");
																		switchClickType(100);
																	}
																} catch (XMPPException e) {
																	e.printStackTrace();
																}
															}
														});
									}

									// 点击私聊
									@Override
									public void audiencePrivateChat(
											String myNickName) {
										// Choosing private chat replaces the target and moves to
										// tab 101, which applies the permission check.
										privateUserInfo = myNickName;
										send_msg.setHint(getEditTextDefault(myNickName
												.split("@userid")[0]));
										switchClickType(101);
									}

									// 查看资料
									@Override
									public void checkUserInfo(String friendid) {
										startActivity(new Intent(
												GameroomActivity.this,
												MainMyInfoActivity.class)
												.putExtra("ismeinterface",
														false).putExtra(
														"friendid", friendid));
									}
								}, privateUserInfo);
			} else {
				isShowUnRegLogin(true);
			}
		}
	}

	// ---------------------------------------销毁相关-----------------------------

	@Override
	protected void onDestroy() {
		// Releases the game view, ban timer, receiver and sound player. Then it detaches both
		// listeners before leaving the room, so packets caused by leaving are not handled.
		super.onDestroy();
		mWebGameViewLogic.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (netConnectivityChangeReceiver != null)
			unregisterReceiver(netConnectivityChangeReceiver);
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}

		if (muc != null) {
			muc.removeMessageListener(chatroomMessageListener);
			muc.removeParticipantListener(chatroomPresentListener);
			try {
				muc.leave();
			} catch (Exception e2) {
			}
		}

	}

	/**
	 * An open face panel is closed; otherwise the soft keyboard is hidden.
	 */
	public void shutdownKeyboardFace() {
		if (!isHeaderPage) {
			chatroom_face_layout.setVisibility(View.GONE);
			chatroom_face_btn
					.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			isHeaderPage = true;
		} else {
			SystemControllerUtil.getInstance(GameroomActivity.this).shutdownKeybroad(
					chatroom_face_btn);
		}
	}

	// 优化聊天室用户，排除重复信息
	private synchronized void optimizationAudienceList(String addUser) {
		// Adds a nick only when no existing entry has the same field 1, the user id. For example,
		// "a@userid42@userid..." is skipped when "b@userid42@userid..." is already listed.
		boolean isAdd = true;
		String[] addUsers = addUser.split("@userid", -1);
		for (String addAudience : mTempList) {
			if (!TextUtils.isEmpty(addAudience)) {
				String[] addAudiences = addAudience.split("@userid",
						-1);
				if (addAudiences != null && addAudiences.length > 1
						&& addUsers.length > 1
						&& addAudiences[1].equals(addUsers[1])) {
					isAdd = false;
				}
			}
		}
		// Only nicks that match isNickNamePattern are kept. Entries whose field 4 is "0", or whose
		// field 1 is the room id, are left out.
		if (ChatroomUtil.isNickNamePattern(addUser)) {
			// 房主的信息不打印到列表中
			if ("0".equals(addUsers[4]) || addUsers[1].equals(mChatroomRs.roomid)) {
				isAdd = false;
			}
			if (isAdd)
				mTempList.add(addUser);
		}
	}

	// ----------------------网络环境广播监听--------------------------
	// 注册网络和拨打电话广播
	private void registerNetChange() {
		// Listens for connectivity, calls, phone state, screen on, XMPP reconnection, private
		// message notices and exit-room presence. The receiver is unregistered in onDestroy.
		IntentFilter filter = new IntentFilter();
		// 网络
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// 拨打电话
		filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
		// 电话
		filter.addAction("android.intent.action.PHONE_STATE");
		// 屏幕点亮
		filter.addAction("android.intent.action.SCREEN_ON");
		// 重连接xmpp服务器
		filter.addAction("RECONECTIONSUCCESS");
		// XMPP悄悄话
		filter.addAction("chatroom_message_notice");
		// 重新登陆成功后发送离开房间消息
		filter.addAction("sendexitroom_presence");
		// Registers at the highest priority, so this screen is among the first to receive ordered
		// broadcasts.
		filter.setPriority(Integer.MAX_VALUE);
		netConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		SystemControllerUtil.registerOwnReceiver(this, netConnectivityChangeReceiver, filter);
	}

	// 重新加入房间
	private synchronized void reJoinChatRoom() {
		// Detaches both listeners from the old handle, stops the ChatMessageService connection and
		// starts a new join. The old handle is not left here.
		if (muc != null) {
			muc.removeMessageListener(chatroomMessageListener);
			muc.removeParticipantListener(chatroomPresentListener);
		}
		ChatMessageService.getInstance().stopConnection();
		createMultiUserChat();
	}

	// 重新加载WebView页面
	private synchronized void reloadWebViewInfo(boolean isNet) {
		// Always shows the loading layout. The page is reloaded only when the network is up, so an
		// offline switch just leaves the loading layout visible.
		mWebGameViewLogic.initSuspended();
		((LinearLayout) findViewById(R.id.loading_layout))
				.setVisibility(View.VISIBLE);
		if (isNet) {
			mWebGameViewLogic.reloadWebViewInfo(mLoginEntity);
		}
	}

	// 发送一个本地消息
	private void sendLocalMsgToChatroom(String message) {
		// Builds a Message with the LOCALMESSAGE property and feeds it to the listener directly,
		// so it travels the same queue as server packets and can be told apart from their copies.
		if (!TextUtils.isEmpty(message) && chatroomMessageListener != null) {
			Message mMessage = new Message();
			mMessage.setBody(message);
			mMessage.setProperty(ConstantUtil.LOCALMESSAGE,
					ConstantUtil.LOCALMESSAGE);
			chatroomMessageListener.processPacket(mMessage);
		}
	}

	/**
	 * True only when a room handle exists and reports itself as joined.
	 */
	public boolean isConnectionChatroom() {
		boolean isConn = false;
		if (muc != null && muc.isJoined()) {
			isConn = true;
		}
		return isConn;
	}

	// 取消隐身
	public void changeStealthToOnline() {
		// 需要重新加入房间
		isPresenceRun = false;
		// Clears isPresenceRun so the rejoin posts the enter tip, updates the icon from the fresh
		// login, rejoins and tells the game view the stealth status is "0".
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity != null && "1".equals(mLoginEntity.isonstealth)) {
			multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
		} else {
			multifunction_btn
					.setBackgroundResource(R.drawable.chatroom_expandmore);
		}
		reJoinChatRoom();
		mWebGameViewLogic.isStealthStatus("0");
	}

	/**
	 * Created in onCreate, so its messages run on the UI thread. Worker threads post here by what
	 * code: 5 kick, 6 ban, 12 public tab, 13 exit reset, 18 balance, 19 to 22 guardian and
	 * enter-image work.
	 */
	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 18:
				resetGiftTotalValue();
				break;
			case 5:
				if (msg.obj != null) {
					mMyDialog
							.getToast(
									GameroomActivity.this,
									getString(R.string.chatroom_res_tichuchatroom_nin)
											+ msg.obj
											+ getString(R.string.chatroom_res_tichuchatroom_time));
				}
				finish();
				break;
			case 6:
				// 禁止聊天
				mMyDialog.getToast(GameroomActivity.this,
						getString(R.string.chatroom_res_tichuchatroom_nin)
								+ msg.obj
								+ getString(R.string.chatroom_res_banchat));
				if (mTimer != null) {
					mTimer.cancel();
				}
				// Each ban restarts the countdown, which removes 2 from the stored seconds every
				// 2000 ms. 600 therefore reaches 0 after 300 ticks, about ten minutes, at the same
				// rate as real time.
				mTimer = new Timer();
				mTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						String banchatTime = SharePreferenceSave.getInstance(GameroomActivity.this)
										.getParameterSharePreference(	"BANCHATTIME");
						if (!TextUtils.isEmpty(banchatTime)
								&& !"null".equals(banchatTime)) {
							int time = Integer.parseInt(banchatTime);
							if (time > 0) {
								time = time - 2;
								SharePreferenceSave.getInstance(GameroomActivity.this)
										.saveOnlyParameters("BANCHATTIME",	String.valueOf(time));
							}
						}
					}
				}, 2000, 2000);
				break;
			case 12:
				switchClickType(100);
				break;
			case 13:
				isRunExit = false;
				break;
			case 19:
				ChatroomUtil.getInstance(GameroomActivity.this, mChatroomRs).playGuardianAnmi(GameroomActivity.this,
								mChatroomRs, (String) msg.obj, mImageLoader, mOptions);
				break;
			case 20:
				guardiandefault_imageview.setVisibility(View.VISIBLE);
				break;
			case 21:
				guardiandefault_imageview.setVisibility(View.GONE);
				break;
			case 22:
				// Loads the enter-tip car image in field 8 and lists the body only after it is
				// cached. If loading fails or is cancelled, the body is never listed.
				final String body = (String) msg.obj;
				final String[] bodys = body.split("@userid", -1);
				if (bodys.length > 8 && !TextUtils.isEmpty(bodys[8])) {
					mImageLoader.loadImage(
							bodys[8],
							mOptions,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {
									mImageLoader.saveBitmapToMemoryCache(
											mImageLoader.getFileName(bodys[8]),
											loadedImage);
									mPublicMessageList.add(body);
									mChatroomTabsLogic
											.setPublicMessageList(mPublicMessageList);
								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});
				}
				break;
			}
		}
	}

	/**
	 * Reloads the login and shows its gold balance in the balance view when both exist.
	 */
	private void resetGiftTotalValue() {
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		if (mLoginEntity != null) {
			TextView balance_textview = (TextView) findViewById(R.id.balance_textview);
			if (balance_textview != null)
				balance_textview.setText(mLoginEntity.myGold
						+ getString(R.string.userinfo_res_bi));
		}
	}

	private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;
	/**
	 * The starting value "networkName" means no network has been seen yet, so the first
	 * connectivity broadcast only records the name.
	 */
	private String lastActiveNetworkName = "networkName";
	private boolean isNetConnection = true;

	/**
	 * For connectivity changes: a different, connected network rejoins the room and reloads the
	 * page; the same network reloads the page; no network shows loading without reloading. Private
	 * notices for this room go to the private tab, and an exit presence addressed to this user for
	 * this room closes the screen.
	 */
	class NetConnectivityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent
					.getAction())) {
				ConnectivityManager cm = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					// 当前网络
					NetworkInfo network = cm.getActiveNetworkInfo();
					if (network != null) {
						final String networkName = network.getTypeName();
						isNetConnection = network.isConnected();
						// Starting from "WIFI", a switch to a connected "MOBILE" rejoins and
						// reloads and then stores "MOBILE". If "MOBILE" is not yet connected,
						// nothing happens and "WIFI" stays stored.
						if (!networkName.equals(lastActiveNetworkName)
								&& !"networkName".equals(lastActiveNetworkName)) {
							boolean networkChanged = true;
							if (networkChanged && isNetConnection) {
								lastActiveNetworkName = networkName;
								// 网络切换后重新加入房间并重新加载页面
								isPresenceRun = false;
								reJoinChatRoom();
								reloadWebViewInfo(true);
							}
						} else {
							// The first broadcast after start only records the network name; later
							// broadcasts on the same network reload the page.
							if (!"networkName".equals(lastActiveNetworkName)) {
								reloadWebViewInfo(true);
							}
							lastActiveNetworkName = networkName;
						}
					} else {
						// Losing every network marks the connection down and shows the loading
						// layout without reloading.
						isNetConnection = false;
						reloadWebViewInfo(false);
					}
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
			} else if ("android.intent.action.PHONE_STATE".equals(intent.getAction())) {
				TelephonyManager tm = (TelephonyManager) context
						.getSystemService(Context.TELEPHONY_SERVICE);
				switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_IDLE:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					break;
				case TelephonyManager.CALL_STATE_RINGING:
					break;
				}
			} else if ("chatroom_message_notice".equals(intent.getAction())) {
				// Only notices whose "chatroom_type" equals this room's id are shown, and only
				// when their body is non-empty.
				final Bundle mBundle = intent.getExtras();
				if (mBundle != null) {
					String chatroomid = mBundle
							.getString("chatroom_type");
					if (!TextUtils.isEmpty(chatroomid)
							&& chatroomid.equals(mChatroomRs.roomid)) {
						String privateMessagePoint = mBundle
								.getString("body");
						if (!TextUtils.isEmpty(privateMessagePoint))
							setPrivateMessageLogic(privateMessagePoint);
					}
				}
			} else if ("sendexitroom_presence".equals(intent
					.getAction())) {
				// 关闭当前房间
				final String from = intent.getStringExtra("from");
				final String to = intent.getStringExtra("to");
				if (mLoginEntity != null && !TextUtils.isEmpty(to)
						&& (mLoginEntity.userid.equals(StringUtils
								.parseName(to)))) {
					if (mChatroomRs != null && !TextUtils.isEmpty(from)) {
						if (mChatroomRs.roomid.equals(from.split("@conference.")[0])) {
							finish();
						}
					}
				}
			}
		}
	}

}
