/*
 * Builds a two-column pull-to-refresh grid of chatroom games and pages through the server's game
 * list. getWebGameListView must run first, because it creates every view that the refresh, handler
 * and layout-switch code touch. A header pull and a click on the reset layout go through
 * onHeaderRefresh, which restarts at page 1; scrolling near the end goes through onFooterRefresh.
 * Both send a request whose reply is read in handler under code 10119, which replaces or appends
 * to mGameList, advances mPage and switches between the loading, retry, server-message and grid
 * areas. The isHeaderRefresh and isFooterRefresh flags keep requests from overlapping, and
 * isRequest stops footer loading once a page comes back empty.
 */
package com.pritero.showvideo.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.adapter.WebGameAdapter;
import com.pritero.showvideo.chatroom.UyiChatroomGameViewListPopLogic;
import com.pritero.showvideo.chatroom.UyiChatroomGameViewPopLogic;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetChatroomGameListRq;
import com.pritero.showvideo.http.entity.GetChatroomGameListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 直播间内的游戏列表view
 * 
 */
public class ChatroomGameListView implements View.OnClickListener {

	private LayoutInflater mLayoutInflater;

	/**
	 * Shared with WebGameAdapter; the handler changes it in place and resetView notifies the
	 * adapter, so this same list object must be kept.
	 */
	private ArrayList<ChatroomRsEntity> mGameList = new ArrayList<ChatroomRsEntity>();

	// -----------------------------下拉刷新的GridView-----------------------------------//
	private GridViewWithHeaderAndFooter mGridView;
	private PtrClassicFrameLayout mPtrFrame;
	private WebGameAdapter mWebGameAdapter;
	protected View mLoadView;
	/** 是否是headerView刷新的数据 */
	protected boolean isHeaderRefresh;
	/** 是否是footerView刷新的数据 */
	protected boolean isFooterRefresh = false;
	/** 是否还可以继续请求更多数据 */
	protected boolean isRequest = true;

	protected LinearLayout liveroom_loading_layout;
	protected LinearLayout liveroom_reset_layout;
	private TextView server_result_textview;
	/**
	 * Next page to request; onHeaderRefresh resets it to 1 and each successful "1" reply without
	 * des adds one.
	 */
	private int mPage = 1;
	private LoginEntity mLoginEntity;

	// ---------------------对话框-----------------------//
	private MyDialog mMyDialog;
	/**
	 * Sent as roomid in every request; the constructor replaces this default.
	 */
	private String mRoomid = "-1";

