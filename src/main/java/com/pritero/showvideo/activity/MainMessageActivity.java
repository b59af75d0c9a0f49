package com.pritero.showvideo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AGChatrecordService;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.ChatRecordAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.entity.ChatRecordListEntity;
import com.pritero.showvideo.function.logic.MessageManageLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.DeleteMessageRq;
import com.pritero.showvideo.http.entity.DeleteMessageRs;
import com.pritero.showvideo.http.entity.MessageEntityRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Message list screen that merges system notices, personal notices, the user's group chat and
 * private chats into one list, rebuilt by ChatAnnalTask.
 */
public class MainMessageActivity extends MyMainAcitvity implements OnItemLongClickListener{
	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private ListView mListView;
	
	private LoginEntity mLoginEntity = null;
	/**
	 * Stays "-1" until login info with a non-empty userid is read, so the background query always
	 * has a non-null id.
	 */
	private String userid = "-1";

	private ChatRecordService mChatRecordService;
	private FriendInfoService mFriendInfoService;
	private AGChatrecordService mAGChatrecordService;
	private ArrayList<ChatRecordListEntity> mChatRecordList;
	private ChatRecordAdapter mAdapter;
	private TextView nodata = null;
	private ChatRecordListEntity mChatRecordEntity;
	private MessageManageLogic mMessageManageLogic = null;
	private MyDialog mMyDialog = null;
	private LinearLayout loading_layout;
	private SharePreferenceSave mSave = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		mChatRecordService = new ChatRecordService();
		mFriendInfoService = new FriendInfoService();
		mAGChatrecordService = new AGChatrecordService();
		mMessageManageLogic = new MessageManageLogic(this);
		mMyDialog = MyDialog.getInstance();
		mSave = SharePreferenceSave.getInstance(this);
		// When the message logic finishes, the list is reloaded. The task is started on the UI
		// thread because AsyncTask must be executed from there.
		mMessageManageLogic.setCallback(new UyiCommonCallBack(){
			@Override
			public void commonCallback(boolean isSuccess,String successDes,String failReason){
				runOnUiThread(new Runnable(){
					@Override
					public void run(){
						new ChatAnnalTask().execute();
					}
				});
			}
		});
		
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if(mLoginEntity !=null && !TextUtils.isEmpty(mLoginEntity.userid)){
			userid = mLoginEntity.userid;
		}
		
