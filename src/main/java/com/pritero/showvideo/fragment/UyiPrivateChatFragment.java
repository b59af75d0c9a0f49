/*
 * Turns raw private-chat strings into HTML-formatted entries and shows the newest ones in a list.
 * A caller passes a queue to setPrivateMessageList, which drains it. Each raw string is kept in a
 * history queue, converted by getPrivateMessage, and any non-null result is added to a second
 * queue; both queues are cut down to 29 entries. A snapshot of the converted queue is posted to a
 * main-thread Handler created in onCreate, which refills the adapter's backing list and scrolls to
 * the end. getPrivateMessage splits each string on "@userid" and picks a layout by the type code
 * in the first field; for most types it builds text only when the logged-in user is the sender or
 * the target.
 */
package com.pritero.showvideo.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.CollectURLNameCallBack;
import com.pritero.showvideo.chatroom.ChatroomMessageAdapter;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.emoji.SwitcheSpan;
import com.pritero.showvideo.entity.PublicMessageEntity;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.xmpp.core.XmppManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.jivesoftware.smack.XMPPConnection;

/**
 * Holds the dependencies from the constructor and the two bounded queues that
 * setPrivateMessageList fills; setPrivateMessageList needs mUIHandler, which exists only after
 * onCreate has run.
 */
public class UyiPrivateChatFragment extends Fragment {
	private Activity mActivity;// 当前Activity
	private Handler mUIHandler;// 主线程Handler
	private ListView mPrivateListView;// 消息列表

	/** 私聊消息集合 **/
	private ArrayList<PublicMessageEntity> mPrivateMessageList = new ArrayList<PublicMessageEntity>();
	/** 私聊消息adapter **/
	private ChatroomMessageAdapter mPrivateAdapter;

	/** 原始私聊消息队列 **/
	private LinkedBlockingQueue<String> mPrivateQueue = new LinkedBlockingQueue<String>();
	/** 处理后的私聊消息队列 **/
	private LinkedBlockingQueue<PublicMessageEntity> mPrivateChangeQueue = new LinkedBlockingQueue<PublicMessageEntity>();

	/**
	 * When false, setPrivateMessageList returns at once and leaves the incoming queue untouched,
	 * so messages wait there until display is switched back on and another call is made.
	 */
	private boolean isShowMessage = true;
	/**
	 * Re-entry guard for setPrivateMessageList: it is set while a batch is drained and cleared
	 * before the method checks for leftover messages.
	 */
	private boolean isRunPrivateMessageList = false;

	/** 公共方法接口 **/
	private ChatroomTabsLogic mChatroomTabsLogic;
	/** 当前登录用户信息 **/
	private LoginEntity mLoginEntity;
	/** 当前房间信息 **/
	private ChatroomRsEntity mChatroomRs;
	/** 点击消息中用户名接口 **/
	private CollectURLNameCallBack mCallBack;

	/**
	 * Leaves all four dependency fields null; getPrivateMessage tests mLoginEntity for null before
	 * using it, and any other null dereference there ends in its catch block, so no entry is
	 * produced.
	 */
	public UyiPrivateChatFragment() {

	}

	/**
	 * The lint suppression is needed because Android expects fragments to be built through a
	 * no-argument constructor; this one takes the tab logic, the logged-in user, the room and the
	 * username-click callback.
	 */
	@SuppressLint("ValidFragment")
	public UyiPrivateChatFragment(ChatroomTabsLogic chatroomTabsLogic, LoginEntity mLoginEntity, ChatroomRsEntity mChatroomRs,
			CollectURLNameCallBack mCallBack) {
		this.mChatroomTabsLogic = chatroomTabsLogic;
		this.mLoginEntity = mLoginEntity;
		this.mChatroomRs = mChatroomRs;
		this.mCallBack = mCallBack;
	}

	/** 是否显示消息 **/
	public boolean isShowMessage() {
		return isShowMessage;
	}

