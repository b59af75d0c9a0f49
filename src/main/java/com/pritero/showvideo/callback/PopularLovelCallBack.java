/*
 * Reports the outcome of sending popularity: the count to announce, a new level value, and the
 * updated experience level with a time.
 */
package com.pritero.showvideo.callback;

/**
 * 人气（送气球）结果回调
 */
public interface PopularLovelCallBack {

	public void sendPopularLoveMessage(String count);// 发送人气消息

	public void updateDLevel(String d_blevel);// 更新等级

	public void updateExperienceLevel(int currentLevel, String time);// 更新经验等级

}
