/*
 * Exposes methods that page script in a WebView can call to open native screens: recharge, profile
 * editing, chat room entry and a user's info page. Each constructor stores the activity used to
 * start those screens and reads the saved login record. The first constructor also takes a
 * callback that, when set, receives chat room data in place of a new chat room activity. The
 * second records a friend id that is forwarded to the recharge screen.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.LoginActivity;
import com.pritero.showvideo.activity.MainMyInfoActivity;
import com.pritero.showvideo.activity.PayStyleActivity;
import com.pritero.showvideo.activity.UserinfoModifyActivity;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;

public class WebJSNativeInvoke {
	private Activity mActivity;
	private WebJSNativeCallBack mCallBack;
	/**
	 * Login record read at construction; payStyle reads it again before deciding, so only that
	 * call sees a login made later.
	 */
	private LoginEntity mLoginEntity;
	/**
	 * Set only by the second constructor; with the callback constructor it stays null and payStyle
	 * passes a null "friendid" extra.
	 */
	private String mFriendId;

	public WebJSNativeInvoke(Activity activity, WebJSNativeCallBack callback) {
		this.mActivity = activity;
		this.mCallBack = callback;
		this.mLoginEntity = DB_CommonData.getLoginInfo(activity);
	}
	
	public WebJSNativeInvoke(Activity activity, String friendId) {
		this.mActivity = activity;
		this.mFriendId = friendId;
		this.mLoginEntity = DB_CommonData.getLoginInfo(activity);
	}
	
	/**进入充值*/
	@JavascriptInterface
	public void payStyle(){
		// A null record means no one is logged in, so the login screen opens instead of the
		// recharge screen.
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		if (mLoginEntity != null) {
			Intent intent = new Intent(mActivity, PayStyleActivity.class);
			intent.putExtra("isH5In",true);
			intent.putExtra("friendid",mFriendId);
			mActivity.startActivity(intent);
		} else {
			Intent intent = new Intent(mActivity, LoginActivity.class);
			mActivity.startActivity(intent);
		}
		
	}
	/**修改用户信息*/
	@JavascriptInterface
	public void modifyUserInfo() {
		mActivity.startActivity(new Intent(mActivity, UserinfoModifyActivity.class));
	}

	/**进入聊天室*/
	@JavascriptInterface
	public void enterChatroom(String roomInfo_Json) throws Exception {
		// The page passes room data as JSON text; Gson maps it onto ChatroomRsEntity, and
		// malformed text makes this call throw.
		ChatroomRsEntity entity = new Gson().fromJson(roomInfo_Json, ChatroomRsEntity.class);

		// When a host callback was supplied, the host handles entry itself; otherwise a new
		// ChatroomActivity gets the parsed room as the "chatroomRs" extra.
		if (mCallBack != null) {
			mCallBack.enterChatRoom(entity);
		} else {
			Intent intent = new Intent(mActivity, ChatroomActivity.class);
			intent.putExtra("chatroomRs", entity);
			mActivity.startActivity(intent);
		}
	}

	/**进入个人信息*/
	@JavascriptInterface
	public void getUserInfo(String friendid) {
		// Page script may send an empty value or the literal text "undefined" when it has no id;
		// both are ignored so the info screen never opens without an id.
		if(TextUtils.isEmpty(friendid) || "undefined".equals(friendid)) {
			return;
		}
		
		ChatroomActivity.isPressEnter = false;
		Intent intent = new Intent(mActivity, MainMyInfoActivity.class);
		intent.putExtra("friendid", friendid); 
		mActivity.startActivity(intent);
	}

	/**
	 * Lets the host activity take over chat room entry; enterChatroom uses it only when the first
	 * constructor received a non-null callback.
	 */
	public interface WebJSNativeCallBack {

		public void enterChatRoom(ChatroomRsEntity room);
	}

}
