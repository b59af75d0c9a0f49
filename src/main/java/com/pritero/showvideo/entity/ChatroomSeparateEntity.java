/*
 * Groups per-chatroom state: two string queues, a room response created up front so it starts
 * non-null, a new-message flag and counters all starting at zero.
 */
package com.pritero.showvideo.entity;

import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * 聊天室分裂实体
 * 
 */
public class ChatroomSeparateEntity {
    /**
     * LinkedBlockingQueue allows one thread to add messages while another takes them.
     */
    public LinkedBlockingQueue<String> publicMessageList = new LinkedBlockingQueue<String>();
    public LinkedBlockingQueue<String> privateMessageList = new LinkedBlockingQueue<String>();
    public ChatroomRsEntity mChatroomRs = new ChatroomRsEntity();
    public boolean isNewMessage = false;// 是否有新的未读消息
    public int mHasBalloonCount = 0;// 登陆时是否领取过红包
    public int mBalloonFrameCount = 0;// 红包的动画数
    public int mCount = 0;// 主线程发消息的次数
    public int mEachTime = 0;// 限制每次sleep的时间
}