		// This static callback lets other screens force a refresh. A failed result is ignored. It
		// is cleared in onDestroy so it stops pointing at this activity.
		mCallback = new UyiCommonCallBack() {

			@Override
			public void commonCallback(boolean isSuccess, String successDes,
					String failReason) {
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if(isSuccess){
							setOnResumeLogic();
						}
					}
				});
			}
		};
		
		init();
    }
	
	@Override
	protected void onResume() {
		super.onResume();
		// Shows local data first, then syncs messages. The sync's callback reloads the list a
		// second time.
		setOnResumeLogic();
		mMessageManageLogic.runUYIMessageLogic(mLoginEntity);
	}
	
	/**
	 * 数据刷新逻辑
	 */
	private void setOnResumeLogic(){
		// Login info is read again on each refresh. If the new info has no userid, the previous
		// userid is kept.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if(mLoginEntity !=null && !TextUtils.isEmpty(mLoginEntity.userid)){
			userid = mLoginEntity.userid;
		}
		new ChatAnnalTask().execute();
	}
	
	public void init(){
		topInit();
		centerInit();
		showChatLists();
	}
	
	private void topInit(){
		titleTextView = (TextView)this.findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.main_act_bottom_tab_search_gp));
		leftBtn = (Button)this.findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.GONE);
		rightBtn = (Button)this.findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);
	}
	
	private void centerInit(){
		nodata = (TextView)this.findViewById(R.id.nodata);
		loading_layout = (LinearLayout)this.findViewById(R.id.loading_layout);
	}
	
	/**
	 * 显示消息
	 */
	private void showChatLists(){
		mListView = (ListView)this.findViewById(R.id.listView);
		
		
		if(mChatRecordList == null){
			mChatRecordList = new ArrayList<ChatRecordListEntity>();
		}
		
		// The adapter keeps this exact list instance. onPostExecute therefore clears and refills
		// it rather than replacing it.
		mAdapter = new ChatRecordAdapter(this,mChatRecordList,mImageLoader);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		mListView.setOnItemLongClickListener(this);
		mListView.setCacheColorHint(Color.WHITE);
		mListView.setDivider(null);
		// Stays visible until the first ChatAnnalTask completes.
		loading_layout.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Row types: "1" system notice, "2" personal notice, "4" group chat, "5" private chat. Any
		// other type is ignored on click.
		if("1".equals(mChatRecordList.get(position).mType)){
			/** 通知消息 **/
			Intent intent = new Intent(this,UyiMessageListActivity.class);
			intent.putExtra("type", "1");
			startActivity(intent);
		}else if("2".equals(mChatRecordList.get(position).mType)){
			/** 个人消息 **/
			Intent intent = new Intent(this,UyiMessageListActivity.class);
			intent.putExtra("type", "2");
			startActivity(intent);
		}else if("4".equals(mChatRecordList.get(position).mType)){
			/** 群聊 **/
			Intent intent = new Intent(this,UyiAGChattingActivity.class);
			startActivity(intent);
		}else if("5".equals(mChatRecordList.get(position).mType)){
			/** 私聊 **/
			Intent intent = new Intent(this,UyiChattingActivity.class);
			// Type "5" rows are only built with a friend entity that has a non-empty userid.
			intent.putExtra("friendid", mChatRecordList.get(position).mFriendInfoEntity.userid);
			startActivity(intent);
		}
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				/** 关闭键盘 **/
				SystemControllerUtil.getInstance(MainMessageActivity.this).shutdownKeybroad(leftBtn);
				// Returning false below lets the Handler's own handleMessage run after this
				// callback.
				mMyDialog.getProgressDialog(MainMessageActivity.this, null);
				break;
			case 3:
				/** 更新数据 **/
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 10082:
				// Reply to requestDeleteMessage. A null result means the request itself failed.
				// Result "0" carries the server's message; "1" means success.
				DeleteMessageRs mDeleteMessageRs = msg.getData().getParcelable("result");
				if(mDeleteMessageRs == null){
					/** 删除数据失败 **/
					mMyDialog.getToast(MainMessageActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				}else{
					if("0".equals(mDeleteMessageRs.result)){
						/** 删除数据失败 **/
						mMyDialog.getToast(MainMessageActivity.this,mDeleteMessageRs.msg);
						mMyDialog.closeProgressDialog(null);
					}else if("1".equals(mDeleteMessageRs.result)){
						/** 删除成功 **/
						if(mMessageManageLogic != null){
							// After the server deletes, the local type "2" messages are removed
							// before the list is rebuilt.
							mMessageManageLogic.deleteMessageByType("2");
						}
						onResume();
					}
				}
				// Runs for every outcome, including result codes other than "0" and "1".
				mMyDialog.closeProgressDialog(null);
				break;
			case 2:
				mMyDialog.getProgressDialog(MainMessageActivity.this, null);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Builds rows in a fixed order: system notice, personal notice, group chat, then one row per
	 * private chat. Each group is included only when its display preference is "1".
	 */
	class ChatAnnalTask extends AsyncTask<Void,Void, ArrayList<ChatRecordListEntity>>{
		
		@Override
		protected ArrayList<ChatRecordListEntity> doInBackground(Void... params) {
			ArrayList<ChatRecordListEntity> tmpChatRecordList = new ArrayList<ChatRecordListEntity>();
			if(userid != null){
				/** 查看所有消息 **/
				boolean isMsgCountZero = true;
				/** 系统消息 **/
				List<MessageEntityRs> mSysMessageList = mMessageManageLogic.getMessageList("1", 1);
				if(mSysMessageList != null && mSysMessageList.size() >0 && isShowMessage("savesystemnotice")){
					MessageEntityRs mMessageEntityRs = mSysMessageList.get(0);
					mChatRecordEntity = new ChatRecordListEntity();
					mChatRecordEntity.mType = "1";
					mChatRecordEntity.mSystemMessageEntity = mMessageEntityRs;
					mChatRecordEntity.mMsg_count = mMessageManageLogic.getUnreadByType("1");
					// Without login info, the system notice row is still shown but its unread
					// count is forced to 0.
					if(mLoginEntity != null && mChatRecordEntity.mMsg_count > 0){
						isMsgCountZero = false;
					}else{
						mChatRecordEntity.mMsg_count = 0;
					}
					tmpChatRecordList.add(mChatRecordEntity);
				}
				/** 个人消息 **/
				List<MessageEntityRs> mPersonNoticeMessageList = mMessageManageLogic.getMessageList("2", 1);
				if(mPersonNoticeMessageList != null && mPersonNoticeMessageList.size()>0 && isShowMessage("savepersonnotice")){
					MessageEntityRs mMessageEntityRs = mPersonNoticeMessageList.get(0);
					mChatRecordEntity = new ChatRecordListEntity();
					mChatRecordEntity.mType = "2";
					mChatRecordEntity.mPersonNoticeMessageEntity = mMessageEntityRs;
					mChatRecordEntity.mMsg_count = mMessageManageLogic.getUnreadByType("2");
					if(mChatRecordEntity.mMsg_count > 0){
						isMsgCountZero = false;
					}
					tmpChatRecordList.add(mChatRecordEntity);
				}
				/** 群聊 **/
				if(mLoginEntity != null){
					if(!TextUtils.isEmpty(mLoginEntity.groupid) && isShowMessage("saveaggroup")){
						mChatRecordEntity = new ChatRecordListEntity();
						mChatRecordEntity.mType = "4";
						List<AGChatrecordEntity> mAGChatrecordEntity = mAGChatrecordService.getListAGChat(mLoginEntity.groupid);
						if(mAGChatrecordEntity != null && mAGChatrecordEntity.size()>0){
							AGChatrecordEntity entity = mAGChatrecordEntity.get(0);
							entity.agname = mLoginEntity.agname;
							entity.agheadiconurl = mLoginEntity.agheadiconurl;
							mChatRecordEntity.mAGChatrecordEntity = entity;
							mChatRecordEntity.mMsg_count = mAGChatrecordService.getUnreadCount(mLoginEntity.groupid);
							if(mChatRecordEntity.mMsg_count > 0){
								isMsgCountZero = false;
							}
						}else{
							// With no stored group records, a placeholder row is still shown. It
							// uses the login's group name and icon and the current time in
							// milliseconds, and keeps the default unread count.
							AGChatrecordEntity entity = new AGChatrecordEntity();
							entity.groupid = mLoginEntity.groupid;
							entity.agname = mLoginEntity.agname;
							entity.agheadiconurl = mLoginEntity.agheadiconurl;
							entity.systemtime = ""+ System.currentTimeMillis();
							mChatRecordEntity.mAGChatrecordEntity = entity;
						}
						tmpChatRecordList.add(mChatRecordEntity);
					}
				}
				/** 聊天 **/
				List<ChatRecordEntity> friendChatRecordList = mChatRecordService.getListChatAnnal(userid);
				if(friendChatRecordList != null && isShowMessage("savepersionmessages")){
					for(ChatRecordEntity chatEntity:friendChatRecordList){
						mChatRecordEntity = new ChatRecordListEntity();
						FriendInfoEntity entity = mFriendInfoService.getFriendInfo(chatEntity.friend_id);
						if(entity != null && !TextUtils.isEmpty(entity.userid)){
							mChatRecordEntity.mType = "5";
							mChatRecordEntity.mFriendInfoEntity = entity;
							mChatRecordEntity.mLastChatRecord = chatEntity;
							mChatRecordEntity.mMsg_count = mChatRecordService.getUnreadCount(chatEntity.friend_id,userid);
							if(mChatRecordEntity.mMsg_count > 0){
								isMsgCountZero = false;
							}
							if(entity != null){
								tmpChatRecordList.add(mChatRecordEntity);
							}
						}
					}
				}
				// This runs on the background thread. The first argument is true when at least one
				// row has unread messages.
				if(GroupFragmentMainActivity.mCallback != null){
					if(isMsgCountZero){
						GroupFragmentMainActivity.mCallback.commonCallback(false,"1",null);
					}else{
						GroupFragmentMainActivity.mCallback.commonCallback(true,"1",null);
					}
				}
			}
			return tmpChatRecordList;
		}
		
		@Override
		protected void onPostExecute(ArrayList<ChatRecordListEntity> result) {
			// An empty result clears the rows already shown and shows the no-data text.
			if(result != null && result.size() > 0){
				setDataShow(false);
				// If there is no adapter, the result is dropped.
				if(mAdapter!= null){
					mChatRecordList.clear();
					mChatRecordList.addAll(result);
					mAdapter.notifyDataSetChanged();
				}
			}else{
				mChatRecordList.clear();
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
				if(mChatRecordList.size() == 0){
					setDataShow(true);
				}
			}
			loading_layout.setVisibility(View.GONE);
			super.onPostExecute(result);
		}
		
	}
	
	
	private void setDataShow(boolean isNodata){
		if(isNodata){
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(getResources().getString(R.string.message_res_noexistchatrecord));
		}else{
			nodata.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 删除消息
	 */
	private void requestDeleteMessage(){
		// Shows the progress dialog. The reply arrives on mHandler with what = 10082.
		mHandler.sendEmptyMessage(2);
		DeleteMessageRq mDeleteMessageRq = new DeleteMessageRq();
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
			mDeleteMessageRq.userid = mLoginEntity.userid;
		}else{
			// Without a logged-in userid the request is sent for "-1".
			mDeleteMessageRq.userid = "-1";
		}
		mDeleteMessageRq.pid = "-100";
		mDeleteMessageRq.version = UpdataVersionLogic.mCurrentVersion;
		mDeleteMessageRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler,10082, mDeleteMessageRq);
	}
	
	 
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
		// Types "1", "3" and "4" offer no action. Type "2" deletes on the server. Every other
		// type, including "5", deletes the local chat with that friend.
		ChatRecordListEntity chatRecordListEntity = mChatRecordList.get(arg2);
		if("1".equals(chatRecordListEntity.mType)){
			/** 系统消息 **/
		}else if("2".equals(chatRecordListEntity.mType)){
			/** 个人消息 **/
			mMyDialog.getAlertDialogList(MainMessageActivity.this, new String[]{
				getString(R.string.message_res_delete)
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					requestDeleteMessage();
				}
			});
		}else if("3".equals(chatRecordListEntity.mType)){
		}else if("4".equals(chatRecordListEntity.mType)){
			/** 群聊 **/
		}else{
			final ChatRecordListEntity entity = chatRecordListEntity;
			mMyDialog.getAlertDialogList(MainMessageActivity.this, new String[]{
				getString(R.string.message_res_delete)
			}, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mChatRecordService.delete(entity.mFriendInfoEntity.friend_id, userid);
					onResume();
				}
			});
		}
		// Returning true consumes the long press.
		return true;
	}

	/**
	 * Returns true only when the stored preference for the type is exactly "1". A missing or empty
	 * value, any other value, or an unknown type gives false.
	 */
	private  boolean isShowMessage(String type){
		boolean isShow = false;
		if("savepersionmessages".equals(type)){
			String mPersonMessage = mSave.getParameterSharePreference("savepersionmessages");
			if(!KOStringUtil.getInstance().isNull(mPersonMessage)){
				if("1".equals(mPersonMessage)){
					isShow = true;
				}else if("0".equals(mPersonMessage)){
					isShow = false;
				}
			}else{
				isShow = false;
			}
		}else if("savepersonnotice".equals(type)){
			String mPersonNotice = mSave.getParameterSharePreference("savepersonnotice");
			if(!KOStringUtil.getInstance().isNull(mPersonNotice)){
				if("1".equals(mPersonNotice)){
					isShow = true;
				}else if("0".equals(mPersonNotice)){
					isShow = false;
				}
			}else{
				isShow = false;
			}
		}else if("saveaggroup".equals(type)){
			String mAGGroup = mSave.getParameterSharePreference("saveaggroup");
			if(!KOStringUtil.getInstance().isNull(mAGGroup)){
				if("1".equals(mAGGroup)){
					isShow = true;
				}else if("0".equals(mAGGroup)){
					isShow = false;
				}
			}else{
				isShow = false;
			}
		}else if("savesystemnotice".equals(type)){
			String mSystemNotice = mSave.getParameterSharePreference("savesystemnotice");
			if(!KOStringUtil.getInstance().isNull(mSystemNotice)){
				if("1".equals(mSystemNotice)){
					isShow = true;
				}else if("0".equals(mSystemNotice)){
					isShow = false;
				}
			}else{
				isShow = false;
			}
		}
		return isShow;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mCallback != null)
		mCallback = null;
	}
	public static UyiCommonCallBack mCallback = null;

}
