/*
 * Declares this package's name for the library pull-to-refresh frame, passing all constructors
 * through.
 */
package com.pritero.showvideo.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新容器：接到 in.srain.cube.views.ptr.PtrFrameLayout（ultra-ptr）。
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

	public PtrFrameLayout(Context context) {
		super(context);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
