package com.pritero.showvide.db.entity;

/**
 * 登录信息
 *
 */
public class LoginEntity {

    public int _id;
    public String userid;// 用户id
    public String password;// 密码
    public String username;// 用户昵称
    public String sex;// 用户性别
    public String carname;// 魅力星球
    public String carimage;// 魅力星球图片
    public String age;// 年龄
    public String address;// 地址
    public String richeslevel;// 财富等级
    public String talentlevel;// 才艺等级
    public String logintype;// 1显示角色weixin，2显示游戏账号。
    public String role;// 用户角色 0普通用户1房间管理2家族长3领导级4皇室家族长5超级用户
    public String headiconurl;// 用户头像
    public String roomid;// 当前所在房间id
    public String tploginid;// 转换后的id
    public String roomname;// 当前所在房间名称
    public String roomtalentlevel;// 房间才艺等级
    public String roomricheslevel;// 房间财富等级
    public String roomimage;// 当前所在房间头像
    public String roomrole;// 当前所在房间用户角色
    public String roomVedioLink;// 当前所在房间视屏地址
    public String roomisonline;// 当前所在房间在线
    public String roomheadiconurl;// 当前所在房间用户头像
    public String isonstealth;// 是否有隐身卡(0没有卡1有卡)
    public String stealthname;// 隐身卡名称
    /**
     * 0 means bound and 1 means not bound, the opposite way round from isonstealth, where 1 means
     * the card is held.
     */
    public String isbangemail;// 是否绑定邮箱(0绑定邮箱1没有绑定邮箱)
    public String oldphone;// 换绑手机是
    public String isFCharge;// Fcharge开关 0开1关
    public String FCharge_url;// Fcharge
    public String ischeckbday;// 是否验证年龄（0需要验证，1不验证）
    public String randombday;// 年龄验证
    public String systemtime;
    public String groupid;// 用户家族id

    public String useralbumrq;
    public String shinelevel;// 领航等级
    public String shineleveldes;// 领航等级描述
    public String currentexperience;// 用户当前经验值
    public String totalvalue;// 用户展示经验值
    /**
     * The only field with a non-null starting value. Both constructors keep this "0".
     */
    public String experiencelevel = "0";// 用户当前经验值等级（0当前等级，1下一级别）
    public String nextexperiencelevel;// 用户下一目标等级
    public String nextexperience;// 用户展示经验值
    public String nextexperience_value;// 离下一级经验
    public String nextshine_value;// 领航下一级经验
    public String nexttalent_value;// 才艺下一级经验
    public String nextriches_value;// 富豪下一级经验
    public String cargrowvalue;// 经验值
    public String isreceive;// 是否领取
    public String nextTalentlevel;// 下一级别
    public String nextTalent;// 离下一级所需经验
    public String nextRicheslevel;// 下一级别
    public String nextRiches;// 离下一级所需经验
    public String tlevelratio;// 离下一级所需经验比率
    public String rlevelratio;// 离下一级所需经验比率
    public String elevelratio;// 离下一级所需经验比率
    public String shinelevelratio;// 领航等级比率
    public String carid;// 用户魅力星球id
    public String agname;// 所属家族
    public String mypositonname;// 我的职位
    public String agtotalvalue;// 家族总贡献
    public String agshortname;// 家族简称
    public String agtype;// 家族类型 1SING厅 2其他
    public String aglevel;// 家族等级
    public String agvalue;// 等级总经验值
    public String agvaluelevel;// 家族升级经验等级
    public String bhiconurl;// 领主icon报喜
    public String pagratio;// 贵族爵位比率
    public String pagupneed;// 贵族爵位需要升级经验值
    public String prettycode;// 靓号
    public String medalmark;// 男领主etc
    public String rankmark;// 排名勋章
    public String allmedalmark;// 男领主etc
    public String richlever;
    public String examinecount;// 关注所需要通过的考核数
    public String myGold;// 我的金币总数
    public String myIntegral;// 我的积分总数
    public String consumeGold;// 消费金币
    public String consumeIntegral;// 消费积分
    public String agheadiconurl;// 家族头像
    public String mypositon;// 我的职位
    public String attentioncount;// 关注数
    public String fanscount;// 粉丝数
    public String getgift;// 收到的礼物
    public String myfriend;// 是否有好友（0没有好友有关注1有好友）
    public String myGameBean;// 我的游戏台币总数

    /**
     * Leaves every field null except experiencelevel.
     */
    public LoginEntity() {
    }

    /**
     * Fills only the three given fields. Everything else keeps its default, so profile fields are
     * null until set separately.
     */
    public LoginEntity(String userid, String password, String systemtime) {
        this.userid = userid;
        this.password = password;
        this.systemtime = systemtime;
    }


}
