package com.pritero.showvideo.richtext;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;

/**
 * The placeholder UyiGlideImageGetter hands to Html at once: empty until Glide delivers the image
 * through setDrawable, then it draws that image. Frames of an animated image (gif) are passed on
 * to this drawable's callback.
 */
public class UyiUrlGlideDrawable extends Drawable implements Drawable.Callback {

	private GlideDrawable mDrawable;

	public void setDrawable(GlideDrawable drawable) {
		if (mDrawable != null) {
			mDrawable.setCallback(null);
		}
		mDrawable = drawable;
		if (mDrawable != null) {
			mDrawable.setCallback(this);
		}
		invalidateSelf();
	}

	@Override
	public void draw(Canvas canvas) {
		if (mDrawable != null) {
			mDrawable.draw(canvas);
		}
	}

	@Override
	public void setAlpha(int alpha) {
		if (mDrawable != null) {
			mDrawable.setAlpha(alpha);
		}
	}

	@Override
	public void setColorFilter(ColorFilter colorFilter) {
		if (mDrawable != null) {
			mDrawable.setColorFilter(colorFilter);
		}
	}

	@Override
	public int getOpacity() {
		return mDrawable == null ? PixelFormat.TRANSPARENT : mDrawable.getOpacity();
	}

	@Override
	public void invalidateDrawable(Drawable who) {
		if (getCallback() != null) {
			getCallback().invalidateDrawable(who);
		}
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		if (getCallback() != null) {
			getCallback().scheduleDrawable(who, what, when);
		}
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		if (getCallback() != null) {
			getCallback().unscheduleDrawable(who, what);
		}
	}
}
