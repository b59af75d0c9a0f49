/*
 * Base for loading screens: a FragmentActivity with an empty onClick for subclasses to override
 * and a loading_layout field that subclasses fill.
 */
package com.pritero.showvideo.activity;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 加载数据页面的基类：Fragment宿主，子类取得的加载中布局，点击监听。
 */
public class DataLoadingActivity extends FragmentActivity implements View.OnClickListener {

	// 加载中布局，由子类从自己的布局中取得
	protected LinearLayout loading_layout;

	@Override
	public void onClick(View v) {
	}
}
