/*
 * Stand-in for com.youth.banner's ImageLoader (the banner library is not on Maven Central).
 * Own code: the banner asks it for one ImageView per page and has it show that page's item.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

	public ImageView createImageView(Context context) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return imageView;
	}

	/** path 是 setImages 列表中的一项 */
	public abstract void displayImage(Context context, Object path, ImageView imageView);
}
