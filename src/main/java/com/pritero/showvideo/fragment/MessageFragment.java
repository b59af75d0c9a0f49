/*
 * Fills the main page's message tab with MainMessageActivity, which ActivityHostFragment starts
 * and hosts.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;

import com.pritero.showvideo.activity.MainMessageActivity;

/**
 * 主页面的消息页
 */
public class MessageFragment extends ActivityHostFragment {

	@Override
	protected Class<? extends Activity> getActivityClass() {
		return MainMessageActivity.class;
	}
}
