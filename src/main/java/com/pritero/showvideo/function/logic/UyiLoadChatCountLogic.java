package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AGChatrecordService;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.service.MessageService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.GroupFragmentMainActivity;
import com.pritero.showvideo.activity.MainMessageActivity;
import com.pritero.showvideo.util.SharePreferenceSave;

import java.util.List;

/**
 * 统计未读消息（系统消息、个人消息、军团群聊、私聊，与消息页的显示设置一致），
 * 通知主界面显示/隐藏消息红点（GroupFragmentMainActivity.mCallback，类型"1"）；
 * isRefreshMessageList 为 true 时同时通知消息页刷新列表
 */
public class UyiLoadChatCountLogic extends AsyncTask<Void, Void, Boolean> {

	private Context mContext;
	private boolean isRefreshMessageList;

	public UyiLoadChatCountLogic(Context context, boolean isRefreshMessageList) {
		mContext = context.getApplicationContext();
		this.isRefreshMessageList = isRefreshMessageList;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		boolean hasUnread = false;
		try {
			LoginEntity loginEntity = DB_CommonData.getLoginInfo(mContext);
			String userid = null;
			if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
				userid = loginEntity.userid;
			}
			if (userid == null) {
				return false;
			}
			MessageService messageService = new MessageService();
			// 系统消息
			if (isShowMessage("savesystemnotice") && messageService.getUnreadCount("1") > 0) {
				hasUnread = true;
			}
			// 个人消息
			if (!hasUnread && isShowMessage("savepersonnotice") && messageService.getUnreadCount("2") > 0) {
				hasUnread = true;
			}
			// 军团群聊
			if (!hasUnread && !TextUtils.isEmpty(loginEntity.groupid) && isShowMessage("saveaggroup")
					&& new AGChatrecordService().getUnreadCount(loginEntity.groupid) > 0) {
				hasUnread = true;
			}
			// 私聊
			if (!hasUnread && isShowMessage("savepersionmessages")) {
				ChatRecordService chatRecordService = new ChatRecordService();
				FriendInfoService friendInfoService = new FriendInfoService();
				List<ChatRecordEntity> chatRecordList = chatRecordService.getListChatAnnal(userid);
				if (chatRecordList != null) {
					for (ChatRecordEntity chatEntity : chatRecordList) {
						FriendInfoEntity friendInfo = friendInfoService.getFriendInfo(chatEntity.friend_id);
						if (friendInfo != null && !TextUtils.isEmpty(friendInfo.userid)
								&& chatRecordService.getUnreadCount(chatEntity.friend_id, userid) > 0) {
							hasUnread = true;
							break;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return hasUnread;
	}

	@Override
	protected void onPostExecute(Boolean hasUnread) {
		super.onPostExecute(hasUnread);
		if (GroupFragmentMainActivity.mCallback != null) {
			GroupFragmentMainActivity.mCallback.commonCallback(hasUnread != null && hasUnread, "1", null);
		}
		if (isRefreshMessageList && MainMessageActivity.mCallback != null) {
			MainMessageActivity.mCallback.commonCallback(true, null, null);
		}
	}

	/**
	 * 消息显示设置，"1" 为显示
	 */
	private boolean isShowMessage(String key) {
		return "1".equals(SharePreferenceSave.getInstance(mContext).getParameterSharePreference(key));
	}

}
