/*
 * Backs a list of past lottery results in which each row shows the goods, the reward code and
 * date, the winner and a live-room badge, with two images loaded asynchronously by Universal Image
 * Loader. getView inflates a row once and caches its views in a ViewHolder stored as the row's
 * tag. On every bind, including reuse, it resets each text, image and click listener, so a
 * recycled row never keeps data from the position it showed before. Taps open the goods detail
 * screen with a reduced entity from setSkipEntity, the winner's profile, or a live room through
 * ChatroomUtil. The list passed in is kept by reference, so callers who change it must then call
 * notifyDataSetChanged.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiIDGoodsInfoActivity;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.LastlotteryListRsEntity;
import com.pritero.showvideo.util.CommonData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class LastLotteryListAdapter extends BaseAdapter
{

	/**
	 * Used as the context for inflation, image resources and every startActivity call made by the
	 * row listeners.
	 */
	private Activity mActivity = null;
	private ArrayList<LastlotteryListRsEntity> mList;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private LayoutInflater mInflater;

	public LastLotteryListAdapter(Activity activity, ArrayList<LastlotteryListRsEntity> lastLotteryList)
	{
		mActivity = activity;
		mList = lastLotteryList;
		mImageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(mActivity);
		// The options cache images in memory and on disk and honour EXIF rotation; a
		// RoundedBitmapDisplayer with radius 0 leaves the corners square.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();
	}
	/**
	 * A synchronized LinkedList, so clear() can run on any thread without corrupting the list.
	 */
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());

	public void removeDisplayImages()
	{
		mDisplayedImages.clear();
	}

	@Override
	public int getCount()
	{
		return mList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is only the position, so ids shift whenever items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final LastlotteryListRsEntity entity = mList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.lastlottery_list_item, null);

			viewHolder.idgoods_rewardinfo_layout = (LinearLayout) convertView.findViewById(R.id.idgoods_rewardinfo_layout);
			viewHolder.goodspic_imageview = (ImageView) convertView.findViewById(R.id.goodspic_imageview);
			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
			viewHolder.goodsname_textview = (TextView) convertView.findViewById(R.id.goodsname_textview);
			viewHolder.pcount_textview = (TextView) convertView.findViewById(R.id.pcount_textview);
			viewHolder.rewardcode_textview = (TextView) convertView.findViewById(R.id.rewardcode_textview);
			viewHolder.rewarddate_textview = (TextView) convertView.findViewById(R.id.rewarddate_textview);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.joincountdes_textview = (TextView) convertView.findViewById(R.id.joincountdes_textview);
			viewHolder.userinfo_reward_layout = (RelativeLayout) convertView.findViewById(R.id.userinfo_reward_layout);
			// The tag lets later binds of a recycled view reach its children without calling
			// findViewById again.
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The badge depends on the room status: empty hides it, "1" shows the ranking_play icon,
		// "2" shows the trackroom icon, and any other value hides it.
		if (TextUtils.isEmpty(entity.roomisonline))
		{
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		} else
		{
			if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline))
			{
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if ("1".equals(entity.roomisonline))
				{
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				} else if ("2".equals(entity.roomisonline))
				{
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				// The listener captures this row's final entity, so a recycled row opens the room
				// of its current item and not an earlier one.
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
						mChatroomRsEntity.roomid = entity.roomid;// 房间id
						mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;// 房间视频地址
						mChatroomRsEntity.roomisonline = entity.roomisonline;// 房间直播状态
						mChatroomRsEntity.userid = entity.roomid;// 房间直播者id
						mChatroomRsEntity.useridentity = entity.roomrole;// 身份
						mChatroomRsEntity.userimage = entity.roomheadiconurl;// 房间直播者头像
						mChatroomRsEntity.username = entity.roomname;// 房间直播者用户名
						mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;// 直播才华值等级
						mChatroomRsEntity.userwealthlever = entity.roomricheslevel;// 直播财富等级
						mChatroomRsEntity.roomimage = entity.roomimage;// 房间直播封面

						// 进入直播
						ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).enterChatroom(mActivity, mChatroomRsEntity, false);
					}
				});
			} else
			{
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);
			}
		}
		if (!TextUtils.isEmpty(entity.goodsname))
		{
			viewHolder.goodsname_textview.setText(Html.fromHtml(entity.goodsname));
		} else
		{
			viewHolder.goodsname_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.pcount))
		{
			// Concatenation turns the Spanned into plain text, so only the text survives and any
			// HTML styling is lost, e.g. "12" becomes " (12)".
			viewHolder.pcount_textview.setText(" (" + Html.fromHtml(entity.pcount) + ")");
		} else
		{
			viewHolder.pcount_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.rewardcode))
		{
			viewHolder.rewardcode_textview.setText(Html.fromHtml(entity.rewardcode));
		} else
		{
			viewHolder.rewardcode_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.time))
		{
			// The time string is turned into a long by CommonData.getLongTime and then formatted
			// by getDateTime.
			viewHolder.rewarddate_textview.setText(CommonData.getDateTime(CommonData.getLongTime(entity.time)));
		} else
		{
			viewHolder.rewarddate_textview.setText("");
		}

		// A final copy is needed because the anonymous image listeners below read the holder.
		final ViewHolder holder = viewHolder;
		// Cancels any load still running for this recycled ImageView, so a slow earlier request
		// can't land on the wrong row. The background is cleared because images are shown as
		// backgrounds and not as the source bitmap.
		mImageLoader.cancelDisplayTask(viewHolder.goodspic_imageview);
		viewHolder.goodspic_imageview.setBackgroundDrawable(null);
		if (!TextUtils.isEmpty(entity.goodspic))
		{
			mImageLoader.displayImage(entity.goodspic, viewHolder.goodspic_imageview, mOptions, new ImageLoadingListener()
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
					// Clears the source bitmap the loader just set and shows the image as a
					// background, which stretches it to the view's bounds.
					holder.goodspic_imageview.setImageBitmap(null);
					holder.goodspic_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{

				}
			});
		}

		// Rebound on every call so the tap always sends this position's sku and pcount.
		viewHolder.idgoods_rewardinfo_layout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mActivity.startActivity(new Intent(mActivity, UyiIDGoodsInfoActivity.class).putExtra("idgoodsinfo", setSkipEntity(entity)));
			}
		});

		if (!TextUtils.isEmpty(entity.userid))
		{
			viewHolder.userinfo_reward_layout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
				}
			});
		} else
		{
			// Clearing the listener stops a recycled row from opening the profile of a previous
			// winner when this item has no userid.
			viewHolder.userinfo_reward_layout.setOnClickListener(null);
		}
		// Same cancel-then-clear step as the goods picture, applied to the winner's avatar.
		mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
		viewHolder.userinfo_header_imageview.setBackgroundDrawable(null);
		if (!TextUtils.isEmpty(entity.headiconurl))
		{
			mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener()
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
					holder.userinfo_header_imageview.setImageBitmap(null);
					holder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{

				}
			});
		}
		if (!TextUtils.isEmpty(entity.username))
		{
			viewHolder.userinfo_username_textview.setText(Html.fromHtml(entity.username));
		} else
		{
			viewHolder.userinfo_username_textview.setText("");
		}
		if (!TextUtils.isEmpty(entity.jcount))
		{
			viewHolder.joincountdes_textview.setText(Html.fromHtml(entity.jcount));
		} else
		{
			viewHolder.joincountdes_textview.setText("");
		}
		return convertView;
	}

	/**
	 * Copies only sku and pcount into the entity passed as the "idgoodsinfo" extra.
	 * Intent.putExtra has no overload for a plain Object, so GetIDGoodsInfoEntity must be
	 * Serializable or Parcelable.
	 */
	private GetIDGoodsInfoEntity setSkipEntity(LastlotteryListRsEntity entity)
	{
		GetIDGoodsInfoEntity mGetIDGoodsInfoEntity = new GetIDGoodsInfoEntity();
		mGetIDGoodsInfoEntity.sku = entity.sku;
		mGetIDGoodsInfoEntity.pcount = entity.pcount;
		return mGetIDGoodsInfoEntity;
	}

	/**
	 * Static, so it holds no reference to the adapter; it caches one row's child views.
	 */
	static class ViewHolder
	{
		LinearLayout idgoods_rewardinfo_layout;
		TextView goodsname_textview;
		TextView pcount_textview;
		ImageView rankingplay_imageview;
		TextView rewardcode_textview;
		TextView rewarddate_textview;
		TextView userinfo_username_textview;
		TextView joincountdes_textview;
		ImageView userinfo_header_imageview;
		ImageView goodspic_imageview;
		RelativeLayout userinfo_reward_layout;
	}
}
