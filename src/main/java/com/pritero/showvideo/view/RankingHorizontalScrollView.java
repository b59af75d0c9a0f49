/*
 * Centers its single content child when that child is narrower than the scroll view, instead of
 * leaving it at the left edge.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class RankingHorizontalScrollView extends HorizontalScrollView {
	public RankingHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RankingHorizontalScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// After the normal layout, the child is placed around the center; a 1000 px wide view with
		// a 600 px child puts it from 200 to 800.
		if (getChildCount() > 0) {
			if (getWidth() > getChildAt(0).getWidth()) {
				getChildAt(0).layout(getWidth() / 2 - getChildAt(0).getWidth() / 2, getHeight() / 2 - getChildAt(0).getHeight() / 2,
					getWidth() / 2 + getChildAt(0).getWidth() / 2, getHeight() / 2 + getChildAt(0).getHeight() / 2);
			}
		}

	}
}
