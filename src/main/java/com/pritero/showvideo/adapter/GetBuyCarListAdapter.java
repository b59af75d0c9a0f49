/*
 * Lists cars for purchase. Each row shows a car image, name, growth value and price, plus a
 * struck-through old price when one is given. getView reuses rows through a ViewHolder kept in the
 * view tag and binds the entry at that position, and tapping a row opens BuyCarPageActivity with
 * that car's category and name. Images load through the shared ImageLoader, and a URI list shared
 * by all rows makes each image fade in only on the first completed load of its URI.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.BuyCarPageActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.GetBuyCarListRsEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class GetBuyCarListAdapter extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private ArrayList<GetBuyCarListRsEntity> mList;
	/**
	 * Entries are only added, never removed, in this class, so each URI fades in at most once for
	 * the adapter's lifetime.
	 */
	private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	public GetBuyCarListAdapter(Activity at, LoginEntity loginEntity, ArrayList<GetBuyCarListRsEntity> list, MyDialog myDialog) {
		mActivity = at;
		mInflater = LayoutInflater.from(at);
		mList = list;
		// The same default background is used while loading, for an empty URI and on failure;
		// RoundedBitmapDisplayer with radius 0 leaves the corners square, and considerExifParams
		// applies the image's EXIF orientation.
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.chatroom_surface_default_bg)
				.showImageForEmptyUri(R.drawable.chatroom_surface_default_bg).showImageOnFail(R.drawable.chatroom_surface_default_bg)
				.cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();
		mImageLoader = ImageLoader.getInstance();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read before the view is bound and kept final so the click listener below can capture
		// this row's entity.
		final GetBuyCarListRsEntity entity = mList.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.buycar_list_show_item, null);
			viewHolder.buycar_layout = (RelativeLayout) convertView.findViewById(R.id.buycar_layout);
			viewHolder.carimage_imageview = (ImageView) convertView.findViewById(R.id.carimage_imageview);
			viewHolder.carname_textview = (TextView) convertView.findViewById(R.id.carname_textview);
			viewHolder.cargrowvalue_textview = (TextView) convertView.findViewById(R.id.cargrowvalue_textview);
			viewHolder.value_textview = (TextView) convertView.findViewById(R.id.value_textview);
			viewHolder.oldvalue_textview = (TextView) convertView.findViewById(R.id.oldvalue_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// A new listener is attached on every bind, so a recycled row opens the car it shows now,
		// not the one it was created for.
		viewHolder.buycar_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent mIntent = new Intent();
				mIntent.setClass(mActivity, BuyCarPageActivity.class);
				// Extras are looked up by key, so these two names must match the ones the started
				// activity reads.
				mIntent.putExtra("buy_car_category", entity.category);
				mIntent.putExtra("buy_car_name", entity.carname);
				mActivity.startActivity(mIntent);
			}
		});

		// Empty values are written as "" rather than skipped, so a recycled row never keeps the
		// previous car's text.
		if (!TextUtils.isEmpty(entity.carname)) {
			viewHolder.carname_textview.setText(entity.carname);
		} else {
			viewHolder.carname_textview.setText("");
		}

		if (!TextUtils.isEmpty(entity.cargrowvalue)) {
			// The growth value gets a leading plus sign: "15" reads "+15".
			viewHolder.cargrowvalue_textview.setText("+" + entity.cargrowvalue);
		} else {
			viewHolder.cargrowvalue_textview.setText("");
		}

		// A final copy of the holder lets the anonymous listener reach this bind's views.
		final ViewHolder holder = viewHolder;
		mImageLoader.displayImage(entity.carimage, viewHolder.carimage_imageview, mOptions, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				holder.carimage_imageview.setImageBitmap(null);
				holder.carimage_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));

				// 首次显示时淡入
				if (loadedImage != null) {
					ImageView imageView = (ImageView) view;
					// Membership is checked by URI, so a second row with an already seen image
					// does not fade; contains walks the linked list, taking time in proportion to
					// its length.
					boolean firstDisplay = !displayedImages.contains(imageUri);
					if (firstDisplay) {
						// The fade runs for 500 ms on the view the loader passes back, which is
						// the image view given to displayImage.
						FadeInBitmapDisplayer.animate(imageView, 500);
						displayedImages.add(imageUri);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});

		// Only a non-empty caroldvalue chooses the discount layout; carvalue is shown in both
		// branches, with a different color resource in each.
		if (!TextUtils.isEmpty(entity.caroldvalue)) {
			viewHolder.value_textview.setText(entity.carvalue);
			viewHolder.value_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_float_red_bg));
			viewHolder.oldvalue_textview.setVisibility(View.VISIBLE);
			viewHolder.oldvalue_textview.setText(entity.caroldvalue);
			viewHolder.oldvalue_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
			// Strike-through is added to the existing paint flags. The flag stays on a
			// recycled view, but the old price is hidden in the other branch.
			viewHolder.oldvalue_textview.getPaint().setFlags(viewHolder.oldvalue_textview.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		} else {
			viewHolder.value_textview.setText(entity.carvalue);
			viewHolder.value_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
			viewHolder.oldvalue_textview.setVisibility(View.GONE);
		}

		return convertView;
	}

	static class ViewHolder {
		RelativeLayout buycar_layout;
		ImageView carimage_imageview;
		TextView carname_textview;
		TextView cargrowvalue_textview;
		TextView value_textview;
		TextView oldvalue_textview;
	}
}
