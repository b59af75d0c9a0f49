/*
 * Builds and shows a centred popup on each showPopupWindow call. It holds the room's top-line
 * count, a hint chosen by login state, and one text row per top-line gift from the stored goods
 * list. The close button is the only click that is handled.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;

import java.util.ArrayList;

/**
 * 上头条: opened from the room's top-line counter. Shows how often the room has been on the top
 * line and the top-line gifts (sgifttype "1") that put a room there when sent.
 */
public class UpTopLinePopLogic implements View.OnClickListener {

	private Activity mActivity;
	private PopupWindow mPopupWindow;

	/**
	 * Returns a fresh object on every call, so each popup has its own window field.
	 */
	public static UpTopLinePopLogic getInstance(Activity activity) {
		return new UpTopLinePopLogic(activity);
	}

	public UpTopLinePopLogic(Activity activity) {
		mActivity = activity;
	}

	public void showPopupWindow(ChatroomRsEntity chatroomRsEntity, LoginEntity loginEntity) {
		View rootView = mActivity.getLayoutInflater().inflate(R.layout.chatroom_uptopline_pop, null);
		TextView countTextView = (TextView) rootView.findViewById(R.id.uptopline_count_textview);
		TextView hintTextView = (TextView) rootView.findViewById(R.id.uptopline_hint_textview);
		LinearLayout giftLayout = (LinearLayout) rootView.findViewById(R.id.uptopline_gift_layout);
		rootView.findViewById(R.id.uptopline_close_btn).setOnClickListener(this);

		// 房间里显示的头条次数是最新的（送头条礼物时会更新），没有时用房间信息里的
		String count = null;
		// The view is looked up in the activity's layout. If it is missing or is not a TextView,
		// count stays null and the room entity's tcount is used.
		View topCount = mActivity.findViewById(R.id.topcount_textview);
		if (topCount instanceof TextView) {
			count = ((TextView) topCount).getText().toString();
		}
		if (TextUtils.isEmpty(count) && chatroomRsEntity != null) {
			count = chatroomRsEntity.tcount;
		}
		String anchorName = chatroomRsEntity == null || chatroomRsEntity.username == null ? "" : chatroomRsEntity.username;
		// An empty count shows as "0" and a missing anchor name as an empty string, so the format
		// string always gets two values.
		countTextView.setText(mActivity.getString(R.string.chatroom_uptopline_count, anchorName,
				TextUtils.isEmpty(count) ? "0" : count));
		hintTextView.setText(mActivity.getString(loginEntity == null ? R.string.chatroom_uptopline_login
				: R.string.chatroom_uptopline_hint));

		ArrayList<GoodsListRsEntity> topLineGifts = new ArrayList<GoodsListRsEntity>();
		// A failure reading the goods list is only logged, and the popup still opens, with no gift
		// rows.
		try {
			ArrayList<GoodsListRsEntity> goodsList = new GoodsListService().getGoodsList();
			if (goodsList != null) {
				for (GoodsListRsEntity goods : goodsList) {
					if ("1".equals(goods.sgifttype)) {
						topLineGifts.add(goods);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		for (GoodsListRsEntity goods : topLineGifts) {
			TextView giftView = new TextView(mActivity);
			giftView.setTextColor(Color.parseColor("#ff5533"));
			// The text size is in sp and the padding is in pixels, as the setter defaults.
			giftView.setTextSize(14);
			giftView.setPadding(0, 6, 0, 6);
			giftView.setText(mActivity.getString(R.string.chatroom_uptopline_gift, goods.pname, goods.pvalue));
			giftLayout.addView(giftView);
		}

		mPopupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background together with outside-touchable lets a tap outside the popup
		// dismiss it.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.uptopline_close_btn && mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}
}
