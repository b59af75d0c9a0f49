package com.pritero.showvideo.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import com.umeng.socialize.UMShareAPI;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.chatroom.CarPositionPopLogic;
import com.pritero.showvideo.chatroom.ChatroomCaromLogic;
import com.pritero.showvideo.chatroom.ChatroomGiftAnmiLogic;
import com.pritero.showvideo.chatroom.ChatroomMessageManager;
import com.pritero.showvideo.chatroom.ChatroomShareLogic;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.ChatroomVideoViewLogic;
import com.pritero.showvideo.chatroom.UyiDropGameViewPopLogic;
import com.pritero.showvideo.chatroom.UyiGuardianPopLogic;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.function.logic.LimitByUnPhoneLogic;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.gift.SendGiftPopView;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.http.entity.SelectGuardianListEntity;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 房间详细页
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomSeparateActivity extends MyMainAcitvity {
	public static final String KEY_PACKAGENAME = "com.pritero.showvideo.activity.ChatroomActivity";
	public static String KEY_ROOMGIFTSPECIAL = "1";
	private static String lastActiveNetworkName = "networkName";
	private Button chatroom_gift_btn;
	private ChatroomTabsLogic mChatroomTabsLogic;
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
	private ChatroomShareLogic mChatroomShareLogic;
	private PopularLoveLogic mPopularLoveLogic;

	private CarPositionPopLogic mCarPositionPopLogic;
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	private ChatroomActivityHolder mChatroomActivityHolder;
	private ChatroomCaromLogic mChatroomCaromLogic;
	private ChatroomMessageManager mMessageManager;
	private FaceListAdapter mFaceListAdapter;

	/** 音频播放器 **/
	private MediaPlayer mediaPlayer;

	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
	private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();
	/** 邀请好友私聊数据 **/
	private String privateUserInfo = "";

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
	private boolean isRoomSeparate = false;

	/** 是否是第一次进入房间 **/
	private boolean isFirstEnterRoom = true;

	/** 是否能发送房间消息 **/
	private boolean isSendMessageTimeOut = true;
	private String mD_CLevel = "0";
	private String mD_BLevel = "0";
	/** 记录上次的的公屏消息 **/
	private String lastPublicMessage = "";
	/** 记录上次的的私屏消息 **/
	private String lastPrivateMessage = "";

	private MultiUserChat muc;// smack房间类
	/** 系统电源管理工具 **/
	private PowerManager mPowerManager;
	/** 唤醒锁 **/
	private PowerManager.WakeLock mWakeLock;

	/** 分享数据包 **/
	private ChatroomShareLogic.ShartHolder mShartHolder;
	private String myNickName;// 自己在房间中的昵称（唯一）
	private String redEnvelopesMessage;
	private SendGiftPopView sendGiftPopView;

	private UyiGuardianPopLogic mUyiGuardianPopLogic;
	private UyiDropGameViewPopLogic mUyiGameViewPopLogic;

	private UyiChatroomFloatLogic mUyiChatroomFloatLogic;

	public MyDialog mMyDialog;
	private Timer mTimer;

	private LoginEntity mLoginEntity;

	private String type;

	/** 房间消息监听：收到的消息入队并唤醒消息处理线程 **/
	PacketListener chatroomMessageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			Message message = (Message) packet;
			// Runs on the Smack listener thread; the message is only queued here, and the message
			// thread is woken to handle it.
			chatroomMessageQueue.add(message);
			if (mMessageThread != null) {
				mMessageThread.resume();
			}
		}
	};
	private boolean isChatroomMessageRun = false;
	private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();
	private boolean isPlayGuardian = false;
	private int experiencelevel = 0;
	private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;
	private boolean isNetConnection = true;

	/**
	 * 主回調
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatroom);
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle b = getIntent().getExtras();
			// type becomes "" when the key is absent, but stays null when the intent has no
			// extras.
			type = b.containsKey("type") ? b.getString("type") : "";
		}
		MyApplication.getInstance().setActivity(this);// 设置活动页面到应用层
		mMyDialog = MyDialog.getInstance();
		mHandler = new RefreshHandler();
		mLoginEntity = DB_CommonData.getLoginInfo(this.getApplicationContext());
		mMessageManager = ChatroomMessageManager.getInstance(this, mHandler);
		mSave = new SharePreferenceSave(this);

		/** 唤醒锁赋值 **/
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		mWakeLock = mPowerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

		MyApplication mMyApplication = (MyApplication) getApplication();

		ChatroomSeparateEntity mChatroomSeparateEntity = mMyApplication.getmService2ChatroomEntity();

		// Without room data from the application, nothing after this point is set up and the
		// activity shows only its layout.
		if (mChatroomSeparateEntity == null || mChatroomSeparateEntity.mChatroomRs == null) {
			return;
		}

		mChatroomRsEntity = mChatroomSeparateEntity.mChatroomRs;
		if (mChatroomSeparateEntity.publicMessageList != null) {
			mPublicMessageList.addAll(mChatroomSeparateEntity.publicMessageList);
		}
		if (mChatroomSeparateEntity.privateMessageList != null) {
			mPrivateMessageList.addAll(mChatroomSeparateEntity.privateMessageList);
		}
		mPopularLoveLogic = PopularLoveLogic.getInstance(this, mChatroomRsEntity);
		// Balloon state is passed on only if at least one count is positive; when all four are
		// zero, PopularLoveLogic keeps its own state.
		if (mChatroomSeparateEntity.mBalloonFrameCount > 0 || mChatroomSeparateEntity.mHasBalloonCount > 0 || mChatroomSeparateEntity.mCount > 0 || mChatroomSeparateEntity.mEachTime > 0) {
			mPopularLoveLogic.setBalloonInfo(mChatroomSeparateEntity.mHasBalloonCount, mChatroomSeparateEntity.mBalloonFrameCount, mChatroomSeparateEntity.mCount, mChatroomSeparateEntity.mEachTime);
		}
		mCarPositionPopLogic = CarPositionPopLogic.getInstance(this, mChatroomRsEntity);

		// The thread is started and then suspended at once, so it idles until the listener above
		// resumes it when a packet arrives.
		mMessageThread = new ChatroomMessageThread("1");
		mMessageThread.start();
		mMessageThread.suspend();
		init();
		// The ban timer is reset to "0" each time the room page is created.
		mSave.saveOnlyParameters("BANCHATTIME", "0");// 重置禁言计时
		// This static value is shared by all instances and is overwritten from preferences on
		// every creation.
		KEY_ROOMGIFTSPECIAL = mSave.getParameterSharePreference("roomgiftspecial");
		isEnterRoomHandler();
		registerNetChange();
		// A pending new-message flag from the handed-over room state makes the tabs handle what=1.
		if (mChatroomSeparateEntity != null && mChatroomSeparateEntity.isNewMessage) {
			mChatroomTabsLogic.setHandlerMessage(1, null, 0L);
		}
		mShartHolder = new ChatroomShareLogic.ShartHolder();
	}

	/** 生成分享数据包 **/
	private void createShareData() {
		if (mIsEnterChatroomEntity != null) {
			mShartHolder.title = mIsEnterChatroomEntity.s_title;
			mShartHolder.content = mIsEnterChatroomEntity.s_content;
			mShartHolder.htmUrl = mIsEnterChatroomEntity.s_url;
			mShartHolder.imgUrl = mIsEnterChatroomEntity.s_image;
		}
		if (mChatroomRsEntity != null) {
			// Values from the enter-room response win; room info fills only fields left null or
			// empty. For example, an empty s_title from entry falls back to the room's s_title.
			mShartHolder.title = !TextUtils.isEmpty(mShartHolder.title) ? mShartHolder.title : mChatroomRsEntity.s_title;
			mShartHolder.content = !TextUtils.isEmpty(mShartHolder.content) ? mShartHolder.content : mChatroomRsEntity.s_content;
			mShartHolder.htmUrl = !TextUtils.isEmpty(mShartHolder.htmUrl) ? mShartHolder.htmUrl : mChatroomRsEntity.s_url;
			mShartHolder.imgUrl = !TextUtils.isEmpty(mShartHolder.imgUrl) ? mShartHolder.imgUrl : mChatroomRsEntity.s_image;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login is read again on each resume, since the user may have logged in or out while away.
		mLoginEntity = DB_CommonData.getLoginInfo(this.getApplicationContext());
		isRunShowChatMessage = true;
		ChatroomActivity.isPressEnter = true;
		ChatroomUtil.getInstance(this, mChatroomRsEntity).requestAttenion(mChatroomRsEntity, false, null);// 关注
		if (mPopularLoveLogic.isHideBalloon()) {
			mPopularLoveLogic.hideBalloon(true);
		}
		if (mLoginEntity != null) {
			mChatroomActivityHolder.mUnreglogin.setVisibility(View.GONE);
			// isonstealth "1" marks stealth mode; any other value shows the normal expand icon.
			if ("1".equals(mLoginEntity.isonstealth)) {
				mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
			} else {
				mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);
			}
		} else {
			mChatroomActivityHolder.mUnreglogin.setVisibility(View.VISIBLE);
		}
		mChatroomVideoViewLogic.setBalloonImageview();

		// The first-charge icon is shown only when isFCharge is exactly "1"; no login or an empty
		// flag falls back to the plain recharge icon.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.isFCharge)) {
			if ("1".equals(mLoginEntity.isFCharge)) {
				mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_isfcharge);
			} else {
				mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_recharge);
			}
		} else {
			mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_recharge);
		}
		ChatroomUtil.getInstance(this, mChatroomRsEntity).limitChatContent(mLoginEntity, mChatroomActivityHolder.send_msg);
		// A FULL_WAKE_LOCK keeps the screen on while the room is in the foreground; it is acquired
		// on every resume.
		mWakeLock.acquire();
		if (!TextUtils.isEmpty(myNickName)) {
			// The room nickname embeds user ids after "@userid" markers. For
			// "abc@userid42@userid7" the split gives ["abc", "42", "7"], and "42" is compared with
			// the logged-in user id.
			String[] mNickNames = myNickName.split("@userid");
			// 当前登录用户与房间昵称中的用户不一致时重新加入房间
			if (mNickNames.length > 2 && mLoginEntity != null && !mLoginEntity.userid.equals(mNickNames[1])) {
				resetMultiUserChat();
			}
		}
		// Rebuilt on each resume so it uses the current login.
		mLimitByUnPhoneLogic = new LimitByUnPhoneLogic(this, mLoginEntity);
		if(mChatroomTabsLogic!=null){
			// Sends the room's current count to the tabs with what=2.
			mChatroomTabsLogic.setHandlerMessage(2, mChatroomRsEntity.count, 0L);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Orientation changes are handled here and passed to the video logic.
		mChatroomVideoViewLogic.setConfigurationChanged(newConfig);
	}

	/** 三方分享、登录等onActivityResult **/
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The guardian result is matched on resultCode, not requestCode; the chosen entity and its
		// type come from the "constellation" and "constellationtype" extras.
		if (resultCode == ConstantUtil.KEY_GUARDIAN_REQUESTCODE) {
			Bundle mBundle = data.getExtras();
			if (mBundle != null && mUyiGuardianPopLogic != null) {
				mUyiGuardianPopLogic.setActivityGuardianInfo((SelectGuardianListEntity) mBundle.get("constellation"), (String) mBundle.get("constellationtype"));
			}
		}
		// Every result is also forwarded to the share SDK so its third-party share and login
		// callbacks complete.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
}
