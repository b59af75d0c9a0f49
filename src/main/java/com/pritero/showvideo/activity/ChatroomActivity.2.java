package com.pritero.showvideo.activity;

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
import com.pritero.showvideo.chatroom.UyiGuardianPopLogic;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChatroomCaromEntity;
import com.pritero.showvideo.entity.ChatroomVideoViewEntity;
import com.pritero.showvideo.fragment.UyiDevoteFragment;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.gift.SendGiftPopView;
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
public class ChatroomActivity extends MyMainAcitvity {

    public MyDialog mMyDialog;
    private FaceListAdapter mFaceListAdapter;
    private PopularLoveLogic mPopularLoveLogic;
    // 是否显示聊天的页面
    private boolean isHeaderPage = true;
    private UyiDropGameViewPopLogic mUyiGameViewPopLogic;
    private CarPositionPopLogic mCarPositionPopLogic;
    private UyiGuardianPopLogic mUyiGuardianPopLogic;
    private Handler mHandler;
    private LoginEntity mLoginEntity;
    private SendGiftPopView sendGiftPopView;
    private ChatroomRsEntity mChatroomRsEntity;
    private Button chatroom_gift_btn;// 送礼物按钮， 有文字时，显示发送， 无则显示礼物
    /**
     * Levels are kept as strings and start at "0", so changes are detected by string comparison,
     * not numeric value.
     */
    private String mD_CLevel = "0";
    private String mD_BLevel = "0";
    private MultiUserChat muc;
    private String myNickName;
    /**
     * 包含空页面和有主播页面所用到的控件
     */
    private ChatroomActivityHolder mChatroomActivityHolder;
    private ChatroomTabsLogic mChatroomTabsLogic;
    private ChatroomCaromLogic mChatroomCaromLogic;
    private UnregloginView mUnregloginView;
    private ChatroomGiftAnmiLogic mChatroomGiftAnmiLogic;
    private ChatroomVideoViewLogic mChatroomVideoViewLogic;

