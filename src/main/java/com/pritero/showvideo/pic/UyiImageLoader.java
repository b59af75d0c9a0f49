/*
 * Adds access by file name to the shared image loader's memory cache, through a single instance
 * created lazily.
 */
package com.pritero.showvideo.pic;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 页面使用的图片加载器：在通用图片加载之外，按图片文件名存取内存缓存中的礼物、头像图片。
 */
public class UyiImageLoader extends ImageLoader {

	private static volatile UyiImageLoader instance;

	protected UyiImageLoader() {
	}

	/**
	 * Double-checked locking on the volatile field creates the instance at most once across
	 * threads.
	 */
	public static UyiImageLoader getInstance() {
		if (instance == null) {
			synchronized (UyiImageLoader.class) {
				if (instance == null) {
					instance = new UyiImageLoader();
				}
			}
		}
		return instance;
	}

	/**
	 * Lookup uses the name UyiImageCacheHandler derives from the URL, but saving takes the name
	 * directly, so callers should save under getFileName(url).
	 */
	public Bitmap getBitmapFromMemoryCache(String url) {
		return getMemoryCache().get(getFileName(url));
	}

	public void saveBitmapToMemoryCache(String fileName, Bitmap bitmap) {
		getMemoryCache().put(fileName, bitmap);
	}

	public String getFileName(String url) {
		return UyiImageCacheHandler.getFileName(url);
	}
}
