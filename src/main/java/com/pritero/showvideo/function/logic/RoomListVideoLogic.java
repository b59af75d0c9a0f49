/*
 * Plays a room's live stream inside a thumbnail container. playRoomlistVideo holds a full wake
 * lock, places a HallChatroomVideoLogic view tree in the container and sizes its video views from
 * the screen width. It then wires info listeners that hide loading covers and report through the
 * callback, and starts playback. A second, connect-mic player is sized and started only when
 * f_roomVedioLink is set. stopPlayVideo stops and releases the players on a worker thread and uses
 * a main-looper Handler to release the lock and clear the container, so playRoomlistVideo must run
 * first for any player to be released.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.HallChatroomVideoLogic;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;

import tv.danmaku.ijk.media.example.widget.media.VideoViewListener;
import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 缩略图视频播放
 */
public class RoomListVideoLogic {
    private Activity mActivity;
    private LinearLayout roomlistvideo_layout;
    private HallChatroomVideoLogic mChatroomVideoLogic;
    private ChatroomRsEntity mChatroomRsEntity;
    private int mSize;
    private UyiCommonCallBack mUyiCommonCallBack;
    /**
     * Guards startPlayVideo against re-entry while the paths are being set; the same call resets
     * it at its end.
     */
    private boolean isRunPlaying = false;
    private PowerManager mPowerManager;
    /**
     * Keeps the screen on while a thumbnail plays; acquired in playRoomlistVideo and released
     * through handler message 1.
     */
    private PowerManager.WakeLock mWakeLock;
    private Handler mHandler;

