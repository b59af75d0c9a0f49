/*
 * Shows a paged, single-column list of goods loaded from the server, with pull-down refresh that
 * reloads page one, scroll-to-bottom loading of further pages, and a join action for a logged-in
 * user with a chosen count. List and join requests both go out through HttpMessage with mHandler
 * as the reply target. The handler's two cases either update mGetIDGoodsInfoList, the paging flags
 * and the visible layer, or show dialogs and patch the joined row in place. The adapter shares the
 * list and calls back into immediatelyJoin and smoothScroll, while a layout listener on the
 * window's decor view watches the soft keyboard and scrolls the list toward the row last reported
 * through smoothScroll.
 */
package com.pritero.showvideo.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.LoginActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiBandingStatusActivity;
import com.pritero.showvideo.activity.UyiIDGoodsActivity;
import com.pritero.showvideo.adapter.IDGoodsListAdapter;
import com.pritero.showvideo.callback.JoinSnatchTreasureCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.GetIDGoodsListRq;
import com.pritero.showvideo.http.entity.GetIDGoodsListRs;
import com.pritero.showvideo.http.entity.JoinIDGoodsRq;
import com.pritero.showvideo.http.entity.JoinIDGoodsRs;
import com.pritero.showvideo.http.entity.JoinIDGoodsRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 页面名称:幸运商品
 *
 */
public class UyiIDGoodsListFragment extends Fragment implements View.OnClickListener, JoinSnatchTreasureCallBack {
    /**
     * Set in onCreate by casting the host activity, so hosting this fragment in any other activity
     * type throws ClassCastException there.
     */
    private UyiIDGoodsActivity mActivity;
    private GridViewWithHeaderAndFooter mGridView;
    private IDGoodsListAdapter mIDGoodsListAdapter;
    /**
     * Handed to the adapter in onCreateView; the handler changes it only in place with clear and
     * add, and resetView then calls notifyDataSetChanged.
     */
    private ArrayList<GetIDGoodsInfoEntity> mGetIDGoodsInfoList = new ArrayList<GetIDGoodsInfoEntity>();
    private MyDialog mMyDialog;

    /**
     * Only one of the loading layer, the reset layer and the pull-to-refresh frame is visible at a
     * time; loadingResetShow switches between them.
     */
    protected LinearLayout liveroom_loading_layout;
    protected LinearLayout liveroom_reset_layout;
    /**
     * Footer row shown by onScroll when a next-page load starts and hidden again by resetView.
     */
    protected View mLoadView;
    /**
     * 标记滑动是否到底,开始刷新数据 false
     */
    protected boolean isFooterRefresh = false;
    /**
     * 是否刷新 默认true
     */
    protected boolean isRequest = true;

    /**
     * 标记是否下拉刷新,刷新数据 false
     */
    protected boolean isHeaderRefresh;
    /**
     * Page number sent by the next list request: onHeaderRefresh sets it to 1, and each successful
     * list reply adds one, so after page 1 arrives the next footer load asks for page 2. It also
     * advances when a reply carries an empty page.
     */
    private int mPage = 1;// 分页加载

