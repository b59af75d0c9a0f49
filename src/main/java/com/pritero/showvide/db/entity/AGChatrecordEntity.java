package com.pritero.showvide.db.entity;

/**
 * 企信聊天记录
 */
public class AGChatrecordEntity {

    public int _id;
    public String groupid;// 家族id
    public String userid;// 用户id
    public String username;// 用户昵称
    public String positonname;// 用户职称
    public String headiconurl;// 用户头像
    public String chatrecord;// 聊天记录
    public String read;// 0未读1已读
    public String systemtime;// 系统当前时间
    public String time;// 聊天时间
    /**
     * AGChatrecordService neither saves nor loads this field or agname, so both stay null on rows
     * read back.
     */
    public String agheadiconurl;// 家族头像
    public String agname;// 家族名称
}
