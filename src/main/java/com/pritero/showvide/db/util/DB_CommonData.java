/*
 * Static holder for the shared database helper and the last login user read, which services and
 * screens read directly. getLoginInfo opens the helper when nothing has set it yet, then refreshes
 * loginInfo from the login table.
 */
package com.pritero.showvide.db.util;

import android.content.Context;

import com.pritero.showvide.db.MyDbHelper;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;

/**
 * 数据库公共数据：共用的数据库帮助类和当前登录用户
 */
public class DB_CommonData {

	/**
	 * 共用的数据库帮助类（启动页打开）
	 */
	public static MyDbHelper myDB;

	/**
	 * 最近一次读取的登录用户信息，未登录为null
	 */
	public static LoginEntity loginInfo;

	/**
	 * 读取当前登录用户信息（login表中最新的一条），同时保存到loginInfo
	 * 
	 * @param context
	 * @return 未登录返回null
	 */
	public static LoginEntity getLoginInfo(Context context) {
		// A failure to open is only logged, which leaves myDB null for the lookup below.
		if (myDB == null && context != null) {
			// 数据库尚未打开时（例如进程恢复到其他页面），在这里打开
			try {
				MyDbHelper helper = MyDbHelper.getInstance(context);
				helper.open();
				myDB = helper;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Replaces loginInfo on every call, including with null.
		loginInfo = new LoginService().findLoginInfo();
		return loginInfo;
	}
}
