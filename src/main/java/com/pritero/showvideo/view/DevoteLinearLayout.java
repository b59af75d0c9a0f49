/*
 * Repositions up to five children symmetrically around the horizontal centre, replacing
 * LinearLayout's placement after super.onLayout runs. Child 0 sits in the middle, children 1 and 2
 * mirror each other on either side, and children 3 and 4 mirror each other further out. Children
 * past index 4 keep LinearLayout's positions. Each child is 60, 48 or 38 dp wide plus imgDistance
 * on both sides, and the remaining width is spread evenly between them.
 */
package com.pritero.showvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.pritero.showvideo.util.DipUtils;

/**
 * 头部贡献榜UI
 * 
 */
public class DevoteLinearLayout extends LinearLayout {

	private int distance, imgDistance;
	private Context context;

	public DevoteLinearLayout(Context context) {
		super(context);
		init(context);
	}

	public DevoteLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);

	}

	@SuppressLint("NewApi")
	public DevoteLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);

	}

	public DevoteLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onFinishTemporaryDetach() {
		super.onFinishTemporaryDetach();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 232 dp is the fixed content: 60 + 2×48 + 2×38. The leftover is split into 6 gaps; e.g.
		// at density 1 and width 352, distance = (352 - 232) / 6 = 20 and imgDistance = (20 - 4) /
		// 2 = 8.
		distance = (getWidth() - DipUtils.dip2px(context, 232)) / 6;
		imgDistance = (distance - DipUtils.dip2px(context, 4)) / 2;
		// Half the centre child's 60 dp plus one gap; in the example 30 + 20 = 50 is the offset of
		// the inner edges of children 1 and 2 from the centre.
		int secondDistance = DipUtils.dip2px(context, 30) + distance;
		// 78 dp = 30 + 48, plus two gaps; in the example 78 + 40 = 118 for the inner edges of
		// children 3 and 4.
		int thirdDistance = DipUtils.dip2px(context, 78) + distance + distance;
		for (int i = 0; i < getChildCount(); i++) {
			switch (i) {
			case 0:
				// In the example, with the centre at 176, child 0 spans 176 - 38 = 138 to 214, and
				// child 1 below spans 176 - 50 - 48 - 8 = 70 to 176 - 50 + 8 = 134.
				getChildAt(0).layout(getWidth() / 2 - DipUtils.dip2px(context, 30) - imgDistance, 0,
						getWidth() / 2 + DipUtils.dip2px(context, 30) + imgDistance, getHeight());
				break;
			case 1:
				getChildAt(1).layout(
						getWidth() / 2 - secondDistance - DipUtils.dip2px(context, 48) - imgDistance, 0,
						getWidth() / 2 - secondDistance + imgDistance, getHeight());
				break;
			case 2:
				getChildAt(2).layout(
						getWidth() / 2 + secondDistance - imgDistance,
						0,
						getWidth() / 2 + secondDistance + DipUtils.dip2px(context, 48) + imgDistance,
						getHeight());
				break;
			case 3:
				getChildAt(3)
						.layout(getWidth() / 2 - thirdDistance - DipUtils.dip2px(context, 38) - imgDistance, 0,
								getWidth() / 2 - thirdDistance + imgDistance, getHeight());
				break;
			case 4:
				getChildAt(4).layout(
						getWidth() / 2 + thirdDistance - imgDistance,
						0,
						getWidth() / 2 + thirdDistance + DipUtils.dip2px(context, 38) + imgDistance,
						getHeight());
				break;

			}
		}

	}
}
