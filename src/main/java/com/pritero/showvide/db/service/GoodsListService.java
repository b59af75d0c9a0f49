/*
 * Keeps a local copy of the goods list in the goodslist table through the shared helper from
 * DB_CommonData. save inserts a whole batch inside one transaction, and deleteAll clears the table
 * in another. The readers select all rows, the rows of one ptype, or a single row by pname or
 * productid. Each reader turns cursor rows into GoodsListRsEntity through getEntity.
 */
package com.pritero.showvide.db.service;

import android.database.Cursor;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;

import java.util.ArrayList;

/**
 * 商品列表服务
 */
public class GoodsListService {
	/**
	 * Taken once from DB_CommonData when the service is built; a null here makes every method
	 * return false or null.
	 */
	private MyDbHelper myDB = null;
	
	public GoodsListService(){
		this.myDB = DB_CommonData.myDB;
	}
	
	
	/**
	 * 保存商品列表
	 * @param gooslists  商品列表
	 * @return boolean  是否保存成功
	 */
	public boolean save(ArrayList<GoodsListRsEntity> gooslists) {
		boolean isSaveSuccess = false;
		 if (myDB==null||myDB.getMdb() == null) {
			return isSaveSuccess;
		 }
		 // All inserts share one transaction, so either the whole batch is stored or none of it
		 // is.
		 myDB.getMdb().beginTransaction();
	     try{
				if (gooslists != null) {
					int len = gooslists.size();
					if (len > 0) {
						for(int i=0;i<len;i++){
							GoodsListRsEntity entity = gooslists.get(i);
							// A plain insert with no lookup of existing rows, unlike
							// GiftAnimService.save; every value is bound as a string, in the same
							// order as the column list.
							myDB.execSQL("insert into goodslist(productid,pname,pvalue,purl,ptype,pdes,pcommission,sgifttype,pvaluedes,ispactivity,pgintegral,ganimurl,gmusicurl) values(?,?,?,?,?,?,?,?,?,?,?,?,?)",new String[]{entity.productid,entity.pname,entity.pvalue,entity.purl,entity.ptype,entity.pdes,entity.pcommission,entity.sgifttype,entity.pvaluedes,entity.ispactivity,entity.pgintegral,entity.ganimurl,entity.gmusicurl});
						}
						// Reached only for a non-empty list; for null or empty input nothing is
						// written, yet true is returned.
						myDB.getMdb().setTransactionSuccessful();
					}
				}
				isSaveSuccess = true;
		 }catch(Exception e){
			 	// An exception from any insert skips setTransactionSuccessful, so endTransaction
			 	// drops the rows already inserted in this call.
			 	isSaveSuccess = false;
		 }finally{
			 	myDB.getMdb().endTransaction();
		 }
		 return isSaveSuccess;
	}
	
	/**
	 *  删除所有商品信息
	 */
	public boolean deleteAll() {
		boolean isDeleteSuccess = false;
		 if (myDB == null||myDB.getMdb() == null) {
			return isDeleteSuccess;
		 }
		 myDB.getMdb().beginTransaction();
	     try{
	     		myDB.execSQL("delete from goodslist");
	     		myDB.getMdb().setTransactionSuccessful();
	     		isDeleteSuccess = true;
		 }catch(Exception e){
			 	 // The finally block runs before this return and ends the transaction without
			 	 // marking it, so the delete is undone.
			 	 return false;
		 }finally{
			 	myDB.getMdb().endTransaction();
		 }
		 return isDeleteSuccess;
	}
	
	
	
