/*
 * Collects a feedback text and submits it through an HTTP request, then reports the outcome from
 * RefreshHandler. onCreate loads the login record, creates the handler and wires the cancel and
 * submit views. Submitting trims the text, shows a progress dialog and calls httpRequest with code
 * 1007, which gives HttpMessage the handler and that code. The handler's 1007 branch reads a
 * FeedbackRs parcelable under the key "result", shows a toast, closes the dialog and finishes on
 * success. Codes 0 and 1 open or close the soft keyboard.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.FeedbackRq;
import com.pritero.showvideo.http.entity.FeedbackRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.SystemControllerUtil;

/***
 * 意见反馈功能窗口
 */
public class FeedbackActivity extends MyAcitvity
{
	private TextView cancel_textview, topTitle;
	private TextView ok_textview;

	// 输入意见的字符串
	private String str_submit_opinions = null;
	// 输入意见的编辑框
	private EditText edit_submit_opinions;
	// 进度条
	private MyDialog myDialog = null;
	private ScrollView scrollView = null;
	/**
	 * UI控制的handler
	 */
	private Handler handler = null;
	// 用户登录注册实体类
	private LoginEntity mLoginEntity = null;

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);

		myDialog = MyDialog.getInstance();
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		// The handler is created before init wires the click listeners, so onClick never sees it
		// null.
		handler = new RefreshHandler();
		init();
	}

	protected void onResume()
	{
		super.onResume();
	}

	private void init()
	{
		cancel_textview = (TextView) findViewById(R.id.cancel_textview);
		cancel_textview.setText(getString(R.string.util_cancel));
		cancel_textview.setOnClickListener(this);

		topTitle = (TextView) findViewById(R.id.topTitle);
		topTitle.setText(getString(R.string.system_setting_opinion_feedback));

		ok_textview = (TextView) findViewById(R.id.ok_textview);
		ok_textview.setText(getString(R.string.reg_res_submit));
		ok_textview.setOnClickListener(this);

		scrollView = (ScrollView) findViewById(R.id.scrollView);
		edit_submit_opinions = (EditText) findViewById(R.id.edit_submit_opinions);

	}

	public void onClick(View v)
	{
		super.onClick(v);
		switch (v.getId())
		{
			case R.id.cancel_textview:
				// Message 1 asks the handler to close the keyboard; it is queued, so it runs after
				// onClick returns.
				handler.sendEmptyMessage(1);
				finish();
				break;
			case R.id.ok_textview:
				str_submit_opinions = edit_submit_opinions.getText().toString().trim();
				// Because the text is trimmed first, input of only spaces counts as empty and
				// shows the toast instead of sending a request.
				if (str_submit_opinions != null && !str_submit_opinions.equals(""))
				{
					myDialog.getProgressDialog(this, null);
					httpRequest(1007);
				}
				else
				{
					myDialog.getToast(this, getString(R.string.system_setting_suggestion_null));
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 请求数据
	 */
	public void httpRequest(int HttpCode)
	{
		switch (HttpCode)
		{
			case 1007:
				FeedbackRq feedbackRq = new FeedbackRq();
				// Without a login record or with an empty userid, the request still goes out with
				// "-1" as the user id.
				if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid))
				{
					feedbackRq.userid = mLoginEntity.userid;
				}
				else
				{
					feedbackRq.userid = "-1";
				}
				// httpRequest reads the text stored by onClick, so it must run after onClick has
				// set str_submit_opinions.
				feedbackRq.feedbackinfo = str_submit_opinions;
				feedbackRq.version = UpdataVersionLogic.mCurrentVersion;
				new HttpMessage(handler, HttpCode, feedbackRq);
				break;
		}
	}

	/**
	 * UI控制的handler
	 */
	private class RefreshHandler extends Handler
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case 0:
					SystemControllerUtil.getInstance(FeedbackActivity.this).startKeybroad(cancel_textview);
					break;
				case 1:
					SystemControllerUtil.getInstance(FeedbackActivity.this).shutdownKeybroad(cancel_textview);
					break;
				case 1007:
					FeedbackRs feedbackRs = msg.getData().getParcelable("result");
					// A missing "result" parcelable shows the error_network toast.
					if (feedbackRs != null)
					{
						// Only "1" counts as success: the keyboard is closed, a success toast
						// shown and the activity finished; any other value shows the reply's own
						// msg.
						if (feedbackRs.result.equals("1"))
						{
							SystemControllerUtil.getInstance(FeedbackActivity.this).shutdownKeybroad(cancel_textview);
							myDialog.getToast(FeedbackActivity.this, getString(R.string.system_setting_suggestion_success));
							finish();
						}
						else
						{
							myDialog.getToast(FeedbackActivity.this, feedbackRs.msg);
						}
					}
					else
					{
						myDialog.getToast(FeedbackActivity.this, getString(R.string.error_network));
					}
					// The progress dialog is closed on every outcome of 1007, including a missing
					// result.
					myDialog.closeProgressDialog("CLOSE_DIALOG");
					break;
			}
		}
	}
}
