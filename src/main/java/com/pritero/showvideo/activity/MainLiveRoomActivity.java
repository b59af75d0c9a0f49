/*
 * Builds the hall as a swipeable set of seven pages: a recommend page, five category pages and a
 * game page. Titles and fragments are held in parallel arrays indexed by page position. All pages
 * are created up front and kept alive by the pager, and the shared ad factory is exposed to them
 * through getAdverAgencyFactory. Category pages load lazily: page selection and onResume call
 * requestFirstPage, which waits for the page's view and then triggers its first refresh just once,
 * as recorded in mRequested.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.fragment.LiveroomBaseFragment;
import com.pritero.showvideo.fragment.TRecommendFragment;
import com.pritero.showvideo.fragment.WebGameFragment;
import com.pritero.showvideo.function.logic.AdverAgencyFactory;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

/**
 * 大厅（主界面第 0 页，经 LiveRoomFragment 嵌入）：
 * 推荐列表（TRecommendFragment，广告位 0）、各分类房间（LiveroomBaseFragment 1..5，广告位 1..5，3 为同城）
 * 和游戏房（WebGameFragment）放在一个可滑动的标签页中。
 */
public class MainLiveRoomActivity extends FragmentActivity {

	/** 分类页的个数（推荐页之后） */
	private static final int CATEGORY_COUNT = 5;

	private ViewPager mViewPager;
	private PagerSlidingTabStrip mTabStrip;
	private AdverAgencyFactory mAdverAgencyFactory;
	/**
	 * mTitles and mFragments share indices: position 0 is recommend, 1 to 5 are the categories and
	 * 6 is the game page.
	 */
	private String[] mTitles;
	private Fragment[] mFragments;
	/** 各分类页是否已发出首次请求 */
	private boolean[] mRequested;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 各页碎片只在本界面中建立，不从保存的状态中恢复（它们依赖本界面的广告工厂）
		super.onCreate(null);
		setContentView(R.layout.activity_mainliveroom);
		mAdverAgencyFactory = new AdverAgencyFactory(this, DB_CommonData.getLoginInfo(this));

		mTitles = new String[] { getString(R.string.hall_tab_recommend), getString(R.string.hall_tab_category1),
				getString(R.string.hall_tab_category2), getString(R.string.hall_tab_samecity),
				getString(R.string.hall_tab_category4), getString(R.string.hall_tab_category5),
				getString(R.string.hall_tab_game) };
		// Sized from the titles, so both arrays have seven entries; the fill below relies on
		// CATEGORY_COUNT + 2 equalling that length.
		mFragments = new Fragment[mTitles.length];
		mFragments[0] = new TRecommendFragment();
		for (int i = 1; i <= CATEGORY_COUNT; i++) {
			// Each category fragment receives its page position, 1 to 5, as its argument.
			mFragments[i] = new LiveroomBaseFragment(i);
		}
		mFragments[CATEGORY_COUNT + 1] = new WebGameFragment();
		mRequested = new boolean[mTitles.length];

		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		// 全部页面一次建好：六个广告位都登记后才请求大厅广告
		mViewPager.setOffscreenPageLimit(mTitles.length - 1);
		mViewPager.setAdapter(new HallPagerAdapter(getSupportFragmentManager()));
		mTabStrip = (PagerSlidingTabStrip) findViewById(R.id.hall_pageslidingtab);
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				requestFirstPage(position);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Covers the page shown at start, which gets no onPageSelected call, and also the return
		// to this screen.
		requestFirstPage(mViewPager.getCurrentItem());
	}

	/**
	 * 分类页第一次显示时发出它的首次列表请求（推荐页和游戏页自己请求）
	 */
	private void requestFirstPage(final int position) {
		// Positions 0 and 6, and pages already requested, return at once. For example, position 3
		// returns here on its second selection.
		if (position < 1 || position > CATEGORY_COUNT || mRequested[position]) {
			return;
		}
		final LiveroomBaseFragment fragment = (LiveroomBaseFragment) mFragments[position];
		// 视图建好后才能请求（回复要填进列表）：还没建好就稍后再试
		mViewPager.post(new Runnable() {
			// Retry counter for each posted runnable. It allows up to 49 delayed retries 100 ms
			// apart, about five seconds, and then gives up without marking the page, so a later
			// selection or onResume starts a fresh attempt.
			private int mTries = 0;

			@Override
			public void run() {
				// Rechecked inside the runnable because two attempts for the same page can be
				// queued, for example from onPageSelected and from onResume; the first one that
				// finds a view sends the request.
				if (mRequested[position] || isFinishing()) {
					return;
				}
				if (fragment.getView() != null) {
					// The page is marked before the refresh, so its first request is sent only
					// once during the life of this activity.
					mRequested[position] = true;
					fragment.onHeaderRefresh();
				} else if (++mTries < 50) {
					mViewPager.postDelayed(this, 100);
				}
			}
		});
	}

	/**
	 * 大厅广告：各列表页在建立视图时向它登记自己的广告位
	 */
	public AdverAgencyFactory getAdverAgencyFactory() {
		return mAdverAgencyFactory;
	}

	/**
	 * Hands out the prebuilt fragments from mFragments instead of creating new ones in getItem.
	 */
	private class HallPagerAdapter extends FragmentPagerAdapter {

		public HallPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments[position];
		}

		@Override
		public int getCount() {
			return mFragments.length;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return mTitles[position];
		}
	}
}
