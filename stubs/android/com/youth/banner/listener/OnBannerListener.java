/*
 * Stand-in for com.youth.banner's OnBannerListener (the banner library is not on Maven Central).
 * Own code, only the members the app calls.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

	/** 点击了第 position 张图（与 setImages 的列表下标一致） */
	void OnBannerClick(int position);
}
