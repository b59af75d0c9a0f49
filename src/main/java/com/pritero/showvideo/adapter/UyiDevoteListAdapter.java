/*
 * Shows a room's contribution ranking as devote_list_show_item rows, each holding a rank number,
 * head icon, name and contribution value. getView derives the rank from the row position and marks
 * the first three rows in red and the rest in grey. It loads head icons through the shared
 * ImageLoader and opens the user's profile when a row is tapped. Rows are recycled through
 * ViewHolder, so every field is set again on each bind.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRsEntity;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;

public class UyiDevoteListAdapter extends BaseAdapter {

	private Activity mActivity; 
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	/**
	 * Held by reference. The rank shown is the index plus one, so the order of this list is the
	 * displayed ranking.
	 */
	private ArrayList<GetRoomDevoteListRsEntity> mGetRoomDevoteListRsEntity = null;
	/**
	 * Images are cached in memory and on disk and decoded as RGB_565, at two bytes per pixel.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	public UyiDevoteListAdapter(Activity at,ArrayList<GetRoomDevoteListRsEntity> getRoomDevoteListRsEntity) {
		mActivity = at;
		this.mInflater = LayoutInflater.from(at);
		mGetRoomDevoteListRsEntity = getRoomDevoteListRsEntity;
		mImageLoader = ImageLoader.getInstance();
	}

	@Override
	public int getCount() {
		return mGetRoomDevoteListRsEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return mGetRoomDevoteListRsEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GetRoomDevoteListRsEntity entity = mGetRoomDevoteListRsEntity.get(position);
		final ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.devote_list_show_item,null);
			viewHolder.userinfo_header_imageview = (CircleImageView) convertView.findViewById(R.id.userinfo_header_imageview);	
			viewHolder.userinfo_username_textview =(TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.rankingposition_textview = (TextView) convertView.findViewById(R.id.rankingposition_textview);
			viewHolder.userinfo_value_textview = (TextView) convertView.findViewById(R.id.userinfo_value_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		if (!TextUtils.isEmpty(entity.headiconurl)) {
			// On completion the background is cleared and the bitmap set, which replaces any
			// default left on a recycled row.
			mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri,
						View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri,
						View view, Bitmap loadedImage) {
					viewHolder.userinfo_header_imageview.setBackgroundDrawable(null);
					viewHolder.userinfo_header_imageview.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri,
						View view) {
				}
			});
		} else {
			// The pending load for this recycled view is cancelled so it cannot later replace the
			// default with another user's icon.
			mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
			viewHolder.userinfo_header_imageview.setImageResource(R.drawable.default_showimage);
		}
	
		// The rank is one-based: position 0 shows "1".
		viewHolder.rankingposition_textview.setText(String.valueOf(position+1));
		
		// Positions 0 to 2 (ranks 1 to 3) get the red circle and red border. Position 3, shown as
		// "4", and every later row get grey.
		if(position > 2){
			viewHolder.rankingposition_textview.setBackgroundResource(R.drawable.devotelist_greyround_img);
			viewHolder.userinfo_header_imageview.setBorderColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
		}else{
			viewHolder.rankingposition_textview.setBackgroundResource(R.drawable.devotelist_redround_img);
			viewHolder.userinfo_header_imageview.setBorderColor(mActivity.getResources().getColor(R.color.ue_float_red_bg));
		}
		
		if (!TextUtils.isEmpty(entity.username)) {
			// Names and values are parsed as HTML, so markup in them is rendered rather than shown
			// as text. Empty values are set to "" so a recycled row does not keep the previous
			// entry's text.
			viewHolder.userinfo_username_textview.setText(Html.fromHtml(entity.username));
		} else {
			viewHolder.userinfo_username_textview.setText("");
		}
		
		if (!TextUtils.isEmpty(entity.count)) {
			viewHolder.userinfo_value_textview.setText(Html.fromHtml(entity.count));
		} else {
			viewHolder.userinfo_value_textview.setText("");
		}
		
		
		
		
		// A tap resets ChatroomActivity.isPressEnter and then opens the user's profile as another
		// user's page, with friendid = userid.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChatroomActivity.isPressEnter = false;
				mActivity.startActivity(new Intent(mActivity,MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid",entity.userid));
			}
		});
	
		return convertView;
	}

	/**
	 * Caches the row's child views in its tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		CircleImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		TextView rankingposition_textview;
		TextView userinfo_value_textview;
	}

}
