/*
 * Pages gift grids by category, one page per title. Page p loads goods whose ptype is p+1 from
 * GoodsListService and gets its own SendGiftAdapter, which shares the stock list. Tapping a cell
 * highlights it and reports the goods and page index to the SendgiftSelectCallback. Adapters of
 * live pages are tracked, so refreshAdapter can switch all of them into stock-refresh mode and
 * redraw them.
 */
package com.pritero.showvideo.gift;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.GiftStockListRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;

import java.util.ArrayList;

public class SendGiftPagerAdapter extends PagerAdapter {

	/**
	 * The title order fixes both the page count (4) and the page-to-ptype mapping: page 0 reads
	 * ptype "1" and page 3 reads ptype "4", the type SendGiftAdapter shows without a price.
	 */
	private String[] SENDGIFT_TITLES;
	private SendgiftSelectCallback mCallBack;
	private Activity mActivity;
	private GoodsListService mGoodsListService;
	private ArrayList<SendGiftAdapter> mAdapterList = new ArrayList<SendGiftAdapter>();
	/**
	 * Last tapped goods; it is written only by the grid click handler.
	 */
	private GoodsListRsEntity mSelectGoods;
	private ArrayList<GiftStockListRsEntity> mGiftStockList;

	public SendGiftPagerAdapter(Activity at, SendgiftSelectCallback callback,
			ArrayList<GiftStockListRsEntity> list) {
		mActivity = at;
		SENDGIFT_TITLES = new String[] {
				mActivity.getString(R.string.chatroom_res_commongift),
				mActivity.getString(R.string.chatroom_res_luckygift),
				mActivity.getString(R.string.chatroom_res_specialgift),
				mActivity.getString(R.string.chatroom_res_propgift) };
		mGoodsListService = new GoodsListService();
		mCallBack = callback;
		mGiftStockList = list;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return SENDGIFT_TITLES[position];
	}

	@Override
	public int getCount() {
		return SENDGIFT_TITLES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Each page is identified by its root view, which is what instantiateItem returns.
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(final ViewGroup container,
			final int position) {
		// Goods are read from the database each time a page is created, so a recreated page shows
		// current data but loses its highlight and stock-refresh flag.
		final ArrayList<GoodsListRsEntity> mGoodsList = mGoodsListService
				.getGoodsListByPType(String.valueOf((position + 1)));
		View view = mActivity.getLayoutInflater().inflate(
				R.layout.sendgift_gridview, null);
		GridView sendgift_gridview = (GridView) view
				.findViewById(R.id.sendgift_gridview);
		sendgift_gridview.setHorizontalSpacing(0);// item水平间距
		sendgift_gridview.setVerticalSpacing(0);// item竖直间距
		sendgift_gridview.setSelector(new ColorDrawable(0));
		// 设置listView被选中时的颜色为透明,同时设置点击listItem时 listItem颜色为透明
		final SendGiftAdapter adapter = new SendGiftAdapter(mActivity,
				mGoodsList, mGiftStockList);
		sendgift_gridview.setAdapter(adapter);
		sendgift_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int itemPosition, long id) {
				// mGoodsList is the list the page's adapter removes from, so itemPosition indexes
				// its current contents.
				mSelectGoods = mGoodsList.get(itemPosition);
				adapter.setCurrentPosition(itemPosition);
				// The page index is passed as the type argument.
				mCallBack.selectSendgift(mSelectGoods, position);
			}
		});
		mAdapterList.add(adapter);
		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		GridView sendgift_gridview = (GridView) view
				.findViewById(R.id.sendgift_gridview);
		// Removing the grid's own adapter drops exactly the one that instantiateItem registered,
		// so refreshAdapter touches only pages that are still alive.
		mAdapterList.remove(sendgift_gridview.getAdapter());
		((ViewPager) container).removeView(view);
	}

	/**
	 * Sets the stock-refresh flag on every live page adapter and then redraws, so getView runs the
	 * free-gift stock check; pages created afterwards start with the flag off.
	 */
	public void refreshAdapter() {
		if (mAdapterList.size() > 0) {
			for (int i = 0; i < mAdapterList.size(); i++) {
				mAdapterList.get(i).setGiftStockListRq(true);
				mAdapterList.get(i).notifyDataSetChanged();
			}
		}
	}

}
