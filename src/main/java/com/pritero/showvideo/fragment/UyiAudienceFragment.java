/*
 * Shows a chatroom's audience as a paged, pull-to-refresh, single-column grid and keeps an
 * audience-count label in the host activity up to date. A pull-down or a tap on the retry layout
 * restarts at page 1 through onHeaderRefresh, and scrolling near the end loads the next page
 * through onFooterRefresh. Both paths call requestGetRoomAudList, whose reply reaches mHandler
 * under code 10123. The handler fills mAudienceLists, which the adapter shares, and advances
 * mPage; resetView then clears the refresh flags and posts message 2 to update the count and
 * redraw. Only the three-argument constructor creates mHandler and captures the activity; the
 * empty one leaves them unset.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.adapter.ChatRoomAudienceAdapter;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiLatestOnlineView;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRoomAudListRq;
import com.pritero.showvideo.http.entity.GetRoomAudListRs;
import com.pritero.showvideo.http.entity.GetRoomAudListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * Lint would otherwise warn that a fragment has a constructor with arguments.
 */
@SuppressLint("ValidFragment")
public class UyiAudienceFragment extends Fragment {

	private PtrClassicFrameLayout mPtrFrame; //下拉刷新
	private GridViewWithHeaderAndFooter mGridView; //基本信息listview
	protected UyiLatestOnlineView mUyiLatestOnlineView; //最新在线
	public ChatRoomAudienceAdapter mChatRoomAudienceAdapter; //聊天室观众adapter
	private ArrayList<String> mAudienceLists = new ArrayList<String>();//最新在线列表
	protected View mLoadView = null; //listview 加载条
	/**
	 * Header refresh resets this to 1, and each successful reply (result "1") increments it.
	 */
	protected int mPage = 1; //服务器请求的当前页码
	protected boolean isFooterRefresh = false; //最新在线底部刷新
	protected boolean isHeaderRefresh; //最新在线头部部刷新
	/**
	 * Turned off when the server reports the end or a footer page comes back empty, and turned on
	 * again by a successful header refresh; the scroll listener only pages while it is true.
	 */
	protected boolean isRequest = true; //最新在线//最新主播请求开关
	
	/**
	 * 控制加载跟超时情况
	 */
	protected LinearLayout liveroom_loading_layout;
	protected LinearLayout liveroom_reset_layout;

	/**
	 * Kept as a string so a failed later page can post the previous count again.
	 */
	private String mAudCount = "0";
	private TextView chatroom_audience_text;

	private Activity mActivity;
	private LoginEntity mLoginEntity;
	private ChatroomRsEntity mChatroomRs;
	private CollectURLNameCallBack mCallBack;

    public UyiAudienceFragment() {
    }

