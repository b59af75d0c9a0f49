/*
 * Embeds a browser game in a screen-wide square WebView, feeds it the signed-in user's data, and
 * bridges calls in both directions. getWebGameView inflates the layout, covers the game with a
 * loading image and loads the game URL. Once the page reaches full progress on the game's own
 * origin, a Base64 JSON of user and device data is pushed in through postBaseInfo. The page
 * answers through the GameJSExportInterface object, whose invokeClearLoading call hides the cover
 * and sets the flag that gates most later Java-to-page calls. All Java-to-page calls go through
 * numbered messages on a main-looper Handler, and requestIsEnterGameroom gets its server answer
 * back on that same Handler as message 10109.
 */
package com.pritero.showvideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.callback.UyiIsEnterGameroomCallBack;
import com.pritero.showvideo.chatroom.UyiChatroomGameViewPopLogic;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.VideoJNIUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.EnterGameChatroomEntity;
import com.pritero.showvideo.http.entity.EnterGameChatroomRq;
import com.pritero.showvideo.http.entity.EnterGameChatroomRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description:游戏
 */
public class WebGameView implements View.OnClickListener {

    private Activity mActivity;
    private ChatroomRsEntity mChatroomRs;
    private LoginEntity mLoginEntity;
    private MyDialog mMyDialog;
    private WebView game_webview;
    /**
     * Set through setTopButtonListener. When present it takes over the back button, makes the
     * entry payload report entertype "1", and triggers the handlerMusic call after loading.
     */
    private UyiChatroomGameViewPopLogic.WebGameViewListener mListener;
    private ImageView loading_imageview;
    private LoginService mLoginService;

    private LayoutInflater mLayoutInflater;
    private View mRootView;
    /**
     * Read once in the constructor and used as both width and height, so the game area, loading
     * image and overlay are all squares as wide as the screen.
     */
    private int mScreenWidth = 0;
    private Handler mHandler;
    /**
     * isInitData turns true once postBaseInfo has been sent for the current page load, and
     * isInvokeClearLoading turns true when the page calls invokeClearLoading. Both are reset by
     * message 5 and by onDestroy, and queued page calls wait on them.
     */
    private boolean isInitData = false, isInvokeClearLoading = false;
    /**
     * Sent to the page as the isconnection field; message 5 switches it to "1", and nothing here
     * sets it back.
     */
    private String isconnection = "0";//0(新进入) 1(重新加载)
    private Button leftBtn, rightBtn, closeMucBtn;
    /**
     * Mirrors the music state the page last reported. Only the page's isMusicOn call changes it,
     * and the CLOSE_MUC message reads it to choose the argument it sends.
     */
    private boolean isMucOn = true;
    /**
     * Message code for the music button, kept apart from the single-digit codes and from 10109.
     */
    private final int CLOSE_MUC = 10001;
    /**
     * Stored by requestIsEnterGameroom and used when message 10109 arrives, so that request has to
     * be made before a 10109 result is handled.
     */
    private UyiIsEnterGameroomCallBack mCallBack;
    /**
     * Holds the ban-time countdown timer; onDestroy cancels the timer held here.
     */
    private Timer mTimer;

