/*
 * Builds retention records and passes them to RetentionDBManager for local storage, dropping any
 * record whose rid is empty. save(Queue) instead appends the queue to an in-memory list. One
 * shared instance, made on first use, owns the database manager.
 */
package com.pritero.showvideo.function.logic;

import android.text.TextUtils;

import com.pritero.showvide.db.entity.RetentionEntity;
import com.pritero.showvide.db.service.RetentionDBManager;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 留存度数据队列服务类
 */
public class RetentionQueneLogic {

	/**
	 * Queues added by save(Queue), in arrival order.
	 */
	LinkedList<Queue<RetentionEntity>> retentionLinkedList = new LinkedList<Queue<RetentionEntity>>();
	/** 数据持久化 */
	private RetentionDBManager mRetentionDBManager;
	private static RetentionQueneLogic instance;

	private RetentionQueneLogic()
	{
		mRetentionDBManager = new RetentionDBManager();
	}

	public static RetentionQueneLogic getInstance()
	{
		// Lazy creation with no locking.
		instance = instance == null ? new RetentionQueneLogic() : instance;
		return instance;
	}

	/**
	 * 保存
	 * @param uid			uid
	 * @param tlevel		主播等级
	 * @param rid			房间名
	 * @param rlevel		房间等级
	 * @param type			守护留存类型
	 */
	public void save(String uid, String tlevel, String rid, String rlevel, String type, String isreg)
	{
		// rid is required; the other fields may be null or empty and are stored as given.
		if (!TextUtils.isEmpty(rid))
		{
			RetentionEntity retentionEntity = new RetentionEntity();
			retentionEntity.uid = uid;
			retentionEntity.tlevel = tlevel;
			retentionEntity.rid = rid;
			retentionEntity.rlevel = rlevel;
			retentionEntity.type = type;
			retentionEntity.isreg = isreg;
			if (mRetentionDBManager != null)
			{
				mRetentionDBManager.sava(retentionEntity);
			}
		}
	}

	public void save(Queue<RetentionEntity> retentionQueue)
	{
		retentionLinkedList.add(retentionQueue);
	}

	/**
	 * 放入到本地数库
	 * @param retentionEntity
	 */
	public void saveToDB(RetentionEntity retentionEntity)
	{
		// Same rid rule as save, for a record the caller has built; null is ignored.
		if (retentionEntity != null)
		{
			if (!TextUtils.isEmpty(retentionEntity.rid))
			{
				if (mRetentionDBManager != null)
				{
					mRetentionDBManager.sava(retentionEntity);
				}
			}
		}
	}
}
