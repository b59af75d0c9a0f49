/*
 * Builds one cell of a room's contribution ranking from a GetRoomDevoteListRsEntity. getDevoteItem
 * inflates a new view on every call and sizes the avatar, crown and text column by the zero-based
 * position. It then fills in the avatar, name, count and a profile-opening click only when the
 * entity has a userid. One ImageLoader and one DisplayImageOptions are set up in the constructor
 * and reused for every cell.
 */
package com.pritero.showvideo.chatroom;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.GetRoomDevoteListRsEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.CircleImageView;

/**
 * 贡献榜单列表
 * 
 */
@SuppressLint("NewApi")
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class UyiDevoteListLogic {

	Activity mActivity;

	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;

	public UyiDevoteListLogic(Activity activity) {

		mActivity = activity;

		mImageLoader = ImageLoader.getInstance();
		// The default image is shown for an empty URL or a failed load, results are cached in
		// memory and on disk, and decoding to RGB_565 uses 2 bytes per pixel instead of 4.
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_showimage).showImageOnFail(R.drawable.default_showimage).cacheInMemory().cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * A position outside 0–4 takes the default branch, which gives a 38dp avatar but the
	 * first-place crown and its 56dp offset.
	 */
	public View getDevoteItem(final GetRoomDevoteListRsEntity entity, int position) {

		// Inflated with no parent, so the XML root's layout params are not applied, and nothing is
		// recycled between calls.
		View convertView = LayoutInflater.from(mActivity).inflate(R.layout.devote_list_show_item, null);
		final CircleImageView userinfo_header_imageview = (CircleImageView) convertView.findViewById(R.id.userinfo_header_imageview);
		TextView userinfo_username_textview = (TextView) convertView.findViewById(R.id.userinfo_username_textview);
		ImageView rankingposition_imageview = (ImageView) convertView.findViewById(R.id.rankingposition_imageview);
		TextView userinfo_value_textview = (TextView) convertView.findViewById(R.id.userinfo_value_textview);
		LinearLayout devote_item_text_layout = (LinearLayout) convertView.findViewById(R.id.devote_item_text_layout);

		RelativeLayout.LayoutParams para = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int screenW = PhoneInformationUtil.getInstance(mActivity).getScreenW();
		// The gap is one sixth of the screen width left after 232dp. If dip2px turns 232dp into
		// 696 px and 4dp into 12 px on a 1080 px screen, space is (1080-696)/6 = 64 and
		// imgDistance is 52. A screen narrower than 232dp makes both values negative.
		int space = (screenW - DipUtils.dip2px(mActivity, 172 + 60)) / 6;
		int imgDistance = space - DipUtils.dip2px(mActivity, 4);

		RelativeLayout.LayoutParams imgpara;
		LinearLayout.LayoutParams textpara;
		// 按名次设置头像大小、皇冠图片及其位置
		switch (position) {
		case 0:
			imgpara = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, 60), DipUtils.dip2px(mActivity, 60));
			// The text column is the avatar width plus imgDistance, so larger ranks get wider
			// text.
			textpara = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 60) + imgDistance, ViewGroup.LayoutParams.WRAP_CONTENT);
			rankingposition_imageview.setImageResource(R.drawable.crown1);
			// The crown's bottom sits 56dp above the parent bottom, which is 4dp below the top of
			// the bottom-aligned 60dp avatar, so it overlaps the avatar's top edge. The 48dp (44)
			// and 38dp (34) cases keep the same 4dp overlap.
			para.bottomMargin = DipUtils.dip2px(mActivity, 53 + 3);
			break;
		case 1:
			imgpara = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, 48), DipUtils.dip2px(mActivity, 48));
			textpara = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 48) + imgDistance, ViewGroup.LayoutParams.WRAP_CONTENT);
			rankingposition_imageview.setImageResource(R.drawable.crown2);
			para.bottomMargin = DipUtils.dip2px(mActivity, 41 + 3);
			break;
		case 2:
			imgpara = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, 48), DipUtils.dip2px(mActivity, 48));
			textpara = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 48) + imgDistance, ViewGroup.LayoutParams.WRAP_CONTENT);
			rankingposition_imageview.setImageResource(R.drawable.crown3);
			para.bottomMargin = DipUtils.dip2px(mActivity, 41 + 3);
			break;
		case 3:
			imgpara = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, 38), DipUtils.dip2px(mActivity, 38));
			textpara = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 38) + imgDistance, ViewGroup.LayoutParams.WRAP_CONTENT);
			rankingposition_imageview.setImageResource(R.drawable.crown4);
			para.bottomMargin = DipUtils.dip2px(mActivity, 31 + 3);
			break;
		case 4:
			imgpara = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, 38), DipUtils.dip2px(mActivity, 38));
			textpara = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 38) + imgDistance, ViewGroup.LayoutParams.WRAP_CONTENT);
			rankingposition_imageview.setImageResource(R.drawable.crown5);
			para.bottomMargin = DipUtils.dip2px(mActivity, 31 + 3);
			break;
		default:
			imgpara = new RelativeLayout.LayoutParams(DipUtils.dip2px(mActivity, 38), DipUtils.dip2px(mActivity, 38));
			textpara = new LinearLayout.LayoutParams(DipUtils.dip2px(mActivity, 38) + imgDistance, ViewGroup.LayoutParams.WRAP_CONTENT);
			rankingposition_imageview.setImageResource(R.drawable.crown1);
			para.bottomMargin = DipUtils.dip2px(mActivity, 53 + 3);
			break;
		}
		// Both crown and avatar align to the parent bottom, so the bottom margins alone set their
		// vertical relation, and the crown is centred horizontally.
		para.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		para.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rankingposition_imageview.setLayoutParams(para);

		imgpara.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		userinfo_header_imageview.setLayoutParams(imgpara);
		textpara.bottomMargin = DipUtils.dip2px(mActivity, 8);
		devote_item_text_layout.setLayoutParams(textpara);

		// Without a userid the cell keeps its sizing but gets no avatar, name, count or click
		// listener, leaving the XML defaults.
		if (!TextUtils.isEmpty(entity.userid)) {

			if (!TextUtils.isEmpty(entity.headiconurl)) {
				// Only onLoadingComplete acts: it clears the background and sets the bitmap.
				// Failures fall back to the options' default image.
				mImageLoader.displayImage(entity.headiconurl, userinfo_header_imageview, mOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						userinfo_header_imageview.setBackgroundDrawable(null);
						userinfo_header_imageview.setImageBitmap(loadedImage);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
			} else {
				userinfo_header_imageview.setImageResource(R.drawable.default_showimage);
			}
			if (!TextUtils.isEmpty(entity.username)) {
				// The name and count are parsed as HTML, so any markup in them renders as styled
				// text.
				userinfo_username_textview.setText(Html.fromHtml(entity.username));
			} else {
				userinfo_username_textview.setText("");
			}
			if (!TextUtils.isEmpty(entity.count)) {
				userinfo_value_textview.setText(Html.fromHtml(entity.count));
			} else {
				userinfo_value_textview.setText("");
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Clears the static ChatroomActivity.isPressEnter flag before opening
					// MainMyInfoActivity with ismeinterface=false and this user's id as friendid.
					ChatroomActivity.isPressEnter = false;
					mActivity.startActivity(new Intent(mActivity, MainMyInfoActivity.class).putExtra("ismeinterface", false).putExtra("friendid", entity.userid));
				}
			});
		}
		return convertView;
	}
}
