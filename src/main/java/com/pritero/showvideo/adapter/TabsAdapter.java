/*
 * Supplies the view for each tab of a scrollable tab bar, looked up by tab position.
 */
package com.pritero.showvideo.adapter;

import android.view.View;

/**
 * 可滚动标签栏的标签视图提供者：按位置给出每个标签的视图。
 */
public interface TabsAdapter {

	View getView(int position);
}
