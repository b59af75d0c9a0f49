/*
 * Provides one ViewPager page per int array of face resource ids, each page a grid backed by
 * ChattingHeaderAdapter. Tapping a cell passes that cell's resource id as a decimal string to the
 * callback with isSuccess true; the page index is not passed. The context has to be an Activity
 * because pages are inflated through its layout inflater.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;

import java.util.ArrayList;

/**
 * chatting face layout adapter
 */
public class FaceListAdapter extends PagerAdapter {

	private Context mContext;
	private UyiCommonCallBack mCallback;

	private ArrayList<int[]> mFaceRes = new ArrayList<int[]>();

	public FaceListAdapter(Context context, ArrayList<int[]> faceRes, UyiCommonCallBack callback) {

		this.mContext = context;
		this.mFaceRes = faceRes;
		this.mCallback = callback;
	}

	@Override
	public int getCount() {
		return mFaceRes.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		// Final so the grid's click listener can index into this page's ids; the grid position
		// maps directly to an array index.
		final int[] mFeceResIDs = mFaceRes.get(position);
		View view = ((Activity) this.mContext).getLayoutInflater().inflate(R.layout.chatting_header, null);
		view.findViewById(R.id.chatting_header_layout).setVisibility(View.VISIBLE);

		GridView mGridView = (GridView) view.findViewById(R.id.chatting_header_grid);
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mCallback.commonCallback(true, mFeceResIDs[position] + "", null);
			}

		});
		ChattingHeaderAdapter mAdapter = new ChattingHeaderAdapter(mContext, mFeceResIDs);
		mGridView.setAdapter(mAdapter);

		((ViewPager) container).addView(view, 0);
		return view;
	}

	@Override
	public void destroyItem(View container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// Pages are the inflated views themselves, so identity comparison is enough.
		return arg0 == ((View) arg1);
	}

}
