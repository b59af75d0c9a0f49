/*
 * Provides show-and-dismiss helpers for one spinner progress dialog and many alert, list, toast
 * and exchange dialogs. The progress overloads keep one ProgressDialog per instance and remember
 * the calling Activity. The handler and closeProgressDialog reuse that same dialog and Activity,
 * so a getProgressDialog call must come first. The overloads that take a Thread also start a
 * watchdog that closes the dialog and interrupts that thread after 15000 ms. Each alert helper
 * builds a fresh MyAlertDialog.Builder, shows it at once and reports button presses as true for
 * positive and false for negative through UyiCommonCallBack.
 */
package com.pritero.showvideo.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;

import java.util.List;

/**
 * 提示框，加载框
 */
public class MyDialog {

	/**
	 * Set only by the getProgressDialog overloads; the handler reads it for toasts, so it stays
	 * null until one of them has run.
	 */
	private Activity mContext;
	// 进度条
	private ProgressDialog progressDialog = null;
	// 结束加载数据标识
	private String PROGRESS_DIALOG_SUCCESS = "OK_CLOSE";
	// 点击取消界面执行的方法
	private String PROGRESS_DIALOG_CLOSE = "CLOSE_DIALOG";
	
	// 每次返回一个新的实例
	public static MyDialog getInstance() {
		// Each call returns a separate object, so progress state and the handler are never shared
		// between callers.
		return new MyDialog();
	}

	/**
	 * The handler field is built during construction with the no-argument Handler, which binds to
	 * the constructing thread's Looper, so instances must be created on a thread that has one,
	 * such as the UI thread.
	 */
	public MyDialog() {
	}

