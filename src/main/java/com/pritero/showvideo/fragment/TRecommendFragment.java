/*
 * Shows a paged list of type "1" rooms in a one-column grid with pull-to-refresh at the top and
 * load-more near the bottom, and swaps between a loading panel, a retry panel and the list. Every
 * load goes through requestChatroomList, which sends request 10125; the reply arrives in mHandler,
 * which updates mTodayCommandLists, mPage and the shared flags isHeaderRefresh, isFooterRefresh
 * and isRequest. Scrolling also queues one retention record per visible row. The adapter's room
 * video is stopped whenever the page is hidden, left or refreshed. The host activity must be a
 * MainLiveRoomActivity, because onCreateView casts to it.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.entity.RetentionEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.MainLiveRoomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.adapter.TRecommendAdapter;
import com.pritero.showvideo.cube.app.CubeFragment;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.AdverAgencyFactory;
import com.pritero.showvideo.function.logic.RetentionQueneLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomlListByTypeRq;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class TRecommendFragment extends CubeFragment {
	private LoginEntity mLoginEntity;

	private Activity mActivity;
	private View mRootView;

	private AdverAgencyFactory adverAgencyFactory;


	private GridViewWithHeaderAndFooter mGridView;
	private ListView listView;
	private PtrClassicFrameLayout mPtrFrame;
	private View mLoadView;
	/**
	 * Set while a pull-to-refresh request is pending; a successful reply then replaces the list
	 * instead of appending to it.
	 */
	protected boolean isHeaderRefresh;
	protected boolean isFooterRefresh = false;
	/**
	 * Cleared when a load-more reply brings no rooms, so scrolling stops asking for more; only a
	 * successful header refresh sets it again.
	 */
	protected boolean isRequest = true;
	private ArrayList<ChatroomRsEntity> mTodayCommandLists = new ArrayList<ChatroomRsEntity>();
	private TRecommendAdapter mTRecommendAdapter;
	/**
	 * Page number sent in the next request; it goes up by one after each successful reply, and a
	 * header refresh resets it to 1.
	 */
	private int mPage = 1;


	protected LinearLayout liveroom_loading_layout, liveroom_reset_layout;

	public TRecommendFragment() {
		super();
		mLoadView = null;
	}

	@Override
	public Context getContext() {
		return super.getContext_2();
	}

	/**
	 * 停止视频。切换的时候做一个暂停。
	 *
	 * @see Fragment#setUserVisibleHint(boolean)
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (!isVisibleToUser) {
			// 停止视频循环
			if (mTRecommendAdapter != null)
				mTRecommendAdapter.stopRoomlistVideo();
		}
	}

	@Override
	public void onLeave() {
		super.onLeave();
		if (mTRecommendAdapter != null) {
			mTRecommendAdapter.stopRoomlistVideo();
		}
	}

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// mActivity and adverAgencyFactory must be set before init(), which uses both.
		mActivity = getActivity();
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		adverAgencyFactory = ((MainLiveRoomActivity) mActivity).getAdverAgencyFactory();
		mRootView = inflater.inflate(R.layout.attentionroomfragment, null);
		mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
		init();
		// If the list survived a previous view, no request is sent and the grid is shown at once
		// with the kept rooms.
		if (mTodayCommandLists.size() <= 0) {
			requestChatroomList();
		} else {
			loadingResetShow(R.id.gridView);
		}
		return mRootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-reads the login so later requests and retention records use the current user.
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	private void init() {
		mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) mRootView.findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setNumColumns(1);
		// The footer starts hidden and is shown only while a load-more request is pending;
		// resetView hides it again.
		adverAgencyFactory.newAdverAgencyLogic(mGridView, 0);
		// add footer
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);
		if (mTRecommendAdapter == null) {
			// The adapter is kept across view rebuilds and reads mTodayCommandLists directly, so
			// changes to that list appear after notifyDataSetChanged.
			mTRecommendAdapter = new TRecommendAdapter(mActivity, mTodayCommandLists, "1");
		}
		mGridView.setAdapter(mTRecommendAdapter);
		// setListener
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads more once fewer than 4 rows are left below the screen, e.g. total 20,
				// first 14, visible 4 leaves 20 - 18 = 2, so a request starts, unless one is
				// already pending or paging has ended.
				if (totalItemCount > 4 && totalItemCount - (firstVisibleItem + visibleItemCount) < 4) {
					if (!isFooterRefresh && isRequest) {
						mLoadView.setVisibility(View.VISIBLE);
						onFooterRefresh();
					}
				}
				if (mTRecommendAdapter != null)
					mTRecommendAdapter.setVisiableItem(firstVisibleItem - 1, visibleItemCount);
				if (totalItemCount > 0) {
					int visibleId = firstVisibleItem + visibleItemCount;
					// Queues one record for each visible position on every scroll callback, so the
					// same row can be saved many times.
					for (int i = firstVisibleItem; i < visibleId; i++) {
						RetentionEntity retentionEntity = new RetentionEntity();
						// Without a login the uid is "-1" and rlevel stays unset; empty login
						// values also become "-1".
						if (mLoginEntity != null) {
							retentionEntity.uid = TextUtils.isEmpty(mLoginEntity.userid) != true ? mLoginEntity.userid : "-1";
							retentionEntity.rlevel = TextUtils.isEmpty(mLoginEntity.richeslevel) != true ? mLoginEntity.richeslevel : "-1";
						} else {
							retentionEntity.uid = "-1";
						}
						// Positions beyond the list, such as the footer row, get no room id or
						// talent level.
						if (mTodayCommandLists.size() > i) {
							ChatroomRsEntity chatroomRsEntity = mTodayCommandLists.get(i);
							if (chatroomRsEntity != null) {
								retentionEntity.rid = TextUtils.isEmpty(chatroomRsEntity.roomid) != true ? chatroomRsEntity.roomid : "";
								retentionEntity.tlevel = TextUtils.isEmpty(chatroomRsEntity.usertalentlevel) != true ? chatroomRsEntity.usertalentlevel : "-1";
							}
						}
						retentionEntity.type = "1";
						RetentionQueneLogic.getInstance().saveToDB(retentionEntity);
					}
				}
			}
		});
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			}
		});
		// 下拉刷新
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
				if (mTRecommendAdapter != null)
					mTRecommendAdapter.stopRoomlistVideo();
				// A header refresh does not start while a load-more request is pending, so the two
				// never share one reply.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});

		liveroom_loading_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_reset_layout);

		liveroom_reset_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				loadingResetShow(R.id.liveroom_loading_layout);
				requestChatroomList();
				{
					// Asks for adverts again only when none have been loaded yet.
					if( 0 == adverAgencyFactory.advertNum )
					{
						adverAgencyFactory.requestHall();
					}
				}
			}
		});

		// The loading panel shows until the first reply, or until onCreateView shows the list.
		loadingResetShow(R.id.liveroom_loading_layout);
	}

	public void onHeaderRefresh() {
		isHeaderRefresh = true;
		// Starting from page 1 means a successful reply moves mPage to 2, so the next load-more
		// asks for page 2.
		mPage = 1;
		requestChatroomList();
		{
			adverAgencyFactory.requestHall();
		}

		if (mTRecommendAdapter != null)
			mTRecommendAdapter.stopRoomlistVideo();
	}

	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestChatroomList();
	}

	/**
	 * Clears both refresh flags, hides the footer and closes the pull header; it runs after every
	 * failed or successful reply.
	 */
	private void resetView() {
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null)
			mLoadView.setVisibility(View.GONE);
		if (mPtrFrame != null)
			mPtrFrame.refreshComplete();
	}

	synchronized void requestChatroomList() {
		GetRoomlListByTypeRq mGetRoomlListByTypeRq = new GetRoomlListByTypeRq();
		// Without a login every user field is sent as "-1".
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
		mGetRoomlListByTypeRq.page = "" + mPage;
		mGetRoomlListByTypeRq.type = String.valueOf(1);
		mGetRoomlListByTypeRq.channelID = LocalInformation.getChannelId(mActivity);
		mGetRoomlListByTypeRq.version = UpdataVersionLogic.mCurrentVersion;
		// 10125: room list by type request
		new HttpMessage(mHandler, 10125, mGetRoomlListByTypeRq);
	}

	/**
	 * Built when the fragment is created, so replies are handled on that thread's looper and can
	 * touch views directly.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				case 10125: {
					ChatroomRs chatroomRs = msg.getData().getParcelable("result");
					// A missing reply or result "0" shows the retry panel and leaves the list
					// unchanged. A result other than "0" or "1" changes neither views nor flags.
					if (chatroomRs == null) {
						loadingResetShow(R.id.liveroom_reset_layout);
						resetView();
					} else if (chatroomRs.result.equals("0")) {
						loadingResetShow(R.id.liveroom_reset_layout);
						resetView();
					} else if ("1".equals(chatroomRs.result)) {
						loadingResetShow(R.id.gridView);
						mPage++;
						// A header refresh replaces the list and turns paging back on, even when
						// the reply has no rooms.
						if (isHeaderRefresh) {
							isRequest = true;
							if (chatroomRs.list != null && chatroomRs.list.size() > 0) {
								mTodayCommandLists.removeAll(mTodayCommandLists);
								mTodayCommandLists.addAll(chatroomRs.list);
							} else {
								mTodayCommandLists.removeAll(mTodayCommandLists);
							}
						} else {
							// A first load or a load-more appends; an empty page clears isRequest
							// so the scroll listener sends no further requests.
							if (chatroomRs != null && chatroomRs.list != null && chatroomRs.list.size() > 0) {
								mTodayCommandLists.addAll(chatroomRs.list);
							} else {
								isRequest = false;
							}
						}
						resetView();
						if (mTRecommendAdapter != null)
							mTRecommendAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
			return false;
		}
	});

	/**
	 * Shows exactly one of loading panel, retry panel or list; any other id behaves like the
	 * loading panel.
	 */
	private void loadingResetShow(int value)
	{
		switch(value)
		{
			case R.id.liveroom_loading_layout:
				liveroom_loading_layout.setVisibility(View.VISIBLE);
				liveroom_reset_layout.setVisibility(View.GONE);
				mPtrFrame.setVisibility(View.GONE);
				break;
			case R.id.liveroom_reset_layout:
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

}
