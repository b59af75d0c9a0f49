/*
 * Shows a head image full screen and closes on touch. It first shows a Bitmap passed in the intent
 * extras, then one loaded from a URL extra by Universal Image Loader. onCreate calls findView
 * before setData, because setData uses the image view and the display options that findView sets
 * up. The type extra, kept in mType, picks the exit animation in onTouchEvent.
 */
package com.pritero.showvideo.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

public class HeadImgActivity extends Activity
{

	/****** 头像类型 *******/
	public static final int TYPE_USER_IMG = 1;
	public static final int TYPE_AG_IMG = 2;
	/**
	 * Without a type extra, the user image type and its exit animation are used.
	 */
	private int mType = TYPE_USER_IMG;
	/****** 传递参数 *******/
	public static final String HEAD_IMG_TYPE = "head_img_type";
	public static final String HEAD_IMG_BITMPA = "head_img_bitmap";
	public static final String HEAD_IMG_URL = "head_img_url";

	/***** 控件 ******/
	private ImageView head_img_iv;
	private ProgressBar loading_pb;
	private Bitmap mHeadBitmap;
	private String mHeadUrl;

	/** ImageLoader */
	protected ImageLoader mImageLoader = ImageLoader.getInstance();
	protected DisplayImageOptions mOptions;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_head_img);
		findView();
		setData();
	}

	/**
	 * findView
	 */
	private void findView()
	{
		head_img_iv = (ImageView) findViewById(R.id.head_img_iv);
		loading_pb = (ProgressBar) findViewById(R.id.loading_pb);
		// Loaded images are cached in memory and on disk and decoded as RGB_565, which has no
		// alpha and uses 2 bytes per pixel.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	/**
	 * setData
	 */
	private void setData()
	{
		if (getIntent().getExtras() != null)
		{
			// 赋值头像
			mType = getIntent().getIntExtra(HEAD_IMG_TYPE, TYPE_USER_IMG);
			// A passed Bitmap is shown at once and is replaced by the URL image when that loads.
			mHeadBitmap = (Bitmap) getIntent().getExtras().get(HEAD_IMG_BITMPA);
			if (mHeadBitmap != null)
			{
				head_img_iv.setImageBitmap(mHeadBitmap);
			}
			mHeadUrl = getIntent().getExtras().getString(HEAD_IMG_URL);

			// The progress bar is hidden only in onLoadingComplete, so it stays visible when no
			// URL is given or loading fails.
			if (!TextUtils.isEmpty(mHeadUrl))
			{
				mImageLoader.displayImage(mHeadUrl, head_img_iv, mOptions, new ImageLoadingListener()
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
						// The background is cleared so only the loaded image shows.
						head_img_iv.setBackgroundDrawable(null);
						head_img_iv.setImageBitmap(loadedImage);
						mHeadBitmap = loadedImage;
						loading_pb.setVisibility(View.GONE);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
					}
				});
			}

		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Any touch event reaching the activity closes it; enter animation 0 means none, and any
		// type other than the user type uses the AG exit animation. Returning true consumes the
		// event.
		finish();
		switch (mType)
		{
			case TYPE_USER_IMG:
				overridePendingTransition(0, R.anim.head_img_out);
				break;
			case TYPE_AG_IMG:
				overridePendingTransition(0, R.anim.ag_head_img_out);
				break;
			default:
				overridePendingTransition(0, R.anim.ag_head_img_out);
				break;
		}

		return true;
	}
}
