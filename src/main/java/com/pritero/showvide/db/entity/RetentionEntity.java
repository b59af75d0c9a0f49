package com.pritero.showvide.db.entity;

/**
 * 留存记录（进入房间、注册等事件），启动时上传后删除
 */
public class RetentionEntity {

	public int _id;
	public String uid;// 用户id
	public String rlevel;// 用户财富等级
	public String rid;// 房间id
	public String tlevel;// 主播才艺等级
	public String type;// 事件类型
	public String isreg;// 是否新注册
}
