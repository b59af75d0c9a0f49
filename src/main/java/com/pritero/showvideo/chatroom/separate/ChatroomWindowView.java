/*
 * Is the floating room view: it hosts the video container and the message badge. It intercepts
 * touches so it can either move its own WindowManager params or report a tap. setParams must be
 * given the params the view was added with before dragging works.
 */
package com.pritero.showvideo.chatroom.separate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.util.DipUtils;

/**
 * 房间悬浮小窗：显示房间视频，可拖动；点击小窗回到房间（回调 "1"），点击关闭按钮退出房间（回调 "0"）。
 * 有新的私聊消息时显示消息提示。
 */
public class ChatroomWindowView extends FrameLayout {

	/** 小窗的宽高（像素），构造后有效 **/
	public static int mViewWidth;
	/**
	 * Static, so every constructor overwrites it with the size for the last context (124 × 94 dp).
	 */
	public static int mViewHeight;

	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mParams;
	private UyiCommonCallBack mCallBack;

	/** 视频容器 **/
	private LinearLayout mAddSeparateVideoView;
	/** 新消息提示 **/
	private View mMessageLayout;

	/**
	 * The distance a finger must move before a touch counts as a drag instead of a tap.
	 */
	private int mTouchSlop;
	/** 按下时手指在屏幕上的位置 **/
	private float mDownRawX, mDownRawY;
	/** 按下时小窗的位置 **/
	private int mDownParamsX, mDownParamsY;
	private boolean isMoved = false;
	/** 本次触摸是否从关闭按钮开始 **/
	private boolean isCloseTouched = false;

	public ChatroomWindowView(Context context, UyiCommonCallBack callBack) {
		super(context);
		mCallBack = callBack;
		mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		LayoutInflater.from(context).inflate(R.layout.chatroom_window_view, this);
		mAddSeparateVideoView = (LinearLayout) findViewById(R.id.window_addseparatevideo_layout);
		mMessageLayout = findViewById(R.id.window_message_layout);
		mMessageLayout.setVisibility(View.GONE);
		findViewById(R.id.window_close_imageview).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mCallBack != null) {
					mCallBack.commonCallback(true, "0", null);
				}
			}
		});
		mViewWidth = DipUtils.dip2px(context, 124);
		mViewHeight = DipUtils.dip2px(context, 94);
	}

	/** 小窗在 WindowManager 中的布局参数，拖动时修改其位置 **/
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	public View getMessageLayout() {
		return mMessageLayout;
	}

	public LinearLayout getAddSeparateVideoView() {
		return mAddSeparateVideoView;
	}

	/**
	 * Returns true for every touch sequence that does not start inside the close button's bounds,
	 * so the video never receives those touches. Touches on the close button go to its own click
	 * listener.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 视频控件会消费触摸事件，拖动和点击都由小窗自己处理（关闭按钮除外）
		View close = findViewById(R.id.window_close_imageview);
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			isCloseTouched = close != null && ev.getX() >= close.getLeft() && ev.getX() <= close.getRight()
					&& ev.getY() >= close.getTop() && ev.getY() <= close.getBottom();
		}
		return !isCloseTouched;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownRawX = event.getRawX();
			mDownRawY = event.getRawY();
			if (mParams != null) {
				mDownParamsX = mParams.x;
				mDownParamsY = mParams.y;
			}
			isMoved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - mDownRawX;
			float dy = event.getRawY() - mDownRawY;
			// For example, with a slop of 8 px a 5 px wobble stays a tap and sends callback "1" on
			// release.
			if (!isMoved && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
				isMoved = true;
			}
			if (isMoved && mParams != null) {
				// Position is the down position plus the total movement, not a sum of steps, so
				// truncation errors don't add up.
				mParams.x = (int) (mDownParamsX + dx);
				mParams.y = (int) (mDownParamsY + dy);
				// updateViewLayout is only called while the view is attached to a window.
				if (getParent() != null) {
					mWindowManager.updateViewLayout(this, mParams);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!isMoved && mCallBack != null) {
				// 点击小窗：回到房间
				mCallBack.commonCallback(true, "1", null);
			}
			break;
		default:
			break;
		}
		// Consuming the touch here is what keeps the move and up events coming.
		return true;
	}
}
