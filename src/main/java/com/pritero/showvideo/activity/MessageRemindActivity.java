/*
 * Message reminder screen that shows a title and a back button, and handles no other input.
 * Tapping back hides the soft keyboard before finishing the activity.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pritero.showvideo.util.SystemControllerUtil;

public class MessageRemindActivity extends MyAcitvity{

	private TextView titleTextView;
	private Button leftBtn;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_messageremind);
		init();
	}

	public void init() {
		topInit();
		centerInit();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_res_messageremind));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		// This activity is the click listener, so the back tap reaches onClick.
		leftBtn.setOnClickListener(this);

	}

	private void centerInit() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			// The keyboard is hidden through the back button's view before the screen closes.
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			finish();
			break;

		default:
			break;
		}
	}

}
