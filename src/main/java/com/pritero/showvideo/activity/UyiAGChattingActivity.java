/*
 * Shows the group chat screen for the logged-in user's group. It loads stored chat records page by
 * page from a local database into a list, joins an XMPP multi-user chat room on a background
 * thread, and stores each incoming room message and appends it to the list. Outgoing text is
 * checked, filtered and sent to the room as fields joined by the "@userid" separator, which is the
 * same layout the incoming parser splits. A main-thread Handler runs UI work by message code: 1
 * clears the input, 2 loads the next history page, 3 refreshes and scrolls, and 10097 receives the
 * user info reply. An emoji panel and the soft keyboard share the bottom area, with isHeaderPage
 * recording which is in use, and a connectivity receiver rejoins the room when the active network
 * type changes.
 */
package com.pritero.showvideo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritero.showvideo.R;
import com.pritero.showvide.db.entity.AGChatrecordEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.AGChatrecordService;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.AGChattingListAdapter;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomCommonLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.function.logic.LimitByUnPhoneLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiAGHistoryMessageLogic;
import com.pritero.showvideo.http.entity.GetUserInfoRq;
import com.pritero.showvideo.http.entity.GetUserInfoRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChildViewPagerView;
import com.pritero.showvideo.xmpp.core.XmppManager;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * Registered as the click listener of every clickable control here, so all taps arrive in onClick
 * below.
 */
public class UyiAGChattingActivity extends MyAcitvity {

	private LoginService mLoginService;
	private AGChatrecordService mAGChatrecordService;
	private Button leftBtn;// 返回
	private TextView topTitle;
	private LinearLayout top_ranking_layout;// 顶部控件
	private TextView top_ranking_textview;// 顶部控件文字
	private EditText send_msg;// 输入控件
	private Button send, chatting_more_btn, chatting_face_btn;
	private View listTopLay;
	private Button chathistory;// top_item
	/**
	 * True while the emoji panel is hidden and false while it is open; back() and the face button
	 * read it to decide whether to close the panel or do something else.
	 */
	private boolean isHeaderPage = true;// 判断底部显示面板
	private ListView listView;
	private MyDialog myDialog;
	private AGChattingListAdapter mAGChattingListAdapter;

