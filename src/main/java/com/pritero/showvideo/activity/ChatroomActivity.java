/*
 * Runs a live-video chat room screen: it joins an XMPP multi-user chat for the room passed in the
 * intent, turns incoming and locally echoed packets into public, private, gift, balloon and system
 * events, and sends chat, gift and level messages whose fields are joined with "@userid". Incoming
 * packets go through chatroomMessageListener into chatroomMessageQueue, and a
 * ChatroomMessageThread drains that queue on its own thread into handlerChatroomMessage, which
 * feeds the tab, animation and popup logic objects. UI steps that must run on the main thread go
 * through RefreshHandler by numeric what codes, starting with code 27 posted from onCreate, which
 * checks room entry and then joins the chat. The nick name string myNickName, the public and
 * private queues, the login entity and the two d-level fields are shared state that the sending,
 * receiving and lifecycle methods all read and change.
 */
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
import com.pritero.showvide.db.service.RecentlyReadService;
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
import com.pritero.showvideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.pritero.showvideo.chatroom.UyiDropGameViewPopLogic;
import com.pritero.showvideo.chatroom.UyiGuardianPopLogic;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.LimitByUnPhoneLogic;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.gift.SendGiftPopView;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.http.entity.SelectGuardianListEntity;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.UnregloginView;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import java.util.Timer;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.pritero.showvideo.callback.ChatroomCaromCallBack;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.callback.UyiChatroomAttentionCallback;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.KeyboardChangeListener;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChatroomCaromEntity;
import com.pritero.showvideo.entity.ChatroomVideoViewEntity;
import com.pritero.showvideo.fragment.UyiDevoteFragment;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChildViewPagerView;
import java.util.ArrayList;
import org.jivesoftware.smack.XMPPException;
import com.pritero.showvide.db.entity.RetentionEntity;
import com.pritero.showvideo.callback.UyiIsEnterChatroomCallBack;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.entity.ChatroomSeparateEntity;
import com.pritero.showvideo.function.logic.RetentionQueneLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.util.KOStringUtil;
import org.jivesoftware.smack.XMPPConnection;
import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.pic.UyiImageCacheHandler;
import com.pritero.showvideo.util.CommonData;
import java.io.IOException;
import java.util.LinkedHashMap;
import com.pritero.showvideo.chatroom.SendBroadcastPopLogic;
import com.pritero.showvideo.chatroom.SendRedEnvelopesPopLogic;
import com.pritero.showvideo.popwindow.UyiRedEnvelopePopLogic;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.BitmapFactory;
import android.os.Looper;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.callback.PopularLovelCallBack;
import com.pritero.showvideo.gift.DownBigAnimationRes;
import com.pritero.showvideo.gift.GoodsListCallBack;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.entity.SendGiftByTypeRsEntity;
import com.pritero.showvideo.lottie.ImageAssetDelegate;
import com.pritero.showvideo.lottie.LottieComposition;
import com.pritero.showvideo.lottie.LottieImageAsset;
import com.pritero.showvideo.lottie.OnCompositionLoadedListener;
import com.pritero.showvideo.view.GestueGiftView;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.Spannable;
import android.text.SpannableString;
import com.pritero.showvideo.callback.ChatroomAudienceCallBack;
import com.pritero.showvideo.chatroom.ChatroomCommonLogic;
import com.pritero.showvideo.popwindow.UyiChatroomUserInfoPopLogic;
import com.pritero.showvideo.view.ChatImageSpan;
import com.pritero.showvideo.xmpp.service.ChatMessageService;
import android.content.BroadcastReceiver;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.function.logic.WebJSNativeInvoke;
import com.pritero.showvideo.http.entity.ActivityEntiry;
import com.pritero.showvideo.popwindow.UyiRoomUrlPopLogic;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import java.util.TimerTask;

