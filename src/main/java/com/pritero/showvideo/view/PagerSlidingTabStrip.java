package com.pritero.showvideo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ViewPager 标签条: the served com.astuetz PagerSlidingTabStrip under the name the code uses.
 */
public class PagerSlidingTabStrip extends com.astuetz.PagerSlidingTabStrip {
	public PagerSlidingTabStrip(Context context) {
		super(context);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PagerSlidingTabStrip(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
