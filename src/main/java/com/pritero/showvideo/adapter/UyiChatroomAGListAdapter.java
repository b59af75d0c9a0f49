/*
 * Shows a ranked list of groups in a chat room. Each row has the group's avatar, its rank number,
 * a logo built by ArmyGroupUtil, and a value rendered from HTML. The top three rows get red rank
 * badges and avatar borders, and the rest are grey. Tapping a row clears
 * ChatroomActivity.isPressEnter and opens UyiAGInfoActivity for that group's id.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.http.entity.GetRoomAGListEntity;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;

public class UyiChatroomAGListAdapter extends BaseAdapter
{
	private Activity mActivity;
	private LayoutInflater mInflater;// 得到一个LayoutInfalter对象用来导入布局
	/**
	 * The caller's list is held by reference; row order is taken as the ranking order.
	 */
	private ArrayList<GetRoomAGListEntity> mGetRoomAGListEntity=null;
	private ImageLoader mImageLoader;
	/**
	 * Avatars are cached in memory and on disc and decoded as RGB_565 to halve bitmap memory
	 * compared with ARGB_8888.
	 */
	private DisplayImageOptions mOptions=new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();

	public UyiChatroomAGListAdapter(Activity at,ArrayList<GetRoomAGListEntity> list)
	{
		mActivity=at;
		mInflater=LayoutInflater.from(at);
		mGetRoomAGListEntity=list;
		mImageLoader = ImageLoader.getInstance();


	}

	@Override
	public int getCount()
	{
		return mGetRoomAGListEntity.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mGetRoomAGListEntity.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// The entity is final so the image and click callbacks created below keep the room bound
		// at this call.
		final GetRoomAGListEntity entity=mGetRoomAGListEntity.get(position);
		final ViewHolder holder;
		if (convertView == null)
		{
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.chatroomag_list_show_item, null);

			holder.userinfo_header_imageview = (CircleImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			holder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			holder.rankingposition_textview=(TextView)convertView.findViewById(R.id.rankingposition_textview);

			holder.userinfo_value_textview=(TextView)convertView.findViewById(R.id.userinfo_value_textview);
			holder.agmark_layout=(LinearLayout)convertView.findViewById(R.id.agmark_layout);
			holder.armygroup_shortname_textview=(TextView)convertView.findViewById(R.id.armygroup_shortname_textview);


			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		// With no avatar URL the default image is set directly, without starting a load.
		if(!TextUtils.isEmpty(entity.agheadiconurl))
		{
			mImageLoader.displayImage(entity.agheadiconurl, holder.userinfo_header_imageview,mOptions, new ImageLoadingListener()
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
					holder.userinfo_header_imageview.setBackgroundDrawable(null);
					holder.userinfo_header_imageview.setImageBitmap(loadedImage);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			});
		}
		else
		{
			holder.userinfo_header_imageview.setImageResource(R.drawable.default_showimage);
		}
		// Ranks are 1-based, so position 0 shows "1".
		holder.rankingposition_textview.setText(String.valueOf(position+1));

		// Positions 0, 1 and 2 (ranks 1 to 3) get the red badge and border, and every later rank
		// is grey.
		if(position>2)
		{
			holder.rankingposition_textview.setBackgroundResource(R.drawable.devotelist_greyround_img);
			holder.userinfo_header_imageview.setBorderColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
		}
		else
		{
			holder.rankingposition_textview.setBackgroundResource(R.drawable.devotelist_redround_img);
			holder.userinfo_header_imageview.setBorderColor(mActivity.getResources().getColor(R.color.ue_float_red_bg));
		}

		ArmyGroupUtil.getInstance().getAgLogo(mActivity, holder.agmark_layout, entity.agshortname, null,entity.aglevel);

		if(!TextUtils.isEmpty(entity.agvalue))
		{
			// agvalue is treated as HTML markup and can carry formatting.
			holder.userinfo_value_textview.setText(Html.fromHtml(entity.agvalue));
		}
		else
		{
			holder.userinfo_value_textview.setText("");
		}

		// A fresh listener is set on every bind, so a recycled row always opens the group it
		// currently shows.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// The flag is cleared before leaving the chat room for the group page.
				ChatroomActivity.isPressEnter=false;
				Intent agInfoIntent=new Intent(mActivity,UyiAGInfoActivity.class);
				agInfoIntent.putExtra("groupid", entity.groupid);
				mActivity.startActivity(agInfoIntent);
			}
		});

		return convertView;
	}
	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		// 头像和名字
		CircleImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		TextView rankingposition_textview;
		TextView userinfo_value_textview;
		TextView armygroup_shortname_textview;

		LinearLayout agmark_layout;


	}


}
