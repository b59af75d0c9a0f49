/*
 * Builds horizontal strips of tiles for the "my privileges" screen: medals, props ending in an
 * exchange tile, and guardians. One shared instance holds the Activity and ImageLoader from the
 * latest getInstance call, and every builder uses them to inflate layouts, read the screen width
 * and load images. Each builder creates a 120dp-high LinearLayout, inflates one tile per list
 * entry, sizes it to a fraction of the screen width, fills in text and images, and adds it to the
 * strip. displayedImages is shared by all calls on the instance, so each image URI fades in only
 * the first time it loads.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pritero.showvideo.activity.IntegralMallActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.GetMPropsListRsEntity;
import com.pritero.showvideo.http.entity.GetMedalListRsEntity;
import com.pritero.showvideo.http.entity.PrivilegeGuardListEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 个人中心我的特权页面页面逻辑类
 */
public class MyInfoPrivilegeLogic {
	/**
	 * Holds the only instance. getInstance replaces its Activity and ImageLoader on every call, so
	 * the strips are built with whichever Activity asked last.
	 */
	private static MyInfoPrivilegeLogic instance;
	private Activity mActivity;
	private ImageLoader mImageLoader;

	// 守护的铜牌、银牌、金牌守护值
	public static final String BRONZE_GUARDIAN = "1";
	public static final String SILVER_GUARDIAN = "2";
	public static final String GOLD_GUARDIAN = "3";
	/**
	 * The list is synchronized because the image load callbacks may read and add to it. It only
	 * grows, so a URI that was shown once is never faded in again while this instance lives.
	 */
	private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	/**
	 * 构造方法
	 * @param at 实例化的activiy
	 */
	private MyInfoPrivilegeLogic(Activity at,ImageLoader imageLoader) {
		mActivity = at;
		mImageLoader = imageLoader;
	
	}

	/** 
	 * @param at 实例化的activiy
	 * @return MyInfoPrivilegeLogic单例类
	 */
	public static MyInfoPrivilegeLogic getInstance(Activity at,ImageLoader imageLoader) {
		// The latest call's Activity and ImageLoader are kept. Later calls return the existing
		// instance after storing their arguments on it.
		MyInfoPrivilegeLogic instance = MyInfoPrivilegeLogic.instance != null ? MyInfoPrivilegeLogic.instance : new MyInfoPrivilegeLogic(at,imageLoader);
		instance.mActivity = at;
		instance.mImageLoader = imageLoader;
		MyInfoPrivilegeLogic.instance = instance;
		return instance;
	}
	
