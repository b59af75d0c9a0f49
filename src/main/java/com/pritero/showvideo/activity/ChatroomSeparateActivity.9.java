package com.pritero.showvideo.activity;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomShareLogic;
import com.pritero.showvideo.chatroom.ChatroomTabsLogic;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.chatroom.ChatroomVideoViewLogic;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.WebJSNativeInvoke;
import com.pritero.showvideo.http.entity.ActivityEntiry;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.popwindow.UyiRoomUrlPopLogic;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.viewholders.ChatroomActivityHolder;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smackx.muc.MultiUserChat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ChatroomSeparateActivity extends MyMainAcitvity {
	/**
	 * Static, so the last seen network type outlives this activity and is shared by every
	 * instance.
	 */
	private static String lastActiveNetworkName = "networkName";//上一次的网络类型
	private LinkedBlockingQueue<String> mPublicMessageList = new LinkedBlockingQueue<String>();//公聊信息队列
	private LoginEntity mLoginEntity;
	private ChatroomRsEntity mChatroomRsEntity;
	private ChatroomTabsLogic mChatroomTabsLogic;
	private ChatroomVideoViewLogic mChatroomVideoViewLogic;
	private ChatroomActivityHolder mChatroomActivityHolder;
	public MyDialog mMyDialog;
	private Timer mTimer;

	private String type;
	private boolean isRunExit = false;
	private boolean isRoomSeparate = false;//是多路观看方式  ： 默认false  -->单路观看

	private IsEnterChatroomEntity mIsEnterChatroomEntity;

	private MultiUserChat muc;

	private boolean isSendMessageTimeOut = true;//防止暴力刷评论
	private boolean isNetConnection = true;//网络是否连接


	/*发送公聊信息*/
	private void sendPublicMessage(String showtext) {
		/*规则：
		 35@userid1@userid2@userid3@userid4@userid5@userid6@userid7
	        userid1：用户名
	        userid2：用户ID
	        userid3：用户才艺等级
	        userid4：用户财富等级
	        userid5：用户角色
	        userid6：用户头像地址
	        userid7：消息文字
        */
		String showChatLogTxt = "35@userid" + mLoginEntity.username + "@userid" + mLoginEntity.userid + "@userid" + mLoginEntity.talentlevel + "@userid" + mLoginEntity.richeslevel + "@userid" + mLoginEntity.role + "@userid" + mLoginEntity.headiconurl + "@userid<font color='#333333'>" + showtext + "</font>";

		try {
			// Needs muc to be set; on XMPPException the message is only logged and not retried.
			muc.sendMessage(showChatLogTxt);
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 隐藏顶部布局及Banner
	 */
	public void readyDraw() {
		// Hides the top bars and the banner together.
		mChatroomActivityHolder.top_layout.setVisibility(View.GONE);
		mChatroomActivityHolder.attendvolume_layout.setVisibility(View.GONE);
		mChatroomActivityHolder.topandballoon_layout.setVisibility(View.GONE);
		mChatroomActivityHolder.mBanner.setVisibility(View.GONE);
	}

	/**
	 * 添加顶部活动Banner
	 */
	private void addActivityBanner() {
		// With no activity list the banner stays hidden and no loader is set up.
		if (mIsEnterChatroomEntity != null && mIsEnterChatroomEntity.alist != null && mIsEnterChatroomEntity.alist.size() > 0) {
			mChatroomActivityHolder.mBanner.setVisibility(View.VISIBLE);
			mChatroomActivityHolder.mBanner.setDelayTime(5000);//设置间隔时间
			mChatroomActivityHolder.mBanner.setBannerStyle(0);
			mChatroomActivityHolder.mBanner.setImages(mIsEnterChatroomEntity.alist);//加载图片List
			mChatroomActivityHolder.mBanner.setOnBannerListener(new OnBannerListener() {
				@Override
				public void OnBannerClick(int position) {
					// The click can come long after the banner was set up, so the list is checked
					// again before indexing.
					if (mIsEnterChatroomEntity.alist != null && mIsEnterChatroomEntity.alist.size() > 0) {
						ActivityEntiry entity = mIsEnterChatroomEntity.alist.get(position);
						if (entity != null && !TextUtils.isEmpty(entity.activityurl)) {
							UyiRoomUrlPopLogic.getInstance(ChatroomSeparateActivity.this, new WebJSNativeInvoke.WebJSNativeCallBack() {
								@Override
								public void enterChatRoom(ChatroomRsEntity resentity) {
									enterOtherRoomDialog(resentity, null);
								}
							}).
									showPopupWindow(entity.activityurl);
						}
					}
				}
			});

			mChatroomActivityHolder.mBanner.setImages(mIsEnterChatroomEntity.alist).setImageLoader(new ImageLoader() {
				@Override
				public void displayImage(Context context, Object path, final ImageView imageView) {
					ActivityEntiry entity = (ActivityEntiry) path;
					Glide.with(context).load(entity.activityimage).dontAnimate().into(new GlideDrawableImageViewTarget(imageView) {
						@Override
						public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
							super.onResourceReady(resource, animation);
							// Clears the foreground image and shows the loaded drawable as the
							// background, which is stretched to the view's bounds.
							imageView.setImageDrawable(null);
							imageView.setBackgroundDrawable(resource);
						}
					});


				}
			}).start();
		} else {
			mChatroomActivityHolder.mBanner.setVisibility(View.GONE);
		}
	}

	/**
	 * 广播接收者
	 */
	class NetConnectivityChangeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					NetworkInfo network = cm.getActiveNetworkInfo();
					if (network != null) {
						String networkName = network.getTypeName();
						isNetConnection = network.isConnected();
						// --------有网络------
						if (networkName.equals(lastActiveNetworkName) || "networkName".equals(lastActiveNetworkName)) {
							// 同一种网络连接类型
							lastActiveNetworkName = networkName;
						} else {
							// 网络类型发生变化，重新播放并重新加入聊天室
							lastActiveNetworkName = networkName;
							if (isNetConnection && muc != null && muc.isJoined()) {
								mChatroomVideoViewLogic.startPlayVideo(true);
								reJoinChatRoom();
							}
						}
					} else {
						isNetConnection = false;
					}
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				// 屏幕「亮」了，说明用户在使用本应用
				mChatroomVideoViewLogic.startPlayVideo(true);
			} else if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
				// 拨出电话时不做处理
			} else if (TelephonyManager.ACTION_PHONE_STATE_CHANGED.equals(intent.getAction())) {
				// Ringing and an active call both release the player; idle and other states do
				// nothing here.
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				switch (tm.getCallState()) {
					case TelephonyManager.CALL_STATE_RINGING:
						mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
						break;
					case TelephonyManager.CALL_STATE_OFFHOOK:
						mChatroomVideoViewLogic.releasePlayerVideo(isRoomSeparate);
						break;
					case TelephonyManager.CALL_STATE_IDLE:
						break;
					default:
						break;
				}
			} else if ("RECONECTIONSUCCESS".equals(intent.getAction())) {
				// 重连成功
			} else if ("BROADCASTCHATROOM".equals(intent.getAction())) {
				startChatroomSeparateService();
			} else if ("chatroom_message_notice".equals(intent.getAction())) {//私聊消息
				Bundle mBundle = intent.getExtras();
				if (mBundle != null) {
					String chatroomid = mBundle.getString("chatroom_type");
					// Only a notice for the current room turns on the red dot and is handed to the
					// private message logic.
					if (!TextUtils.isEmpty(chatroomid) && chatroomid.equals(mChatroomRsEntity.roomid)) {
						String privateMessagePoint = mBundle.getString("body");
						if (!TextUtils.isEmpty(privateMessagePoint)) {
							mChatroomTabsLogic.setRedDotShow(true);
							setPrivateMessageLogic(privateMessagePoint);
						}
					}
				}
			} else if ("sendexitroom_presence".equals(intent.getAction())) {
				String from = intent.getStringExtra("from");
				// Splitting with limit -1 keeps trailing empty parts; part 1 must equal the
				// logged-in user id, and the room id must match the text before "@conference.", so
				// only a presence for this user in this room closes the screen.
				String[] kickIDs = from.split("@userid", -1);
				if (kickIDs != null && kickIDs.length >= 2 && mLoginEntity != null && mLoginEntity.userid.equals(kickIDs[1])) {
					if (mChatroomRsEntity != null && !TextUtils.isEmpty(from) && mChatroomRsEntity.roomid.equals(from.split("@conference.")[0])) {
						finish();
					}
				}
			} else if ("chatroom_dialog".equals(intent.getAction())) {
				String mChatroomDialogBody = intent.getExtras().getString("body");
				if (!TextUtils.isEmpty(mChatroomDialogBody)) {
					// The first two parts go to the dialog; a body with no "@userid" shows
					// nothing.
					String[] mChatroomDialogBodys = mChatroomDialogBody.split("@userid");
					if (mChatroomDialogBodys.length >= 2 && mMyDialog != null) {
						mMyDialog.getAlertDialog(ChatroomSeparateActivity.this, true, mChatroomDialogBodys[0], mChatroomDialogBodys[1], getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
							@Override
							public void commonCallback(boolean isSuccess, String successDes, String failReason) {
							}
						});
					}
				}
			}
		}
	}

	private class RefreshHandler extends Handler {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 5:

					// The toast needs a non-null duration, but the screen is closed either way.
					if (msg.obj != null) {
						mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj + getString(R.string.chatroom_res_tichuchatroom_time));
					}
					finish();
					break;

				case 6:
					mMyDialog.getToast(ChatroomSeparateActivity.this, getString(R.string.chatroom_res_tichuchatroom_nin) + msg.obj + getString(R.string.chatroom_res_banchat));
					mTimer = new Timer();
					// Counts BANCHATTIME down by 2 every 2000 ms on the timer thread, e.g. 10
					// becomes 8 after 2 s and 0 after 10 s. It stops once the value is 0 or less,
					// so a stored 1 ends at -1.
					mTimer.schedule(new TimerTask() {
						@Override
						public void run() {
							String banchatTime = SharePreferenceSave.getInstance(ChatroomSeparateActivity.this).getParameterSharePreference("BANCHATTIME");
							if (!TextUtils.isEmpty(banchatTime) && !"null".equals(banchatTime)) {
								int time = Integer.parseInt(banchatTime);
								if (time > 0) {
									time = time - 2;
									SharePreferenceSave.getInstance(ChatroomSeparateActivity.this).saveOnlyParameters("BANCHATTIME", String.valueOf(time));
								}
							}
						}
					}, 2000, 2000);

					break;

				case 8:
					// Chat type 101 always hides the love layout. Otherwise it is shown only when
					// it is currently hidden and the room is not "10000".
					if (mChatroomTabsLogic.getCurrentChatType() == 101) {
						mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
						mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
					} else {
						if (mChatroomActivityHolder.populer_love_relativelayout.getVisibility() == View.INVISIBLE) {
							if (mChatroomRsEntity != null && "10000".equals(mChatroomRsEntity.roomid)) {
								mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
								mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
							} else {
								mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.VISIBLE);
								mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.VISIBLE);
							}
						}

					}
					break;
				case 9:
					int mBalloonCount = 1;
					try {
						// Part 9 of the body is the balloon count; if the part is missing or not a
						// number, one balloon is added.
						mBalloonCount = Integer.parseInt(((String) msg.obj).split("@userid", -1)[9]);
					} catch (Exception e) {
						mBalloonCount = 1;
					}
					int count = Integer.parseInt(mChatroomActivityHolder.ballooncount_chatroom_textview.getText().toString());
					mChatroomActivityHolder.ballooncount_chatroom_textview.setText(String.valueOf(count + mBalloonCount));
					break;

				case 12:
					switchClickType(100);
					break;

				case 13:
					isRunExit = false;
					break;

				case 16:
					if (mChatroomActivityHolder.populer_love_relativelayout.getVisibility() == View.VISIBLE) {
						mChatroomActivityHolder.populer_love_relativelayout.setVisibility(View.INVISIBLE);
						mChatroomActivityHolder.populer_love_mongolialayer_layout.setVisibility(View.INVISIBLE);
					}
					break;
				case 18:
					resetGiftTotalValue();
					break;
				case 19:
					if (mChatroomVideoViewLogic != null) {
						ChatroomUtil.getInstance(ChatroomSeparateActivity.this, mChatroomRsEntity).playGuardianAnmi(ChatroomSeparateActivity.this, mChatroomRsEntity, (String) msg.obj, mImageLoader, mOptions);
					}
					break;
				case 20:
					mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.VISIBLE);
					break;
				case 21:
					mChatroomActivityHolder.guardiandefault_imageview.setVisibility(View.GONE);
					break;
				case 22://公聊信息，图片加载完成后加入队列
					final String body = (String) msg.obj;
					String[] bodys = body.split("@userid", -1);
					if (bodys.length > 8 && !TextUtils.isEmpty(bodys[8])) {
						// The message enters the public queue only after its part-8 image has
						// loaded, so one whose image fails or is cancelled is never shown. A body
						// with fewer than 9 parts or an empty part 8 is dropped.
						mImageLoader.loadImage(bodys[8], mOptions, new ImageLoadingListener() {
							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
								mPublicMessageList.add(body);
								mChatroomTabsLogic.setPublicMessageList(mPublicMessageList);
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {
							}
						});
					}

					break;
				case 23://顶部的点赞数
					String topCountStr = (String) msg.obj;
					try {
						if (!TextUtils.isEmpty(topCountStr)) {
							int sendTopCount = Integer.parseInt(topCountStr);
							String mCurrentTopCountStr = mChatroomActivityHolder.topcount_textview.getText().toString();
							if (!TextUtils.isEmpty(mCurrentTopCountStr)) {
								int mCurrentTopCount = Integer.parseInt(mCurrentTopCountStr);
								// The layout is shown only while the summed count is above zero;
								// non-numeric input leaves the view unchanged.
								if ((sendTopCount + mCurrentTopCount) > 0) {
									mChatroomActivityHolder.topcount_layout.setVisibility(View.VISIBLE);
								} else {
									mChatroomActivityHolder.topcount_layout.setVisibility(View.GONE);
								}
								mChatroomActivityHolder.topcount_textview.setText(String.valueOf(sendTopCount + mCurrentTopCount));
							}
						}
					} catch (NumberFormatException e) {
					}

					break;

				case 24://强制刷新
					// Calls the lifecycle method directly to rerun its refresh work.
					onResume();
					break;
				case 25://弹出提示对话框
					String dialogBody = (String) msg.obj;

					if (!TextUtils.isEmpty(dialogBody)) {
						String[] dialogBodys = dialogBody.split("@userid", -1);
						if (dialogBodys.length >= 4 && mMyDialog != null) {
							// Here the dialog takes parts 2 and 3, so the body needs at least four
							// parts.
							mMyDialog.getAlertDialog(ChatroomSeparateActivity.this, true, dialogBodys[2], dialogBodys[3], getString(R.string.chatroom_res_iknow), new UyiCommonCallBack() {
								@Override
								public void commonCallback(boolean isSuccess, String successDes, String failReason) {

								}
							});
						}
					}
					break;
				case 26://恢复允许发公聊
					// Clears the flag that blocks public messages after one is sent.
					isSendMessageTimeOut = true;

					break;
			}
		}
	}

	/*开始线程处理公聊消息*/
	private class ChatroomMessageThread implements Runnable {
		private String mType;
		private Thread mThread;
		private boolean mRunning = false;
		private boolean mWaiting = false;

		private ChatroomShareLogic.ShartHolder mShartHolder;

		/**
		 * 构造方法
		 *
		 * @param type 为"1"时处理公聊消息
		 */
		public ChatroomMessageThread(String type) {
			this.mType = type;
			this.mThread = new Thread(this);
		}

		/**
		 * 启动方法
		 */
		public void start() {
			// mRunning is set before the thread starts so the first loop pass does not exit at
			// once.
			this.mRunning = true;
			this.mThread.start();
		}

		/**
		 * 暂停自身线程
		 */
		public void suspend() {
			if (!mWaiting) {
				synchronized (this) {
					this.mWaiting = true;
				}
			}
		}

		/**
		 * 唤醒暂停的线程
		 */
		public void resume() {
			if (mWaiting) {
				synchronized (this) {
					this.mWaiting = false;
					notifyAll();
				}
			}
		}

		/**
		 * 彻底停止线程，释放资源
		 */
		public void stop() {
			if (mRunning) {
				synchronized (this) {
					this.mRunning = false;
				}
			}
		}

		@Override
		public void run() {
			while (true) {
				try {
					// wait() releases this monitor until resume() calls notifyAll. stop() does not
					// notify, so a suspended thread only sees the stop after it is resumed.
					synchronized (this) {
						if (!mRunning) {
							break;
						}
						if (mWaiting) {
							wait();
						}
					}
					execute();

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}

		private void execute() {
			// Checked again because suspend or stop may have changed the flags after the lock was
			// released.
			if (mRunning && !mWaiting) {
				if ("1".equals(mType)) {//刷新界面线程
					handlerMulitChatroomMessage();
				}
			}// END if
		}// END method
	}
}
