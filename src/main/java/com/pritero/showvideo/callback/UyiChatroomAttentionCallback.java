/*
 * Returns a follow or unfollow request's result together with the d_clevel and d_blevel strings
 * from the response.
 */
package com.pritero.showvideo.callback;

/**
 * 聊天室关注/取消关注结果：isattention "1"已关注 "2"已取消
 */
public interface UyiChatroomAttentionCallback {

	public void addAttentionResult(boolean isSuccess, String isattention, String d_clevel, String d_blevel);

}