	// 有中止的进度条
	public void getProgressDialog(Context context, Thread thread) {
		// The cast throws ClassCastException when the context is not an Activity.
		mContext = (Activity) context;
		// Reuse the existing dialog so that repeat calls do not stack several spinners.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		// If the dialog is already visible the call does nothing, and no second watchdog is
		// started.
		if (!progressDialog.isShowing()) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context
					.getString(R.string.util_dialog_loading));
			// Cancelable, so the back key can close this spinner before the watchdog fires.
			progressDialog.setCancelable(true);
			progressDialog.show();
			// The watchdog starts only after show(), so the 15000 ms count begins with the visible
			// spinner.
			stopDialogTimer(thread);
		}
	}

	// 没有中止的进度条
	public void getProgressDialog(Context context) {
		// Same as the threaded overload but with no watchdog and setCancelable(false), so only
		// closeProgressDialog, cancelProgressDialog or the handler can close it.
		mContext = (Activity) context;
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setMessage(context
					.getString(R.string.util_dialog_loading));
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
	}

	// 手动添加文字的进度条
	public void getProgressDialog(Context context, String tip, Thread thread) {
		// Same flow as the first overload, except that the caller's tip replaces the
		// util_dialog_loading string.
		mContext = (Activity) context;
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(context);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// A null or empty tip shows the spinner with no text.
			progressDialog.setMessage(tip);
			progressDialog.setCancelable(true);
			progressDialog.show();
			stopDialogTimer(thread);
		}
	}

	/**
	 * The message argument is not read; the dialog is dismissed the same way whatever text is
	 * passed.
	 */
	public void closeProgressDialog(String message) {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the reference makes the next getProgressDialog call build a new
			// ProgressDialog for its context.
			progressDialog = null;
		}
	}

	/**
	 * Unlike closeProgressDialog, this keeps the reference, so a later getProgressDialog call
	 * reuses and reshows the same dialog.
	 */
	public void cancelProgressDialog()	{
		if(progressDialog!=null)	{
			progressDialog.cancel();
		}
	}
	
	
	// 超时时间控制
	private final int timeout = 15000;
	/**
	 * Watchdog: if the given thread is still alive, wait timeout ms, close a showing dialog, then
	 * interrupt that thread.
	 */
	private void stopDialogTimer(final Thread thread) {
		// A separate thread does the waiting so that the caller's thread is not blocked for the 15
		// seconds.
		new Thread() {
			public void run() {
				try {
					// Liveness is checked once, before sleeping; a null thread or one that has
					// already ended means nothing happens.
					if (thread != null && thread.isAlive()) {
						Thread.sleep(timeout);
						// Skip the close when the dialog was already closed within the 15 seconds,
						// for example by the handler.
						if (progressDialog != null && progressDialog.isShowing()) {
							closeProgressDialog(PROGRESS_DIALOG_CLOSE);
						}
						// The interrupt is sent even if the worker finished during the sleep;
						// interrupting a thread that has ended has no effect.
						thread.interrupt();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Finishes loading by message: the Bundle string under "total" chooses the outcome. "OK_CLOSE"
	 * dismisses and toasts a success text, "CLOSE_DIALOG" dismisses silently, and any other value
	 * dismisses and toasts that value. For example, "Network error" closes the spinner and shows
	 * "Network error".
	 */
	public Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			// Messages that arrive when no dialog exists, or after closeProgressDialog, are
			// ignored.
			if (progressDialog != null) {
				try {
					// A message whose Bundle has no "total" entry causes a NullPointerException
					// here, which the catch below does not handle.
					if (msg.getData().get("total")
							.equals(PROGRESS_DIALOG_SUCCESS)) {
						progressDialog.dismiss();
						Toast.makeText(mContext.getApplicationContext(),
								"数据加载成功", Toast.LENGTH_SHORT).show();
					} else if (msg.getData().get("total")
							.equals(PROGRESS_DIALOG_CLOSE)) {
						// dismiss() leaves progressDialog set, so a later getProgressDialog call
						// reshows this same dialog.
						progressDialog.dismiss();
					} else {
						progressDialog.dismiss();
						Toast.makeText(mContext.getApplicationContext(),
								msg.getData().get("total").toString(),
								Toast.LENGTH_SHORT).show();
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		};
	};

	/**
	 * 创建一个带EditText对话框
	 * 
	 * @param context
	 * @param title
	 * @param message
	 * @param alertDialogCallBack
	 */
	public void getAlertEditTextDialog(
			Activity context,
			String title,
			String message,
			MyAlertDialog.AlertDialogCallBack alertDialogCallBack) {
		// Both buttons only dismiss; any result for the caller has to come through
		// alertDialogCallBack, which is handed to the builder.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setAlertDialogCallBack(alertDialogCallBack);
		builder.setPositiveButton(context.getString(R.string.util_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		builder.setNegativeButton(context.getString(R.string.util_cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 创建一个带EditText和提示文字对话框
	 *
	 * @param context
	 * @param title
	 * @param message
	 * @param notice
	 * @param isNoticeVisible
	 * @param alertDialogCallBack
	 */

	public void getAlertEditTextDialog(Activity context, String title, String message, String notice, boolean isNoticeVisible,
									   MyAlertDialog.AlertDialogCallBack alertDialogCallBack) {
		// Same as the first getAlertEditTextDialog, plus a notice text and a flag for whether it
		// is visible.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setNoticeVisible(isNoticeVisible);
		builder.setNotice(notice);
		builder.setAlertDialogCallBack(alertDialogCallBack);
		builder.setPositiveButton(context.getString(R.string.util_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.setNegativeButton(context.getString(R.string.util_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface arg0, int arg1) {
				arg0.dismiss();
			}
		});
		builder.create().show();
	}

	/**
	 * 创建一个带确定的对话框，可选显示取消按钮，点击结果由mCallback回掉返回
	 */
	public void getAlertDialog(Activity context, String title, String message,
							   String cButtonName, boolean isShowNegative, final UyiCommonCallBack mCallback) {
		// 默认值
		String mCButtonName;
		// The button label defaults to util_ok; a null or empty cButtonName keeps that default.
		mCButtonName = context.getString(R.string.util_ok);
		if (!TextUtils.isEmpty(cButtonName)) {
			mCButtonName = cButtonName;
		}
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(mCButtonName,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// This is the only getAlertDialog variant that allows a null mCallback;
						// the button then just dismisses.
						if (mCallback != null) {
							mCallback.commonCallback(true, null, null);
						}
						arg0.dismiss();
					}
				});
		// With isShowNegative false the dialog has a single button, so the callback can only
		// receive true.
		if (isShowNegative) {
			builder.setNegativeButton(context.getString(R.string.util_cancel),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							if (mCallback != null) {
								mCallback.commonCallback(false, null, null);
							}
							arg0.dismiss();
						}
					});
		}
		builder.create().show();
	}

	/**
	 * 创建一个普通对话框（标题为提示，确定按钮上是确定）（不带动作，不需点击按钮回掉）
	 *
	 * @param context
	 * @param message
	 */
	public void getAlertDialog(Activity context, String message) {
		// Information-only dialog: title util_tips, one util_ok button, no callback.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.util_tips));
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.util_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 创建一个带返回回掉方法的对话框（标题为提示，确定按钮上是确定）
	 *
	 * @param context
	 * @param message
	 * @param mCallback
	 */
	public void getAlertDialog(
			Activity context,String message,
			final UyiCommonCallBack mCallback) {
		// mCallback must be non-null here: both listeners call it with no check.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.util_tips));
		builder.setMessage(message);
		builder.setPositiveButton(context.getString(R.string.util_ok),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						// The callback runs before dismiss, so it sees the dialog still open.
						mCallback.commonCallback(true, null, null);
						arg0.dismiss();
					}
				});
		builder.setNegativeButton(context.getString(R.string.util_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(false, null, null);
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 创建一个带返回回掉方法的对话框，标题显示为提示，确定按钮上的文字和点击确定后的方法指定的（确定按钮上的文字由用户指定，点击确定之后的操作，由mCallback回掉返回）
	 *
	 * @param context
	 * @param message
	 * @param positiveStr
	 * @param negativeStr
	 * @param mCallback
	 */
	public void getAlertDialog(Activity context, String message,
							   String positiveStr, String negativeStr, final UyiCommonCallBack mCallback) {
		// Same as the util_tips two-button variant, but the caller supplies both labels and
		// setCancelable(false) is passed to the builder.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.util_tips));
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(positiveStr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(true, null, null);
						arg0.dismiss();
					}
				});
		builder.setNegativeButton(negativeStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(false, null, null);
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 创建一个带返回回掉方法的对话框，显示标题由用户指定，确定按钮上的文字和点击确定后的方法指定的（确定按钮上的文字由用户指定，点击确定之后的操作，由mCallback回掉返回）
	 *
	 * @param context
	 * @param isclick
	 * @param title
	 * @param message
	 * @param buttonName
	 * @param mCallback
	 */
	public void getAlertDialog(Activity context, boolean isclick,
							   String title, String message, String buttonName,
							   final UyiCommonCallBack mCallback) {
		// Single-button variant: only true can reach mCallback, and isclick is passed straight to
		// setCancelable.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		// A null or empty title falls back to the util_tips string.
		if (TextUtils.isEmpty(title)) {
			builder.setTitle(context.getString(R.string.util_tips));
		} else {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setCancelable(isclick);
		builder.setPositiveButton(buttonName,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(true, null, null);
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 创建一个带返回回掉方法的对话框，显示标题由用户指定，确定按钮上的文字和点击确定后的方法指定的（确定按钮上的文字由用户指定，点击确定之后的操作，由mCallback回掉返回）
	 *
	 * @param context
	 * @param title
	 * @param message
	 * @param positiveStr
	 * @param negativeStr
	 * @param isClick
	 * @param mCallback
	 */
	public void getAlertDialog(Activity context, String title, String message,
							   String positiveStr, String negativeStr, boolean isClick,
							   final UyiCommonCallBack mCallback) {
		// Two-button variant with a caller-chosen title and labels; isClick sets cancelability.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		if (TextUtils.isEmpty(title)) {
			builder.setTitle(context.getString(R.string.util_tips));
		} else {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setCancelable(isClick);
		builder.setPositiveButton(positiveStr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(true, null, null);
						arg0.dismiss();
					}
				});
		builder.setNegativeButton(negativeStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(false, null, null);
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 创建一个带返回回掉方法的对话框，显示标题由用户指定，确定按钮上的文字和点击确定后的方法指定的（确定按钮上的文字由用户指定，点击确定之后的操作，由mCallback回掉返回）
	 *
	 * @param context
	 * @param title
	 * @param message
	 * @param positiveStr
	 * @param negativeStr
	 * @param mCallback
	 */
	public void getAlertDialog(Activity context, String title, String message,
							   String positiveStr, String negativeStr, final UyiCommonCallBack mCallback) {
		// Same as the previous overload with cancelability fixed at false.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		if (TextUtils.isEmpty(title)) {
			builder.setTitle(context.getString(R.string.util_tips));
		} else {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		builder.setCancelable(false);
		builder.setPositiveButton(positiveStr,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(true, null, null);
						arg0.dismiss();
					}
				});
		builder.setNegativeButton(negativeStr,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(false, null, null);
						arg0.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * 列表展示框
	 *
	 * @param context
	 * @param items
	 * @param listener
	 */

	public void getAlertDialogList(Activity context, String[] items,
								   DialogInterface.OnClickListener listener) {
		// No title or buttons are set; listener receives the index of the tapped item.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setItems(items, listener);
		builder.create().show();
	}

	/**
	 * Toast信息
	 * 
	 * @param context
	 * @param title
	 */
	public void getToast(Context context, String title) {
		// A null or empty text shows nothing.
		if (!TextUtils.isEmpty(title)) {
			// Uses the application context so the toast does not hold a reference to the Activity.
			Toast toast = Toast.makeText(context.getApplicationContext(), title,
					Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * 兑换商品窗口
	 * 
	 * @param context
	 * @param title
	 * @param changeGoodsBitmap
	 * @param useIntegral
	 * @param inputString
	 * @param callBack
	 */
	public void getChangeEditTextDialog(Activity context, String title, Bitmap changeGoodsBitmap,
			int useIntegral, String inputString, ChangeDialog.ChangeDialogCallBack callBack) {
		// Passes the title, image, required points, input text and callback to the builder, then
		// shows the dialog; the result comes back through callBack.
		ChangeDialog.Builder builder = new ChangeDialog.Builder(context);
		builder.setTitle(title);
		builder.setBitmap(changeGoodsBitmap);
		builder.setUseIntegral(useIntegral);// 设置该商品需要的积分
		builder.setCallBack(callBack);// 设置回调函数
		builder.setInputString(inputString);
		builder.create().show();
	}

	/**
	 * 只带取消和确定的弹窗 回掉函数里面返回true是确定按钮
	 */
	public MyAlertDialog.Builder getPullDownAlertDialog(Activity context,
			String title, String message, String positiveStr,
			String negativeStr, final UyiCommonCallBack mCallback,
			final boolean isChecked, final MyAlertDialog.PullDownCallBack callback) {
		// mCallback must be non-null, because both buttons call it; callback goes to the pull-down
		// part together with isChecked.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		if (TextUtils.isEmpty(title)) {
			builder.setTitle(context.getString(R.string.util_tips));
		} else {
			builder.setTitle(title);
		}
		builder.setMessage(message);
		// Unlike most variants here, the back key may close this dialog, and then mCallback is not
		// called from these listeners.
		builder.setCancelable(true);
		builder.setPositiveButton(positiveStr,
				new DialogInterface.OnClickListener() { // 确定
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(true, null, null);
						arg0.dismiss();
					}
				});
		builder.setNegativeButton(negativeStr,
				new DialogInterface.OnClickListener() { // 取消则执行下面的方法
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						mCallback.commonCallback(false, null, null);
						arg0.dismiss();
					}
				});
		builder.setPullDownVisibility(isChecked,callback);
		builder.create().show();
		// The builder is returned after show() so the caller keeps a handle to the dialog it
		// configured.
		return builder;
	}
	
	/**
	 * 列表展示框
	 */

	public void getAlertDialogBeanList(Activity context, List<ListBean> list,
			DialogInterface.OnClickListener listener) {
		// Like getAlertDialogList, but items come from ListBean objects and taps go to listener.
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(context);
		builder.setList(list, listener);
		builder.create().show();
	}
}
