/*
 * Declares the events a gift panel reports to its host: the result of sending a gift, a
 * custom-amount choice, dismissal of the panel, forwarded touch-down events and the start of a
 * gesture gift.
 */
package com.pritero.showvideo.gift;

import android.view.MotionEvent;

import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.SendGiftByTypeRs;

public interface GoodsListCallBack
{

	public void sendgiftCallBack(int type, String errorMessage, GoodsListRsEntity goodsRs,
			SendGiftByTypeRs sendGiftByTypeRs);

	public void selectDefine(boolean isDefine, String sendgiftType, int balanceType);

	/***
	 * 礼物面板消失
	 */
	public void popuDismiss();

	/**
	 * 解决礼物面板与手势礼物冲突
	 * @param event		按下事件
	 */
	public void sentDownEvent(MotionEvent event);
	
	/**
	 * 开启手势礼物
	 * @param purl	手势礼物地址
	 * @param state 手势礼物播放状态
	 */
	public void startGestureDraw(String purl,int state);
}
