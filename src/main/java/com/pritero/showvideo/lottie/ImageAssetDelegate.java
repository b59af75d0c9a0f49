package com.pritero.showvideo.lottie;

import android.graphics.Bitmap;

/**
 * Supplies the bitmaps of a Lottie animation's images (for animations whose images are not in the
 * app's assets).
 */
public interface ImageAssetDelegate {
	Bitmap fetchBitmap(LottieImageAsset asset);
}
