/*
 * Shows one tab of live rooms as a pull-to-refresh grid, loading pages from the server and
 * appending them as the user scrolls. onCreateView builds the grid, footer and refresh frame and
 * shows the loading layout. A pull, or a tap on the retry layout, calls onHeaderRefresh, which
 * resets page to 1 and either requests the list directly or, for position 3, starts a location fix
 * whose callback sends the request. Scrolling near the end calls onFooterRefresh. Each response
 * reaches handler, which switches layouts and runs ChatroomListLogic to increment page and fill
 * chatroomList; resetView then clears the refresh flags that gate further requests.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.MainLiveRoomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.cube.app.CubeFragment;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.AdverAgencyFactory;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiLatestOnlineView;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomlListByTypeRq;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.viewholders.ChatroomRsItemHolder;

import java.util.ArrayList;

/******************************************************************************************************
 * 
 * liveroom base Fragment
 *
 ******************************************************************************************************/
public class LiveroomBaseFragment extends CubeFragment implements AMapLocationListener {

    // top displayed lists
    private ArrayList<ChatroomRsEntity> mTopLists = new ArrayList<ChatroomRsEntity>();

    /**
     * Tab index from the constructor. The request type is this value plus one, so position 3 sends
     * type "4", and position 3 is also the only tab that sends coordinates.
     */
    private int mFragmentPostion = 0;
    /**
     * Next page to request. onHeaderRefresh sets it to 1, and ChatroomListLogic increments it for
     * every non-null response, so a footer load asks for the page after the last one received.
     */
    protected int page = 1;
    // is Header refresh
    protected boolean isHeaderRefresh;
    /**
     * True from onFooterRefresh until resetView. While set, scrolling starts no further loads and
     * a pull does not start a header refresh.
     */
    protected boolean isFooterRefresh = false;
    /**
     * Cleared when an appended page comes back empty, which stops scroll-triggered loads. Set
     * again only by a header-refresh response.
     */
    protected boolean isRequest = true;
    /**
     * Only one of these layouts or mPtrFrame is visible at a time, as chosen by loadingResetShow.
     */
    protected LinearLayout liveroom_loading_layout;
    protected LinearLayout liveroom_reset_layout;

    /**
     * Backs the adapter built in onCreateView. It is cleared and appended only in
     * ChatroomListLogic.onPostExecute.
     */
    protected ArrayList<ChatroomRsEntity> chatroomList = new ArrayList<ChatroomRsEntity>();

    private Activity mActivity;
    private PtrClassicFrameLayout mPtrFrame;
    private GridViewWithHeaderAndFooter mGridView = null;
    /**
     * Also controls list video playback, which is stopped when the tab is hidden, left or
     * header-refreshed.
     */
    private ChatroomRsItemHolder mAdapter;

    /**
     * Re-read in onCreate and on every onResume. When it is null, requestChatroomList sends "-1"
     * for every user field.
     */
    private LoginEntity mLoginEntity;
    private MyDialog mMyDialog;
    /**
     * Taken from the host activity in onCreate, which casts the activity to MainLiveRoomActivity,
     * so the fragment needs that host.
     */
    private AdverAgencyFactory adverAgencyFactory;

    /**
     * mAdapter foot View
     */
    protected View mLoadView = null;
    /**
     * Starts hidden. It is shown by handler message 1 only when mTopLists is non-empty.
     */
    protected UyiLatestOnlineView mUyiLatestOnlineView;

    public AMapLocationClientOption mLocationOption = null;
    private AMapLocationClient mlocationClient = null;
    /**
     * Empty until a successful fix stores the coordinates as strings. Empty values are sent as
     * "-1".
     */
    protected String lng = "", lat = "";

    @Override
    public Context getContext() {
        // Delegates to the base class's getContext_2 instead of the framework getContext.
        return super.getContext_2();
    }

    /**
     * Leaves the position at 0, so requests use type "1".
     */
    public LiveroomBaseFragment() {

    }

