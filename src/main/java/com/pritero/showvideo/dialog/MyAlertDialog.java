/*
 * Builds styled Android dialogs through a fluent Builder whose setters only record text, flags and
 * listeners, so nothing is shown until create() assembles the views. create() picks one of three
 * layouts: a ListView of ListBean rows when a non-empty list was set, otherwise a scrollable
 * column of plain text rows when string items were set, otherwise the inflated alert layout with
 * title, message or edit box, notice, two buttons and an optional pull-down area. List rows report
 * their index to the stored listener and then dismiss the dialog. The alert buttons do not dismiss
 * anything themselves. set2Message only has an effect after create() has built the alert layout.
 */
package com.pritero.showvideo.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.List;

/**
 * Dialog subclass with no extra state; create() always uses the themed constructor so each mode
 * gets its own window style.
 */
public class MyAlertDialog extends Dialog {

	public MyAlertDialog(Context context) {
		super(context);
	}

	public MyAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Holds all configuration until create(). If both are set, a non-empty ListBean list wins over
	 * string items, and string items win over the alert layout.
	 */
	public static class Builder {
		private Context context;
		private String message;
		private String notice;
		private boolean isNoticeVisible = false;
		private String title;//标题
		private String positiveButtonText;//确定按钮文本
		private String negativeButtonText;//取消按钮文本	
		private boolean isCancelable = true;
		private PullDownCallBack mPullDownCallBack;//下拉按钮
		private boolean mIsPullDownShow = false;//下拉按钮是否显示，默认不显示
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		/**
		 * mListener serves the string-item rows and mListListener the ListBean rows; both receive
		 * the tapped row index as the "which" argument.
		 */
		private DialogInterface.OnClickListener mListener,mListListener;
		/**
		 * Assigned only in the alert-layout branch of create(), so it stays null for list dialogs
		 * and keeps pointing at the most recently created alert if the builder is reused.
		 */
		private TextView mMessage;
		private AlertDialogCallBack mCallback;
		private String[] mItems;
		private List<ListBean> mList;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Set the Dialog message from String
		 * @param message
		 * @return
		 */
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog notice from String
		 * @param notice
		 * @return
		 */
		public Builder setNotice(String notice) {
			this.notice = notice;
			return this;
		}

		/**
		 * Set the Dialog notice from resource
		 * @param notice
		 * @return
		 */
		public Builder setNotice(int notice) {
			this.notice = (String) context.getText(notice);
			return this;
		}
		/**
		 * 设置notice是否可见
		 * @param isVisible
		 * @return
		 */
		public Builder setNoticeVisible(boolean isVisible) {
			// The notice is shown only when this flag is true and the notice text is non-empty;
			// otherwise the layout's default visibility for the notice view is left unchanged.
			this.isNoticeVisible = isVisible;
			return this;
		}

		/**
		 * Set the Dialog title from resource
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * @param title
		 * @return
		 */
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}
		/**
		 * Set whether the Dialog box can be canceled
		 * @param isable
		 * @return
		 */
		public Builder setCancelable(boolean isable) {
			this.isCancelable = isable;
			return this;
		}
		
		/**
		 * Set the positive button resource and it's listener
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText,
										 DialogInterface.OnClickListener listener) {
			this.positiveButtonText = (String) context
					.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the positive button text and it's listener
		 * @param positiveButtonText
		 * @param listener
		 * @return
		 */
		public Builder setPositiveButton(String positiveButtonText,
										 DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText,
										 DialogInterface.OnClickListener listener) {
			this.negativeButtonText = (String) context
					.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}
		/**
		 * Set the negative button text and it's listener
		 * @param negativeButtonText
		 * @param listener
		 * @return
		 */
		public Builder setNegativeButton(String negativeButtonText,
										 DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}
		
		/**
		 * Set the callback that receives the edit text content; when set, an input box is shown
		 * @param callback
		 * @return
		 */
		public Builder setAlertDialogCallBack(AlertDialogCallBack callback) {
			// A non-null callback swaps the message view for the edit box. Its text is delivered
			// only from the positive button's click handler, which is installed only when a
			// positive listener was also given.
			this.mCallback = callback;
			return this;
		}

