/*
 * Turns chat-room broadcast bodies into scrolling banner views and plays them one at a time across
 * two on-screen strips. A listener registered with ChatMessageService splits each body on
 * "@userid" and picks a view builder or a callback by the leading type code. Built views go into
 * one of two queues: mViewList feeds the general strip (mScrollView) and mUserViewList feeds the
 * user-broadcast strip. Queuing a view posts what 1 or 2 to a main-looper Handler, which shows the
 * queue head only when that strip is empty; each view slides across via HandlerViewAnim, and the
 * animation's end empties the strip and posts again, so queued views follow one another. Other
 * helpers build outgoing "@userid"-joined bodies, rebuild ChatroomRsEntity objects from fixed
 * field positions, and send a body over the XMPP connection.
 */
package com.pritero.showvideo.function.logic;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.listener.UyiMessageListener;
import com.pritero.showvideo.pic.UyiImageCacheHandler;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Message;

/**
 * Implements View.OnClickListener for the delete button of the user-broadcast strip, the one view
 * registered with this as its listener.
 */
public class UyiChatroomFloatLogic implements View.OnClickListener
{

    /**
     * Every strip, icon and button is looked up through this activity, so its layout must contain
     * all of the ids used below.
     */
    private Activity mActivity;

    /**
     * Receives type 33 and type 9 bodies untouched, and the room entity when the user confirms
     * jumping to a broadcast's room.
     */
    private UyiChatroomFloatCallBack mCallBack;

    /**
     * General banner strip. It holds at most one child, because checkList is the only caller of
     * newMSG and adds a view only when the child count is zero.
     */
    private HorizontalScrollView mScrollView;

    /**
     * Stays null unless the connection was connected and authenticated when the constructor ran;
     * sendBroadcast then returns false.
     */
    private XMPPConnection mConnection;

    /**
     * User-broadcast strip (type 6 bodies) and the layout that wraps it together with its icon and
     * delete button.
     */
    private HorizontalScrollView mShowSendBroadcastScrollView;
    private LinearLayout mShowSendBroadcastLayout;

    private CommonData mCommonData;

    /**
     * Bound to the main looper, so checkList and checkUserMessageList run on the main thread
     * whichever thread posts what 1 or 2.
     */
    private Handler mUIHandler;

    private SharePreferenceSave mSave;

    private PhoneInformationUtil mUtils;

    /**
     * Animator most recently started on the user strip; hideChatroomBroadcast cancels it.
     */
    private ObjectAnimator mUserAnim;
    /**
     * Queue of general banners waiting for mScrollView; checkList removes and shows index 0, so
     * views play first-in, first-out.
     */
    private ArrayList<View> mViewList = new ArrayList<View>();
    /**
     * True from the moment a general banner is shown until the queue drains at the end of an
     * animation; setIsShowScrollView uses it to decide whether showing the strip again is worth
     * doing.
     */
    private boolean isShowScrollView = false;
    /**
     * Queue of type 6 banners waiting for the user strip, consumed the same way as mViewList.
     */
    private ArrayList<View> mUserViewList = new ArrayList<View>();

    /**
     * True while the user strip is playing; isShowUserBroadcast reads it so that re-showing never
     * reveals an empty strip.
     */
    private boolean isUserAnimPlay = false;
    /**
     * Room currently open. The click handlers compare its roomid with the broadcast's room id and
     * offer a jump only when they differ.
     */
    private ChatroomRsEntity mChatroomRsEntity;

    private ImageView mDeleteBroadcast;

    /**
     * Looks up goods by product id to get the name, value and image url for gift and game-reward
     * banners.
     */
    private GoodsListService mGoodsListService;

