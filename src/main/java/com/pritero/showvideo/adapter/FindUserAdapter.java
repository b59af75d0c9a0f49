/*
 * Backs a list of user search results. getView inflates a row or reuses one, keeps its child views
 * in a ViewHolder stored in the view tag, and then hands it to createView to bind one
 * FindFriendInfoRsEntity. A row whose userid equals the previous entry's is collapsed to GONE and
 * left unbound, so only the first of adjacent repeats shows. For the other rows, createView loads
 * the head icon through the shared ImageLoader and highlights the search keyword inside the name.
 * It shows a room icon that enters the user's room when the room status is "1" or "2", and fills
 * the title, level, group logo and pretty-number views through helper singletons.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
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
import com.pritero.showvideo.http.entity.FindFriendInfoRsEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.ShowGifUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;

public class FindUserAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Held by reference, not copied, so positions given to getView and createView index straight
	 * into the caller's list, and a caller that changes it must notify the adapter.
	 */
	private ArrayList<FindFriendInfoRsEntity> mUserInfoList;
	private Activity mActivity;
	private DisplayImageOptions mOptions;
	private ImageLoader mImageLoader;
	static class ViewHolder {
		ImageView userinfo_header_imageview, userinfo_level01_imageview, userinfo_level02_imageview;
		TextView userinfo_username_textview, userinfo_userid_textview;
		ImageView userinfo_roleidentity_imageview, rankingplay_imageview;
		LinearLayout ag_ag_logo;
		TextView armygroup_shortname_textview;
		ImageView armygroup_aglevel_imageview;
		LinearLayout rankingtype_layout;
		LinearLayout pretty_layout;
		TextView prettyname_textview, prettyid_textview;
	}

	public FindUserAdapter(Activity at, ArrayList<FindFriendInfoRsEntity> userInfoList) {
		this.mInflater = LayoutInflater.from(at);
		this.mActivity = at;
		this.mUserInfoList = userInfoList;
		mImageLoader = ImageLoader.getInstance();
		// Falls back to the default image for an empty URI or a failed load, caches in memory and
		// on disk, and decodes as RGB_565, which has no alpha and uses two bytes per pixel.
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_showimage)
				.showImageOnFail(R.drawable.default_showimage).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return mUserInfoList.size();
	}

	@Override
	public Object getItem(int position) {
		return mUserInfoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids do not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Only a freshly inflated row looks up its children; a recycled row gets the same holder
		// back from its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with a null parent means the layout params on the item's root element are
			// not applied from the list.
			convertView = LayoutInflater.from(mActivity).inflate(R.layout.myfriend_list_show_item, null);
			viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);// 身份
			// The identity icon is cleared and hidden once at inflation and createView never
			// touches it, so it stays hidden on every row.
			viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);// 头像
			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);//称号
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);// 名字
			viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);// id
			viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);// 等级

			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);// 星光等级
			viewHolder.ag_ag_logo = (LinearLayout) convertView.findViewById(R.id.ag_ag_logo);// 军团logo

			viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);
			viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
			viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);

			viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);//房间状态播放
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		createView(viewHolder, position, convertView);

		return convertView;
	}

	/**
	 * Each visible branch below has a matching hiding or clearing branch, because a recycled row
	 * still carries whatever the previous entry set.
	 */
	public void createView(final ViewHolder viewHolder, int position, final View convertview) {
		final FindFriendInfoRsEntity entity = mUserInfoList.get(position);

		// 与上一条是同一用户时隐藏
		if (position >= 1) {
			// Only the immediately previous entry is compared, so userids [A, A, B, A] show rows
			// A, B, A; a null userid on this entry throws here.
			if (entity.userid.equals(mUserInfoList.get(position - 1).userid)) {
				convertview.setVisibility(View.GONE);
				// Returning early leaves the collapsed row holding its previous contents; they are
				// rebound in full once the row is reused for a non-duplicate.
				return;
			} else {
				// Visibility is restored on both branches because a recycled view may have been
				// collapsed for a duplicate earlier.
				convertview.setVisibility(View.VISIBLE);
			}

		} else {
			convertview.setVisibility(View.VISIBLE);
		}
		// On completion the listener clears the image the loader set and puts the bitmap in the
		// view's background instead, so it is stretched to the view's bounds.
		mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				viewHolder.userinfo_header_imageview.setImageBitmap(null);
				viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

			}
		});

		// Status "1" selects the ranking_play drawable and "2" the trackroom drawable; an empty
		// status or any other value hides the icon.
		if (!TextUtils.isEmpty(entity.roomisonline)) {
			if (!"1".equals(entity.roomisonline) && !"2".equals(entity.roomisonline)) {
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);
			} else {
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if ("1".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				} else if ("2".equals(entity.roomisonline)) {
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}
				// A new listener is set on each bind and captures this entity, so a reused row
				// opens the room of the user it shows now.
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						//取消软键盘
						SystemControllerUtil.getInstance(mActivity).shutdownKeybroad(viewHolder.rankingplay_imageview);
						//进入房间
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
			}
		} else {
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		}

		// The helper fills rankingtype_layout from the medal mark, given a size of 20 dp converted
		// to pixels for the current screen.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout, entity.medalmark,
				DipUtils.dip2px(mActivity, 20.0F)); //称号
		// Every occurrence of keyword in the name is wrapped in a font tag before HTML parsing, so
		// name "abcab" with keyword "ab" colors both matches; a null username or keyword makes
		// String.replace throw, and an empty keyword inserts the tag before every character.
		viewHolder.userinfo_username_textview.setText(Html.fromHtml(entity.username.replace(entity.keyword, "<font color='#EA0000'>"
				+ entity.keyword + "</font>")));//设置名称

		viewHolder.userinfo_userid_textview.setVisibility(View.GONE); //隐藏id

		ShowGifUtil.getInstance(mActivity).showShineLevel(entity.shinelevel, viewHolder.userinfo_level01_imageview);

		// Both level views get a background drawable id looked up from the rich level and the
		// talent level.
		viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));


		ArmyGroupUtil.getInstance().getAgLogo(mActivity, viewHolder.ag_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);

		if (!TextUtils.isEmpty(entity.prettycode)) {
			// The limit of -1 keeps trailing empty parts: "abc-12" shows name abc and id 12,
			// "abc-" shows abc with an empty id, "a-b-c" drops c, and a value with no dash hides
			// the layout.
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

	}
}
