/*
 * Lists a group's members in pages with code 10062. On a refresh, the officer rows, including
 * vacant posts, go ahead of the member rows; later pages add members only. After each reply the
 * list is scanned for the user's own row to learn the user's post id, which the 管理 button passes
 * to UyiAbovePLeaderActivity together with the user's post. Tapping a row that has a user opens
 * that user's profile, flagged as the user's own when the ids match.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pritero.showvideo.adapter.PLeaderMemberAdapter;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 军团成员列表：干部（含空缺职位）在前，成员在后，下拉刷新、滑到底部加载下一页。
 * 本军团的干部可从右上角进入军团管理（UyiAbovePLeaderActivity）。
 * <p>
 * Extra: "groupid" (required).
 */
public class UyiAGMemberListActivity extends UyiAGPagedListActivity<NewAGMemberListRsEntity> {

	private String mGroupid;
	/** 我在本军团的职位id（找到本人干部行时取得） */
	private String mMyAGId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// super.onCreate has already run readExtras, so mGroupid is set when isMyGroupOfficer
		// checks it.
		super.onCreate(savedInstanceState);
		rightBtn.setText("管理");
		// 只有本军团有审核/任免权限的干部才能管理
		if (isMyGroupOfficer()) {
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			rightBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean readExtras(Bundle bundle) {
		mGroupid = bundle.getString("groupid");
		return !TextUtils.isEmpty(mGroupid);
	}

	@Override
	protected String getTitleText() {
		return "军团成员";
	}

	@Override
	protected void setupList() {
		((ListView) mListView).setDivider(null);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new PLeaderMemberAdapter(this, mList, mImageLoader);
	}

	@Override
	protected void onItemClick(NewAGMemberListRsEntity entity) {
		// 职位空缺的行没有用户
		if (TextUtils.isEmpty(entity.userid)) {
			return;
		}
		boolean isMe = mLoginEntity != null && entity.userid.equals(mLoginEntity.userid);
		startActivity(new Intent(this, MainMyInfoActivity.class)
				.putExtra("ismeinterface", isMe)
				.putExtra("friendid", entity.userid));
	}

	/** 是否本军团的干部（职位不为空且不为 "0"） */
	private boolean isMyGroupOfficer() {
		// For example, a user in this group whose mypositon is "0" or "" counts as an ordinary
		// member, and the button stays hidden.
		return mLoginEntity != null && !TextUtils.isEmpty(mGroupid) && mGroupid.equals(mLoginEntity.groupid)
				&& !TextUtils.isEmpty(mLoginEntity.mypositon) && !"0".equals(mLoginEntity.mypositon);
	}

	/** 10062 军团成员列表，type "1"：干部列表 + 成员列表 */
	@Override
	protected void requestPage(int page) {
		NewAGMemberListRq rq = new NewAGMemberListRq();
		// Without a logged-in userid, the request sends "-1" for userid, richeslevel and role, and
		// an empty post.
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			rq.userid = "-1";
			rq.richeslevel = "-1";
			rq.role = "-1";
			rq.mypositon = "";
		} else {
			rq.userid = mLoginEntity.userid;
			rq.richeslevel = mLoginEntity.richeslevel;
			rq.role = mLoginEntity.role;
			// The user's post is sent only when the user is viewing their own group.
			rq.mypositon = mGroupid.equals(mLoginEntity.groupid) ? mLoginEntity.mypositon : "";
		}
		rq.groupid = mGroupid;
		rq.agid = "";
		rq.type = "1";
		rq.page = "" + page;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10062, rq);
	}

	@Override
	protected void handleReply(Message msg) {
		if (msg.what != 10062) {
			return;
		}
		NewAGMemberListRs rs = msg.getData().getParcelable("result");
		if (rs == null) {
			showPage(null, null, null, false);
			return;
		}
		// isHeaderRefresh is still true here for a first-page or pull-down reply, because showPage
		// clears it only after this point. Officers are therefore added only on those replies.
		ArrayList<NewAGMemberListRsEntity> pageList = new ArrayList<NewAGMemberListRsEntity>();
		// 干部只在第一页
		if (isHeaderRefresh && rs.officerlist != null) {
			pageList.addAll(rs.officerlist);
		}
		if (rs.memberlist != null) {
			pageList.addAll(rs.memberlist);
		}
		// hasMore counts officers too, so a first page with officers and no members still advances
		// mPage.
		showPage(rs.result, rs.msg, pageList, pageList.size() > 0);
		// Runs after showPage, so mList already holds this page.
		findMyAGId();
	}

	/** 在列表中找到本人的行，取得本人职位id */
	private void findMyAGId() {
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			return;
		}
		for (NewAGMemberListRsEntity entity : mList) {
			if (entity != null && mLoginEntity.userid.equals(entity.userid) && !TextUtils.isEmpty(entity.agid)) {
				// The first matching row that has an agid wins. If none is found, mMyAGId keeps
				// its earlier value, which starts as "".
				mMyAGId = entity.agid;
				return;
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.rightBtn) {
			// 军团管理：人事任免、新人审核
			startActivity(new Intent(this, UyiAbovePLeaderActivity.class)
					.putExtra("mypositon", mLoginEntity.mypositon)
					.putExtra("agid", mMyAGId));
		} else {
			super.onClick(v);
		}
	}
}