	/**
	 * 获取礼物列表
	 * @return ArrayList<GoodsListRsEntity> 礼物列表,含礼物信息的类的List
	 */
	public ArrayList<GoodsListRsEntity> getGoodsList() {
		ArrayList<GoodsListRsEntity> gooslists = null;
		Cursor cursor = null;
		try{
			if (myDB != null) {
				// The list exists only when a helper does: null means no helper, an empty list
				// means no rows, and a row that fails in getEntity is printed and left out.
				gooslists = new ArrayList<GoodsListRsEntity>();
				cursor = myDB.rawQuery("select _id,productid,pname,pvalue,purl,ptype,pdes,pcommission,sgifttype,pvaluedes,ispactivity,pgintegral,ganimurl,gmusicurl from goodslist",null);
				while(cursor.moveToNext()){
					try{
						GoodsListRsEntity entity = getEntity(cursor);
						gooslists.add(entity);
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
		return gooslists;
	}
	
	/**
	 * 根据道具名称pname获取道具
	 */
	public GoodsListRsEntity getGoodsByProductname(String pname) {
		GoodsListRsEntity gooslists = null;
		Cursor cursor = null;
		try{
			if (myDB != null) {
				cursor = myDB.rawQuery("select _id,productid,pname,pvalue,purl,ptype,pdes,pcommission,sgifttype,pvaluedes,ispactivity,pgintegral,ganimurl,gmusicurl from goodslist where pname=?",new String[]{pname});
				// If several rows share the name, each is converted in turn and the last one read
				// is returned; no match leaves null.
				while(cursor.moveToNext()){
					try{
						GoodsListRsEntity entity = getEntity(cursor);
						gooslists = entity;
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
		return gooslists;
	}
	
	/**
	 * 根据道具productid获取道具
	 */
	public GoodsListRsEntity getGoodsByProductid(String productid) {
		GoodsListRsEntity gooslists = null;
		Cursor cursor = null;
		try{
			if (myDB != null) {
				cursor = myDB.rawQuery("select _id,productid,pname,pvalue,purl,ptype,pdes,pcommission,sgifttype,pvaluedes,ispactivity,pgintegral,ganimurl,gmusicurl from goodslist where productid=?",new String[]{productid});
				// Same last-row-wins rule as the name lookup, keyed on productid instead.
				while(cursor.moveToNext()){
					try{
						GoodsListRsEntity entity = getEntity(cursor);
						gooslists = entity;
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
		return gooslists;
	}
	
	/**
	 * 获取道具集合  提供道具类型
	 */
	public ArrayList<GoodsListRsEntity> getGoodsListByPType(String ptype) {
		ArrayList<GoodsListRsEntity> gooslists = null;
		Cursor cursor = null;
		try{
			if (myDB != null) {
				// Filtering happens in SQL on ptype, so an unknown type gives an empty list, not
				// null.
				gooslists = new ArrayList<GoodsListRsEntity>();
				cursor = myDB.rawQuery("select _id,productid,pname,pvalue,purl,ptype,pdes,pcommission,sgifttype,pvaluedes,ispactivity,pgintegral,ganimurl,gmusicurl from goodslist where ptype=?",new String[]{ptype});
				while(cursor.moveToNext()){
					try{
						GoodsListRsEntity entity = getEntity(cursor);
						gooslists.add(entity);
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
		return gooslists;
	}
	
	/**
	 * @param cursor
	 * @return GoodsListRsEntity
	 */
	public GoodsListRsEntity getEntity(Cursor cursor) throws Exception {
		GoodsListRsEntity entity = new GoodsListRsEntity();
		// Each column is looked up by name, so this works for any select that includes these
		// thirteen columns in any order; callers select _id, but it is not read.
		entity.productid = cursor.getString(cursor.getColumnIndex("productid"));
		entity.pname = cursor.getString(cursor.getColumnIndex("pname"));
		entity.pvalue = cursor.getString(cursor.getColumnIndex("pvalue"));
		entity.purl = cursor.getString(cursor.getColumnIndex("purl"));
		entity.ptype = cursor.getString(cursor.getColumnIndex("ptype"));
		entity.pdes = cursor.getString(cursor.getColumnIndex("pdes"));
		entity.pcommission = cursor.getString(cursor.getColumnIndex("pcommission"));
		entity.sgifttype = cursor.getString(cursor.getColumnIndex("sgifttype"));
		entity.pvaluedes = cursor.getString(cursor.getColumnIndex("pvaluedes"));
		entity.ispactivity = cursor.getString(cursor.getColumnIndex("ispactivity"));
		entity.pgintegral = cursor.getString(cursor.getColumnIndex("pgintegral"));
		entity.ganimurl = cursor.getString(cursor.getColumnIndex("ganimurl"));
		entity.gmusicurl = cursor.getString(cursor.getColumnIndex("gmusicurl"));
		return entity;
	}
	
}
