package com.pritero.showvideo.activity;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.umeng.socialize.UMShareAPI;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.callback.ChatroomAudienceCallBack;
import com.pritero.showvideo.callback.ChatroomCaromCallBack;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.callback.PopularLovelCallBack;
import com.pritero.showvideo.callback.UyiChatroomAttentionCallback;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.callback.UyiIsEnterChatroomCallBack;
import com.pritero.showvideo.chatroom.CarPositionPopLogic;
import com.pritero.showvideo.chatroom.ChatroomCaromLogic;
import com.pritero.showvideo.chatroom.ChatroomCommonLogic;
import com.pritero.showvideo.chatroom.ChatroomGiftAnmiLogic;
import com.pritero.showvideo.chatroom.ChatroomMessageManager;
import com.pritero.showvideo.chatroom.ChatroomShareLogic;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.ChatroomVideoViewLogic;
import com.pritero.showvideo.chatroom.KeyboardChangeListener;
import com.pritero.showvideo.chatroom.SendBroadcastPopLogic;
import com.pritero.showvideo.chatroom.SendRedEnvelopesPopLogic;
import com.pritero.showvideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.pritero.showvideo.chatroom.UyiDropGameViewPopLogic;
import com.pritero.showvideo.chatroom.UyiGuardianPopLogic;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChatroomCaromEntity;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.entity.ChatroomVideoViewEntity;
import com.pritero.showvideo.function.logic.LimitByUnPhoneLogic;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.function.logic.WebJSNativeInvoke;
import com.pritero.showvideo.gift.GoodsListCallBack;
import com.pritero.showvideo.gift.SendGiftPopView;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ActivityEntiry;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.http.entity.SelectGuardianListEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.entity.SendGiftByTypeRsEntity;
import com.pritero.showvideo.lottie.ImageAssetDelegate;
import com.pritero.showvideo.lottie.LottieComposition;
import com.pritero.showvideo.lottie.LottieImageAsset;
import com.pritero.showvideo.lottie.OnCompositionLoadedListener;
import com.pritero.showvideo.pic.UyiImageCacheHandler;
import com.pritero.showvideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.pritero.showvideo.popwindow.UyiRedEnvelopePopLogic;
import com.pritero.showvideo.popwindow.UyiRoomUrlPopLogic;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChildViewPagerView;
import com.pritero.showvideo.view.GestueGiftView;
import com.pritero.showvideo.view.UnregloginView;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;
import com.pritero.showvideo.xmpp.util.KOStringUtil;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间详细页
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomSeparateActivity extends MyMainAcitvity {
	public static final String KEY_PACKAGENAME = "com.pritero.showvideo.activity.ChatroomActivity";
	/**
	 * Static, so the value loaded from preferences in onCreate carries over to later instances;
	 * handlerGiftFoldLogic takes the single-entry fold path only for "0", and any other value,
	 * null included, takes the repeated-entry path.
	 */
	public static String KEY_ROOMGIFTSPECIAL = "1";//针对弹幕和摺叠的总开关，默认弹幕开
	/**
	 * Static, so it outlives one activity instance; the literal "networkName" means no network
	 * type has been recorded yet, and NetConnectivityChangeReceiver only records the first type it
	 * sees, without restarting anything.
	 */
	private static String lastActiveNetworkName = "networkName";//上一次的网络类型
	/** 礼物按钮 **/
	private Button chatroom_gift_btn;
	private ChatroomTabsLogic mChatroomTabsLogic;
	/** 视频播放逻辑类 */
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	/** 小礼物播放 **/
	private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
	private ChatroomShareLogic mChatroomShareLogic;
	private PopularLoveLogic mPopularLoveLogic;

	private CarPositionPopLogic mCarPositionPopLogic;
	/**手机验证*/
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	/**
	 * 聊天室界面控件的Holder
	 */
	private ChatroomActivityHolder mChatroomActivityHolder;
	private ChatroomCaromLogic mChatroomCaromLogic;
	private ChatroomMessageManager mMessageManager;
	private FaceListAdapter mFaceListAdapter;

	/** 音频播放器 **/
	private MediaPlayer mediaPlayer;

	/**
	 * Shared between the Smack listener thread, the message thread and UI callbacks; after each
	 * add the whole queue is handed again to ChatroomTabsLogic.setPublicMessageList, which is how
	 * the display learns of new entries.
	 */
	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();//公聊信息队列
	/**
	 * Private counterpart of mPublicMessageList, filled by setPrivateMessageLogic and a few
	 * branches of handlerChatroomMessage, and copied into the separate-service entity by
	 * startChatroomSeparateService.
	 */
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();
	/** 邀请好友私聊数据 **/
	private String privateUserInfo = "";

	/** 消息接受的线程 */
	private ChatroomMessageThread mMessageThread;
	private ChatroomMessageThread mPresenceThread;

	private ChatroomRsEntity mChatroomRsEntity;// 房间信息数据
	private IsEnterChatroomEntity mIsEnterChatroomEntity;

	private Handler mHandler;
	private SharePreferenceSave mSave;

	/** 是否在最新消息位置 **/
	private boolean isHeaderPage = true;
	/** 是否正在退出 **/
	private boolean isRunExit = false;
	/** 是否在循环显示消息 **/
	private boolean isRunShowChatMessage = true;
	/** 是否分频道聊天 **/
	private boolean isRoomSeparate = false;//是多路观看方式  ： 默认false  -->单路观看

	/** 是否是第一次进入房间 **/
	private boolean isFirstEnterRoom = true;

	/** 是否能发送房间消息 **/
	private boolean isSendMessageTimeOut = true;//防止暴力刷评论
	/**
	 * Kept as strings and compared with equals in d_levelChage; set from the enter-room reply,
	 * from setD_LevelUpdate and from the attention callback, and fed into
	 * ChatroomUtil.setEnterRoomName whenever the nickname is rebuilt.
	 */
	private String mD_CLevel = "0";// 主播等级
	private String mD_BLevel = "0";// 拥护等级
	/** 记录上次的的公屏消息 **/
	private String lastPublicMessage = "";
	/** 记录上次的的私屏消息 **/
	private String lastPrivateMessage = "";

	/**
	 * Assigned on the background join thread in createMultiUserChat and read from the UI thread,
	 * the message thread and gift threads; it stays null until the first join reaches
	 * XmppManager.getUserChat.
	 */
	private MultiUserChat muc;// smack房间类
	/** 系统电源管理工具 **/
	private PowerManager mPowerManager;
	/** 唤醒锁 **/
	private PowerManager.WakeLock mWakeLock;

	/** 分享数据包 **/
	private ChatroomShareLogic.ShartHolder mShartHolder;
	private String myNickName;// 自己在房间中的昵称（唯一）
	/**
	 * If set when a join completes, createMultiUserChat shows it once as a system red envelope and
	 * then sets it to null.
	 */
	private String redEnvelopesMessage;
	private SendGiftPopView sendGiftPopView;

	private UyiGuardianPopLogic mUyiGuardianPopLogic;
	/**砸蛋游戏*/
	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;

	/**漂浮层*/
	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;

	public MyDialog mMyDialog;
	/**
	 * Counts down the ban started by what-code 6; a new ban cancels the old timer first so only
	 * one countdown runs, and onDestroy cancels it.
	 */
	private Timer mTimer;

	private LoginEntity mLoginEntity;

	private String type;

	/** 房间消息监听：收到的消息入队并唤醒消息处理线程 **/
	PacketListener chatroomMessageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			Message message = (Message) packet;
			chatroomMessageQueue.add(message);
			if (mMessageThread != null) {
				mMessageThread.resume();
			}
		}
	};
	/**
	 * Re-entry guard for handlerMulitChatroomMessage, which calls itself while more messages keep
	 * arriving.
	 */
	private boolean isChatroomMessageRun = false;
	private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();
	/**
	 * True while the guardian sound plays, so a second "27" message during playback does not start
	 * another player.
	 */
	private boolean isPlayGuardian = false;
	/**
	 * Written by onclickPopulerLoveLogic from mLoginEntity.experiencelevel and later read by the
	 * balloon message callback, so the level in a "15" message is the one parsed at the last
	 * click.
	 */
	private int experiencelevel = 0;
	private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;
	/**
	 * Copied into the video view entity only once, in getChatroomVideoViewEntity, so later changes
	 * made by the receiver are not seen there.
	 */
	private boolean isNetConnection = true;//网络是否连接

	/**
	 * 主回調
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		// 各页碎片由构造时传入的参数建立，不从保存的状态中恢复
		super.onCreate(null);
		// Everything after this relies on the room data held by MyApplication; the intent only
		// supplies the optional "type" extra, which isEnterRoomHandler passes to
		// ChatroomUtil.setType.
		setContentView(R.layout.activity_chatroom);
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			type = b.containsKey("type") ? b.getString("type") : "";
		}
		MyApplication.getInstance().setActivity(this);// 设置活动页面到应用层
		mMyDialog = MyDialog.getInstance();
		// Created on the main thread, so every what-code sent from worker threads is handled on
		// the UI thread.
		mHandler = new RefreshHandler();
		mLoginEntity = DB_CommonData.getLoginInfo(this.getApplicationContext());
		mMessageManager = ChatroomMessageManager.getInstance(this, mHandler);
		mSave = new SharePreferenceSave(this);

		/** 唤醒锁赋值 **/
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Only created here; onResume acquires it and onDestroy releases it, each guarded by
		// isHeld.
		mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		MyApplication mMyApplication = (MyApplication) getApplication();

		ChatroomSeparateEntity mChatroomSeparateEntity = mMyApplication.getmService2ChatroomEntity();

		// Without room data from the application, nothing after this point is set up and the
		// activity finishes at once.
		if (mChatroomSeparateEntity == null || mChatroomSeparateEntity.mChatroomRs == null) {
			finish();
			return;
		}

		mChatroomRsEntity = mChatroomSeparateEntity.mChatroomRs;
		// Messages collected before this screen opened, for example while the separate service
		// held the room, are copied in so the tabs show them once the join hands the queues over.
		if (mChatroomSeparateEntity.publicMessageList != null) {
			mPublicMessageList.addAll(mChatroomSeparateEntity.publicMessageList);
		}
		if (mChatroomSeparateEntity.privateMessageList != null) {
			mPrivateMessageList.addAll(mChatroomSeparateEntity.privateMessageList);
		}
		mPopularLoveLogic = PopularLoveLogic.getInstance(this, mChatroomRsEntity);
		// Balloon state is only restored when at least one of the four values is positive; when
		// all are zero PopularLoveLogic keeps its own state.
		if (mChatroomSeparateEntity.mBalloonFrameCount > 0 || mChatroomSeparateEntity.mHasBalloonCount > 0 || mChatroomSeparateEntity.mCount > 0 || mChatroomSeparateEntity.mEachTime > 0) {
			mPopularLoveLogic.setBalloonInfo(mChatroomSeparateEntity.mHasBalloonCount, mChatroomSeparateEntity.mBalloonFrameCount, mChatroomSeparateEntity.mCount, mChatroomSeparateEntity.mEachTime);
		}
		mCarPositionPopLogic = CarPositionPopLogic.getInstance(this, mChatroomRsEntity);

		// The thread is started and at once flagged as waiting, so it idles in wait() until
		// chatroomMessageListener calls resume for the first packet.
		mMessageThread = new ChatroomMessageThread("1");
		mMessageThread.start();
		mMessageThread.suspend();
		// init must run before isEnterRoomHandler, because the enter-room callback and the join
		// thread use mChatroomTabsLogic and mChatroomVideoViewLogic created there.
		init();
		// Clears any remaining ban countdown, so the send button's BANCHATTIME check starts at
		// zero for this room.
		mSave.saveOnlyParameters("BANCHATTIME", "0");// 重置禁言计时
		KEY_ROOMGIFTSPECIAL = mSave.getParameterSharePreference("roomgiftspecial");
		// Starts the entry request; the chat join happens only from its callback, never directly
		// from onCreate.
		isEnterRoomHandler();
		registerNetChange();
		if (mChatroomSeparateEntity != null && mChatroomSeparateEntity.isNewMessage) {
			mChatroomTabsLogic.setHandlerMessage(1, null, 0L);
		}
		// Built after init; createShareData fills it just before the share popup opens.
		mShartHolder = new ChatroomShareLogic.ShartHolder();
	}

	/** 生成分享数据包 **/
	private void createShareData() {
		// Fields from the enter-room reply win, and the room entity only fills the ones left
		// empty; for example an empty reply s_url with a room s_url set gives the room's URL,
		// while a reply title "A" beats a room title "B".
		if (mIsEnterChatroomEntity != null) {
			mShartHolder.title = mIsEnterChatroomEntity.s_title;
			mShartHolder.content = mIsEnterChatroomEntity.s_content;
			mShartHolder.htmUrl = mIsEnterChatroomEntity.s_url;
			mShartHolder.imgUrl = mIsEnterChatroomEntity.s_image;
		}
		if (mChatroomRsEntity != null) {
			mShartHolder.title = !TextUtils.isEmpty(mShartHolder.title) ? mShartHolder.title : mChatroomRsEntity.s_title;
			mShartHolder.content = !TextUtils.isEmpty(mShartHolder.content) ? mShartHolder.content : mChatroomRsEntity.s_content;
			mShartHolder.htmUrl = !TextUtils.isEmpty(mShartHolder.htmUrl) ? mShartHolder.htmUrl : mChatroomRsEntity.s_url;
			mShartHolder.imgUrl = !TextUtils.isEmpty(mShartHolder.imgUrl) ? mShartHolder.imgUrl : mChatroomRsEntity.s_image;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume because login, stealth state and charge flags can change in
		// other screens opened from here.
		mLoginEntity = DB_CommonData.getLoginInfo(this.getApplicationContext());
		isRunShowChatMessage = true;
		// Static flag shared with ChatroomActivity; the branches here that open other screens set
		// it to false first, and onPause hands the current value to setHomeKeyEntity.
		ChatroomActivity.isPressEnter = true;
		ChatroomUtil.getInstance(this, mChatroomRsEntity).requestAttenion(mChatroomRsEntity, false, null);// 关注
		// Re-hides the balloon on return if PopularLoveLogic reports it should be hidden.
		if (mPopularLoveLogic.isHideBalloon()) {
			mPopularLoveLogic.hideBalloon(true);
		}
		// A logged-in user hides the login prompt and gets the stealth or normal icon on the
		// multifunction button; a visitor sees the prompt.
		if (mLoginEntity != null) {
			mChatroomActivityHolder.mUnreglogin.setVisibility(View.GONE);
			if ("1".equals(mLoginEntity.isonstealth)) {
				mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
			} else {
				mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);
			}
		} else {
			mChatroomActivityHolder.mUnreglogin.setVisibility(View.VISIBLE);
		}
		mChatroomVideoViewLogic.setBalloonImageview();

		// Only an explicit "1" picks the first-charge icon; a missing login or an empty or other
		// value falls back to the plain recharge icon.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.isFCharge)) {
			if ("1".equals(mLoginEntity.isFCharge)) {
				mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_isfcharge);
			} else {
				mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_recharge);
			}
		} else {
			mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_recharge);
		}
		// Applies ChatroomUtil's input limits for the current login to the message field.
		ChatroomUtil.getInstance(this, mChatroomRsEntity).limitChatContent(mLoginEntity, mChatroomActivityHolder.send_msg);
		// A FULL_WAKE_LOCK keeps the screen on while the room is in the foreground; it is acquired
		// on resume unless it is already held.
		if (!mWakeLock.isHeld()) {
			mWakeLock.acquire();
		}
		// Checks whether the nickname the room was joined with belongs to the user who is now
		// logged in.
		if (!TextUtils.isEmpty(myNickName)) {
			String[] mNickNames = myNickName.split("@userid");
			// 当前登录用户与房间昵称中的用户不一致时重新加入房间
			if (mNickNames.length > 2 && mLoginEntity != null && !mLoginEntity.userid.equals(mNickNames[1])) {
				// resetMultiUserChat only acts when muc and mLoginEntity are both set, so a
				// visitor nickname without a join is left as it is.
				resetMultiUserChat();
			}
		}
		// Rebuilt with the freshly loaded login so the phone-binding checks in onClick and the
		// balloon touch handler see the current account.
		mLimitByUnPhoneLogic = new LimitByUnPhoneLogic(this, mLoginEntity);
		// Re-sends the stored audience count to the tabs with what-code 2.
		if(mChatroomTabsLogic!=null){
			mChatroomTabsLogic.setHandlerMessage(2, mChatroomRsEntity.count, 0L);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientation handling is left wholly to the video logic.
		mChatroomVideoViewLogic.setConfigurationChanged(newConfig);
	}

	/** 三方分享、登录等onActivityResult **/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The guardian result is matched on resultCode, not requestCode, and its extras carry the
		// chosen guardian entity and type.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == ConstantUtil.KEY_GUARDIAN_REQUESTCODE) {
			Bundle mBundle = data.getExtras();
			if (mBundle != null && mUyiGuardianPopLogic != null) {
				mUyiGuardianPopLogic.setActivityGuardianInfo((SelectGuardianListEntity) mBundle.get("constellation"), (String) mBundle.get("constellationtype"));
			}
		}
		// Every result is also passed to UMShareAPI so share and third-party login flows started
		// from the share popup can complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * 初始化
	 */
	private void init() {
		// The holder must exist first; every listener and logic object set up below reads its
		// views.
		mChatroomActivityHolder = new ChatroomActivityHolder(ChatroomSeparateActivity.this);
		// When the Lottie animation reaches a fraction of 1.0 its progress is reset to 0, so the
		// last frame does not stay on screen.
		mChatroomActivityHolder.animation_view.addAnimatorUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			public void onAnimationUpdate(ValueAnimator animation) {
				if (animation.getAnimatedFraction() == 1.0f) {
					mChatroomActivityHolder.animation_view.setProgress(0.0f);
				}
			}
		});
		// The callback decides what tapping a name or link in the chat list does; it always
		// returns false, and a visitor only gets the login prompt.
		mChatroomTabsLogic = ChatroomTabsLogic.getInstance(ChatroomSeparateActivity.this, mLoginEntity, mChatroomRsEntity, new CollectURLNameCallBack() {
			public boolean clickableSpan(String urlName) {
				if (mLoginEntity != null && !TextUtils.isEmpty(urlName)) {
					// The tapped text is itself an "@userid"-joined message; field 0 "9" or "33"
					// marks a message that points to another room.
					String[] urlNames = urlName.split("@userid");
					if (urlNames != null && urlNames.length > 1 && "9".equals(urlNames[0])) {
						// The target room entity is rebuilt from the message fields by
						// UyiChatroomFloatLogic.getTopMsgChatroomRsEntity.
						ChatroomRsEntity entity = UyiChatroomFloatLogic.getTopMsgChatroomRsEntity(urlNames);
						String redEnvelopeStr = "";
						// 红包
						if (urlNames.length >= 29 && "5".equals(urlNames[16])) {
							// For "9" messages an envelope is only attached when there are at
							// least 29 fields and field 16 is "5"; the "33" branch below needs
							// only the field count.
							redEnvelopeStr = spellSystemRedDeloptData(redEnvelopeStr, urlNames);
						}
						
						// The other-room dialog only opens when field 2 is present and non-empty.
						if (urlNames.length > 2 && !TextUtils.isEmpty(urlNames[2])) {
							enterOtherRoomDialog(entity, redEnvelopeStr);
						}
					} else if (urlNames != null && urlNames.length > 1 && "33".equals(urlNames[0])) {
						ChatroomRsEntity entity = UyiChatroomFloatLogic.getTopMsgChatroomRsEntity(urlNames);
						String redEnvelopeStr = "";
						// 红包
						if (urlNames.length >= 29) {
							redEnvelopeStr = spellSystemRedDeloptData(redEnvelopeStr, urlNames);
						}
						
						if (urlNames.length > 2 && !TextUtils.isEmpty(urlNames[2])) {
							enterOtherRoomDialog(entity, redEnvelopeStr);
						}
					} else if (mChatroomVideoViewLogic != null && "0".equals(mChatroomVideoViewLogic.getCurrentType())) {
						// 点击名字
						if (urlName.equals(mLoginEntity.userid + ConstantUtil.KEY_MYCAR)) {
							// 是自己
							if (mCarPositionPopLogic != null) {
								// A tap on one's own car entry opens the car popup and requests
								// the room's car list.
								mCarPositionPopLogic.showPopupWindow();
								mCarPositionPopLogic.requestParCarByRoom();
							}
						} else {
							String[] chatroomUserNames = urlName.split("@userid");
							// Another user's name opens the user popup through changePrivateUser;
							// one's own name only shows a toast.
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
					isShowUnRegLogin(true);
				}
				return false;
			}
		});
		
		// The login prompt view is added on top of the room layout and kept hidden until
		// isShowUnRegLogin(true) is called.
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
		// The field starts unfocusable, so the first tap reaches onClick for send_msg, which
		// checks login and limits before making it focusable.
		mChatroomActivityHolder.send_msg.setFocusable(false);
		mChatroomActivityHolder.send_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
				// Gaining focus opens the soft keyboard and switches the input background.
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
				// Only one of the send and gift buttons is visible at a time: any text shows send,
				// an empty field shows gift.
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
		// Must follow the holder and listener setup because it registers touch handling and
		// selects the public tab.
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
		// The emoji adapter is built once and kept for the activity's life.
		if (mFaceListAdapter == null) {
			EmojiSpecies.getInstance();
			ArrayList mEmoPages = EmojiSpecies.mEmoPages;
			UyiCommonCallBack faceCallBack = new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
					// One specific resource id string is handled as the delete key and removes a
					// character from the field; any other id is parsed as a drawable id and
					// inserted through insertIcon.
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
		// Only pages 0 and 1 have indicator dots, so other positions leave them unchanged.
		ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
		mPager.setAdapter(mFaceListAdapter);
		mPager.setCurrentItem(0);
		mPager.setPageMargin(0);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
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
				// A combo send clears any gesture drawing, sends the gift with the combo count,
				// then forces a refresh through what-code 24, which re-runs onResume.
				mChatroomActivityHolder.hdgift_rl.removeImageViews();
				handlerSendGiftMessage(entity.mCount, entity.mSendTo, entity.mGoodsListEntity, entity.sendGiftByTypeRs, entity.mCaromCount);
				sendHandlerMessage(null, 24, 0);
			}
		});
		
		mChatroomGiftAnmiLogic = new ChatroomGiftAnmiLogic(ChatroomSeparateActivity.this);
		// Built from the fields as they are now, before mChatroomVideoViewLogic exists.
		ChatroomVideoViewEntity chatroomVideoViewEntity = getChatroomVideoViewEntity();
		UyiCommonCallBack sendCallBack = new UyiCommonCallBack() {
			@Override
			public void commonCallback(boolean isSuccess, String successDes, String failReason) {
				// A successful screen-type change is applied alike to the tabs, the gift
				// animations and the balloon logic so all three agree.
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
				// A successful follow may carry new level strings; d_levelChage renames the room
				// nickname only if they differ.
				if (isSuccess) {
					d_levelChage(sd_clevel, sd_blevel);
				}
				if (!TextUtils.isEmpty(isattention)) {
					mChatroomVideoViewLogic.setIsAttention(isattention);
				}
				// Following the anchor also announces it in the room with a "35" public message.
				if (!TextUtils.isEmpty(isattention) && isattention.equals("1")) {
					sendPublicMessage("关注了主播");
				}
			}
		};
		mChatroomVideoViewLogic = new ChatroomVideoViewLogic(ChatroomSeparateActivity.this, chatroomVideoViewEntity, sendCallBack, attentionCallBack);
		// Keyboard changes decide the balloon layer: it hides (what-code 16) while a portrait,
		// non-"2" view has the keyboard up, and on closing it stays hidden on the private tab or
		// after the video completes, else what-code 8 may restore it.
		new KeyboardChangeListener(ChatroomSeparateActivity.this).setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {
			public void onKeyboardChange(boolean isShow, int keyboardHeight) {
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
				// The first tap while the keyboard is up only closes the keyboard and consumes the
				// touch.
				if (mChatroomVideoViewLogic.getIsUpEditText()) {
					SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
					return true;
				} else if (!isHeaderPage || mChatroomActivityHolder.chatroom_face_layout.getVisibility() == View.VISIBLE || mChatroomActivityHolder.multifunction_layout.getVisibility() == View.VISIBLE) {
					// With a panel open or the face panel active, the touch closes both panels,
					// restores the face icon and is consumed; otherwise it passes through.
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
		// Shows or hides the login prompt view added in init.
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
		// Sends a "32" level notice with the nickname, level type and number, then updates the
		// matching stored level; a non-numeric string makes Integer.parseInt throw
		// NumberFormatException to the caller, and zero or less sends nothing and returns false.
		boolean flag = false;
		if (!TextUtils.isEmpty(d_level)) {
			int d_clevelCount = Integer.parseInt(d_level);
			if (d_clevelCount > 0) {
				muc.sendMessage("32@userid" + myNickName + "@userid" + type + "@userid" + d_clevelCount);
				// For example type "1", d_level "3" and mD_BLevel "2" gives d_levelChage("3",
				// "2"), changing only the first level.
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
		// Empty values and values equal to the stored ones are ignored; for example mD_CLevel "0"
		// with sd_clevel "2" and sd_blevel "" stores "2", returns true and renames the room
		// nickname once.
		boolean isChange = false;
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
		// Builds the input hint by placing the name between two string resources.
		return getString(R.string.chatroom_res_dui) + name + getString(R.string.chatroom_res_say);
	}
	
	/**
	 * Bundles the views, login, tabs and balloon logic that ChatroomVideoViewLogic needs, plus a
	 * listener tying balloon visibility to the video surface.
	 */
	private ChatroomVideoViewEntity getChatroomVideoViewEntity() {
		ChatroomVideoViewEntity mChatroomVideoViewEntity = new ChatroomVideoViewEntity();
		mChatroomVideoViewEntity.mChatroomRsEntity = mChatroomRsEntity;
		mChatroomVideoViewEntity.mChatroomActivityHolder = mChatroomActivityHolder;
		mChatroomVideoViewEntity.mUyiChatroomFloatLogic = mUyiChatroomFloatLogic;
		mChatroomVideoViewEntity.mLoginEntity = mLoginEntity;
		mChatroomVideoViewEntity.mChatroomTabsLogic = mChatroomTabsLogic;
		mChatroomVideoViewEntity.mPopularLoveLogic = mPopularLoveLogic;
		mChatroomVideoViewEntity.isNetConnection = isNetConnection;
		mChatroomVideoViewEntity.mVideoViewListener = new VideoViewListener() {
			@Override
			public void surfaceDestroyed() {
				// Hide the balloon when no video is playing
				if ((mChatroomVideoViewLogic.getChatroomVideoLogic().getVideoView() == null || !mChatroomVideoViewLogic.getChatroomVideoLogic().getVideoView().isPlaying())
						&& mPopularLoveLogic != null) {
					mPopularLoveLogic.hideBalloon(true);
				}
			}

			@Override
			public void surfaceCreated() {
				// The balloon only reappears with the surface while the public tab (type 100) is
				// current.
				if (mPopularLoveLogic != null && mChatroomTabsLogic.getCurrentChatType() == 100) {
					mPopularLoveLogic.showBalloon();					
				}
			}
		};
		return mChatroomVideoViewEntity;
	}

	/**
	 * Wires the balloon overlay: a click only prompts visitors to log in, and a touch release
	 * sends balloons for logged-in users.
	 */
	private void initSuspended() {
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnClickListener(this);
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// The overlay must be clickable, the user logged in and not blocked by the
					// phone-binding rule; then type "2" sends every balloon held, starting at the
					// touch point.
					if (mChatroomActivityHolder.populer_love_mongolialayer_layout.isClickable()) {
						if ((mLoginEntity != null)) {
							if (mLimitByUnPhoneLogic.isLimitActivity()) {
								mLimitByUnPhoneLogic.setHandlerMessage(1);
							} else {
								onclickPopulerLoveLogic("2", event.getX(), event.getY());
							}
						}
					}
					break;
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_OUTSIDE:
				case MotionEvent.ACTION_POINTER_DOWN:
				case MotionEvent.ACTION_POINTER_UP:
					break;

				default:
					break;
				}
				// Returning false lets the click listener on the same view still run.
				return false;
			}
		});
		// Starts the balloon logic and opens on the public tab.
		mPopularLoveLogic.sendPopularLove();
		switchClickType(100);
	}
	
	private void resetMultiUserChat() {
		try {
			// Only a joined instance with a login is rebuilt; the listener is removed first so the
			// old room object stops feeding the queue.
			if((muc != null) && (mLoginEntity != null)) {
				muc.removeMessageListener(chatroomMessageListener);
				muc = null;
				createMultiUserChat();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Logs in if needed and joins the chat room on a background thread.
	 */
	private void createMultiUserChat() {
		// The join runs off the UI thread because login and MultiUserChat join block on the
		// network.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					XMPPConnection conn;
					if (mLoginEntity != null) {
						conn = XmppManager.getInstance().getConnection();
						// A logged-in user's missing or unauthenticated connection is logged in
						// again with the stored credentials before the nickname is built.
						if(conn == null || (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
						}
						// The nickname carries the current levels, so level changes later require
						// changeMultiUserChatNickName.
						myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity, mD_CLevel, mD_BLevel);
					} else {
						conn = XmppManager.getInstance().getConnection();
						if (conn == null || (conn != null && !conn.isAuthenticated())) {
							// A visitor logs in with null credentials; if no connection exists
							// afterwards, a notice is added through mMessageManager and the join
							// stops.
							RqLogic.getInstance().sendLogin(getApplicationContext(), null, null);
							conn = XmppManager.getInstance().getConnection();
						}
						if (conn == null) {
							mMessageManager.setPulicMessage(mPublicMessageList, 100003);
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
							return;
						}
						// The visitor nickname joins a visitor label, the connection id and four
						// fixed fields with "@userid", so visitors are told apart by connection
						// id.
						myNickName = getString(R.string.chatroom_res_visitor) + "@userid" + conn.getConnectionID() + "@userid0@userid1@userid0@userid0";
					}
					if (mChatroomRsEntity != null) {
						conn = XmppManager.getInstance().getConnection();
						// getUserChat joins with the nickname; everything below needs a joined
						// room, so a failed join ends quietly here.
						muc = XmppManager.getInstance().getUserChat(mChatroomRsEntity.roomid, myNickName);
						if (muc != null && muc.isJoined()) {
							// Message lists are handed over before the listener is added, so
							// earlier messages show before new ones.
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
							mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
							muc.addMessageListener(chatroomMessageListener);
							// Announces the entry with an audience-count message of type "1".
							sendAudCountMessage("1");

							// The float logic is created on the first successful join only and
							// kept across rejoins.
							if (mUyiChatroomFloatLogic == null) {
								mUyiChatroomFloatLogic = UyiChatroomFloatLogic.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
									@Override
									public void chatroomBroadcastCallBack(final ChatroomRsEntity chatroomRsEntity, final String redEnvelopeStr) {
										enterOtherRoom(chatroomRsEntity, redEnvelopeStr);
									}

									@Override
									public void chatroomMessage(String mDefaultMessage) {
										if (!TextUtils.isEmpty(mDefaultMessage)) {
											mPublicMessageList.add(mDefaultMessage);
											mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
											// Splitting with limit -1 keeps trailing empty fields,
											// so the field positions checked below stay fixed.
											String[] mMessages = mDefaultMessage.split("@userid", -1);
											if (mMessages.length >= 29) {
												String redEnvelopeStr = "";
												// Only messages of at least 29 fields with field 16
												// "5" or "6" carry an envelope; "6" is always shown,
												// while "5" is shown only when field 2 or 6 names
												// this room or the room id from the enter-room
												// reply.
												if ("5".equals(mMessages[16]) || "6".equals(mMessages[16])) {
													redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
													if (!TextUtils.isEmpty(redEnvelopeStr)) {
														if ("6".equals(mMessages[16])
																|| (mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(mMessages[2]) || mChatroomRsEntity.roomid.equals(mMessages[6])) && "5".equals(mMessages[16]))) {
															showKnockRedenvelopes(redEnvelopeStr, false);
														} else if ("5".equals(mMessages[16]) && (mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(mMessages[2]) || mChatroomRsEntity.roomid.equals(mMessages[6])) || (mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.f_roomid) && (mIsEnterChatroomEntity.f_roomid
																.equals(mMessages[2]) || mIsEnterChatroomEntity.f_roomid.equals(mMessages[6]))))) {
															showKnockRedenvelopes(redEnvelopeStr, false);
														} 
													}
												}
											}
										}
									}

									@Override
									public void newParse33Message(String messageOne) {
										if (!TextUtils.isEmpty(messageOne)) {
											mPublicMessageList.add(messageOne);
											mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
											String[] mMessages = messageOne.split("@userid", -1);
											// Type "33" messages choose the envelope audience by
											// field 17: "1" everyone, "2" only when field 2 is
											// this room, "3" only when this room is in the dash
											// list in field 29.
											if (mMessages.length >= 1 || "33".equals(mMessages[0])) {
												if (mMessages.length >= 29) {
													String redEnvelopeStr = "";
													if ("1".equals(mMessages[17])) {
														redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
														showKnockRedenvelopes(redEnvelopeStr, false);
													} else if ("2".equals(mMessages[17])) {
														if (mChatroomRsEntity.roomid.equals(mMessages[2])) {
															redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
															showKnockRedenvelopes(redEnvelopeStr, false);
														}
													} else if ("3".equals(mMessages[17])) {
														if (mMessages.length >= 30 && !TextUtils.isEmpty(mMessages[29])) {
															// For example field 29 "101-205-300" in room "205"
															// shows the envelope once; a room not in the list
															// shows nothing.
															String[] bodys = mMessages[29].split("-", -1);
															if (bodys.length > 0) {
																for (int i = 0; i < bodys.length; i++) {
																	if (mChatroomRsEntity.roomid.equals(bodys[i])) {
																		redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
																		showKnockRedenvelopes(redEnvelopeStr, false);
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								});
							}
							// A pending envelope is shown once the room is joined, as a system
							// envelope, then cleared so it is not shown again.
							if (!KOStringUtil.getInstance().isNull(redEnvelopesMessage)) {
								showKnockRedenvelopes(redEnvelopesMessage, true);
								redEnvelopesMessage = null;
							}
							
							// On the first entry, leave and join the room once more
							if (isFirstEnterRoom) {
								// The listener is removed before leave so nothing from the first
								// join is queued; clearing isFirstEnterRoom makes the recursive
								// call, on a new thread, join only once more.
								muc.removeMessageListener(chatroomMessageListener);
								muc.leave();
								isFirstEnterRoom = false;
								createMultiUserChat();
							}
						}
					}
				} catch (XMPPException e) {
					// A join failure adds the same notice as the no-connection case and goes
					// through reJoinChatRoom, which stops the connection and calls this method
					// again.
					mMessageManager.setPulicMessage(mPublicMessageList,100003);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					reJoinChatRoom();
				}
			}
		};
		thread.start();
	}
	/**
	 * Builds a red envelope message from the fields of a split chat message.
	 */
	private String spellRedDeloptData(String redEnvelopeStr, String[] mMessages) {
		// Produces the envelope line read by showKnockRedenvelopes: prefix "28" when field 28 is
		// "2", else "22", then fields 18 to 26, 2 and 27; those prefixes match the envelope types
		// that handlerChatroomMessage recognises.
		redEnvelopeStr = ("2".equals(mMessages[28]) ? redEnvelopeStr + "28" : redEnvelopeStr + "22") + "@userid" + mMessages[18] + "@userid" + mMessages[19] + "@userid" + mMessages[20] + "@userid" + mMessages[21] + "@userid" + mMessages[22] + "@userid"
				+ mMessages[23] + "@userid" + mMessages[24] + "@userid" + mMessages[25] + "@userid" + mMessages[26] + "@userid" + mMessages[2] + "@userid" + mMessages[27];
		return redEnvelopeStr;
	}
	/**
	 * Builds a system red envelope message from the fields of a split chat message.
	 */
	private String spellSystemRedDeloptData(String redEnvelopeStr, String[] urlNames) {
		// Same idea for system envelopes: prefix "11" when field 28 is "2", else "7", then fields
		// 18 to 23, 2 to 15 and 24 to 27, so the input needs at least 29 fields.
		redEnvelopeStr = ("2".equals(urlNames[28]) ? redEnvelopeStr + "11" : redEnvelopeStr + "7") + "@userid" + urlNames[18] + "@userid" + urlNames[19] + "@userid"
				+ urlNames[20] + "@userid" + urlNames[21] + "@userid" + urlNames[22] + "@userid" + urlNames[23] + "@userid" + urlNames[2] + "@userid" + urlNames[3] + "@userid" + urlNames[4] + "@userid" + urlNames[5] + "@userid" + urlNames[6] + "@userid" + urlNames[7]
				+ "@userid" + urlNames[8] + "@userid" + urlNames[9] + "@userid" + urlNames[10] + "@userid" + urlNames[11] + "@userid" + urlNames[12] + "@userid" + urlNames[13] + "@userid" + urlNames[14] + "@userid" + urlNames[15] + "@userid" + urlNames[24] + "@userid"
				+ urlNames[25] + "@userid" + urlNames[26] + "@userid" + urlNames[27];
		return redEnvelopeStr;
	}

	private void enterOtherRoomDialog(final ChatroomRsEntity chatroomRsEntity, final String redEnvelopeMessage) {
		// The room owner's name is placed in brackets inside the confirmation text; only a
		// confirmation moves rooms, and it does so on the UI thread.
		final String enterroomCode = String.format(this.getString(R.string.chatroom_res_confirm_enterchatroom), "〖" + chatroomRsEntity.username + "〗");
		MyDialog.getInstance().getAlertDialog(ChatroomSeparateActivity.this, this.getString(R.string.userinfo_res_broadcastreturn), enterroomCode, null, true, new UyiCommonCallBack() {

			@Override
			public void commonCallback(boolean isSuccess, String successDes, String failReason) {
				if (isSuccess) {
					ChatroomSeparateActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							enterOtherRoom(chatroomRsEntity, redEnvelopeMessage);
						}
					});
				}
			}
		});
	}
	
	private void enterOtherRoom(ChatroomRsEntity chatroomRsEntity, String message) {
		// Moving to the room already shown does nothing.
		if (!mChatroomRsEntity.roomid.equals(chatroomRsEntity.roomid)) {
			MyApplication applaction = (MyApplication) getApplication();
			ChatroomSeparateEntity mChatroomSeparateEntity = applaction.getmChatroom2ServiceEntity();
			// Stop the separate service if it is showing the target room
			if (mChatroomSeparateEntity != null && mChatroomSeparateEntity.mChatroomRs != null && mChatroomSeparateEntity.mChatroomRs.roomid.equals(chatroomRsEntity.roomid)) {
				Intent mIntent = new Intent(this, ChatroomSeparateService.class);
				this.stopService(mIntent);
			}
			// This screen finishes and releases its player before ChatroomActivity opens with the
			// target room and, when present, the envelope message as the "message" extra.
			finish();
			mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
			ChatroomActivity.isPressEnter = false;

			Intent it = new Intent(ChatroomSeparateActivity.this, ChatroomActivity.class);
			it.putExtra("chatroomRs", chatroomRsEntity);
			if (!TextUtils.isEmpty(message)) {
				it.putExtra("message", message);
			}
			this.startActivity(it);
		}
	}
	
	private void isEnterRoomHandler() {
		// A success flag from requestIsEnterChatroom ends the visit with a toast and finish; the
		// non-success branch applies the reply, joins the chat and calls tichuChatroom with false.
		ChatroomUtil.getInstance(this,mChatroomRsEntity).setType(type).requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {
			
			@Override
			public void isEnterCallback(boolean isSuccess, String successDes, IsEnterChatroomEntity entity) {
				if (isSuccess) {
					ChatroomUtil.getInstance(ChatroomSeparateActivity.this,mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,true);
					mMyDialog.getToast(getApplicationContext(), successDes);
					finish();
				} else {
					mChatroomTabsLogic.setPersonNumline(entity.startcount);
					setIsEnterChatroomInfo(entity);
					createMultiUserChat();
					ChatroomUtil.getInstance(ChatroomSeparateActivity.this,mChatroomRsEntity).tichuChatroom(mChatroomRsEntity,false);
				}
			}
		});
	}

	private void setIsEnterChatroomInfo(IsEnterChatroomEntity entity) {
		// Levels are copied on the calling thread so the join started right after uses them; view
		// changes are posted to the UI thread.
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
					// Only isrsrate "1" shows the right button; nothing here hides it again.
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
						// A tcount that does not parse counts as 0, so the top-count layout hides
						// while the text view still gets the raw value.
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
						// A count from the reply replaces the room's stored count and is sent to
						// the tabs with what-code 2.
						mChatroomRsEntity.count = mIsEnterChatroomEntity.count;
						if (mChatroomTabsLogic != null) {
							mChatroomTabsLogic.setHandlerMessage(2, mChatroomRsEntity.count, 0L);
						}
					}

					// sendbroadcast
					if (!TextUtils.isEmpty(entity.groupid)) {
						mChatroomRsEntity.groupid = entity.groupid;
						// The broadcast icon switches to its occupied form only when the user's
						// group matches the room's group.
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
		// Sleeps 50 ms so packets arriving together are handled in one batch; for example three
		// queued messages are drained and handled in a single pass.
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
				// If more arrived while handling, it recurses; otherwise the thread is suspended,
				// and the queue is checked once more so a message added between the drain and the
				// suspend does not wait for the next packet.
				if (chatroomMessageQueue.size() > 0) {
					handlerMulitChatroomMessage();
				} else {
					if (mMessageThread != null) {
						mMessageThread.suspend();
						if (chatroomMessageQueue.size() > 0) {
							mMessageThread.resume();
						}
					}
				}
			}
			isChatroomMessageRun = false;
		}
	}

	private void handlerChatroomMessage(Message message) {
		// split without a limit drops trailing empty fields; field 0 is the message type, and most
		// types also arrive with a "99" prefix handled alike.
		final String body = message.getBody();
		String[] ss = body.split("@userid");
		// Every type block below is an independent if, so a type listed in two blocks ("11" and
		// "12") runs both, and any exception, such as a missing field, is caught at the end so one
		// bad message does not stop the thread.
		try {
			final String[] bodys = ss;
			// public message
			if ("22".equals(bodys[0]) || "9922".equals(bodys[0]) || "28".equals(bodys[0]) || "9928".equals(bodys[0])) {
				// Envelope chat lines are listed and offered as popups only to logged-in users and
				// only with more than two fields.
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
				// The audience count in field 6 is applied only if it is numeric and not "0".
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
				// The gift must be in UyiRequestGiftList's list under the product id in field 14;
				// unknown gifts are dropped, and known ones continue in the image callback.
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
				// Types "0" and "990" skip a body identical to the previous one, tracked in
				// lastPublicMessage.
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
					// For one's own public chat (field 2 the user id, or field 6 a stealth alias
					// of it), only the local echo is listed, so the server copy does not show it a
					// second time.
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
				// The repeat check inside this block tests "0" and "990", which this block does
				// not handle, so it changes nothing here.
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
				// One's own private lines are only listed from the local echo.
				if (isStealthBroadcast && ("6".equals(bodys[0]) || "996".equals(bodys[0]) || "7".equals(bodys[0]) || "997".equals(bodys[0]))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						setPrivateMessageLogic(body);
					}
				} else {
					// Visitors get a red dot only for "7"/"997" lines whose field 8 is their
					// connection id, which matches the visitor nickname built in
					// createMultiUserChat.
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
						// Logged-in users get the red dot when field 8 is their id or field 12 is
						// their stealth alias.
						if (bodys.length >= 13 && (bodys[8].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
							mChatroomTabsLogic.setRedDotShow(true);
							setPrivateMessageLogic(body);
						}
					}
				}
			}
			// zs message
			if ("13".equals(bodys[0]) || "9913".equals(bodys[0])) {
				// Field 8 picks the audience: "0" private only, "2" public only, anything else
				// both; the private copy goes only to the user named in field 2 or field 6.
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
				// Level-up lines are always listed publicly; field 7 gives the level kind, and for
				// one's own change the new level in field 8 is saved to the login database and the
				// nickname rebuilt.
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
				// When field 8 or field 12 names this user, the room is left: what-code 5 toasts
				// with field 1 and finishes the activity.
				if (mLoginEntity != null) {
					if (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)) {
						ChatroomUtil.getInstance(this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
						sendHandlerMessage(bodys[1], 5, 0);
					}
				}
			}
			// forbidspeak message
			if ("12".equals(bodys[0]) || "9912".equals(bodys[0])) {
				// A ban stores 600 seconds; what-code 6 starts a timer taking 2 off every 2
				// seconds, and the send button shows seconds / 60 + 1 minutes, so 600 shows 11.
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
				// Own "15" lines are only handled from the local echo; in every shown case only
				// type "15" sends what-code 9 to add to the balloon count, while "9915" is only
				// listed.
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
				// Field 5 goes to the guardian animation; when field 8 names an image, the line is
				// listed only once the image is in memory, else what-code 22 loads it and lists
				// the line afterwards.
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
				// Own envelope lines are only listed from the local echo, and then also in the
				// private list.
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
				// Guardian lines go to both lists; the sound plays only when none is playing, with
				// what-codes 20 and 21 showing and hiding the default guardian image around it.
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
						// createLocalMp3 leaves the player stopped, which is why prepare must run
						// before start.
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
				// Lines with only a type field are ignored.
				if (bodys.length > 1) {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}
			// hall anchor message
			if ("30".equals(bodys[0]) || "9930".equals(bodys[0])) {
				// What-code 25 turns fields 2 and 3 into a dialog.
				sendHandlerMessage(body, 25, 0);
			}
			// connectmicro message
			if ("31".equals(bodys[0]) || "9931".equals(bodys[0])) {
				if (mChatroomVideoViewLogic != null) {
					mChatroomVideoViewLogic.setChatroomConnectMicro(body);
				}
			}
			// These are the level notices sent by setD_LevelUpdate; the private copy goes only to
			// the user named in field 2 or field 6.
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
	
	
	// 私信逻辑
	private void setPrivateMessageLogic(String str) {

		// Only a line different from the last private line is added, and lastPrivateMessage is
		// shared with the red-dot block; what-code 1 is then sent to the tabs.
		if (mChatroomTabsLogic != null) {
			// 判断消息是不是连续重复的消息
			boolean isRepeatMessage = false;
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
		// MediaPlayer.create returns a prepared player; stopping it leaves it ready for the
		// caller's own prepare and listener setup.
		MediaPlayer mMediaPlayer = MediaPlayer.create(ChatroomSeparateActivity.this, R.raw.playguardian);
		mMediaPlayer.stop();
		return mMediaPlayer;
	}

	// 向mHandler延时发送消息
	private void sendHandlerMessage(final String giftUrl, final int msg, final long weight) {
		// weight is the delay in milliseconds; for example sendHandlerMessage(null, 26, 1000L)
		// re-enables public sending one second later.
		android.os.Message mMessage = new android.os.Message();
		mMessage.what = msg;
		mMessage.obj = giftUrl;
		mHandler.sendMessageDelayed(mMessage, weight);
	}

	// 显示红包弹窗，根据回调结果发送消息到聊天室
	private void showKnockRedenvelopes(final String userid, final boolean system_judge) {

		// The argument is the envelope line passed to the popup; a result of "1" sends it as
		// returned, "2" wraps it as a "0" public chat line, and both are echoed locally; send
		// failures are ignored.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (mLoginEntity != null) {
					UyiRedEnvelopePopLogic.getInstance(ChatroomSeparateActivity.this).showPopupWindow(userid,system_judge, new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean fail_stuts, String msg, String failreson) {
							if ("1".equals(failreson)) {
								try {
									muc.sendMessage(msg);
								} catch (XMPPException e) {
								}
								sendLocalMsgToChatroom(msg);

							} else if ("2".equals(failreson)) {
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

		// The repeat count comes from field 13 and stays 1 when missing or not numeric.
		int lxcount = 1;
		try {
			if (temp.length > 13) {
				lxcount = Integer.parseInt(temp[13]);// 礼物的连送次数
			}
		} catch (Exception e) {

		}

		// Field 15 is the tail built by handlerSendGiftMessage, split on "@zz" into integral,
		// combo count, gid, the JSON points object and the big-animation flag, so index 3 is JSON
		// and index 4 the flag.
		String[] zzFields = temp.length > 15 ? temp[15].split("@zz", -1) : new String[0];
		String isdefineanim = null;
		JSONObject jsonObject = null;
		// isdefineanim is read only when the body mentions it and the JSON part exists; a parse
		// error leaves it null, which falls back to the normal animation.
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
			// Index 4 equal to "1" means the sender found a big animation URL for the product.
			ishasbigAnim = true;
		} else {
			ishasbigAnim = false;
		}

		// One's own gifts, sent as the user or a stealth alias, are only shown from the local
		// echo; everyone else's are shown as received.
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

				// A big animation replaces both the gesture and the small animation; otherwise
				// isdefineanim "1" draws the gesture points and anything else queues the small
				// animation.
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
					// Field 14 is the product id used to look up the big animation.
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

				if (!TextUtils.isEmpty(isdefineanim) && isdefineanim.equals("1")) {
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
			// Gifts of sgifttype "2" in this room also trigger a type "2" balloon send with -1
			// coordinates.
			onclickPopulerLoveLogic("2", -1, -1);
		}

	}

	private void updateTopLineCount(GoodsListRsEntity entity, String[] temp) {
		// 更新房间连送礼物的次数
		if ("1".equals(entity.sgifttype)) {
			// Only sgifttype "1" gifts add to the top count; what-code 23 adds field 13 to the
			// shown number, so "5" shown plus "3" becomes "8".
			if (temp.length > 13 && !TextUtils.isEmpty(temp[13])) {
				sendHandlerMessage(temp[13], 23, 0);
			}
		}
	}

	// 礼物折叠逻辑，KEY_ROOMGIFTSPECIAL代表开关种类
	private void handlerGiftFoldLogic(String str, int lxcount) {

		// 刷屏按次数送和折叠按次数送两种逻辑

		if ("1".equals(KEY_ROOMGIFTSPECIAL)) {
			// Both the "1" value and any unknown value go to the repeated-entry display.
			showGiftShuaBingScreen(str, lxcount);
		} else if ("0".equals(KEY_ROOMGIFTSPECIAL)) {
			showGiftFoldScreen(str);
		} else {
			showGiftShuaBingScreen(str, lxcount);
		}

	}

	private void showGiftFoldScreen(String str) {

		// One public entry; a private copy only when field 8 or field 12 names this user.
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
			if (str.contains(mLoginEntity.userid)) {
				mChatroomTabsLogic.setHandlerMessage(1, null, 0);
			}
		}

	}


	// 礼物刷屏逻辑
	private void showGiftShuaBingScreen(String str, int lxcount) {

		String[] temp = str.split("@userid");

		// For each threshold in ChatroomUtil.mGiftCount not above the repeat count, the line is
		// listed with that threshold appended; the first larger threshold ends the loop.
		for (int i = 0; i < ChatroomUtil.mGiftCount.length; i++) {
			// 判断当前的计数是否小于等于礼物的连送次数
			if (ChatroomUtil.mGiftCount[i] <= lxcount) {
				// Leaving the room stops the listing midway, and the private copy below is skipped
				// too.
				if(!isRunShowChatMessage){
					return;
				}
				mPublicMessageList.add(str + "@userid" + ChatroomUtil.mGiftCount[i]);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				try {
					// The 100 ms pause between entries blocks the thread that delivered the gift
					// image.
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

	@Override
	public void onClick(View v) {
        // Each branch handles one view id; most need a login and show the login prompt otherwise.
        super.onClick(v);
		if (v.getId()==R.id.send_msg) {
			// The field is only made focusable after the login, phone-binding,
			// junior-stealth-on-public and private-chat permission checks pass; the balloon layer
			// is hidden while typing.
			if (mLoginEntity!=null) {
                // 未绑定手机的用户受限时给出提示
                if (mLimitByUnPhoneLogic.isLimitActivity()) {
                    mLimitByUnPhoneLogic.setHandlerMessage(1);
                    return;
                }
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
				isHeaderPage=true;
				mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			}else{
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.send) {
			// A remaining ban of, say, 130 seconds shows 130 / 60 + 1 = 3 minutes and blocks
			// sending; any exception while sending toasts a failure and rebuilds the room chat.
			if (mLoginEntity!=null) {
				String banchatTime=SharePreferenceSave.getInstance(this).getParameterSharePreference("BANCHATTIME");
				try {
					if (!TextUtils.isEmpty(banchatTime)&&!"null".equals(banchatTime)) {
                        if (Integer.parseInt(banchatTime) > 0) {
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
				// Opening another screen clears isPressEnter first, as every branch here that
				// opens a screen does.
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
			// Sharing is refused only when both the room URL and the enter-room URL are empty;
			// with no enter-room reply the room URL alone is not checked, and a completed share
			// posts a public notice for named users.
			boolean enterresult=false;
			boolean createresult=false;
			if (TextUtils.isEmpty(mChatroomRsEntity.s_url)) {
				createresult=true;
			}
			if (mIsEnterChatroomEntity!=null) {
				if (TextUtils.isEmpty(mIsEnterChatroomEntity.s_url)) {
					enterresult=true;
				}				
			}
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
				// On the private tab without permission, the face panel and keyboard are closed
				// and a toast explains why.
				if (mChatroomTabsLogic.getCurrentChatType()==101&&!ChatroomUtil.getInstance(this, mChatroomRsEntity).isPrivateChatroom(mLoginEntity)) {
					mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
					SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_layout);
					mMyDialog.getToast(getApplicationContext(), getString(R.string.chatroom_res_level_privatechat));
					return;
				}
				mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
				mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
				// isHeaderPage decides whether this opens the face panel or returns to the
				// keyboard.
				controllKeyHeader(isHeaderPage,R.id.chatroom_face_btn);
			}else{
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.chatroom_gift_btn) {
			if (mLoginEntity!=null) {
				sendgiftshowPopwindow("");
			}else{
				isShowUnRegLogin(true);
			}
		}else
		if (v.getId()==R.id.multifunction_btn) {// 下方功能键
			// In stealth mode the button asks to go online instead of opening the panel.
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
			// The face panel and keyboard close first; the panel toggles 100 ms later, after the
			// keyboard has gone.
			shutMultifunction(false);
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
				
				// Every panel action closes both panels first.
				shutMultifunction(true);
				SendBroadcastPopLogic mSendBroadcastPopLogic = SendBroadcastPopLogic.getInstance(this, mChatroomRsEntity, new UyiCommonCallBack() {
					
					@Override
					public void commonCallback(boolean isSuccess, String successDes,
							String failReason) {
						if (isSuccess) {
							if (!TextUtils.isEmpty(successDes)) {
								// A confirmed broadcast text is wrapped with the nickname and room
								// by UyiChatroomFloatLogic and sent through it.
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
		// synchronized because touch releases and gift handling can both send balloons; a level
		// that does not parse counts as 0.
		if (mPopularLoveLogic!=null&&mLoginEntity!=null) {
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
				// For a single tap, the limit is 1 below level 11 and 1 + (level - 10) from 11 up;
				// for example level 14 gives 5, and with 3 balloons held 3 are sent.
				if (experiencelevel>=11) {
					mLimitCount=1+(experiencelevel-10);
				}else {
					mLimitCount=1;
				}
				if (mCurrentBalloonCount>=mLimitCount) {
					mSendCount=mLimitCount;
				}else {
					mSendCount=mCurrentBalloonCount;
                }
			}else if ("2".equals(type)) {
				// Type "2" sends every balloon held, and the phone-binding rule blocks it only
				// when there is at least one to send.
				mSendCount=mCurrentBalloonCount;
                if (mSendCount>0) {
                    if (mLimitByUnPhoneLogic.isLimitActivity()) {
                        mLimitByUnPhoneLogic.setHandlerMessage(1);
                        return;
                    }
                }
			}
			// The balloon logic reports back through three callbacks: level changes, experience
			// level-ups and the count actually sent.
			mPopularLoveLogic.onclickPopulerLoveLayout(new PopularLovelCallBack() {
				
				@Override
				public void updateDLevel(String d_blevel) {
					try {
						setD_LevelUpdate("2", d_blevel);
					} catch (XMPPException e) {
					}
				}
				
				@Override
				public void updateExperienceLevel(int currentLevel,String time) {
					try {
						// An experience level-up is announced as a "16" line of kind "3" and
						// followed by a forced refresh.
						muc.sendMessage("16@userid"+myNickName+"@userid3@userid"+currentLevel+"@userid"+myNickName);
                        sendHandlerMessage(null, 24, 0);
					} catch (XMPPException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void sendPopularLoveMessage(String count) {
					// More than one balloon appends the count as an extra field, which what-code 9
					// reads; for example "4" gives "...送出4个气球@userid<level>@userid4", while one
					// balloon has no count field and counts as 1.
					int mCount=1;
					try {
						mCount=Integer.parseInt(count);
					} catch (Exception e) {
					}
					String popularLoveStr="";
					try {
						if (mCount<=1) {
							popularLoveStr="15@userid"+myNickName+"@userid送出1个气球@userid"+experiencelevel;
						}else {
							popularLoveStr="15@userid"+myNickName+"@userid送出"+mCount+"个气球@userid"+experiencelevel+"@userid"+mCount;
						}
						// The local echo goes first so the line shows even if the send then fails.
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
		// true opens the panel named by btnId 100 ms after the keyboard is closed and clears
		// isHeaderPage; false opens the keyboard, hides both panels and sets it again.
		if (headerPage) {
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_select);
			// 打开表情时,隐藏更多功能
			SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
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
		// The product is looked up in the local goods database and its ganimurl names the
		// animation folder.
		GoodsListService	goodsListService = new GoodsListService();
		GoodsListRsEntity goodsListRsEntity = goodsListService.getGoodsByProductid(productid);
		playBigAnimation(goodsListRsEntity.ganimurl);
	}
	/**
	 * 关闭"表情、更多"面板，参数为false时只关闭表情布局</br>
	 * @param isShutFunction
	 */
	private void shutMultifunction(boolean isShutFunction){
		// Always closes the keyboard and face panel and resets isHeaderPage; the more-functions
		// panel closes only when asked.
		mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
		SystemControllerUtil.getInstance(ChatroomSeparateActivity.this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
		mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
		isHeaderPage=true;
		if (isShutFunction) {
			mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);			
		}
	}


	private void playBigAnimation(String line)
	{

		// A running animation is cancelled and reset so the new one starts from frame 0.
		if (mChatroomActivityHolder.animation_view != null
				&& mChatroomActivityHolder.animation_view.isAnimating())
		{

			mChatroomActivityHolder.animation_view.cancelAnimation();

			mChatroomActivityHolder.animation_view.clearAnimation();

			mChatroomActivityHolder.animation_view.setProgress(0.0f);

		}

		// The animation lives in a folder named by CommonData.getFileName under the external files
		// directory, holding data.json and an images folder.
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
		// missing, the stream is closed, an error is logged and nothing plays.
		if (fis != null && imageRes.exists())
		{
			final String absolutePath = imageRes.getAbsolutePath();
			// Frames are loaded from the images folder by each asset's file name.
			mChatroomActivityHolder.animation_view.setImageAssetDelegate(new ImageAssetDelegate()
			{

				@Override
				public Bitmap fetchBitmap(LottieImageAsset asset)
				{

					return BitmapFactory.decodeFile(absolutePath + File.separator + asset.getFileName(), new BitmapFactory.Options());

				}
			});

			// The composition loads asynchronously and plays only when loading finishes.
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
			if (fis != null)
			{
				try
				{
					fis.close();
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			Log.e("动画", "文件流不存在");
		}

	}


	/**
	 * 打开送礼物页面
	 */
	public void sendgiftshowPopwindow(String sendto)
	{

		// The popup callbacks route sends, gesture drawing and dismissal back here; the banner is
		// restored only when the enter-room reply listed activities.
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

				// Stored so a later combo press can resend the same gift through the combo logic.
				mChatroomCaromLogic.setCaromBaseInfo(mChatroomCaromEntity);

				handlerSendGiftMessage(count, mSendTo, mGoodsListEntity, sendGiftByTypeRs, 0);
			}


			@Override
			public void selectDefine(boolean b, String path, int gift_width)
			{

				if (b)
				{

					// Gesture mode draws the chosen image and hides the top views through
					// readyDraw.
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
				// The drawn gesture count becomes the popup's gift number, reset to 1 when drawing
				// is dismissed.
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

				sendGiftPopView.setGestureGiftNum(1);
			}
		});
	}


	private void handlerSendGiftMessage(final int count, final String mSendTo, final GoodsListRsEntity mGoodsListEntity, final SendGiftByTypeRs sendGiftByTypeRs, final int mCaromCount)
	{

		// The level strings and the gesture points are read on the calling thread, before the
		// worker starts, because the points come from a view.
		final String mTalentLevel = sendGiftByTypeRs.talentlevel;

		final String mRichesLevel = sendGiftByTypeRs.richeslevel;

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

				// What-code 18 refreshes the balance from the database 200 ms later.
				mHandler.sendEmptyMessageDelayed(18, 200);

				try
				{
					// issbcast "1" or "2" also floats the gift to other rooms, except for ptype
					// "2" gifts.
					if (sendGiftByTypeRs != null && ("1".equals(sendGiftByTypeRs.issbcast) || "2".equals(sendGiftByTypeRs.issbcast)))
					{

						if (!"2".equals(mGoodsListEntity.ptype))
						{
							String msg = mUyiChatroomFloatLogic.sendGiftFloatMessage(myNickName, mSendTo, count, mGoodsListEntity.productid, mChatroomRsEntity, sendGiftByTypeRs.issbcast);
							mUyiChatroomFloatLogic.sendBroadcast(msg);
						}
					}

					Thread.sleep(100);

					// The type is "5", or "4" for ptype "2"; the body is type, nickname,
					// recipient, count, product id, then integral, combo count and gid joined by
					// "@zz".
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
					String isPlayBigAnim = "0";
					if (!TextUtils.isEmpty(mGoodsListEntity.ganimurl))
					{
						isPlayBigAnim = "1";
					}
					// The JSON points and a "1"/"0" big-animation flag complete the "@zz" tail
					// read back by handlerGiftImageCacheLogic.
					sss = sss + "@zz" + points.toString() + "@zz" + isPlayBigAnim;
					sendLocalMsgToChatroom(sss);


					// What-code 12 switches to the public tab before the line goes to the room.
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

					// Combined lucky results in lists take precedence; list is used only when
					// lists is empty, and the flag tells sendLuckGiftLogic which form to build.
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

					// Level values of -1 send nothing; a non-numeric level throws
					// NumberFormatException, which is caught and also skips the d_clevel update.
					int talentlevelCount = Integer.parseInt(mTalentLevel);

					int richeslevelCount = Integer.parseInt(mRichesLevel);

					if (talentlevelCount != -1)
					{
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

			// The winnings are the multiplier times the gift value; lukeyvalue "3" on a pvalue of
			// "10" gives 30.
			GoodsListRsEntity mLuckyEntity = mGoodsMap.get(entity.productid);

			String luckyGoodsBroadcast = "@userid" + myNickName + "@userid" + mLuckyEntity.pname + "中奖" + entity.lukeyvalue + "倍，获得" + Integer.parseInt(entity.lukeyvalue) * Integer.parseInt(mLuckyEntity.pvalue) + "币" + "@userid" + mLuckyEntity.productid + "@userid" + entity.lukeyvalue;

			// A single win sends the computed text as a "13" line; a combined win sends the
			// server's description instead.
			if (isListResult)
			{//区分 单独中奖情况和 组合中奖情况

				muc.sendMessage("13" + luckyGoodsBroadcast);

			} else
			{

				String luckyGoodsStr = "@userid" + myNickName + "@userid" + entity.des + "@userid" + mLuckyEntity.productid + "@userid" + entity.lukeyvalue;

				muc.sendMessage("13" + luckyGoodsStr);
			}

			// Only isslukeybcast "1" also floats the win to other rooms, as a "4" line.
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

		// Sends only on a joined room; the "27" line carries the anchor's fields and the guardian
		// text.
		if (muc != null && muc.isJoined())
		{

			try
			{
				muc.sendMessage("27" + "@userid" + myNickName + "@userid" + mChatroomRsEntity.username + "@userid" + mChatroomRsEntity.userid + "@userid" + mChatroomRsEntity.usertalentlevel + "@userid" + mChatroomRsEntity.userwealthlever + "@userid" + mChatroomRsEntity.useridentity + "@userid" + mChatroomRsEntity.userimage + "@userid" + openGuardianMsg);

				// When the level did not change, the nickname is still rebuilt.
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

			// The login is reloaded from the database so levels saved by handlerChatroomMessage
			// appear in the new nickname.
			mLoginEntity = DB_CommonData.getLoginInfo(this);

			myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity, mD_CLevel, mD_BLevel);

			if (muc != null)
			{
				muc.changeNickname(myNickName);
			}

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

		// Each case shows one tab page and sets balloons, the input bar and the combo logic's
		// private flag to match.
		switch (what)
		{
		case 100:

			if (mUyiChatroomFloatLogic != null)
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			mChatroomTabsLogic.setViewPageItem(0);

			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.VISIBLE);

			mChatroomActivityHolder.send_msg.setHint("");
			//显示气球
			if (mPopularLoveLogic != null && mChatroomVideoViewLogic != null && (!mChatroomVideoViewLogic.getIsVideoCompletion()))
			{

				// Balloons return on the public tab only while the video has not completed.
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

			// Without a chosen user the private tab targets the anchor, built from the room
			// entity's fields.
			if (TextUtils.isEmpty(privateUserInfo))
			{
				privateUserInfo = mChatroomRsEntity.username + "@userid" + mChatroomRsEntity.userid + "@userid" + mChatroomRsEntity.usertalentlevel + "@userid" + mChatroomRsEntity.userwealthlever + "@userid" + mChatroomRsEntity.useridentity + "@userid" + mChatroomRsEntity.userimage;
			}
			mChatroomActivityHolder.send_msg.setHint(getEditTextDefault(privateUserInfo.split("@userid")[0]));// 展示

			// Without private permission the field loses focus and the keyboard and face panel
			// close.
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
			mChatroomActivityHolder.chatroom_end_relative.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			if (mChatroomCaromLogic != null)
			{
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;

		// The audience tab also hides user broadcasts and refreshes the audience list.
		case 103:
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

	/**
	 * 发送消息,鉴黄处理，过滤非法字符
	 */
	@SuppressWarnings("static-access")
	private void sendChatMessage()  {
		try {
			boolean isClearMessage = true;
			// Emoji spans are turned back into their text codes before sending.
			String sendMessage=SwitcheSpan.getSmileStr(mChatroomActivityHolder.send_msg.getText().toString().trim());
			if (sendMessage!=null&&!"".equals(sendMessage)) {
				// Sending continues only when ChatroomUtil.isIllegalCharacter returns true; the
				// text is then passed through filterBanWord.
				if (ChatroomUtil.isIllegalCharacter(sendMessage)) {
					sendMessage=ChatroomCommonLogic.getInstance().filterBanWord(sendMessage);
					if (muc!=null) {
						if (mChatroomTabsLogic.getCurrentChatType()==100) {
							// Public lines are limited to one per second: the flag clears here and
							// what-code 26 sets it again after 1000 ms; a blocked send keeps the
							// typed text.
							if (isSendMessageTimeOut) {
								String publicChatStr="0"+"@userid"+myNickName+"@userid"+sendMessage;
								muc.sendMessage(publicChatStr);
								sendLocalMsgToChatroom(publicChatStr);
								isSendMessageTimeOut=false;
								sendHandlerMessage(null, 26, 1000L);
							}else {
								isClearMessage=false;
								mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmeesagefrequently));
							}
						}else if (mChatroomTabsLogic.getCurrentChatType()==101) {
							if (!ChatroomUtil.getInstance(this, mChatroomRsEntity).isPrivateChatroom(mLoginEntity)) {
								mMyDialog.getToast(getApplicationContext(),
										getString(R.string.chatroom_res_level_privatechat));
							}else {
								if (!KOStringUtil.getInstance().isNull(privateUserInfo)) {
									final String privateChatStr="7"+"@userid"+myNickName+"@userid"+privateUserInfo+"@userid"+sendMessage;
									// With a chosen user, the "7" line goes through RqLogic to the
									// real user id from privateUserInfo rather than the room.
									RqLogic.getInstance().sendChatroomMessage(getApplicationContext(),
											mChatroomRsEntity.roomid, ChatroomUtil.getRealUserid(privateUserInfo), privateChatStr);
									/**在私聊的Activity显示**/
									sendLocalMsgToChatroom(privateChatStr);
								}else {
									String privateChatStr="6"+"@userid"+myNickName+"@userid"+sendMessage;
									muc.sendMessage(privateChatStr);
									sendLocalMsgToChatroom(privateChatStr);
								}
							}
						}else if (mChatroomTabsLogic.getCurrentChatType()==103) {

						}
					}else {
						// Without a room chat object the join is started again and nothing is
						// sent.
						mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
						createMultiUserChat();
					}
					if (isClearMessage) {
						mChatroomActivityHolder.send_msg.setText("");
					}
					shutdownKeyboardFace();
				}
			}else {
				mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessageempty));
			}
		} catch (XMPPException e) {
			mMyDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
			resetMultiUserChat();
		}catch (ArrayIndexOutOfBoundsException e) {}
	}

	public void insertIcon(String text,int imgResourceId){
		// 如果已经达到编辑框的最大值了就不插入
		if(ChatroomUtil.getMaxLength(mChatroomActivityHolder.send_msg) > mChatroomActivityHolder.send_msg.getText().length()){
			SpannableString ss = new SpannableString(text);
			Drawable d = getResources().getDrawable(imgResourceId);
			d.setBounds(0, 0, DipUtils.dip2px(this, 20), DipUtils.dip2px(this, 20)); // 设置表情图片的显示大小
			ImageSpan span = new ImageSpan(d,DynamicDrawableSpan.ALIGN_BASELINE);
			ss.setSpan(span, 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = mChatroomActivityHolder.send_msg.getSelectionStart();
			int end = mChatroomActivityHolder.send_msg.getSelectionEnd();
			// A selection is replaced by the emoji and the cursor moves past it.
			if (start == end)
				mChatroomActivityHolder.send_msg.getText().insert(start, ss);
			else
				mChatroomActivityHolder.send_msg.getText().replace(start, end, ss);
			mChatroomActivityHolder.send_msg.setSelection(start + ss.length());
		}

	}

	/**
	 * 隐藏键盘之类的
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode==KeyEvent.KEYCODE_BACK) {//返回键
			// Back closes open panels first; only with none open does it count toward leaving.
			if (!isHeaderPage||mChatroomActivityHolder.chatroom_face_layout.getVisibility()==View.VISIBLE
					||mChatroomActivityHolder.multifunction_layout.getVisibility()==View.VISIBLE) {//首页软键盘返回
				mHandler.sendEmptyMessage(8);
				mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
				isHeaderPage=true;
			}else {
				/**判断是否横竖向*/
				if (mChatroomVideoViewLogic!=null&&mChatroomVideoViewLogic.isExitRoomByPort()) {
					// Leaving needs two presses within 2 seconds: the first sets isRunExit and
					// what-code 13 clears it after 2000 ms.
					if (isRunExit) {
						mChatroomTabsLogic.setShowMessage(false);
						mUyiGameViewPopLogic.setShowMessage(false);
						isRunShowChatMessage=false;
						finish();
					}else {
						isRunExit=true;
						mMyDialog.getToast(getApplicationContext(), getString(R.string.util_exit_chatroom));
						mHandler.sendEmptyMessageDelayed(13, 2000L);
					}
				}
			}
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		mChatroomVideoViewLogic.setHomeKeyEntity(ChatroomActivity.isPressEnter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The wake lock is released before the early return, because onCreate can finish before
		// init has run.
		if (mWakeLock.isHeld()) {
			mWakeLock.release();
		}
		// A null video logic means init never ran, so nothing else was created.
		if (mChatroomVideoViewLogic == null) {
			return;
		}
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.exitDropGameroomFromOpenfire();
		}
		ChatroomActivity.isPressEnter = true;
		mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
		ChatroomUtil.getInstance(this, mChatroomRsEntity).onDestroy();
		if (mMessageThread != null) {
			mMessageThread.stop();
		}
		if (mPresenceThread != null) {
			mPresenceThread.stop();
		}
		if (mTimer != null) {
			mTimer.cancel();
		}
		if (mPopularLoveLogic != null) {
			mPopularLoveLogic.shutdownAnim();
		}
		if (netConnectivityChangeReceiver != null) {
			unregisterReceiver(netConnectivityChangeReceiver);
		}
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.shutGameBroadcastReceiver();
		}
		if (mediaPlayer!=null) {
			mediaPlayer.release();
		}
		if (mCarPositionPopLogic != null&&!isRoomSeparate) {
			mCarPositionPopLogic.exitAudienceListLogic();
		}

		if (muc!=null) {
			// When the room moved to the separate service, the leave count message and clearing
			// the service entity are skipped so the service keeps the room.
			if (!isRoomSeparate) {
				sendAudCountMessage("2");
				ChatroomSeparateEntity entity=((MyApplication)getApplication()).getmChatroom2ServiceEntity();
				if (entity!=null&&entity.mChatroomRs!=null
						&&!TextUtils.isEmpty(entity.mChatroomRs.roomid)
						&&entity.mChatroomRs.roomid.equals(mChatroomRsEntity.roomid)) {
					((MyApplication)getApplication()).setmChatroom2ServiceEntity(null);
				}
			}
			// The listener is removed before leaving so no late packets are queued; errors on
			// leave are ignored.
			try {
				muc.removeMessageListener(chatroomMessageListener);
				muc.leave();
			} catch (Exception e) {
			}
		}

	}

	public void shutdownKeyboardFace() {
		// If the face panel is active it is closed; otherwise the keyboard is closed; both paths
		// send what-code 8 to restore the balloons.
		if (!isHeaderPage) {
			mHandler.sendEmptyMessage(8);
			mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
			mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			isHeaderPage = true;
		} else {
			SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
			mHandler.sendEmptyMessage(8);
		}
	}
	/**
	 * 注册网络变化及聊天室相关的广播。
	 */
	private void registerNetChange() {
		// Registers network, phone, screen and chat-room broadcasts with the highest priority;
		// onDestroy unregisters the receiver.
		final IntentFilter filter = new IntentFilter();
		// 监听网络的变化
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction("RECONECTIONSUCCESS");
		filter.addAction("BROADCASTCHATROOM");
		filter.addAction("chatroom_message_notice");
		filter.addAction("chatroom_dialog");
		filter.addAction("sendexitroom_presence");
		filter.setPriority(Integer.MAX_VALUE);
		netConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		SystemControllerUtil.registerOwnReceiver(this, netConnectivityChangeReceiver, filter);
	}

	public void startChatroomSeparateService() {
		// Marks the room as separate so onDestroy keeps it, then saves the original message queues
		// and balloon state for the service before starting it and finishing.
		isRoomSeparate = true;
		ChatroomSeparateEntity mChatroomSeparateEntity=new ChatroomSeparateEntity();
		mChatroomSeparateEntity.privateMessageList.addAll(mChatroomTabsLogic.getOriginalPrivateMessageQueue());
		mChatroomSeparateEntity.publicMessageList.addAll(mChatroomTabsLogic.getOriginalPublicMessageQueue());
		mChatroomSeparateEntity.mChatroomRs=mChatroomRsEntity;
		mChatroomSeparateEntity.mHasBalloonCount=mPopularLoveLogic.getCurrentBalloonCount();
		mChatroomSeparateEntity.mBalloonFrameCount=mPopularLoveLogic.getFrameCount();
		mChatroomSeparateEntity.mCount=mPopularLoveLogic.getCount();
		mChatroomSeparateEntity.mEachTime=mPopularLoveLogic.getEachTime();
		((MyApplication)getApplication()).setmChatroom2ServiceEntity(mChatroomSeparateEntity);
		ChatroomActivity.isPressEnter = false;
		Intent mChatroomSeparateIntent=new Intent(this,ChatroomSeparateService.class);
		startService(mChatroomSeparateIntent);
		finish();
	}

	private void changePrivateUser(String privateUserNickName){
		// An empty nickname does nothing; otherwise it becomes the private target and opens the
		// user popup for logged-in users.
		if (!KOStringUtil.getInstance().isNull(privateUserNickName)) {
			privateUserInfo = privateUserNickName;
			if (mLoginEntity!=null) {
				UyiChatroomUserInfoPopLogic.getInstance(this).showPopupWindow(mChatroomRsEntity, mLoginEntity, new ChatroomAudienceCallBack() {

					@Override
					public void tichuChatroomCallBack(String friendNickName) {
						//踢出房间
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).showKickBanChatDialog(mChatroomRsEntity, friendNickName, "0", new UyiCommonCallBack() {

							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
								// A confirmed kick sends an "11" line with both nicknames and
								// returns to the public tab.
								if (isSuccess) {
									try {
										if (muc != null&&muc.isJoined()) {
											muc.sendMessage("11"+"@userid"+
													myNickName+"@userid"+friendNickName+"@userid踢出房间！");
										}
										switchClickType(100);//公聊
									} catch (XMPPException e) {
										e.printStackTrace();
									}
								}
							}
						});
					}

					@Override
					public void sendgift2themCallBack(String friendusernicknameString) {
						/**赠送礼物给好友**/
						ChatroomSeparateActivity.this.sendgiftshowPopwindow(friendusernicknameString);
					}

					@Override
					public void checkUserInfo(String friendid) {
						ChatroomActivity.isPressEnter=false;
						startActivity(new Intent(ChatroomSeparateActivity.this, MainMyInfoActivity.class)
						.putExtra("ismeinterface", false).putExtra("friendid", friendid));
					}

					@Override
					public void banchatCallBack(String friendNickName) {
						//禁言
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).showKickBanChatDialog(mChatroomRsEntity, friendNickName, "1", new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
								try {
									if (isSuccess) {
										if (muc != null&&muc.isJoined()) {
											muc.sendMessage("12"+"@userid"+
													myNickName+"@userid"+friendNickName+"@userid禁止发言！");
											switchClickType(100);
										}
									}
								} catch (XMPPException e) {
									e.printStackTrace();
								}

							}
						});
					}

					@Override
					public void audiencePrivateChat(String nickname) {
						// Choosing private chat from the popup sets the target, shows its name in
						// the hint and opens the private tab.
						privateUserInfo = nickname;
						mChatroomActivityHolder.send_msg.setHint(getEditTextDefault(nickname.split("@userid")[0]));
						switchClickType(101);//私聊
					}
				}, privateUserInfo);
			} else {
				isShowUnRegLogin(true);
			}
		}

	}

    /**
     * 重新加入chatroom
     */
	private synchronized void reJoinChatRoom() {
		// synchronized so overlapping rejoin requests run one at a time; the connection is stopped
		// so createMultiUserChat logs in again.
		if (muc != null) {
			muc.removeMessageListener(chatroomMessageListener);
		}
		ChatMessageService.getInstance().stopConnection();
		createMultiUserChat();
	}

	/**
	 * 发送本地的message消息
	 */
	private void sendLocalMsgToChatroom(String message) {
		// Local lines get the LOCALMESSAGE property and go through the same listener as server
		// packets; handlerChatroomMessage uses the property to list one's own lines once.
		if (!TextUtils.isEmpty(message) && chatroomMessageListener != null) {
			Message mMessage = new Message();
			mMessage.setBody(message);
			mMessage.setProperty(ConstantUtil.LOCALMESSAGE, ConstantUtil.LOCALMESSAGE);
			chatroomMessageListener.processPacket(mMessage);
		}
	}

	public boolean isConnectionChatroom() {
		return (muc != null&&muc.isJoined());
	}

	public UyiChatroomFloatLogic getUyiChatroomFloatLogic() {
		return mUyiChatroomFloatLogic;
	}
	public void changeStealthToOnline(){
		// The icon follows the reloaded stealth state, then both the room chat and the game room
		// are rejoined under the new identity.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity!=null&&"1".equals(mLoginEntity.isonstealth)) {
			mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
		}else {
			mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);
		}
		reJoinChatRoom();
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.resetLoginEntity();
			mUyiGameViewPopLogic.reEnterGameRoom();
		}

	}

	private void resetGiftTotalValue() {
		// Shows the stored gold followed by the currency string.
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		if (mLoginEntity != null) {
			TextView balance_textview = (TextView) findViewById(R.id.balance_textview);
			if (balance_textview != null) {
				balance_textview.setText(mLoginEntity.myGold + getString(R.string.userinfo_res_bi));
			}
		}
	}

	/**
	 * 发送观众人数消息
	 */
	private void sendAudCountMessage(String type) {
		// Runs only on a joined room with a nickname; type "1" adds a random positive offset from
		// ChatroomUtil.randomFakeUser, other types a negative one.
		if (!TextUtils.isEmpty(myNickName) && muc != null && muc.isJoined()) {
			try {
				String[] myNickNames = myNickName.split("@userid");
				String mNickNames = myNickName;
				int mRFakeUser;
				if ("1".equals(type)) {
					mRFakeUser = ChatroomUtil.randomFakeUser(11, 8);
				} else {
					mRFakeUser = -ChatroomUtil.randomFakeUser(11, 5);
				}
				// With an enter-room reply, the count field after nickname index 4 becomes the
				// current audience count plus the offset, taken from the tabs or else from the
				// reply.
				if (myNickName.length() >= 6 && mIsEnterChatroomEntity != null) {
					int mAudCount;
					if (mChatroomTabsLogic != null) {
						String countStr = mChatroomTabsLogic.getAudCount();
						if (!TextUtils.isEmpty(countStr)) {
							mAudCount = Integer.parseInt(countStr);
						} else {
							mAudCount = Integer.parseInt(mIsEnterChatroomEntity.count);
						}
					} else {
						mAudCount = Integer.parseInt(mIsEnterChatroomEntity.count);
					}
					mNickNames = myNickNames[0]+"@userid"+myNickNames[1]+"@userid"+myNickNames[2]+"@userid"
							+myNickNames[3]+"@userid"+myNickNames[4]+"@userid"+(mAudCount + mRFakeUser);
				}
				// Entry sends the offset as the last field, other types send "0"; a failed send or
				// unparsable count is ignored.
				if ("1".equals(type)) {
					muc.sendMessage("17"+"@userid"+mNickNames+"@userid"+mRFakeUser);
				} else {
					muc.sendMessage("17"+"@userid"+mNickNames+"@userid0");
				}
			} catch (XMPPException | NumberFormatException e) {}
		}
	}


	/*发送公聊信息*/
	private void sendPublicMessage(String showtext) {
		/*规则：
		 35@userid1@userid2@userid3@userid4@userid5@userid6@userid7
	        userid1：用户名
	        userid2：用户ID
	        userid3：用户才艺等级
	        userid4：用户财富等级
	        userid5：用户角色
	        userid6：用户头像地址
	        userid7：消息文字
        */
		String showChatLogTxt = "35@userid" + mLoginEntity.username + "@userid" + mLoginEntity.userid + "@userid" + mLoginEntity.talentlevel + "@userid" + mLoginEntity.richeslevel + "@userid" + mLoginEntity.role + "@userid" + mLoginEntity.headiconurl + "@userid<font color='#333333'>" + showtext + "</font>";

		// The line follows the "35" layout in the comment above, with the text wrapped in a font
		// tag.
		try {
			muc.sendMessage(showChatLogTxt);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏顶部布局及Banner
	 */
	public void readyDraw() {
		// Hides the top bars and the banner while a gesture gift is drawn.
		mChatroomActivityHolder.top_layout.setVisibility(View.GONE);
		mChatroomActivityHolder.attendvolume_layout.setVisibility(View.GONE);
		mChatroomActivityHolder.topandballoon_layout.setVisibility(View.GONE);
		mChatroomActivityHolder.mBanner.setVisibility(View.GONE);
	}

	/**
	 * 添加顶部活动Banner
	 */
	private void addActivityBanner() {
		if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.alist != null && mIsEnterChatroomEntity.alist.size() > 0) {
			mChatroomActivityHolder.mBanner.setVisibility(View.VISIBLE);
			// Shows only when the enter-room reply lists activities, rotating every 5 seconds.
			mChatroomActivityHolder.mBanner.setDelayTime(5000);//设置间隔时间
			mChatroomActivityHolder.mBanner.setBannerStyle(0);
			mChatroomActivityHolder.mBanner.setImages(mIsEnterChatroomEntity.alist);//加载图片List
			mChatroomActivityHolder.mBanner.setOnBannerListener(new OnBannerListener() {
				@Override
				public void OnBannerClick(int position) {
					// A tapped activity opens its URL in a popup, and a room link inside that page
					// asks before moving rooms.
					if (mIsEnterChatroomEntity.alist != null && mIsEnterChatroomEntity.alist.size() > 0) {
						ActivityEntiry entity = mIsEnterChatroomEntity.alist.get(position);
						if (entity != null && !TextUtils.isEmpty(entity.activityurl)) {
							UyiRoomUrlPopLogic.getInstance(ChatroomSeparateActivity.this, new WebJSNativeInvoke.WebJSNativeCallBack() {
								@Override
								public void enterChatRoom(ChatroomRsEntity resentity) {
									enterOtherRoomDialog(resentity, null);
								}
							}).
									showPopupWindow(entity.activityurl);
						}
					}
				}
			});

			mChatroomActivityHolder.mBanner.setImages(mIsEnterChatroomEntity.alist).setImageLoader(new ImageLoader() {
				@Override
				public void displayImage(Context context, Object path, final ImageView imageView) {
					ActivityEntiry entity = (ActivityEntiry) path;
					Glide.with(context).load(entity.activityimage).dontAnimate().into(new GlideDrawableImageViewTarget(imageView) {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
							super.onResourceReady(resource, animation);
							// The loaded image is set as the background and the source cleared.
							imageView.setImageDrawable(null);
							imageView.setBackgroundDrawable(resource);
						}
					});


				}
			}).start();
		} else {
			mChatroomActivityHolder.mBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * 广播接收者
	 */
	class NetConnectivityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Network changes only restart video and rejoin when the type changes while connected
			// and joined; the first event or the same type just records the name.
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo network = cm.getActiveNetworkInfo();
					if (network != null) {
						String networkName = network.getTypeName();
						isNetConnection = network.isConnected();
						// --------有网络------
						if (networkName.equals(lastActiveNetworkName) || "networkName".equals(lastActiveNetworkName)) {
							// 同一种网络连接类型
							lastActiveNetworkName = networkName;
						} else if (isNetConnection) {
							// 网络类型发生变化，重新播放并重新加入聊天室
							lastActiveNetworkName = networkName;
							if (isNetConnection && muc != null && muc.isJoined()) {
								mChatroomVideoViewLogic.startPlayVideo(true);
								reJoinChatRoom();
							}
						}
					} else {
						// No active network marks the connection as down without touching the
						// player.
						isNetConnection = false;
					}
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				// 屏幕「亮」了，说明用户在使用本应用
				mChatroomVideoViewLogic.startPlayVideo(true);
			} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
				// 拨出电话时不做处理
			} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				// Ringing or an active call releases the player; idle does nothing.
				switch (tm.getCallState()) {
					case TelephonyManager.CALL_STATE_RINGING:
						mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						break;
					default:
						break;
				}
			} else if ("RECONECTIONSUCCESS".equals(intent.getAction())) {
				// 重连成功
			} else if ("BROADCASTCHATROOM".equals(intent.getAction())) {
				// This broadcast moves the room to the separate service.
				startChatroomSeparateService();
			} else if ("chatroom_message_notice".equals(intent.getAction())) {//私聊消息
				Bundle mBundle = intent.getExtras();
				if (mBundle != null) {
					String chatroomid = mBundle.getString("chatroom_type");
					// Private notices count only for this room, shown with a red dot and the
					// private list.
					if (!TextUtils.isEmpty(chatroomid) && chatroomid.equals(mChatroomRsEntity.roomid)) {
						String privateMessagePoint = mBundle.getString("body");
						if (!TextUtils.isEmpty(privateMessagePoint)) {
							mChatroomTabsLogic.setRedDotShow(true);
							setPrivateMessageLogic(privateMessagePoint);
						}
					}
				}
			} else if ("sendexitroom_presence".equals(intent.getAction())) {
				String from = intent.getStringExtra("from");
				String[] kickIDs = from.split("@userid", -1);
				// Finishes only when field 1 of "from" is this user and the part before
				// "@conference." is this room id.
				if (kickIDs != null && kickIDs.length >= 2 && mLoginEntity != null && mLoginEntity.userid.equals(kickIDs[1])) {
					if (mChatroomRsEntity != null && !TextUtils.isEmpty(from) && mChatroomRsEntity.roomid.equals(from.split("@conference.")[0])) {
						finish();
					}
				}
			} else if ("chatroom_dialog".equals(intent.getAction())) {
				String mChatroomDialogBody = intent.getExtras().getString("body");
				if (!TextUtils.isEmpty(mChatroomDialogBody)) {
					// The first two fields become the dialog's title and text.
					String[] mChatroomDialogBodys = mChatroomDialogBody.split("@userid");
					if (mChatroomDialogBodys.length >= 2 && mMyDialog != null) {
						mMyDialog.getAlertDialog(ChatroomSeparateActivity.this, true, mChatroomDialogBodys[0], mChatroomDialogBodys[1], getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
							}
						});
					}
				}
			}
		}
	}

	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// Each what-code runs on the UI thread; 5 finishes after a kick toast.
			switch (msg.what) {
				case 5:

					if (msg.obj != null) {
						mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj + getString(R.string.chatroom_res_tichuchatroom_time));
					}
					finish();
					break;

				case 6:
					mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj + getString(R.string.chatroom_res_banchat));
					if (mTimer != null) {
						mTimer.cancel();
					}
					// The countdown runs on the timer's thread and reads and writes BANCHATTIME
					// every 2 seconds; 600 seconds reaches 0 after 300 ticks.
					mTimer = new Timer();
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							String banchatTime = SharePreferenceSave.getInstance(ChatroomSeparateActivity.this).getParameterSharePreference("BANCHATTIME");
							if (!TextUtils.isEmpty(banchatTime) && !"null".equals(banchatTime)) {
								int time = Integer.parseInt(banchatTime);
								if (time > 0) {
									time = time - 2;
									SharePreferenceSave.getInstance(ChatroomSeparateActivity.this).saveOnlyParameters("BANCHATTIME", String.valueOf(time));
								}
							}
						}
					}, 2000, 2000);

					break;

				case 8:
					// Balloons stay hidden on the private tab and in one specific room id;
					// otherwise a hidden layer is shown again.
					if (mChatroomTabsLogic.getCurrentChatType() == 101) {
						mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
						mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
					} else {
						if (mChatroomActivityHolder.populer_love_relativelayout.getVisibility() == View.INVISIBLE) {
							if (mChatroomRsEntity != null && "10000".equals(mChatroomRsEntity.roomid)) {
								mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
								mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
							} else {
								mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.VISIBLE);
								mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.VISIBLE);
							}
						}

					}
					break;
				case 9:
					int mBalloonCount = 1;
					try {
						// Field 9 holds the balloon count of a multi-balloon line; a missing or
						// bad field counts as 1, and the shown total must itself parse as a
						// number.
						mBalloonCount = Integer.parseInt(((String) msg.obj).split("@userid", -1)[9]);
					} catch (Exception e) {
						mBalloonCount = 1;
					}
					int count = Integer.parseInt(mChatroomActivityHolder.ballooncount_chatroom_textview.getText().toString());
					mChatroomActivityHolder.ballooncount_chatroom_textview.setText(String.valueOf(count + mBalloonCount));
					break;

				case 12:
					switchClickType(100);
					break;

				case 13:
					isRunExit = false;
					break;

				case 16:
					if (mChatroomActivityHolder.populer_love_relativelayout.getVisibility() == View.VISIBLE) {
						mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
						mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
					}
					break;
				case 18:
					resetGiftTotalValue();
					break;
				// Plays the guardian animation with the passed value, only once the video logic
				// exists.
				case 19:
					if (mChatroomVideoViewLogic != null) {
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).playGuardianAnmi(ChatroomSeparateActivity.this, mChatroomRsEntity, (String) msg.obj, mImageLoader, mOptions);
					}
					break;
				case 20:
					mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.VISIBLE);
					break;
				case 21:
					mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.GONE);
					break;
				case 22://公聊信息，图片加载完成后加入队列
					final String body = (String) msg.obj;
					String[] bodys = body.split("@userid", -1);
					if (bodys.length > 8 && !TextUtils.isEmpty(bodys[8])) {
						// The line is listed only after its image loads; a failed or cancelled
						// load drops it.
						mImageLoader.loadImage(bodys[8], mOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								mPublicMessageList.add(body);
								mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
					}

					break;
				case 23://顶部的点赞数
					String topCountStr = (String) msg.obj;
					try {
						if (!TextUtils.isEmpty(topCountStr)) {
							int sendTopCount = Integer.parseInt(topCountStr);
							String mCurrentTopCountStr = mChatroomActivityHolder.topcount_textview.getText().toString();
							if (!TextUtils.isEmpty(mCurrentTopCountStr)) {
								int mCurrentTopCount = Integer.parseInt(mCurrentTopCountStr);
								// Adds the combo count to the shown top count and shows the layout
								// only for a positive total.
								if ((sendTopCount + mCurrentTopCount) > 0) {
									mChatroomActivityHolder.topcount_layout.setVisibility(View.VISIBLE);
								} else {
									mChatroomActivityHolder.topcount_layout.setVisibility(View.GONE);
								}
								mChatroomActivityHolder.topcount_textview.setText(String.valueOf(sendTopCount + mCurrentTopCount));
							}
						}
					} catch (NumberFormatException e) {
					}

					break;

				case 24://强制刷新
					// Forces the resume-time refresh of login state, icons and counts.
					onResume();
					break;
				case 25://弹出提示对话框
					String dialogBody = (String) msg.obj;

					if (!TextUtils.isEmpty(dialogBody)) {
						String[] dialogBodys = dialogBody.split("@userid", -1);
						if (dialogBodys.length >= 4 && mMyDialog != null) {
							mMyDialog.getAlertDialog(ChatroomSeparateActivity.this, true, dialogBodys[2], dialogBodys[3], getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
								@Override
								public void commonCallback(boolean isSuccess, String successDes, String failReason) {

								}
							});
						}
					}
					break;
				case 26://恢复允许发公聊
					isSendMessageTimeOut = true;

					break;
			}
		}
	}

	/*开始线程处理公聊消息*/
	private class ChatroomMessageThread implements Runnable {
		/**
		 * "1" makes execute drain the chat queue; other values make it do nothing.
		 */
		private String mType;
		private Thread mThread;
		private boolean mRunning = false;
		/**
		 * volatile so suspend and resume, called from other threads, are seen by the loop.
		 */
		private volatile boolean mWaiting = false;

		private ChatroomShareLogic.ShartHolder mShartHolder;

		/**
		 * 构造方法
		 *
		 * @param type 为"1"时处理公聊消息
		 */
		public ChatroomMessageThread(String type) {
			// The thread is only created here; start must be called before suspend or resume have
			// any effect.
			this.mType = type;
			this.mThread = new Thread(this);
		}

		/**
		 * 启动方法
		 */
		public void start() {
			this.mRunning = true;
			this.mThread.start();
		}

		/**
		 * 暂停自身线程
		 */
		public void suspend() {
			// Only sets the flag; the loop waits at its next check, and execute skips its work
			// meanwhile.
			if (!mWaiting) {
				synchronized (this) {
					this.mWaiting = true;
				}
			}
		}

		/**
		 * 唤醒暂停的线程
		 */
		public void resume() {
			// Clears the flag and wakes the loop if it is waiting.
			if (mWaiting) {
				synchronized (this) {
					this.mWaiting = false;
					notifyAll();
				}
			}
		}

		/**
		 * 彻底停止线程，释放资源
		 */
		public void stop() {
			// Clears mRunning and wakes a waiting loop so it can exit.
			if (mRunning) {
				synchronized (this) {
					this.mRunning = false;
					notifyAll();
				}
			}
		}

		@Override
		public void run() {
			// While not waiting, each pass calls execute, whose handler sleeps 50 ms first, so an
			// unsuspended thread checks the queue about every 50 ms.
			while (true) {
				try {
					// wait() releases this monitor until resume() or stop() calls notifyAll, so a
					// suspended thread also wakes to see the stop.
					synchronized (this) {
						if (!mRunning) {
							break;
						}
						if (mWaiting) {
							wait();
						}
					}
					execute();

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		private void execute() {
			// Re-checks both flags, since they can change between the synchronized check and this
			// call.
			if (mRunning && !mWaiting) {
				if ("1".equals(mType)) {//刷新界面线程
					handlerMulitChatroomMessage();
				}
			}// END if
		}// END method
	}
}
