/*
 * Stores gift animation records in the giftanim table through the shared helper taken from
 * DB_CommonData. save upserts a batch inside one transaction, checking each gid with a select and
 * then updating that row or inserting a new one. updateAllGiftAnimInfo reads every row back and
 * rewrites it with a new version value. Readers build GiftAnimEntity objects through getEntity,
 * and deleteAll clears the table in its own transaction.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.GiftAnimEntity;

import java.util.ArrayList;

/**
 * 礼物动画服务
 */
public class GiftAnimService {
	
	/**
	 * Captured once in the constructor, so if DB_CommonData.myDB is null at that moment every
	 * method returns false or null, or does nothing.
	 */
	private MyDbHelper myDB = null;
	
	public GiftAnimService(){
		this.myDB = DB_CommonData.myDB;
	}
	
	/**
	 * 保存礼物动画信息
	 * @param gversion  版本号
	 * @param giftAnimList  礼物动画列表
	 * @return boolean  是否保存成功(true:成功;false:失败)
	 */
	public boolean save(String gversion,ArrayList<GiftAnimEntity> giftAnimList) {
		boolean isSaveSuccess = false;
		Cursor cursor =null;
		 if (myDB==null||myDB.getMdb() == null) {
			return isSaveSuccess;
		 }
		 myDB.getMdb().beginTransaction();
	     try{
				if (giftAnimList != null) {
					int len = giftAnimList.size();
					if (len > 0) {
						for(int i=0;i<len;i++){
							GiftAnimEntity entity = giftAnimList.get(i);
							if (cursor != null) {
								cursor.close();
							}
							cursor = myDB.rawQuery("select gid from giftanim where gid=?", new String[]{entity.gid});
							// A row already holding this gid means update, otherwise insert, so a
							// gid repeated across calls is updated rather than added again.
							if(cursor.moveToNext()){
								updateGiftAnimInfo(gversion,entity);
							}else{
								myDB.execSQL("insert into giftanim(gid,gtime,gcoordinate,gversion) values(?,?,?,?)",new String[]{entity.gid,entity.gtime,entity.gcoordinate,gversion});
							}
						}
						// Reached only when at least one entity was processed; a null or empty
						// list writes nothing yet still returns true.
						myDB.getMdb().setTransactionSuccessful();
					}
				}
				isSaveSuccess = true;
		 }catch(Exception e){
			 	// Any failure leaves the transaction unmarked, so endTransaction discards every
			 	// insert and update made in this call.
			 	isSaveSuccess = false;
		 }finally{
			 	if (cursor!=null) {
					cursor.close();
				}
			 	myDB.getMdb().endTransaction();
		 }
		 return isSaveSuccess;
	}
	
	/**
	 * 修改礼物动画信息
	 */
	public void updateAllGiftAnimInfo(String gversion){
		// Reads all rows first, then updates each by its own gid, changing only gversion; these
		// updates run outside any transaction.
		ArrayList<GiftAnimEntity> giftAnimList = getGiftAnimList();
		if(giftAnimList != null && giftAnimList.size() > 0){
			for(int i=0;i<giftAnimList.size();i++){
				updateGiftAnimInfo(gversion,giftAnimList.get(i));
			}
		}
	}
	
	/**
	 * 修改礼物动画信息
	 */
	private void updateGiftAnimInfo(String gversion,GiftAnimEntity entity){
		if (myDB != null) {
			myDB.execSQL("update giftanim set gid=?,gtime=?,gcoordinate=?,gversion=? where gid=?",new String[]{entity.gid,entity.gtime,entity.gcoordinate,gversion,entity.gid});
		}
	}
	
	/**
	 * 获取礼物动画列表
	 * @return ArrayList<GiftAnimEntity> 礼物动画列表
	 */
	public ArrayList<GiftAnimEntity> getGiftAnimList() {
		ArrayList<GiftAnimEntity> giftAnimList = null;
		Cursor cursor = null;
		try{
			if (myDB != null) {
				// The result is null only when there is no helper; an empty table gives an empty
				// list, and rows that fail to convert are printed and skipped.
				giftAnimList = new ArrayList<GiftAnimEntity>();
				cursor = myDB.rawQuery("select _id,gid,gtime,gcoordinate,gversion from giftanim",null);
				while(cursor.moveToNext()){
					try{
						GiftAnimEntity entity = getEntity(cursor);
						giftAnimList.add(entity);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}finally{
			if(cursor!= null){
				cursor.close();
			}
		}
		return giftAnimList;
	}
	
	public GiftAnimEntity getGiftAnimEntity(String gid) {
		GiftAnimEntity giftAnimList = null;
		Cursor cursor = null;
		try{
			if (myDB != null) {
				cursor = myDB.rawQuery("select _id,gid,gtime,gcoordinate,gversion from giftanim where gid=?",new String[]{gid});
				// Every matching row is read and the last one wins; with no match the result stays
				// null.
				while(cursor.moveToNext()){
					try{
						giftAnimList = getEntity(cursor);
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}finally{
			if(cursor!= null){
				cursor.close();
			}
		}
		return giftAnimList;
	}
	
	/**
	 * @param cursor
	 * @return GiftAnimEntity
	 */
	public GiftAnimEntity getEntity(Cursor cursor) throws Exception {
		GiftAnimEntity entity = new GiftAnimEntity();
		// Columns are found by name, so the select's column order doesn't matter and _id is
		// fetched but never read.
		entity.gid = cursor.getString(cursor.getColumnIndex("gid"));
		entity.gtime = cursor.getString(cursor.getColumnIndex("gtime"));
		entity.gcoordinate = cursor.getString(cursor.getColumnIndex("gcoordinate"));
		entity.gversion = cursor.getString(cursor.getColumnIndex("gversion"));
		return entity;
	}

	
	/**
	 *  删除所有
	 */
	public boolean deleteAll() {
		boolean isDeleteSuccess = false;
		 if (myDB == null||myDB.getMdb() == null) {
			return isDeleteSuccess;
		 }
		 myDB.getMdb().beginTransaction();
	     try{
	     		myDB.execSQL("delete from giftanim");
	     		myDB.getMdb().setTransactionSuccessful();
	     		isDeleteSuccess = true;
		 }catch(Exception e){
			 	 // The finally block ends the unmarked transaction before this false is returned,
			 	 // undoing the delete.
			 	 return false;
		 }finally{
			 	myDB.getMdb().endTransaction();
		 }
		 return isDeleteSuccess;
	}
	
}