	/** 是否显示消息 **/
	public void setShowMessage(boolean isShowMessage) {
		this.isShowMessage = isShowMessage;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept as a field because getPrivateMessage reads string resources through it and
		// onCreateView builds the adapter with it.
		mActivity = getActivity();

		/** 主线程Handler **/
		mUIHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Only what == 1 is handled; msg.obj carries a new ArrayList snapshot built by
				// setPrivateMessageList, so the queues can keep changing without affecting the
				// list being shown.
				switch (msg.what) {
				case 1:
					ArrayList<PublicMessageEntity> privateList = (ArrayList<PublicMessageEntity>) msg.obj;
					// Calling removeAll with the list itself empties it; the contents are replaced
					// in place, so the list object given to the adapter constructor stays the
					// same.
					mPrivateMessageList.removeAll(mPrivateMessageList);
					if (privateList != null && privateList.size() > 0) {
						mPrivateMessageList.addAll(privateList);
					}
					// The adapter is null until onCreateView has run; the backing list is still
					// refilled, so the view shows those messages once it is built.
					if (mPrivateAdapter != null) {
						mPrivateAdapter.notifyDataSetChanged();
						// Selecting position getCount(), one past the last row, scrolls the list
						// to its bottom so the newest message is visible.
						mPrivateListView.setSelection(mPrivateAdapter.getCount());
					}
					break;
				}
				// Returning false lets the Handler also run its own handleMessage, which does
				// nothing here because it is not overridden.
				return false;
			}
		});
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.chatroom_message_list, null);
		// 消息列表
		mPrivateListView = (ListView) view.findViewById(R.id.message_listview);

		// 消息adpter
		if (mPrivateAdapter == null) {
			// Created only once per fragment instance, so a view that is rebuilt after being
			// destroyed reuses the same adapter and the messages it already holds.
			mPrivateAdapter = new ChatroomMessageAdapter(mActivity, mPrivateMessageList, mCallBack, "0");
		}

		mPrivateListView.setAdapter(mPrivateAdapter);

		return view;
	}

	/**
	 * 消息队列
	 * 
	 * @return
	 */
	public LinkedBlockingQueue<String> getOriginalPrivateMessageQueue() {
		// Returns the live raw-message history itself, capped at 29 strings by
		// setPrivateMessageList, so changes the caller makes affect the fragment's own state.
		return mPrivateQueue;
	}

	/** 获得私聊消息 **/
	public void setPrivateMessageList(final LinkedBlockingQueue<String> privateQueue) {
		// Nothing happens while a drain is already running or while display is off; in both cases
		// the incoming queue keeps its messages.
		if (!isRunPrivateMessageList && isShowMessage()) {// 防止方法重复运行
			isRunPrivateMessageList = !isRunPrivateMessageList;

			if (privateQueue != null) {
				// The size is read once, so only the messages present now are drained; anything
				// added later is picked up by the recursive call at the end.
				final int mPrivateQueueSize = privateQueue.size();// 获得队列大小

				if (mPrivateQueueSize > 0) {
					// 遍历队列对消息处理
					for (int i = 0; i < mPrivateQueueSize; i++) {
						// 获得原始消息
						String pollPrivateQueue = privateQueue.poll();
						mPrivateQueue.add(pollPrivateQueue);

						// 获得处理完成的私聊消息
						PublicMessageEntity privateMessageStr = getPrivateMessage(pollPrivateQueue);
						if (privateMessageStr != null) {
							// A null result means the string was malformed, of an unhandled type
							// or not meant for this user, and it never reaches the display queue.
							mPrivateChangeQueue.add(privateMessageStr);
						}
					}// end for

					// 队列最多保留29条消息
					final int privateQueueSize = mPrivateQueue.size();// 原始消息队列
					// Removes from the head, the oldest end: with 25 stored and 10 new the size is
					// 35, so 35 - 29 = 6 oldest strings are removed, leaving 29.
					if (privateQueueSize > 29) {
						for (int i = 0; i < privateQueueSize - 29; i++) {
							mPrivateQueue.remove();
						}
					}

					// 私聊消息队列
					final int privateChangeQueueSize = mPrivateChangeQueue.size();// 处理后消息队列
					// Trimmed on its own because it can be shorter than the raw queue when some
					// strings produced no entry; 29 is the most rows the list ever shows.
					if (privateChangeQueueSize > 29) {
						for (int i = 0; i < privateChangeQueueSize - 29; i++) {
							mPrivateChangeQueue.remove();
						}
					}

					// Copying into a new list gives the UI thread its own snapshot, in the queue's
					// oldest-to-newest order.
					ArrayList<PublicMessageEntity> privateMessageList = new ArrayList<PublicMessageEntity>();
					privateMessageList.addAll(mPrivateChangeQueue);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = privateMessageList;
					// Delivered on the main looper, so the list and adapter are touched only on
					// the UI thread even when this method runs on another thread.
					mUIHandler.sendMessage(msg);
				}
			}

			// Cleared before the leftover check so the recursive call passes the guard; the
			// recursion repeats until a pass finds the incoming queue empty or display turned off.
			isRunPrivateMessageList = false;
			if (privateQueue != null && privateQueue.size() > 0) {
				setPrivateMessageList(privateQueue);
			}
		}
	}

	/**
	 * 处理私聊消息
	 * 
	 * @param privateMessage
	 * @return
	 */
	private PublicMessageEntity getPrivateMessage(String privateMessage) {
		// Stays empty unless a branch matches and builds text; an empty value at the end makes the
		// method return null.
		String showContent = "";
		String islocalmsg = "1";// 消息标记，默认1，99开头的消息类型为2

		try {
			// getSmileUniCode runs on the whole raw string before it is split; the limit of -1
			// keeps trailing empty fields so indices stay fixed, e.g. "0@useridA@userid" gives
			// three fields, the last one empty.
			String[] results = SwitcheSpan.getSmileUniCode(privateMessage).split("@userid", -1);

			// A string with no separator gives a single field and is ignored. Reading a field past
			// the array length throws, and the catch below absorbs it, so no entry is produced.
			if (results != null && results.length > 1) {
				// In this branch field 2 is compared with the logged-in user id, field 6 goes
				// through isRealUserToStealth, field 7 chooses the contribution wording, and
				// fields 7 and 8 go to getDLevelDrawable.
				if ("32".equals(results[0]) || "9932".equals(results[0])) {
					if ("9932".equals(results[0])) {
						islocalmsg = "2";
					}

					String levelDes = "";
					// An unmatched kind leaves levelDes empty, and the message is still built
					// without that wording.
					if ("1".equals(results[7])) {
						levelDes = "消费贡献升为";
					} else if ("2".equals(results[7])) {
						levelDes = "气球贡献升为";
					}
					String levelImageSources = ChatroomUtil.getDLevelDrawable(results[7], results[8]);

					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])
								|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent = new StringBuilder().append(showContent).append("<font color='#333333'>").append("恭喜您")
									.append(levelDes).append(levelImageSources).append("</font>").toString();
						}
					}
				} else if ("27".equals(results[0]) || "9927".equals(results[0])) {
					if ("9927".equals(results[0])) {
						islocalmsg = "2";
					}
					// Field 7 is the only field embedded as plain text in this branch, so it is
					// the only one HTML-encoded.
					htmlEncodeFields(results, 7, 7);

					String openGuardian = mActivity.getString(R.string.chatroom_res_guardian_isopen);
					// Field 13 equal to "1" swaps the wording resource; fields 14 and 15 choose
					// the tier text and the period, an unmatched period keeps the 1-month default,
					// and an unmatched tier leaves the tier text empty.
					if ("1".equals(results[13])) {
						openGuardian = mActivity.getString(R.string.chatroom_res_repay);
					}
					String guardianTypeDes = "";
					if ("1".equals(results[14])) {
						guardianTypeDes = "的青铜守护，有效期";
					} else if ("2".equals(results[14])) {
						guardianTypeDes = "的白银守护，有效期";
					} else if ("3".equals(results[14])) {
						guardianTypeDes = "的黄金守护，有效期";
					}

					String guardianTime = "1个月";
					if ("0".equals(results[15])) {
						guardianTime = "1周";
					} else if ("1".equals(results[15])) {
						guardianTime = "1个月";
					} else if ("2".equals(results[15])) {
						guardianTime = "3个月";
					} else if ("3".equals(results[15])) {
						guardianTime = "1年";
					}

					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])
								|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {

							showContent = new StringBuilder().append(showContent).append("<font color='#333333'>").append("您已成功")
									.append(openGuardian).append("</font>").append("<font color='#1350ff'>").append(results[7])
									.append("</font>").append("<font color='#333333'>").append(guardianTypeDes).append(guardianTime)
									.append("</font>").toString();
						}
					}
				} else if ("24".equals(results[0]) || "9924".equals(results[0])) {
					if ("9924".equals(results[0])) {
						islocalmsg = "2";
					}
					// Encodes fields 7 to 12, the counts and amounts written into the text below.
					htmlEncodeFields(results, 7, 12);

					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])
								|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {

							// Field 8 equal to "1" selects the short all-grabbed text, with field
							// 7 as the count and field 10 as the total; otherwise fields 9 to 12
							// give the grabbed and expired counts and amounts.
							if ("1".equals(results[8])) {
								showContent = new StringBuilder().append(showContent).append("<font color='#333333'>您送出").append(results[7])
										.append("个红包，全部成功被抢共计").append(results[10]).append("币</font>").toString();
							} else {
								showContent = new StringBuilder().append(showContent).append("<font color='#333333'>").append("您送出")
										.append(results[7]).append("个红包，成功被抢").append(results[9]).append("个共计").append(results[10])
										.append("币;超时未抢").append(results[11]).append("个共计").append(results[12])
										.append("币，已退回您的账户</font>").toString();
							}
						}
					}
				} else if ("23".equals(results[0]) || "9923".equals(results[0])) {
					if ("9923".equals(results[0])) {
						islocalmsg = "2";
					}
					// Field 7 is shown as the sender's name and field 13 as the coin amount; both
					// lie inside the encoded range 7 to 13.
					htmlEncodeFields(results, 7, 13);

					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])
								|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent = new StringBuilder().append(showContent).append("<font color='#ff5533'>您抢到</font>")
									.append("<font color='#1350ff'>").append(results[7]).append("</font>")
									.append(" <font color='#ff5533'>送出的红包，得到").append(results[13]).append("币 </font>").toString();
						}
					}
				} else if ("16".equals(results[0]) || "9916".equals(results[0])) {
					if ("9916".equals(results[0])) {
						islocalmsg = "2";
					}

					// Field 7 selects the level kind. Kind 1 also passes field 5 to
					// getChatShineLevel, and kind 3 indexes EXPERIENCELEVELIMAGE with field 8
					// parsed as an int, so a non-number or out-of-range value ends in the catch
					// and yields no entry.
					String levelDes = "";
					String levelImageSources = "";
					if ("1".equals(results[7])) {
						levelDes = "财富等级升为";
						levelImageSources = ChatroomUtil.getChatShineLevel(results[8], results[5], false);
					} else if ("2".equals(results[7])) {
						levelDes = "才艺等级升为";
						levelImageSources = ChatroomUtil.getTalentLevel(results[8], false);
					} else if ("3".equals(results[7])) {
						levelDes = "经验升级为";
						levelImageSources = "<img src='" + SaveBaseInfoToDB.EXPERIENCELEVELIMAGE[Integer.parseInt(results[8])] + "'/>";
					}

					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						// Unlike the other branches, the stealth check here uses field 14 instead
						// of field 6.
						if (mLoginEntity.userid.equals(results[2])
								|| ChatroomUtil.isRealUserToStealth(results[14], mLoginEntity.userid)) {
							showContent = new StringBuilder().append(showContent).append("<font color='#333333'>").append("恭喜您")
									.append(levelDes).append(levelImageSources).append("</font>").toString();
						}
					}
				} else if ("13".equals(results[0]) || "9913".equals(results[0])) {
					if ("9913".equals(results[0])) {
						islocalmsg = "2";
					}

					// Shown only to a logged-in user who matches field 2 or, through the stealth
					// check, field 6; field 7 supplies the text that follows the pronoun.
					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])
								|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent = new StringBuilder().append(showContent).append("<font color='#ddbc07'>").append("您")
									.append(SwitcheSpan.getTextStr(mActivity, results[7])).append("</font>").toString();
						}
					}
				} else if ("12".equals(results[0]) || "9912".equals(results[0])) {
					if ("9912".equals(results[0])) {
						islocalmsg = "2";
					}
					// Fields 1 to 6 describe the user who issued the mute; they are encoded
					// because they go into both the link and its label.
					htmlEncodeFields(results, 1, 6);

					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						// Shown only when the logged-in user did not issue the action (fields 2
						// and 6) but is its target (field 8, or field 12 through the stealth
						// check).
						if (!mLoginEntity.userid.equals(results[2])
								&& !ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							if (mLoginEntity.userid.equals(results[8]) || ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
								// The href joins fields 1 to 6 with "@userid", the same separator
								// as the raw message, and field 1 is the visible link text; the
								// other branches build their links the same way.
								showContent = new StringBuilder().append(showContent).append("<font color='#333333'>").append("您被").append("</font>")
										.append(ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid))
										.append("<a href='").append(results[1]).append("@userid").append(results[2]).append("@userid")
										.append(results[3]).append("@userid").append(results[4]).append("@userid").append(results[5]).append("@userid")
										.append(results[6]).append("'>").append(results[1]).append("</a></font>").append(" ")
										.append("<font color='#333333'>").append("禁止发言10分钟！ ").append("</font>").toString();
							}
						}
					}
				} else if ("7".equals(results[0]) || "997".equals(results[0])) {
					if ("997".equals(results[0])) {
						islocalmsg = "2";
					}
					// Fields 1 to 6 describe one party and fields 7 to 12 the other; field 13 is
					// the spoken text, passed through getTextStr.
					htmlEncodeFields(results, 1, 12);

					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						// When the logged-in user matches the first party, the line reads as me
						// speaking to the second party, whose level images and link come from
						// fields 7 to 12.
						if (mLoginEntity.userid.equals(results[2])
								|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							// 登录用户对他人说话
							showContent = new StringBuilder().append(showContent)
									.append("<font color='#1350ff'>").append("我").append("</font>").append(" ")
									.append("<font color='#333333'>").append("对 ").append("</font>").append(" ")
									.append(ChatroomUtil.addLevelImage(mChatroomRs, results[8], results[9], results[10], results[11], results[12]))
									.append(ChatroomUtil.setGuardianNickNameColor(results[11], results[12], mChatroomRs.roomid)).append("<a href='")
									.append(results[7]).append("@userid").append(results[8]).append("@userid").append(results[9]).append("@userid")
									.append(results[10]).append("@userid").append(results[11]).append("@userid").append(results[12]).append("'>")
									.append(results[7]).append("</a></font>").append(ChatroomUtil.getRoleIdentity(results[11])).append("<font color='#333333'>")
									.append("说: ").append(SwitcheSpan.getTextStr(mActivity, results[13])).append("</font>").toString();
						} else {
							// Otherwise the line is shown only when the logged-in user is the
							// second party (field 8, or field 12 through the stealth check); talk
							// between two other users produces nothing.
							if (mLoginEntity.userid.equals(results[8]) || ChatroomUtil.isRealUserToStealth(results[12], mLoginEntity.userid)) {
								showContent = new StringBuilder().append(showContent)
										.append(ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]))
										.append(ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid)).append("<a href='")
										.append(results[1]).append("@userid").append(results[2]).append("@userid").append(results[3]).append("@userid")
										.append(results[4]).append("@userid").append(results[5]).append("@userid").append(results[6]).append("'>")
										.append(results[1]).append("</a></font>").append(ChatroomUtil.getRoleIdentity(results[5])).append(" ")
										.append("<font color='#333333'>").append("对 ").append("</font>").append("  ").append("<font color='#1350ff'>")
										.append("我").append("</font>").append("<font color='#333333'>").append("说: ")
										.append(SwitcheSpan.getTextStr(mActivity, results[13])).append("</font>").toString();
							}
						}
						// end 对登录用户说话
					} else {
						// With no logged-in user id, field 8 is compared with the current XMPP
						// connection id instead, and only a match yields a message.
						XMPPConnection mConn = XmppManager.getInstance().getConnection();
						if (mConn != null && !TextUtils.isEmpty(mConn.getConnectionID()) && mConn.getConnectionID().equals(results[8])) {
							// Calls the tab logic with code 1 before the text is built; this needs
							// mChatroomTabsLogic to have been set through the four-argument
							// constructor.
							mChatroomTabsLogic.setHandlerMessage(1, null, 0l);

							showContent = new StringBuilder().append(showContent)
									.append(ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]))
									.append(ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid)).append("<a href='")
									.append(results[1]).append("@userid").append(results[2]).append("@userid").append(results[3]).append("@userid")
									.append(results[4]).append("@userid").append(results[5]).append("@userid").append(results[6]).append("'>")
									.append(results[1]).append("</a></font>").append(ChatroomUtil.getRoleIdentity(results[5])).append(" ")
									.append("<font color='#333333'>").append("对 ").append("</font>").append("  ").append("<font color='#1350ff'>")
									.append("我").append("</font>").append("<font color='#333333'>").append("说: ")
									.append(SwitcheSpan.getTextStr(mActivity, results[13])).append("</font>").toString();
						}
					}
				} else if ("6".equals(results[0]) || "996".equals(results[0])) {
					if ("996".equals(results[0])) {
						islocalmsg = "2";
					}
					htmlEncodeFields(results, 1, 6);

					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])
								|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent = new StringBuilder().append(showContent)
									.append("<font color='#1350ff'>").append("我").append("</font>").append("<font color='#333333'>")
									.append("说: ").append(SwitcheSpan.getTextStr(mActivity, results[7])).append("</font>").toString();
						} else {
							showContent = new StringBuilder().append(showContent)
									.append(ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]))
									.append(ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid)).append("<a href='")
									.append(results[1]).append("@userid").append(results[2]).append("@userid").append(results[3]).append("@userid")
									.append(results[4]).append("@userid").append(results[5]).append("@userid").append(results[6]).append("'>")
									.append(results[1]).append("</a></font>").append(ChatroomUtil.getRoleIdentity(results[5])).append("<font color='#333333'>")
									.append("说: ").append(SwitcheSpan.getTextStr(mActivity, results[7])).append("</font>").toString();
						}
					} else {
						showContent = new StringBuilder().append(showContent)
								.append(ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]))
								.append(ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid)).append("<a href='")
								.append(results[1]).append("@userid").append(results[2]).append("@userid").append(results[3]).append("@userid")
								.append(results[4]).append("@userid").append(results[5]).append("@userid").append(results[6]).append("'>")
								.append(results[1]).append("</a></font>").append(ChatroomUtil.getRoleIdentity(results[5])).append("<font color='#333333'>")
								.append("说: ").append(SwitcheSpan.getTextStr(mActivity, results[7])).append("</font>").toString();
					}
				} else if ("5".equals(results[0]) || "995".equals(results[0])
						|| "4".equals(results[0]) || "994".equals(results[0])) {
					if ("995".equals(results[0]) || "994".equals(results[0])) {
						islocalmsg = "2";
					}
					// Encodes the sender fields 1 to 6 and the count in field 13; encoding a plain
					// number leaves it unchanged, so the later parseInt still works.
					htmlEncodeFields(results, 1, 6);
					htmlEncodeFields(results, 13, 13);

					LinkedHashMap<String, GoodsListRsEntity> mGoodsMap = UyiRequestGiftList.getGiftList();
					// Looks up the gift by the id in field 14; an id missing from the map gives
					// null, and the dereference below ends in the catch with no entry.
					GoodsListRsEntity entity = mGoodsMap.get(results[14]);

					String getintegral = "";// 可以获得的积分
					/** sgifttype为4时积分取自消息内容，否则按数量乘以单个积分计算 **/
					if ("4".equals(entity.sgifttype)) {
						// Takes the part of field 15 before its first "@zz"; when there is no
						// "@zz" the whole field is used.
						getintegral = results[15].split("@zz", -1)[0];
					} else {
						// Count times points per gift: field 13 "3" with pgintegral "10" gives
						// "30"; a non-numeric value throws, and no entry is produced.
						getintegral = "" + (Integer.parseInt(results[13]) * Integer.parseInt(entity.pgintegral));
					}

					String giftContent = "<img src='" + entity.purl + "'/>";
					// No login check is made here, so a gift message is built whenever the gift
					// lookup and the points calculation succeed.
					showContent = new StringBuilder().append(showContent).append(ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid))
							.append("<a href='").append(results[1]).append("@userid").append(results[2]).append("@userid").append(results[3]).append("@userid")
							.append(results[4]).append("@userid").append(results[5]).append("@userid").append(results[6]).append("'>").append(results[1])
							.append("</a></font> ").append("<font color='#cf00ee'>").append("送给您").append(results[13]).append("个").append(entity.pname)
							.append(giftContent).append(",您得到").append(getintegral).append("积分").append("</font>").toString();
				} else if ("0".equals(results[0]) || "990".equals(results[0])) {
					if ("990".equals(results[0])) {
						islocalmsg = "2";
					}
					// Type 0 uses the same layout as type 6: fields 1 to 6 identify the speaker,
					// field 7 is the text, and the line is shown whether or not a user is logged
					// in.
					htmlEncodeFields(results, 1, 6);

					if (mLoginEntity != null && !KOStringUtil.getInstance().isNull(mLoginEntity.userid)) {
						if (mLoginEntity.userid.equals(results[2])
								|| ChatroomUtil.isRealUserToStealth(results[6], mLoginEntity.userid)) {
							showContent = new StringBuilder().append(showContent).append("<font color='#1350ff'>").append("我").append("</font>")
									.append("<font color='#333333'>").append("说: ").append(SwitcheSpan.getTextStr(mActivity, results[7]))
									.append("</font>").toString();
						} else {
							showContent = new StringBuilder().append(showContent)
									.append(ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]))
									.append(ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid)).append("<a href='")
									.append(results[1]).append("@userid").append(results[2]).append("@userid").append(results[3]).append("@userid")
									.append(results[4]).append("@userid").append(results[5]).append("@userid").append(results[6]).append("'>")
									.append(results[1]).append("</a></font>").append(ChatroomUtil.getRoleIdentity(results[5])).append("<font color='#333333'>")
									.append("说: ").append(SwitcheSpan.getTextStr(mActivity, results[7])).append("</font>").toString();
						}
					} else {
						showContent = new StringBuilder().append(showContent)
								.append(ChatroomUtil.addLevelImage(mChatroomRs, results[2], results[3], results[4], results[5], results[6]))
								.append(ChatroomUtil.setGuardianNickNameColor(results[5], results[6], mChatroomRs.roomid)).append("<a href='")
								.append(results[1]).append("@userid").append(results[2]).append("@userid").append(results[3]).append("@userid")
								.append(results[4]).append("@userid").append(results[5]).append("@userid").append(results[6]).append("'>")
								.append(results[1]).append("</a></font>").append(ChatroomUtil.getRoleIdentity(results[5])).append("<font color='#333333'>")
								.append("说: ").append(SwitcheSpan.getTextStr(mActivity, results[7])).append("</font>").toString();
					}
				}

			}
		} catch (Exception e) {
		}

		// Only non-empty content becomes an entity; setPrivateMessageList drops a null return.
		PublicMessageEntity entity = null;
		if (!TextUtils.isEmpty(showContent)) {
			entity = new PublicMessageEntity();
			entity.islocalmsg = islocalmsg;
			entity.message = showContent;
		}

		return entity;
	}

	/**
	 * Replaces each field from index from to index to, inclusive, with its HTML-encoded form in
	 * place. Null fields and indices past the end are skipped, so htmlEncodeFields(results, 13,
	 * 13) on a 10-field array changes nothing.
	 */
	private static void htmlEncodeFields(String[] fields, int from, int to) {
		for (int i = from; i <= to && i < fields.length; i++) {
			if (fields[i] != null) {
				fields[i] = TextUtils.htmlEncode(fields[i]);
			}
		}
	}

}
