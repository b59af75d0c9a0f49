/*
 * Stand-in for com.youth.banner's Banner (the banner library is not on Maven Central).
 * Own code: a ViewPager with one ImageView per item, filled through the given ImageLoader,
 * optional page dots, pages turning every delay time while auto play is on, and taps reported
 * to the OnBannerListener with the item's index.
 */
package com.youth.banner;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

public class Banner extends FrameLayout {

	/** 不显示指示器 */
	public static final int NOT_INDICATOR = 0;
	/** 圆点指示器 */
	public static final int CIRCLE_INDICATOR = 1;

	private final ViewPager mViewPager;
	private final LinearLayout mIndicator;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final List<Object> mImages = new ArrayList<Object>();
	private final List<ImageView> mPageViews = new ArrayList<ImageView>();
	private ImageLoader mImageLoader;
	private OnBannerListener mListener;
	private int mBannerStyle = CIRCLE_INDICATOR;
	private int mDelayTime = 2000;
	private boolean mAutoPlay = true;
	private boolean mStarted = false;

	private final Runnable mTurnPage = new Runnable() {
		@Override
		public void run() {
			int count = mPageViews.size();
			if (count > 1 && mAutoPlay && mStarted) {
				// Turning past the last page goes back to page 0 with a smooth scroll across all
				// the pages between. The banner library's Banner, by contrast, adds an extra copy
				// page at each end, so its auto play carries on past the last item without running
				// back.
				mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
				mHandler.postDelayed(this, mDelayTime);
			}
		}
	};

	public Banner(Context context) {
		this(context, null);
	}

	public Banner(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public Banner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mViewPager = new ViewPager(context);
		mViewPager.setId(View.generateViewId());
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mIndicator = new LinearLayout(context);
		mIndicator.setOrientation(LinearLayout.HORIZONTAL);
		mIndicator.setGravity(Gravity.CENTER);
		LayoutParams indicatorParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		indicatorParams.bottomMargin = dp(6);
		addView(mIndicator, indicatorParams);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateIndicator(position);
			}
		});
	}

	public Banner isAutoPlay(boolean isAutoPlay) {
		mAutoPlay = isAutoPlay;
		if (!isAutoPlay) {
			stopAutoPlay();
		}
		return this;
	}

	public Banner setDelayTime(int delayTime) {
		mDelayTime = delayTime;
		return this;
	}

	public Banner setBannerStyle(int bannerStyle) {
		mBannerStyle = bannerStyle;
		return this;
	}

	public Banner setImages(List<?> images) {
		mImages.clear();
		if (images != null) {
			mImages.addAll(images);
		}
		return this;
	}

	public Banner setImageLoader(ImageLoader imageLoader) {
		mImageLoader = imageLoader;
		return this;
	}

	public Banner setOnBannerListener(OnBannerListener listener) {
		mListener = listener;
		return this;
	}

	/** 按已设置的图片、加载器和样式建立页面并开始轮播 */
	public Banner start() {
		stopAutoPlay();
		mPageViews.clear();
		for (int i = 0; i < mImages.size(); i++) {
			final int position = i;
			ImageView imageView = mImageLoader != null ? mImageLoader.createImageView(getContext())
					: new ImageView(getContext());
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.OnBannerClick(position);
					}
				}
			});
			if (mImageLoader != null) {
				mImageLoader.displayImage(getContext(), mImages.get(i), imageView);
			}
			mPageViews.add(imageView);
		}
		mViewPager.setAdapter(new BannerPagerAdapter());
		buildIndicator();
		mStarted = true;
		startAutoPlay();
		return this;
	}

	public void startAutoPlay() {
		mHandler.removeCallbacks(mTurnPage);
		if (mAutoPlay && mStarted && mPageViews.size() > 1) {
			mHandler.postDelayed(mTurnPage, mDelayTime);
		}
	}

	public void stopAutoPlay() {
		mHandler.removeCallbacks(mTurnPage);
	}

	public int getCurrentItem() {
		return mViewPager.getCurrentItem();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停轮播，抬起后继续
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			stopAutoPlay();
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startAutoPlay();
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoPlay();
	}

	@Override
	protected void onDetachedFromWindow() {
		stopAutoPlay();
		super.onDetachedFromWindow();
	}

	private void buildIndicator() {
		mIndicator.removeAllViews();
		if (mBannerStyle == NOT_INDICATOR || mPageViews.size() <= 1) {
			mIndicator.setVisibility(View.GONE);
			return;
		}
		mIndicator.setVisibility(View.VISIBLE);
		int size = dp(6);
		for (int i = 0; i < mPageViews.size(); i++) {
			View dot = new View(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.leftMargin = size / 2;
			params.rightMargin = size / 2;
			mIndicator.addView(dot, params);
		}
		updateIndicator(mViewPager.getCurrentItem());
	}

	private void updateIndicator(int selected) {
		for (int i = 0; i < mIndicator.getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
			mIndicator.getChildAt(i).setBackgroundDrawable(shape);
		}
	}

	private int dp(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class BannerPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mPageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView view = mPageViews.get(position);
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
