/*
 * Shows a pull-to-refresh, paged, single-column grid of items fetched from the server, each with a
 * countdown that a background timer advances. A header refresh (first show, pull-down or a tap on
 * the error layer) resets the page to 1 and sends a request. Scrolling near the end sends a footer
 * request for the next page. Replies reach mHandler, which replaces or appends to
 * mGetIDSoonEntityList and then calls resetView; that clears the refresh flags and starts a Timer
 * whose ticks lower each item's time under the list's lock and post UPDATE_ITEM, so timeHandler
 * rewrites the time text of the visible rows. Tapping an item opens UyiIDGoodsInfoActivity with a
 * few of its fields.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiIDGoodsInfoActivity;
import com.pritero.showvideo.adapter.GetIDSoonEntityListAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.GetIDSoonEntity;
import com.pritero.showvideo.http.entity.GetIDSoonListRq;
import com.pritero.showvideo.http.entity.GetIDSoonListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 正在发布
 */
public class UyiBeingPublishFragment extends Fragment implements View.OnClickListener {

    private GridViewWithHeaderAndFooter mGridView;
    private GetIDSoonEntityListAdapter mGetIDSoonEntityListAdapter;
    /**
     * The same list object is handed to the adapter, read by the timer thread and edited by
     * mHandler, and it is the lock that the timer task and mHandler's edits synchronize on.
     */
    private ArrayList<GetIDSoonEntity> mGetIDSoonEntityList = new ArrayList<>();
    //pull
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * isHeaderRefresh and isFooterRefresh mark which kind of request is in flight, so the reply
     * handler knows whether to replace or append, and onScroll won't start a second request.
     * isRequest turns false when a footer page comes back empty, which stops load-more until a
     * header reply sets it true again.
     */
    protected boolean isFooterRefresh = false, isHeaderRefresh, isRequest = true;
    protected View mLoadView;
    private LoginEntity mLoginEntity;
    private Activity mActivity;
    /**
     * Page number for the next request: onHeaderRefresh sets it to 1, and each "1" reply
     * increments it, so after the first page arrives the next footer request asks for page 2.
     */
    private int mPage = 1;

    /**
     * Kept from setUserVisibleHint so that onCreateView can start the first load when the view is
     * built after the fragment has already become visible.
     */
    private boolean isVisibleToUser;

