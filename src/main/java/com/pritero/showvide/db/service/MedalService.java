/*
 * Stores medal id and image-url pairs in the medalinfo table and reads them back as MedalEntity
 * objects through getEntity. save writes a whole list inside one transaction on the helper's
 * getMdb(), and deleteAll clears the table the same way. save only appends rows, so deleteAll is
 * what removes earlier ones. Both getters close their cursor in a finally block.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.MedalEntity;

import java.util.ArrayList;

/**
 * 数据库 勋章管理!
 *
 */
public class MedalService {

	
	private MyDbHelper myDB = DB_CommonData.myDB;

	//保存接口的内容。
	public boolean save(ArrayList<MedalEntity> mArrayMedalEntity) {
		boolean isSaveSuccess = false;
		// Without a helper or its database this returns false. A null or empty list returns true,
		// though nothing is written and the transaction ends without the success mark.
		if (myDB != null&&myDB.getMdb() != null) {
			myDB.getMdb().beginTransaction();
			try {
				//如果内容不是空的，就保存。
				if(mArrayMedalEntity != null){
					int len = mArrayMedalEntity.size();
					if (len>0) {
						for (int i = 0; i < len; i++) {
							MedalEntity mMedalEntity = mArrayMedalEntity.get(i);
							myDB.execSQL("insert into medalinfo(medalid,medalurl) values(?,?)",
									new String[] { mMedalEntity.medalid, mMedalEntity.medalurl});
						}
						// Reached only after every insert has run. If one throws, this mark is
						// skipped and endTransaction discards the inserts already made in this
						// batch.
						myDB.getMdb().setTransactionSuccessful();
					}
				}
				isSaveSuccess = true;
			} catch (Exception e) {
				isSaveSuccess = false;
			} finally {
				myDB.getMdb().endTransaction();
			}
		}
		return isSaveSuccess;
	}
	
	//删除所有勋章数据
		public boolean deleteAll() {
			boolean isDeleteSuccess = false;
			if (myDB != null && myDB.getMdb() != null) {
				myDB.getMdb().beginTransaction();
				try {
					myDB.execSQL("delete from medalinfo");
					myDB.getMdb().setTransactionSuccessful();
					isDeleteSuccess = true;
				} catch (Exception e) {
					return false;

				} finally {
					myDB.getMdb().endTransaction();
				}
			}
			return isDeleteSuccess;
		}
	
	//获取用户勋章数据。
	public ArrayList<MedalEntity> getMedalList(){
		ArrayList<MedalEntity> mArrayList = null;
		Cursor cursor = null;
		try {
			if(myDB != null){
				// Null only when there is no helper; an empty table gives an empty list.
				mArrayList = new ArrayList<MedalEntity>();
				cursor = myDB.rawQuery("select _id,medalid,medalurl from medalinfo", null);
				while (cursor.moveToNext()) {
					try {
						// A row that fails to convert is logged and skipped, and the loop goes on.
						mArrayList.add(getEntity(cursor));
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

		return mArrayList;
	}
	
	//获取用户勋章数据。
		public MedalEntity getMedalByID(String id){
			MedalEntity mMedalEntity = null;
			Cursor cursor = null;
			try {
				if(myDB != null){
					cursor = myDB.rawQuery("select _id,medalid,medalurl from medalinfo where medalid=?", new String[]{id});
					// Every matching row overwrites the previous result, so the last one wins; the
					// result is null when none match.
					while (cursor.moveToNext()) {
						try {
							mMedalEntity = getEntity(cursor);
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

			return mMedalEntity;
		}
		
	/**
	 * 根据游标的对象信息，并且将对象信息赋值为对象实体
	 * 
	 * @param cursor
	 * @return
	 */
	public MedalEntity getEntity(Cursor cursor) throws Exception {
		MedalEntity myMedalEntity = new MedalEntity();
		myMedalEntity.medalid = cursor.getString(cursor
				.getColumnIndex("medalid"));
		myMedalEntity.medalurl = cursor.getString(cursor
				.getColumnIndex("medalurl"));
		return myMedalEntity;
	}
	
}
