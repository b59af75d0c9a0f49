/*
 * Shows one ranking list in a single-column grid with pull-to-refresh, choosing the server query
 * from the fragment's type string and tab position. The first request goes out once the fragment
 * is both visible and has its view. The response arrives on mHandler, which applies it only when
 * its type matches the one this fragment asked for, refills mUserInfoList in place and notifies
 * whichever adapter init created. loadingResetShow keeps exactly one of the loading panel, the
 * retry panel and the refresh frame visible; the retry panel and the refresh gesture both re-run
 * requestRankingList.
 */
package com.pritero.showvideo.ranking;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.adapter.RankingCHallAdapter;
import com.pritero.showvideo.adapter.RankingTypeListAdapter;
import com.pritero.showvideo.cube.app.CubeFragment;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetRankingListByTypeRq;
import com.pritero.showvideo.http.entity.GetRankingListByTypeRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class RankingListFragment extends CubeFragment implements
		android.view.View.OnClickListener {
	private Activity mActivity;
	private View mRootView;
	private PtrClassicFrameLayout mPtrFrame;
	
	
	
	private GridViewWithHeaderAndFooter mGridView;
	private RankingTypeListAdapter mRankingTypeListAdapter;
	private RankingCHallAdapter mRankingCHallAdapter;

    /**
     * Holds a decimal string. requestRankingList adds 1 to it to pick the request type, and the
     * handler checks the response type against it, so it must stay numeric for anything to load.
     */
    private String mType="";
    /**
     * Tab position inside the type; together with mType it selects the r_category sent to the
     * server and which adapter init builds.
     */
    private int mPosition =0;
	/**
	 * This one list is handed to the adapter in init and is cleared and refilled in place by the
	 * handler, so the adapter and the fragment always see the same rows. Whether it is empty
	 * decides if a new view shows rows at once or requests again.
	 */
	private ArrayList<UserInfoRsEntity> mUserInfoList=new ArrayList<UserInfoRsEntity>();

	/**
	 * Assigned only in setUserVisibleHint; while null, requests go out with "-1" for userid,
	 * richeslevel and role.
	 */
	private LoginEntity mLoginEntity;
	private boolean isVisibleToUser;
	/**
	 * Set once and never cleared in this class, so visibility changes start at most one request.
	 * Later loads come from onCreateView, pull-to-refresh or the retry panel.
	 */
	private boolean isRunRequest = false;

	@Override
	public Context getContext() {
		return super.getContext_2();
	}
	
	/**
	 * Used when the system re-creates the fragment; onCreate takes the type and position back from
	 * the arguments.
	 */
	public RankingListFragment(){}
	
	
	
	/**
	 * The type and position passed here are also saved in arguments, so a re-created fragment
	 * keeps them.
	 */
	@SuppressLint("ValidFragment")
	public RankingListFragment(String type, int position){
		mType =type;
		mPosition = position;
		Bundle args = new Bundle();
		args.putString("type", type);
		args.putInt("position", position);
		setArguments(args);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			mType = getArguments().getString("type");
			mPosition = getArguments().getInt("position");
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Login info is read again on every visibility change, so a login made elsewhere is picked
		// up by the next request.
		mLoginEntity = DB_CommonData.getLoginInfo(getActivity());
		this.isVisibleToUser = isVisibleToUser;
		// This can run before onCreateView. In that case mActivity is still null and
		// requestGetRankingListByType sends nothing, even though isRunRequest is already true.
		// onCreateView then sends the request itself, because isVisibleToUser has been stored.
		if (!isRunRequest && isVisibleToUser && mUserInfoList.size() <= 0) {
			isRunRequest = true;
			requestRankingList(mType);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		mActivity = getActivity();
		// The view is inflated without a parent; the fragment framework attaches the returned
		// root.
		mRootView = inflater.inflate(R.layout.fragment_grid_view_with_header_and_footer,null);
		init();
		// When the view is rebuilt after rows have already arrived, the grid is shown at once and
		// no request is made. init has just switched to the loading panel, so this call overrides
		// it.
		if (mUserInfoList.size() > 0) {
			loadingResetShow(R.id.gridView);
		} else if (isVisibleToUser) {
			requestRankingList(mType);
		}
		return mRootView;
	}

	private void init(){
		mPtrFrame = (PtrClassicFrameLayout) mRootView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mGridView = (GridViewWithHeaderAndFooter) mRootView.findViewById(R.id.grid_view_with_header_and_footer);
		mGridView.setNumColumns(1);
		
		// The "CHall" adapter is used only for type "2" or "3" at position 3; every other case
		// gets the type-list adapter. Only one of the two fields is ever non-null, which is why
		// the handler null-checks both before notifying.
		if(("2".equals(mType) || "3".equals(mType)) && mPosition ==3){
			mRankingCHallAdapter = new RankingCHallAdapter(mActivity, mUserInfoList);
			mGridView.setAdapter(mRankingCHallAdapter);
		}else{
			mRankingTypeListAdapter = new RankingTypeListAdapter(mActivity, mUserInfoList, mType, mPosition);
			mGridView.setAdapter(mRankingTypeListAdapter);
		}
		
		// Clearing padding and spacing lets each single-column row fill the grid edge to edge.
		mGridView.setPadding(0, 0, 0, 0);
		mGridView.setVerticalSpacing(0);
		mGridView.setHorizontalSpacing(0);
		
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
				// A refresh sends the same request as the first load; the handler's
				// refreshComplete call closes the header when the reply arrives.
				requestRankingList(mType);
			}
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		});
		
		liveroom_loading_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_loading_layout);
		liveroom_reset_layout = (LinearLayout) mRootView.findViewById(R.id.liveroom_reset_layout);
		liveroom_reset_layout.setOnClickListener(this);
		// Views start in the loading state until a response or cached rows switch them.
		loadingResetShow(R.id.liveroom_loading_layout);
	}

	private void requestRankingList(String currentType) {
		try{
			// Example: mType "2" at position 1 gives type 3, which falls into case 3 and sends (3,
			// 2). A non-numeric mType throws here and is caught below, so nothing is sent and the
			// loading panel stays.
			int type = Integer.parseInt(currentType) + 1;
			// Cases 3 and 4 accept positions 0–3 (r_category 1–4); cases 5–7 accept positions 0–1
			// (r_category 5–6). Any other position, or a type outside 2–7 (for example mType "0"
			// giving 1), sends nothing.
			switch (type) {
				case 2:
					// Type 2 is sent to the server as type 8 with r_category 7 or 8. The handler
					// matches it by pairing response type "8" with mType "1".
					if (mPosition == 0) {
						requestGetRankingListByType(8, 7);
					} else if (mPosition == 1) {
						requestGetRankingListByType(8, 8);
					}
					break;
				case 3:
					if (mPosition == 0) {
						requestGetRankingListByType(type, 1);
					} else if (mPosition == 1) {
						requestGetRankingListByType(type, 2);
					} else if (mPosition == 2) {
						requestGetRankingListByType(type, 3);
					} else if (mPosition == 3) {
						requestGetRankingListByType(type, 4);
					}
					break;
				case 4:
					if (mPosition == 0) {
						requestGetRankingListByType(type, 1);
					} else if (mPosition == 1) {
						requestGetRankingListByType(type, 2);
					} else if (mPosition == 2) {
						requestGetRankingListByType(type, 3);
					} else if (mPosition == 3) {
						requestGetRankingListByType(type, 4);
					}
					break;
				case 5:
					if (mPosition == 0) {
						requestGetRankingListByType(type, 5);
					} else if (mPosition == 1) {
						requestGetRankingListByType(type, 6);
					}
					break;
				case 6:
					if (mPosition == 0) {
						requestGetRankingListByType(type, 5);
					} else if (mPosition == 1) {
						requestGetRankingListByType(type, 6);
					}
					break;
				case 7:
					if (mPosition == 0) {
						requestGetRankingListByType(type, 5);
					} else if (mPosition == 1) {
						requestGetRankingListByType(type, 6);
					}
					break;
	
				default:
					break;
			}
		}catch(NumberFormatException e){
			
		}
	}

	private void requestGetRankingListByType(int type, int r_category) {
		// mActivity is set in onCreateView, so no request can leave before the view exists, and
		// the reply can therefore always reach the panels.
		if (mActivity != null) {
			GetRankingListByTypeRq mGetRankingListByTypeRq = new GetRankingListByTypeRq();
			if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
				mGetRankingListByTypeRq.userid = mLoginEntity.userid;
				mGetRankingListByTypeRq.richeslevel = mLoginEntity.richeslevel;
				mGetRankingListByTypeRq.role = mLoginEntity.role;
			} else {
				// "-1" is sent for all three fields when there is no login entity or its userid is
				// empty.
				mGetRankingListByTypeRq.userid = "-1";
				mGetRankingListByTypeRq.richeslevel = "-1";
				mGetRankingListByTypeRq.role = "-1";
			}
	
			mGetRankingListByTypeRq.type = type + "";
			mGetRankingListByTypeRq.r_category = r_category + "";
			mGetRankingListByTypeRq.version = UpdataVersionLogic.mCurrentVersion;
			mGetRankingListByTypeRq.channelID = LocalInformation.getChannelId(getActivity());
	
			// The reply is delivered to mHandler under the same code 10087, with the parsed
			// response stored as the parcelable "result".
			new HttpMessage(mHandler, 10087, mGetRankingListByTypeRq);
		}

	}

	/**
	 * The handler is built with the looper of the thread that constructs the fragment, so the
	 * views are updated there. Returning false leaves the message to any later handling.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {

			case 10087:
				GetRankingListByTypeRs mGetRankingListByTypeRs = (GetRankingListByTypeRs) msg.getData().getParcelable("result");
				// A missing response or a result of "0" shows the retry panel; so does any result
				// other than "1" (see the final else).
				if (mGetRankingListByTypeRs == null) {
					loadingResetShow(R.id.liveroom_reset_layout);
				} else if ("0".equals(mGetRankingListByTypeRs.result)) {
					loadingResetShow(R.id.liveroom_reset_layout);
				} else if ("1".equals(mGetRankingListByTypeRs.result)) {

					// Each branch pairs a response type with the mType that asked for it: mType +
					// 1 in every case except "8" for "1". A successful response for another type
					// matches no branch and leaves the panels as they are.
					if("7".equals(mGetRankingListByTypeRs.type) && "6".equals(mType )){
						if (mGetRankingListByTypeRs.list != null && mGetRankingListByTypeRs.list.size() > 0) {

							// Clearing before copying makes each reply replace the rows instead of
							// appending to them, so repeated refreshes do not duplicate entries.
							if(mUserInfoList!=null && mUserInfoList.size()>0){
								mUserInfoList.clear();
							}
							for (int i = 0; i < mGetRankingListByTypeRs.list.size(); i++) {
								mUserInfoList.add(mGetRankingListByTypeRs.list.get(i));
							}

							if (mRankingTypeListAdapter != null) {
								mRankingTypeListAdapter.notifyDataSetChanged();
							}
						
							
							if (mRankingCHallAdapter != null) {
								mRankingCHallAdapter.notifyDataSetChanged();
							}
							
							loadingResetShow(R.id.gridView);

						}else if(mGetRankingListByTypeRs.lists != null && mGetRankingListByTypeRs.lists.size() >0){
							if(mUserInfoList!=null && mUserInfoList.size()>0){
								mUserInfoList.clear();
							}
							for (int i = 0; i < mGetRankingListByTypeRs.lists.size(); i++) {
								ArrayList<UserInfoRsEntity> mList = mGetRankingListByTypeRs.lists.get(i);
								for(int j=0;j<mList.size();j++){
									if(j>0){
										mList.get(0).list.add(mList.get(j));
									}
								}
								if(mList.size()>0){
									mUserInfoList.add(mList.get(0));
								}
							}
							
							if (mRankingTypeListAdapter != null) {
								mRankingTypeListAdapter.notifyDataSetChanged();
							}
						
							
							if (mRankingCHallAdapter != null) {
								mRankingCHallAdapter.notifyDataSetChanged();
							}
								
							// Every inner list can be empty, in which case nothing was added, so
							// the retry panel is shown instead of an empty grid.
							if(mUserInfoList.size()>0){
								loadingResetShow(R.id.gridView);
							}else{
								loadingResetShow(R.id.liveroom_reset_layout);
							}
							
						}else {
							loadingResetShow(R.id.liveroom_reset_layout);
						}
					}else if("8".equals(mGetRankingListByTypeRs.type) && "1".equals(mType)){

								
								if (mGetRankingListByTypeRs.list != null && mGetRankingListByTypeRs.list.size() > 0) {

									if(mUserInfoList!=null && mUserInfoList.size()>0){
										mUserInfoList.clear();
									}
									for (int i = 0; i < mGetRankingListByTypeRs.list.size(); i++) {
										mUserInfoList.add(mGetRankingListByTypeRs.list.get(i));
									}

									
									if (mRankingTypeListAdapter != null) {
										mRankingTypeListAdapter.notifyDataSetChanged();
									}
									if (mRankingCHallAdapter != null) {
										mRankingCHallAdapter.notifyDataSetChanged();
									}
									loadingResetShow(R.id.gridView);

								}else {
									loadingResetShow(R.id.liveroom_reset_layout);
								}
								
								
					}else if("3".equals(mGetRankingListByTypeRs.type) && "2".equals(mType)){
						if (mGetRankingListByTypeRs.list != null && mGetRankingListByTypeRs.list.size() > 0) {

							if(mUserInfoList!=null && mUserInfoList.size()>0){
								mUserInfoList.clear();
							}
							for (int i = 0; i < mGetRankingListByTypeRs.list.size(); i++) {
								mUserInfoList.add(mGetRankingListByTypeRs.list.get(i));
							}

							
							if (mRankingTypeListAdapter != null) {
								mRankingTypeListAdapter.notifyDataSetChanged();
							}
							if (mRankingCHallAdapter != null) {
								mRankingCHallAdapter.notifyDataSetChanged();
							}
							loadingResetShow(R.id.gridView);

						}else {
							loadingResetShow(R.id.liveroom_reset_layout);
						}
					}else if("4".equals(mGetRankingListByTypeRs.type) && "3".equals(mType)){
								
								
								if (mGetRankingListByTypeRs.list != null && mGetRankingListByTypeRs.list.size() > 0) {

									if(mUserInfoList!=null && mUserInfoList.size()>0){
										mUserInfoList.clear();
									}
									for (int i = 0; i < mGetRankingListByTypeRs.list.size(); i++) {
										mUserInfoList.add(mGetRankingListByTypeRs.list.get(i));
									}

									
									if (mRankingTypeListAdapter != null) {
										mRankingTypeListAdapter.notifyDataSetChanged();
									}
									if (mRankingCHallAdapter != null) {
										mRankingCHallAdapter.notifyDataSetChanged();
									}
									loadingResetShow(R.id.gridView);

								}else {
									loadingResetShow(R.id.liveroom_reset_layout);
								}
					}else if("5".equals(mGetRankingListByTypeRs.type) && "4".equals(mType)){
						if (mGetRankingListByTypeRs.list != null && mGetRankingListByTypeRs.list.size() > 0) {

							if(mUserInfoList!=null && mUserInfoList.size()>0){
								mUserInfoList.clear();
							}
							for (int i = 0; i < mGetRankingListByTypeRs.list.size(); i++) {
								mUserInfoList.add(mGetRankingListByTypeRs.list.get(i));
							}

							
							if (mRankingTypeListAdapter != null) {
								mRankingTypeListAdapter.notifyDataSetChanged();
							}
							if (mRankingCHallAdapter != null) {
								mRankingCHallAdapter.notifyDataSetChanged();
							}
							
							loadingResetShow(R.id.gridView);

						
						}else if(mGetRankingListByTypeRs.lists != null && mGetRankingListByTypeRs.lists.size() >0){
							if(mUserInfoList!=null && mUserInfoList.size()>0){
								mUserInfoList.clear();
							}
							
							for (int i = 0; i < mGetRankingListByTypeRs.lists.size(); i++) {
								ArrayList<UserInfoRsEntity> mList = mGetRankingListByTypeRs.lists.get(i);
								for(int j=0;j<mList.size();j++){
									if(j>0){
										mList.get(0).list.add(mList.get(j));
									}
								}
								if(mList.size()>0){
									mUserInfoList.add(mList.get(0));
								}
							}
							if (mRankingTypeListAdapter != null) {
								mRankingTypeListAdapter.notifyDataSetChanged();
							}
							if (mRankingCHallAdapter != null) {
								mRankingCHallAdapter.notifyDataSetChanged();
							}
							
							if(mUserInfoList.size()>0){
								loadingResetShow(R.id.gridView);
							}else{
								loadingResetShow(R.id.liveroom_reset_layout);
							}
							
						}else {
							loadingResetShow(R.id.liveroom_reset_layout);
						}
					}else if("6".equals(mGetRankingListByTypeRs.type) && "5".equals(mType)){
						if (mGetRankingListByTypeRs.list != null && mGetRankingListByTypeRs.list.size() > 0) {

							if(mUserInfoList!=null && mUserInfoList.size()>0){
								mUserInfoList.clear();
							}
							for (int i = 0; i < mGetRankingListByTypeRs.list.size(); i++) {
								mUserInfoList.add(mGetRankingListByTypeRs.list.get(i));
							}

							
							if (mRankingTypeListAdapter != null) {
								mRankingTypeListAdapter.notifyDataSetChanged();
							}
							if(mRankingCHallAdapter != null){
								mRankingCHallAdapter.notifyDataSetChanged();
							}
							loadingResetShow(R.id.gridView);

						}else if(mGetRankingListByTypeRs.lists != null && mGetRankingListByTypeRs.lists.size() >0){
							if(mUserInfoList!=null && mUserInfoList.size()>0){
								mUserInfoList.clear();
							}
							for (int i = 0; i < mGetRankingListByTypeRs.lists.size(); i++) {
								ArrayList<UserInfoRsEntity> mList = mGetRankingListByTypeRs.lists.get(i);
								for(int j=0;j<mList.size();j++){
									if(j>0){
										mList.get(0).list.add(mList.get(j));
									}
								}
								if(mList.size()>0){
									mUserInfoList.add(mList.get(0));
								}
							}
							if (mRankingTypeListAdapter != null) {
								mRankingTypeListAdapter.notifyDataSetChanged();
							}
							if(mRankingCHallAdapter != null){
								mRankingCHallAdapter.notifyDataSetChanged();
							}
							if(mUserInfoList.size()>0){
								loadingResetShow(R.id.gridView);
							}else{
								loadingResetShow(R.id.liveroom_reset_layout);
							}
						}else {
							loadingResetShow(R.id.liveroom_reset_layout);
						}
					}
				}else {
					loadingResetShow(R.id.liveroom_reset_layout);
				}

				// Runs after every 10087 message, whatever the outcome, so a pull-to-refresh
				// header never stays open.
				if (mPtrFrame != null) {
					mPtrFrame.refreshComplete();
				}
				break;

			default:
				break;
			}

			return false;
		}
	});

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Tapping the retry panel switches back to loading before re-sending, so the user sees
		// progress until the handler picks the next state.
		case R.id.liveroom_reset_layout:
			loadingResetShow(R.id.liveroom_loading_layout);
			requestRankingList(mType);
			break;
		}
	}

	protected LinearLayout liveroom_loading_layout;
	protected LinearLayout liveroom_reset_layout;
	/**
	 * Layout ids are used as state keys, so this may only run after init has looked up all three
	 * views. An unknown key falls back to the loading state.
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

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Returns no view; the layout is built in onCreateView instead.
	 */
	@Override
	protected View createView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		return null;
	}

}
