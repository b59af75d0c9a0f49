/*
 * Turns a dash-separated string of medal keys into medal icons. Each key is looked up in the map
 * from UyiRequestGiftList.getMedalList(), and each entry with a non-empty medalurl is loaded
 * through Universal Image Loader into an ImageView. The two getRankingMark overloads build a
 * horizontal row of square icons, clear the caller's container and put the row in it, hiding the
 * row when no icon was added. setRankingMark2Img loads only the first key's icon into an existing
 * ImageView. A loaded bitmap is always shown as the view's background, using the Context held by
 * the shared instance.
 */
package com.pritero.showvideo.function.logic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.gift.UyiRequestGiftList;
import com.pritero.showvideo.http.entity.MedalEntity;
import com.pritero.showvideo.view.RankingHorizontalScrollView;

import java.util.HashMap;

/**
 *  @Description：勋章排名显示逻辑类
 */
public class RankingTypeLogic {

	/**
	 * Used to create the icon views and rows, and to read resources when wrapping loaded bitmaps.
	 */
	private Context mContext;
	private static RankingTypeLogic mInstance;

	/**
	 * 构造方法   <p>
	 * 
	 * @param cxt
	 */
	public RankingTypeLogic(Context cxt)
	{
		this.mContext = cxt;
	}

	/**
	 * 获取单例类
	 * 
	 * @param cxt
	 * @return
	 */
	public static RankingTypeLogic getInstance(Context cxt)
	{
		// Creates the instance on the first call, with no locking; later calls return it and
		// ignore their cxt, so the first Context is kept.
		if (mInstance == null)
		{
			mInstance = new RankingTypeLogic(cxt);
		}
		return mInstance;
	}

