/*
 * Runs the room's egg-smashing game in a bottom popup and shows other players' prize messages in
 * it. The constructor builds a main-looper handler and registers the broadcast receiver, and both
 * stay in place until shutGameBroadcastReceiver and exitDropGameroomFromOpenfire are called. A tap
 * on an egg goes through dropEgg, then the hammer animation, then requestDropEgg. The HTTP result
 * comes back to the handler as MSG_DROP_RESULT, and handlerDropResult then calls announceReward.
 * Prize messages arrive from either the room listener or the system broadcast, and both paths go
 * through sendGameMessage to addGameMessage on the main thread. mGameMuc and mEnterToken are
 * shared with worker threads and changed together under the instance lock.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.GoodsListService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiChatroomFloatCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.function.logic.UyiChatroomFloatLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GoodsListRsEntity;
import com.pritero.showvideo.http.entity.NewDropEggGameRq;
import com.pritero.showvideo.http.entity.NewDropEggGameRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.popwindow.HammerPopLogic;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.xmpp.core.XmppManager;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smackx.muc.MultiUserChat;

/**
 * 砸蛋小游戏 (the room's own game, shown when a game in the game list has no game_url).
 * <p>
 * The player picks a silver ("0") or gold ("1") hammer and smashes one of three eggs: the hammer
 * plays (HammerPopLogic), then newDropEggGame.action (10061) answers with the prize (productid,
 * count) and the new gold / game-bean balance. A prize is announced on the system broadcast as a
 * game-reward message ("8@…", UyiChatroomFloatLogic.sendGameRewardMessage) and in the game's own
 * openfire room (GAME_ROOM_NAME), where the players of every room see each other's prizes.
 * Game-reward broadcasts of other rooms are listed in the popup while messages are shown; tapping
 * one enters that room through UyiChatroomFloatCallBack.chatroomBroadcastCallBack.
 */
public class UyiDropGameViewPopLogic implements View.OnClickListener {

	/** 砸蛋游戏在 openfire 上的房间名 */
	public static final String GAME_ROOM_NAME = "dropegggame";
	/** 系统广播（ChatMessageService 转发） */
	private static final String ACTION_SYSTEM_BROADCAST = "SENDSYTEMBROADCAST";
	/**
	 * Upper limit on prize lines kept in the list. When the 31st line is added, addGameMessage
	 * removes the oldest line at the top.
	 */
	private static final int MAX_MESSAGE_COUNT = 30;

	/**
	 * Both message codes go to the same handler. MSG_DROP_RESULT is the code given to HttpMessage,
	 * and the handler reads the "result" parcelable and the "isNetWork" flag from the message's
	 * bundle.
	 */
	private static final int MSG_GAME_MESSAGE = 1;
	private static final int MSG_DROP_RESULT = 10061;

	private Activity mActivity;
	private ChatroomRsEntity mChatroomRsEntity;
	private UyiChatroomFloatCallBack mCallBack;
	private LoginEntity mLoginEntity;
	private GoodsListService mGoodsListService;

	private PopupWindow mPopupWindow;
	private View mRootView;
	private TextView mGoldTextView, mResultTextView;
	private Button mSilverHammerBtn, mGoldHammerBtn;
	private View[] mEggViews;
	private LinearLayout mMessageLayout;
	private ScrollView mMessageScrollView;

	/**
	 * The value is "0" for silver and "1" for gold. It is sent as rq.type and passed to the hammer
	 * animation, and it persists across popup reopenings because showPopupWindow applies it again.
	 */
	private String mHammerType = "0";
	/**
	 * Set by dropEgg and cleared only when the handler receives MSG_DROP_RESULT, so eggs ignore
	 * taps while a drop is in progress.
	 */
	private boolean isDropping = false;
	/**
	 * While this is false, addGameMessage discards incoming lines; they are not buffered for
	 * later.
	 */
	private boolean isShowMessage = true;

