/*
 * A ViewPager placed inside another scrolling parent that keeps horizontal swipes for itself. It
 * asks the parent not to intercept as soon as a touch reaches it and keeps that request while the
 * finger moves; on up or cancel it releases the request, so the parent may intercept again.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在其它可滑动控件（外层 ViewPager）里的 ViewPager（表情页）：
 * 手指在它上面滑动时，不让父控件拦截触摸事件，由它自己翻页。
 */
public class ChildViewPagerView extends ViewPager {

	public ChildViewPagerView(Context context) {
		super(context);
	}

	public ChildViewPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getParent() != null) {
			// 抬起或取消后把事件还给父控件
			int action = ev.getAction() & MotionEvent.ACTION_MASK;
			getParent().requestDisallowInterceptTouchEvent(action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
		}
		return super.onTouchEvent(ev);
	}
}
