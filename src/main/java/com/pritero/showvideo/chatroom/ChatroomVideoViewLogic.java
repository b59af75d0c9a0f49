/*
 * Drives the video area of a chat room screen. It picks or reuses a player wrapper, lays out the
 * main stream and an optional second "connect micro" stream, and keeps the loading, end-of-live
 * and recommendation overlays in step with player events. Player callbacks, chat messages and HTTP
 * replies all post numbered messages to one main-looper Handler, which then does the view work.
 * Orientation changes and the screen-switch and back buttons move mCurrentType between portrait
 * ("0") and landscape ("1"). Each switch re-lays out the views and reports the type through the
 * caller's callback.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.adapter.ChatroomRecommendAdapter;
import com.pritero.showvideo.balloon.UyiBalloonLogic;
import com.pritero.showvideo.callback.UyiChatroomAttentionCallback;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.separate.ChatroomSeparateService;
import com.pritero.showvideo.entity.ChatroomVideoViewEntity;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.gift.SendGiftPopView;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetRRoomListRq;
import com.pritero.showvideo.http.entity.GetRRoomListRs;
import com.pritero.showvideo.http.entity.IsEnterChatroomEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.popwindow.UpTopLinePopLogic;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.AnimationUtil;

import java.util.ArrayList;

import tv.danmaku.ijk.media.example.services.IjkPlayerBaseVideo;
import tv.danmaku.ijk.media.example.services.MediaPlayerService;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;
import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Listens both to clicks on the views it wires and to AnimationUtil start and end events. One
 * instance serves one Activity and one room entity. Most methods change views directly, which
 * Android allows only on the UI thread.
 */
public class ChatroomVideoViewLogic implements View.OnClickListener, AnimationUtil.AnimationListener
{
	// 房间视频
	private ChatroomVideoLogic mChatroomVideoLogic;
	/**
	 * Current size in pixels of the video area. The portrait layout sets it to the screen width by
	 * width*3/4, so a 1080-pixel width gives 1080x810. The width is also the item width handed to
	 * the recommendation adapter.
	 */
	private int mVideoWidth = 0;
	private int mVideoHight = 0;
	// 环境上下文
	private Activity mActivity;
	/**
	 * Holds the view holder (mChatroomActivityHolder), the room data and the other room logics
	 * this class drives; nearly every method reads it.
	 */
	private ChatroomVideoViewEntity mChatroomVideoViewEntity;
	// 管理聊天室事务
	private ChatroomUtil mChatroomUtil;
	// 管理房间关注
	private UyiChatroomAttentionCallback mUyiChatroomAttentionCallback;
	// 聊天室 事务处理
	private Handler mHandler;
	// 调用者监听
	private UyiCommonCallBack mCallBack;
	// 声音是否静音
	private boolean isVolumeMute = false;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	/**
	 * URL of the second, connect-micro stream. A non-empty value marks a connect session as active
	 * and gates the connect-view steps in suspend, cancel, shutdown, starting and the layout
	 * switches.
	 */
	private String f_roomVedioLink;
	/**
	 * Image shown behind the connect-micro view while it loads. It is set together with
	 * f_roomVedioLink and cleared with it in cancelConnectMicro.
	 */
	private String f_roomimage;
	// 是否关注
	private String isattention;
	// 获取手机信息
	private PhoneInformationUtil mPhoneUtil;
	// 视频播放是否结束
	private boolean isVideoCompletion = false;
	// 连麦视频播放是否结束
	private boolean isConnectMicroCompletion = false;
	// 房间类型
	private String mCurrentType = "0";
	// 排行榜总人数
	private int tcount = 0;
	// 邀请观看
	private ChatroomRecommendAdapter mChatroomRecommendAdapter;
	/**
	 * Backing list of the recommendation adapter, so it is changed in place with clear and addAll
	 * rather than replaced. It is emptied when playback resumes, which lets the next end of stream
	 * fetch a fresh list.
	 */
	private ArrayList<ChatroomRsEntity> recommendRoomList = new ArrayList<ChatroomRsEntity>();
	/**
	 * Raised and lowered within a single startPlayVideo call, so it only blocks a nested start
	 * made during that call.
	 */
	private boolean isRunPlaying = false;
	// 是否输入
	private boolean isUpEditText = false;
	/**
	 * Last room-entry data. defaultPortScreenUILogic shows the banner only when this holds an
	 * activity image.
	 */
	private IsEnterChatroomEntity mIsEnterChatroomEntity;
	// 动画显示判断
	private boolean isShow = false;
	// 是否竖屏
	private boolean isPortScreen = true;

