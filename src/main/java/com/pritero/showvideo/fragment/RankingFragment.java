/*
 * Fills the main page's ranking tab with MainRankingActivity, which ActivityHostFragment starts
 * and hosts.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;

import com.pritero.showvideo.activity.MainRankingActivity;

/**
 * 主页面的排行页
 */
public class RankingFragment extends ActivityHostFragment {

	@Override
	protected Class<? extends Activity> getActivityClass() {
		return MainRankingActivity.class;
	}
}
