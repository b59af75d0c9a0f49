package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.OccRoomAdapter;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetOccRoomListEntity;
import com.pritero.showvideo.http.entity.GetOccRoomListRq;
import com.pritero.showvideo.http.entity.GetOccRoomListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

/**
 * 军团房间：军团占领的直播间列表（10081），两列显示，点击进入直播间（OccRoomAdapter）。
 * <p>
 * Extra: "groupid" (required).
 */
public class UyiOccRoomActivity extends MyAcitvity {

	private Button leftBtn;
	private TextView titleTextView;
	private GridView mGridView;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private LinearLayout loading_layout;
	private PtrClassicFrameLayout mPtrFrame;

	private OccRoomAdapter mAdapter;
	private ArrayList<GetOccRoomListEntity> mRoomList = new ArrayList<GetOccRoomListEntity>();

	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private String mGroupid;

	private int mPage = 1;
	private boolean isHeaderRefresh = false;
	private boolean isFooterRefresh = false;
	private boolean isRequest = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_occroom);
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
		requestOccRoomList(mPage);
	}

	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText("军团房间");
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		nodata_layout = (RelativeLayout) findViewById(R.id.nodata_layout);
		nodata_textview = (TextView) findViewById(R.id.nodata_textview);
		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);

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
					isHeaderRefresh = true;
					mPage = 1;
					requestOccRoomList(mPage);
				}
			}
		});

		mGridView = (GridView) findViewById(R.id.gridView);
		mAdapter = new OccRoomAdapter(this, mRoomList);
		mGridView.setAdapter(mAdapter);
		mGridView.setOnScrollListener(new PauseOnScrollListener(mImageLoader, false, true, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount > 2 && (totalItemCount - (firstVisibleItem + visibleItemCount)) < 2) {
					if (!isFooterRefresh && !isHeaderRefresh && isRequest) {
						isFooterRefresh = true;
						requestOccRoomList(mPage);
					}
				}
			}
		}));
	}

	/** 10081 军团房间列表 */
	private void requestOccRoomList(int page) {
		GetOccRoomListRq rq = new GetOccRoomListRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			rq.userid = mLoginEntity.userid;
		} else {
			rq.userid = "-1";
		}
		rq.groupid = mGroupid;
		rq.page = "" + page;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10081, rq);
	}

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10081:
				GetOccRoomListRs rs = msg.getData().getParcelable("result");
				if (rs == null) {
					mMyDialog.getToast(UyiOccRoomActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(rs.result)) {
					mMyDialog.getToast(UyiOccRoomActivity.this, rs.msg);
				} else if ("1".equals(rs.result)) {
					if (isHeaderRefresh) {
						mRoomList.clear();
						mAdapter.removeDisplayImages();
						isRequest = true;
					}
					if (rs.list != null && rs.list.size() > 0) {
						mRoomList.addAll(rs.list);
						mPage++;
					} else {
						isRequest = false;
					}
					mAdapter.notifyDataSetChanged();
				}
				nodatashow(mRoomList.size() > 0);
				isHeaderRefresh = false;
				isFooterRefresh = false;
				mPtrFrame.refreshComplete();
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
			mGridView.setVisibility(View.VISIBLE);
		} else {
			mGridView.setVisibility(View.GONE);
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