/**
 * Lifecycle outline: onCreate builds state and schedules the entry check, onResume refreshes
 * login-dependent views every time the screen returns (and again whenever handler code 24 is
 * posted), and onDestroy leaves the room unless the chat has been handed to
 * ChatroomSeparateService.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomActivity extends MyMainAcitvity {

    public static final String KEY_PACKAGENAME = "com.pritero.showvideo.activity.ChatroomActivity";
    public static final String ROOM_ID = "room_id";
    public static final String WEALTH_LEVE = "wealth_leve";
    /**
     * Static, so it outlives this instance: it is set false just before this screen starts another
     * activity, switches rooms or hands off to the separate service, passed to the video logic in
     * onPause, and set back to true in onResume and onDestroy.
     */
    public static boolean isPressEnter = true;
    /**
     * Gift display mode, reloaded from preferences in onCreate; handlerGiftFoldLogic uses the
     * single-line fold display only for "0" and the repeated flood display for "1" or any other
     * value, including a missing one.
     */
    public static String KEY_ROOMGIFTSPECIAL = "1";
    /**
     * Name of the last connected network type, shared by all instances; its start value marks that
     * no network has been seen yet, so the first connectivity broadcast only records a name and is
     * not treated as a switch.
     */
    private static String lastActiveNetworkName = "networkName";

    /**
     * Shown in place of the send button while the input box is empty; the TextWatcher set up in
     * init swaps the two on every text change.
     */
    private Button chatroom_gift_btn;
    /**
     * Last gift popup opened by sendgiftshowPopwindow; the gesture listener reaches it through
     * this field to pass the drawn gift count and reset the bottom count.
     */
    private SendGiftPopView sendGiftPopView;
    private FaceListAdapter mFaceListAdapter;
    private UnregloginView mUnregloginView;

    private SharePreferenceSave mSave;

    /**
     * RefreshHandler created in onCreate on the main thread; background threads reach the UI only
     * through it, via sendHandlerMessage or sendEmptyMessage with the what codes its switch
     * handles.
     */
    private Handler mHandler;

	/**
	 * Worker that drains chatroomMessageQueue; started and parked at once in onCreate, woken by
	 * chatroomMessageListener for each packet, and stopped in onDestroy.
	 */
	private ChatroomMessageThread mMessageThread;

    /**
     * Set only by startChatroomSeparateService; when true, onDestroy skips the departure
     * announcement and car-list exit, and the player is released in separate mode, so the service
     * keeps the room.
     */
    private boolean isRoomSeparate = false;

    /**
     * Send throttle for public chat: cleared right after each public line is sent and set back to
     * true by handler code 26 one second later.
     */
    private boolean isSendMessageTimeOut = true;

	/**
	 * Ban countdown timer created by handler code 6; any previous one is cancelled before a new
	 * one starts, and onDestroy cancels the last.
	 */
	private Timer mTimer;

	/**
	 * Filled by setIsEnterChatroomInfo from the entry check and used for share data, banners,
	 * audience counts, d-levels and the f_roomid red-envelope test.
	 */
	private IsEnterChatroomEntity mIsEnterChatroomEntity;// 房间信息
	/**
	 * Room read from the intent extra chatroomRs; it is also published to ChatroomUtil.mChatroomRs
	 * and updated in place with counts, group id and agent name from the entry response.
	 */
	private ChatroomRsEntity mChatroomRsEntity;
	/**
	 * Logged-in user, or null for a visitor; reloaded from the database in onResume,
	 * changeMultiUserChatNickName, changeStealthToOnline and resetGiftTotalValue, and its null
	 * check gates most user actions.
	 */
	private LoginEntity mLoginEntity; // 用户信息

	/**
	 * Holds the screen's views; created first in init because every later setup step reaches views
	 * through it.
	 */
	private ChatroomActivityHolder mChatroomActivityHolder;
    private ChatroomMessageManager mMessageManager;//聊天管理
    private ChatroomVideoViewLogic mChatroomVideoViewLogic;
    private ChatroomShareLogic mChatroomShareLogic;//分享
    private ChatroomCaromLogic mChatroomCaromLogic;
    private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;//礼物动画
    private ChatroomTabsLogic mChatroomTabsLogic;
    private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
    private CarPositionPopLogic mCarPositionPopLogic;
    private UyiGuardianPopLogic mUyiGuardianPopLogic;
    private UyiDropGameViewPopLogic mUyiGameViewPopLogic;
    private UyiChatroomFloatLogic mUyiChatroomFloatLogic;
    private UyiChatroomGameViewListPopLogic mUyiChatroomGameViewListPopLogic;
    private PopularLoveLogic mPopularLoveLogic;
    
    
    public MyDialog mMyDialog;

    /**
     * Joined room, null until the thread in createMultiUserChat gets it from XmppManager; most
     * senders check it for null and isJoined before sending.
     */
    private MultiUserChat muc;
    private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
    private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();
    private String privateUserInfo = "";

    /**
     * True while neither the emoji panel nor the panel opened through controllKeyHeader is open;
     * back key, outside touches and shutdownKeyboardFace read it to decide whether to close panels
     * before anything else.
     */
    private boolean isHeaderPage = true;
    /**
     * Armed by the first back press; a second press while it is true exits, and handler code 13
     * clears it two seconds after the first.
     */
    private boolean isRunExit = false;
    /**
     * Cleared on exit so that showGiftShuaBingScreen stops adding repeated gift lines partway
     * through its loop; set back to true in onResume.
     */
    private boolean isRunShowChatMessage = true;

    /**
     * Guardian entry sound player, kept so onDestroy can release it.
     */
    private MediaPlayer mediaPlayer;
    
    /**
     * Two d-level values that ChatroomUtil.setEnterRoomName puts into the nick; they start at "0",
     * are set from the entry response, and afterwards change only through d_levelChage, which
     * renames the nick when either differs.
     */
    private String mD_CLevel = "0";
    private String mD_BLevel = "0";
    private String myNickName;

    private final int CONNECT_COUNT_MAX = 5;
    /**
     * Join retry counter: raised on each XMPPException in createMultiUserChat, which retries only
     * while it is below five, and reset to zero by a successful join.
     */
    private int connect_count = 0;
    /**
     * Last bodies shown, so an identical repeat of the previous public chat line or private line
     * is dropped instead of shown twice.
     */
    private String lastPublicMessage = "";
    private String lastPrivateMessage = "";
    /**
     * Called on the connection's delivery thread and by sendLocalMsgToChatroom on whatever thread
     * sends; it only queues the packet and wakes the worker, so parsing and UI work never run on
     * the caller's thread.
     */
    PacketListener chatroomMessageListener = new PacketListener() {
        public void processPacket(Packet packet) {
            Message message = (Message) packet;
            chatroomMessageQueue.add(message);
            if(mMessageThread != null){
                mMessageThread.resume();
            }
        }
    };
    
   /**
    * Re-entry guard for handlerMulitChatroomMessage; while it is true a further call returns at
    * once without draining.
    */
   private boolean isChatroomMessageRun = false;
   /**
    * Blocking queue because the listener adds from other threads while the worker drains it with
    * drainTo.
    */
   private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();
    
    /**
     * Red-envelope body from the intent extra message, set by enterOtherRoom; shown once after the
     * first successful join and then cleared.
     */
    private String redEnvelopesMessage;

    private PowerManager mPowerManager;
    /**
     * Acquired in onResume when not already held and released in onDestroy, so the screen stays on
     * while the room is in front.
     */
    private PowerManager.WakeLock mWakeLock;

    /**
     * Optional entry type from the intent, passed to ChatroomUtil.setType before the entry check;
     * empty when the extra is missing.
     */
    private String type;
    /**
     * True while the guardian sound plays, so a second guardian message during playback does not
     * start another player.
     */
    private boolean isPlayGuardian = false;
    
    /**
     * Experience level parsed from the login entity on each balloon send; text that fails to parse
     * resets it to 0, empty text keeps the previous value.
     */
    private int experiencelevel = 0;
    /**
     * Registered in onCreate through registerNetChange and unregistered in onDestroy.
     */
    private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;
    /**
     * Latest connected state from the connectivity receiver; the video entity gets a copy of its
     * value once during init.
     */
    private boolean isNetConnection = true;

    /**
     * Stores this room in the recently viewed list; created lazily in onCreate.
     */
    private RecentlyReadService mRecentlyReadService;//最近阅读
    /**
     * Order matters: the handler and message manager exist before init wires listeners that post
     * to them, the worker is parked before any packet can arrive, and the entry check (code 27)
     * waits 500 ms so it runs after init has built the tabs and video logic it uses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 各页碎片由构造时传入的参数建立，不从保存的状态中恢复
        super.onCreate(null);
        setContentView(R.layout.activity_chatroom);
        MyApplication.getInstance().setActivity(this);
        mMyDialog = MyDialog.getInstance();

        mHandler = new RefreshHandler();
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        mMessageManager=ChatroomMessageManager.getInstance(this,mHandler);
        mSave = new SharePreferenceSave(this);
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = this.mPowerManager.newWakeLock(26, "My Lock");

        Bundle bundle = getIntent().getExtras();
        // The activity must be started with extras holding chatroomRs, as enterOtherRoom does; the
        // bundle is used without a null check.
        mChatroomRsEntity = bundle.getParcelable("chatroomRs");
        type = bundle.containsKey("type") ? bundle.getString("type") : "";
        mPopularLoveLogic=PopularLoveLogic.getInstance(this, mChatroomRsEntity);
        mCarPositionPopLogic=CarPositionPopLogic.getInstance(this, mChatroomRsEntity);

        // Started and then parked, so the worker waits in wait() until chatroomMessageListener
        // resumes it for the first packet.
        mMessageThread = new ChatroomMessageThread("1");
        mMessageThread.start();
        mMessageThread.suspend();

        init();

        // Clears any ban countdown left from an earlier session; the send button refuses to send
        // while this value is above zero.
        mSave.saveOnlyParameters("BANCHATTIME", "0");
        KEY_ROOMGIFTSPECIAL = mSave
                .getParameterSharePreference("roomgiftspecial");

        // Publishes the room for code in ChatroomUtil that reads the static field.
        ChatroomUtil.mChatroomRs=mChatroomRsEntity;
        sendHandlerMessage(null, 27, 500);

        registerNetChange();
        redEnvelopesMessage = bundle.getString("message");
        if (mRecentlyReadService==null)mRecentlyReadService=new RecentlyReadService();
        // Visitors are saved under the user id "-1".
        if(mLoginEntity!=null&&mLoginEntity.userid!=null)mRecentlyReadService.save(mChatroomRsEntity,mLoginEntity.userid);
        else mRecentlyReadService.save(mChatroomRsEntity,"-1");
        
        // The share fields stay empty until createShareData fills them, once entry data may exist.
        mShartHolder=new ChatroomShareLogic.ShartHolder();
    }
    
    private ChatroomShareLogic.ShartHolder mShartHolder;
    /**
     * Builds share text field by field: values from the entry response come first, and any field
     * still empty falls back to the room entity. For example, an entry title with an empty URL
     * yields that title with the room's s_url. The holder is reused, so without an entry response
     * earlier values stay and only empty fields are filled.
     */
    private void createShareData(){
        if (mIsEnterChatroomEntity != null) {
            mShartHolder.title = mIsEnterChatroomEntity.s_title;
            mShartHolder.content = mIsEnterChatroomEntity.s_content;
            mShartHolder.htmUrl = mIsEnterChatroomEntity.s_url;
            mShartHolder.imgUrl = mIsEnterChatroomEntity.s_image;
        }
        
        if(mChatroomRsEntity != null){
            mShartHolder.title = TextUtils.isEmpty(mShartHolder.title)?mChatroomRsEntity.s_title:mShartHolder.title;
            mShartHolder.content = TextUtils.isEmpty(mShartHolder.content)?mChatroomRsEntity.s_content:mShartHolder.content;
            mShartHolder.htmUrl = TextUtils.isEmpty(mShartHolder.htmUrl)?mChatroomRsEntity.s_url:mShartHolder.htmUrl;
            mShartHolder.imgUrl = TextUtils.isEmpty(mShartHolder.imgUrl)?mChatroomRsEntity.s_image:mShartHolder.imgUrl;
        }
    }

    /**
     * Runs each time the screen returns and again on handler code 24, which gift and level updates
     * post. It reloads the login entity first, so every view and check below sees the current
     * login, stealth and first-charge state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        if(mChatroomVideoViewLogic != null)mChatroomVideoViewLogic.resetStartPlayVideo();
        isRunShowChatMessage = true;
        isPressEnter = true;
        ChatroomUtil.getInstance(this, mChatroomRsEntity).requestAttenion(mChatroomRsEntity,false,null);
        if(mPopularLoveLogic.isHideBalloon()) mPopularLoveLogic.hideBalloon(true);
        // Logged-in users hide the login prompt and get the stealth or the normal icon on the
        // multifunction button depending on isonstealth being "1".
        if (mLoginEntity != null) {
            mChatroomActivityHolder.mUnreglogin.setVisibility(View.GONE);
            if("1".equals(mLoginEntity.isonstealth))mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
            else   mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);
        } else{
            mChatroomActivityHolder.mUnreglogin.setVisibility(View.VISIBLE);
        }
        mChatroomVideoViewLogic.setBalloonImageview();
        // The first-charge icon appears only when isFCharge is exactly "1"; other values, empty
        // values and visitors get the plain recharge icon.
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.isFCharge)) {
            if("1".equals(mLoginEntity.isFCharge))
                mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_isfcharge);
            else
                mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_recharge);
        }else{
            mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_recharge);
        }
        ChatroomUtil.getInstance(this, mChatroomRsEntity).limitChatContent(mLoginEntity,mChatroomActivityHolder.send_msg);//限制字符
      
        // The held check keeps repeated resumes from acquiring the lock more than once.
        if (!mWakeLock.isHeld()) {
            mWakeLock.acquire();
        }
        // Detects a login change while away: the nick built at join carries the user id in field
        // 1, or for stealth users an id in field 5 that ChatroomUtil.isRealUserToStealth compares.
        // When it no longer matches the current login, code 27 reruns the entry check and the
        // join.
        if (!TextUtils.isEmpty(myNickName)) {//重复登录
            String[] myNickNames = myNickName.split("@userid");
            if (myNickNames.length > 2 && mLoginEntity != null) {
                if("1".equals(mLoginEntity.isonstealth)){
                    if (!ChatroomUtil.isRealUserToStealth(myNickNames[5], mLoginEntity.userid)) {
                        sendHandlerMessage(null, 27, 0);
                    }
                }else{
                    if (!mLoginEntity.userid.equals(myNickNames[1])) {
                        sendHandlerMessage(null, 27, 0);
                    }
                }
            }
        }
        // Recreated on every resume so it works with the login entity just reloaded.
        mLimitByUnPhoneLogic=new LimitByUnPhoneLogic(ChatroomActivity.this, mLoginEntity);
        // Pushes the stored audience count to the tabs again.
        if (mChatroomTabsLogic != null) {
            mChatroomTabsLogic.setHandlerMessage(2,
                    mChatroomRsEntity.count, 0);
        }
        if (mUyiChatroomGameViewListPopLogic != null) {//关闭游戏
            mUyiChatroomGameViewListPopLogic.dismissDialog();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The video logic owns the player layout, so it receives the new configuration.
        mChatroomVideoViewLogic.setConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Guardian selection is matched on resultCode against KEY_GUARDIAN_REQUESTCODE; its extras
        // carry the chosen entity and type for the guardian popup. Every result is then forwarded
        // to the share API so its share flow can finish.
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == ConstantUtil.KEY_GUARDIAN_REQUESTCODE){
            Bundle mBundle = data.getExtras();
            if (mBundle != null && mUyiGuardianPopLogic != null) {
                mUyiGuardianPopLogic.setActivityGuardianInfo((SelectGuardianListEntity) mBundle.get("constellation"), (String)mBundle.get("constellationtype"));
            }
        }
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Wires every view and logic object once, from onCreate. The holder comes first; the tabs
     * logic is created before the video entity because getChatroomVideoViewEntity copies a
     * reference to it, and the float logic is still null here because createMultiUserChat creates
     * it after joining.
     */
    private void init() {
        mChatroomActivityHolder = new ChatroomActivityHolder(this);
        mChatroomTabsLogic = ChatroomTabsLogic.getInstance(this, mLoginEntity,
                mChatroomRsEntity, new CollectURLNameCallBack() {
                    @Override
                    public boolean clickableSpan(String urlName) {
                        // Handles taps on names in the chat lists. urlName is an "@userid"-joined
                        // body, split with -1 so trailing empty fields still count toward the
                        // length checks. Types "9" and "33" are broadcast lines that offer a
                        // switch to another room, with a red-envelope body when the line has at
                        // least 29 fields. Other taps, while the video type is "0", open parking
                        // for one's own car or the user popup for someone else.
                        if (mLoginEntity != null
                                && !TextUtils.isEmpty(urlName)) {
                            String[] urlNames = urlName.split(
                                    "@userid", -1);
                            if (urlNames != null && urlNames.length > 1
                                    && ("9".equals(urlNames[0]) || "33"
                                    .equals(urlNames[0]))) {
                                String redEnvelopeStr = "";
                                ChatroomRsEntity entity = UyiChatroomFloatLogic
                                        .getTopMsgChatroomRsEntity(urlNames);

                                // Red-envelope data sits in fields 18 to 28, so shorter lines only
                                // offer the room switch; type "9" also needs field 16 to be "5".
                                if (urlNames.length >= 29) {
                                    if ("9".equals(urlNames[0])
                                            && "5".equals(urlNames[16])) {
                                        redEnvelopeStr = spellSystemRedDeloptData(
                                                redEnvelopeStr, urlNames);
                                    } else if ("33".equals(urlNames[0])) {
                                        redEnvelopeStr = spellSystemRedDeloptData(
                                                redEnvelopeStr, urlNames);
                                    }
                                }

                                // The switch is offered only when field 2 is non-empty.
                                if (urlName.length() > 3 && urlNames.length > 2) {
                                    if (!TextUtils.isEmpty(urlNames[2])) {
                                        enterOtherRoomDialog(entity,
                                                redEnvelopeStr);
                                    }
                                }

                            } else {
                                if (mChatroomVideoViewLogic != null
                                        && "0"
                                        .equals(mChatroomVideoViewLogic
                                                .getCurrentType())) {
                                    // A tap on the user id plus KEY_MYCAR is a tap on one's own
                                    // car avatar.
                                    if (urlName
                                            .equals(mLoginEntity.userid
                                                    + ConstantUtil.KEY_MYCAR)) {// 点击自己的座驾头像
                                        if (mCarPositionPopLogic != null) {
                                            mCarPositionPopLogic
                                                    .showPopupWindow();
                                            mCarPositionPopLogic
                                                    .requestParCarByRoom();
                                        }
                                    } else if (urlName.split("@userid").length > 1
                                            && !mLoginEntity.userid
                                            .equals(urlName
                                                    .split("@userid")[1])) {
                                        changePrivateUser(urlName);
                                    } else {
                                        mMyDialog
                                                .getToast(
                                                        ChatroomActivity.this,
                                                        getString(R.string.chatroom_res_selectotheraudience));
                                    }
                                }
                            }
                        } else {
                            // Visitors get the login prompt instead of any of the above.
                            isShowUnRegLogin(true);
                        }
                        return false;
                    }
                });

        // The contribution tab's guardian button opens the same guardian popup as the
        // multifunction panel, after closing keyboard and panels.
        mChatroomTabsLogic.setGuardianCallBack(new UyiDevoteFragment.DevoteGuardianCallBack() {

            @Override
            public void devoteGuardianCallBack() {
                if (mLoginEntity != null) {
                    shutMultifunction(true);
                    mUyiGuardianPopLogic = UyiGuardianPopLogic.getInstance(
                            ChatroomActivity.this, mChatroomRsEntity);
                    mUyiGuardianPopLogic.showPopupWindow();
                } else {
                    isShowUnRegLogin(true);
                }
            }
        });
        // 未登录提示页面
        mUnregloginView = UnregloginView
                .getInstance(ChatroomActivity.this, true);
        mUnregloginView.setAuthorTalentlevel(mChatroomRsEntity.usertalentlevel);
        mUnregloginView.setRoomId(mChatroomRsEntity.roomid);
        // The prompt view is added over the room layout once and hidden; isShowUnRegLogin toggles
        // it from then on.
        mChatroomActivityHolder.mUnreglogin = mUnregloginView
                .getUnregloginView();
        mChatroomActivityHolder.chatroom_layout
                .addView(mChatroomActivityHolder.mUnreglogin);
        mChatroomActivityHolder.mUnreglogin.setVisibility(View.GONE);

        mChatroomActivityHolder.chatroom_face_btn.setOnClickListener(this);

        // 聊天的编辑框布局
        mChatroomActivityHolder.send.setOnClickListener(this);
        chatroom_gift_btn = (Button) findViewById(R.id.chatroom_gift_btn);
        chatroom_gift_btn.setOnClickListener(this);

        mChatroomActivityHolder.textinput_layout = (LinearLayout) findViewById(R.id.textinput_layout);
        mChatroomActivityHolder.send_msg = (EditText) findViewById(R.id.send_msg);
        mChatroomActivityHolder.send_msg.setHint("");
        mChatroomActivityHolder.send_msg.setOnClickListener(this);
        // The input starts unfocusable so a tap reaches onClick, which checks login, phone limit,
        // stealth and private-chat rights before granting focus.
        mChatroomActivityHolder.send_msg.setFocusable(false);
        mChatroomActivityHolder.send_msg
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

                    // Gaining focus opens the keyboard and switches the frame background; losing
                    // it only switches the background back.
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            SystemControllerUtil.getInstance(
                                    ChatroomActivity.this).startKeybroad(
                                    mChatroomActivityHolder.send_msg);
                            mChatroomActivityHolder.textinput_layout
                                    .setBackgroundResource(R.drawable.textinput_focus);

                        } else {
                            mChatroomActivityHolder.textinput_layout
                                    .setBackgroundResource(R.drawable.textinput_unfocus);
                        }
                    }
                });
        mChatroomActivityHolder.send_msg
                .addTextChangedListener(new TextWatcher() {
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        // Any text shows the send button, empty text shows the gift button in its
                        // place.
                        if (!TextUtils.isEmpty(s) && s.length() > 0) {
                            mChatroomActivityHolder.send.setVisibility(View.VISIBLE);
                            chatroom_gift_btn.setVisibility(View.GONE);
                        } else {
                            mChatroomActivityHolder.send.setVisibility(View.GONE);
                            chatroom_gift_btn.setVisibility(View.VISIBLE);
                        }
                    }

                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    public void afterTextChanged(Editable s) {

                    }
                });
        mChatroomActivityHolder.multifunction_btn.setOnClickListener(this);
        // 守护布局
        mChatroomActivityHolder.openguardian_layout
                .setOnClickListener(this);
        // 发红包布局
        mChatroomActivityHolder.sendredenvelopes_layout
                .setOnClickListener(this);
        // 发广播布局
        mChatroomActivityHolder.sendbroadcast_layout
                .setOnClickListener(this);
        // 座驾布局
        mChatroomActivityHolder.carposition_layout
                .setOnClickListener(this);
        // 砸蛋游戏布局
        mChatroomActivityHolder.dropegg_game_layout
                .setOnClickListener(this);
        // 夺金岛游戏布局
        mChatroomActivityHolder.indiana_layout
                .setOnClickListener(this);
        // 兑换布局
        mChatroomActivityHolder.exchange_layout
                .setOnClickListener(this);
        // 充值布局
        mChatroomActivityHolder.recharge_layout
                .setOnClickListener(this);

        // Balloon layer listeners are set before the game popup; initSuspended also selects the
        // public tab as the starting tab.
        initSuspended();
        // 砸蛋游戏功能
        mUyiGameViewPopLogic = UyiDropGameViewPopLogic.getInstance(
                this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {

                    @Override
                    public void newParse33Message(
                            String newParse33Message) {

                    }

                    @Override
                    public void chatroomMessage(String infoStr) {

                    }

                    @Override
                    public void chatroomBroadcastCallBack(
                            ChatroomRsEntity chatroomRsEntity,
                            String content) {
                        enterOtherRoom(chatroomRsEntity, content);
                    }

                });

        // 表情
        if (mFaceListAdapter == null) {
            // getInstance is called first and its result dropped; the static page list is read
            // right after.
            EmojiSpecies.getInstance();
            ArrayList mEmoPages = EmojiSpecies.mEmoPages;
            UyiCommonCallBack emojiCallBack = new UyiCommonCallBack() {

                // successDes carries the tapped item's numeric resource id as text. One fixed
                // value is the delete key and becomes a DEL key event on the input; any other
                // value is inserted as an emoji span, and parseInt needs it to be numeric.
                @Override
                public void commonCallback(boolean isSuccess, String successDes,
                                           String failReason) {
                    // 删除键图标
                    if (successDes.equals("2130838032")) {
                        mChatroomActivityHolder.send_msg.onKeyDown(KeyEvent.KEYCODE_DEL,
                                new KeyEvent(KeyEvent.ACTION_DOWN,
                                        KeyEvent.KEYCODE_DEL));
                    } else {
                        insertIcon(SwitcheSpan.getEmojiResIdTo16(successDes),
                                Integer.parseInt(successDes));
                    }

                }
            };
            mFaceListAdapter = new FaceListAdapter(this, mEmoPages,
                    emojiCallBack);
        }
        // Two emoji pages; onPageSelected moves the selected dot between the two indicators, and
        // other positions leave the dots unchanged.
        ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
        mPager.setAdapter(mFaceListAdapter);
        mPager.setCurrentItem(0);
        mPager.setPageMargin(0);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                if (position == 0) {
                    findViewById(R.id.facestatus1_imageview)
                            .setBackgroundResource(R.drawable.face_point_select);
                    findViewById(R.id.facestatus2_imageview)
                            .setBackgroundResource(R.drawable.face_point_unselect);
                } else if (position == 1) {
                    findViewById(R.id.facestatus1_imageview)
                            .setBackgroundResource(R.drawable.face_point_unselect);
                    findViewById(R.id.facestatus2_imageview)
                            .setBackgroundResource(R.drawable.face_point_select);
                }
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {

            }

            public void onPageScrollStateChanged(int state) {

            }
        });

        // The carom (repeat send) logic calls back with the stored gift: the gesture drawing is
        // cleared, the gift is sent again with its carom count, and code 24 refreshes login-based
        // views through onResume.
        mChatroomCaromLogic = ChatroomCaromLogic.getInstance(this,
                mChatroomRsEntity, mLoginEntity,
                new ChatroomCaromCallBack() {

                    public void caromCallBack(ChatroomCaromEntity entity) {
                        mChatroomActivityHolder.hdgift_rl
                                .removeImageViews();
                        handlerSendGiftMessage(entity.mCount,
                                entity.mSendTo, entity.mGoodsListEntity,
                                entity.sendGiftByTypeRs,
                                entity.mCaromCount);
                        sendHandlerMessage(null, 24,
                                0L);
                    }
                });
        // 礼物动画
        mChatroomGiftAnmiLogic = new ChatroomGiftAnmiLogic(
                ChatroomActivity.this);

        // Built after the tabs logic and before the video logic that receives it.
        ChatroomVideoViewEntity chatroomVideoViewEntity = getChatroomVideoViewEntity();
        // 礼物相关的回调
        UyiCommonCallBack sendGiftCallBack = new UyiCommonCallBack() {

            @Override
            public void commonCallback(boolean isSuccess, String successDes,
                                       String failReason) {
                // A failure whose reason is SendGiftPopView.SelfEvent closes the gift popup if it
                // is showing.
                if (!isSuccess && !TextUtils.isEmpty(failReason)
                        && failReason.equals(SendGiftPopView.SelfEvent)) {
                    if (sendGiftPopView != null
                            && sendGiftPopView.isShowing()) {
                        sendGiftPopView.dismis();
                    }
                }
                // A success carrying a screen type switches the tabs, gift animation and balloon
                // logic to it together.
                if (isSuccess && !TextUtils.isEmpty(successDes)) {
                    if (mChatroomTabsLogic != null) {
                        mChatroomTabsLogic
                                .changeScreenPublicMessage(successDes);
                        mChatroomGiftAnmiLogic.setScreenType(successDes);
                        mPopularLoveLogic.setScreenType(successDes);
                    }
                }
            }
        };
        // 添加关注回调
        UyiChatroomAttentionCallback uyiChatroomAttentionCallback = new UyiChatroomAttentionCallback() {

            // Updates the follow state, posts a type 35 public line when isattention is "1", and
            // on success applies the returned d-levels, which may rename the nick.
            @Override
            public void addAttentionResult(boolean isSuccess,
                                           String isattention, String sd_clevel, String sd_blevel) {
                if (!TextUtils.isEmpty(isattention)) {
                    mChatroomVideoViewLogic.setIsAttention(isattention);
                }
                if (!TextUtils.isEmpty(isattention)
                        && isattention.equals("1")) {
                    sendPublicMessage("关注了主播");
                }
                if (isSuccess) {
                    d_levelChage(sd_clevel, sd_blevel);
                }

            }
        };

        mChatroomVideoViewLogic = new ChatroomVideoViewLogic(this,
                chatroomVideoViewEntity, sendGiftCallBack,
                uyiChatroomAttentionCallback);

        /**
         * 监听键盘的打开和关闭
         */
        KeyboardChangeListener keyboardChangeListener = new KeyboardChangeListener(
                this);
        keyboardChangeListener
                .setKeyBoardListener(new KeyboardChangeListener.KeyBoardListener() {

                    @Override
                    public void onKeyboardChange(boolean isShow,
                                                 int keyboardHeight) {
                        // Keyboard open in portrait, with video type other than "2", hides the
                        // balloon layer through code 16.
                        if (isShow
                                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !"2".equals(mChatroomVideoViewLogic.getCurrentType())) {// 是否正在编辑
                            mChatroomVideoViewLogic.setIsUpEditText(true);
                            mHandler.sendEmptyMessage(16);
                        } else {
                            // On close the layer stays hidden on the private tab (101) or after
                            // the video completed; otherwise code 8 restores it.
                            mChatroomVideoViewLogic.setIsUpEditText(false);
                            if (mChatroomTabsLogic.getCurrentChatType() == 101) {
                                mHandler.sendEmptyMessage(16);
                            } else {

                                if (mChatroomVideoViewLogic.getIsVideoCompletion()) {
                                    mHandler.sendEmptyMessage(16);
                                } else {
                                    mHandler.sendEmptyMessage(8);
                                }
                            }

                        }
                    }

                });

        mChatroomActivityHolder.hide_chatroomend_view
                .setOnTouchListener(new View.OnTouchListener() {

                    public boolean onTouch(View arg0, MotionEvent arg1) {
                        // A raised input is handled first by closing the keyboard; an open emoji
                        // or multifunction panel is closed next. Either case consumes the touch,
                        // otherwise it passes through to the views below.
                        if (mChatroomVideoViewLogic.getIsUpEditText()) {
                            SystemControllerUtil.getInstance(
                                    ChatroomActivity.this).shutdownKeybroad(
                                    mChatroomActivityHolder.chatroom_face_btn);
                            return true;
                        }

                        if (!isHeaderPage
                                || mChatroomActivityHolder.chatroom_face_layout.getVisibility() == View.VISIBLE
                                || mChatroomActivityHolder.multifunction_layout.getVisibility() == View.VISIBLE) {
                            mHandler.sendEmptyMessage(8);
                            mChatroomActivityHolder.chatroom_face_layout
                                    .setVisibility(View.GONE);
                            mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
                            mChatroomActivityHolder.chatroom_face_btn
                                    .setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
                            isHeaderPage = true;
                            return true;
                        }
                        return false;
                    }
                });

        findViewById(R.id.chatroom_share_img).setOnClickListener(this);
    }

    /**
     * 改变 是否为 未登录界面的显示
     *
     * @param isShow
     */
    public void isShowUnRegLogin(boolean isShow) {
        // The prompt is shown only when asked and no user is logged in; every other call hides it.
        if (isShow && mLoginEntity == null) {
            mChatroomActivityHolder.mUnreglogin.setVisibility(View.VISIBLE);
        } else {
            mChatroomActivityHolder.mUnreglogin.setVisibility(View.GONE);
        }
    }

    private boolean setD_LevelUpdate(String type, String d_level)
            throws XMPPException {
        // Announces a new d-level as "32@userid" + nick + type + level, then stores it: type "1"
        // replaces the C level and "2" the B level. Empty text or a level of 0 or less sends
        // nothing and returns false, and non-numeric text throws NumberFormatException to the
        // caller. Example: mD_CLevel "2", type "1", level "3" sends and returns true.
        boolean bol = false;
        if (!TextUtils.isEmpty(d_level)) {
            int d_clevelCount = Integer.parseInt(d_level);
            if (d_clevelCount > 0) {
                muc.sendMessage("32@userid" + myNickName + "@userid" + type
                        + "@userid" + d_clevelCount);
                if ("1".equals(type)) {
                    bol = d_levelChage(d_level, mD_BLevel);
                } else if ("2".equals(type)) {
                    bol = d_levelChage(mD_CLevel, d_level);
                }
            }
        }
        return bol;
    }

    private boolean d_levelChage(String sd_clevel, String sd_blevel) {
        // Copies each non-empty level that differs from the stored one and renames the nick once
        // if anything changed. Example: stored "0"/"0" with input "3"/"" changes only the C level
        // and returns true.
        boolean isChange = false;
        if (!TextUtils.isEmpty(sd_clevel) && !mD_CLevel.equals(sd_clevel)) {
            isChange = true;
            mD_CLevel = sd_clevel;
        }
        if (!TextUtils.isEmpty(sd_blevel) && !mD_BLevel.equals(sd_blevel)) {
            isChange = true;
            mD_BLevel = sd_blevel;
        }
        if (isChange) {
            changeMultiUserChatNickName();
        }
        return isChange;
    }

    private String getEditTextDefault(String name) {
        // Wraps the name between two string resources to form the private-chat hint.
        return getString(R.string.chatroom_res_dui)

                + name + getString(R.string.chatroom_res_say);
    }

	/**
	 * Packs the references the video logic needs. Values are read once here: the boolean
	 * isNetConnection is copied, and mUyiChatroomFloatLogic is whatever the field holds at call
	 * time.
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
		// Balloon visibility follows the video surface: it is hidden on destroy unless the player
		// is still playing, and shown on create only while the public tab (100) is current.
		mChatroomVideoViewEntity.mVideoViewListener = new VideoViewListener() {//视频画面销毁时隐藏气球,创建时显示气球
			@Override
			public void surfaceDestroyed() {
				if(mChatroomVideoViewLogic.getChatroomVideoLogic().getVideoView() == null || !mChatroomVideoViewLogic.getChatroomVideoLogic().getVideoView().isPlaying()) {
					if(mPopularLoveLogic != null) {
						mPopularLoveLogic.hideBalloon(true);
					}
				}
			}
			
			@Override
			public void surfaceCreated() {
				if(mPopularLoveLogic != null && mChatroomTabsLogic.getCurrentChatType() == 100) {
					mPopularLoveLogic.showBalloon();
				}
			}
		};

		return mChatroomVideoViewEntity;
	}

	/**
	 * 初始化气球和浮层监听
	 */
	private void initSuspended() {
		// Only ACTION_UP acts, and only when the overlay is clickable and a user is logged in;
		// phone-limited users see the limit notice, others send all balloons they hold (type "2")
		// from the touch point. Returning false lets the click listener run too, which shows the
		// login prompt to visitors.
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnClickListener(this);
		mChatroomActivityHolder.populer_love_mongolialayer_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				switch(event.getAction()) {
					case MotionEvent.ACTION_UP:
						if(mChatroomActivityHolder.populer_love_mongolialayer_layout.isClickable()) {
							if(mLoginEntity != null) {
								if(mLimitByUnPhoneLogic.isLimitActivity()) {
									mLimitByUnPhoneLogic.setHandlerMessage(1);
								} else {
									onclickPopulerLoveLogic("2", event.getX(), event.getY());
								}
							}
						}
						break;
				}
				return false;
			}
		});
		// Starts the balloon logic and selects the public tab.
		mPopularLoveLogic.sendPopularLove();
		switchClickType(100);
	}

	
	private void resetMultiUserChat(String enterType) {
		// Leaves and rejoins after a send failure. Nothing happens unless a room exists and a user
		// is logged in, both checked before the old room is dropped; errors are printed and
		// otherwise ignored.
		try {
			if(muc != null) {
				if(mLoginEntity != null) { 
					muc.removeMessageListener(chatroomMessageListener);
					muc.leave();
					muc = null;
					createMultiUserChat(enterType);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 创建多用户聊天室
	 */
	private void createMultiUserChat(final String enterType) {
		// Joins on a new thread. Enter type "1" posts status 100001 first; for type "3"
		// isEnterRoomHandler already did, and both post 100002 after joining. Logged-in users log
		// in over XMPP when the connection is missing or not authenticated and get a nick from
		// ChatroomUtil.setEnterRoomName; visitors log in anonymously, get a visitor nick and queue
		// a retention record. After joining, the listener is attached, arrival is announced and
		// the float logic is created once.
		new Thread(){
			public void run() {
				if("1".equals(enterType)) {
					mMessageManager.setPulicMessage(mPublicMessageList, 100001);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
				
				try {
					XMPPConnection conn;
					if(mLoginEntity != null) {//已登录
						conn = XmppManager.getInstance().getConnection();
						if(conn == null || (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid,mLoginEntity.password);
						}
						myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity,mD_CLevel,mD_BLevel);
					} else {
						conn = XmppManager.getInstance().getConnection();
						if(conn == null || (conn != null && !conn.isAuthenticated())) {
							RqLogic.getInstance().sendLogin(getApplicationContext(), null, null);
							conn = XmppManager.getInstance().getConnection();
						}
						// With no connection at all, the visitor path posts status 100003 and
						// stops; no retry is scheduled from here.
						if (conn == null) {
							mMessageManager.setPulicMessage(mPublicMessageList, 100003);
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
							return;
						}
						// Visitor nick: the visitor label, the connection id in field 1, then "0",
						// "1", "0", "0", giving the six fields that other code indexes.
						myNickName = getString(R.string.chatroom_res_visitor)+"@userid"+conn.getConnectionID()+"@userid"+"0@userid"+"1@userid"+"0@userid"+"0";
						
						// Records the visitor's stay with type "3" for RetentionQueneLogic to
						// store.
						RetentionEntity retentionEntity =new RetentionEntity();
						retentionEntity.uid = conn.getConnectionID();
						retentionEntity.rlevel="0";
						retentionEntity.rid = !TextUtils.isEmpty(mChatroomRsEntity.roomid)?mChatroomRsEntity.roomid:"";
						retentionEntity.tlevel=mChatroomRsEntity.usertalentlevel;
						retentionEntity.type = "3";
						RetentionQueneLogic.getInstance().saveToDB(retentionEntity);
					}
					
					if(mChatroomRsEntity != null) {
						conn = XmppManager.getInstance().getConnection();
						muc = XmppManager.getInstance().getUserChat(mChatroomRsEntity.roomid, myNickName);

						if(muc != null) {
							if(muc.isJoined()) {
								// A successful join restores the full retry budget.
								connect_count = 0;
								if("1".equals(enterType) || "3".equals(enterType))  {
									mMessageManager.setPulicMessage(mPublicMessageList, 100002);
									mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
								}
								
								muc.addMessageListener(chatroomMessageListener);
								
								// Users picked out by ChatroomUtil.isNotifyLevelRole announce
								// their arrival with a type 18 message carrying their car image.
								if(ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).isNotifyLevelRole()) {//进入房间通告守护掌门
									muc.sendMessage("18@userid"+myNickName+"@userid0@userid"+mLoginEntity.carimage);
								}
								// Announces this user's arrival with the audience count; see
								// sendAudCountMessage.
								sendAudCountMessage("1");
								// Created once per activity; its callbacks forward broadcasts to
								// enterOtherRoom and decide which red envelopes to show.
								if(mUyiChatroomFloatLogic == null) {
									mUyiChatroomFloatLogic = UyiChatroomFloatLogic.getInstance(ChatroomActivity.this, mChatroomRsEntity, new UyiChatroomFloatCallBack() {
										
										@Override
										public void chatroomBroadcastCallBack(ChatroomRsEntity mChatroomRsEntity, String redEnvelopeData) {
											enterOtherRoom(mChatroomRsEntity, redEnvelopeData);
										}

										@Override
										public void chatroomMessage(String message) {
											// Adds the float line to the public list and, when it
											// has at least 29 fields and field 16 is "5", "6" or
											// "7", builds a red-envelope body. Type "6" is shown
											// directly, and type "5" only when field 2 or field 6
											// names this room or the entry response's f_roomid.
											if(!TextUtils.isEmpty(message)) {
												mPublicMessageList.add(message);
												mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
												String[] mMessages = message.split("@userid", -1);
												if(mMessages.length >= 29) {
													String redEnvelopeStr = "";
													if("5".equals(mMessages[16]) || "6".equals(mMessages[16]) || "7".equals(mMessages[16])) {//广播入口抢蛋
														redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);

														if(!TextUtils.isEmpty(redEnvelopeStr)) {
															if(!"6".equals(mMessages[16]) && ((mChatroomRsEntity == null || !mChatroomRsEntity.roomid.equals(mMessages[2]) && !mChatroomRsEntity.roomid.equals(mMessages[6])) || !"5".equals(mMessages[16]))) {
																//类型5时,房间与当前房间或已进入的房间相同才显示
																if("5".equals(mMessages[16]) && ((mChatroomRsEntity != null && (mChatroomRsEntity.roomid.equals(mMessages[2]) || mChatroomRsEntity.roomid.equals(mMessages[6]))) || (mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.f_roomid) && (mIsEnterChatroomEntity.f_roomid.equals(mMessages[2]) || mIsEnterChatroomEntity.f_roomid.equals(mMessages[6]))))) {
																	showKnockRedenvelopes(redEnvelopeStr, false);
																}
															} else {
																showKnockRedenvelopes(redEnvelopeStr, false);
															}
														}
													}
												}
											}
										}

										@Override
										public void newParse33Message(String message) {
											// Type 33 lines with at least 29 fields carry a scope
											// in field 17: "1" shows the red envelope in every
											// room, "2" only when field 2 is this room, and "3"
											// when this room appears in the "-"-separated list in
											// field 29. Example: field 29 "101-205" in room 205
											// shows it once, since the loop stops at the first
											// match.
											if(!TextUtils.isEmpty(message)) {
												mPublicMessageList.add(message);
												mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
												String[] mMessages = message.split("@userid", -1);
												
												if(mMessages.length >= 1 && "33".equals(mMessages[0])) { 
													if(mMessages.length >= 29) {
														String redEnvelopeStr = "";
														if("1".equals(mMessages[17])) {//全频
															redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
															showKnockRedenvelopes(redEnvelopeStr, false);
														} else if("2".equals(mMessages[17])) {//单频
															if(mChatroomRsEntity.roomid.equals(mMessages[2])) {
																redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
																showKnockRedenvelopes(redEnvelopeStr, false);
															}
														} else if("3".equals(mMessages[17])) {//多频
															if(mMessages.length >= 30) {
																if(!TextUtils.isEmpty(mMessages[29])) {
																	String[] bodys = mMessages[29].split("-", -1);
																	if(bodys.length > 0) {
																		for (int i = 0; i < bodys.length; i++) {
																			if(mChatroomRsEntity.roomid.equals(bodys[i])) {
																				redEnvelopeStr = spellRedDeloptData(redEnvelopeStr, mMessages);
																				showKnockRedenvelopes(redEnvelopeStr, false);
																				break;
																			}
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
							
								if(!KOStringUtil.getInstance().isNull(redEnvelopesMessage)) {
									showKnockRedenvelopes(redEnvelopesMessage, true);
									redEnvelopesMessage = null;//置为null,防止重新加入群聊又弹出一张
								}
							}
						}
					}
				} catch (XMPPException e) {
					mMessageManager.setPulicMessage(mPublicMessageList, 100003);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					// Retries while fewer than five attempts have failed; each retry drops the
					// connection and starts a fresh join thread.
					if(connect_count < 5) {
						connect_count++;
						reJoinChatRoom();
					}
				}
			};
		}.start();
	}

	/**
	 * 拼接抢到的圣蛋类型
	 */
	private String spellRedDeloptData(String redEnvelopeStr, String[] mMessages) {
		// Converts a broadcast line into a red-envelope body of twelve "@userid" fields: type "28"
		// when field 28 is "2", else "22", then fields 18 to 26, the room id from field 2, and
		// field 27. Those are the types handlerChatroomMessage treats as red envelopes. Callers
		// pass an empty string and a line with at least 29 fields.
		if("2".equals(mMessages[28])) {
			redEnvelopeStr += "28";
		} else {
			redEnvelopeStr += "22";
		}
		redEnvelopeStr += "@userid"+mMessages[18];
		redEnvelopeStr += "@userid"+mMessages[19];
		redEnvelopeStr += "@userid"+mMessages[20];
		redEnvelopeStr += "@userid"+mMessages[21];
		redEnvelopeStr += "@userid"+mMessages[22];
		redEnvelopeStr += "@userid"+mMessages[23];
		redEnvelopeStr += "@userid"+mMessages[24];
		redEnvelopeStr += "@userid"+mMessages[25];
		redEnvelopeStr += "@userid"+mMessages[26];
		redEnvelopeStr += "@userid"+mMessages[2];//房间ID
		redEnvelopeStr += "@userid"+mMessages[27];
		return redEnvelopeStr;
	}

	
	/**
	 * 拼接系统抢蛋的数据
	 */
	private String spellSystemRedDeloptData(String redEnvelopeStr, String[] urlNames) {
		
		// Builds the system red-envelope body from a tapped line: type "11" when field 28 is "2",
		// else "7", then fields 18 to 23, the room id from field 2, fields 3 to 15, and fields 24
		// to 27. The caller checks that at least 29 fields exist.
		if("2".equals(urlNames[28])) {
			redEnvelopeStr += "11";
		} else {
			redEnvelopeStr += "7";
		}
		redEnvelopeStr += "@userid"+urlNames[18];
		redEnvelopeStr += "@userid"+urlNames[19];
		redEnvelopeStr += "@userid"+urlNames[20];
		redEnvelopeStr += "@userid"+urlNames[21];
		redEnvelopeStr += "@userid"+urlNames[22];
		redEnvelopeStr += "@userid"+urlNames[23];
		redEnvelopeStr += "@userid"+urlNames[2];//房间ID
		redEnvelopeStr += "@userid"+urlNames[3];
		redEnvelopeStr += "@userid"+urlNames[4];
		redEnvelopeStr += "@userid"+urlNames[5];
		redEnvelopeStr += "@userid"+urlNames[6];
		redEnvelopeStr += "@userid"+urlNames[7];
		redEnvelopeStr += "@userid"+urlNames[8];
		redEnvelopeStr += "@userid"+urlNames[9];
		redEnvelopeStr += "@userid"+urlNames[10];
		redEnvelopeStr += "@userid"+urlNames[11];
		redEnvelopeStr += "@userid"+urlNames[12];
		redEnvelopeStr += "@userid"+urlNames[13];
		redEnvelopeStr += "@userid"+urlNames[14];
		redEnvelopeStr += "@userid"+urlNames[15];
		redEnvelopeStr += "@userid"+urlNames[24];
		redEnvelopeStr += "@userid"+urlNames[25];
		redEnvelopeStr += "@userid"+urlNames[26];
		redEnvelopeStr += "@userid"+urlNames[27];
		return redEnvelopeStr;
	}

	/**
	 * 提示用户是否进入其他房间
	 */
	private void enterOtherRoomDialog(final ChatroomRsEntity mChatroomRsEntity, final String redEnvelopeStr) {
		// The dialog names the target anchor in 〖〗 brackets; a confirmed choice leads to
		// enterOtherRoom.
		String enterroomCode = String.format(getString(R.string.chatroom_res_confirm_enterchatroom),"〖"+mChatroomRsEntity.username+"〗");
		MyDialog.getInstance().getAlertDialog(this, getString(R.string.userinfo_res_broadcastreturn), enterroomCode,null, true, new UyiCommonCallBack() {
			@Override
			public void commonCallback(boolean isSuccess, String successDes, String errorDes) {
				if(isSuccess) {
					ChatroomActivity.this.runOnUiThread(new Runnable() {//跳转需要在主线程 

						@Override
						public void run() {
							enterOtherRoom(mChatroomRsEntity, redEnvelopeStr);
						}
					});
				} 
			}
		});
	}

	/**
	 * 进入其他房间
	 */
	private void enterOtherRoom(final ChatroomRsEntity mChatroomRsEntity, final String redEnvelopeStr) {
		// A target equal to the current room is ignored. Otherwise, when the separate service
		// holds the target room it is stopped first; this instance finishes and releases its
		// player, and a new instance receives the room and any red-envelope body, which it shows
		// after joining.
		if(!this.mChatroomRsEntity.roomid.equals(mChatroomRsEntity.roomid)) {//不是当前房间
			MyApplication mMyApplication = (MyApplication)getApplication();
			ChatroomSeparateEntity mChatroomSeparateEntity = mMyApplication.getmChatroom2ServiceEntity();
			if(mChatroomSeparateEntity != null) {
				if(mChatroomSeparateEntity.mChatroomRs != null) {//目标房间与分离服务中的房间相同时停止服务
					if(mChatroomSeparateEntity.mChatroomRs.roomid.equals(mChatroomRsEntity.roomid)) {
						stopService(new Intent(this, ChatroomSeparateService.class));
					}
				}
			}
			finish();
			mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
			// Marks the exit as a switch inside the app before the pause callback passes the flag
			// to the video logic.
			isPressEnter = false;
			Intent intent = new Intent(ChatroomActivity.this, ChatroomActivity.class);
			intent.putExtra("chatroomRs", mChatroomRsEntity);
			if(!TextUtils.isEmpty(redEnvelopeStr)) {
				intent.putExtra("message", redEnvelopeStr);
			}
			startActivity(intent);
		}
	}

	
	/**
	 * 请求是否可以进入聊天室
	 */
	private void isEnterRoomHandler() {
		// Runs from handler code 27, after onCreate and after a login change. A true isSuccess
		// from requestIsEnterChatroom means the user cannot stay: the room is left through
		// tichuChatroom, the message is toasted and the screen finishes. Otherwise the entry data
		// is applied first, then the chat is joined with enter type "3".
		mMessageManager.setPulicMessage(mPublicMessageList, 100001);
		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
		
		ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).setType(type).requestIsEnterChatroom(new UyiIsEnterChatroomCallBack() {

			@Override
			public void isEnterCallback(boolean isSuccess,String successDes, IsEnterChatroomEntity mIsEnterChatroomEntity) {
				
				if(isSuccess) {
					ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
					mMyDialog.getToast(getApplicationContext(), successDes);
					finish();
					
				} else {
					mChatroomTabsLogic.setPersonNumline(mIsEnterChatroomEntity.startcount);
					setIsEnterChatroomInfo(mIsEnterChatroomEntity);
					createMultiUserChat("3");
					ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, false);
				}
			}
		});
	}

	/**
	 * 设置进入直播间返回信息
	 * 
	 * @param entity
	 */
	private void setIsEnterChatroomInfo(final IsEnterChatroomEntity entity) {
		// Stores the entry response, refreshes the share data and sets the d-levels before
		// createMultiUserChat builds the nick from them. The views are then updated on the UI
		// thread: rate button, banner, balloon count, top count, audience count, group and agent
		// names, and follow state.
		mIsEnterChatroomEntity = entity;
		//设置分享数据
		createShareData();
		if (mIsEnterChatroomEntity != null) {
			// 档次等级
			mD_CLevel = mIsEnterChatroomEntity.d_clevel;
			// 视频等级
			mD_BLevel = mIsEnterChatroomEntity.d_blevel;
		}


		runOnUiThread(new Runnable() {
			public void run() {
				if (mIsEnterChatroomEntity != null) {

					if (mChatroomVideoViewLogic != null) {
						mChatroomVideoViewLogic.setIsEnterChatroomEntity(entity);
					}

					if ("1".equals(mIsEnterChatroomEntity.isrsrate)) {
						mChatroomActivityHolder.rightBtn.setVisibility(View.VISIBLE);
					}
					// 添加活动banner
					addActivityBanner();
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.userpopular)) {
						mChatroomActivityHolder.ballooncount_chatroom_textview.setText(mIsEnterChatroomEntity.userpopular);
					}
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.tcount)) {
						// A tcount that does not parse counts as 0 and hides the top-count view,
						// while its text is still set.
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
					if (!TextUtils.isEmpty(mIsEnterChatroomEntity.count)) {
						mChatroomRsEntity.count = mIsEnterChatroomEntity.count;
						if (mChatroomTabsLogic != null) {
							mChatroomTabsLogic.setHandlerMessage(2, mChatroomRsEntity.count, 0);
						}
					}
					if (!TextUtils.isEmpty(entity.groupid)) {
						mChatroomRsEntity.groupid = entity.groupid;
						//判断本人是否为该群群主
						if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.groupid)) {
							if (mLoginEntity.groupid.equals(entity.groupid)) {
								mChatroomActivityHolder.sendbroadcast_imageview.setBackgroundResource(R.drawable.chatroom_sendbroadcast_occupy);
							}
						}
					}
					if (!TextUtils.isEmpty(entity.agshortname)) {
						mChatroomRsEntity.agshortname = entity.agshortname;
					}
					if (!TextUtils.isEmpty(entity.isattention) && mChatroomVideoViewLogic != null) {
						mChatroomVideoViewLogic.setIsAttention(entity.isattention);
					}
				}
			}
		});
	}

	private void handlerMulitChatroomMessage() {
		// Called by the worker. It waits 50 ms so a burst of packets is handled together, drains
		// the queue into a list and handles each in arrival order. When the queue is empty
		// afterwards it parks the worker and checks once more, resuming it if a packet slipped in
		// between draining and parking. When packets remain, or the queue was empty to begin with,
		// the worker stays running and its next loop pass calls this again.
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
					if (null != mMessageThread) {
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

	/**
	 * @Description:socket处理收到的信息
	 * @param message
	 */
	private void handlerChatroomMessage(final Message message) {
		// Dispatches one body by the type in field 0; the "99"-prefixed form of each type is
		// handled the same way. The checks are separate ifs, so a type can reach more than one
		// block, as "11" and "12" do. For several types own messages, with field 2 equal to the
		// user id or a stealth id in field 6, are shown only from the local echo marked
		// LOCALMESSAGE. Any exception, such as from a short body, drops the message.
		final String body = message.getBody();
		// Split without -1 drops trailing empty fields, so the length checks below count only up
		// to the last non-empty field.
		final String bodys[] = body.split("@userid");
		try {
			// 红包消息
			if ("22".equals(bodys[0]) || "9922".equals(bodys[0]) || "28".equals(bodys[0]) || "9928".equals(bodys[0])) {
				// Red envelopes reach the list and the popup only for logged-in users and bodies
				// with more than two fields.
				if (null != mLoginEntity) {
					if (bodys.length > 2) {
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						showKnockRedenvelopes(body, false);
					}
				}
			}

			// 显示观众数
			if ("17".equals(bodys[0])) {
				// Field 6 is the count slot that sendAudCountMessage writes into the nick; a
				// non-numeric value or "0" leaves the count unchanged.
				if (!TextUtils.isEmpty(bodys[6]) && CommonData.isNumeric(bodys[6])) {
					if (null != mChatroomTabsLogic && CommonData.isNumeric(bodys[6]) && !"0".equals(bodys[6])) {
						mChatroomRsEntity.count = bodys[6];
						mChatroomTabsLogic.setHandlerMessage(2, bodys[6], 0);
					}
				}
			}

			// 礼物点击赠送以及连赠
			if ("5".equals(bodys[0]) || "995".equals(bodys[0]) || "4".equals(bodys[0]) || "994".equals(bodys[0])) {
				// The gift is looked up by the product id in field 14 and unknown products are
				// dropped; its image is fetched first so the animation has a bitmap.
				final LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
				final GoodsListRsEntity entity = mGoodsMap.get(bodys[14]);
				if (null != entity) {
					// 获取礼物加载图片
					UyiImageCacheHandler.getInstance(ChatroomActivity.this).handlerGiftImage(entity.purl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {
						@Override
						public void getDrawable(Drawable drawable) {
							handlerGiftImageCacheLogic(body, bodys, message, entity, ((BitmapDrawable) drawable).getBitmap());
						}
					});
				}
			}
			// 公聊消息
			if ("-1".equals(bodys[0]) || "99-1".equals(bodys[0])
					|| "0".equals(bodys[0]) || "990".equals(bodys[0])
					|| "3".equals(bodys[0]) || "993".equals(bodys[0])
					|| "11".equals(bodys[0]) || "9911".equals(bodys[0])
					|| "12".equals(bodys[0]) || "9912".equals(bodys[0])) {

				boolean isRepeatMessage = false;
				// Only plain chat types "0" and "990" are compared with the last public body.
				if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
					if (body.equals(this.lastPublicMessage)) {
						// 重复消息，则跳过前台显示
						isRepeatMessage = true;
					} else {
						this.lastPublicMessage = body;
					}
				}

				// Own chat lines are shown from the local echo and the copy the server returns is
				// ignored, so the sender sees each line once.
				if (null != mLoginEntity && bodys.length > 2 && ("0".equals(bodys[0]) || "990".equals(bodys[0]))
						&& (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {

						// 本地提示消息
						if(isRepeatMessage==false){
							mPublicMessageList.add(body);
							mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
						}


					}
				} else { // 不是本地消息则显示在公聊
					if(isRepeatMessage==false){
						mPublicMessageList.add(body);
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				}
			}

			// 私聊及定向广播消息
			if ("6".equals(bodys[0]) || "996".equals(bodys[0]) || "7".equals(bodys[0]) || "997".equals(bodys[0])) {

				boolean isRepeatMessage = false;
				if ("0".equals(bodys[0]) || "990".equals(bodys[0])) {
					if (body.equals(this.lastPrivateMessage)) {
						// 重复消息，则跳过前台显示
						isRepeatMessage = true;
					} else {
						this.lastPrivateMessage = body;
					}
				}

				// Own private lines come from the local echo only, through setPrivateMessageLogic
				// and its duplicate check.
				if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) && ("6".equals(bodys[0]) || "996".equals(bodys[0]) || "7".equals(bodys[0]) || "997".equals(bodys[0]))) {
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						setPrivateMessageLogic(body);
					}
				} else {
					// Visitors receive type 7 lines addressed to their connection id in field 8.
					if (null == mLoginEntity) {

						XMPPConnection privateContection = XmppManager.getInstance().getConnection();
						if (null != privateContection) {
							// 赋值广播消息
							if (("7".equals(bodys[0]) || "997".equals(bodys[0])) && bodys.length >= 9) {
								if (bodys[8].equals(privateContection.getConnectionID())) {
									if(isRepeatMessage==false){
										mChatroomTabsLogic.setRedDotShow(true);
										mPrivateMessageList.add(body);
										mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
									}
								}
							}
						}
					} else if (null != mLoginEntity && ("7".equals(bodys[0]) || "997".equals(bodys[0])) && bodys.length >= 13) {
						if (bodys[8].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid)) { // 定向广播
							mChatroomTabsLogic.setRedDotShow(true);
							setPrivateMessageLogic(body);
						}
					}
				}
			}

			// 禁言设置
			if ("13".equals(bodys[0]) || "9913".equals(bodys[0])) {
				boolean isShowPrivate = true;
				boolean isShowPublic = true;
				// Field 8 picks where a ban notice appears: "0" only in the private list, "2" only
				// in the public list, anything else or a shorter body in both; the private copy
				// also requires the notice to target this user.
				if (bodys.length >= 9) {
					if ("0".equals(bodys[8])) {
						// 仅私聊窗口显示
						isShowPrivate = true;
						isShowPublic = false;
					}
					if ("2".equals(bodys[8])) {
						// 仅前台显示
						isShowPrivate = false;
						isShowPublic = true;
					}
				}

				if (null != mLoginEntity && bodys.length >= 7 && (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) {
					if (isShowPrivate) {
						setPrivateMessageLogic(body);
					}
				}

				if (isShowPublic) {
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}

			}

			// 16等级变更
			if ("16".equals(bodys[0]) || "9916".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

				// Field 7 picks the level: "1" wealth targets fields 2 and 6, "2" talent and "3"
				// experience target fields 10 and 14. For this user the value in field 8 is stored
				// in the login entity and the database, and the nick is rebuilt so it carries the
				// new level.
				if ("1".equals(bodys[7])) { // 1=财富等级
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) { // 本人
						if (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) { // 定向广播
							setPrivateMessageLogic(body);
							mLoginEntity.richeslevel = bodys[8];
							new LoginService().saveOrUpdateLoginInfo(mLoginEntity); // 更新数据库
							changeMultiUserChatNickName();
						}
					}
				} else if ("2".equals(bodys[7])) { // 2=才艺等级
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) { // 本人
						if (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid)) { // 定向广播
							setPrivateMessageLogic(body);
							mLoginEntity.talentlevel = bodys[8];
							new LoginService().saveOrUpdateLoginInfo(mLoginEntity); // 更新数据库
							changeMultiUserChatNickName();
						}
					}
				} else if ("3".equals(bodys[7])) { // 3=经验等级
					if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) { // 本人
						if (mLoginEntity.userid.equals(bodys[10]) || ChatroomUtil.isRealUserToStealth(bodys[14], mLoginEntity.userid)) { // 定向广播
							setPrivateMessageLogic(body);
							mLoginEntity.experiencelevel = bodys[8];
							new LoginService().saveOrUpdateLoginInfo(mLoginEntity); // 更新数据库
							changeMultiUserChatNickName();
						}
					}
				}
			}

			// 踢人
			if ("11".equals(bodys[0]) || "9911".equals(bodys[0])) {
				// A kick that targets this user through field 8, or the stealth id in field 12,
				// leaves the room and, through code 5, toasts with field 1 and finishes.
				if (null != mLoginEntity && (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
					ChatroomUtil.getInstance(this, mChatroomRsEntity).tichuChatroom(mChatroomRsEntity, true);
					sendHandlerMessage(bodys[1], 5, 0);
				}
			}

			// 禁言
			if ("12".equals(bodys[0]) || "9912".equals(bodys[0])) {
				if (null != mLoginEntity && (mLoginEntity.userid.equals(bodys[8]) || ChatroomUtil.isRealUserToStealth(bodys[12], mLoginEntity.userid))) {
					// 保存禁言时长600
					SharePreferenceSave.getInstance(this).saveOnlyParameters("BANCHATTIME", String.valueOf(600));
					// Code 6 shows the ban toast and starts the two-second countdown that the send
					// button checks.
					sendHandlerMessage(bodys[1], 6, 0);
					mPrivateMessageList.add(body);
					mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);

					// The red dot is set only when the body contains the user id text.
					if (body.contains(mLoginEntity.userid)) {
						// 设置私聊小红点提示
						mChatroomTabsLogic.setHandlerMessage(1, null, 0);
					}
				}
			}


			// 15消息：本人的仅显示本地消息，其他直接显示
			if ("15".equals(bodys[0]) || "9915".equals(bodys[0])) {
				// Own balloon lines are taken from the local echo, others at once. Only type "15"
				// itself updates the balloon counter through code 9, which reads the count from
				// field 9.
				if(null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) && "15".equals(bodys[0])){
					if (ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))) {
						if("15".equals(bodys[0])){

							sendHandlerMessage(body, 9, 0);
						}
						mPublicMessageList.add(body);

					
						mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
					}
				} else{
					if("15".equals(bodys[0])){
						sendHandlerMessage(body, 9, 0);
					}
					mPublicMessageList.add(body);
					mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				}
			}

			// 水晶抽奖消息推送
			if ("18".equals(bodys[0]) || "9918".equals(bodys[0])) {
				// Code 19 plays the guardian animation with field 5. When field 8 holds an image
				// URL already in the memory cache the line is shown at once; otherwise code 22
				// loads it and adds the line when loading completes.
				sendHandlerMessage(bodys[5], 19, 0);
				if (bodys.length > 8) {

					Bitmap mBitmap = mImageLoader.getBitmapFromMemoryCache(bodys[8]);
					if (null != mBitmap) {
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

			// 导流栏目报名审核通过发通知(导流点赞)
			if ("23".equals(bodys[0]) || "9923".equals(bodys[0])) {
				if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) { // 定向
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

			// 24定向消息，仅本人私聊显示
			if ("24".equals(bodys[0]) || "9924".equals(bodys[0])) {
				if (null != mLoginEntity && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid))) { // 定向广播
					setPrivateMessageLogic(body);
				}
			}

			// 守护人进入
			if ("27".equals(bodys[0]) || "9927".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
				mPrivateMessageList.add(body);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);

				if (null != mLoginEntity && body.contains(mLoginEntity.userid)) {
					// 设置私聊小红点提示
					mChatroomTabsLogic.setHandlerMessage(1, null, 0);
				}

				sendHandlerMessage(bodys[5], 19, 0);
				// The entry sound plays only when none is playing; codes 20 and 21 show and hide
				// the default guardian image around it, and the completion listener frees the
				// player and clears the flag.
				if (!isPlayGuardian) {
					mHandler.sendEmptyMessage(20);
					mediaPlayer = createLocalMp3();
					mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mp) {
							mp.release();
							mHandler.sendEmptyMessage(21);
							// 赋值为未播放标识
							isPlayGuardian = false;
						}
					});
					try {
						// createLocalMp3 returns a stopped player, so prepare is needed before
						// start.
						mediaPlayer.prepare();
						mediaPlayer.start();
						// 已经播放
						isPlayGuardian = true;
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// 后台公告显示
			if (("29".equals(bodys[0]) || "9929".equals(bodys[0])) && bodys.length > 1) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
			}

			// 30审请收藏
			if ("30".equals(bodys[0]) || "9930".equals(bodys[0])) {
				// Code 25 shows fields 2 and 3 of the body in an acknowledge dialog.
				sendHandlerMessage(body, 25, 0);
			}

			// 房间连麦
			if ("31".equals(bodys[0]) || "9931".equals(bodys[0])) {
				if (this.mChatroomVideoViewLogic != null) {
					// The video logic parses the connect-microphone body itself.
					this.mChatroomVideoViewLogic.setChatroomConnectMicro(body);
				}

			}

			// 后台批量发送的栏目消息
			if ("32".equals(bodys[0]) || "9932".equals(bodys[0])) {
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);

				if (null != mLoginEntity && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) { // 本人
					if (mLoginEntity.userid.equals(bodys[2]) || ChatroomUtil.isRealUserToStealth(bodys[6], mLoginEntity.userid)) {
						setPrivateMessageLogic(body);
					}
				}
			}


			// 35=指定用户等级变更推送消息
			if("35".equals(bodys[0]) || "9935".equals(bodys[0])){
				mPublicMessageList.add(body);
				mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
			}



		} catch (Exception e) {
		}
	}

	private void setPrivateMessageLogic(String body) {
		// Adds a line to the private list unless it equals the last private line, then refreshes
		// the list and the red dot. Nothing happens before the tabs logic exists.
		if (null != mChatroomTabsLogic) {

			boolean isRepeatMessage = false;
			if (!TextUtils.isEmpty(body)) {
				// 判断是否重复消息
				if (body.equals(this.lastPrivateMessage)) {
					isRepeatMessage = true;
				} else {
					this.lastPrivateMessage = body;
				}
			}
			if (isRepeatMessage == false) {
				mPrivateMessageList.add(body);
				mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
				// 设置私聊小红点提示
				mChatroomTabsLogic.setHandlerMessage(1, null, 0);
			}
		}
	}

	/**
	 * 声音特效消息处理
	 * @return
	 */
	public MediaPlayer createLocalMp3() {
		// The player is stopped right after creation, which leaves it needing prepare() before
		// start(); the guardian handler does both.
		MediaPlayer mMediaPlayer = MediaPlayer.create(this, R.raw.playguardian);
		mMediaPlayer.stop();
		return mMediaPlayer;
	}

	private void sendHandlerMessage(String body, int what, long delayMillis) {
		// Wraps a body string and a what code into a handler message posted after delayMillis;
		// even with delay 0 it runs later on the main thread, not inline.
		android.os.Message mMessage = new android.os.Message();
		mMessage.what = what;
		mMessage.obj = body;
		mHandler.sendMessageDelayed(mMessage, delayMillis);
	}

	/**
	 * 红包回调
	 */
	private void showKnockRedenvelopes(final String message,final boolean isSystemMessage){
		// Shows the red-envelope popup on the UI thread, for logged-in users only. The popup's
		// third callback value picks the reply: "1" sends its message unchanged, "2" wraps it as a
		// type 0 public line under this nick. Each sent line is echoed locally; a send failure
		// shows a toast.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mLoginEntity != null){
					UyiRedEnvelopePopLogic.getInstance(ChatroomActivity.this).showPopupWindow(message,isSystemMessage,new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean flag, String message, String cancel) {
							try {
								if("1".equals(cancel)){
									muc.sendMessage(message);				
									sendLocalMsgToChatroom(message);
								}else if("2".equals(cancel)){
									String sendMessage = "0@userid" + myNickName + "@userid" + message;
									muc.sendMessage(sendMessage);
									sendLocalMsgToChatroom(sendMessage);
								}
							} catch (XMPPException e) {
								mMyDialog.getToast(ChatroomActivity.this, getString(R.string.chatroom_res_sendmessagefail));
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
		// count comes from field 13, defaulting to 1. Field 15 splits on "@zz" in the order
		// handlerSendGiftMessage appends: integral, carom count, gift id, point JSON,
		// big-animation flag. Part 3 supplies isdefineanim and part 4 "1" selects the big
		// animation. Own gifts act only on the local echo; a gift in this room updates the top
		// count, and a balloon-type gift (sgifttype "2") here triggers the balloon send.
		int count = 1;
		JSONObject jsonObject = null;
		String isdefineanim = null;

		if(bodys.length > 13){
			try {
				count = Integer.parseInt(bodys[13]);
			} catch (Exception e) {
			}
		}
		// The JSON is parsed only when the body mentions isdefineanim and part 3 exists; a parse
		// error leaves both values null, and the standard animation runs.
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

		if(mLoginEntity !=  null && bodys.length > 2 && (bodys[2].equals(mLoginEntity.userid) ||	(bodys.length > 6 && ChatroomUtil.isRealUserToStealth(bodys[6],mLoginEntity.userid))) && (("5".equals(bodys[0]) || "995".equals(bodys[0])) || ("4".equals(bodys[0]) || "994".equals(bodys[0])))){
			if(ConstantUtil.LOCALMESSAGE.equals(message.getProperty(ConstantUtil.LOCALMESSAGE))){
				handlerGiftFoldLogic(body,count);

				if(bodys.length >= 9 && mChatroomRsEntity.roomid.equals(bodys[8])){//礼物消息
					updateTopLineCount(entity, bodys);
				}
				// The small animation runs only without a big one: gesture-drawn gifts replay the
				// drawn points, other gifts run the standard gift animation.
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
		if(mLoginEntity != null && "2".equals(entity.sgifttype) && bodys.length > 8 && mChatroomRsEntity.roomid.equals(bodys[8])){
			onclickPopulerLoveLogic("2",-1,-1);
		}
	}

	
	/**
	 *  更新头部计数
	 */
	private void updateTopLineCount(GoodsListRsEntity entity,String[] bodys){
		// Gifts of sgifttype "1" add their count from field 13 to the top counter through handler
		// code 23.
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
		// Both display modes also copy a gift aimed at this user into the private list.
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
		// Adds the gift to the public list once. When field 8 is this user or field 12 their
		// stealth id, it also goes to the private list, and the red dot is set if the body
		// contains the user id.
		String[] results =  body.split("@userid");
		mPublicMessageList.add(body);
		mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
		if(mLoginEntity !=  null && results.length > 8 && (mLoginEntity.userid.equals(results[8])
				|| (results.length > 12 && ChatroomUtil.isRealUserToStealth(results[12],mLoginEntity.userid)))){
			mPrivateMessageList.add(body);
			mChatroomTabsLogic.setPrivateMessageList(mPrivateMessageList);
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
		// Adds one public line per entry of ChatroomUtil.mGiftCount not above count, with that
		// entry appended as a field, 100 ms apart; the loop stops at the first larger entry. If
		// the array held 1, 10 and 30, a count of 10 would add two lines ending in 1 and 10. The
		// sleep blocks the calling thread, and leaving the room stops the loop.
		String[] results =  body.split("@userid");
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
		// Most actions check login and show the login prompt to visitors. Actions that open a
		// panel first call shutMultifunction to close keyboard and panels, and actions that start
		// another activity set isPressEnter false first.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.chatroom_share_img:
			// Share is refused only when the room URL is empty and an entry response exists whose
			// URL is empty too.
			boolean flag1 = false ;
			boolean flag2 = false ;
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
				isPressEnter = false ;
				startActivity(new Intent(this, UyiIDGoodsActivity.class));
			}
			break ;
		case R.id.multifunction_btn:
			// Stealth users are asked to go online instead of getting the panel; otherwise the
			// panel toggles 100 ms after the keyboard closes.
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
			// Focus is granted only after the phone limit, stealth public-chat and private-chat
			// checks pass; then the balloon layer and both panels are hidden.
			if(mLoginEntity != null){
				if(mLimitByUnPhoneLogic.isLimitActivity()){
					mLimitByUnPhoneLogic.setHandlerMessage(1);
					return;
				}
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
				isHeaderPage = true ;
				mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
				mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			}else{
				isShowUnRegLogin(true);
			}
			break;
		case R.id.chatroom_face_btn://点击表情键
			// Toggles the emoji panel through controllKeyHeader according to isHeaderPage.
			if(mLoginEntity != null){
				if(mLimitByUnPhoneLogic.isLimitActivity()){
					mLimitByUnPhoneLogic.setHandlerMessage(1);
					return;
				}
				if(mChatroomTabsLogic.getCurrentChatType() == 101){
					if(!ChatroomUtil.getInstance(this,mChatroomRsEntity).isPrivateChatroom(mLoginEntity)){
						mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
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
			// BANCHATTIME counts down in seconds through handler code 6; while it is above zero
			// the toast shows the minutes left as seconds / 60 + 1, so 600 gives 11 and 59 gives
			// 1. A send failure toasts and rejoins the room.
			if(mLoginEntity != null){
				String banchatTime = SharePreferenceSave.getInstance(this).getParameterSharePreference("BANCHATTIME");
				try {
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
			// The text from the broadcast popup goes out through the float logic, which exists
			// only after a join.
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
			// The game list can open the local drop-egg game through its callback.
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
			// Recharge opens only when the room has an anchor user id to pass as friendid.
			if(mLoginEntity != null){
				shutMultifunction(true);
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

	/**
	 * Sends balloons. Type "1" caps the count by experience level: the limit is 1 up to level 10
	 * and 1 + (level − 10) above, so level 15 allows 6, and holding 4 sends 4 while holding 10
	 * sends 6. Type "2" sends every balloon held, after the phone-limit check when there is at
	 * least one. The balloon logic then calls back to send the line, report a new experience level
	 * or a new B d-level.
	 */
	private synchronized void onclickPopulerLoveLogic(String type,float x,float y) {
		if(mPopularLoveLogic!=null&&mLoginEntity!=null){
			if(!TextUtils.isEmpty(mLoginEntity.experiencelevel)){
				try {
					experiencelevel=Integer.parseInt(mLoginEntity.experiencelevel);
				} catch (Exception e1) {
					experiencelevel=0;
				}
			}
			int mCurrentBalloonCount=mPopularLoveLogic.getCurrentBalloonCount();
			int mSendCount=1;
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
					// For one balloon the count field is left out, so code 9 on the receiving side
					// falls back to 1; for more, the count becomes field 9, so 5 balloons add 5.
					// The local echo goes first, so the line shows even if the send throws.
					int mCount=1;
					try{
						mCount=Integer.parseInt(currentCount);
					}catch(Exception e){}
					try {
						String popularLoveStr = null;
						if(mCount<=1){
							popularLoveStr = "15"+"@userid"+myNickName+"@userid送出1个气球"+"@userid"+experiencelevel;
						}else{
							popularLoveStr = "15"+"@userid"+myNickName+"@userid送出"+mCount+"个气球"+"@userid"+experiencelevel+"@userid"+mCount;
						}
						sendLocalMsgToChatroom(popularLoveStr);
						muc.sendMessage(popularLoveStr);
					} catch (Exception e) {
						e.printStackTrace();
					}				
				}
				
				@Override
				public void updateExperienceLevel(int currentLevel,String time) {
					try {
						// Announces the new experience level as a type 16 line of kind "3"; code
						// 24 then reruns onResume so the views pick it up.
						muc.sendMessage("16"+"@userid"+myNickName+"@userid3"+"@userid"+currentLevel+"@userid"+myNickName);
						sendHandlerMessage(null, 24, 0l);
					} catch (XMPPException e) {
					}
				}
				
				@Override
				public void updateDLevel(String d_blevel) {
					try {
						// Applies the B d-level through setD_LevelUpdate, which also renames the
						// nick when it changed.
						setD_LevelUpdate("2", d_blevel);
					} catch (XMPPException e) {
					}
				}
			},x,y,mSendCount);	
		}
	}

	
	private void shutMultifunction(boolean isShow){
		// Closes the keyboard and emoji panel and resets isHeaderPage; isShow true also hides the
		// multifunction panel, false leaves it for the caller to toggle.
		mChatroomActivityHolder.chatroom_face_btn.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
		SystemControllerUtil.getInstance(this).shutdownKeybroad(mChatroomActivityHolder.chatroom_face_btn);
		mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
		isHeaderPage=true;
		if(isShow){
		mChatroomActivityHolder.multifunction_layout.setVisibility(View.GONE);
		}
	}

	private void controllKeyHeader(boolean flag,final int viewId){
		// With flag true, no panel is open: it closes the keyboard, shows the panel for viewId 100
		// ms later and marks a panel open. With false it hides both panels and reopens the
		// keyboard. The setSelection call keeps the cursor where it was.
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
		// Reads the product from the local goods database for its animation and music paths, so
		// the product must be stored there.
		GoodsListService goodsListService = new GoodsListService();
		GoodsListRsEntity goodsListRsEntity = goodsListService.getGoodsByProductid(productid);
		playBigAnimation(goodsListRsEntity.ganimurl, goodsListRsEntity.gmusicurl);		
	}

	
	private void playBigAnimation(String path,final String musicName){
		// Cancels any running big animation, then looks under the external files dir, in a folder
		// named by CommonData.getFileName(path), for data.json and an images folder. When both
		// exist the images are decoded from that folder and the composition plays at one-third
		// scale with the music file from the same folder. Otherwise the stream is closed, the
		// resources are downloaded, and this gift's big animation is not played.
		if(mChatroomActivityHolder.animation_view!=null&&mChatroomActivityHolder.animation_view.isAnimating()){
			mChatroomActivityHolder.animation_view.cancelBigAnimation();
		}
		String folderpath=CommonData.getFileName(path);
		final String  musicSdPath=CommonData.getExternalFilesDir()+folderpath+"/"+musicName;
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
					mChatroomActivityHolder.animation_view.setScale(0.33f);
					mChatroomActivityHolder.animation_view.palyBigAnimation(musicSdPath);
				}
			});
		}else{
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// animation resources are not on the device yet
			new DownBigAnimationRes().execute(path);
		}
	}

	
	public void sendgiftshowPopwindow(String sendto){
		// Opens the gift popup for sendto, empty for the anchor. A send stores the gift for carom
		// repeats and sends it; choosing a custom drawn gift hides the top views for drawing;
		// closing restores them, showing the banner only when the entry response has activities.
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
				sendGiftPopView.setBottomGiftNum(1);
			}
		});	
	}

	
	private void handlerSendGiftMessage(final int count,final String mSendTo,final GoodsListRsEntity mGoodsListEntity,final SendGiftByTypeRs sendGiftByTypeRs,final int mCaromCount) {		
		// Sends a gift on a new thread. Code 18 refreshes the balance after 200 ms. The message is
		// type "4" for ptype "2", else "5", with nick, target, count, product id and integral,
		// then "@zz" parts: carom count (empty when 0), gift id, point JSON and a big-animation
		// flag set when ganimurl is non-empty. It is echoed locally, the public tab is selected
		// through code 12, then sent; lucky results and level changes follow in 100 ms steps.
		String mTalentLevel=sendGiftByTypeRs.talentlevel;
		String mRichesLevel=sendGiftByTypeRs.richeslevel;
		// The JSON carries the custom-animation flag, its timings and the points drawn on the
		// gesture view.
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
				Looper.prepare();
				mHandler.sendEmptyMessageDelayed(18, 200);
				//发送全区广播
				try{
					// A broadcast gift (issbcast "1" or "2") is floated to other rooms before the
					// room message, except for ptype "2".
					if (sendGiftByTypeRs != null&&("1".equals(sendGiftByTypeRs.issbcast)||"2".equals(sendGiftByTypeRs.issbcast))&& !"2".equals(mGoodsListEntity.ptype) ) {
						mUyiChatroomFloatLogic.sendBroadcast(mUyiChatroomFloatLogic.sendGiftFloatMessage(myNickName,
								mSendTo, count, mGoodsListEntity.productid, mChatroomRsEntity, sendGiftByTypeRs.issbcast));
					}
					Thread.sleep(100);
					String goodsType="5";
					if("2".equals(mGoodsListEntity.ptype)){
						goodsType="4";
					}
					String mCaromStr="";
					if(mCaromCount>0){
					mCaromStr+=mCaromCount;
					}
					String sendGiftStr;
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
					sendGiftStr+="@zz"+points.toString()+"@zz"+isPlayBigAnim;
					//发送本地礼物消息
					sendLocalMsgToChatroom(sendGiftStr);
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
						// Results in "lists" take precedence over "list"; items from "list" use
						// the built win text, items from "lists" the server's des text.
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
                        // A level of -1 means no change. A talent change sends type 16 kind "2"; a
                        // wealth change sends kind "1" and posts code 24. The target field is
                        // mSendTo. Finally the C d-level goes through setD_LevelUpdate; a level
                        // that does not parse skips everything from that point on.
                        int talentlevelCount=Integer.parseInt(mTalentLevel);
                        int richeslevelCount=Integer.parseInt(mRichesLevel);
                        String levelType;// 表示等级类型（1富豪 2才华）
                        int levelCount;
						if (talentlevelCount != -1) {
							levelType = "2";
							levelCount=talentlevelCount;
							muc.sendMessage("16"+"@userid"+myNickName+"@userid"+levelType+"@userid"+levelCount+"@userid"+mSendTo);
						}
						if (richeslevelCount != -1){
							levelType = "1";
							levelCount=richeslevelCount;
							muc.sendMessage("16"+"@userid"+myNickName+"@userid"+levelType+"@userid"+levelCount+"@userid"+mSendTo);
							sendHandlerMessage(null, 24, 0l);
						}
						setD_LevelUpdate("1", sendGiftByTypeRs.d_clevel);				
				} catch (NumberFormatException e) {
				} catch (XMPPException e) {
				} catch (InterruptedException e) {
				}					
			}
		}.start();
	}

	
	private void sendLuckGiftLogic(SendGiftByTypeRsEntity entity,boolean isListResult) throws XMPPException{
		// Announces a lucky-gift win as type 13. With isListResult the text is built here: a
		// multiplier of "10" on a product value of "50" reports 500 coins. Otherwise the server's
		// des text is used; both carry the product id and multiplier. When isslukeybcast is "1"
		// the win is also floated as type 4. The product must be in the gift list and both numbers
		// must parse.
		if(entity!=null){
			HashMap<String, GoodsListRsEntity> mGoodsMap=UyiRequestGiftList.getGiftList();
			GoodsListRsEntity mLuckyEntity=mGoodsMap.get(entity.productid);
			String luckyGoodsBroadcast = "@userid"+myNickName+"@userid"+mLuckyEntity.pname+"中奖"+entity.lukeyvalue+"倍，获得"+Integer.parseInt(entity.lukeyvalue)*Integer.parseInt(mLuckyEntity.pvalue)+"币@userid"+mLuckyEntity.productid+"@userid"+entity.lukeyvalue;
			if (isListResult){
				muc.sendMessage("13"+luckyGoodsBroadcast);
			}else{
				String luckyGoodsStr = "@userid"+myNickName+ "@userid"
						+ entity.des+ "@userid" + mLuckyEntity.productid + "@userid" + entity.lukeyvalue;
				muc.sendMessage("13"+luckyGoodsStr);
			}
			if("1".equals(entity.isslukeybcast)&&null != mUyiChatroomFloatLogic) {
				mUyiChatroomFloatLogic.sendBroadcast("4"+luckyGoodsBroadcast);
			}
		}

	}

	
	public void openGuardianSuccessMessage(String openGuardianMsg,String d_clevel){
		// Announces an opened guardianship as type 27 with the anchor's name, id, levels, identity
		// and image plus the text. When the C d-level did not change, the nick is rebuilt anyway
		// from the reloaded login entity.
		if (muc != null && muc.isJoined()){
			try {
				muc.sendMessage("27"+"@userid"+myNickName+"@userid"+mChatroomRsEntity.username+"@userid" +
						""+mChatroomRsEntity.userid+"@userid"+mChatroomRsEntity.usertalentlevel+"@userid"+mChatroomRsEntity.userwealthlever+
						"@userid"+mChatroomRsEntity.useridentity+"@userid"+mChatroomRsEntity.userimage+"@userid"+openGuardianMsg);
				if(!setD_LevelUpdate("1", d_clevel)){
					changeMultiUserChatNickName();
				}
			} catch (XMPPException e) {
			}
		}
	}

	public void changeMultiUserChatNickName() {
		// Reloads the login entity, rebuilds myNickName with the current d-levels and renames in
		// the room when one exists. On failure myNickName already holds the new value while the
		// room keeps the old nick.
		try {
			mLoginEntity = DB_CommonData.getLoginInfo(this);
			myNickName = ChatroomUtil.setEnterRoomName(mLoginEntity, mD_CLevel,
					mD_BLevel);
			if (muc != null) {
				muc.changeNickname(myNickName);
			}
		} catch (XMPPException e) {
		}
	}

	public void switchClickType(int clickType) {
		// Selects tab 100 public, 101 private, 102 gift or 103 audience (pages 0 to 3) and sets
		// the bottom bar, balloon, user broadcast and carom modes to match.
		switch (clickType) {
		case 100:// 点击公聊
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomTabsLogic.setViewPageItem(0);
			mChatroomActivityHolder.chatroom_end_relative
					.setVisibility(View.VISIBLE);
			mChatroomActivityHolder.send_msg.setHint("");
			if (mPopularLoveLogic != null && mChatroomVideoViewLogic != null&& !mChatroomVideoViewLogic.getIsVideoCompletion()) {
				mPopularLoveLogic.showBalloon();
			}
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(false);
			}
			break;
		case 101:// 我的私聊
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			if (mPopularLoveLogic != null) {
				mPopularLoveLogic.hideBalloon(false);
			}
			mChatroomTabsLogic.setViewPageItem(1);
			mChatroomActivityHolder.chatroom_end_relative
					.setVisibility(View.VISIBLE);
			// Private chat defaults to the anchor as target, in the same field order that audience
			// picks use.
			if (TextUtils.isEmpty(privateUserInfo)) {
				privateUserInfo = mChatroomRsEntity.username + "@userid"
						+ mChatroomRsEntity.userid + "@userid"
						+ mChatroomRsEntity.usertalentlevel + "@userid"
						+ mChatroomRsEntity.userwealthlever + "@userid"
						+ mChatroomRsEntity.useridentity + "@userid"
						+ mChatroomRsEntity.userimage;
			}
			mChatroomActivityHolder.send_msg
					.setHint(getEditTextDefault(privateUserInfo.split(
							"@userid")[0]));
			// Users without private-chat rights get a locked input and a closed emoji panel.
			if (!ChatroomUtil.getInstance(this, mChatroomRsEntity)
					.isPrivateChatroom(mLoginEntity)) {
				mChatroomActivityHolder.send_msg.setFocusable(false);
				mChatroomActivityHolder.send_msg.setFocusableInTouchMode(false);
				mChatroomActivityHolder.chatroom_face_layout
						.setVisibility(View.GONE);
				SystemControllerUtil.getInstance(this).shutdownKeybroad(
						mChatroomActivityHolder.chatroom_face_layout);
			}
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		case 102:// 点击礼物
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(true);
			}
			mChatroomTabsLogic.setViewPageItem(2);
			if (mPopularLoveLogic != null) {
				mPopularLoveLogic.hideBalloon(false);
			}
			mChatroomActivityHolder.chatroom_end_relative
					.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		case 103:// 点击观众列表
			if (mUyiChatroomFloatLogic != null) {
				mUyiChatroomFloatLogic.isShowUserBroadcast(false);
			}
			mChatroomTabsLogic.setViewPageItem(3);
			if (mPopularLoveLogic != null) {
				mPopularLoveLogic.hideBalloon(false);
			}
			mChatroomActivityHolder.chatroom_end_relative
					.setVisibility(View.GONE);
			mChatroomActivityHolder.send_msg.setFocusable(false);
			mChatroomTabsLogic.refreshAudList();
			if (mChatroomCaromLogic != null) {
				mChatroomCaromLogic.isPrivateChatFragment(true);
			}
			break;
		default:
			break;
		}
	}

	private void sendChatMessage() {
		// Turns emoji spans back into codes and trims. Empty text only toasts. The send path runs
		// only when ChatroomUtil.isIllegalCharacter returns true, and the text then passes
		// filterBanWord. Public lines are "0" + nick + text; private lines with a chosen target go
		// through the server as type 7 to ChatroomUtil.getRealUserid(privateUserInfo), else type 6
		// goes to the room. Without a room it rejoins; the text is kept only when throttled.
		try {
			String sendMessage = SwitcheSpan.getSmileStr(mChatroomActivityHolder.send_msg
					.getText().toString().trim());
			boolean isClearMessage = true;
			if (sendMessage == null || "".equals(sendMessage)) {
				mMyDialog.getToast(this,
						getString(R.string.chatroom_res_sendmessageempty));
				return;
			}
			if (ChatroomUtil.isIllegalCharacter(sendMessage)) {
				sendMessage = ChatroomCommonLogic.getInstance().filterBanWord(
						sendMessage);
				if (muc != null) {
					if (mChatroomTabsLogic.getCurrentChatType() == 100) {
						if (isSendMessageTimeOut) {
							String publicChatStr = "0"
									+ "@userid" + myNickName + "@userid"
									+ sendMessage;
							muc.sendMessage(publicChatStr);
							sendLocalMsgToChatroom(publicChatStr);
							isSendMessageTimeOut = false;
							// Code 26 re-enables public sending one second later.
							sendHandlerMessage(null, 26, 1000);
						} else {
							isClearMessage = false;
							mMyDialog
									.getToast(this,
											getString(R.string.chatroom_res_sendmeesagefrequently));
						}
					} else if (mChatroomTabsLogic.getCurrentChatType() == 101) {
						if (!ChatroomUtil.getInstance(this, mChatroomRsEntity)
								.isPrivateChatroom(mLoginEntity)) {
							mMyDialog.getToast(getApplicationContext(),
									getString(R.string.chatroom_res_level_privatechat));
						} else if (!KOStringUtil.getInstance().isNull(
								privateUserInfo)) {
							String privateChatStr = "7"
									+ "@userid"
									+ myNickName
									+ "@userid"
									+ privateUserInfo
									+ "@userid" + sendMessage;
							RqLogic.getInstance().sendChatroomMessage(
									getApplicationContext(),
									mChatroomRsEntity.roomid,
									ChatroomUtil
											.getRealUserid(privateUserInfo),
									privateChatStr);
							sendLocalMsgToChatroom(privateChatStr);
						} else {
							String privateChatStr = "6"
									+ "@userid" + myNickName + "@userid"
									+ sendMessage;
							muc.sendMessage(privateChatStr);
							sendLocalMsgToChatroom(privateChatStr);
						}
					} else if (mChatroomTabsLogic.getCurrentChatType() == 103) {
					}
				} else {
					mMyDialog.getToast(this,
							getString(R.string.chatroom_res_sendmessagefail));
					createMultiUserChat("1");
				}
				if (isClearMessage) {
					mChatroomActivityHolder.send_msg.setText("");
				}
				shutdownKeyboardFace();
			}
		} catch (XMPPException e) {
			mMyDialog.getToast(this,
					getString(R.string.chatroom_res_sendmessagefail));
			resetMultiUserChat("1");
		} catch (ArrayIndexOutOfBoundsException e) {
		}
	}

	public void insertIcon(String title, int id) {
		// Inserts an emoji as an image span over its code text while the field is under its max
		// length, replacing any selection and placing the cursor after it. With the cursor at 2 in
		// "ab", the span goes at 2 and the cursor moves to 2 plus the title length.
		if (ChatroomUtil.getMaxLength(mChatroomActivityHolder.send_msg) > mChatroomActivityHolder.send_msg
				.getText().length()) {
			// 拿表情图片进行插入
			SpannableString ss = new SpannableString(title);
			ChatImageSpan span = new ChatImageSpan(this, id,
					ChatImageSpan.ALIGN_FONTCENTER);
			ss.setSpan(span, 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int start = mChatroomActivityHolder.send_msg.getSelectionStart();
			int end = mChatroomActivityHolder.send_msg.getSelectionEnd();
			if (start == end)
				mChatroomActivityHolder.send_msg.getText().insert(start, ss);
			else {
				mChatroomActivityHolder.send_msg.getText().replace(start, end,
						ss);
			}
			mChatroomActivityHolder.send_msg.setSelection(start + ss.length());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 获取keycode
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back with no panel open exits only when the video logic allows exit in portrait, and
			// only on a second press within two seconds; the first press shows a toast and code 13
			// disarms it. Exiting stops message display in the tabs, the game and the gift flood
			// loop first. With a panel open, back closes the panels and restores the balloon layer
			// through code 8. The method returns false for every key.
			if (isHeaderPage
					&& mChatroomActivityHolder.chatroom_face_layout.getVisibility() != View.VISIBLE
					&& mChatroomActivityHolder.multifunction_layout
							.getVisibility() != View.VISIBLE) {
				// 只有当视频逻辑允许竖屏退出时点back退出才有用
				if (mChatroomVideoViewLogic != null
						&& mChatroomVideoViewLogic.isExitRoomByPort()) {
					if (isRunExit) {
						mChatroomTabsLogic.setShowMessage(false);
						mUyiGameViewPopLogic.setShowMessage(false);
						isRunShowChatMessage = false;
						ChatroomActivity.this.finish();
					} else {
						isRunExit = true;
						mMyDialog
								.getToast(
										getApplicationContext(),
										getString(R.string.util_exit_chatroom));
						mHandler.sendEmptyMessageDelayed(13, 2000);
					}
				}
			} else {
				mHandler.sendEmptyMessage(8);
				mChatroomActivityHolder.chatroom_face_layout
						.setVisibility(View.GONE);
				mChatroomActivityHolder.multifunction_layout
						.setVisibility(View.GONE);
				mChatroomActivityHolder.chatroom_face_btn
						.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
				isHeaderPage = true;
			}
		}
		return false;
	}

	private void changePrivateUser(String name) {
		// Makes name the private target and opens the user popup for it. Its callbacks send a gift
		// to that user, kick (type 11) or ban (type 12) after ChatroomUtil's confirm dialog, start
		// private chat on tab 101, or open the profile. An empty name does nothing.
		if (!KOStringUtil.getInstance().isNull(name)) {
			privateUserInfo = name;
			if (mLoginEntity != null) {
				UyiChatroomUserInfoPopLogic
						.getInstance(this)
						.showPopupWindow(
								mChatroomRsEntity,
								mLoginEntity,
								new ChatroomAudienceCallBack() {

									@Override
									public void sendgift2themCallBack(
											String myNickName) {
										sendgiftshowPopwindow(myNickName);
									}

									@Override
									public void tichuChatroomCallBack(
											final String friendNickName) {
										ChatroomUtil
												.getInstance(
														ChatroomActivity.this,
														mChatroomRsEntity)
												.showKickBanChatDialog(
														mChatroomRsEntity,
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
																			muc.sendMessage("11"
																					+ "@userid"
																					+ myNickName
																					+ "@userid"
																					+ friendNickName
																					+ "@userid"
																					+ "踢出房间！");
																		}
																		switchClickType(100);
																	} catch (XMPPException e) {
																		e.printStackTrace();
																	}
																}
															}
														});
									}

									@Override
									public void banchatCallBack(
											final String friendNickName) {
										ChatroomUtil
												.getInstance(
														ChatroomActivity.this,
														mChatroomRsEntity)
												.showKickBanChatDialog(
														mChatroomRsEntity,
														friendNickName,
														"1",
														new UyiCommonCallBack() {

															@Override
															public void commonCallback(
																	boolean isSuccess,
																	String successDes,
																	String failReason) {
																try {
																	if (!isSuccess) {
																		return;
																	}
																	if (muc != null
																			&& muc.isJoined()) {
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

									@Override
									public void audiencePrivateChat(
											String myNickName) {// 观众私聊说话
										privateUserInfo = myNickName;
										mChatroomActivityHolder.send_msg
												.setHint(
														getEditTextDefault(myNickName
																.split("@userid")[0]));
										switchClickType(101);
									}

									@Override
									public void checkUserInfo(String friendid) {
										isPressEnter = false;
										startActivity(new Intent(
												ChatroomActivity.this,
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

	@Override
	protected void onPause() {
		// Tells the video logic whether the pause came from this screen opening another page
		// (isPressEnter false) or from anything else.
		super.onPause();
		mChatroomVideoViewLogic.setHomeKeyEntity(isPressEnter);
	}

	@Override
	protected void onDestroy() {
		// Releases what this instance holds: wake lock, game room, player, worker, ban timer,
		// balloon animation, receivers and sound. When the chat was not handed to the separate
		// service it also announces departure (audience type "2"), exits the car list and clears
		// the app's separate-room entity if it names this room. The listener is removed before
		// leaving the room.
		super.onDestroy();
		mWakeLock.release();
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.exitDropGameroomFromOpenfire();
		}
		isPressEnter = true;
		mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
		ChatroomUtil.getInstance(this, mChatroomRsEntity).onDestroy();
		if (mMessageThread != null) {
			mMessageThread.stop();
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
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		if (mCarPositionPopLogic != null && !isRoomSeparate) {
			mCarPositionPopLogic.exitAudienceListLogic();
		}
		if (muc != null) {
			if (!isRoomSeparate) {
				sendAudCountMessage("2");
				ChatroomSeparateEntity entity = ((MyApplication) getApplication())
						.getmChatroom2ServiceEntity();
				if (entity != null && entity.mChatroomRs != null
						&& !TextUtils.isEmpty(entity.mChatroomRs.roomid)
						&& entity.mChatroomRs.roomid.equals(mChatroomRsEntity.roomid)) {
					((MyApplication) getApplication())
							.setmChatroom2ServiceEntity(null);
				}
			}
			try {
				muc.removeMessageListener(chatroomMessageListener);
				muc.leave();
			} catch (Exception e) {
			}
		}
	}

	public void shutdownKeyboardFace() {
		// Used after a send: closes the emoji panel when one is open, otherwise the keyboard, and
		// in both cases restores the balloon layer through code 8.
		if (!isHeaderPage) {
			mHandler.sendEmptyMessage(8);
			mChatroomActivityHolder.chatroom_face_layout.setVisibility(View.GONE);
			mChatroomActivityHolder.chatroom_face_btn
					.setBackgroundResource(R.drawable.sendbroadcast_face_unselect);
			isHeaderPage = true;
		} else {
			SystemControllerUtil.getInstance(this).shutdownKeybroad(
					mChatroomActivityHolder.chatroom_face_btn);
			mHandler.sendEmptyMessage(8);
		}
	}

	private void registerNetChange() {// 注册广播
		// Listens for connectivity, call, screen-on and the app's own actions (reconnect, separate
		// room, private notice, dialog, exit presence) at the highest priority;
		// NetConnectivityChangeReceiver handles each one.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		filter.addAction("android.intent.action.NEW_OUTGOING_CALL");
		filter.addAction("android.intent.action.PHONE_STATE");
		filter.addAction("android.intent.action.SCREEN_ON");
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
		// Hands the room to ChatroomSeparateService: copies both message queues and the balloon
		// state into an entity stored on the application, sets isRoomSeparate so onDestroy keeps
		// the room, starts the service and finishes.
		isRoomSeparate = true;
		ChatroomSeparateEntity mChatroomSeparateEntity = new ChatroomSeparateEntity();
		mChatroomSeparateEntity.privateMessageList
				.addAll(mChatroomTabsLogic.getOriginalPrivateMessageQueue());
		mChatroomSeparateEntity.publicMessageList
				.addAll(mChatroomTabsLogic.getOriginalPublicMessageQueue());
		mChatroomSeparateEntity.mChatroomRs = mChatroomRsEntity;
		mChatroomSeparateEntity.mHasBalloonCount = mPopularLoveLogic.getCurrentBalloonCount();
		mChatroomSeparateEntity.mBalloonFrameCount = mPopularLoveLogic.getFrameCount();
		mChatroomSeparateEntity.mCount = mPopularLoveLogic.getCount();
		mChatroomSeparateEntity.mEachTime = mPopularLoveLogic.getEachTime();
		((MyApplication) getApplication())
				.setmChatroom2ServiceEntity(mChatroomSeparateEntity);
		isPressEnter = false;
		Intent mChatroomSeparateIntent = new Intent(this,
				ChatroomSeparateService.class);
		ChatroomActivity.this.startService(mChatroomSeparateIntent);
		ChatroomActivity.this.finish();
	}

	private synchronized void reJoinChatRoom() {
		// Detaches the listener, stops the chat connection and starts a fresh join with enter type
		// "1"; synchronized on the activity.
		if (muc != null) {
			muc.removeMessageListener(chatroomMessageListener);
		}
		ChatMessageService.getInstance().stopConnection();
		createMultiUserChat("1");
	}

	/**
	 * 发送本地数据
	 * 
	 * @param message
	 */
	private void sendLocalMsgToChatroom(String message) {
		// Feeds an outgoing body through the same listener as received packets, marked with the
		// LOCALMESSAGE property, so the sender sees it at once; handlerChatroomMessage shows own
		// messages of several types only from this copy.
		if (!TextUtils.isEmpty(message) && chatroomMessageListener != null) {
			Message mMessage = new Message();
			mMessage.setBody(message);
			mMessage.setProperty(ConstantUtil.LOCALMESSAGE,
					ConstantUtil.LOCALMESSAGE);
			chatroomMessageListener.processPacket(mMessage);
		}
	}

	public boolean isConnectionChatroom() {
		// True only when a room exists and reports itself joined.
		boolean isConn = false;
		if (muc != null) {
			if (muc.isJoined()) {
				isConn = true;
			}
		}
		return isConn;
	}

	public UyiChatroomFloatLogic getUyiChatroomFloatLogic() {
		return mUyiChatroomFloatLogic;
	}

	public void changeStealthToOnline() {
		// After the stealth state changes: reloads login, updates the multifunction icon, rejoins
		// so the room gets a nick built from the new login, and re-enters the game room.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity != null && "1".equals(mLoginEntity.isonstealth)) {
			mChatroomActivityHolder.multifunction_btn
					.setBackgroundResource(R.drawable.chatroom_stealth);
		} else {
			mChatroomActivityHolder.multifunction_btn
					.setBackgroundResource(R.drawable.chatroom_expandmore);
		}
		reJoinChatRoom();
		if (mUyiGameViewPopLogic != null) {
			mUyiGameViewPopLogic.resetLoginEntity();
			mUyiGameViewPopLogic.reEnterGameRoom();
		}
	}

    private void resetGiftTotalValue() {
        // Shows the balance from the stored login entity; code 18 runs it after a gift is sent.
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        if (mLoginEntity != null) {
            TextView balance_textview = (TextView) findViewById(R.id.balance_textview);
            if (balance_textview != null) {
                balance_textview.setText(mLoginEntity.myGold + getString(R.string.userinfo_res_bi));
            }
        }
    }

    
    // Sends the audience count, shifted by a random number of fake users, to the room
    private void sendAudCountMessage(String type) {
        // A join (type "1") uses ChatroomUtil.randomFakeUser(9, 13), other types the negative of
        // randomFakeUser(9, 11). With an entry response, the nick is rebuilt from its first five
        // fields plus, as sixth field, the tab's count (or the entry count when the tab has none)
        // plus that shift, so 120 and 10 give 130. A join sends the shift as an extra field, a
        // leave sends 0; send and parse errors are dropped.
        if (!TextUtils.isEmpty(myNickName)) {
            if (muc != null && muc.isJoined()) {
                try {
                    String[] myNickNames = myNickName.split("@userid");
                    String mNickNames = myNickName;
                    int mRFakeUser;
                    if ("1".equals(type)) {
                        mRFakeUser = ChatroomUtil.randomFakeUser(9, 13);
                    } else {
                        mRFakeUser = -ChatroomUtil.randomFakeUser(9, 11);
                    }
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
                        mNickNames = myNickNames[0] + "@userid" + myNickNames[1] + "@userid"
                                + myNickNames[2] + "@userid" + myNickNames[3] + "@userid"
                                + myNickNames[4] + "@userid" + (mAudCount + mRFakeUser);
                    }
                    if ("1".equals(type)) {
                        muc.sendMessage("17@userid" + mNickNames + "@userid" + mRFakeUser);
                    } else {
                        muc.sendMessage("17@userid" + mNickNames + "@userid" + 0);
                    }
                } catch (XMPPException e) {
                } catch (NumberFormatException e) {
                } catch (IllegalStateException e) {
                }
            }
        }
    }

    private void sendPublicMessage(String message) {
        // Sends a type 35 line with the user's name, id, levels, role and avatar, and the text
        // HTML-escaped inside a grey font tag. It reads mLoginEntity directly, so it expects a
        // logged-in user; nothing is sent before joining.
        String msg = "35@userid" + mLoginEntity.username + "@userid" + mLoginEntity.userid
                + "@userid" + mLoginEntity.talentlevel + "@userid" + mLoginEntity.richeslevel
                + "@userid" + mLoginEntity.role + "@userid" + mLoginEntity.headiconurl
                + "@userid" + "<font color='#333333'>" + TextUtils.htmlEncode(message) + "</font>";
        try {
            if (muc != null) {
                muc.sendMessage(msg);
            }
        } catch (XMPPException e) {
            e.printStackTrace();
        }
    }

    
    public void readyDraw() {
        // Hides the top views, volume, balloon, banner and gift float so a gesture gift can be
        // drawn over the video; the gift popup callbacks show them again.
        mChatroomActivityHolder.top_layout.setVisibility(View.GONE);
        mChatroomActivityHolder.attendvolume_layout.setVisibility(View.GONE);
        mChatroomActivityHolder.topandballoon_layout.setVisibility(View.GONE);
        mChatroomActivityHolder.mBanner.setVisibility(View.GONE);
        mChatroomActivityHolder.gift_float_lin.setVisibility(View.GONE);
    }

    
    private void addActivityBanner() {
        // Shows the entry response's activities as a banner turning every 5 s; a tap opens the
        // activity URL in a popup whose enter-room callback asks before switching rooms. Glide
        // loads each image and sets it as the view background with the image cleared. Without
        // activities the banner is hidden.
        if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.alist != null
                && mIsEnterChatroomEntity.alist.size() > 0) {
            mChatroomActivityHolder.mBanner.setVisibility(View.VISIBLE);
            mChatroomActivityHolder.mBanner.setDelayTime(5000);
            mChatroomActivityHolder.mBanner.setBannerStyle(0);
            mChatroomActivityHolder.mBanner.setImages(mIsEnterChatroomEntity.alist);
            mChatroomActivityHolder.mBanner.setOnBannerListener(new OnBannerListener() {
                
                @Override
                public void OnBannerClick(int position) {
                    if (mIsEnterChatroomEntity.alist != null && mIsEnterChatroomEntity.alist.size() > 0) {
                        ActivityEntiry entity = mIsEnterChatroomEntity.alist.get(position);
                        if (entity != null && !TextUtils.isEmpty(entity.activityurl)) {
                            UyiRoomUrlPopLogic.getInstance(ChatroomActivity.this,
                                    new WebJSNativeInvoke.WebJSNativeCallBack() {
                                        @Override
                                        public void enterChatRoom(ChatroomRsEntity entity) {
                                            enterOtherRoomDialog(entity, null);
                                        }
                                    }).showPopupWindow(entity.activityurl);
                            
                        }
                    }
                }
                
            });
            mChatroomActivityHolder.mBanner.isAutoPlay(true)
                    .setImageLoader(new ImageLoader() {
                
                @Override
                public void displayImage(Context context, Object path, final ImageView imageView) {
                    final ActivityEntiry entity = (ActivityEntiry) path;
                    Glide.with(context).load(entity.activityimage).dontAnimate()
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                GlideAnimation<? super GlideDrawable> animation) {
                            super.onResourceReady(resource, animation);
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

    
    class NetConnectivityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A switch from one connected network type to another, such as WIFI to MOBILE,
            // restarts the video and rejoins when joined. The first event only records the name,
            // and a lost network only clears isNetConnection.
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo network = cm.getActiveNetworkInfo();
                    if (network != null) {
                        String networkName = network.getTypeName();
                        isNetConnection = network.isConnected();
                        boolean networkChanged = true;
                        if (networkName.equals(lastActiveNetworkName) || "networkName"
                                .equals(lastActiveNetworkName)) {
                            networkChanged = false;
                        }
                        if (isNetConnection) {
                            lastActiveNetworkName = networkName;
                        }
                        if (networkChanged && isNetConnection) {
                            if (muc != null && muc.isJoined() ) {
                                mChatroomVideoViewLogic.startPlayVideo(true);
                                reJoinChatRoom();
                            }
                        }
                    } else {
                        isNetConnection = false;
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                // Screen-on restarts the video.
                mChatroomVideoViewLogic.startPlayVideo(true);
            } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {

            }  else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                // A ringing or active call releases the player.
                switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
                    break;
                }
            } else if ("RECONECTIONSUCCESS".equals(intent.getAction())) {
            } else if ("BROADCASTCHATROOM".equals(intent.getAction())) {
                // BROADCASTCHATROOM hands the room to the separate service.
                startChatroomSeparateService();
            } else if ("chatroom_message_notice".equals(intent.getAction())) {
                // A private notice for this room sets the red dot and goes into the private list.
                Bundle mBundle = intent.getExtras();
                if (mBundle != null) {
                    String chatroomid = mBundle.getString("chatroom_type");
                    if (!TextUtils.isEmpty(chatroomid) && chatroomid.equals(mChatroomRsEntity.roomid)) {
                        String privateMessagePoint = mBundle.getString("body");
                        if (!TextUtils.isEmpty(privateMessagePoint)) {
                            mChatroomTabsLogic.setRedDotShow(true);
                            setPrivateMessageLogic(privateMessagePoint);
                        }
                    }
                }
            } else if ("sendexitroom_presence".equals(intent.getAction())) {
                // from carries the user id in field 1 and the room id before "@conference."; a
                // match for this user and this room finishes the screen.
                String from = intent.getStringExtra("from");
                String[] kickIDs = from.split("@userid", -1);
                if (kickIDs != null && kickIDs.length >= 2) {
                    if (mLoginEntity != null && mLoginEntity.userid.equals(kickIDs[1])) {
                        if (mChatroomRsEntity != null && !TextUtils.isEmpty(from)) {
                            if (mChatroomRsEntity.roomid.equals(from.split("@conference.")[0])) {
                                finish();
                            }
                        }
                    }
                }
            } else if ("chatroom_dialog".equals(intent.getAction())) {
                // Shows the first two fields of the body in a dialog with one acknowledge button.
                String mChatroomDialogBody = intent.getExtras().getString("body");
                if (!TextUtils.isEmpty(mChatroomDialogBody)) {
                    String[] mChatroomDialogBodys = mChatroomDialogBody.split("@userid");
                    if (mChatroomDialogBodys.length >= 2 && mMyDialog != null) {
                        mMyDialog.getAlertDialog(ChatroomActivity.this, true, mChatroomDialogBodys[0], mChatroomDialogBodys[1],
                            getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
                                @Override
                                public void commonCallback(boolean isSuccess, String successDes,
                                        String failReason) {

                                }

                            });
                    }
                }
            }
        }
    }

    /**
     * Main-thread side of the screen: each what code is one UI step posted by background threads,
     * timers or the methods above.
     */
    private class RefreshHandler extends Handler {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 27:
                isEnterRoomHandler();
                break;
            case 24:
                onResume();
                break;
            case 20:
                mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.VISIBLE);
                break;
            case 21:
                mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.GONE);
                break;
            case 22:
                // Field 8 of a type 18 body is the image URL; once it loads, the line is added to
                // the public list, and a failed load drops it.
                final String body = (String) msg.obj;
                String[] bodys = body.split("@userid", -1);
                if (bodys.length > 8) {
                    if (!TextUtils.isEmpty(bodys[8])) {
                        mImageLoader.loadImage(bodys[8], mOptions, new ImageLoadingListener() {

                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri, View view,
                                    FailReason failReason) {

                            }

                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                    Bitmap loadedImage) {
                                mPublicMessageList.add(body);
                                mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {

                            }

                        });
                    }
                }
                break;
            case 5:
                // Kick: the toast names the kicker from msg.obj when present, and the screen
                // finishes either way.
                if (msg.obj != null) {
                    mMyDialog.getToast(ChatroomActivity.this,
                        getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj
                        + getString(R.string.chatroom_res_tichuchatroom_time));
                }
                finish();
                break;
            case 6:
                mMyDialog.getToast(ChatroomActivity.this,
                        getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj
                        + getString(R.string.chatroom_res_banchat));
                // Replaces any running countdown with one that subtracts 2 from BANCHATTIME every
                // 2 s, so the value tracks seconds: 600 reaches 0 after 300 ticks, ten minutes,
                // and stays there.
                if (mTimer != null) {
                    mTimer.cancel();
                }
                mTimer = new Timer();
                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        String banchatTime = SharePreferenceSave.getInstance(ChatroomActivity.this)
                                .getParameterSharePreference("BANCHATTIME");
                        if (!TextUtils.isEmpty(banchatTime) && !"null".equals(banchatTime)) {
                            int time = Integer.parseInt(banchatTime);
                            if (time > 0) {
                                time = time - 2;
                                SharePreferenceSave.getInstance(ChatroomActivity.this)
                                        .saveOnlyParameters("BANCHATTIME", String.valueOf(time));
                            }
                        }

                    }
                }, 2000, 2000);
                break;
            case 19:
                if (mChatroomVideoViewLogic != null) {
                    ChatroomUtil.getInstance(ChatroomActivity.this, mChatroomRsEntity).playGuardianAnmi(ChatroomActivity.this, mChatroomRsEntity, (String)msg.obj, mImageLoader,
                            mOptions);
                }
                break;
            case 13:
                isRunExit = false;
                break;
            case 12:
                switchClickType(100);
                break;
            case 16:
                if (mChatroomActivityHolder.populer_love_relativelayout.getVisibility() == View.VISIBLE) {
                    mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
                    mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
                }
                break;
            case 23:
                // Adds the sent count to the shown top count: shown 5 plus 3 gives 8. A sum of 0
                // or less hides the view, and empty or non-numeric text changes nothing.
                String topCountStr = (String) msg.obj;
                try {
                    if (!TextUtils.isEmpty(topCountStr)) {
                        int sendTopCount = Integer.parseInt(topCountStr);
                        String mCurrentTopCountStr = mChatroomActivityHolder.topcount_textview.getText().toString();
                        if (!TextUtils.isEmpty(mCurrentTopCountStr)) {
                            int mCurrentTopCount = Integer.parseInt(mCurrentTopCountStr);
                            if ((sendTopCount + mCurrentTopCount) > 0) {
                                mChatroomActivityHolder.topcount_layout.setVisibility(View.VISIBLE);
                            } else {
                                mChatroomActivityHolder.topcount_layout.setVisibility(View.GONE);
                            }
                            mChatroomActivityHolder.topcount_textview
                                    .setText(String.valueOf(sendTopCount + mCurrentTopCount));
                        }
                    }
                    
                } catch (NumberFormatException e) {
                }
                break;
            case 8:
                // Restores the balloon layer, except on the private tab and in room "10000", where
                // it stays hidden.
                if (mChatroomTabsLogic.getCurrentChatType() == 101) {
                    mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
                    mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
                } else {
                    if (mChatroomActivityHolder.populer_love_relativelayout.getVisibility() == View.INVISIBLE) {
                        if (mChatroomRsEntity != null && "10000".equals(mChatroomRsEntity.roomid)){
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
                // Adds the count from field 9 of a type 15 body, or 1 when it is missing, to the
                // shown total, so shown 12 plus 5 gives 17; the shown text must be a number.
                int mBalloonCount = 1;
                try {
                    mBalloonCount = Integer.parseInt(((String) msg.obj).split("@userid", -1)[9]);
                } catch (Exception e) {
                    
                }
                    
                int count = Integer.parseInt(mChatroomActivityHolder.ballooncount_chatroom_textview.getText().toString());
                mChatroomActivityHolder.ballooncount_chatroom_textview.setText(String.valueOf(count + mBalloonCount));
                break;
            case 18:
                resetGiftTotalValue();
                break;
            case 26:
                isSendMessageTimeOut = true;
                break;
            case 25:
                String dialogBody = (String) msg.obj;
                if (!TextUtils.isEmpty(dialogBody)) {
                    String[] dialogBodys = dialogBody.split("@userid", -1);
                    if (dialogBodys.length >= 4 && mMyDialog != null) {
                        mMyDialog.getAlertDialog(ChatroomActivity.this, true, dialogBodys[2], dialogBodys[3],
                                getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
                                    @Override
                                    public void commonCallback(boolean isSuccess, String successDes,
                                            String failReason) {

                                    }

                                });
                    }
                }
                break;
            }
        }
    }

    
    /**
     * Runnable with its own Thread and flag-based pausing: suspend sets mWaiting, resume clears it
     * and notifies, stop clears mRunning and notifies. run reads both under the lock, and mType
     * "1" makes execute drain the chat queue.
     */
    private class ChatroomMessageThread implements Runnable{
        private Thread mThread;
        private String mType;
        private boolean mRunning = false;
        private boolean mWaiting = false;

        public ChatroomMessageThread(String type){
            this.mType = type;
            mThread = new Thread(this);
        }
        
        public void start(){
            mRunning = true;
            mThread.start();
        }

        public void suspend() {
            // Takes effect at the next loop check; a drain already running finishes first.
            if(!mWaiting){
                synchronized(this) {
                    mWaiting = true;
                }
            }
        }

        public void resume() {
            // Wakes the worker only when it is paused; a running loop needs no notify.
            if(mWaiting){
                synchronized(this) {
                    mWaiting = false;
                    this.notifyAll();
                }
            }
        }

        /**
         * Notifies, so a thread parked in wait() wakes and exits.
         */
        public void stop() {
            if(mRunning){
                synchronized(this) {
                    mRunning = false;
                    this.notifyAll();
                }
            }
        }

        @Override
        public void run() {

            while (true) {
                try {
                    synchronized(this) {
                        if(!mRunning) {
                            break;
                        }
                        if (mWaiting) {
                            this.wait();
                        }
                    }
                    execute();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }   
            }
        }

        private void execute() {
            // Re-checks the flags because they can change between the locked check in run and this
            // call.
            if(mRunning && !mWaiting) {
                if ("1".equals(mType)) {
                    handlerMulitChatroomMessage();
                }
            }
        }
    }
}
