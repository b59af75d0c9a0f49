/*
 * Runs a one-to-one chat screen with a single friend, looked up from the "friendid" extra.
 * ChatRecordService supplies earlier records in pages that are put at the top of a list shared
 * with ChattingListAdapter. Incoming XMPP messages from that friend arrive through a listener
 * registered with ChatMessageService, and outgoing text is sent on a worker thread; both are saved
 * and then appended on the main thread. sendmsgHandler drives the list: what 1 loads an older
 * page, what 2 trims and scrolls to the newest row, and what 3 shows a send-failure toast.
 * isHeaderPage tracks whether the emoji panel or the keyboard is in use, and a connectivity
 * receiver logs in again when a network comes back.
 */
package com.pritero.showvideo.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.ChatRecordEntity;
import com.pritero.showvide.db.entity.FriendInfoEntity;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.ChatRecordService;
import com.pritero.showvide.db.service.FriendInfoService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.ChattingListAdapter;
import com.pritero.showvideo.adapter.FaceListAdapter;
import com.pritero.showvideo.callback.PullDownTypeCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.emoji.EmojiSpecies;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.function.logic.LimitByUnPhoneLogic;
import com.pritero.showvideo.function.logic.RqLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AddChatBlackRq;
import com.pritero.showvideo.http.entity.AddChatBlackRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.popwindow.PullDownPopLogic;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.ChatImageSpan;
import com.pritero.showvideo.view.ChildViewPagerView;
import com.pritero.showvideo.xmpp.service.ChatMessageService;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.XMPPException;

public class UyiChattingActivity extends MyAcitvity {
	private TextView titleTextView;
	private RelativeLayout chatroom_face_layout;
	private Button leftBtn, rigthBtn;
	private Button chatting_more_btn, chatting_face_btn, send;
	private EditText send_msg;
	private ListView listView;
	private ChattingListAdapter mAdapter;
	private ChatRecordService mChatRecordService = new ChatRecordService();

	/**
	 * Backing list shared with mAdapter, oldest record at index 0 and newest at the end; it is
	 * changed on the main thread through sendmsgHandler and showRecord.
	 */
	private ArrayList<ChatRecordEntity> mChatRecordList;
	/**
	 * True while the emoji panel is hidden. controllKeyHeader, back(), a touch on the list and a
	 * click on the input field all change it.
	 */
	private boolean isHeaderPage = true;
	private Button chathistory;
	/**
	 * mPage is the next history page to request, starting at 1; mLimit is recomputed before each
	 * request.
	 */
	private int mPage = 1, mLimit = 10;
	/**
	 * Systime of the oldest loaded record, passed to the history query; it is empty before the
	 * first page is loaded.
	 */
	private String mSystime = "";

	/**
	 * Cap on the list size, used both when loading history and when trimming after new records
	 * arrive.
	 */
	private int mMaxChatAnnal = 100;

	/**
	 * If the friend is not found, finish() runs before any layout is set; Android then skips
	 * onStart and onResume, which both dereference mFriendInfo.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFriendInfoService = new FriendInfoService();
		mFriendInfo = mFriendInfoService.getFriendInfo(getIntent().getStringExtra("friendid"));
		if (mFriendInfo == null) {
			finish();
		} else {
			setContentView(R.layout.activity_chatting);
			myDialog = new MyDialog();
			mHandler = new RefreshHandler();
			initViews();
			// Room id falls back to "0" when there is no "chatroomRs" parcel or its roomid is
			// empty.
			mChatroomRs = getIntent().getExtras().getParcelable("chatroomRs");
			if (mChatroomRs != null)
				mRoomid = mChatroomRs.roomid;
			else
				mRoomid = "0";
			if (KOStringUtil.getInstance().isNull(mRoomid)) {
				mRoomid = "0";
			}

			// The receiver is registered only on the success path; unregisterNetWorkReceiver
			// checks for null, so onDestroy also works after an early finish.
			registerNetReceiver();
		}
	}

	@Override
	protected void onStart() {
		// Called on every start; the listener object is created once and registered again under
		// the friend id. It is removed only in onDestroy.
		initMsgListener();
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 当前窗口是聊天窗口
		CommonData.getInstance().setChatting(true);
		// 解除当前窗口的未读状态
		mChatRecordService.updateRead(mFriendInfo.friend_id, DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid, 0, 1);
		// The login is read again on each resume, and LimitByUnPhoneLogic is rebuilt from it; the
		// send button's level check uses this entity.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mLimitByUnPhoneLogic = new LimitByUnPhoneLogic(this, mLoginEntity);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 初始化布局
	 */
	public void initViews() {
		// Views are wired up first; message 1 is queued, so the first history page loads after
		// onCreate returns.
		topInit();
		initList();
		endInit();
		// 初始化列表显示
		sendmsgHandler.sendEmptyMessage(1);
	}

