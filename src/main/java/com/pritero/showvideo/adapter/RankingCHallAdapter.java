/*
 * Hall-of-fame list adapter that adds nothing of its own: it hands the user list to the ranking
 * row adapter with no ranking type and tab position 3.
 */
package com.pritero.showvideo.adapter;

import java.util.ArrayList;

import android.app.Activity;

import com.pritero.showvideo.http.entity.UserInfoRsEntity;

/**
 * 名人榜（明星榜/富豪榜的第 4 个标签）：与排行列表同样的行，各期上榜者在行下方列出。
 */
public class RankingCHallAdapter extends RankingTypeListAdapter {

	public RankingCHallAdapter(Activity activity, ArrayList<UserInfoRsEntity> userInfoList) {
		super(activity, userInfoList, null, 3);
	}
}
