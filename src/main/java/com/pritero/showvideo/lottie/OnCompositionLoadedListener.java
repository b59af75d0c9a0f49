package com.pritero.showvideo.lottie;

/**
 * Told on the main thread when a LottieComposition has been read.
 */
public interface OnCompositionLoadedListener {
	void onCompositionLoaded(LottieComposition composition);
}