	/**
	 * 聊天内容监听
	 */
	private MessageListener mMessageListener;
	private FriendInfoEntity mFriendInfo;

	/**
	 * Smack delivers messages off the main thread, so the callback never touches the list itself
	 * and hands each record to showRecord.
	 */
	public void initMsgListener() {
		if (mMessageListener == null) {
			mMessageListener = new MessageListener() {
				@Override
				public void processMessage(Chat chat, org.jivesoftware.smack.packet.Message message) {
					// Only messages from this friend are handled: a sender such as "1001@server"
					// is cut at its last "@" to "1001" and compared with friend_id.
					if (mFriendInfo.friend_id.equals(message.getFrom().substring(0, message.getFrom().lastIndexOf("@")))) {
						// 获取消息种类
						String msgtype = (String) message.getProperty("msgtype");
						String property = (String) message.getProperty("AddFriendNotice");
						ChatRecordEntity entity = new ChatRecordEntity();
						if (message.getFrom().contains("@")) {
							entity.friend_id = message.getFrom().substring(0, message.getFrom().lastIndexOf("@"));
						} else {
							entity.friend_id = message.getFrom();
						}
						// A missing or empty msgtype, or "6", stores no record; "6" only updates
						// the read flags for this friend.
						if (msgtype == null || msgtype.equals("") || msgtype.equals("6")) {
							if ("6".equals(msgtype)) {
								mChatRecordService.updateRead(entity.friend_id, DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid, 1, 1);
							}
						} else {
							entity.my_id = DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid;
							// The sender's subject becomes the chat time only when it is
							// non-empty.
							if (message.getSubject() != null && !message.getSubject().equals("")) {
								entity.chattime = message.getSubject();
							}
							entity.read = 1;
							entity.distance = (String) message.getProperty("instance");
							entity.type = Integer.valueOf((String) message.getProperty("msgtype"));
							entity.issend = 0;
							// Only type 1 copies the message body into chatrecord; records of
							// other types are saved without text.
							switch (Integer.valueOf(msgtype)) {
							case 1:
								entity.chatrecord = message.getBody();
								break;
							default:
								break;
							}

							// A failed save is logged, and the record is still shown in the list.
							try {
								mChatRecordService.save(entity);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// 聊天记录标记已读
							mChatRecordService.updateRead(entity.friend_id, DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid, 1, 1);
							entity.systime = String.valueOf(System.currentTimeMillis());
							// The list the ListView shows is changed on the main thread only.
							showRecord(entity);
						}
					}
				}
			};
		}
		ChatMessageService.getInstance().addMessageListener(mFriendInfo.friend_id, mMessageListener);
	}

	/**
	 * 顶部操作栏初始化
	 */
	@SuppressLint("NewApi")
	public void topInit() {
		// 顶部栏
		// title

		titleTextView = (TextView) findViewById(R.id.topTitle);
		if (mFriendInfo != null) {
			titleTextView.setText(mFriendInfo.username);
		} else {
			titleTextView.setText(getString(R.string.sales_agent));
		}
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);

		rigthBtn = (Button) findViewById(R.id.rightBtn);
		rigthBtn.setBackgroundResource(R.drawable.chatmore_overflow);
		rigthBtn.setText(R.string.util_more);
		rigthBtn.setVisibility(View.VISIBLE);
		rigthBtn.setOnClickListener(this);
	}

