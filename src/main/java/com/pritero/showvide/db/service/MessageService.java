/*
 * Stores and reads message rows in the message table through the helper shared by DB_CommonData.
 * save inserts one row per message and stamps systemtime with the current clock.
 * getMessageEntityRsList reads rows back newest-first in pages of 20, optionally filtered by type,
 * and getEntity maps each row to a MessageEntityRs. A read value of 1 counts as unread: the two
 * count methods count rows with read = 1, and the two update methods set read to 0.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;
import android.text.TextUtils;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.MessageEntityRs;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息表
 */
public class MessageService {

	/**
	 * Captured once in the constructor; if DB_CommonData.myDB was null then, every method of this
	 * instance does nothing and returns null or 0, even if the shared helper is set later.
	 */
	private MyDbHelper myDB;

	public MessageService() {
		this.myDB = DB_CommonData.myDB;
	}

	/**
	 * 保存
	 * 
	 * @param tempEntity
	 */
	public void save(MessageEntityRs tempEntity) throws Exception {
		if (null != myDB) {
			// The twenty-one placeholders bind in column order; systemtime takes the current time
			// in milliseconds rather than the entity's own systemtime, and _id is not supplied.
			myDB.execSQL(
					"insert into message(userid,headiconurl,sid,pid,aid,title,content,talentlevel,richeslevel,experiencelevel,aglevel,agname,agshortname,agtype,agvalue,read,type,time,systemtime,positonname,groupid) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
					new String[] { tempEntity.userid, tempEntity.headiconurl, tempEntity.sid, tempEntity.pid,
							tempEntity.aid, tempEntity.title, tempEntity.content, tempEntity.talentlevel,
							tempEntity.richeslevel, tempEntity.experiencelevel, tempEntity.aglevel, tempEntity.agname,
							tempEntity.agshortname, tempEntity.agtype, tempEntity.agvalue, tempEntity.read,
							tempEntity.type, tempEntity.time, String.valueOf(System.currentTimeMillis()),
							tempEntity.positonname, tempEntity.groupid });
		}
	}

	/**
	 * 通过类型获得消息列表
	 * 
	 * @param type
	 * @return
	 */
	public List<MessageEntityRs> getMessageEntityRsList(String type, int page) {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				List<MessageEntityRs> list = new ArrayList<MessageEntityRs>();
				// 每页20条: limit 偏移量,条数
				if (!TextUtils.isEmpty(type)) {
					// page is 1-based: page 1 gives "limit 0,20", and page 3 gives "limit 40,20",
					// which is rows 41 to 60 in descending time order.
					cursor = myDB
							.rawQuery(
									"select * from message where type = ? order by time desc limit " + (page - 1)
											* 20 + "," + 20,
									new String[] { type });
				} else {
					cursor = myDB.rawQuery("select * from message order by time desc limit " + (page - 1) * 20 + ","
							+ 20, null);
				}
				while (cursor.moveToNext()) {
					// A row whose mapping throws is logged and skipped, so a full page can hold
					// fewer than 20 items.
					try {
						list.add(getEntity(cursor));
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
		// Reached only when there is no helper; callers get null here, as distinct from an empty
		// list when no rows match.
		return null;
	}

	/**
	 * 标记为已完成
	 */
	public void updateByType(String type) {
		if (null != myDB) {
			// Sets read to 0 for every message of this type, which removes them from
			// getUnreadCount and getAllUnread.
			myDB.execSQL("update message set read = 0 where type = ?", new String[] { type });
		}
	}

	/**
	 * 标记所有为已完成
	 */
	public void updateAllRead() {
		if (null != myDB) {
			myDB.execSQL("update message set read = 0 where read = 1");
		}
	}

	/**
	 * 获得未读消息总数
	 * 
	 * @return
	 */
	public long getUnreadCount(String type) {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				cursor = myDB.rawQuery("select count(*) from message where read = 1 and type=?", new String[] { type });
				// count(*) always yields one row, so moveToFirst succeeds and column 0 holds the
				// count.
				cursor.moveToFirst();
				return cursor.getLong(0);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * 获得所有未读消息
	 * 
	 * @return
	 */
	public long getAllUnread() {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				cursor = myDB.rawQuery("select count(*) from message where read = 1", null);
				cursor.moveToFirst();
				return cursor.getLong(0);
			}
		} finally {
			if (null != cursor) {
				cursor.close();
			}
		}
		return 0;
	}

	/**
	 * 删除类型
	 * 
	 * @param type
	 */
	public void deleteByType(String type) {
		if (null != myDB) {
			myDB.execSQL("delete from message where type = ?", new String[] { type });
		}
	}

	/**
	 * 删除所有
	 */
	public void deleteAll() {
		if (null != myDB) {
			myDB.execSQL("delete from message");
		}
	}

	/**
	 * 装载数据
	 * 
	 * @param cursor
	 * @return
	 */
	public MessageEntityRs getEntity(Cursor cursor) throws Exception {
		MessageEntityRs tempEntity = new MessageEntityRs();
		// getColumnIndex returns -1 when the result set has no such column; the getters then fail
		// on that index, and getMessageEntityRsList catches the exception and skips the row.
		tempEntity._id = cursor.getInt(cursor.getColumnIndex("_id"));
		tempEntity.userid = cursor.getString(cursor.getColumnIndex("userid"));
		tempEntity.headiconurl = cursor.getString(cursor.getColumnIndex("headiconurl"));
		tempEntity.sid = cursor.getString(cursor.getColumnIndex("sid"));
		tempEntity.pid = cursor.getString(cursor.getColumnIndex("pid"));
		tempEntity.aid = cursor.getString(cursor.getColumnIndex("aid"));
		tempEntity.title = cursor.getString(cursor.getColumnIndex("title"));
		tempEntity.content = cursor.getString(cursor.getColumnIndex("content"));
		tempEntity.talentlevel = cursor.getString(cursor.getColumnIndex("talentlevel"));
		tempEntity.richeslevel = cursor.getString(cursor.getColumnIndex("richeslevel"));
		tempEntity.experiencelevel = cursor.getString(cursor.getColumnIndex("experiencelevel"));
		tempEntity.aglevel = cursor.getString(cursor.getColumnIndex("aglevel"));
		tempEntity.agname = cursor.getString(cursor.getColumnIndex("agname"));
		tempEntity.agshortname = cursor.getString(cursor.getColumnIndex("agshortname"));
		tempEntity.agtype = cursor.getString(cursor.getColumnIndex("agtype"));
		tempEntity.agvalue = cursor.getString(cursor.getColumnIndex("agvalue"));
		// Like every field but _id, read is loaded as a string, so an unread row holds "1".
		tempEntity.read = cursor.getString(cursor.getColumnIndex("read"));
		tempEntity.type = cursor.getString(cursor.getColumnIndex("type"));
		tempEntity.time = cursor.getString(cursor.getColumnIndex("time"));
		tempEntity.systemtime = cursor.getString(cursor.getColumnIndex("systemtime"));
		tempEntity.positonname = cursor.getString(cursor.getColumnIndex("positonname"));
		tempEntity.groupid = cursor.getString(cursor.getColumnIndex("groupid"));
		return tempEntity;
	}
}
