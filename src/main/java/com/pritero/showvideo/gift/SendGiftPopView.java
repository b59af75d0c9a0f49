/*
 * Shows a bottom popup in a chat room where the user picks a gift from paged stock, a count and a
 * broadcast option, then sends the gift to a recipient over HTTP. showPopupWindow stores the room,
 * recipient and callback, builds and wires the layout on first use, and then requests the gift
 * stock. Both that request and the send request post their replies to one main-looper Handler,
 * keyed by the codes 10064 and 10089. The pager's selection callback sets mSelectGoods and the
 * price and image used by the send button and by custom (gesture) mode, which isdefine tracks as
 * "1" or "2". Replies update the cached LoginEntity, persist it through LoginService and report to
 * the GoodsListCallBack.
 */
package com.pritero.showvideo.gift;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.Layout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.dialog.SGiftCountDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GiftStockListRq;
import com.pritero.showvideo.http.entity.GiftStockListRs;
import com.pritero.showvideo.http.entity.GiftStockListRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRq;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.pic.UyiImageCacheHandler;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 礼物弹出view
 */
public class SendGiftPopView extends View implements View.OnClickListener {

    /**
     * Public static string that no code in this class reads.
     */
    public static String SelfEvent = "SelfEvent";

    /**
     * Inflated sendgift layout; it is created once, on the first showPopupWindow call, and reused
     * for every later show.
     */
    private View mRootView;
    private PopupWindow mPopupWindow;
    private LinearLayout giftmain_layout;
    private LinearLayout giftdes_layout;
    private LinearLayout giftdes_onclick_layout;
    private PagerSlidingTabStrip sendgift_pageslidingtab;
    private ViewPager viewpager;
    private TextView accountbalance_textview;
    private TextView sendgift_recharge_textview;
    private TextView sendtowho_textview;
    private LinearLayout giftcount_layout;
    private TextView giftcount_textview;
    private ImageView giftdes_imageview;
    private TextView commission_textview;
    private TextView giftdes_textview;
    private ImageView runway_imageview;
    private TextView runway_textview;
    private Button sendgift_sendgift_btn;
    private LinearLayout broadcast_select_layout;

    private SGiftCountDialog mSGiftCountDialog = null;// 礼物数量选择弹出框
    private Activity mActivity = null;
    private int currentSelectPrice;
    private String currentSelectUrl;
    private ChatroomRsEntity mChatroomRs;
    private SharePreferenceSave mSave = null;
    private MyDialog mMyDialog = null;
    private String mSendTo;
    private int mScreenW = 0;
    private int mScreenH = 0;
    private int mStatusBarH = 0;
    /**
     * Height in pixels given to giftmain_layout; it is computed in showPopupWindow from the screen
     * size and status bar height.
     */
    private int mGiftH = 0;
    private String[] SENDGIFTCOUNT = {"1", "10", "50", "99", "300", "520", "888", "1314", "3344", "9999"};
    /**
     * Number of gifts to send; it starts at 1. The count dialog, setGestureGiftNum and
     * setBottomGiftNum change it, and the send button turns 0 into 1.
     */
    private int count = 1;
    private LoginService mLoginService;
    private LoginEntity mLoginEntity;
    private PhoneInformationUtil mPhoneUtil = null;
    private Handler mHandler = null;
    /**
     * This is the same list instance the pager adapter is built with. The stock reply clears and
     * refills it in place rather than replacing it, so the adapter sees the new items after
     * refreshAdapter.
     */
    private ArrayList<GiftStockListRsEntity> mGiftStockListRsList = new ArrayList<GiftStockListRsEntity>();
    private SendGiftPagerAdapter mPagerAdapter;
    /**
     * Broadcast toggle sent as issbcast. setCurrentView overwrites this default with the saved
     * "giftissendbroadcast" preference.
     */
    private boolean isSendBroadcast = true;
    /**
     * Last gift chosen on each pager page, keyed by page position, so that switching back to a
     * page restores its description panel.
     */
    private HashMap<Integer, GoodsListRsEntity> mSelectGoodsMap = new HashMap<Integer, GoodsListRsEntity>();
    /**
     * Most recent selection on any page; the send request reads its ptype, productid and pvalue,
     * and the success reply falls back to it for the gift entity.
     */
    private GoodsListRsEntity mSelectGoods = null;
    private GoodsListCallBack mCallBack = null;
    /**
     * "1" means custom (gesture-drawn) mode and "2" means normal tap mode. It is sent as isdefine
     * and controls whether touches dismiss the popup and whether the description panel shows.
     */
    private String isdefine = "2";//是否是自定义礼物
    private GoodsListService mGoodsListService = null;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mOptions;

