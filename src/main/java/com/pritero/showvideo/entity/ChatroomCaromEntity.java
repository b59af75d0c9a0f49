/*
 * Plain holder pairing a recipient, goods entry, count and send response with a second counter
 * starting at zero.
 */
package com.pritero.showvideo.entity;

import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;

public class ChatroomCaromEntity {
	public String mSendTo;
	public GoodsListRsEntity mGoodsListEntity;
	public int mCount;
	public SendGiftByTypeRs sendGiftByTypeRs;
	public int mCaromCount = 0;
}