    /**
     * Created without an explicit Looper, so it uses the looper of the thread that constructs the
     * fragment; replies from both request kinds are dispatched here by their what code. Returning
     * false passes the message on to Handler.handleMessage, which this class does not override.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10091:// 马上参与的包赔商品列表
                    // Replies arrive as a Parcelable stored under the key "result" in the
                    // message's data bundle.
                    Parcelable mParcelable = msg.getData().getParcelable("result");
                    GetIDGoodsListRs mGetIDGoodsListRs = (GetIDGoodsListRs) mParcelable;
                    if (null == mGetIDGoodsListRs) {// 服务器异常
                        loadingResetShow(R.id.liveroom_reset_layout);
                    } else if (mGetIDGoodsListRs.result.equals("0")) {// 获取信息失败
                        loadingResetShow(R.id.liveroom_reset_layout);
                    } else if ("1".equals(mGetIDGoodsListRs.result)) {// 获取马上参与的包赔商品列表成功
                        loadingResetShow(R.id.gridView);
                        mPage++;
                        // A header refresh replaces the contents with page one, clearing the list
                        // when the page is null or empty, and sets isRequest to true again so
                        // footer loading works after an earlier empty page.
                        if (isHeaderRefresh) {
                            isRequest = true;
                            if (mGetIDGoodsListRs.list != null && mGetIDGoodsListRs.list.size() > 0) {
                                mGetIDGoodsInfoList.clear();
                                ArrayList<GetIDGoodsInfoEntity> getAGListByTypeRsList = mGetIDGoodsListRs.list;
                                if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
                                    for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
                                        mGetIDGoodsInfoList.add(getAGListByTypeRsList.get(i));
                                    }
                                }
                            } else {
                                mGetIDGoodsInfoList.clear();
                            }
                        } else {
                            // A footer load appends the page; an empty or null page sets isRequest
                            // to false, and onScroll then starts no more loads until the next
                            // header refresh.
                            ArrayList<GetIDGoodsInfoEntity> getAGListByTypeRsList = mGetIDGoodsListRs.list;
                            if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
                                for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
                                    mGetIDGoodsInfoList.add(getAGListByTypeRsList.get(i));
                                }
                            } else {
                                isRequest = false;
                            }
                        }
                        // Clears both refresh flags, hides the footer, ends the pull-to-refresh
                        // header and redraws the list.
                        resetView();
                    }
                    break;
                case 10093:// 参与夺宝
                    Parcelable mParcelableJoin = msg.getData().getParcelable("result");
                    JoinIDGoodsRs mJoinIDGoodsRs = (JoinIDGoodsRs) mParcelableJoin;
                    // The join reply is matched to the entity recorded in mCurrentJoinEntity. It is
                    // set only in immediatelyJoin, just before the first request, and is reused by
                    // the follow-up request from the confirm dialog below. Its row is looked up
                    // again because a refresh may have replaced the list meanwhile.
                    GetIDGoodsInfoEntity mSkipEntity = mCurrentJoinEntity;
                    mCurrentJoinPosition = mGetIDGoodsInfoList.indexOf(mSkipEntity);
                    if (null == mJoinIDGoodsRs) {// 服务器异常
                        mMyDialog.getToast(getActivity(), getString(R.string.indiana_res_joinresultconfirm));
                    } else if (mJoinIDGoodsRs.result.equals("0")) {// 夺宝失败
                        // A failed join with type "2" opens a dialog whose confirm button opens
                        // PayStyleActivity; any other failure type just shows the server's msg.
                        if ("2".equals(mJoinIDGoodsRs.type)) {
                            mMyDialog.getAlertDialog(getActivity(), getString(R.string.chatroom_res_notaccount), mJoinIDGoodsRs.des, null, true,
                                    new UyiCommonCallBack() {
                                        @Override
                                        public void commonCallback(boolean isSuccess, String successDes, String failReason) {
                                            if (isSuccess) {
                                                startActivity(new Intent(getActivity(), PayStyleActivity.class));
                                            }
                                        }
                                    });
                        } else {
                            mMyDialog.getToast(getActivity(), mJoinIDGoodsRs.msg);
                        }
                    } else if ("1".equals(mJoinIDGoodsRs.result)) {// 夺宝成功
                        final JoinIDGoodsRsEntity entity = mJoinIDGoodsRs.key;
                        if (entity != null) {
                            // Order type "1" copies the server's new counts into the same entity
                            // that sits in the list, so later binds show them. setBaseIDGoodsInfo
                            // redraws the visible row now, and the returned gold and integral
                            // values are saved into the stored login info.
                            if ("1".equals(entity.ordertype)) {
                                mSkipEntity.status = entity.status;
                                mSkipEntity.goodsdes = entity.goodsdes;// 商品详情
                                mSkipEntity.idcount = entity.idcount;// 限购
                                mSkipEntity.total = entity.total;
                                mSkipEntity.difference = entity.difference;// 差距
                                mSkipEntity.ratio = entity.ratio;
                                mSkipEntity.rewardcode = entity.rewardcode;// 揭晓ID
                                mSkipEntity.pcount = entity.pcount;// 购买次数
                                setBaseIDGoodsInfo(mSkipEntity);
                                if (mLoginEntity != null) {
                                    mLoginEntity.myGold = entity.myGold;
                                    mLoginEntity.myIntegral = entity.myIntegral;
                                    mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
                                }

                                mMyDialog.getToast(getActivity(), mJoinIDGoodsRs.des);
                            } else if ("2".equals(entity.ordertype)) {
                                // Order type "2" asks the user to confirm the count the server
                                // returned and, on confirm, sends a second join for that count on
                                // the same entity. For example count "3" sends
                                // requestJoinIDGoods("3", entity), while "0" only shows the
                                // buy-at-least-one toast.
                                mMyDialog.getAlertDialog(getActivity(), getString(R.string.indiana_res_buyconfirm),
                                        String.format(getString(R.string.indiana_res_buymorethansurplus), entity.count), null, true, new UyiCommonCallBack() {
                                            @Override
                                            public void commonCallback(boolean isSuccess, String successDes, String failReason) {
                                                if (isSuccess) {
                                                    if (Integer.parseInt(entity.count) > 0) {
                                                        requestJoinIDGoods(entity.count, mSkipEntity);
                                                    } else {
                                                        mMyDialog.getToast(getActivity(), getString(R.string.indiana_res_buyleastone));
                                                    }
                                                }
                                            }
                                        });
                            } else if ("3".equals(entity.ordertype)) {
                                // Order type "3" opens a dialog whose confirm button opens
                                // UyiBandingStatusActivity.
                                mMyDialog.getAlertDialog(getActivity(), getString(R.string.indiana_res_unbandingphone), new UyiCommonCallBack() {
                                    @Override
                                    public void commonCallback(boolean isSuccess, String successDes, String failReason) {
                                        if (isSuccess) {
                                            startActivity(new Intent(getActivity(), UyiBandingStatusActivity.class));
                                        }
                                    }
                                });
                            }
                        } else {
                            mMyDialog.getToast(getActivity(), getString(R.string.indiana_res_joinresultconfirm));
                        }
                    }
                    // Closes the progress dialog opened by requestJoinIDGoods after every join
                    // reply, null replies included; the type "2" confirm path opens a new one when
                    // it sends its follow-up request.
                    mMyDialog.closeProgressDialog(null);
                    break;
            }
            return false;
        }
    });

    /**
     * Reloaded from the database in each onResume; null means no user is logged in, which
     * immediatelyJoin uses to offer the login screen instead of joining.
     */
    private LoginEntity mLoginEntity;
    /**
     * 当前夺宝的商品的表列所在位置
     */
    private int mCurrentJoinPosition = -1;
    /**
     * 当前夺宝的商品
     */
    private GetIDGoodsInfoEntity mCurrentJoinEntity;
    /**
     * Kept so onDestroyView can unregister it; getSoftKeyBoardHight registers a new one on each
     * onCreateView.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mKeyboardLayoutListener;
    private LoginService mLoginService;
    private PtrClassicFrameLayout mPtrFrame;

    // 标记面板是否显示过
    private boolean isVisiableForLast = false;
    /**
     * Stored so onCreateView can tell whether to start loading when its view is built after the
     * hint arrives.
     */
    private boolean isVisibleToUser;

