/*
 * Lays out game rooms as clickable tiles in one of two modes chosen at construction. One mode
 * gives a full-width list tile with room name and player count; the other gives a compact chatroom
 * tile sized only by the precomputed image size. getView sizes the header and the transparent
 * overlay, loads the room background through the shared ImageLoader with a one-time fade per URL,
 * and forwards overlay taps to WebGameViewListListener. The tile size is computed once in the
 * constructor, and the row height mHeigh is measured by the first layout and then reused for later
 * rows.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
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
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.ChatroomGameListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class WebGameAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<ChatroomRsEntity> mGetGameRoomListEntity;
	private ImageLoader mImageLoader;
	private ChatroomGameListView.WebGameViewListListener mListener;
	private LayoutInflater mInflater;
	/**
	 * Images are cached in memory and on disk and follow EXIF orientation; RoundedBitmapDisplayer
	 * with radius 0 keeps the corners square.
	 */
	private DisplayImageOptions mOptions;
    /**
     * Holds the URLs that have already faded in once. onLoadingComplete checks and fills it, and
     * removeDisplayImages empties it.
     */
    private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
    /**
     * mHeigh is the measured item height, shared by all rows once a layout has set it; 0 means not
     * yet measured.
     */
    private int mHeigh = 0, mWidth = 0;
    private int mImageHight = 0;
    private boolean isChatroomGame = false;
	
	public WebGameAdapter(Activity cxt, ArrayList<ChatroomRsEntity> userInfoList, ChatroomGameListView.WebGameViewListListener listener,boolean isChatroomGame) {
		this.mActivity = cxt;
		this.mGetGameRoomListEntity = userInfoList;
		this.mImageLoader = ImageLoader.getInstance();
		this.mListener = listener;
		this.isChatroomGame = isChatroomGame;
        // Half of the screen width minus twice dip2px(8.0f). With a 1080 px screen and dip2px
        // returning 24, this is (1080 - 48) / 2 = 516.
        mImageHight = (PhoneInformationUtil.getInstance(mActivity).getScreenW()  - DipUtils.dip2px(mActivity, 8.0f)*2)/2;
		this.mInflater = LayoutInflater.from(cxt);
		this.mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();
	}
	
	/**
	 * Clearing the list makes every image fade in again the next time it finishes loading.
	 */
	public void removeDisplayImages() {
	    mDisplayedImages.clear();
	}

	@Override
	public int getCount() {
		return mGetGameRoomListEntity.size();
	}

	@Override
	public Object getItem(int position) {
		return mGetGameRoomListEntity.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatroomRsEntity entity = mGetGameRoomListEntity.get(position);
		final ViewHolder viewHolder;
		if (null == convertView) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.webgame_list_show_item,null);
			viewHolder.root_item_layout = (RelativeLayout) convertView.findViewById(R.id.root_item_layout);
			viewHolder.room_headerimage=(ImageView) convertView.findViewById(R.id.room_headerimage);
			viewHolder.transparent_imageview=(ImageView) convertView.findViewById(R.id.transparent_imageview);
			viewHolder.name_textview=(TextView) convertView.findViewById(R.id.name_textview);
			viewHolder.count_textview=(TextView) convertView.findViewById(R.id.count_textview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
        // List mode: the header and overlay span the row width at mImageHight high, and the name
        // and count are filled in.
        if(!isChatroomGame){
        RelativeLayout.LayoutParams mImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mImageHight);
        viewHolder.room_headerimage.setLayoutParams(mImageParams);
        viewHolder.transparent_imageview.setLayoutParams(mImageParams);
		if (!TextUtils.isEmpty(entity.roomname)) {
			viewHolder.name_textview.setText(entity.roomname);
		} else {
			// An empty name clears the text left over from a recycled row.
			viewHolder.name_textview.setText("");
		}
		
		
		// Until a row has been laid out, a one-shot global layout listener is registered. The
		// first layout with a positive root height stores that height in mHeigh, sizes the overlay
		// to cover the whole row and unregisters the listener. Every getView before then adds its
		// own listener, and each one removes itself once it sees a height.
		if (mHeigh == 0) {
			ViewTreeObserver mViewTreeObserverm = viewHolder.root_item_layout.getViewTreeObserver();
			mViewTreeObserverm.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					mHeigh = viewHolder.root_item_layout.getHeight();
					if(mHeigh > 0){
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mHeigh));
						viewHolder.transparent_imageview.setLayoutParams(params);
						viewHolder.root_item_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					
				}
			});
		} else {
			// The height is already known, so the overlay is sized straight away.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mHeigh));
			viewHolder.transparent_imageview.setLayoutParams(params);
		}
		
		// Both counts must be present. The text is formatted from the original strings, cur_count
		// then max_count. A parse failure is swallowed and leaves the values it did not parse at
		// 0.
		if (!TextUtils.isEmpty(entity.max_count)  && !TextUtils.isEmpty(entity.cur_count)) {
			int max_count = 0;
			int cur_count = 0;
			
			try {
				max_count = Integer.parseInt(entity.max_count);
				cur_count = Integer.parseInt(entity.cur_count);
			} catch (Exception e) {
			}
			
			if(cur_count>max_count){
				viewHolder.count_textview.setText(String.format(mActivity.getResources().getString(R.string.userinfo_res_broadcasttextcount),entity.cur_count, entity.max_count));
			}else{
				viewHolder.count_textview.setText(String.format(mActivity.getResources().getString(R.string.userinfo_res_broadcasttextcount),entity.cur_count, entity.max_count));
			}
		} else {
			// Missing counts clear the text left over from a recycled row.
			viewHolder.count_textview.setText("");
		}
        }else{
            // Chatroom mode uses an mImageHight by mImageHight/2 box, for example 516 by 258; the
            // name and count views are left untouched.
            RelativeLayout.LayoutParams mImageParams = new RelativeLayout.LayoutParams(mImageHight, mImageHight/2);
            viewHolder.room_headerimage.setLayoutParams(mImageParams);
            viewHolder.transparent_imageview.setLayoutParams(mImageParams);
        }
		
		// The overlay, not the row, takes the tap and passes the entity and its position to the
		// listener if one was given.
		viewHolder.transparent_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.selectGameView(entity,position);
				}
			}
		});

		if(mWidth != 0){
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(new ViewGroup.MarginLayoutParams(mWidth, mWidth*3/4));
			viewHolder.room_headerimage.setLayoutParams(params);
		}
	
		if (!TextUtils.isEmpty(entity.roombg_url)) {
			mImageLoader.displayImage(entity.roombg_url, viewHolder.room_headerimage, mOptions, new ImageLoadingListener() {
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
					// The loaded bitmap is drawn as the background, and the foreground is cleared
					// so it cannot cover it.
					viewHolder.room_headerimage.setImageBitmap(null);


							viewHolder.room_headerimage.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(),loadedImage));

					// The image fades in over 1000 ms only the first time its URL completes; later
					// loads of the same URL, such as when a row is rebound, appear at once.
					if (loadedImage != null) {
					    ImageView imageView = (ImageView) view;
					    boolean firstDisplay = !mDisplayedImages.contains(imageUri);
					    if (firstDisplay) {
					        FadeInBitmapDisplayer.animate(imageView, 1000);
					        mDisplayedImages.add(imageUri);
					    }
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri,
						View view) {
				}
			});
		} else {
			// With no URL, any pending load is cancelled so it cannot overwrite the default
			// background on this recycled view.
			mImageLoader.cancelDisplayTask(viewHolder.room_headerimage);
			viewHolder.room_headerimage.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
		}

		return convertView;
	}

	/**
	 * Caches the row's child views in its tag so that recycled rows skip findViewById.
	 */
	static class ViewHolder {
		ImageView room_headerimage;
		ImageView transparent_imageview;
		TextView name_textview;
		TextView count_textview;
		RelativeLayout root_item_layout;
	}
}