    public UyiChatroomFloatLogic(Activity activity, ChatroomRsEntity entity, UyiChatroomFloatCallBack callBack)
    {
        // The constructor wires views and the listener immediately, so the activity must already
        // have set its content view.
        mActivity = activity;
        mCallBack = callBack;
        mChatroomRsEntity = entity;

        // Fields start null, so the two null checks below always fetch the shared instances here.
        mUtils = PhoneInformationUtil.getInstance(mActivity);
        
        if(mSave == null)
        {
            mSave = SharePreferenceSave.getInstance(mActivity);
        }
        if(mCommonData == null)
        {
            mCommonData = CommonData.getInstance();
        }

        mGoodsListService = new GoodsListService();

        // 滚动类
        mScrollView = (HorizontalScrollView) activity.findViewById(R.id.chatroom_msgfloat_layout);
        // Handler on the main looper; see RefreshHandler for the two message codes.
        Looper mMainLooper = Looper.getMainLooper();
        mUIHandler = new RefreshHandler(mMainLooper);

        // The connection is captured once here; a connection that authenticates later is not seen
        // by sendBroadcast.
        XMPPConnection mXMPPConnection = XmppManager.getInstance().getConnection();
        if(mXMPPConnection != null && mXMPPConnection.isConnected() && mXMPPConnection.isAuthenticated())
        {
            mConnection = mXMPPConnection;
        }

        mShowSendBroadcastLayout = (LinearLayout) mActivity.findViewById(R.id.showsendbroadcast_layout);
        mShowSendBroadcastScrollView = (HorizontalScrollView) mActivity.findViewById(R.id.showsendbroadcast_scrollview);
        
        mDeleteBroadcast = (ImageView) mActivity.findViewById(R.id.delete_showsendbroadcast_imageview);
        // Clicks on the delete icon reach onClick, which hides the user strip.
        mDeleteBroadcast.setOnClickListener(this);

        // Every construction, including each getInstance call, registers a new listener built
        // around this instance's queues.
        ChatMessageService.setUyiMessageListener(new UyiMessageListener()
        {

            @Override
            public void messageCallback(String body)
            {
              // Locks the same monitor as the synchronized checkList and checkUserMessageList, so
              // adding to a queue here never interleaves with their remove(0).
              synchronized(UyiChatroomFloatLogic.this)
              {
              
                // A limit of -1 keeps trailing empty strings, so positions stay fixed when the
                // last fields are blank: "8@useridA@userid" gives ["8", "A", ""], not ["8", "A"].
                String[] bodys = body.split("@userid", -1);
                // Index 0 is the type code. Codes 3, 4, 6, 7, 8, 9, 10, 11 and 33 are handled; any
                // other body is dropped.
                if("3".equals(bodys[0]))
                {
                    // The builders for types 3, 4, 8 and 10 return null when parsing throws, so
                    // only views that parsed are queued; what 1 then asks the handler to show the
                    // queue head.
                    View bannerView = creatGiftBroadcastView(body);
                    if(bannerView != null)
                    {
                        mViewList.add(bannerView);
                        mUIHandler.sendEmptyMessage(1);
                    }
                }else if("4".equals(bodys[0]))
                {
                    //千盘显示
                    View bannerView = createWinThousandView(body);
                    if(bannerView != null)
                    {
                        mViewList.add(bannerView);
                        mUIHandler.sendEmptyMessage(1);
                    }
                    
                }else if("6".equals(bodys[0]))
                {
                    // Type 6 goes to the separate user strip and its queue, signalled with what 2.
                    mUserViewList.add(createSendBroadcastView(body));
                    mUIHandler.sendEmptyMessage(2);
                    
                }else if("7".equals(bodys[0])||"11".equals(bodys[0]))
                {
                    // Types 7 and 11 share one builder, which words the text by the code; that
                    // builder has no catch, so it never returns null.
                    mViewList.add(createSendRedEnvelopes(body));
                    mUIHandler.sendEmptyMessage(1);
                }else if("8".equals(bodys[0]))
                {
                    View rewardView = createGameRewardTextView(body);
                    if(rewardView != null)
                    {
                        mViewList.add(rewardView);
                        mUIHandler.sendEmptyMessage(1);
                    }
                }else if("33".equals(bodys[0]))
                {
                    // Type 33 and type 9 bodies are not shown by this class; the callback handles
                    // them.
                    mCallBack.newParse33Message(body);
                }else if("10".equals(bodys[0]))//ID号广播
                {
                    View bannerView = createIDRewardView(body);
                    if(bannerView != null)
                    {
                        mViewList.add(bannerView);
                        mUIHandler.sendEmptyMessage(1);
                    }
                }else if("9".equals(bodys[0]))
                {
                    mCallBack.chatroomMessage(body);
                }
              }
            }
        });

    }
 

