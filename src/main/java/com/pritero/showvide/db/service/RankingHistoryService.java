/*
 * Keeps a list of user ids per ranking type in the rankinghistory table: save adds one (userid,
 * type) pair, getLevelList returns the ids stored for a type, and deleteAll clears them.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.RankingHistoryEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import java.util.ArrayList;

/**
 * 排行榜历史屏蔽相关信息
 */
public class RankingHistoryService {

	/**
	 * Taken from DB_CommonData at construction; when it is null, save and deleteAll do nothing and
	 * getLevelList returns null.
	 */
	private MyDbHelper myDB;

	public RankingHistoryService() {
		this.myDB = DB_CommonData.myDB;
	}

	/**
	 * 保存
	 * 
	 * @param tempEntity
	 */
	public void save(RankingHistoryEntity tempEntity) throws Exception {
		if (null != myDB) {
			myDB.execSQL("insert into rankinghistory(userid,type) values(?,?)",
					new String[] { tempEntity.userid, tempEntity.type });
		}
	}

	/**
	 * 获得集合列表
	 * 
	 * @return
	 */
	public ArrayList<String> getLevelList(String type) {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				ArrayList<String> list = null;
				list = new ArrayList<String>();
				// The query has no DISTINCT and save makes no uniqueness check, so a user saved
				// twice under one type appears twice.
				cursor = myDB.rawQuery("select userid from rankinghistory where type = ?", new String[] { type });
				while (cursor.moveToNext()) {
					try {
						list.add(cursor.getString(0));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return list;
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * 删除所有
	 */
	public void deleteAll() {
		if (null != myDB) {
			myDB.execSQL("delete from rankinghistory");
		}
	}

}