	private MultiUserChat mGameMuc;
	/**
	 * Set to true before the join thread finishes, so a second showPopupWindow does not start
	 * another join. It is set back to false on exit, or when the current join fails.
	 */
	private boolean isEnterGameRoom = false;
	/** 当前这次进入游戏房间的标记；离开时清空 */
	private volatile Object mEnterToken;
	private BroadcastReceiver mGameBroadcastReceiver;

	/**
	 * Bound to the main looper because the room listener and the HTTP result both arrive off the
	 * UI thread, while their handling touches views.
	 */
	private Handler mHandler;

	/**
	 * Creates a new instance on every call. Each instance registers its own receiver.
	 */
	public static UyiDropGameViewPopLogic getInstance(Activity activity, ChatroomRsEntity entity,
			UyiChatroomFloatCallBack callBack) {
		return new UyiDropGameViewPopLogic(activity, entity, callBack);
	}

	public UyiDropGameViewPopLogic(Activity activity, ChatroomRsEntity entity, UyiChatroomFloatCallBack callBack) {
		mActivity = activity;
		mChatroomRsEntity = entity;
		mCallBack = callBack;
		mLoginEntity = DB_CommonData.getLoginInfo(activity);
		mGoodsListService = new GoodsListService();
		mHandler = new Handler(activity.getMainLooper(), new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case MSG_GAME_MESSAGE:
					addGameMessage((String) msg.obj);
					break;
				case MSG_DROP_RESULT:
					isDropping = false;
					handlerDropResult((NewDropEggGameRs) msg.getData().getParcelable("result"),
							msg.getData().getBoolean("isNetWork"));
					break;
				default:
					break;
				}
				return false;
			}
		});
		// The receiver is active from construction, even if the popup is never shown.
		registerGameBroadcastReceiver();
	}

	/** 显示砸蛋弹框；第一次显示时进入游戏房间 */
	public void showPopupWindow() {
		// Views are built only on the first show. Until then the view fields are null, which is
		// why setHammerType, showBalance and addGameMessage check for null.
		if (mPopupWindow == null) {
			mRootView = mActivity.getLayoutInflater().inflate(R.layout.chatroom_dropgame_pop, null);
			mGoldTextView = (TextView) mRootView.findViewById(R.id.dropgame_gold_textview);
			mResultTextView = (TextView) mRootView.findViewById(R.id.dropgame_result_textview);
			mSilverHammerBtn = (Button) mRootView.findViewById(R.id.dropgame_silverhammer_btn);
			mGoldHammerBtn = (Button) mRootView.findViewById(R.id.dropgame_goldhammer_btn);
			mEggViews = new View[] { mRootView.findViewById(R.id.dropgame_egg1_imageview),
					mRootView.findViewById(R.id.dropgame_egg2_imageview),
					mRootView.findViewById(R.id.dropgame_egg3_imageview) };
			mMessageLayout = (LinearLayout) mRootView.findViewById(R.id.dropgame_message_layout);
			mMessageScrollView = (ScrollView) mRootView.findViewById(R.id.dropgame_message_scrollview);
			mSilverHammerBtn.setOnClickListener(this);
			mGoldHammerBtn.setOnClickListener(this);
			mRootView.findViewById(R.id.dropgame_close_btn).setOnClickListener(this);
			for (View egg : mEggViews) {
				egg.setOnClickListener(this);
			}
			mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A background drawable is set, together with focusable and outside-touchable, so that
			// touches outside the popup dismiss it.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
		setHammerType(mHammerType);
		// Resets the header to the title each time the popup opens. A balance appears only after a
		// drop result.
		showBalance(null, null);
		if (!mPopupWindow.isShowing()) {
			mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
		if (!isEnterGameRoom) {
			enterGameRoom();
		}
	}

	public void dismissPopupWindow() {
		if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
		}
	}

	/** 是否显示游戏消息（退出直播间时关掉） */
	public void setShowMessage(boolean isShow) {
		isShowMessage = isShow;
	}

	/** 登录用户改变后重新读取 */
	public void resetLoginEntity() {
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
	}

	/** 用新的昵称重新进入游戏房间（只在进过游戏房间时） */
	public void reEnterGameRoom() {
		// Does nothing if the room was never entered. The exit clears the token, so a join still
		// running with the old nickname leaves the room instead of installing it. The exit also
		// dismisses the popup.
		if (isEnterGameRoom) {
			exitDropGameroomFromOpenfire();
			enterGameRoom();
		}
	}

	/** 离开 openfire 上的游戏房间 */
	public void exitDropGameroomFromOpenfire() {
		final MultiUserChat muc;
		// The room is taken and the token cleared under the same lock the join thread uses for its
		// check. A join finishing at the same moment either has already stored its room, which is
		// captured here, or sees the cleared token and leaves the room itself.
		synchronized (this) {
			muc = mGameMuc;
			mGameMuc = null;
			mEnterToken = null;
		}
		isEnterGameRoom = false;
		if (muc != null) {
			// Removing the listener and leaving the room run on a separate thread.
			new Thread() {
				@Override
				public void run() {
					try {
						muc.removeMessageListener(mGameMessageListener);
						if (muc.isJoined()) {
							muc.leave();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}
		dismissPopupWindow();
	}

	/** 注销游戏广播接收 */
	public void shutGameBroadcastReceiver() {
		// Nulling the field makes any later call do nothing. An IllegalArgumentException from
		// unregistering is logged, not thrown.
		if (mGameBroadcastReceiver != null) {
			try {
				mActivity.unregisterReceiver(mGameBroadcastReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
			mGameBroadcastReceiver = null;
		}
	}

	private void registerGameBroadcastReceiver() {
		mGameBroadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String body = intent.getStringExtra("body");
				// 在游戏房间里时由房间消息显示，避免同一条显示两次
				if (mGameMuc == null && !TextUtils.isEmpty(body) && body.startsWith("8@userid")) {
					sendGameMessage(body);
				}
			}
		};
		SystemControllerUtil.registerOwnReceiver(mActivity, mGameBroadcastReceiver, new IntentFilter(ACTION_SYSTEM_BROADCAST));
	}

	/**
	 * Runs on the XMPP library's thread and only hands the body to the handler.
	 */
	private final PacketListener mGameMessageListener = new PacketListener() {
		@Override
		public void processPacket(Packet packet) {
			if (packet instanceof org.jivesoftware.smack.packet.Message) {
				String body = ((org.jivesoftware.smack.packet.Message) packet).getBody();
				if (!TextUtils.isEmpty(body) && body.startsWith("8@userid")) {
					sendGameMessage(body);
				}
			}
		}
	};

	/**
	 * Without login info this returns and leaves isEnterGameRoom false. Each attempt gets a new
	 * token, so a later exit or re-enter makes this thread's result stale. The nickname is the
	 * stealth name when isonstealth is "1".
	 */
	private void enterGameRoom() {
		if (mLoginEntity == null) {
			return;
		}
		isEnterGameRoom = true;
		final Object token = new Object();
		mEnterToken = token;
		final String nickName = "1".equals(mLoginEntity.isonstealth) ? ChatroomUtil.getStealthNickName(mLoginEntity)
				: ChatroomUtil.setEnterRoomName(mLoginEntity, "0", "0");
		new Thread() {
			@Override
			public void run() {
				try {
					MultiUserChat muc = XmppManager.getInstance().getUserChat(GAME_ROOM_NAME, nickName);
					if (muc != null) {
						boolean isCurrent;
						// The token check and the install happen under one lock. A stale join
						// leaves the room instead of attaching the listener.
						synchronized (UyiDropGameViewPopLogic.this) {
							isCurrent = token == mEnterToken;
							if (isCurrent) {
								muc.addMessageListener(mGameMessageListener);
								mGameMuc = muc;
							}
						}
						if (!isCurrent && muc.isJoined()) {
							muc.leave();
						}
					} else if (token == mEnterToken) {
						isEnterGameRoom = false;
					}
				} catch (Exception e) {
					if (token == mEnterToken) {
						isEnterGameRoom = false;
					}
					e.printStackTrace();
				}
			}
		}.start();
	}

	private void sendGameMessage(String body) {
		Message msg = mHandler.obtainMessage(MSG_GAME_MESSAGE, body);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.dropgame_close_btn) {
			dismissPopupWindow();
		} else if (id == R.id.dropgame_silverhammer_btn) {
			setHammerType("0");
		} else if (id == R.id.dropgame_goldhammer_btn) {
			setHammerType("1");
		} else if (id == R.id.dropgame_egg1_imageview || id == R.id.dropgame_egg2_imageview
				|| id == R.id.dropgame_egg3_imageview) {
			dropEgg(v);
		}
	}

	private void setHammerType(String type) {
		mHammerType = type;
		if (mSilverHammerBtn != null) {
			mSilverHammerBtn.setSelected("0".equals(type));
			mGoldHammerBtn.setSelected("1".equals(type));
		}
	}

	/** 锤子动画放完后请求砸蛋结果 */
	private void dropEgg(View egg) {
		// Taps are ignored while a previous drop is waiting for its result.
		if (isDropping) {
			return;
		}
		// Login info is read again on each drop, so a login or logout since construction is picked
		// up.
		resetLoginEntity();
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			Toast.makeText(mActivity, mActivity.getString(R.string.chatroom_dropgame_login), Toast.LENGTH_SHORT).show();
			return;
		}
		isDropping = true;
		mResultTextView.setText(mActivity.getString(R.string.chatroom_dropgame_dropping));
		int[] location = new int[2];
		egg.getLocationOnScreen(location);
		// The callback ignores isSuccess and requests the result in every case. If HammerPopLogic
		// throws a RuntimeException, the request is sent without the animation.
		try {
			HammerPopLogic.getInstance(mActivity).showPopupWindow(location[0], location[1], mHammerType,
					new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess, String successDes, String failReason) {
							requestDropEgg();
						}
					});
		} catch (RuntimeException e) {
			// 锤子动画不能播放时直接砸
			requestDropEgg();
		}
	}

	/**
	 * HttpMessage gets the handler and MSG_DROP_RESULT, which is how the answer reaches
	 * handlerDropResult.
	 */
	private void requestDropEgg() {
		NewDropEggGameRq rq = new NewDropEggGameRq();
		rq.userid = mLoginEntity.userid;
		rq.roomid = mChatroomRsEntity.roomid;
		rq.type = mHammerType;
		rq.version = UpdataVersionLogic.mCurrentVersion;
		rq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler, MSG_DROP_RESULT, rq);
	}

	/**
	 * A null rs shows the server-failure text when isNetWork is true and the generic failure text
	 * otherwise. A result other than "1", or a missing key, shows the server's msg, or the generic
	 * text if msg is empty. On success the balance is updated before the prize is checked.
	 */
	private void handlerDropResult(NewDropEggGameRs rs, boolean isNetWork) {
		if (rs == null) {
			mResultTextView.setText(mActivity.getString(isNetWork ? R.string.system_setting_res_serverrequestfail
					: R.string.chatroom_res_operator_fail));
			return;
		}
		if (!"1".equals(rs.result) || rs.key == null) {
			mResultTextView.setText(TextUtils.isEmpty(rs.msg) ? mActivity.getString(R.string.chatroom_res_operator_fail) : rs.msg);
			return;
		}
		showBalance(rs.key.myGold, rs.key.myGameBean);
		int count = 0;
		try {
			// A count that does not parse is treated as 0. For example, "abc" or "0" shows the
			// nothing-won text and sends no announcement.
			count = Integer.parseInt(rs.key.count);
		} catch (Exception e) {
			count = 0;
		}
		if (TextUtils.isEmpty(rs.key.productid) || count <= 0) {
			mResultTextView.setText(mActivity.getString(R.string.chatroom_dropgame_nothing));
			return;
		}
		// The win text uses the raw count string, not the parsed number.
		mResultTextView.setText(mActivity.getString(R.string.chatroom_dropgame_win, getGiftName(rs.key.productid), rs.key.count));
		announceReward(rs.key.productid, rs.key.count);
	}

	/** 中奖消息：系统广播 + 游戏房间 */
	private void announceReward(String productid, String count) {
		// Uses the same nickname rule as enterGameRoom.
		String nickName = "1".equals(mLoginEntity.isonstealth) ? ChatroomUtil.getStealthNickName(mLoginEntity)
				: ChatroomUtil.setEnterRoomName(mLoginEntity, "0", "0");
		final String body = UyiChatroomFloatLogic.sendGameRewardMessage(nickName,
				UyiChatroomFloatLogic.getRoomInfo(mChatroomRsEntity), productid, count);
		// The room is read on the main thread. If the player is not in the room, only the system
		// broadcast is sent.
		final MultiUserChat muc = mGameMuc;
		new Thread() {
			@Override
			public void run() {
				try {
					// The broadcast goes to "all@broadcast." plus the server's service name, and
					// only on an authenticated connection. An exception here also skips the room
					// send, because both are in one try block.
					org.jivesoftware.smack.XMPPConnection conn = XmppManager.getInstance().getConnection();
					if (conn != null && conn.isAuthenticated()) {
						org.jivesoftware.smack.packet.Message m = new org.jivesoftware.smack.packet.Message(
								"all@broadcast." + conn.getServiceName());
						m.setBody(body);
						conn.sendPacket(m);
					}
					if (muc != null && muc.isJoined()) {
						muc.sendMessage(body);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Falls back to the productid itself when the goods table has no name or the lookup throws.
	 */
	private String getGiftName(String productid) {
		try {
			GoodsListRsEntity goods = mGoodsListService.getGoodsByProductid(productid);
			if (goods != null && !TextUtils.isEmpty(goods.pname)) {
				return goods.pname;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return productid;
	}

	/**
	 * Does nothing before the popup is built. If both values are null the title is shown; if only
	 * one is null, "0" is shown in its place.
	 */
	private void showBalance(String myGold, String myGameBean) {
		if (mGoldTextView == null) {
			return;
		}
		if (myGold == null && myGameBean == null) {
			mGoldTextView.setText(mActivity.getString(R.string.chatroom_dropgame_title));
		} else {
			mGoldTextView.setText(mActivity.getString(R.string.chatroom_dropgame_balance,
					myGold == null ? "0" : myGold, myGameBean == null ? "0" : myGameBean));
		}
	}

	/** 游戏中奖消息: "8@userid" + 昵称6段 + 房间14段 + 礼物id + 数量 */
	private void addGameMessage(final String body) {
		if (!isShowMessage || mMessageLayout == null) {
			return;
		}
		// The -1 limit keeps trailing empty fields, so positions stay fixed. 1 prefix field + 6
		// nickname fields + 14 room fields + gift id + count gives 23 parts: index 1 is the name,
		// index 21 the product id, index 22 the count.
		final String[] messages = body.split("@userid", -1);
		if (messages.length < 23) {
			return;
		}
		TextView line = new TextView(mActivity);
		line.setTextColor(Color.parseColor("#ff5533"));
		line.setTextSize(13);
		line.setPadding(0, 4, 0, 4);
		line.setText(mActivity.getString(R.string.chatroom_dropgame_message, messages[1], getGiftName(messages[21]),
				messages[22]));
		line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Switches rooms only when the line's room id is non-empty, differs from the
				// current room and a callback exists. Otherwise the tap does nothing.
				ChatroomRsEntity entity = UyiChatroomFloatLogic.getUserChatroomRsEntity(messages);
				if (entity != null && mChatroomRsEntity != null && !TextUtils.isEmpty(entity.roomid)
						&& !entity.roomid.equals(mChatroomRsEntity.roomid) && mCallBack != null) {
					dismissPopupWindow();
					mCallBack.chatroomBroadcastCallBack(entity, null);
				}
			}
		});
		mMessageLayout.addView(line);
		while (mMessageLayout.getChildCount() > MAX_MESSAGE_COUNT) {
			mMessageLayout.removeViewAt(0);
		}
		// The scroll is posted so it runs after the new line has been laid out.
		mMessageScrollView.post(new Runnable() {
			@Override
			public void run() {
				mMessageScrollView.fullScroll(View.FOCUS_DOWN);
			}
		});
	}
}