    /**
     * Runs on the main thread and gets each reply to requestBeingPublishList, whose what is the
     * 10129 passed to HttpMessage; the parsed GetIDSoonListRs is in the message data under
     * "result".
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 10129:
                    // Cancel the countdown before the list is rebuilt, because its timer thread
                    // walks mGetIDSoonEntityList on every tick. A tick already running is not
                    // stopped by cancel, so the list is changed only while holding its lock.
                    if (timer != null) {
                        timer.cancel();
                    }
                    GetIDSoonListRs mGetIDSoonListRs = msg.getData().getParcelable("result");
                    // A missing reply and a result of "0" both show the retry layer, and resetView
                    // still runs so the flags clear and the pull header closes.
                    if (null == mGetIDSoonListRs) {
                        loadingResetShow(R.id.liveroom_reset_layout);
                        resetView();
                    } else if (mGetIDSoonListRs.result.equals("0")) {
                        loadingResetShow(R.id.liveroom_reset_layout);
                        resetView();
                    } else if ("1".equals(mGetIDSoonListRs.result)) {
                        loadingResetShow(R.id.gridView);
                        // The page advances on every successful reply, header or footer, before
                        // the list is replaced or extended.
                        mPage++;
                        // A header reply replaces the whole list and re-enables load-more.
                        if (isHeaderRefresh) {
                            isRequest = true;
                            synchronized (mGetIDSoonEntityList) {
                                mGetIDSoonEntityList.clear();
                                if (mGetIDSoonListRs.list != null && mGetIDSoonListRs.list.size() > 0) {
                                    ArrayList<GetIDSoonEntity> getIDSoonEntityList = mGetIDSoonListRs.list;
                                    if (null != getIDSoonEntityList && getIDSoonEntityList.size() > 0) {
                                        for (int i = 0; i < getIDSoonEntityList.size(); i++) {
                                            mGetIDSoonEntityList.add(getIDSoonEntityList.get(i));
                                        }
                                    }
                                }
                            }
                            isHeaderRefresh = false;
                        } else if (isFooterRefresh) {
                            ArrayList<GetIDSoonEntity> moreList = mGetIDSoonListRs.list;
                            if (moreList != null && moreList.size() > 0) {
                                synchronized (mGetIDSoonEntityList) {
                                    for (int i = 0; i < moreList.size(); i++) {
                                        mGetIDSoonEntityList.add(moreList.get(i));
                                    }
                                }
                            } else {
                                isRequest = false;
                            }
                            isFooterRefresh = false;
                        }
                        // Notifies the adapter of the new contents and starts a fresh countdown
                        // timer for them.
                        resetView();
                    }
                    break;
            }
            // Returning false lets the Handler's own handleMessage run as well, which does nothing
            // for a plain Handler.
            return false;
        }
    });

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Login info is read once here; its userid goes into every list request.
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_beingpublish, null);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
        mGridView.setHorizontalSpacing(0);
        mGridView.setVerticalSpacing(0);
        mGridView.setPadding(0, 0, 0, 0);
        // One column with no header views added, so an item's click position equals its index in
        // mGetIDSoonEntityList.
        mGridView.setNumColumns(1);
        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer,
                null);
        mGridView.addFooterView(mLoadView);
        // The footer row stays hidden until onScroll starts a load-more request, and resetView
        // hides it again.
        mLoadView.setVisibility(View.GONE);
        mGetIDSoonEntityListAdapter = new GetIDSoonEntityListAdapter(mActivity, mGetIDSoonEntityList);
        mGridView.setAdapter(mGetIDSoonEntityListAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load-more fires when there are more than 2 rows, fewer than 2 rows lie below the
                // visible ones, no request is in flight and more pages may exist. Example: 20
                // rows, first visible 15, 4 visible gives 20 - 19 = 1, so it fires.
                if (totalItemCount > 2
                        && totalItemCount - (firstVisibleItem + visibleItemCount) < 2
                        && !isFooterRefresh && !isHeaderRefresh && isRequest) {// 加载更多
                    mLoadView.setVisibility(View.VISIBLE);
                    onFooterRefresh();
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 加载中的底部条不是商品
                if (position >= mGetIDSoonEntityList.size()) {
                    return;
                }
                // Only sku, pcount, goodspic and goodsname are copied into the entity sent under
                // the extra "idgoodsinfo".
                GetIDGoodsInfoEntity mGetIDGoodsInfoEntity = new GetIDGoodsInfoEntity();
                GetIDSoonEntity getIDSoonEntity = mGetIDSoonEntityList.get(position);
                mGetIDGoodsInfoEntity.sku = getIDSoonEntity.sku;
                mGetIDGoodsInfoEntity.pcount = getIDSoonEntity.pcount;
                mGetIDGoodsInfoEntity.goodspic = getIDSoonEntity.goodspic;
                mGetIDGoodsInfoEntity.goodsname = getIDSoonEntity.goodsname;
                Intent intent = new Intent(mActivity, UyiIDGoodsInfoActivity.class);
                intent.putExtra("idgoodsinfo", mGetIDGoodsInfoEntity);
                mActivity.startActivity(intent);
            }
        });
        // 以下都是设置
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setResistance(1.7f);//拉动的时候实际位移距离,把你的拉力值表示成实际的位移距离的比率
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f); // 当拉动距离到viewHeader超过1.2f时,松手后会自动触发刷新
        mPtrFrame.setDurationToClose(200);// (ms)毫秒刷新完成需要回到初始位置多长时间
        mPtrFrame.setDurationToCloseHeader(1000);// 刷新完成后要显示完成界面多长时间
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);// 在刷新时，需要将视图始终保持停留在视图头。
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull during a pending footer request starts nothing; the header then stays
                // open until that footer reply's resetView calls refreshComplete.
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                                             View content, View header) {
                return super.checkCanDoRefresh(frame, content,
                        header);
            }
        });

        // //数据加載前的 view
        liveroom_loading_layout = (LinearLayout) view.findViewById(R.id.liveroom_loading_layout);
        //网络错误的view
        liveroom_reset_layout = (LinearLayout) view.findViewById(R.id.liveroom_reset_layout);
        liveroom_reset_layout.setOnClickListener(this);
        //默认显示加載的view
        loadingResetShow(R.id.liveroom_loading_layout);

        // When the view is rebuilt while the list still holds data, the grid shows at once;
        // otherwise loading starts here only if the fragment is already visible, and
        // setUserVisibleHint covers the other case.
        if (mGetIDSoonEntityList.size() > 0) {
            loadingResetShow(R.id.gridView);
        } else if (isVisibleToUser) {
            onHeaderRefresh();
        }
        return view;
    }


    /**
     * 保存为view的时候 ,第一次加載没有数据，所以要处理获得焦点时请求数据。
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // The first load waits until the fragment is visible and happens only while the list is
        // empty; later visibility changes with data present do not reload.
        if (isVisibleToUser && mGetIDSoonEntityList.size() <= 0) {
            onHeaderRefresh();
        }
    }

    private void onFooterRefresh() {
        isFooterRefresh = true;
        requestBeingPublishList(mHandler);
    }

    /**
     * 下拉刷新
     */
    private void onHeaderRefresh() {
        isHeaderRefresh = true;
        mPage = 1;
        requestBeingPublishList(mHandler);
    }