	/**
	 * The handler is built first because initVideoViewUI installs player listeners that post to
	 * it. The adapter is created after initVideoViewUI so that mVideoWidth already holds the
	 * portrait width. Message 1 is queued two seconds ahead to slide the top bar away.
	 */
	public ChatroomVideoViewLogic(Activity at, ChatroomVideoViewEntity entity, UyiCommonCallBack callback,
			UyiChatroomAttentionCallback attentionCallback)
	{
		mActivity = at;
		mChatroomVideoViewEntity = entity;
		mCallBack = callback;
		// Options for the connect-micro loading image: a default picture for empty or failed URIs,
		// memory and disk caching, and RGB_565 bitmaps at two bytes per pixel.
		mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_showimage).showImageOnFail(R.drawable.default_showimage).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
		mChatroomUtil = ChatroomUtil.getInstance(mActivity, mChatroomVideoViewEntity.mChatroomRsEntity);
		mUyiChatroomAttentionCallback = attentionCallback;
		// Runs on the Activity's main looper, so delayed work posted from player callbacks and
		// HTTP replies changes views on the UI thread.
		mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback()
		{
			@Override
			public boolean handleMessage(Message msg)
			{
				switch (msg.what)
				{
				case 1:
					// Message 1 hides the top bar and the attention/volume strip by animation, but
					// only if the bar is still showing. Unless a tap has set isShow,
					// onAnimationEnd then hides both.
					if (mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.getVisibility() == View.VISIBLE)
					{
						AnimationUtil.getInstance(mActivity).setAnimationListener(ChatroomVideoViewLogic.this).animButtonToTop(mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout);
						AnimationUtil.getInstance(mActivity).setAnimationListener(ChatroomVideoViewLogic.this).animLeftToRight(mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout);
					}
					break;
				// Posted 5 seconds after the main stream completes or fails. The delay gives the
				// stream a chance to recover before the end-of-live overlay appears and a new
				// start is tried. It is skipped when there is no player, no network, or the
				// stream has reported itself alive again in the meantime.
				case 2:
					try
					{
						IMediaPlayer mp = (IMediaPlayer) msg.obj;
						if (mp != null && isVideoCompletion && mChatroomVideoViewEntity.isNetConnection)
						{
							mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_progressbar.setVisibility(View.GONE);
							// Room id "10000" gets no overlay text or end layout. Every other room
							// shows the loading layout. In portrait ("0") the text is blanked and
							// recommendations are fetched only while the list is empty, so a list
							// already filled by a reply is not fetched again.
							if ("10000".equals(mChatroomVideoViewEntity.mChatroomRsEntity.roomid))
							{
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setVisibility(View.GONE);
								mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.setVisibility(View.GONE);
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_end_play_layout.setVisibility(View.GONE);
							} else
							{
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setVisibility(View.VISIBLE);
								mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.setVisibility(View.VISIBLE);
								if ("0".equals(mCurrentType))
								{
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText("");
									if (recommendRoomList.size() < 1)
									{
										requestRecommendRoom();
									}
								} else
								{
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
								}
							}
							mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview.setVisibility(View.VISIBLE);
							if (mChatroomVideoViewEntity.mPopularLoveLogic != null)
							{
								mChatroomVideoViewEntity.mPopularLoveLogic.hideBalloon(true);
							}
							// startPlayVideo(false) hides the overlays only if the player already
							// reports playing. Otherwise the overlays set above stay until an info
							// event arrives.
							startPlayVideo(false);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				// Message 3 mirrors message 2 for the connect-micro stream and is posted five
				// seconds after that stream completes or fails. It only shows the end state and
				// does not restart the connect stream.
				case 3:
					try
					{
						IMediaPlayer mp = (IMediaPlayer) msg.obj;
						if (mp != null && isConnectMicroCompletion && mChatroomVideoViewEntity.isNetConnection)
						{
							mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_progressbar.setVisibility(View.GONE);
							if ("10000".equals(mChatroomVideoViewEntity.mChatroomRsEntity.roomid))
							{
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setVisibility(View.GONE);
								mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.GONE);
							} else
							{
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
								mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setVisibility(View.VISIBLE);
								mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.VISIBLE);
							}
							mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
						}
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				// Messages 4 and 5 come from setChatroomConnectMicro, so hang-up and start both
				// run on the main looper.
				case 4:
					cancelConnectMicro();
					break;
				case 5:
					startConnectMicro();
					break;
				case 6:
					// Message 6 applies the attention state from setIsAttention. "1" hides the
					// attention button, "2" shows its off image, and any other value changes
					// nothing.
					String attention = (String) msg.obj;
					if ("1".equals(attention))
					{
						mActivity.findViewById(R.id.chatroom_attention_imageview).setVisibility(View.GONE);
					} else if ("2".equals(attention))
					{
						mActivity.findViewById(R.id.chatroom_attention_imageview).setBackgroundResource(R.drawable.attention_off_img);
					}
					break;
				case 7:
					// Message 7 comes from resetStartPlayVideo. The player is rebuilt only when a
					// video view exists and its player is absent or not playing; a playing stream
					// is left alone.
					boolean isRestartVideo = false;
					if (mChatroomVideoLogic != null && mChatroomVideoLogic.getVideoView() != null)
					{
						if (mChatroomVideoLogic.getVideoView().getIMediaPlayer() != null)
						{
							if (!mChatroomVideoLogic.getVideoView().getIMediaPlayer().isPlaying())
							{
								isRestartVideo = true;
							}
						} else
						{
							isRestartVideo = true;
						}
					}
					if (isRestartVideo)
					{
						shutdownVideoLogic();
						// The container is emptied before initVideoViewUI because that method adds
						// the root view to it again.
						mChatroomVideoViewEntity.mChatroomActivityHolder.addvideoview_layout.removeAllViews();
						initVideoViewUI();
					}
					break;
				case 10127:
					// This is the reply to requestRecommendRoom, which hands code 10127 and this
					// handler to HttpMessage; the parsed response arrives as the "result"
					// parcelable. Only result "1" in portrait fills the list and swaps the top
					// bars for the end layout. A missing response or result shows the end-of-live
					// text instead.
					GetRRoomListRs getRRoomListRs = (GetRRoomListRs) msg.getData().getParcelable("result");
					if (getRRoomListRs != null)
					{
						if (getRRoomListRs.result != null)
						{
							if ("1".equals(getRRoomListRs.result))
							{
								// Counts as 0 for a null or empty list, so in that case the
								// recommendations are cleared rather than kept.
								int mRRoomSize = 0;
								if (getRRoomListRs.list != null && getRRoomListRs.list.size() > 0)
								{
									mRRoomSize = getRRoomListRs.list.size();
								}
								if ("0".equals(mCurrentType))
								{
									if (mRRoomSize > 0)
									{
										recommendRoomList.clear();
										recommendRoomList.addAll(getRRoomListRs.list);
									} else
									{
										recommendRoomList.clear();
									}
									mChatroomRecommendAdapter.notifyDataSetChanged();
									mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_end_play_layout.setVisibility(View.VISIBLE);
									// 隐藏顶部
									mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.setVisibility(View.GONE);
									mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout.setVisibility(View.GONE);
									// 隐藏等级
									mChatroomVideoViewEntity.mChatroomActivityHolder.topandballoon_layout.setVisibility(View.GONE);
								}
							}
						} else
						{
							mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
						}
					} else
					{
						mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText(mActivity.getString(R.string.chatroom_res_living_end));
					}
					break;
				default:
					break;
				}
				// Returning false lets the Handler's own handleMessage run afterwards, and for a
				// plain Handler that method does nothing.
				return false;
			}
		});
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		// 初始化加载对象
		mImageLoader = ImageLoader.getInstance();
		// video显示
		initVideoViewUI();
		// 邀请观看
		mChatroomRecommendAdapter = new ChatroomRecommendAdapter(mActivity, mImageLoader, recommendRoomList);
		mChatroomRecommendAdapter.setItemWidth(mVideoWidth);
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_recommend_room_list.setAdapter(mChatroomRecommendAdapter);
		setHanlder(1, null, 2000);
	}

	/**
	 * Stores the attention state for the click handler, then applies it to the button on the main
	 * looper through message 6.
	 */
	public void setIsAttention(String attention)
	{
		isattention = attention;
		setHanlder(6, attention, 0);
	}

	/**
	 * Attaches a player to this room and wires the views. A ChatroomVideoLogic held by
	 * MediaPlayerService, in either the main slot or the separate slot, is reused when its room id
	 * equals this room's; in that case the loading overlay is skipped because that stream is
	 * already running. Otherwise a new wrapper is built.
	 */
	private void initVideoViewUI()
	{
		boolean isShowLoading = true;
		IjkPlayerBaseVideo mIjkPlayerBaseVideo = MediaPlayerService.getIjkPlayerBaseVideo();
		IjkPlayerBaseVideo mIjkPlayerBaseSeparateVideo = MediaPlayerService.getIjkPlayerBaseSeparateVideo();
		if (mIjkPlayerBaseVideo == null && mIjkPlayerBaseSeparateVideo == null)
		{
			mChatroomVideoLogic = new ChatroomVideoLogic(mActivity, mChatroomVideoViewEntity);
		} else
		{
			// The cast assumes each player stored in MediaPlayerService is a ChatroomVideoLogic.
			if (mIjkPlayerBaseVideo != null && mChatroomVideoViewEntity != null && mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(((ChatroomVideoLogic) mIjkPlayerBaseVideo).getChatroomVideoViewEntity().mChatroomRsEntity.roomid))
			{
				mChatroomVideoLogic = (ChatroomVideoLogic) mIjkPlayerBaseVideo;
				isShowLoading = false;
			} else if (mIjkPlayerBaseSeparateVideo != null && mChatroomVideoViewEntity != null && mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(((ChatroomVideoLogic) mIjkPlayerBaseSeparateVideo).getChatroomVideoViewEntity().mChatroomRsEntity.roomid))
			{
				mChatroomVideoLogic = (ChatroomVideoLogic) mIjkPlayerBaseSeparateVideo;
				isShowLoading = false;
			} else
			{
				mChatroomVideoLogic = new ChatroomVideoLogic(mActivity, mChatroomVideoViewEntity);
			}
		}
		View addView = mChatroomVideoLogic.getVideoRootView();
		if (addView != null)
		{
			IjkVideoView mIjkVideoConnectMicroView = mChatroomVideoLogic.getConnectMicroVideoView();
			// If a reused wrapper already plays a connect stream, both views get half the screen
			// width and a height of three quarters of the full width. A 1080-pixel screen gives
			// two 540x810 views.
			if (mIjkVideoConnectMicroView != null && mIjkVideoConnectMicroView.isPlaying())
			{
				IjkVideoView mIjkVideoView = mChatroomVideoLogic.getVideoView();
				LinearLayout.LayoutParams videoviewParams = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW() / 2, mPhoneUtil.getScreenW() * 3 / 4);
				mIjkVideoView.setLayoutParams(videoviewParams);
				mIjkVideoConnectMicroView.setLayoutParams(videoviewParams);
				mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
				mChatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
			}
			// Android rejects adding a view that still has a parent, so the root is first detached
			// by emptying the parent it had before.
			ViewGroup mViewParent = (ViewGroup) addView.getParent();
			if (mViewParent != null)
			{
				mViewParent.removeAllViews();
			}
			mChatroomVideoViewEntity.mChatroomActivityHolder.addvideoview_layout.addView(addView);
		}
		// Sets the 4:3 portrait area. The aspect mode is changed only for a fresh start, where
		// isShowLoading is true.
		setScreenPortVideoStatus(isShowLoading);
		mChatroomVideoLogic.getVideoView().setOnClickListener(this);
		mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setOnClickListener(this);
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_changescreen_imageview.setOnClickListener(this);
		// 设置回调监听
		mChatroomVideoLogic.getVideoView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener()
		{
			@Override
			public void onCompletion(IMediaPlayer mp)
			{
				// Completion and error both mark the stream as ended and schedule message 2 five
				// seconds later. An info event in between clears the flag, and message 2 then does
				// nothing.
				isVideoCompletion = true;
				setHanlder(2, mp, 5000);
			}
		});
		// 设置回调监听
		mChatroomVideoLogic.getVideoView().setOnInfoListener(new IMediaPlayer.OnInfoListener()
		{
			@Override
			public boolean onInfo(IMediaPlayer mp, int what, int extra)
			{
				// Any info event clears the end flag. Info codes 3, 702 and 10002 count as playing
				// and hide the overlays; every other code brings up the loading overlay.
				isVideoCompletion = false;
				if (what == 3 || what == 702 || what == 10002)
				{
					setVideoPlayStatus(mp, true, true);
				} else
				{
					setVideoPlayStatus(mp, false, true);
				}
				return true;
			}
		});
		mChatroomVideoLogic.getVideoView().setOnErrorListener(new IMediaPlayer.OnErrorListener()
		{
			@Override
			public boolean onError(IMediaPlayer mp, int what, int extra)
			{
				isVideoCompletion = true;
				setHanlder(2, mp, 5000);
				return true;
			}
		});
		// Starts the stream with the overlay choice made above, so a reused, running player gets
		// isShowLoading false.
		startPlayVideo(isShowLoading);
		mChatroomVideoViewEntity.mChatroomActivityHolder.titleTextView.setText(mChatroomVideoViewEntity.mChatroomRsEntity.username);
		// 返回按钮
		mChatroomVideoViewEntity.mChatroomActivityHolder.leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		mChatroomVideoViewEntity.mChatroomActivityHolder.leftBtn.setOnClickListener(this);
		mChatroomVideoViewEntity.mChatroomActivityHolder.leftBtn.setVisibility(View.VISIBLE);
		// 分屏
		mChatroomVideoViewEntity.mChatroomActivityHolder.rightBtn.setBackgroundResource(R.drawable.chatroom_separate);
		mChatroomVideoViewEntity.mChatroomActivityHolder.rightBtn.setOnClickListener(this);
		// The split-screen button is wired but hidden here. Its click case hands the player to the
		// separate service.
		mChatroomVideoViewEntity.mChatroomActivityHolder.rightBtn.setVisibility(View.GONE);
		// 顶部背景
		Drawable drawable = mActivity.getResources().getDrawable(R.color.chatroom_half_transparent_bg);
		mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.setBackgroundDrawable(drawable);
		// 人气总数
		if (!TextUtils.isEmpty(mChatroomVideoViewEntity.mChatroomRsEntity.userpopular))
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.ballooncount_chatroom_textview.setText(mChatroomVideoViewEntity.mChatroomRsEntity.userpopular);
		} else
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.ballooncount_chatroom_textview.setText("0");
		}
		mChatroomVideoViewEntity.mChatroomActivityHolder.topcount_layout.setOnClickListener(this);
		// tcount drives the leaderboard entry. A value that fails to parse leaves tcount at its
		// previous value, which is 0 on first use, yet the raw text is still shown. For "12" the
		// layout shows "12"; for "0" it is hidden.
		if (!TextUtils.isEmpty(mChatroomVideoViewEntity.mChatroomRsEntity.tcount))
		{
			try
			{
				tcount = Integer.parseInt(mChatroomVideoViewEntity.mChatroomRsEntity.tcount);
			} catch (NumberFormatException e)
			{
			}
			if (tcount > 0)
			{
				mChatroomVideoViewEntity.mChatroomActivityHolder.topcount_layout.setVisibility(View.VISIBLE);
			} else
			{
				mChatroomVideoViewEntity.mChatroomActivityHolder.topcount_layout.setVisibility(View.GONE);
			}
			mChatroomVideoViewEntity.mChatroomActivityHolder.topcount_textview.setText(mChatroomVideoViewEntity.mChatroomRsEntity.tcount);
		} else
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.topcount_textview.setText("0");
			mChatroomVideoViewEntity.mChatroomActivityHolder.topcount_layout.setVisibility(View.GONE);
		}
		// 激活关注按钮
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_attention_imageview.setOnClickListener(this);
		// 激活声音按钮
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_volume_imageview.setOnClickListener(this);
		// 视频背景图片
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
		// 填充房间图片
		setRoomImageBg();
	}

	/**
	 * Loads the room image as the background of the main loading image. While a connect session
	 * has an image, it also loads that image for the connect loading image. The loads are
	 * asynchronous, and a failed or cancelled load leaves the view's existing background in place.
	 */
	public void setRoomImageBg()
	{
		if (mChatroomVideoViewEntity.mChatroomRsEntity != null)
		{
			// 显示图片
			mImageLoader.loadImage(mChatroomVideoViewEntity.mChatroomRsEntity.roomimage, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					if (loadedImage != null)
					{
						mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			});
		}
		// The connect image is loaded twice. displayImage with mOptions has a callback that moves
		// the bitmap from the image source to the background. loadImage sets the same background,
		// but only when the bitmap is non-null.
		if (!TextUtils.isEmpty(f_roomimage))
		{
			// 显示图片
			mImageLoader.displayImage(f_roomimage, mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview, mOptions, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					// Clears the source bitmap that displayImage had set, so only the background
					// copy shows.
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setImageBitmap(null);
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			});
			mImageLoader.loadImage(f_roomimage, new ImageLoadingListener()
			{
				@Override
				public void onLoadingStarted(String imageUri, View view)
				{
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					if (loadedImage != null)
					{
						mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
					}
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			});
		}
	}

	/**
	 * True from a completion or error of the main stream until the next info event clears it.
	 */
	public boolean getIsVideoCompletion()
	{
		return isVideoCompletion;
	}

	/**
	 * Records whether the chat input is raised. While it is true, the play-status code does not
	 * bring back the balloon.
	 */
	public void setIsUpEditText(boolean flag)
	{
		isUpEditText = flag;
	}

	public boolean getIsUpEditText()
	{
		return isUpEditText;
	}

	/**
	 * Posts a fresh Message with the given code and payload after time milliseconds. Even a zero
	 * delay queues the work for a later turn of the main looper instead of running it inline.
	 */
	private void setHanlder(int what, Object obj, long time)
	{
		if (mHandler != null)
		{
			Message msg = new Message();
			msg.what = what;
			msg.obj = obj;
			mHandler.sendMessageDelayed(msg, time);
		}
	}

	public void resetStartPlayVideo()
	{
		// The rebuild check runs on the main looper as message 7.
		setHanlder(7, null, 0);
	}

	// 播放视频
	public void startPlayVideo(boolean isShowLoading)
	{
		if (!isRunPlaying)
		{
			isRunPlaying = true;
			// With isShowLoading the loading overlay is shown. Without it, the overlays are hidden
			// only if the player already plays.
			if (isShowLoading)
			{
				setVideoPlayStatus(mChatroomVideoLogic.getVideoView().getIMediaPlayer(), false, true);
			} else
			{
				setVideoPlayStatus(mChatroomVideoLogic.getVideoView().getIMediaPlayer(), true, true);
			}
			// The path is read from the room entity on every call, so a retry uses the current
			// link.
			String path = mChatroomVideoViewEntity.mChatroomRsEntity.roomVedioLink;
			mChatroomVideoLogic.getVideoView().setVideoPath(path, mChatroomVideoViewEntity.mVideoViewListener);
			mChatroomVideoLogic.getVideoView().start();
			isRunPlaying = false;
		}
	}

	public void setHomeKeyEntity(boolean isPressEnter)
	{
		// On a press-enter signal this suspends the main view, and the connect view too but only
		// during a connect session. A false argument does nothing.
		if (isPressEnter)
		{
			mChatroomVideoLogic.getVideoView().suspend();
			if (!TextUtils.isEmpty(f_roomVedioLink))
			{
				mChatroomVideoLogic.getConnectMicroVideoView().suspend();
			}
		}
	}

	public void releasePlayerVideo(boolean isRoomSeparate)
	{
		// Detaches the video from this screen. For a split-screen move, the wrapper is parked in
		// MediaPlayerService's separate slot so its stream can go on. Otherwise it is shut down
		// only when ChatroomActivity.isPressEnter is set, and it keeps running when that flag is
		// clear.
		mChatroomVideoViewEntity.mChatroomActivityHolder.addvideoview_layout.removeAllViews();
		if (isRoomSeparate)
		{
			MediaPlayerService.setIjkPlayerBaseSeparateVideo(mChatroomVideoLogic);
		} else if (ChatroomActivity.isPressEnter)
		{
			shutdownVideoLogic();
		}
	}

	public void shutdownVideoLogic()
	{
		// Stops each view's playback, releases its player and ends its background play, first for
		// the main view and then for the connect view.
		mChatroomVideoLogic.getVideoView().stopPlayback();
		mChatroomVideoLogic.getVideoView().release(true);
		mChatroomVideoLogic.getVideoView().stopBackgroundPlay();
		// 停止连麦视频
		mChatroomVideoLogic.getConnectMicroVideoView().stopPlayback();
		mChatroomVideoLogic.getConnectMicroVideoView().release(true);
		mChatroomVideoLogic.getConnectMicroVideoView().stopBackgroundPlay();
		if (!TextUtils.isEmpty(f_roomVedioLink))
		{
			mChatroomVideoLogic.getConnectMicroVideoView().stopPlayback();
			mChatroomVideoLogic.getConnectMicroVideoView().release(true);
			mChatroomVideoLogic.getConnectMicroVideoView().stopBackgroundPlay();
		}
	}

	/**
	 * Shows or hides the overlays of one stream; isLocalRoom picks the main stream (true) or the
	 * connect stream (false). For isVideoPlay the overlays go only if mp exists and reports
	 * playing, and that also hides the end layout and empties the recommendations. Otherwise the
	 * loading overlay comes up.
	 */
	private void setVideoPlayStatus(IMediaPlayer mp, boolean isVideoPlay, boolean isLocalRoom)
	{
		if (isVideoPlay)
		{
			if (mp != null && mp.isPlaying())
			{
				if (isLocalRoom)
				{
					// The balloon returns only when it is not hidden, the chat type is 100 and the
					// input is not raised.
					if (!mChatroomVideoViewEntity.mPopularLoveLogic.isHideBalloon() && mChatroomVideoViewEntity.mChatroomTabsLogic.getCurrentChatType() == 100 && !isUpEditText)
					{
						mChatroomVideoViewEntity.mPopularLoveLogic.showBalloon();
					}
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview.setVisibility(View.GONE);
					mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.setVisibility(View.GONE);
				} else
				{
					// 连麦时隐藏
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.GONE);
					// 连麦隐藏等待连麦loading
					mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.GONE);
				}
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_end_play_layout.setVisibility(View.GONE);
				recommendRoomList.clear();
			}
		} else
		{
			if (isLocalRoom)
			{
				// The main loading overlay is redrawn when the player exists but is idle, or when
				// the overlay is currently hidden. With no player and the overlay already up,
				// nothing changes.
				if ((mp != null && !mp.isPlaying()) || View.GONE == mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.getVisibility())
				{
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_progressbar.setVisibility(View.VISIBLE);
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_textview.setText("");
					mChatroomVideoViewEntity.mChatroomActivityHolder.loading_layout.setVisibility(View.VISIBLE);
					mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_loading_imageview.setVisibility(View.VISIBLE);
					if (mChatroomVideoViewEntity.mPopularLoveLogic != null && mChatroomVideoViewEntity.mChatroomTabsLogic.getCurrentChatType() == 100 && !isUpEditText)
					{
						mChatroomVideoViewEntity.mPopularLoveLogic.showBalloon();
					}
				}
			} else
			{
				// 连麦时显示
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_progressbar.setVisibility(View.VISIBLE);
				// 连麦时文字设置为空
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setText("");
				// 连麦显示等待连麦loading
				mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.VISIBLE);
				// 连麦显示
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Picks the balloon image from the logged-in user's experience level through UyiBalloonLogic.
	 * A guest gets the first entry of POPULARBALLOON.
	 */
	public void setBalloonImageview()
	{
		if (mChatroomVideoViewEntity.mLoginEntity != null)
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.balloon_imageview.setBackgroundResource(UyiBalloonLogic.getPBalloonSourceId(mChatroomVideoViewEntity.mLoginEntity.experiencelevel));
		} else
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.balloon_imageview.setBackgroundResource(UyiBalloonLogic.POPULARBALLOON[0]);
		}
	}

	/**
	 * Builds the recommendation request and puts "-1" in each field whose source is missing or
	 * empty. It is sent with this handler and code 10127, so the reply lands in that case of
	 * handleMessage.
	 */
	private void requestRecommendRoom()
	{
		GetRRoomListRq getRRoomListRq = new GetRRoomListRq();
		if (mChatroomVideoViewEntity != null)
		{
			if (mChatroomVideoViewEntity.mLoginEntity != null)
			{
				getRRoomListRq.userid = !TextUtils.isEmpty(mChatroomVideoViewEntity.mLoginEntity.userid) ? mChatroomVideoViewEntity.mLoginEntity.userid : "-1";
				getRRoomListRq.richeslevel = !TextUtils.isEmpty(mChatroomVideoViewEntity.mLoginEntity.richeslevel) ? mChatroomVideoViewEntity.mLoginEntity.richeslevel : "-1";
			} else
			{
				getRRoomListRq.userid = "-1";
				getRRoomListRq.richeslevel = "-1";
			}
			if (mChatroomVideoViewEntity.mChatroomRsEntity != null)
			{
				getRRoomListRq.roomid = !TextUtils.isEmpty(mChatroomVideoViewEntity.mChatroomRsEntity.roomid) ? mChatroomVideoViewEntity.mChatroomRsEntity.roomid : "-1";
				getRRoomListRq.talentlevel = !TextUtils.isEmpty(mChatroomVideoViewEntity.mChatroomRsEntity.usertalentlevel) ? mChatroomVideoViewEntity.mChatroomRsEntity.usertalentlevel : "-1";
			} else
			{
				getRRoomListRq.roomid = "-1";
				getRRoomListRq.talentlevel = "-1";
			}
		} else
		{
			getRRoomListRq.userid = "-1";
			getRRoomListRq.richeslevel = "-1";
			getRRoomListRq.roomid = "-1";
			getRRoomListRq.talentlevel = "-1";
		}
		getRRoomListRq.channelID = LocalInformation.getChannelId(mActivity);
		getRRoomListRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, 10127, getRRoomListRq);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.videoview_layout:
			// Tapping the video first notifies the caller with SendGiftPopView.SelfEvent, then
			// cancels any running bar animations so the visibility check reads a settled state.
			// The bars slide in if hidden and out if shown. isShow tells onAnimationEnd which end
			// state to keep, and the float logic's scroll view is toggled the opposite way.
			mCallBack.commonCallback(false, null, SendGiftPopView.SelfEvent);
			mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.clearAnimation();
			mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout.clearAnimation();
			if (mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.getVisibility() == View.GONE)
			{
				isShow = true;
				AnimationUtil.getInstance(mActivity).setAnimationListener(this).animTopToButton(mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout);
				AnimationUtil.getInstance(mActivity).setAnimationListener(this).animRightToleft(mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout);
				if (mChatroomVideoViewEntity.mUyiChatroomFloatLogic != null)
				{
					mChatroomVideoViewEntity.mUyiChatroomFloatLogic.setIsShowScrollView(false);
				}
			} else
			{
				isShow = false;
				AnimationUtil.getInstance(mActivity).setAnimationListener(this).animButtonToTop(mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout);
				AnimationUtil.getInstance(mActivity).setAnimationListener(this).animLeftToRight(mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout);
				if (mChatroomVideoViewEntity.mUyiChatroomFloatLogic != null)
				{
					mChatroomVideoViewEntity.mUyiChatroomFloatLogic.setIsShowScrollView(true);
				}
			}
			break;
		case R.id.topcount_layout:
			UpTopLinePopLogic.getInstance(mActivity).showPopupWindow(mChatroomVideoViewEntity.mChatroomRsEntity, mChatroomVideoViewEntity.mLoginEntity);
			break;
		case R.id.chatroom_attention_imageview:
			// Guests get the login prompt of their Activity type. For a logged-in user, state "1"
			// sends request 1011 and state "2" sends 1010. With no state stored yet,
			// requestAttenion is called instead. The attention callback receives the outcome.
			if (mChatroomVideoViewEntity.mLoginEntity != null)
			{
				if (!TextUtils.isEmpty(isattention))
				{
					if ("1".equals(isattention))
					{
						mChatroomUtil.httpRequest(1011,
								mChatroomVideoViewEntity.mChatroomRsEntity, mChatroomVideoViewEntity.mLoginEntity.userid, mChatroomVideoViewEntity.mChatroomRsEntity.roomid, mUyiChatroomAttentionCallback);
					} else if ("2".equals(isattention))
					{
						mChatroomUtil.httpRequest(1010,
								mChatroomVideoViewEntity.mChatroomRsEntity, mChatroomVideoViewEntity.mLoginEntity.userid, mChatroomVideoViewEntity.mChatroomRsEntity.roomid, mUyiChatroomAttentionCallback);
					}
				} else
				{
					mChatroomUtil.requestAttenion(mChatroomVideoViewEntity.mChatroomRsEntity, true, mUyiChatroomAttentionCallback);
				}
			} else
			{
				if (mActivity instanceof ChatroomActivity)
				{
					((ChatroomActivity) mActivity).isShowUnRegLogin(true);
				} else if (mActivity instanceof ChatroomSeparateActivity)
				{
					((ChatroomSeparateActivity) mActivity).isShowUnRegLogin(true);
				}
			}
			break;
		case R.id.chatroom_volume_imageview:
			// Mute applies to both views together, at volume 0 or 1 on each channel, and the icon
			// follows the flag.
			if (isVolumeMute)
			{
				isVolumeMute = false;
				mChatroomVideoLogic.getVideoView().setVolume(1.0F, 1.0F);
				mChatroomVideoLogic.getConnectMicroVideoView().setVolume(1.0F, 1.0F);
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_volume_imageview.setBackgroundResource(R.drawable.volume_on_img);
			} else
			{
				isVolumeMute = true;
				mChatroomVideoLogic.getVideoView().setVolume(0.0F, 0.0F);
				mChatroomVideoLogic.getConnectMicroVideoView().setVolume(0.0F, 0.0F);
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_volume_imageview.setBackgroundResource(R.drawable.volume_off_img);
			}
			break;
		case R.id.chatroom_changescreen_imageview:
			// Only requests the new orientation. The layout work is done in
			// setConfigurationChanged.
			if (isPortScreen)
			{
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
			} else
			{
				mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}
			break;
		case R.id.leftBtn:
			// Back closes the Activity only when isExitRoomByPort reports plain portrait.
			// Otherwise that call restores portrait and the room stays open.
			if (isExitRoomByPort())
			{
				// 隐藏键盘
				SystemControllerUtil.getInstance(mActivity.getApplicationContext()).shutdownKeybroad(v);
				mActivity.finish();
			}
			break;
		case R.id.rightBtn:
			// Before the move to split screen, a player in either MediaPlayerService slot that
			// belongs to another room is stopped and its slot cleared. After that, only this
			// room's streams are left in the slots.
			ChatroomVideoLogic chatroomVideoLogic = (ChatroomVideoLogic) MediaPlayerService.getIjkPlayerBaseVideo();
			if (chatroomVideoLogic != null && !mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(chatroomVideoLogic.getChatroomVideoViewEntity().mChatroomRsEntity.roomid))
			{
				chatroomVideoLogic.getVideoView().stopPlayback();
				chatroomVideoLogic.getVideoView().release(true);
				chatroomVideoLogic.getVideoView().stopBackgroundPlay();
				// 停止连麦视频
				chatroomVideoLogic.getConnectMicroVideoView().stopPlayback();
				chatroomVideoLogic.getConnectMicroVideoView().release(true);
				chatroomVideoLogic.getConnectMicroVideoView().stopBackgroundPlay();
				MediaPlayerService.setMediaPlayer(null);
				MediaPlayerService.setIjkPlayerBaseVideo(null);
			}
			ChatroomVideoLogic chatroomSeparateVideoLogic = (ChatroomVideoLogic) MediaPlayerService.getIjkPlayerBaseSeparateVideo();
			if (chatroomSeparateVideoLogic != null && !mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(chatroomSeparateVideoLogic.getChatroomVideoViewEntity().mChatroomRsEntity.roomid))
			{
				chatroomSeparateVideoLogic.getVideoView().stopPlayback();
				chatroomSeparateVideoLogic.getVideoView().release(true);
				chatroomSeparateVideoLogic.getVideoView().stopBackgroundPlay();
				// 停止连麦视频
				chatroomSeparateVideoLogic.getConnectMicroVideoView().stopPlayback();
				chatroomSeparateVideoLogic.getConnectMicroVideoView().release(true);
				chatroomSeparateVideoLogic.getConnectMicroVideoView().stopBackgroundPlay();
				MediaPlayerService.setMediaPlayer(null);
				MediaPlayerService.setIjkPlayerBaseSeparateVideo(null);
			}
			// Clearing isPressEnter means a later non-split releasePlayerVideo leaves this wrapper
			// running. The wrapper then takes the main slot, and the host Activity restarts the
			// separate service after it is stopped here.
			ChatroomActivity.isPressEnter = false;
			MediaPlayerService.setIjkPlayerBaseVideo(mChatroomVideoLogic);
			Intent intent = new Intent(mActivity, ChatroomSeparateService.class);
			mActivity.stopService(intent);
			if (mActivity instanceof ChatroomActivity)
			{
				((ChatroomActivity) mActivity).startChatroomSeparateService();
			} else if (mActivity instanceof ChatroomSeparateActivity)
			{
				((ChatroomSeparateActivity) mActivity).startChatroomSeparateService();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Follows top_layout. While it is gone, showTop shows the level and leaderboard rows; while it
	 * shows, hiddenTop hides them.
	 */
	private void checkIsShowTop()
	{
		if (mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.getVisibility() == View.GONE)
		{
			showTop();
		} else
		{
			hiddenTop();
		}
	}

	private void hiddenTop()
	{
		// Hides the level row, and hides the leaderboard row only when tcount is above zero; for
		// tcount 0, initVideoViewUI has already hidden it.
		mChatroomVideoViewEntity.mChatroomActivityHolder.topandballoon_layout.setVisibility(View.GONE);
		if (tcount > 0)
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.topcount_layout.setVisibility(View.GONE);
		}
	}

	private void showTop()
	{
		// Acts only in portrait. The level row comes back unless the stream has ended, and the
		// leaderboard row comes back when tcount is above zero.
		Configuration mConfiguration = mActivity.getResources().getConfiguration();
		if (mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			if (!isVideoCompletion)
			{
				mChatroomVideoViewEntity.mChatroomActivityHolder.topandballoon_layout.setVisibility(View.VISIBLE);
			}
			if (tcount > 0)
			{
				mChatroomVideoViewEntity.mChatroomActivityHolder.topcount_layout.setVisibility(View.VISIBLE);
			}
		}
	}

	private void changePortScreenLogic()
	{
		// Type "0" gets the normal portrait layout. Any other type gets a full-screen portrait
		// view: the video fills the screen, an active connect view is hidden, the chat input and
		// banner go, and public messages show in a full-width 240dp band 16dp above the bottom.
		if ("0".equals(mCurrentType))
		{
			defaultPortScreenUILogic();
		} else
		{
			isPortScreen = true;
			// 全屏
			setWindowEnableFull(true);
			// 设置可见区域比例
			mVideoWidth = mPhoneUtil.getScreenW();
			mVideoHight = mPhoneUtil.getScreenH();
			// The connect view is hidden only while a session exists and the view is visible. The
			// main view then takes the full screen size.
			if (!TextUtils.isEmpty(f_roomVedioLink) && mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.VISIBLE)
			{
				mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.GONE);
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.GONE);
				LinearLayout.LayoutParams videoviewParams = new LinearLayout.LayoutParams(mVideoWidth, mVideoHight);
				mChatroomVideoLogic.getVideoView().setLayoutParams(videoviewParams);
			}
			// 视图区域
			RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(mVideoWidth, mVideoHight);
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setLayoutParams(relativeLayout);
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoareaview_layout.setLayoutParams(relativeLayout);
			mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
			// 守护logo
			android.widget.RelativeLayout.LayoutParams mParams = new android.widget.RelativeLayout.LayoutParams(mVideoWidth, mVideoWidth);
			mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mChatroomVideoViewEntity.mChatroomActivityHolder.guardiandefault_imageview.setLayoutParams(mParams);
			mChatroomVideoViewEntity.mChatroomActivityHolder.topandballoon_layout.setVisibility(View.GONE);
			// 底部登录按钮
			isShowUnRegLogin(false);
			mChatroomVideoViewEntity.mChatroomActivityHolder.mBanner.setVisibility(View.GONE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_chatedit_layout.setVisibility(View.GONE);
			// A 10dp bottom padding here, against 48dp in the normal portrait layout where the
			// chat bar is shown.
			mChatroomVideoViewEntity.mChatroomActivityHolder.populer_love_layout.setPadding(0, 0, 0, DipUtils.dip2px(mActivity, 10));
			mChatroomVideoViewEntity.mChatroomActivityHolder.has_balloon_layout.setPadding(0, 0, DipUtils.dip2px(mActivity, 5), DipUtils.dip2px(mActivity, 10));
			mChatroomVideoViewEntity.mChatroomActivityHolder.populer_love_mongolialayer_layout.setPadding(0, 0, 0, DipUtils.dip2px(mActivity, 10));
			/**
			 * 公共消息
			 */
			RelativeLayout.LayoutParams mPublicMessageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DipUtils.dip2px(mActivity, 240));
			mPublicMessageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mPublicMessageParams.bottomMargin = DipUtils.dip2px(mActivity, 16);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_publicmessage_listview.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_publicmessage_listview.setLayoutParams(mPublicMessageParams);
		}
	}

	public void setConfigurationChanged(Configuration newConfig)
	{
		// Applies the layout for the new orientation and stores it as the type: portrait becomes
		// "0" and landscape becomes "1". Any other orientation keeps the type but still refreshes
		// the buttons and the top rows.
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			mCurrentType = "0";
			defaultPortScreenUILogic();
		}
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			mCurrentType = "1";
			isPortScreen = false;
			// 全屏
			setWindowEnableFull(true);
			// 判断是否显示连麦
			if (!TextUtils.isEmpty(f_roomVedioLink) && mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.VISIBLE)
			{
				mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.GONE);
				mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.GONE);
				LinearLayout.LayoutParams videoviewParams = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW(), mPhoneUtil.getScreenH());
				mChatroomVideoLogic.getVideoView().setLayoutParams(videoviewParams);
			}
			// 设置可见区域比例
			RelativeLayout.LayoutParams videoviewLayoutParams = new RelativeLayout.LayoutParams(mPhoneUtil.getScreenW(), mPhoneUtil.getScreenH());
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setLayoutParams(videoviewLayoutParams);
			// Black here, where the portrait layouts use transparent.
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setBackgroundColor(mActivity.getResources().getColor(R.color.black1));
			RelativeLayout.LayoutParams videoareaviewParams = new RelativeLayout.LayoutParams(mPhoneUtil.getScreenW(), mPhoneUtil.getScreenH());
			videoareaviewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoareaview_layout.setLayoutParams(videoareaviewParams);
			mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
			// 标题
			mChatroomVideoViewEntity.mChatroomActivityHolder.topandballoon_layout.setVisibility(View.GONE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.topcount_layout.setVisibility(View.GONE);
			// 底部登录按钮
			isShowUnRegLogin(false);
			mChatroomVideoViewEntity.mChatroomActivityHolder.mBanner.setVisibility(View.GONE);
			// 守护logo
			android.widget.RelativeLayout.LayoutParams mGuardianParams = new android.widget.RelativeLayout.LayoutParams(mPhoneUtil.getScreenH(), mPhoneUtil.getScreenH());
			mGuardianParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mChatroomVideoViewEntity.mChatroomActivityHolder.guardiandefault_imageview.setLayoutParams(mGuardianParams);
			/**
			 * 聊天 输入框
			 */
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_chatedit_layout.setVisibility(View.GONE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.populer_love_layout.setPadding(0, 0, 0, DipUtils.dip2px(mActivity, 10));
			mChatroomVideoViewEntity.mChatroomActivityHolder.has_balloon_layout.setPadding(0, 0, DipUtils.dip2px(mActivity, 5), DipUtils.dip2px(mActivity, 10));
			mChatroomVideoViewEntity.mChatroomActivityHolder.populer_love_mongolialayer_layout.setPadding(0, 0, 0, DipUtils.dip2px(mActivity, 10));
			/**
			 * 公共消息
			 */
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_publicmessage_listview.setVisibility(View.VISIBLE);
			// Public messages take two thirds of the width and 120dp of height, so a
			// 1920-pixel-wide screen gives 1280 pixels.
			RelativeLayout.LayoutParams mPublicMessageParams = new RelativeLayout.LayoutParams(mPhoneUtil.getScreenW() * 2 / 3, DipUtils.dip2px(mActivity, 120));
			mPublicMessageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mPublicMessageParams.bottomMargin = DipUtils.dip2px(mActivity, 16);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_publicmessage_listview.setLayoutParams(mPublicMessageParams);
		}
		// Both run for each orientation: the buttons follow the type, and the level rows follow
		// the top bar.
		setButtonByType();
		checkIsShowTop();
	}

	private void defaultPortScreenUILogic()
	{
		// Normal portrait: leaves full screen, restores the 4:3 area and its aspect mode, and
		// shows the login prompt to guests. It re-splits the screen for an active connect session
		// whose view was hidden, and shows the banner only with an activity image. The chat bar
		// comes back and the public message list is hidden.
		isPortScreen = true;
		// 综合设置
		setWindowEnableFull(false);
		setScreenPortVideoStatus(true);
		// 是否非登录
		if (mChatroomVideoViewEntity.mLoginEntity != null)
		{
			isShowUnRegLogin(false);
		} else
		{
			isShowUnRegLogin(true);
		}
		// 判断是否显示连麦
		if (!TextUtils.isEmpty(f_roomVedioLink) && mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.GONE)
		{
			mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams videoviewParams = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW() / 2, mPhoneUtil.getScreenW() * 3 / 4);
			mChatroomVideoLogic.getVideoView().setLayoutParams(videoviewParams);
			mChatroomVideoLogic.getConnectMicroVideoView().setLayoutParams(videoviewParams);
			// 设置可见区域比例
			mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
			mChatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
			// 设置等待连麦
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_textview.setVisibility(View.GONE);
			// 连麦隐藏等待连麦loading
			mChatroomVideoViewEntity.mChatroomActivityHolder.connectmicro_loading_layout.setVisibility(View.GONE);
		} else
		{
			// 隐藏连麦框
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.GONE);
		}
		if ((mIsEnterChatroomEntity != null && !TextUtils.isEmpty(mIsEnterChatroomEntity.activityimage)))
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.mBanner.setVisibility(View.VISIBLE);
		} else
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.mBanner.setVisibility(View.GONE);
		}
		/**
		 * 聊天 输入框
		 */
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_chatedit_layout.setVisibility(View.VISIBLE);
		// The 48dp bottom padding leaves room for the chat bar shown above; the landscape and
		// full-screen layouts use 10dp.
		mChatroomVideoViewEntity.mChatroomActivityHolder.populer_love_layout.setPadding(0, 0, 0, DipUtils.dip2px(mActivity, 48));
		mChatroomVideoViewEntity.mChatroomActivityHolder.has_balloon_layout.setPadding(0, 0, DipUtils.dip2px(mActivity, 5), DipUtils.dip2px(mActivity, 53));
		mChatroomVideoViewEntity.mChatroomActivityHolder.populer_love_mongolialayer_layout.setPadding(0, 0, 0, DipUtils.dip2px(mActivity, 48));
		/**
		 * 公共消息
		 */
		mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_publicmessage_listview.setVisibility(View.GONE);
	}

	private void setScreenPortVideoStatus(boolean isChangeAspectRatio)
	{
		// Sizes the video area to the screen width by three quarters of it, so a 1080 width gives
		// an 810 height. The guardian logo becomes a centred width-by-width square. The aspect
		// mode changes only when asked, which lets a reused running player keep its mode.
		mVideoWidth = mPhoneUtil.getScreenW();
		mVideoHight = mPhoneUtil.getScreenW() * 3 / 4;
		// 视图区域
		RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(mVideoWidth, mVideoHight);
		mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setLayoutParams(relativeLayout);
		mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setBackgroundColor(mActivity.getResources().getColor(android.R.color.transparent));
		mChatroomVideoViewEntity.mChatroomActivityHolder.videoareaview_layout.setLayoutParams(relativeLayout);
		if (isChangeAspectRatio)
		{
			// 设置可见区域比例
			mChatroomVideoLogic.getVideoView().toggleAspectRatio(5);
		}
		// 守护logo
		android.widget.RelativeLayout.LayoutParams mParams = new android.widget.RelativeLayout.LayoutParams(mVideoWidth, mVideoWidth);
		mParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		mChatroomVideoViewEntity.mChatroomActivityHolder.guardiandefault_imageview.setLayoutParams(mParams);
		mChatroomVideoViewEntity.mChatroomActivityHolder.topandballoon_layout.setVisibility(View.VISIBLE);
	}

	private void setWindowEnableFull(boolean enable)
	{
		// Sets or clears FLAG_FULLSCREEN through the window attributes, and FLAG_LAYOUT_NO_LIMITS
		// through addFlags or clearFlags. Both flags always move together.
		if (enable)
		{
			WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
			lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			mActivity.getWindow().setAttributes(lp);
			mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		} else
		{
			WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
			attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mActivity.getWindow().setAttributes(attr);
			mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
		}
	}

	public boolean isExitRoomByPort()
	{
		// Answers whether back should leave the room; only portrait with type "0" returns true. A
		// portrait screen with another type is reset to "0" and re-laid out, and a landscape
		// screen is asked to rotate to portrait, both returning false. Pressing back in landscape
		// rotates first; once setConfigurationChanged has applied portrait, a second press exits.
		boolean isExitRoom = false;
		if (isPortScreen)
		{
			if ("0".equals(mCurrentType))
			{
				isExitRoom = true;
			} else
			{
				mCurrentType = "0";
				changePortScreenLogic();
				setButtonByType();
			}
		} else
		{
			mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		return isExitRoom;
	}

	public String getCurrentType()
	{
		return mCurrentType;
	}

	private void setButtonByType()
	{
		// Type "0" shows the expand icon, re-enables tap-to-toggle on the video and shows the top
		// bar. Type "1" shows the shrink icon, and type "2" hides the icon. Types "1" and "2" both
		// drop the tap listener and the top bar.
		if ("0".equals(mCurrentType))
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_changescreen_imageview.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_changescreen_imageview.setBackgroundResource(R.drawable.chatroom_landscreen_extends);
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setOnClickListener(this);
			mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.setVisibility(View.VISIBLE);
		} else if ("1".equals(mCurrentType))
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_changescreen_imageview.setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_changescreen_imageview.setBackgroundResource(R.drawable.chatroom_landscreen_shrink);
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setOnClickListener(null);
			mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.setVisibility(View.GONE);
		} else if ("2".equals(mCurrentType))
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_changescreen_imageview.setVisibility(View.GONE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.videoview_layout.setOnClickListener(null);
			mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.setVisibility(View.GONE);
		}
		// The caller hears the type for every value, through commonCallback(true, type, null).
		mCallBack.commonCallback(true, mCurrentType, null);
	}

	public void isShowUnRegLogin(boolean isShow)
	{
		// Both landscape and full-screen portrait pass false. defaultPortScreenUILogic passes true
		// only for a guest.
		if (isShow)
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.mUnreglogin.setVisibility(View.VISIBLE);
		} else
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.mUnreglogin.setVisibility(View.GONE);
		}
	}

	// 进入房间处理事务
	public void setIsEnterChatroomEntity(IsEnterChatroomEntity entity)
	{
		mIsEnterChatroomEntity = entity;
		// Keeps the entry data for the banner check. A connect stream is started from it only when
		// no session is active yet, the entry carries a link and the connect view is hidden. The
		// entry must be non-null because its link is read here.
		if (TextUtils.isEmpty(f_roomVedioLink) && !TextUtils.isEmpty(entity.f_roomVedioLink) && mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.GONE)
		{
			f_roomVedioLink = entity.f_roomVedioLink;
			f_roomimage = entity.f_roomimage;
			startConnectMicro();
		}
	}

	public ChatroomVideoLogic getChatroomVideoLogic()
	{
		return mChatroomVideoLogic;
	}

	public void setChatroomConnectMicro(String body)
	{
		if (!TextUtils.isEmpty(body))
		{
			// Fields are joined by "@userid", and the limit -1 keeps empty trailing fields. A
			// message needs at least 8 fields with "31" first. For room 100, the message
			// "31@userid100@useridA@useridB@userid200@useridC@useridD@userid1" splits into fields
			// 0 to 7, ending in "1", so stream C with image D starts.
			String[] mChatroomConnectMicros = body.split("@userid", -1);
			// 连麦
			if (mChatroomConnectMicros.length >= 8 && "31".equals(mChatroomConnectMicros[0]))
			{
				// 挂断连麦
				if ("2".equals(mChatroomConnectMicros[7]))
				{
					setHanlder(4, null, 0);
				}
				// 加载连麦
				else if ("1".equals(mChatroomConnectMicros[7]))
				{
					String connectMicroUrl = null;
					String imgageUrl = null;
					if (mChatroomVideoViewEntity != null && mChatroomVideoViewEntity.mChatroomRsEntity != null)
					{
						if (mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(mChatroomConnectMicros[1]))
						{
							connectMicroUrl = mChatroomConnectMicros[5];
							imgageUrl = mChatroomConnectMicros[6];
						}
						// Checked after field 1, so a room named in both places takes fields 2 and
						// 3.
						if (mChatroomVideoViewEntity.mChatroomRsEntity.roomid.equals(mChatroomConnectMicros[4]))
						{
							connectMicroUrl = mChatroomConnectMicros[2];
							imgageUrl = mChatroomConnectMicros[3];
						}
					}
					// A URL is stored only when this room matched, and the start is posted as
					// message 5 so that the view work runs on the main looper.
					if (!TextUtils.isEmpty(connectMicroUrl))
					{
						f_roomVedioLink = connectMicroUrl;
						f_roomimage = imgageUrl;
						setHanlder(5, null, 0);
					}
				}
			}
		}
	}

	private void startConnectMicro()
	{
		// Starts the second stream only when a link is set and the connect view is hidden. Both
		// views become half-width 4:3 tiles, 540x810 on a 1080 screen. The overlay shows the room
		// image, and the completion, info and error listeners feed message 3 and the play status
		// before playback starts.
		if (!TextUtils.isEmpty(f_roomVedioLink) && mChatroomVideoLogic.getConnectMicroVideoView().getVisibility() == View.GONE)
		{
			mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.VISIBLE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.VISIBLE);
			LinearLayout.LayoutParams videoviewParams = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW() / 2, mPhoneUtil.getScreenW() * 3 / 4);
			mChatroomVideoLogic.getVideoView().setLayoutParams(videoviewParams);
			mChatroomVideoLogic.getConnectMicroVideoView().setLayoutParams(videoviewParams);
			// 设置可见区域比例
			mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
			mChatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
			// 设置等待连麦loading
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_videoviewloading_layout.setLayoutParams(videoviewParams);
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setLayoutParams(videoviewParams);
			// 视频背景图片
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_loading_imageview.setBackgroundResource(R.drawable.chatroom_surface_default_bg);
			// 设置图片
			setRoomImageBg();
			// 设置接受回调监听
			mChatroomVideoLogic.getConnectMicroVideoView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(IMediaPlayer mp)
				{
					// Completion and error mark the connect stream as ended and schedule message 3
					// five seconds later. An info event before then clears the flag, and message 3
					// then does nothing.
					isConnectMicroCompletion = true;
					setHanlder(3, mp, 5000);
				}
			});
			// 设置回调监听
			mChatroomVideoLogic.getConnectMicroVideoView().setOnInfoListener(new IMediaPlayer.OnInfoListener()
			{
				@Override
				public boolean onInfo(IMediaPlayer mp, int what, int extra)
				{
					// Any info event means the stream is alive again. Info codes 3, 702 and 10002
					// count as playing. Every other code shows the connected view's loading overlay.
					isConnectMicroCompletion = false;
					if (what == 3 || what == 702 || what == 10002)
					{
						setVideoPlayStatus(mp, true, false);
					} else
					{
						setVideoPlayStatus(mp, false, false);
					}
					return true;
				}
			});
			// 设置回调监听
			mChatroomVideoLogic.getConnectMicroVideoView().setOnErrorListener(new IMediaPlayer.OnErrorListener()
			{
				@Override
				public boolean onError(IMediaPlayer mp, int what, int extra)
				{
					isConnectMicroCompletion = true;
					setHanlder(3, mp, 5000);
					return true;
				}
			});
			// 连麦视频播放
			mChatroomVideoLogic.getConnectMicroVideoView().setVideoPath(f_roomVedioLink, new VideoViewListener()
			{
				@Override
				public void surfaceDestroyed()
				{
				}

				@Override
				public void surfaceCreated()
				{
				}
			});
			mChatroomVideoLogic.getConnectMicroVideoView().start();
		}
	}

	private void cancelConnectMicro()
	{
		// Hangs up only during a session. It hides the connect view, gives the main view the full
		// 4:3 width again and releases the connect player. It then clears both link fields, which
		// turns off the later connect-view steps.
		if (!TextUtils.isEmpty(f_roomVedioLink))
		{
			mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.GONE);
			// 隐藏连麦框
			mChatroomVideoViewEntity.mChatroomActivityHolder.chatroom_connectmicro_videoview_layout.setVisibility(View.GONE);
			LinearLayout.LayoutParams videoviewParams = new LinearLayout.LayoutParams(mPhoneUtil.getScreenW(), mPhoneUtil.getScreenW() * 3 / 4);
			mChatroomVideoLogic.getVideoView().setLayoutParams(videoviewParams);
			mChatroomVideoLogic.getConnectMicroVideoView().stopPlayback();
			mChatroomVideoLogic.getConnectMicroVideoView().release(true);
			mChatroomVideoLogic.getConnectMicroVideoView().stopBackgroundPlay();
			f_roomVedioLink = null;
			f_roomimage = null;
		}
	}

	@Override
	public void onAnimationStart()
	{
		// Both bars are made visible at the start of any slide, in or out, so the motion can be
		// seen; onAnimationEnd sets their final state.
		mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.setVisibility(View.VISIBLE);
		mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd()
	{
		// isShow decides the final state. When shown, the top bar stays, and the attention/volume
		// strip shows only while the stream has not ended. When hidden, both go. checkIsShowTop
		// then sets the level and leaderboard rows from the top bar's new state.
		if (isShow)
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.setVisibility(View.VISIBLE);
			if (isVideoCompletion)
			{
				mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout.setVisibility(View.GONE);
			} else
			{
				mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout.setVisibility(View.VISIBLE);
			}
		} else
		{
			mChatroomVideoViewEntity.mChatroomActivityHolder.top_layout.setVisibility(View.GONE);
			mChatroomVideoViewEntity.mChatroomActivityHolder.attendvolume_layout.setVisibility(View.GONE);
		}
		checkIsShowTop();
	}
}
