/*
 * Feeds a list view with one card per room entity, filling in the city, name, count, talent icon,
 * cover and avatar images, and a click overlay that covers the whole card. The constructor works
 * out the cover width once: half of the screen width minus 24dp. Each row then sizes its cover to
 * that width and three quarters of it in height. The first rows bound measure the row height on
 * layout and cache it in mHeigh, and later rows size the overlay from that value directly. Loaded
 * image URIs go into mDisplayedImages, which every row shares, so a cover fades in only the first
 * time its URI is seen; removeDisplayImages resets that record.
 */
package com.pritero.showvideo.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.GetOccRoomListEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class OccRoomAdapter extends BaseAdapter {
	private Activity m_Context;
	private LayoutInflater inflater;
	private ArrayList<GetOccRoomListEntity> getOccRoomList;
	private MyDialog myDialog;
	private ImageLoader mImageLoader;
	/**
	 * URIs whose loads have completed with a bitmap, held in a synchronized list. Both cover and
	 * avatar callbacks add to it, so the contains/add pair gates the cover fade-in to once per URI
	 * until the list is cleared.
	 */
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
	private DisplayImageOptions mOptions;
	/**
	 * Row height in pixels, 0 until a row's global layout reports a positive height, then reused
	 * to size every overlay.
	 */
	private int mHeigh = 0;
	private int mWidth = 0;
	private PhoneInformationUtil mUtils;
	public OccRoomAdapter(Activity p_Context,ArrayList<GetOccRoomListEntity> getOccRoomList) {
		this.m_Context=p_Context;
		this.getOccRoomList=getOccRoomList;
		this.mImageLoader = ImageLoader.getInstance();
		this.myDialog=MyDialog.getInstance();
		if (mWidth == 0) {
			mUtils = PhoneInformationUtil.getInstance(m_Context);
			// For example, if getScreenW returns 1080 and dip2px returns 72, the width is (1080 -
			// 72) / 2 = 504. That is one of two columns with the 24dp gap taken out.
			mWidth = (mUtils.getScreenW()-DipUtils.dip2px(m_Context, 24))/2;
		}
		inflater = LayoutInflater.from(m_Context);
		// The same placeholder drawable is shown while loading, for an empty URI and on failure.
		// Bitmaps are cached in memory and on disk, and EXIF orientation is honoured. A corner
		// radius of 0 means the rounded displayer does not round the corners.
		mOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_showimage)
				.showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
	/**
	 * After clearing, the next completed load of each cover URI fades in again.
	 */
	public void removeDisplayImages() {
		mDisplayedImages.clear();
	}
	/**
	 * Caches the child lookups of one row; it is stored as the row's tag so recycled rows skip
	 * findViewById.
	 */
	static class ViewHolder {
		RelativeLayout root_item_layout;
		LinearLayout rankingtype_layout;//等级
		TextView address_textview;//城市
		ImageView liveroom_headerimage;//封面
		CircleImageView anchor_head_imageview;//头像
		ImageView userlevel_imageview;//等级图标
		TextView userlevel_textview;//昵称
		TextView occag_textview;//军团
		ImageView transparent_imageview;//进入直播间按钮
		ImageView videotype_imageview;
		ImageView onlinecount_imageview;//在线人数图标
		TextView onlinecount_textview;//在线人数
	}
	@Override
	public int getCount() {
		return getOccRoomList.size();
	}
	@Override
	public Object getItem(int position) {
		return getOccRoomList.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Final so the image and click callbacks below capture this row's entity rather than
		// whatever the recycled view shows later.
		final GetOccRoomListEntity entity= getOccRoomList.get(position);
		final ViewHolder viewHolder;
		// A row is inflated only when no recycled view is offered; otherwise its holder comes back
		// from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.liveroom_list_show_item, null);
			viewHolder.root_item_layout= (RelativeLayout) convertView.findViewById(R.id.root_item_layout);
			viewHolder.rankingtype_layout= (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			viewHolder.onlinecount_imageview= (ImageView) convertView.findViewById(R.id.onlinecount_imageview);
			viewHolder.liveroom_headerimage= (ImageView) convertView.findViewById(R.id.liveroom_headerimage);
			viewHolder.anchor_head_imageview= (CircleImageView) convertView.findViewById(R.id.anchor_head_imageview);
			viewHolder.userlevel_imageview= (ImageView) convertView.findViewById(R.id.userlevel_imageview);
			viewHolder.transparent_imageview= (ImageView) convertView.findViewById(R.id.transparent_imageview);
			viewHolder.userlevel_textview= (TextView) convertView.findViewById(R.id.userlevel_textview);
			viewHolder.onlinecount_textview= (TextView) convertView.findViewById(R.id.onlinecount_textview);
			viewHolder.address_textview= (TextView) convertView.findViewById(R.id.address_textview);
			viewHolder.occag_textview= (TextView) convertView.findViewById(R.id.occag_textview);
			viewHolder.videotype_imageview= (ImageView) convertView.findViewById(R.id.videotype_imageview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// A missing city falls back to the string resource, and a missing name or count is set to
		// "" explicitly. This clears text left over from a recycled row.
		if (!TextUtils.isEmpty(entity.address) ) {
			viewHolder.address_textview.setText(entity.address);
			}else {
				viewHolder.address_textview.setText(m_Context.getString(R.string.userinfo_res_secret));
		}
		if (!TextUtils.isEmpty(entity.username)) {
			viewHolder.userlevel_textview.setText(entity.username);
		} else {
			viewHolder.userlevel_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.count)) {
			viewHolder.onlinecount_textview.setText(entity.count);
		} else {
			viewHolder.onlinecount_textview.setText("");
		}
		viewHolder.userlevel_imageview.setImageResource(ChatroomUtil.getTalentLevelDrawableID(entity.usertalentlevel));
		if (mWidth != 0) {
			// The cover box is mWidth wide and 3/4 as tall, using integer division; for example, a
			// width of 505 gives 1515 / 4 = 378.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mWidth,mWidth*3/4);
			viewHolder.liveroom_headerimage.setLayoutParams(params);
		}
		if ( !TextUtils.isEmpty(entity.roomimage)){
			// On completion, the foreground bitmap is cleared and the loaded cover is drawn as the
			// view's background instead, so the placeholder image does not sit on top of it.
			mImageLoader.displayImage(entity.roomimage, viewHolder.liveroom_headerimage,mOptions,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					viewHolder.liveroom_headerimage.setImageBitmap(null);
					viewHolder.liveroom_headerimage.setBackgroundDrawable(new BitmapDrawable(m_Context.getResources(), loadedImage));
					if (loadedImage != null) {
					   ImageView imageView = (ImageView) view;
					   // The fade runs only if no earlier load, cover or avatar, has recorded this
					   // URI, so an avatar URI reused as a cover skips the fade.
					   boolean firstDisplay = !mDisplayedImages.contains(imageUri);
					   if (firstDisplay) {
					   FadeInBitmapDisplayer.animate(imageView, 1000);
					   mDisplayedImages.add(imageUri);
					   }
				   }
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}else {
			// Cancelling the pending task stops an earlier row's cover from landing on this
			// recycled view. A default background is then set in its place.
			mImageLoader.cancelDisplayTask(viewHolder.liveroom_headerimage);
			viewHolder.liveroom_headerimage.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
		}
		//主播图像
		if ( !TextUtils.isEmpty(entity.userimage)){
			mImageLoader.displayImage(entity.userimage,viewHolder.anchor_head_imageview,mOptions,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					// Avatar URIs are recorded in the same shared list, but avatars never fade.
					// Unlike the cover, the bitmap goes in as the image and the background is
					// cleared.
					if (loadedImage != null ){
						boolean firstDisplay = !mDisplayedImages.contains(imageUri);
						if (firstDisplay) {
							mDisplayedImages.add(imageUri);
						}
					}
					viewHolder.anchor_head_imageview.setBackground(null);
					viewHolder.anchor_head_imageview.setImageBitmap(loadedImage);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}else {
			// The cancel keeps a stale avatar load from a recycled row from arriving later, then
			// the default image is shown.
			mImageLoader.cancelDisplayTask(viewHolder.anchor_head_imageview);
			viewHolder.anchor_head_imageview.setImageResource(R.drawable.default_showimage);
		}
		// The listener is replaced on every bind so a tap acts on the current entity. An entity
		// without chatroom data shows a toast instead of entering.
		viewHolder.transparent_imageview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (entity == null || entity.mChatroomRsEntity ==null) {
					myDialog.getToast(m_Context, m_Context.getString(R.string.chatroom_res_not_living));
					return;
				}
				ChatroomUtil.getInstance(m_Context, entity.mChatroomRsEntity).enterChatroom(m_Context, entity.mChatroomRsEntity,false);
			}
		});
		// While mHeigh is still 0, every bound row adds its own layout listener. Each listener
		// removes itself only after it reads a positive height, so it keeps firing until the row
		// is laid out.
		if (mHeigh == 0) {
			ViewTreeObserver mViewTreeObserverm = viewHolder.root_item_layout.getViewTreeObserver();
			mViewTreeObserverm.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@TargetApi(19)
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout() {
					mHeigh = viewHolder.root_item_layout.getHeight();
					if (mHeigh > 0) {
						// The overlay is made full width and as tall as the row, so a tap anywhere
						// on the card reaches it.
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mHeigh);
						viewHolder.transparent_imageview.setLayoutParams(params);
						viewHolder.root_item_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		} else {
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,mHeigh);
			viewHolder.transparent_imageview.setLayoutParams(params);
		}
		viewHolder.occag_textview.setVisibility(View.VISIBLE);
		viewHolder.occag_textview.setText(entity.agshortname);
		viewHolder.videotype_imageview.setVisibility(View.GONE);
		// The online icon and count show only when the chatroom count parses to an integer above
		// 0; text that does not parse counts as 0. The shown number comes from entity.count, while
		// its visibility depends on the chatroom's count.
		if (entity.mChatroomRsEntity !=null) {
	         int count = 0;
	         try {
	        	 count = Integer.parseInt(entity.mChatroomRsEntity.count);
			} catch (Exception e) {}
	         if (count>0) {
		    	viewHolder.onlinecount_imageview.setVisibility(View.VISIBLE);
		        viewHolder.onlinecount_textview.setVisibility(View.VISIBLE);
		   }else {
			    viewHolder.onlinecount_imageview.setVisibility(View.GONE);
				viewHolder.onlinecount_textview.setVisibility(View.GONE);
		   }
		}else {
			viewHolder.onlinecount_imageview.setVisibility(View.GONE);
			viewHolder.onlinecount_textview.setVisibility(View.GONE);
		}
		return convertView;
	}
}
