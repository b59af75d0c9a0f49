/*
 * Binds a list of user records to rows showing each user's role badge, avatar, live-room status,
 * medals, levels, army group logo, car picture and special ID. getView inflates a row only when no
 * recycled view is passed in and keeps its child views in a ViewHolder stored as the row's tag.
 * createView then fills every child from the record at that position, resetting each child it
 * changes so a recycled row shows nothing from the user it held before. Both pictures load through
 * the shared ImageLoader with one set of display options built in the constructor.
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

public class CarOwnerListShowAdapter extends BaseAdapter{
	private Activity mActivity;
	/**
	 * Kept by reference and read on every call, so changes to the caller's list appear once the
	 * list view is told the data changed.
	 */
	private ArrayList<UserInfoRsEntity> mUserInfoList;
	private  DisplayImageOptions mOptions;
	private  ImageLoader mImageLoader;
	public CarOwnerListShowAdapter(Activity at,ArrayList<UserInfoRsEntity> userInfoList ){
		this.mActivity = at;
		this.mUserInfoList = userInfoList;
		mImageLoader  = ImageLoader.getInstance();
		// Empty URLs and failed loads fall back to default_showimage; bitmaps are cached in memory
		// and on disk in RGB_565, two bytes per pixel.
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_showimage)    //设置图片不存在或加载失败返回的显示图片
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
		// The position doubles as the row id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Child views are looked up only for new rows; recycled rows reuse the holder kept in the
		// tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mActivity)
					.inflate(R.layout.item_car_owner_list, null);
            
			viewHolder.userinfo_roleidentity_imageview = (ImageView)convertView.findViewById(R.id.userinfo_roleidentity_imageview);//角色标识
			viewHolder.userinfo_header_imageview = (ImageView)convertView.findViewById(R.id.userinfo_header_imageview);//头像
			viewHolder.rankingplay_imageview = (ImageView)convertView.findViewById(R.id.rankingplay_imageview);//是否开启直播室			
			viewHolder.rankingtype_layout = (LinearLayout)convertView.findViewById(R.id.rankingtype_layout);//徽章	
			viewHolder.userinfo_username_textview = (TextView)convertView.findViewById(R.id.userinfo_username_textview);//昵称
			viewHolder.userinfo_userid_textview = (TextView)convertView.findViewById(R.id.userinfo_userid_textview);//ID
			viewHolder.userinfo_level01_imageview  = (ImageView)convertView.findViewById(R.id.userinfo_level01_imageview);//富豪级别 
			viewHolder.userinfo_level02_imageview  = (ImageView)convertView.findViewById(R.id.userinfo_level02_imageview);//达人指数  	
			viewHolder.car_list_ag_logo = (LinearLayout)convertView.findViewById(R.id.car_list_ag_logo);
			viewHolder.pretty_layout = (LinearLayout)convertView.findViewById(R.id.pretty_layout);
			viewHolder.prettyname_textview = (TextView) convertView.findViewById(R.id.prettyname_textview);
			viewHolder.prettyid_textview = (TextView)convertView.findViewById(R.id.prettyid_textview);

			viewHolder.car_owner_list_car_img = (ImageView)convertView.findViewById(R.id.car_owner_list_car_img);//座驾
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		return createView(convertView, position,viewHolder );
	}
	
	public View createView(View convertView, int position,final ViewHolder viewHolder){
		final UserInfoRsEntity entity = mUserInfoList.get(position);
		
		// The role lookup returns "-1" for no badge; any other value is parsed as a drawable
		// resource id, so it has to be numeric.
		String mRoleIdentity = ChatroomUtil.getUserRoleIdentity(entity.role,"1",null);
		if("-1".equals(mRoleIdentity)){
			viewHolder.userinfo_roleidentity_imageview.setBackgroundDrawable(null);
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.GONE);
		}else{
			viewHolder.userinfo_roleidentity_imageview.setBackgroundResource(Integer.parseInt(mRoleIdentity));
			viewHolder.userinfo_roleidentity_imageview.setVisibility(View.VISIBLE);
		}
		// Cleared before loading so a recycled row does not keep the previous user's avatar while
		// the new one loads.
		viewHolder.userinfo_header_imageview.setBackgroundDrawable(null);
		mImageLoader.displayImage(entity.headiconurl,viewHolder.userinfo_header_imageview, mOptions,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    		}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				// On success the bitmap is drawn as the background and the image bitmap is
				// cleared.
				viewHolder.userinfo_header_imageview.setImageBitmap(null);
				viewHolder.userinfo_header_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
    		}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		}); // 引入图片		
		// roomisonline "1" shows the live icon, "2" the recorded-room icon, and any other or empty
		// value hides it.
		if(!TextUtils.isEmpty(entity.roomisonline)){
			if("1".equals(entity.roomisonline)||"2".equals(entity.roomisonline)){//1：表示直播；2：录播;
				viewHolder.rankingplay_imageview.setVisibility(View.VISIBLE);
				if("1".equals(entity.roomisonline)){
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.ranking_play);
				}else if("2".equals(entity.roomisonline)){
					viewHolder.rankingplay_imageview.setBackgroundResource(R.drawable.trackroom);
				}	
				// Copies the row's room fields into a chatroom record, using roomid as both the
				// room id and its user id, and enters that room.
				viewHolder.rankingplay_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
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
						ChatroomUtil.getInstance(mActivity,mChatroomRsEntity).enterChatroom(mActivity,mChatroomRsEntity, false);
					}
				});
			}else{
				viewHolder.rankingplay_imageview.setVisibility(View.GONE);
			}
		}else{
			viewHolder.rankingplay_imageview.setVisibility(View.GONE);
		}
		
		// Medal icons are drawn into rankingtype_layout at 20 dp each.
		RankingTypeLogic.getInstance(mActivity).getRankingMark(viewHolder.rankingtype_layout,entity.medalmark, DipUtils.dip2px(mActivity, 20));
		viewHolder.userinfo_username_textview.setText(entity.username);		
		// The plain user ID line stays hidden in this list.
		viewHolder.userinfo_userid_textview.setVisibility(View.GONE);
		// Wealth and talent levels each map to a level drawable that becomes the background of its
		// image view.
		viewHolder.userinfo_level01_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(entity.richlever));
		viewHolder.userinfo_level02_imageview.setBackgroundResource(ChatroomUtil.getTalentLevelDrawableID(entity.talentlevel));		
		
		//军团标识
		ArmyGroupUtil.getInstance().getAgLogo(mActivity,viewHolder.car_list_ag_logo, entity.agshortname, entity.agvaluelevel, entity.aglevel);
		// Same clearing as the avatar, so a recycled row does not show another user's car.
		viewHolder.car_owner_list_car_img.setBackgroundDrawable(null);
		mImageLoader.displayImage(entity.carimage,viewHolder.car_owner_list_car_img, mOptions,new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    		}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				viewHolder.car_owner_list_car_img.setImageBitmap(null);
				viewHolder.car_owner_list_car_img.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
    		}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		}); // 引入图片
		// 靓号
		if(!TextUtils.isEmpty(entity.prettycode)){
			// Limit -1 keeps empty parts, so "abc-8888" shows name abc and ID 8888, "abc-" shows
			// an empty ID, and "abc" with no dash hides the layout.
			String[] mPrettyCodes = entity.prettycode.split("-",-1);
			if(mPrettyCodes.length>1){
				viewHolder.pretty_layout.setVisibility(View.VISIBLE);
				viewHolder.prettyname_textview.setText(mPrettyCodes[0]);
				viewHolder.prettyid_textview.setText(mPrettyCodes[1]);
			}else{
				viewHolder.pretty_layout.setVisibility(View.GONE);
			}
		}else{
			viewHolder.pretty_layout.setVisibility(View.GONE);
		}
		// Runs after the wealth level background is set and applies the shine level to that same
		// image view.
		ShowGifUtil.getInstance(mActivity).showShineLevel(entity.shinelevel,viewHolder.userinfo_level01_imageview);
		return convertView;
	}
	
	
	/**
	 * Child views of one row, found once when the row is inflated and reused whenever it is
	 * recycled.
	 */
	static class ViewHolder {
		ImageView userinfo_roleidentity_imageview;
		ImageView userinfo_header_imageview;//头像
		ImageView rankingplay_imageview;			
		LinearLayout rankingtype_layout;	
		TextView userinfo_username_textview;
		TextView userinfo_userid_textview;
		ImageView userinfo_level01_imageview;//富豪级别 
		ImageView userinfo_level02_imageview;//达人指数  
		LinearLayout car_list_ag_logo;
		LinearLayout  pretty_layout;
		TextView prettyname_textview ,prettyid_textview;
		ImageView car_owner_list_car_img;//座驾
	}

}
