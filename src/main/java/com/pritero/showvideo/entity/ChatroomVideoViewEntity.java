/*
 * Bundles the objects a video chatroom screen passes around: login and room data, a network flag,
 * a player listener, the hosting Activity and its view holder, and several logic helpers. It has
 * no behaviour; each field stays null or false until a caller assigns it, so readers must check
 * before use.
 */
package com.pritero.showvideo.entity;

import android.app.Activity;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.function.logic.PopularLoveLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;

import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;

/**
 * 播放视频，用到的实体
 * 
 */
public class ChatroomVideoViewEntity {
    public LoginEntity mLoginEntity;
    public ChatroomRsEntity mChatroomRsEntity;
    public boolean isNetConnection;// 是否连接网络
    public VideoViewListener mVideoViewListener;// 播放器监听
    public PopularLoveLogic mPopularLoveLogic;// 爱心动画
    public ChatroomTabsLogic mChatroomTabsLogic;
    public Activity mActivity;
    public ChatroomActivityHolder mChatroomActivityHolder;
    public UyiChatroomFloatLogic mUyiChatroomFloatLogic;
}