    /**
     * The system recreates fragments through the no-argument constructor, so a recreated instance
     * falls back to position 0.
     */
    @SuppressLint("ValidFragment")
    public LiveroomBaseFragment(int position) {
        this.mFragmentPostion = position;
    }

    /****************************
     * Method Override area(begin)
     ****************************/

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Stops list video as soon as the tab becomes invisible, not only when it is left.
        if (!isVisibleToUser && mAdapter != null) {
            mAdapter.stopRoomlistVideo();
        }
    }

    /**
     * 离开时停止列表视频
     */
    @Override
    public void onLeave() {
        super.onLeave();
        if (mAdapter != null) {
            mAdapter.stopRoomlistVideo();// stop playing cloud live
        }
    }

    /**
     * 
     * @param type 请求消息类型（回传给handler的msg.what）
     * @param page 请求页码
     */
    synchronized void requestChatroomList(int type, int page) {
        // Builds the room-list request from the login data, page, tab and location. The reply is
        // delivered to handler with msg.what equal to type. It is synchronized on the fragment, so
        // concurrent callers build their requests one at a time.
        GetRoomlListByTypeRq mGetRoomlListByTypeRq = new GetRoomlListByTypeRq();

        if (mLoginEntity != null) {
            mGetRoomlListByTypeRq.userid = mLoginEntity.userid;
            mGetRoomlListByTypeRq.richeslevel = mLoginEntity.richeslevel;
            mGetRoomlListByTypeRq.age = mLoginEntity.age;
            mGetRoomlListByTypeRq.address = mLoginEntity.address;
            mGetRoomlListByTypeRq.talentlevel = mLoginEntity.talentlevel;
            mGetRoomlListByTypeRq.experiencelevel = mLoginEntity.experiencelevel;
        } else {
            mGetRoomlListByTypeRq.userid = "-1";
            mGetRoomlListByTypeRq.richeslevel = "-1";
            mGetRoomlListByTypeRq.age = "-1";
            mGetRoomlListByTypeRq.address = "-1";
            mGetRoomlListByTypeRq.talentlevel = "-1";
            mGetRoomlListByTypeRq.experiencelevel = "-1";
        }
        // Example: after the first page has loaded, page is 2, so a footer load sends "2".
        mGetRoomlListByTypeRq.page = "" + page;
        mGetRoomlListByTypeRq.type = String.valueOf(mFragmentPostion + 1);
        mGetRoomlListByTypeRq.channelID = LocalInformation.getChannelId(mActivity);
        mGetRoomlListByTypeRq.version = UpdataVersionLogic.mCurrentVersion;
        // Coordinates are sent only for the same-city tab and only when both are non-empty.
        // Otherwise both are "-1".
        if (mFragmentPostion == 3) {// 同城
            if (!TextUtils.isEmpty(lng) && !TextUtils.isEmpty(lat)) {
                mGetRoomlListByTypeRq.lat = lat;
                mGetRoomlListByTypeRq.lng = lng;
            } else {
                mGetRoomlListByTypeRq.lat = "-1";
                mGetRoomlListByTypeRq.lng = "-1";
            }
        } else {
            mGetRoomlListByTypeRq.lat = "-1";
            mGetRoomlListByTypeRq.lng = "-1";
        }

        // Presumably sends the request with the response going to handler, which reads "isNetWork"
        // and "result" from the message data.
        new HttpMessage(handler, type, mGetRoomlListByTypeRq);
    }

    /***********************
     * Method override area
     ***********************/
    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // empty
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
        // Throws ClassCastException if the host is a different activity.
        adverAgencyFactory = ((MainLiveRoomActivity) mActivity).getAdverAgencyFactory();
        mMyDialog = new MyDialog();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Relies on onCreateView having run first, since mGridView is assigned there.
        mGridView.setFocusable(true);
        mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
        mPtrFrame = (PtrClassicFrameLayout) mView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
        mGridView = (GridViewWithHeaderAndFooter) mView.findViewById(R.id.grid_view_with_header_and_footer);
        mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);

        mUyiLatestOnlineView = UyiLatestOnlineView.getInstance(mActivity);
        // 大厅广告轮换
        adverAgencyFactory.newAdverAgencyLogic(mGridView, mFragmentPostion);

        mGridView.addFooterView(mLoadView);
        // The footer stays hidden until a scroll-triggered load begins, and resetView hides it
        // again.
        mLoadView.setVisibility(View.GONE);
        mAdapter = new ChatroomRsItemHolder(mActivity, chatroomList, mFragmentPostion);
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Loads when more than 4 items exist and fewer than 4 lie below the last visible
                // one. Example: total 20, first 14, visible 3 gives 20 - 17 = 3, which is below 4,
                // so a footer load starts unless one is pending or isRequest is false.
                if (totalItemCount > 4 && (totalItemCount - (firstVisibleItem + visibleItemCount) < 4)) {
                    if (!isFooterRefresh && isRequest) {
                        mLoadView.setVisibility(View.VISIBLE);
                        onFooterRefresh();
                    }
                }

                if (mAdapter != null) {
                    // include header + tableRow
                    mAdapter.setVisiableItem(firstVisibleItem - 2, visibleItemCount);
                }
            }

        });

        mPtrFrame.setLastUpdateTimeRelateObject(LiveroomBaseFragment.this);
        // Pull resistance is 1.7. A refresh needs a pull of 1.2 times the header height. Closing
        // takes 200 ms and the header takes 1000 ms to close.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than while pulling, and
        // the header stays open until resetView calls refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (!isFooterRefresh) { // maybe footer is refreshing, avoid
                                        // double refresh
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Keeps the default check, which allows a pull only when the content is scrolled
                // to the top.
                return super.checkCanDoRefresh(frame, content, header);
            }

        });

        // Hidden until the first page's top list arrives through message 1.
        mUyiLatestOnlineView.getRootView().setVisibility(View.GONE);
        liveroom_loading_layout = (LinearLayout) mView.findViewById(R.id.liveroom_loading_layout);
        liveroom_reset_layout = (LinearLayout) mView.findViewById(R.id.liveroom_reset_layout);
        liveroom_reset_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the loading state before retrying, and asks for hall ads again only if
                // none were loaded.
                loadingResetShow(R.id.liveroom_loading_layout);
                onHeaderRefresh();
                if (adverAgencyFactory.advertNum == 0) {
                    adverAgencyFactory.requestHall();
                }
            }
        });
        // 全局加载loading
        loadingResetShow(R.id.liveroom_loading_layout);// 默认载入loading

        // Only creates and configures the client. Fixes are started by requestLocation.
        initLocation();

        return mView;
    }

    private void onFooterRefresh() {
        isFooterRefresh = true;
        // Uses the current page, which already points past the last page received.
        requestChatroomList(10125, page);
    }

    /**
     * header下拉刷新
     */
    public void onHeaderRefresh() {
        isHeaderRefresh = true;
        page = 1;
        // The same-city tab sends its request from onLocationChanged, after the fix.
        if (mFragmentPostion == 3) {// 同城
            requestLocation();
        } else {
            requestChatroomList(10125, page);// 非同城
        }

        // 大厅广告轮换
        adverAgencyFactory.requestHall();

        if (mAdapter != null) {
            mAdapter.stopRoomlistVideo();// stop playing cloud live
        }
    }

    /**
     * loading layout or reset layout显示
     * 
     * @param value解释如下：
     * @liveroom_loading_layout 加载中（默认）
     * @liveroom_reset_layout 加载请求出现错误/无数据
     * @gridView 正常数据显示
     */
    private void loadingResetShow(int value) {
        // Shows exactly one of loading, retry or grid. Any other id falls back to loading.
        switch (value) {
        case R.id.liveroom_loading_layout:
            // 加载loading
            liveroom_loading_layout.setVisibility(View.VISIBLE);
            liveroom_reset_layout.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.GONE);

            break;
        case R.id.liveroom_reset_layout:
            // 加载失败/无数据重试
            liveroom_loading_layout.setVisibility(View.GONE);
            liveroom_reset_layout.setVisibility(View.VISIBLE);
            mPtrFrame.setVisibility(View.GONE);

            break;
        case R.id.gridView:
            // grideView 显示
            liveroom_loading_layout.setVisibility(View.GONE);
            liveroom_reset_layout.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.VISIBLE);

            break;
        default:
            // 加载loading
            liveroom_loading_layout.setVisibility(View.VISIBLE);
            liveroom_reset_layout.setVisibility(View.GONE);
            mPtrFrame.setVisibility(View.GONE);
            break;
        }
    }

    private void requestLocation() {
        // Stopping before starting forces a new fix. It does nothing once onDestroy has cleared
        // the client.
        if (mFragmentPostion == 3) {
            if (null != mlocationClient) {
                mlocationClient.stopLocation();
                mlocationClient.startLocation();
            }
        }
    }

    private void initLocation() {
        // Creates the client only when the client or the option is missing, registering this
        // fragment as the listener.
        if (null == mlocationClient || null == mLocationOption) {
            mlocationClient = new AMapLocationClient(mActivity);
            mLocationOption = new AMapLocationClientOption();
            mlocationClient.setLocationListener(this);
            // 设置定位模式为低功耗模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            // 2 * 60 * 60 * 1000 = 7,200,000 ms, which is two hours between fixes in
            // battery-saving mode.
            mLocationOption.setInterval(2 * 60 * 60 * 1000);
            mlocationClient.setLocationOption(mLocationOption);
        }
    }

    /**
     * Ends any pending refresh: it clears both flags so new loads can start, hides the footer and
     * closes the pull header.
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
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // An error code of 0 means the fix succeeded.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功
                lng = amapLocation.getLongitude() + "";
                lat = amapLocation.getLatitude() + "";

            } else {
                // A failed fix shows an alert whose callback does nothing. The request below still
                // runs, with any earlier coordinates or "-1".
                mMyDialog.getAlertDialog(mActivity, false,
                        mActivity.getResources().getString(R.string.map_res_error_title),
                        mActivity.getResources().getString(R.string.map_res_error_content),
                        mActivity.getResources().getString(R.string.map_res_error_ok), new UyiCommonCallBack() {

                            @Override
                            public void commonCallback(boolean isSuccess, String successDes, String failReason) {

                            }
                        });
            }
        }
        // Runs for success, failure and a null location alike, using the current page.
        requestChatroomList(10125, page);
    }

    @Override
    public void onDestroy() {

        // Stops fixes and drops the client, so later requestLocation calls do nothing.
        if (null != mlocationClient) {
            mlocationClient.stopLocation();
            mLocationOption = null;
            mlocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Handler处理
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Runs on the thread that created the handler, which is where the views are changed.
            ChatroomRs result;

            // 最新开播
            if (msg.what == 1) {
                // Message 1 is checked before "isNetWork" because ChatroomListLogic sends it
                // empty, with no data, and the network check would drop it.
                if (mTopLists == null || mTopLists.size() <= 0) {
                    mUyiLatestOnlineView.getRootView().setVisibility(View.GONE);
                } else {
                    mUyiLatestOnlineView.getLatestOnlineView(mTopLists, ImageLoader.getInstance());
                    mUyiLatestOnlineView.getRootView().setVisibility(View.VISIBLE);
                }

                return false;
            }

            // A message flagged as having no network returns without calling resetView, so refresh
            // flags and the header are left as they were.
            if (!msg.getData().getBoolean("isNetWork")) {
                return false;
            }

            switch (msg.what) {
            case 10125:
                result = msg.getData().getParcelable("result");
                // The retry layout is shown only when nothing is on screen yet. Otherwise existing
                // rooms stay visible and only the refresh state ends.
                if (result == null) {
                    // 数据异常
                    if (chatroomList.size() == 0 && mTopLists.size() == 0) {
                        loadingResetShow(R.id.liveroom_reset_layout);
                    }
                    resetView();
                } else {
                    // 0：没数据，1：有数据
                    if (result.result.equals("0")) {
                        if (chatroomList.size() == 0 && mTopLists.size() == 0) {
                            loadingResetShow(R.id.liveroom_reset_layout);
                        }
                        resetView();
                    } else if ("1".equals(result.result)) {
                        // The grid is shown before the rows arrive. The task adds them and calls
                        // resetView in onPostExecute.
                        loadingResetShow(R.id.gridView);
                        ChatroomListLogic mChatroomListLogic = new ChatroomListLogic();
                        mChatroomListLogic.execute(result);
                    }
                }

                break;

            }

            return false;
        }
    });

    /**
     * 拼装roomlist 显示数据
     * 
     */
    class ChatroomListLogic extends AsyncTask<ChatroomRs, Void, Void> {
        /**
         * Filled in the background and applied on the UI thread. Each response gets a new task
         * instance, because an AsyncTask runs only once.
         */
        private boolean mClear = false;
        private final ArrayList<ChatroomRsEntity> mAdd = new ArrayList<ChatroomRsEntity>();
        @Override
        protected Void doInBackground(ChatroomRs... params) {
            ChatroomRs chatroomRs = params[0];
            if (chatroomRs != null) {
                // Incremented for each non-null response. Example: a header refresh sets page to
                // 1, its response makes it 2, and that triggers the top-list rebuild below.
                page++;
                // 获取最新上线的主播
                if (page == 2) {
                    if (mTopLists != null) {
                        // Removing the list from itself empties it in place.
                        mTopLists.removeAll(mTopLists);
                    } else {
                        mTopLists = new ArrayList<ChatroomRsEntity>();
                    }

                    if (chatroomRs.tlist != null && chatroomRs.tlist.size() > 0) {
                        mTopLists.addAll(chatroomRs.tlist);
                    }

                    // The latest-online view is updated through the handler, not from this
                    // background thread.
                    handler.sendEmptyMessage(1);
                }

                // 如果是header刷新，则清除原有的数据
                if (isHeaderRefresh) {
                    // ready to append data
                    isRequest = true;
                    // On a header refresh the old rows are always cleared. An empty response
                    // leaves the grid empty.
                    if (chatroomRs.list != null && chatroomRs.list.size() > 0) {
                        // clear old data
                        mClear = true;
                        ArrayList<ChatroomRsEntity> chatroomRsList = chatroomRs.list;

                        if (chatroomRsList != null && chatroomRsList.size() > 0) {
                            for (int i = 0; i < chatroomRsList.size(); i++) {
                                mAdd.add(chatroomRsList.get(i));
                            }
                        }
                    } else {
                        // no data exist
                        mClear = true;
                    }

                } else {
                    // append new data
                    ArrayList<ChatroomRsEntity> chatroomRsList = chatroomRs.list;
                    // An empty appended page ends paging until the next header refresh.
                    if (chatroomRsList != null && chatroomRsList.size() > 0) {
                        for (int i = 0; i < chatroomRsList.size(); i++) {
                            mAdd.add(chatroomRsList.get(i));
                        }
                    } else {
                        // no more data
                        isRequest = false;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // This runs on the UI thread, so the list is changed here, the adapter is told next
            // and the refresh state is reset afterwards.
            if (mClear) {
                // If mClear is false and mAdd is empty, the list is left unchanged but resetView
                // still ends the refresh.
                chatroomList.clear();
            }
            chatroomList.addAll(mAdd);
            mAdapter.notifyDataSetChanged();
            resetView();

        }

        @Override
        protected void onPreExecute() {
            // Adds no work before the background step.
            super.onPreExecute();
        }

    }

}
