/*
 * An ImageSpan with an extra alignment value, 2, that centres the image on the middle of the text.
 * The constructor hands ALIGN_BOTTOM to ImageSpan for that value and keeps the requested one, and
 * getSize and draw take the custom path only for it; any other value behaves as in ImageSpan.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 聊天输入框里的表情图片。ALIGN_FONTCENTER让图片与文字的中线对齐，其他对齐方式同ImageSpan。
 */
public class ChatImageSpan extends ImageSpan {

	/** 与文字垂直居中对齐 */
	public static final int ALIGN_FONTCENTER = 2;

	private final int mAlign;

	public ChatImageSpan(Context context, int resourceId, int verticalAlignment) {
		super(context, resourceId, verticalAlignment == ALIGN_FONTCENTER ? ALIGN_BOTTOM : verticalAlignment);
		mAlign = verticalAlignment;
	}

	@Override
	public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
		if (mAlign != ALIGN_FONTCENTER) {
			return super.getSize(paint, text, start, end, fm);
		}
		Drawable d = getDrawable();
		Rect rect = d.getBounds();
		if (fm != null) {
			// 行高至少容纳图片，图片中线与文字中线重合
			Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
			int fontHeight = pfm.descent - pfm.ascent;
			int drHeight = rect.bottom - rect.top;
			// E.g. ascent -30 and descent 8 give a 38 px font with its middle at -11; a 40 px
			// image then needs ascent -31 and descent 9, so the line grows by 1 px each way.
			int center = pfm.ascent + fontHeight / 2;
			fm.ascent = Math.min(pfm.ascent, center - drHeight / 2);
			fm.descent = Math.max(pfm.descent, center + drHeight / 2);
			fm.top = fm.ascent;
			fm.bottom = fm.descent;
		}
		// The width is the bounds' right edge, which equals the image width when its bounds start
		// at 0.
		return rect.right;
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		if (mAlign != ALIGN_FONTCENTER) {
			super.draw(canvas, text, start, end, x, top, y, bottom, paint);
			return;
		}
		Drawable d = getDrawable();
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		// Places the image top so its middle sits at the text's middle; with the numbers above, y
		// + (8 - 30) / 2 - 40 / 2 = y - 31.
		int transY = y + (fm.descent + fm.ascent) / 2 - (d.getBounds().bottom - d.getBounds().top) / 2;
		canvas.save();
		canvas.translate(x, transY);
		d.draw(canvas);
		canvas.restore();
	}
}