	/**
	 * @后台mark字符串转换成排名显示
	 * @param layout
	 * @param medalmark
	 * @param size
	 * @return
	 */
	public LinearLayout getRankingMark(LinearLayout layout, String medalmark, int size)
	{
		// Becomes true once at least one icon is added, and at the end decides whether the row is
		// shown or GONE.
		boolean isRanking = false;
		int mSize = size;
		LinearLayout rootLayout = new LinearLayout(mContext);// 根Layout
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);// 设置水平布局
		if (!TextUtils.isEmpty(medalmark))
		{
			// The -1 limit keeps empty pieces, so "a--b" splits into "a", "", "b". Every piece is
			// looked up, and a piece with no map entry or no medalurl adds nothing.
			String[] mMedalMarks = medalmark.split("-", -1);
			if (mMedalMarks != null && mMedalMarks.length > 0)
			{
				HashMap<String, MedalEntity> mMedalMap = UyiRequestGiftList.getMedalList();
				// With no medal map loaded, no icons are made and the row ends up GONE.
				if (mMedalMap != null && mMedalMap.size() > 0)
				{
					final ImageLoader mImageLoader = ImageLoader.getInstance();
					// Memory and disc caching let the same medal URL be reused across rows; radius
					// 0 leaves the corners square.
					DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(0))
						.build();
					// One params object is shared by every icon, so each is size by size pixels.
					final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(mSize, mSize);
					for (int i = 0; i < mMedalMarks.length; i++)
					{
						final MedalEntity mMedalEntity = mMedalMap.get(mMedalMarks[i]);
						if (mMedalEntity != null && !TextUtils.isEmpty(mMedalEntity.medalurl))
						{
							isRanking = true;
							final ImageView imageView = new ImageView(mContext);
							imageView.setLayoutParams(mParams);
							// Loading is asynchronous: the view joins the row at once and gets its
							// picture later in onLoadingComplete, while a failure or cancel leaves
							// it empty.
							mImageLoader.displayImage(mMedalEntity.medalurl, imageView, mOptions, new ImageLoadingListener() {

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
									// Clears the foreground image so the bitmap appears only once,
									// as a background stretched to the view's bounds.
									imageView.setImageBitmap(null);
									imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
								
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view)
								{

								}
							});
							rootLayout.addView(imageView);
						}

					}
				}
			}
		}
		if (layout != null)
		{
			// Old content is removed even when no icon was made, so a stale row is not left
			// behind.
			layout.removeAllViews();
		}
		if (isRanking)
		{
			rootLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			rootLayout.setVisibility(View.GONE);
		}
		if (layout != null)
		{
			layout.addView(rootLayout);
		}
		// Returns the container passed in, now holding only the new row; if layout was null, null
		// comes back and the built row is dropped.
		return layout;
	}
	/**
	 * 将第一个勋章显示到指定的ImageView
	 * @param imageView
	 * @param medalmark
	 */
	public void setRankingMark2Img(final ImageView imageView,String medalmark)
	{
		// A null or empty medalmark leaves imageView as it was.
		if (!TextUtils.isEmpty(medalmark))
		{
			String[] mMedalMarks = medalmark.split("-", -1);
			if (mMedalMarks != null && mMedalMarks.length > 0)
			{
				HashMap<String, MedalEntity> mMedalMap = UyiRequestGiftList.getMedalList();
				if (mMedalMap != null && mMedalMap.size() > 0)
				{
					final ImageLoader mImageLoader = ImageLoader.getInstance();
					DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(0))
						.build();
					if (mMedalMarks.length > 0)
					{
						// Only the first key counts: for "a-b" just a's icon is loaded, and if a
						// has no entry nothing is loaded at all.
						final MedalEntity mMedalEntity = mMedalMap.get(mMedalMarks[0]);
						if (mMedalEntity != null && !TextUtils.isEmpty(mMedalEntity.medalurl))
						{
							
							mImageLoader.displayImage(mMedalEntity.medalurl, imageView, mOptions, new ImageLoadingListener() {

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
									// Same foreground-clearing step as in getRankingMark, applied
									// to the caller's view.
									imageView.setImageBitmap(null);
									imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
								
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view)
								{

								}
							});
						}

					}
				}
			}
		}
	}
	/**
	 * 勋章显示
	 * @param layout
	 * @param medalmark
	 * @param size
	 * @return
	 */
	public HorizontalScrollView getRankingMark(RankingHorizontalScrollView layout, String medalmark, int size)
	{
		boolean isRanking = false;
		int mSize = size;
		LinearLayout rootLayout = new LinearLayout(mContext);// 根Layout
		rootLayout.setOrientation(LinearLayout.HORIZONTAL);// 设置水平布局
		// Unlike the LinearLayout overload, icons are centred vertically in the row; the other
		// steps match it.
		rootLayout.setGravity(Gravity.CENTER_VERTICAL);
		if (!TextUtils.isEmpty(medalmark))
		{
			String[] mMedalMarks = medalmark.split("-", -1);
			if (mMedalMarks != null && mMedalMarks.length > 0)
			{
				HashMap<String, MedalEntity> mMedalMap = UyiRequestGiftList.getMedalList();
				if (mMedalMap != null && mMedalMap.size() > 0)
				{
					final ImageLoader mImageLoader = ImageLoader.getInstance();
					DisplayImageOptions mOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
						.cacheOnDisc(true)
						.considerExifParams(true)
						.displayer(new RoundedBitmapDisplayer(0))
						.build();
					final LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(mSize, mSize);
					for (int i = 0; i < mMedalMarks.length; i++)
					{
						final MedalEntity mMedalEntity = mMedalMap.get(mMedalMarks[i]);
						if (mMedalEntity != null && !TextUtils.isEmpty(mMedalEntity.medalurl))
						{
							isRanking = true;
							final ImageView imageView = new ImageView(mContext);
							imageView.setLayoutParams(mParams);
							mImageLoader.displayImage(mMedalEntity.medalurl, imageView, mOptions, new ImageLoadingListener() {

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
									imageView.setImageBitmap(null);
									imageView.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), loadedImage));
								
								}

								@Override
								public void onLoadingCancelled(String imageUri, View view)
								{

								}
							});
							rootLayout.addView(imageView);
						}

					}
				}
			}
		}
		if (layout != null)
		{
			// HorizontalScrollView accepts only one direct child, so the old row must go before
			// the new one is added.
			layout.removeAllViews();
		}
		if (isRanking)
		{
			rootLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			rootLayout.setVisibility(View.GONE);
		}
		if (layout != null)
		{
			layout.addView(rootLayout);
		}
		// Returns the scroll view passed in, or null when none was given.
		return layout;
	}

}