	/**
	 * Backing list for the adapter: history pages are inserted at index 0 and live messages
	 * appended at the end, so older records sit at the top.
	 */
	private ArrayList<AGChatrecordEntity> mAGChatrecordList = new ArrayList<AGChatrecordEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chatting);
		myDialog = new MyDialog();
		mLoginService=new LoginService();
		mAGChatrecordService=new AGChatrecordService();
		initViews();
		registerNetChange();
		// The thread below and the history page query both read groupid from this record.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		
		// Marks the group's stored records as read off the main thread; any failure is ignored.
		new Thread(){
			public void run() {
				try {
						mAGChatrecordService.updateRead(mLoginEntity.groupid);
				} catch (Exception e) {
				}
			};
		}.start();
		
		// 处理AG群历史消息
		UyiAGHistoryMessageLogic.getIntance().handleAGHistoryMessage(this, mLoginEntity, new UyiCommonCallBack() {
			@Override
			public void commonCallback(boolean isSuccess, String successDes,
					String failReason) {
				// Runs only when no joined room exists yet, so a repeated callback does not start
				// a second join.
				if(mAGMultiUserChat == null || ( mAGMultiUserChat != null && !mAGMultiUserChat.isJoined() ))
				{
					// Resetting page to 1 makes the next code 2 clear the list and reload the
					// first page from storage.
					page=1;
					mHandler.sendEmptyMessage(2);
					createMultiUserChat(false);
				}
			}
		});
	}

	/**
	 * 初始化各项控件
	 */
	public void initViews() {
		topInit();
		initList();
		endInit();
		// Posted rather than called directly: getChatAnnalmsg reads mLoginEntity.groupid, which
		// onCreate assigns only after initViews returns.
		mHandler.sendEmptyMessage(2);
	}
	

	/** 初始顶部控件 */
	public void topInit() {
		leftBtn = (Button) this.findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		topTitle = (TextView) findViewById(R.id.topTitle);
		top_ranking_layout= (LinearLayout) findViewById(R.id.top_ranking_layout);
		// This top entry opens the message list (see onClick).
		top_ranking_layout.setVisibility(View.VISIBLE);
		top_ranking_layout.setOnClickListener(this);
		top_ranking_textview = (TextView) findViewById(R.id.top_ranking_textview);
		top_ranking_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
		top_ranking_textview.setText(getString(R.string.systemmessage_res_agdynamic));
	}

	/** 初始中部listview功能模块 */
	public void initList() {
		listView = (ListView) this.findViewById(R.id.chatting_listView);
		mAGChattingListAdapter = new AGChattingListAdapter(this, mAGChatrecordList,mImageLoader,mOptions);
		listTopLay = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chatting_list_item_top, null);
		chathistory = (Button) listTopLay.findViewById(R.id.chathistory);
		chathistory.setOnClickListener(this);
		// The header carries the button that loads older history; isShowListTopLay sets its
		// visibility.
		listView.addHeaderView(listTopLay);
		listView.setAdapter(mAGChattingListAdapter);
		// Any touch on the list hides the keyboard and the emoji panel; returning false lets the
		// list still scroll.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				m.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);
				isHeaderPage = true;
				chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
				chatroom_face_layout.setVisibility(View.GONE);
				
				return false;
			}
		});

	}

	/**
	 * 界面消息处理
	 */
	private Handler mHandler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				send_msg.setText("");
				break;
			case 2:
				getChatAnnalmsg();
				isShowListTopLay();
				break;
			case 3:
				isShowListTopLay();
				mAGChattingListAdapter.notifyDataSetChanged();
				// getCount includes the header view, so count - 1 is the last chat row.
				listView.setSelection(listView.getCount() - 1);
				break;
			case 10097:

				// 10097 is the code passed to HttpMessage in requestUserInfoRq; the parsed reply
				// arrives under the key "result".
				final GetUserInfoRs mUserInfoRs = msg.getData().getParcelable("result");
				// Only a result of "1" with at least one user saves that first user as the current
				// login, keeping the stored userid and password.
				if (mUserInfoRs != null && mUserInfoRs.result.equals("1")) {
					if (mUserInfoRs.list.size() > 0) {
						LoginEntity mLoginEntity_new = CommonData.getInstance().userTransform(mUserInfoRs.list.get(0),
								mLoginEntity.userid, mLoginEntity.password);
						mLoginService.saveOrUpdateLoginInfo(mLoginEntity_new);
						
						// If the refreshed profile has no group, the user is told and the screen
						// closes.
						if(TextUtils.isEmpty(mLoginEntity_new.groupid))
						{
							myDialog.getToast(UyiAGChattingActivity.this, getString(R.string.armygroup_noadd_armygroup));
							finish();
						}
						
					}
				}
				break;
			default:
				break;
			}
			// Returning false passes the message on to the Handler's own handleMessage, which this
			// Handler does not override.
			return false;
		}
	});

	/**
	 * 底部控件(输入框、发送、表情)
	 */
	public void endInit() {

		chatting_more_btn = (Button) findViewById(R.id.chatting_more_btn);
		chatting_more_btn.setOnClickListener(this);
		chatting_face_btn = (Button) findViewById(R.id.chatting_face_btn);
		chatting_face_btn.setOnClickListener(this);

		chatroom_face_layout = (RelativeLayout) findViewById(R.id.chatroom_face_layout);
		send_msg = (EditText) findViewById(R.id.send_msg);
		// The field starts non-focusable so that a tap reaches onClick, where the limit check runs
		// before focus and the keyboard are allowed.
		send_msg.setHint("");
		send_msg.setOnClickListener(this);
		send_msg.setFocusable(false);
		send_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Fires once onClick has made the field focusable and requested focus.
					SystemControllerUtil.getInstance(UyiAGChattingActivity.this).startKeybroad(send_msg);
				}
			}
		});
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		// Reloaded on every resume because the code 10097 reply can rewrite the stored login.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		if (mLoginEntity==null) {
			// A missing login or group only shows a toast here; the screen stays open.
			myDialog.getToast(this, getString(R.string.armygroup_noadd_armygroup));
		}
		
		if(mLoginEntity != null && TextUtils.isEmpty(mLoginEntity.groupid))
		{
			myDialog.getToast(this, getString(R.string.armygroup_noadd_armygroup));
		}else if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.agname)){
			topTitle.setText(mLoginEntity.agname);
		}

		super.onResume();
		// Refreshes the profile each time the screen returns; the reply is handled under code
		// 10097.
		requestUserInfoRq();
		// The object onClick consults before opening the input or the emoji panel, rebuilt with
		// the login just loaded.
		mLimitByUnPhoneLogic = new LimitByUnPhoneLogic(this, mLoginEntity);
	}

	/**
	 * 请求用户信息
	 */
	private void requestUserInfoRq() {

		if (mLoginEntity != null&& !TextUtils.isEmpty(mLoginEntity.userid)) {
			GetUserInfoRq mUserInfoRq = new GetUserInfoRq();
			mUserInfoRq.userid = mLoginEntity.userid;
			mUserInfoRq.friendid = "-1";
			mUserInfoRq.type = "1";
			mUserInfoRq.version = UpdataVersionLogic.mCurrentVersion;
			mUserInfoRq.channelID = LocalInformation.getChannelId(UyiAGChattingActivity.this);
			new HttpMessage(mHandler, 10097, mUserInfoRq);

		}
	}
	
	private MultiUserChat mAGMultiUserChat;
	private FaceListAdapter mFaceListAdapter;
	private String mMyNickName;
	private LoginEntity mLoginEntity;
	private RelativeLayout chatroom_face_layout;
	/**
	 * page is the next history page to read and limit its size; systemtime holds the systemtime of
	 * the last entity of the latest page, which ends up at the top of the list and is passed with
	 * the next query.
	 */
	private int page=1,limit=20;
	private String systemtime="";
	/**
	 * Cap on records for history loading; once the list holds this many, a further request only
	 * shows a toast.
	 */
	private int maxChatAnnal=100;
	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;
	
	/**
	 * Joins on a new thread because it makes network calls. isReLogin is true when called from
	 * reJoinChatRoom, and then no login request is sent for an unauthenticated connection.
	 */
	private void createMultiUserChat(final boolean isReLogin) {
		new Thread() {
			@Override
			public void run() {
				try {
					XMPPConnection conn=null;
					if (mLoginEntity != null)
					{
						conn=XmppManager.getInstance().getConnection();
						if(conn == null || (conn != null && !conn.isAuthenticated()))
						{
							if( !isReLogin)
							{
								RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
							}
						}
						
						// The nickname packs username, userid, position name, head icon URL and a
						// trailing "0", joined by "@userid". Outgoing messages append the text and
						// a timestamp, which gives the seven fields the receiver splits.
						mMyNickName =mLoginEntity.username + "@userid"
								+ mLoginEntity.userid + "@userid"+ mLoginEntity.mypositonname + "@userid"+mLoginEntity.headiconurl+"@userid"+"0";
						
					}
					
					
					// Polls once a second while the chat service's reconnect runs, so the join
					// waits for it to finish.
					while (com.pritero.showvideo.xmpp.service.ChatMessageService.isRunReLoginConnection) {
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					// conn was read before the wait. When it is null or not authenticated,
					// including when there is no login record, reJoinChatRoom is tried instead.
					if( conn != null && conn.isAuthenticated())
					{
						mAGMultiUserChat = XmppManager.getInstance().getUserChat(
								mLoginEntity.groupid, mMyNickName);
						// The listener is added only when the room reports joined; otherwise no
						// messages arrive until a later join.
						if( mAGMultiUserChat != null && mAGMultiUserChat.isJoined()){
							mAGMultiUserChat.addMessageListener(mChatroomMessageListener);
						}
					}else
					{
						
						reJoinChatRoom();
					}
			
				} catch (XMPPException e) {
					// A failed join goes through reJoinChatRoom, which limits the number of
					// attempts.
					try {
						reJoinChatRoom();
					} catch (Exception e2) {
						e2.printStackTrace();
					}
				}
			}

		}.start();
	}

	// 监听群聊消息
	PacketListener mChatroomMessageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			// Forwards each room packet to handlerAGChatMessage.
			handlerAGChatMessage(packet);
		}
	};
	
	/**
	 * Parses a room message body in the background, then on the main thread stores it and appends
	 * it to the list. Bodies with fewer than six fields yield null and are dropped.
	 */
	class HandlerAGChatMessage extends AsyncTask<String,Void,AGChatrecordEntity>
	{

		@Override
		protected AGChatrecordEntity doInBackground(String... params) {
			AGChatrecordEntity entity=null;
			String mChatBody= params[0];
	    	if(!TextUtils.isEmpty(mChatBody))
	    	{
	    		 // Limit -1 keeps trailing empty fields. Example:
	    		 // "u1@userid7@userid@userid@userid0@useridhi@userid123" splits into 7 parts, with
	    		 // index 5 "hi" and index 6 "123".
	    		 String[] mChatBodys=mChatBody.split("@userid",-1);
	    		 if(mChatBodys.length>5)
	    		 {
	    			 entity=new AGChatrecordEntity();
	    			 entity.groupid=mLoginEntity.groupid;
	    			 entity.username=mChatBodys[0];
	    			 entity.userid=mChatBodys[1];
	    			 entity.positonname=mChatBodys[2];
	    			 entity.headiconurl=mChatBodys[3];
	    			 entity.chatrecord=mChatBodys[5];
	    			 // A body with exactly six fields has no time, so the index error is swallowed
	    			 // and time stays unset.
	    			 try {
	    				 entity.time=mChatBodys[6];
					} catch (Exception e) {
					}
	    			 // Stored as read because it arrives while the screen is open; systemtime is
	    			 // the local receive time, not the sender's time.
	    			 entity.read="1";
	    			 entity.systemtime=System.currentTimeMillis()+"";
	    		 }
	    		 
	    	}
			return entity;
		}

		@Override
		protected void onPostExecute(AGChatrecordEntity entity) {
			super.onPostExecute(entity);
			if(entity!=null){
				try {
					// Saved first; if saving throws, the entry is neither listed nor shown.
					mAGChatrecordService.save(entity);
					mAGChatrecordList.add(entity);
					if (mAGChattingListAdapter != null) {
						mAGChattingListAdapter.notifyDataSetChanged();
						listView.setSelection(listView.getCount());
					}
				} catch (Exception e) {
				}
		
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
		
	}

	/**
	 * Casts the packet to a Smack Message and hands its body to a new HandlerAGChatMessage, so
	 * each packet gets its own task.
	 */
	private synchronized void handlerAGChatMessage(Packet packet)
	{
	    	org.jivesoftware.smack.packet.Message mMessage=(org.jivesoftware.smack.packet.Message)packet;
	    	new HandlerAGChatMessage().execute(mMessage.getBody());
	}
	/**
	 * Counts rejoin attempts. reJoinChatRoom stops after three until a failed send or a network
	 * change resets the count to zero.
	 */
	private int reJoinChatRoomCount=0;
	/**
	 * Skipped while the chat service is already reconnecting. Otherwise it stops the service
	 * connection, detaches the listener from the old room and starts a join with isReLogin true.
	 */
	private synchronized void reJoinChatRoom() {
		if( !ChatMessageService.isRunReLoginConnection  && reJoinChatRoomCount < 3)
		{
			reJoinChatRoomCount++;
			ChatMessageService.getInstance().stopConnection();
			if(mAGMultiUserChat != null)
			{
				mAGMultiUserChat.removeMessageListener(mChatroomMessageListener);
			}
			createMultiUserChat(true);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			back();
			break;
		case R.id.send_msg:
			// When the limit logic applies, it is given message 1 and the input stays unfocused.
			if(mLimitByUnPhoneLogic.isLimitActivity())
			{
				mLimitByUnPhoneLogic.setHandlerMessage(1);
				break;
			}
			
			// Enabling focus here fires the focus listener, which opens the keyboard; the emoji
			// panel is closed at the same time.
			send_msg.setFocusable(true);
			send_msg.setFocusableInTouchMode(true);
			send_msg.requestFocus();

			isHeaderPage = true;
			chatroom_face_layout.setVisibility(View.GONE);
			chatting_face_btn
					.setBackgroundResource(R.drawable.chatting_face_unselect);
			// Code 3 after 200 ms refreshes the list and scrolls to the newest row.
			mHandler.sendEmptyMessageDelayed(3, 200);
			break;
		case R.id.send:
			sendAGChatMessage();
			break;
		case R.id.chatting_face_btn:
			if(mLimitByUnPhoneLogic.isLimitActivity())
			{
				mLimitByUnPhoneLogic.setHandlerMessage(1);
				break;
			}
			
			// If the panel is closed, it is opened and the pager adapter is built once; otherwise
			// the panel is closed and the keyboard brought back.
			if (isHeaderPage) {
				controllKeyHeader(isHeaderPage);
				if (mFaceListAdapter == null) {
					ArrayList mEmoPages=EmojiSpecies.getInstance().mEmoPages;
					UyiCommonCallBack o = new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess,String successDes,String failReason) {
							// One fixed code from the face grid acts as a backspace on the input.
							// Any other code is parsed as the drawable resource id and inserted
							// with the text SwitcheSpan gives for it.
							if (successDes.equals("2130838032")) {
								send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN,KeyEvent.KEYCODE_DEL));
							}else
							{
								insertIcon(SwitcheSpan.getEmojiResIdTo16(successDes), Integer.parseInt(successDes));
							}
						}
					};

					mFaceListAdapter = new FaceListAdapter(this, mEmoPages,o);
					
				}
				// The pager gets its adapter, first page and listener again each time the panel
				// opens.
				ChildViewPagerView mPager=(ChildViewPagerView) findViewById(R.id.chatroom_viewpager);
				mPager.setAdapter(mFaceListAdapter);
				mPager.setCurrentItem(0);
				mPager.setPageMargin(0);
				
				mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					
					@Override
					public void onPageSelected(int position) {
						// There are only two page indicators; pages past index 1 leave them
						// unchanged.
						if (position == 0) {
							findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_select);
							findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
						} else if (position == 1) {
							findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
							findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
						} 
					}
					
					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {
					}
					
					@Override
					public void onPageScrollStateChanged(int arg0) {
					}
				});
			} else {
				controllKeyHeader(isHeaderPage);
			}
			break;
		case R.id.chathistory:
			// Code 2 loads the next older page.
			mHandler.sendEmptyMessage(2);
			break;
		case R.id.top_ranking_layout:
			// Opens the message list with type "3", then falls through to default, which only
			// breaks.
			Intent mIntent=new Intent(this, UyiMessageListActivity.class);
			mIntent.putExtra("type", "3");
			startActivity(mIntent);
		default:
			break;
		}
	}
	

	private void sendAGChatMessage() { //发送群聊
		
		// The trimmed text goes through SwitcheSpan.getSmileStr first, so every check below
		// applies to the converted string.
		String sendMessage=SwitcheSpan.getSmileStr(send_msg.getText().toString().trim());
		if (!TextUtils.isEmpty(sendMessage)) {
				
			// A false result from ChatroomUtil.isIllegalCharacter stops the send with a toast.
			if (!ChatroomUtil.isIllegalCharacter(sendMessage)) {
				myDialog.getToast(this, getString(R.string.chatroom_res_illegalcharacter));
				return;
			}
			
			sendMessage = ChatroomCommonLogic.getInstance().filterBanWord(sendMessage);
			
			// The 50-character limit is checked after ban-word filtering, so it counts the
			// filtered text.
			if(sendMessage.length() > 50)
			{
				myDialog.getToast(this, getString(R.string.chatroom_res_char_extrafivty));
			}else if (mAGMultiUserChat != null) {
				
				// The body is the nickname fields, then the text, then the send time in ms, which
				// matches the layout parsed in HandlerAGChatMessage.
				String mAGMessage=mMyNickName+"@userid"+sendMessage+"@userid"+System.currentTimeMillis();
				try {
					mAGMultiUserChat.sendMessage(mAGMessage);
					// The input is cleared only after sendMessage returns without throwing.
					mHandler.sendEmptyMessage(1);
				} catch (XMPPException e) {
					// A send failure resets the attempt counter so that a rejoin can run even
					// after earlier failed attempts.
					reJoinChatRoomCount=0;
					reJoinChatRoom();
					myDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
				}catch (IllegalStateException e) {
					reJoinChatRoomCount=0;
					reJoinChatRoom();
					myDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
				}
			}else {
				myDialog.getToast(this, getString(R.string.chatroom_res_sendmessagefail));
				// With no room yet, the user is told and a fresh join with login starts; the typed
				// text stays in the field.
				createMultiUserChat(false);
			}
			
		} else {
			myDialog.getToast(this, getString(R.string.chatroom_res_sendmessageempty));
		}
		
		// Reached on every path except the illegal-character return; it refreshes the list and
		// scrolls to the end.
		mHandler.sendEmptyMessage(3);
	}

	/**
	 * Reads one page of older records from the database into the top of the list. The page size
	 * shrinks so that history loading stops at maxChatAnnal: with 90 records listed, limit becomes
	 * 100 - 90 = 10.
	 */
	private void getChatAnnalmsg() {
		if(mAGChatrecordList.size()<maxChatAnnal)
		{
			
			if( maxChatAnnal - mAGChatrecordList.size() < 20)
			{
				limit = maxChatAnnal - mAGChatrecordList.size();
			}else
			{
				limit = 20;
			}
			List<AGChatrecordEntity> list = mAGChatrecordService.getPageListAGChat(page, mLoginEntity.groupid, limit, systemtime);
			// Page 1 replaces the whole list, so a reload from the first page drops everything
			// shown before.
			if(page==1)
			{
				mAGChatrecordList.removeAll(mAGChatrecordList);
			}
			if(list!=null){
				int count=0;
				for (AGChatrecordEntity entity : list) {
					count++;
					// Each entity is inserted at index 0, so the page's order is reversed in the
					// list; the last entity read ends up first, and its systemtime is kept for the
					// next query.
					mAGChatrecordList.add(0, entity);
					if(count==list.size())
					{
						systemtime=entity.systemtime;
					}
				}
				
				// For older pages, the first visible position is moved by the number of added rows
				// so that the rows in view stay in view.
				if(page > 1 ){
					int position=listView.getFirstVisiblePosition() + list.size();
					mAGChattingListAdapter.notifyDataSetChanged();
					listView.setSelection(position);
				}else
				{
					// The first page goes through code 3 instead, which refreshes and scrolls to
					// the newest row.
					mHandler.sendEmptyMessage(3);
				}
			
				// page advances whenever the query returns a list, even an empty one.
				page++;
			}
		}else
		{
			myDialog.getToast(this, getString(R.string.chatting_chat_max_annal));
		}
	}

	private void isShowListTopLay(){
		// The load-older header shows once 20 or more records are listed, which is a full first
		// page.
		if(mAGChatrecordList.size()>19){
			listTopLay.setVisibility(View.VISIBLE);
		}else {
			listTopLay.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back presses go to back(), which closes the emoji panel if it is open and otherwise
		// finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}
	
	private void back(){
		if (isHeaderPage == false) {
			chatroom_face_layout.setVisibility(View.GONE);
			chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
			isHeaderPage = true;
		} else {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);
			finish();
		}
	}
	
	/**
	 * 删除表情 && 表情判断时当成TEXT
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Normal dispatch runs first, so the character is already deleted. The text is then
		// rebuilt by SwitcheSpan.setChangeEmoji at 18 dp, and the cursor is put back where it
		// stood after the deletion. This runs for both press and release of the delete key.
		super.dispatchKeyEvent(event);
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			int index = send_msg.getSelectionStart();
			try {
				send_msg.setText(SwitcheSpan.setChangeEmoji(this,
								send_msg.getText().toString(),DipUtils.dip2px(UyiAGChattingActivity.this, 18)));
				send_msg.setSelection(index);
			} catch (Exception e) {
				e.getStackTrace();
			}

		}
		return true;
	}

	/**
	 * 控制表情模块显隐
	 * 
	 * @param flag
	 *            header显隐
	 */
	private void controllKeyHeader(boolean flag) {
		// flag true opens the emoji panel and hides the keyboard; false closes the panel and asks
		// the input method for the keyboard. Both paths set isHeaderPage to match.
		if (flag) {
			chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_select);
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);
			chatroom_face_layout.setVisibility(View.VISIBLE);
			isHeaderPage = false;
			send_msg.setSelection(send_msg.getSelectionStart());
		} else {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			m.showSoftInput(chatting_face_btn,
					InputMethodManager.SHOW_IMPLICIT);
			chatroom_face_layout.setVisibility(View.GONE);
			chatting_face_btn
					.setBackgroundResource(R.drawable.chatting_face_unselect);
			isHeaderPage = true;
		}
	}

	/**
	 * 在光标所在的位置插入中间字符表情转译
	 * 
	 * @param title 表情文字
	 * @param id 表情图片资源
	 */
	public void insertIcon(String title, int id) {
		// The emoji text is wrapped in a 20 dp square image span aligned to the baseline, so it
		// shows as a picture but stays text in the field.
		SpannableString ss = new SpannableString(title);
		Drawable d = getResources().getDrawable(id);
		d.setBounds(0, 0, DipUtils.dip2px(this, 20), DipUtils.dip2px(this, 20));
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		ss.setSpan(span, 0, title.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		int start = send_msg.getSelectionStart();
		int end = send_msg.getSelectionEnd();
		// A selection is replaced by the emoji. Either way the cursor moves just past it: with
		// start 4 and a title of length 3, it lands at 7.
		if (start == end) {
			send_msg.getText().insert(start, ss);
		} else {
			send_msg.getText().replace(start, end, ss);
		}
		send_msg.setSelection(ss.length() + start);
	}

	/**
	 * 网络环境改变通思
	 */
	private static String mLastActiveNetworkName = "networkName";

	private void registerNetChange() {
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		mFilter.addAction("RECONECTIONSUCCESS");
		mFilter.addAction(android.content.Intent.ACTION_SCREEN_ON);
		mFilter.setPriority(Integer.MAX_VALUE);
		mNetConnectivityChangeReceiver = new NetConnectivityChangeReceiver();
		SystemControllerUtil.registerOwnReceiver(this, mNetConnectivityChangeReceiver, mFilter);
	}

	private NetConnectivityChangeReceiver mNetConnectivityChangeReceiver = null;

	class NetConnectivityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo network = cm.getActiveNetworkInfo();
					if (network != null) {
						String networkName = network.getTypeName();
						boolean isNetConnection = network.isConnected();
						boolean networkChanged = false;
						// mLastActiveNetworkName is static and starts at the placeholder
						// "networkName", so the first broadcast only records the type. After that,
						// a change counts only when the type differs: WIFI then MOBILE is a
						// change.
						if (!networkName.equals(mLastActiveNetworkName) && !"networkName".equals(mLastActiveNetworkName)) {
							mLastActiveNetworkName = networkName;
							networkChanged = true;
						} else {
							mLastActiveNetworkName = networkName;
							networkChanged = false;
						}
						
						// On a changed, connected network, the attempt counter is reset and the
						// room is rejoined.
						if(networkChanged && isNetConnection)
						{
							reJoinChatRoomCount=0;
							reJoinChatRoom();
						}
					}
				}
			} else if ("RECONECTIONSUCCESS".equals("RECONECTIONSUCCESS")) {

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reference is cleared so that the receiver is not unregistered twice.
		if (mNetConnectivityChangeReceiver != null) {
			unregisterReceiver(mNetConnectivityChangeReceiver);
			mNetConnectivityChangeReceiver = null;
		}
		try {
			// The listener is removed before leaving the room; errors during teardown are only
			// printed.
			if (mAGMultiUserChat != null) {
				mAGMultiUserChat.removeMessageListener(mChatroomMessageListener);
			}
			if ( mAGMultiUserChat != null && mAGMultiUserChat.isJoined()) {
				mAGMultiUserChat.leave();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
