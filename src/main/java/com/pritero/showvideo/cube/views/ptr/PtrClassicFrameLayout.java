/*
 * Is this package's pull-to-refresh frame with the library's classic header already attached by
 * every constructor. The last-update setters pass through to that header.
 */
package com.pritero.showvideo.cube.views.ptr;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import android.content.Context;
import android.util.AttributeSet;

/**
 * 带经典头部（箭头 + 上次更新时间）的下拉刷新容器，头部用 ultra-ptr 的 PtrClassicDefaultHeader。
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

	private PtrClassicDefaultHeader mPtrClassicHeader;

	public PtrClassicFrameLayout(Context context) {
		super(context);
		initViews();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * The header is both the header view and a registered UI handler; registering it is how it
	 * receives the pull and refresh state changes it draws.
	 */
	private void initViews() {
		mPtrClassicHeader = new PtrClassicDefaultHeader(getContext());
		setHeaderView(mPtrClassicHeader);
		addPtrUIHandler(mPtrClassicHeader);
	}

	public PtrClassicDefaultHeader getHeader() {
		return mPtrClassicHeader;
	}

	public void setLastUpdateTimeKey(String key) {
		if (mPtrClassicHeader != null) {
			mPtrClassicHeader.setLastUpdateTimeKey(key);
		}
	}

	public void setLastUpdateTimeRelateObject(Object object) {
		if (mPtrClassicHeader != null) {
			mPtrClassicHeader.setLastUpdateTimeRelateObject(object);
		}
	}
}
