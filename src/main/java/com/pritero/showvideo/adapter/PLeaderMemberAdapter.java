/*
 * Feeds a list of group members, one row per entry, using the ImageLoader passed in by the caller.
 * getView inflates a row only when none is recycled, then createView looks up every child view
 * again and binds the row from the member entity. It sets the role icon, live-room button, avatar,
 * name or vacancy text, position, level icons or off-condition text, medal marks, pretty code,
 * group logo and shine level. Rows with a userid show level icons and medals. Rows without one
 * show the vacancy label in red and the condition text instead. Tapping the live button copies the
 * member's room fields into a new ChatroomRsEntity and enters that chatroom.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.RankingTypeLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.NewAGMemberListRsEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.ShowGifUtil;

import java.util.ArrayList;

public class PLeaderMemberAdapter extends BaseAdapter {
	private Activity mActivity;
	private ArrayList<NewAGMemberListRsEntity> mMemberlist;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	public PLeaderMemberAdapter(Activity at,ArrayList<NewAGMemberListRsEntity> memberlist,ImageLoader imageLoader) {
		this.mActivity=at;
		this.mMemberlist=memberlist;
		this.mImageLoader=imageLoader;
		// No placeholder drawables are set, unlike the cover options elsewhere; only caching, EXIF
		// orientation and an unrounded displayer are configured.
		mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisc(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplayer(0))
		.build();
	}	
	@Override
	public int getCount() {
		return mMemberlist.size();
	}

	@Override
	public Object getItem(int position) {
		return mMemberlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		     // Both branches call createView, and no holder is stored as a tag, so each bind
		     // repeats every findViewById.
		     if (convertView == null) {
			  convertView = LayoutInflater.from(mActivity).inflate(R.layout.myfriend_list_show_item, null);
			  createView(convertView, position);
		     }else {
			 createView(convertView, position);
		      }
		return convertView;
	}
	
	/**
	 * Binds the member at position into convertView's children; getView ignores the returned
	 * value.
	 */
	public View createView(View convertView,int position) {
		final ViewHolder viewHolder = new ViewHolder();
		viewHolder.userinfo_header_imageview =(ImageView) convertView.findViewById(R.id.userinfo_header_imageview);
		viewHolder.rankingplay_imageview = (ImageView) convertView.findViewById(R.id.rankingplay_imageview);
		viewHolder.userinfo_level01_imageview = (ImageView) convertView.findViewById(R.id.userinfo_level01_imageview);
		viewHolder.userinfo_level02_imageview =(ImageView) convertView.findViewById(R.id.userinfo_level02_imageview);
		viewHolder.userinfo_roleidentity_imageview = (ImageView) convertView.findViewById(R.id.userinfo_roleidentity_imageview);
		viewHolder.userinfo_username_textview =(TextView) convertView.findViewById(R.id.userinfo_username_textview);
		viewHolder.userinfo_userid_textview =(TextView) convertView.findViewById(R.id.userinfo_userid_textview);
		viewHolder.rankingtype_layout =(LinearLayout) convertView.findViewById(R.id.rankingtype_layout);
		viewHolder.level_layout =(LinearLayout) convertView.findViewById(R.id.level_layout);
		viewHolder.offcondition_textview =(TextView) convertView.findViewById(R.id.offcondition_textview);
		viewHolder.ag_ag_logo =(LinearLayout) convertView.findViewById(R.id.ag_ag_logo);
		// The holder is created fresh on each call and only groups the lookups made during this
		// bind.
		final NewAGMemberListRsEntity entity = mMemberlist.get(position);
	    // The role helper returns "-1" when there is no icon. Any other value is parsed as a
	    // decimal drawable resource id, so it must be numeric or parseInt throws.
	    String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(entity.role, "1", null);
	    if ("-1".equals(mRoleIdentity)) {
	        viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
	        viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
	    } else {
	        viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(mRoleIdentity));
	        viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
	    }
	    // The button starts hidden and is shown only for roomisonline "1" (play icon) or "2"
	    // (track icon). Any other value leaves it hidden, and its click listener is not replaced.
	    viewHolder.rankingplay_imageview.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(entity.roomisonline)) {
	        if ("1".equals(entity.roomisonline)|| "2".equals(entity.roomisonline)) {
		        viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
		        if ("1".equals(entity.roomisonline)) {
			       viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
		        }else if ("2".equals(entity.roomisonline)) {
		           viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
		         }
		         viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
			        @Override
			        public void onClick(View arg0) {
				       // Each tap builds a new chatroom entity from the member's room fields;
				       // userid is filled from roomid, not from the member's own userid.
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
				       ChatroomUtil.getInstance(mActivity, mChatroomRsEntity).enterChatroom(mActivity, mChatroomRsEntity,false);
		            }
	            });
	       }
	   }else {
		     viewHolder.rankingplay_imageview.setVisibility(View.GONE);
	    }
		if ( !TextUtils.isEmpty(entity.headiconurl)){
			mImageLoader.displayImage(entity.headiconurl, viewHolder.userinfo_header_imageview,mOptions,new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					// As with covers, the avatar is drawn as a background and the foreground
					// bitmap is cleared. Without a URL, a pending load is cancelled and the
					// visitor default is used.
					viewHolder.userinfo_header_imageview.setImageBitmap(null);
					viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}else {
			mImageLoader.cancelDisplayTask(viewHolder.userinfo_header_imageview);
			viewHolder.userinfo_header_imageview.setBackgroundResource(R.drawable.default_visitor);
		}
		// The text colour is set in both branches because recycled rows would otherwise keep the
		// previous row's colour.
		if (!TextUtils.isEmpty(entity.username)) {
			viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_setting_textview_color));
			viewHolder.userinfo_username_textview.setText(entity.username);
		}else {
			viewHolder.userinfo_username_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_float_red_bg));
			viewHolder.userinfo_username_textview.setText(mActivity.getString(R.string.armygroup_res_vacancy));
		}
		if (!TextUtils.isEmpty(entity.positonname)) {
			// The position name is wrapped in parentheses, and an empty one clears the text.
			viewHolder.userinfo_userid_textview.setText("("+entity.positonname+")");
		}else {
			viewHolder.userinfo_userid_textview.setText("");
		}
		// A non-empty userid marks the seat as filled, which shows the wealth and talent icons.
		// Otherwise the condition text shows instead.
		if (!TextUtils.isEmpty(entity.userid)) {
			viewHolder.level_layout.setVisibility(View.VISIBLE);
			viewHolder.offcondition_textview.setVisibility(View.GONE);
			viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
			viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));
			viewHolder.rankingtype_layout.setVisibility(View.VISIBLE);
		}else {
		    viewHolder.level_layout.setVisibility(View.GONE);
			viewHolder.offcondition_textview.setVisibility(View.VISIBLE);
			// The condition text is appended to the resource string and parsed as HTML, so markup
			// in offcondition is rendered. A null offcondition appends nothing.
			viewHolder.offcondition_textview.setText(Html.fromHtml(mActivity.getString(R.string.armygroup_res_offcondition)+(entity.offcondition == null ? "" : entity.offcondition)));
			viewHolder.rankingtype_layout.setVisibility(View.GONE);
		}
		// Medal marks are drawn at 20dp into the ranking layout even on vacant rows, where that
		// layout has just been hidden.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout,entity.medalmark, DipUtils.dip2px(mActivity, 20));
		viewHolder.pretty_layout =(LinearLayout) convertView.findViewById(R.id.pretty_layout);
		viewHolder.prettyname_textview =(TextView) convertView.findViewById(R.id.prettyname_textview);
		viewHolder.prettyid_textview=(TextView) convertView.findViewById(R.id.prettyid_textview);
		if (!TextUtils.isEmpty(entity.prettycode)) {
			// The limit -1 keeps trailing empty parts: "abc-123" shows "abc" and "123", "abc-"
			// shows "abc" and an empty id, and "abc" hides the layout. In "a-b-c", only "a" and
			// "b" are shown.
			String[] mPrettyCodes = entity.prettycode.split("-",-1);
			if (mPrettyCodes.length>1) {
			   viewHolder.pretty_layout.setVisibility(View.VISIBLE);
			   viewHolder.prettyname_textview.setText(mPrettyCodes[0]);
			   viewHolder.prettyid_textview.setText(mPrettyCodes[1]);
			}else {
				viewHolder.pretty_layout.setVisibility(View.GONE);
			}
		}else {
			viewHolder.pretty_layout.setVisibility(View.GONE);
		}
		ArmyGroupUtil.getInstance().getAgLogo(mActivity,viewHolder.ag_ag_logo,entity.agshortname,entity.agvaluelevel,entity.aglevel);
		// The shine level is applied to the same image view whose background was set to the wealth
		// level above, so it runs after that.
		ShowGifUtil.getInstance(mActivity).showShineLevel(entity.shinelevel,viewHolder.userinfo_level01_imageview);
		return null;
	}
	
	/**
	 * Holds the child lookups for one createView call; it is never attached to the row.
	 */
	static class ViewHolder {
		ImageView userinfo_header_imageview,rankingplay_imageview;
		ImageView userinfo_level01_imageview,userinfo_level02_imageview;
		ImageView userinfo_roleidentity_imageview;
		TextView userinfo_username_textview,userinfo_userid_textview;
		LinearLayout rankingtype_layout,level_layout,ag_ag_logo,pretty_layout;
		TextView offcondition_textview;
		TextView prettyname_textview,prettyid_textview;
	}

}
