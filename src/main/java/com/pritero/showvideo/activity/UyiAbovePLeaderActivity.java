/*
 * Shows the group management screen for an officer: a ViewPager with pages from
 * ArmyGroupExamplePagerAdapter and a row of tabs from ArmyGroupScrollingTabsAdapter, one tab per
 * page. The user's post and post id come from extras, with the stored login data as fallback, and
 * are exposed through getPosition and getAGId. A callback from the pager adapter carries a new
 * pending count, which is saved in the login record and shown on the tabs. A RESULT_OK for
 * REQUEST_COMMISSION makes the pager reload its personnel list.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.ArmyGroupExamplePagerAdapter;
import com.pritero.showvideo.adapter.ArmyGroupScrollingTabsAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.util.SystemControllerUtil;

/**
 * 军团管理界面（军团干部）：页签“人事任免”“新人审核”，两页由 ArmyGroupExamplePagerAdapter 提供。
 * <p>
 * Extras: "mypositon" (the user's post in the group; defaults to LoginEntity.mypositon) and "agid"
 * (the id of the user's own post, sent with the personnel list request; defaults to "").
 */
public class UyiAbovePLeaderActivity extends MyAcitvity {

	/** 委任界面的请求码（AGHumanChangeAdapter 使用） */
	public static final int REQUEST_COMMISSION = 101;

	private Button leftBtn;
	private TextView titleTextView;
	private LinearLayout mTabsLayout;
	private ViewPager mViewPager;

	private ArmyGroupScrollingTabsAdapter mTabsAdapter;
	private ArmyGroupExamplePagerAdapter mPagerAdapter;

	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	private MyDialog mMyDialog;

	/** 我的职位："1" 最高职位（可直接审核），""/"0" 无审核权限 */
	private String mPosition = "";
	/** 我的职位id */
	private String mAGId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_abovepleader);

		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		// 没有登录信息或者没有军团时不能管理军团
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.groupid)) {
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
			return;
		}

		// Starts from the stored post, with null turned into "". A non-empty "mypositon" extra
		// overrides it; an empty one keeps the stored value.
		mPosition = mLoginEntity.mypositon == null ? "" : mLoginEntity.mypositon;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			String position = bundle.getString("mypositon");
			if (!TextUtils.isEmpty(position)) {
				mPosition = position;
			}
			String agid = bundle.getString("agid");
			if (!TextUtils.isEmpty(agid)) {
				mAGId = agid;
			}
		}

		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		if (!TextUtils.isEmpty(mLoginEntity.agname)) {
			titleTextView.setText(mLoginEntity.agname);
		} else {
			titleTextView.setText("军团管理");
		}
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(this);
	}

	private void centerInit() {
		mTabsLayout = (LinearLayout) findViewById(R.id.agpay_tabs_layout);
		mViewPager = (ViewPager) findViewById(R.id.agpay_viewpager);

		mTabsAdapter = new ArmyGroupScrollingTabsAdapter(this, mLoginEntity);
		mPagerAdapter = new ArmyGroupExamplePagerAdapter(this, 2, getResources().getColor(R.color.white),
				getResources().getColor(R.color.black), new UyiCommonCallBack() {

					@Override
					public void commonCallback(boolean isSuccess, String successDes, String failReason) {
						// 审核成功后回传的待审核数量
						if (isSuccess) {
							// successDes carries the count as a string. It is saved through
							// LoginService into the login record, then shown on the tab.
							mLoginEntity.examinecount = successDes;
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							mTabsAdapter.setUnCheckCount(successDes);
						}
					}
				});
		mViewPager.setAdapter(mPagerAdapter);

		// Tabs are added in page order, so tab i and page i share an index. Each tab click moves
		// the pager to its page, and each page change calls selectTab, which keeps the two in
		// step.
		for (int i = 0; i < mPagerAdapter.getCount(); i++) {
			final int position = i;
			View tab = mTabsAdapter.getView(i);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mViewPager.setCurrentItem(position);
				}
			});
			mTabsLayout.addView(tab);
		}

		mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectTab(position);
			}
		});
		// The page change listener is not called for the initial page, so the first tab is
		// highlighted here.
		selectTab(0);
	}

	/** 设置选中页签的下划线和文字颜色 */
	private void selectTab(int position) {
		for (int i = 0; i < mTabsLayout.getChildCount(); i++) {
			View tab = mTabsLayout.getChildAt(i);
			View line = tab.findViewById(R.id.armygroup_tabbackground_layout);
			TextView title = (TextView) tab.findViewById(R.id.armygroup1_textview);
			if (i == position) {
				line.setVisibility(View.VISIBLE);
				title.setTextColor(getResources().getColor(R.color.ue_main_bg));
			} else {
				// INVISIBLE keeps the line's space, so tabs do not shift when the selection moves.
				line.setVisibility(View.INVISIBLE);
				title.setTextColor(getResources().getColor(R.color.black));
			}
		}
	}

	/**
	 * 我的军团职位
	 */
	public String getPosition() {
		return mPosition;
	}

	/**
	 * 我的职位id
	 */
	public String getAGId() {
		return mAGId;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 委任成功后刷新人事任免列表
		if (requestCode == REQUEST_COMMISSION && resultCode == RESULT_OK) {
			mPagerAdapter.resetHumanList();
		}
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
