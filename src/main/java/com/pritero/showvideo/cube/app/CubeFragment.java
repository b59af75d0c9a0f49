/*
 * Base class for list-page fragments: subclasses build their views in createView, and the
 * lifecycle calls are turned into leave and return hooks. onLeave runs on every onStop. onBack
 * runs on each onResume except the first.
 */
package com.pritero.showvideo.cube.app;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表页碎片的基类：子类在 createView 中建视图，
 * 页面离开（onStop）时收到 onLeave，回到前台（onResume）时收到 onBack。
 */
public abstract class CubeFragment extends Fragment {

	/**
	 * This is what skips the first onResume, so onBack means "came back" and not "shown for the
	 * first time".
	 */
	private boolean mFirstResume = true;

	/** 建立碎片的视图 */
	protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return createView(inflater, container, savedInstanceState);
	}

	/** 宿主 Activity 的 Context（子类的 getContext() 交到这里） */
	public Context getContext_2() {
		return getActivity();
	}

	/** 页面离开时调用：子类在此停下视频等 */
	public void onLeave() {
	}

	/** 页面回到前台时调用（首次显示除外） */
	public void onBack() {
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mFirstResume) {
			mFirstResume = false;
		} else {
			onBack();
		}
	}

	@Override
	public void onStop() {
		// Called after super.onStop, so a subclass's onLeave runs once the fragment is stopped.
		super.onStop();
		onLeave();
	}
}
