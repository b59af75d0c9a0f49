/*
 * Draws a 3 dp pale ring and over it a red arc from the top, clockwise, whose sweep is progress /
 * max of a full turn. The setters are synchronized, keep progress within 0..max and call
 * postInvalidate, so they can run off the UI thread and onDraw picks up the new values there.
 */
package com.pritero.showvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.pritero.showvideo.util.DipUtils;

/**
 * 圆形进度条（连击按钮外圈的倒计时）：底圈 + 从顶部顺时针走的进度弧
 */
public class UyiRoundProgressBar extends View {

	/** 最大值 **/
	private int max = 100;
	/** 当前进度 **/
	private int progress = 0;
	/** 圆环宽度 **/
	private float roundWidth;
	private int roundColor = Color.parseColor("#66FFFFFF");
	private int roundProgressColor = Color.parseColor("#FFFF5A5F");
	private Paint paint;
	private RectF oval = new RectF();

	public UyiRoundProgressBar(Context context) {
		this(context, null);
	}

	public UyiRoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UyiRoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		roundWidth = DipUtils.dip2px(context, 3);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring fits the smaller side, and half the stroke comes off the radius so the stroke
		// stays inside the view; e.g. a 60 px view with a 6 px stroke gives radius 27.
		float centre = Math.min(getWidth(), getHeight()) / 2f;
		float radius = centre - roundWidth / 2;
		if (radius <= 0) {
			return;
		}
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundColor);
		canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);

		paint.setColor(roundProgressColor);
		oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
		// -90 degrees is the top; progress 25 of max 100 sweeps 90 degrees. 360f makes the
		// division float, so small ratios are not truncated to 0.
		canvas.drawArc(oval, -90, 360f * progress / max, false, paint);
	}

	public synchronized int getMax() {
		return max;
	}

	/** 设置最大值（必须大于 0） **/
	public synchronized void setMax(int max) {
		if (max <= 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
		// Lowering max also lowers progress, so the sweep never goes past a full circle.
		if (progress > max) {
			progress = max;
		}
		postInvalidate();
	}

	public synchronized int getProgress() {
		return progress;
	}

	/** 设置进度（0..max），可在非 UI 线程调用 **/
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}
}
