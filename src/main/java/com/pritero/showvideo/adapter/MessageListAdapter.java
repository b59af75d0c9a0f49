/*
 * Backs a message list whose row style is fixed at construction by a type string. Types "1" and
 * "2" hide the avatar, bold the title and show a formatted date row. Type "3" shows an avatar
 * loaded through the caller-supplied ImageLoader and a time string from CommonData.checkAddTime.
 * Every row renders its content with Html.fromHtml, using the image getter and tag handler from
 * UyiHtmlImageManageLogic. A tap opens the sender's profile when there is a userid, otherwise the
 * group page when there is a groupid.
 */
package com.pritero.showvideo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.text.Html;
import android.text.TextPaint;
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiAGInfoActivity;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.function.logic.UyiHtmlImageManageLogic;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.util.CommonData;

import java.util.ArrayList;

public class MessageListAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<MessageEntityRs> mMessageList;
	private ImageLoader mImageLoader;
	/**
	 * The "1" default is always overwritten by the constructor. A value other than "1", "2" or "3"
	 * skips every style branch, so rows keep their inflated visibility.
	 */
	private String mType = "1";
	private DisplayImageOptions mOptions;
	public MessageListAdapter(Context context, ArrayList<MessageEntityRs> list, ImageLoader imageLoader, String type)
	{
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mMessageList = list;
		mImageLoader = imageLoader;
		mType = type;
		 // Same caching, EXIF and square-corner options as the lottery list.
		 mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	@Override
	public int getCount()
	{
		return mMessageList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mMessageList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final MessageEntityRs mMessageEntityRs = mMessageList.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null)
		{
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.message_list_show_item, null);
			viewHolder.root_layout = (LinearLayout) convertView.findViewById(R.id.root_layout);
			viewHolder.rewarddate_layout = (LinearLayout) convertView.findViewById(R.id.rewarddate_layout);
			viewHolder.item_root_layout = (LinearLayout) convertView.findViewById(R.id.item_root_layout);
			viewHolder.list_head_img = (ImageView) convertView.findViewById(R.id.list_head_img);
			viewHolder.username_textview = (TextView) convertView.findViewById(R.id.username_textview);
			viewHolder.list_msg_count = (TextView) convertView.findViewById(R.id.list_msg_count);
			viewHolder.userid_textview = (TextView) convertView.findViewById(R.id.userid_textview);	
			viewHolder.list_content = (TextView) convertView.findViewById(R.id.list_content);
			viewHolder.rewarddate_textview = (TextView) convertView.findViewById(R.id.rewarddate_textview);
			viewHolder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
			convertView.setTag(viewHolder);
		} else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Because mType never changes for one adapter, every recycled row has already gone through
		// the same branch. So a setting that only one branch applies, such as the type-3
		// background, never carries over into a row of another style.
		if ("1".equals(mType))
		{
			viewHolder.list_head_img.setVisibility(View.GONE);
			viewHolder.username_textview.getPaint().setFakeBoldText(true);
			viewHolder.list_content.setTextColor(mContext.getResources().getColor(R.color.ue_setting_textview_color));
			viewHolder.rewarddate_textview.setVisibility(View.VISIBLE);
			viewHolder.rewarddate_layout.setVisibility(View.VISIBLE);
			viewHolder.time_textview.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(mMessageEntityRs.time))
			{
				try
				{
					// The time must be a plain integer string, e.g. "abc" throws
					// NumberFormatException and leaves the date empty, and "" is handled by the
					// else branch.
					viewHolder.rewarddate_textview.setText(Html.fromHtml(CommonData.getDateTime(Long.parseLong(mMessageEntityRs.time))));
				} catch (NumberFormatException e)
				{
					viewHolder.rewarddate_textview.setText("");
				}
			} else
			{
				viewHolder.rewarddate_textview.setText("");
			}

		} else if ("2".equals(mType))
		{
			// Applies the same settings as type "1", only in a different order.
			TextPaint tp = viewHolder.username_textview.getPaint();
			viewHolder.list_content.setTextColor(mContext.getResources().getColor(R.color.ue_setting_textview_color));
			tp.setFakeBoldText(true);
			viewHolder.list_head_img.setVisibility(View.GONE);
			viewHolder.rewarddate_textview.setVisibility(View.VISIBLE);
			viewHolder.rewarddate_layout.setVisibility(View.VISIBLE);
			viewHolder.time_textview.setVisibility(View.GONE);
			if (!TextUtils.isEmpty(mMessageEntityRs.time))
			{
				try
				{
					viewHolder.rewarddate_textview.setText(Html.fromHtml(CommonData.getDateTime(Long.parseLong(mMessageEntityRs.time))));
				} catch (NumberFormatException e)
				{
					viewHolder.rewarddate_textview.setText("");
				}
			} else
			{
				viewHolder.rewarddate_textview.setText("");
			}
		} else if ("3".equals(mType))
		{
			viewHolder.item_root_layout.setBackgroundResource(R.color.ue_myinfo_bg);
			viewHolder.list_head_img.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mMessageEntityRs.headiconurl))
			{

				// A final copy is needed because the image listener reads the holder after getView
				// returns.
				final ViewHolder holder = viewHolder;
				mImageLoader.displayImage(mMessageEntityRs.headiconurl, viewHolder.list_head_img, mOptions, new ImageLoadingListener()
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
						holder.list_head_img.setImageBitmap(null);
						// Shows the loaded avatar as a background stretched to the view, after
						// clearing any source bitmap such as the launcher icon from the else
						// branch.
						holder.list_head_img.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
						
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						
					}
				});
			} else
			{
				// With no URL, it cancels any pending avatar load so it can't overwrite this row,
				// clears the background and shows the launcher icon as the source bitmap. The icon
				// is decoded on every such bind.
				mImageLoader.cancelDisplayTask(viewHolder.list_head_img);
				viewHolder.list_head_img.setBackgroundDrawable(null);
				viewHolder.list_head_img.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launche));
			}
			viewHolder.rewarddate_textview.setVisibility(View.GONE);
			viewHolder.rewarddate_layout.setVisibility(View.GONE);
			viewHolder.time_textview.setVisibility(View.VISIBLE);
			// Only type "3" shows time_textview, and its text comes from checkAddTime instead of
			// getDateTime.
			if(!TextUtils.isEmpty(mMessageEntityRs.time)){
				viewHolder.time_textview.setText(CommonData.getInstance().checkAddTime(mMessageEntityRs.time));

			}else{
				viewHolder.time_textview.setText("");
				
			}
		}
		// userid takes priority over groupid; with neither, the listener is cleared so a recycled
		// row doesn't open an earlier item's target.
		if (!TextUtils.isEmpty(mMessageEntityRs.userid))
		{
			viewHolder.root_layout.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					mContext.startActivity(new Intent(mContext, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", mMessageEntityRs.userid));
				}
			});
		}else if (!TextUtils.isEmpty(mMessageEntityRs.groupid))
		{
			viewHolder.root_layout.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					mContext.startActivity(new Intent(mContext, UyiAGInfoActivity.class).putExtra("groupid", mMessageEntityRs.groupid));
				}
			});
		}else{
			viewHolder.root_layout.setOnClickListener(null);
		}
		if (!TextUtils.isEmpty(mMessageEntityRs.title))
		{
			viewHolder.username_textview.setText(mMessageEntityRs.title);
		} else
		{
			viewHolder.username_textview.setText("");
		}
		// Hidden for every type, though the text below is still set in the form "(positonname)".
		viewHolder.userid_textview.setVisibility(View.GONE);
		if (!TextUtils.isEmpty(mMessageEntityRs.positonname))
		{
			viewHolder.userid_textview.setText("(" + mMessageEntityRs.positonname + ")");
		} else
		{
			viewHolder.userid_textview.setText("");
		}

		// A new MyTagHandler is created on each bind and tied to this row's content TextView,
		// while the image getter comes from the shared instance returned by getIntance.
		UyiHtmlImageManageLogic mUyiHtmlImageManageLogic = UyiHtmlImageManageLogic.getIntance(mContext);
		viewHolder.list_content.setText(Html.fromHtml(MessageManageLogic.getMessageContent(mMessageEntityRs),mUyiHtmlImageManageLogic.mImageGetter,mUyiHtmlImageManageLogic.new MyTagHandler(viewHolder.list_content)));
		return convertView;
	}

	/**
	 * Static and holding no adapter reference; caches one row's child views for reuse.
	 */
	static class ViewHolder
	{
		LinearLayout rewarddate_layout;
		LinearLayout root_layout;
		LinearLayout item_root_layout;
		ImageView list_head_img;
		TextView username_textview;
		TextView list_msg_count;
		TextView userid_textview;
		TextView list_content;
		TextView rewarddate_textview;
		TextView time_textview;
	}
}
