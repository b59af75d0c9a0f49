package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import java.util.ArrayList;
import java.util.List;

/**
 * 企信消息
 *
 */
public class AGChatrecordService {

    /**
     * Read once, when the service is built. If it was null then, every method does nothing: list
     * methods return null, getUnreadCount returns 0 and lookups return null.
     */
    private MyDbHelper myDB = DB_CommonData.myDB;

    public AGChatrecordService() {
    }

    /**
     * 保存数据
     *
     * @param entity
     * @throws Exception
     */
    public void save(AGChatrecordEntity entity) throws Exception {
        if (myDB != null) {
            // Only nine columns are written. agheadiconurl and agname are dropped, and _id comes
            // from the table.
            myDB.execSQL(
                    "insert into agchatrecord(groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time) values(?,?,?,?,?,?,?,?,?)",
                    new String[]{entity.groupid, entity.userid, entity.username, entity.positonname,
                            entity.headiconurl, entity.chatrecord, entity.read, entity.systemtime, entity.time});
        }
    }

    /**
     * 获取该家族的全部数据，按时间倒序
     *
     * @param groupid
     * @return
     */
    public List<AGChatrecordEntity> getLastAGChatList(String groupid) {
        // Stays null when myDB is null and becomes an empty list when no rows match, so callers
        // must handle both.
        List<AGChatrecordEntity> list = null;
        Cursor cursor = null;
        try {
            if (myDB != null) {
                list = new ArrayList<AGChatrecordEntity>();
                // String.valueOf on a null groupid yields the text "null", so it matches rows
                // stored with that text rather than returning nothing.
                cursor = myDB.rawQuery(
                        "select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where groupid = ? order by systemtime desc",
                        new String[]{String.valueOf(groupid)});
                while (cursor.moveToNext()) {
                    try {
                        // A row that fails to map is logged and skipped, so the list can be
                        // shorter than the number of matching rows.
                        list.add(getEntity(cursor));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();// 关闭游标，释放资源
            }
        }
        return list;
    }

    /**
     * 获取群聊记录,最后100条记录
     *
     * @param groupid
     * @return
     */
    public List<AGChatrecordEntity> getListAGChat(String groupid) {
        List<AGChatrecordEntity> list = null;
        Cursor cursor = null;
        try {
            if (myDB != null) {
                list = new ArrayList<AGChatrecordEntity>();
                // "limit 0,100" means offset 0 and count 100, which gives the newest 100 rows by
                // systemtime, newest first.
                cursor = myDB.rawQuery(
                        "select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where groupid = ? order by systemtime desc limit 0,100",
                        new String[]{String.valueOf(groupid)});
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
                cursor.close();// 关闭游标，释放资源
            }
        }
        return list;
    }

    /**
     * 获取一页群聊消息
     *
     * @param page
     * @param groupid
     * @param limit
     * @param systemtime
     * @return
     */
    public List<AGChatrecordEntity> getPageListAGChat(int page, String groupid, int limit,
                                                      String systemtime) {
        List<AGChatrecordEntity> list = null;
        Cursor cursor = null;
        try {
            if (myDB != null) {
                list = new ArrayList<AGChatrecordEntity>();
                // Page 1 takes the newest limit rows. Later pages ignore the page number and
                // return up to limit rows strictly older than systemtime, so pass the systemtime
                // of the last row of the previous page. For example, page 2 with limit 20 returns
                // up to 20 rows before that time. Rows whose systemtime equals the boundary are
                // not returned.
                if (page == 1) {
                    cursor = myDB.rawQuery(
                            "select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where groupid = ? order by systemtime desc limit 0,"
                                    + limit,
                            new String[]{String.valueOf(groupid)});
                } else {
                    cursor = myDB.rawQuery(
                            "select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where groupid = ? and systemtime<? order by systemtime desc limit 0,"
                                    + limit,
                            new String[]{String.valueOf(groupid), String.valueOf(systemtime)});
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
                cursor.close();// 关闭游标，释放资源
            }
        }
        return list;
    }

    /**
     * 获取最近的一条缓存
     *
     * @param groupid
     * @return
     */
    public AGChatrecordEntity getLastAGChatrecordEntity(String groupid) {
        AGChatrecordEntity mAGChatrecordEntity = null;
        Cursor cursor = null;
        try {
            if (myDB != null) {
                cursor = myDB.rawQuery(
                        "select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where groupid = ? limit 1 offset (select count(*)-1 from agchatrecord)",
                        new String[]{String.valueOf(groupid)});
                while (cursor.moveToNext()) {
                    try {
                        mAGChatrecordEntity = getEntity(cursor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();// 关闭游标，释放资源
            }
        }
        return mAGChatrecordEntity;
    }

    /**
     * 通过时间获取对应的AGChatrecordEntity.
     *
     * @param time
     * @return
     */
    public AGChatrecordEntity getAGChatrecordEntityByTime(String time) {
        AGChatrecordEntity mAGChatrecordEntity = null;
        Cursor cursor = null;
        try {
            if (myDB != null) {
                cursor = myDB.rawQuery(
                        "select _id,groupid,userid,username,positonname,headiconurl,chatrecord,read,systemtime,time from agchatrecord where time = ?",
                        new String[]{String.valueOf(time)});
                // If several rows share this time, the last one the cursor returns is kept.
                while (cursor.moveToNext()) {
                    try {
                        mAGChatrecordEntity = getEntity(cursor);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();// 关闭游标，释放资源
            }
        }
        return mAGChatrecordEntity;
    }

    /**
     * 获取未读消息数量
     *
     * @param groupid
     * @return
     */
    public long getUnreadCount(String groupid) {
        long count = 0;
        Cursor cursor = null;
        try {
            if (myDB != null) {
                cursor = myDB.rawQuery(
                        "select count(*) from agchatrecord where groupid=? and read=0",
                        new String[]{String.valueOf(groupid)});
                // count(*) always yields exactly one row, so moveToFirst needs no check.
                cursor.moveToFirst();
                count = cursor.getLong(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();// 关闭游标，释放资源
            }
        }
        return count;
    }

    /**
     * 将该家族的消息全部标为已读
     *
     * @param groupid
     */
    public void updateRead(String groupid) {
        if (myDB != null) {
            // Marks every row of the group, so getUnreadCount returns 0 for it afterwards.
            myDB.execSQL("update agchatrecord set read=1 where groupid=?", new String[]{String.valueOf(groupid)});
        }
    }

    public void deleteAll() {
        if (myDB != null) {
            // Clears the records of every group, not just one.
            myDB.execSQL("delete from agchatrecord");
        }
    }

    /**
     * Every query in this class selects all ten of these columns. A column added here must also be
     * added to each select, or getColumnIndex will not find it. agheadiconurl and agname are left
     * null.
     */
    public AGChatrecordEntity getEntity(Cursor cursor) throws Exception {
        AGChatrecordEntity entity = new AGChatrecordEntity();
        entity._id = cursor.getInt(cursor.getColumnIndex("_id"));
        entity.groupid = cursor.getString(cursor.getColumnIndex("groupid"));
        entity.userid = cursor.getString(cursor.getColumnIndex("userid"));
        entity.username = cursor.getString(cursor.getColumnIndex("username"));
        entity.positonname = cursor.getString(cursor.getColumnIndex("positonname"));
        entity.headiconurl = cursor.getString(cursor.getColumnIndex("headiconurl"));
        entity.chatrecord = cursor.getString(cursor.getColumnIndex("chatrecord"));
        entity.read = cursor.getString(cursor.getColumnIndex("read"));
        entity.systemtime = cursor.getString(cursor.getColumnIndex("systemtime"));
        entity.time = cursor.getString(cursor.getColumnIndex("time"));
        return entity;
    }

}
