/*
 * Binds a list of goods entities to rows that show a picture, name, totals, a draw-style label, a
 * progress bar and a quantity editor with minus, plus and join controls. getView reuses row views
 * through ViewHolder and gives each bind a fresh text watcher, touch listener and click listener
 * tied to that row's entity. The watcher writes typed quantities back into the entity's jcount, so
 * the entity rather than the recycled row holds the quantity. Row position, the focused quantity
 * field and the hosting screen's scroll and join callbacks are shared between the listeners
 * through down_position, last_donw_position and mJoinSnatchTreasureCallBack.
 */
package com.pritero.showvideo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiIDGoodsInfoActivity;
import com.pritero.showvideo.callback.JoinSnatchTreasureCallBack;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 在1元好货首页显示1元好货的适配器。
 */
public class IDGoodsListAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<GetIDGoodsInfoEntity> mList;
	
	private LayoutInflater	mInflater;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private PhoneInformationUtil mUtils;
	/**
	 * Thread-safe list that only removeDisplayImages clears in the code shown.
	 */
	private List<String> mDisplayedImages = Collections.synchronizedList(new LinkedList<String>());
	/**
	 * Quantity field last touched or focused; cleared when another row's field is clicked or when
	 * setDown_position is called.
	 */
	private EditText last_donw_position;
	/**
	 * Index in mList of the row whose quantity field was touched; -1 means none, and getView keeps
	 * focus only on that row.
	 */
	private int down_position = -1;
	/**
	 * Full width of the progress bar in pixels: screen width minus 98dp, computed once here.
	 */
	private int mRatioWidth = 0;
	private JoinSnatchTreasureCallBack mJoinSnatchTreasureCallBack;

	public IDGoodsListAdapter(Activity activity, ArrayList<GetIDGoodsInfoEntity> list,JoinSnatchTreasureCallBack callback) {
		mActivity = activity;
		mList = list;
		
		mImageLoader = ImageLoader.getInstance();
		
		mJoinSnatchTreasureCallBack=callback;
		
		mInflater = LayoutInflater.from(mActivity);
		
		mUtils=PhoneInformationUtil.getInstance(activity);
		mRatioWidth = mUtils.getScreenW()- DipUtils.dip2px(mActivity, 98);
		mOptions = new  DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplayer(0))
				.build();
	}
	
	/**
	 * Only empties mDisplayedImages; rows already shown keep their images.
	 */
	public void removeDisplayImages(){
		mDisplayedImages.clear();
	}
	

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// The row's data always comes from mList, so a recycled convertView never shows the
		// previous row's quantity.
		final GetIDGoodsInfoEntity  entity  =mList.get(position);
		final ViewHolder viewHolder;
		if (convertView == null) {
			  viewHolder = new ViewHolder();
			  
			  convertView = mInflater.inflate(R.layout.idgoods_list_item, null);
			  viewHolder.goodspic_imageview=(ImageView)convertView.findViewById(R.id.goodspic_imageview);
			  viewHolder.ratiobg_imageview=(ImageView)convertView.findViewById(R.id.ratiobg_imageview);
			  viewHolder.ratio_imageview=(ImageView)convertView.findViewById(R.id.ratio_imageview);
			  viewHolder.goodsname_textview=(TextView)convertView.findViewById(R.id.goodsname_textview);
			  viewHolder.total_textview=(TextView)convertView.findViewById(R.id.total_textview);
			  viewHolder.times_tv=(TextView)convertView.findViewById(R.id.times_tv);
			  viewHolder.style_tv=(TextView)convertView.findViewById(R.id.style_tv);
			  viewHolder.buy_limit_tv=(TextView)convertView.findViewById(R.id.buy_limit_tv);
			  viewHolder.difference_textview=(TextView)convertView.findViewById(R.id.difference_textview);
			  
			  viewHolder.num_et=(EditText)convertView.findViewById(R.id.num_et);
			  viewHolder.minus_tv=(TextView)convertView.findViewById(R.id.minus_tv);
			  viewHolder.add_tv=(TextView)convertView.findViewById(R.id.add_tv);
			  viewHolder.join_tv=(TextView)convertView.findViewById(R.id.join_tv);
			  viewHolder.item_root_lin=(LinearLayout)convertView.findViewById(R.id.item_root_lin);
			  
			  convertView.setTag(viewHolder);
		 }else{
			  viewHolder = (ViewHolder) convertView.getTag();
		 }
		
		// New listeners are made on every bind so that they capture this row's entity and root
		// view rather than the entity the recycled view showed before.
		MyTextChangeListener textChangeListener=new MyTextChangeListener(entity, viewHolder.num_et, position);
		MyTouchListener touchListener=new MyTouchListener(convertView,entity);
		MyOnClickListener onClickListener=new MyOnClickListener(convertView,entity);
		
		
		// The watcher stored in the tag by the previous bind must be removed before setText below.
		// Otherwise the old watcher would copy this row's quantity into the old entity. On a new
		// view the tag is null.
		viewHolder.num_et.removeTextChangedListener((MyTextChangeListener)viewHolder.num_et.getTag());
		viewHolder.num_et.addTextChangedListener(textChangeListener);
		viewHolder.num_et.setTag(textChangeListener);
		// Runs after the new watcher is attached, so the entity's own jcount is written straight
		// back into it. Placing the cursor at its length puts it at the end of the text.
		viewHolder.num_et.setText(entity.jcount);
		viewHolder.num_et.setSelection(entity.jcount.length());
		viewHolder.num_et.setOnTouchListener(touchListener);
		viewHolder.num_et.setOnClickListener(onClickListener);
		viewHolder.minus_tv.setOnClickListener(onClickListener);
		viewHolder.add_tv.setOnClickListener(onClickListener);
		viewHolder.join_tv.setOnClickListener(onClickListener);
		viewHolder.item_root_lin.setOnClickListener(onClickListener);
		
		// Focus is kept only when this is the row that was touched. A recycled field still holding
		// focus from another row is cleared, so the keyboard does not edit the wrong item.
		if((viewHolder.num_et.hasFocus())&&down_position!=-1&&down_position==position){
			last_donw_position=viewHolder.num_et;
			viewHolder.num_et.selectAll();
		}
		else{
			viewHolder.num_et.clearFocus();
		}
		
		if(!TextUtils.isEmpty(entity.goodspic)){
			mImageLoader.displayImage(entity.goodspic, viewHolder.goodspic_imageview, mOptions,new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					// The loaded bitmap is shown as the view's background rather than its image,
					// so the image source is cleared first.
					viewHolder.goodspic_imageview.setImageBitmap(null);
					viewHolder.goodspic_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage));
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
				}
			});
		}else{
			// With no picture URL, any pending load for this recycled view is cancelled, so a late
			// result from an earlier row cannot appear here.
			mImageLoader.cancelDisplayTask(viewHolder.goodspic_imageview);
			viewHolder.goodspic_imageview.setImageBitmap(null);
			viewHolder.goodspic_imageview.setBackgroundDrawable(null);
		}
		if(!TextUtils.isEmpty(entity.goodsname)){
			viewHolder.goodsname_textview.setText(Html.fromHtml(entity.goodsname));
		}else{
			viewHolder.goodsname_textview.setText("");
		}
		
		if(!TextUtils.isEmpty(entity.total)){
			viewHolder.total_textview.setText(Html.fromHtml(entity.total));
		}else{
			viewHolder.total_textview.setText("");
		}
		
		if(!TextUtils.isEmpty(entity.pcount)){
			viewHolder.times_tv.setText(" ("+entity.pcount+")");
		}else{
			viewHolder.times_tv.setText("");
		}
		
		if(!TextUtils.isEmpty(entity.limitdes)){
			viewHolder.buy_limit_tv.setText(entity.limitdes);
		}else{
			viewHolder.buy_limit_tv.setText("");
		}
		
		// Codes "1" and "2" each choose a label text, a text color and a background.
		if(!TextUtils.isEmpty(entity.lottype)){
			
			if(entity.lottype.equals("1")){
				viewHolder.style_tv.setText("买满即开");
				viewHolder.style_tv.setTextColor(mActivity.getResources().getColor(R.color.uyi_snatch_treasure_style_cyna));
				viewHolder.style_tv.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.snatch_treasure_publish_style_cyna_bg));
			}else if(entity.lottype.equals("2")){
				viewHolder.style_tv.setText("延时开奖");
				viewHolder.style_tv.setTextColor(mActivity.getResources().getColor(R.color.uyi_snatch_treasure_style_blue));
				viewHolder.style_tv.setBackgroundDrawable(mActivity.getResources().getDrawable(R.drawable.snatch_treasure_publish_style_blue_bg));
			}
		}else{
			viewHolder.style_tv.setText("");
		}
		
		if(!TextUtils.isEmpty(entity.difference)){
			viewHolder.difference_textview.setText(Html.fromHtml(entity.difference));
		}else{
			viewHolder.difference_textview.setText("");
		}
		
		// A ratio string that is not a number throws NumberFormatException. The bar then keeps the
		// layout it already had.
		try {
			RelativeLayout.LayoutParams params = getRatioParams(entity.ratio);
			viewHolder.ratio_imageview.setLayoutParams(params);
        } catch (NumberFormatException e) {
            // 比例无法解析时保留原布局
        }
		
		return convertView;
	}
	
	/** 按比例计算进度条的布局参数: 宽度随比例变化, 高度为8dp **/
	public RelativeLayout.LayoutParams getRatioParams(String ratio) {
		// Width scales with the ratio. For example, if mRatioWidth is 786 and ratio is "0.5", the
		// width is (int)(786 * 0.5) = 393 px.
		return new RelativeLayout.LayoutParams((int)(mRatioWidth * Float.parseFloat(ratio)), DipUtils.dip2px(mActivity, 8));
	}
	
	
	static class ViewHolder {

		ImageView goodspic_imageview;
		ImageView ratiobg_imageview;
		ImageView ratio_imageview;
		TextView goodsname_textview;
		TextView total_textview,times_tv;
		
		TextView style_tv,buy_limit_tv;
		TextView difference_textview;
		
		EditText num_et;
		TextView minus_tv;
		TextView add_tv;
		TextView join_tv;
		LinearLayout item_root_lin;
	}
	
	
	/**
	 * Keeps the entity's quantity in step with the field on each edit.
	 */
	class  MyTextChangeListener implements TextWatcher{
		EditText mEditText;
		private GetIDGoodsInfoEntity mEntity;
		int position;
		public MyTextChangeListener(GetIDGoodsInfoEntity entity,EditText editText,int position) {
			this.mEditText = editText;
			this.mEntity = entity;
			this.position= position;
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty field is stored as "0", never as an empty string.
			if(TextUtils.isEmpty(s.toString())){
				mEntity.jcount="0";
			}else{
				mEntity.jcount=s.toString();
			}
		}
		
	}
	
	
	/**
	 * Records which quantity field was pressed and asks the host to scroll so that the row's
	 * bottom edge can be brought into view.
	 */
	class MyTouchListener implements  View.OnTouchListener{

		private View mRootView;
		private EditText mEditview;
		private GetIDGoodsInfoEntity mEntity;
		
		MyTouchListener(View rootview,GetIDGoodsInfoEntity entity){
			this.mRootView=rootview;
			this.mEditview = (EditText)rootview.findViewById(R.id.num_et);
			this.mEntity = entity;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				// Only the quantity field records a press. Returning true for other views consumes
				// the gesture.
				if (v.getId() == mEditview.getId()) {
					down_position=mList.indexOf(mEntity);
					last_donw_position=mEditview;
					mEditview.requestFocus();
				} else {
					// Consuming the event here means that view's own touch handling does not run.
					return true;
				}
				break;
			// 抬起
			case MotionEvent.ACTION_UP:
				switch (v.getId()) {
				case R.id.num_et:
					// Screen y of the row's bottom edge: its top from getLocationOnScreen plus its
					// height. For example, a top of 400 and a height of 200 give 600.
					int location[]=new int[2];
					mRootView.getLocationOnScreen(location);
					int y=location[1]+mRootView.getHeight();
					if(mJoinSnatchTreasureCallBack!=null){
						mJoinSnatchTreasureCallBack.smoothScroll(y);
					}
					// Returning false lets the field go on with its normal tap handling, including
					// the click below.
					return false;
				}
				break;
				case MotionEvent.ACTION_MOVE:
					break;
			}
			return false;
		}
		
	}
	
	
	/**
	 * One instance per bind serves join, minus, plus, the row body and the quantity field. It
	 * dispatches on the clicked view's id.
	 */
	class  MyOnClickListener implements android.view.View.OnClickListener{

		private EditText mEditview;
		private GetIDGoodsInfoEntity mEntity;
		
		 MyOnClickListener(View rootview,GetIDGoodsInfoEntity entity){
			mEditview = (EditText)rootview.findViewById(R.id.num_et);
			this.mEntity = entity;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.join_tv:
				if(mJoinSnatchTreasureCallBack!=null){
					// Passes the row's current index, looked up from the entity, to the host.
					mJoinSnatchTreasureCallBack.immediatelyJoin(mEntity, mList.indexOf(mEntity));
				}
				break;
			case R.id.minus_tv:
				// The entity computes the new count and its text is shown. The watcher then copies
				// that text back into jcount.
				mEditview.setText(mEntity.minusJcount());
				mEditview.setSelection(mEntity.jcount.length());
				break;
			case R.id.add_tv:
				mEditview.setText(mEntity.addJcount());
				mEditview.setSelection(mEntity.jcount.length());
				break;
			case R.id.item_root_lin:
				// Opens the detail screen with the whole entity as the "idgoodsinfo" extra.
				mActivity.startActivity(new Intent(mActivity,UyiIDGoodsInfoActivity.class).putExtra("idgoodsinfo", mEntity));
				break;
				case R.id.num_et:
					// Moves the focus mark to this row and clears focus from the field touched
					// before. It then selects the whole quantity so that typing replaces it.
					down_position=mList.indexOf(mEntity);
					if(last_donw_position!=null&&last_donw_position!=mEditview){
						last_donw_position.clearFocus();
					}
					mEditview.setText(mEntity.jcount);
					mEditview.selectAll();
					break;
				}
			}
		
	}
	
	/**
	 * Lets the host change the focused row, for example to -1. Clearing focus from the last
	 * touched field first means that no field keeps editing under the new value.
	 */
	public void setDown_position(int position){
		if(last_donw_position!=null){
			last_donw_position.clearFocus();
		}
		this.down_position=position;
	}
}
