/*
 * Binds ranked users to list rows: rank number, avatar, name, two level icons, medal marks,
 * ranking value and a live marker. A row's child views are found once and kept in a ViewHolder
 * tag, and getView rewrites each of them so nothing from the row last shown in a recycled view
 * survives. Members of the same group, carried in the first member's list, are added under the row
 * as tappable names. Tapping the row or a member name goes through openUserInfo to the profile
 * screen.
 */
package com.pritero.showvideo.adapter;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.util.DipUtils;

/**
 * 排行榜列表：名次、头像、昵称、等级、徽章和榜单数值；点击看用户资料。
 * 分组的榜单（每组第一人的 list 里是同组其余的人）在行下方列出同组的用户。
 */
public class RankingTypeListAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<UserInfoRsEntity> mUserInfoList;
	/** 榜单类型（RankingTypeActivity 的 type） */
	private String mType;
	/** 榜单内的标签位置 */
	private int mPosition;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public RankingTypeListAdapter(Activity activity, ArrayList<UserInfoRsEntity> userInfoList, String type, int position) {
		this.mActivity = activity;
		this.mUserInfoList = userInfoList;
		this.mType = type;
		this.mPosition = position;
		mImageLoader = ImageLoader.getInstance();
		// One set of display options for every avatar: the default image for an empty or failed
		// URL, memory and disc caching, and a rounded displayer.
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage).cacheInMemory(true).cacheOnDisc(true)
				.displayer(new RoundedBitmapDisplayer(90)).build();
	}

	@Override
	public int getCount() {
		return mUserInfoList == null ? 0 : mUserInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.ranking_type_list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ranking_number_textview = (TextView) convertView.findViewById(R.id.ranking_number_textview);
			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
			viewHolder.ranking_value_textview = (TextView) convertView.findViewById(R.id.ranking_value_textview);
			viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
			viewHolder.ranking_group_layout = (LinearLayout) convertView.findViewById(R.id.ranking_group_layout);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final UserInfoRsEntity entity = mUserInfoList.get(position);
		// The rank is the 1-based list position, so position 0 shows "1"; the list order is taken
		// as the ranking order.
		viewHolder.ranking_number_textview.setText(String.valueOf(position + 1));
		bindUser(entity, viewHolder);

		// 同组其余的人
		viewHolder.ranking_group_layout.removeAllViews();
		// The group area was just emptied because a recycled row still holds the member views of
		// the row it last showed. It is shown only when this entity has at least one member.
		if (entity.list != null && entity.list.size() > 0) {
			viewHolder.ranking_group_layout.setVisibility(View.VISIBLE);
			for (int i = 0; i < entity.list.size(); i++) {
				final UserInfoRsEntity member = entity.list.get(i);
				// Member views are created anew on every bind rather than recycled, one TextView
				// per member.
				TextView memberView = new TextView(mActivity);
				// Names may carry HTML markup, so they are rendered through Html; a null name
				// shows as empty.
				memberView.setText(Html.fromHtml(member.username == null ? "" : member.username));
				memberView.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
				memberView.setPadding(DipUtils.dip2px(mActivity, 6), DipUtils.dip2px(mActivity, 4),
						DipUtils.dip2px(mActivity, 6), DipUtils.dip2px(mActivity, 4));
				memberView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openUserInfo(member);
					}
				});
				viewHolder.ranking_group_layout.addView(memberView);
			}
		} else {
			viewHolder.ranking_group_layout.setVisibility(View.GONE);
		}

		// The row listener is replaced on each bind, so a recycled row opens the profile of the
		// entity it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openUserInfo(entity);
			}
		});
		return convertView;
	}

	private void bindUser(UserInfoRsEntity entity, ViewHolder viewHolder) {
		viewHolder.userinfo_username_textview.setText(Html.fromHtml(entity.username == null ? "" : entity.username));
		// The default avatar is set first so a recycled row does not show the previous user's
		// picture while the new one loads; with no URL the default stays.
		viewHolder.userinfo_header_imageview.setImageResource(R.drawable.default_showimage);
		if (!TextUtils.isEmpty(entity.headiconurl)) {
			mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions);
		}
		// Wealth and talent level values are turned into drawable ids by ChatroomUtil and set as
		// view backgrounds.
		viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richeslevel));
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		// RankingTypeLogic fills the layout with the medal marks, sized with 20dp converted to
		// pixels.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout, entity.medalmark,
				DipUtils.dip2px(mActivity, 20));
		viewHolder.ranking_value_textview.setText(TextUtils.isEmpty(entity.totalvalue) ? "" : entity.totalvalue);
		// 主播正在直播（"1"）或录播（"2"）
		viewHolder.rankingplay_imageview.setVisibility(
				"1".equals(entity.roomisonline) || "2".equals(entity.roomisonline) ? View.VISIBLE : View.GONE);
	}

	private void openUserInfo(UserInfoRsEntity entity) {
		// Entries without a user id open nothing, so a tap on them does nothing.
		if (entity == null || TextUtils.isEmpty(entity.userid)) {
			return;
		}
		Intent intent = new Intent(mActivity, MainMyInfoActivity.class);
		// Tells the profile screen this is another user's page and whose it is.
		intent.putExtra("ismeinterface", false);
		intent.putExtra("friendid", entity.userid);
		mActivity.startActivity(intent);
	}

	private static class ViewHolder {
		TextView ranking_number_textview;
		ImageView userinfo_header_imageview;
		TextView userinfo_username_textview;
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;
		LinearLayout rankingtype_layout;
		TextView ranking_value_textview;
		ImageView rankingplay_imageview;
		LinearLayout ranking_group_layout;
	}
}
