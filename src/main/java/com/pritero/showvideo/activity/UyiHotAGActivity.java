/*
 * Shows the ranked list of hot army groups and, for a logged-in user who has no group, a button to
 * create one. Paging is run by the inherited list base: it calls requestPage, the 10075 reply
 * comes back through handleReply and goes to showPage, and HotAGAdapter draws the inherited mList.
 * Creating a group takes two steps: a tap on the right button sends 10118, and only a reply with
 * result "1" opens UyiCreateAGActivity. mLoginEntity is read again in onResume and is used by both
 * request builders.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetAGListByTypeRq;
import com.pritero.showvideo.http.entity.GetAGListByTypeRs;
import com.pritero.showvideo.http.entity.GetAGListByTypeRsEntity;
import com.pritero.showvideo.http.entity.IsCreateAGRq;
import com.pritero.showvideo.http.entity.IsCreateAGRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

/**
 * 热门军团：军团排行列表（10075，type "1"），点击进入军团信息。
 * 没有军团的登录用户可从右上角创建军团：先发 10118 询问能否创建，可以则进入 UyiCreateAGActivity。
 * <p>
 * No extras.
 */
public class UyiHotAGActivity extends UyiAGPagedListActivity<GetAGListByTypeRsEntity> {

	/** 热门军团列表类型 */
	private static final String TYPE_HOT = "1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The label is set once here; whether the button is shown is decided again on every resume
		// below.
		rightBtn.setText(getString(R.string.armygroup_createarmygroup));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 创建或加入军团后回到本页时，更新创建按钮
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// Visible only when there is a user id and the group id is empty, so a guest with no
		// userid and a user already in a group both get GONE.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid) && TextUtils.isEmpty(mLoginEntity.groupid)) {
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			rightBtn.setVisibility(View.GONE);
		}
	}

	@Override
	protected String getTitleText() {
		return "热门军团";
	}

	@Override
	protected BaseAdapter createAdapter() {
		return new HotAGAdapter();
	}

	@Override
	protected void onItemClick(GetAGListByTypeRsEntity entity) {
		// Rows without a group id are ignored, so the info page is never opened from here without
		// its required id.
		if (!TextUtils.isEmpty(entity.groupid)) {
			startActivity(new Intent(this, UyiAGInfoActivity.class).putExtra("groupid", entity.groupid));
		}
	}

	/** 10075 按类型取军团列表 */
	@Override
	protected void requestPage(int page) {
		GetAGListByTypeRq rq = new GetAGListByTypeRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			rq.userid = mLoginEntity.userid;
		} else {
			// Guests are sent as userid "-1"; requestIsCreateAG turns guests away instead of
			// sending them.
			rq.userid = "-1";
		}
		rq.type = TYPE_HOT;
		// The page number is sent as a string, so page 3 becomes "3".
		rq.page = "" + page;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10075, rq);
	}

	/** 10118 是否可以创建军团 */
	private void requestIsCreateAG() {
		// A guest's tap only shows a toast; no progress dialog is opened, so none is left waiting
		// for a reply.
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			return;
		}
		mMyDialog.getProgressDialog(this, null);
		IsCreateAGRq rq = new IsCreateAGRq();
		rq.userid = mLoginEntity.userid;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10118, rq);
	}

	@Override
	protected void handleReply(Message msg) {
		switch (msg.what) {
		case 10075:
			// A null reply means the request failed, and showPage gets all nulls and false. The
			// last argument is true only for a non-empty list, so a reply with result "1" and 0
			// items passes false.
			GetAGListByTypeRs rs = msg.getData().getParcelable("result");
			if (rs == null) {
				showPage(null, null, null, false);
			} else {
				showPage(rs.result, rs.msg, rs.list, rs.list != null && rs.list.size() > 0);
			}
			break;
		case 10118:
			// The dialog opened in requestIsCreateAG is closed before any branch runs, so it
			// closes on success and on failure alike.
			mMyDialog.closeProgressDialog(null);
			IsCreateAGRs createRs = msg.getData().getParcelable("result");
			if (createRs == null) {
				mMyDialog.getToast(this, getString(R.string.system_setting_res_serverrequestfail));
			} else if ("1".equals(createRs.result)) {
				// 可以创建：创建条件说明带到创建页
				startActivity(new Intent(this, UyiCreateAGActivity.class)
						.putExtra(UyiCreateAGActivity.CREATE_CONTENT, createRs.msg));
			} else {
				// Any result other than "1" shows the server's message as the reason a group
				// cannot be created.
				mMyDialog.getToast(this, createRs.msg);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Only the create button is handled here; every other click goes to the base class.
		if (v.getId() == R.id.rightBtn) {
			requestIsCreateAG();
		} else {
			super.onClick(v);
		}
	}

	/** 热门军团列表项 */
	private class HotAGAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reads the inherited mList directly, so the count always matches what showPage last
			// stored.
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Views are looked up once for each inflated row, kept in a ViewHolder tag, and reused
			// when the list recycles the row.
			if (convertView == null) {
				convertView = LayoutInflater.from(UyiHotAGActivity.this).inflate(R.layout.hotag_list_show_item, null);
				holder = new ViewHolder();
				holder.rank = (TextView) convertView.findViewById(R.id.agpay_hotag_rank_textview);
				holder.head = (ImageView) convertView.findViewById(R.id.agpay_hotag_head_imageview);
				holder.name = (TextView) convertView.findViewById(R.id.agpay_hotag_name_textview);
				holder.logo = (LinearLayout) convertView.findViewById(R.id.agpay_hotag_logo_layout);
				holder.des = (TextView) convertView.findViewById(R.id.agpay_hotag_des_textview);
				holder.count = (TextView) convertView.findViewById(R.id.agpay_hotag_count_textview);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			GetAGListByTypeRsEntity entity = mList.get(position);
			// The rank comes from the position, so the first row shows 1; the server's order is
			// the ranking.
			holder.rank.setText(String.valueOf(position + 1));
			if (!TextUtils.isEmpty(entity.agheadiconurl)) {
				mImageLoader.displayImage(entity.agheadiconurl, holder.head, mOptions);
			} else {
				// Cancelling first stops a load started for this recycled view's previous row from
				// later replacing the default image.
				mImageLoader.cancelDisplayTask(holder.head);
				holder.head.setImageResource(R.drawable.default_showimage);
			}
			holder.name.setText(entity.agname == null ? "" : entity.agname);
			holder.des.setText(entity.agdes == null ? "" : entity.agdes);
			// A missing count shows as "0" followed by the unit string.
			holder.count.setText((TextUtils.isEmpty(entity.agcount) ? "0" : entity.agcount)
					+ getString(R.string.chatroom_res_visitor_person));
			// Clears whatever the previous row left in this recycled layout before getAgLogo fills
			// it for the current group.
			holder.logo.removeAllViews();
			ArmyGroupUtil.getInstance().getAgLogo(UyiHotAGActivity.this, holder.logo, entity.agshortname, null, entity.aglevel);
			return convertView;
		}
	}

	/**
	 * The child views of one row, cached as the row's tag.
	 */
	static class ViewHolder {
		TextView rank;
		ImageView head;
		TextView name;
		LinearLayout logo;
		TextView des;
		TextView count;
	}
}
