/*
 * Puts an ad banner at the top of up to six grids and fills them all from one hall-activity
 * request. Each call to newAdverAgencyLogic builds an AdvertAgencyLogic, which inflates a banner
 * header into the given grid and stores it in the slot for its index. Once the indices added sum
 * to 15, the request is sent. The handler's 10115 case passes the reply to every slot. A banner
 * click opens a web page activity with the tapped item's URL, extended with the user id and a
 * password hash.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.switfpass.pay.utils.MD5;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiWebPageActivity;
import com.pritero.showvideo.cube.views.GridViewWithHeaderAndFooter;
import com.pritero.showvideo.http.entity.GetHallActivityListEntity;
import com.pritero.showvideo.http.entity.GetHallActivityListRq;
import com.pritero.showvideo.http.entity.GetHallActivityListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

public class AdverAgencyFactory {

	private Context context;
	private LoginEntity mLoginEntity;
	private RelativeLayout.LayoutParams mImageParams;
	/**
	 * One slot per grid index 0 to 5; loadingAdvert reads every slot, so all six must be filled
	 * before the reply arrives.
	 */
	private AdvertAgencyLogic[] advertAgencyLogic = new AdvertAgencyLogic[6];
	/**
	 * Running sum of registered indices, compared with 15 below.
	 */
	private int addpagerindexnum = 0;
	public int advertNum = 0;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the factory.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10115:
				Bundle mBundle_hall = msg.getData();
				GetHallActivityListRs getHallActivityListRs = mBundle_hall.getParcelable("result");
				loadingAdvert(getHallActivityListRs);
				break;

			default:
				break;
			}
		}
	};

	public AdverAgencyFactory(Context context, LoginEntity mLoginEntity) {
		this.context = context;
		this.mLoginEntity = mLoginEntity;
		// Banner height is a fifth of the screen width, e.g. 216 px on a 1080 px wide screen; the
		// context must be an Activity for this cast.
		mImageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, PhoneInformationUtil.getInstance((Activity) context).getScreenW() / 5);
	}

	public void newAdverAgencyLogic(GridViewWithHeaderAndFooter gridView, int index) {

		// A repeated index replaces the slot's entry but still adds to the sum, and its grid gets
		// another header.
		advertAgencyLogic[index] = new AdvertAgencyLogic(gridView);
		addpagerindexnum += index;
		// indices 0..5 sum to 15: request once every page has registered its banner
		if (addpagerindexnum == 15) {
			requestHall();
		}

	}

	private void loadingAdvert(GetHallActivityListRs getHallActivityListRs) {
		for (int i = 0; i < advertAgencyLogic.length; i++) {
			advertAgencyLogic[i].loadingAdvert(getHallActivityListRs);
		}
	}

	public void requestHall() {
		// 广告
		GetHallActivityListRq getHallActivityListRq = new GetHallActivityListRq();
		// Without a login or a user id, every user-dependent field is sent as -1.
		if (mLoginEntity == null || mLoginEntity.userid == null) {
			getHallActivityListRq.richeslevel = "-1";
			getHallActivityListRq.userid = "-1";
			getHallActivityListRq.isFCharge = "-1";
			getHallActivityListRq.ischeckbday = "-1";

		} else {
			getHallActivityListRq.userid = mLoginEntity.userid;
			getHallActivityListRq.richeslevel = mLoginEntity.richeslevel;
			getHallActivityListRq.isFCharge = mLoginEntity.isFCharge;
			getHallActivityListRq.ischeckbday = mLoginEntity.ischeckbday;
		}
		getHallActivityListRq.version = UpdataVersionLogic.mCurrentVersion;
		getHallActivityListRq.channelID = LocalInformation.getChannelId(context);
		// The reply comes back to handler under code 10115.
		new HttpMessage(handler, 10115, getHallActivityListRq);
	}

	/**
	 * Owns one banner header and keeps the last reply so that a click can map a position to its
	 * list entry.
	 */
	public class AdvertAgencyLogic implements OnBannerListener {
		// 广告
		private View mHeaderView;
		private Banner mBanner;
		private GetHallActivityListRs mGetHallActivityListRs;

		public AdvertAgencyLogic(GridViewWithHeaderAndFooter gridView) {
			mHeaderView = LayoutInflater.from(context).inflate(R.layout.banner_header, null);
			mBanner = (Banner) mHeaderView.findViewById(R.id.banner);
			mBanner.setLayoutParams(mImageParams);
			mBanner.isAutoPlay(false);
			mBanner.setOnBannerListener(this);
			gridView.addHeaderView(mHeaderView);
		}

		public void loadingAdvert(GetHallActivityListRs getHallActivityListRs) {
			mGetHallActivityListRs = getHallActivityListRs;
			// A missing reply or result 0 hides the banner, and result 1 with items shows it;
			// result 1 with a null list leaves visibility as it was.
			if (getHallActivityListRs == null) {
				mBanner.setVisibility(View.GONE);
			} else if ("0".equals(getHallActivityListRs.result)) {
				mBanner.setVisibility(View.GONE);
			} else if ("1".equals(getHallActivityListRs.result)) {
				if (getHallActivityListRs.list != null) {
					if (getHallActivityListRs.list.size() > 0) {
						mBanner.setVisibility(View.VISIBLE);
						mBanner.setBannerStyle(1);
						// The images passed are the list entities themselves, so displayImage
						// casts each path back to an entity and loads its activity_img.
						mBanner.setImages(getHallActivityListRs.list).setImageLoader(new ImageLoader() {
							@Override
							public void displayImage(Context context, Object path, ImageView imageView) {
								GetHallActivityListEntity list_entity = (GetHallActivityListEntity) path;
								Glide.with(context).load(list_entity.activity_img).dontAnimate().into(new GlideDrawableImageViewTarget(imageView) {
									@Override
									public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
										super.onResourceReady(resource, animation);
										// Clearing the source and setting the drawable as
										// background makes the image stretch to the view's bounds.
										imageView.setImageDrawable(null);
										imageView.setBackgroundDrawable(resource);
									}
								});
							}
						}).start();
					} else {
						mBanner.setVisibility(View.GONE);
					}
				}
			}

		}

		@Override
		public void OnBannerClick(int position) {
			if (mGetHallActivityListRs.list != null) {
				// Reads the login again at click time so the URL carries whoever is logged in now.
				mLoginEntity = DB_CommonData.getLoginInfo(context);
				GetHallActivityListEntity get_mGetHallActivityListRs = mGetHallActivityListRs.list.get(position);
				Intent mIntent = new Intent(context, UyiWebPageActivity.class);
				if (get_mGetHallActivityListRs.activity_url != null) {
					// Adds ? when the URL has no query, or & when it has one that doesn't already
					// end in a separator: a/b becomes a/b?, a/b?k=1 becomes a/b?k=1&. The change
					// is kept in the entity, so later clicks add nothing more.
					if ((get_mGetHallActivityListRs.activity_url.indexOf("?")) < 0) {
						get_mGetHallActivityListRs.activity_url = get_mGetHallActivityListRs.activity_url + "?";
					} else if (!get_mGetHallActivityListRs.activity_url.endsWith("?") && !get_mGetHallActivityListRs.activity_url.endsWith("&")) {
						get_mGetHallActivityListRs.activity_url = get_mGetHallActivityListRs.activity_url + "&";
					}

					String urlString;
					if (mLoginEntity != null) {
						// The password goes out as its MD5 hash under p; without a login both
						// values are -1.
						urlString = get_mGetHallActivityListRs.activity_url + "userid=" + mLoginEntity.userid + "&p=" + MD5.md5s(mLoginEntity.password);
					} else {
						urlString = get_mGetHallActivityListRs.activity_url + "userid=-1&p=-1";
					}
					mIntent.putExtra("url", urlString);
				}
				// With no URL the intent carries no url extra, and the title is likewise added
				// only when present.
				if (get_mGetHallActivityListRs.activity_title != null) {
					mIntent.putExtra("title", get_mGetHallActivityListRs.activity_title);
				}
				context.startActivity(mIntent);
			}

		}
	}
}
