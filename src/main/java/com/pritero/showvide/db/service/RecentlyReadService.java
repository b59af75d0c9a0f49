/*
 * Records the chat rooms a user has opened in the recentlyread table, one row per room id. save
 * looks the room up with getRecentlyReadInfo, then either update or insert writes every
 * ChatroomRsEntity field, the owner id, and a systemtime set to the current clock. The list and
 * count methods select rows owned by the given user or by the id '-1', newest systemtime first.
 * getEntity turns each row into a RecentlyReadEntity, and callers receive its inner
 * ChatroomRsEntity.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.RecentlyReadEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 最近阅读表
 */
public class RecentlyReadService {

	/**
	 * Read once from DB_CommonData; if it was null then, save writes nothing, the lists return
	 * null and the count returns 0.
	 */
	private MyDbHelper myDB;

	public RecentlyReadService() {
		this.myDB = DB_CommonData.myDB;
	}

	/**
	 * 保存
	 * 
	 * @param tempEntity
	 */
	public void save(ChatroomRsEntity tempEntity, String my_id) {
		if (null != myDB) {
			// The lookup is by roomid only, not by user: a room already saved under another my_id
			// is updated and reassigned to this my_id instead of getting a second row.
			RecentlyReadEntity entity = getRecentlyReadInfo(tempEntity.roomid);
			if (null != entity) {
				update(tempEntity, my_id);
			} else {
				insert(tempEntity, my_id);
			}
		}
	}

