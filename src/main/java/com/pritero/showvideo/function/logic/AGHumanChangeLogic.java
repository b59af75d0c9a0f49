/*
 * Shows a pull-to-refresh, paged list of members and returns its view for the caller to place.
 * showHumanChangeLogic binds a main-looper handler, inflates the layout, wires the views in init
 * and then requests page 1. Each request built by requestAGHumanChangeList is answered through the
 * handler's 10062 case. That case replaces the shared memberlist on a header refresh and appends
 * to it otherwise, then clears both refresh flags, drops the loading footer and ends the pull
 * header. Pulling down starts again from page 1, and scrolling near the bottom adds the footer and
 * requests mPage; the adapter is built over memberlist and is notified after each change to it.
 */
package com.pritero.showvideo.function.logic;

import android.os.Bundle;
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
import com.pritero.showvideo.adapter.AGHumanChangeAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

public class AGHumanChangeLogic {

	private UyiAbovePLeaderActivity mActivity;

	private View mHumanChangeView;

	private AGHumanChangeAdapter mAdapter;

	private LoginEntity mLoginEntity;

	public ArrayList<NewAGMemberListRsEntity> memberlist = new ArrayList<NewAGMemberListRsEntity>();

	/**
	 * Next page to ask for. It starts at 1 and rises after each successful reply, so once page 1
	 * loads it is 2 and the next footer load requests page 2.
	 */
	private int mPage = 1;

	/**
	 * True while a next-page request is in flight; onScroll and onRefreshBegin check it so a
	 * second load doesn't start.
	 */
	private boolean isFooterRefresh = false;

	/**
	 * Turns false once a successful non-header reply brings no members, which stops further footer
	 * loads; a successful header refresh sets it back to true.
	 */
	private boolean isRequest = true;

	private Handler mHandler;

	private MyDialog mMyDialog;

	private View mLoadView;

	/**
	 * Passed to PauseOnScrollListener: image loading goes on during a finger scroll and pauses
	 * during a fling.
	 */
	private boolean pauseOnScroll = false;
	private boolean pauseOnFling = true;
	private boolean isHeaderRefresh;

	private RelativeLayout nodata_layout;

	private ListView mListView;

	private TextView nodata_textview;

	private LinearLayout loading_layout;

	private PtrClassicFrameLayout mPtrFrame;

	/**
	 * Each call makes a new, separate instance; nothing is shared between calls.
	 */
	public static AGHumanChangeLogic getInstance() {
		return new AGHumanChangeLogic();
	}

