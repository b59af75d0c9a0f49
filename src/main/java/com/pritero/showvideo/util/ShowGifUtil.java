/*
 * Shows a star-level badge in an ImageView from a level string, by one of two paths that share one
 * cached instance. showShineLevel sets a frame-animation drawable and starts it looping, while
 * showShineLevel2 has Glide load a per-level resource into the view. Both parse the string as an
 * int and map levels 1 to 5 to a resource; other input clears the image, except that a non-numeric
 * string in showShineLevel2 leaves the view as it was.
 */
package com.pritero.showvideo.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.pritero.showvideo.activity.R;

public class ShowGifUtil {

	private static ShowGifUtil instance;
	private Context mContext;

	/**
	 * The first call creates and caches the instance; later calls return it and ignore their
	 * context argument.
	 */
	public static ShowGifUtil getInstance(Context mContext) {
		ShowGifUtil g;
		if (instance != null) {
			g = instance;
		} else {
			g = new ShowGifUtil(mContext);
		}
		instance = g;
		return g;
	}

	private ShowGifUtil(Context mContext) {
		// Only the application context is kept, so the cached singleton does not hold on to an
		// Activity.
		this.mContext = mContext.getApplicationContext();
	}

	public void showShineLevel(String level, ImageView mImageView) {
		if (level != null && level.length() > 0) {
			// Stays -1 for level 0, for levels outside 1 to 5 and for unparsable text, and each of
			// these clears the image; for example "3" selects shine_level_list_3, while "abc"
			// throws inside the try and then clears.
			int gifListID = -1;
			try {
				int cLevel = Integer.parseInt(level);
				switch (cLevel) {
				case 0:
					break;
				case 1:
					gifListID = R.drawable.shine_level_list_1;// 星光等级
					break;
				case 2:
					gifListID = R.drawable.shine_level_list_2;// 星光等级
					break;
				case 3:
					gifListID = R.drawable.shine_level_list_3;// 星光等级
					break;
				case 4:
					gifListID = R.drawable.shine_level_list_4;// 星光等级
					break;
				case 5:
					gifListID = R.drawable.shine_level_list_5;// 星光等级
					break;
				}
			} catch (Exception e) {
			}
			if (gifListID != -1) {
				mImageView.setImageResource(gifListID);
				// The cast relies on every mapped resource being an animation-list;
				// setOneShot(false) makes it loop instead of stopping after the last frame.
				AnimationDrawable anim = (AnimationDrawable) mImageView
						.getDrawable();
				anim.setOneShot(false);
				anim.start();
			} else {
				mImageView.setImageBitmap(null);
			}
		} else {
			mImageView.setImageBitmap(null);
		}
	}
	
	public void showShineLevel2(String level, ImageView mImageView) {
		if (level != null && level.length() > 0&&mContext!=null) {
			try {
				int cLevel = Integer.parseInt(level);
				switch (cLevel) {
				case 0: //星光等级
					mImageView.setImageBitmap(null);
					break;
				case 1: //星光等级
					// DiskCacheStrategy.SOURCE caches the undecoded resource data, and loading
					// into the view replaces any earlier Glide request made for that view.
					Glide.with(mContext)
							.load(R.drawable.shinelevel01_01)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(mImageView);
					break;
				case 2: //星光等级
					Glide.with(mContext)
							.load(R.drawable.shinelevel02_01)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(mImageView);
					break;
				case 3: //星光等级
					Glide.with(mContext)
							.load(R.drawable.shinelevel03_01)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(mImageView);
					break;
				case 4: //星光等级
					Glide.with(mContext)
							.load(R.drawable.shinelevel04_01)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(mImageView);
					break;
				case 5: //星光等级
					Glide.with(mContext)
							.load(R.drawable.shinelevel05_01)
							.diskCacheStrategy(DiskCacheStrategy.SOURCE)
							.into(mImageView);
					break;
				default:
					mImageView.setImageBitmap(null);
					break;
				}
			} catch (Exception e) {
			}
		} else {
			mImageView.setImageBitmap(null);
		}
	}

}
