/*
 * Declares this package's name for the library grid view, passing the three usual view
 * constructors straight through.
 */
package com.pritero.showvideo.cube.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 可加头尾的 GridView：接到 in.srain.cube.views.GridViewWithHeaderAndFooter。
 */
public class GridViewWithHeaderAndFooter extends in.srain.cube.views.GridViewWithHeaderAndFooter {

	public GridViewWithHeaderAndFooter(Context context) {
		super(context);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
