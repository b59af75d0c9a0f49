/*
 * Turns the library's callbacks into ones that take this package's frame type. The final overrides
 * cast the library frame and call the package-typed methods, which subclasses implement or
 * override.
 */
package com.pritero.showvideo.cube.views.ptr;

import android.view.View;

/**
 * 下拉刷新回调：接到 in.srain.cube.views.ptr.PtrDefaultHandler，
 * 把容器以本包的 PtrFrameLayout 交给子类。
 */
public abstract class PtrDefaultHandler extends in.srain.cube.views.ptr.PtrDefaultHandler {

	/** 内容已滚到顶部时才可下拉刷新 */
	public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
		return super.checkCanDoRefresh(frame, content, header);
	}

	public abstract void onRefreshBegin(PtrFrameLayout frame);

	/**
	 * The cast throws ClassCastException if the handler is attached to a library frame that is not
	 * this package's PtrFrameLayout.
	 */
	@Override
	public final boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
		return checkCanDoRefresh((PtrFrameLayout) frame, content, header);
	}

	@Override
	public final void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
		onRefreshBegin((PtrFrameLayout) frame);
	}
}
