/*
 * Keeps one row per friend in the friendinfo table and reads it back, through the database helper
 * taken from DB_CommonData. Each save method looks up an existing row by friend_id with
 * getFriendInfo, then updates it or inserts a new one, and the list versions run that loop inside
 * one transaction. Relation codes are merged on save: a stored 0 meeting an incoming 1, or the
 * reverse, becomes 2. getFriendInfoList returns rows holding the asked relation or 2, so a row
 * with 2 appears in both lists, and updateFriendStatus splits 2 back out in bulk. insert, update
 * and getEntity each walk the same column set, so a column added to one must be added to all
 * three.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import java.util.ArrayList;

public class FriendInfoService
{
    /**
     * Copied once from the static DB_CommonData.myDB when the service is built. If that static is
     * still null at that moment, this instance keeps null and every guarded method does nothing,
     * even if the static is set later.
     */
    private MyDbHelper myDB = DB_CommonData.myDB;

    /**
     * 添加用户详情(单个)
     */
    public void save(FriendInfoEntity  friendInfo)
    {
        // No transaction is used here, so the lookup and the write run as separate statements.
        if (myDB != null)
        {
            FriendInfoEntity f= getFriendInfo(friendInfo.friend_id);
            if(f!=null)
            {
                // The stored relation wins over the incoming one unless the stored value is 6, in
                // which case the incoming value is written. Example: stored 2 and incoming 0
                // writes 2, while stored 6 and incoming 0 writes 0.
                if(f.relation!=6)
                {
                    friendInfo.relation=f.relation;
                }
                // update rewrites every column, including systemtime set to the current time, so
                // the row moves to the top of getFriendInfoList.
                update(friendInfo);
            }
            else
            {
                insert(friendInfo);
            }
        }
    }

    /**
     * 添加用户详情(列表,附近的人)
     */
    public void saveFriendInfo(ArrayList<FriendInfoEntity> nearList)
    {
        if (myDB != null)
        {
            // The whole list is written in one transaction. setTransactionSuccessful is reached
            // only if the loop ends without an exception; otherwise endTransaction rolls back
            // every row written so far.
            myDB.getMdb().beginTransaction();
            try
            {
                // A null list throws inside the try, is caught, and the transaction ends without
                // being marked successful. Lookups inside the transaction see rows inserted
                // earlier in the same loop, so a friend_id listed twice is inserted once and then
                // updated.
                for (FriendInfoEntity friendInfo : nearList)
                {
                    FriendInfoEntity f= getFriendInfo(friendInfo.friend_id);
                    if(f!=null)
                    {
                        // Same rule as in save: a stored relation other than 6 replaces the
                        // incoming one.
                        if(f.relation!=6)
                        {
                            friendInfo.relation=f.relation;
                        }
                        update(friendInfo);
                    }
                    else
                    {
                        insert(friendInfo);
                    }
                }
                myDB.getMdb().setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.getStackTrace();
            }
            myDB.getMdb().endTransaction();
        }
    }

    /**
     * 添加用户详情(一条，关注的和粉丝)
     */
    public void saveSingleFriendInfo(FriendInfoEntity friendInfo, int relation)
    {
        if (myDB != null)
        {
            // Wraps a single lookup and write in a transaction so both commit together.
            myDB.getMdb().beginTransaction();
            try
            {
                // A null entity still commits an empty transaction and returns normally.
                if (friendInfo != null)
                {
                    // The caller's relation overwrites the entity's own value before the merge
                    // check, so the check compares the stored value with the requested one.
                    friendInfo.relation=relation;
                    FriendInfoEntity f= getFriendInfo(friendInfo.friend_id);
                    if(f!=null)
                    {
                        // Only the 0/1 pair merges to 2. Example: stored 0 and requested 1 writes
                        // 2. Stored 2 and requested 0 does not match, so 0 is written.
                        if((f.relation==0&&friendInfo.relation==1)||(f.relation==1&&friendInfo.relation==0))
                        {
                            friendInfo.relation=2;
                        }
                        update(friendInfo);
                    }
                    else
                    {
                        // A new row keeps the requested relation as is, since there is nothing to
                        // merge with.
                        insert(friendInfo);
                    }
                }
                myDB.getMdb().setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.getStackTrace();
            }
            myDB.getMdb().endTransaction();
        }
    }

    /**
     * 添加用户详情(关注，粉丝)
     */
    public void saveFriend(ArrayList<FriendInfoEntity> friendList, int relation)
    {
        if (myDB != null)
        {
            // One transaction covers the whole list, so a failure on any element rolls back all of
            // them.
            myDB.getMdb().beginTransaction();
            try
            {
                for (FriendInfoEntity friendInfo : friendList)
                {
                    // Each entity in the caller's list is changed in place: its relation field is
                    // set to the parameter and may then become 2 below.
                    friendInfo.relation=relation;
                    FriendInfoEntity f= getFriendInfo(friendInfo.friend_id);
                    if(f!=null)
                    {
                        // Same merge as saveSingleFriendInfo, applied to each element against its
                        // own stored row.
                        if((f.relation==0&&friendInfo.relation==1)||(f.relation==1&&friendInfo.relation==0))
                        {
                            friendInfo.relation=2;
                        }
                        update(friendInfo);
                    }
                    else
                    {
                        insert(friendInfo);
                    }
                }
                myDB.getMdb().setTransactionSuccessful();
            }
            catch (Exception e)
            {
                e.getStackTrace();
            }
            myDB.getMdb().endTransaction();
        }
    }

    /**
     * 关注和粉丝变化更新基本信息
     */
    public FriendInfoEntity updateFriendRelation(FriendInfoEntity friendInfo)
    {
        // Uses the entity's own relation rather than a parameter. When no row exists for the
        // friend_id nothing is written, but the same object is still returned.
        if (myDB != null)
        {
            FriendInfoEntity f= getFriendInfo(friendInfo.friend_id);
            if(f!=null)
            {
                // Example: stored 1 and entity 0 sets the entity to 2 before the update, and the
                // caller sees that 2 in the returned object.
                if((f.relation==0&&friendInfo.relation==1)||(f.relation==1&&friendInfo.relation==0))
                {
                    friendInfo.relation=2;
                }
                update(friendInfo);
            }
        }
        return friendInfo;
    }

    /**
     * 获取单个好友信息,不区分分组，直接通过ID查询
     */
    public FriendInfoEntity getFriendInfo(String friend_id)
    {

        // Returns null when there is no helper, when no row matches, or when getEntity throws on
        // the first row.
        Cursor cursor = null;
        FriendInfoEntity entity = null;
        try
        {
            if (myDB == null)
            {
                return entity;
            }
            // The select list must hold every column getEntity reads; a column missing here makes
            // getColumnIndex return -1 and the read fail.
            String sql = "select _id,userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode,shinelevel,pagratio,pagupneed,agvaluelevel,rlevelratio,tlevelratio,elevelratio,allmedalmark,bhiconurl,nextshine_value,shinelevelratio from friendinfo where friend_id = ?";
            cursor = myDB.rawQuery(sql, new String[] { friend_id });
            // The break after the first row makes this loop act as an if: only the first matching
            // row is returned, even if several share the friend_id.
            while (cursor.moveToNext())
            {
                try
                {
                    entity = getEntity(cursor);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                break;
            }
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return entity;
    }

    /**
     * 根据id查询该好友是否被我拉入黑名单
     */
    public boolean findBlackById(String myid,String fromid)
    {
        // True only when one row matches both friend_id and my_id with relation -1.
        Cursor cursor = null;
        boolean isFind=false;
        try
        {
            if (myDB == null)
            {
                return isFind;
            }
            String sql = "select _id from friendinfo where friend_id = ? and my_id = ? and relation=-1";
            // The argument order, fromid then myid, follows the order of the placeholders,
            // friend_id then my_id.
            cursor = myDB.rawQuery(sql, new String[] { fromid,myid });
            try
            {
                if (cursor.getCount() > 0)
                {
                    isFind=true;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return isFind;
    }

    /**
     * 判断该好友ID是否已存在
     */
    public boolean isExsitUserid(String userid)
    {

        // Matches on friend_id alone, for any my_id, and returns false when there is no helper or
        // no row.
        Cursor cursor = null;
        try
        {
            if (myDB == null)
            {
                return false;
            }
            // Only _id is selected because the method needs just the row count.
            cursor = myDB.rawQuery("select _id from friendinfo where friend_id=?", new String[] { userid });
            if (cursor == null)
            {
                return false;
            }
            if (cursor.getCount() <= 0)
            {
                return false;
            }

        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }

        return true;
    }

    /**
     * 根据好友ID更新关系
     */
    public boolean updateSingleFriendStatus(String cid, int protect)
    {
        // Returns true once the statement runs without an exception, even when no row has that
        // friend_id.
        boolean isDel=false;
        if (myDB != null)
        {
            myDB.getMdb().beginTransaction();
            try
            {
                // Changes every row with this friend_id, whatever its my_id, and leaves systemtime
                // and other columns untouched.
                String sql = "update friendinfo set relation=? where friend_id=?";
                myDB.execSQL(sql, new String[]
                        { String.valueOf(protect), cid });
                myDB.getMdb().setTransactionSuccessful();
                isDel=true;
            }
            catch (Exception e)
            {
                e.getStackTrace();
            }
            myDB.getMdb().endTransaction();

        }
        return isDel;
    }

    /**
     * 更改全部好友的关系状态
     */
    public boolean updateFriendStatus(int protect)
    {
        // Bulk change across all rows of every my_id. A protect value other than -1, 0 or 1
        // changes nothing but still commits and returns true.
        boolean isDel=false;
        if (myDB != null)
        {
            myDB.getMdb().beginTransaction();
            try
            {
                // For protect 0, rows with relation 0 become 6 and rows with 2 drop to 1. Example:
                // rows with 0, 1 and 2 end as 6, 1 and 1. Rows marked 6 then take the incoming
                // relation on the next save or saveFriendInfo.
                String sqlDel1 = "update friendinfo set relation=6 where relation=?";
                String sqlInsert1 = "update friendinfo set relation=1 where relation=2";
                // For protect 1 the same pattern applies with the roles swapped: rows with 1
                // become 6 and rows with 2 drop to 0.
                String sqlDel0 = "update friendinfo set relation=6 where relation=?";
                String sqlInsert0 = "update friendinfo set relation=0 where relation=2";
                switch (protect)
                {
                    case -1:
                        // Only reached when protect is -1, so this deletes every row with relation
                        // -1, across all users.
                        myDB.execSQL("delete from friendinfo where relation = '" + protect + "'");
                        break;
                    case 0:
                        myDB.execSQL(sqlDel1, new String[] { String.valueOf(protect) });
                        myDB.execSQL(sqlInsert1);
                        break;
                    case 1:
                        myDB.execSQL(sqlDel0, new String[] { String.valueOf(protect) });
                        myDB.execSQL(sqlInsert0);
                        break;
                    default:
                        break;
                }

                myDB.getMdb().setTransactionSuccessful();
                isDel=true;
            }
            catch (Exception e)
            {
                e.getStackTrace();
            }
            myDB.getMdb().endTransaction();

        }
        return isDel;
    }

    /**
     * 获取列表详情,排序（通过时间）
     */
    public ArrayList<FriendInfoEntity> getFriendInfoList(String myId,int relation)
    {
        // Stays null only when there is no helper; otherwise an empty or filled list is returned.
        ArrayList<FriendInfoEntity> socialclientList =null;
        Cursor cursor = null;
        try
        {
            if (myDB == null)
            {
                return socialclientList;
            }
            socialclientList = new ArrayList<FriendInfoEntity>();

            // Relation -1 lists only those rows. Any other value also takes rows with relation 2.
            // Example: relation 0 returns rows with 0 or 2 for this my_id, newest systemtime
            // first.
            if(relation==-1)
            {
                String sql = "select _id,userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode,shinelevel,pagratio,pagupneed,agvaluelevel,rlevelratio,tlevelratio,elevelratio,allmedalmark,bhiconurl,nextshine_value,shinelevelratio from friendinfo " +
                        "where my_id=? and relation="+ relation + " order by systemtime desc";
                cursor = myDB.rawQuery(sql, new String[] { String.valueOf(myId) });
            }
            else
            {
                String sql = "select _id,userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode,shinelevel,pagratio,pagupneed,agvaluelevel,rlevelratio,tlevelratio,elevelratio,allmedalmark,bhiconurl,nextshine_value,shinelevelratio from friendinfo " +
                        "where my_id=? and (relation="+ relation + " or relation=2) order by systemtime desc";
                cursor = myDB.rawQuery(sql, new String[] { String.valueOf(myId) });
            }
            while (cursor.moveToNext())
            {
                try
                {
                    // A row whose getEntity call throws is skipped, and the remaining rows are
                    // still added.
                    socialclientList.add(getEntity(cursor));
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

        }
        finally
        {
            if (cursor != null)
                cursor.close();

        }

        return socialclientList;

    }

    /**
     * Does not check myDB for null, so callers must check first; every caller shown here does. _id
     * is not supplied, so the database assigns it. systemtime is set to the current milliseconds
     * as text.
     */
    public void insert(FriendInfoEntity entity)
    {
        String sql = "insert into friendinfo(userid,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,sex,age,address,getgift,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,time,relation,friend_id,my_id,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,carname,cargrowvalue,carimage,carid,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode,shinelevel,pagratio,pagupneed,agvaluelevel,rlevelratio,tlevelratio,elevelratio,allmedalmark,bhiconurl,nextshine_value,shinelevelratio"
                + ") values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
        // Values are bound by position, so this array must follow the column list above exactly.
        // Relation is turned into text here because every bound value is a String.
        myDB.execSQL(sql, new String[]
                { entity.userid, entity.roomid, entity.roomVedioLink, entity.roomisonline, entity.username,
                        entity.talentlevel, entity.richeslevel, entity.role, entity.headiconurl, entity.useralbumrq,
                        entity.sex, entity.age, entity.address, entity.getgift, entity.consumeGold, entity.consumeIntegral, entity.nextTalentlevel,
                        entity.nextRicheslevel, entity.nextTalent, entity.nextRiches, entity.time, String.valueOf(entity.relation), entity.friend_id,entity.my_id,System.currentTimeMillis()+"",
                        entity.experiencelevel,entity.currentexperience,entity.nextexperiencelevel,entity.nextexperience,
                        entity.groupid, entity.aglevel, entity.agname, entity.agvalue, entity.examinecount, entity.mypositon, entity.mypositonname, entity.isreceive,
                        entity.agtype, entity.agshortname, entity.agheadiconurl, entity.tploginid, entity.agtotalvalue, entity.rankmark, entity.carname,
                        entity.cargrowvalue, entity.carimage,entity.carid, entity.medalmark,entity.nexttalent_value,entity.nextriches_value,entity.nextexperience_value,
                        entity.prettycode,entity.shinelevel,entity.pagratio,entity.pagupneed,entity.agvaluelevel,entity.rlevelratio,entity.tlevelratio,
                        entity.elevelratio,entity.allmedalmark,entity.bhiconurl,entity.nextshine_value,entity.shinelevelratio});

    }

    /**
     * 更新
     */
    public void update(FriendInfoEntity entity)
    {
        if (myDB != null)
        {
            // The where clause matches friend_id only, so every row with that friend_id is
            // overwritten, whatever its my_id. friend_id is set to its own value, and the last
            // array element feeds the where placeholder.
            String sql = "update friendinfo set userid=?,roomid=?,roomVedioLink=?,roomisonline=?"
                    + ",username=?,talentlevel=?,richeslevel=?,role=?,headiconurl=?,useralbumrq=?,sex=?,age=?,address=?,getgift=?"
                    + ",consumeGold=?,consumeIntegral=?,nextTalentlevel=?,nextRicheslevel=?,nextTalent=?,nextRiches=?,time=?,relation=?,friend_id=? ,my_id=?,systemtime=?"
                    + ",experiencelevel=?,currentexperience=?,nextexperiencelevel=?,nextexperience=?"
                    + " ,groupid=? ,aglevel=?, agname=?, agvalue=?, examinecount=?, mypositon=?, mypositonname=?, isreceive=?,agtype=?,agshortname=?"
                    + ",agheadiconurl=?,tploginid=?,agtotalvalue=?,rankmark=?,carname=?,cargrowvalue=?,carimage=?,carid=?,medalmark=?,nexttalent_value=?,nextriches_value=?,"
                    + "nextexperience_value=?,prettycode=?,shinelevel=?,pagratio=?,pagupneed=?,agvaluelevel=?,rlevelratio=?,tlevelratio=?,elevelratio=?,allmedalmark=?,bhiconurl=?,"
                    + "nextshine_value=?,shinelevelratio=? where friend_id=?";
            // Bound by position like insert, with one extra trailing friend_id for the where
            // clause.
            myDB.execSQL(sql, new String[]
                    { entity.userid, entity.roomid, entity.roomVedioLink, entity.roomisonline, entity.username,
                            entity.talentlevel, entity.richeslevel, entity.role, entity.headiconurl,
                            entity.useralbumrq, entity.sex, entity.age, entity.address, entity.getgift, entity.consumeGold,
                            entity.consumeIntegral, entity.nextTalentlevel, entity.nextRicheslevel, entity.nextTalent,
                            entity.nextRiches, entity.time, String.valueOf(entity.relation), entity.friend_id,entity.my_id,System.currentTimeMillis()+"",
                            entity.experiencelevel,entity.currentexperience,entity.nextexperiencelevel,entity.nextexperience,
                            entity.groupid, entity.aglevel, entity.agname, entity.agvalue, entity.examinecount, entity.mypositon, entity.mypositonname,entity.isreceive,
                            entity.agtype, entity.agshortname, entity.agheadiconurl, entity.tploginid, entity.agtotalvalue, entity.rankmark, entity.carname,
                            entity.cargrowvalue, entity.carimage,entity.carid, entity.medalmark,entity.nexttalent_value,entity.nextriches_value,entity.nextexperience_value,
                            entity.prettycode,entity.shinelevel,entity.pagratio,entity.pagupneed,entity.agvaluelevel,entity.rlevelratio,entity.tlevelratio,
                            entity.elevelratio,entity.allmedalmark,entity.bhiconurl,entity.nextshine_value,entity.shinelevelratio, entity.friend_id });
        }
    }

    /**
     * 删除
     */
    public void delete(String friendId)
    {
        if (myDB != null)
        {
            // Removes every row with this friend_id, across all my_id values.
            myDB.execSQL("delete from friendinfo where friend_id = ?", new String[] { friendId });
        }
    }

    /**
     * 删除所有
     */
    public void deleteAll()
    {
        if (myDB != null)
        {
            // Clears the whole table for all users, with no transaction around it.
            myDB.execSQL("delete from friendinfo");
        }
    }

    /**
     * 获取实体类
     */
    public FriendInfoEntity getEntity(Cursor cursor) throws Exception
    {
        // Reads the row the cursor is on now, so callers must have moved it onto a row first. Any
        // column the query left out makes getColumnIndex return -1 and the read throw;
        // getFriendInfo and getFriendInfoList catch that.
        FriendInfoEntity entity = new FriendInfoEntity();

        // _id and relation are read as int; every other field is read as a String.
        entity._id = cursor.getInt(cursor.getColumnIndex("_id"));
        entity.userid = cursor.getString(cursor.getColumnIndex("userid"));
        entity.roomid = cursor.getString(cursor.getColumnIndex("roomid"));
        entity.roomVedioLink = cursor.getString(cursor.getColumnIndex("roomVedioLink"));
        entity.roomisonline = cursor.getString(cursor.getColumnIndex("roomisonline"));
        entity.username = cursor.getString(cursor.getColumnIndex("username"));
        entity.talentlevel = cursor.getString(cursor.getColumnIndex("talentlevel"));
        entity.richeslevel = cursor.getString(cursor.getColumnIndex("richeslevel"));
        entity.role = cursor.getString(cursor.getColumnIndex("role"));
        entity.headiconurl = cursor.getString(cursor.getColumnIndex("headiconurl"));
        entity.useralbumrq = cursor.getString(cursor.getColumnIndex("useralbumrq"));
        entity.sex = cursor.getString(cursor.getColumnIndex("sex"));
        entity.age = cursor.getString(cursor.getColumnIndex("age"));
        entity.address = cursor.getString(cursor.getColumnIndex("address"));
        entity.getgift = cursor.getString(cursor.getColumnIndex("getgift"));
        entity.consumeGold = cursor.getString(cursor.getColumnIndex("consumeGold"));
        entity.consumeIntegral = cursor.getString(cursor.getColumnIndex("consumeIntegral"));
        entity.nextTalentlevel = cursor.getString(cursor.getColumnIndex("nextTalentlevel"));
        entity.nextRicheslevel = cursor.getString(cursor.getColumnIndex("nextRicheslevel"));
        entity.nextTalent = cursor.getString(cursor.getColumnIndex("nextTalent"));
        entity.nextRiches = cursor.getString(cursor.getColumnIndex("nextRiches"));
        entity.time = cursor.getString(cursor.getColumnIndex("time"));
        entity.relation = cursor.getInt(cursor.getColumnIndex("relation"));
        entity.friend_id = cursor.getString(cursor.getColumnIndex("friend_id"));
        entity.my_id = cursor.getString(cursor.getColumnIndex("my_id"));
        entity.systemtime = cursor.getString(cursor.getColumnIndex("systemtime"));
        entity.experiencelevel = cursor.getString(cursor.getColumnIndex("experiencelevel"));
        entity.currentexperience = cursor.getString(cursor.getColumnIndex("currentexperience"));
        entity.nextexperiencelevel = cursor.getString(cursor.getColumnIndex("nextexperiencelevel"));
        entity.nextexperience = cursor.getString(cursor.getColumnIndex("nextexperience"));

        entity.groupid = cursor.getString(cursor.getColumnIndex("groupid"));
        entity.aglevel = cursor.getString(cursor.getColumnIndex("aglevel"));
        entity.agname = cursor.getString(cursor.getColumnIndex("agname"));
        entity.agvalue= cursor.getString(cursor.getColumnIndex("agvalue"));
        entity.examinecount = cursor.getString(cursor.getColumnIndex("examinecount"));
        entity.mypositon = cursor.getString(cursor.getColumnIndex("mypositon"));
        entity.mypositonname = cursor.getString(cursor.getColumnIndex("mypositonname"));
        entity.isreceive = cursor.getString(cursor.getColumnIndex("isreceive"));
        entity.agtype = cursor.getString(cursor.getColumnIndex("agtype"));
        entity.agshortname=cursor.getString(cursor.getColumnIndex("agshortname"));
        entity.agheadiconurl=cursor.getString(cursor.getColumnIndex("agheadiconurl"));
        entity.tploginid=cursor.getString(cursor.getColumnIndex("tploginid"));
        entity.agtotalvalue=cursor.getString(cursor.getColumnIndex("agtotalvalue"));
        entity.rankmark=cursor.getString(cursor.getColumnIndex("rankmark"));
        entity.carname=cursor.getString(cursor.getColumnIndex("carname"));
        entity.cargrowvalue=cursor.getString(cursor.getColumnIndex("cargrowvalue"));
        entity.carimage=cursor.getString(cursor.getColumnIndex("carimage"));
        entity.carid=cursor.getString(cursor.getColumnIndex("carid"));
        entity.medalmark=cursor.getString(cursor.getColumnIndex("medalmark"));
        entity.nexttalent_value=cursor.getString(cursor.getColumnIndex("nexttalent_value"));
        entity.nextriches_value=cursor.getString(cursor.getColumnIndex("nextriches_value"));
        entity.nextexperience_value=cursor.getString(cursor.getColumnIndex("nextexperience_value"));
        entity.prettycode=cursor.getString(cursor.getColumnIndex("prettycode"));

        entity.shinelevel=cursor.getString(cursor.getColumnIndex("shinelevel"));
        entity.pagratio=cursor.getString(cursor.getColumnIndex("pagratio"));
        entity.pagupneed=cursor.getString(cursor.getColumnIndex("pagupneed"));
        entity.agvaluelevel=cursor.getString(cursor.getColumnIndex("agvaluelevel"));
        entity.rlevelratio=cursor.getString(cursor.getColumnIndex("rlevelratio"));
        entity.tlevelratio=cursor.getString(cursor.getColumnIndex("tlevelratio"));
        entity.elevelratio=cursor.getString(cursor.getColumnIndex("elevelratio"));
        entity.allmedalmark=cursor.getString(cursor.getColumnIndex("allmedalmark"));
        entity.bhiconurl=cursor.getString(cursor.getColumnIndex("bhiconurl"));
        entity.nextshine_value=cursor.getString(cursor.getColumnIndex("nextshine_value"));
        entity.shinelevelratio= cursor.getString(cursor.getColumnIndex("shinelevelratio"));
        return entity;
    }
}
