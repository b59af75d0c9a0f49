/*
 * Loads purchasable items from the server once on creation and lists them grouped by category.
 * onCreate reads the stored login, builds the layout with a loading view showing, and sends a list
 * request through HttpMessage with mHandler as the target. The handler's 10069 case hides the
 * loading view and clears root_layout. It then either inflates one titled grid per category via
 * showGridView or adds a centered no-data text through setNoData. The login entity and dialog
 * helper are passed on to each grid's adapter.
 */
package com.pritero.showvideo.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.GetBuyCarListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetBuyCarList;
import com.pritero.showvideo.http.entity.GetBuyCarListRq;
import com.pritero.showvideo.http.entity.GetBuyCarListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.MyGridView;

import java.util.ArrayList;

/**
 * @children 描述：购车列表界面
 */
public class UyiGetBuyCarListActivity extends MyAcitvity {

	/**
	 * ------------------------------ 基础数据------------------------------------
	 */
	private Button leftBtn, rightBtn;
	private TextView titleTextView;

	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private LinearLayout loading_layout, root_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_getbuycarlist);

		mMyDialog = MyDialog.getInstance();

		// May be null when nobody is logged in; the request then uses a placeholder id, and the
		// adapters receive null.
		mLoginEntity = DB_CommonData.getLoginInfo(this);

		init();

		getBuyCarListRq();
	}

	/**
	 * init()-布局初始化
	 */
	private void init() {
		topInit();

		centerInit();
	}

	/**
	 * topInit()
	 */
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.car_res_buycar));

		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);

		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.VISIBLE);
		rightBtn.setBackgroundResource(R.drawable.activity_usehelp);
		rightBtn.setOnClickListener(this);
	}

	/**
	 * centerInit()
	 */
	private void centerInit() {

		loading_layout = (LinearLayout) findViewById(R.id.loading_layout);
		loading_layout.setVisibility(View.VISIBLE);

		root_layout = (LinearLayout) findViewById(R.id.root_layout);
	}

	/**
	 * 获取购车列表
	 */
	private void getBuyCarListRq() {
		GetBuyCarListRq mGetBuyCarListRq = new GetBuyCarListRq();
		// Without a login or userid the request still goes out, with "-1" as the id.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mGetBuyCarListRq.userid = mLoginEntity.userid;
		} else {
			mGetBuyCarListRq.userid = "-1";
		}
		mGetBuyCarListRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetBuyCarListRq.channelID = LocalInformation.getChannelId(this);
		// The reply is read in mHandler's 10069 case.
		new HttpMessage(mHandler, 10069, mGetBuyCarListRq);
	}

	/**
	 * 显示购车数据
	 */
	private void showBuyCarData(ArrayList<GetBuyCarList> mGetBuyCarList) {
		// Categories are appended in list order, each as its own inflated block under root_layout.
		for (int i = 0; i < mGetBuyCarList.size(); i++) {
			showGridView(mGetBuyCarList.get(i));
		}
	}

	/**
	 * 显示单类别数据
	 */
	private void showGridView(GetBuyCarList getBuyCarList) {
		// Inflated without a parent and added to root_layout at the end, so each call adds one
		// more block.
		View mBuyCarView = LayoutInflater.from(this).inflate(R.layout.getbuycargridview, null);

		TextView mLevelTextView = (TextView) mBuyCarView.findViewById(R.id.explain_textview);
		// An empty category type hides the header entirely rather than leaving a blank line.
		if (!TextUtils.isEmpty(getBuyCarList.type)) {
			mLevelTextView.setVisibility(View.VISIBLE);
			mLevelTextView.setText(getBuyCarList.type);
		} else {
			mLevelTextView.setVisibility(View.GONE);
		}

		MyGridView mMyGridView = (MyGridView) mBuyCarView.findViewById(R.id.buycar_gridview);
		// Each grid gets its own adapter over that category's items.
		GetBuyCarListAdapter mAdapter = new GetBuyCarListAdapter(this, mLoginEntity, getBuyCarList.list, mMyDialog);
		mMyGridView.setAdapter(mAdapter);
		mMyGridView.setCacheColorHint(getResources().getColor(R.color.ue_myinfo_bg));
		// A transparent selector removes the default press highlight on grid cells.
		mMyGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

		root_layout.addView(mBuyCarView);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.leftBtn:
				SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
				finish();
				break;
			case R.id.rightBtn:
				// Shows an info dialog; the callback has no body, so closing the dialog triggers
				// no further action.
				mMyDialog.getAlertDialog(this, getString(R.string.car_res_aboutbuycar), getString(R.string.car_res_buycar_dialog), null, false, new UyiCommonCallBack() {

					@Override
					public void commonCallback(boolean isSuccess, String successDes, String failReason) {

					}
				});
				break;
			default:
				break;
		}
	}

	// 获取购车列表网络返回信息
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
				case 1:

					SystemControllerUtil.getInstance(UyiGetBuyCarListActivity.this).shutdownKeybroad(leftBtn);

					mMyDialog.getProgressDialog(UyiGetBuyCarListActivity.this, null);
					break;
				case 10069:
					// Runs for every reply, so the loading view does not outlast the request.
					loading_layout.setVisibility(View.GONE);
					// Clearing first keeps an old list or no-data text from stacking with the new
					// content.
					if (root_layout != null && root_layout.getChildCount() > 0) {
						root_layout.removeAllViews();
					}

					GetBuyCarListRs mGetBuyCarListRs = msg.getData().getParcelable("result");
					// A missing parsed result, a "0" result and an empty "1" list all end in the
					// same no-data text; "0" also shows the server's message as a toast.
					if (mGetBuyCarListRs == null) {
						setNoData(getString(R.string.error_nodata));
						return false;
					}

					if ("0".equals(mGetBuyCarListRs.result)) {
						mMyDialog.getToast(UyiGetBuyCarListActivity.this, mGetBuyCarListRs.msg);
						setNoData(getString(R.string.error_nodata));
					} else if ("1".equals(mGetBuyCarListRs.result)) {
						ArrayList<GetBuyCarList> mGetBuyCarList = mGetBuyCarListRs.list;
						if (mGetBuyCarList == null || mGetBuyCarList.size() <= 0) {
							setNoData(getString(R.string.error_nodata));
							return false;
						}
						showBuyCarData(mGetBuyCarList);
					}
					break;
			}

			return false;
		}
	});

	// 显示无数据
	private void setNoData(String reason) {
		// Centered layout gravity places the wrap-content message in the middle of root_layout
		// rather than at its start.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;

		TextView mTextView = new TextView(this);
		mTextView.setText(reason);
		mTextView.setTextColor(getResources().getColor(R.color.list_font));
		// The one-argument setTextSize uses scaled sp units.
		mTextView.setTextSize(16);
		mTextView.setLayoutParams(layoutParams);

		root_layout.addView(mTextView);
	}

}
