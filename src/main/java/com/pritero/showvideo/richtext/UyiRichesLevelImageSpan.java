/*
 * Draws a riches-level badge inside a text span: a bitmap decoded from the resource id
 * richesLevel, with the constructor's drawable drawn over it, both placed at the span's x.
 */
package com.pritero.showvideo.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.pritero.showvideo.util.DipUtils;

public class UyiRichesLevelImageSpan extends ImageBaseSpan{

	private Context mContext;
	
	private int mRichesLevel;
	
	public UyiRichesLevelImageSpan(Context cxt, int richesLevel, Drawable shineLevelDrawable) {
		super(shineLevelDrawable);
		mContext = cxt;
		mRichesLevel = richesLevel;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,
			float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		
		canvas.save();

		// Aligns the drawable's bottom with the line's bottom, then raises the whole badge by
		// 2dip.
		float transY = bottom - b.getBounds().bottom - DipUtils.dip2px(mContext, 2);;
		canvas.translate(x, transY);
		
		Bitmap bt = BitmapFactory.decodeResource((mContext.getResources()), mRichesLevel);
		
		Paint bg = new Paint();
		canvas.drawBitmap(bt, 0, 0, bg);
		
		b.draw(canvas);
		
		canvas.restore();
		
	}
	
	
	
}
