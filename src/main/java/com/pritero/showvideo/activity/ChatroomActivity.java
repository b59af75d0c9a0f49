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

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomActivity extends MyMainAcitvity {

    public static final String KEY_PACKAGENAME = "com.pritero.showvideo.activity.ChatroomActivity";
    public static final String ROOM_ID = "room_id";
    public static final String WEALTH_LEVE = "wealth_leve";
    public static boolean isPressEnter = true;
    public static String KEY_ROOMGIFTSPECIAL = "1";
    private static String lastActiveNetworkName = "networkName";

    private Button chatroom_gift_btn;
    private SendGiftPopView sendGiftPopView;
    private FaceListAdapter mFaceListAdapter;
    private UnregloginView mUnregloginView;

    private SharePreferenceSave mSave;

    private Handler mHandler;

	private ChatroomMessageThread mMessageThread;

    private boolean isRoomSeparate = false;

    private boolean isSendMessageTimeOut = true;

	private Timer mTimer;

	private IsEnterChatroomEntity mIsEnterChatroomEntity;// 房间信息
	private ChatroomRsEntity mChatroomRsEntity;
	private LoginEntity mLoginEntity; // 用户信息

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

    private MultiUserChat muc;
    private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();
    private LinkedBlockingQueue<String> mPrivateMessageList = new LinkedBlockingQueue<String>();
    private String privateUserInfo = "";

    private boolean isHeaderPage = true;
    private boolean isRunExit = false;
    private boolean isRunShowChatMessage = true;

    private MediaPlayer mediaPlayer;
    
    private String mD_CLevel = "0";
    private String mD_BLevel = "0";
    private String myNickName;

    private final int CONNECT_COUNT_MAX = 5;
    private int connect_count = 0;
    private String lastPublicMessage = "";
    private String lastPrivateMessage = "";
    /**
     * Smack calls this on its own packet thread, so messages are only queued here and handed to
     * mMessageThread instead of touching views. The null check covers packets that arrive before
     * the thread exists.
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
    
   private boolean isChatroomMessageRun = false;
   /**
    * Unbounded and thread-safe. The packet thread adds to it and mMessageThread takes from it, so
    * add() never blocks or fails.
    */
   private LinkedBlockingQueue<Message> chatroomMessageQueue = new LinkedBlockingQueue<Message>();
    
    private String redEnvelopesMessage;

    private PowerManager mPowerManager;
    private PowerManager.WakeLock mWakeLock;

    private String type;
    private boolean isPlayGuardian = false;
    
    private int experiencelevel = 0;
    private NetConnectivityChangeReceiver netConnectivityChangeReceiver = null;
    private boolean isNetConnection = true;

    private RecentlyReadService mRecentlyReadService;//最近阅读
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatroom);
        MyApplication.getInstance().setActivity(this);
        mMyDialog = MyDialog.getInstance();

        mHandler = new RefreshHandler();
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        mMessageManager=ChatroomMessageManager.getInstance(this,mHandler);
        mSave = new SharePreferenceSave(this);
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // 26 is the value of PowerManager.FULL_WAKE_LOCK. Wake locks are reference-counted by
        // default, so every acquire() in onResume needs a matching release().
        mWakeLock = this.mPowerManager.newWakeLock(26, "My Lock");

        // The intent must carry extras, including the "chatroomRs" parcelable. getExtras() returns
        // null when there are none, and the next line would then throw.
        Bundle bundle = getIntent().getExtras();
        mChatroomRsEntity = bundle.getParcelable("chatroomRs");
        // When the intent has no "type" extra, type is an empty string rather than null.
        type = bundle.containsKey("type") ? bundle.getString("type") : "";
        mPopularLoveLogic=PopularLoveLogic.getInstance(this, mChatroomRsEntity);
        mCarPositionPopLogic=CarPositionPopLogic.getInstance(this, mChatroomRsEntity);

        // The message thread is started and then parked. It stays idle until the packet listener
        // queues a message and calls resume().
        mMessageThread = new ChatroomMessageThread("1");
        mMessageThread.start();
        mMessageThread.suspend();

        init();

        // The chat ban time is reset to "0" each time the room is created.
        mSave.saveOnlyParameters("BANCHATTIME", "0");
        // This is a static field, so the value read here is seen by every instance and overwrites
        // any earlier value.
        KEY_ROOMGIFTSPECIAL = mSave
                .getParameterSharePreference("roomgiftspecial");

        // The room entity is published statically so ChatroomUtil can reach it without a reference
        // to this activity.
        ChatroomUtil.mChatroomRs=mChatroomRsEntity;
        sendHandlerMessage(null, 27, 500);

        registerNetChange();
        redEnvelopesMessage = bundle.getString("message");
        if (mRecentlyReadService==null)mRecentlyReadService=new RecentlyReadService();
        // A visitor who is not logged in is recorded under user id "-1".
        if(mLoginEntity!=null&&mLoginEntity.userid!=null)mRecentlyReadService.save(mChatroomRsEntity,mLoginEntity.userid);
        else mRecentlyReadService.save(mChatroomRsEntity,"-1");
        
        // mShartHolder is only created here, at the end of onCreate. createShareData() must not
        // run before this point.
        mShartHolder=new ChatroomShareLogic.ShartHolder();
    }
    
    private ChatroomShareLogic.ShartHolder mShartHolder;
    /**
     * Fields from the enter-room entity take priority. The room entity only fills fields that are
     * still empty. For example, an enter-room s_title of "" with a room s_title of "A" gives a
     * title of "A".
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

    @Override
    protected void onResume() {
        super.onResume();
        // The login is reloaded on every resume because the user may log in or out while another
        // screen is in front.
        mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
        if(mChatroomVideoViewLogic != null)mChatroomVideoViewLogic.resetStartPlayVideo();
        isRunShowChatMessage = true;
        // This static flag is set back to true on every resume.
        isPressEnter = true;
        ChatroomUtil.getInstance(this, mChatroomRsEntity).requestAttenion(mChatroomRsEntity,false,null);
        if(mPopularLoveLogic.isHideBalloon()) mPopularLoveLogic.hideBalloon(true);
        if (mLoginEntity != null) {
            mChatroomActivityHolder.mUnreglogin.setVisibility(View.GONE);
            if("1".equals(mLoginEntity.isonstealth))mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_stealth);
            else   mChatroomActivityHolder.multifunction_btn.setBackgroundResource(R.drawable.chatroom_expandmore);
        } else{
            mChatroomActivityHolder.mUnreglogin.setVisibility(View.VISIBLE);
        }
        mChatroomVideoViewLogic.setBalloonImageview();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.isFCharge)) {
            if("1".equals(mLoginEntity.isFCharge))
                mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_isfcharge);
            else
                mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_recharge);
        }else{
            mChatroomActivityHolder.chatroom_recharge_imageview.setBackgroundResource(R.drawable.chatroom_recharge);
        }
        ChatroomUtil.getInstance(this, mChatroomRsEntity).limitChatContent(mLoginEntity,mChatroomActivityHolder.send_msg);//限制字符
      
        mWakeLock.acquire();
        // myNickName is split on "@userid". When the user id taken from it no longer matches the
        // current login, message 27 is posted with no delay, unlike the 500 ms delay used in
        // onCreate.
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
        // It is rebuilt on each resume so it holds the login entity that was just reloaded.
        mLimitByUnPhoneLogic=new LimitByUnPhoneLogic(ChatroomActivity.this, mLoginEntity);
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
        mChatroomVideoViewLogic.setConfigurationChanged(newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == ConstantUtil.KEY_GUARDIAN_REQUESTCODE){
            Bundle mBundle = data.getExtras();
            if (mBundle != null && mUyiGuardianPopLogic != null) {
                mUyiGuardianPopLogic.setActivityGuardianInfo((SelectGuardianListEntity) mBundle.get("constellation"), (String)mBundle.get("constellationtype"));
            }
        }
        // This call is forwarded for every result, whatever the request code, so share callbacks
        // always reach the UMeng SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
