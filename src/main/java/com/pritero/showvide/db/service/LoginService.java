/*
 * Keeps locally stored account records in the login table, keyed by userid, through the shared
 * helper taken from DB_CommonData. saveOrUpdateLoginInfo is the write path: it stamps the entity
 * with the current time, looks the userid up, and then either updates that row through
 * updateLoginInfo or inserts a new one. findLoginInfo reads back the row with the newest stamp and
 * turns it into an entity through getEntity, so the account saved last is the one returned. The
 * remaining methods clear or change one row's password, test a password against the stored one, or
 * delete rows.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;

/**
 * 数据库 用户管理!
 *
 */
public class LoginService {
	/**
	 * Read once, when the service is constructed. If DB_CommonData.myDB is still null at that
	 * moment, every method of this instance stays a no-op or returns its failure value, even if
	 * the shared helper is set later.
	 */
	private MyDbHelper myDB = DB_CommonData.myDB;

	//保存用户信息。
	public boolean saveOrUpdateLoginInfo(LoginEntity loginEntity) {
		boolean isSaveSuccess = true;
		Cursor cursor = null;
		// Current epoch time in milliseconds as decimal text, so 1234567890123 becomes
		// "1234567890123". findLoginInfo sorts on this column to pick the latest account.
		String systemTime = System.currentTimeMillis() + "";
		try {
			if (myDB != null) {
				// Only whether a row exists matters here; the selected columns are never read. The
				// userid is passed as a bound argument, not spliced into the SQL.
				cursor = myDB
						.rawQuery(
								"select _id,userid,password,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,sex,age,address,getgift,myfriend,myGold,myIntegral,isbangemail,oldphone,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,myGameBean,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,totalvalue,carname,cargrowvalue,carimage,carid,isonstealth,stealthname,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode,ischeckbday,randombday,isFCharge,FCharge_url,shinelevel,agvaluelevel,tlevelratio,rlevelratio,elevelratio,pagratio,pagupneed,shineleveldes,allmedalmark,bhiconurl,roomimage,logintype,nextshine_value,shinelevelratio from login where userid=?",
								new String[] { String.valueOf(loginEntity.userid) });

				// Both branches set systemtime before writing, so the caller's entity is changed
				// and still carries the new stamp after the call.
				if (cursor.moveToNext()) {
					loginEntity.systemtime = systemTime;
					// Any exception thrown by the update is caught below, so an update failure
					// also ends as a false return.
					updateLoginInfo(loginEntity);
				} else {
					loginEntity.systemtime = systemTime;
					// The column-name array and the value array are paired by position and must
					// keep the same length and order. A new field must go at the same place in
					// both, and also in updateLoginInfo, the two select lists and getEntity.
					myDB.insert("login",
							new String[] { "userid", "password", "roomid", "roomVedioLink",
									"roomisonline", "username",
									"talentlevel", "richeslevel", "role",
									"headiconurl", "useralbumrq", "sex",
									"age", "address", "getgift",
									"myfriend", "myGold", "myIntegral", "isbangemail",
									"oldphone", "consumeGold",
									"consumeIntegral", "nextTalentlevel",
									"nextRicheslevel", "nextTalent",
									"nextRiches", "systemtime", "experiencelevel", "currentexperience", "nextexperiencelevel", "nextexperience",
									"myGameBean", "groupid", "aglevel",
									"agname", "agvalue", "examinecount",
									"mypositon", "mypositonname","isreceive",
									"agtype", "agshortname", "agheadiconurl",
									"tploginid", "agtotalvalue","rankmark",
									"totalvalue","carname","cargrowvalue","carimage","carid","isonstealth","stealthname","medalmark","nexttalent_value","nextriches_value","nextexperience_value","prettycode","ischeckbday","randombday","isFCharge",
									"FCharge_url","shinelevel","agvaluelevel","tlevelratio","rlevelratio","elevelratio","pagratio","pagupneed","shineleveldes","allmedalmark","bhiconurl","roomimage",
									"logintype","nextshine_value","shinelevelratio" },
							new String[] {
									loginEntity.userid, loginEntity.password,loginEntity.roomid, loginEntity.roomVedioLink,
									loginEntity.roomisonline, loginEntity.username,
									loginEntity.talentlevel,
									loginEntity.richeslevel, loginEntity.role,
									loginEntity.headiconurl, loginEntity.useralbumrq,
									loginEntity.sex, loginEntity.age, loginEntity.address, loginEntity.getgift,
									loginEntity.myfriend, loginEntity.myGold, loginEntity.myIntegral, loginEntity.isbangemail, loginEntity.oldphone, loginEntity.consumeGold,
									loginEntity.consumeIntegral,
									loginEntity.nextTalentlevel,
									loginEntity.nextRicheslevel,
									loginEntity.nextTalent,loginEntity.nextRiches,
									loginEntity.systemtime, loginEntity.experiencelevel, loginEntity.currentexperience, loginEntity.nextexperiencelevel, loginEntity.nextexperience,
									loginEntity.myGameBean, loginEntity.groupid,loginEntity.aglevel, loginEntity.agname, loginEntity.agvalue,
									loginEntity.examinecount, loginEntity.mypositon, loginEntity.mypositonname, loginEntity.isreceive,
									loginEntity.agtype, loginEntity.agshortname, loginEntity.agheadiconurl,
									loginEntity.tploginid, loginEntity.agtotalvalue,loginEntity.rankmark,loginEntity.totalvalue,loginEntity.carname,loginEntity.cargrowvalue,
									loginEntity.carimage,loginEntity.carid,loginEntity.isonstealth,loginEntity.stealthname,loginEntity.medalmark,loginEntity.nexttalent_value,loginEntity.nextriches_value,
									loginEntity.nextexperience_value,loginEntity.prettycode,loginEntity.ischeckbday,loginEntity.randombday,loginEntity.isFCharge,loginEntity.FCharge_url,loginEntity.shinelevel,loginEntity.agvaluelevel,
									loginEntity.tlevelratio,loginEntity.rlevelratio,loginEntity.elevelratio,loginEntity.pagratio,loginEntity.pagupneed,loginEntity.shineleveldes,loginEntity.allmedalmark,loginEntity.bhiconurl,loginEntity.roomimage,loginEntity.logintype,
									loginEntity.nextshine_value,loginEntity.shinelevelratio });
				}
			} else {
				// No helper means nothing was written, and this is reported the same way as a
				// failure.
				isSaveSuccess = false;
			}
		} catch (Exception e) {
			// Any failure in the lookup, the update or the insert lands here, and the method
			// returns false instead of throwing.
			isSaveSuccess = false;
			e.getStackTrace();
		} finally {
			// The cursor stays null if rawQuery threw, hence the check; otherwise it is closed on
			// every path.
			if (cursor != null) {
				cursor.close();
			}
		}
		return isSaveSuccess;
	}

