/*
 * Base class for the paged record lists of one lottery good. Subclasses supply the title, adapter,
 * request code, request builder and reply parsing, and this class runs the paging. requestList
 * sends page mPage through HttpMessage. The reply arrives at mHandler, which clears the in-flight
 * flag and passes the data to the subclass's handleReply, which is expected to call showPage.
 * showPage appends to mList, moves mPage on, and marks the end when a page comes back empty.
 */
package com.pritero.showvideo.activity;

import java.util.ArrayList;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.BaseRequest;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

/**
 * 夺宝商品的分页记录列表（我的号码、本期参与记录、往期揭晓）：滑到底部加载下一页，空列表显示提示。
 * extra "idgoodsinfo"：GetIDGoodsInfoEntity（sku、pcount 指定商品和期数），可为 null。
 */
public abstract class UyiIDRecordListActivity<E> extends Activity implements View.OnClickListener {

	/**
	 * Filled only by showPage; subclass adapters are built over this same list, so
	 * notifyDataSetChanged shows the new rows.
	 */
	protected ArrayList<E> mList = new ArrayList<E>();
	protected GetIDGoodsInfoEntity mGoodsInfoEntity;
	private TextView mNodataTextView;
	private View mLoadingLayout;
	private BaseAdapter mAdapter;
	private LoginEntity mLoginEntity;
	/**
	 * The next page to request, starting at 1; it moves on only after a successful page that is
	 * not empty.
	 */
	private int mPage = 1;
	/**
	 * Set while a request is out, so repeated scroll callbacks do not send the same page twice.
	 */
	private boolean isRequesting = false;
	private boolean isLastPage = false;

	/** 标题 */
	protected abstract int getTitleRes();

	/** 列表的适配器，显示 mList */
	protected abstract BaseAdapter createAdapter();

	/** 请求编号（HttpMessage 的 case） */
	protected abstract int getRequestCode();

	/** 该列表的请求，填好各自的字段（userid、page、sku 由调用者填） */
	protected abstract BaseRequest createRequest(String userid, String page);

	/** 从应答中交回 result、msg、list */
	protected abstract void handleReply(Bundle data);

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Replies carrying any other code are ignored.
			if (msg.what == getRequestCode()) {
				isRequesting = false;
				mLoadingLayout.setVisibility(View.GONE);
				handleReply(msg.getData());
			}
			return false;
		}
	});

	/** 显示一页应答 */
	protected void showPage(String result, String message, ArrayList<E> list) {
		// Only result "1" with a list counts as a page. For example, page 1 with 10 rows sets
		// mPage to 2, and a later empty page sets isLastPage and stops further requests. A failed
		// reply leaves mPage alone, so the next scroll retries the same page.
		if ("1".equals(result) && list != null) {
			if (mPage == 1) {
				mList.clear();
			}
			mList.addAll(list);
			if (list.size() > 0) {
				mPage++;
			} else {
				isLastPage = true;
			}
			mAdapter.notifyDataSetChanged();
		} else if (!TextUtils.isEmpty(message) && mList.size() <= 0) {
			// The server message replaces the empty-list text only while no rows are shown yet.
			mNodataTextView.setText(message);
		}
		mNodataTextView.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idrecord_list);
		mGoodsInfoEntity = getIntent().getParcelableExtra("idgoodsinfo");
		mLoginEntity = DB_CommonData.getLoginInfo(this);

		((TextView) findViewById(R.id.topTitle)).setText(getString(getTitleRes()));
		findViewById(R.id.leftBtn).setOnClickListener(this);
		findViewById(R.id.rightBtn).setVisibility(View.GONE);
		mLoadingLayout = findViewById(R.id.loading_layout);
		mNodataTextView = (TextView) findViewById(R.id.nodata);
		ListView listView = (ListView) findViewById(R.id.listView);
		mAdapter = createAdapter();
		listView.setAdapter(mAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到底部加载下一页
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
					// totalItemCount > 0 skips the empty list, whose first page onCreate already
					// requests. This callback fires many times near the end, and the guards in
					// requestList drop the extra calls.
					requestList();
				}
			}
		});
		requestList();
	}

	private void requestList() {
		if (isRequesting || isLastPage) {
			return;
		}
		isRequesting = true;
		// The full loading view covers only the first load; later pages load behind the rows
		// already shown.
		if (mList.size() <= 0) {
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
		// Guests are sent as userid "-1".
		String userid = (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) ? "-1" : mLoginEntity.userid;
		BaseRequest rq = createRequest(userid, String.valueOf(mPage));
		// Channel and version are filled here for every list, so createRequest sets only its own
		// fields.
		rq.channelID = LocalInformation.getChannelId(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, getRequestCode(), rq);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftBtn) {
			finish();
		}
	}
}
