/*
 * Builds and drives a paged, single-column list of game rooms with pull-to-refresh.
 * getWebGameListView inflates and wires the layout. A header refresh resets to page 1, and
 * scrolling near the end asks for the next page. Both go through requestGetGameRoomList, whose
 * reply arrives on the handler under code 10108. The handler merges rooms into mGameList, which
 * the adapter shares, and shows one of four areas: loading, retry, server message or list.
 * resetView then clears the in-flight flags. isRequest stops further page loads once an appended
 * page comes back empty.
 */
package com.pritero.showvideo.view;

import android.app.Activity;
import android.content.Intent;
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
import com.pritero.showvideo.activity.GameroomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.adapter.WebGameAdapter;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetGameRoomListRq;
import com.pritero.showvideo.http.entity.GetGameRoomListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 
 * 游戏场类表View
 * 
 */
public class WebGameListView implements View.OnClickListener{
	private Activity mActivity;
	/**
	 * 游戏房列表数据
	 */
	private ArrayList<ChatroomRsEntity> mGameList = new ArrayList<ChatroomRsEntity>();
	private WebGameAdapter mWebGameAdapter;
	private LayoutInflater mLayoutInflater;
	protected LinearLayout liveroom_loading_layout;
	/**
	 * Each flag marks what kind of request is in flight. The refresh methods set it, and only
	 * resetView clears it once a 10108 reply is handled.
	 */
	protected boolean isHeaderRefresh, isFooterRefresh = false;
	private GridViewWithHeaderAndFooter mGridView;
	protected LinearLayout liveroom_reset_layout;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Cleared when an appended page is empty; set back to true by a successful header refresh,
	 * which reopens paging.
	 */
	protected boolean isRequest = true;
	/** 当前分页数 */
	private int mPage = 1;
	/** Foot Loading */
	protected View mLoadView;
	/**
	 * 当请求服务器返回数据问题
	 */
	private TextView server_result_textview;

	/** 游戏房点击监听 */
	public interface WebGameViewListListener {
		/**
		 * 点击进入游戏事件
		 * 
		 * @param mChatroomRs
		 *            房间实体
		 * @param position
		 *            房间项索引
		 */
		public void selectGameView(ChatroomRsEntity mChatroomRs, int position);
	}

	/** 构造函数 */
	public WebGameListView(Activity mActivity) {
		this.mActivity = mActivity;
		mLayoutInflater = LayoutInflater.from(mActivity);
		// Login info is read here so requests made before setLoginEntity still carry user fields.
		mLoginEntity=DB_CommonData.getLoginInfo(mActivity);
	}
	private LoginEntity mLoginEntity;
	public void setLoginEntity(LoginEntity mLoginEntity){
		this.mLoginEntity=mLoginEntity;
	}
	public View getWebGameListView() {
		// Each call inflates a fresh layout and rebinds every view field. The new adapter wraps
		// the same mGameList, so loaded rooms survive a rebuild.
		View view = mLayoutInflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);

		mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
		// 单列显示
		mGridView.setNumColumns(1);

