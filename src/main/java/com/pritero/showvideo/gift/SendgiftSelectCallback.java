/*
 * Receives the gift tapped in the pager, with its page index passed as type.
 */
package com.pritero.showvideo.gift;

import com.pritero.showvideo.http.entity.GoodsListRsEntity;

public interface SendgiftSelectCallback
{

	public void selectSendgift(GoodsListRsEntity selectGoods, int type);
}
