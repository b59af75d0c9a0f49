/*
 * Reads and writes rows of the accountmanage table through the database helper taken from
 * DB_CommonData, mapping them to and from AccountManageEntity. saveOrUpdateLoginInfo looks a row
 * up by userid and either calls updateLoginInfo or inserts a new row, so it inserts only when no
 * row with that userid exists yet. The read methods run the same column list and pass each cursor
 * row to getEntity, which copies the columns by name. When the helper is null, each method does
 * nothing or returns null or false.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.AccountManageEntity;
import com.pritero.showvide.db.util.DB_CommonData;

import java.util.ArrayList;

/**
 * 账号管理
 *
 */
public class AccountManageService {

    /**
     * Read once when the service is constructed; if DB_CommonData.myDB changes later, this
     * instance keeps the earlier reference, which is why every method checks it for null.
     */
    private MyDbHelper myDB = DB_CommonData.myDB;

    public AccountManageService() {
    }

    /**
     * 保存数据，已存在则修改
     *
     * @param entity
     * @return
     */
    public boolean saveOrUpdateLoginInfo(AccountManageEntity entity) {
        // Declared outside the try so the finally block can close it whether the lookup succeeds,
        // throws, or is skipped.
        Cursor cursor = null;
        try {
            if (myDB != null) {
                cursor = myDB.rawQuery("select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl"
                        + ",groupid,aglevel,agname,agtype,agshortname,islogin,shinelevel,pagratio,pagupneed,agvaluelevel,prettycode from accountmanage where userid=?",
                        new String[]{entity.userid});
                // Any matching row means the account exists, so all eighteen columns are rewritten
                // for that userid; otherwise a new row is inserted with the same eighteen columns.
                if (cursor.moveToNext()) {
                    updateLoginInfo(entity);
                } else {
                    // Column names and values are two parallel arrays, so their order must stay
                    // aligned whenever a field is added or removed.
                    myDB.insert("accountmanage", new String[]{"userid", "password", "username", "talentlevel",
                                    "richeslevel", "role", "headiconurl", "groupid", "aglevel", "agname", "agtype",
                                    "agshortname", "islogin", "shinelevel", "pagratio", "pagupneed", "agvaluelevel", "prettycode"},
                            new String[]{entity.userid, entity.password, entity.username, entity.talentlevel,
                                    entity.richeslevel, entity.role, entity.headiconurl, entity.groupid, entity.aglevel,
                                    entity.agname, entity.agtype, entity.agshortname, entity.islogin, entity.shinelevel,
                                    entity.pagratio, entity.pagupneed, entity.agvaluelevel, entity.prettycode});
                }
                // True means a write was issued; an exception from the query, update or insert
                // returns false through the catch, and a null helper falls through to the final
                // false.
                return true;
            }
        } catch (Exception e) {
            e.getStackTrace();
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();// 关闭游标，释放资源
            }
        }
        return false;
    }

    /**
     * 修改信息
     *
     * @param entity
     */
    public void updateLoginInfo(AccountManageEntity entity) {
        if (myDB != null) {
            // The userid is passed twice: once as the new value of the userid column and once for
            // the where clause, so the row is matched and rewritten under the same id.
            myDB.execSQL(
                    "update accountmanage set userid=?,password=?,username=?,talentlevel=?,richeslevel=?,role=?,headiconurl=?,groupid=?,aglevel=?,agname=?,agtype=?,agshortname=?,islogin=?,shinelevel=?,pagratio=?,pagupneed=?,agvaluelevel=?,prettycode=? where userid=?",
                    new String[]{entity.userid, entity.password, entity.username, entity.talentlevel,
                            entity.richeslevel, entity.role, entity.headiconurl, entity.groupid, entity.aglevel,
                            entity.agname, entity.agtype, entity.agshortname, entity.islogin, entity.shinelevel,
                            entity.pagratio, entity.pagupneed, entity.agvaluelevel, entity.prettycode,
                            entity.userid});
        }
    }

    /**
     * 修改登录状态
     */
    public void updateLoginStatu() {
        if (myDB != null) {
            // Sets islogin to "0" only on rows whose islogin is currently 1; rows holding any
            // other value are left untouched.
            myDB.execSQL("update accountmanage set islogin=? where islogin=1", new String[]{"0"});
        }
    }

    /**
     * 获取指定数据用户
     *
     * @param userid
     * @return
     */
    public AccountManageEntity getAccountManageEntity(String userid) {
        // Stays null when the helper is null or no row matches the userid.
        AccountManageEntity entity = null;
        Cursor cursor = null;
        try {
            if (myDB != null) {
                cursor = myDB.rawQuery("select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl"
                        + ",groupid,aglevel,agname,agtype,agshortname,islogin,shinelevel,pagratio,pagupneed,agvaluelevel,prettycode from accountmanage where userid=?",
                        new String[]{userid});
                // Loops over every match, so if several rows share the userid the last one wins; a
                // row whose mapping throws is logged and skipped, leaving the previous value.
                while (cursor.moveToNext()) {
                    try {
                        entity = getEntity(cursor);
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
        return entity;
    }

    /**
     * Same query as getAccountManageEntity but reads only the first matching row, returning null
     * when none matches or its mapping fails.
     */
    public AccountManageEntity getAccountManageEntityByID(String userid) {
        AccountManageEntity entity = null;
        Cursor cursor = null;
        try {
            if (myDB != null) {
                cursor = myDB.rawQuery("select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl"
                        + ",groupid,aglevel,agname,agtype,agshortname,islogin,shinelevel,pagratio,pagupneed,agvaluelevel,prettycode from accountmanage where userid = ?", new String[]{userid});
                if (cursor.moveToNext()) {
                    try {
                        entity = getEntity(cursor);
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
        return entity;
    }

    /**
     * 获取所有用户登录信息
     *
     * @return
     */
    public ArrayList<AccountManageEntity> getAccountManageList() {
        // Stays null, not empty, when the helper is null; otherwise the caller gets a list, empty
        // if the table has no rows.
        ArrayList<AccountManageEntity> list = null;
        Cursor cursor = null;
        try {
            if (myDB != null) {
                list = new ArrayList<AccountManageEntity>();
                cursor = myDB.rawQuery("select _id,userid,password,username,talentlevel,richeslevel,role,headiconurl"
                        + ",groupid,aglevel,agname,agtype,agshortname,islogin,shinelevel,pagratio,pagupneed,agvaluelevel,prettycode from accountmanage", null);
                // A row that fails in getEntity is logged and left out, so the list can hold fewer
                // entries than the table has rows.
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
     * Removes every saved account row without any condition.
     */
    public void deleteAll() {
        if (myDB != null) {
            myDB.execSQL("delete from accountmanage");
        }
    }

    /**
     * Deletes all rows with the given userid; finding no matching row is not treated as an error.
     */
    public void deleteById(String userid) {
        if (myDB != null) {
            myDB.execSQL("delete from accountmanage where userid=?", new String[]{userid});
        }
    }

    /**
     * Looks up each column by name, so it works with any query selecting these columns in any
     * order; _id is selected by the queries but never copied, leaving entity._id at 0. The throws
     * clause lets each caller log and skip a row that fails to map.
     */
    public AccountManageEntity getEntity(Cursor cursor) throws Exception {
        AccountManageEntity entity = new AccountManageEntity();
        entity.userid = cursor.getString(cursor.getColumnIndex("userid"));
        entity.password = cursor.getString(cursor.getColumnIndex("password"));
        entity.username = cursor.getString(cursor.getColumnIndex("username"));
        entity.talentlevel = cursor.getString(cursor.getColumnIndex("talentlevel"));
        entity.richeslevel = cursor.getString(cursor.getColumnIndex("richeslevel"));
        entity.role = cursor.getString(cursor.getColumnIndex("role"));
        entity.headiconurl = cursor.getString(cursor.getColumnIndex("headiconurl"));
        entity.groupid = cursor.getString(cursor.getColumnIndex("groupid"));
        entity.aglevel = cursor.getString(cursor.getColumnIndex("aglevel"));
        entity.agname = cursor.getString(cursor.getColumnIndex("agname"));
        entity.agtype = cursor.getString(cursor.getColumnIndex("agtype"));
        entity.agshortname = cursor.getString(cursor.getColumnIndex("agshortname"));
        entity.islogin = cursor.getString(cursor.getColumnIndex("islogin"));
        entity.shinelevel = cursor.getString(cursor.getColumnIndex("shinelevel"));
        entity.pagratio = cursor.getString(cursor.getColumnIndex("pagratio"));
        entity.pagupneed = cursor.getString(cursor.getColumnIndex("pagupneed"));
        entity.agvaluelevel = cursor.getString(cursor.getColumnIndex("agvaluelevel"));
        entity.prettycode = cursor.getString(cursor.getColumnIndex("prettycode"));
        return entity;
    }

}
