/*
 * Reports which entry of a drop-down picker was chosen, by text and index.
 */
package com.pritero.showvideo.callback;

/**
 * 下拉选择框：result 选中的文字，position 选中的位置
 */
public interface PullDownTypeCallBack {

	public void pullDownTypeCallback(String result, int position);

}