    public RoomListVideoLogic(Activity at, LinearLayout roomlistvideoLayout, ChatroomRsEntity chatRsEntity, int size, UyiCommonCallBack uyiCommonCallBack) {
        this.mActivity = at;
        this.roomlistvideo_layout = roomlistvideoLayout;
        this.mChatroomRsEntity = chatRsEntity;
        this.mSize = size;
        this.mUyiCommonCallBack = uyiCommonCallBack;
        mPowerManager = (PowerManager) mActivity.getSystemService(Context.POWER_SERVICE);
        mWakeLock = mPowerManager
                .newWakeLock(PowerManager.FULL_WAKE_LOCK, "roomlist");
        // Bound to the main looper so that stopPlayVideo's worker thread can hand lock and view
        // work back to the UI thread: message 1 releases the lock and message 2 empties and hides
        // the container.
        mHandler = new Handler(mActivity.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        // The isHeld check avoids releasing a lock that is not held, which throws
                        // for a reference-counted wake lock.
                        if (mWakeLock != null && mWakeLock.isHeld()) {
                            mWakeLock.release();
                        }
                    }
                    break;
                    case 2: {
                        if (roomlistvideo_layout != null) {
                            roomlistvideo_layout.removeAllViews();
                            roomlistvideo_layout.setVisibility(View.GONE);
                        }
                    }
                    break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * 开始播放播放
     */
    public void playRoomlistVideo() {
        // Acquired with no timeout; only message 1, sent from stopPlayVideo, lets it go.
        mWakeLock.acquire();
        roomlistvideo_layout.setVisibility(View.VISIBLE);
        // A fresh HallChatroomVideoLogic is made on each call and replaces the one that
        // stopPlayVideo will release.
        mChatroomVideoLogic = new HallChatroomVideoLogic(mActivity, null);
        View mRootView = mChatroomVideoLogic.getVideoRootView();
        // A view can have only one parent, and addView throws if it still has one, so the view is
        // first detached from any earlier parent.
        ViewGroup mViewParent = (ViewGroup) mRootView.getParent();
        if (mViewParent != null) {
            mViewParent.removeAllViews();
        }
        roomlistvideo_layout.addView(mRootView);
        mChatroomVideoLogic.getVideoView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(IMediaPlayer mp) {

            }
        });
        mChatroomVideoLogic.getVideoView().setOnInfoListener(new IMediaPlayer.OnInfoListener() {

            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // Buffering end and the first video or audio frame hide the video1_layout cover
                // and report "1" through the callback; any other info code, such as buffering
                // start, shows the cover again.
                switch (what) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                        // 开始出画面或缓冲结束时隐藏加载界面
                        mChatroomVideoLogic.video1_layout.setVisibility(View.GONE);
                        mUyiCommonCallBack.commonCallback(true, "1", null);
                        break;
                    default:
                        mChatroomVideoLogic.video1_layout.setVisibility(View.VISIBLE);
                        break;
                }
                return true;
            }
        });
        mChatroomVideoLogic.getVideoView().setOnErrorListener(new IMediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Returning true marks the error as handled; nothing else is done, so the cover
                // keeps its last state.
                return true;
            }
        });
        // 判断是否需要隐藏进行通信的摄像头播放界面
        if (mChatroomRsEntity != null && !TextUtils.isEmpty(mChatroomRsEntity.f_roomVedioLink)) {
            // With a connect-mic link, both players share one size and sit side by side. For
            // example, with a screen width of 1080 and dip2px giving 48 for 16dp, size 1 gives
            // (1080-48)/2 = 516 wide by 1032*3/4 = 774 tall. Any other size, with 72 for 24dp,
            // gives 1008/4 = 252 wide by 1008/2*3/4 = 378 tall.
            RelativeLayout.LayoutParams videoviewParams = null;
            PhoneInformationUtil mPhoneUtils = PhoneInformationUtil
                    .getInstance(mActivity);
            if (mSize == 1) {
                videoviewParams = new RelativeLayout.LayoutParams(
                        (mPhoneUtils.getScreenW() - DipUtils.dip2px(
                                mActivity, 16)) / 2, (mPhoneUtils.getScreenW() - DipUtils
                        .dip2px(mActivity, 16)) * 3 / 4);
            } else {
                videoviewParams = new RelativeLayout.LayoutParams(
                        (mPhoneUtils.getScreenW() - DipUtils.dip2px(
                                mActivity, 24)) / 4, (mPhoneUtils
                        .getScreenW() - DipUtils.dip2px(mActivity, 24)) / 2 * 3 / 4);
            }
            // One params object goes to both players, both covers and both images so that they
            // line up exactly.
            mChatroomVideoLogic.getVideoView().setLayoutParams(videoviewParams);
            mChatroomVideoLogic.getConnectMicroVideoView().setLayoutParams(videoviewParams);
            mChatroomVideoLogic.video1_layout.setLayoutParams(videoviewParams);
            mChatroomVideoLogic.video2_layout.setLayoutParams(videoviewParams);
            mChatroomVideoLogic.video1_imageview.setLayoutParams(videoviewParams);
            mChatroomVideoLogic.video2_imageview.setLayoutParams(videoviewParams);
            // 设置视频画面比例
            mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
            mChatroomVideoLogic.getConnectMicroVideoView().toggleAspectRatio(1);
            mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.VISIBLE);
            mChatroomVideoLogic.getConnectMicroVideoView().setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(IMediaPlayer mp) {

                }
            });
            mChatroomVideoLogic.getConnectMicroVideoView().setOnInfoListener(new IMediaPlayer.OnInfoListener() {

                @Override
                public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                    switch (what) {
                        case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                        case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                            // 开始出画面或缓冲结束时隐藏加载界面
                            mChatroomVideoLogic.video2_layout.setVisibility(View.GONE);
                            // Same handling as for the main player, but for the video2_layout
                            // cover, reported as "2".
                            mUyiCommonCallBack.commonCallback(true, "2", null);
                            break;
                        default:
                            mChatroomVideoLogic.video2_layout.setVisibility(View.VISIBLE);
                            break;
                    }
                    return true;
                }
            });
            mChatroomVideoLogic.getConnectMicroVideoView().setOnErrorListener(new IMediaPlayer.OnErrorListener() {

                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    return true;
                }
            });
        } else {
            // No connect-mic link, so only the main player shows, at twice the width of the paired
            // case.
            mChatroomVideoLogic.getConnectMicroVideoView().setVisibility(View.GONE);
            // 设置视频画面比例
            mChatroomVideoLogic.getVideoView().toggleAspectRatio(1);
            RelativeLayout.LayoutParams videoviewParams = null;
            PhoneInformationUtil mPhoneUtils = PhoneInformationUtil
                    .getInstance(mActivity);
            // For example, with a width of 1080 and 48 for 16dp, size 1 gives 1032 by 774, a 4:3
            // frame. Any other size, with 72 for 24dp, gives 1008/2 = 504 by 1008*3/8 = 378, also
            // 4:3.
            if (mSize == 1) {
                videoviewParams = new RelativeLayout.LayoutParams(
                        (mPhoneUtils.getScreenW() - DipUtils.dip2px(
                                mActivity, 16)), (mPhoneUtils.getScreenW() - DipUtils
                        .dip2px(mActivity, 16)) * 3 / 4);
            } else {
                videoviewParams = new RelativeLayout.LayoutParams(
                        (mPhoneUtils.getScreenW() - DipUtils.dip2px(
                                mActivity, 24)) / 2, (mPhoneUtils
                        .getScreenW() - DipUtils.dip2px(mActivity, 24)) * 3 / 8);
            }
            mChatroomVideoLogic.getVideoView().setLayoutParams(videoviewParams);
            mChatroomVideoLogic.video1_layout.setLayoutParams(videoviewParams);
            mChatroomVideoLogic.video2_layout.setLayoutParams(videoviewParams);
            mChatroomVideoLogic.video1_imageview.setLayoutParams(videoviewParams);
            mChatroomVideoLogic.video2_imageview.setLayoutParams(videoviewParams);
        }
        // Listeners and layout are set before playback starts, so no early info event arrives
        // before its listener.
        startPlayVideo();
    }

    /**
     * 开始播放
     */
    private void startPlayVideo() {
        if (!isRunPlaying) {
            isRunPlaying = true;
            // The main player always gets roomVedioLink; the connect-mic player starts only for a
            // non-empty f_roomVedioLink, matching the layout branch in playRoomlistVideo.
            mChatroomVideoLogic.getVideoView().setVideoPath(mChatroomRsEntity.roomVedioLink, new VideoViewListener() {

                @Override
                public void surfaceDestroyed() {
                }

                @Override
                public void surfaceCreated() {
                }
            });
            mChatroomVideoLogic.getVideoView().start();
            if (!TextUtils.isEmpty(mChatroomRsEntity.f_roomVedioLink)) {
                mChatroomVideoLogic.getConnectMicroVideoView().setVideoPath(
                        mChatroomRsEntity.f_roomVedioLink, new VideoViewListener() {

                    @Override
                    public void surfaceDestroyed() {
                    }

                    @Override
                    public void surfaceCreated() {
                    }
                });
                mChatroomVideoLogic.getConnectMicroVideoView().start();
            }
            isRunPlaying = false;
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayVideo() {
        // Runs off the main thread. Message 1 is posted first so that the wake lock is freed
        // without waiting for the players to shut down, and message 2 clears the container only
        // after they are released.
        new Thread() {

            @Override
            public void run() {
                mHandler.sendEmptyMessage(1);
                // If playRoomlistVideo was never called there are no players to release, but the
                // container is still emptied and hidden.
                if (mChatroomVideoLogic != null) {
                    mChatroomVideoLogic.getVideoView().stopPlayback();
                    mChatroomVideoLogic.getVideoView().release(true);
                    mChatroomVideoLogic.getVideoView().stopBackgroundPlay();
                    // The connect-mic player is stopped only when a link exists, mirroring
                    // startPlayVideo.
                    if (!TextUtils.isEmpty(mChatroomRsEntity.f_roomVedioLink)) {
                        mChatroomVideoLogic.getConnectMicroVideoView()
                                .stopPlayback();
                        mChatroomVideoLogic.getConnectMicroVideoView().release(
                                true);
                        mChatroomVideoLogic.getConnectMicroVideoView()
                                .stopBackgroundPlay();
                    }
                }
                mHandler.sendEmptyMessage(2);
            }
        }.start();
    }
}
