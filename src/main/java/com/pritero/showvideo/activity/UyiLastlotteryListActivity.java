/*
 * Supplies the 10095 list of past winners to the paged record base. The request carries the good's
 * sku, and the reply's result, msg and list go to showPage.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.widget.BaseAdapter;

import com.pritero.showvideo.adapter.LastLotteryListAdapter;
import com.pritero.showvideo.http.entity.BaseRequest;
import com.pritero.showvideo.http.entity.LastlotteryListRq;
import com.pritero.showvideo.http.entity.LastlotteryListRs;
import com.pritero.showvideo.http.entity.LastlotteryListRsEntity;

/**
 * 往期揭晓：本商品已开奖各期的获奖者（10095 lastlotteryList）。
 */
public class UyiLastlotteryListActivity extends UyiIDRecordListActivity<LastlotteryListRsEntity> {

	@Override
	protected int getTitleRes() {
		return R.string.indiana_res_lastlottery;
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new LastLotteryListAdapter(this, mList);
	}

	@Override
	protected int getRequestCode() {
		return 10095;
	}

	@Override
	protected BaseRequest createRequest(String userid, String page) {
		LastlotteryListRq rq = new LastlotteryListRq();
		rq.userid = userid;
		rq.page = page;
		// Without a goods extra, the sku is sent as an empty string.
		rq.sku = mGoodsInfoEntity == null ? "" : mGoodsInfoEntity.sku;
		return rq;
	}

	@Override
	protected void handleReply(Bundle data) {
		LastlotteryListRs rs = (LastlotteryListRs) data.getParcelable("result");
		// A missing reply passes all nulls, which showPage treats as a failure, keeping mPage so
		// that page is retried.
		showPage(rs == null ? null : rs.result, rs == null ? null : rs.msg, rs == null ? null : rs.list);
	}
}
