/*
 * Manages saved entries in the retention table, each identified by an rid and type pair. sava uses
 * getRetentionEntity to test whether that pair exists and calls insertRetention only when it does
 * not, so an existing entry is left as it is. Rows can be counted, listed, fetched or deleted by
 * _id, or cleared, and getEntity maps each row to a RetentionEntity.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.RetentionEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹 记录 管理类
 */
public class RetentionDBManager {

	// 引入数据库帮助类
	private MyDbHelper myDB;

	/**
	 * Copies the shared helper from DB_CommonData; if the helper is null at this point, the
	 * guarded methods return null, 0 or an empty list.
	 */
	public RetentionDBManager() {
		this.myDB = DB_CommonData.myDB;
	}

	/**
	 * 保存当前信息（已存在则不处理）
	 * 
	 * @param tempEntity
	 */
	public void sava(RetentionEntity tempEntity) {
		if (null != myDB) {
			RetentionEntity entity = getRetentionEntity(tempEntity.rid, tempEntity.type);
			// An existing row keeps its uid, rlevel, tlevel and isreg; the new values in
			// tempEntity are discarded.
			if (null != entity) {//若数据存在不更新
			} else {
				insertRetention(tempEntity);
			}
		}
	}

	/**
	 * 统计收藏个数
	 * 
	 * @return
	 */
	public int getAllRetentionCount() {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				cursor = myDB.rawQuery("select count(*) from retention", null);
				cursor.moveToFirst();
				return (int) cursor.getLong(0);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * get retention info by id
	 * 
	 * @param _id
	 * @return
	 */
	public RetentionEntity getRetentionById(int _id) {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				// The int id is bound as its decimal string, so 7 is bound as "7".
				cursor = myDB.rawQuery("select * from retention where _id = ?", new String[] { _id + "" });
				if (cursor.moveToNext()) {
					try {
						return getEntity(cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * delete locally saved retention info by id
	 * 
	 * @param _id
	 */
	public void deleteRetentionById(int _id) {
		if (null != myDB) {
			myDB.execSQL("delete from retention where _id = " + _id);
		}
	}

	public void deleteAll() {
		if (null != myDB) {
			myDB.execSQL("delete from retention");
		}
	}

	/**
	 * get all entries from retention
	 * 
	 * @return
	 */
	public List<RetentionEntity> getAllRetentionList() {
		List<RetentionEntity> list = new ArrayList<RetentionEntity>();
		Cursor cursor = null;
		try {
			if (null != myDB) {
				cursor = myDB.rawQuery("select * from retention", null);
				while (cursor.moveToNext()) {
					try {
						list.add(getEntity(cursor));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		// Unlike the other readers here, this returns an empty list, never null, when there is no
		// helper.
		return list;
	}

	/**
	 * Obtain locally saved retention info
	 * 
	 * @param roomId
	 * @param type
	 * @return
	 */
	public RetentionEntity getRetentionEntity(String roomId, String type) {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				cursor = myDB.rawQuery("select * from retention where rid = ? and type = ?",
						new String[] { String.valueOf(roomId), String.valueOf(type) });
				if (cursor.moveToNext()) {
					try {
						return getEntity(cursor);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * insert a new entry to locally saved retention
	 * 
	 * @param retentionEntity
	 */
	public void insertRetention(RetentionEntity retentionEntity) {
		// No null check on myDB: callers must know the helper exists, as sava does before calling.
		myDB.execSQL("insert into retention(uid,rlevel,rid,tlevel,type,isreg) values(?,?,?,?,?,?)",
				new String[] { retentionEntity.uid, retentionEntity.rlevel, retentionEntity.rid, retentionEntity.tlevel,
						retentionEntity.type,retentionEntity.isreg});
	}

	public void updateRetention(RetentionEntity retentionEntity) {

	}

	/**
	 * 装载数据
	 * 
	 * @param cursor
	 * @return
	 */
	private RetentionEntity getEntity(Cursor cursor) throws Exception {
		RetentionEntity retentionEntity = new RetentionEntity();
		// The column names must match the retention schema; getColumnIndex gives -1 for a missing
		// one, the getter then throws, and the callers catch and log the exception.
		retentionEntity._id = cursor.getInt(cursor.getColumnIndex("_id"));
		retentionEntity.uid = cursor.getString(cursor.getColumnIndex("uid"));
		retentionEntity.rlevel = cursor.getString(cursor.getColumnIndex("rlevel"));
		retentionEntity.rid = cursor.getString(cursor.getColumnIndex("rid"));
		retentionEntity.tlevel = cursor.getString(cursor.getColumnIndex("tlevel"));
		retentionEntity.type = cursor.getString(cursor.getColumnIndex("type"));
		retentionEntity.isreg = cursor.getString(cursor.getColumnIndex("isreg"));
		return retentionEntity;
	}
}
