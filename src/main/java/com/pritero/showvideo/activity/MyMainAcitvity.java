/*
 * Base for fragment-hosting activities: onCreate prepares the shared image loader and display
 * options, and the empty onClick and onItemClick bodies let subclasses register themselves as
 * listener and override only what they handle.
 */
package com.pritero.showvideo.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.pritero.showvideo.pic.UyiImageLoader;

/**
 * 主页面与聊天室页面的基类：Fragment宿主，点击与列表项点击监听，图片加载。
 */
public class MyMainAcitvity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	protected UyiImageLoader mImageLoader;

	protected DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mImageLoader = UyiImageLoader.getInstance();
		// RGB_565 halves bitmap memory compared with four-byte pixels, but it drops the alpha
		// channel.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
