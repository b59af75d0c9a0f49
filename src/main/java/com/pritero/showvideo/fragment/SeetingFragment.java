/*
 * Fills the main page's settings tab with MainSeetingActivity, which ActivityHostFragment starts
 * and hosts.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;

import com.pritero.showvideo.activity.MainSeetingActivity;

/**
 * 主页面的设置页
 */
public class SeetingFragment extends ActivityHostFragment {

	@Override
	protected Class<? extends Activity> getActivityClass() {
		return MainSeetingActivity.class;
	}
}