	public UyiAudienceFragment(Activity at,ChatroomRsEntity entity,CollectURLNameCallBack callback) {
		mActivity = at;
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		mChatroomRs = entity;
		mCallBack = callback;
		// The label is looked up in the activity's own views, so it must already exist there at
		// construction; if it is missing, setAudListData does nothing.
		chatroom_audience_text = (TextView) at.findViewById(R.id.chatroom_audience_text);
		// The handler runs on the main looper, so the view updates below happen on the UI thread.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {

	        @Override
			public boolean handleMessage(Message msg) {
	        	switch (msg.what) {
				// Code 1 updates the label without redrawing the grid, while code 2 also refreshes
				// the adapter.
				case 1:
					setAudListData((String)msg.obj,false);
					break;
				case 2:
					setAudListData((String)msg.obj,true);
					break;
				case 3:
					// Starts the pull animation after 200 ms, which through onRefreshBegin
					// triggers a header refresh.
					mPtrFrame.autoRefresh(true, 200);
					break;
				case 4:
					// Empties the list and shows a count of zero.
					mAudienceLists.clear();
					setAudListData("0",true);
					break;
				case 10123 : 
					GetRoomAudListRs mGetRoomAudListRs = msg.getData().getParcelable("result");
					// A missing result counts as a failure: on page 1 the list is emptied and the
					// count set to zero, and on later pages the current rows and count stay.
					if (mGetRoomAudListRs == null) {
						//请求失败
						if (mPage == 1) {
							setHanlderMessage(4,null,0);
						}
						resetView(mPage == 1 ? "0" : mAudCount);
					} else {
						// Result "0" gets the same handling as a missing result.
						if ("0".equals(mGetRoomAudListRs.result)) {
							if (mPage == 1) {
								setHanlderMessage(4,null,0);
							}
							resetView(mPage == 1 ? "0" : mAudCount);
						} else if ("1".equals(mGetRoomAudListRs.result)) {
							// The page advances before the rows are added, so the next footer
							// request asks for the following page; a first reply to a header
							// refresh leaves mPage at 2.
							mPage = mPage + 1;
							// A header refresh replaces the list, and an empty reply clears it
							// through message 4.
							if (isHeaderRefresh) {
								isRequest = true;
								if (mGetRoomAudListRs.list != null && mGetRoomAudListRs.list.size() > 0) {
									mAudienceLists.clear();
									ArrayList<GetRoomAudListRsEntity> chatroomRsList = mGetRoomAudListRs.list;
									for (int i = 0; i < chatroomRsList.size(); i++) {
										optimizationAudienceList(chatroomRsList.get(i).nickname);
									}
								}else {
									setHanlderMessage(4,null,0);
								}
								// Returns the grid to the top after the list has been replaced.
								mGridView.setSelection(0);
							} else {
								ArrayList<GetRoomAudListRsEntity> chatroomRsList = mGetRoomAudListRs.list;
								if (chatroomRsList != null && chatroomRsList.size() > 0) {
									for (int i = 0; i < chatroomRsList.size(); i++) {
										optimizationAudienceList(chatroomRsList.get(i).nickname);
									}
								}else {
									// An empty footer page stops any further paging.
									isRequest = false;
								}
							}
							// On the last page, vcount becomes the adapter's fake user count when
							// it is numeric, and a placeholder row is appended.
							if ("1".equals(mGetRoomAudListRs.isend)) {
								isRequest = false;
								if (!TextUtils.isEmpty(mGetRoomAudListRs.vcount) && CommonData.isNumeric(mGetRoomAudListRs.vcount)) {
									mChatRoomAudienceAdapter.setFakeUserCount(Integer.parseInt(mGetRoomAudListRs.vcount));
								}
								resetAudList();
							}
							// The server's pcount becomes the displayed count through message 2.
							resetView(mGetRoomAudListRs.pcount);
						}
					}
					break;
				default:
					break;
				}
				return false;
	        }
	    });
	}

	public String getAudCount() {
		return mAudCount;
	}

	private Handler mHandler;

    /**
     * A zero delay still queues the message, so it runs after the current handler call returns.
     */
    public void setHanlderMessage(int what, Object obj, long delayMillis){
    	Message mMessage = new Message();
    	mMessage.what = what;
    	mMessage.obj = obj;
    	mHandler.sendMessageDelayed(mMessage, delayMillis);
    }

    /**
     * 
     * 功能：设置最新在线观众列表的成员数量
     * @param data
     * @return void
     */
	private void setAudListData(String data, boolean isupdate) {
		if (chatroom_audience_text == null)
			return;
		int audCount = 0;
		// Empty or non-numeric input shows 0, so "12a" is displayed as "(0)".
		if (!TextUtils.isEmpty(data) && CommonData.isNumeric(data))
			audCount = Integer.parseInt(data);
		chatroom_audience_text.setText(mActivity.getString(R.string.chatroom_audience) + "(" + audCount + ")");
		mAudCount = audCount + "";
		if (isupdate && mChatRoomAudienceAdapter != null)
			mChatRoomAudienceAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 
	 * 功能：重置adapter最新在线数据
	 * @return void
	 */
	private void resetAudList() {
		// Builds an entry of six "@userid"-separated fields, which meets the five-field minimum
		// that optimizationAudienceList applies to server rows.
		mAudienceLists.add(mActivity.getString(R.string.chatroom_res_visitor) + "@userid"
				+ mActivity.getString(R.string.chatroom_res_visitor) + "@userid0@userid1@userid0@userid1");
	}

	/**
	 * 
	 * 功能：重置adapter
	 * @return void
	 */
	private void resetView(String audCount) {
		// Clearing both flags lets the next scroll or pull start a request; the grid is shown, the
		// footer spinner hidden and the pull animation ended.
		isHeaderRefresh = false;
		isFooterRefresh = false;
		loadingResetShow(R.id.gridView);
		if (mLoadView != null) {
			mLoadView.setVisibility(View.GONE);
		}
		if (mPtrFrame != null) {
			mPtrFrame.refreshComplete();
		}
		setHanlderMessage(2,audCount,0);
	}

	/**
	 * 
	 * 功能：更新最新在线数据
	 * @return void
	 */
	public void notifyChangedAudList(){
		//更新最新在线数据
		setHanlderMessage(2,mAudCount,0);
	}

	/**
	 * 
	 * 功能：只添加字段完整（至少5段）的数据
	 * @param addUser
	 * @return void
	 */
	private void optimizationAudienceList(String addUser) {
		boolean isAdd = true;
		// The limit of -1 keeps trailing empty fields, so "a@userid@userid@userid@userid" splits
		// into 5 parts and is kept.
		String[] addUsers = addUser.split("@userid", -1);
		if (addUsers.length < 5) {
			isAdd = false;
		}
		if (isAdd) {
			mAudienceLists.add(addUser);
		}
	}

	/**
	 * 
	 * 功能：最新在线数据请求
	 * @return void
	 */
	private void requestGetRoomAudList() {
		GetRoomAudListRq mGetRoomAudListRq = new GetRoomAudListRq();
		// A missing user id or room id is sent as "-1".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mGetRoomAudListRq.userid = mLoginEntity.userid;
		} else {
			mGetRoomAudListRq.userid = "-1";
		}
		if (mChatroomRs != null && !TextUtils.isEmpty(mChatroomRs.roomid)) {
			mGetRoomAudListRq.roomid = mChatroomRs.roomid;
		} else {
			mGetRoomAudListRq.roomid = "-1";
		}
		mGetRoomAudListRq.page = "" + mPage;
		mGetRoomAudListRq.channelID = LocalInformation.getChannelId(mActivity);
		mGetRoomAudListRq.version = UpdataVersionLogic.mCurrentVersion;
		// Creating the message sends the request, and the handler reads the reply under code
		// 10123.
		new HttpMessage(mHandler, 10123, mGetRoomAudListRq);
	}
    
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View  view = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer, null);
		
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) view.findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setNumColumns(1);
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setHorizontalSpacing(0);
		mGridView.setVerticalSpacing(0);
		
		mLoadView = inflater.inflate(R.layout.kryptanium_adapterview_footer, null);
		
		// The latest-online header is added but hidden further down.
		mUyiLatestOnlineView = UyiLatestOnlineView.getInstance(mActivity);
		mGridView.addHeaderView(mUyiLatestOnlineView.getRootView());
		mGridView.addFooterView(mLoadView);
		mLoadView.setVisibility(View.GONE);

		mChatRoomAudienceAdapter = new ChatRoomAudienceAdapter(mActivity, mChatroomRs,mAudienceLists,mCallBack);
		mGridView.setAdapter(mChatRoomAudienceAdapter);
		
		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view ,int scrollState){
			}
			
			@Override
			public void onScroll(AbsListView view ,int firstVisibleItem ,int visibleItemCount , int totalItemCount) {
		         // Paging starts only when there are at least 15 items (header and footer
		         // included) and fewer than 4 remain below the visible ones; with 20 items, the
		         // first visible at 14 and 3 visible, 3 remain and a page is loaded.
		         if (totalItemCount >= 15 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 4) {
		        	 // These guards prevent a second request while one is still in flight and stop
		        	 // requests once the end has been reached.
		        	 if (!isFooterRefresh && isRequest) {
		        		 mLoadView.setVisibility(View.VISIBLE);
		        		 onFooterRefresh();
		        	 }
		         }
		      }
		});
		
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		
		mPtrFrame.setResistance(1.5f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(800);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
        		// A pull is ignored while a footer request is still running.
        		if (!isFooterRefresh) {
        			onHeaderRefresh();
        		}
            }

            @Override
            public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header) {
                return super.checkCanDoRefresh(frame, content, header);
            }
        });
        
        mUyiLatestOnlineView.getRootView().setVisibility(View.GONE);
        
        liveroom_loading_layout = (LinearLayout) view.findViewById(R.id.liveroom_loading_layout);
        liveroom_reset_layout = (LinearLayout) view.findViewById(R.id.liveroom_reset_layout);
        liveroom_reset_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Retry starts again from page 1.
				onHeaderRefresh();
			}
		});
        // The grid is visible at first, with both the loading and retry layouts hidden.
        loadingResetShow(R.id.gridView);

		return view;
	}
	
	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestGetRoomAudList();
	}

	private void onHeaderRefresh() {
		// The page is reset before the request reads it.
		isHeaderRefresh = true;
		mPage = 1;
		requestGetRoomAudList();
	}
	
	/**
	 * Takes a view id naming which of the three states to show; any unrecognised id falls back to
	 * the loading state.
	 */
	private void loadingResetShow(int value) {
		switch (value) {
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
