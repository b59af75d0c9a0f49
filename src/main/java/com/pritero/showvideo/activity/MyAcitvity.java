/*
 * Base for plain activities; its empty onClick lets subclasses register themselves as the click
 * listener, and onCreate prepares the shared image loader and display options.
 */
package com.pritero.showvideo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pritero.showvideo.pic.UyiImageLoader;

/**
 * 普通页面的基类：点击监听与图片加载。
 */
public class MyAcitvity extends Activity implements View.OnClickListener {

	protected UyiImageLoader mImageLoader;

	protected DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = UyiImageLoader.getInstance();
		// Images are cached in memory and on disk and decoded as RGB_565, two bytes per pixel
		// instead of four.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onClick(View v) {
	}
}
