/*
 * Lists the rooms held by one group, named by the "groupid" extra, as a paged grid on top of
 * UyiAGPagedListActivity. readExtras rejects an absent or empty id. requestPage sends request
 * 10081 through HttpMessage back to mHandler. handleReply turns each reply into one showPage call
 * whose last flag is true only when the page carried at least one item.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.widget.BaseAdapter;

import com.pritero.showvideo.adapter.OccRoomAdapter;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetOccRoomListEntity;
import com.pritero.showvideo.http.entity.GetOccRoomListRq;
import com.pritero.showvideo.http.entity.GetOccRoomListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

/**
 * 军团房间：军团占领的直播间列表（10081），两列显示，点击进入直播间（OccRoomAdapter）。
 * <p>
 * Extra: "groupid" (required).
 */
public class UyiOccRoomActivity extends UyiAGPagedListActivity<GetOccRoomListEntity> {

	private String mGroupid;

	@Override
	protected boolean readExtras(Bundle bundle) {
		mGroupid = bundle.getString("groupid");
		// The return value tells the base class whether the extras are usable: a null or empty
		// groupid gives false.
		return !TextUtils.isEmpty(mGroupid);
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.activity_occroom;
	}

	@Override
	protected int getListViewId() {
		return R.id.gridView;
	}

	@Override
	protected String getTitleText() {
		return "军团房间";
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new OccRoomAdapter(this, mList);
	}

	/** 10081 军团房间列表 */
	@Override
	protected void requestPage(int page) {
		GetOccRoomListRq rq = new GetOccRoomListRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			rq.userid = mLoginEntity.userid;
		} else {
			// A logged-out user, or a login without a userid, is sent as "-1".
			rq.userid = "-1";
		}
		rq.groupid = mGroupid;
		// The page number goes out as a decimal string, so 2 becomes "2".
		rq.page = "" + page;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10081, rq);
	}

	@Override
	protected void handleReply(Message msg) {
		if (msg.what == 10081) {
			GetOccRoomListRs rs = msg.getData().getParcelable("result");
			if (rs == null) {
				// With no reply at all, showPage gets nulls and false for "has items".
				showPage(null, null, null, false);
				return;
			}
			// Only a successful reply to a header refresh calls removeDisplayImages on the
			// adapter, and it does so before the new page is handed to showPage.
			if ("1".equals(rs.result) && isHeaderRefresh) {
				((OccRoomAdapter) mAdapter).removeDisplayImages();
			}
			showPage(rs.result, rs.msg, rs.list, rs.list != null && rs.list.size() > 0);
		}
	}
}
