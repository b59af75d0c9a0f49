/*
 * Lays every adapter item out in one horizontal LinearLayout inside a scroll view. setAdapter
 * moves the data observer from the old adapter to the new one, and every change or invalidation
 * rebuilds the whole row from scratch.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's item views, rebuilt whenever the adapter's data
 * changes. Item clicks are set by the adapter on its own views.
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout mItemLayout;
	private ListAdapter mAdapter;
	private final DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillItems();
		}

		@Override
		public void onInvalidated() {
			fillItems();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mItemLayout = new LinearLayout(context);
		mItemLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(mItemLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			// Unregistering first keeps a replaced adapter from rebuilding this row later.
			mAdapter.unregisterDataSetObserver(mDataObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mDataObserver);
		}
		fillItems();
	}

	private void fillItems() {
		mItemLayout.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// No convertView is passed, so each rebuild asks the adapter for new views for all
			// items; null views are skipped.
			View item = mAdapter.getView(i, null, mItemLayout);
			if (item != null) {
				mItemLayout.addView(item);
			}
		}
		// After a rebuild the row scrolls back to its first item.
		scrollTo(0, 0);
	}
}
