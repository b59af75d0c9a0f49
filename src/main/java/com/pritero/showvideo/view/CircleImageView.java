package com.pritero.showvideo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像: the served de.hdodenhof CircleImageView under the name the code uses.
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {
	public CircleImageView(Context context) {
		super(context);
	}

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
