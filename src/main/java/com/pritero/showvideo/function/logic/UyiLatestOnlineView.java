package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;

/**
 * 最新开播：横向一排主播头像和昵称，点击进入房间
 */
public class UyiLatestOnlineView {

	private Activity mActivity;
	private HorizontalScrollView mRootView;
	private LinearLayout mContentLayout;
	private DisplayImageOptions mOptions;

	/**
	 * 每次返回新的实例（多个列表各自把根视图加为头部）
	 */
	public static UyiLatestOnlineView getInstance(Activity activity) {
		return new UyiLatestOnlineView(activity);
	}

	public UyiLatestOnlineView(Activity activity) {
		mActivity = activity;
		mRootView = new HorizontalScrollView(activity);
		mRootView.setHorizontalScrollBarEnabled(false);
		mRootView.setLayoutParams(new android.widget.AbsListView.LayoutParams(
				android.widget.AbsListView.LayoutParams.MATCH_PARENT, android.widget.AbsListView.LayoutParams.WRAP_CONTENT));
		mContentLayout = new LinearLayout(activity);
		mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
		int padding = dip2px(5);
		mContentLayout.setPadding(padding, padding, padding, padding);
		mRootView.addView(mContentLayout);
		mOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.default_showimage)
				.showImageForEmptyUri(R.drawable.default_showimage).showImageOnFail(R.drawable.default_showimage)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
				.displayer(new RoundedBitmapDisplayer(dip2px(25))).build();
	}

	public View getRootView() {
		return mRootView;
	}

	/**
	 * 用最新开播的房间列表重建头像列表
	 */
	public void getLatestOnlineView(ArrayList<ChatroomRsEntity> list, ImageLoader imageLoader) {
		mContentLayout.removeAllViews();
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			final ChatroomRsEntity entity = list.get(i);
			if (entity == null) {
				continue;
			}
			LinearLayout item = new LinearLayout(mActivity);
			item.setOrientation(LinearLayout.VERTICAL);
			item.setGravity(Gravity.CENTER_HORIZONTAL);
			LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(dip2px(64),
					LinearLayout.LayoutParams.WRAP_CONTENT);
			itemParams.setMargins(dip2px(3), 0, dip2px(3), 0);
			item.setLayoutParams(itemParams);

			ImageView headImage = new ImageView(mActivity);
			headImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			headImage.setLayoutParams(new LinearLayout.LayoutParams(dip2px(50), dip2px(50)));
			String imageUrl = !TextUtils.isEmpty(entity.userimage) ? entity.userimage : entity.roomimage;
			if (imageLoader != null) {
				imageLoader.displayImage(imageUrl, headImage, mOptions);
			} else {
				headImage.setImageResource(R.drawable.default_showimage);
			}
			item.addView(headImage);

			TextView nameText = new TextView(mActivity);
			nameText.setSingleLine(true);
			nameText.setEllipsize(TextUtils.TruncateAt.END);
			nameText.setGravity(Gravity.CENTER);
			nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			nameText.setTextColor(Color.parseColor("#666666"));
			nameText.setText(!TextUtils.isEmpty(entity.username) ? entity.username : entity.roomname);
			item.addView(nameText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));

			item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 进入房间
					if ("-1".equals(entity.count)) {
						MyDialog.getInstance().getToast(mActivity, mActivity.getString(R.string.chatroom_res_not_living));
					} else {
						ChatroomUtil.getInstance(mActivity, entity).enterChatroom(mActivity, entity, true);
					}
				}
			});
			mContentLayout.addView(item);
		}
	}

	private int dip2px(float dp) {
		return (int) (dp * mActivity.getResources().getDisplayMetrics().density + 0.5f);
	}

}
