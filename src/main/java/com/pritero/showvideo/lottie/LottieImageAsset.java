package com.pritero.showvideo.lottie;

/**
 * One image of a Lottie animation, as handed to an ImageAssetDelegate. Joins the served
 * com.airbnb.lottie.LottieImageAsset.
 */
public class LottieImageAsset {
	private final com.airbnb.lottie.LottieImageAsset mAsset;

	LottieImageAsset(com.airbnb.lottie.LottieImageAsset asset) {
		mAsset = asset;
	}

	/** The image's file name inside the animation's images folder. */
	public String getFileName() {
		return mAsset.getFileName();
	}
}
