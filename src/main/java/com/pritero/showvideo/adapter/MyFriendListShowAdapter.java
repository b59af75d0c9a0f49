/*
 * Binds a list of UserInfoRsEntity friends into list rows and lets a row's play icon open that
 * friend's chatroom. getView either inflates a new row and caches its child views in a ViewHolder
 * stored as the row's tag, or takes the holder back from a recycled row. It then hands off to
 * createView, which refills every widget from the entity at that position. The header picture
 * loads asynchronously through the ImageLoader passed in. Badges, level icons, medal marks and the
 * group logo are drawn by ChatroomUtil, RankingTypeLogic, ArmyGroupUtil and ShowGifUtil.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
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
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.ShowGifUtil;

import java.util.ArrayList;

public class MyFriendListShowAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private Activity mActivity;
	private ImageLoader mImageLoader;
	/**
	 * The caller's list is held by reference, not copied; getCount, getItem and createView index
	 * straight into it, so a position must stay below its current size.
	 */
	private ArrayList<UserInfoRsEntity> mUserInfoList;
	private DisplayImageOptions mOptions;

	public MyFriendListShowAdapter(Activity at, ArrayList<UserInfoRsEntity> userInfoList, ImageLoader imageLoader) {
		mInflater = LayoutInflater.from(at);
		this.mActivity = at;
		this.mUserInfoList = userInfoList;
		this.mImageLoader = imageLoader;
		// Shows default_showimage when the URI is empty or loading fails, caches in memory and on
		// disk, and decodes as RGB_565, which takes 2 bytes per pixel instead of the 4 that
		// ARGB_8888 needs.
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_showimage).showImageOnFail(R.drawable.default_showimage)
		        .cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public int getCount() {
		return mUserInfoList.size();
	}

	public Object getItem(int position) {
		return mUserInfoList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * The holder is built only when no recycled view is offered. Because binding always runs in
	 * createView, a reused row is fully rebound and never keeps the previous friend's data.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(this.mActivity).inflate(R.layout.myfriend_list_show_item, null);
			viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);

			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);

			viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);

			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
			viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);
			viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
			viewHolder.ag_ag_logo = (LinearLayout) convertView.findViewById(R.id.ag_ag_logo);
			viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
			viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		return createView(convertView, position, viewHolder);

	}

	public View createView(View convertView, final int position, final ViewHolder viewHolder) {

		final UserInfoRsEntity entity = mUserInfoList.get(position);
		// The result is either "-1", which hides the badge, or numeric text that the else branch
		// parses and uses as a background resource id; any other text would make parseInt throw.
		String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(entity.role, "1", null);

		if ("-1".equals(mRoleIdentity)) {
			// Clearing the background keeps a recycled row from still showing the previous
			// friend's badge while hidden.
			viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		} else {

			viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(mRoleIdentity));

			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
		}
		mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// Removes the image source so only the loaded bitmap, set as the background, is
				// visible.
				viewHolder.userinfo_header_imageview.setImageBitmap(null);
				viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}
		});

		// A roomisonline of "1" shows the ranking_play icon and "2" shows the trackroom icon; an
		// empty value or any other value hides the icon.
		if (!TextUtils.isEmpty(entity.roomisonline)) {
			if ("1".equals(entity.roomisonline) || "2".equals(entity.roomisonline)) {
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);

				if ("1".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				} else if ("2".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);

				}
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Copies the row's room fields into a fresh chatroom entity at click time;
						// userid is taken from roomid rather than from a separate user field.
						ChatroomRsEntity mChatroomRsEntity = new ChatroomRsEntity();
						mChatroomRsEntity.roomid = entity.roomid;
						mChatroomRsEntity.roomVedioLink = entity.roomVedioLink;
						mChatroomRsEntity.roomisonline = entity.roomisonline;
						mChatroomRsEntity.userid = entity.roomid;

						mChatroomRsEntity.useridentity = entity.roomrole;

						mChatroomRsEntity.userimage = entity.roomheadiconurl;
						mChatroomRsEntity.username = entity.roomname;

						mChatroomRsEntity.usertalentlevel = entity.roomtalentlevel;

						mChatroomRsEntity.userwealthlever = entity.roomricheslevel;

						mChatroomRsEntity.roomimage = entity.roomimage;

						ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).enterChatroom(mActivity, mChatroomRsEntity, false);
					}
				});

			} else {
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);

			}

		} else {
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		}

		// The medal mark size is 20 passed through DipUtils.dip2px, so it scales with the screen.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout, entity.medalmark, DipUtils.dip2px(mActivity, 20));

		viewHolder.userinfo_username_textview.setText(entity.username);
		// The numeric user id is always hidden in this list; only the name is shown.
		viewHolder.userinfo_userid_textview.setVisibility(View.GONE);

		// Wealth level (richlever) and talent level map to drawable ids through ChatroomUtil and
		// fill the two level icons.
		viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
		ArmyGroupUtil.getInstance().getAgLogo(mActivity, viewHolder.ag_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
		if (!TextUtils.isEmpty(entity.prettycode)) {
			// A limit of -1 keeps trailing empty parts. "ABC-123" gives name "ABC" and id "123",
			// and "ABC-" gives an empty id. "ABC" yields one part and hides the layout.
			String[] mPrettyCodes = entity.prettycode.split("-", -1);
			if (mPrettyCodes.length > 1) {

				viewHolder.pretty_layout.setVisibility(View.VISIBLE);
				viewHolder.prettyname_textview.setText(mPrettyCodes[0]);
				viewHolder.prettyid_textview.setText(mPrettyCodes[1]);
			} else {
				viewHolder.pretty_layout.setVisibility(View.GONE);
			}
		} else {
			viewHolder.pretty_layout.setVisibility(View.GONE);
		}

		// Runs after the wealth-level background has been set on the same image view.
		ShowGifUtil.getInstance(mActivity).showShineLevel(entity.shinelevel, viewHolder.userinfo_level01_imageview);
		return convertView;
	}

	/**
	 * Child views of one row, looked up once and kept in the row's tag so reuse skips
	 * findViewById.
	 */
	static class ViewHolder {

		ImageView userinfo_roleidentity_imageview;
		ImageView userinfo_header_imageview;

		LinearLayout rankingtype_layout;

		ImageView rankingplay_imageview;

		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		TextView armygroup_shortname_textview;
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;
		ImageView armygroup_aglevel_imageview;

		LinearLayout ag_ag_logo;
		LinearLayout pretty_layout;

		TextView prettyname_textview;
		TextView prettyid_textview;

	}
}
