/*
 * Builds the ranking screen for one ranking type. getAGRankingView picks tab titles and a two- or
 * four-tab layout from the type code, labels the header text views, and wires a ViewPager to a
 * PagerSlidingTabStrip through an inner FragmentPagerAdapter. The adapter reads items and mType
 * from this object at call time, so both must be set before the pager asks for pages;
 * getAGRankingView assigns them first for that reason. Every page fragment the adapter creates or
 * is handed is recorded in mFragmentList, so deleteCurrentFrame can remove them all in one
 * transaction.
 */
package com.pritero.showvideo.ranking;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.RankingTypeActivity;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

import java.util.ArrayList;

public class UyiRankingTypeLogic {

	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();// 保存页面，以便activity删除时一起删除所有碎片

	/**
	 * Tab titles for the current type; the length (2 or 4) decides which header views are bound
	 * and how many pages the adapter reports.
	 */
	private String[] items;
	/**
	 * Passed to each RankingListFragment together with its page position.
	 */
	private String mType = "";
	
	private TextView rakinglist1_textview;
	private TextView rakinglist2_textview;
	private TextView rakinglist3_textview;
	private TextView rakinglist4_textview;
	private PagerSlidingTabStrip mRankingListTabs;
	private ViewPager mRankingListPager;
	private MyPagerAdapter mMyPagerAdapter;
	
	private RankingTypeActivity mActivity;

	public UyiRankingTypeLogic(RankingTypeActivity at) {
		this.mActivity = at;
	}

	/**
	 * Returns a new instance on every call, so callers share no state through it.
	 */
	public static UyiRankingTypeLogic getInstance(RankingTypeActivity at) {
		UyiRankingTypeLogic instance = new UyiRankingTypeLogic(at);
		return instance;
	}

	/**
	 * Only the codes "1" to "6" inflate a layout: "1", "4", "5" and "6" give two titles with
	 * rankinglist_tab2, and "2" and "3" give four titles with rankinglist_tab4.
	 */
	public View getAGRankingView( String currentType) {
		View rootView = null;
		mType = currentType;
		if ("6".equals(currentType)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_topstar), mActivity.getString(R.string.ranking_res_topriches) };
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2,
					null);
		} else if ("1".equals(currentType)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_anchor), mActivity.getString(R.string.ranking_res_user) };
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2,
					null);
		} else if ("2".equals(currentType)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_todayranking), mActivity.getString(R.string.ranking_res_weekranking), mActivity.getString(R.string.ranking_res_monthranking),
					mActivity.getString(R.string.ranking_res_celebrityranking) };
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab4,
					null);
		} else if ("3".equals(currentType)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_todayranking), mActivity.getString(R.string.ranking_res_weekranking), mActivity.getString(R.string.ranking_res_monthranking),
					mActivity.getString(R.string.ranking_res_celebrityranking) };
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab4,
					null);
		} else if ("4".equals(currentType)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_thisweek), mActivity.getString(R.string.ranking_res_lastweek)};
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2,
					null);
		} else if ("5".equals(currentType)) {
			items = new String[] { mActivity.getString(R.string.ranking_res_thisweek), mActivity.getString(R.string.ranking_res_lastweek)};
			rootView = LayoutInflater.from(mActivity).inflate(R.layout.rankinglist_tab2,
					null);
		}
		
		// The title count must match the inflated layout, because the four-title branch looks up
		// the rakinglist3 and rakinglist4 views that only the rankinglist_tab4 branches provide.
		if(items.length == 2) {
			rakinglist1_textview = (TextView) rootView.findViewById(R.id.rakinglist1_textview);
			rakinglist2_textview = (TextView) rootView.findViewById(R.id.rakinglist2_textview);
			rakinglist1_textview.setText(items[0]);
			rakinglist2_textview.setText(items[1]);
		} else if (items.length == 4) {
			rakinglist1_textview = (TextView) rootView.findViewById(R.id.rakinglist1_textview);
			rakinglist2_textview = (TextView) rootView.findViewById(R.id.rakinglist2_textview);
			rakinglist3_textview = (TextView) rootView.findViewById(R.id.rakinglist3_textview);
			rakinglist4_textview = (TextView) rootView.findViewById(R.id.rakinglist4_textview);
			rakinglist1_textview.setText(items[0]);
			rakinglist2_textview.setText(items[1]);
			rakinglist3_textview.setText(items[2]);
			rakinglist4_textview.setText(items[3]);
		}
		
		mRankingListTabs =  (PagerSlidingTabStrip)rootView.findViewById(R.id.rankinglist_pageslidingtab);
		mRankingListPager = (ViewPager) rootView.findViewById(R.id.viewpager);
		// A new adapter is made on each call with the activity's support fragment manager, so the
		// pages are attached to the activity.
		mMyPagerAdapter = new MyPagerAdapter(mActivity.getSupportFragmentManager());
		mRankingListPager.setAdapter(mMyPagerAdapter);
		// There are at most four pages, so a limit of four keeps every page alive once created,
		// and switching tabs does not rebuild fragments.
		mRankingListPager.setOffscreenPageLimit(4);
		// The strip is bound after the adapter is set because it takes its titles and page count
		// from the pager's adapter.
		mRankingListTabs.setViewPager(mRankingListPager);
		
		return rootView;
	}
	
	/**
	 * 清空所有的fragment
	 */
	public void deleteCurrentFrame() {
		// Skips building a transaction when no page has been recorded.
		if (mFragmentList != null && mFragmentList.size() > 0) {
			FragmentTransaction mFTransaction = mActivity .getSupportFragmentManager()
					.beginTransaction();
			for (Fragment mFragment : mFragmentList) {
				mFTransaction.remove(mFragment);
			}
			mFTransaction.commit();
			// commit only schedules the transaction; running pending transactions here makes the
			// removal finish before the method returns.
			mActivity.getSupportFragmentManager().executePendingTransactions();
		}
	}
	
	public class MyPagerAdapter extends FragmentPagerAdapter {
		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return items[position];
		}

		@Override
		public int getCount() {
			// Matches the titles array, so page positions run from 0 to items.length - 1.
			return items.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Object item = super.instantiateItem(container, position);
			// FragmentPagerAdapter returns either a fragment the manager already holds or a new
			// one from getItem, which has already added it, so the contains check keeps the list
			// free of duplicates.
			if (!mFragmentList.contains(item)) mFragmentList.add((Fragment) item);
			return item;
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls getItem only when the manager has no fragment for that
			// position. Pages the manager restored are recorded in instantiateItem instead, so
			// deleteCurrentFrame reaches every page. The position is also the index into items.
			RankingListFragment mFragment = new RankingListFragment(mType, position);
			mFragmentList.add(mFragment);
			return mFragment;
		}
	}
}