    /**
     * Caches the screen width, screen height and status bar height up front, so showPopupWindow
     * can size the gift panel without querying again.
     */
    public SendGiftPopView(Activity at) {
        super(at);
        mActivity = at;
        mSave = SharePreferenceSave.getInstance(at);
        mMyDialog = MyDialog.getInstance();
        mGoodsListService = new GoodsListService();
        mLoginService = new LoginService();
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
        mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
        mScreenW = mPhoneUtil.getScreenW();
        mScreenH = mPhoneUtil.getScreenH();
        mStatusBarH = mPhoneUtil.getStatusBarHeight();

        // Replies from HttpMessage arrive here on the main looper, so the UI and the login entity
        // are touched only on the UI thread. Each case matches the code passed with its request.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Send-gift reply, a SendGiftByTypeRs under the key "result". Each failure
                    // branch closes the progress dialog and returns early. Result values other
                    // than "0", "1" and "2" fall through to the final close only.
                    case 10089:// 赠送礼物返回
                        SendGiftByTypeRs mSendGiftByTypeRs = msg.getData().getParcelable("result");
                        // A null reply shows the generic server-request failure toast.
                        if (mSendGiftByTypeRs == null) {

                            mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
                            mMyDialog.closeProgressDialog(null);
                            return false;
                        }
                        // 送礼不成功
                        if (mSendGiftByTypeRs != null && "0".equals(mSendGiftByTypeRs.result)) {

                            // Result "0" shows the server's own message text.
                            mMyDialog.getToast(mActivity, mSendGiftByTypeRs.msg);
                            mMyDialog.closeProgressDialog(null);
                            return false;
                        }
                        // 金币不足
                        if (mSendGiftByTypeRs != null && "2".equals(mSendGiftByTypeRs.result)) {

                            // Result "2" opens an alert whose confirm button opens
                            // PayStyleActivity for recharging. ChatroomActivity.isPressEnter is
                            // cleared first, as the recharge button in onClick also does.
                            mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.chatroom_res_notaccount),
                                mActivity.getString(R.string.chatroom_res_notaccounttip),
                                    mActivity.getString(R.string.chatroom_res__recharge), mActivity.getString(R.string.util_cancel), new UyiCommonCallBack() {

                                        @Override
                                        public void commonCallback(boolean isSuccess, String arg1, String arg2) {
                                            if (isSuccess) {
                                                ChatroomActivity.isPressEnter = false;
                                                Intent intent = new Intent(mActivity,
                                                    PayStyleActivity.class);
                                                mActivity.startActivity(intent);
                                            }
                                        }
                                    });
                            mMyDialog.closeProgressDialog(null);
                            return false;
                        }
                        // 送礼成功
                        if (mSendGiftByTypeRs != null && "1".equals(mSendGiftByTypeRs.result)) {
                            // Result "1": the count defaults to 1 unless the reply carries a
                            // numeric count. For example, count "99" gives mSCount 99, while an
                            // empty or non-numeric count keeps 1.
                            int mSCount = 1;
                            // 送礼礼物数
                            if (!TextUtils.isEmpty(mSendGiftByTypeRs.count)
                                && CommonData.isNumeric(mSendGiftByTypeRs.count)) {
                                mSCount = Integer.parseInt(mSendGiftByTypeRs.count);
                            }
                            // 送礼礼物名
                            GoodsListRsEntity mGoodsListRsEntity = null;
                            // The gift entity is looked up in the local goods table by the reply's
                            // productid; if that misses or productid is empty, the locally
                            // selected gift is used.
                            if (!TextUtils.isEmpty(mSendGiftByTypeRs.productid))
                                mGoodsListRsEntity = mGoodsListService.getGoodsByProductid(mSendGiftByTypeRs.productid);
                            if (mGoodsListRsEntity == null)
                                mGoodsListRsEntity = mSelectGoods;
                            // 送礼成功回调
                            mCallBack.sendgiftCallBack(mSCount, mSendTo, mGoodsListRsEntity, mSendGiftByTypeRs);
                            //用户信息更新
                            if (mSendGiftByTypeRs.userid != null) {
                                // 用户等级更新
                                if (!TextUtils.isEmpty(mSendGiftByTypeRs.richeslevel)
                                    && CommonData.isNumeric(mSendGiftByTypeRs.richeslevel)) {
                                    // The wealth level is copied only when it parses as a
                                    // non-negative number. totalvalue is copied as received, and
                                    // the entity is then saved so that later reads see the new
                                    // values.
                                    if (Integer.parseInt(mSendGiftByTypeRs.richeslevel) >= 0) {
                                        mLoginEntity.richeslevel = mSendGiftByTypeRs.richeslevel;
                                    }
                                }
                                mLoginEntity.totalvalue = mSendGiftByTypeRs.totalvalue;
                                mLoginService.updateLoginInfo(mLoginEntity);
                            }
                        }
                        mMyDialog.closeProgressDialog(null);
                        break;
                    // Gift stock reply. A result other than "1" is ignored; a missing list or key
                    // skips only that part.
                    case 10064:
                        GiftStockListRs mGiftStockListRs = msg.getData().getParcelable("result");
                        if (mGiftStockListRs == null)
                            return false;
                        if (mGiftStockListRs != null && "1".equals(mGiftStockListRs.result)) {
                            if (mGiftStockListRs.list != null) {
                                mGiftStockListRsList.clear();
                                mGiftStockListRsList.addAll(mGiftStockListRs.list);
                                if (mPagerAdapter != null) {
                                    mPagerAdapter.refreshAdapter();
                                }
                            }
                            if (mGiftStockListRs.key != null) {
                                // myGold and myIntegral replace the cached values only when they
                                // are non-empty. The balance label is refreshed right away, and
                                // the entity is saved once the key is present.
                                if (!TextUtils.isEmpty(mGiftStockListRs.key.myGold)) {
                                    mLoginEntity.myGold = mGiftStockListRs.key.myGold;
                                    setAccountBalance();
                                }
                                if (!TextUtils.isEmpty(mGiftStockListRs.key.myIntegral)) {
                                    mLoginEntity.myIntegral = mGiftStockListRs.key.myIntegral;
                                }
                                // 赋值个人信息
                                mLoginService.updateLoginInfo(mLoginEntity);
                            }
                        }
                        break;
                }
                // Returning false lets Handler.handleMessage run as well.
                return false;
            }
        });
        mImageLoader = ImageLoader.getInstance();
        // Gift images load with memory and disk caching and decode as RGB_565, which uses 2 bytes
        // per pixel instead of 4.
        mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Each call builds a new view; no instance is cached.
     */
    public static SendGiftPopView getInstance(Activity at) {
        SendGiftPopView mSendGiftPopView = new SendGiftPopView(at);
        return mSendGiftPopView;
    }

    @SuppressLint("InflateParams")
    public void showPopupWindow(ChatroomRsEntity chatroomRs, String sendto, GoodsListCallBack callBack) {
        try {
            mChatroomRs = chatroomRs;
            mCallBack = callBack;
            if(!TextUtils.isEmpty(sendto))
                mSendTo = sendto;
            else
                mSendTo = chatroomRs.username + "@userid" + chatroomRs.userid + "@userid" +
                        chatroomRs.usertalentlevel + "@userid" + chatroomRs.userwealthlever + "@userid"
                        + chatroomRs.useridentity + "@userid" + chatroomRs.userimage;
            // The window and views are built only on the first show. Later shows reuse them and
            // only re-show the window, re-apply its settings and request fresh stock.
            if (mPopupWindow == null) {
                mRootView = mActivity.getLayoutInflater().inflate(R.layout.sendgift, null);
                // setCurrentView runs after mSendTo is set, because it writes the recipient label
                // from that string.
                setCurrentView(mRootView);

                // The panel takes the screen height left after a 4:3 area at full width and the
                // status bar. For example, 1920 - (1080*3/4 + 60) = 1920 - (810 + 60) = 1050 px.
                mGiftH = mScreenH - (mScreenW * 3 / 4 + mStatusBarH);

                mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                giftmain_layout = (LinearLayout) mRootView.findViewById(R.id.giftmain_layout);
                // ALIGN_PARENT_BOTTOM pins the gift panel to the bottom of the full-screen popup,
                // leaving the area above it as giftdes_layout.
                RelativeLayout.LayoutParams layoutParams =
                        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mGiftH);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                giftmain_layout.setLayoutParams(layoutParams);

            }
            mPopupWindow.setFocusable(true);
            mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
            // A background drawable on PopupWindow lets touches outside the window and the back
            // key dismiss it. Together with setFocusable(true), this sends those events to the
            // popup.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
            // Every dismissal, from any source, reports popuDismiss to the callback.
            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mCallBack.popuDismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            // On an exception the method returns before requesting stock, so no network call is
            // made.
            return;
        }
        requestGiftStockList();
    }

    private void setCurrentView(View mRootView) {
        giftdes_layout = (LinearLayout) mRootView.findViewById(R.id.giftdes_layout);
        giftdes_onclick_layout = (LinearLayout) mRootView.findViewById(R.id.giftdes_onclick_layout);
        // Every touch on the area above the panel is passed to the callback for gesture drawing.
        // The listener returns true to consume it, so the view underneath gets nothing.
        giftdes_layout.setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View arg0, MotionEvent arg1) {
                mCallBack.sentDownEvent(arg1);
                //非自定义模式下，抬起手指时关闭弹窗
                if(isdefine.equals("2")) {
                    if (arg1.getAction() == MotionEvent.ACTION_UP) {
                        if (mPopupWindow != null)
                            mPopupWindow.dismiss();
                    }
                }
                return true;
            }
        });
        giftdes_imageview = (ImageView) mRootView.findViewById(R.id.giftdes_imageview);
        commission_textview = (TextView) mRootView.findViewById(R.id.commission_textview);
        giftdes_textview = (TextView) mRootView.findViewById(R.id.giftdes_textview);
        //广播选择布局
        broadcast_select_layout = (LinearLayout) mRootView.findViewById(R.id.broadcast_select_layout);
        broadcast_select_layout.setOnClickListener(this);
        sendgift_pageslidingtab = (PagerSlidingTabStrip) mRootView
                .findViewById(R.id.sendgift_pageslidingtab);
        viewpager = (ViewPager) mRootView.findViewById(R.id.viewpager);

        accountbalance_textview = (TextView) mRootView.findViewById(R.id.accountbalance_textview);
        sendgift_recharge_textview = (TextView) mRootView.findViewById(R.id.sendgift_recharge_textview);
        sendgift_recharge_textview.setOnClickListener(this);

        sendtowho_textview = (TextView) mRootView.findViewById(R.id.sendtowho_textview);

        giftcount_layout = (LinearLayout) mRootView.findViewById(R.id.giftcount_layout);
        giftcount_layout.setOnClickListener(this);

        giftcount_textview = (TextView) mRootView.findViewById(R.id.giftcount_textview);
        runway_imageview = (ImageView) mRootView.findViewById(R.id.runway_imageview);
        sendgift_sendgift_btn = (Button) mRootView.findViewById(R.id.sendgift_sendgift_btn);
        sendgift_sendgift_btn.setOnClickListener(this);
        runway_textview = (TextView) mRootView.findViewById(R.id.runway_textview);
        // Selection callback from the pager. It records the gift per page and as the current
        // selection, shows its description, and parses pvalue as the price. A non-numeric pvalue
        // becomes 0, so a value like "abc" gives price 0.
        mPagerAdapter = new SendGiftPagerAdapter(mActivity, new SendgiftSelectCallback() {

            @Override
            public void selectSendgift(GoodsListRsEntity goodsListRsEntity, int position) {
                mSelectGoodsMap.put(position, goodsListRsEntity);
                mSelectGoods = goodsListRsEntity;
                setGiftInfo(goodsListRsEntity);
                currentSelectUrl = goodsListRsEntity.purl;
                try {
                    currentSelectPrice = Integer.valueOf(goodsListRsEntity.pvalue);
                } catch (NumberFormatException e) {
                    currentSelectPrice = 0;
                }
                //开启自定义礼物绘制
                if(!TextUtils.isEmpty(isdefine) && isdefine.equals("1")){
                    mCallBack.startGestureDraw(currentSelectUrl, currentSelectPrice);
                }
            }
        }, mGiftStockListRsList);
        viewpager.setAdapter(mPagerAdapter);
        // Keeps up to 5 pages on each side of the current one alive, so their views are not
        // rebuilt while swiping.
        viewpager.setOffscreenPageLimit(5);
        sendgift_pageslidingtab.setViewPager(viewpager);
        sendgift_pageslidingtab.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 1 and 3 hide the broadcast toggle; every other page shows it.
                if(position == 1 || position ==3)
                    broadcast_select_layout.setVisibility(View.GONE);
                else
                    broadcast_select_layout.setVisibility(View.VISIBLE);
                // Restores the description of the gift last chosen on this page. A page with no
                // choice hides the panel with INVISIBLE, so the layout keeps its space.
                GoodsListRsEntity entity = mSelectGoodsMap.get(position);
                if (entity != null)
                    setGiftInfo(entity);
                else
                    giftdes_onclick_layout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        setAccountBalance();
        // Shows only the username part of the recipient string, the text before the first
        // "@userid".
        if (mSendTo != null)
            sendtowho_textview.setText(mSendTo.split("@userid")[0]);
        else
            sendtowho_textview.setText(mChatroomRs.username);

        // Waits about 500 ms on a background thread so the label has been laid out, then measures
        // it on the UI thread.
        new Thread() {

            public void run() {
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Layout layout = sendtowho_textview.getLayout();
                        if (layout != null) {
                            int lines = layout.getLineCount();
                            if (lines > 0) {
                                // If the last line is truncated with an ellipsis, the label gets
                                // MATCH_PARENT width and weight 1 to fill the remaining row space;
                                // otherwise it wraps its content.
                                int ellipsisCount = layout.getEllipsisCount(lines - 1);
                                if (ellipsisCount > 0) {
                                    LinearLayout.LayoutParams mLps = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                                    sendtowho_textview.setLayoutParams(mLps);
                                } else {
                                    LinearLayout.LayoutParams mLps = new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.WRAP_CONTENT,
                                            ViewGroup.LayoutParams.WRAP_CONTENT);
                                    sendtowho_textview.setLayoutParams(mLps);
                                }
                            }
                        }
                    }
                });
            }
        }.start();

        giftcount_textview.setText(count + mActivity.getString(R.string.userinfo_res_geunit));
        // The saved broadcast choice is "1" for on. Any other value, including a missing one,
        // turns broadcasting off.
        String mGSendbroadcast = mSave.getParameterSharePreference("giftissendbroadcast");
        if ("1".equals(mGSendbroadcast)) {
            runway_imageview.setBackgroundResource(R.drawable.broadcast_select);
            runway_textview.setTextColor(getResources().getColor(R.color.ue_setting_textview_color));
            isSendBroadcast = true;
        } else {
            runway_imageview.setBackgroundResource(R.drawable.broadcast_unselect);
            runway_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
            isSendBroadcast = false;
        }
    }

    /**
     * 金币余额显示
     */
    private void setAccountBalance() {
        // A missing login entity or an empty myGold is shown as "0".
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.myGold))
            accountbalance_textview.setText(mLoginEntity.myGold + mActivity.getString(R.string.userinfo_res_bi));
        else
            accountbalance_textview.setText("0" + mActivity.getString(R.string.userinfo_res_bi));
    }


    /**
     * 设置礼物信息
     *
     * @param entity
     */
    private void setGiftInfo(GoodsListRsEntity entity) {
        // A null entity leaves the panel unchanged. The image is set as the view background after
        // the bitmap is cleared, so the loaded drawable is shown alone.
        if (entity != null) {
            isHideGiftDec(isdefine);
            // 礼物图片
            UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(entity.purl,
                    new UyiImageCacheHandler.UyiImageCacheHandlerCallBack() {

                        @SuppressLint("NewApi")
                        @Override
                        public void getDrawable(Drawable drawable) {
                            giftdes_imageview.setImageBitmap(null);
                            giftdes_imageview.setBackgroundDrawable(drawable);
                        }
                    });
            // 提成信息
            if (!TextUtils.isEmpty(entity.pcommission))
                commission_textview.setText(Html.fromHtml(entity.pcommission));
            // 礼物介绍
            if (!TextUtils.isEmpty(entity.pdes))
                giftdes_textview.setText(Html.fromHtml(entity.pdes));
        }
    }

    /**
     * 赠送礼物
     *
     * @param reciveid
     */
    private void httpSendGiftByType(String reciveid) {
        SendGiftByTypeRq mSendGiftByTypeRq = new SendGiftByTypeRq();
        // When no user id is available, the request carries "-1".
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
            mSendGiftByTypeRq.userid = mLoginEntity.userid;
        else
            mSendGiftByTypeRq.userid = "-1";
        if (isSendBroadcast)
            mSendGiftByTypeRq.issbcast = "1";
        else
            mSendGiftByTypeRq.issbcast = "0";
        mSendGiftByTypeRq.isdefine = isdefine;
        mSendGiftByTypeRq.p = mLoginEntity.password;
        mSendGiftByTypeRq.reciveid = reciveid;
        mSendGiftByTypeRq.roomid = mChatroomRs.roomid;
        mSendGiftByTypeRq.ptype = mSelectGoods.ptype;
        mSendGiftByTypeRq.productid = mSelectGoods.productid;
        mSendGiftByTypeRq.value = mSelectGoods.pvalue;
        mSendGiftByTypeRq.count = count + "";
        mSendGiftByTypeRq.descrption = "1";
        // The same receiver id is sent as both reciveid and revicename.
        mSendGiftByTypeRq.revicename = reciveid;
        mSendGiftByTypeRq.imei = mPhoneUtil.getIMEI();
        mSendGiftByTypeRq.imsi = mPhoneUtil.getIMSI();
        mSendGiftByTypeRq.deviceid = LocalInformation.getUdid(mActivity);
        mSendGiftByTypeRq.iscarom = "0";
        mSendGiftByTypeRq.version = UpdataVersionLogic.mCurrentVersion;
        mSendGiftByTypeRq.channelID = LocalInformation.getChannelId(mActivity);
        new HttpMessage(mHandler, 10089, mSendGiftByTypeRq);
    }

    /**
     * 礼物库存列表
     */
    private void requestGiftStockList() {
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            GiftStockListRq mGiftStockListRq = new GiftStockListRq();
            mGiftStockListRq.userid = mLoginEntity.userid;
            mGiftStockListRq.version = UpdataVersionLogic.mCurrentVersion;
            mGiftStockListRq.channelID = LocalInformation.getChannelId(mActivity);
            new HttpMessage(mHandler, 10064, mGiftStockListRq);
        }
    }

    /**
     * 1：自定义生成礼物。
     * 2：点击生成礼物。
     */
    @Override
    public void onClick(View view) {
        // Handles the four clickable controls: recharge, gift count, broadcast toggle and send.
        switch (view.getId()) {

            case R.id.sendgift_recharge_textview:
                // 充值
                ChatroomActivity.isPressEnter = false;
                Intent intent = new Intent(mActivity, PayStyleActivity.class);
                // The room's userid is passed to the payment screen as "friendid", and the popup
                // closes so the payment activity is not covered.
                intent.putExtra("friendid", mChatroomRs.userid);
                mActivity.startActivity(intent);
                mPopupWindow.dismiss();
                break;
            case R.id.giftcount_layout:
                // 选择赠送数量
                if (mSGiftCountDialog == null) {
                    mSGiftCountDialog = new SGiftCountDialog();
                    mSGiftCountDialog.setListener(new SGiftCountDialog.OnGiftNumLinstener() {
                        @Override
                        public void getGiftNum(String num) {
                            // The "自定义" entry switches to custom mode and passes the current gift
                            // image and price, so gesture drawing can use them. The label shows
                            // the entry text without the unit.
                            if(num.equals("自定义")){
                                //选择自定义
                                isdefine = "1";
                                mCallBack.selectDefine(true, currentSelectUrl, currentSelectPrice);
                                giftcount_textview.setText(num);
                            }else{
                                mCallBack.selectDefine(false, null, 0);
                                isdefine = "2";
                                // Any other entry is parsed as the gift count and returns the view
                                // to tap mode. For example, "520" sets count to 520 and the label
                                // to "520" plus the unit string.
                                count = Integer.parseInt(num);
                                giftcount_textview.setText(num + mActivity.getString(R.string.userinfo_res_geunit));
                            }
                            //是否隐藏礼物描述
                            isHideGiftDec(isdefine);
                        }
                    });
                }
                mSGiftCountDialog.show(mActivity.getFragmentManager(), "giftdialog");
                break;
            case R.id.broadcast_select_layout:
                // 飞跑按钮
                if (isSendBroadcast) {
                    isSendBroadcast = false;
                    runway_imageview.setBackgroundResource(R.drawable.broadcast_unselect);
                    runway_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
                    mSave.saveOnlyParameters("giftissendbroadcast", "0");
                } else {
                    isSendBroadcast = true;
                    runway_imageview.setBackgroundResource(R.drawable.broadcast_select);
                    runway_textview.setTextColor(getResources().getColor(R.color.ue_setting_textview_color));
                    mSave.saveOnlyParameters("giftissendbroadcast", "1");
                }
                break;
            case R.id.sendgift_sendgift_btn:// 确定发送赠送
                // Sending requires a login entity, a selected gift and a non-empty recipient
                // string, checked in that order; each missing item shows its own toast.
                if (mLoginEntity == null) {
                    mMyDialog.getToast(mActivity, mActivity.getString(R.string.dialog_login));
                } else {
                    if (mSelectGoods != null) {
                        if (!TextUtils.isEmpty(mSendTo)) {
                            if(count==0)
                                count =1;
                            // The popup closes before the request is sent, so the result appears
                            // through the handler's toasts or dialogs after the popup is gone.
                            if (mPopupWindow != null)
                                mPopupWindow.dismiss();
                            mCallBack.popuDismiss();
                            // The receiver id is extracted from the "@userid"-joined recipient
                            // string that showPopupWindow stored.
                            String mReciveid = ChatroomUtil.getRealUserid(mSendTo);
                            httpSendGiftByType(mReciveid);
                        } else {
                            mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_selectchatobject));
                        }
                    } else {
                        mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_pleaseselectgift));
                    }
                }
                break;
        }
    }

    /**
     * 设置手势绘制礼物数量
     * @param num
     */
    public void setGestureGiftNum(int num){
        count = num;
    }


    /**
     * 设置底部菜单礼物数量
     * @param num
     */
    public void setBottomGiftNum(int num){
        count = num;
        giftcount_textview.setText(count + mActivity.getString(R.string.userinfo_res_geunit));
        isdefine = "2";
        isHideGiftDec(isdefine);
    }

    /**
     * Custom mode "1" always hides the description panel. Any other mode shows it only when a gift
     * is selected, and otherwise leaves its visibility as it was.
     */
    public void isHideGiftDec(String isdefine){
        //是否隐藏礼物描述
        if(isdefine.equals("1")){
            giftdes_onclick_layout.setVisibility(View.INVISIBLE);
        }
        else if(mSelectGoods != null){
            giftdes_onclick_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * mPopupWindow is created by the first showPopupWindow call, so this method and dismis must
     * only be called after that.
     */
    public boolean isShowing(){
       return mPopupWindow.isShowing();
    }

    public void dismis(){
        mPopupWindow.dismiss();
    }
}