    /**
     * Shows the next general banner only when the strip is empty. Because an animation end clears
     * the strip and posts what 1 again, each call either starts the next queued view or does
     * nothing. Exceptions are printed and swallowed.
     */
    private synchronized void checkList()
    {
        try
        {
            if(mScrollView.getChildCount() == 0 && !mViewList.isEmpty())
            {
                // Set before newMSG so setIsShowScrollView(true) restores the strip while a banner
                // is playing.
                isShowScrollView = true;
                newMSG(mViewList.remove(0));
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as checkList for the user strip, without a try/catch, so an exception here reaches
     * the handler.
     */
    private synchronized void checkUserMessageList()
    {
        // 如果集合不为空并且滚动控件里面的子view的数量等于0；
        if(mShowSendBroadcastScrollView.getChildCount() == 0 && !mUserViewList.isEmpty())
        {
            newUserMessage(mUserViewList.remove(0));
        }
    }

    /**
     * Shows the strip and adds the view. The slide itself has to wait for the pre-draw pass,
     * because the view's measured width, which sets the start and end offsets, is not known until
     * layout.
     */
    private void newUserMessage(View tv)
    {
        isUserAnimPlay = true;
        mShowSendBroadcastLayout.setVisibility(View.VISIBLE);
        mShowSendBroadcastScrollView.addView(tv);

        // The banner's own icon view is hidden by the builders, but its background is copied onto
        // the fixed icon beside the strip.
        mActivity.findViewById(R.id.showsendbroadcast_imageview).setBackgroundDrawable(
                tv.findViewById(R.id.chatroomfloat_imageview).getBackground());

        int[] location = new int[2];
        mShowSendBroadcastScrollView.getLocationOnScreen(location);

        // The listener removes itself after its first pass, so each view starts exactly one
        // animation; "2" makes its end service the user queue.
        ViewTreeObserver mUserViewTree = tv.getViewTreeObserver();
        mUserViewTree.addOnPreDrawListener(new HandlerViewAnim(tv, mUserViewTree, "2").mOnPreDrawListener);
    }

    private void newMSG(View tv)
    {
         // The builders set a background on each banner's hidden icon view; it is shown here
         // through the strip's fixed icon.
         ImageView chatroom_msgfloat_imageview = (ImageView) mActivity.findViewById(R.id.chatroom_msgfloat_imageview);
         
         chatroom_msgfloat_imageview.setBackgroundDrawable(tv.findViewById(R.id.chatroomfloat_imageview).getBackground());
         chatroom_msgfloat_imageview.setVisibility(View.VISIBLE);
         mScrollView.setVisibility(View.VISIBLE);
         mScrollView.addView(tv);

         // Type "1" makes the animation's end clear mScrollView and post what 1 for the next
         // general banner.
         ViewTreeObserver mNewMsgViewTree = tv.getViewTreeObserver();
         mNewMsgViewTree.addOnPreDrawListener(new HandlerViewAnim(tv, mNewMsgViewTree, "1").mOnPreDrawListener);

    }

    /**
     * Builds a new object on every call; it is not a singleton. Each call also runs the
     * constructor's listener registration.
     */
    public static UyiChatroomFloatLogic getInstance(Activity activity, ChatroomRsEntity entity, UyiChatroomFloatCallBack callBack)
    {
        return new UyiChatroomFloatLogic(activity, entity, callBack);
    }

    /**
     * Returns true once the packet is passed to sendPacket. This says nothing about delivery;
     * false means no authenticated connection was captured.
     */
    public boolean sendBroadcast(String msg)
    {
        boolean flag = false;

        if(mConnection != null && mConnection.isAuthenticated())
        {
            // Addressed to "all@broadcast." plus the connection's service name, so the body goes
            // to the broadcast address of the current server.
            Message m = new Message("all@broadcast." + mConnection.getServiceName());
            m.setBody(msg);
            mConnection.sendPacket(m);

            flag = true;
        }
        return flag;
    }
    
    /**
     * Pairs a banner view with the ViewTreeObserver its listener was added to and a strip type:
     * "1" for the general strip, "2" for the user strip. The type chooses which strip and queue
     * the animation end services.
     */
    class HandlerViewAnim
    {
        private View mView;
        private ViewTreeObserver mNewMsgViewTree;
        private String mType;

        public HandlerViewAnim(View view, ViewTreeObserver viewTreeObserver, String type)
        {
            mView = view;
            mNewMsgViewTree = viewTreeObserver;
            mType = type;
        }

        /**
         * Created with each HandlerViewAnim; newMSG and newUserMessage register it, so it runs
         * once the view is measured and before it is drawn.
         */
        ViewTreeObserver.OnPreDrawListener mOnPreDrawListener = new ViewTreeObserver.OnPreDrawListener()
        {
            @Override
            @SuppressLint("NewApi")
            @TargetApi(11)
            public boolean onPreDraw()
            {
                int mScreenWidth = mUtils.getScreenW();
                int mViewWidth = mView.getMeasuredWidth();
                int mRealWidth = 0;
                // The travel width is the screen width in portrait and the screen height value in
                // landscape.
                if(mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    mRealWidth = mScreenWidth;
                }else
                {
                    mRealWidth = mUtils.getScreenH();
                }

                // The duration gives a steady speed of 60 dp per second over the whole path. If
                // px2dip maps 1080 px of screen plus 600 px of view (1680 px) to 560 dp, the
                // duration is 560*1000/60 = 9333 ms with integer division.
                int mTime = DipUtils.px2dip(mActivity, mRealWidth + mViewWidth) * 1000 / 60;

                // Starts just past the right edge (offset equal to the travel width) and ends at
                // minus the view width, so the banner fully enters from the right and fully leaves
                // on the left.
                ObjectAnimator anim = ObjectAnimator.ofFloat(mView, "translationX", mRealWidth, -mViewWidth);
                anim.setDuration(mTime);

                anim.addListener(new Animator.AnimatorListener()
                {
                    public void onAnimationStart(android.animation.Animator animation)
                    {
                    }

                    public void onAnimationRepeat(android.animation.Animator animation)
                    {
                    }

                    @Override
                    public void onAnimationEnd(android.animation.Animator animation)
                    {
                        // A general banner has finished: the strip is emptied, and the strip, its
                        // icon and the flag are reset only when nothing else is queued. The what 1
                        // message is posted either way, so a waiting banner starts next.
                        if("1".equals(mType))
                        {
                            mScrollView.removeAllViews();
                            if(mViewList.size() == 0)
                            {
                                mScrollView.setVisibility(View.GONE);
                                mActivity.findViewById(R.id.chatroom_msgfloat_imageview).setVisibility(View.GONE);
                                isShowScrollView = false;
                            }
                            mUIHandler.sendEmptyMessage(1);
                        }else if("2".equals(mType))
                        {
                            // The same for the user strip. Android also calls onAnimationEnd after
                            // a cancel, so hideChatroomBroadcast ends up here too.
                            mShowSendBroadcastScrollView.removeAllViews();
                            if(mUserViewList.size() == 0)
                            {
                                isUserAnimPlay = false;
                                mShowSendBroadcastLayout.setVisibility(View.GONE);
                            }
                            mUIHandler.sendEmptyMessage(2);
                        }
                        // Build.VERSION.SDK is a string, hence the parse. The hardware layer set
                        // before start is dropped once the slide ends.
                        if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)
                        {
                            mView.setLayerType(View.LAYER_TYPE_NONE, null);
                        }
                    }

                    public void onAnimationCancel(android.animation.Animator animation)
                    {
                    }
                });
                // A hardware layer for the length of the animation lets translationX changes
                // redraw without re-rendering the view's content.
                if(Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB)
                {
                    mView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
                }

                anim.start();
                // Only user-strip animators are kept, because only the user strip has a delete
                // button that cancels one.
                if("2".equals(mType))
                {
                    mUserAnim = anim;
                }
                
                // Removing the listener stops later redraws from starting more animations.
                // Returning true lets the current draw go ahead.
                mNewMsgViewTree.removeOnPreDrawListener(this);
                return true;
            }
        };
    }

    /**
     * Builds the type 10 banner from field 1 alone and hides every other part of the shared
     * layout.
     */
    private View createIDRewardView(String message)
    {
        View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);
        try
        {
            if(!TextUtils.isEmpty(message))
            {
                String[] messages = message.split("@userid", -1);

                ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
                
                chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img7);
                chatroomfloat_imageview.setVisibility(View.GONE);
                TextView chatroom_link_textview = (TextView) textview.findViewById(R.id.chatroom_link_textview);
                
                ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
                ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
                ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
                TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
                TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
                TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);
                
              
                // Field 1 is passed to Html.fromHtml without encoding, so any tags in it style the
                // text.
                nickname1_textview.setText(Html.fromHtml(messages[1]));
              

               chatroom_link_textview.setVisibility(View.GONE);

                level1_imageview.setVisibility(View.GONE);
                level2_imageview.setVisibility(View.GONE);
                
                product_imageview.setVisibility(View.GONE);
                
                enterroom_textview.setVisibility(View.GONE);
                nickname2_textview.setVisibility(View.GONE);
                
                
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            // Any failure, such as a body with fewer than two fields, gives null, and the listener
            // then queues nothing.
            return null;
        }

        return textview;
    }
    /**
     * Builds the type 4 banner: field 1 and field 7 as plain text in two colours, other parts
     * hidden. A body with fewer than eight fields throws, which returns null.
     */
    private View createWinThousandView(String message)
    {
        View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);
        try
        {
            if(!TextUtils.isEmpty(message))
            {
                String[] messages = message.split("@userid", -1);

                ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
                
                chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img7);
                chatroomfloat_imageview.setVisibility(View.GONE);
                TextView chatroom_link_textview = (TextView) textview.findViewById(R.id.chatroom_link_textview);
                
                ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
                ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
                ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
                TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
                TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
                TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);
                
                 
                nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
                nickname1_textview.setText(messages[1]);
                nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_winfloat_message_bg));
                nickname2_textview.setText(messages[7]);
               chatroom_link_textview.setVisibility(View.GONE);

                level1_imageview.setVisibility(View.GONE);
                level2_imageview.setVisibility(View.GONE);
                
                product_imageview.setVisibility(View.GONE);
                
                enterroom_textview.setVisibility(View.GONE);
                
                
            }
        }catch(Exception e){
            e.printStackTrace();
            return null;
        }
        return textview; 
    }
    
    
    /**
     * Builds the type 3 gift banner. Positions used: 1 sender name, 7 recipient name, 13 count, 14
     * product id, 15 room id, 19 room user id, 20 room name shown in brackets, and 29 an optional
     * display flag. Fields 15 to 28 also feed getChatroomRsEntity on click.
     */
    private View creatGiftBroadcastView(String title)
    {
        View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);
        try
        {
            if(!TextUtils.isEmpty(title))
            {
                String[] messages = title.split("@userid", -1);

                GoodsListRsEntity goodsListRsEntity = mGoodsListService.getGoodsByProductid(messages[14]);

                ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
                chatroomfloat_imageview.setVisibility(View.GONE);
                ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
                ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
                ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
                TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
                TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
                TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);

                // Badge sizes: 45x18 dp for a user-level badge, 27x18 dp for a talent-level badge.
                android.widget.LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 45), DipUtils.dip2px(mActivity, 18));
                android.widget.LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 27), DipUtils.dip2px(mActivity, 18));

                // When the first party's id (field 2) equals the room user id (field 19), the
                // talent badge from field 3 is shown; otherwise the user-level badge from field 4.
                // Fields 8, 9 and 10 do the same for the second badge.
                if(messages[19].equals(messages[2]))
                {
                    level1_imageview.setLayoutParams(params2);
                    level1_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(messages[3]));
                }else
                {
                    level1_imageview.setLayoutParams(params1);
                    level1_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(messages[4]));
                }

                if(messages[19].equals(messages[8]))
                {
                    level2_imageview.setLayoutParams(params2);
                    level2_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(messages[9]));
                }else
                {
                    level2_imageview.setLayoutParams(params1);
                    level2_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(messages[10]));
                }

                // The product image arrives through a callback and is set as a background; the
                // banner may already be on screen before it does.
                UyiImageCacheHandler.getInstance(mActivity).handlerGiftImage(goodsListRsEntity.purl, new UyiImageCacheHandler.UyiImageCacheHandlerCallBack()
                {

                    @Override
                    public void getDrawable(Drawable drawable)
                    {
                        product_imageview.setImageBitmap(null);
                        product_imageview.setBackgroundDrawable(drawable);
                    }
                });
                // Field 29 is optional. When the array is too short, the index throws and the flag
                // is derived instead: count*value of at least 10000 gives "2". For example, 10
                // gifts of value 1000 give 10000, so "2"; 9 gifts give 9000, so "1".
                String issbcast = "";
                try
                {
                    issbcast = messages[29];
                }catch(Exception e)
                {
                    // A parse failure here escapes the inner catch and reaches the outer one,
                    // which returns null.
                    if((Integer.parseInt(messages[13]) * Integer.parseInt(goodsListRsEntity.pvalue)) >= 10000)
                    {
                        issbcast = "2";
                    }else
                    {
                        issbcast = "1";
                    }
                }
                // Flag "2" gives the highlighted, clickable style with the room name shown; "1"
                // gives the plain style; any other value keeps the layout's default texts.
                if("2".equals(issbcast))
                {
                    enterroom_textview.setVisibility(View.VISIBLE);
                    enterroom_textview.setText("〖"+messages[20]+"〗");
                    enterroom_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
                    
                    // Names are HTML-encoded before the font tags are wrapped around them, so
                    // markup in a name shows as literal text.
                    nickname1_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[1]) + "<font color='#f748fd'>送给</font>"));

                    nickname2_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[7]) + "</font>" + "<font color='#f748fd'>" + TextUtils.htmlEncode(messages[13]) + "个" + goodsListRsEntity.pname + "</font>"));

                    chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img5);
                    // Clicking offers a jump only when the current room is known and differs from
                    // field 15; confirming passes an entity built from fields 15 to 28, with null
                    // as the second argument.
                    textview.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            if(mChatroomRsEntity != null)
                            {
                                if(!mChatroomRsEntity.roomid.equals(messages[15]))
                                {
                                    String enterroomCode = String.format(mActivity.getString(R.string.chatroom_res_confirm_enterchatroom), "〖"+messages[20]+"〗");

                                    MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getString(R.string.userinfo_res_broadcastreturn), (enterroomCode), null, true, new UyiCommonCallBack()
                                    {

                                        @Override
                                        public void commonCallback(boolean isSuccess, String successDes, String failReason)
                                        {
                                            if(mCallBack != null && isSuccess)
                                            {
                                                mCallBack.chatroomBroadcastCallBack(getChatroomRsEntity(messages),null);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    });
                }else if("1".equals(issbcast)){
                    enterroom_textview.setVisibility(View.GONE);
                    nickname1_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[1]) + "<font color='#70cc14'>送给</font>"));
                    nickname2_textview.setText(Html.fromHtml(TextUtils.htmlEncode(messages[7]) + "</font>" + "<font color='#70cc14'>" + TextUtils.htmlEncode(messages[13]) + "个" + goodsListRsEntity.pname + "</font>"));

                    chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img2);
                }
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }

        return textview;
    }

    /**
     * Builds the type 6 user-broadcast banner. Emoji codes are converted before the split.
     * Positions used: 1 sender name, 4 user level, 7 room id, 12 room name, 21 the clickable flag,
     * 22 the message text, and 7 to 20 for getUserChatroomRsEntity.
     */
    private View createSendBroadcastView(String message)
    {
        View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);

        // With no try/catch and a non-null inflate result, this method never returns null; a short
        // body throws to the caller.
        if(!TextUtils.isEmpty(message))
        {
            String[] messages = SwitcheSpan.getSmileUniCode(message).split("@userid", -1);

            ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
            chatroomfloat_imageview.setVisibility(View.GONE);
            ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
            android.widget.LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 45), DipUtils.dip2px(mActivity, 18));

            level1_imageview.setLayoutParams(params1);
            level1_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(messages[4]));

            TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
            nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.chatroom_usersystembg));
            nickname1_textview.setText(messages[1]);
            
            TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
            nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.white));
            UyiHtmlImageManageLogic mUyiHtmlImageManageLogic = UyiHtmlImageManageLogic.getIntance(mActivity);
            // The text is a string resource followed by field 22 run through getTextStr. It is
            // parsed as HTML with the image getter and tag handler of UyiHtmlImageManageLogic, so
            // inline emoji images render inside the TextView.
            nickname2_textview.setText(Html.fromHtml(mActivity.getString(R.string.chatroom_res_say1) + SwitcheSpan.getTextStr(mActivity, messages[22]),mUyiHtmlImageManageLogic.mImageGetter,mUyiHtmlImageManageLogic.new MyTagHandler(nickname2_textview)));

            ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
            ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
            TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);

            level2_imageview.setVisibility(View.GONE);

            product_imageview.setVisibility(View.GONE);

            level1_imageview.setVisibility(View.VISIBLE);
            // Field 21 equal to "2" adds the room name and a click-to-jump; any other value gives
            // the plain style.
            if("2".equals(messages[21]))
            {
                enterroom_textview.setText("〖"+messages[12]+"〗");
                enterroom_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.chatroom_usersystembg));
                enterroom_textview.setVisibility(View.VISIBLE);

                chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img3);
                textview.setOnClickListener(new View.OnClickListener()
                {

                    @Override
                    public void onClick(View v)
                    {
                        if(mChatroomRsEntity != null)
                        {
                            // A jump is offered only when field 7 names a different room from the
                            // one open.
                            if(!mChatroomRsEntity.roomid.equals(messages[7]))
                            {
                                String enterroomCode = String.format(mActivity.getString(R.string.chatroom_res_confirm_enterchatroom), "〖"+messages[12]+"〗");

                                MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getString(R.string.userinfo_res_broadcastreturn), (enterroomCode), null, true, new UyiCommonCallBack()
                                {

                                    @Override
                                    public void commonCallback(boolean isSuccess, String successDes, String failReason)
                                    {
                                        if(mCallBack != null && isSuccess)
                                        {
                                            mCallBack.chatroomBroadcastCallBack(getUserChatroomRsEntity(messages),null);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }else
            {
                enterroom_textview.setVisibility(View.GONE);
                chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img4);
            }
        }

        return textview;
    }

    /**
     * Builds the banner for types 7 and 11. Positions used: 1 sender name, 7 room id, 12 room
     * name, 23 count. The banner is always clickable when the body is not empty.
     */
    private View createSendRedEnvelopes(String message)
    {
        View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);

        if(!TextUtils.isEmpty(message))
        {
            String[] messages = message.split("@userid", -1);

            ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
            chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img6);
            chatroomfloat_imageview.setVisibility(View.GONE);
            TextView chatroom_link_textview = (TextView) textview.findViewById(R.id.chatroom_link_textview);
           
            chatroom_link_textview.setText("");
            
            ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
            level1_imageview.setVisibility(View.GONE);

            TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
            nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
            nickname1_textview.setText(messages[1]);
            
            TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
            nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_redenvelopestest_bg));
            
            String redEnvelopesType="";
            // Code "11" selects the first label and code "7" the second, and the label is placed
            // in the count sentence.
            if("11".equals(messages[0]))
            {
                redEnvelopesType = "口令";
            }else
            {
                 redEnvelopesType ="手气";
            }
            nickname2_textview.setText("送出"+messages[23]+"个"+redEnvelopesType+"红包，邀请小伙伴来抢！");

            ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
            ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
            TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);
          
            enterroom_textview.setText("〖"+messages[12]+"〗");
            enterroom_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
            
            level2_imageview.setVisibility(View.GONE);
            product_imageview.setVisibility(View.GONE);

            textview.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if(mChatroomRsEntity != null)
                    {
                        if(!mChatroomRsEntity.roomid.equals(messages[7]))
                        {
                            String enterroomCode = String.format(mActivity.getString(R.string.chatroom_res_confirm_enterchatroom), "〖"+messages[12]+"〗");

                            MyDialog.getInstance().getAlertDialog(mActivity, mActivity.getString(R.string.userinfo_res_broadcastreturn), (enterroomCode), null, true, new UyiCommonCallBack()
                            {

                                @Override
                                public void commonCallback(boolean isSuccess, String successDes, String failReason)
                                {
                                    if(mCallBack != null && isSuccess)
                                    {
                                        // Unlike the other builders, the raw body is passed as the
                                        // second argument so the callback gets the red-envelope
                                        // details along with the room.
                                        mCallBack.chatroomBroadcastCallBack(getUserChatroomRsEntity(messages),message);
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }

        return textview;
    }

    /**
     * 创建游戏爆蛋广播
     * 
     * @param title
     */

    private View createGameRewardTextView(String title)
    {
        View textview = LayoutInflater.from(mActivity).inflate(R.layout.chatroom_giftfloat, null);
        try
        {
            if(!TextUtils.isEmpty(title))
            {
                String[] messages = title.split("@userid", -1);

                // Reaching pvalue or pname on a failed lookup throws into the outer catch, which
                // returns null.
                GoodsListRsEntity goodsListRsEntity = mGoodsListService.getGoodsByProductid(messages[21]);

                int productvalue = 1;
                int productcount = 0;
                try
                {
                    productvalue = Integer.parseInt(goodsListRsEntity.pvalue);
                }catch(Exception e)
                {
                }
                try
                {
                    productcount = Integer.parseInt(messages[22]);
                }catch(Exception e)
                {
                }

                ImageView chatroomfloat_imageview = (ImageView) textview.findViewById(R.id.chatroomfloat_imageview);
                chatroomfloat_imageview.setBackgroundResource(R.drawable.broadcast_img7);
                chatroomfloat_imageview.setVisibility(View.GONE);
                TextView chatroom_link_textview = (TextView) textview.findViewById(R.id.chatroom_link_textview);
               
                
                ImageView level1_imageview = (ImageView) textview.findViewById(R.id.level1_imageview);
                ImageView level2_imageview = (ImageView) textview.findViewById(R.id.level2_imageview);
                ImageView product_imageview = (ImageView) textview.findViewById(R.id.product_imageview);
                TextView nickname1_textview = (TextView) textview.findViewById(R.id.nickname1_textview);
                TextView nickname2_textview = (TextView) textview.findViewById(R.id.nickname2_textview);
                TextView enterroom_textview = (TextView) textview.findViewById(R.id.enterroom_textview);
            
                 
                nickname1_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_giftfloat_nickname_bg));
                nickname1_textview.setText(messages[1]);
                nickname2_textview.setTextColor(mActivity.getResources().getColorStateList(R.color.ue_chatroom_winfloat_message_bg));
                nickname2_textview.setText("砸蛋获得"+productcount+"个"+goodsListRsEntity.pname+",价值"+(productvalue*productcount)+"金币");
               chatroom_link_textview.setVisibility(View.GONE);

                level1_imageview.setVisibility(View.GONE);
                level2_imageview.setVisibility(View.GONE);
                
                product_imageview.setVisibility(View.GONE);
                
                enterroom_textview.setVisibility(View.GONE);
                
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
            return null;
        }

        return textview;
    }

    /**
     * Builds a type 3 body: 0 "3", 1 nickname, 2 recipient, 3 count, 4 product id, 5 to 18 the
     * fourteen entity fields, and 19 the flag with no trailing separator. Java string
     * concatenation writes any null field as the text "null".
     */
    public String sendGiftFloatMessage(String myNickName, String sendTo, int giftCount, String productId, ChatroomRsEntity entity,String issbcast)
    {
        String msg = "3@userid";

        msg += (myNickName + "@userid");
        msg += (sendTo + "@userid");
        msg += (giftCount + "@userid");
        msg += (productId + "@userid");

        msg += (entity.roomid + "@userid");
        msg += (entity.roomimage + "@userid");
        msg += (entity.roomVedioLink + "@userid");
        msg += (entity.roomisonline + "@userid");

        msg += (entity.userid + "@userid");
        msg += (entity.username + "@userid");
        msg += (entity.usertalentlevel + "@userid");
        msg += (entity.userwealthlever + "@userid");
        msg += (entity.userpopular + "@userid");
        msg += (entity.useralbums + "@userid");
        msg += (entity.useronlinetime + "@userid");
        msg += (entity.userimage + "@userid");
        msg += (entity.useridentity + "@userid");
        msg += (entity.count + "@userid");
        msg +=issbcast;

        return msg;
    }

    public String userSendBroadcastMessage(String myNickName, ChatroomRsEntity entity, String broadcastContent)
    {
        String msg = "6@userid";

        msg += (myNickName + "@userid");

        msg += (entity.roomid + "@userid");
        msg += (entity.roomimage + "@userid");
        msg += (entity.roomVedioLink + "@userid");
        msg += (entity.roomisonline + "@userid");

        msg += (entity.userid + "@userid");
        msg += (entity.username + "@userid");
        msg += (entity.usertalentlevel + "@userid");
        msg += (entity.userwealthlever + "@userid");
        msg += (entity.userpopular + "@userid");
        msg += (entity.useralbums + "@userid");
        msg += (entity.useronlinetime + "@userid");
        msg += (entity.userimage + "@userid");
        msg += (entity.useridentity + "@userid");
        msg += (entity.count + "@userid");

        msg += broadcastContent;

        return msg;
    }

    /**
     * The type code is supplied by the caller, placed at 0. Layout: 1 nickname, 2 to 15 entity, 16
     * sign, 17 total coins, 18 count, 19 command; sign comes before totalCoin even though the
     * parameters list it later.
     */
    public String sendRedEnevlopesMessage(String redEnvelopesSystemMessage, String myNickName, ChatroomRsEntity entity, String totalCoin, String count, String sign, String command)
    {
        String msg = redEnvelopesSystemMessage + "@userid";

        msg += (myNickName + "@userid");

        msg += (entity.roomid + "@userid");
        msg += (entity.roomimage + "@userid");
        msg += (entity.roomVedioLink + "@userid");
        msg += (entity.roomisonline + "@userid");

        msg += (entity.userid + "@userid");
        msg += (entity.username + "@userid");
        msg += (entity.usertalentlevel + "@userid");
        msg += (entity.userwealthlever + "@userid");
        msg += (entity.userpopular + "@userid");
        msg += (entity.useralbums + "@userid");
        msg += (entity.useronlinetime + "@userid");
        msg += (entity.userimage + "@userid");
        msg += (entity.useridentity + "@userid");
        msg += (entity.count + "@userid");

        msg += (sign + "@userid");
        msg += (totalCoin + "@userid");
        msg += (count + "@userid");
        msg += (command);

        return msg;
    }

    /**
     * Builds a type 8 body. Because getRoomInfo supplies fourteen fields with its own separators,
     * the layout is 0 "8", 1 nickname, 2 to 15 room fields, 16 product id, 17 count.
     */
    public static String sendGameRewardMessage(String myNickName, String roomInfo, String productid, String count)
    {
        String msg = "8@userid";

        msg += (myNickName + "@userid");
        msg += (roomInfo + "@userid");
        msg += (productid + "@userid");
        msg += (count);

        return msg;
    }
    

    public static String getRoomInfo(ChatroomRsEntity entity)
    {
        String msg = "";

        msg += (entity.roomid + "@userid");
        msg += (entity.roomimage + "@userid");
        msg += (entity.roomVedioLink + "@userid");
        msg += (entity.roomisonline + "@userid");

        msg += (entity.userid + "@userid");
        msg += (entity.username + "@userid");
        msg += (entity.usertalentlevel + "@userid");
        msg += (entity.userwealthlever + "@userid");
        msg += (entity.userpopular + "@userid");
        msg += (entity.useralbums + "@userid");
        msg += (entity.useronlinetime + "@userid");
        msg += (entity.userimage + "@userid");
        msg += (entity.useridentity + "@userid");
        msg += (entity.count);

        return msg;
    }

    /**
     * Code 1 runs checkList and code 2 runs checkUserMessageList; other codes are ignored.
     */
    private class RefreshHandler extends Handler
    {

        public RefreshHandler(Looper looper)
        {
            super(looper);
        }

        @Override
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);

            switch(msg.what)
            {
                case 1:

                    checkList();

                    break;
                case 2:
                    
                    checkUserMessageList();
                    break;
                default:
            }
        }

    }

    /**
     * Showing restores the strip and icon only while a banner is playing, so an idle strip is
     * never revealed empty. Hiding changes only visibility; the animation and queue keep running,
     * and an animation end that drains the queue hides the strip again.
     */
    public void setIsShowScrollView(boolean isShow)
    {
        if(isShow)
        {
            if(isShowScrollView)
            {
                mScrollView.setVisibility(View.VISIBLE);
                mActivity.findViewById(R.id.chatroom_msgfloat_imageview).setVisibility(View.VISIBLE);
            }
        }else
        {
            mScrollView.setVisibility(View.GONE);
            mActivity.findViewById(R.id.chatroom_msgfloat_imageview).setVisibility(View.GONE);
        }
    }
    /**
     * Rebuilds a room entity from fields 15 to 28, the positions type 3 banners use; an array with
     * fewer than 29 entries throws.
     */
    public static ChatroomRsEntity getChatroomRsEntity(String[] messages)
    {
        ChatroomRsEntity entity = new ChatroomRsEntity();
        entity.roomid = messages[15];
        entity.roomimage = messages[16];
        entity.roomVedioLink = messages[17];
        entity.roomisonline = messages[18];
                
        entity.userid = messages[19];
        entity.username = messages[20];
        entity.usertalentlevel = messages[21];
        entity.userwealthlever = messages[22];
        entity.userpopular = messages[23];
        entity.useralbums = messages[24];
        entity.useronlinetime = messages[25];
        entity.userimage = messages[26];
        entity.useridentity = messages[27];
        entity.count = messages[28];
        return entity;
    }
    
    /**
     * Rebuilds a room entity from fields 7 to 20, used by the type 6 and red-envelope click
     * handlers; fewer than 21 entries throws.
     */
    public static ChatroomRsEntity getUserChatroomRsEntity(String[] messages)
    {
        ChatroomRsEntity entity = new ChatroomRsEntity();
        entity.roomid = messages[7];
        entity.roomimage = messages[8];
        entity.roomVedioLink = messages[9];
        entity.roomisonline = messages[10];
                
        entity.userid = messages[11];
        entity.username = messages[12];
        entity.usertalentlevel = messages[13];
        entity.userwealthlever = messages[14];
        entity.userpopular = messages[15];
        entity.useralbums = messages[16];
        entity.useronlinetime = messages[17];
        entity.userimage = messages[18];
        entity.useridentity = messages[19];
        entity.count = messages[20];
        return entity;
    }
    
    /**
     * Reads fields 2 to 15. These are the positions where userSendBroadcastMessage,
     * sendRedEnevlopesMessage and sendGameRewardMessage place the fourteen entity fields, in the
     * same order.
     */
    public static ChatroomRsEntity getTopMsgChatroomRsEntity(String[] messages)
    {
        ChatroomRsEntity entity = new ChatroomRsEntity();
        entity.roomid = messages[2];
        entity.roomimage = messages[3];
        entity.roomVedioLink = messages[4];
        entity.roomisonline = messages[5];
                
        entity.userid = messages[6];
        entity.username = messages[7];
        entity.usertalentlevel = messages[8];
        entity.userwealthlever = messages[9];
        entity.userpopular = messages[10];
        entity.useralbums = messages[11];
        entity.useronlinetime = messages[12];
        entity.userimage = messages[13];
        entity.useridentity = messages[14];
        entity.count = messages[15];
        return entity;
    }

    @Override
    public void onClick(View v)
    {
        // Only the delete button is registered with this listener, so any other id falls through
        // and does nothing.
        switch(v.getId())
        {
            case R.id.delete_showsendbroadcast_imageview:
                
                hideChatroomBroadcast();
                
            break;
        }
    }

    /**
     * Clears the flag, empties and hides the strip, then cancels the animator. The cancel still
     * triggers the type "2" onAnimationEnd, which posts what 2, so any user banners still queued
     * go on to play and show the layout again.
     */
    private void hideChatroomBroadcast()
    {
        isUserAnimPlay = false;
        mShowSendBroadcastScrollView.removeAllViews();
        mShowSendBroadcastLayout.setVisibility(View.GONE);
        if(mUserAnim != null)
        {
            mUserAnim.cancel();
        }
    }

    /**
     * Before the constructor has found the layout there is nothing to change. Showing gives
     * VISIBLE only while a user banner is playing; in every other case the layout is set to GONE.
     */
    public void isShowUserBroadcast(boolean isShow)
    {
        if(mShowSendBroadcastLayout != null)
        {
            if(isShow)
            {
                if(isUserAnimPlay)
                {
                    mShowSendBroadcastLayout.setVisibility(View.VISIBLE);
                }else
                {
                    mShowSendBroadcastLayout.setVisibility(View.GONE);
                }
            }else
            {
                mShowSendBroadcastLayout.setVisibility(View.GONE);
                
            }
        }
    }
}
