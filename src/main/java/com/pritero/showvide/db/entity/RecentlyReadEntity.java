/*
 * Record tying a chatroom response entity to the current user id and a time string.
 */
package com.pritero.showvide.db.entity;

import com.pritero.showvideo.http.entity.ChatroomRsEntity;

/**
 * 最近阅读的视频
 *
 */
public class RecentlyReadEntity {

    public int _id;
    public String my_id;// 当前用户id
    public String systemtime;
    public ChatroomRsEntity entity;// 视屏数据
}
