/*
 * Reports which prepaid card option was chosen in the card payment picker, by index and text.
 */
package com.pritero.showvideo.callback;

/**
 * 神州付充值卡选择：index 选中的位置，info 选中的内容
 */
public interface ShenZhouFuPayCallBack {

	public void shenZhouFuPayCallback(int index, String info);

}
