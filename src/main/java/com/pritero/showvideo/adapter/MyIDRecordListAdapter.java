/*
 * Shows the user's ID record entries as list rows, each with a goods picture, goods name,
 * participant count, join-count text, date and a status label styled by record type. getView
 * reuses rows through a ViewHolder stored in the tag and rebinds everything on each call. Missing
 * text fields are set to "" so a recycled row does not keep old text. Tapping a row opens
 * UyiIDGoodsInfoActivity with a GetIDGoodsInfoEntity built from the record. Goods pictures load
 * asynchronously through the ImageLoader singleton and are shown as the view's background once
 * they arrive.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiIDGoodsInfoActivity;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.GetMyIDRecordListRsEntity;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.DipUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class MyIDRecordListAdapter extends BaseAdapter {
	private ArrayList<GetMyIDRecordListRsEntity> mList;

	private Activity mActivity;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());

	private int mRatioWidth = 0;
	private DisplayImageOptions mOptions;

	public MyIDRecordListAdapter(Activity at, ArrayList<GetMyIDRecordListRsEntity> recordList) {
		this.mActivity = at;
		this.mList = recordList;
		this.mImageLoader = ImageLoader.getInstance();
		this.mInflater = LayoutInflater.from(mActivity);

		mRatioWidth = DipUtils.dip2px(mActivity, 160);
		// Caches in memory and on disk and applies EXIF orientation; RoundedBitmapDisplayer with
		// radius 0 leaves the corners square.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0))
		        .build();
	}

	public void removeDisplayImages() {
		mDisplayedImages.clear();
	}

	public int getCount() {
		return mList.size();
	}

	public Object getItem(int position) {
		return mList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final GetMyIDRecordListRsEntity entity = mList.get(position);

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myidrecord_list_item, null);

			viewHolder.idrecord_layout =  (RelativeLayout) convertView
					.findViewById(R.id.idrecord_layout);
			viewHolder.recorddate_textview = (TextView) convertView.findViewById(R.id.recorddate_textview);

			viewHolder.idcontinue_textview = (TextView) convertView.findViewById(R.id.idcontinue_textview);

			viewHolder.goodsname_textview = (TextView) convertView.findViewById(R.id.goodsname_textview);

			viewHolder.pcount_textview = (TextView) convertView.findViewById(R.id.pcount_textview);

			viewHolder.goodspic_imageview = (ImageView) convertView.findViewById(R.id.goodspic_imageview);
			viewHolder.recordereward_imageview = (ImageView) convertView.findViewById(R.id.recordereward_imageview);
			viewHolder.joincountdes_textview = (TextView) convertView.findViewById(R.id.joincountdes_textview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind, not only at inflation, so a recycled row opens
		// the record now shown rather than the one it was built for.
		viewHolder.idrecord_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mActivity, UyiIDGoodsInfoActivity.class);
				intent.putExtra("idgoodsinfo",setSkipEntity(entity));
				mActivity.startActivity(intent);



			}
		});

		if (!TextUtils.isEmpty(entity.goodspic)) {
			// A final copy of the holder is needed so the anonymous listener can reach it.
			final ViewHolder holder = viewHolder;
			mImageLoader.displayImage(entity.goodspic, viewHolder.goodspic_imageview, mOptions, new ImageLoadingListener() {

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					holder.goodspic_imageview.setImageBitmap(null);
					// The loaded bitmap becomes the background after the image source is cleared,
					// matching how the else branch clears the background.
					holder.goodspic_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
			});
		} else {
			// Stops any load still pending from this view's earlier binding, so an old picture
			// cannot arrive later, then clears the picture.
			mImageLoader.cancelDisplayTask(viewHolder.goodspic_imageview);
			viewHolder.goodspic_imageview.setBackgroundDrawable(null);
		}

		if (!TextUtils.isEmpty(entity.type)) {

			// Each non-empty type except "3" shows the status text and hides the reward image.
			// Types "1", "2" and "4" then restyle the text, and type "3" swaps to the reward image
			// instead.
			if (!entity.type.equals("3")) {
				viewHolder.idcontinue_textview.setVisibility(View.VISIBLE);
				viewHolder.recordereward_imageview.setVisibility(View.GONE);

			}

			if ("1".equals(entity.type)) {
				viewHolder.idcontinue_textview.setTextColor(mActivity.getResources().getColor(R.color.uyi_balloon9_bg));
				viewHolder.idcontinue_textview.setBackgroundResource(R.drawable.ue_idgoods_idcontinue_bg);
			} else if ("2".equals(entity.type)) {
				viewHolder.idcontinue_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
				viewHolder.idcontinue_textview.setBackgroundResource(R.drawable.shpae_snake_treasure_not_win_bg);
			} else if ("3".equals(entity.type)) {
				viewHolder.idcontinue_textview.setVisibility(View.GONE);
				viewHolder.recordereward_imageview.setVisibility(View.VISIBLE);
			} else if ("4".equals(entity.type)) {
				viewHolder.idcontinue_textview.setTextColor(mActivity.getResources().getColor(R.color.white));
				viewHolder.idcontinue_textview.setBackgroundResource(R.drawable.shape_snake_treasure_being_publish_bg);
			}

		}

		if (!TextUtils.isEmpty(entity.status)) {
			// Status is parsed as HTML, so markup such as color tags in the server text is
			// rendered.
			viewHolder.idcontinue_textview.setText(Html.fromHtml(entity.status));

		} else {
			viewHolder.idcontinue_textview.setText("");
		}

		if (!TextUtils.isEmpty(entity.goodsname)) {
			viewHolder.goodsname_textview.setText(Html.fromHtml(entity.goodsname));

		} else {
			viewHolder.goodsname_textview.setText("");
		}

		if (!TextUtils.isEmpty(entity.pcount)) {
			// String concatenation turns the parsed Spanned into plain text, so only its
			// characters survive; a pcount of "5" shows " (5)".
			viewHolder.pcount_textview.setText(" (" + Html.fromHtml(entity.pcount) + ")");
		} else {
			viewHolder.pcount_textview.setText("");
		}

		if (!TextUtils.isEmpty(entity.time)) {
			// Converts the time string to a long through CommonData and formats it for display.
			viewHolder.recorddate_textview.setText(CommonData.getDateTime(CommonData.getLongTime(entity.time)));

		} else {
			viewHolder.recorddate_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.jcount)) {

			viewHolder.joincountdes_textview.setText(Html.fromHtml(entity.jcount));

		} else {
			viewHolder.joincountdes_textview.setText("");
		}

		return convertView;
	}

	// 设置跳转页的实体类
	private GetIDGoodsInfoEntity setSkipEntity(GetMyIDRecordListRsEntity entity) {
		// Only sku and pcount are copied; every other field of the new entity keeps its default
		// value when it is sent as the "idgoodsinfo" extra.
		GetIDGoodsInfoEntity mGetIDGoodsInfoEntity = new GetIDGoodsInfoEntity();
		mGetIDGoodsInfoEntity.sku = entity.sku;
		mGetIDGoodsInfoEntity.pcount = entity.pcount;
		return mGetIDGoodsInfoEntity;
	}

	/**
	 * Child views of one record row, looked up at inflation and reused through the row's tag.
	 */
	static class ViewHolder {

		RelativeLayout idrecord_layout;
		TextView recorddate_textview;
		TextView idcontinue_textview;
		TextView goodsname_textview;
		TextView pcount_textview;
		ImageView goodspic_imageview;
		ImageView recordereward_imageview;
		TextView joincountdes_textview;

	}
}