    private void init() {
        mChatroomActivityHolder = new ChatroomActivityHolder(this);
        // The login and room entities are passed as they are at init time. Later reassignment of
        // the fields is not seen by this call, though the callback reads the current fields.
        mChatroomTabsLogic = ChatroomTabsLogic.getInstance(this, mLoginEntity,
                mChatroomRsEntity, new CollectURLNameCallBack() {
                    @Override
                    public boolean clickableSpan(String urlName) {
                        if (mLoginEntity != null
                                && !TextUtils.isEmpty(urlName)) {
                            // The -1 limit keeps trailing empty fields, so the field indexes stay
                            // stable. For example "9@useridA@userid" splits into ["9", "A", ""],
                            // length 3; without the limit it would be length 2.
                            String[] urlNames = urlName.split(
                                    "@userid", -1);
                            if (urlNames != null && urlNames.length > 1
                                    && ("9".equals(urlNames[0]) || "33"
                                    .equals(urlNames[0]))) {
                                String redEnvelopeStr = "";
                                ChatroomRsEntity entity = UyiChatroomFloatLogic
                                        .getTopMsgChatroomRsEntity(urlNames);

                                // Field 16 is read only inside this check. A message with fewer
                                // than 29 fields leaves redEnvelopeStr empty, and the dialog below
                                // still opens without it.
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

                                // urlName.length() measures the raw string, not the field count.
                                // The dialog opens only when a third field exists and is
                                // non-empty.
                                if (urlName.length() > 3 && urlNames.length > 2) {
                                    if (!TextUtils.isEmpty(urlNames[2])) {
                                        enterOtherRoomDialog(entity,
                                                redEnvelopeStr);
                                    }
                                }

                            } else {
                                // Clicks on links other than "9"/"33" are handled only while the
                                // video type is "0"; otherwise they do nothing.
                                if (mChatroomVideoViewLogic != null
                                        && "0"
                                        .equals(mChatroomVideoViewLogic
                                                .getCurrentType())) {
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
                            // Reached when not logged in or when urlName is empty. If a logged-in
                            // user hits an empty urlName, isShowUnRegLogin hides the login view
                            // rather than showing it.
                            isShowUnRegLogin(true);
                        }
                        // Returns false on every path, whichever branch ran.
                        return false;
                    }
                });

        mChatroomTabsLogic.setGuardianCallBack(new UyiDevoteFragment.DevoteGuardianCallBack() {

            @Override
            public void devoteGuardianCallBack() {
                if (mLoginEntity != null) {
                    // The guardian popup needs a login. Multifunction is shut first, and the
                    // instance is fetched each time with the current room entity.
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
        // mChatroomRsEntity is dereferenced here, so it must be non-null before init runs.
        mUnregloginView.setAuthorTalentlevel(mChatroomRsEntity.usertalentlevel);
        mUnregloginView.setRoomId(mChatroomRsEntity.roomid);
        // The login prompt is added to the layout once and stays hidden until isShowUnRegLogin
        // shows it.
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
        // A non-focusable field cannot take focus, so taps go to the click listener. The focus
        // listener below only fires once the field is made focusable again.
        mChatroomActivityHolder.send_msg.setFocusable(false);
        mChatroomActivityHolder.send_msg
                .setOnFocusChangeListener(new View.OnFocusChangeListener() {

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
                        // TextUtils.isEmpty already covers zero length. Exactly one of send and
                        // gift is visible at a time.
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
            // The return value is unused; the pages are read from the static field right after
            // this call.
            EmojiSpecies.getInstance();
            ArrayList mEmoPages = EmojiSpecies.mEmoPages;
            UyiCommonCallBack emojiCallBack = new UyiCommonCallBack() {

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
        ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
        mPager.setAdapter(mFaceListAdapter);
        mPager.setCurrentItem(0);
        mPager.setPageMargin(0);
        mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // Only pages 0 and 1 update the indicator dots; other positions leave them unchanged.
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

        mChatroomCaromLogic = ChatroomCaromLogic.getInstance(this,
                mChatroomRsEntity, mLoginEntity,
                new ChatroomCaromCallBack() {

                    public void caromCallBack(ChatroomCaromEntity entity) {
                        // Existing image views are cleared before the gift is handled, then 24 is
                        // posted with no delay.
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

        ChatroomVideoViewEntity chatroomVideoViewEntity = getChatroomVideoViewEntity();
        // 礼物相关的回调
        UyiCommonCallBack sendGiftCallBack = new UyiCommonCallBack() {

            @Override
            public void commonCallback(boolean isSuccess, String successDes,
                                       String failReason) {
                // A failure whose reason is SelfEvent closes the gift popup. Success with a
                // description updates tabs, gift animation and popular-love state. That last
                // update is guarded only by the tabs check, so mPopularLoveLogic must be set by
                // then.
                if (!isSuccess && !TextUtils.isEmpty(failReason)
                        && failReason.equals(SendGiftPopView.SelfEvent)) {
                    if (sendGiftPopView != null
                            && sendGiftPopView.isShowing()) {
                        sendGiftPopView.dismis();
                    }
                }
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

            @Override
            public void addAttentionResult(boolean isSuccess,
                                           String isattention, String sd_clevel, String sd_blevel) {
                if (!TextUtils.isEmpty(isattention)) {
                    mChatroomVideoViewLogic.setIsAttention(isattention);
                }
                // Only "1" posts the public follow message. Levels are updated only on success,
                // and any non-empty value is still passed to the video logic.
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
                        // Shown keyboard in portrait with video type other than "2" marks the
                        // field as raised and posts 16. Otherwise the field is lowered and posts
                        // 16 for chat type 101 or a completed video, else 8. mHandler must be set
                        // before the keyboard first changes.
                        if (isShow
                                && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT && !"2".equals(mChatroomVideoViewLogic.getCurrentType())) {// 是否正在编辑
                            mChatroomVideoViewLogic.setIsUpEditText(true);
                            mHandler.sendEmptyMessage(16);
                        } else {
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
                        // While the field is raised, a touch only closes the keyboard and is
                        // consumed. Panels are collapsed by a later touch.
                        if (mChatroomVideoViewLogic.getIsUpEditText()) {
                            SystemControllerUtil.getInstance(
                                    ChatroomActivity.this).shutdownKeybroad(
                                    mChatroomActivityHolder.chatroom_face_btn);
                            return true;
                        }

                        // Collapses the face and multifunction panels and restores isHeaderPage.
                        // Returns true to consume the touch; false lets it pass to views below.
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
        // Shown only when isShow is true and no one is logged in; every other call hides it.
        if (isShow && mLoginEntity == null) {
            mChatroomActivityHolder.mUnreglogin.setVisibility(View.VISIBLE);
        } else {
            mChatroomActivityHolder.mUnreglogin.setVisibility(View.GONE);
        }
    }

    /**
     * d_level goes through Integer.parseInt, so a non-numeric value throws NumberFormatException.
     * Zero or negative sends nothing and returns false.
     */
    private boolean setD_LevelUpdate(String type, String d_level)
            throws XMPPException {
        boolean bol = false;
        if (!TextUtils.isEmpty(d_level)) {
            int d_clevelCount = Integer.parseInt(d_level);
            if (d_clevelCount > 0) {
                // Format is 32@userid<nick>@userid<type>@userid<count>. With nick "a", type "1"
                // and level "03" this sends "32@userida@userid1@userid3": the count is
                // re-serialized from the int, while the stored level keeps the original "03". If
                // sendMessage throws XMPPException, the exception propagates before any level is
                // stored.
                muc.sendMessage("32@userid" + myNickName + "@userid" + type
                        + "@userid" + d_clevelCount);
                // Type "1" updates the C level and "2" the B level. Any other type still sends the
                // message but changes nothing and returns false.
                if ("1".equals(type)) {
                    bol = d_levelChage(d_level, mD_BLevel);
                } else if ("2".equals(type)) {
                    bol = d_levelChage(mD_CLevel, d_level);
                }
            }
        }
        return bol;
    }

    /**
     * An empty argument keeps the current value. If either level differs, the nickname is changed
     * exactly once. Because both levels start at "0", the first non-zero level always counts as a
     * change.
     */
    private boolean d_levelChage(String sd_clevel, String sd_blevel) {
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

    /**
     * Wraps name between two string resources to build the input hint.
     */
    private String getEditTextDefault(String name) {
        return getString(R.string.chatroom_res_dui)

                + name + getString(R.string.chatroom_res_say);
    }
}