	/**
	 * 获取勋章view
	 * @param list 勋章列表
	 */
	public  View  getMyMedalView(ArrayList<GetMedalListRsEntity> list) {
		// The strip height comes from dip2px, so 120dp maps to, say, 360px on a screen with
		// density 3.0.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipUtils.dip2px(mActivity, 120));
		LinearLayout  mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setLayoutParams(mParams);
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				GetMedalListRsEntity entity = list.get(i);
				View mRootView = mActivity.getLayoutInflater().inflate(R.layout.mycar_list_show_item, null);
				RelativeLayout root_layout = (RelativeLayout) mRootView.findViewById(R.id.root_layout);
				// Each tile is a quarter of the screen width. On a screen 1080px wide that is
				// 270px, so four tiles fill one screen of the strip.
				RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
				root_layout.setLayoutParams(pm);
				root_layout.setMinimumWidth(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4);

				ImageView medal_imageview = (ImageView)mRootView.findViewById(R.id.carimage_imageview);
				ViewGroup.LayoutParams params = medal_imageview.getLayoutParams();
				// The shared tile layout is reused for medals. Its image is set to 40dp square,
				// and the grow value and selection mark are hidden.
				params.height = (int)mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
				params.width = (int)mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
				medal_imageview.setLayoutParams(params);
				TextView medal_name_textview = (TextView)mRootView.findViewById(R.id.carname_textview);
				TextView growvalue_textview = (TextView)mRootView.findViewById(R.id.cargrowvalue_textview);
				growvalue_textview.setVisibility(View.GONE);
				TextView medal_count_textview = (TextView)mRootView.findViewById(R.id.validity_textview);
				ImageView imageView = (ImageView)mRootView.findViewById(R.id.select_imageview);
				imageView.setVisibility(View.GONE);		
				
				// A medal id takes precedence: the image comes from the ranking mark mapping, and
				// medalurl is loaded only when the id is empty.
				if (!TextUtils.isEmpty(entity.medalid)) {
					RankingTypeLogic.getInstance(mActivity.getApplicationContext()).setRankingMark2Img(medal_imageview, entity.medalid);
				} else if(!TextUtils.isEmpty(entity.medalurl)) {
					if (mImageLoader!= null&&medal_imageview!=null) {
						// The URL is stored as the view's tag so that the completion callback can
						// check that the bitmap belongs to the URL this view last asked for.
						medal_imageview.setTag(entity.medalurl);
						mImageLoader.displayImage(entity.medalurl, medal_imageview,
								new ImageLoadingListener() {
									@Override
									public void onLoadingStarted(String imageUri, View view) {}
									@Override
									public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
									@Override
									public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) { 
										// The image is cleared first and then set only when the
										// URI matches the tag, so a bitmap for an older URL is
										// never left showing.
										medal_imageview.setImageBitmap(null);
										if(imageUri.equals(medal_imageview.getTag())){
											medal_imageview.setImageBitmap(loadedImage);
										}
										if (loadedImage != null) {
											ImageView imageView = (ImageView) view;
											boolean firstDisplay = !displayedImages.contains(imageUri);
											if (firstDisplay) {
												// The fade lasts 500 ms and runs only when a bitmap
												// was loaded and its URI has not yet been recorded
												// in displayedImages.
												FadeInBitmapDisplayer.animate(imageView, 500);
												displayedImages.add(imageUri);
											}
										}
									}
									@Override
									public void onLoadingCancelled(String imageUri, View view) {}
								});
					}
				}
				if (!TextUtils.isEmpty(entity.medalname)) {
					medal_name_textview.setText(entity.medalname);
				}
				if (!TextUtils.isEmpty(entity.medalcount)) {
					// The count is shown with the unit string appended, so "3" becomes 3 followed
					// by that unit. An empty count leaves the layout's default text.
					medal_count_textview.setText(entity.medalcount + mActivity.getString(R.string.userinfo_res_geunit));
				}
				mLinearLayout.addView(mRootView);
			}
		}
		return mLinearLayout;
	}
	
	/**
	 * 获取装备view
	 * @param list 道具列表
	 */
	public View getToolView(List<GetMPropsListRsEntity> list) {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipUtils.dip2px(mActivity, 120));
		LinearLayout  mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setLayoutParams(mParams);
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				GetMPropsListRsEntity entity = list.get(i);
				View mRootView = mActivity.getLayoutInflater().inflate(R.layout.mycar_list_show_item, null);
				RelativeLayout root_layout = (RelativeLayout) mRootView.findViewById(R.id.root_layout);
				RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
				root_layout.setLayoutParams(pm);
				root_layout.setMinimumWidth(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4);

				ImageView medal_imageview = (ImageView)mRootView.findViewById(R.id.carimage_imageview);
				ViewGroup.LayoutParams params = medal_imageview.getLayoutParams();
				params.height = (int)mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
				params.width = (int)mActivity.getResources().getDimension(R.dimen.uyi_40_dp);
				medal_imageview.setLayoutParams(params);
				TextView medal_name_textview = (TextView)mRootView.findViewById(R.id.carname_textview);
				TextView growvalue_textview = (TextView)mRootView.findViewById(R.id.cargrowvalue_textview);
				growvalue_textview.setVisibility(View.GONE);
				TextView medal_count_textview = (TextView)mRootView.findViewById(R.id.validity_textview);
				ImageView imageView = (ImageView)mRootView.findViewById(R.id.select_imageview);
				imageView.setVisibility(View.GONE);				
				
				// Prop tiles load their image only when prop_url is set. A tile without a URL
				// keeps the layout's default image.
				if(!TextUtils.isEmpty(entity.prop_url)){
					medal_imageview.setTag(entity.prop_url);
					mImageLoader.displayImage(entity.prop_url, medal_imageview,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri, View view) {}
								@Override
								public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
								@Override
								public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) { 
									medal_imageview.setImageBitmap(null);
									if(imageUri.equals(medal_imageview.getTag())){
										medal_imageview.setImageBitmap(loadedImage);
									}
									if (loadedImage != null) {
										ImageView imageView = (ImageView) view;
										boolean firstDisplay = !displayedImages.contains(imageUri);
										if (firstDisplay) {
											FadeInBitmapDisplayer.animate(imageView, 500);
											displayedImages.add(imageUri);
										}
									}
								}
								@Override
								public void onLoadingCancelled(String imageUri, View view) {}
							});
				}
				if (!TextUtils.isEmpty(entity.propname)) {
					medal_name_textview.setText(entity.propname);
				}
				if (!TextUtils.isEmpty(entity.propcount)) {
					medal_count_textview.setText(entity.propcount + mActivity.getString(R.string.userinfo_res_geunit));
				}
				mLinearLayout.addView(mRootView);
			}
			// The exchange tile is added after the props in both branches, so a null or empty list
			// gives a strip holding only the exchange tile.
			mLinearLayout.addView(getExchangeView());
		}else{
			mLinearLayout.addView(getExchangeView());
		}
		return mLinearLayout;
	}
	
	/**
	 * 获取守护view
	 * @param list 守护列表
	 */
	public View getGuardView(ArrayList<PrivilegeGuardListEntity> list) {
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DipUtils.dip2px(mActivity, 120));
		LinearLayout  mLinearLayout = new LinearLayout(mActivity);
		mLinearLayout.setLayoutParams(mParams);
		if(list!=null&&list.size()>0){
			for(int i=0;i<list.size();i++){
				final PrivilegeGuardListEntity entity = list.get(i);
				// Null entries are skipped, so the number of tiles can be smaller than the list
				// size.
				if(entity != null){
					View mRootView = mActivity.getLayoutInflater().inflate(R.layout.item_defend_hlv, null);
					LinearLayout root_layout = (LinearLayout) mRootView.findViewById(R.id.root_layout);
					// Guardian tiles are a third of the screen width, 360px on a screen 1080px
					// wide, so three fit on one screen.
					RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
					root_layout.setLayoutParams(pm);
					root_layout.setMinimumWidth(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 3);

					ImageView defendTypeImg = (ImageView) mRootView.findViewById(R.id.myinfo_defend_type_img);
					TextView defendNameTv = (TextView) mRootView.findViewById(R.id.myinfo_defend_name_tv);
					TextView timeTv = (TextView) mRootView.findViewById(R.id.myinfo_defend_time_tv);
					final CircleImageView headImg = (CircleImageView) mRootView.findViewById(R.id.myinfo_defend_head_img);
					
					if(!TextUtils.isEmpty(entity.gRName)){
						defendNameTv.setText(entity.gRName);
					}
					if(!TextUtils.isEmpty(entity.gEDate)){
						timeTv.setText(entity.gEDate);
					}
					// gType "1", "2" and "3" pick the bronze, silver and gold backgrounds. Any
					// other value leaves the type image as the layout defines it.
					if(!TextUtils.isEmpty(entity.gType)){
						if(BRONZE_GUARDIAN.equals(entity.gType)){
							defendTypeImg.setBackgroundResource(R.drawable.bronzeguardian_img);
						}else if(SILVER_GUARDIAN.equals(entity.gType)){
							defendTypeImg.setBackgroundResource(R.drawable.silverguardian_img);
						}else if(GOLD_GUARDIAN.equals(entity.gType)){
							defendTypeImg.setBackgroundResource(R.drawable.goldguardian_img);
						}
					}
					if(!TextUtils.isEmpty(entity.gRIUrl)){
						mImageLoader.displayImage(entity.gRIUrl, headImg, new ImageLoadingListener() {
							
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,
									FailReason failReason) {
							}
							
							// When the avatar loads, its background drawable is removed and the
							// loaded bitmap is shown in its place.
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage) {
								((CircleImageView)view).setBackgroundDrawable(null);
                                ((CircleImageView)view).setImageBitmap(loadedImage);
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
					}
					// entity is final so the listener can read it. A tap opens the user info
					// screen in non-self mode with gRoomid as the friend id.
					mRootView.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							mActivity.startActivity(new Intent(mActivity,
									MainMyInfoActivity.class).putExtra(
									"ismeinterface", false).putExtra(
									"friendid", entity.gRoomid));
						}
					});
					mLinearLayout.addView(mRootView);
				}
			}
		}
		return mLinearLayout;
	}
	
	/**
	 * 获取兑换道具view
	 */
	public View getExchangeView() {
		// The shared tile layout is reused: its normal content is hidden and the add layout is
		// shown, sized to a quarter of the screen width like the other tiles.
		View mRootView = mActivity.getLayoutInflater().inflate(R.layout.mycar_list_show_item, null);
		mRootView.findViewById(R.id.myinfo_carlist_normal_layout).setVisibility(View.GONE);
		LinearLayout myinfo_carlist_add_layout = (LinearLayout) mRootView.findViewById(R.id.myinfo_carlist_add_layout);
		myinfo_carlist_add_layout.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(PhoneInformationUtil.getInstance(mActivity).getScreenW() / 4, LinearLayout.LayoutParams.WRAP_CONTENT);
		myinfo_carlist_add_layout.setLayoutParams(pm);

		TextView myinfo_carlist_add_tv = (TextView) mRootView.findViewById(R.id.myinfo_carlist_add_tv);
		myinfo_carlist_add_tv.setText(mActivity.getString(R.string.userinfo_res_exchange_tool));

		// Only the add layout reacts to taps. A tap opens the integral mall screen from the
		// current Activity.
		myinfo_carlist_add_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(mActivity, IntegralMallActivity.class);
				mActivity.startActivity(intent);
			}
		});
		return mRootView;
	}	
}