    /**
     * Only stores collaborators and builds the Handler. No view exists until getWebGameView runs,
     * so messages that touch mRootView must not arrive before it.
     */
    public WebGameView(Activity activity, ChatroomRsEntity chatroomRsEntity,
                       LoginEntity loginEntity) {

        mActivity = activity;
        mChatroomRs = chatroomRsEntity;
        mLoginEntity = loginEntity;
        // 弹出框
        mMyDialog = MyDialog.getInstance();
        // 保存登陆信息
        mLoginService = new LoginService();

        mLayoutInflater = LayoutInflater.from(mActivity);
        mScreenWidth = PhoneInformationUtil.getInstance(mActivity).getScreenW();

        // 消息机制
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                // Codes 1, 3 and 8 carry a string for the page and re-post themselves after 1000
                // ms until their gate flag is set. Codes 5, 6, 9 and CLOSE_MUC are simply dropped
                // if the page has not yet called invokeClearLoading.
                switch (msg.what) {
                    case 1:
                        if (game_webview != null) {
                            if (isInitData) {
                                // Sent only after postBaseInfo has gone out for this load; before
                                // that it re-posts every second. For example, a flag posted at
                                // time 0 while the page needs 2.5 s to load reaches the page on
                                // the retry at about 3 s.
                                game_webview
                                        .loadUrl("javascript:isManchu('" + msg.obj + "')");
                            } else {
                                handlerMessage(1, (String) msg.obj, 1000);
                            }
                        } else {
                            // While no WebView exists yet, the message keeps re-posting every
                            // second as well.
                            handlerMessage(1, (String) msg.obj, 1000);
                        }
                        break;
                    case 2:
                        // Hides the loading cover; this needs mRootView, which exists only after
                        // getWebGameView.
                        mRootView.findViewById(R.id.loading_imageview)
                                .setVisibility(View.GONE);
                        ((LinearLayout) mRootView.findViewById(R.id.loading_layout))
                                .setVisibility(View.GONE);
                        break;
                    case 3:
                        if (game_webview != null) {
                            // Unlike code 1, stealth status waits for invokeClearLoading rather
                            // than for postBaseInfo.
                            if (isInvokeClearLoading) {
                                game_webview.loadUrl("javascript:isStealthStatus('"
                                        + msg.obj + "')");
                            } else {
                                handlerMessage(3, (String) msg.obj, 1000);
                            }
                        } else {
                            handlerMessage(3, (String) msg.obj, 1000);
                        }
                        break;
                    case 5:
                        if (game_webview != null && isInvokeClearLoading) {
                            // Clearing both flags makes onProgressChanged send postBaseInfo again
                            // for the reloaded page, now with isconnection "1". Gated messages
                            // then wait for the new page's invokeClearLoading.
                            isInvokeClearLoading = false;
                            isInitData = false;
                            isconnection = "1";
                            loadWebViewInfo(mLoginEntity, game_webview);
                        }
                        break;
                    case 6:
                        if (game_webview != null && isInvokeClearLoading) {
                            game_webview.loadUrl("javascript:gameUseHelp()");
                        }
                        break;
                    case 7:
                        if (game_webview != null) {
                            // 模拟点击,系统默认提供的方法
                            long downTime = SystemClock.uptimeMillis();
                            // Builds a synthetic tap at the view's top-left corner: a down event
                            // and an up event stamped 1000 ms later. Both are delivered straight
                            // away and recycled once dispatched.
                            MotionEvent downEvent = MotionEvent.obtain(downTime, downTime,
                                    MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0);
                            downTime += 1000;
                            MotionEvent upEvent = MotionEvent.obtain(downTime, downTime,
                                    MotionEvent.ACTION_UP, 0.0f, 0.0f, 0);
                            game_webview.onTouchEvent(downEvent);
                            game_webview.onTouchEvent(upEvent);
                            downEvent.recycle();
                            upEvent.recycle();
                        }
                        break;
                    case 8:
                        if (game_webview != null) {
                            // Waits on invokeClearLoading like code 3, re-posting every second
                            // until then.
                            if (isInvokeClearLoading) {
                                game_webview.loadUrl("javascript:sendMyIntegral('"
                                        + msg.obj + "')");
                            } else {
                                handlerMessage(8, (String) msg.obj, 1000);
                            }
                        } else {
                            handlerMessage(8, (String) msg.obj, 1000);
                        }
                        break;
                    case 9:
                        if (game_webview != null && isInvokeClearLoading) {
                            game_webview.loadUrl("javascript:handlerMusic('" + msg.obj
                                    + "')");
                        }
                        break;
                    case CLOSE_MUC:
                        if (game_webview != null && isInvokeClearLoading) {
                            // Sends 1 while music is on and 0 while it is off. The button icon
                            // does not change here; it changes only when the page calls back
                            // isMusicOn.
                            if (isMucOn) {
                                game_webview.loadUrl("javascript:isMusicOn(1)");
                            } else {
                                game_webview.loadUrl("javascript:isMusicOn(0)");
                            }
                        }
                        break;
                    case 10109:
                        // isNetWork false means the request did not complete. The caller then gets
                        // failure code "2" and the progress dialog is closed.
                        boolean isNetWork = msg.getData().getBoolean("isNetWork");
                        if (isNetWork) {
                            EnterGameChatroomRs mEnterGameChatroomRs =
                                    msg.getData().getParcelable("result");
                            // A result of "1" with an entity is the success path; the entity's
                            // kicktime and banchattime are parsed as integers.
                            if (mEnterGameChatroomRs != null
                                    && "1".equals(mEnterGameChatroomRs.result)) {
                                EnterGameChatroomEntity mEnterGameChatroomEntity =
                                        mEnterGameChatroomRs.key;
                                if (mEnterGameChatroomEntity != null) {
                                    // A positive kick time is reported with true and a message
                                    // built from the value divided by 60 in integer arithmetic, so
                                    // kicktime 150 gives 2. Otherwise the callback gets false, "1"
                                    // and the entity.
                                    if (Integer.parseInt(mEnterGameChatroomEntity.kicktime) > 0) {
                                        // 当前处于被踢出状态
                                        mCallBack.isEnterCallback(
                                                true,
                                                String.format(mActivity
                                                        .getString(R.string.chatroom_res_kickchatroom_time),
                                                        Integer.parseInt(mEnterGameChatroomEntity.kicktime) / 60),
                                                mEnterGameChatroomEntity);
                                    } else {
                                        // 当前允许观看房间
                                        mCallBack.isEnterCallback(false, "1",
                                                mEnterGameChatroomEntity);
                                    }

                                    // 当前是否允许聊天
                                    if (Integer.parseInt(mEnterGameChatroomEntity.banchattime) > 0) {
                                        // 当前被禁言
                                        SharePreferenceSave.getInstance(mActivity)
                                                .saveOnlyParameters("BANCHATTIME",
                                                        mEnterGameChatroomEntity.banchattime);
                                        // The ban time is stored, then a timer thread lowers the
                                        // stored value by 2 every 2000 ms, starting 2 s after
                                        // scheduling. For example 10 steps to 8, 6, 4, 2, 0 and
                                        // then stays, while 3 steps to 1, then -1, and stops. Each
                                        // positive ban time creates a new Timer in mTimer.
                                        mTimer = new Timer();
                                        mTimer.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                String mLastTime = SharePreferenceSave
                                                        .getInstance(mActivity)
                                                        .getParameterSharePreference(
                                                                "BANCHATTIME");
                                                // The stored value is read afresh on each tick, so
                                                // writes to BANCHATTIME elsewhere change the
                                                // countdown. Empty text or the text "null" skips the
                                                // tick.
                                                if (!TextUtils.isEmpty(mLastTime)
                                                        && !"null".equals(mLastTime)) {
                                                    int time = Integer.parseInt(mLastTime);
                                                    if (time > 0) {
                                                        time = time - 2;// 2s减少一次
                                                        SharePreferenceSave
                                                                .getInstance(mActivity)
                                                                .saveOnlyParameters("BANCHATTIME",
                                                                        String.valueOf(time));
                                                    }
                                                }
                                            }
                                        }, 2000, 2000);
                                    }
                                } else {
                                    // A success result without an entity is reported as failure
                                    // code "2".
                                    mCallBack.isEnterCallback(false, "2", null);
                                }
                            } else if (mEnterGameChatroomRs != null
                                    && "0".equals(mEnterGameChatroomRs.result)) {
                                // 服务器返回失败
                                mMyDialog.getToast(mActivity, mEnterGameChatroomRs.msg);
                                // A result of "0" shows the server's message and reports failure
                                // code "2".
                                mCallBack.isEnterCallback(false, "2", null);
                            } else {
                                // 重新发起请求
                                if (mChatroomRs != null) {
                                    // Any other outcome, including a missing response object,
                                    // sends the same request again with the same callback. With no
                                    // room entity nothing is sent and the callback never fires.
                                    requestIsEnterGameroom(mLoginEntity, mCallBack);
                                }
                            }
                        } else {
                            mCallBack.isEnterCallback(false, "2", null);
                            mMyDialog.closeProgressDialog("CLOSE_DIALOG");
                        }
                        break;
                }
                // Returning false lets the Handler fall through to its own handleMessage, which
                // does nothing because Handler is not subclassed here.
                return false;
            }
        });

    }

    /**
     * Each call inflates a fresh layout and replaces game_webview and mRootView. The three buttons
     * are wired to onClick before the cover is added and the game starts loading.
     */
    public View getWebGameView() {
        mRootView = mLayoutInflater.inflate(R.layout.gameroom_webview_top, null);
        game_webview = (WebView) mRootView.findViewById(R.id.game_webview);
        game_webview.setLayoutParams(new RelativeLayout.LayoutParams(mScreenWidth, mScreenWidth));// 设置游戏的动画

        leftBtn = (Button) mRootView.findViewById(R.id.leftBtn);
        leftBtn.setBackgroundResource(R.drawable.gametop_btn_back);
        leftBtn.setOnClickListener(this);
        leftBtn.setVisibility(View.VISIBLE);

        rightBtn = (Button) mRootView.findViewById(R.id.rightBtn);
        rightBtn.setBackgroundResource(R.drawable.game_usehelp);
        rightBtn.setOnClickListener(this);
        rightBtn.setVisibility(View.VISIBLE);

        closeMucBtn = (Button) mRootView.findViewById(R.id.closeMucBtn);
        closeMucBtn.setBackgroundResource(R.drawable.game_muc_on);
        closeMucBtn.setOnClickListener(this);
        closeMucBtn.setVisibility(View.VISIBLE);

        // Must follow inflation because it looks up views in mRootView, and runs before loading so
        // the cover is in place before the page can draw.
        initSuspended();

        loadWebViewInfo(mLoginEntity, game_webview);

        return mRootView;
    }

    /**
     * 进入游戏首先显示游戏右侧类型图标...
     */
    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Images are cached in memory and on disk and decoded as RGB_565, which uses half the bytes
     * per pixel of ARGB_8888 and has no alpha.
     */
    protected DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

    /**
     * Sizes the loading image and the overlay layout to the same square as the game. The image
     * swallows every touch, so the game underneath can't be tapped while covered. The room-type
     * picture loads only when its URL is non-empty, and message 2 later hides the cover.
     */
    public void initSuspended() {
        loading_imageview =
                (ImageView) mRootView.findViewById(R.id.loading_imageview);
        RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(mScreenWidth, mScreenWidth);
        loading_imageview.setLayoutParams(relativeLayout);
        ((RelativeLayout) mRootView.findViewById(R.id.suspended_layout))
                .setLayoutParams(relativeLayout);

        loading_imageview.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        if (!TextUtils.isEmpty(mChatroomRs.roomtype_url)) {
            mImageLoader.displayImage(mChatroomRs.roomtype_url, loading_imageview,
                    mOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUri,
                                                      View view, Bitmap loadedImage) {
                            // The bitmap is set as the background rather than the image, so it
                            // stretches to fill the square; the source image is cleared first so
                            // nothing draws on top.
                            loading_imageview.setImageBitmap(null);
                            loading_imageview.setBackgroundDrawable(new BitmapDrawable(
                                    mActivity.getResources(), loadedImage));
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {

                        }
                    });
        }
    }

    /**
     * 消息机制
     */
    public void handlerMessage(int what, String obj, int delayTime) {
        // Every call is queued, even with delay 0, so code reached from the page's script thread
        // still does its view and WebView work on the main looper, in posting order.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        mHandler.sendMessageDelayed(msg, delayTime);
    }

    /**
     * Marks the room full only when count is strictly above max_count: 50 of 50 gives "0" and 51
     * of 50 gives "1". Text that does not parse leaves "0". The flag is delivered through message
     * 1 once postBaseInfo has been sent.
     */
    public void isManchu(EnterGameChatroomEntity mEnterGameChatroomEntity) {
        String ismanchu = "0";// 是否满员(1/0)
        try {
            // 进入的房间是否达到最大人数
            int currentCount = Integer.parseInt(mEnterGameChatroomEntity.count);
            int max_count = Integer.parseInt(mEnterGameChatroomEntity.max_count);
            if (currentCount > max_count) {
                ismanchu = "1";
            }
        } catch (NumberFormatException e) {

        }
        handlerMessage(1, ismanchu, 0);
    }

    /**
     * Delivered through message 3, so it reaches the page only after invokeClearLoading.
     */
    public void isStealthStatus(String isonstealth) {
        handlerMessage(3, isonstealth, 0);
    }

    /**
     * Clears both gates, cancels the ban-time timer, and hands didDestroy to the page just before
     * the WebView is destroyed.
     */
    public void onDestroy() {
        isInitData = false;
        isInvokeClearLoading = false;
        // 等待中的重发消息不再继续
        mHandler.removeCallbacksAndMessages(null);
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (game_webview != null) {
            game_webview.loadUrl("javascript:didDestroy()");
            game_webview.destroy();
        }
    }

    /**
     * The new login entity is stored at once, but the reload itself happens only if the page has
     * already called invokeClearLoading; otherwise message 5 is dropped.
     */
    public void reloadWebViewInfo(LoginEntity loginEntity) {
        mLoginEntity = loginEntity;
        handlerMessage(5, null, 0);
    }

    /**
     * Configures and loads the given WebView, making it the current one; message 5 calls it again
     * to reload. Settings and the progress client are applied before the URL check, so with an
     * empty game_url the WebView is configured but nothing loads.
     */
    public void loadWebViewInfo(LoginEntity loginEntity, WebView webView) {
        game_webview = webView;
        mLoginEntity = loginEntity;
        // 设置WebView属性，能够执行Javascript脚本
        WebSettings webSettings = game_webview.getSettings();

        // An iscache of "0" forces every load from the network. Any other value, including null,
        // uses normal caching plus the application cache.
        if ("0".equals(mChatroomRs.iscache)) {
            webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setAppCacheEnabled(true);
        }

        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);

        // A fully transparent background lets whatever lies behind the square show through until
        // the page draws.
        game_webview.setBackgroundColor(Color.argb(0, 0, 0, 0));
        game_webview.setWebChromeClient(new WebChromeClient() {
            // The base info is pushed once per load, the first time progress reaches 100 on a URL
            // of the game's origin, so a page from another origin does not receive the user
            // payload. Encoding or JSON errors only show a toast.
            public void onProgressChanged(WebView view, int progress) {

                try {
                    if (progress == 100) {
                        if (!isInitData && isGameOrigin(view.getUrl())) {
                            isInitData = true;
                            // webview wap版本必须具备
                            game_webview.loadUrl("javascript:postBaseInfo('"
                                    + enterRoomParams() + "')");
                        }
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    mMyDialog.getToast(mActivity,
                            mActivity.getString(R.string.error_res_exception));
                }
            }
        });

        if (mChatroomRs == null
                || TextUtils.isEmpty(mChatroomRs.game_url)) {
            return;
        }
        game_webview.loadUrl(mChatroomRs.game_url);
        // Exposes the bridge object to page script under the name GameJSExportInterface; its
        // methods run on the WebView's script thread.
        game_webview.addJavascriptInterface(new WebGameJSInvoke(mActivity),
                "GameJSExportInterface");
        game_webview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        game_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links on the game's origin load in place, and any other URL goes to an
                // ACTION_VIEW intent, with failures such as no matching app swallowed. Returning
                // true in both cases means the WebView never follows a link on its own.
                if (isGameOrigin(url)) {
                    view.loadUrl(url);
                    return true;
                }
                try {
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }
        });

        // Consuming the long press stops the default text selection and context menu inside the
        // game.
        game_webview.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
    }

    /**
     * 当前页面是否与游戏地址属于同一来源
     */
    private boolean isGameOrigin(String url) {
        // Same origin means host (compared case-insensitively), scheme and port all match.
        // Uri.getPort returns -1 when no port is written, so an address with an explicit default
        // port such as :443 does not match the same address written without one. Null or empty
        // input gives false.
        if (mChatroomRs == null || TextUtils.isEmpty(mChatroomRs.game_url)
                || TextUtils.isEmpty(url)) {
            return false;
        }
        Uri game = Uri.parse(mChatroomRs.game_url);
        Uri page = Uri.parse(url);
        return game.getHost() != null && game.getHost().equalsIgnoreCase(page.getHost())
                && game.getScheme() != null && game.getScheme().equalsIgnoreCase(page.getScheme())
                && game.getPort() == page.getPort();
    }

    /**
     * 进入房间请求的json
     *
     * @throws JSONException
     * @throws UnsupportedEncodingException
     */

    private String enterRoomParams() throws UnsupportedEncodingException, JSONException {
        // With no room entity the method returns this initial value unchanged.
        String enterRoomBaseInfo = "";
        if (mChatroomRs != null) {
            // 创建一个空的 JSONObject 。
            JSONObject jsonobject = new JSONObject();
            jsonobject.put("roomid", mChatroomRs.roomid);
            // Without a login, every user field is "-1", stealth is "1", and the key is derived
            // for user "-1".
            if (mLoginEntity != null) {
                jsonobject.put("userid", mLoginEntity.userid);
                jsonobject.put("passwd", mLoginEntity.password);
                jsonobject.put("myIntegral", mLoginEntity.myIntegral);
                jsonobject.put("richeslevel", mLoginEntity.richeslevel);
                jsonobject.put("talentlevel", mLoginEntity.talentlevel);
                jsonobject.put("experiencelevel", mLoginEntity.experiencelevel);
                jsonobject.put("headiconurl", mLoginEntity.headiconurl);
                jsonobject.put("isonstealth", mLoginEntity.isonstealth);
                // The key is computed through the native VideoJNIUtil call from the user id, app
                // version, channel and two fixed values, and is rebuilt on every call.
                jsonobject.put("key", VideoJNIUtil.requestUYITVMethod(mLoginEntity.userid,
                        UpdataVersionLogic.mCurrentVersion,
                        LocalInformation.getChannelId(mActivity), "1", "10010"));
            } else {
                jsonobject.put("userid", "-1");
                jsonobject.put("passwd", "-1");
                jsonobject.put("myIntegral", "-1");
                jsonobject.put("richeslevel", "-1");
                jsonobject.put("talentlevel", "-1");
                jsonobject.put("experiencelevel", "-1");
                jsonobject.put("headiconurl", "-1");
                jsonobject.put("isonstealth", "1");
                jsonobject.put("key", VideoJNIUtil.requestUYITVMethod("-1",
                        UpdataVersionLogic.mCurrentVersion,
                        LocalInformation.getChannelId(mActivity), "1", "10010"));
            }
            jsonobject.put("deviceid", LocalInformation.getUdid(mActivity));
            jsonobject.put("channelID", LocalInformation.getChannelId(mActivity));
            jsonobject.put("version", UpdataVersionLogic.mCurrentVersion);
            jsonobject.put("platform", "1");
            // "0" on the first load, "1" after a reload through message 5.
            jsonobject.put("isconnection", isconnection);
            // entertype is "1" exactly when a top-button listener has been set.
            if (mListener != null) {
                jsonobject.put("entertype", "1");
            } else {
                jsonobject.put("entertype", "0");
            }
            // sversion is the last resource version the page saved through saveSourceVersion, or
            // "0" when none is stored.
            String saveGame = SharePreferenceSave.getInstance(mActivity)
                    .getParameterSharePreference("savegameversion");
            if (!KOStringUtil.getInstance().isNull(saveGame)) {
                jsonobject.put("sversion", saveGame);
            } else {
                jsonobject.put("sversion", "0");
            }
            // NO_WRAP keeps the Base64 on one line, and the Base64 alphabet has no quote
            // characters, so the text fits inside the single-quoted javascript argument without
            // escaping. getBytes uses the platform default charset.
            enterRoomBaseInfo = Base64.encodeToString(jsonobject.toString()
                    .getBytes(), Base64.NO_WRAP);
        }
        return enterRoomBaseInfo;
    }

    /**
     * 请求当前是否能够进入房间
     */
    public void requestIsEnterGameroom(LoginEntity loginEntity,
                                       UyiIsEnterGameroomCallBack callBack) {

        // Keeps the callback and login for the 10109 handling, which may call this method again
        // with them.
        mCallBack = callBack;
        mLoginEntity = loginEntity;
        EnterGameChatroomRq mEnterGameChatroomRq = new EnterGameChatroomRq();
        // A user counts as logged in only with a non-empty userid; otherwise all four user fields
        // become "-1".
        if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
            mEnterGameChatroomRq.userid = loginEntity.userid;
            mEnterGameChatroomRq.richeslevel = loginEntity.richeslevel;
            mEnterGameChatroomRq.role = loginEntity.role;
            mEnterGameChatroomRq.isonstealth = loginEntity.isonstealth;
        } else {
            mEnterGameChatroomRq.userid = "-1";
            mEnterGameChatroomRq.richeslevel = "-1";
            mEnterGameChatroomRq.role = "-1";
            mEnterGameChatroomRq.isonstealth = "-1";
        }
        // mChatroomRs is read without a null check here, so it must be set.
        mEnterGameChatroomRq.roomid = mChatroomRs.roomid;
        mEnterGameChatroomRq.version = UpdataVersionLogic.mCurrentVersion;
        mEnterGameChatroomRq.channelID = LocalInformation.getChannelId(mActivity);
        // The HttpMessage object is not kept. Its result arrives on mHandler as message 10109,
        // where isNetWork and the result parcelable are read.
        new HttpMessage(mHandler, 10109,
                mEnterGameChatroomRq);
    }

    /**
     * Recursively deletes files under dir whose lastModified in epoch milliseconds is below
     * numDays, and returns how many deletes succeeded. numDays is compared directly with
     * lastModified, so the currentTimeMillis passed by clearLocalCache selects every file modified
     * before the call.
     */
    private int clearCacheFolder(File dir, long numDays) {
        int deletedFiles = 0;
        if (dir != null && dir.isDirectory()) {
            try {
                for (File child : dir.listFiles()) {
                    // A directory's children are handled first so the emptied directory can then
                    // be deleted; a directory that still holds files fails to delete and is not
                    // counted.
                    if (child.isDirectory()) {
                        deletedFiles += clearCacheFolder(child, numDays);
                    }
                    if (child.lastModified() < numDays) {
                        if (child.delete()) {
                            deletedFiles++;
                        }
                    }
                }
            } catch (Exception e) {
                // If listFiles returns null or a delete throws, the count gathered so far at this
                // level is still returned.
                e.printStackTrace();
            }
        }
        return deletedFiles;
    }

    /**
     * Only affects the entry payload if set before the page first reaches full progress, because
     * entertype is read at that moment.
     */
    public void setTopButtonListener(UyiChatroomGameViewPopLogic.WebGameViewListener listener) {
        mListener = listener;
    }

    /**
     * Object the page calls through GameJSExportInterface. invokeClearLoading and isMusicOn hand
     * their view work to the main thread through the Handler or runOnUiThread.
     */
    public class WebGameJSInvoke {
        Context mContxt;

        public WebGameJSInvoke(Context c) {
            mContxt = c;
        }

        /**
         * 提示信息
         */
        @JavascriptInterface
        public void errorInfo(String toastMsg) {
            mMyDialog.getToast(mContxt, toastMsg);
        }

        /**
         * 系统提示的对话框点击完成以后关闭当前的游戏界面
         */
        @JavascriptInterface
        public void errorDialog(String errorMsg) {
            // The game screen is closed only when the dialog reports success.
            mMyDialog.getAlertDialog(mActivity, errorMsg, new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean isSuccess, String successDes,
                                           String failReason) {
                    if (isSuccess) {
                        mActivity.finish();
                    }
                }
            });
        }

        /**
         * 可以是点击退出以后的提示，系统关闭当前的游戏界面
         */
        @JavascriptInterface
        public void exitGameroom(String reason) {
            // An empty or null reason skips the toast, and the activity finishes either way.
            if (!TextUtils.isEmpty(reason)) {
                mMyDialog.getToast(mContxt, reason);
            }
            mActivity.finish();
        }

        /**
         * 显示带标题、内容和按钮名称的对话框
         */
        @JavascriptInterface
        public void confimDialogTitleMessageButtonName(String title, String message,
                                                       String cButtonName) {

            // The dialog's callback is empty, so its button only dismisses it.
            mMyDialog.getAlertDialog(mActivity, title, message, cButtonName, false,
                    new UyiCommonCallBack() {
                        @Override
                        public void commonCallback(boolean isSuccess, String successDes,
                                                   String failReason) {
                        }
                    });
        }

        /**
         * @param result 0标题 1内容 2按钮名称
         */
        @JavascriptInterface
        public void confimDialogTitleMessageButtonName(String[] result) {
            // An array with fewer than three entries shows nothing, and entries beyond the third
            // are ignored.
            if (result.length >= 3) {
                mMyDialog.getAlertDialog(mActivity, result[0], result[1], result[2],
                        false, new UyiCommonCallBack() {
                            @Override
                            public void commonCallback(boolean isSuccess,
                                                       String successDes,
                                                       String failReason) {
                            }
                        });
            }
        }

        /**
         * 游戏加载完成后清除加载界面
         */
        @JavascriptInterface
        public void invokeClearLoading() {
            // Sets the gate first, so messages 3 and 8 stop retrying and 5, 6, 9 and CLOSE_MUC
            // take effect. It then hides the cover and sends the synthetic tap 50 ms later. With a
            // listener set, the page is also sent handlerMusic("2").
            isInvokeClearLoading = true;
            handlerMessage(2, null, 0);
            // 模拟点击
            handlerMessage(7, null, 50);
            if (mListener != null) {
                handlerMessage(9, "2", 0);
            }
        }

        /**
         * 更新当前的积分
         */
        @JavascriptInterface
        public void updateMyIntegral(String myIntegral) {
            // Reloads the stored login before changing it, so mLoginEntity becomes the database
            // copy and later payloads use it.
            mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
            mLoginEntity.myIntegral = myIntegral;
            mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
        }

        /**
         * 更新金币
         */
        @JavascriptInterface
        public void updateMyGold(String myGold) {
            // The same read-modify-save as updateMyIntegral, applied to the gold field.
            mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
            mLoginEntity.myGold = myGold;
            mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
        }

        /**
         * 清除本地的缓存内容
         */
        @JavascriptInterface
        public void clearLocalCache() {
            // 清除对应的内容文件
            clearCacheFolder(mActivity.getCacheDir(), System.currentTimeMillis());
            // Besides the cache files, the WebView's database files are removed by name.
            mActivity.deleteDatabase("webview.db");
            mActivity.deleteDatabase("webviewCache.db");
        }

        /**
         * 最后一次资源的版本更新成功
         */
        @JavascriptInterface
        public void saveSourceVersion(String version) {
            // 保存更新的对应的记录
            SharePreferenceSave.getInstance(mActivity).saveOnlyParameters(
                    "savegameversion", version);
        }

        /**
         * 更新音乐开关状态
         */
        @JavascriptInterface
        public void isMusicOn(final String ison) {
            // 网页的调用不在主线程，按钮要回到主线程更新
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A "1" from the page means music off: isMucOn becomes false and the off icon
                    // shows. Any other non-empty value switches to on, and empty input leaves the
                    // state as it is.
                    if (!TextUtils.isEmpty(ison)) {
                        if ("1".equals(ison)) {
                            isMucOn = false;
                            closeMucBtn.setBackgroundResource(R.drawable.game_muc_off);
                        } else {
                            isMucOn = true;
                            closeMucBtn.setBackgroundResource(R.drawable.game_muc_on);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Back calls the listener when one is set; otherwise it hides the keyboard and finishes
        // the activity. Help and music only post messages, which are dropped until the page has
        // called invokeClearLoading.
        switch (v.getId()) {
            case R.id.leftBtn:
                if (mListener != null) {
                    mListener.leftBtnCallback();
                } else {
                    SystemControllerUtil.getInstance(mActivity.getApplicationContext())
                            .shutdownKeybroad(v);
                    mActivity.finish();
                }
                break;
            case R.id.rightBtn:
                handlerMessage(6, null, 0);
                break;
            case R.id.closeMucBtn:
                handlerMessage(CLOSE_MUC, null, 0);
                break;
        }
    }
}
