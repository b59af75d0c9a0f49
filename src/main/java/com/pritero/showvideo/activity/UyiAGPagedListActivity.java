/*
 * Base class for paged group lists. onCreate reads the extras, builds the views, then requests
 * page 1; a pull-down requests page 1 again, and scrolling near the end requests mPage. Subclasses
 * send requests through mHandler, whose callback passes every message to handleReply, and they
 * hand the parsed page to showPage. isHeaderRefresh and isFooterRefresh keep a refresh and a
 * load-more from overlapping, and showPage clears both. isRequest stops load-more after an empty
 * page until the next refresh.
 */
package com.pritero.showvideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

/**
 * 军团的分页列表页（热门军团、军团成员、委任候选人、军团房间）：下拉刷新第一页，滑到底部加载下一页，
 * 没有数据时显示提示。子类给出标题、适配器和每页的请求，收到应答后把这一页交给 showPage。
 */
public abstract class UyiAGPagedListActivity<E> extends MyAcitvity {

	protected Button leftBtn;
	protected Button rightBtn;
	protected AbsListView mListView;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private LinearLayout loading_layout;
	private PtrClassicFrameLayout mPtrFrame;
	private View mLoadView;

	protected BaseAdapter mAdapter;
	protected ArrayList<E> mList = new ArrayList<E>();

	protected MyDialog mMyDialog;
	protected LoginEntity mLoginEntity;

	/**
	 * The next page to request. It grows by one only when showPage adds a non-empty page, so a
	 * failed page is requested again.
	 */
	private int mPage = 1;
	protected boolean isHeaderRefresh = false;
	private boolean isFooterRefresh = false;
	private boolean isRequest = true;

	/** 标题 */
	protected abstract String getTitleText();

	/** 显示 mList 的适配器 */
	protected abstract BaseAdapter createAdapter();

	/** 发出第 page 页的请求（new HttpMessage(mHandler, ...)） */
	protected abstract void requestPage(int page);

	/** 处理 mHandler 收到的应答 */
	protected abstract void handleReply(Message msg);

	/** 读取 extras，缺少必需的参数时返回 false（提示后关闭） */
	protected boolean readExtras(Bundle bundle) {
		return true;
	}

	/** 列表设置适配器之前，子类在此加表头等 */
	protected void setupList() {
	}

	/** 点击列表中的一项 */
	protected void onItemClick(E item) {
	}

	protected int getLayoutRes() {
		return R.layout.activity_userlist;
	}

	protected int getListViewId() {
		return R.id.listView;
	}

	protected Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			handleReply(msg);
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutRes());
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// Extras are read before init because subclass getTitleText and setupList can depend on
		// them. A missing extras Bundle is replaced by an empty one, so readExtras never receives
		// null.
		boolean hasExtras = readExtras(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());

		init();

		if (!hasExtras) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}
		loading_layout.setVisibility(View.VISIBLE);
		// Marks the first load as a refresh, so showPage clears the list and subclasses treat the
		// reply as page 1.
		isHeaderRefresh = true;
		requestPage(mPage);
	}

	private void init() {
		((TextView) findViewById(R.id.topTitle)).setText(getTitleText());
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		if (rightBtn != null) {
			rightBtn.setOnClickListener(this);
		}

		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) findViewById(R.id.nodata_textview);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);

		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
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
				// A pull-down made during a load-more sends no request.
				if (!isFooterRefresh) {
					isHeaderRefresh = true;
					mPage = 1;
					requestPage(mPage);
				}
			}
		});

		mListView = (AbsListView) findViewById(getListViewId());
		// Subclass headers are added here, before setAdapter.
		setupList();
		mAdapter = createAdapter();
		// 列表底部的加载更多（只有 ListView 能加），先加再设适配器，然后移除，加载下一页时再加上
		if (mListView instanceof ListView) {
			mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
			((ListView) mListView).addFooterView(mLoadView);
			((ListView) mListView).setAdapter(mAdapter);
			((ListView) mListView).removeFooterView(mLoadView);
		} else {
			mListView.setAdapter(mAdapter);
		}
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 表头、表尾没有数据
				Object item = parent.getItemAtPosition(position);
				// Header and footer rows give null here and are not passed on. The cast to E is
				// unchecked, so the adapter's items must be of type E.
				if (item != null) {
					UyiAGPagedListActivity.this.onItemClick((E) item);
				}
			}
		});
		// PauseOnScrollListener pauses image loading during flings, but not during normal
		// scrolling, and forwards scroll events to the inner listener.
		mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false, true, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// Loads more when fewer than two rows lie below the visible ones. With 20 rows,
				// the first visible at 12 and 7 visible, 20 - 19 = 1, so page mPage is requested.
				// Lists of two rows or fewer never trigger this.
				if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2) {
					if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
						// mLoadView is null for lists that are not a ListView, so only a ListView
						// shows the footer.
						if (mLoadView != null) {
							((ListView) mListView).addFooterView(mLoadView);
						}
						isFooterRefresh = true;
						requestPage(mPage);
					}
				}
			}
		}));
		mListView.setCacheColorHint(Color.WHITE);
	}

	/**
	 * 显示一页应答：result 为 null 时提示请求失败，"0" 提示 message，"1" 时加入 page（下拉刷新时先清空）。
	 * 
	 * @param hasMore 这一页有数据（列表只显示其中一部分时也算），没有则不再加载下一页
	 */
	protected void showPage(String result, String message, ArrayList<E> page, boolean hasMore) {
		// On failure or "0", the list and mPage are left as they were. The flags are still reset
		// below, so the next scroll or pull can retry.
		if (result == null) {
			mMyDialog.getToast(this, getString(R.string.system_setting_res_serverrequestfail));
		} else if ("0".equals(result)) {
			mMyDialog.getToast(this, message);
		} else if ("1".equals(result)) {
			// A refresh replaces the list and turns load-more back on.
			if (isHeaderRefresh) {
				mList.clear();
				isRequest = true;
			}
			if (hasMore) {
				mList.addAll(page);
				mPage++;
			} else {
				// An empty page stops load-more. On a refresh this leaves the list empty and shows
				// the no-data view.
				isRequest = false;
			}
			mAdapter.notifyDataSetChanged();
		}
		nodatashow(mList.size() > 0);
		isHeaderRefresh = false;
		isFooterRefresh = false;
		// The footer is removed only when one is attached, since onScroll adds it only for a
		// load-more.
		if (mLoadView != null && ((ListView) mListView).getFooterViewsCount() > 0) {
			((ListView) mListView).removeFooterView(mLoadView);
		}
		// Ends the pull-down header animation; this also runs after a load-more.
		mPtrFrame.refreshComplete();
	}

	private void nodatashow(boolean isdata) {
		if (isdata) {
			nodata_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_nodata));
		}
		// Hides the loading view that onCreate showed, after the first reply of any kind.
		loading_layout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftBtn) {
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
		}
	}
}
