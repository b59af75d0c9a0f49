/*
 * Binds a list of live chat rooms to recommendation rows, and lets one row at a time play an
 * inline video preview. getView inflates or reuses a row and setValue fills it with the room
 * cover, anchor avatar, label, medals, address and online count. A tap opens ChatroomActivity and
 * queues a retention record. A long press starts a RoomListVideoLogic preview in that row. The
 * fields mLongPosition, mSelectViewHolder, mSelectEntity and mRoomListVideoLogic record which row
 * is previewing. stopRoomlistVideo is the single place that tears that state down; it runs on
 * recycling, scrolling, tapping and new long presses.
 */
package com.pritero.showvideo.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.entity.RetentionEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.MyApplication;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.function.logic.RetentionQueneLogic;
import com.pritero.showvideo.function.logic.RoomListVideoLogic;
import com.pritero.showvideo.function.logic.UyiHtmlImageManageLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
@SuppressLint("InflateParams")
public class TRecommendAdapter extends BaseAdapter
{
	/**
	 * The caller's list is held by reference, so changes the caller makes show up on the next
	 * notifyDataSetChanged.
	 */
	private ArrayList<ChatroomRsEntity> mTodayCommandLists = null;
	/**
	 * Avatar loading keeps images in memory and disc caches and decodes them as RGB_565.
	 */
	private DisplayImageOptions mOptions;
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	private ImageLoader mImageLoader = null;
	/**
	 * Screen width in pixels, read once from shared preferences; it stays 0 when the stored value
	 * is empty or the text "null".
	 */
	private int mDisplayWidth = 0;
	/**
	 * Measured height of one inflated row. It stays 0 until the first global layout pass reports a
	 * positive height, and is then reused for every row's touch overlay.
	 */
	private int mHeigh = 0;
	private RoomListVideoLogic mRoomListVideoLogic;
	/**
	 * Position of the row whose preview is playing, or -1 when no preview is running.
	 */
	private int mLongPosition = -1;
	/**
	 * Holder and entity of the previewing row, kept so stopRoomlistVideo can restore that row's
	 * overlays and label.
	 */
	private ViewHolder mSelectViewHolder;
	private ChatroomRsEntity mSelectEntity;
	private Activity mActivity;
	private LoginEntity mLoginEntity;

	/**
	 * Always the most recently inflated row. It is used only to measure a row height for mHeigh.
	 */
	private View root_item_layout;

	/**
	 * Passed through unchanged as the "type" extra of the ChatroomActivity intent.
	 */
	private String type;
	public TRecommendAdapter(Activity at, ArrayList<ChatroomRsEntity> list, String type)
	{
		this.type = type;
		mActivity = at;
		mTodayCommandLists = list;

		// The login record is read once here, so a later login or logout is not seen by the
		// retention records this adapter writes.
		mLoginEntity = DB_CommonData.getLoginInfo(at);

		mInflater = LayoutInflater.from(mActivity);
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		String str = SharePreferenceSave.getInstance(mActivity).getParameterSharePreference("displayWidth");
		if (!TextUtils.isEmpty(str) && !"null".equals(str))
		{
			mDisplayWidth = Integer.parseInt(str);
		}
	}

	@Override
	public int getCount()
	{
		return mTodayCommandLists.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mTodayCommandLists.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * A recycled view is used only if it carries a tag; otherwise a new row is inflated, so getTag
	 * is never cast when it is null.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		boolean crateViewFlag = false;
		if (null == convertView)
		{
			crateViewFlag = true;
		}
		else
		{
			if (null == convertView.getTag())
			{
				crateViewFlag = true;
			}
		}

		final ViewHolder viewHolder;
		if (crateViewFlag)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.hallrecommend_list_show_item, null);
			// Kept for the one-time height measurement in setValue.
			root_item_layout = convertView;

