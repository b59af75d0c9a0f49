package com.pritero.showvide.db.entity;

/**
 * 好友
 *
 */
public class FriendInfoEntity {

    /**
     * Counts, levels and ratios here are kept as strings. Parse them before doing arithmetic, and
     * expect null when a field was never set.
     */
    public int _id;
    public String my_id;// 当前用户id
    public String friend_id;// 好友用户id
    public String username;// 用户昵称
    public String sex;// 用户性别
    public String age;// 年龄
    public String address;// 地址
    public String headiconurl;// 用户头像
    public String systemtime;
    public String time;
    /**
     * An int, so it is 0 when never assigned, while the String fields start as null.
     */
    public int relation;// 关系
    public String roomVedioLink;// 视屏链接
    public String mypositon;
    public String richeslevel;// 富豪等级
    public String talentlevel;// 才艺等级
    public String role;// 用户角色 0普通用户1房间管理2家族长3领导级4皇室家族长5超级用户
    public String userid;// 用户id
    public String attentioncount;// 关注数
    public String fanscount;// 粉丝数
    public String getgift;// 收到的礼物
    public String agname;// 所属家族
    public String agheadiconurl;// 家族头像
    public String mypositonname;// 我的职位
    public String roomid;// 房间id
    public String roomname;// 房间名
    public String roomimage;// 房间头像
    public String roomtalentlevel;// 才艺等级
    public String roomricheslevel;// 财富等级
    public String roomheadiconurl;// 房间头像
    public String roomrole;// 0普通用户1房间管理2家族长3领导级4皇室家族长5超级用户
    public String roomisonline;// 0离线1在线
    public String medalmark;// 用户勋章
    public String rankmark;// 排名勋章
    public String allmedalmark;// 男领主etc
    public String agtotalvalue;// 家族总经验
    public String nextexperience_value;// 离下一级经验
    public String aglevel;// 家族等级
    public String agvalue;// 家族等级总经验值
    public String agvaluelevel;// 家族升级经验等级
    public String richlever;
    public String useralbumrq;
    public String groupid;// 用户家族id
    public String carname;// 魅力星球
    public String carimage;// 魅力星球图片
    public String carid;// 贵族爵位等级
    public String agshortname;// 家族简称
    public String isreceive;// 是否可领取魅力星球
    public String cargrowvalue;// 贵族爵位经验值
    public String currentexperience;// 用户当前经验值
    public String nextexperiencelevel;// 用户下一目标经验值
    public String nextexperience;// 用户展示经验值
    public String nextshine_value;// 领航下一级经验
    public String nexttalent_value;// 才艺下一级经验
    public String nextriches_value;// 富豪下一级经验
    public String nextTalentlevel;// 下一级别
    public String nextTalent;// 离下一级所需经验
    public String nextRicheslevel;// 下一级别
    public String nextRiches;// 离下一级所需经验
    public String tlevelratio;// 离下一级所需经验比率
    public String rlevelratio;// 离下一级所需经验比率
    public String elevelratio;// 离下一级所需经验比率
    public String shinelevelratio;// 领航等级比率
    public String shinelevel;// 领航等级
    public String agtype;// 家族类型 1SING厅 2其他
    public String bhiconurl;// 报喜icon
    public String pagratio;// 贵族爵位比率
    public String pagupneed;// 贵族爵位需要升级经验值
    public String tploginid;// 转换后的id
    /**
     * Starts as "0" rather than null, the same as LoginEntity.experiencelevel, so readers can
     * compare it without a null check.
     */
    public String experiencelevel = "0";// 经验值等级是展示0还是现在xxx或者下一xx等级
    public String prettycode;// 靓号
    public String consumeGold;// 消费金币
    public String consumeIntegral;// 消费积分
    public String examinecount;// 关注所需要通过的考核数
}
