/*
 * Data access for the private chat table: saving messages, changing their read state, listing each
 * friend's latest message, counting unread messages, paging through one conversation, and
 * deleting. Every method goes through the DB_CommonData.myDB helper captured when the service is
 * constructed. When that helper is null, methods do nothing and the queries return null or 0. Most
 * statements filter on both my_id and friend_id, so histories of several accounts can share the
 * table.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;
import android.text.TextUtils;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 私聊记录（chatrecord表）
 * 
 * read：0 已发送，-1 发送失败，1 已读，2 收到未读；issend：1 自己发出的，0 收到的。
 */
public class ChatRecordService {

	/**
	 * getEntity looks each of these columns up by name, so every column it reads must be listed
	 * here.
	 */
	private static final String COLUMNS = "_id,my_id,friend_id,chatrecord,chattime,read,systime,image,type,issend,distance";

	/**
	 * Read once, at construction. A service created before DB_CommonData.myDB is set keeps null,
	 * and all of its calls become no-ops.
	 */
	private MyDbHelper myDB = DB_CommonData.myDB;

	public ChatRecordService() {
	}

	/**
	 * 保存一条聊天记录，systime 记为当前时间
	 * 
	 * @param entity
	 * @throws Exception
	 */
	public void save(ChatRecordEntity entity) throws Exception {
		if (myDB != null) {
			// Overwrites any systime the caller set, and updates the entity in place so the caller
			// sees the stored time; paging sorts on this value.
			entity.systime = String.valueOf(System.currentTimeMillis());
			// The int fields are bound as strings. INTEGER affinity on the read, type and issend
			// columns stores them as numbers, which the read=2 and read<>-1 comparisons rely on.
			myDB.execSQL(
					"insert into chatrecord(my_id,friend_id,chatrecord,chattime,read,systime,image,type,issend,distance) values(?,?,?,?,?,?,?,?,?,?)",
					new String[] { entity.my_id, entity.friend_id, entity.chatrecord, entity.chattime,
							String.valueOf(entity.read), entity.systime, entity.image, String.valueOf(entity.type),
							String.valueOf(entity.issend), entity.distance });
		}
	}

	/**
	 * 更新与该好友的聊天记录的状态
	 * 
	 * @param friendId
	 * @param myId
	 * @param issend
	 *            0：收到的消息（打开聊天窗口时标记已读）；1：自己发出的消息（对方已读）
	 * @param read
	 *            新的状态，发送失败(-1)的记录不变
	 */
	public void updateRead(String friendId, String myId, int issend, int read) {
		if (myDB != null) {
			// read<>-1 keeps failed sends marked as failed when a conversation's state is changed.
			myDB.execSQL("update chatrecord set read=? where friend_id=? and my_id=? and issend=? and read<>-1",
					new String[] { String.valueOf(read), friendId, myId, String.valueOf(issend) });
		}
	}

