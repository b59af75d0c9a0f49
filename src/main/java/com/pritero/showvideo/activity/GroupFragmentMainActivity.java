/*
 * Main screen that hosts five tab fragments in one container. Each fragment is created the first
 * time its tab is selected and added with the tag "page" plus its index; after that it is only
 * shown or hidden, so a tab keeps its state across switches. The static instance lets
 * setCurrentPage switch tabs from other code. The static mCallback lets other screens set the
 * message dot, rebuild the "my" tab, or trigger the device-check logout, all run on the UI thread.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.fragment.LiveRoomFragment;
import com.pritero.showvideo.fragment.MessageFragment;
import com.pritero.showvideo.fragment.MyInfoFragment;
import com.pritero.showvideo.fragment.RankingFragment;
import com.pritero.showvideo.fragment.SeetingFragment;
import com.pritero.showvideo.util.CommonData;

/**
 * 主页面：底部标签切换大厅、消息、排行、设置、我的五页，每页嵌入一个页面Activity。
 */
public class GroupFragmentMainActivity extends FragmentActivity implements View.OnClickListener {

	// 其他页面通知主页面："1" 未读消息红点，"2" 用户信息已更新，"3" 设备校验失败
	public static UyiCommonCallBack mCallback;

	/**
	 * Set in onCreate, and cleared in onDestroy only while it still refers to this screen, so
	 * destroying an older instance does not clear a newer one.
	 */
	private static GroupFragmentMainActivity mInstance;

	/**
	 * The order defines page indexes: 0 live, 1 message, 2 ranking, 3 setting, 4 my info, matching
	 * createPage.
	 */
	private static final int[] TAB_IDS = { R.id.main_tab_live, R.id.main_tab_message, R.id.main_tab_ranking,
			R.id.main_tab_setting, R.id.main_tab_myinfo };

	private Fragment[] mPages = new Fragment[TAB_IDS.length];

	/**
	 * -1 means no page is shown yet, so the first showPage(0) is not skipped.
	 */
	private int mCurrentPage = -1;

	private TextView mMessageDot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_main);
		mInstance = this;
		mMessageDot = (TextView) findViewById(R.id.main_tab_message_dot);
		for (int id : TAB_IDS) {
			findViewById(id).setOnClickListener(this);
		}
		// Callbacks can arrive on any thread; the work is posted to the UI thread because it
		// touches views and fragments.
		mCallback = new UyiCommonCallBack() {

			@Override
			public void commonCallback(final boolean isSuccess, final String successDes, String failReason) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						handleCallback(isSuccess, successDes);
					}
				});
			}
		};
		// After recreation the fragment manager has already restored the old fragments. They are
		// found by tag and hidden, so showPage(0) shows only one of them and none is added a
		// second time.
		if (savedInstanceState != null) {
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			for (int i = 0; i < mPages.length; i++) {
				mPages[i] = getSupportFragmentManager().findFragmentByTag("page" + i);
				if (mPages[i] != null) {
					transaction.hide(mPages[i]);
				}
			}
			transaction.commitAllowingStateLoss();
		}
		showPage(0);
	}

	private void handleCallback(boolean isSuccess, String type) {
		if ("1".equals(type)) {
			mMessageDot.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
		} else if ("2".equals(type)) {
			// 账号信息变化后，"我的"页重新创建
			if (mPages[4] != null) {
				// The fragment is removed and forgotten so the next showPage(4) creates a new one.
				// If it is the visible tab, resetting mCurrentPage gets past the same-page check
				// and rebuilds it at once.
				getSupportFragmentManager().beginTransaction().remove(mPages[4]).commitAllowingStateLoss();
				mPages[4] = null;
				if (mCurrentPage == 4) {
					mCurrentPage = -1;
					showPage(4);
				}
			}
		} else if ("3".equals(type)) {
			// 设备校验失败：本地登录信息作废
			CommonData.getInstance().clearDB(false);
			CommonData.getInstance().disConnectXMPP();
			MyDialog.getInstance().getToast(this, getString(R.string.main_validate_fail));
		}
	}

	/**
	 * 切换到指定页
	 */
	public static void setCurrentPage(int page) {
		if (mInstance != null) {
			mInstance.showPage(page);
		}
	}

	private void showPage(int page) {
		// Requests for the current page or for an index outside the tabs are ignored.
		if (page == mCurrentPage || page < 0 || page >= mPages.length) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		if (mCurrentPage >= 0 && mPages[mCurrentPage] != null) {
			transaction.hide(mPages[mCurrentPage]);
		}
		if (mPages[page] == null) {
			mPages[page] = createPage(page);
			transaction.add(R.id.main_content, mPages[page], "page" + page);
		} else {
			transaction.show(mPages[page]);
		}
		// commitAllowingStateLoss lets tabs switch even after the state has been saved, at the
		// cost that such a change can be missing after a restore.
		transaction.commitAllowingStateLoss();
		for (int i = 0; i < TAB_IDS.length; i++) {
			// Marks exactly the tab at the given index as selected.
			findViewById(TAB_IDS[i]).setSelected(i == page);
		}
		mCurrentPage = page;
	}

	private Fragment createPage(int page) {
		switch (page) {
		case 1:
			return new MessageFragment();
		case 2:
			return new RankingFragment();
		case 3:
			return new SeetingFragment();
		case 4:
			return new MyInfoFragment();
		default:
			return new LiveRoomFragment();
		}
	}

	@Override
	public void onClick(View v) {
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == v.getId()) {
				showPage(i);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mInstance == this) {
			mInstance = null;
			// mCallback is cleared together with the instance so it no longer refers to this
			// destroyed screen.
			mCallback = null;
		}
	}
}
