/*
 * Builds the exchange dialog in code, without a layout file. create() wires a number field to a
 * live points total, computed by showNeedIntegral, and hands the typed text to the callback on OK.
 * The Builder fields must be set before create(), because it reads them only once at that point.
 */
package com.pritero.showvideo.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvideo.activity.R;

/**
 * 积分兑换弹窗：显示商品名、图片和所需积分，输入兑换数量，确定后把数量交给回调。
 */
public class ChangeDialog extends Dialog {

	/**
	 * 点击确定的回调，参数为输入的兑换数量
	 */
	public interface ChangeDialogCallBack {
		void clickSubmitCallBack(String inputString);
	}

	public ChangeDialog(Context context) {
		super(context);
	}

	public ChangeDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private Bitmap bitmap;
		/**
		 * Points per item; the total shown is this value times the entered quantity.
		 */
		private int useIntegral;
		private String inputString;
		private ChangeDialogCallBack callBack;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setBitmap(Bitmap bitmap) {
			this.bitmap = bitmap;
			return this;
		}

		/** 单个商品需要的积分 */
		public Builder setUseIntegral(int useIntegral) {
			this.useIntegral = useIntegral;
			return this;
		}

		/** 输入框里预先填的数量 */
		public Builder setInputString(String inputString) {
			this.inputString = inputString;
			return this;
		}

		public Builder setCallBack(ChangeDialogCallBack callBack) {
			this.callBack = callBack;
			return this;
		}

		public ChangeDialog create() {
			// A new dialog is built on every create() call.
			final ChangeDialog dialog = new ChangeDialog(context, R.style.MyAlertDialog);
			dialog.setCancelable(true);

			LinearLayout root = new LinearLayout(context);
			root.setOrientation(LinearLayout.VERTICAL);
			root.setBackgroundColor(Color.WHITE);
			int pad = dp(16);
			root.setPadding(pad, pad, pad, pad);
			root.setGravity(Gravity.CENTER_HORIZONTAL);

			TextView titleView = new TextView(context);
			titleView.setText(title);
			titleView.setTextColor(Color.BLACK);
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			titleView.setGravity(Gravity.CENTER);
			root.addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

			// The image row is left out entirely when no bitmap is set.
			if (bitmap != null) {
				ImageView imageView = new ImageView(context);
				imageView.setImageBitmap(bitmap);
				imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(dp(80), dp(80));
				imageParams.topMargin = dp(10);
				root.addView(imageView, imageParams);
			}

			final TextView integralView = new TextView(context);
			integralView.setTextColor(Color.DKGRAY);
			integralView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			integralView.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams integralParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			integralParams.topMargin = dp(10);
			root.addView(integralView, integralParams);

			final EditText input = new EditText(context);
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			input.setSingleLine(true);
			input.setGravity(Gravity.CENTER);
			input.setHint(R.string.integral_res_exchange_input_hint);
			if (inputString != null) {
				input.setText(inputString);
				input.setSelection(inputString.length());
			}
			LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(dp(160), LayoutParams.WRAP_CONTENT);
			inputParams.topMargin = dp(10);
			root.addView(input, inputParams);
			// Shows the total for the pre-filled text straight away, before any edit triggers the
			// watcher.
			showNeedIntegral(integralView, input.getText().toString());
			input.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					showNeedIntegral(integralView, s.toString());
				}
			});

			LinearLayout buttons = new LinearLayout(context);
			buttons.setOrientation(LinearLayout.HORIZONTAL);
			LinearLayout.LayoutParams buttonsParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			buttonsParams.topMargin = dp(14);
			root.addView(buttons, buttonsParams);

			Button cancel = new Button(context);
			cancel.setText(android.R.string.cancel);
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

			Button submit = new Button(context);
			submit.setText(android.R.string.ok);
			submit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is dismissed before the callback runs. The callback gets the
					// trimmed raw text, not the normalized count, so an empty string can reach it.
					dialog.dismiss();
					if (callBack != null) {
						callBack.clickSubmitCallBack(input.getText().toString().trim());
					}
				}
			});
			buttons.addView(submit, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

			// Content width is fixed at 280 dp and height wraps the rows.
			dialog.setContentView(root, new LayoutParams(dp(280), LayoutParams.WRAP_CONTENT));
			return dialog;
		}

		/** 所需积分 = 单价 × 数量（数量无效时按 1 计） */
		private void showNeedIntegral(TextView view, String count) {
			// Empty, unparsable or non-positive text counts as 1. With 50 points each, "3" shows
			// 150 and "" or "0" shows 50. The product is computed as a long.
			long n;
			try {
				n = Long.parseLong(count.trim());
			} catch (NumberFormatException e) {
				n = 1;
			}
			if (n <= 0) {
				n = 1;
			}
			view.setText(context.getString(R.string.integral_res_exchange_need, String.valueOf(n * useIntegral)));
		}

		private int dp(int value) {
			// Rounds to the nearest pixel: at density 1.5, dp(11) = 16.5 + 0.5, which gives 17.
			return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
