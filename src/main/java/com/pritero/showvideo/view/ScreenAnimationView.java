/*
 * Plays a Lottie animation together with a sound file and blocks new taps while an animation is
 * shown. A vertical drag of more than 150 px cancels it. A cancel request, or the animation
 * reaching its end, puts the progress back to 0 and resets the MediaPlayer, which is released when
 * the view leaves the window.
 */
package com.pritero.showvideo.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pritero.showvideo.lottie.LottieAnimationView;

import java.io.IOException;

public class ScreenAnimationView extends LottieAnimationView implements
		ValueAnimator.AnimatorUpdateListener {

	private float mTouchSlop = 150;
	private float mFirstY = 0;
	private float mCurrentY = 0;
	public ScreenAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public ScreenAnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ScreenAnimationView(Context context) {
		super(context);
		init();
	}

	private MediaPlayer mediaPlayer;
	@SuppressLint("HandlerLeak")
	private Handler mHandle=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			cancelAnimation();
			clearAnimation();
			setProgress(0);
			if(mediaPlayer != null)
				mediaPlayer.reset();
			super.handleMessage(msg);
		}
	};
	
	private void init(){
		addAnimatorUpdateListener(this);
	}

	/**
	 * 动画进行中时拦截按下事件，滑动超过阈值时取消动画
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				mFirstY = ev.getRawY();
				// A down while progress is above 0 is consumed and not passed on, so the view
				// ignores taps during playback.
				if(getProgress() > 0){
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				mCurrentY = ev.getRawY();
				// Uses raw screen Y; a down at 400 followed by a move to 560 gives 160, which is
				// over the slop.
				if(Math.abs(mCurrentY - mFirstY) > mTouchSlop && isAnimating()){  // 手势拦截判断，是否是有效滑动距离
					cancelBigAnimation();
				}
				break;
		}
		return super.dispatchTouchEvent(ev);
	}

	public void palyBigAnimation(String musicSdPath) {
		playAnimation();
		playMusicRes(musicSdPath);
	}

	public void cancelBigAnimation(){
		mHandle.sendEmptyMessage(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mediaPlayer != null){
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	/**
	 * 播放音效
	 */
	private void playMusicRes(String musicSdPath){
		// The player is created once and reused, and prepare runs synchronously on the calling
		// thread.
		try{
			if(mediaPlayer == null){
				mediaPlayer = new MediaPlayer();
				mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.reset();
					}
				});
			}
			// setDataSource needs an idle player, which is why the player is reset on completion,
			// on cancel and before each new source. Only IOException is caught.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(musicSdPath);
			mediaPlayer.prepare();
			mediaPlayer.start();
		}catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// A fraction of exactly 1 marks the end. The view then rewinds to 0, which also lets the
		// next down pass through, and the sound stops.
		if(animation.getAnimatedFraction() == 1){
			setProgress(0);
			if(mediaPlayer != null)
				mediaPlayer.reset();
		}
	}
}
