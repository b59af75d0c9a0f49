/*
 * Builds the rows of a chat room's audience list from strings that join each user's fields with
 * "@userid". getView splits one entry and chooses one of two row types. If field 4 is "0", it
 * shows a visitor row whose count comes from setFakeUserCount. Otherwise it shows a user row with
 * avatar, level icons and badges, and splits field 4 again on "@@" for the army group, shine
 * level, ranking, pretty-number and guardian marks. Rows are recycled through ViewHolder, so the
 * branches reset the visibility and content of the views they use. Tapping a user row passes the
 * raw entry to the CollectURLNameCallBack, and the room id in the ChatroomRsEntity decides which
 * room-bound marks appear.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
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
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.ShowGifUtil;

import java.util.ArrayList;

public class ChatRoomAudienceAdapter extends BaseAdapter {
	private ArrayList<String> mData;
	private LayoutInflater mInflater;
	private Context mContext;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * Number of visitors shown in the visitor row's text; it stays 0 until setFakeUserCount is
	 * called.
	 */
	private int mFakeUserCount = 0;
	/**
	 * Read once at construction and may be null when nobody is logged in; getView then shows the
	 * down arrow on every user row.
	 */
	private LoginEntity mLoginEntity;
	private CollectURLNameCallBack mCallBack;
	private Activity mActivity;

	private ChatroomRsEntity mChatroomRsEntity;

	public ChatRoomAudienceAdapter(Activity cxt, ChatroomRsEntity chatroomRsEntity, ArrayList<String> data, CollectURLNameCallBack callback) {
		mInflater = LayoutInflater.from(cxt);
		mContext = cxt;
		mActivity = cxt;
		mData = data;

		this.mChatroomRsEntity = chatroomRsEntity;

		mImageLoader = ImageLoader.getInstance();
		// Caches avatars in memory and on disk, decoded as RGB_565 so each pixel takes two bytes
		// instead of the four of ARGB_8888.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		mLoginEntity = DB_CommonData.getLoginInfo(cxt);
		mCallBack = callback;
	}

	/**
	 * Only stores the value; it is shown the next time the visitor row is bound, for example after
	 * notifyDataSetChanged.
	 */
	public void setFakeUserCount(int fakeUserCount) {
		mFakeUserCount = fakeUserCount;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// String就是获取的返回URL+name列表
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.audience_list_show_item, null);

			viewHolder.userinfo_header_imageview = (ImageView) convertView.findViewById(R.id.userinfo_header_imageview);// 头像
			viewHolder.userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);// 昵称
			viewHolder.userinfo_userid_textview = (TextView) convertView.findViewById(R.id.userinfo_userid_textview);// 用户ID
			viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);// 等级
			viewHolder.userinfo_level02_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);// 才华等级
			viewHolder.agmark_layout = (LinearLayout) convertView.findViewById(R.id.agmark_layout);// 军团
			viewHolder.audienceitem_layout = (LinearLayout) convertView.findViewById(R.id.audienceitem_layout);

			viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);// 身份标识

			viewHolder.rankingtype_layout = (LinearLayout) convertView.findViewById(R.id.rankingtype_layout);// 特殊排行

			viewHolder.userrole_layout = (LinearLayout) convertView.findViewById(R.id.userrole_layout);// 游客和用户的切换

			viewHolder.visitor_layout = (LinearLayout) convertView.findViewById(R.id.visitor_layout);// 游客Layout
			viewHolder.visitor_textview = (TextView) convertView.findViewById(R.id.visitor_textview);// 游客textview

			viewHolder.audiencelist_down_imageview = (ImageView) convertView.findViewById(R.id.audiencelist_down_imageview);

			viewHolder.pretty_layout = (LinearLayout) convertView.findViewById(R.id.pretty_layout);// 靓号/守护
			viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);// 靓号
			viewHolder.prettyid_textview = (TextView) convertView.findViewById(R.id.prettyid_textview);// 靓号：199999

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		if (this.mData.size() > 0 && this.mData.size() > position) {
			// The limit of -1 keeps trailing empty fields, so an entry that ends with an empty
			// avatar URL still yields results[5] as "" and not an out-of-range index.
			final String[] results = mData.get(position).split("@userid", -1);
			viewHolder.audienceitem_layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// Visitor rows ("0") ignore taps; a user row passes the list entry currently
					// at this position to the callback.
					if (!"0".equals(results[4])) {
						mCallBack.clickableSpan(mData.get(position));// 点击用户昵称触发CollectURLNameCallBack事件
					}
				}
			});

			// A result of "-1" means no role badge; any other result is parsed as a drawable
			// resource id.
			String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(results[4], "1", null);
			if ("-1".equals(mRoleIdentity)) {
				viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
				viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
			} else {
				viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(mRoleIdentity));
				viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
			}

			viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(results[3]));// 等级
			viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(results[2]));// 才华等级

			viewHolder.userinfo_username_textview.setText(results[0]);
			
			// Both colours are set explicitly, so a recycled row does not keep the red name of an
			// earlier guardian.
			if(ChatroomUtil.isLocalChatroomGuardian(results[4],mChatroomRsEntity.roomid)){			
				viewHolder.userinfo_username_textview.setTextColor(mContext.getResources().getColor(R.color.ue_float_red_bg));
			}else {
				viewHolder.userinfo_username_textview.setTextColor(mContext.getResources().getColor(R.color.ue_setting_textview_color));
			}

			// The visitor row hides the user-only views and cancels any pending avatar load, so a
			// late download cannot land in this row.
			if ("0".equals(results[4])) {
				viewHolder.visitor_layout.setVisibility(View.VISIBLE);
				viewHolder.userrole_layout.setVisibility(View.GONE);
				viewHolder.userinfo_userid_textview.setVisibility(View.GONE);
				viewHolder.audiencelist_down_imageview.setVisibility(View.GONE);

				// The count is placed before the localized suffix, so a count of 12 gives "12"
				// followed by the string resource.
				viewHolder.visitor_textview.setText("" + mFakeUserCount + mContext.getString(R.string.chatroom_res_visitor_person));

				viewHolder.pretty_layout.setVisibility(View.GONE);

				mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
				viewHolder.userinfo_header_imageview.setImageBitmap(null);
				viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);

				viewHolder.rankingtype_layout.setVisibility(View.GONE);
			} else {
				viewHolder.visitor_layout.setVisibility(View.GONE);
				viewHolder.userrole_layout.setVisibility(View.VISIBLE);
				viewHolder.userinfo_userid_textview.setVisibility(View.GONE);
				// The id text is filled but kept hidden.
				viewHolder.userinfo_userid_textview.setText("(" + results[1] + ")");

				viewHolder.rankingtype_layout.setVisibility(View.VISIBLE);

				// The down arrow is hidden only on the logged-in user's own row, matched by
				// comparing results[1] with the stored user id.
				if(mLoginEntity == null) {
					viewHolder.audiencelist_down_imageview.setVisibility(View.VISIBLE);
				}else {
					if(mLoginEntity.userid.equals(results[1])) {
						viewHolder.audiencelist_down_imageview.setVisibility(View.GONE);
					}else {
						viewHolder.audiencelist_down_imageview.setVisibility(View.VISIBLE);
					}
				}

				// 头像
				if (!TextUtils.isEmpty(results[5])) {
					final ViewHolder holder = viewHolder;
					// On failure the listener puts the default avatar in the background; success
					// needs no handling because the loader itself sets the bitmap.
					mImageLoader.displayImage(results[5], viewHolder.userinfo_header_imageview, mOptions, new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							if (!"0".equals(results[4])) {
								holder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_showimage);
							} else {
								holder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
							}
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
						}
					});
				} else {
					// With no URL, cancelling stops an earlier load for the recycled view from
					// replacing the default picture.
					mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
					viewHolder.userinfo_header_imageview.setImageBitmap(null);
					viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_showimage);
				}
				
				//用户身份等标识
				if (!TextUtils.isEmpty(results[4])) {
					// The split uses a limit of -1, so empty fields keep their slots and the index
					// checks below count every field.
					String[] userIdentityInfo = results[4].split("@@", -1);
					
					// With nine or more fields the army logo appears only when field 3 is not null
					// and gets field 8 as an extra argument; four to eight fields show it always,
					// with null instead.
					if(userIdentityInfo.length >= 9) {//军团
						if(!KOStringUtil.getInstance().isNull(userIdentityInfo[3])) {//军团
							viewHolder.agmark_layout.setVisibility(View.VISIBLE);
							ArmyGroupUtil.getInstance().getAgLogo(mContext, viewHolder.agmark_layout, userIdentityInfo[3], userIdentityInfo[8], userIdentityInfo[1]);//用户身份标识
						}else {
							viewHolder.agmark_layout.setVisibility(View.GONE);
						}
					}else if(userIdentityInfo.length >= 4) {
						viewHolder.agmark_layout.setVisibility(View.VISIBLE);
						ArmyGroupUtil.getInstance().getAgLogo(mContext, viewHolder.agmark_layout, userIdentityInfo[3], null, userIdentityInfo[1]);//用户身份标识
					}else {
						viewHolder.agmark_layout.setVisibility(View.GONE);
					}
					
					if(userIdentityInfo.length >= 8) {//等级
						ShowGifUtil.getInstance(mContext).showShineLevel(userIdentityInfo[7], viewHolder.userinfo_level01_imageview);
					}else {
						viewHolder.userinfo_level01_imageview.setImageBitmap(null);
					}
					
					//特殊排行
					if(userIdentityInfo.length >= 5) {
						if(userIdentityInfo.length >= 6) {
							if(!KOStringUtil.getInstance().isNull(userIdentityInfo[5])) {
								RankingTypeLogic.getInstance(mContext).getRankingMark(viewHolder.rankingtype_layout, userIdentityInfo[5], DipUtils.dip2px(mContext, 20));//用户身份标识
							}else if(!KOStringUtil.getInstance().isNull(userIdentityInfo[4])) {
								RankingTypeLogic.getInstance(mContext).getRankingMark(viewHolder.rankingtype_layout, "", DipUtils.dip2px(mContext, 20));
							}else {
								viewHolder.rankingtype_layout.setVisibility(View.GONE);
							}
						}else if(!KOStringUtil.getInstance().isNull(userIdentityInfo[4])) {
							RankingTypeLogic.getInstance(mContext).getRankingMark(viewHolder.rankingtype_layout, "", DipUtils.dip2px(mContext, 20));
						}else {
							viewHolder.rankingtype_layout.setVisibility(View.GONE);
						}
					}else {
						viewHolder.rankingtype_layout.setVisibility(View.GONE);
					}

					if(userIdentityInfo.length >= 7) {//靓号
						if(!KOStringUtil.getInstance().isNull(userIdentityInfo[6])) {
							// The pretty code is split into name, number, scope and room. Scope
							// "1" shows everywhere, while scope "2" shows only when the fourth
							// part equals this room's id, so "n-m-2-r" appears only in room "r".
							String[] mPrettyCodes = userIdentityInfo[6].split("-", -1);
							if(mPrettyCodes.length >= 4) {
								if("1".equals(mPrettyCodes[2])) {
									viewHolder.pretty_layout.setVisibility(View.VISIBLE);
									viewHolder.prettyname_textview.setText(mPrettyCodes[0]);
									viewHolder.prettyid_textview.setText(mPrettyCodes[1]);
								}else if("2".equals(mPrettyCodes[2])) {
									if(mChatroomRsEntity.roomid.equals(mPrettyCodes[3])) {
										viewHolder.pretty_layout.setVisibility(View.VISIBLE);
										viewHolder.prettyname_textview.setText(mPrettyCodes[0]);
										viewHolder.prettyid_textview.setText(mPrettyCodes[1]);
									}else {
										viewHolder.pretty_layout.setVisibility(View.GONE);
									}
								}else {
									viewHolder.pretty_layout.setVisibility(View.GONE);
								}
							}else {
								viewHolder.pretty_layout.setVisibility(View.GONE);
							}
						}else {
							viewHolder.pretty_layout.setVisibility(View.GONE);
						}
					}else {
						viewHolder.pretty_layout.setVisibility(View.GONE);
					}
					
					//守护
					if(userIdentityInfo.length >= 1) {
						// The role lookup returns "@yy"-separated entries, or "-1" when there are
						// none; each entry is split on "@xx" below.
						String[] defends = ChatroomUtil.getUserRoleIdentity(userIdentityInfo[0], "8", null).split("@yy");
						
						if(defends != null && defends.length > 0) {
							if(!"-1".equals(defends[0])) {
								// This loop runs after the pretty-number block, which has already
								// set pretty_layout's visibility. A matching guardian entry for
								// this room then replaces that label with the guardian mark and
								// shows its fourth part.
								for(int i = 0; i < defends.length; i++) {
									String[] mRoles = defends[i].split("@xx", -1);
									
									if(mRoles != null && mRoles.length > 3) {
										if(!"-1".equals(mRoles[0])) {
											if(mChatroomRsEntity != null && mRoles[2].equals(mChatroomRsEntity.roomid)) {
												viewHolder.pretty_layout.setVisibility(View.VISIBLE);
												viewHolder.prettyname_textview.setText("守");
												viewHolder.prettyid_textview.setText(mRoles[3]);
											}
										}
									}
								}
							}
						}
					}
				}else {
					// An empty identity field clears every mark the block above would set, so a
					// recycled row shows none of them.
					viewHolder.agmark_layout.setVisibility(View.GONE);//军团
					viewHolder.pretty_layout.setVisibility(View.GONE);
					viewHolder.userinfo_level01_imageview.setImageBitmap(null);
					viewHolder.rankingtype_layout.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	/**
	 * Caches the row's child views on the convertView tag, so findViewById runs once per inflated
	 * row.
	 */
	static class ViewHolder {
		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		ImageView userinfo_level01_imageview;
		ImageView userinfo_level02_imageview;
		ImageView userinfo_header_imageview;
		LinearLayout agmark_layout;
		LinearLayout audienceitem_layout;
		
		ImageView userinfo_roleidentity_imageview;
		LinearLayout rankingtype_layout;

		LinearLayout userrole_layout;
		LinearLayout visitor_layout;
		TextView visitor_textview;

		ImageView audiencelist_down_imageview;

		LinearLayout pretty_layout;
		TextView prettyname_textview;
		TextView prettyid_textview;
	}

}
