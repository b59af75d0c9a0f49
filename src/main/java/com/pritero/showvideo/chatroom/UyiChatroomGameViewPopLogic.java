/*
 * Shows a bottom-anchored popup that hosts a WebGameView for the chat room. The first
 * showPopupWindow call builds a vertical LinearLayout root, fills it through setCurrentView and
 * wraps it in a focusable PopupWindow. Later calls reuse that popup and root but swap in a new
 * WebGameView. The dismiss listener destroys whichever game view is current, whether the close
 * came from dismissDialog, the game view's left button or elsewhere.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.WebGameView;

/**
 * 直播间 游戏界面的pop
 * 
 */
public class UyiChatroomGameViewPopLogic extends View {

	private Activity mActivity;
	private LinearLayout mRootView;
	private PopupWindow mPopupWindow;
	/**
	 * Screen width in pixels, used as the height of both the popup and the game view.
	 */
	private int mScreenW = 0;
	private PhoneInformationUtil mPhoneUtil;

	private MyDialog mMyDialog;

	private ChatroomRsEntity mChatroomRsEntity;
	private LoginEntity mLoginEntity;

	private WebGameView mWebGameViewLogic;

	/**
	 * Handed to WebGameView through setTopButtonListener so its left button can close this popup.
	 */
	public interface WebGameViewListener {
		void leftBtnCallback();
	}

	public UyiChatroomGameViewPopLogic(Activity mActivity, ChatroomRsEntity mChatroomRsEntity, LoginEntity mLoginEntity) {

		super(mActivity);
		this.mActivity = mActivity;
		this.mChatroomRsEntity = mChatroomRsEntity;
		this.mLoginEntity = mLoginEntity;

		mMyDialog = MyDialog.getInstance();
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);

		mScreenW = mPhoneUtil.getScreenW();
	}

	/**
	 * Returns a new object on each call, so popup state is never shared between callers.
	 */
	public static UyiChatroomGameViewPopLogic getInstance(Activity activity, ChatroomRsEntity chatroomRsEntity, LoginEntity mLoginEntity) {

		return new UyiChatroomGameViewPopLogic(activity, chatroomRsEntity, mLoginEntity);
	}

	/**
	 * Any exception is printed and swallowed, so a failure here leaves the popup unshown without
	 * telling the caller.
	 */
	public void showPopupWindow() {
		try {
			if (mPopupWindow == null) {
				mRootView = new LinearLayout(mActivity);
				mRootView.setOrientation(LinearLayout.VERTICAL);

				setCurrentView(mRootView);

				// The height equals the screen width, so a 1080 px wide screen gives a 1080 px
				// tall popup.
				mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT, mScreenW);

				mPopupWindow.setFocusable(true);
				mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);

				// 为了点击非PopupWindow区域时，PopupWindow会消失
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);

				// Registered only once, but it reads the field at dismiss time, so it always
				// destroys the latest game view.
				mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
					@Override
					public void onDismiss() {
						if (mWebGameViewLogic != null) {
							mWebGameViewLogic.onDestroy();
						}
					}
				});
			} else {
				// The previous WebGameView was destroyed on dismiss, so build a fresh one.
				mRootView.removeAllViews();
				setCurrentView(mRootView);
				mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void dismissDialog() {
		if (mPopupWindow != null) {
			mPopupWindow.dismiss();
		}
	}

	/**
	 * Overwrites mWebGameViewLogic, so on reuse it must follow removeAllViews or two game views
	 * would stack in the root.
	 */
	private void setCurrentView(LinearLayout mRootView) {
		mWebGameViewLogic = new WebGameView(mActivity, mChatroomRsEntity, mLoginEntity);
		mWebGameViewLogic.setTopButtonListener(new WebGameViewListener() {
			@Override
			public void leftBtnCallback() {
				if (mPopupWindow != null) {
					mPopupWindow.dismiss();
				}
			}
		});
		View webGameView = mWebGameViewLogic.getWebGameView();
		webGameView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mScreenW));
		mRootView.addView(webGameView);
	}
}
