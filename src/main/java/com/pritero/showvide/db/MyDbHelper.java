/*
 * Process-wide SQLite helper that builds the app's tables from the TABLES array and gives service
 * classes a writable database, opened on demand, for raw queries, statements and inserts.
 * getInstance returns one helper per application context. open, or any query method, opens the
 * database and caches it in mDb, and close drops that cache so the next call reopens it. Schema
 * changes go through DB_VERSION: raising it makes onUpgrade drop every table listed in TABLES and
 * rebuild it empty, so local rows do not survive an upgrade.
 */
package com.pritero.showvide.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库帮助类：建表，并提供各个 service 使用的查询、执行、插入方法。
 * 
 * 除注明的整型列外，所有列都是 TEXT；每张表都有 _id INTEGER PRIMARY KEY AUTOINCREMENT。
 */
public class MyDbHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "showvideo.db";
	/**
	 * Raising this triggers onUpgrade, which discards all rows in every table of TABLES.
	 */
	private static final int DB_VERSION = 1;

	/**
	 * Cached helper, rebuilt by getInstance when the application context it was built with
	 * changes.
	 */
	private static MyDbHelper mInstance;

	/**
	 * Cached writable handle: null until open runs, and set back to null by close.
	 */
	private SQLiteDatabase mDb;

	/**
	 * 表名和列（整型列写成 "列名 INTEGER"，其余为 TEXT）
	 */
	private static final String[][] TABLES = {
			{ "login", "userid", "password", "roomid", "roomVedioLink", "roomisonline", "username", "talentlevel",
					"richeslevel", "role", "headiconurl", "useralbumrq", "sex", "age", "address", "getgift", "myfriend",
					"myGold", "myIntegral", "isbangemail", "oldphone", "consumeGold", "consumeIntegral",
					"nextTalentlevel", "nextRicheslevel", "nextTalent", "nextRiches", "systemtime", "experiencelevel",
					"currentexperience", "nextexperiencelevel", "nextexperience", "myGameBean", "groupid", "aglevel",
					"agname", "agvalue", "examinecount", "mypositon", "mypositonname", "isreceive", "agtype",
					"agshortname", "agheadiconurl", "tploginid", "agtotalvalue", "rankmark", "totalvalue", "carname",
					"cargrowvalue", "carimage", "carid", "isonstealth", "stealthname", "medalmark", "nexttalent_value",
					"nextriches_value", "nextexperience_value", "prettycode", "ischeckbday", "randombday", "isFCharge",
					"FCharge_url", "shinelevel", "agvaluelevel", "tlevelratio", "rlevelratio", "elevelratio",
					"pagratio", "pagupneed", "shineleveldes", "allmedalmark", "bhiconurl", "roomimage", "logintype",
					"nextshine_value", "shinelevelratio" },
			{ "friendinfo", "userid", "roomid", "roomVedioLink", "roomisonline", "username", "talentlevel",
					"richeslevel", "role", "headiconurl", "useralbumrq", "sex", "age", "address", "getgift",
					"consumeGold", "consumeIntegral", "nextTalentlevel", "nextRicheslevel", "nextTalent", "nextRiches",
					"time", "relation INTEGER", "friend_id", "my_id", "systemtime", "experiencelevel",
					"currentexperience", "nextexperiencelevel", "nextexperience", "groupid", "aglevel", "agname",
					"agvalue", "examinecount", "mypositon", "mypositonname", "isreceive", "agtype", "agshortname",
					"agheadiconurl", "tploginid", "agtotalvalue", "rankmark", "carname", "cargrowvalue", "carimage",
					"carid", "medalmark", "nexttalent_value", "nextriches_value", "nextexperience_value", "prettycode",
					"shinelevel", "pagratio", "pagupneed", "agvaluelevel", "rlevelratio", "tlevelratio", "elevelratio",
					"allmedalmark", "bhiconurl", "nextshine_value", "shinelevelratio" },
			{ "chatrecord", "my_id", "friend_id", "chatrecord", "chattime", "read INTEGER", "systime", "image",
					"type INTEGER", "issend INTEGER", "distance" },
			{ "accountmanage", "userid", "password", "username", "talentlevel", "richeslevel", "role", "headiconurl",
					"groupid", "aglevel", "agname", "agtype", "agshortname", "islogin", "shinelevel", "pagratio",
					"pagupneed", "agvaluelevel", "prettycode" },
			{ "agchatrecord", "groupid", "userid", "username", "positonname", "headiconurl", "chatrecord", "read",
					"systemtime", "time" },
			{ "message", "userid", "headiconurl", "sid", "pid", "aid", "title", "content", "talentlevel",
					"richeslevel", "experiencelevel", "aglevel", "agname", "agshortname", "agtype", "agvalue", "read",
					"type", "time", "systemtime", "positonname", "groupid" },
			{ "recentlyread", "my_id", "roomid", "roomimage", "roomVedioLink", "roomisonline", "userid", "username",
					"usertalentlevel", "userwealthlever", "userpopular", "useralbums", "useronlinetime", "userimage",
					"useridentity", "count", "address", "rankmark", "groupid", "agshortname", "videotype", "friendid",
					"friendurl", "tcount", "medalmark", "systemtime" },
			{ "giftanim", "gid", "gtime", "gcoordinate", "gversion" },
			{ "goodslist", "productid", "pname", "pvalue", "purl", "ptype", "pdes", "pcommission", "sgifttype",
					"pvaluedes", "ispactivity", "pgintegral", "ganimurl", "gmusicurl" },
			{ "medalinfo", "medalid", "medalurl" },
			{ "rankinghistory", "userid", "type" },
			{ "retention", "uid", "rlevel", "rid", "tlevel", "type", "isreg" } };

	/**
	 * Application context the current mInstance was built with; getInstance compares it by
	 * identity.
	 */
	private static Context mInstanceContext;

	/**
	 * Private so helpers come only from getInstance; the database file is opened later, by
	 * getWritableDatabase in open.
	 */
	private MyDbHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Synchronized so concurrent first calls share one helper. Holding the application context
	 * rather than the caller's Activity keeps the helper from pinning a finished screen.
	 */
	public static synchronized MyDbHelper getInstance(Context context) {
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// 每个应用进程只有一个Application；换了Application（如测试中的新进程）就重新建立
		if (mInstance == null || mInstanceContext != appContext) {
			mInstance = new MyDbHelper(appContext);
			mInstanceContext = appContext;
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Builds one CREATE TABLE per row. For example, {"medalinfo","medalid","medalurl"} becomes
		// "create table if not exists medalinfo(_id INTEGER PRIMARY KEY AUTOINCREMENT,medalid
		// TEXT,medalurl TEXT)".
		for (String[] table : TABLES) {
			StringBuilder sql = new StringBuilder("create table if not exists ").append(table[0])
					.append("(_id INTEGER PRIMARY KEY AUTOINCREMENT");
			for (int i = 1; i < table.length; i++) {
				sql.append(',').append(table[i]);
				// A space marks an entry that already carries its type, such as "relation
				// INTEGER", so TEXT is appended only to bare column names.
				if (table[i].indexOf(' ') < 0) {
					sql.append(" TEXT");
				}
			}
			sql.append(')');
			db.execSQL(sql.toString());
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drops only the tables named in TABLES and then recreates them, so every cached row is
		// lost on a version change.
		for (String[] table : TABLES) {
			db.execSQL("drop table if exists " + table[0]);
		}
		onCreate(db);
	}

	/**
	 * 打开数据库（可写）
	 */
	public synchronized MyDbHelper open() {
		// Reopens when the handle was never opened or was closed elsewhere. Returns this so calls
		// can be chained.
		if (mDb == null || !mDb.isOpen()) {
			mDb = getWritableDatabase();
		}
		return this;
	}

	/**
	 * 当前打开的数据库（未打开时先打开）
	 */
	public SQLiteDatabase getMdb() {
		// Not synchronized itself; open is, and it repeats the check under the lock.
		if (mDb == null || !mDb.isOpen()) {
			open();
		}
		return mDb;
	}

	public Cursor rawQuery(String sql, String[] selectionArgs) {
		return getMdb().rawQuery(sql, selectionArgs);
	}

	public void execSQL(String sql) {
		getMdb().execSQL(sql);
	}

	public void execSQL(String sql, String[] bindArgs) {
		getMdb().execSQL(sql, bindArgs);
	}

	/**
	 * 插入一行
	 * 
	 * @param table
	 *            表名
	 * @param columns
	 *            列名
	 * @param values
	 *            与列名一一对应的值（可为null）
	 * @return 新行的 _id，失败为 -1
	 */
	public long insert(String table, String[] columns, String[] values) {
		ContentValues contentValues = new ContentValues();
		for (int i = 0; i < columns.length; i++) {
			// Missing trailing values become null, and values beyond columns.length are ignored.
			// For example, columns {a,b,c} with values {x} inserts a=x, b=null, c=null.
			contentValues.put(columns[i], i < values.length ? values[i] : null);
		}
		return getMdb().insert(table, null, contentValues);
	}

	@Override
	public synchronized void close() {
		// After the superclass closes the database, clearing mDb makes the next getMdb or open
		// reopen it instead of using a closed handle.
		super.close();
		mDb = null;
	}
}
