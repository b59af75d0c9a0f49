/*
 * Keeps the local message store in step with the server and answers message queries for the UI.
 * runUYIMessageLogic starts a background task that reads the first stored message of types "1",
 * "2" and "3" and sends their ids, using "-1" when none is found, as request 10077. The reply
 * comes back on the Handler, which starts a thread that saves each returned message as read under
 * its type and then fires the callback once if any save worked. The other instance methods pass
 * straight through to the shared MessageService. getMessageContent builds the display text for one
 * stored message.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.MessageService;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.http.entity.GetLatestMessageRq;
import com.pritero.showvideo.http.entity.GetLatestMessageRs;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.List;

/**
 * 消息管理逻辑类
 */
public class MessageManageLogic {
	private MessageService mMessageService;
	/**
	 * Set through setCallback and read only by the reply thread. While it is null, replies are
	 * still saved, but nobody is told.
	 */
	private UyiCommonCallBack mCallback;
	private Context mContext;

	public MessageManageLogic(Context cxt) {
		mContext = cxt;
		mMessageService = new MessageService();
	}

	/**
	 * 消息回调
	 * @param callback 消息回调
	 */
	public void setCallback(UyiCommonCallBack callback) {
		mCallback = callback;
	}
	
	/**
	 * 执行获取消息相关逻辑
	 * @param mLoginEntity 登陆信息实体
	 */
	public void runUYIMessageLogic(LoginEntity mLoginEntity) {
		// A new task is needed for each run, because an AsyncTask instance can be executed only
		// once.
		new UYIMessageLogic().execute(mLoginEntity);
	}
	
	/**
	 *	保存消息到数据库
	 *	@param entity 消息实体类
	 * 	@param read 是否已读
	 * 	@param type 消息类型(1.系统消息 2.私信 3.军团消息)
	 */
	public boolean saveMessage2DB(MessageEntityRs entity, String read, String type) {
		// Both fields are written onto the caller's entity before the save, so they stay changed
		// even when the save fails.
		entity.read = read;
		entity.type = type;
		try {
			mMessageService.save(entity);	//插入到数据库
			// The chat count is reloaded only after a successful save. An exception from save
			// skips it and is logged, and false is returned.
			new UyiLoadChatCountLogic(mContext, false).execute();
			return true;
		}
		catch (Exception e) {
			Log.e("MessageManageLogic", "saveMessage2DB failed", e);
			return false;
		}
	}
	
	/**
	 * 获取消息列表
	 * @param tab 消息类型(1.系统消息 2.私信 3.军团消息)
	 * @param page 页码
	 * @return 消息结果集
	 */
	public List<MessageEntityRs> getMessageList(String tab, int page) {
		return mMessageService.getMessageEntityRsList(tab, page);
	}
	
	/**
	 * 	按类型更新已读状态
	 *	@param tab 消息类型(1.系统消息 2.私信 3.军团消息)
	 */
	public void setUpdateReadByType (String tab) {
		mMessageService.updateByType(tab);
	}

	/**
	 * 查询未读数,类型(1.系统消息 2.私信 3.军团消息)
	 * @param tab 消息类型
	 * @return 未读消息数
	 */
	public long getUnreadByType(String tab) {
		return mMessageService.getUnreadCount(tab);
	}

	/**
	 * 删除该类型的消息,类型(1.系统消息 2.私信 3.军团消息)
	 * @param tab 消息类型
	 */
	public void deleteMessageByType(String tab) {
		mMessageService.deleteByType(tab);
	}
	
	/**
	 * 获取所有未读消息数,包括系统消息、私信、军团消息
	 * @return 未读消息数
	 */
	public long getAllUnread() {
		return mMessageService.getAllUnread();
	}
	
	/**
	 * 获取格式化处理后的消息内容
	 * @param mMessageEntityRs 数据库查询结果实体
	 * @return 格式化处理后的消息内容
	 */
	public static String getMessageContent (MessageEntityRs mMessageEntityRs) {
		// Stays null when the message has no content, so callers get null rather than an empty
		// string in that case.
		String content = null;
		String messageContent = "";
		if (!TextUtils.isEmpty(mMessageEntityRs.richeslevel)) {
			messageContent += ChatroomUtil.getUserLevel(mMessageEntityRs.richeslevel, null, false);
		}
		if (!TextUtils.isEmpty(mMessageEntityRs.talentlevel)) {
			messageContent += ChatroomUtil.getTalentLevel(mMessageEntityRs.talentlevel, false);
		}
		if (!TextUtils.isEmpty(mMessageEntityRs.experiencelevel)) {
			messageContent += ChatroomUtil.getExperienceLevel(mMessageEntityRs.experiencelevel);
		}
		// The army group level part is added only when the level, type and short name are all
		// non-empty. A level alone adds nothing.
		if (!TextUtils.isEmpty(mMessageEntityRs.aglevel) && !TextUtils.isEmpty(mMessageEntityRs.agtype) && !TextUtils.isEmpty(mMessageEntityRs.agshortname)) {
			messageContent += ArmyGroupUtil.getInstance().getAGLevelType(mMessageEntityRs.aglevel);
		}
		if (!TextUtils.isEmpty(mMessageEntityRs.agvaluelevel)) {
			messageContent += ArmyGroupUtil.getInstance().getAGPersonalValue2Str(mMessageEntityRs.agvaluelevel);
		}
		if (!TextUtils.isEmpty(mMessageEntityRs.content)) {
			// Every "[img]" marker in the content is replaced by the joined level markup. For
			// example, with only richeslevel set, each marker becomes the user level piece alone,
			// and with no level fields set the markers are removed.
			content = mMessageEntityRs.content.replace("[img]", messageContent);
		}
		return content;
	}
	
