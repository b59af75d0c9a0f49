/*
 * Hosts two tabbed lists in a ViewPager: goods still in progress and goods about to be revealed. A
 * PagerSlidingTabStrip bound to the pager shows the tab titles. The title and fragment arrays line
 * up by index, so tab i shows mTitles[i] above mFragments[i].
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritero.showvideo.fragment.UyiBeingPublishFragment;
import com.pritero.showvideo.fragment.UyiIDGoodsListFragment;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

/**
 * 一元夺宝：“正在进行”的商品列表和“即将揭晓”的商品列表两个标签页。
 * 两个列表在页面显示给用户时（setUserVisibleHint）才加载第一页。
 */
public class UyiIDGoodsActivity extends FragmentActivity implements View.OnClickListener {

	private ViewPager mViewPager;
	private String[] mTitles;
	private Fragment[] mFragments;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Passing null instead of the saved state keeps the fragment manager from restoring old
		// fragments, so the pager uses only the two instances created below.
		super.onCreate(null);
		setContentView(R.layout.activity_idgoods);

		TextView titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_title));
		Button leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setOnClickListener(this);
		findViewById(R.id.rightBtn).setVisibility(View.GONE);

		mTitles = new String[] { getString(R.string.indiana_res_tab_ongoing), getString(R.string.indiana_res_tab_soon) };
		// Both fragments are built up front, and the adapter hands out these same instances for
		// each position.
		mFragments = new Fragment[] { new UyiIDGoodsListFragment(), new UyiBeingPublishFragment() };
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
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
		});
		PagerSlidingTabStrip tabStrip = (PagerSlidingTabStrip) findViewById(R.id.idgoods_pageslidingtab);
		// The strip takes its tabs from the pager's adapter, which is why the adapter is set
		// first.
		tabStrip.setViewPager(mViewPager);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.leftBtn) {
			finish();
		}
	}
}
