/*
 * Runs one Activity inside a Fragment through a LocalActivityManager. onCreate builds the manager,
 * and onCreateView starts the Activity named by the subclass and returns its window's decor view
 * as the fragment's view. Each later lifecycle callback forwards the matching dispatch call to the
 * manager. The activity id and the intent both come from getActivityClass(), so getHostedActivity
 * finds the instance by class name. The manager is first created in onCreate, so every other
 * method relies on onCreate having run.
 */
package com.pritero.showvideo.fragment;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;

/**
 * 把一个Activity的窗口嵌入到Fragment中，主页面的每一页都由它的子类给出要嵌入的Activity。
 */
public abstract class ActivityHostFragment extends Fragment {

	private LocalActivityManager mLocalActivityManager;

	protected abstract Class<? extends Activity> getActivityClass();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The second argument true puts the manager in single mode, so it runs one activity at a
		// time.
		mLocalActivityManager = new LocalActivityManager(getActivity(), true);
		mLocalActivityManager.dispatchCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Intent intent = new Intent(getActivity(), getActivityClass());
		Window window = mLocalActivityManager.startActivity(getActivityClass().getName(), intent);
		View decorView = window != null ? window.getDecorView() : null;
		if (decorView != null) {
			ViewParent parent = decorView.getParent();
			// A view can have only one parent, so the decor view is detached from any earlier
			// parent before the fragment attaches it.
			if (parent != null) {
				((ViewGroup) parent).removeView(decorView);
			}
			decorView.setVisibility(View.VISIBLE);
			decorView.setFocusableInTouchMode(true);
			((ViewGroup) decorView).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		}
		return decorView;
	}

	/**
	 * 嵌入的Activity
	 */
	public Activity getHostedActivity() {
		return mLocalActivityManager.getActivity(getActivityClass().getName());
	}

	@Override
	public void onResume() {
		super.onResume();
		mLocalActivityManager.dispatchResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// isFinishing tells the hosted activity whether the host is pausing for good.
		mLocalActivityManager.dispatchPause(getActivity().isFinishing());
	}

	@Override
	public void onStop() {
		super.onStop();
		mLocalActivityManager.dispatchStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLocalActivityManager.dispatchDestroy(getActivity().isFinishing());
	}
}
