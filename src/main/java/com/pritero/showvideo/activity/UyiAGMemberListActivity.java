package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.PLeaderMemberAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

/**
 * 军团成员列表：干部（含空缺职位）在前，成员在后，下拉刷新、滑到底部加载下一页。
 * 本军团的干部可从右上角进入军团管理（UyiAbovePLeaderActivity）。
 * <p>
 * Extra: "groupid" (required).
 */
public class UyiAGMemberListActivity extends MyAcitvity {

	private Button leftBtn;
	private Button rightBtn;
	private TextView titleTextView;
	private ListView mListView;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private LinearLayout loading_layout;
	private PtrClassicFrameLayout mPtrFrame;
	private View mLoadView;

	private PLeaderMemberAdapter mAdapter;
	private ArrayList<NewAGMemberListRsEntity> mMemberList = new ArrayList<NewAGMemberListRsEntity>();

	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private String mGroupid;
	/** 我在本军团的职位id（找到本人干部行时取得） */
	private String mMyAGId = "";

	private int mPage = 1;
	private boolean isHeaderRefresh = false;
	private boolean isFooterRefresh = false;
	private boolean isRequest = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlist);
		mMyDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(this);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			mGroupid = bundle.getString("groupid");
		}

		init();

		if (TextUtils.isEmpty(mGroupid)) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}
		loading_layout.setVisibility(View.VISIBLE);
		isHeaderRefresh = true;
		requestMemberList(mPage);
	}

	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText("军团成员");
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setText("管理");
		rightBtn.setOnClickListener(this);
		// 只有本军团有审核/任免权限的干部才能管理
		if (isMyGroupOfficer()) {
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			rightBtn.setVisibility(View.GONE);
		}

		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) findViewById(R.id.nodata_textview);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);

		mLoadView = getLayoutInflater().inflate(R.layout.kryptanium_adapterview_footer, null);
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.grid_view_with_header_and_footer_ptr_frame);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				if (!isFooterRefresh) {
					onHeaderRefresh();
				}
			}
		});

		mListView = (ListView) findViewById(R.id.listView);
		mListView.addFooterView(mLoadView);
		mAdapter = new PLeaderMemberAdapter(this, mMemberList, mImageLoader);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mLoadView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < 0 || position >= mMemberList.size()) {
					return;
				}
				NewAGMemberListRsEntity entity = mMemberList.get(position);
				// 职位空缺的行没有用户
				if (entity == null || TextUtils.isEmpty(entity.userid)) {
					return;
				}
				boolean isMe = mLoginEntity != null && entity.userid.equals(mLoginEntity.userid);
				startActivity(new Intent(UyiAGMemberListActivity.this, MainMyInfoActivity.class)
						.putExtra("ismeinterface", isMe)
						.putExtra("friendid", entity.userid));
			}
		});
		mListView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false, true, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2) {
					if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
						mListView.addFooterView(mLoadView);
						onFooterRefresh();
					}
				}
			}
		}));
		mListView.setCacheColorHint(Color.WHITE);
		mListView.setDivider(null);
	}

	/** 是否本军团的干部（职位不为空且不为 "0"） */
	private boolean isMyGroupOfficer() {
		return mLoginEntity != null && !TextUtils.isEmpty(mGroupid) && mGroupid.equals(mLoginEntity.groupid)
				&& !TextUtils.isEmpty(mLoginEntity.mypositon) && !"0".equals(mLoginEntity.mypositon);
	}

	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage = 1;
		requestMemberList(mPage);
	}

	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestMemberList(mPage);
	}

	/** 10062 军团成员列表，type "1"：干部列表 + 成员列表 */
	private void requestMemberList(int page) {
		NewAGMemberListRq rq = new NewAGMemberListRq();
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			rq.userid = "-1";
			rq.richeslevel = "-1";
			rq.role = "-1";
			rq.mypositon = "";
		} else {
			rq.userid = mLoginEntity.userid;
			rq.richeslevel = mLoginEntity.richeslevel;
			rq.role = mLoginEntity.role;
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

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10062:
				NewAGMemberListRs rs = msg.getData().getParcelable("result");
				if (rs == null) {
					mMyDialog.getToast(UyiAGMemberListActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					if (mMemberList.isEmpty()) {
						nodatashow(false);
					}
				} else if ("0".equals(rs.result)) {
					mMyDialog.getToast(UyiAGMemberListActivity.this, rs.msg);
					if (mMemberList.isEmpty()) {
						nodatashow(false);
					}
				} else if ("1".equals(rs.result)) {
					ArrayList<NewAGMemberListRsEntity> pageList = new ArrayList<NewAGMemberListRsEntity>();
					// 干部只在第一页
					if (isHeaderRefresh && rs.officerlist != null) {
						pageList.addAll(rs.officerlist);
					}
					if (rs.memberlist != null) {
						pageList.addAll(rs.memberlist);
					}
					if (isHeaderRefresh) {
						mMemberList.clear();
						isRequest = true;
					}
					if (pageList.size() > 0) {
						mMemberList.addAll(pageList);
						mPage++;
					} else {
						isRequest = false;
					}
					findMyAGId();
					mAdapter.notifyDataSetChanged();
					nodatashow(mMemberList.size() > 0);
				}
				isHeaderRefresh = false;
				isFooterRefresh = false;
				if (mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mLoadView);
				}
				mPtrFrame.refreshComplete();
				loading_layout.setVisibility(View.GONE);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/** 在列表中找到本人的行，取得本人职位id */
	private void findMyAGId() {
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			return;
		}
		for (NewAGMemberListRsEntity entity : mMemberList) {
			if (entity != null && mLoginEntity.userid.equals(entity.userid) && !TextUtils.isEmpty(entity.agid)) {
				mMyAGId = entity.agid;
				return;
			}
		}
	}

	private void nodatashow(boolean isdata) {
		if (isdata) {
			nodata_layout.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.GONE);
			nodata_layout.setVisibility(View.VISIBLE);
			nodata_textview.setText(getString(R.string.error_nodata));
		}
		loading_layout.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;
		case R.id.rightBtn:
			// 军团管理：人事任免、新人审核
			startActivity(new Intent(this, UyiAbovePLeaderActivity.class)
					.putExtra("mypositon", mLoginEntity.mypositon)
					.putExtra("agid", mMyAGId));
			break;
		default:
			break;
		}
	}
}
