package com.pritero.showvideo.richtext;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * Base of the level badge spans: an ImageSpan whose drawable is loaded once and kept, so the
 * subclasses' draw() and the measured size use the same bounds.
 */
public abstract class ImageBaseSpan extends ImageSpan {

	private Drawable mCachedDrawable;

	public ImageBaseSpan(Context context, int resourceId) {
		super(context, resourceId);
	}

	public ImageBaseSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public Drawable getDrawable() {
		if (mCachedDrawable == null) {
			mCachedDrawable = super.getDrawable();
		}
		return mCachedDrawable;
	}
}
