package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetAGListByTypeRq;
import com.pritero.showvideo.http.entity.GetAGListByTypeRs;
import com.pritero.showvideo.http.entity.GetAGListByTypeRsEntity;
import com.pritero.showvideo.http.entity.IsCreateAGRq;
import com.pritero.showvideo.http.entity.IsCreateAGRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

/**
 * 热门军团：军团排行列表（10075，type "1"），点击进入军团信息。
 * 没有军团的登录用户可从右上角创建军团：先发 10118 询问能否创建，可以则进入 UyiCreateAGActivity。
 * <p>
 * No extras.
 */
public class UyiHotAGActivity extends MyAcitvity {

	/** 热门军团列表类型 */
	private static final String TYPE_HOT = "1";

	private Button leftBtn;
	private Button rightBtn;
	private TextView titleTextView;
	private ListView mListView;
	private RelativeLayout nodata_layout;
	private TextView nodata_textview;
	private LinearLayout loading_layout;
	private PtrClassicFrameLayout mPtrFrame;

	private HotAGAdapter mAdapter;
	private ArrayList<GetAGListByTypeRsEntity> mAGList = new ArrayList<GetAGListByTypeRsEntity>();

	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;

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
		init();
		loading_layout.setVisibility(View.VISIBLE);
		isHeaderRefresh = true;
		requestAGList(mPage);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 创建或加入军团后回到本页时，更新创建按钮
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid) && TextUtils.isEmpty(mLoginEntity.groupid)) {
			rightBtn.setVisibility(View.VISIBLE);
		} else {
			rightBtn.setVisibility(View.GONE);
		}
	}

	private void init() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText("热门军团");
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setText(getString(R.string.armygroup_createarmygroup));
		rightBtn.setOnClickListener(this);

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
					requestAGList(mPage);
				}
			}
		});

		mListView = (ListView) findViewById(R.id.listView);
		mAdapter = new HotAGAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (position < 0 || position >= mAGList.size()) {
					return;
				}
				GetAGListByTypeRsEntity entity = mAGList.get(position);
				if (entity != null && !TextUtils.isEmpty(entity.groupid)) {
					startActivity(new Intent(UyiHotAGActivity.this, UyiAGInfoActivity.class).putExtra("groupid", entity.groupid));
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
						isFooterRefresh = true;
						requestAGList(mPage);
					}
				}
			}
		}));
		mListView.setCacheColorHint(Color.WHITE);
	}

	/** 10075 按类型取军团列表 */
	private void requestAGList(int page) {
		GetAGListByTypeRq rq = new GetAGListByTypeRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			rq.userid = mLoginEntity.userid;
		} else {
			rq.userid = "-1";
		}
		rq.type = TYPE_HOT;
		rq.page = "" + page;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10075, rq);
	}

	/** 10118 是否可以创建军团 */
	private void requestIsCreateAG() {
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

	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10075:
				GetAGListByTypeRs rs = msg.getData().getParcelable("result");
				if (rs == null) {
					mMyDialog.getToast(UyiHotAGActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if ("0".equals(rs.result)) {
					mMyDialog.getToast(UyiHotAGActivity.this, rs.msg);
				} else if ("1".equals(rs.result)) {
					if (isHeaderRefresh) {
						mAGList.clear();
						isRequest = true;
					}
					if (rs.list != null && rs.list.size() > 0) {
						mAGList.addAll(rs.list);
						mPage++;
					} else {
						isRequest = false;
					}
					mAdapter.notifyDataSetChanged();
				}
				nodatashow(mAGList.size() > 0);
				isHeaderRefresh = false;
				isFooterRefresh = false;
				mPtrFrame.refreshComplete();
				break;
			case 10118:
				mMyDialog.closeProgressDialog(null);
				IsCreateAGRs createRs = msg.getData().getParcelable("result");
				if (createRs == null) {
					mMyDialog.getToast(UyiHotAGActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				} else if ("1".equals(createRs.result)) {
					// 可以创建：创建条件说明带到创建页
					startActivity(new Intent(UyiHotAGActivity.this, UyiCreateAGActivity.class)
							.putExtra(UyiCreateAGActivity.CREATE_CONTENT, createRs.msg));
				} else {
					mMyDialog.getToast(UyiHotAGActivity.this, createRs.msg);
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
		case R.id.rightBtn:
			requestIsCreateAG();
			break;
		default:
			break;
		}
	}

	/** 热门军团列表项 */
	private class HotAGAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mAGList.size();
		}

		@Override
		public Object getItem(int position) {
			return mAGList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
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
			GetAGListByTypeRsEntity entity = mAGList.get(position);
			holder.rank.setText(String.valueOf(position + 1));
			if (!TextUtils.isEmpty(entity.agheadiconurl)) {
				mImageLoader.displayImage(entity.agheadiconurl, holder.head, mOptions);
			} else {
				holder.head.setImageResource(R.drawable.default_showimage);
			}
			holder.name.setText(entity.agname == null ? "" : entity.agname);
			holder.des.setText(entity.agdes == null ? "" : entity.agdes);
			holder.count.setText((TextUtils.isEmpty(entity.agcount) ? "0" : entity.agcount)
					+ getString(R.string.chatroom_res_visitor_person));
			holder.logo.removeAllViews();
			ArmyGroupUtil.getInstance().getAgLogo(UyiHotAGActivity.this, holder.logo, entity.agshortname, null, entity.aglevel);
			return convertView;
		}
	}

	static class ViewHolder {
		TextView rank;
		ImageView head;
		TextView name;
		LinearLayout logo;
		TextView des;
		TextView count;
	}
}