		mLoadView = mLayoutInflater.inflate(R.layout.kryptanium_adapterview_footer, null);
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);

		// Selecting a room opens GameroomActivity with the room entity as the "chatroomRs" extra.
		mWebGameAdapter = new WebGameAdapter(mActivity, mGameList, new ChatroomGameListView.WebGameViewListListener() {
			@Override
			public void selectGameView(ChatroomRsEntity mChatroomRs, int position) {

				Intent mIntent = new Intent(mActivity, GameroomActivity.class);
				mIntent.putExtra("chatroomRs", mChatroomRs);
				mActivity.startActivity(mIntent);
			}
		}, false);

		mGridView.setAdapter(mWebGameAdapter);

		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView absListView, int i) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads more when more than two items exist and fewer than two remain below the
				// visible ones. Example: total 10, first 6, visible 3 gives 10 - 9 = 1, so it
				// loads. No request may be in flight, and paging must not have ended.
				if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2 && !isFooterRefresh && !isHeaderRefresh&&isRequest) {
					mLoadView.setVisibility(View.VISIBLE);
					// onScroll fires repeatedly; isFooterRefresh, set inside onFooterRefresh,
					// blocks duplicate requests until the reply arrives.
					onFooterRefresh();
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
				// A pull during a page load starts no request. The header animation still ends,
				// because resetView calls refreshComplete when the page reply arrives.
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
		// The loading area stays up until the first reply picks another area.
		loadingResetShow(R.id.liveroom_loading_layout);
		return view;
	}

	
	/**
	 * 上拉加载 获取下一页数据
	 */
	public void onFooterRefresh() {
		isFooterRefresh = true;
		requestGetGameRoomList();
	}

	/**
	 * 下拉刷新 从第一页重新获取数据
	 */
	public void onHeaderRefresh() {
		isHeaderRefresh = true;
		// Resetting the page before sending makes the reply replace the list rather than extend
		// it.
		mPage = 1;
		requestGetGameRoomList();
	}

	/**
	 * 请求游戏房列表信息
	 */
	private void requestGetGameRoomList() {
		GetGameRoomListRq mGetGameRoomListRq = new GetGameRoomListRq();

		if (mLoginEntity != null) {
			  mGetGameRoomListRq.userid=mLoginEntity.userid;
			  mGetGameRoomListRq.richeslevel=mLoginEntity.richeslevel;
			  mGetGameRoomListRq.age=mLoginEntity.age;
			  mGetGameRoomListRq.address=mLoginEntity.address;
			  mGetGameRoomListRq.talentlevel=mLoginEntity.talentlevel;
			  mGetGameRoomListRq.experiencelevel=mLoginEntity.experiencelevel;
		}else{
			 // Without login info, every user field is sent as "-1".
			 mGetGameRoomListRq.userid="-1";
			 mGetGameRoomListRq.richeslevel="-1";
			 mGetGameRoomListRq.age="-1";
			 mGetGameRoomListRq.address="-1";
			 mGetGameRoomListRq.talentlevel="-1";
			 mGetGameRoomListRq.experiencelevel="-1";
		}
		mGetGameRoomListRq.page = mPage + "";
		mGetGameRoomListRq.channelID = LocalInformation.getChannelId(mActivity);
		mGetGameRoomListRq.version = UpdataVersionLogic.mCurrentVersion;
			// 10108 must match the case label in handler, which processes the reply.
			new HttpMessage(handler, 10108, mGetGameRoomListRq);
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10108:
				GetGameRoomListRs mGetGameRoomListRs = msg.getData().getParcelable("result");
				// No parsed result: show the retry area and clear the flags.
				if (mGetGameRoomListRs == null) {
					// 访问异常
					loadingResetShow(R.id.liveroom_reset_layout);
					resetView();
				} else {
					if (mGetGameRoomListRs.result.equals("0")) {
						loadingResetShow(R.id.liveroom_reset_layout);
						resetView();
					} else if ("1".equals(mGetGameRoomListRs.result)) {
						// A non-empty des is shown instead of the list, even when result is "1".
						if (!TextUtils.isEmpty(mGetGameRoomListRs.des)) {
							// sever 告知信息
							server_result_textview.setText(mGetGameRoomListRs.des);
							loadingResetShow(R.id.server_result_textview);
							resetView();
						} else {
							loadingResetShow(R.id.gridView);
							// The page advances on every list reply, including empty ones.
							mPage++;
							if (isHeaderRefresh) {
								isRequest = true;
								if (mGetGameRoomListRs.list != null && mGetGameRoomListRs.list.size() > 0) {
									// A header refresh replaces the whole list, and an empty reply
									// leaves it empty.
									mGameList.clear();
									ArrayList<ChatroomRsEntity> getAGListByTypeRsList=mGetGameRoomListRs.list;
									if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
										for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
											mGameList.add(getAGListByTypeRsList.get(i));
										}
									}
								} else {
									mGameList.clear();
								}
							} else {
								ArrayList<ChatroomRsEntity> getAGListByTypeRsList=mGetGameRoomListRs.list;
								if (getAGListByTypeRsList != null && getAGListByTypeRsList.size() > 0) {
									for (int i = 0; i < getAGListByTypeRsList.size(); i++) {
										mGameList.add(getAGListByTypeRsList.get(i));
									}
								} else {
									// An empty appended page ends paging until the next header
									// refresh.
									isRequest = false;
								}
							}
							resetView();
						}
					}
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	/**
	 * 重置View
	 */
	private void resetView() {
		// Runs after every handled reply. The adapter is notified because mGameList is changed in
		// place.
		isHeaderRefresh = false;
		isFooterRefresh = false;
		if (mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		if (mWebGameAdapter != null) {
			mWebGameAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * View 显示
	 * 
	 * @param value 要显示的View id
	 */
	private void loadingResetShow(int value) {
		// Shows exactly one of the four areas. The grid sits inside mPtrFrame, so the list case
		// toggles the frame. getWebGameListView must have run first, since only it sets these
		// fields. The default branch leaves the server text as it was.
		switch (value) {

		case R.id.liveroom_loading_layout:
			// 显示正在加载...
			liveroom_loading_layout.setVisibility(View.VISIBLE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			server_result_textview.setVisibility(View.GONE);
			break;

		case R.id.liveroom_reset_layout:
			// 显示重新加载...
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.VISIBLE);
			mPtrFrame.setVisibility(View.GONE);
			server_result_textview.setVisibility(View.GONE);
			break;

		case R.id.server_result_textview:
			// 服务器给的错误信息
			liveroom_loading_layout.setVisibility(View.GONE);
			liveroom_reset_layout.setVisibility(View.GONE);
			mPtrFrame.setVisibility(View.GONE);
			server_result_textview.setVisibility(View.VISIBLE);
			break;
		case R.id.gridView:
			// 显示 列表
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

	/**
	 * Returns the live list the adapter uses; the fragment checks its size to decide on a first
	 * load.
	 */
	public  ArrayList<ChatroomRsEntity> getGameList(){
		return mGameList;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.liveroom_reset_layout:
			// Retry restarts from page 1. The retry area stays visible until the reply picks
			// another area.
			onHeaderRefresh();
			break;
		}
	}

}
