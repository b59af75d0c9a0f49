/*
 * Fills the main page's my-info tab with MainMyInfoActivity, which ActivityHostFragment starts and
 * hosts.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;

import com.pritero.showvideo.activity.MainMyInfoActivity;

/**
 * 主页面的我的页
 */
public class MyInfoFragment extends ActivityHostFragment {

	@Override
	protected Class<? extends Activity> getActivityClass() {
		return MainMyInfoActivity.class;
	}
}
