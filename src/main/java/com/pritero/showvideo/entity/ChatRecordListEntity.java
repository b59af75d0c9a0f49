/*
 * Plain holder for one chat list entry: a type string, the last chat record, a message count
 * starting at zero, and several optional entities, read and filled directly by callers.
 */
package com.pritero.showvideo.entity;

import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvideo.http.entity.MessageEntityRs;

public class ChatRecordListEntity {
	public String mType;
	public ChatRecordEntity mLastChatRecord;
	public long mMsg_count = 0;
	public FriendInfoEntity mFriendInfoEntity;
	public AGChatrecordEntity mAGChatrecordEntity;
	public MessageEntityRs mSystemMessageEntity;
	public MessageEntityRs mPersonNoticeMessageEntity;
}
