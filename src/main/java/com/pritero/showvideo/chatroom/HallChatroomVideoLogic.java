/*
 * Inflates the hall_chatroom_video layout with the activity context and keeps its two IjkVideoView
 * players, the main one and the connectmicro one, plus the layouts and image views named video1
 * and video2. The players and the root are returned through getters. The four video1 and video2
 * views are public fields that callers change directly.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.entity.ChatroomVideoViewEntity;

import tv.danmaku.ijk.media.example.services.IjkPlayerBaseVideo;
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView;

public class HallChatroomVideoLogic extends IjkPlayerBaseVideo{
	private Activity mActivity;
	private IjkVideoView chatroom_videoview, chatroom_connectmicro_videoview;
	private View mRootView;
	private ChatroomVideoViewEntity mChatroomVideoViewEntity;
	
	/**
	 * Assigned once in the constructor from the inflated root, and null if the layout lacks the
	 * matching id.
	 */
	public RelativeLayout video1_layout, video2_layout;
	public ImageView video1_imageview, video2_imageview;
	public HallChatroomVideoLogic(Activity at,ChatroomVideoViewEntity entity) {
		super();
		mActivity=at;mChatroomVideoViewEntity=entity;
		
		// Inflated without a parent, so the caller must attach getVideoRootView to its own view
		// tree.
		mRootView = LayoutInflater.from(mActivity).inflate(R.layout.hall_chatroom_video, null);
		chatroom_videoview=(IjkVideoView) mRootView.findViewById(R.id.chatroom_videoview);
		
		chatroom_connectmicro_videoview=(IjkVideoView) mRootView.findViewById(R.id.chatroom_connectmicro_videoview);
		
		video1_layout = (RelativeLayout) mRootView.findViewById(R.id.video1_layout);
		video2_layout = (RelativeLayout) mRootView.findViewById(R.id.video2_layout);
		
		video1_imageview = (ImageView) mRootView.findViewById(R.id.video1_imageview);
		video2_imageview = (ImageView) mRootView.findViewById(R.id.video2_imageview);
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
