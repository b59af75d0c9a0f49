/*
 * Stand-in for the SwiftPass SDK's payment screen (not on Maven Central). It is a stand-in: it
 * shows nothing, pays nothing and finishes at once, returning the extra "pay_result" chosen by
 * PayPlugin ("cancel" unless a test set another answer).
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayPluginActivity extends Activity {

	public static final String EXTRA_TOKEN_ID = "token_id";
	public static final String EXTRA_TRADE_TYPE = "trade_type";
	public static final String EXTRA_ANSWER = "standin_answer";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String answer = getIntent().getStringExtra(EXTRA_ANSWER);
		if (answer == null) {
			answer = "cancel";
		}
		Intent data = new Intent();
		data.putExtra("pay_result", answer);
		setResult("success".equalsIgnoreCase(answer) ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