	/**
	 * 每个好友的最后一条聊天记录，按时间倒序
	 * 
	 * @param myId
	 * @return
	 */
	public List<ChatRecordEntity> getListChatAnnal(String myId) {
		List<ChatRecordEntity> list = null;
		Cursor cursor = null;
		try {
			if (myDB != null) {
				list = new ArrayList<ChatRecordEntity>();
				// The subquery takes the highest _id per friend, which is the last row inserted
				// for that friend, and the outer order puts the most recent conversation first.
				cursor = myDB.rawQuery("select " + COLUMNS
						+ " from chatrecord where _id in (select max(_id) from chatrecord where my_id=? group by friend_id) order by _id desc",
						new String[] { String.valueOf(myId) });
				while (cursor.moveToNext()) {
					// A row that fails to map is logged and skipped rather than aborting the whole
					// list.
					try {
						list.add(getEntity(cursor));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * 与该好友的未读消息数
	 * 
	 * @param friendId
	 * @param myId
	 * @return
	 */
	public long getUnreadCount(String friendId, String myId) {
		long count = 0;
		Cursor cursor = null;
		try {
			if (myDB != null) {
				// Counts only rows with read=2, received and unread; sent messages and read ones
				// are excluded.
				cursor = myDB.rawQuery("select count(*) from chatrecord where friend_id=? and my_id=? and read=2",
						new String[] { String.valueOf(friendId), String.valueOf(myId) });
				if (cursor.moveToNext()) {
					count = cursor.getLong(0);
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return count;
	}

	/**
	 * 删除与该好友的全部聊天记录
	 * 
	 * @param friendId
	 * @param myId
	 */
	public void delete(String friendId, String myId) {
		if (myDB != null) {
			myDB.execSQL("delete from chatrecord where friend_id=? and my_id=?",
					new String[] { String.valueOf(friendId), String.valueOf(myId) });
		}
	}

	/**
	 * 删除全部聊天记录
	 */
	public void deleteAll() {
		if (myDB != null) {
			// Clears the histories of every account, not only the current one.
			myDB.execSQL("delete from chatrecord");
		}
	}

	/**
	 * 分页获取与该好友的聊天记录，从新到旧
	 * 
	 * @param friendId
	 * @param page
	 *            页码（从1开始，systime 为空时按页偏移）
	 * @param limit
	 *            条数
	 * @param myId
	 * @param systime
	 *            已显示的最早一条记录的时间，非空时只取比它更早的记录
	 * @return
	 */
	public List<ChatRecordEntity> getListByFriendIdAnnal(String friendId, int page, int limit, String myId,
			String systime) {
		List<ChatRecordEntity> list = null;
		Cursor cursor = null;
		try {
			if (myDB != null) {
				list = new ArrayList<ChatRecordEntity>();
				if (TextUtils.isEmpty(systime)) {
					// For example, page 3 with limit 20 gives offset 40, returning rows 41 to 60,
					// newest first; page 0 and page 1 both start at offset 0.
					int offset = page > 1 ? (page - 1) * limit : 0;
					cursor = myDB.rawQuery("select " + COLUMNS
							+ " from chatrecord where friend_id=? and my_id=? order by cast(systime as integer) desc,_id desc limit "
							+ offset + "," + limit, new String[] { String.valueOf(friendId), String.valueOf(myId) });
				} else {
					// This branch ignores page. It uses the earliest systime already shown as the
					// boundary, so messages saved meanwhile do not shift the results. The casts
					// compare millisecond strings as numbers rather than as text, and _id desc
					// breaks ties.
					cursor = myDB.rawQuery("select " + COLUMNS
							+ " from chatrecord where friend_id=? and my_id=? and cast(systime as integer)<cast(? as integer) order by cast(systime as integer) desc,_id desc limit "
							+ limit, new String[] { String.valueOf(friendId), String.valueOf(myId), systime });
				}
				while (cursor.moveToNext()) {
					try {
						list.add(getEntity(cursor));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	/**
	 * getColumnIndex returns -1 for a column that is not in the cursor, which makes the getter
	 * throw; callers catch this per row.
	 */
	private ChatRecordEntity getEntity(Cursor cursor) throws Exception {
		ChatRecordEntity entity = new ChatRecordEntity();
		entity._id = cursor.getInt(cursor.getColumnIndex("_id"));
		entity.my_id = cursor.getString(cursor.getColumnIndex("my_id"));
		entity.friend_id = cursor.getString(cursor.getColumnIndex("friend_id"));
		entity.chatrecord = cursor.getString(cursor.getColumnIndex("chatrecord"));
		entity.chattime = cursor.getString(cursor.getColumnIndex("chattime"));
		entity.read = cursor.getInt(cursor.getColumnIndex("read"));
		entity.systime = cursor.getString(cursor.getColumnIndex("systime"));
		entity.image = cursor.getString(cursor.getColumnIndex("image"));
		entity.type = cursor.getInt(cursor.getColumnIndex("type"));
		entity.issend = cursor.getInt(cursor.getColumnIndex("issend"));
		entity.distance = cursor.getString(cursor.getColumnIndex("distance"));
		return entity;
	}
}
