/*
 * Shows a vertical list of card options in a PopupWindow placed just below an anchor view, with
 * the popup's width set to the anchor's measured width. Each string in show_infos becomes one
 * inflated row. Tapping a row passes its index and text to the most recent callback and then
 * dismisses the popup. One PopupWindow is created per instance and reused: later calls only
 * replace its content.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.ShenZhouFuPayCallBack;
import com.pritero.showvideo.util.DipUtils;

public class ShenZhouFuPopLogic implements PopupWindow.OnDismissListener {

	/** 上下文Activity 对象*/
	private Activity mActivity;
	private PopupWindow mPopupWindow;
	private ShenZhouFuPayCallBack mCallback;

	public ShenZhouFuPopLogic(Activity activity) {
		this.mActivity = activity;
	}
	

	/**
	 * Each call returns a new object, so the popup is reused only through the same instance.
	 */
	public static ShenZhouFuPopLogic getInstance(Activity activity) {
		return new ShenZhouFuPopLogic(activity);
	}

	public void showPopupWindow(final View select_view,final String[] show_infos,ShenZhouFuPayCallBack callback) {
		// The callback is kept in a field, so rows from any call report to whichever callback was
		// passed last.
		mCallback = callback;
		int tmp_location[] = new int[2];
		select_view.getLocationInWindow(tmp_location);
		LinearLayout textView=new LinearLayout(mActivity);
		textView.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < show_infos.length; i++) {
			final View rankingView = LayoutInflater.from(mActivity).inflate(R.layout.shenzhoufupay_cardselect,null);
			TextView cardinfo =  (TextView) rankingView.findViewById(R.id.cardinfo);
			cardinfo.setText(show_infos[i]);
			// The tag holds the row's position, so the click handler maps back to the array; the
			// third row carries tag 2 and reports show_infos[2].
			rankingView.setTag(i);
			rankingView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index=(Integer) rankingView.getTag();
					mCallback.shenZhouFuPayCallback(index,show_infos[index]);
					 mPopupWindow.dismiss();
				}
			});
			textView.addView(rankingView);
		}
		setRankingView(textView);
		
		if (mPopupWindow == null) {
			// Height is 40dp per row, so three options give dip2px(120). The size is fixed when
			// the popup is first created; later calls only swap the content and keep the first
			// width and height.
			mPopupWindow = new PopupWindow(textView,select_view.getMeasuredWidth(),DipUtils.dip2px(mActivity, show_infos.length * 40));
		} else {
			mPopupWindow.setContentView(textView);
		}
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		mPopupWindow.setOnDismissListener(this);
		// The y offset puts the popup's top just under the anchor: the anchor's top in the window
		// plus its measured height.
		mPopupWindow.showAtLocation(textView, Gravity.TOP, 0, (tmp_location[1] + select_view.getMeasuredHeight()));
		
	}

	private void setRankingView(View view) {
	}
	@Override
	public void onDismiss() {

	}
}
