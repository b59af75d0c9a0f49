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
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.text.Html;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.ThisJRecordListRq;
import com.pritero.showvideo.http.entity.ThisJRecordListRs;
import com.pritero.showvideo.http.entity.ThisJRecordListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

/**
 * 本期参与记录：谁在什么时候参与了多少人次（10094 thisJRecordList）。
 * extra "idgoodsinfo"：GetIDGoodsInfoEntity（sku、pcount 指定商品和期数），可为 null。
 */
public class UyiThisJRecordListActivity extends Activity implements View.OnClickListener {

	private ListView mListView;
	private TextView mNodataTextView;
	private View mLoadingLayout;
	private BaseAdapter mAdapter;
	private ArrayList<ThisJRecordListRsEntity> mList = new ArrayList<ThisJRecordListRsEntity>();
	private GetIDGoodsInfoEntity mGoodsInfoEntity;
	private LoginEntity mLoginEntity;
	private int mPage = 1;
	private boolean isRequesting = false;
	private boolean isLastPage = false;

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 10094) {
				isRequesting = false;
				mLoadingLayout.setVisibility(View.GONE);
				ThisJRecordListRs rs = (ThisJRecordListRs) msg.getData().getParcelable("result");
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

		((TextView) findViewById(R.id.topTitle)).setText(getString(R.string.indiana_res_thisjrecord));
		Button leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(this);
		findViewById(R.id.rightBtn).setVisibility(View.GONE);
		mLoadingLayout = findViewById(R.id.loading_layout);
		mNodataTextView = (TextView) findViewById(R.id.nodata);
		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new ArrayAdapter<ThisJRecordListRsEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				ThisJRecordListRsEntity entity = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(Html.fromHtml(entity.username == null ? "" : entity.username));
				((TextView) view.findViewById(android.R.id.text2)).setText(
						getString(R.string.indiana_res_jcount, entity.jcount) + "  " + (entity.time == null ? "" : entity.time));
				return view;
			}
		};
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
		ThisJRecordListRq rq = new ThisJRecordListRq();
		rq.userid = (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) ? "-1" : mLoginEntity.userid;
		rq.page = String.valueOf(mPage);
		rq.sku = mGoodsInfoEntity == null ? "" : mGoodsInfoEntity.sku;
		rq.pcount = mGoodsInfoEntity == null ? "" : mGoodsInfoEntity.pcount;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, 10094, rq);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftBtn) {
			finish();
		}
	}
}