	//修改帐户信息。
	public void updateLoginInfo(LoginEntity loginEntity) {

		// Unlike saveOrUpdateLoginInfo, this neither catches exceptions nor sets systemtime. A
		// direct caller therefore gets any database error thrown at it and keeps whatever stamp
		// the entity already holds.
		if (myDB != null) {
			// The arguments fill the placeholders in order: every value but the last sets a column
			// in the listed order, and the final userid fills the where clause. When no row has
			// that userid, nothing changes and no error is raised.
			myDB.execSQL(
					"update login set userid=?,password=?,roomid=?,roomVedioLink=?,roomisonline=?,username=?,talentlevel=?,richeslevel=?,role=?,headiconurl=?,useralbumrq=?,sex=?,age=?,address=?,getgift=?,myfriend=?,myGold=?,myIntegral=?,isbangemail=?,oldphone=?,consumeGold=?,consumeIntegral=?,nextTalentlevel=?,nextRicheslevel=?,nextTalent=?,nextRiches=?,systemtime=?,experiencelevel=?,currentexperience=?,nextexperiencelevel=?,nextexperience=?,myGameBean=?,groupid=?,aglevel=?,agname=?,agvalue=?,examinecount=?,mypositon=?,mypositonname=?,isreceive=?,agtype=?,agshortname=?,agheadiconurl=?,tploginid=?,agtotalvalue=?,rankmark=?,totalvalue=?,carname=?,cargrowvalue=?,carimage=?,carid=?,isonstealth=?,stealthname=?,medalmark=?,nexttalent_value=?,nextriches_value=?,nextexperience_value=?,prettycode=?,ischeckbday=?,randombday=?,isFCharge=?,FCharge_url=?,shinelevel=?,agvaluelevel=?,tlevelratio=?,rlevelratio=?,elevelratio=?,pagratio=?,pagupneed=?,shineleveldes=?,allmedalmark=?,bhiconurl=?,roomimage=?,logintype=?,nextshine_value=?,shinelevelratio=? where userid=?",

							new String[] { loginEntity.userid, loginEntity.password, loginEntity.roomid, loginEntity.roomVedioLink,
									loginEntity.roomisonline, loginEntity.username,
									loginEntity.talentlevel,
									loginEntity.richeslevel, loginEntity.role,
									loginEntity.headiconurl, loginEntity.useralbumrq,
									loginEntity.sex, loginEntity.age, loginEntity.address, loginEntity.getgift,
									loginEntity.myfriend, loginEntity.myGold, loginEntity.myIntegral, loginEntity.isbangemail, loginEntity.oldphone, loginEntity.consumeGold,
									loginEntity.consumeIntegral,
									loginEntity.nextTalentlevel,
									loginEntity.nextRicheslevel,
									loginEntity.nextTalent,loginEntity.nextRiches,
									loginEntity.systemtime, loginEntity.experiencelevel, loginEntity.currentexperience, loginEntity.nextexperiencelevel, loginEntity.nextexperience,
									loginEntity.myGameBean, loginEntity.groupid,loginEntity.aglevel, loginEntity.agname, loginEntity.agvalue,
									loginEntity.examinecount, loginEntity.mypositon, loginEntity.mypositonname, loginEntity.isreceive,
									loginEntity.agtype, loginEntity.agshortname, loginEntity.agheadiconurl,
									loginEntity.tploginid, loginEntity.agtotalvalue,loginEntity.rankmark,loginEntity.totalvalue,loginEntity.carname,loginEntity.cargrowvalue,
									loginEntity.carimage,loginEntity.carid,loginEntity.isonstealth,loginEntity.stealthname,loginEntity.medalmark,loginEntity.nexttalent_value,loginEntity.nextriches_value,
									loginEntity.nextexperience_value,loginEntity.prettycode,loginEntity.ischeckbday,loginEntity.randombday,loginEntity.isFCharge,loginEntity.FCharge_url,loginEntity.shinelevel,loginEntity.agvaluelevel,
									loginEntity.tlevelratio,loginEntity.rlevelratio,loginEntity.elevelratio,loginEntity.pagratio,loginEntity.pagupneed,loginEntity.shineleveldes,loginEntity.allmedalmark,loginEntity.bhiconurl,loginEntity.roomimage,loginEntity.logintype,
									loginEntity.nextshine_value,loginEntity.shinelevelratio,
									loginEntity.userid

							});
		}

	}

