/*
 * Draws a horizontal progress bar from values fixed at construction. A line from x = 0 to dispaly
 * uses the display colour, and a line from dispaly to total uses the total colour, both at y =
 * radius. A circle bitmap chosen by mType is then drawn centred on dispaly. All three constructors
 * pass their values through init, and nothing here changes them afterwards, so showing new
 * progress needs a new view.
 */
package com.pritero.showvideo.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.pritero.showvideo.activity.R;

public class DrawPercentView extends View{

	/**当前值*/
	private int dispaly;
	/**最大值*/
	private int total;
	private Paint displayPaint;
	private Paint totalPaint;
	/**
	 * Sets the y of both lines and half the width at which the circle is placed; a value of 0 or
	 * less skips the bitmap entirely.
	 */
	private int radius;
	/**财富等级*/
	public static final int TYPE_WEAHTH=1;
	/**才华等级*/
	public static final int TYPE_TALENT=2;
	/**经验等级*/
	public static final int TYPE_EXPERIENCE=3;
	/**军团等级*/
	public static final int TYPE_ARMY=4;
	
	//1-2
	public static final int TYPE_AG_LEVEL_1_2=5;
	//3-4
	public static final int TYPE_AG_LEVEL_3_4=6;
	//5-6
	public static final int TYPE_AG_LEVEL_5_6=7;
	//7-8
	public static final int TYPE_AG_LEVEL_7_8=8;
	//达人等级
	public static final int TYPE_SHINE=9;
	
	/**类型*/
	private int mType;
	private Context mContext;
	/**线宽*/
	private int mDrawWidth;

	public DrawPercentView(Context context, int dispaly, int total, int drawWidth, int totalColor, int displayColor,int radius,int type) {
		super(context);
		mContext=context;
		init(dispaly,total,drawWidth,totalColor,displayColor,context,radius,type);
	}

	public DrawPercentView(Context context, AttributeSet attrs, int dispaly, int total, int drawWidth, int totalColor, int displayColor,int radius,int type) {
		super(context, attrs);
		mContext=context;
		init(dispaly,total,drawWidth,totalColor,displayColor,context,radius,type);
	}

	public DrawPercentView(Context context, AttributeSet attrs, int defStyle, int dispaly, int total, int drawWidth, int totalColor, int displayColor,int radius,int type) {
		super(context, attrs, defStyle);
		mContext=context;
		init(dispaly,total,drawWidth,totalColor,displayColor,context,radius,type);
	}
	
	/**
	 * drawWidth becomes the stroke width of both paints, so the two segments have the same
	 * thickness.
	 */
	private void init(final int dispaly,final int total,int drawWidth,int totalColor,int displayColor,Context context,int radius,int type){
		displayPaint = new Paint();
		displayPaint.setColor(displayColor);//颜色
		displayPaint.setStrokeWidth(drawWidth);//线宽
		totalPaint = new Paint();
		totalPaint.setColor(totalColor);
		totalPaint.setStrokeWidth(drawWidth);
		this.dispaly=dispaly;
		this.total=total;
		this.radius=radius;
		mType=type;
		mDrawWidth=drawWidth;
		
	}
	
	/**
	 * Each draw decodes a fresh bitmap; the lint warning about allocating in onDraw is suppressed.
	 */
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// E.g. dispaly 40, total 100, radius 6: the display colour covers x 0 to 40 and the total
		// colour 40 to 100, both at y 6, and the bitmap's left edge is at 34.
		canvas.drawLine(0, radius,dispaly, radius, displayPaint);
		canvas.drawLine(dispaly, radius, total, radius, totalPaint);
		Bitmap circleBitmap;
		if(radius>0){
			switch (mType) {
			case TYPE_WEAHTH:

				// The created bitmap is replaced at once by the decoded drawable, so the drawn
				// circle has the drawable's size rather than 2 × radius; the same happens in every
				// named case.
				circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
				circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.wealth_progress_circle);
				break;
			case TYPE_TALENT:
				circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
				circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.talent_progress_circle);
				break;
			case TYPE_EXPERIENCE:
				
				circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
				circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.experience_progress_circle);
				break;
			case TYPE_ARMY:
				circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
				circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.army_progress_circle);
				break;
			case TYPE_AG_LEVEL_1_2:
				circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
				circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.army_progress_lv_1_2);
				break;
			case TYPE_AG_LEVEL_3_4:
				circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
				circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.army_progress_lv_3_4);
				break;
			case TYPE_AG_LEVEL_5_6:
				circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
				circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.army_progress_lv_5_6);
				break;
			case TYPE_AG_LEVEL_7_8:
				circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
				circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.army_progress_lv_7_8);
				break;
			case TYPE_SHINE:
				circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
				circleBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.shine_progress_circle);
				break;

			default:
				// An unrecognised type draws only a blank bitmap of 2 × radius square.
				circleBitmap = Bitmap.createBitmap(radius * 2, radius * 2, Bitmap.Config.ARGB_4444);
				break;
			}
			// The left edge at dispaly - radius centres a 2 × radius wide image on the end of the
			// display line; totalPaint serves only as the draw paint.
			canvas.drawBitmap(circleBitmap, dispaly-radius, 0, totalPaint);
		}

				
	}

}
