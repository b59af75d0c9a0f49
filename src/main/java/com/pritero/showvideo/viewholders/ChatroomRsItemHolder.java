/*
 * Adapter for a grid of live rooms, two cells wide. Each cell shows a cover, an avatar, a
 * nickname, an area or distance, an online count, badges, and a transparent overlay that takes
 * taps and long presses. A tap enters the room, and a long press starts an inline video preview in
 * the cell's video container through RoomListVideoLogic. At most one preview is tracked at a time,
 * through mSelectViewHolder, mSelectEntity, mLongPosition and mRoomListVideoLogic.
 * stopRoomlistVideo restores that cell and clears all four. setVisiableItem lets the list owner
 * stop a preview once its row leaves the visible range.
 */
package com.pritero.showvideo.viewholders;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.function.logic.RoomListVideoLogic;
import com.pritero.showvideo.function.logic.UyiHtmlImageManageLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class ChatroomRsItemHolder extends BaseAdapter {
	private Activity mActivity;
	private LayoutInflater mInflater;
	private ArrayList<ChatroomRsEntity> mChatroomRsList;
	private PhoneInformationUtil mUtils;
	/**
	 * Row height measured on the first layout pass. It stays 0 until then, and afterwards sizes
	 * the overlay of every bound row.
	 */
	private int mHeigh = 0;
	/**
	 * Cell width, computed once as half of the screen width minus 24dp. For example, a 1080px
	 * screen at density 3 gives (1080 - 72) / 2 = 504.
	 */
	private int mWidth = 0;
	private LoginEntity mLoginEntity;
	private RoomListVideoLogic mRoomListVideoLogic;
	/**
	 * Holder of the row whose preview is playing, or null when none is.
	 */
	private ViewHolder mSelectViewHolder;
	private ChatroomRsEntity mSelectEntity;
	/**
	 * Position of the previewing row, or -1. It is reset only when a running RoomListVideoLogic is
	 * stopped.
	 */
	private int mLongPosition = -1;
	/** 房间列表fragment位置 */
	private int mFragmentPostion;

	/**
	 * Keeps the caller's list itself, so edits to it appear after notifyDataSetChanged. The login
	 * info is read only here, so occAG compares against the user logged in at construction.
	 */
	public ChatroomRsItemHolder(Activity activity,ArrayList<ChatroomRsEntity> data,int fragmentPosition) {
		this.mActivity = activity;
		this.mInflater = LayoutInflater.from(activity);
		this.mChatroomRsList = data;
		this.mLoginEntity = DB_CommonData.loginInfo;
		this.mFragmentPostion = fragmentPosition;
	}

	@Override
	public int getCount() {
		return mChatroomRsList.size();
	}

	@Override
	public Object getItem(int position) {
		return mChatroomRsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so they are not stable across data changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatroomRsEntity entity = mChatroomRsList.get(position);
		ViewHolder holder = null;
		boolean isCreateViewHolder = false;
		// A recycled view with no tag is treated like a missing one and a fresh row is inflated.
		if (convertView == null) {
			isCreateViewHolder = true;
		} else if (convertView.getTag() == null) {
			isCreateViewHolder = true;
		}
		if (isCreateViewHolder) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.liveroom_list_show_item,
					null);
			holder.root_item_layout = (RelativeLayout) convertView.findViewById(R.id.root_item_layout);
			holder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			holder.liveroom_headerimage = (ImageView) convertView.findViewById(R.id.liveroom_headerimage);
			holder.roomlistvideo_layout = (LinearLayout) convertView.findViewById(R.id.roomlistvideo_layout);
			holder.userlevel_imageview = (ImageView) convertView.findViewById(R.id.userlevel_imageview);
			holder.transparent_imageview = (ImageView) convertView.findViewById(R.id.transparent_imageview);
			holder.userlevel_textview = (TextView) convertView.findViewById(R.id.userlevel_textview);
			holder.onlinecount_textview = (TextView) convertView.findViewById(R.id.onlinecount_textview);
			holder.address_textview = (TextView) convertView.findViewById(R.id.address_textview);
			holder.occag_textview = (TextView) convertView.findViewById(R.id.occag_textview);
			holder.videotype_imageview = (ImageView) convertView.findViewById(R.id.videotype_imageview);
			holder.onlinecount_imageview = (ImageView) convertView.findViewById(R.id.onlinecount_imageview);
			holder.anchor_head_imageview = (CircleImageView) convertView.findViewById(R.id.anchor_head_imageview);
			holder.label_text = (TextView) convertView.findViewById(R.id.label_text);
			holder.mainroom_area_bg = (ImageView) convertView.findViewById(R.id.mainroom_area_bg);
			holder.chatroom_loading_progressbar=(ProgressBar) convertView.findViewById(R.id.chatroom_loading_progressbar);
			holder.chatroom_onlinecount_layout=(LinearLayout) convertView.findViewById(R.id.chatroom_onlinecount_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled holder that carries the running preview but is now bound to another room
		// would show the wrong video, so the preview is stopped.
		if (holder == mSelectViewHolder && position != mLongPosition) {
			stopRoomlistVideo();
		}
		if (mWidth == 0) {
			mUtils = PhoneInformationUtil.getInstance(mActivity);
			mWidth = (mUtils.getScreenW() - DipUtils.dip2px(mActivity, 24)) / 2;
		}
		// 设置label
		setLabelText(holder.label_text,entity);
		// 设置财富魅力标识
		holder.rankingtype_layout.setGravity(Gravity.LEFT);
		RankingTypeLogic.getInstance(mActivity).getRankingMark(holder.rankingtype_layout, entity.medalmark,DipUtils.dip2px(mActivity, 20));
		// 附近
		if (mFragmentPostion == 3) {
			holder.mainroom_area_bg.setVisibility(View.GONE);
			// 附近距离显示
			if (!TextUtils.isEmpty(entity.distance)) {
				holder.address_textview.setText(entity.distance);
			} else {
				holder.address_textview.setText("0");
			}
		} else {
			holder.mainroom_area_bg.setVisibility(View.VISIBLE);
			// 地区
			if (!TextUtils.isEmpty(entity.address)) {
				holder.address_textview.setText(entity.address);
			} else {
				holder.address_textview.setText(mActivity.getString(R.string.userinfo_res_secret));
			}
		}
		// 昵称
		if (!TextUtils.isEmpty(entity.username)) {
			holder.userlevel_textview.setText(Html.fromHtml(entity.username));
		} else {
			holder.userlevel_textview.setText("");
		}
		// 在线人数
		if (!TextUtils.isEmpty(entity.count)) {
			// A count of "-1" marks a room that is not live. Its text is blanked here, and the tap
			// handler below refuses entry for it.
			if ("-1".equals(entity.count)) {
				holder.onlinecount_textview.setText("");
			} else {
				holder.onlinecount_textview.setText(entity.count);
			}
		} else {
			holder.onlinecount_textview.setText("0");
		}
		// A null or non-numeric count throws here, and the icon and text are then hidden as for
		// a count of zero.
		try {
			if (Integer.parseInt(entity.count) > 0) {
				holder.onlinecount_imageview.setVisibility(View.VISIBLE);
				holder.onlinecount_textview.setVisibility(View.VISIBLE);
			} else {
				holder.onlinecount_imageview.setVisibility(View.GONE);
				holder.onlinecount_textview.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			holder.onlinecount_imageview.setVisibility(View.GONE);
			holder.onlinecount_textview.setVisibility(View.GONE);
		}
		holder.userlevel_imageview.setImageResource(ChatroomUtil.getTalentLevelDrawableID(entity.usertalentlevel));
		// Cover and video container share a 4:3 box, for example 504 x 378 px with the width
		// above.
		if (mWidth != 0) {
			RelativeLayout.LayoutParams imagelp = new RelativeLayout.LayoutParams(
					mWidth, (mWidth * 3) / 4);
			holder.liveroom_headerimage.setLayoutParams(imagelp);
			
			// 播放视频容器layout
			holder.roomlistvideo_layout.setLayoutParams(imagelp);
		}
		// Even positions get 8dp on the left and odd ones 8dp on the right, giving outer margins
		// to the two columns.
		if ((position % 2 == 0)) {
			holder.root_item_layout.setPadding(
					DipUtils.dip2px(mActivity, 8f), 0, 0, 0);
		} else {
			holder.root_item_layout.setPadding(0, 0,
					DipUtils.dip2px(mActivity, 8f), 0);
		}
		// The cover falls back to the default surface image while loading and on error.
		// dontAnimate avoids a crossfade when rows are recycled.
		Glide.with(mActivity).load(entity.roomimage)
				.placeholder(R.drawable.chatroom_surface_default_bg)
				.error(R.drawable.chatroom_surface_default_bg).dontAnimate()
				.into(holder.liveroom_headerimage);
		Glide.with(mActivity).load(entity.userimage)
				.placeholder(R.drawable.default_showimage)
				.error(R.drawable.default_showimage).dontAnimate()
				.into(holder.anchor_head_imageview);
		holder.transparent_imageview.setOnClickListener(new OnClickListener() {

			/**
			 * 进入房间
			 */
			@Override
			public void onClick(View v) {
				if("-1".equals(entity.count)){
					MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.chatroom_res_not_living));
				}else{
					stopRoomlistVideo();
					// The room type sent on entry is the fragment position plus one, so the nearby
					// tab (3) sends "4".
					ChatroomUtil.getInstance(mActivity,entity).setType(String.valueOf(mFragmentPostion + 1)).
					enterChatroom(mActivity, entity, true);
				}
			}
		});
		// Final copy of the holder for use by the anonymous listeners below.
		final ViewHolder holder2 = holder;
		holder.transparent_imageview.setOnLongClickListener(new OnLongClickListener() {
			/**
			 * 加载视频
			 */
			@Override
			public boolean onLongClick(View v) {
				// Equivalent to mLongPosition != position. A repeated long press on the row
				// already previewing does nothing, and returning true still consumes it, so no
				// click fires.
				if(mLongPosition==-1 || (mLongPosition!=-1 && mLongPosition!=position)){
					// Clears the previous preview before the fields below are overwritten;
					// otherwise the old video would keep playing with no reference left to stop
					// it.
					stopRoomlistVideo();
					mRoomListVideoLogic = new RoomListVideoLogic(mActivity,
							holder2.roomlistvideo_layout, entity,
							2, new UyiCommonCallBack() {
								@Override
								public void commonCallback(boolean isSuccess,
										String successDes, String failReason) {
									holder2.chatroom_loading_progressbar.setVisibility(View.GONE);
								}
							});
					mRoomListVideoLogic.playRoomlistVideo();
					playVideoController(holder2);
					mLongPosition = position;
					mSelectViewHolder = holder2;
					mSelectEntity = entity;
					// A clear overlay lets the video underneath show; stopRoomlistVideo puts the
					// normal background back.
					holder2.transparent_imageview.setBackgroundResource(android.R.color.transparent);
				}
				return true;
			}
		});
		// Before the height is known, each bound row registers a listener. The first pass with a
		// positive height stores it and sizes that row's overlay, and later rows reuse mHeigh
		// directly.
		if (mHeigh == 0) {
			ViewTreeObserver mViewTreeObserverm = holder.root_item_layout.getViewTreeObserver();
			mViewTreeObserverm.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

				@Override
				public void onGlobalLayout() {
					mHeigh = holder2.root_item_layout.getHeight();
					if (mHeigh > 0) {
						RelativeLayout.LayoutParams transparentParams = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, mHeigh);
						holder2.transparent_imageview.setLayoutParams(transparentParams);
						// Removed only once a positive height was read, so zero-height passes keep
						// listening.
						holder2.root_item_layout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				}
			});
		} else {
			RelativeLayout.LayoutParams transparentParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, mHeigh);
			holder.transparent_imageview.setLayoutParams(transparentParams);
		}
		occAG(holder, entity);
		setVideoType(holder, entity);
		return convertView;
	}
	/**
	 * 设置label
	 * @param textview
	 * @param entity
	 */
	private void setLabelText(TextView textview,ChatroomRsEntity entity) {
		// The label shows only when roomdes is non-empty. Its text is parsed as HTML with the
		// shared image getter and tag handler.
		if (!TextUtils.isEmpty(entity.roomdes)) {
			textview.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(entity.roomdes_bg)) {
				// mutate gives this view its own copy of the background drawable, so the colour
				// does not leak to other rows sharing it. The cast requires the layout to give the
				// label a GradientDrawable background.
				GradientDrawable labelBG = (GradientDrawable)textview.getBackground().mutate();
				// roomdes_bg must be a form Color.parseColor accepts, such as #RRGGBB.
				labelBG.setColor(Color.parseColor(entity.roomdes_bg));
			}
			UyiHtmlImageManageLogic mUyiHtmlImageManageLogic = UyiHtmlImageManageLogic.getIntance(mActivity);
			textview.setText(Html.fromHtml(entity.roomdes,mUyiHtmlImageManageLogic.mImageGetter,mUyiHtmlImageManageLogic.new MyTagHandler(textview)));
		} else {
			textview.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置同职业
	 * @param holder
	 * @param entity
	 */
	private void occAG(ViewHolder holder,ChatroomRsEntity entity) {
		// Shows the short group name only when the logged-in user has a non-empty groupid equal to
		// the room's.
		if(mLoginEntity!=null && !TextUtils.isEmpty(mLoginEntity.groupid) && mLoginEntity.groupid.equals(entity.groupid)){
			holder.occag_textview.setVisibility(View.VISIBLE);
			holder.occag_textview.setText(entity.agshortname);
		}else{
			holder.occag_textview.setVisibility(View.GONE);
		}
	}
	/**
	 * 设置视频标记类型
	 * @param holder
	 * @param entity
	 */
	private void setVideoType(ViewHolder holder,ChatroomRsEntity entity) {
		// Only videotype "3" shows the marker.
		if("3".equals(entity.videotype)){
			holder.videotype_imageview.setVisibility(View.VISIBLE);
		}else{
			holder.videotype_imageview.setVisibility(View.GONE);
		}
	}
	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder {
		RelativeLayout root_item_layout;
		ImageView liveroom_headerimage, 
		userlevel_imageview,
		videotype_imageview,
		transparent_imageview,
		mainroom_area_bg,
		onlinecount_imageview;
		LinearLayout roomlistvideo_layout,rankingtype_layout,chatroom_onlinecount_layout;
		CircleImageView anchor_head_imageview;
		ProgressBar chatroom_loading_progressbar;
		TextView userlevel_textview, onlinecount_textview,
				address_textview, occag_textview,label_text;
	}
	/**
	 * Stops the preview when its position is outside [first, first + visibleCount - 1]. For
	 * example, with first = 4 and visibleCount = 6, rows 4..9 keep it. With no preview, -1 is
	 * always outside, and the stop call finds nothing to do.
	 */
	public void setVisiableItem(int first,int visibleCount){
		if(mLongPosition<first || mLongPosition>first+visibleCount-1){
			stopRoomlistVideo();
		}
	}
	/**
	 * 停止房间列表视频
	 */
	public void stopRoomlistVideo(){
		// Undoes playVideoController. The label, group tag and video marker are rebuilt from the
		// stored entity rather than simply made visible, so each shows only if its data allows.
		if(mSelectViewHolder!=null){
			mSelectViewHolder.transparent_imageview.setBackgroundResource(R.drawable.ue_transparent_bg);
			mSelectViewHolder.chatroom_loading_progressbar.setVisibility(View.GONE);
			mSelectViewHolder.chatroom_onlinecount_layout.setVisibility(View.VISIBLE);
			// The row is restored from the entity stored when the preview started.
			setLabelText(mSelectViewHolder.label_text,mSelectEntity);
			occAG(mSelectViewHolder, mSelectEntity);
			setVideoType(mSelectViewHolder, mSelectEntity);
			mSelectViewHolder.rankingtype_layout.setVisibility(View.VISIBLE);
			mSelectViewHolder = null;
			mSelectEntity = null;
		}
		// Checked separately, because a preview can exist without a selected holder once the
		// holder part was cleared.
		if(mRoomListVideoLogic!=null){
			mRoomListVideoLogic.stopPlayVideo();
			mLongPosition = -1;
			mRoomListVideoLogic = null;
		}
	}
	/**
	 * 设置播放视频显示样式
	 * @param holder
	 */
	public void playVideoController(ViewHolder holder){
		// Hides the cell's overlays and shows the spinner while the preview loads. The load
		// callback hides the spinner, and stopRoomlistVideo restores the rest.
		holder.chatroom_loading_progressbar.setVisibility(View.VISIBLE);
		holder.chatroom_onlinecount_layout.setVisibility(View.GONE);
		holder.label_text.setVisibility(View.GONE);
		holder.rankingtype_layout.setVisibility(View.GONE);
		holder.occag_textview.setVisibility(View.GONE);
		holder.videotype_imageview.setVisibility(View.GONE);
	}
}