	//查询最后最新的用户信息
	public LoginEntity findLoginInfo() {
		Cursor cursor = null;
		LoginEntity loginEntity = null;
		try {
			if (myDB != null) {
				// Rows come newest systemtime first and only the first one is read. With an empty
				// table, loginEntity stays null.
				cursor = myDB
						.rawQuery(
								"select _id,userid,password,roomid,roomVedioLink,roomisonline,username,talentlevel,richeslevel,role,headiconurl,useralbumrq,sex,age,address,getgift,myfriend,myGold,myIntegral,isbangemail,oldphone,consumeGold,consumeIntegral,nextTalentlevel,nextRicheslevel,nextTalent,nextRiches,systemtime,experiencelevel,currentexperience,nextexperiencelevel,nextexperience,myGameBean,groupid,aglevel,agname,agvalue,examinecount,mypositon,mypositonname,isreceive,agtype,agshortname,agheadiconurl,tploginid,agtotalvalue,rankmark,totalvalue,carname,cargrowvalue,carimage,carid,isonstealth,stealthname,medalmark,nexttalent_value,nextriches_value,nextexperience_value,prettycode,ischeckbday,randombday,isFCharge,FCharge_url,shinelevel,agvaluelevel,tlevelratio,rlevelratio,elevelratio,pagratio,pagupneed,shineleveldes,allmedalmark,bhiconurl,roomimage,logintype,nextshine_value,shinelevelratio from login order by systemtime desc",
								null);

				if (cursor.moveToNext()) {
					loginEntity = getEntity(cursor);
				}
			}
		} catch (Exception e) {
			// Any error, including a column that getEntity cannot read, leaves loginEntity null
			// instead of propagating.
			e.getStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return loginEntity;
	}

	//注销用户 只是把密码抹除。
	public void logOutUserById(String userid) {
		if (myDB != null) {
			// The row is kept with an empty password, so findLoginInfo can still return this
			// account, and checkOldPass with an empty pass now matches it. String.valueOf turns a
			// null userid into the text "null", which is then matched literally.
			myDB.execSQL("update login set password='' where userid=?", new String[] { String.valueOf(userid) });
		}
	}
	//移除该用户。
	public void delUserLoginById(String userid) {
		if (myDB != null) {
			// Unlike logOutUserById, this removes the whole row, so findLoginInfo falls back to
			// the next newest account, or to null.
			myDB.execSQL("delete from login where userid=?", new String[] { String.valueOf(userid) });
		}
	}
	//检查该旧密码是否可用。true 是表示可用，否则。
	public boolean checkOldPass(String pass,String userid) {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				// Both values must match the same row, and the argument order is pass first, then
				// userid. There is no catch here, so a query error reaches the caller, while the
				// finally block still closes the cursor.
				cursor = myDB.rawQuery("select userid,password from login where password=? and userid=?",
						new String[] { String.valueOf(pass), String.valueOf(userid) });
				int c = cursor.getCount();
				// Any count above zero counts as a match; for example, one stored row with that
				// pair gives c = 1 and true.
				if(c>0){
					return true;
				}
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	//修改密码。
	public void updatePwd(String pass,String userid) {
		Cursor cursor = null;
		try {
			if (myDB != null) {
				// Only the password column changes, again with pass before userid. An unknown
				// userid updates nothing and raises no error.
				myDB.execSQL("update login set password=? where userid=?",
						new String[] { String.valueOf(pass), String.valueOf(userid) });
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	//删除所有记录!
	public void deleteAll() {
		if (myDB != null) {
			// Removes every stored account, so findLoginInfo returns null until something is saved
			// again.
			myDB.execSQL("delete from login");
		}
	}

	/**
	 * 根据游标的对象信息，并且将对象信息赋值为对象实体
	 *
	 * @param cursor
	 * @return
	 */
	public LoginEntity getEntity(Cursor cursor) throws Exception {
		// Reads only the row the cursor is currently on and never moves it, so the caller must
		// position it first. Each field is looked up by column name, so the cursor must select
		// every column read below; _id is selected by the queries but not read here.
		LoginEntity LoginEntity = new LoginEntity();
		LoginEntity.userid = cursor.getString(cursor.getColumnIndex("userid"));
		LoginEntity.password = cursor.getString(cursor.getColumnIndex("password"));

		LoginEntity.roomid = cursor.getString(cursor.getColumnIndex("roomid"));
		LoginEntity.roomVedioLink = cursor.getString(cursor.getColumnIndex("roomVedioLink"));
		LoginEntity.roomisonline = cursor.getString(cursor.getColumnIndex("roomisonline"));

		LoginEntity.username = cursor.getString(cursor.getColumnIndex("username"));
		LoginEntity.talentlevel = cursor.getString(cursor.getColumnIndex("talentlevel"));
		LoginEntity.richeslevel = cursor.getString(cursor.getColumnIndex("richeslevel"));
		LoginEntity.role = cursor.getString(cursor.getColumnIndex("role"));
		LoginEntity.headiconurl = cursor.getString(cursor.getColumnIndex("headiconurl"));
		LoginEntity.useralbumrq = cursor.getString(cursor.getColumnIndex("useralbumrq"));
		LoginEntity.sex = cursor.getString(cursor.getColumnIndex("sex"));
		LoginEntity.age = cursor.getString(cursor.getColumnIndex("age"));
		LoginEntity.address = cursor.getString(cursor.getColumnIndex("address"));
		LoginEntity.getgift = cursor.getString(cursor.getColumnIndex("getgift"));

		LoginEntity.myfriend = cursor.getString(cursor.getColumnIndex("myfriend"));
		LoginEntity.myGold = cursor.getString(cursor.getColumnIndex("myGold"));
		LoginEntity.myIntegral = cursor.getString(cursor.getColumnIndex("myIntegral"));
		LoginEntity.isbangemail = cursor.getString(cursor.getColumnIndex("isbangemail"));
		LoginEntity.oldphone = cursor.getString(cursor.getColumnIndex("oldphone"));
		LoginEntity.consumeGold = cursor.getString(cursor.getColumnIndex("consumeGold"));
		LoginEntity.consumeIntegral = cursor.getString(cursor.getColumnIndex("consumeIntegral"));
		LoginEntity.nextTalentlevel = cursor.getString(cursor.getColumnIndex("nextTalentlevel"));
		LoginEntity.nextRicheslevel = cursor.getString(cursor.getColumnIndex("nextRicheslevel"));
		LoginEntity.nextTalent = cursor.getString(cursor.getColumnIndex("nextTalent"));
		LoginEntity.nextRiches = cursor.getString(cursor.getColumnIndex("nextRiches"));
		// Comes back as the stored text stamp; a later saveOrUpdateLoginInfo replaces it with a
		// fresh one.
		LoginEntity.systemtime = cursor.getString(cursor.getColumnIndex("systemtime"));
		LoginEntity.experiencelevel = cursor.getString(cursor.getColumnIndex("experiencelevel"));
		LoginEntity.currentexperience = cursor.getString(cursor.getColumnIndex("currentexperience"));
		LoginEntity.nextexperiencelevel = cursor.getString(cursor.getColumnIndex("nextexperiencelevel"));
		LoginEntity.nextexperience = cursor.getString(cursor.getColumnIndex("nextexperience"));
		LoginEntity.myGameBean = cursor.getString(cursor.getColumnIndex("myGameBean"));

		LoginEntity.groupid = cursor.getString(cursor.getColumnIndex("groupid"));
		LoginEntity.aglevel = cursor.getString(cursor.getColumnIndex("aglevel"));
		LoginEntity.agname = cursor.getString(cursor.getColumnIndex("agname"));
		LoginEntity.agvalue = cursor.getString(cursor.getColumnIndex("agvalue"));
		LoginEntity.examinecount = cursor.getString(cursor.getColumnIndex("examinecount"));
		LoginEntity.mypositon = cursor.getString(cursor.getColumnIndex("mypositon"));
		LoginEntity.mypositonname = cursor.getString(cursor.getColumnIndex("mypositonname"));
		LoginEntity.isreceive = cursor.getString(cursor.getColumnIndex("isreceive"));

		LoginEntity.agtype = cursor.getString(cursor.getColumnIndex("agtype"));
		LoginEntity.agshortname = cursor.getString(cursor.getColumnIndex("agshortname"));
		LoginEntity.agheadiconurl = cursor.getString(cursor.getColumnIndex("agheadiconurl"));
		LoginEntity.tploginid = cursor.getString(cursor.getColumnIndex("tploginid"));
		LoginEntity.agtotalvalue = cursor.getString(cursor.getColumnIndex("agtotalvalue"));

		LoginEntity.rankmark = cursor.getString(cursor.getColumnIndex("rankmark"));
		LoginEntity.totalvalue = cursor.getString(cursor.getColumnIndex("totalvalue"));

		LoginEntity.carname = cursor.getString(cursor.getColumnIndex("carname"));
		LoginEntity.cargrowvalue = cursor.getString(cursor.getColumnIndex("cargrowvalue"));
		LoginEntity.carimage = cursor.getString(cursor.getColumnIndex("carimage"));
		LoginEntity.carid = cursor.getString(cursor.getColumnIndex("carid"));

		LoginEntity.isonstealth = cursor.getString(cursor.getColumnIndex("isonstealth"));
		LoginEntity.stealthname = cursor.getString(cursor.getColumnIndex("stealthname"));
		LoginEntity.medalmark = cursor.getString(cursor.getColumnIndex("medalmark"));
		LoginEntity.nexttalent_value = cursor.getString(cursor.getColumnIndex("nexttalent_value"));
		LoginEntity.nextriches_value = cursor.getString(cursor.getColumnIndex("nextriches_value"));
		LoginEntity.nextexperience_value = cursor.getString(cursor.getColumnIndex("nextexperience_value"));
		LoginEntity.prettycode = cursor.getString(cursor.getColumnIndex("prettycode"));
		LoginEntity.ischeckbday = cursor.getString(cursor.getColumnIndex("ischeckbday"));
		LoginEntity.randombday = cursor.getString(cursor.getColumnIndex("randombday"));
		LoginEntity.isFCharge = cursor.getString(cursor.getColumnIndex("isFCharge"));
		LoginEntity.FCharge_url = cursor.getString(cursor.getColumnIndex("FCharge_url"));
		LoginEntity.shinelevel = cursor.getString(cursor.getColumnIndex("shinelevel"));
		LoginEntity.agvaluelevel = cursor.getString(cursor.getColumnIndex("agvaluelevel"));

		LoginEntity.tlevelratio = cursor.getString(cursor.getColumnIndex("tlevelratio"));
		LoginEntity.rlevelratio = cursor.getString(cursor.getColumnIndex("rlevelratio"));
		LoginEntity.elevelratio = cursor.getString(cursor.getColumnIndex("elevelratio"));
		LoginEntity.pagratio = cursor.getString(cursor.getColumnIndex("pagratio"));
		LoginEntity.pagupneed = cursor.getString(cursor.getColumnIndex("pagupneed"));
		LoginEntity.shineleveldes = cursor.getString(cursor.getColumnIndex("shineleveldes"));
		LoginEntity.allmedalmark = cursor.getString(cursor.getColumnIndex("allmedalmark"));
		LoginEntity.bhiconurl = cursor.getString(cursor.getColumnIndex("bhiconurl"));
		LoginEntity.roomimage = cursor.getString(cursor.getColumnIndex("roomimage"));
		LoginEntity.logintype = cursor.getString(cursor.getColumnIndex("logintype"));
		LoginEntity.nextshine_value = cursor.getString(cursor.getColumnIndex("nextshine_value"));
		LoginEntity.shinelevelratio = cursor.getString(cursor.getColumnIndex("shinelevelratio"));

		return LoginEntity;
	}
}