    /**
     * Builds the request with userid "-1" when there is no login or its userid is empty, the page
     * as a string, the channel ID and the current version. The reply is posted to the given
     * handler with what 10129. Nothing is sent before onCreate has set mActivity.
     */
    private void requestBeingPublishList(Handler hadler) {
        if (null != mActivity) {
            GetIDSoonListRq mGetIDSoonListRq = new GetIDSoonListRq();
            if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
                mGetIDSoonListRq.userid = mLoginEntity.userid;
            } else {
                mGetIDSoonListRq.userid = "-1";
            }
            mGetIDSoonListRq.page = mPage + "";
            mGetIDSoonListRq.channelID = LocalInformation.getChannelId(mActivity);
            mGetIDSoonListRq.version = UpdataVersionLogic.mCurrentVersion;
            new HttpMessage(hadler, 10129, mGetIDSoonListRq);
        }
    }

    /**
     * Runs after every handled reply: it clears both refresh flags, hides the footer, closes the
     * pull header, refreshes the adapter and then starts a new Timer that ticks every 147 ms with
     * no initial delay.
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
        if (mGetIDSoonEntityListAdapter != null) {
            mGetIDSoonEntityListAdapter.notifyDataSetChanged();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (mGetIDSoonEntityList) {
                        int count = 0;
                        for (int j = 0; j < mGetIDSoonEntityList.size(); j++) {
                            // Empty or negative times are set to "0" so every item can be parsed
                            // and counted below.
                            if (TextUtils.isEmpty(mGetIDSoonEntityList.get(j).time) || Long.valueOf(mGetIDSoonEntityList.get(j).time) < 0) {
                                mGetIDSoonEntityList.get(j).time = "0";
                            }
                            long time = Long.valueOf(mGetIDSoonEntityList.get(j).time);
                            if (time > 0) {
                                // Each tick subtracts the same 147 used as the timer period and
                                // clamps at 0. Example: "300" becomes 153, then 6, then 0.
                                time -= 147;
                                if (time < 0) {
                                    time = 0;
                                }
                                mGetIDSoonEntityList.get(j).time = String.valueOf(time);
                            } else if (time == 0) {
                                count++;
                            }

                        }
                        // count holds only items that were already 0 when the tick began, so an
                        // item that reaches 0 on this tick is counted on the next one. When all
                        // items are 0 (or the list is empty, 0 >= 0) the timer cancels itself and
                        // drops queued updates; otherwise one UPDATE_ITEM is posted to the main
                        // thread.
                        if (count >= mGetIDSoonEntityList.size()) {
                            timer.cancel();
                            timeHandler.removeMessages(UPDATE_ITEM);
                        }
                        if (count < mGetIDSoonEntityList.size()) {
                            timeHandler.sendEmptyMessage(UPDATE_ITEM);
                        }
                    }
                }
            }, 0, 147);
        }
    }

    protected LinearLayout liveroom_loading_layout;
    protected LinearLayout liveroom_reset_layout;

    /**
     * Makes exactly one of the loading layer, the retry layer and the pull frame visible; an
     * unknown id behaves like the loading case.
     */
    private void loadingResetShow(int value) {
        switch (value) {
            // //數據加載前的层
            case R.id.liveroom_loading_layout:
                liveroom_loading_layout.setVisibility(View.VISIBLE);
                liveroom_reset_layout.setVisibility(View.GONE);
                mPtrFrame.setVisibility(View.GONE);
                break;
            // //数据加载失败，重新加载的层
            case R.id.liveroom_reset_layout:
                liveroom_loading_layout.setVisibility(View.GONE);
                liveroom_reset_layout.setVisibility(View.VISIBLE);
                mPtrFrame.setVisibility(View.GONE);
                break;
            //加载成功的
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
    public void onClick(View v) {
        switch (v.getId()) {
            // ////数据加载失败，点击重新加载的View
            case R.id.liveroom_reset_layout:
                // A retry tap shows the loading layer and then starts a header refresh from page
                // 1.
                loadingResetShow(R.id.liveroom_loading_layout);
                onHeaderRefresh();
                break;
        }
    }

    private Timer timer;
    /**
     * Created without a Looper argument, so it runs on the thread that built the fragment, where
     * the view updates below must happen.
     */
    private Handler timeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_ITEM:
                    // Only the visible rows are rewritten on each tick, instead of rebinding the
                    // whole grid.
                    updataAdapterItem();
                    break;
                case 10129:
                    if (timer != null) {
                        timer.cancel();
                    }
                    GetIDSoonListRs mGetIDSoonListRs = msg.getData().getParcelable("result");
                    if (null == mGetIDSoonListRs) {
                        loadingResetShow(R.id.liveroom_reset_layout);
                    } else if (mGetIDSoonListRs.result.equals("0")) {
                        loadingResetShow(R.id.liveroom_reset_layout);
                    } else if ("1".equals(mGetIDSoonListRs.result)) {
                        loadingResetShow(R.id.gridView);
                        mGetIDSoonEntityList.clear();
                        if (mGetIDSoonListRs.list.size() > 0) {
                            ArrayList<GetIDSoonEntity> getIDSoonEntityList = mGetIDSoonListRs.list;
                            if (null != getIDSoonEntityList && getIDSoonEntityList.size() > 0) {
                                for (int i = 0; i < getIDSoonEntityList.size(); i++) {
                                    mGetIDSoonEntityList.add(getIDSoonEntityList.get(i));
                                }
                            }
                        }
                    }
                    resetView();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * The what for countdown ticks, posted by the timer task and removed when the timer stops or
     * the fragment is destroyed.
     */
    private final int UPDATE_ITEM = 0;

    /**
     * getChildAt counts from the first visible row, so indices 0 to delta cover the delta + 1 rows
     * on screen. Views whose tag is not a ViewHolder, such as the load footer, which this class
     * never tags, are skipped. Each holder's stored position is passed to the adapter's
     * transformTime to format that item's remaining time.
     */
    private void updataAdapterItem() {
        int firstItemPosition = mGridView.getFirstVisiblePosition();
        int lastItemPosition = mGridView.getLastVisiblePosition();

        int delta = lastItemPosition - firstItemPosition;
        for (int i = 0; i <= delta; i++) {
            View view = mGridView.getChildAt(i);
            if (view.getTag() != null && view.getTag() instanceof GetIDSoonEntityListAdapter.ViewHolder) {
                GetIDSoonEntityListAdapter.ViewHolder viewHolder = (GetIDSoonEntityListAdapter.ViewHolder) view.getTag();
                viewHolder.time_tv.setText(mGetIDSoonEntityListAdapter.transformTime(viewHolder.position));
            }
        }
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and clears queued UPDATE_ITEM messages, so no tick or update touches
        // the list or views after the fragment is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        if (timeHandler != null) {
            timeHandler.removeMessages(UPDATE_ITEM);
        }
        super.onDestroy();
    }
}
