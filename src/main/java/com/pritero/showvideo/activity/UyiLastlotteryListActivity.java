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
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.LastLotteryListAdapter;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.LastlotteryListRq;
import com.pritero.showvideo.http.entity.LastlotteryListRs;
import com.pritero.showvideo.http.entity.LastlotteryListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

/**
 * 往期揭晓：本商品已开奖各期的获奖者（10095 lastlotteryList）。
 * extra "idgoodsinfo"：GetIDGoodsInfoEntity（sku、pcount 指定商品和期数），可为 null。
 */
public class UyiLastlotteryListActivity extends Activity implements View.OnClickListener {

	private ListView mListView;
	private TextView mNodataTextView;
	private View mLoadingLayout;
	private BaseAdapter mAdapter;
	private ArrayList<LastlotteryListRsEntity> mList = new ArrayList<LastlotteryListRsEntity>();
	private GetIDGoodsInfoEntity mGoodsInfoEntity;
	private LoginEntity mLoginEntity;
	private int mPage = 1;
	private boolean isRequesting = false;
	private boolean isLastPage = false;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 10095) {
				isRequesting = false;
				mLoadingLayout.setVisibility(View.GONE);
				LastlotteryListRs rs = (LastlotteryListRs) msg.getData().getParcelable("result");
				if (rs != null && "1".equals(rs.result) && rs.list != null) {
					if (mPage == 1) {
						mList.clear();
					}
					mList.addAll(rs.list);
					if (rs.list.size() > 0) {
						mPage++;
					} else {
						isLastPage = true;
					}
					mAdapter.notifyDataSetChanged();
				} else if (rs != null && !TextUtils.isEmpty(rs.msg) && mList.size() <= 0) {
					mNodataTextView.setText(rs.msg);
				}
				mNodataTextView.setVisibility(mList.size() > 0 ? View.GONE : View.VISIBLE);
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_idrecord_list);
		mGoodsInfoEntity = getIntent().getParcelableExtra("idgoodsinfo");
		mLoginEntity = DB_CommonData.getLoginInfo(this);

		((TextView) findViewById(R.id.topTitle)).setText(getString(R.string.indiana_res_lastlottery));
		Button leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(this);
		findViewById(R.id.rightBtn).setVisibility(View.GONE);
		mLoadingLayout = findViewById(R.id.loading_layout);
		mNodataTextView = (TextView) findViewById(R.id.nodata);
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new LastLotteryListAdapter(this, mList);
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 滑到底部加载下一页
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount) {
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
		if (mList.size() <= 0) {
			mLoadingLayout.setVisibility(View.VISIBLE);
		}
		LastlotteryListRq rq = new LastlotteryListRq();
		rq.userid = (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) ? "-1" : mLoginEntity.userid;
		rq.page = String.valueOf(mPage);
		rq.sku = mGoodsInfoEntity == null ? "" : mGoodsInfoEntity.sku;

		rq.channelID = LocalInformation.getChannelId(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, 10095, rq);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftBtn) {
			finish();
		}
	}
}
