/*
 * Lets an officer fill a vacant post. Pages of group members are requested with code 10062 through
 * the paged-list base class, filtered into candidates, and shown under an optional header that
 * gives the post's conditions. Tapping a candidate opens a confirmation dialog. Confirming sends
 * 10053 with the post id and the candidate's userid, and a reply of "1" finishes with RESULT_OK.
 * Both replies reach handleReply through the base class handler.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvideo.adapter.PLeaderMemberAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGHumanChangeRq;
import com.pritero.showvideo.http.entity.AGHumanChangeRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 委任：为空缺的职位选择一名军团成员。成员列表来自 10062（type "1" 的成员列表），
 * 选中并确认后发送 10053（type "1" 委任），成功后 setResult(RESULT_OK) 并关闭。
 * <p>
 * Extra: "commissioninfo" (NewAGMemberListRsEntity, the vacant post; its agid is the post id).
 */
public class UyiAGCommissionActivity extends UyiAGPagedListActivity<NewAGMemberListRsEntity> {

	/** 空缺的职位 */
	private NewAGMemberListRsEntity mCommissionInfo;

	@Override
	protected boolean readExtras(Bundle bundle) {
		// The base class calls this before building the view. requestPage and requestCommission
		// read mCommissionInfo.agid and the login userid and groupid without checks, so returning
		// false here makes the base class toast and finish before they can run.
		mCommissionInfo = bundle.getParcelable("commissioninfo");
		return mCommissionInfo != null && mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)
				&& !TextUtils.isEmpty(mLoginEntity.groupid);
	}

	@Override
	protected String getTitleText() {
		String title = getString(R.string.armygroup_res_commission);
		if (mCommissionInfo != null && !TextUtils.isEmpty(mCommissionInfo.positonname)) {
			title = title + mCommissionInfo.positonname;
		}
		return title;
	}

	@Override
	protected void setupList() {
		// 职位说明（任职条件）
		if (mCommissionInfo != null && !TextUtils.isEmpty(mCommissionInfo.offcondition)) {
			// This runs before the base class sets the adapter, which a ListView header needs on
			// older platforms. The header is added as not selectable with null data, so the base
			// click listener gets null for it and never calls onItemClick.
			TextView header = new TextView(this);
			// Converts 10dp to pixels; at a density of 2.0 this gives 20.
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			header.setPadding(padding, padding, padding, padding);
			header.setTextSize(13);
			header.setText(Html.fromHtml(getString(R.string.armygroup_res_offcondition) + mCommissionInfo.offcondition));
			((ListView) mListView).addHeaderView(header, null, false);
		}
		((ListView) mListView).setDivider(null);
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new PLeaderMemberAdapter(this, mList, mImageLoader);
	}

	@Override
	protected void onItemClick(NewAGMemberListRsEntity member) {
		createCommissionDialog(member);
	}

	/** 10062 本军团成员列表（type "1"），只取普通成员作为候选人 */
	@Override
	protected void requestPage(int page) {
		NewAGMemberListRq rq = new NewAGMemberListRq();
		rq.userid = mLoginEntity.userid;
		rq.richeslevel = mLoginEntity.richeslevel;
		rq.role = mLoginEntity.role;
		rq.groupid = mLoginEntity.groupid;
		rq.mypositon = mLoginEntity.mypositon;
		rq.agid = mCommissionInfo.agid;
		rq.type = "1";
		rq.page = "" + page;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10062, rq);
	}

	private void createCommissionDialog(final NewAGMemberListRsEntity member) {
		// Rows without a userid cannot be commissioned, so no dialog is shown for them.
		if (member == null || TextUtils.isEmpty(member.userid)) {
			return;
		}
		String position = TextUtils.isEmpty(mCommissionInfo.positonname) ? "" : mCommissionInfo.positonname;
		mMyDialog.getAlertDialog(this, getString(R.string.armygroup_res_commission),
				"确定委任" + member.username + "为" + position + "吗？",
				getString(R.string.util_ok), getString(R.string.util_cancel), new UyiCommonCallBack() {

					@Override
					public void commonCallback(boolean isSuccess, String successDes, String failReason) {
						if (isSuccess) {
							requestCommission(member);
						}
					}
				});
	}

	/** 10053 委任（type "1"） */
	private void requestCommission(NewAGMemberListRsEntity member) {
		// The progress dialog opened here is closed in the 10053 branch of handleReply, whatever
		// the reply.
		mMyDialog.getProgressDialog(this, null);
		AGHumanChangeRq rq = new AGHumanChangeRq();
		rq.userid = mLoginEntity.userid;
		rq.agid = mCommissionInfo.agid;
		rq.offuserid = member.userid;
		rq.groupid = mLoginEntity.groupid;
		rq.type = "1";
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10053, rq);
	}

	@Override
	protected void handleReply(Message msg) {
		switch (msg.what) {
		case 10062:
			NewAGMemberListRs rs = msg.getData().getParcelable("result");
			if (rs == null) {
				showPage(null, null, null, false);
				break;
			}
			ArrayList<NewAGMemberListRsEntity> candidates = new ArrayList<NewAGMemberListRsEntity>();
			// Candidates are only the entries that have a userid other than the current user's.
			// Rows with no userid and the user's own row are dropped.
			if (rs.memberlist != null) {
				for (NewAGMemberListRsEntity entity : rs.memberlist) {
					// 候选人：有用户的普通成员，不含自己
					if (entity != null && !TextUtils.isEmpty(entity.userid) && !entity.userid.equals(mLoginEntity.userid)) {
						candidates.add(entity);
					}
				}
			}
			// hasMore is based on the unfiltered memberlist. A page whose only entry is the user
			// therefore still counts as data: candidates is empty, but mPage still advances and
			// paging continues.
			showPage(rs.result, rs.msg, candidates, rs.memberlist != null && rs.memberlist.size() > 0);
			break;
		case 10053:
			AGHumanChangeRs changeRs = msg.getData().getParcelable("result");
			mMyDialog.closeProgressDialog(null);
			// A "0" reply shows the server message and keeps the screen open; any other result
			// value only closes the progress dialog.
			if (changeRs == null) {
				mMyDialog.getToast(this, getString(R.string.system_setting_res_serverrequestfail));
			} else if ("0".equals(changeRs.result)) {
				mMyDialog.getToast(this, changeRs.msg);
			} else if ("1".equals(changeRs.result)) {
				mMyDialog.getToast(this, getString(R.string.armygroup_res_commission) + getString(R.string.armygroup_res_success));
				// UyiAbovePLeaderActivity resets its personnel list when it gets RESULT_OK for
				// REQUEST_COMMISSION.
				setResult(RESULT_OK);
				finish();
			}
			break;
		default:
			break;
		}
	}
}
