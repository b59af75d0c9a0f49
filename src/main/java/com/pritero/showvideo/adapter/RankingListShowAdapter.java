/*
 * Feeds the ranking home grid from a fixed table of string rows. Each row is read by index when
 * its cell is bound. A recycled cell's child views are found once and kept in its tag.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;

/**
 * 排行首页的榜单格子：每行为 {图片资源id(字符串), 标题, 说明}
 */
public class RankingListShowAdapter extends BaseAdapter {

	private Activity mActivity;
	private String[][] mRankings;

	public RankingListShowAdapter(Activity activity, String[][] rankings) {
		this.mActivity = activity;
		// A null table becomes an empty one, so getCount returns 0 instead of throwing.
		this.mRankings = rankings == null ? new String[0][] : rankings;
	}

	@Override
	public int getCount() {
		return mRankings.length;
	}

	@Override
	public Object getItem(int position) {
		return mRankings[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.ranking_list_show_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ranking_imageview = (ImageView) convertView.findViewById(R.id.ranking_imageview);
			viewHolder.ranking_title_textview = (TextView) convertView.findViewById(R.id.ranking_title_textview);
			viewHolder.ranking_content_textview = (TextView) convertView.findViewById(R.id.ranking_content_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String[] row = mRankings[position];
		try {
			// The first column holds a drawable resource id as text. If it is not a number the
			// image is cleared, so a reused cell does not keep the previous row's picture.
			viewHolder.ranking_imageview.setImageResource(Integer.parseInt(row[0]));
		} catch (NumberFormatException e) {
			viewHolder.ranking_imageview.setImageDrawable(null);
		}
		// Rows shorter than three columns show empty text for the missing title or description,
		// which also wipes text left from a recycled cell.
		viewHolder.ranking_title_textview.setText(row.length > 1 ? row[1] : "");
		viewHolder.ranking_content_textview.setText(row.length > 2 ? row[2] : "");
		return convertView;
	}

	private static class ViewHolder {
		ImageView ranking_imageview;
		TextView ranking_title_textview;
		TextView ranking_content_textview;
	}
}
