/*
 * Builds the member-check list screen for UyiAbovePLeaderActivity and pages its rows in from the
 * server. showCheckMemberListLogic creates a main-looper Handler, inflates the layout, wires the
 * pull-to-refresh frame and the list in init, and then requests page 1. Each request goes out
 * through HttpMessage with code 10063, and the handler merges the reply into mCMemberList, which
 * the adapter shares, before clearing the refresh flags. Pulling the frame reloads from page 1,
 * and scrolling near the bottom loads mPage behind a footer spinner. The flags isHeaderRefresh,
 * isFooterRefresh and isRequest decide whether a load may start and whether rows are replaced or
 * appended.
 */
package com.pritero.showvideo.function.logic;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiAbovePLeaderActivity;
import com.pritero.showvideo.adapter.CheckMemberListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRq;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRs;
import com.pritero.showvideo.http.entity.NewAGCheckMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class CheckMemberListLogic {
    private View mCheckMemberListView;
    private ListView mListView = null;
    private RelativeLayout nodata_layout;
    private TextView nodata_textview;
    private LinearLayout loading_layout;

    private LoginEntity mLoginEntity = null;
    /**
     * The same list object is handed to the adapter, so it is only changed in place and then
     * announced with notifyDataSetChanged, never reassigned.
     */
    private ArrayList<NewAGCheckMemberListRsEntity> mCMemberList = new ArrayList<NewAGCheckMemberListRsEntity>();

    private CheckMemberListAdapter mAdapter = null;
    private Handler mHandler = null;
    private UyiCommonCallBack mCallback = null;
    private UyiAbovePLeaderActivity mActivity = null;

    /**
     * Incremented after each reply with result "1", so it holds the next page to ask for; a header
     * refresh resets it to 1.
     */
    private int mPage = 1;// 当前页
    /**
     * Footer spinner, attached only while a footer load runs and removed when any reply arrives.
     */
    private View mLoadView = null;

    private boolean isFooterRefresh = false;
    private boolean isRequest = true;// 是否还能加载下一页
    private MyDialog mMyDialog;

    /**
     * Passed to PauseOnScrollListener: image loading keeps running while the list is dragged and
     * pauses during a fling.
     */
    private boolean pauseOnScroll = false;
    private boolean pauseOnFling = true;

    /**
     * Returns a new instance on each call, so each screen gets its own rows, page and flags.
     */
    public static CheckMemberListLogic getInstance() {
        return new CheckMemberListLogic();
    }

    /**
     * Creates the handler before init and before the first request, because the request hands
     * mHandler to HttpMessage and the handler uses the views that init looks up.
     */
    public View showCheckMemberListLogic(final UyiAbovePLeaderActivity at, UyiCommonCallBack callback) {
        mActivity = at;
        mCallback = callback;
        mMyDialog = MyDialog.getInstance();
        mLoginEntity = DB_CommonData.getLoginInfo(at);
        mHandler = new Handler(at.getMainLooper(), new Handler.Callback() {

            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                case 10063:
                    // A missing response or result "0" shows the no-data text, unless a footer
                    // load fails while rows are already shown.
                    NewAGCheckMemberListRs mNewAGCheckMemberListRs = ((NewAGCheckMemberListRs) msg.getData().getParcelable("result"));
                    if (mNewAGCheckMemberListRs == null) {
                        nodatashow(isFooterRefresh && !mCMemberList.isEmpty());
                    } else {
                        if ("0".equals(mNewAGCheckMemberListRs.result)) {
                            nodatashow(isFooterRefresh && !mCMemberList.isEmpty());
                        } else if ("1".equals(mNewAGCheckMemberListRs.result)) {
                            nodatashow(true);
                            mPage++;
                            if (isHeaderRefresh) {
                                isRequest = true;
                                if (mNewAGCheckMemberListRs.list != null && mNewAGCheckMemberListRs.list.size() > 0) {
                                    mCMemberList.clear();
                                    mCMemberList.addAll(mNewAGCheckMemberListRs.list);
                                } else {
                                    mCMemberList.clear();
                                    nodatashow(false);
                                }

                            } else {
                                if (mNewAGCheckMemberListRs.list != null && mNewAGCheckMemberListRs.list.size() > 0) {
                                    mCMemberList.addAll(mNewAGCheckMemberListRs.list);
                                } else {
                                    isRequest = false;
                                    if (mCMemberList.isEmpty()) {
                                        nodatashow(false);
                                    }
                                }
                            }
                            if (mAdapter != null) {
                                mAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // Runs for every reply, including failures and result values other than "0"
                    // and "1", so that a new load can start and the footer and pull header are
                    // cleared.
                    isHeaderRefresh = false;
                    isFooterRefresh = false;
                    // The footer count check means a reply to a non-footer load leaves the list's
                    // footers as they are.
                    if (mLoadView != null && mListView.getFooterViewsCount() > 0) {
                        mListView.removeFooterView(mLoadView);
                    }

                    if (mPtrFrame != null) {
                        mPtrFrame.refreshComplete();
                    }
                    break;
                }
                return false;
            }
        });

        mCheckMemberListView = at.getLayoutInflater().inflate(R.layout.activity_userlist, null);
        init();
        requestCheckMemberList(mPage);

        return mCheckMemberListView;
    }

    /**
     * Fills the request for one page. Without a login or a user id, the user id is "-1", and
     * without a login groupid stays unset. The reply comes back to mHandler with what 10063, which
     * matches the case in handleMessage.
     */
    private void requestCheckMemberList(int page) {
        NewAGCheckMemberListRq mNewAGCheckMemberListRq = new NewAGCheckMemberListRq();
        if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
            mNewAGCheckMemberListRq.userid = mLoginEntity.userid;
        } else {
            mNewAGCheckMemberListRq.userid = "-1";
        }

        if (mLoginEntity != null) {
            mNewAGCheckMemberListRq.groupid = mLoginEntity.groupid;
        }
        mNewAGCheckMemberListRq.mypositon = mActivity.getPosition();
        mNewAGCheckMemberListRq.page = "" + page;
        mNewAGCheckMemberListRq.version = UpdataVersionLogic.mCurrentVersion;
        mNewAGCheckMemberListRq.channelID = LocalInformation.getChannelId(mActivity);
        new HttpMessage(mHandler, 10063, mNewAGCheckMemberListRq);
    }

    /**
     * Pull-to-refresh frame; its header is closed by refreshComplete in the reply handler.
     */
    private PtrClassicFrameLayout mPtrFrame;

    private void init() {
        mLoadView = mActivity.getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
        mPtrFrame = (PtrClassicFrameLayout) mCheckMemberListView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);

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
                // A pull during a footer load sends no request, and the frame stays in its
                // refreshing state until that footer reply calls refreshComplete.
                if (!isFooterRefresh) {
                    onHeaderRefresh();
                }
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                return super.checkCanDoRefresh(frame, content, header);
            }
        });

        mCheckMemberListView.findViewById(R.id.top_layout).setVisibility(View.GONE);
        nodata_layout = (RelativeLayout) mCheckMemberListView.findViewById(R.id.nodata_layout);
        nodata_textview = (TextView) mCheckMemberListView.findViewById(R.id.nodata_textview);
        loading_layout = (LinearLayout) mCheckMemberListView.findViewById(R.id.loading_layout);
        // The spinner stays visible until nodatashow hides it on a reply.
        loading_layout.setVisibility(View.VISIBLE);
        
        mListView = (ListView) mCheckMemberListView.findViewById(R.id.listView);
        // The footer is added before setAdapter and removed right after, so the list wraps the
        // adapter in one that supports footers and onScroll can add the footer again later.
        mListView.addFooterView(mLoadView);
        mAdapter = new CheckMemberListAdapter(mActivity, this, mLoginEntity, mCMemberList, mCallback);
        mListView.setAdapter(mAdapter);

        mListView.removeFooterView(mLoadView);
        // PauseOnScrollListener pauses ImageLoader according to the two flags and forwards scroll
        // events to the listener below, which drives paging.
        mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling, new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView arg0, int arg1) {

            }

            @Override
            public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Loads more once there are more than two items and fewer than two lie below the
                // visible ones. For example, total 20, first 15 and visible 4 leave 1, so a load
                // starts. The total includes the footer while it is attached.
                if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2) {
                    // isFooterRefresh and isHeaderRefresh keep one page request at a time, and
                    // isRequest stops loading once a page came back empty.
                    if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
                        mListView.addFooterView(mLoadView);
                        onFooterRefresh();
                    }
                }
            }
        }));
        mListView.setCacheColorHint(Color.WHITE);
        mListView.setDivider(null);
    }

    private boolean isHeaderRefresh;

    /**
     * Reloads from page 1; because isHeaderRefresh is set, the reply replaces all rows instead of
     * appending.
     */
    public void onHeaderRefresh() {
        isHeaderRefresh = true;
        mPage = 1;
        requestCheckMemberList(mPage);
    }

    /**
     * Requests mPage, which already points past the last page that was loaded.
     */
    private void onFooterRefresh() {
        isFooterRefresh = true;
        requestCheckMemberList(mPage);
    }

    /** 没有数据时显示提示文本 */
    private void nodatashow(boolean isdata) {
        // true shows the list and hides the no-data layout; false does the reverse and sets the
        // no-data text. The loading spinner is hidden either way.
        if (isdata) {
            nodata_layout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.GONE);
            nodata_layout.setVisibility(View.VISIBLE);
            nodata_textview.setText(mActivity.getString(R.string.error_nodata));
        }
        loading_layout.setVisibility(View.GONE);
    }
}