	/**
	 * 获得最近阅读信息
	 * 
	 * @param roomid
	 * @return
	 */
	private RecentlyReadEntity getRecentlyReadInfo(String roomid) {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				cursor = myDB.rawQuery("select * from recentlyread where roomid = ?", new String[] { roomid });
				// Only the first matching row is mapped; if mapping throws, null is returned and
				// save then inserts another row for the same room.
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
	 * 更新数据
	 * 
	 * @param tempEntity
	 * @param my_id
	 */
	private void update(ChatroomRsEntity tempEntity, String my_id) {
		if (null != myDB) {
			// The last placeholder is the WHERE roomid; systemtime is refreshed to now, which
			// moves this room to the top of the systemtime-descending lists.
			myDB.execSQL(
					"update recentlyread set my_id=?,roomid=?,roomimage=?,roomVedioLink=?,roomisonline=?,userid=?,username=?,usertalentlevel=?,userwealthlever=?,userpopular=?,useralbums=?,useronlinetime=?,userimage=?,useridentity=?,count=?,address=?,rankmark=?,groupid=?,agshortname=?,videotype=?,friendid=?,friendurl=?,tcount=?,medalmark=?,systemtime=? where roomid=?",
					new String[] { my_id, tempEntity.roomid, tempEntity.roomimage, tempEntity.roomVedioLink,
							tempEntity.roomisonline, tempEntity.userid, tempEntity.username,
							tempEntity.usertalentlevel, tempEntity.userwealthlever, tempEntity.userpopular,
							tempEntity.useralbums, tempEntity.useronlinetime, tempEntity.userimage,
							tempEntity.useridentity, tempEntity.count, tempEntity.address, tempEntity.rankmark,
							tempEntity.groupid, tempEntity.agshortname, tempEntity.videotype, tempEntity.friendid,
							tempEntity.friendurl, tempEntity.tcount, tempEntity.medalmark,
							System.currentTimeMillis() + "", tempEntity.roomid });
		}
	}

	/**
	 * 插入数据
	 * 
	 * @param tempEntity
	 * @param my_id
	 */
	private void insert(ChatroomRsEntity tempEntity, String my_id) {
		// No null check here, because the only caller, save, has already checked myDB.
		myDB.execSQL(
				"insert into recentlyread(my_id,roomid,roomimage,roomVedioLink,roomisonline,userid,username,usertalentlevel,userwealthlever,userpopular,useralbums,useronlinetime,userimage,useridentity,count,address,rankmark,groupid,agshortname,videotype,friendid,friendurl,tcount,medalmark,systemtime) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
				new String[] { my_id, tempEntity.roomid, tempEntity.roomimage, tempEntity.roomVedioLink,
						tempEntity.roomisonline, tempEntity.userid, tempEntity.username, tempEntity.usertalentlevel,
						tempEntity.userwealthlever, tempEntity.userpopular, tempEntity.useralbums,
						tempEntity.useronlinetime, tempEntity.userimage, tempEntity.useridentity, tempEntity.count,
						tempEntity.address, tempEntity.rankmark, tempEntity.groupid, tempEntity.agshortname,
						tempEntity.videotype, tempEntity.friendid, tempEntity.friendurl, tempEntity.tcount,
						tempEntity.medalmark, System.currentTimeMillis() + "" });
	}

	/**
	 * 获得所有
	 * 
	 * @return
	 */
	public List<ChatroomRsEntity> getAllChatroomRsEntity(String my_id) {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				List<ChatroomRsEntity> list = new ArrayList<ChatroomRsEntity>();
				// Rows with my_id '-1' are returned for every user alongside the caller's own
				// rows, and the whole table is read without a limit.
				cursor = myDB
						.rawQuery(
								"select _id,my_id,roomid,roomimage,roomVedioLink,roomisonline,userid,username,usertalentlevel,userwealthlever,userpopular,useralbums,useronlinetime,userimage,useridentity,count,address,rankmark,groupid,agshortname,videotype,friendid,friendurl,tcount,medalmark,systemtime from recentlyread where my_id = '-1' or my_id=? order by systemtime desc",
								new String[] { String.valueOf(my_id) });
				while (cursor.moveToNext()) {
					try {
						// Only the ChatroomRsEntity is kept; my_id and systemtime on the wrapper
						// are dropped, and _id is selected but never read.
						list.add(getEntity(cursor).entity);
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
	 * 分页获得当前用户的最近阅读
	 * 
	 * @return
	 */
	public List<ChatroomRsEntity> getChatroomRsEntityByID(String my_id, int page) {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				// The offset is (page - 1) * 20, so page 2 gives "limit 20,20", which is rows 21
				// to 40.
				List<ChatroomRsEntity> list = new ArrayList<ChatroomRsEntity>();
				// 每页20条: limit 偏移量,条数
				cursor = myDB
						.rawQuery(
								"select _id,my_id,roomid,roomimage,roomVedioLink,roomisonline,userid,username,usertalentlevel,userwealthlever,userpopular,useralbums,useronlinetime,userimage,useridentity,count,address,rankmark,groupid,agshortname,videotype,friendid,friendurl,tcount,medalmark,systemtime from recentlyread where my_id = '-1' or my_id=? order by systemtime desc limit "
										+ (page - 1) * 20 + "," + 20,
								new String[] { String.valueOf(my_id) });
				while (cursor.moveToNext()) {
					try {
						list.add(getEntity(cursor).entity);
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
	 * 当前用户最近阅读个数
	 * 
	 * @param my_id
	 * @return
	 */
	public long getRecentlyReadCount(String my_id) {
		Cursor cursor = null;
		try {
			if (null != myDB) {
				cursor = myDB
						.rawQuery("select count(*) from recentlyread where my_id=? or my_id='-1'", new String[] { String.valueOf(my_id) });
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
	 * 删除所有
	 */
	public void deleteAll() {
		if (null != myDB) {
			// Removes the rows of every user, including those with my_id '-1'.
			myDB.execSQL("delete from recentlyread");
		}
	}

	/**
	 * 装载数据
	 * 
	 * @param cursor
	 * @return
	 */
	private RecentlyReadEntity getEntity(Cursor cursor) throws Exception {
		RecentlyReadEntity tempEntity = new RecentlyReadEntity();
		tempEntity.entity = new ChatroomRsEntity();
		// getEntity is shared by getRecentlyReadInfo, which selects *, and by the list queries,
		// which name their columns. Both result sets must contain every column read below, or
		// getColumnIndex gives -1 and the caller drops the row.
		tempEntity.my_id = cursor.getString(cursor.getColumnIndex("my_id"));
		// systemtime is kept on the wrapper and is not copied into the ChatroomRsEntity.
		tempEntity.systemtime = cursor.getString(cursor.getColumnIndex("systemtime"));
		tempEntity.entity.roomid= cursor.getString(cursor.getColumnIndex("roomid"));
		tempEntity.entity.roomimage= cursor.getString(cursor.getColumnIndex("roomimage"));
		tempEntity.entity.roomVedioLink= cursor.getString(cursor.getColumnIndex("roomVedioLink"));
		tempEntity.entity.roomisonline= cursor.getString(cursor.getColumnIndex("roomisonline"));
		tempEntity.entity.userid= cursor.getString(cursor.getColumnIndex("userid"));
		tempEntity.entity.username= cursor.getString(cursor.getColumnIndex("username"));
		tempEntity.entity.usertalentlevel= cursor.getString(cursor.getColumnIndex("usertalentlevel"));
		tempEntity.entity.userwealthlever= cursor.getString(cursor.getColumnIndex("userwealthlever"));
		tempEntity.entity.userpopular= cursor.getString(cursor.getColumnIndex("userpopular"));
		tempEntity.entity.useralbums= cursor.getString(cursor.getColumnIndex("useralbums"));
		tempEntity.entity.useronlinetime= cursor.getString(cursor.getColumnIndex("useronlinetime"));
		tempEntity.entity.userimage= cursor.getString(cursor.getColumnIndex("userimage"));
		tempEntity.entity.useridentity= cursor.getString(cursor.getColumnIndex("useridentity"));
		tempEntity.entity.count= cursor.getString(cursor.getColumnIndex("count"));
		tempEntity.entity.address= cursor.getString(cursor.getColumnIndex("address"));
		tempEntity.entity.rankmark= cursor.getString(cursor.getColumnIndex("rankmark"));
		tempEntity.entity.groupid= cursor.getString(cursor.getColumnIndex("groupid"));
		tempEntity.entity.agshortname= cursor.getString(cursor.getColumnIndex("agshortname"));
		tempEntity.entity.videotype= cursor.getString(cursor.getColumnIndex("videotype"));
		tempEntity.entity.friendid= cursor.getString(cursor.getColumnIndex("friendid"));
		tempEntity.entity.friendurl= cursor.getString(cursor.getColumnIndex("friendurl"));
		tempEntity.entity.tcount= cursor.getString(cursor.getColumnIndex("tcount"));
		tempEntity.entity.medalmark= cursor.getString(cursor.getColumnIndex("medalmark"));
		return tempEntity;
	}

}
