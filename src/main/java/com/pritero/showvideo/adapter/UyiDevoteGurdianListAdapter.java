/*
 * Binds a room's guardian list to rows of item_devote_guardian, where each row shows either a real
 * guardian or a placeholder entry whose userid is "-1". getView reuses recycled rows through
 * ViewHolder and picks a branch per entity. A guardian row loads the head icon and badge image
 * with the shared ImageLoader and opens that user's profile on tap. A placeholder row shows a
 * waiting image and the agtype text, and hands the tap to the DevoteGuardianCallBack given at
 * construction.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.fragment.UyiDevoteFragment;
import com.pritero.showvideo.http.entity.GetRoomGuardianListRsEntity;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;

public class UyiDevoteGurdianListAdapter extends BaseAdapter {

	private Activity mActivity; 
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	/**
	 * Invoked when a placeholder row is tapped; it may be null, in which case such taps do
	 * nothing.
	 */
	private UyiDevoteFragment.DevoteGuardianCallBack mDevoteGuardianCallBack;
	/**
	 * Held by reference from the constructor; getCount and getView read it directly, so it must
	 * not be null.
	 */
	private ArrayList<GetRoomGuardianListRsEntity> mGetRoomGuardianListRsEntity = null;
	/**
	 * Caches each loaded image in memory and on disk and decodes it as RGB_565, which uses two
	 * bytes per pixel and has no alpha. Both the head icon and the badge loads use these options.
	 */
	private DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	public UyiDevoteGurdianListAdapter(Activity at,ArrayList<GetRoomGuardianListRsEntity> getRoomGuardianListRsEntity, UyiDevoteFragment.DevoteGuardianCallBack l) {
		mActivity = at;
		this.mInflater = LayoutInflater.from(at);
		mGetRoomGuardianListRsEntity = getRoomGuardianListRsEntity;
		mImageLoader = ImageLoader.getInstance();
		this.mDevoteGuardianCallBack = l;
	}

	@Override
	public int getCount() {
		return mGetRoomGuardianListRsEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return mGetRoomGuardianListRsEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	/**
	 * Because convertView may come from either kind of row, both branches set the visibility of
	 * pretty_layout and devoteguardian_count_tv, set the name and replace the click listener, so
	 * nothing from the previous binding leaks through.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final GetRoomGuardianListRsEntity entity = mGetRoomGuardianListRsEntity.get(position);
		final ViewHolder viewHolder;
		// Views are inflated and looked up only for a new row; a recycled row brings its
		// ViewHolder back through the tag.
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = this.mInflater.inflate(R.layout.item_devote_guardian, null);
			viewHolder.devoteguardian_defend_head_img = (CircleImageView) convertView.findViewById(R.id.devoteguardian_defend_head_img);
			viewHolder.devoteguardian_constellation_img = (ImageView) convertView.findViewById(R.id.devoteguardian_constellation_img);
			viewHolder.devoteguardian_name_tv = (TextView) convertView.findViewById(R.id.devoteguardian_name_tv);
			viewHolder.devoteguardian_count_tv = (TextView) convertView.findViewById(R.id.devoteguardian_count_tv);
			viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
			viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A userid of "-1" marks a placeholder slot rather than a guardian; this branch handles
		// real guardians.
		if (entity != null && !"-1".equals(entity.userid) ) {
			viewHolder.pretty_layout.setVisibility(View.VISIBLE);
			viewHolder.devoteguardian_count_tv.setVisibility(View.GONE);
			viewHolder.devoteguardian_name_tv.setText(entity.username);
			if (!TextUtils.isEmpty(entity.headiconurl)) {
				mImageLoader.displayImage(entity.headiconurl, viewHolder.devoteguardian_defend_head_img, mOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// 设置背景为空，并设置图片
						((CircleImageView) view).setBackgroundDrawable(null);
						((CircleImageView) view).setImageBitmap(loadedImage);
					}
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}

				});
			
			} else {
				// The pending load for this recycled view is cancelled, otherwise its completion
				// would later replace the default with another user's icon.
				mImageLoader.cancelDisplayTask(viewHolder.devoteguardian_defend_head_img);
				// The bitmap is cleared so that the default, which is set as the background, is
				// not hidden behind an old icon.
				viewHolder.devoteguardian_defend_head_img.setImageBitmap(null);
				viewHolder.devoteguardian_defend_head_img.setBackgroundResource(R.drawable.default_showimage);
			}
			
			
			// Only the first character of the guardian label string becomes the badge text, so
			// substring(0,1) needs that string to be non-empty.
			viewHolder.prettyname_textview.setText(mActivity.getString(R.string.userinfo_res_guardian).substring(0,1));
			viewHolder.prettyid_textview.setText(entity.guardianid);

			// The badge image ends up as the view's background; on completion the foreground
			// bitmap is cleared first so it cannot cover it.
			mImageLoader.displayImage(entity.gimage, viewHolder.devoteguardian_constellation_img, mOptions, new ImageLoadingListener() {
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
					viewHolder.devoteguardian_constellation_img.setImageBitmap(null);

						viewHolder.devoteguardian_constellation_img.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(),loadedImage));
					
				}

				@Override
				public void onLoadingCancelled(String imageUri,
						View view) {

				}
			});
		
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The static ChatroomActivity.isPressEnter flag is reset before the profile
					// opens as another user's page (ismeinterface false), keyed by friendid =
					// userid.
					ChatroomActivity.isPressEnter = false;
					mActivity.startActivity(new Intent(mActivity,MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid",entity.userid));
				}
			});
		}else if("-1".equals(entity.userid)){
			// The same cancellation as above, so a late head icon load cannot cover the waiting
			// image.
			mImageLoader.cancelDisplayTask(viewHolder.devoteguardian_defend_head_img);
			viewHolder.devoteguardian_name_tv.setText(entity.username);
			viewHolder.devoteguardian_defend_head_img.setImageBitmap(null);
			viewHolder.devoteguardian_defend_head_img.setBackgroundResource(R.drawable.devote_waiting);
			viewHolder.pretty_layout.setVisibility(View.GONE);
			viewHolder.devoteguardian_count_tv.setVisibility(View.VISIBLE);
			viewHolder.devoteguardian_count_tv.setText(entity.agtype);
			// The tap goes to the callback instead of a profile page.
			convertView.setOnClickListener(new View.OnClickListener() {
				//守护接口
				@Override
				public void onClick(View v) {
					if (mDevoteGuardianCallBack != null) {
						mDevoteGuardianCallBack.devoteGuardianCallBack();
					}
				}
			});
		}
		return convertView;
	}

	/**
	 * Caches the row's child views in its tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		CircleImageView devoteguardian_defend_head_img;
		ImageView devoteguardian_constellation_img;
		TextView devoteguardian_name_tv;
		TextView devoteguardian_count_tv;
		LinearLayout pretty_layout;
		TextView prettyname_textview;
		TextView prettyid_textview;
	}

}
