/*
 * Shows a confirmation screen for a submitted 神州付 card payment. onCreate reads four string extras
 * and blanks any that are missing, then formats each one into its own labelled TextView. The back
 * button and the submit button both end the screen with RESULT_OK, so the caller gets the same
 * result whichever one is pressed.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 神州付充值卡提交成功页：显示充值账号、金额、金币和订单号。
 * 卡的实际到账由服务器异步完成，这里只做确认，返回时 setResult(RESULT_OK)。
 * <p>
 * Extras (all String): "userid", "account" (e.g. "50元"), "coin" (e.g. "5000"), "orderid".
 */
public class ShenZhouFuPaySuccessActivity extends MyAcitvity {

	private Button leftBtn;
	private Button submit_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shenzhoufupay_success);

		String userid = "";
		String account = "";
		String coin = "";
		String orderid = "";
		// With no extras at all, every field stays "" and the four labels still show, with empty
		// values.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			userid = valueOf(bundle.getString("userid"));
			account = valueOf(bundle.getString("account"));
			coin = valueOf(bundle.getString("coin"));
			orderid = valueOf(bundle.getString("orderid"));
		}

		TextView titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.chatroom_res__recharge));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);

		((TextView) findViewById(R.id.agpay_szf_userid_textview)).setText(getString(R.string.recharge_res_szf_success_userid, userid));
		((TextView) findViewById(R.id.agpay_szf_account_textview)).setText(getString(R.string.recharge_res_szf_success_account, account));
		((TextView) findViewById(R.id.agpay_szf_coin_textview)).setText(getString(R.string.recharge_res_szf_success_coin, coin));
		((TextView) findViewById(R.id.agpay_szf_orderid_textview)).setText(getString(R.string.recharge_res_szf_success_orderid, orderid));
	}

	/**
	 * Maps null and "" to "", so getString never formats the word "null" into a label.
	 */
	private String valueOf(String value) {
		return TextUtils.isEmpty(value) ? "" : value;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
		case R.id.submit_btn:
			setResult(RESULT_OK);
			finish();
			break;
		default:
			break;
		}
	}
}