		/**
		 * 弹出列表，设置item文本和监听
		 * @param items
		 * @param listener
		 * @return
		 */
		public Builder setItems(String[] items,
								DialogInterface.OnClickListener listener) {
			this.mItems = items;
			this.mListener = listener;
			return this;
		}

		/**
		 * 弹出列表，设置item文本和监听
		 * @param list
		 * @param listener
		 * @return
		 */
		public Builder setList(List<ListBean> list,
								DialogInterface.OnClickListener listener) {
			// A non-empty list makes create() return early with the list dialog, so setCancelable
			// and every alert-layout setting are ignored in that mode.
			this.mList = list;
			this.mListListener = listener;
			return this;
		}



		/**
		 * 设置下拉按钮可见和下拉监听
		 * @param isPullDown
		 * @param callback
		 * @return
		 */
		public Builder setPullDownVisibility(boolean isPullDown, PullDownCallBack callback) {
			// The callback fires on a click of the pull-down area, which only gets a click handler
			// when isPullDown is true.
			this.mIsPullDownShow = isPullDown;
			this.mPullDownCallBack = callback;
			return this;
		}
		/**
		 * Second set the dialog message content
		 * @param message
		 *
		 */
		public void set2Message(String message) {
			// Does nothing before create() or for list dialogs, because mMessage is still null
			// then. In edit-box mode the text changes, but mMessage is hidden.
			if (mMessage != null)
				mMessage.setText(message);
		}

