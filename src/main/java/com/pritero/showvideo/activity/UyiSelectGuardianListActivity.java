/*
 * Lets the user pick one entry from a server-supplied guardian list and hands it back to the
 * caller. onCreate reads the room and type extras, wires the list and fires request 10068.
 * mHandler refills the shared mList from the reply and switches the loading and empty-state views.
 * A row tap puts the chosen entity and the type into a result Intent and finishes, using
 * ConstantUtil.KEY_GUARDIAN_REQUESTCODE as the result code rather than RESULT_OK.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.SelectGuardianListEntity;
import com.pritero.showvideo.http.entity.SelectGuardianListRq;
import com.pritero.showvideo.http.entity.SelectGuardianListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;

import java.util.ArrayList;

/**
 * 选择守护（星座与守护靓号）：由守护弹窗以 startActivityForResult 打开，
 * extras：chatroomRs（房间）、type（守护类型 1 铜 2 银 3 金）。
 * 选中后以 resultCode ConstantUtil.KEY_GUARDIAN_REQUESTCODE 返回 constellation（SelectGuardianListEntity）和 constellationtype。
 */
public class UyiSelectGuardianListActivity extends MyAcitvity {

	private Button leftBtn;
	private LinearLayout loading_layout;
	private TextView nodata_textview;
	private ListView mListView;

	/**
	 * Read once in onCreate and null when nobody is logged in, which turns the request userid into
	 * "-1".
	 */
	private LoginEntity mLoginEntity;
	private ChatroomRsEntity mChatroomRsEntity;
	private String type;
	/**
	 * Shared by the adapter and the handler. It is only modified inside the handler callback,
	 * which runs on the activity's thread.
	 */
	private ArrayList<SelectGuardianListEntity> mList = new ArrayList<SelectGuardianListEntity>();
	private GuardianAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selectguardianlist);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// Extras are read only when a bundle exists; otherwise the room stays null and type gets
		// its default below.
		if (getIntent() != null && getIntent().getExtras() != null) {
			mChatroomRsEntity = getIntent().getParcelableExtra("chatroomRs");
			type = getIntent().getStringExtra("type");
		}
		// A missing or empty type becomes "1", and that value is both sent with the request and
		// returned as constellationtype.
		if (TextUtils.isEmpty(type)) {
			type = "1";
		}

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		nodata_textview = (TextView) findViewById(R.id.selectguardian_nodata_textview);
		mListView = (ListView) findViewById(R.id.selectguardian_listview);
		mAdapter = new GuardianAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// No header views are added to this list, so position indexes mList directly.
				SelectGuardianListEntity entity = mList.get(position);
				Intent data = new Intent();
				data.putExtra("constellation", entity);
				data.putExtra("constellationtype", type);
				// The custom code is passed as the resultCode, so the caller must test for it in
				// onActivityResult rather than RESULT_OK.
				setResult(ConstantUtil.KEY_GUARDIAN_REQUESTCODE, data);
				finish();
			}
		});

		requestGuardianList();
	}

	/** 获取可选的守护列表 **/
	private void requestGuardianList() {
		// The spinner is shown and any earlier empty-state text hidden before each request.
		loading_layout.setVisibility(View.VISIBLE);
		nodata_textview.setVisibility(View.GONE);
		SelectGuardianListRq rq = new SelectGuardianListRq();
		// userid falls back to "-1". friendid is the room's roomid, or an empty string when no
		// room was passed.
		rq.userid = mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid) ? mLoginEntity.userid : "-1";
		rq.friendid = mChatroomRsEntity != null ? mChatroomRsEntity.roomid : "";
		rq.type = type;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10068, rq);
	}

	/**
	 * Handler(Callback) binds to the looper of the thread that creates the activity, so the reply
	 * callback can touch views directly.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 10068) {
				loading_layout.setVisibility(View.GONE);
				SelectGuardianListRs rs = msg.getData().getParcelable("result");
				// Clearing first means a failed reply leaves an empty list rather than stale rows.
				mList.clear();
				if (rs != null && "1".equals(rs.result) && rs.list != null) {
					mList.addAll(rs.list);
				}
				mAdapter.notifyDataSetChanged();
				// The empty-state text is chosen in order: the server msg if present; the
				// exception string when there was no reply; otherwise the no-data string. For
				// example, result "0" with an empty msg shows error_nodata.
				if (mList.isEmpty()) {
					nodata_textview.setVisibility(View.VISIBLE);
					if (rs != null && !TextUtils.isEmpty(rs.msg)) {
						nodata_textview.setText(rs.msg);
					} else if (rs == null) {
						nodata_textview.setText(getString(R.string.error_res_exception));
					} else {
						nodata_textview.setText(getString(R.string.error_nodata));
					}
				}
			}
			// Returning false lets the Handler also run its own handleMessage.
			return false;
		}
	});

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftBtn) {
			finish();
		}
	}

	/**
	 * Reads mList directly and shows each entry's cname and guardianid in a
	 * selectguardian_list_item row.
	 */
	private class GuardianAdapter extends BaseAdapter {

		@Override
		public int getCount() {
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
			// Inflating with parent and attachToRoot false keeps the item layout's params;
			// recycled rows are rebound without inflating again.
			if (convertView == null) {
				convertView = LayoutInflater.from(UyiSelectGuardianListActivity.this).inflate(R.layout.selectguardian_list_item, parent, false);
			}
			SelectGuardianListEntity entity = mList.get(position);
			((TextView) convertView.findViewById(R.id.selectguardian_cname_textview)).setText(entity.cname);
			((TextView) convertView.findViewById(R.id.selectguardian_guardianid_textview)).setText(entity.guardianid);
			return convertView;
		}
	}
}
