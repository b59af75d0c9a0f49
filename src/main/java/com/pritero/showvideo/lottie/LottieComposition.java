package com.pritero.showvideo.lottie;

import android.content.Context;

import java.io.InputStream;

/**
 * A parsed Lottie animation (data.json). Joins the served com.airbnb.lottie.LottieComposition.
 */
public class LottieComposition {
	private final com.airbnb.lottie.LottieComposition mComposition;

	LottieComposition(com.airbnb.lottie.LottieComposition composition) {
		mComposition = composition;
	}

	com.airbnb.lottie.LottieComposition getComposition() {
		return mComposition;
	}

	public static class Factory {
		/**
		 * Reads the animation from the stream off the main thread; the listener is told when it is
		 * ready. The stream is closed by the loader.
		 */
		public static void fromInputStream(Context context, InputStream stream,
				final OnCompositionLoadedListener listener) {
			com.airbnb.lottie.LottieComposition.Factory.fromInputStream(context, stream,
					new com.airbnb.lottie.OnCompositionLoadedListener() {
						@Override
						public void onCompositionLoaded(com.airbnb.lottie.LottieComposition composition) {
							listener.onCompositionLoaded(composition == null ? null : new LottieComposition(composition));
						}
					});
		}
	}
}