		@SuppressLint("NewApi")
		public MyAlertDialog create() {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// An empty or null list falls through to the items or alert branches below.
			if(mList!=null&&mList.size()>0){
				MyAlertDialog pullDownDialog = new MyAlertDialog(context, R.style.PullDowndialog);

				View mRootView=getDialogListBeanView(pullDownDialog,inflater);
				pullDownDialog.addContentView(mRootView, new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				pullDownDialog.setContentView(mRootView);
				return pullDownDialog;
			}
			final MyAlertDialog alertDialog = new MyAlertDialog(context, R.style.MyAlertDialog);
			
			// Applied to both the items dialog and the alert dialog, but never reached for the
			// list dialog returned above.
			alertDialog.setCancelable(isCancelable);

			if(mItems!=null){
				View mRootView=getDialogListView(alertDialog);
				
				alertDialog.addContentView(mRootView, new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				
				alertDialog.setContentView(mRootView);
				
			}else{
				// The null parent means the root layout params from the XML are not applied; the
				// explicit FILL_PARENT/WRAP_CONTENT params passed to addContentView below are used
				// instead.
				View layout = inflater.inflate(R.layout.dialog_alertlayout, null);


				TextView mTitle = (TextView) layout.findViewById(R.id.dialog_title_tv);
				mMessage = (TextView) layout.findViewById(R.id.dialog_message_tv);
				TextView mNotice = (TextView) layout.findViewById(R.id.dialog_notice_tv);
				Button positiveButton =  (Button) layout.findViewById(R.id.positiveButton);
				Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
				RelativeLayout pull_down_layout = (RelativeLayout) layout.findViewById(R.id.pull_down_layout);
				ImageView pull_down_img = (ImageView) layout.findViewById(R.id.pull_down_img);
				View empty_view = layout.findViewById(R.id.empty_view);
				final EditText dialog_message_et = (EditText) layout.findViewById(R.id.dialog_message_et);
				// The visible pull-down shows a spacer, a framed background and an arrow image.
				// The hidden case clears both backgrounds and explicitly enables the edit box.
				if(mIsPullDownShow){//如果下拉按钮显示
					empty_view.setVisibility(View.VISIBLE);
					pull_down_layout.setBackgroundResource(R.drawable.ue_agcheckmember_refuse_unfocus);
					pull_down_img.setBackgroundResource(R.drawable.chatroom_triangle_img);
					pull_down_img.setVisibility(View.VISIBLE);
					pull_down_layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {
							//直接对宿主点击事件做处理
							if(mPullDownCallBack != null){
								mPullDownCallBack.pullDownClickBack();
							}
						}
					});
				}else{
					empty_view.setVisibility(View.GONE);
					pull_down_layout.setBackground(null);
					pull_down_img.setBackground(null);
					dialog_message_et.setEnabled(true);
					pull_down_img.setVisibility(View.GONE);
				}
				
				// The message is pre-filled into the edit box even when the box ends up hidden.
				// The block near the end decides whether the box or the plain message view is
				// visible.
				if(!TextUtils.isEmpty(message)){//传进来的消息内容不为空的时候，显示在dialog_et 中
					dialog_message_et.setText(message);
				}
				//如果哪个页面要用notice，直接显示即可，默认全是不显示
				if(isNoticeVisible && !TextUtils.isEmpty(notice)){
					mNotice.setVisibility(View.VISIBLE);
					mNotice.setText(notice);
				}
				alertDialog.addContentView(layout, new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				// set the dialog title
				
				mTitle.setText(title);
				// Fake bold is drawn by the paint, so it works without a bold font being set on
				// the view.
				mTitle.getPaint().setFakeBoldText(true);
				// set the confirm button
				if (positiveButtonText != null) {
					positiveButton
							.setText(positiveButtonText);
					if (positiveButtonClickListener != null) {
						positiveButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										// The listener runs first; the keyboard is then hidden and
										// the edit text read from the still-existing view. This
										// works even if the listener dismissed the dialog.
										positiveButtonClickListener.onClick(alertDialog, DialogInterface.BUTTON_POSITIVE);
										if(mCallback != null){
											InputMethodManager inputMethodManager = (InputMethodManager)context. getSystemService(
													Context.INPUT_METHOD_SERVICE);
											inputMethodManager.hideSoftInputFromWindow(dialog_message_et.getWindowToken(), 
													InputMethodManager.HIDE_NOT_ALWAYS);

											mCallback.getEditText(dialog_message_et.getText().toString());
											
										}
									}
								});
					}
				} else {
					positiveButton.setVisibility(View.GONE);
				}
				// set the cancel button
				if (negativeButtonText != null) {
					negativeButton
							.setText(negativeButtonText);
					if (negativeButtonClickListener != null) {
						negativeButton
								.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {

										// Here the order is reversed: the keyboard is hidden
										// before the listener runs, whether or not the edit box is
										// in use.
										InputMethodManager inputMethodManager = (InputMethodManager)context. getSystemService(
												Context.INPUT_METHOD_SERVICE);
										inputMethodManager.hideSoftInputFromWindow(dialog_message_et.getWindowToken(), 
												InputMethodManager.HIDE_NOT_ALWAYS);
										negativeButtonClickListener.onClick(alertDialog, DialogInterface.BUTTON_NEGATIVE);
									}
								});
					}
				} else {
					// With only the positive button left, its separator line is hidden and the
					// positive button takes the bottom-piece background that also closes the item
					// lists.
					negativeButton.setVisibility(View.GONE);
					layout.findViewById(R.id.line_view).setVisibility(View.GONE);
					positiveButton
							.setBackgroundResource(R.drawable.ue_dialog_myalert_bottom);
				}
				// Exactly one of the edit box and the plain message view is visible. With no
				// message, the plain view keeps whatever text the layout defines.
				if (mCallback != null) {
					dialog_message_et.setVisibility(View.VISIBLE);
					mMessage.setVisibility(View.GONE);
				} else {
					// no edit callback: show the plain message text
					dialog_message_et.setVisibility(View.GONE);
					mMessage.setVisibility(View.VISIBLE);
					if (message != null)
						mMessage.setText(message);
				}
				// set the content view
				alertDialog.setContentView(layout);
			}

			return alertDialog;
		}
		
		
		/**
		 * Get Dialog Content View
		 * @param dialog
		 * @return
		 */
		private View getDialogListView(final MyAlertDialog dialog){
			// Wraps the item rows in a vertical layout inside a ScrollView, itself inside an outer
			// LinearLayout. Only the ScrollView gets the computed size.
			LinearLayout mRootLinearLayout=new LinearLayout(context);
			ScrollView mScrollView=new ScrollView(context);
			LinearLayout.LayoutParams mLinearLayout=null;
			//计算ScrollView的高度
			try {
				// Width is the screen width minus 120dp, e.g. 1080px at density 3 gives 1080 - 360
				// = 720px. If anything here throws, such as a context that is not an Activity, the
				// catch block falls back to MATCH_PARENT width.
				int width = PhoneInformationUtil.getInstance(
						(Activity) context).getScreenW();
				width -= DipUtils.dip2px(context, 120);
				
				
				// Rows are 48dp tall, so more than 10 items would exceed 480dp. The height is
				// capped there and the list scrolls; 10 or fewer wrap their content.
				if(mItems.length>10){
					mLinearLayout=new LinearLayout.LayoutParams(width,DipUtils.dip2px(context, 480));
				}else{
					mLinearLayout=new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
				}
				
			} catch (Exception e) {
				if(mItems.length>10){
					mLinearLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,DipUtils.dip2px(context, 480));
				}else{
					mLinearLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				}
				
			}
			mScrollView.setLayoutParams(mLinearLayout);
			
			LinearLayout mRootLayout=new LinearLayout(context);
			
			mRootLayout.setOrientation(LinearLayout.VERTICAL);
			mRootLayout.setBackgroundResource(R.drawable.ue_sendredenvelope_bg);
			
			// With an empty array, the bare row container is returned without the ScrollView or
			// the computed size.
			if(mItems.length>=1){
				if(mItems.length==1){
					// A single row gets the full-frame background. An invisible divider still
					// takes its 1px, keeping the height consistent.
					TextView mTextView=getDialogContent(dialog,0, R.drawable.ue_dialog_myalert);
					mRootLayout.addView(mTextView);
					View mView=getLineView();
					mView.setVisibility(View.INVISIBLE);
					mRootLayout.addView(mView);
					
				}else if(mItems.length>1){
					// The first row gets the top background and a divider, the last row the bottom
					// background and no divider, and middle rows a plain background plus divider.
					// For 3 items: top, line, middle, line, bottom.
					for (int i = 0; i < mItems.length; i++) {
						TextView mTextView=null;
						if(i==0){
							mTextView=getDialogContent(dialog,i, R.drawable.ue_dialog_myalert_top);
							mRootLayout.addView(mTextView);
							mRootLayout.addView(getLineView());
						}else if(i==mItems.length-1){
							mTextView=getDialogContent(dialog,i, R.drawable.ue_dialog_myalert_bottom);
							mRootLayout.addView(mTextView);
						}else{
							mTextView=getDialogContent(dialog,i, R.drawable.ue_userlevel_bg);
							mRootLayout.addView(mTextView);
							mRootLayout.addView(getLineView());
						}
						
					}
					
				}
				
				mScrollView.addView(mRootLayout);
				mRootLinearLayout.addView(mScrollView);
				return mRootLinearLayout;
			}else{
				return mRootLayout;
			}
			
		}
		
		
		/**
		 * Builds a full-width divider exactly 1 pixel tall (not dp), colored from a color
		 * resource.
		 */
		private View getLineView(){
			LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 1);
			View view=new View(context);
			
			view.setBackgroundResource(R.color.ue_liveroom_reg_unfocus);
			
			
			view.setLayoutParams(params);
			return view;
		}
		/**
		 * Builds one 48dp row with 15dp horizontal padding and 16sp text taken from
		 * mItems[position]. The position is captured final so the click handler reports the right
		 * index.
		 */
		private TextView getDialogContent(final Dialog dialog,final int position,int resourceID){
			int leftLayout=DipUtils.dip2px(context, 15);
			LinearLayout.LayoutParams mRootParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DipUtils.dip2px(context, 48));
			TextView mTextView=new TextView(context);
			mTextView.setPadding(leftLayout,0, leftLayout, 0);
			mTextView.setTextColor(context.getResources().getColor(R.color.ue_setting_textview_color));
			mTextView.setTextSize(16);;
			mTextView.setGravity(Gravity.CENTER_VERTICAL|Gravity.LEFT);
			mTextView.setBackgroundResource(resourceID);
			mTextView.setText(mItems[position]);	
			mTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The caller's listener runs before the dialog is dismissed, so it still sees
					// the dialog open.
					mListener.onClick(dialog,position);
					dialog.dismiss();
				}
			});
			mTextView.setLayoutParams(mRootParams);
			return mTextView;
		}
		
		/**
		 * Sizes both the wrapper and the ListView with the same rule as the string-item list:
		 * screen width minus 120dp, capped at 480dp tall when there are more than 10 entries.
		 * MATCH_PARENT width is the fallback on any exception.
		 */
		private  View getDialogListBeanView(final Dialog dialog,LayoutInflater inflater){
			final ListView listView=new ListView(context);
			LinearLayout mRootLinearLayout=new LinearLayout(context);
			listView.setCacheColorHint(context.getResources().getColor(R.color.list_transparent));
			Drawable drawable= context.getResources().getDrawable(R.drawable.divider_horizontal_timeline);   
			listView.setDivider(drawable);
			LinearLayout.LayoutParams mLinearLayout=null;
			//计算列表的宽高
			try {
				int width = PhoneInformationUtil.getInstance(
						(Activity) context).getScreenW();
				width -= DipUtils.dip2px(context, 120);
				if(mList.size()>10){
					mLinearLayout=new LinearLayout.LayoutParams(width,DipUtils.dip2px(context, 480));
				}else{
					mLinearLayout=new LinearLayout.LayoutParams(width,LayoutParams.WRAP_CONTENT);
				}
				
			} catch (Exception e) {
				if(mList.size()>10){
					mLinearLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,DipUtils.dip2px(context, 480));
				}else{
					mLinearLayout=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				}
				
			}
			mRootLinearLayout.setBackgroundResource(R.drawable.ue_sendredenvelope_bg);
			
			// Inflates a fresh row on every getView call and never reuses convertView. A color set
			// on one row therefore never carries over to another. Rows read mList live, so the
			// list must not shrink while shown.
			class ListBeanAdapter extends BaseAdapter {
				LayoutInflater inflater;
				public ListBeanAdapter(Context context) {
					this.inflater = (LayoutInflater) context
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View layout = inflater.inflate(R.layout.dialog_item, null);
					AbsListView.LayoutParams mRootParams=new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DipUtils.dip2px(context, 48));
					layout.setLayoutParams(mRootParams);
					TextView title = (TextView)layout.findViewById(R.id.dialog_title);
					TextView dialog_sec_title = (TextView)layout.findViewById(R.id.dialog_sec_title);
					ListBean listBean = mList.get(position);
					if(listBean != null) {
						// Empty fields are skipped, so the row keeps whatever default text the
						// item layout defines.
						if(!TextUtils.isEmpty(listBean.getProw_des())) {
							title.setText(listBean.getProw_des());
						}
						if(!TextUtils.isEmpty(listBean.getSecTitle())) {
							// The red color is applied only when a secondary title exists. A
							// flagged bean with an empty secondary title shows nothing different.
							if(listBean.getIsSpe()) {
								dialog_sec_title.setTextColor(context.getResources().getColor(R.color.ue_float_red_bg));
							}
							dialog_sec_title.setText(listBean.getSecTitle());
						}
					}

					return layout;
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

			}
			listView.setAdapter(new ListBeanAdapter(context));
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
										long id) {
					// Reports the row position as "which", then dismisses; the id argument, which
					// equals the position via getItemId, is not used.
					mListListener.onClick(dialog,position);
					dialog.dismiss();
				}
			});
			// One params object is shared by the wrapper and the ListView, so both get the same
			// computed width and height.
			mRootLinearLayout.setLayoutParams(mLinearLayout);
			mRootLinearLayout.addView(listView);
			listView.setLayoutParams(mLinearLayout);
			return mRootLinearLayout;
		}


	}
	/**
	 * Receives the edit box text when the positive button is clicked in edit mode.
	 */
	public interface AlertDialogCallBack {
		public void getEditText(String string);
	}
	/**
	 * Notified on clicks of the pull-down area; takes no arguments, so the host decides what to
	 * show.
	 */
	public interface PullDownCallBack {
		public void pullDownClickBack();
	}
}
