/*
 * Runs the chat-room balloon widget. A Timer task off the main thread steps a 20-frame fill
 * animation and adds up a balloon count, while a Handler on the main looper makes every view
 * change through numbered messages. The user's stored experience level, read once in the
 * constructor, picks the accrual period, the per-level cap, the counter colour and the images.
 * sendPopularLove binds the views that messages 1, 2, 4, 5, 6 and 10 touch and starts the timer,
 * so it has to run before those messages are handled. A tap spends balloons, plays a rise-and-fade
 * animation and posts a send request whose reply returns as message 10086.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.PopularLovelCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.SendBalloonRq;
import com.pritero.showvideo.http.entity.SendBalloonRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.PagerSlidingTabStrip;

import java.util.Timer;
import java.util.TimerTask;

public class PopularLoveLogic {

	/**
	 * One background per experience level, indexed by the clamped level 0–9 in the constructor.
	 */
	public static final int[] BALLOON_BACKGROUND = { R.drawable.balloon01, R.drawable.balloon02, R.drawable.balloon03,
			R.drawable.balloon04, R.drawable.balloon05, R.drawable.balloon06, R.drawable.balloon07, R.drawable.balloon08,
			R.drawable.balloon09, R.drawable.balloon10 };

	private Activity mActivity;
	private ChatroomRsEntity mChatroomRs;  //主播
	private Handler mHandler;
	private TextView has_balloon_textview;  //气球个数
	private ImageView love_imageview;  //每个气球
	private LinearLayout populer_love_mongolialayer_layout;  //气球动画
	private MyDialog mMyDialog;
	private PopularLovelCallBack mCallback;
	private Timer mTimer;
	/**
	 * Indexed by experience level like the arrays below, e.g. level 3 lets at most 7 balloons pile
	 * up before the timer task stops adding.
	 */
	private int[] mSendPopularMaxs = { 5, 6, 6, 7, 7, 8, 8, 9, 9, 10 };  //该等级发送气球上限
	private int[] mPopularColors = { R.color.uyi_balloon1_bg, R.color.uyi_balloon2_bg, R.color.uyi_balloon3_bg,
			R.color.uyi_balloon4_bg, R.color.uyi_balloon5_bg, R.color.uyi_balloon6_bg, R.color.uyi_balloon7_bg,
			R.color.uyi_balloon8_bg, R.color.uyi_balloon9_bg, R.color.uyi_balloon10_bg };  //颜色List
	/**
	 * Timer period in ms per level. A balloon takes 20 ticks, so level 0 gives one every 20 ×
	 * 15000 ms = 300 s and level 9 one every 60 s.
	 */
	private int[] mPopularTimes = { 15000, 13500, 12000, 10500, 9000, 7500, 6000, 5000, 4000, 3000 };  //间隔时间-升多少个气球
	/**
	 * Each pair is {partly filled, full} counter background, chosen by message 7.
	 */
	private int[][] mPopularStatus = { { R.drawable.balloon_one_unfull, R.drawable.balloon_one_full },
			{ R.drawable.balloon_two_unfull, R.drawable.balloon_two_full },
			{ R.drawable.balloon_three_unfull, R.drawable.balloon_three_full },
			{ R.drawable.balloon_four_unfull, R.drawable.balloon_four_full },
			{ R.drawable.balloon_five_unfull, R.drawable.balloon_five_full },
			{ R.drawable.balloon_six_unfull, R.drawable.balloon_six_full },
			{ R.drawable.balloon_seven_unfull, R.drawable.balloon_seven_full },
			{ R.drawable.balloon_eight_unfull, R.drawable.balloon_eight_full },
			{ R.drawable.balloon_nine_unfull, R.drawable.balloon_nine_full },
			{ R.drawable.balloon_ten_unfull, R.drawable.balloon_ten_full } };
	/**
	 * These four defaults equal the level-0 row and are overwritten in the constructor.
	 */
	private int mSendPopularMax = 5;
	private int mPopularColor = R.color.uyi_balloon1_bg;
	private int mPopularTime = 15000;
	private int[] mPopularStatu = { R.drawable.balloon_one_unfull, R.drawable.balloon_one_full };
	/**
	 * Fill frames. mCount and showBalloonFrame index into this array, so both stay within 0..19
	 * when used as an index.
	 */
	private int[] mPopularLoves = { R.drawable.balloon_animation01, R.drawable.balloon_animation02,
			R.drawable.balloon_animation03, R.drawable.balloon_animation04, R.drawable.balloon_animation05,
			R.drawable.balloon_animation06, R.drawable.balloon_animation07, R.drawable.balloon_animation08,
			R.drawable.balloon_animation09, R.drawable.balloon_animation10, R.drawable.balloon_animation11,
			R.drawable.balloon_animation12, R.drawable.balloon_animation13, R.drawable.balloon_animation14,
			R.drawable.balloon_animation15, R.drawable.balloon_animation16, R.drawable.balloon_animation17,
			R.drawable.balloon_animation18, R.drawable.balloon_animation19, R.drawable.balloon_animation20 };
	/**
	 * Frames shown during the first fill, 0..20. Reaching 20 ends that phase for good, since only
	 * setBalloonInfo sets it back.
	 */
	private int mCount = 0;
	/**
	 * Gate for taps: a tap is ignored until at least one balloon has completed.
	 */
	private boolean isPopularLoveFull = false;  //是否生成一个气球
	private int mHasBalloonCount = 0;  //当前气球数
	/**
	 * Timer ticks since the last completed balloon in the refill phase.
	 */
	private int mEachTime = 0;
	/**
	 * True while the rise animation plays. It blocks taps and suppresses counter (3) and frame (6)
	 * updates.
	 */
	private boolean isAnimation = false;  //是否显示动画
	private int showBalloonFrame = 0;
	/**
	 * Last number seen by the text watcher, so message 7 is posted only when the shown count
	 * really changes.
	 */
	private int mHasBalloonValue = 0;
	/**
	 * Set when the server reports a limit or account problem. It stops the timer task from adding
	 * balloons, and nothing shown here clears it.
	 */
	private boolean isHideBalloon = false;
	private ImageView lovebg_imageview;
	/**
	 * Pauses the timer task. Messages 8 and 9 set it.
	 */
	private boolean isSurfaceDestroyed = false;
	public String mScreenType = "0";  // 0竖屏 1横屏

	public void setScreenType(String type) {  //横竖屏
		mScreenType = type;
	}

	/**
	 * Looks the counter view up lazily and attaches the watcher once. The constructor calls it, so
	 * the watcher is in place before any count is written.
	 */
	public TextView getHas_balloon_textview() {
		if (has_balloon_textview == null) {
			has_balloon_textview = (TextView) mActivity.findViewById(R.id.has_balloon_textview);
			has_balloon_textview.setTextColor(mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
			has_balloon_textview.setBackgroundResource(R.drawable.balloon_zero);
			has_balloon_textview.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {  // 正文文本变化(has_balloon_value是气球个数)
					// Every setText in this class writes a decimal integer, which this parse
					// relies on.
					int has_balloon_value = Integer.parseInt(getHas_balloon_textview().getText().toString());
					if (mHasBalloonValue != has_balloon_value) {
						mHasBalloonValue = has_balloon_value;
						mHandler.sendEmptyMessage(7);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			});
		}
		return has_balloon_textview;
	}

	public PopularLoveLogic(final Activity activity, ChatroomRsEntity chatroomRs) {  //构造器
		mActivity = activity;
		mChatroomRs = chatroomRs;
		mMyDialog = MyDialog.getInstance();
		// Built on the main looper so messages posted from the timer thread change views on the UI
		// thread.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {  //handler

					@Override
					public boolean handleMessage(Message msg) {
						switch (msg.what) {  //消息标志位
						// Shows the next first-fill frame. On the 20th frame the first balloon is
						// counted, mEachTime restarts the refill timing, and messages 3 and 5 show
						// the count and enable taps.
						case 1:
							// mCount can already be 20 after setBalloonInfo or a late message, and
							// indexing frame 20 would be out of range.
							if (mCount >= 20) {
								break;
							}
							love_imageview.setBackgroundResource(mPopularLoves[mCount]);
							mCount++;
							if (mCount == 20) {
								isPopularLoveFull = true;
								// The timer thread's increment and the tap's decrement lock the
								// same instance.
								synchronized (PopularLoveLogic.this) {
									mHasBalloonCount++;  //个数加1
								}
								mEachTime = 0;
								mHandler.sendEmptyMessage(3);
								mHandler.sendEmptyMessage(5);
							}
							break;
						// Rise animation. In portrait the view moves from its own top to 18 dp
						// below the tab strip's top, e.g. strip at y=300, 18 dp = 54 px at density
						// 3, balloon at y=1200 → dy = −846. In landscape it moves up to the screen
						// top.
						case 2:  //上升动画开始
							isAnimation = true;
							love_imageview.setBackgroundResource(mPopularLoves[mPopularLoves.length - 1]);
							love_imageview.setClickable(false);
							populer_love_mongolialayer_layout.setClickable(false);
							PagerSlidingTabStrip chatroom_pageslidingtab = (PagerSlidingTabStrip) mActivity
									.findViewById(R.id.chatroom_pageslidingtab);  //滑动tab
							int balloon_count[] = new int[2];
							chatroom_pageslidingtab.getLocationOnScreen(balloon_count);
							int love_imageview_count[] = new int[2];
							love_imageview.getLocationOnScreen(love_imageview_count);
							AnimationSet alpha_animation_set = new AnimationSet(true);
							TranslateAnimation translateAnimation;
							if("0".equals(mScreenType)){  //竖屏
								translateAnimation = new TranslateAnimation(0f, 0f, 0f, balloon_count[1]
										+ DipUtils.dip2px(mActivity, 18) - love_imageview_count[1]);  //上升动画
							} else {   //横屏
								translateAnimation = new TranslateAnimation(0f, 0f, 0f, 0 - love_imageview_count[1]);
							}
							// The rise and the fade both last 1000 ms and run together in one set.
							translateAnimation.setDuration(1000);
							translateAnimation.setAnimationListener(new Animation.AnimationListener() {

								@Override
								public void onAnimationStart(Animation animation) {

								}

								@Override
								public void onAnimationRepeat(Animation animation) {

								}

								// Message 3 was skipped while animating, so it is sent again here.
								// With no balloons left, the fill frame is restored and message 4
								// shows the zero state and disables taps.
								@Override
								public void onAnimationEnd(Animation animation) {
									isAnimation = false;
									love_imageview.setClickable(true);
									populer_love_mongolialayer_layout.setClickable(true);
									if (mHasBalloonCount == 0) {
										isPopularLoveFull = false;
										love_imageview.setBackgroundResource(mPopularLoves[showBalloonFrame]);
										mHandler.sendEmptyMessage(4);
									} else {
										Message msg = new Message();
										msg.what = 6;
										msg.obj = showBalloonFrame;
										mHandler.sendMessage(msg);
										mHandler.sendEmptyMessage(3);
										mHandler.sendEmptyMessage(5);
									}
								}
							});
							AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);  //逐渐消失
							alphaAnimation.setDuration(1000);
							alpha_animation_set.addAnimation(translateAnimation);
							alpha_animation_set.addAnimation(alphaAnimation);
							mActivity.findViewById(R.id.populer_love_layout).startAnimation(alpha_animation_set);
							break;
						// The count can go below zero when a tap subtracts more than is held, so
						// it is shown as 0 and stored as 0.
						case 3:
							if (!isAnimation) {
								if (mHasBalloonCount < 0)
									mHasBalloonCount = 0;
								getHas_balloon_textview().setText(String.valueOf(mHasBalloonCount));
							}
							break;
						// Zero state: it resets the text and look and disables tapping until
						// message 5.
						case 4:
							getHas_balloon_textview().setText("0");
							getHas_balloon_textview().setBackgroundResource(R.drawable.balloon_zero);
							love_imageview.setClickable(false);
							populer_love_mongolialayer_layout.setClickable(false);
							break;
						case 5:
							love_imageview.setClickable(true);
							populer_love_mongolialayer_layout.setClickable(true);
							break;
						// msg.obj carries the Integer frame index to show.
						case 6:
							if (!isAnimation) {
								love_imageview.setBackgroundResource(mPopularLoves[(Integer) msg.obj]);
							}
							break;
						// Three looks, e.g. with level-0 cap 5: 5 → white text and full image; 1–4
						// → level colour and partly filled image; 0 or above the cap → grey zero
						// style.
						case 7:  //气球个数变化后，改变气球显示
							int has_balloon_value = Integer.parseInt(getHas_balloon_textview().getText().toString());
							if (has_balloon_value == mSendPopularMax) {
								getHas_balloon_textview().setTextColor(
										mActivity.getResources().getColor(R.color.white));
								getHas_balloon_textview().setBackgroundResource(mPopularStatu[1]);
							} else if (has_balloon_value > 0 && has_balloon_value < mSendPopularMax) {
								getHas_balloon_textview().setTextColor(
										mActivity.getResources().getColor(mPopularColor));
								getHas_balloon_textview().setBackgroundResource(mPopularStatu[0]);
							} else {
								getHas_balloon_textview().setTextColor(
										mActivity.getResources().getColor(R.color.ue_myinfo_address_color));
								getHas_balloon_textview().setBackgroundResource(R.drawable.balloon_zero);
							}
							break;
						// msg.obj is a Boolean. When true, the hidden widget also pauses the timer
						// task.
						case 8: // 隐藏气球
							isSurfaceDestroyed = (Boolean) msg.obj;
							mActivity.findViewById(R.id.populer_love_relativelayout).setVisibility(View.INVISIBLE);
							mActivity.findViewById(R.id.populer_love_mongolialayer_layout).setVisibility(
									View.INVISIBLE);
							break;
						// For roomid "10000" the widget stays hidden, small_balloon_layout is
						// removed and accrual is paused. Any other room shows the widget and
						// resumes.
						case 9: // 显示气球
							if (mChatroomRs != null && "10000".equals(mChatroomRs.roomid)) {
								isSurfaceDestroyed = true;
								mActivity.findViewById(R.id.populer_love_relativelayout).setVisibility(View.INVISIBLE);
								mActivity.findViewById(R.id.populer_love_mongolialayer_layout).setVisibility(
										View.INVISIBLE);
								mActivity.findViewById(R.id.small_balloon_layout).setVisibility(View.GONE);
							} else {
								isSurfaceDestroyed = false;
								mActivity.findViewById(R.id.populer_love_relativelayout).setVisibility(View.VISIBLE);
								mActivity.findViewById(R.id.populer_love_mongolialayer_layout).setVisibility(
										View.VISIBLE);
							}
							break;
						// Rebuilds the UI from the state written by setBalloonInfo. With a
						// non-zero count it marks a full balloon and refreshes the counter, the
						// taps and the look.
						case 10:
							if (mHasBalloonCount == 0) {  //0个气球
								isPopularLoveFull = false;
								love_imageview.setBackgroundResource(mPopularLoves[showBalloonFrame]);
								mHandler.sendEmptyMessage(4);
							} else {  //有气球
								isPopularLoveFull = true;
								mHandler.sendEmptyMessage(3);
								mHandler.sendEmptyMessage(5);
								mHandler.sendEmptyMessage(7);
							}
							break;
						// Reply to the send request. result "0" shows the server's msg. With
						// result "1", key.type 1 or 2 and 4 hide the widget (with a toast), and
						// type 3 hands key.count to the callback.
						case 10086: // 气球结果
							SendBalloonRs sendPopularLoveRs = msg.getData().getParcelable("result");
							if (sendPopularLoveRs != null) {
								if ("0".equals(sendPopularLoveRs.result)) { // 业务错误
									mMyDialog.getToast(mActivity, sendPopularLoveRs.msg);
								} else if ("1".equals(sendPopularLoveRs.result) && sendPopularLoveRs.key != null) { // 业务正确
									if ("1".equals(sendPopularLoveRs.key.type)
											|| "2".equals(sendPopularLoveRs.key.type)) {
										if (!TextUtils.isEmpty(sendPopularLoveRs.key.des)) {
											mMyDialog.getToast(mActivity,
													mActivity.getString(R.string.chatroom_res_balloonlimit));
										}
										// Set before hiding so the timer task stops adding
										// balloons.
										isHideBalloon = true;
										hideBalloon(true);
									} else if ("3".equals(sendPopularLoveRs.key.type)) { // 发礼物
										// mCallback was stored by the tap that sent this request.
										mCallback.sendPopularLoveMessage(sendPopularLoveRs.key.count);
									} else if ("4".equals(sendPopularLoveRs.key.type)) { // 账户异常
										mMyDialog.getToast(mActivity,
												mActivity.getString(R.string.chatroom_res_balloonexception));
										isHideBalloon = true;
										hideBalloon(true);
									}

									// "-1" and "0" are skipped. Any other value is parsed only
									// when numeric, like d_blevel below.
									if (!"-1".equals(sendPopularLoveRs.key.experiencelevel)
											&& !"0".equals(sendPopularLoveRs.key.experiencelevel)
											&& !TextUtils.isEmpty(sendPopularLoveRs.key.experiencelevel)
											&& CommonData.isNumeric(sendPopularLoveRs.key.experiencelevel)) {
										int experiencelevel = Integer.parseInt(sendPopularLoveRs.key.experiencelevel);
										if (experiencelevel > 0) {
											mCallback.updateExperienceLevel(experiencelevel, sendPopularLoveRs.key.time);
										}
									}

									// The check runs with the numeric value, but the original
									// string is what gets passed on.
									if (!TextUtils.isEmpty(sendPopularLoveRs.key.d_blevel)
											&& CommonData.isNumeric(sendPopularLoveRs.key.d_blevel)) {
										int d_blevel = Integer.parseInt(sendPopularLoveRs.key.d_blevel);
										if (d_blevel > 0) {
											mCallback.updateDLevel(sendPopularLoveRs.key.d_blevel);
										}
									}
								}
							}
							break;
						}
						return false;
					}
				});

		// 初始颜色
		LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
		// A missing, empty or "null" level counts as 0. Values of 10 or more are clamped to 9,
		// e.g. "12" uses the level-9 row.
		int experiencelevel = 0;
		if (loginEntity != null) {
			if (!TextUtils.isEmpty(loginEntity.experiencelevel) && !"null".equals(loginEntity.experiencelevel)) {
				experiencelevel = Integer.parseInt(loginEntity.experiencelevel);
			}
		}

		if (experiencelevel >= mSendPopularMaxs.length) { // 超过最大的数字
			experiencelevel = mSendPopularMaxs.length - 1;
		}

		// All four per-level settings come from the same row.
		mPopularColor = mPopularColors[experiencelevel];
		mPopularTime = mPopularTimes[experiencelevel];
		mSendPopularMax = mSendPopularMaxs[experiencelevel];
		mPopularStatu = mPopularStatus[experiencelevel];

		// 初始气球个数textview
		getHas_balloon_textview();
		// The call above creates the counter view and its watcher. The background here is picked
		// by the same level.
		lovebg_imageview = (ImageView) mActivity.findViewById(R.id.lovebg_imageview);
		lovebg_imageview.setBackgroundResource(BALLOON_BACKGROUND[experiencelevel]);
	}

	/**
	 * Builds a new instance on every call.
	 */
	public static PopularLoveLogic getInstance(Activity activity, ChatroomRsEntity chatroomRs) {
		return new PopularLoveLogic(activity, chatroomRs);
	}

	/**
	 * Runs on the Timer thread. It changes only counters and flags and posts messages for every
	 * view change. It skips ticks while the widget is hidden, paused or at the cap.
	 */
	class PopularLoveTask extends TimerTask {// 气球动画线程timer

		@Override
		public void run() {
			if (isHideBalloon) {
				return;
			}

			if (isSurfaceDestroyed) {
				return;
			}

			if (mHasBalloonCount >= mSendPopularMax) {
				return;
			}

			mEachTime = mEachTime + 1;
			// First fill: message 1 advances a frame and message 4 keeps the zero state and taps
			// disabled until the balloon completes.
			if (mPopularLoves.length > mCount) {  //动画帧未播放完
				isPopularLoveFull = false;
				mHandler.sendEmptyMessage(1);
				mHandler.sendEmptyMessage(4);
			} else {
				isPopularLoveFull = true;
				// Refill: on the 20th tick a balloon is added and the last frame shown. Before
				// that the frame is mEachTime − 1, e.g. tick 5 shows frame 4.
				if (mEachTime >= mPopularLoves.length) { // 计时达到帧数,气球个数加1
					synchronized (PopularLoveLogic.this) {
						mHasBalloonCount++;
					}
					mEachTime = 0;
					showBalloonFrame = mPopularLoves.length - 1;
					mHandler.sendEmptyMessage(3);
					mHandler.sendEmptyMessage(5);
				} else { // 计时未达到帧数
					showBalloonFrame = mEachTime - 1;
				}
				Message msg = new Message();
				msg.what = 6;
				msg.obj = showBalloonFrame;
				mHandler.sendMessage(msg);
			}
		}
	}

	/**
	 * Binds the views, shows the zero state, and starts the task after 100 ms, repeating every
	 * mPopularTime ms.
	 */
	public void sendPopularLove() {   //进入房间默认UI
		love_imageview = (ImageView) mActivity.findViewById(R.id.love_imageview);
		populer_love_mongolialayer_layout = (LinearLayout) mActivity
				.findViewById(R.id.populer_love_mongolialayer_layout);

		mHandler.sendEmptyMessage(4);  //默认个数为0

		mTimer = new Timer();
		mTimer.schedule(new PopularLoveTask(), 100, mPopularTime); // 气球UI升高
	}

	/**
	 * Together with the next three getters it returns exactly the four values setBalloonInfo
	 * takes, in the same order.
	 */
	public int getCurrentBalloonCount() { // 当前气球个数
		return mHasBalloonCount;
	}

	public int getFrameCount() { // 当前气球显示帧数
		return showBalloonFrame;
	}

	public int getCount() {
		return mCount;
	}

	public int getEachTime() {
		return mEachTime;
	}

	/**
	 * Writes the four counters directly and lets message 10 redraw the widget from them.
	 */
	public void setBalloonInfo(int hasBCount, int frameCount, int count, int eachTime) { // 恢复气球状态
		mHasBalloonCount = hasBCount;
		showBalloonFrame = frameCount;
		mCount = count;
		mEachTime = eachTime;
		mHandler.sendEmptyMessage(10);
	}

	/**
	 * The callback is stored even when the tap is then ignored. A tap needs a completed balloon, a
	 * count in 1..cap, no running animation, login info and a room.
	 */
	public void onclickPopulerLoveLayout(PopularLovelCallBack callback, float x, float y, int count) {
		mCallback = callback;
		if (!isPopularLoveFull) { // 不足一个气球
			return;
		}

		if (mHasBalloonCount <= 0) {
			return;
		}

		if (mHasBalloonCount > mSendPopularMax) {
			return;
		}

		if (isAnimation)
			return;

		LoginEntity loginEntity = DB_CommonData.getLoginInfo(mActivity.getApplicationContext());
		if (loginEntity == null || mChatroomRs == null) {
			return;
		}
		synchronized (this) {
			// The count is spent before the request is sent, and the server's reply does not
			// restore it.
			mHasBalloonCount = mHasBalloonCount - count;
		}
		mHandler.sendEmptyMessage(2);
		SendBalloonRq mSendBalloonRq = new SendBalloonRq();
		mSendBalloonRq.reciveid = mChatroomRs.userid;
		mSendBalloonRq.count = count + "";
		mSendBalloonRq.userid = loginEntity.userid;
		// A per-request tag of the form userid_millis, e.g. "u1_123456".
		mSendBalloonRq.time = loginEntity.userid + "_" + System.currentTimeMillis();
		mSendBalloonRq.x = "" + x;
		mSendBalloonRq.y = "" + y;
		mSendBalloonRq.deviceid = LocalInformation.getUdid(mActivity);
		mSendBalloonRq.version = UpdataVersionLogic.mCurrentVersion;
		mSendBalloonRq.channelID = LocalInformation.getChannelId(mActivity);
		// An empty level is sent as "0".
		if(!TextUtils.isEmpty(loginEntity.experiencelevel)){
			mSendBalloonRq.experiencelevel = loginEntity.experiencelevel;
		} else {
			mSendBalloonRq.experiencelevel = "0";
		}
		mSendBalloonRq.pbrand = PhoneInformationUtil.getInstance(mActivity).getPhoneBaseInfo();
		// The reply is delivered to mHandler with what = 10086.
		new HttpMessage(mHandler, 10086, mSendBalloonRq);
	}

	/**
	 * Stops further ticks. Messages already posted still run.
	 */
	public void shutdownAnim() {
		if (mTimer != null)
			mTimer.cancel();
	}

	/**
	 * Posts message 8, so the hide takes effect on the UI thread even when called from elsewhere.
	 */
	public void hideBalloon(boolean isSurfaceDestroyed) {
		Message msg = new Message();
		msg.what = 8;
		msg.obj = isSurfaceDestroyed;
		mHandler.sendMessage(msg);
	}
	
	public boolean isHideBalloon() {
		return isHideBalloon;
	}

	/**
	 * Posts message 9, which shows the widget or keeps it hidden depending on the room.
	 */
	public void showBalloon() {
		mHandler.sendEmptyMessage(9);
	}
}
