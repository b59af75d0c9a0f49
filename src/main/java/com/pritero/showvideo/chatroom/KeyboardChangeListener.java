package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘弹出/收起监听: watches the activity's content view after each layout. When the visible
 * part of the window is shorter than the content by more than a quarter of the screen, the soft
 * keyboard is taken to be showing. The listener is told only when that changes.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface KeyBoardListener {
		/**
		 * @param isShow         键盘是否显示
		 * @param keyboardHeight 键盘高度 (0 when hidden)
		 */
		void onKeyboardChange(boolean isShow, int keyboardHeight);
	}

	private View mContentView;
	private KeyBoardListener mKeyBoardListener;
	private boolean mShowing = false;

	public KeyboardChangeListener(Activity activity) {
		if (activity == null) {
			return;
		}
		mContentView = activity.findViewById(android.R.id.content);
		if (mContentView != null) {
			mContentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		}
	}

	public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
		this.mKeyBoardListener = keyBoardListener;
	}

	@Override
	public void onGlobalLayout() {
		if (mContentView == null) {
			return;
		}
		Rect visible = new Rect();
		mContentView.getWindowVisibleDisplayFrame(visible);
		int screenHeight = mContentView.getRootView().getHeight();
		if (screenHeight <= 0) {
			return;
		}
		int keyboardHeight = screenHeight - visible.bottom;
		boolean isShow = keyboardHeight > screenHeight / 4;
		if (isShow != mShowing) {
			mShowing = isShow;
			if (mKeyBoardListener != null) {
				mKeyBoardListener.onKeyboardChange(isShow, isShow ? keyboardHeight : 0);
			}
		}
	}
}
