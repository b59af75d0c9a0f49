/*
 * Supplies Html image drawables from resource ids. Each source becomes a UyiAnimationDrawable with
 * fixed bounds, with this getter as its callback so that any invalidation repaints the TextView,
 * which also holds the getter as a tag.
 */
package com.pritero.showvideo.richtext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;

public class UyiAnimationImageGetter implements Html.ImageGetter, Drawable.Callback{
	
	private final Context mContext;
	private final TextView mTextView;
	private int mWidth = 0;
	private int mHight = 0;
	
	public UyiAnimationImageGetter(TextView textview, int width, int hight) {
        this.mContext = textview.getContext();
        this.mTextView = textview;
        mWidth = width;
        mHight = hight;

        // Store this ImageGetter as a tag on the TextView
        mTextView.setTag(R.id.drawable_callback_tag, this);
    }

	@Override
	public Drawable getDrawable(String source) {

		UyiAnimationDrawable urlDrawable = new UyiAnimationDrawable();
		Rect rect = new Rect(0, 0, mWidth, mHight);
		urlDrawable.setBounds(rect);
		// source must be a decimal resource id; otherwise Integer.parseInt throws
		// NumberFormatException, and nothing here catches it.
		urlDrawable.setDrawable(mContext, mContext.getResources().getDrawable(Integer.parseInt(source)));
		urlDrawable.setCallback(this);
		return urlDrawable;
	}

	@Override
	public void unscheduleDrawable(Drawable who, Runnable what) {
		
	}

	@Override
	public void scheduleDrawable(Drawable who, Runnable what, long when) {
		
	}

	@Override
	public void invalidateDrawable(Drawable who) {
        // Redraws the whole TextView, which hosts every drawable this getter hands out.
        mTextView.invalidate();
	}
}
