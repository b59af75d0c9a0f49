/*
 * Plain record pairing a user id with a type string, keyed by _id.
 */
package com.pritero.showvide.db.entity;

/**
 * 排行历史
 *
 */
public class RankingHistoryEntity {

    public int _id;
    public String userid;// 用户id
    public String type;// 类型
}
