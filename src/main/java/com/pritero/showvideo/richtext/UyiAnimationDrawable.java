/*
 * Wraps one drawable and draws it in this drawable's own bounds, passing alpha and color filter
 * through and reporting transparent while empty. setDrawable detaches the old drawable's callback,
 * copies the current bounds onto the new one and, for a frame animation, makes it loop and starts
 * it; onBoundsChange keeps the inner bounds in step afterwards. The inner drawable's invalidate
 * and schedule requests come back here and are re-raised as this drawable's own, so each frame
 * reaches whatever callback this drawable has.
 */
package com.pritero.showvideo.richtext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

/**
 * The drawable UyiAnimationImageGetter hands to Html: it draws a local drawable in its own bounds.
 * A frame animation is started and each new frame asks the TextView (this drawable's callback) to
 * redraw.
 */
public class UyiAnimationDrawable extends Drawable implements Drawable.Callback {

	private Drawable mDrawable;

	public void setDrawable(Context context, Drawable drawable) {
		if (mDrawable != null) {
			// Detaching the old drawable keeps its frame requests from redrawing this one after it
			// is replaced.
			mDrawable.setCallback(null);
		}
		mDrawable = drawable;
		if (mDrawable == null) {
			return;
		}
		mDrawable.setBounds(getBounds());
		mDrawable.setCallback(this);
		if (mDrawable instanceof AnimationDrawable) {
			AnimationDrawable animation = (AnimationDrawable) mDrawable;
			animation.setOneShot(false);
			// setVisible with restart true starts the animation over from its first frame.
			animation.setVisible(true, true);
			animation.start();
		}
		invalidateSelf();
	}

	@Override
	protected void onBoundsChange(android.graphics.Rect bounds) {
		super.onBoundsChange(bounds);
		if (mDrawable != null) {
			mDrawable.setBounds(bounds);
		}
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
		invalidateSelf();
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		scheduleSelf(what, when);
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		unscheduleSelf(what);
	}
}
