package com.pritero.showvideo.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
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
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGHumanChangeRq;
import com.pritero.showvideo.http.entity.AGHumanChangeRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRq;
import com.pritero.showvideo.http.entity.NewAGMemberListRs;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

/**
 * 委任：为空缺的职位选择一名军团成员。成员列表来自 10062（type "1" 的成员列表），
 * 选中并确认后发送 10053（type "1" 委任），成功后 setResult(RESULT_OK) 并关闭。
 * <p>
 * Extra: "commissioninfo" (NewAGMemberListRsEntity, the vacant post; its agid is the post id).
 */
public class UyiAGCommissionActivity extends MyAcitvity {

	private Button leftBtn;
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
	/** 空缺的职位 */
	private NewAGMemberListRsEntity mCommissionInfo;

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
			mCommissionInfo = bundle.getParcelable("commissioninfo");
		}

		init();

		if (mCommissionInfo == null || mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)
				|| TextUtils.isEmpty(mLoginEntity.groupid)) {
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
		String title = getString(R.string.armygroup_res_commission);
		if (mCommissionInfo != null && !TextUtils.isEmpty(mCommissionInfo.positonname)) {
			title = title + mCommissionInfo.positonname;
		}
		titleTextView.setText(title);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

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
		// 职位说明（任职条件）
		if (mCommissionInfo != null && !TextUtils.isEmpty(mCommissionInfo.offcondition)) {
			TextView header = new TextView(this);
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			header.setPadding(padding, padding, padding, padding);
			header.setTextSize(13);
			header.setText(Html.fromHtml(getString(R.string.armygroup_res_offcondition) + mCommissionInfo.offcondition));
			mListView.addHeaderView(header, null, false);
		}
		mListView.addFooterView(mLoadView);
		mAdapter = new PLeaderMemberAdapter(this, mMemberList, mImageLoader);
		mListView.setAdapter(mAdapter);
		mListView.removeFooterView(mLoadView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Object item = parent.getItemAtPosition(position);
				if (item instanceof NewAGMemberListRsEntity) {
					createCommissionDialog((NewAGMemberListRsEntity) item);
				}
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

	private void onHeaderRefresh() {
		isHeaderRefresh = true;
		mPage = 1;
		requestMemberList(mPage);
	}

	private void onFooterRefresh() {
		isFooterRefresh = true;
		requestMemberList(mPage);
	}

	/** 10062 本军团成员列表（type "1"），只取普通成员作为候选人 */
	private void requestMemberList(int page) {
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

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10062:
				NewAGMemberListRs rs = msg.getData().getParcelable("result");
				if (rs == null) {
					mMyDialog.getToast(UyiAGCommissionActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(rs.result)) {
					mMyDialog.getToast(UyiAGCommissionActivity.this, rs.msg);
				} else if ("1".equals(rs.result)) {
					if (isHeaderRefresh) {
						mMemberList.clear();
						isRequest = true;
					}
					int added = 0;
					if (rs.memberlist != null) {
						for (NewAGMemberListRsEntity entity : rs.memberlist) {
							// 候选人：有用户的普通成员，不含自己
							if (entity != null && !TextUtils.isEmpty(entity.userid) && !entity.userid.equals(mLoginEntity.userid)) {
								mMemberList.add(entity);
							}
							added++;
						}
					}
					if (added > 0) {
						mPage++;
					} else {
						isRequest = false;
					}
					mAdapter.notifyDataSetChanged();
				}
				nodatashow(mMemberList.size() > 0);
				isHeaderRefresh = false;
				isFooterRefresh = false;
				if (mListView.getFooterViewsCount() > 0) {
					mListView.removeFooterView(mLoadView);
				}
				mPtrFrame.refreshComplete();
				break;
			case 10053:
				AGHumanChangeRs changeRs = msg.getData().getParcelable("result");
				mMyDialog.closeProgressDialog(null);
				if (changeRs == null) {
					mMyDialog.getToast(UyiAGCommissionActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(changeRs.result)) {
					mMyDialog.getToast(UyiAGCommissionActivity.this, changeRs.msg);
				} else if ("1".equals(changeRs.result)) {
					mMyDialog.getToast(UyiAGCommissionActivity.this,
							getString(R.string.armygroup_res_commission) + getString(R.string.armygroup_res_success));
					setResult(RESULT_OK);
					finish();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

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
		default:
			break;
		}
	}
}