    /**
     * Loads page one whenever the fragment becomes visible with an empty list. Before onCreate has
     * run, requestGetIDGoodsList returns at once because mActivity is null, and onCreateView
     * repeats the check later using the stored flag.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser && mGetIDGoodsInfoList.size() <= 0) {
            onHeaderRefresh();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);

        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
        mGridView.setVerticalSpacing(1);
        mGridView.setPadding(0, 0, 0, 0);
        // One column makes the grid lay out like a plain list, one goods row per line.
        mGridView.setNumColumns(1);

        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
        mLoadView.findViewById(R.id.footer_layout).setBackgroundResource(R.color.ue_myinfo_bg);
        mGridView.addFooterView(mLoadView);
        mLoadView.setVisibility(View.GONE);

        mIDGoodsListAdapter = new IDGoodsListAdapter(mActivity, mGetIDGoodsInfoList, this);
        mGridView.setAdapter(mIDGoodsListAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 分页
                // 如果总的条数小于 2的时候啊,不执行分页
                if (totalItemCount > 2 && totalItemCount - (firstVisibleItem + visibleItemCount) < 2) {
                    if (!isFooterRefresh && isRequest) {// 滑动到listview的底部
                        mLoadView.setVisibility(View.VISIBLE);
                        onFooterRefresh();
                    }
                }
            }

        });
        /**
         * 滑动列表时隐藏键盘
         **/
        mGridView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A drag while the input method is active resets the adapter's down position to -1
                // and hides the keyboard. Returning false lets the grid still scroll.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (imm.isActive()) {
                        mIDGoodsListAdapter.setDown_position(-1);
                        imm.hideSoftInputFromWindow(mGridView.getApplicationWindowToken(), 0);
                    }
                }
                return false;
            }
        });

        // Tunes how the pull-down header reacts to the drag and how long it takes to close; these
        // are behaviour settings of the ptr library.
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // 刷新操作
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        // 网络重连的选项
        liveroom_loading_layout = (LinearLayout) view.findViewById(R.id.liveroom_loading_layout);
        liveroom_reset_layout = (LinearLayout) view.findViewById(R.id.liveroom_reset_layout);
        liveroom_reset_layout.setOnClickListener(this);

        // Shows the loading layer first. When the kept list already has rows, such as when the
        // view is rebuilt, the grid shows without a new request; otherwise loading starts only if
        // the fragment is visible, else setUserVisibleHint starts it later.
        loadingResetShow(R.id.liveroom_loading_layout);
        if (mGetIDGoodsInfoList.size() > 0) {
            loadingResetShow(R.id.gridView);
        } else if (isVisibleToUser) {
            onHeaderRefresh();
        }
        // Must run after mGridView and the adapter exist, because the listener scrolls the grid
        // and resets the adapter's down position.
        getSoftKeyBoardHight();
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = (UyiIDGoodsActivity) getActivity();
        mMyDialog = MyDialog.getInstance();
        this.mLoginService = new LoginService();
    }

    @Override
    public void onResume() {
        // Reading the login on every resume means a user returning from LoginActivity can join at
        // once without rebuilding the fragment.
        this.mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Removes the listener added by getSoftKeyBoardHight; otherwise the decor view keeps
        // calling a listener that uses this fragment's destroyed grid and adapter.
        if (mKeyboardLayoutListener != null) {
            mActivity.getWindow().getDecorView().getViewTreeObserver().removeGlobalOnLayoutListener(mKeyboardLayoutListener);
            mKeyboardLayoutListener = null;
        }
        super.onDestroyView();
    }

    /**
     * 上拉刷新 加载数据
     */
    private void onFooterRefresh() {
        // Blocks overlapping loads from onScroll and onRefreshBegin until resetView clears the
        // flag after a successful reply.
        isFooterRefresh = true;
        requestGetIDGoodsList();
    }

    /**
     * 下拉刷新 加载数据
     */
    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        mPage = 1;// 下拉刷新 加载第一页
        requestGetIDGoodsList();
    }

    /**
     * 获取商品的请求
     */
    private void requestGetIDGoodsList() {

        // Guards calls made before onCreate has set the activity, such as an early
        // setUserVisibleHint.
        if (mActivity == null) {
            return;
        }
        GetIDGoodsListRq mGetIDGoodsListRq = new GetIDGoodsListRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mGetIDGoodsListRq.userid = mLoginEntity.userid;
        } else {
            // Without a logged-in user id the request still goes out, with userid "-1".
            mGetIDGoodsListRq.userid = "-1";
        }
        // 第几页
        mGetIDGoodsListRq.page = "" + mPage;
        // 渠道号
        mGetIDGoodsListRq.channelID = LocalInformation.getChannelId(mActivity);
        // 版本号
        mGetIDGoodsListRq.version = UpdataVersionLogic.mCurrentVersion;
        // The reply is posted to mHandler with what code 10091, the handler's list case.
        new HttpMessage(mHandler, 10091, mGetIDGoodsListRq);
    }

    /**
     * Called only after a successful list reply. The null checks let it run even when parts of the
     * view have not been created.
     */
    private void resetView() {
        isHeaderRefresh = false;
        isFooterRefresh = false;
        if (mLoadView != null) {
            mLoadView.setVisibility(View.GONE);
        }
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
        if (mIDGoodsListAdapter != null) {
            mIDGoodsListAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 加载后马上显示
     */
    private void loadingResetShow(int value) {
        // Unknown ids fall through to default, which shows the same state as the loading layer.
        switch (value) {
            case R.id.liveroom_loading_layout:// 加载层
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                liveroom_reset_layout.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.GONE);
                break;
            case R.id.liveroom_reset_layout:// 重加载层
                liveroom_loading_layout.setVisibility(View.GONE);
                liveroom_reset_layout.setVisibility(View.VISIBLE);
                mPtrFrame.setVisibility(View.GONE);
                break;
            case R.id.gridView:
                liveroom_loading_layout.setVisibility(View.GONE);
                liveroom_reset_layout.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.VISIBLE);
                break;

            default:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                liveroom_reset_layout.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // A tap on the reset layer retries by reloading from page one.
            case R.id.liveroom_reset_layout:// 重连
                onHeaderRefresh();
                break;

            default:
                break;
        }
    }

    /**
     * 马上参与
     */
    @Override
    public void immediatelyJoin(final GetIDGoodsInfoEntity entity, int position) {
        // Hides the keyboard before handling the tap.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(mGridView.getApplicationWindowToken(), 0);
        }
        if (mLoginEntity != null) {// 已经登录
            String joinCount = String.valueOf(entity.jcount);
            if (!TextUtils.isEmpty(joinCount)) {
                // A value that does not parse as an integer counts as 0. Both that and a real 0
                // show the buy-at-least-one toast, while "5", for example, sends a join request
                // for 5.
                int count = 0;
                try {
                    count = Integer.parseInt(joinCount);
                } catch (NumberFormatException e) {
                    count = 0;
                }
                if (count == 0) {
                    mMyDialog.getToast(getActivity(), getString(R.string.indiana_res_buyleastone));
                } else {
                    // Stored before the request is sent so the reply handler can match the reply
                    // to this entity and find its row.
                    mCurrentJoinPosition = position;// 获取当前夺宝的商品item的位置
                    mCurrentJoinEntity = entity;
                    requestJoinIDGoods(joinCount, entity);
                }
            } else {
                mMyDialog.getToast(getActivity(), getString(R.string.indiana_res_putjoincount));
            }
        } else {// 未登录
            // Without a login the dialog's confirm button opens LoginActivity; onResume then picks
            // up the new login when the user comes back.
            mMyDialog.getAlertDialog(getActivity(), getString(R.string.userinfo_res_unlogin), new UyiCommonCallBack() {
                @Override
                public void commonCallback(boolean isSuccess, String successDes, String failReason) {
                    if (isSuccess) {
                        Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                        UyiIDGoodsListFragment.this.startActivity(loginIntent);
                    }
                }
            });
        }
    }

    /**
     * Written by the keyboard listener on every layout pass as the decor height minus the visible
     * frame height; it is then recomputed without the status bar when the keyboard appears.
     */
    int keyboardHeight;

    /**
     * Y position last reported by the adapter through smoothScroll, read when the keyboard
     * appears.
     */
    private int itemY;

    @Override
    public void smoothScroll(int y) {
        itemY = y;

    }

    /**
     * Detects the keyboard by comparing the visible frame of the decor view with the view's full
     * height on every global layout pass.
     */
    public void getSoftKeyBoardHight() {
        final View decorView = mActivity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {

                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                int displayHight = rect.bottom - rect.top;
                int hight = decorView.getHeight();
                keyboardHeight = hight - displayHight;

                // The keyboard counts as shown when less than 80% of the decor height is visible;
                // for a 1920 px decor with 1100 px visible, 1100 / 1920 is about 0.57, so it is
                // shown.
                boolean visible = ((double) displayHight / hight) < 0.8;
                int statusBarHeight = 0;
                try {
                    // Reads the status bar height through reflection on the platform's internal
                    // dimension resources; on any exception the height stays 0 and the keyboard
                    // height includes the status bar.
                    Class<?> c = Class.forName("com.android.internal.R$dimen");
                    Object obj = c.newInstance();
                    Field field = c.getField("status_bar_height");
                    int x = Integer.parseInt(field.get(obj).toString());
                    statusBarHeight = getContext().getResources().getDimensionPixelSize(x);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Acts only when the state changes from hidden to shown, so later layout passes
                // with the keyboard open do not scroll again. Example: itemY 1500, screen height
                // 1920 and keyboard 760 give smoothScrollBy(340, 0).
                if (visible && visible != isVisiableForLast) {
                    keyboardHeight = hight - displayHight - statusBarHeight;
                    mGridView.smoothScrollBy(itemY - PhoneInformationUtil.getInstance(mActivity).getScreenH() + keyboardHeight, 0);
                } else if ((!visible) && visible != isVisiableForLast) {
                    mIDGoodsListAdapter.setDown_position(-1);
                }
                // Remembers the state so the next pass can detect a change.
                isVisiableForLast = visible;

            }
        });
    }

    private void requestJoinIDGoods(final String count, final GetIDGoodsInfoEntity mSkipEntity) {
        // Shows a progress dialog that the join case of mHandler closes after any reply arrives.
        mMyDialog.getProgressDialog(getActivity(), null);
        JoinIDGoodsRq mJoinIDGoodsRq = new JoinIDGoodsRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mJoinIDGoodsRq.userid = mLoginEntity.userid;
        } else {
            mJoinIDGoodsRq.userid = "-1";
        }
        // Reads the password without a null check; the call from immediatelyJoin is reached only
        // when mLoginEntity is non-null.
        mJoinIDGoodsRq.p = mLoginEntity.password;
        mJoinIDGoodsRq.count = count;
        // 商品SKU
        mJoinIDGoodsRq.sku = mSkipEntity.sku;
        // Sends the entity's current pcount; after a successful type "1" reply this holds the
        // server's updated value, so a later join sends the new count.
        mJoinIDGoodsRq.pcount = mSkipEntity.pcount;
        // 渠道号
        mJoinIDGoodsRq.channelID = LocalInformation.getChannelId(getActivity());
        // 版本号
        mJoinIDGoodsRq.version = UpdataVersionLogic.mCurrentVersion;
        // The reply is posted to mHandler with what code 10093, the handler's join case.
        new HttpMessage(mHandler, 10093, mJoinIDGoodsRq);
    }

    /**
     * 设置基本信息
     *
     * @param mGetIDGoodsInfoEntity
     */
    private void setBaseIDGoodsInfo(GetIDGoodsInfoEntity mGetIDGoodsInfoEntity) {
        // The grid's children cover only visible rows, so the child index is the adapter position
        // minus the first visible position: position 7 with row 5 first gives child 2.
        int visiblePosition = mGridView.getFirstVisiblePosition();
        View convertView = mGridView.getChildAt(mCurrentJoinPosition - visiblePosition);
        // An off-screen row, or a position of -1 after the entity left the list, gives no child;
        // the updated entity fields then show up when that row is next bound.
        if (convertView == null) {
            return;
        }
        TextView difference_textview = (TextView) convertView.findViewById(R.id.difference_textview);// 所差金额
        ImageView ratio_imageview = (ImageView) convertView.findViewById(R.id.ratio_imageview);// 进度条
        if (!TextUtils.isEmpty(mGetIDGoodsInfoEntity.difference)) {
            difference_textview.setText(Html.fromHtml(mGetIDGoodsInfoEntity.difference));
        } else {
            difference_textview.setText("");
        }
        try {
            // The adapter turns the ratio into layout params for the progress bar; a
            // NumberFormatException is swallowed and leaves the bar as it was.
            ratio_imageview.setLayoutParams(mIDGoodsListAdapter.getRatioParams(mGetIDGoodsInfoEntity.ratio));
        } catch (NumberFormatException e) {

        }
    }
}