	public void initList() {
		mChatRecordList = new ArrayList<ChatRecordEntity>();

		// The adapter holds the same list object that this activity changes, plus sendmsgHandler.
		mAdapter = new ChattingListAdapter(this, mChatRecordList, mFriendInfo, mImageLoader, mOptions, this.sendmsgHandler);
		listView = (ListView) findViewById(R.id.chatting_listView);

		// Touching the list hides the keyboard and the emoji panel; returning false lets the list
		// still scroll and handle clicks.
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

		// 加载顶部查看更多记录
		listTopLay = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chatting_list_item_top, null);
		chathistory = (Button) listTopLay.findViewById(R.id.chathistory);
		chathistory.setOnClickListener(this);
		listView.addHeaderView(listTopLay);

		listView.setAdapter(mAdapter);
	}

	public void endInit() {
		chatting_more_btn = (Button) findViewById(R.id.chatting_more_btn);
		chatting_more_btn.setOnClickListener(this);
		// 表情按钮
		chatting_face_btn = (Button) findViewById(R.id.chatting_face_btn);
		chatting_face_btn.setOnClickListener(this);
		// 表情的容器
		chatroom_face_layout = (RelativeLayout) findViewById(R.id.chatroom_face_layout);
		send_msg = (EditText) findViewById(R.id.send_msg);
		send_msg.setHint("");
		send_msg.setOnClickListener(this);
		// 设置状态为假
		send_msg.setFocusable(false);
		send_msg.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					SystemControllerUtil.getInstance(UyiChattingActivity.this).startKeybroad(send_msg);
				}
			}
		});
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);
	}

	/**
	 * 插入自定义表情图片
	 * 
	 * @param text
	 * @param resId
	 */
	public void insertIcon(String text, int resId) {
		// The span covers the whole code string, so the code appears as an image. For a caret at 3
		// and a 4-character code, the code is inserted at 3 and the caret moves to 7; a selected
		// range is replaced instead.
		SpannableString spannableString = new SpannableString(text);
		ChatImageSpan span = new ChatImageSpan(this, resId, ChatImageSpan.ALIGN_FONTCENTER);
		spannableString.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 将选择的图片追加到EditText中光标所在位置
		int index = send_msg.getSelectionStart(); // 获取光标所在位置
		Editable edit_text = send_msg.getText();
		int selectionEnd = send_msg.getSelectionEnd();
		if (index == selectionEnd) {
			edit_text.insert(index, spannableString);
		} else {
			// 当长按选中一个区域时，将输入的文字覆盖选中区域
			edit_text.replace(index, selectionEnd, spannableString);
		}
		send_msg.setSelection(index + spannableString.length());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.leftBtn:
			back();
			break;

		case R.id.rightBtn:
			// Menu position 2 opens the friend's profile. Position 1 asks for confirmation, then
			// posts a blacklist request whose reply comes back to mHandler as what 1026.
			new PullDownPopLogic(this).showPopupWindow("chat", new PullDownTypeCallBack() {

				@Override
				public void pullDownTypeCallback(String result, int postion) {
					if (postion == 2) {
						Intent toInveit = new Intent(UyiChattingActivity.this, MainMyInfoActivity.class);
						toInveit.putExtra("friendid", mFriendInfo.friend_id);
						toInveit.putExtra("ismeinterface", false);
						startActivity(toInveit);
					} else if (postion == 1) {
						myDialog.getAlertDialog(UyiChattingActivity.this, getString(R.string.message_res_addblacklist), getString(R.string.message_res_addblacklist_content, mFriendInfo.username),
								null, true, new UyiCommonCallBack() {

									@Override
									public void commonCallback(boolean isSuccess, String successDes, String failReason) {
										if (isSuccess) {
											AddChatBlackRq addChatBlackRq = new AddChatBlackRq();
											addChatBlackRq.userid = DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid;
											addChatBlackRq.friendid = mFriendInfo.friend_id;
											addChatBlackRq.version = UpdataVersionLogic.mCurrentVersion;
											new HttpMessage(mHandler, 1026, addChatBlackRq);
										}

									}
								});
					}
				}
			});
			break;

		case R.id.send_msg:
			// When the account is limited, the limit logic handles the tap and the field is not
			// focused.
			if (mLimitByUnPhoneLogic.isLimitActivity()) {
				mLimitByUnPhoneLogic.setHandlerMessage(1);
			} else {
				// 设置状态为真
				send_msg.setFocusable(true);
				send_msg.setFocusableInTouchMode(true);
				// 获取焦点
				send_msg.requestFocus();

				isHeaderPage = true;
				// 隐藏表情容器
				chatroom_face_layout.setVisibility(View.GONE);
				chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
				// The delayed what-2 message scrolls to the last row 200 ms later, after the
				// keyboard has had time to appear.
				sendmsgHandler.sendEmptyMessageDelayed(2, 200);
			}
			break;
		case R.id.send:
			// A richeslevel of "1" blocks sending with a toast; text that is blank after trimming
			// is not sent.
			if (mLoginEntity != null && mLoginEntity.richeslevel.equals("1")) {
				myDialog.getToast(this, "财富等级达到一杠列兵才可以发个人消息");
			} else {
				if (!send_msg.getText().toString().trim().equals("")) {
					sendChatMessage(1);
				}
			}
			break;
		case R.id.chatting_face_btn:
			if (mLimitByUnPhoneLogic.isLimitActivity()) {
				mLimitByUnPhoneLogic.setHandlerMessage(1);
				break;
			}
			// When the panel is hidden, it is shown and its adapter is built once, lazily;
			// otherwise the keyboard is brought back.
			if (isHeaderPage) {
				controllKeyHeader(isHeaderPage);
				if (mFaceListAdapter == null) {
					EmojiSpecies.getInstance();
					ArrayList mEmoPages = EmojiSpecies.mEmoPages;
					UyiCommonCallBack o = new UyiCommonCallBack() {

						@Override
						public void commonCallback(boolean isSuccess, String successDes, String failReason) {
							// One specific resource id acts as a delete key by feeding a
							// KEYCODE_DEL press to the input; any other id is inserted as the
							// emoji for that resource.
							if (successDes.equals("2130838032")) {
								send_msg.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
							} else {
								insertIcon(SwitcheSpan.getEmojiResIdTo16(successDes), Integer.parseInt(successDes));
							}
						}
					};

					mFaceListAdapter = new FaceListAdapter(this, mEmoPages, o);
				}

				ChildViewPagerView mPager = (ChildViewPagerView) findViewById(R.id.chatroom_viewpager);

				mPager.setAdapter(mFaceListAdapter);
				// 設置首頁
				mPager.setCurrentItem(0);
				mPager.setPageMargin(0);
				// The page indicator has only two dots, so only pages 0 and 1 update it.
				mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

					public void onPageSelected(int position) {
						if (position == 0) {
							findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_select);
							findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_unselect);
						} else if (position == 1) {
							findViewById(R.id.facestatus1_imageview).setBackgroundResource(R.drawable.face_point_unselect);
							findViewById(R.id.facestatus2_imageview).setBackgroundResource(R.drawable.face_point_select);
						}
					}

					@Override
					public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
			} else {
				controllKeyHeader(isHeaderPage);
			}
			sendmsgHandler.sendEmptyMessageDelayed(2, 200);
			break;
		case R.id.chathistory:
			sendmsgHandler.sendEmptyMessage(1);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	/**
	 * The first back press only closes an open emoji panel; the next one hides the keyboard, sets
	 * RESULT_OK and closes the screen.
	 */
	private void back() {
		if (!isHeaderPage) {
			chatroom_face_layout.setVisibility(View.GONE);
			chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
			isHeaderPage = true;
		} else {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		super.dispatchKeyEvent(event);

		// 删除键按下后重新解析输入框中的表情
		if (event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
			int index = send_msg.getSelectionStart();
			try {
				// The text is trimmed before re-parsing, so it can get shorter than the saved
				// cursor index; the cursor is then placed at the end of the text.
				send_msg.setText(SwitcheSpan.setChangeEmoji(UyiChattingActivity.this, send_msg.getText().toString().trim(), DipUtils.dip2px(UyiChattingActivity.this, 18)));
				send_msg.setSelection(Math.min(index, send_msg.getText().length()));
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
		return true;
	}

	/**
	 * true shows the emoji panel and hides the keyboard; false toggles the keyboard back and hides
	 * the panel.
	 */
	private void controllKeyHeader(boolean status) {
		if (status) {
			chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_select);
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(chatting_face_btn.getWindowToken(), 0);
			chatroom_face_layout.setVisibility(View.VISIBLE);
			isHeaderPage = false;
			send_msg.setSelection(send_msg.getSelectionStart());
		} else {
			InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// 切换软键盘
			m.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			m.showSoftInput(chatting_face_btn, InputMethodManager.SHOW_IMPLICIT);// 显示软键盘
			chatroom_face_layout.setVisibility(View.GONE);
			chatting_face_btn.setBackgroundResource(R.drawable.chatting_face_unselect);
			isHeaderPage = true;
		}
	}

	/**
	 * 重新登录
	 */
	private void resetSendMsg() {
		if (mLoginEntity != null) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					RqLogic.getInstance().sendLogin(getApplicationContext(), mLoginEntity.userid, mLoginEntity.password);
				}
			}).start();
		}
	}

	/**
	 * 发送消息操作
	 * 
	 * @param sendType
	 */
	private synchronized void sendChatMessage(final int sendType) {
		final String chatrecord = SwitcheSpan.getSmileStr(send_msg.getText().toString().trim());
		new Thread(new Runnable() {
			@Override
			public void run() {
				sendChatMessage_Sys(chatrecord, sendType);
			}
		}).start();
		send_msg.setText("");
	}

	/**
	 * 发送消息操作（子线程操作）
	 * 
	 * @param chatrecord
	 * @param sendType
	 */
	private synchronized void sendChatMessage_Sys(String chatrecord, int sendType) {
		ChatRecordEntity entity = new ChatRecordEntity();
		Intent intent = new Intent("checkstartlogin");
		// A "checkstartlogin" broadcast is sent before each send attempt.
		this.sendBroadcast(intent);
		try {
			entity.friend_id = mFriendInfo.friend_id;
			entity.my_id = DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid;
			entity.chatrecord = chatrecord;
			entity.chattime = CommonData.getInstance().getMsgTime(System.currentTimeMillis());
			entity.read = 0;
			entity.type = sendType;
			entity.issend = 1;
			// Only type 1 sends a packet; other types are saved locally without sending.
			switch (sendType) {
			case 1:
				RqLogic.getInstance().sendPacketResults(UyiChattingActivity.this, mFriendInfo.friend_id, entity.chatrecord, entity.chattime, "" + sendType);
				break;
			default:
				break;
			}
		} catch (XMPPException e) {
			// Any send failure marks the record read = -1 and queues the error toast; the record
			// is still saved and shown.
			entity.read = -1;// 发送失败
			sendmsgHandler.sendEmptyMessage(3);
			e.printStackTrace();
		} catch (Exception e) {
			entity.read = -1;// 发送失败
			sendmsgHandler.sendEmptyMessage(3);
			e.printStackTrace();
		}
		try {
			mChatRecordService.save(entity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		entity.systime = String.valueOf(System.currentTimeMillis());
		showRecord(entity);
	}

	/**
	 * 在主线程把记录加到列表并刷新
	 */
	private void showRecord(final ChatRecordEntity entity) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mChatRecordList.add(entity);
				sendmsgHandler.sendEmptyMessage(2);
			}
		});
	}

	/**
	 * 是否显示‘全部加载’布局
	 */
	private void isShowListTopLay() {
		// The header shows when more than 9 records are loaded, that is, at least one full page of
		// 10.
		if (mChatRecordList.size() > 9) {
			listTopLay.setVisibility(View.VISIBLE);
		} else {
			listTopLay.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载更多聊天记录
	 */
	private void getChatAnnalmsg() {
		// Example: with 95 records loaded, 100 - 95 = 5 < 10, so mLimit becomes 5; at 100 records,
		// only the limit toast appears.
		if (mChatRecordList.size() < mMaxChatAnnal) {
			if (mMaxChatAnnal - mChatRecordList.size() < 10) {
				// 如果小于当前最大记录数，则取剩余记录条数
				mLimit = mMaxChatAnnal - mChatRecordList.size();
			} else {
				mLimit = 10;
			}
			List<ChatRecordEntity> list = mChatRecordService.getListByFriendIdAnnal(mFriendInfo.friend_id, mPage, mLimit, DB_CommonData.getLoginInfo(UyiChattingActivity.this).userid, mSystime);
			// 点击第一页加载，若当前记录大于0，但是mPage=1，listAdapter执行清空操作
			if (mPage == 1) {
				// Loading page 1 empties the list first, so it starts from stored records only.
				mChatRecordList.removeAll(mChatRecordList);
			}
			if (list != null) {
				int count = 0;
				for (ChatRecordEntity chatRecordEntity : list) {
					count++;
					// Each result is inserted at index 0, which reverses their order: [a, b, c]
					// ends up as c, b, a above the old rows. The last element becomes the top row,
					// and its systime becomes the next bound.
					mChatRecordList.add(0, chatRecordEntity);
					if (count == list.size()) {
						// 记录最顶的时间戳
						mSystime = chatRecordEntity.systime;
					}
				}
				mPage++;
				// The first visible position is shifted by the number of rows added, to keep the
				// same rows in view.
				int position = listView.getFirstVisiblePosition() + list.size();
				mAdapter.notifyDataSetChanged();
				listView.setSelection(position);
			}
		} else {
			myDialog.getToast(this, getString(R.string.chatting_chat_max_annal));
		}
	}

	private LimitByUnPhoneLogic mLimitByUnPhoneLogic;

	private FaceListAdapter mFaceListAdapter;

	private String mRoomid;

	private ChatroomRsEntity mChatroomRs;

	private View listTopLay;

	private LoginEntity mLoginEntity;

	private IsNetWorkReceiver mIsNetWorkReceiver;

	private FriendInfoService mFriendInfoService;

	private Handler mHandler;
	private MyDialog myDialog;

	private Handler sendmsgHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:// 追加以前消息
				getChatAnnalmsg();
				isShowListTopLay();
				listView.setSelection(listView.getCount());
				break;
			case 2:// 聊天操作
				// Only one oldest entry is removed per refresh; one refresh is posted for each
				// appended record.
				if (mChatRecordList.size() > mMaxChatAnnal) {
					mChatRecordList.remove(0);
				}
				isShowListTopLay();
				mAdapter.notifyDataSetChanged();
				listView.setSelection(listView.getCount());
				break;
			case 3:
				myDialog.getToast(UyiChattingActivity.this, getString(R.string.util_send_error));
				break;
			}
			super.handleMessage(msg);
		}
	};
	private boolean mIsNetWork = true;

	/**
	 * 监听网络，网络恢复后重新登录
	 */
	class IsNetWorkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// When a network becomes available, the app logs in again through resetSendMsg;
			// otherwise it only records the loss.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
				if (netInfo != null && netInfo.isAvailable()) {
					mIsNetWork = true;
					resetSendMsg();
				} else {
					mIsNetWork = false;
				}

			}
		}
	}

	private void registerNetReceiver() {
		// 网络状态监听
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		mIsNetWorkReceiver = new IsNetWorkReceiver();
		registerReceiver(mIsNetWorkReceiver, mFilter);
	}

	private void unregisterNetWorkReceiver() {
		if (mIsNetWorkReceiver != null)
			unregisterReceiver(mIsNetWorkReceiver);
	}

	/**
	 * This also runs after an early finish; then mFriendInfo is null and the listener removal and
	 * list clear are skipped.
	 */
	protected void onDestroy() {
		CommonData.getInstance().setChatting(false);
		if (mFriendInfo != null) {
			ChatMessageService.getInstance().removeMessageListener(mFriendInfo.friend_id);
			mChatRecordList.clear();
		}
		unregisterNetWorkReceiver();
		super.onDestroy();
	}

	/**
	 * what 0 closes the progress dialog. For what 1026, a missing "result" parcel shows a failure
	 * toast, result "0" shows the server's msg, and "1" sets the friend's local status to -1
	 * before the success toast.
	 */
	private class RefreshHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				myDialog.closeProgressDialog(null);
			}else if(msg.what==1026){
				AddChatBlackRs addChatBlackRs=msg.getData().getParcelable("result");
				if(addChatBlackRs==null){
					myDialog.getToast(UyiChattingActivity.this, getString(R.string.message_res_addblack_fail));
				}else if("0".equals(addChatBlackRs.result)){
					myDialog.getToast(UyiChattingActivity.this, addChatBlackRs.msg);
				}else if("1".equals(addChatBlackRs.result)){
					mFriendInfoService.updateSingleFriendStatus(mFriendInfo.userid, -1);
					myDialog.getToast(UyiChattingActivity.this, getString(R.string.message_res_addblack_success));
				}
			}
		}

	}

}
