/*
 * Plays slide animations, loaded from animation resources, on a given view. Each animation reports
 * its start and end back to this object, which sets or clears a running flag and forwards the
 * event to one optional listener. getInstance caches the first object it builds and keeps the
 * Context from that first call. The running flag is static, so every AnimationUtil shares it, and
 * three of the four animation methods won't start while it is set.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pritero.showvideo.activity.R;

public class AnimationUtil implements Animation.AnimationListener {
	/**
	 * Created on the first getInstance call; later calls return it and ignore their Context
	 * argument.
	 */
	private static AnimationUtil instance;
	/**
	 * Static, so it is shared by every AnimationUtil; set in onAnimationStart and cleared in
	 * onAnimationEnd.
	 */
	private static boolean isRunAnim = false;
	private Context context;
	private AnimationListener animationListener;

	public interface AnimationListener {
		public void onAnimationStart();

		public void onAnimationEnd();
	}

	public AnimationUtil(Context cxt) {
		context = cxt;
	}

	public static AnimationUtil getInstance(Context cxt) {
		if (instance == null) {
			instance = new AnimationUtil(cxt);
		}
		return instance;

	}

	/**
	 * 从下到上移动的动画
	 */
	public void animButtonToTop(View view) {
		// Unlike the other three methods, this one has no isRunAnim check, so it starts even while
		// another animation is running.
		Animation mAnimationUp = AnimationUtils.loadAnimation(context, R.anim.slide_bottom_to_top);
		mAnimationUp.setAnimationListener(this);
		view.startAnimation(mAnimationUp);
	}

	/**
	 * 从上到下移动的动画
	 */
	public void animTopToButton(View view) {
		if (!isRunAnim) { // 动画进行中时不再启动
			Animation mAnimationUp = AnimationUtils.loadAnimation(context, R.anim.slide_top_to_bottom);
			mAnimationUp.setAnimationListener(this);
			view.startAnimation(mAnimationUp);
		}
	}

	
	/**
	 * 从左到右移动的动画
	 */
	public void animLeftToRight(View view) {
		if (!isRunAnim) { // 动画进行中时不再启动
			Animation mAnimationUp = AnimationUtils.loadAnimation(context, R.anim.translate_rightlayout_left_to_right);
			mAnimationUp.setAnimationListener(this);
			view.startAnimation(mAnimationUp);
		}
	}
	
	
	public void animRightToleft(View view) {
		if (!isRunAnim) { // 动画进行中时不再启动
			Animation mAnimationUp = AnimationUtils.loadAnimation(context, R.anim.translate_rightlayout_right_to_left);
			mAnimationUp.setAnimationListener(this);
			view.startAnimation(mAnimationUp);
		}
	}

	@Override
	public void onAnimationStart(Animation animation) {
		// The flag is set only when the framework reports the start, so two calls made before the
		// first animation actually begins can both pass the isRunAnim check.
		isRunAnim = true;
		if (animationListener != null) {
			animationListener.onAnimationStart();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {
		isRunAnim = false;
		if (animationListener != null) {
			animationListener.onAnimationEnd();
		}
	}

	/**
	 * Stores the listener on this object but returns the cached instance for chaining, not this.
	 */
	public AnimationUtil setAnimationListener(AnimationListener animationListener) {
		this.animationListener = animationListener;
		return instance;
	}
}
