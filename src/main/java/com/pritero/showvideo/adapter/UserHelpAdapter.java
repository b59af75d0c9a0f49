/*
 * Drives a help list of question titles in which at most one answer is expanded at a time.
 * mCurrentTitle holds the expanded title, and getView compares each row's title against it to show
 * or hide the answer and its divider. setClickPosition toggles that title and refreshes the list.
 */
package com.pritero.showvideo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;

public class UserHelpAdapter extends BaseAdapter
{
	private String[] mTitles;
	/**
	 * Read at the same index as mTitles, so it must be at least as long as mTitles.
	 */
	private String[] mContents;
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	private String mCurrentTitle;
	private Context mContext;

	public UserHelpAdapter(Context cxt, String[] titlesFinal, String[] contentsFinal)
	{
		mInflater = LayoutInflater.from(cxt);
		mContext = cxt;
		mTitles = titlesFinal;
		mContents = contentsFinal;
	}

	@Override
	public int getCount()
	{
		return mTitles.length;
	}

	@Override
	public Object getItem(int position)
	{
		return mTitles[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.userhelp_item, null);
			holder.userhelp_title_textview = (TextView) convertView.findViewById(R.id.userhelp_title_textview);
			holder.userhelp_content_textview = (TextView) convertView.findViewById(R.id.userhelp_content_textview);
			holder.divider_line_imageview = (ImageView) convertView.findViewById(R.id.divider_line_imageview);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.userhelp_title_textview.setText(mTitles[position]);
		holder.userhelp_content_textview.setText(mContents[position]);
		if (!TextUtils.isEmpty(mCurrentTitle))
		{
			// Rows are matched by title text, so duplicate titles expand and collapse together.
			if (mCurrentTitle.equals(mTitles[position]))
			{
				holder.userhelp_content_textview.setVisibility(View.VISIBLE);
				holder.divider_line_imageview.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.userhelp_content_textview.setVisibility(View.GONE);
				holder.divider_line_imageview.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.userhelp_content_textview.setVisibility(View.GONE);
			holder.divider_line_imageview.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class ViewHolder
	{
		TextView userhelp_title_textview;
		TextView userhelp_content_textview;
		ImageView divider_line_imageview;
	}

	/**
	 * Tapping the expanded title collapses it, tapping another title moves the expansion there,
	 * and an empty or null title collapses everything.
	 */
	public void setClickPosition(String title)
	{
		if (!TextUtils.isEmpty(title))
		{
			if (title.equals(mCurrentTitle))
			{
				mCurrentTitle = null;
			}
			else
			{
				mCurrentTitle = title;
			}
		}
		else
		{
			mCurrentTitle = null;
		}
		notifyDataSetChanged();
	}
}
