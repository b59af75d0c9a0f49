/*
 * Lists goods waiting to be revealed, each row showing a picture, an HTML name, a count in
 * parentheses and a countdown text. getView reuses rows through a ViewHolder kept in the view tag
 * and binds the entry at the given position. transformTime turns that entry's remaining
 * milliseconds into hours, minutes, seconds and hundredths. The text is computed only during
 * binding, so it changes only when time values are updated and the rows are drawn again.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.GetIDSoonEntity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GetIDSoonEntityListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Activity mActivity;
	private ArrayList<GetIDSoonEntity> mList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());

	public GetIDSoonEntityListAdapter(Activity at, ArrayList<GetIDSoonEntity> mGetIDSoonEntitylist) {
		mActivity = at;
		mList = mGetIDSoonEntitylist;
		mImageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(mActivity);
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	public void removeDisplayImages() {
		mDisplayedImages.clear();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GetIDSoonEntity entity = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_being_publish, null);
			viewHolder.goodspic_imageview = (ImageView) convertView.findViewById(R.id.goodspic_imageview); //商品图片
			viewHolder.goodsname_textview = (TextView) convertView.findViewById(R.id.goodsname_textview); //商品名字
			viewHolder.times_tv = (TextView) convertView.findViewById(R.id.times_tv);
			viewHolder.time_tv = (TextView) convertView.findViewById(R.id.time_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.position = position;

		if (!TextUtils.isEmpty(entity.goodsname)) {
			// The parsed Spanned is set directly, so styling in the name's markup is kept.
			viewHolder.goodsname_textview.setText(Html.fromHtml(entity.goodsname));
		} else {
			viewHolder.goodsname_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.pcount)) {
			// Concatenating the parsed Spanned turns it into a plain string, so any styling in
			// pcount is lost; "12" gives " (12)".
			viewHolder.times_tv.setText(" (" + Html.fromHtml(entity.pcount) + ")");
		} else {
			viewHolder.times_tv.setText("");
		}
		if (!TextUtils.isEmpty(entity.time)) {
			// transformTime looks the time up again by position rather than using this entity, and
			// may write "0" back into it.
			viewHolder.time_tv.setText(transformTime(position));
		} else {
			viewHolder.time_tv.setText("");
		}
		// Without goodspic no load is started, so a recycled row is cleared of the image it showed before.
		if (!TextUtils.isEmpty(entity.goodspic)) {
			final ViewHolder holder = viewHolder;
			mImageLoader.displayImage(entity.goodspic, viewHolder.goodspic_imageview, mOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.goodspic_imageview.setImageBitmap(null);
					holder.goodspic_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		} else {
			// Cancelling stops a load started for this view by an earlier bind from finishing
			// later and painting the old picture.
			mImageLoader.cancelDisplayTask(viewHolder.goodspic_imageview);
			viewHolder.goodspic_imageview.setImageBitmap(null);
			viewHolder.goodspic_imageview.setBackgroundDrawable(null);
		}
		return convertView;
	}

	/**
	 * Pads each field to at least two digits, so 5 gives "05" while 123 stays "123".
	 */
	DecimalFormat decima = new DecimalFormat("00");

	// 将剩余毫秒数格式化为 时:分:秒.百分秒
	public String transformTime(int position) {
		String name = "";
		// An empty list or a position past its end yields the bare prefix with no bracketed time.
		if (mList.size() > 0 && mList.size() > position) {
			// An empty or negative time is written back as "0", changing the list entry, and then
			// renders as 【00:00:00.00】; a non-numeric time makes Long.valueOf throw
			// NumberFormatException.
			if (TextUtils.isEmpty(mList.get(position).time) || Long.valueOf(mList.get(position).time) < 0) {
				mList.get(position).time = "0";
			}
			long longtime = Long.valueOf(mList.get(position).time);
			// Round to hundredths first so that 995 to 999 ms carry into the seconds.
			longtime = (longtime + 5) / 10 * 10;
			// Example: 3723456 ms rounds to 3723460 and gives hour 1, min 2, second 3, with 460 ms left over.
			long hour = longtime / 3600000;
			// Subtracting the larger units gives the same results as longtime / 60000 % 60 for
			// minutes and longtime / 1000 % 60 for seconds.
			long min = (longtime - hour * 60 * 60 * 1000) / 60000;
			long second = (longtime - hour * 60 * 60 * 1000 - min * 60 * 1000) / 1000;
			long fmsecond = (longtime % 1000);
			if (fmsecond > 0) {
				// Milliseconds are already whole hundredths: 460 gives 46.0 + 0.5, so 46, and the text
				// reads 【01:02:03.46】. Hours are not capped, so 100 hours prints "100".
				float fm = (float) (longtime % 1000) / 10;
				fmsecond = (long) (fm + 0.5);
			}
			name = "即将揭晓【" + decima.format(hour) + ":" + decima.format(min) + ":" + decima.format(second) + "."
					+ decima.format(fmsecond) + "】";
		} else {
			name = "即将揭晓";
		}
		return name;
	}

	public static class ViewHolder {
		public ImageView goodspic_imageview;
		public TextView goodsname_textview;
		public TextView rewardcode_textview;
		public TextView times_tv;
		public TextView time_tv;
		public int position;
	}
}
