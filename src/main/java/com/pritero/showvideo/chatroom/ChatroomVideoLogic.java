/*
 * Inflates the chatroom_video layout with the application context and keeps its main IjkVideoView
 * and its connectmicro IjkVideoView. It hands both views and the layout root to callers, together
 * with the entity given at construction.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.entity.ChatroomVideoViewEntity;

import tv.danmaku.ijk.media.example.services.IjkPlayerBaseVideo;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class ChatroomVideoLogic extends IjkPlayerBaseVideo{
	private Activity mActivity;
	private IjkVideoView chatroom_videoview,chatroom_connectmicro_videoview;
	private View mRootView;
	private ChatroomVideoViewEntity mChatroomVideoViewEntity;
	
	public ChatroomVideoLogic(Activity at,ChatroomVideoViewEntity entity) {
		super();
		mActivity=at;mChatroomVideoViewEntity=entity;
		// The layout is inflated without a parent, so the caller must add getVideoRootView to its
		// own view tree before the players can show.
		mRootView = LayoutInflater.from(mActivity.getApplicationContext()).inflate(R.layout.chatroom_video, null);
		chatroom_videoview=(IjkVideoView)mRootView.findViewById(R.id.chatroom_videoview);
		chatroom_connectmicro_videoview=(IjkVideoView)mRootView.findViewById(R.id.chatroom_connectmicro_videoview);
	}
	public View getVideoRootView(){
		return mRootView;
	}
	public IjkVideoView getVideoView(){
		return chatroom_videoview;
	}
	public IjkVideoView getConnectMicroVideoView(){
		return chatroom_connectmicro_videoview;
	}
	public ChatroomVideoViewEntity getChatroomVideoViewEntity(){
		return mChatroomVideoViewEntity;
	}
}
