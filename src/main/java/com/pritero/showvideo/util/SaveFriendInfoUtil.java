/*
 * Fetches a message sender's profile from the server and saves it into the friend table.
 * saveFriendInfo checks the stored login and the sender id, fills a GetUserInfoRq and sends it as
 * HttpMessage request 10097 with a handler on the main looper. The handler converts the first user
 * of a successful reply with CommonData, sets its relation to the stranger value and saves it
 * through FriendInfoService.
 */
package com.pritero.showvideo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;

/**
 * 收到私聊消息后，向服务器取发送者的资料并保存到好友表（消息列表按好友表显示会话）
 */
public class SaveFriendInfoUtil {

	/**
	 * 陌生人（没有关注关系）
	 */
	private static final int RELATION_STRANGER = 6;

	private static SaveFriendInfoUtil mInstance;

	private Context mContext;

	private SaveFriendInfoUtil(Context context) {
		Context appContext = context.getApplicationContext();
		// The application context is kept when available so the singleton does not hold on to an
		// activity.
		this.mContext = appContext != null ? appContext : context;
	}

	public static synchronized SaveFriendInfoUtil getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new SaveFriendInfoUtil(context);
		}
		return mInstance;
	}

	/**
	 * 取该用户的资料并保存（已有的关系不变，新用户记为陌生人）
	 * 
	 * @param fromId
	 *            用户id
	 */
	public void saveFriendInfo(String fromId) {
		LoginEntity loginEntity = DB_CommonData.getLoginInfo(mContext);
		// No request is sent when nobody is logged in or either id is empty.
		if (loginEntity == null || KOStringUtil.isNull(loginEntity.userid) || KOStringUtil.isNull(fromId)) {
			return;
		}
		GetUserInfoRq userInfoRq = new GetUserInfoRq();
		userInfoRq.userid = loginEntity.userid;
		userInfoRq.friendid = fromId;
		userInfoRq.type = "2";
		userInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		userInfoRq.channelID = LocalInformation.getChannelId(mContext);
		new HttpMessage(new UserInfoHandler(loginEntity.userid), 10097, userInfoRq);
	}

	private static class UserInfoHandler extends Handler {

		private String mMyId;

		UserInfoHandler(String myId) {
			// Bound to the main looper, so the reply is handled on the UI thread whatever thread
			// called saveFriendInfo.
			super(Looper.getMainLooper());
			this.mMyId = myId;
		}

		@Override
		public void handleMessage(Message msg) {
			// Only request 10097 is handled; the reply must carry result "1" and a non-empty list,
			// and only its first element is saved.
			if (msg.what != 10097) {
				return;
			}
			GetUserInfoRs userInfoRs = msg.getData().getParcelable("result");
			if (userInfoRs != null && "1".equals(userInfoRs.result) && userInfoRs.list != null
					&& userInfoRs.list.size() > 0) {
				FriendInfoEntity entity = CommonData.getInstance().friendInfoTransform(userInfoRs.list.get(0), mMyId);
				entity.relation = RELATION_STRANGER;
				new FriendInfoService().save(entity);
			}
		}
	}
}