	public View showHumanChangeLogic(final UyiAbovePLeaderActivity activity) {
		mActivity = activity;
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(activity);
		// Built on the activity's main looper so the reply handling below can touch views.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 10062:
						Bundle mBundle10051 = msg.getData();
						NewAGMemberListRs mAGMemberListRs = mBundle10051.getParcelable("result");
						if (mAGMemberListRs == null) {
							// A missing reply keeps the list on screen if it already holds rows
							// and shows the no-data text otherwise; memberlist is left as it was.
							nodatashow(memberlist.size() > 0);
							mMyDialog.closeProgressDialog(null);
						} else {
							if ("0".equals(mAGMemberListRs.result)) {
								nodatashow(memberlist.size() > 0);
								mMyDialog.closeProgressDialog(null);
							} else if ("1".equals(mAGMemberListRs.result)) {
								nodatashow(true);
								// Counted on every successful reply, even an empty one; after a
								// header refresh set mPage to 1, it becomes 2 here.
								mPage++;
								if (isHeaderRefresh) {
									isRequest = true;
								// A header refresh replaces the whole list; an empty first page
								// clears it and shows the no-data panel.
								if (mAGMemberListRs.memberlist != null && mAGMemberListRs.memberlist.size() > 0) {
										memberlist.clear();
										memberlist.addAll(mAGMemberListRs.memberlist);
								} else {
										memberlist.clear();
										nodatashow(false);
									}
								} else {
									if ((mAGMemberListRs.memberlist != null) && (mAGMemberListRs.memberlist.size() > 0)) {
										memberlist.addAll(mAGMemberListRs.memberlist);
									} else {
										// An empty follow-on page means the end was reached, and
										// with isRequest false onScroll stops asking.
										isRequest = false;
										nodatashow(memberlist.size() > 0);
									}
								}
								if (mAdapter != null) {
									mAdapter.notifyDataSetChanged();
								}
							}
						}
						// Runs for every reply, failed or not, so a flag left set cannot block
						// later loads.
						isHeaderRefresh = false;
						isFooterRefresh = false;
						// The footer is attached only while a next-page load runs; the count check
						// avoids removing it when no footer is present.
						if ((mLoadView != null) && (mListView.getFooterViewsCount() > 0)) {
							mListView.removeFooterView(mLoadView);
						}
						if (mPtrFrame != null) {
							mPtrFrame.refreshComplete();
						}
						break;
					case 1:
						// Sent once from init to show the loading panel; nodatashow hides it again
						// when data or an error arrives.
						loading_layout.setVisibility(View.VISIBLE);
						break;

					default:
						break;
				}
				return false;
			}
		});
		mHumanChangeView = mActivity.getLayoutInflater().inflate(R.layout.activity_userlist, null);
		init();
		requestAGHumanChangeList(mPage);
		return mHumanChangeView;

	}

	public void requestAGHumanChangeList(int page) {
		NewAGMemberListRq mAGMemberListRq = new NewAGMemberListRq();
		// A guest, or a login with no user id, sends -1 for userid, richeslevel and role; groupid
		// is still copied whenever a login entity exists.
		if ((mLoginEntity == null) || (TextUtils.isEmpty(mLoginEntity.userid))) {
			mAGMemberListRq.userid = "-1";
			mAGMemberListRq.richeslevel = "-1";
			mAGMemberListRq.role = "-1";
		} else {
			mAGMemberListRq.userid = mLoginEntity.userid;
			mAGMemberListRq.richeslevel = mLoginEntity.richeslevel;
			mAGMemberListRq.role = mLoginEntity.role;
		}
		if (mLoginEntity != null) {
			mAGMemberListRq.groupid = mLoginEntity.groupid;
		}
		mAGMemberListRq.mypositon = mActivity.getPosition();
		mAGMemberListRq.agid = mActivity.getAGId();
		mAGMemberListRq.type = "3";
		mAGMemberListRq.page = page + "";
		mAGMemberListRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGMemberListRq.channelID = LocalInformation.getChannelId(mActivity);
		// The reply comes back to mHandler under code 10062.
		new HttpMessage(mHandler, 10062, mAGMemberListRq);
	}

	private void init() {
		
		mLoadView = mActivity.getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		// header layout
		mPtrFrame = (PtrClassicFrameLayout) mHumanChangeView.findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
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
				// A pull that begins while a next-page load runs does not start a header refresh.
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
			}

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}
		}); 
		mHumanChangeView.findViewById(R.id.top_layout).setVisibility(View.GONE);

		nodata_layout = (RelativeLayout) mHumanChangeView.findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) mHumanChangeView.findViewById(R.id.nodata_textview);
		loading_layout = (LinearLayout) mHumanChangeView.findViewById(R.id.loading_layout);
		// Queued rather than run at once, so the loading panel is shown on a later pass of the
		// main loop.
		mHandler.sendEmptyMessage(1);
		mListView = (ListView) mHumanChangeView.findViewById(R.id.listView);
		// Adding the footer before setAdapter and removing it right after makes the list wrap its
		// adapter for footers, which older Android versions need before addFooterView can be used
		// later in onScroll.
		mListView.addFooterView(mLoadView);

		mAdapter = new AGHumanChangeAdapter(this, mActivity, mLoginEntity, memberlist);

		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mLoadView);
		mListView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling,new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Rows left below the visible ones: with 20 in total, the first at 15 and 4
				// visible, this gives 1 and a load starts; 2 or more left does not.
				int thisnumber = totalItemCount - (firstVisibleItem + visibleItemCount);
				// No load for lists of two rows or fewer, while either refresh runs, or after the
				// last page was reached.
				if ((totalItemCount <= 2) || (thisnumber >= 2) || (isFooterRefresh) || (isHeaderRefresh) || (!isRequest)) {
					return;
				}
				mListView.addFooterView(mLoadView);
				onFooterRefresh();

			}
		}));
		mListView.setCacheColorHint(0xffffffff);
		mListView.setDivider(null);

	}

	public void onHeaderRefresh() {
		isHeaderRefresh = true;
		// Page 1 is asked for again; the reply handler then replaces memberlist and sets mPage to
		// 2.
		mPage = 1;
		requestAGHumanChangeList(mPage);
	}

	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestAGHumanChangeList(mPage);
	}

	/**
	 * true shows the list and hides the no-data panel, and false does the reverse and fills in the
	 * no-data text; either way the loading panel is hidden.
	 */
	private void nodatashow(boolean isdata) {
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
