/*
 * Shows a dialog fragment with ten tappable TextViews; tapping one passes that view's text to the
 * registered listener and closes the dialog. onCreate sets the style, and onCreateView inflates
 * dialog_sgiftcount and sets the window to screen width by 250 (through DipUtils.dip2px) with a
 * transparent background and an animation. onViewCreated then wires the ten click handlers.
 * setListener must be called before a tap counts: with no listener a tap does nothing and the
 * dialog stays open.
 */
package com.pritero.showvideo.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.PhoneInformationUtil;

public class SGiftCountDialog extends DialogFragment implements
                                                     View.OnClickListener,
                                                     DialogInterface.OnDismissListener{
	/**
	 * Taken from getActivity() in onCreateView; backgroundAlpha needs it, so it must not be called
	 * before the view is created.
	 */
	private Activity mActivity;
	private PhoneInformationUtil mUtils;
	private TextView textview1;
	private TextView textview2;
	private TextView textview3;
	private TextView textview4;
	private TextView textview5;
	private TextView textview6;
	private TextView textview7;
	private TextView textview8;
	private TextView textview9;
	private TextView textview10;

 /**
  * Receives the text of the tapped TextView exactly as shown; it is not parsed into a number here.
  */
 private OnGiftNumLinstener mListener;
 	public interface OnGiftNumLinstener {
		public void getGiftNum(String GiftNum);
	}
	/**
	 * May be called before or after showing; it is read at click time.
	 */
	public void setListener(OnGiftNumLinstener listener) {
		mListener = listener;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setStyle has to run here, before the dialog is created, for dialogloginreg to apply.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.dialogloginreg);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
		mActivity=getActivity();
		mUtils=PhoneInformationUtil.getInstance(mActivity);
		Window window=getDialog().getWindow();
		// Inflated with attachToRoot false; DialogFragment adds the returned view to the dialog
		// itself.
		View mView = inflater.inflate(R.layout.dialog_sgiftcount, (ViewGroup) window.findViewById(android.R.id.content), false);
		// A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
		// is visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
        // Width is the full screen width reported by PhoneInformationUtil; height is 250 converted
        // by DipUtils.dip2px.
        window.setLayout(mUtils.getScreenW(), DipUtils.dip2px(mActivity, 250f));
		getDialog().getWindow().getAttributes().windowAnimations = R.style.dialogAnim;
		// Sets the host Activity window alpha to 1, fully opaque, so the page behind is not dimmed
		// by this call.
		backgroundAlpha(1f);
		// Touching outside the dialog closes it without calling the listener.
		getDialog().setCanceledOnTouchOutside(true);
		return mView;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Click handlers are wired only after onCreateView has returned the inflated view.
		initView(view);
	}
	/**
	 * Each of the ten TextViews shares this fragment as its click listener; onClick tells them
	 * apart by id.
	 */
	private void initView(View view){
		textview1 = (TextView) view.findViewById(R.id.textview1);
		textview1.setOnClickListener(this);
		textview2 = (TextView) view.findViewById(R.id.textview2);
		textview2.setOnClickListener(this);
		textview3 = (TextView) view.findViewById(R.id.textview3);
		textview3.setOnClickListener(this);
		textview4 = (TextView) view.findViewById(R.id.textview4);
		textview4.setOnClickListener(this);
		textview5 = (TextView) view.findViewById(R.id.textview5);
		textview5.setOnClickListener(this);
		textview6 = (TextView) view.findViewById(R.id.textview6);
		textview6.setOnClickListener(this);
		textview7 = (TextView) view.findViewById(R.id.textview7);
		textview7.setOnClickListener(this);
		textview8 = (TextView) view.findViewById(R.id.textview8);
		textview8.setOnClickListener(this);
		textview9 = (TextView) view.findViewById(R.id.textview9);
		textview9.setOnClickListener(this);
		textview10 = (TextView) view.findViewById(R.id.textview10);
		textview10.setOnClickListener(this);
		
	}
	// 设置背景透明度
	public void backgroundAlpha(float bgalpha) {
		// Changes the alpha of the Activity's own window, not this dialog's window, so it affects
		// the whole screen behind.
		WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
		lp.alpha = bgalpha; // 0.0-1.0
		mActivity.getWindow().setAttributes(lp);
	}

	
	@Override
	public void onClick(View v)  {
		// Every case behaves the same: report the tapped view's text and then dismiss; an id not
		// listed is ignored.
		switch (v.getId()) {
		case R.id.textview1:
			// Dismiss sits inside the null check, so without a listener the dialog stays open
			// after a tap.
			if(mListener!=null){
				mListener.getGiftNum(textview1.getText().toString());
			dismiss();}

			break;
		case R.id.textview2:
			if(mListener!=null){
				mListener.getGiftNum(textview2.getText().toString());
				dismiss();}

			break;
		
		case R.id.textview3:
			if(mListener!=null){
				mListener.getGiftNum(textview3.getText().toString());
				dismiss();}

			break;
		case R.id.textview4:
			if(mListener!=null){
				mListener.getGiftNum(textview4.getText().toString());
				dismiss();}
			
			break;
		case R.id.textview5:
			if(mListener!=null){
				mListener.getGiftNum(textview5.getText().toString());
				dismiss();}
			
			break;
		case R.id.textview6:
			if(mListener!=null){
				mListener.getGiftNum(textview6.getText().toString());
				dismiss();}
			
			break;
		case R.id.textview7:
			if(mListener!=null){
				mListener.getGiftNum(textview7.getText().toString());
				dismiss();}
			
			break;
		case R.id.textview8:
			if(mListener!=null){
				mListener.getGiftNum(textview8.getText().toString());
				dismiss();}
			
			break;
		case R.id.textview9:
			if(mListener!=null){
				mListener.getGiftNum(textview9.getText().toString());
				dismiss();}
			
			break;
		case R.id.textview10:
			if(mListener!=null){
				mListener.getGiftNum(textview10.getText().toString());
				dismiss();}
			
			break;
		}
	}
	
}