	/**
	 *	消息相关代码在工作线程中执行，因此定义此Asyna类
	 */
	class UYIMessageLogic extends AsyncTask<LoginEntity, Void, String> {
		@Override
		protected String doInBackground(LoginEntity... params) {
			LoginEntity loginEntity = params[0];
			
			// Each id starts at "-1" and keeps that value when no stored message of that type
			// exists or its id is empty.
			String sid = "-1";
			List<MessageEntityRs> mSysMessageList = getMessageList("1", 1);
			if (mSysMessageList != null && mSysMessageList.size() > 0) {
				MessageEntityRs mMessageEntityRs = mSysMessageList.get(0);
				if (!TextUtils.isEmpty(mMessageEntityRs.sid)) {
					sid = mMessageEntityRs.sid;
				}
			}
			
			String pid = "-1";
			List<MessageEntityRs> mPersonMessageList = getMessageList("2", 1);
			if (mPersonMessageList != null && mPersonMessageList.size() > 0) {
				MessageEntityRs mMessageEntityRs = mPersonMessageList.get(0);
				if (!TextUtils.isEmpty(mMessageEntityRs.pid)) {
					pid = mMessageEntityRs.pid;
				}
			}
			
			String aid = "-1";
			List<MessageEntityRs> mAGMessageList = getMessageList("3", 1);
			if (mAGMessageList != null && mAGMessageList.size() > 0) {
				MessageEntityRs mMessageEntityRs = mAGMessageList.get(0);
				if (!TextUtils.isEmpty(mMessageEntityRs.aid)) {
					aid = mMessageEntityRs.aid;
				}
			}
			
			GetLatestMessageRq mGetLatestMessageRq = new GetLatestMessageRq();
			if (loginEntity != null && !TextUtils.isEmpty(loginEntity.userid)) {
				mGetLatestMessageRq.userid = loginEntity.userid;
			} 
			else { 
				mGetLatestMessageRq.userid = "-1";
			}
			mGetLatestMessageRq.sid = sid;
			mGetLatestMessageRq.pid = pid;
			mGetLatestMessageRq.aid = aid;
			mGetLatestMessageRq.channelID = LocalInformation.getChannelId(mContext);
			mGetLatestMessageRq.version = UpdataVersionLogic.mCurrentVersion;
			// The request reports its result through the Handler under what code 10077.
			// doInBackground has nothing to return, so onPostExecute receives an empty string.
			new HttpMessage(handler, 10077, mGetLatestMessageRq);
			return "";
		}
		
		@Override 
		protected void onPostExecute(String result) { 
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * A Handler built with only a Callback binds to the Looper of the thread that constructs this
	 * object, so MessageManageLogic must be created on a thread that has one, such as the main
	 * thread.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			GetLatestMessageRs mGetLatestMessageRs;
			switch (msg.what) {
			case 10077: {//获取最新消息
				mGetLatestMessageRs = msg.getData().getParcelable("result");
				
				// Saving to the database is moved off the Handler's thread onto a new thread, so
				// the callback is also invoked on that thread.
				Thread thread = new Thread() {
					public void run() {
						// Only a result of "1" is processed. Any other result, or a reply with no
						// parcel, is dropped.
						if (mGetLatestMessageRs != null && "1".equals(mGetLatestMessageRs.result)) {
							// Set when at least one of the three saves succeeds, so the callback
							// runs once per reply no matter how many messages were stored.
							boolean isRun = false;
							
							if (mGetLatestMessageRs.skey != null) {
								if (!TextUtils.isEmpty(mGetLatestMessageRs.skey.sid)) {
									if (saveMessage2DB(mGetLatestMessageRs.skey, "1", "1")) {
										isRun = true;
									}
								}
							}
							
							if (mGetLatestMessageRs.pkey != null) {
								if (!TextUtils.isEmpty(mGetLatestMessageRs.pkey.pid)) {
									if (saveMessage2DB(mGetLatestMessageRs.pkey, "1", "2")) {
										isRun = true;
									}
								}
							}
							
							if (mGetLatestMessageRs.agkey != null) {
								if (!TextUtils.isEmpty(mGetLatestMessageRs.agkey.aid)) {
									if (saveMessage2DB(mGetLatestMessageRs.agkey, "1", "3")) {
										isRun = true;
									}
								}
							}
							
							if (isRun && mCallback != null) {
								mCallback.commonCallback(true, null, null);
							}
						}
					}
				};
				thread.start();
				
				break;
			}
			default:
				break;
			}
			// Returning false lets the Handler also run its own handleMessage for this message.
			return false;
		};
	});
}