	public ChatroomGameListView(Activity mActivity, String roomid, UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener mUyiChatroomGameViewListPopListener) {
		super();
		this.mActivity = mActivity;
		mRoomid = roomid;
		this.mUyiChatroomGameViewListPopListener = mUyiChatroomGameViewListPopListener;
		mMyDialog = MyDialog.getInstance();
		mLayoutInflater = LayoutInflater.from(mActivity);
		// Read once at construction; setLoginEntity can replace it, and null makes requests send
		// "-1" for every user field.
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	private UyiChatroomGameViewListPopLogic.UyiChatroomGameViewListPopListener mUyiChatroomGameViewListPopListener;
	private Activity mActivity;
	private UyiChatroomGameViewPopLogic mUyiGameViewPopLogic;

	public void setLoginEntity(LoginEntity loginEntity) {
		mLoginEntity = loginEntity;
	}

	/**
	 * 获取游戏列表的view
	 */

	public View getWebGameListView() {
		View view = mLayoutInflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setNumColumns(2);

		mLoadView = mLayoutInflater.inflate(R.layout.kryptanium_adapterview_footer, null);
		// Footer holding the load-more indicator; it stays hidden until onScroll starts a footer
		// load, and resetView hides it again.
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);// 默认是隐藏的

		mWebGameAdapter = new WebGameAdapter(mActivity, mGameList, new WebGameViewListListener() {

			@Override
			public void selectGameView(ChatroomRsEntity webGameRsList, int position) {

				// A non-empty game_url opens the game popup with the current login; an empty or
				// null URL is handed to the listener as a local game.
				if (!TextUtils.isEmpty(webGameRsList.game_url)) {
					mUyiGameViewPopLogic = UyiChatroomGameViewPopLogic.getInstance(mActivity, webGameRsList, mLoginEntity);
					mUyiGameViewPopLogic.showPopupWindow();
				} else {
					// 本地游戏下载单独处理
					if (mUyiChatroomGameViewListPopListener != null) {
						mUyiChatroomGameViewListPopListener.showLocalDropGame();
					}
				}

			}
		}, true);
		mGridView.setAdapter(mWebGameAdapter);
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

				// Loads more when fewer than two items lie below the visible ones; e.g. 10 items,
				// first visible 5, 4 visible gives 10 - 9 = 1 < 2. Lists of two or fewer items
				// never trigger it, and the flags stop a second trigger while a request is
				// pending.
				if (totalItemCount > 2 && totalItemCount - (firstVisibleItem + visibleItemCount) < 2 && !isFooterRefresh && !isHeaderRefresh) {
					if (isRequest) {
						mLoadView.setVisibility(View.VISIBLE);
						onFooterRefresh();
					}
				}

			}
		});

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
				// A pull during a pending footer load sends nothing; the header closes when that
				// footer reply reaches resetView.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}

			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

				return super.checkCanDoRefresh(frame, content, header);
			}

		});

		liveroom_loading_layout = (LinearLayout) view.findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) view.findViewById(R.id.liveroom_reset_layout);
		liveroom_reset_layout.setOnClickListener(this);
		server_result_textview = (TextView) view.findViewById(R.id.server_result_textview);
		// No request is sent here; the pull frame stays hidden behind the loading layout until
		// onHeaderRefresh is called and its reply arrives.
		loadingResetShow(R.id.liveroom_loading_layout);
		return view;
	}

	/**
	 * 加载更多刷新
	 */
	public void onFooterRefresh() {
		// mPage is not reset, so this asks for the page after the last one loaded.
		isFooterRefresh = true;
		requestGetGameRoomList();
	}

	/**
	 * 下拉刷新
	 */
	public void onHeaderRefresh() {
		isHeaderRefresh = true;
		// The reply clears and refills the list because isHeaderRefresh is set.
		mPage = 1;
		requestGetGameRoomList();

	}

	/**
	 * 房间内获取web游戏列表
	 */
	private void requestGetGameRoomList() {
		GetChatroomGameListRq mGetChatroomGameListRq = new GetChatroomGameListRq();
		// Without a login every user field is sent as "-1".
		if (null != mLoginEntity) {
			mGetChatroomGameListRq.userid = mLoginEntity.userid;
			mGetChatroomGameListRq.richeslevel = mLoginEntity.richeslevel;
			mGetChatroomGameListRq.age = mLoginEntity.age;
			mGetChatroomGameListRq.address = mLoginEntity.address;
			mGetChatroomGameListRq.talentlevel = mLoginEntity.talentlevel;
			mGetChatroomGameListRq.experiencelevel = mLoginEntity.experiencelevel;
		} else {
			mGetChatroomGameListRq.userid = "-1";
			mGetChatroomGameListRq.richeslevel = "-1";
			mGetChatroomGameListRq.age = "-1";
			mGetChatroomGameListRq.address = "-1";
			mGetChatroomGameListRq.talentlevel = "-1";
			mGetChatroomGameListRq.experiencelevel = "-1";

		}
		mGetChatroomGameListRq.roomid = mRoomid;
		// Sent as a decimal string, e.g. mPage 3 becomes "3".
		mGetChatroomGameListRq.page = mPage + "";
		mGetChatroomGameListRq.channelID = LocalInformation.getChannelId(mActivity);
		mGetChatroomGameListRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(handler, 10119, mGetChatroomGameListRq);

	}

	// --------------------------------------- handle处理 -------------------------------------//
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {

			case 10119:// 获取web游戏列表
				// A null result counts as a failure. This branch, the "0" branch and the des
				// branch also call resetView, which clears the refresh flags and the footer view.
				GetChatroomGameListRs mGetChatroomGameListRs = msg.getData().getParcelable("result");
				if (null == mGetChatroomGameListRs) {
					// 数据请求失败
					loadingResetShow(R.id.liveroom_reset_layout);
					resetView();
					break;
				}
				// "0" shows the retry layout and toasts the server msg. A result other than "0" or
				// "1" changes nothing, not even the refresh flags.
				if (mGetChatroomGameListRs.result.equals("0")) {
					// 数据请求失败
					loadingResetShow(R.id.liveroom_reset_layout);
					resetView();
					mMyDialog.getToast(mActivity, mGetChatroomGameListRs.msg);

				} else if ("1".equals(mGetChatroomGameListRs.result)) {

					// A non-empty des replaces the grid with that text and skips both the list
					// update and the mPage increment.
					if (!TextUtils.isEmpty(mGetChatroomGameListRs.des)) {
						// 如果des有值那么显示des
						server_result_textview.setText(mGetChatroomGameListRs.des);
						loadingResetShow(R.id.server_result_textview);
						resetView();
						// 终止下面的数据处理
						break;
					}
					loadingResetShow(R.id.gridView);
					// Advanced for header and footer replies alike, so after a header refresh of
					// page 1 the next footer load asks for page 2.
					mPage++;
					if (isHeaderRefresh) {
						// A header reply re-enables load-more and replaces the whole list; a null
						// or empty list leaves the grid empty.
						isRequest = true;
						if (null != mGetChatroomGameListRs.list && mGetChatroomGameListRs.list.size() > 0) {
							mGameList.clear();
							ArrayList<ChatroomRsEntity> getAGListByTypeRsList = mGetChatroomGameListRs.list;
							if (null != getAGListByTypeRsList && getAGListByTypeRsList.size() > 0) {
								for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
									mGameList.add(getAGListByTypeRsList.get(i));
								}
							}
						} else {
							mGameList.clear();
						}
					} else {
						// A footer reply appends its items; a null or empty page sets isRequest
						// false, which stops footer loads until the next header refresh.
						ArrayList<ChatroomRsEntity> getAGListByTypeRsList = mGetChatroomGameListRs.list;
						if (null != getAGListByTypeRsList && getAGListByTypeRsList.size() > 0) {
							for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
								mGameList.add(getAGListByTypeRsList.get(i));
							}
						} else {
							isRequest = false;
						}

					}
					resetView();
				}
				break;
			default:
				break;
			}
			return false;
		}

	});

	/** 新的数据刷新UI */
	private void resetView() {

		// Clearing both flags lets onScroll and the pull handler start requests again.
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null)
			mLoadView.setVisibility(View.GONE);
		if (mPtrFrame != null)
			mPtrFrame.refreshComplete();
		if (null != mWebGameAdapter) {
			mWebGameAdapter.notifyDataSetChanged();
		}

	}

	/*** loading 切换 */
	private void loadingResetShow(int itemId) {
		// Each named case shows exactly one of the four areas; the default case leaves
		// server_result_textview's visibility unchanged.
		switch (itemId) {
		case R.id.liveroom_loading_layout:// loading布局显示
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			server_result_textview.setVisibility(View.GONE);
			break;
		case R.id.liveroom_reset_layout:// 重新加载布局显示
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.VISIBLE);
			mPtrFrame.setVisibility(View.GONE);
			server_result_textview.setVisibility(View.GONE);
			break;
		case R.id.server_result_textview:// 服务器des不为空直接显示des
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			server_result_textview.setVisibility(View.VISIBLE);
			break;
		// This id selects the pull frame that holds the grid; no view with this id is looked up
		// here.
		case R.id.gridView:
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.VISIBLE);
			server_result_textview.setVisibility(View.GONE);
			break;
		default:
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			break;

		}

	}

	public interface WebGameViewListListener {

		/**
		 * 选择需要加载的游戏类型
		 * 
		 * @param chatroomRsEntity
		 *            游戏Entity
		 * @param position
		 *            点击的游戏位置
		 */
		public void selectGameView(ChatroomRsEntity chatroomRsEntity, int position);
	}
	
	/**
	 * Returns the live list the adapter shows, so changes to it appear on the next notify.
	 */
	public ArrayList<ChatroomRsEntity> getGameList() {
		return mGameList;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liveroom_reset_layout:
			// 刷新数据
			onHeaderRefresh();
			break;

		}

	}

	/**
	 * Acts only on the popup logic from the last game click that had a URL; without one it does
	 * nothing.
	 */
	public void dismissDialog() {
		if (null != mUyiGameViewPopLogic) {
			mUyiGameViewPopLogic.dismissDialog();
		}
	}

}
