package com.pritero.showvide.db.entity;

/**
 * 账号管理
 *
 */
public class AccountManageEntity {

    /**
     * AccountManageService.getEntity never fills _id, so it stays 0 on loaded accounts.
     */
    public int _id;
    public String userid;// 用户id
    public String password;// 密码
    public String username;// 用户昵称
    public String talentlevel;// 才艺等级
    public String richeslevel;// 财富等级
    public String role;// 用户角色 0普通用户1房间管理2家族长3领导级4皇室家族长5超级用户
    public String headiconurl;// 用户头像
    public String groupid;// 用户家族id
    public String aglevel;// 家族等级
    public String agname;// 家族名称
    public String agtype;// 家族类型 1SING厅 2其他
    public String agshortname;// 家族简称
    /**
     * updateLoginStatu sets this to "0" on every row where it is 1.
     */
    public String islogin;// 是否已经登录
    public String shinelevel;// 领航等级
    public String pagratio;// 贵族爵位比率
    public String pagupneed;// 贵族爵位需要升级经验值
    public String agvaluelevel;// 家族升级等级
    public String prettycode;// 靓号
}
