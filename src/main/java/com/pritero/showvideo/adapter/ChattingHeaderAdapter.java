/*
 * Fills one emoji picker page from an array of drawable ids, one ImageView cell per slot, 36dp
 * tall with padding of an eighth of that height. A null array yields no cells.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pritero.showvideo.util.DipUtils;

/**
 * One page of the emoji picker: a grid cell per drawable id. A slot holding 0 (no emoji) stays
 * empty.
 */
public class ChattingHeaderAdapter extends BaseAdapter {

	private Context mContext;
	private int[] mFaceResIDs;
	private int mCellSize;

	public ChattingHeaderAdapter(Context context, int[] faceResIDs) {
		this.mContext = context;
		this.mFaceResIDs = faceResIDs;
		this.mCellSize = DipUtils.dip2px(context, 36);
	}

	@Override
	public int getCount() {
		return mFaceResIDs == null ? 0 : mFaceResIDs.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the drawable id boxed as an Integer.
		return mFaceResIDs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		// Only an ImageView is reused; anything else is replaced by a newly configured cell.
		if (convertView instanceof ImageView) {
			imageView = (ImageView) convertView;
		} else {
			imageView = new ImageView(mContext);
			imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mCellSize));
			imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			// At density 2, 36dp gives a 72px cell and 9px padding on each side.
			int padding = mCellSize / 8;
			imageView.setPadding(padding, padding, padding, padding);
		}
		if (mFaceResIDs[position] != 0) {
			imageView.setImageResource(mFaceResIDs[position]);
		} else {
			// Clearing is needed because a recycled cell may still show an earlier slot's emoji.
			imageView.setImageDrawable(null);
		}
		return imageView;
	}
}
