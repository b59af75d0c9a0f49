/*
 * Draws a level badge inside a text span. It draws a bitmap from the resource mAGValueID, then the
 * span's own drawable, then mAGShortName in a color looked up for that resource. The text is
 * centred in a 20dip-high box, 30dip wide, that starts 20dip from the left; the pixel sizes are
 * computed once in the constructor.
 */
package com.pritero.showvideo.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetricsInt;
import android.graphics.drawable.Drawable;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.function.logic.SaveBaseInfoToDB;
import com.pritero.showvideo.util.DipUtils;

public class UyiAGLevelImageSpan extends ImageBaseSpan{

	private Context mContext;
	
	private int mAGValueID = 0;
	private int mThirtyDip = 0;
	private int mTwentyDip = 0;
	private int mTextSize = 0;
	
	private String mAGShortName = "";
	private int mAGShortColor = R.color.ag_level_1_to_2;
	
	public UyiAGLevelImageSpan(Context cxt, int value, int agvalueID, String agShortName) {
		super(cxt, value);
		mContext = cxt;
		mAGValueID = agvalueID;
		mAGShortName = agShortName;
		
		mThirtyDip = DipUtils.dip2px(mContext, 30);
		mTwentyDip = DipUtils.dip2px(mContext, 20);
		mTextSize =  DipUtils.dip2px(mContext, 11);
		
		//默认颜色为ag_level_1_to_2,匹配到等级图片时再重新赋值
		for(int i = 0;i<SaveBaseInfoToDB.mAGLevelsDrawable.length;i++)
		{
			// mAGLevelsDrawable and mAGLevelsColorsDrawable are read as parallel arrays: the color
			// at the index of the first matching resource id is used.
			if(agvalueID == SaveBaseInfoToDB.mAGLevelsDrawable[i])
			{
				mAGShortColor = SaveBaseInfoToDB.mAGLevelsColorsDrawable[i];
				break;
			}		
		}
	}
	
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end,float x, int top, int y, int bottom, Paint paint) {
		Drawable b = getDrawable();
		
		canvas.save();

		// Moves the origin so that the drawable's bottom edge sits on the line's bottom.
		float transY = bottom - b.getBounds().bottom;
		canvas.translate(x, transY);
		
		Bitmap bt = BitmapFactory.decodeResource((mContext.getResources()), mAGValueID);
		
		Paint bg = new Paint();
		canvas.drawBitmap(bt, 0, 0, bg);
		
		b.draw(canvas);
		
		
		//计算文本居中
		Paint textPaint = new Paint();
		textPaint.setColor(mContext.getResources().getColor(mAGShortColor));
		textPaint.setTextSize(mTextSize);
		textPaint.setAntiAlias(true);
		textPaint.setFilterBitmap(true);
	    FontMetricsInt mFontMetricsInt = textPaint.getFontMetricsInt();
	    // Text spans from baseline + ascent to baseline + descent, so this baseline centres it in
	    // the 20dip band; e.g. a 40 px band with ascent -20 and descent 5 gives (40 + 20 - 5) / 2
	    // = 27.
	    int mTextDY = (mTwentyDip- mFontMetricsInt.ascent -mFontMetricsInt.descent)/2;
	    float mAGShortNameLength = textPaint.measureText(mAGShortName);//获取中间文字占用宽度，使其居中
	    
		// Centres the text across the 30dip box after the 20dip offset; e.g. with 20dip = 40 px,
		// 30dip = 60 px and text 24 px wide, x = 40 + 18 = 58.
		canvas.drawText(mAGShortName, mTwentyDip+(mThirtyDip - mAGShortNameLength)/2, mTextDY, textPaint);

		
		
		// Undoes the translate so later drawing starts from the original origin.
		canvas.restore();

	}

}
