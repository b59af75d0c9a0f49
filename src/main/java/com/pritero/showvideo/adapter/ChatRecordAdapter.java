package com.pritero.showvideo.adapter;

import android.content.Context;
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
import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.ChatRecordListEntity;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.function.logic.UyiHtmlImageManageLogic;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.DipUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ChatRecordAdapter extends BaseAdapter implements View.OnClickListener {

	private static final String TAG = "ChatRecordAdapter";
	private Context mContext;
	private LayoutInflater mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * 已选中的数据
	 */
	private Map<Integer, ChatRecordListEntity> mCheckeddata = new HashMap<Integer, ChatRecordListEntity>();
	private ArrayList<ChatRecordListEntity> mChatRecordList;

	public ChatRecordAdapter(Context cxt, ArrayList<ChatRecordListEntity> chatRecordList, ImageLoader imageLoader) {
		this.mContext = cxt;
		this.mInflater = LayoutInflater.from(mContext);
		this.mChatRecordList = chatRecordList;
		this.mImageLoader = imageLoader;
		mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0)).build();
	}

	public int getCount() {
		return mChatRecordList.size();
	}

	public Object getItem(int position) {
		return mChatRecordList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * 获取已选中数量
	 * 
	 * @return
	 */
	public int getCheckedSize() {
		return mCheckeddata.size();
	}

	/**
	 * 清除所有被选中的Item
	 */
	public void removeAllChecked() {
		mCheckeddata.clear();
	}

	/**
	 * 获取选着checkbox的键值对
	 * 
	 * @return
	 */
	public Map<Integer, ChatRecordListEntity> getChecked() {
		return mCheckeddata;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final ChatRecordListEntity entity;
		try {
			entity = mChatRecordList.get(position);
		} catch (Exception e) {
			return convertView;
		}

		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.chat_list_show_item, null);
			viewHolder.list_head_img = (ImageView) convertView.findViewById(R.id.list_head_img);
			viewHolder.mag_count_ImageView = (ImageView) convertView.findViewById(R.id.mag_count_ImageView);
			viewHolder.username_textview = (TextView) convertView.findViewById(R.id.username_textview);
			viewHolder.list_msg_count = (TextView) convertView.findViewById(R.id.list_msg_count);
			viewHolder.list_username = (TextView) convertView.findViewById(R.id.list_username);
			viewHolder.list_content = (TextView) convertView.findViewById(R.id.list_content);
			viewHolder.time_textview = (TextView) convertView.findViewById(R.id.time_textview);
			viewHolder.msgcount_relative = (RelativeLayout) convertView.findViewById(R.id.msgcount_relative);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		mImageLoader.cancelDisplayTask(viewHolder.list_head_img);

		if ("1".equals(entity.mType)) {
			// 系统公告消息
			MessageEntityRs mMessageEntityRs = entity.mSystemMessageEntity;
			viewHolder.list_head_img.setBackgroundResource(R.drawable.systemnotice_meessage);
			viewHolder.username_textview.setText(mContext.getString(R.string.systemmessage_res_sysmessage));
			viewHolder.list_username.setVisibility(View.VISIBLE);
			viewHolder.list_username.setText(mMessageEntityRs.title + ": ");
			String mContent = MessageManageLogic.getMessageContent(mMessageEntityRs);
			if (!TextUtils.isEmpty(mContent)) {
				viewHolder.list_content.setText(Html.fromHtml(mContent,
						UyiHtmlImageManageLogic.getIntance(mContext).mImageGetter, null));
			} else {
				viewHolder.list_content.setText("");
			}
			viewHolder.list_msg_count.setVisibility(View.GONE);
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(DipUtils.dip2px(mContext, 8),
					DipUtils.dip2px(mContext, 8));
			viewHolder.mag_count_ImageView.setLayoutParams(mLayoutParams);
			if (entity.mMsg_count > 0) {
				viewHolder.msgcount_relative.setVisibility(View.VISIBLE);
			} else if (entity.mMsg_count == 0) {
				viewHolder.msgcount_relative.setVisibility(View.INVISIBLE);
			}
			if (!TextUtils.isEmpty(mMessageEntityRs.time)) {
				viewHolder.time_textview.setText(CommonData.getInstance().checkAddTime(mMessageEntityRs.time));
			} else {
				viewHolder.time_textview.setText("");
			}
		} else if ("2".equals(entity.mType)) {
			// 个人消息通知
			MessageEntityRs mMessageEntityRs = entity.mPersonNoticeMessageEntity;
			viewHolder.list_head_img.setBackgroundResource(R.drawable.reminded_message);
			viewHolder.username_textview.setText(mContext.getString(R.string.systemmessage_res_personnotice));
			viewHolder.list_username.setVisibility(View.VISIBLE);
			viewHolder.list_username.setText(mMessageEntityRs.title + ": ");
			String mContent = MessageManageLogic.getMessageContent(mMessageEntityRs);
			if (!TextUtils.isEmpty(mContent)) {
				viewHolder.list_content.setText(Html.fromHtml(mContent,
						UyiHtmlImageManageLogic.getIntance(mContext).mImageGetter, null));
			} else {
				viewHolder.list_content.setText("");
			}
			viewHolder.list_msg_count.setVisibility(View.GONE);
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(DipUtils.dip2px(mContext, 8),
					DipUtils.dip2px(mContext, 8));
			viewHolder.mag_count_ImageView.setLayoutParams(mLayoutParams);
			if (entity.mMsg_count > 0) {
				viewHolder.msgcount_relative.setVisibility(View.VISIBLE);
			} else if (entity.mMsg_count == 0) {
				viewHolder.msgcount_relative.setVisibility(View.INVISIBLE);
			}
			if (!TextUtils.isEmpty(mMessageEntityRs.time)) {
				viewHolder.time_textview.setText(CommonData.getInstance().checkAddTime(mMessageEntityRs.time));
			} else {
				viewHolder.time_textview.setText("");
			}
		} else if ("4".equals(entity.mType)) {
			// AG 会话消息
			final ViewHolder holder = viewHolder;
			AGChatrecordEntity mAGChatrecordEntity = entity.mAGChatrecordEntity;
			if (!TextUtils.isEmpty(mAGChatrecordEntity.agheadiconurl)) {
				mImageLoader.displayImage(mAGChatrecordEntity.agheadiconurl, viewHolder.list_head_img, mOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								holder.list_head_img.setImageBitmap(null);
								holder.list_head_img.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),
										loadedImage));
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}
						});
			} else {
				viewHolder.list_head_img.setBackgroundResource(R.drawable.ic_launche);
			}
			viewHolder.username_textview.setText(mAGChatrecordEntity.agname);
			viewHolder.list_msg_count.setVisibility(View.GONE);
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(DipUtils.dip2px(mContext, 8),
					DipUtils.dip2px(mContext, 8));
			viewHolder.mag_count_ImageView.setLayoutParams(mLayoutParams);
			if (entity.mMsg_count > 0) {
				viewHolder.msgcount_relative.setVisibility(View.VISIBLE);
			} else if (entity.mMsg_count == 0) {
				viewHolder.msgcount_relative.setVisibility(View.INVISIBLE);
			}
			viewHolder.list_username.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(mAGChatrecordEntity.chatrecord)) {
				viewHolder.list_username.setText((mAGChatrecordEntity.username) + ": ");
				viewHolder.list_content.setText(SwitcheSpan
						.setChangeEmoji(mContext, SwitcheSpan.getSmileUniCode(mAGChatrecordEntity.chatrecord)));
			} else {
				viewHolder.list_username.setText("");
				viewHolder.list_content.setText("");
			}
			viewHolder.time_textview.setText(CommonData.getInstance().checkAddTime(mAGChatrecordEntity.systemtime));

		} else if ("5".equals(entity.mType)) {
			// 好友中的聊天记录
			ChatRecordEntity chatRecordEntity = entity.mLastChatRecord;
			if (entity.mFriendInfoEntity.headiconurl != null && !entity.mFriendInfoEntity.headiconurl.equals("")) {
				final ViewHolder holder = viewHolder;
				mImageLoader.displayImage(entity.mFriendInfoEntity.headiconurl, viewHolder.list_head_img, mOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								holder.list_head_img.setImageBitmap(null);
								holder.list_head_img.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(),
										loadedImage));
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}
						});
			} else {
				viewHolder.list_head_img.setBackgroundResource(R.drawable.ic_launche);
			}
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(DipUtils.dip2px(mContext, 18),
					DipUtils.dip2px(mContext, 18));
			viewHolder.mag_count_ImageView.setLayoutParams(mLayoutParams);
			if (entity.mMsg_count > 0) {
				if (entity.mMsg_count > 9) {
					viewHolder.list_msg_count.setText("9+");
				} else {
					viewHolder.list_msg_count.setText(String.valueOf(entity.mMsg_count));
				}
				viewHolder.list_msg_count.setVisibility(View.VISIBLE);
				viewHolder.msgcount_relative.setVisibility(View.VISIBLE);
			} else if (entity.mMsg_count == 0) {
				viewHolder.msgcount_relative.setVisibility(View.INVISIBLE);
				viewHolder.list_msg_count.setText("");
			}
			viewHolder.list_username.setVisibility(View.GONE);
			viewHolder.username_textview.setText(entity.mFriendInfoEntity.username);
			String mContent = SwitcheSpan.getSmileUniCode(chatRecordEntity.chatrecord);
			if (!TextUtils.isEmpty(mContent)) {
				viewHolder.list_content.setText(SwitcheSpan.setChangeEmoji(mContext, mContent));
			} else {
				viewHolder.list_content.setText("");
			}

			/**
			 * 获取时间
			 */
			viewHolder.time_textview.setText(CommonData.getInstance().checkAddTime(chatRecordEntity.systime));
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {

	}

	static class ViewHolder {
		ImageView list_head_img;
		TextView username_textview;
		TextView time_textview;
		TextView list_content;
		TextView list_username;
		TextView list_msg_count;
		ImageView mag_count_ImageView;
		RelativeLayout msgcount_relative;
	}
}
