/*
 * Shows the current user's codes for one goods period as a plain text list by filling in the hooks
 * of UyiIDRecordListActivity: the title resource, an adapter over the shared mList, request code
 * 10096, a request built from the user id, page and goods entity, and a reply handler that unwraps
 * the "result" parcelable and forwards result, msg and list to showPage.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritero.showvideo.http.entity.BaseRequest;
import com.pritero.showvideo.http.entity.MyIDCodeListRq;
import com.pritero.showvideo.http.entity.MyIDCodeListRs;
import com.pritero.showvideo.http.entity.MyIDCodeListRsEntity;

/**
 * 我的夺宝号码：本期我得到的号码（10096 myIDCodeList）。
 */
public class UyiMyIDCodeListActivity extends UyiIDRecordListActivity<MyIDCodeListRsEntity> {

	@Override
	protected int getTitleRes() {
		return R.string.indiana_res_myidcode;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// The root of simple_list_item_1 is a TextView, so the cast holds; its text is replaced
		// with idcode instead of the entity's toString.
		return new ArrayAdapter<MyIDCodeListRsEntity>(this, android.R.layout.simple_list_item_1, mList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView view = (TextView) super.getView(position, convertView, parent);
				view.setText(getItem(position).idcode);
				return view;
			}
		};
	}

	@Override
	protected int getRequestCode() {
		return 10096;
	}

	@Override
	protected BaseRequest createRequest(String userid, String page) {
		MyIDCodeListRq rq = new MyIDCodeListRq();
		rq.userid = userid;
		rq.page = page;
		// Without a goods entity both sku and pcount go out as empty strings.
		rq.sku = mGoodsInfoEntity == null ? "" : mGoodsInfoEntity.sku;
		rq.pcount = mGoodsInfoEntity == null ? "" : mGoodsInfoEntity.pcount;
		return rq;
	}

	@Override
	protected void handleReply(Bundle data) {
		MyIDCodeListRs rs = (MyIDCodeListRs) data.getParcelable("result");
		// A missing reply passes three nulls, leaving the outcome entirely to showPage.
		showPage(rs == null ? null : rs.result, rs == null ? null : rs.msg, rs == null ? null : rs.list);
	}
}
