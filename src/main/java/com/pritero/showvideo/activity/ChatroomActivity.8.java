package com.pritero.showvideo.activity;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.ChatroomVideoViewLogic;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.WebJSNativeInvoke;
import com.pritero.showvideo.http.entity.ActivityEntiry;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.popwindow.UyiRoomUrlPopLogic;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomActivity extends MyMainAcitvity {

    private boolean isRunExit = false;
    private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();

    private ChatroomVideoViewLogic mChatroomVideoViewLogic;
    private ChatroomActivityHolder mChatroomActivityHolder;
    private ChatroomTabsLogic mChatroomTabsLogic;
    
    public MyDialog mMyDialog;
    private ChatroomRsEntity mChatroomRsEntity;
    private String type;
    private IsEnterChatroomEntity mIsEnterChatroomEntity;
    
    private MultiUserChat muc;
    private LoginEntity mLoginEntity;
    private String myNickName;
    private boolean isRoomSeparate = false;
    
    private Timer mTimer;

    private boolean isNetConnection;
    private static String lastActiveNetworkName = "networkName";
    private boolean isSendMessageTimeOut = true;

    private void resetGiftTotalValue() {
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
                    // The nickname is rebuilt from its first five "@userid" fields, and the count
                    // plus offset becomes the sixth. For example, a count of "120" and an offset
                    // of 10 give a sixth field of 130.
                    if (myNickName.length() >= 6 && mIsEnterChatroomEntity != null) {
                        int mAudCount;
                        // The count shown by the tabs takes priority. The count from the
                        // enter-room response is used only when the tabs are missing or show
                        // nothing.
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
    
    /**
     * Hides the top bars, the banner and the gift overlay.
     */
    public void readyDraw() {
        mChatroomActivityHolder.top_layout.setVisibility(View.GONE);
        mChatroomActivityHolder.attendvolume_layout.setVisibility(View.GONE);
        mChatroomActivityHolder.topandballoon_layout.setVisibility(View.GONE);
        mChatroomActivityHolder.mBanner.setVisibility(View.GONE);
        mChatroomActivityHolder.gift_float_lin.setVisibility(View.GONE);
    }
    
    /**
     * The banner is shown only when the enter-room response lists at least one activity; otherwise
     * it is hidden. Slides rotate every 5000 ms.
     */
    private void addActivityBanner() {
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
                        // The position indexes alist directly, so the banner images and alist must
                        // stay the same list.
                        ActivityEntiry entity = mIsEnterChatroomEntity.alist.get(position);
                        if (entity != null && !TextUtils.isEmpty(entity.activityurl)) {
                            UyiRoomUrlPopLogic.getInstance(ChatroomActivity.this,
                                    new WebJSNativeInvoke.WebJSNativeCallBack() {
                                        @Override
                                        public void enterChatRoom(ChatroomRsEntity entity) {
                                            // A room chosen inside the activity page goes through
                                            // the same enter-another-room dialog as other room
                                            // switches.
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
                    // Banner images are the ActivityEntiry objects themselves, so the cast depends
                    // on setImages receiving alist.
                    final ActivityEntiry entity = (ActivityEntiry) path;
                    Glide.with(context).load(entity.activityimage).dontAnimate()
                    .into(new GlideDrawableImageViewTarget(imageView) {
                        @Override
                        public void onResourceReady(GlideDrawable resource,
                                GlideAnimation<? super GlideDrawable> animation) {
                            // The foreground image is cleared and the drawable is set as the
                            // background, so it is stretched to the view's bounds.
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
    
    /**
     * Handles network, screen, phone and chat-room broadcasts for this activity.
     */
    class NetConnectivityChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    NetworkInfo network = cm.getActiveNetworkInfo();
                    if (network != null) {
                        String networkName = network.getTypeName();
                        isNetConnection = network.isConnected();
                        // lastActiveNetworkName is static and starts as the sentinel
                        // "networkName". Because of that, the first connectivity broadcast after
                        // the process starts never counts as a change, and the last type seen
                        // carries over to later instances of this activity.
                        boolean networkChanged = true;
                        if (networkName.equals(lastActiveNetworkName) || "networkName"
                                .equals(lastActiveNetworkName)) {
                            networkChanged = false;
                        }
                        lastActiveNetworkName = networkName;
                        // The video restarts and the room is rejoined only when the network type
                        // changed, the new network is connected and the room was joined.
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
                mChatroomVideoViewLogic.startPlayVideo(true);
            } else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {

            }  else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
                switch (tm.getCallState()) {
                // A ringing or active call releases the player.
                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
                    break;
                }
            } else if ("RECONECTIONSUCCESS".equals(intent.getAction())) {
            } else if ("BROADCASTCHATROOM".equals(intent.getAction())) {
                startChatroomSeparateService();
            } else if ("chatroom_message_notice".equals(intent.getAction())) {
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
                String from = intent.getStringExtra("from");
                // The limit of -1 keeps trailing empty fields. Field 1 is the user id being
                // removed.
                String[] kickIDs = from.split("@userid", -1);
                if (kickIDs != null && kickIDs.length >= 2) {
                    if (mLoginEntity != null && mLoginEntity.userid.equals(kickIDs[1])) {
                        if (mChatroomRsEntity != null && !TextUtils.isEmpty(from)) {
                            // The activity closes only when both the user id and the room id (the
                            // text before "@conference.") match this session.
                            if (mChatroomRsEntity.roomid.equals(from.split("@conference.")[0])) {
                                finish();
                            }
                        }
                    }
                }
            } else if ("chatroom_dialog".equals(intent.getAction())) {
                String mChatroomDialogBody = intent.getExtras().getString("body");
                if (!TextUtils.isEmpty(mChatroomDialogBody)) {
                    // Field 0 is the dialog title and field 1 is its message. Bodies with fewer
                    // fields are ignored.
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
     * Runs on the thread that created it. Each msg.what value is a separate UI action.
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
                // Calls onResume directly, outside the lifecycle, to refresh the screen.
                onResume();
                break;
            case 20:
                mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.VISIBLE);
                break;
            case 21:
                mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.GONE);
                break;
            case 22:
                final String body = (String) msg.obj;
                String[] bodys = body.split("@userid", -1);
                // A type-22 message is queued only after the image in field 8 loads. A message
                // with no image URL, or one whose load fails or is cancelled, is dropped.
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
                // Toasts the duration if one is given, then always closes the room.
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
                // Every 2000 ms the stored BANCHATTIME goes down by 2. For example, 10 becomes 8
                // after two seconds. Decrements stop once the value is 0 or lower, so an odd value
                // ends at -1.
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
                // Ends the back-press window that isRunExit tracks.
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
                // msg.obj is a change to add to the displayed count. The row is shown only while
                // the sum is positive. For example, a displayed "3" and an incoming "-3" give 0,
                // and the row is hidden.
                String topCountStr = (String) msg.obj;
                // A non-numeric change or a non-numeric displayed value leaves the count
                // untouched.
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
                // The popular-love layer is kept hidden in chat type 101 and in room "10000".
                // Otherwise it is shown again only if it is currently hidden.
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
                // The count added is field 9 of the body. It falls back to 1 when the field is
                // missing or not a number.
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
                // Field 2 is the dialog title and field 3 is its message. Bodies with fewer than
                // four fields are ignored.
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
     * A worker that calls handlerMulitChatroomMessage in a loop for type "1" and does nothing for
     * other types. start() may be called only once, because a Thread cannot be restarted.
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

        /**
         * Takes effect at the loop's next check. The running pass is not interrupted.
         */
        public void suspend() {
            if(!mWaiting){
                synchronized(this) {
                    mWaiting = true;
                }
            }
        }

        public void resume() {
            if(mWaiting){
                synchronized(this) {
                    mWaiting = false;
                    this.notifyAll();
                }
            }
        }

        /**
         * Does not notify, so a thread parked in wait() exits only after resume() wakes it.
         */
        public void stop() {
            if(mRunning){
                synchronized(this) {
                    mRunning = false;
                }
            }
        }

        @Override
        public void run() {

            while (true) {
                try {
                    // The flags are checked under the same lock that resume() notifies on, so a
                    // wake-up cannot slip in between the check and wait().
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
            // Rechecks the flags because suspend() or stop() may have run since the locked check.
            if(mRunning && !mWaiting) {
                if ("1".equals(mType)) {
                    handlerMulitChatroomMessage();
                }
            }
        }
    }
}
