/*
 * Supplies MainLiveRoomActivity as the activity class for ActivityHostFragment and, after the
 * activity is created, sets page 0 as current on GroupFragmentMainActivity.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.MainLiveRoomActivity;

public class LiveRoomFragment extends ActivityHostFragment{

	@Override
	protected Class<? extends Activity> getActivityClass() {
		return MainLiveRoomActivity.class;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		GroupFragmentMainActivity.setCurrentPage(0);
	}

}
