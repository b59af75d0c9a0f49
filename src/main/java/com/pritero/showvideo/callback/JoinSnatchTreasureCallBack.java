/*
 * Lets a treasure list item ask its host to join a goods entry at a position, or scroll to a given
 * item Y offset.
 */
package com.pritero.showvideo.callback;

import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;

/**
 * 一元夺宝列表：立即参与 / 滚动到输入行
 */
public interface JoinSnatchTreasureCallBack {

	public void immediatelyJoin(GetIDGoodsInfoEntity entity, int position);

	public void smoothScroll(int itemY);

}
