/*
 * Shows a Lottie animation in a plain ImageView through one LottieDrawable, which is held for the
 * view's whole life. Playback, progress, scale and image requests are passed on to that drawable.
 * The app's own composition, image asset and delegate types are converted to the library's types
 * on the way in. Playback is cancelled when the view leaves its window.
 */
package com.pritero.showvideo.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.airbnb.lottie.LottieDrawable;

/**
 * An ImageView that plays a Lottie animation through the served com.airbnb.lottie.LottieDrawable
 * (the served LottieAnimationView needs appcompat-v7, which is not on the class path).
 */
public class LottieAnimationView extends ImageView {
	private final LottieDrawable mLottieDrawable = new LottieDrawable();

	public LottieAnimationView(Context context) {
		super(context);
	}

	public LottieAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setComposition(LottieComposition composition) {
		if (composition == null) {
			return;
		}
		// The drawable reports whether the composition is new to it. When it is not, nothing below
		// runs, and the view keeps its current drawable and size.
		boolean isNewComposition = mLottieDrawable.setComposition(composition.getComposition());
		if (!isNewComposition) {
			return;
		}
		// Setting the drawable again makes the ImageView take the composition's size.
		setImageDrawable(null);
		setImageDrawable(mLottieDrawable);
		requestLayout();
	}

	public void setImageAssetDelegate(final ImageAssetDelegate delegate) {
		// Each library image request is wrapped in the app's LottieImageAsset before it reaches
		// the delegate. A null delegate is passed on as null.
		mLottieDrawable.setImageAssetDelegate(delegate == null ? null : new com.airbnb.lottie.ImageAssetDelegate() {
			@Override
			public Bitmap fetchBitmap(com.airbnb.lottie.LottieImageAsset asset) {
				return delegate.fetchBitmap(new LottieImageAsset(asset));
			}
		});
	}

	public void addAnimatorUpdateListener(ValueAnimator.AnimatorUpdateListener updateListener) {
		mLottieDrawable.addAnimatorUpdateListener(updateListener);
	}

	public void playAnimation() {
		mLottieDrawable.playAnimation();
	}

	public void cancelAnimation() {
		mLottieDrawable.cancelAnimation();
	}

	public boolean isAnimating() {
		return mLottieDrawable.isAnimating();
	}

	public void setProgress(float progress) {
		mLottieDrawable.setProgress(progress);
	}

	public float getProgress() {
		return mLottieDrawable.getProgress();
	}

	public void setScale(float scale) {
		mLottieDrawable.setScale(scale);
		// Scaling changes the drawable's intrinsic size, so the drawable is reattached only when
		// it is already shown. Otherwise setComposition attaches it later.
		if (getDrawable() == mLottieDrawable) {
			setImageDrawable(null);
			setImageDrawable(mLottieDrawable);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (isAnimating()) {
			cancelAnimation();
		}
		super.onDetachedFromWindow();
	}
}
