/*
 * About screen that shows the current app version and a new-version marker. Its rows start a
 * manual update check, open the feedback screen, or show the user agreement in the in-app web
 * page. Views are bound in onCreate, the marker is refreshed in onResume, and clicks are routed
 * through onClick.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.util.ConstantUtil;

/**
 * 关于页面：当前版本、检查更新、意见反馈、用户协议。不需要登录。
 */
public class AboutUYIActivity extends MyAcitvity {

	private TextView titleTextView;
	private Button leftBtn;
	private Button rightBtn;
	private TextView about_version_textview;
	private ImageView newversion_imageview;
	private LinearLayout about_checkversion_layout;
	private LinearLayout about_feedback_layout;
	private LinearLayout about_protocol_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.about_res_title));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setVisibility(View.GONE);

		about_version_textview = (TextView) findViewById(R.id.about_version_textview);
		// The version text is UpdataVersionLogic.mCurrentVersion with a "V" prefix, inserted into
		// the localized format string.
		about_version_textview.setText(String.format(getString(R.string.system_setting_res_currentversion), "V" + UpdataVersionLogic.mCurrentVersion));
		newversion_imageview = (ImageView) findViewById(R.id.newversion_imageview);
		about_checkversion_layout = (LinearLayout) findViewById(R.id.about_checkversion_layout);
		about_checkversion_layout.setOnClickListener(this);
		about_feedback_layout = (LinearLayout) findViewById(R.id.about_feedback_layout);
		about_feedback_layout.setOnClickListener(this);
		about_protocol_layout = (LinearLayout) findViewById(R.id.about_protocol_layout);
		about_protocol_layout.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Read again on every resume, so the marker reflects a check made on another screen, or by
		// the check row, while this screen was covered.
		newversion_imageview.setVisibility(UpdataVersionLogic.isNewVersion ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Calls the base handler first so its handling of clicks still runs.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.about_checkversion_layout:
			// 手动检查：已是最新版本时也提示
			new UpdataVersionLogic().updataVersionLogic(this, true);
			break;
		case R.id.about_feedback_layout:
			startActivity(new Intent(this, FeedbackActivity.class));
			break;
		case R.id.about_protocol_layout: {
			// UyiWebPageActivity receives the page address in "url" and its title text in "title".
			Intent mIntent = new Intent(this, UyiWebPageActivity.class);
			mIntent.putExtra("url", ConstantUtil.PAGE_USERPROTOCOL);
			mIntent.putExtra("title", getString(R.string.reg_reg_userprotocol));
			startActivity(mIntent);
		}
			break;
		default:
			break;
		}
	}
}
