/*
 * Shows who joined the current goods period, how many times and when, as a two-line list on top of
 * UyiIDRecordListActivity. It supplies the title, an adapter over mList, request code 10094, a
 * request with user id, page, sku and pcount, and a reply handler that forwards result, msg and
 * list to showPage.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pritero.showvideo.http.entity.BaseRequest;
import com.pritero.showvideo.http.entity.ThisJRecordListRq;
import com.pritero.showvideo.http.entity.ThisJRecordListRs;
import com.pritero.showvideo.http.entity.ThisJRecordListRsEntity;

/**
 * 本期参与记录：谁在什么时候参与了多少人次（10094 thisJRecordList）。
 */
public class UyiThisJRecordListActivity extends UyiIDRecordListActivity<ThisJRecordListRsEntity> {

	@Override
	protected int getTitleRes() {
		return R.string.indiana_res_thisjrecord;
	}

	@Override
	protected BaseAdapter createAdapter() {
		// Naming android.R.id.text1 as the field lets ArrayAdapter bind into the two-line layout;
		// both lines are overwritten in getView.
		return new ArrayAdapter<ThisJRecordListRsEntity>(this, android.R.layout.simple_list_item_2, android.R.id.text1, mList) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				// The username is run through Html.fromHtml, so markup in it is rendered as
				// formatted text. The second line is the formatted jcount string, two spaces, then
				// the time, and a null time adds nothing.
				ThisJRecordListRsEntity entity = getItem(position);
				((TextView) view.findViewById(android.R.id.text1)).setText(Html.fromHtml(entity.username == null ? "" : entity.username));
				((TextView) view.findViewById(android.R.id.text2)).setText(
						getString(R.string.indiana_res_jcount, entity.jcount) + "  " + (entity.time == null ? "" : entity.time));
				return view;
			}
		};
	}

	@Override
	protected int getRequestCode() {
		return 10094;
	}

	@Override
	protected BaseRequest createRequest(String userid, String page) {
		ThisJRecordListRq rq = new ThisJRecordListRq();
		rq.userid = userid;
		rq.page = page;
		// Without a goods entity, sku and pcount are sent as empty strings.
		rq.sku = mGoodsInfoEntity == null ? "" : mGoodsInfoEntity.sku;
		rq.pcount = mGoodsInfoEntity == null ? "" : mGoodsInfoEntity.pcount;
		return rq;
	}

	@Override
	protected void handleReply(Bundle data) {
		ThisJRecordListRs rs = (ThisJRecordListRs) data.getParcelable("result");
		// A missing reply passes three nulls to showPage.
		showPage(rs == null ? null : rs.result, rs == null ? null : rs.msg, rs == null ? null : rs.list);
	}
}
