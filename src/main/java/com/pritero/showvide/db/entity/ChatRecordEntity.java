package com.pritero.showvide.db.entity;

/**
 * 聊天记录
 *
 */
public class ChatRecordEntity {

    public int _id;
    public String my_id;// 当前用户id
    public String friend_id;// 好友用户id
    public String chatrecord;// 聊天记录
    public String chattime;// 聊天时间
    public int read;// 0未读1已读
    public String systime;
    public String image;// 好友头像
    /**
     * Starts at 1 rather than the int default of 0 when never assigned.
     */
    public int type = 1;// 消息类型
    public int issend;// 已经发送的显示√ 0失败
    public String distance;// （单位米）
}