			viewHolder.userlevel_left_textview = (TextView) convertView.findViewById(R.id.userlevel_left_textview);
			viewHolder.onlinecount_left_textview = (TextView) convertView.findViewById(R.id.onlinecount_left_textview);
			viewHolder.address_textview = (TextView) convertView.findViewById(R.id.address_textview);
			viewHolder.recommend_imageview = (ImageView) convertView.findViewById(R.id.recommend_imageview);
			viewHolder.userlevel_left_imageview = (ImageView) convertView.findViewById(R.id.userlevel_left_imageview);
			viewHolder.transparent_imageview = (ImageView) convertView.findViewById(R.id.transparent_imageview);
			viewHolder.topstar_imageview = (ImageView) convertView.findViewById(R.id.topstar_imageview);
			viewHolder.anchor_head_imageview = (CircleImageView) convertView.findViewById(R.id.anchor_head_imageview);
			viewHolder.roomlistvideo_layout = (LinearLayout) convertView.findViewById(R.id.roomlistvideo_layout);
			viewHolder.label_text = (TextView) convertView.findViewById(R.id.label_text);
			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			viewHolder.chatroom_loading_progressbar = (ProgressBar) convertView.findViewById(R.id.chatroom_loading_progressbar);
			viewHolder.chatroom_onlinecount_layout = (LinearLayout) convertView.findViewById(R.id.chatroom_onlinecount_layout);

			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		setValue(viewHolder, position);

		return convertView;
	}

	/**
	 * Caches one row's child views so rebinding a recycled row needs no findViewById calls.
	 */
	static class ViewHolder
	{
		ImageView recommend_imageview;
		TextView userlevel_left_textview;// 用户头像下面的名字
		TextView onlinecount_left_textview;// 房间的在线人数
		ImageView userlevel_left_imageview;// 等级标志
		TextView address_textview;// 地址
		ImageView transparent_imageview;
		ImageView topstar_imageview;
		LinearLayout roomlistvideo_layout;
		LinearLayout rankingtype_layout;

		CircleImageView anchor_head_imageview;
		TextView label_text;
		ProgressBar chatroom_loading_progressbar;
		LinearLayout chatroom_onlinecount_layout;
	}

	/**
	 * Shows roomdes as HTML, with inline images and custom tags handled by
	 * UyiHtmlImageManageLogic, and hides the label when roomdes is empty. The row background must
	 * be a GradientDrawable for the cast to succeed. mutate() gives this view its own copy, so
	 * tinting it does not recolor other views that share the drawable. A roomdes_bg string that
	 * Color.parseColor cannot read throws IllegalArgumentException.
	 */
	private void setLabelText(TextView textview, ChatroomRsEntity chatroomRsEntity)
	{
		if (!TextUtils.isEmpty(chatroomRsEntity.roomdes))
		{
			textview.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(chatroomRsEntity.roomdes_bg))
			{
				GradientDrawable mGradientDrawable = (GradientDrawable) textview.getBackground().mutate();
				mGradientDrawable.setColor(Color.parseColor(chatroomRsEntity.roomdes_bg));
			}
			UyiHtmlImageManageLogic mUyiHtmlImageManageLogic = UyiHtmlImageManageLogic.getIntance(mActivity);
			textview.setText(Html.fromHtml(chatroomRsEntity.roomdes, mUyiHtmlImageManageLogic.mImageGetter, mUyiHtmlImageManageLogic.new MyTagHandler(textview)));
		}
		else
		{
			textview.setVisibility(View.GONE);
		}
	}

	// 设置控件的值
	private void setValue(final ViewHolder viewHolder, final int position)
	{
		final ChatroomRsEntity chatroomRsEntity = mTodayCommandLists.get(position);
		// A recycled holder that is still showing a preview but is now bound to another position
		// must drop that preview. Otherwise the video would keep playing under the wrong room.
		if (viewHolder == mSelectViewHolder && position != mLongPosition)
		{
			stopRoomlistVideo();
		}
		setLabelText(viewHolder.label_text, chatroomRsEntity);
		viewHolder.rankingtype_layout.setGravity(Gravity.LEFT);
		RankingTypeLogic rankingTypeLogic = RankingTypeLogic.getInstance(mActivity);
		rankingTypeLogic.getRankingMark(viewHolder.rankingtype_layout, chatroomRsEntity.medalmark, DipUtils.dip2px(mActivity, 20));

		// The cover takes a 4:3 height from the screen width minus two 8dp margins. For example,
		// with a width of 1080 and dip2px returning 24, the height is (1080 - 48) * 3 / 4 = 774.
		int mViewHight = (mDisplayWidth - DipUtils.dip2px(mActivity, 8) * 2) * 3 / 4;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mViewHight);
		viewHolder.recommend_imageview.setLayoutParams(params);
		viewHolder.roomlistvideo_layout.setLayoutParams(params);
		// The same default drawable serves as both placeholder and error image. dontAnimate stops
		// a cross-fade from showing the previous room's cover on a recycled row.
		Glide.with(mActivity).load(chatroomRsEntity.roomimage).placeholder(R.drawable.chatroom_surface_default_bg).error(R.drawable.chatroom_surface_default_bg).dontAnimate().into(viewHolder.recommend_imageview);
		viewHolder.userlevel_left_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(chatroomRsEntity.usertalentlevel));
		if (!TextUtils.isEmpty(chatroomRsEntity.address))
		{
			viewHolder.address_textview.setText(chatroomRsEntity.address);
		}
		else
		{
			viewHolder.address_textview.setText(mActivity.getString(R.string.userinfo_res_secret));
		}

		if (!TextUtils.isEmpty(chatroomRsEntity.username))
		{
			viewHolder.userlevel_left_textview.setText(chatroomRsEntity.username);
		}
		else
		{
			viewHolder.userlevel_left_textview.setText("");
		}

		// count is shown as given; no number formatting is applied.
		if (!TextUtils.isEmpty(chatroomRsEntity.count))
		{
			viewHolder.onlinecount_left_textview.setText(chatroomRsEntity.count);
		}
		else
		{
			viewHolder.onlinecount_left_textview.setText("");
		}

		if (!TextUtils.isEmpty(chatroomRsEntity.userimage))
		{
			mImageLoader.displayImage(chatroomRsEntity.userimage, viewHolder.anchor_head_imageview, mOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					viewHolder.anchor_head_imageview.setBackgroundDrawable(null);
					viewHolder.anchor_head_imageview.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			});
		}
		else
		{
			// Cancelling stops a pending load started for the row's previous room, which would
			// otherwise replace the default avatar once it finished.
			mImageLoader.cancelDisplayTask(viewHolder.anchor_head_imageview);
			viewHolder.anchor_head_imageview.setImageResource(R.drawable.default_showimage);
		}

		viewHolder.transparent_imageview.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The preview is stopped first so no video keeps playing behind the chat room
				// being opened.
				stopRoomlistVideo();
				MyApplication.getInstance().finishChatroomActivity();
				Intent chatroomIntent = new Intent(mActivity, ChatroomActivity.class);
				chatroomIntent.putExtra("chatroomRs", chatroomRsEntity);
				chatroomIntent.putExtra("type", type);
				mActivity.startActivity(chatroomIntent);

				RetentionEntity retentionEntity = new RetentionEntity();
				// Missing values become "-1". When the user is not logged in, rlevel is left
				// unset.
				if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
				{
					retentionEntity.uid = mLoginEntity.userid;
					retentionEntity.rlevel = !TextUtils.isEmpty(mLoginEntity.richeslevel) ? mLoginEntity.richeslevel : "-1";
				}
				else
				{
					retentionEntity.uid = "-1";
				}
				if (chatroomRsEntity != null)
				{
					retentionEntity.rid = !TextUtils.isEmpty(chatroomRsEntity.roomid) ? chatroomRsEntity.roomid : "-1";
					retentionEntity.tlevel = !TextUtils.isEmpty(chatroomRsEntity.usertalentlevel) ? chatroomRsEntity.usertalentlevel : "-1";
				}
				retentionEntity.type = "2";// 房间
				RetentionQueneLogic.getInstance().saveToDB(retentionEntity);
			}
		});

		viewHolder.transparent_imageview.setOnLongClickListener(new View.OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				// This is true when no preview is running or the preview belongs to another row. A
				// second long press on the row already previewing therefore does nothing.
				// Returning true still consumes the press, so the tap listener does not also fire.
				if (mLongPosition == -1 || (mLongPosition != -1 && mLongPosition != position))
				{
					stopRoomlistVideo();
					mRoomListVideoLogic = new RoomListVideoLogic(mActivity, viewHolder.roomlistvideo_layout, chatroomRsEntity, 1, new UyiCommonCallBack()
					{
						@Override
						public void commonCallback(boolean isSuccess, String successDes, String failReason)
						{
							// Both outcomes only hide the spinner; a failed preview leaves the
							// overlays hidden until stopRoomlistVideo runs.
							if (isSuccess)
							{
								viewHolder.chatroom_loading_progressbar.setVisibility(View.GONE);
							}
							else
							{
								viewHolder.chatroom_loading_progressbar.setVisibility(View.GONE);
							}
						}
					});
					mRoomListVideoLogic.playRoomlistVideo();
					// These fields let stopRoomlistVideo restore this row's overlays later.
					playVideoController(viewHolder);
					mLongPosition = position;
					mSelectViewHolder = viewHolder;
					mSelectEntity = chatroomRsEntity;
					// Clearing the overlay background lets the video show through while the
					// overlay still takes taps and long presses.
					viewHolder.transparent_imageview.setBackgroundResource(android.R.color.transparent);
				}
				return true;
			}
		});

		// The row height is measured once, through a layout listener on the latest inflated row.
		// The listener removes itself after the first positive height. Later binds reuse mHeigh
		// directly, so every row's touch overlay covers the full row.
		if (mHeigh == 0)
		{
			ViewTreeObserver mViewTreeObserverm = root_item_layout.getViewTreeObserver();
			mViewTreeObserverm.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@SuppressWarnings("deprecation")
				@Override
				public void onGlobalLayout()
				{
					mHeigh = root_item_layout.getHeight();
					if (mHeigh > 0)
					{
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeigh));
						viewHolder.transparent_imageview.setLayoutParams(params);
						root_item_layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
				}
			});
		}
		else
		{
			RelativeLayout.LayoutParams topstar_params = new RelativeLayout.LayoutParams((ViewGroup.MarginLayoutParams) new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mHeigh));
			viewHolder.transparent_imageview.setLayoutParams(topstar_params);
		}
		// The top star is hidden on every bind; nothing in this adapter shows it.
		viewHolder.topstar_imageview.setVisibility(View.GONE);
	}

	// 播放视频时，listview发生滑动时
	public void setVisiableItem(int firstVisibleItem, int visibleItemCount)
	{
		if (mLongPosition < firstVisibleItem || mLongPosition > firstVisibleItem + visibleItemCount - 1)
		{
			stopRoomlistVideo();
		}
	}

	public void stopRoomlistVideo()
	{
		// The row is restored before the video block resets mLongPosition. The label is taken
		// from the entity stored when the preview started.
		if (mSelectViewHolder != null)
		{
			mSelectViewHolder.transparent_imageview.setBackgroundResource(R.drawable.ue_transparent_bg);
			mSelectViewHolder.chatroom_loading_progressbar.setVisibility(View.GONE);
			mSelectViewHolder.chatroom_onlinecount_layout.setVisibility(View.VISIBLE);
			mSelectViewHolder.topstar_imageview.setVisibility(View.GONE);

			setLabelText(mSelectViewHolder.label_text, mSelectEntity);
			mSelectViewHolder.rankingtype_layout.setVisibility(View.VISIBLE);

			mSelectViewHolder = null;
			mSelectEntity = null;
		}
		// mLongPosition is reset only here, together with the video logic, so a new long press on
		// any row is allowed again.
		if (mRoomListVideoLogic != null)
		{
			mRoomListVideoLogic.stopPlayVideo();
			mLongPosition = -1;
			mRoomListVideoLogic = null;
		}
	}

	/**
	 * Sets the row's preview look: spinner shown, and online count, label and medal marks hidden.
	 * stopRoomlistVideo reverses each of these.
	 */
	public void playVideoController(ViewHolder viewHolder)
	{
		viewHolder.chatroom_loading_progressbar.setVisibility(View.VISIBLE);
		viewHolder.chatroom_onlinecount_layout.setVisibility(View.GONE);
		viewHolder.topstar_imageview.setVisibility(View.GONE);
		viewHolder.label_text.setVisibility(View.GONE);
		viewHolder.rankingtype_layout.setVisibility(View.GONE);
	}

}
