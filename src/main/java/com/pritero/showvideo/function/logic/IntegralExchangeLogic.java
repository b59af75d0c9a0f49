/*
 * Builds one list item view for exchanging points for a prop, and runs the exchange request that a
 * click on that item starts. getIntegralExchageItem stores the entry, discount and user points in
 * fields, inflates the layout, binds the views, fills in prices and image, then attaches a click
 * listener. A click opens a count dialog, and a valid count goes to requestIntegralDiscount, whose
 * HttpMessage reply comes back to mHandler as message 10111. The handler may ask the user to
 * confirm and resend, or on success update and save the login entity and notify the registered
 * ExchangeLogicCallBack. The fields hold the state of the most recently built item, and the
 * listener and handler read them when they run.
 */
package com.pritero.showvideo.function.logic;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.ChangeDialog;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.http.entity.ExchangePropsRq;
import com.pritero.showvideo.http.entity.ExchangePropsRs;
import com.pritero.showvideo.http.entity.GetExchangePropsListEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class IntegralExchangeLogic {
	private Context mContext;
	private Activity mActivity;
	private MyDialog mMyDialog;
	private GetExchangePropsListEntity mExchangeEntity;
	private ImageLoader mImageLoader;
	/**
	 * URIs whose load finished with a bitmap in this instance, so the 500 ms fade-in plays only
	 * the first time each URI completes; the list is synchronized because it is touched from the
	 * loader callback.
	 */
	private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
	private String mDiscount;
	private ImageView item_integration_exchange_goods_img;
	private TextView item_integration_exchange_goods_name_tv, item_integration_exchange_goods_describe_tv, item_integration_exchange_goods_fixed_price_tv, item_integration_exchange_goods_currend_price_tv;
	private String mPropId;
	private ExchangeLogicCallBack mExchangeLogicCallBack;
	/**
	 * Points charged per unit after any discount; loadData sets it and the click dialog shows it.
	 */
	private int mCurrentUseIntegral;
	private LoginService mLoginService;
	private int mUserIntegral;
	/**
	 * Bitmap accepted by the load listener for the current tag; it stays null until a load
	 * completes, so the count dialog may receive null.
	 */
	private Bitmap mGoodsBitmap;
	private LoginEntity mLoginEntity;
	private String mInputCount;

	/**
	 * The application context serves inflation, toasts and system services, while the Activity
	 * itself is kept for dialogs, string lookups and starting requests that show progress.
	 */
	public IntegralExchangeLogic(Activity context, MyDialog myDialog, final LoginEntity loginEntity) {
		this.mMyDialog = myDialog;
		this.mContext = context.getApplicationContext();
		this.mActivity = context;
		this.mLoginEntity = loginEntity;
		this.mImageLoader = ImageLoader.getInstance();
		this.mLoginService = new LoginService();

	}

	/**
	 * 获得积分兑换礼物的Item
	 * 
	 * @param discount
	 * @param exchangeEntity
	 * @param userIntegral
	 * 
	 * @return
	 */
	public View getIntegralExchageItem(String discount, GetExchangePropsListEntity exchangeEntity, String userIntegral) {
		mDiscount = discount;
		mExchangeEntity = exchangeEntity;
		// userIntegral must be a decimal integer string, otherwise Integer.parseInt throws
		// NumberFormatException.
		mUserIntegral = Integer.parseInt(userIntegral);
		View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_integral_exchange, null);
		LayoutParams layoutParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Each item gets a top margin of the uyi_15_dp dimension so stacked items are spaced
		// apart.
		layoutParam.setMargins(0, (int) mContext.getResources().getDimension(R.dimen.uyi_15_dp), 0, 0);
		itemView.setLayoutParams(layoutParam);
		// findView must run before loadData and setOnClick, because both use the view fields it
		// assigns.
		findView(itemView);
		loadData(itemView);
		setOnClick(itemView);
		return itemView;
	}

	private void findView(View view) {
		item_integration_exchange_goods_img = (ImageView) view.findViewById(R.id.item_integration_exchange_goods_img);
		item_integration_exchange_goods_name_tv = (TextView) view.findViewById(R.id.item_integration_exchange_goods_name_tv);
		item_integration_exchange_goods_describe_tv = (TextView) view.findViewById(R.id.item_integration_exchange_goods_describe_tv);
		item_integration_exchange_goods_fixed_price_tv = (TextView) view.findViewById(R.id.item_integration_exchange_goods_fixed_price_tv);
		item_integration_exchange_goods_currend_price_tv = (TextView) view.findViewById(R.id.item_integration_exchange_goods_currend_price_tv);
	}

	/**
	 * 此处不需要别的数据即可赋值的数据
	 */
	@SuppressWarnings("deprecation")
	private void loadData(View view) {
		if (mExchangeEntity != null) {
			mPropId = mExchangeEntity.propid;
			item_integration_exchange_goods_fixed_price_tv.setText(mExchangeEntity.propprice + mActivity.getString(R.string.userinfo_res_jifen));
			item_integration_exchange_goods_name_tv.setText(mExchangeEntity.propname);
			item_integration_exchange_goods_describe_tv.setText(mExchangeEntity.propdes);
			// A discount below 10 is read as tenths of the price: the fixed price is struck
			// through and the reduced price is shown. For example, price "100" with discount "8"
			// gives 100 * 8.0 / 10 = 80.0, cast to 80; price "99" with "8.5" gives 84.15,
			// truncated to 84. mDiscount must parse as a double.
			if (Double.parseDouble(mDiscount) < 10) {
				item_integration_exchange_goods_fixed_price_tv.getPaint().setFlags(item_integration_exchange_goods_fixed_price_tv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
				item_integration_exchange_goods_currend_price_tv.setVisibility(View.VISIBLE);
				mCurrentUseIntegral = (int) (Integer.parseInt(mExchangeEntity.propprice) * Double.parseDouble(mDiscount) / 10);
				item_integration_exchange_goods_currend_price_tv.setText((int) Math.floor(mCurrentUseIntegral) + mActivity.getString(R.string.userinfo_res_jifen));
			} else {
				// At 10 or above no reduction applies, the second price is hidden and the full
				// price is charged.
				item_integration_exchange_goods_currend_price_tv.setVisibility(View.GONE);
				mCurrentUseIntegral = Integer.parseInt(mExchangeEntity.propprice);
			}
			if (!TextUtils.isEmpty(mExchangeEntity.prop_url)) {
				// Tagging the view with its URL lets the completion callback check that the bitmap
				// still belongs to what this view should show.
				item_integration_exchange_goods_img.setTag(mExchangeEntity.prop_url);
				mImageLoader.displayImage(mExchangeEntity.prop_url, item_integration_exchange_goods_img, new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The view is cleared first, so if the tag no longer matches the URI it
						// stays blank instead of showing another item's image.
						item_integration_exchange_goods_img.setImageBitmap(null);
						if (imageUri.equals(item_integration_exchange_goods_img.getTag())) {
							item_integration_exchange_goods_img.setImageBitmap(loadedImage);
							mGoodsBitmap = loadedImage;
						}
						if (loadedImage != null) {
							ImageView imageView = (ImageView) view;
							boolean firstDisplay = !displayedImages.contains(imageUri);
							if (firstDisplay) {
								FadeInBitmapDisplayer.animate(imageView, 500);
								displayedImages.add(imageUri);
							}
						}
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {

					}
				});

			}
		}
	}

	/**
	 * 请求积分兑换礼物
	 */
	private void requestIntegralDiscount(String count, String isConfirm, String propid) {
		// Nothing is sent without a logged-in user id. The progress dialog is cancelled here only
		// when the password is missing; otherwise the handler cancels it after the reply.
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mMyDialog.getProgressDialog(mActivity, null);
			ExchangePropsRq exchangePropsRq = new ExchangePropsRq();
			if (mLoginEntity != null && mLoginEntity.userid != null) {
				exchangePropsRq.userid = mLoginEntity.userid;
			}
			exchangePropsRq.channelID = LocalInformation.getChannelId(mContext);
			// A null or empty count leaves the request's count unset.
			if (count != null && !"".equals(count)) {
				exchangePropsRq.count = count;
			}
			if (!TextUtils.isEmpty(mLoginEntity.password)) {
				exchangePropsRq.p = mLoginEntity.password;
				// isconfirm is sent only when this item has a prop id: "0" on the first try, then
				// "2" or "1" when the user answers the confirmation.
				if (mPropId != null && !"".equals(mPropId)) {
					exchangePropsRq.isconfirm = isConfirm;
				}
				exchangePropsRq.propid = propid;
				exchangePropsRq.version = UpdataVersionLogic.mCurrentVersion;
				exchangePropsRq.platform = "1";
				// The reply comes back to mHandler as message 10111, with an ExchangePropsRs
				// stored under "result".
				new HttpMessage(mHandler, 10111, exchangePropsRq);
			} else {
				mMyDialog.cancelProgressDialog();
			}
		}
	}

	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
				// A null result means the request failed, "0" carries a server message to toast,
				// and "1" means accepted; for "1", isconfirm "2" asks the user first and any other
				// value counts as success.
				case 10111:
					final ExchangePropsRs exchangePropsRs = (ExchangePropsRs) msg.getData().get("result");
					if (exchangePropsRs == null) {
						mMyDialog.getToast(mContext, mContext.getString(R.string.integral_res_exchangereset));
					} else if ("0".equals(exchangePropsRs.result)) {
						mMyDialog.getToast(mContext, exchangePropsRs.msg);
					} else if ("1".equals(exchangePropsRs.result)) {
						if (exchangePropsRs.key != null && !TextUtils.isEmpty(exchangePropsRs.key.isconfirm)) {
							// isconfirm为2时再次弹框确认
							if ("2".equals(exchangePropsRs.key.isconfirm)) {
								mMyDialog.getAlertDialog(mActivity, mActivity.getString(R.string.integral_res_exchange_use_card_title), exchangePropsRs.key.dcontent, mActivity.getString(R.string.integral_res_exchange_use_card), mActivity.getString(R.string.integral_res_exchange_not_use_card), true, new UyiCommonCallBack() {

									@Override
									public void commonCallback(boolean isSuccess, String successDes, String failReason) {
										if (isSuccess) {
											// Accepting resends with isconfirm "2" and declining
											// resends with "1", both reusing the count and prop id
											// the server returned.
											requestIntegralDiscount(exchangePropsRs.key.count, "2", exchangePropsRs.key.propid);
										} else {
											requestIntegralDiscount(exchangePropsRs.key.count, "1", exchangePropsRs.key.propid);
										}
									}
								});
							} else {
								mMyDialog.getToast(mContext, mContext.getString(R.string.integral_res_exchangesuccess));
								// The login entity is updated and saved only when a callback is
								// registered; fields left null in the reply keep their old values.
								if (mExchangeLogicCallBack != null) {
									if (exchangePropsRs.key.myIntegral != null) {
										mLoginEntity.myIntegral = exchangePropsRs.key.myIntegral;
									}
									if (exchangePropsRs.key.myGold != null) {
										mLoginEntity.myGold = exchangePropsRs.key.myGold;
									}
									mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
									mExchangeLogicCallBack.requestExchangeCallBack(exchangePropsRs.key.myIntegral);
								}
							}
						} else {
							mMyDialog.getToast(mContext, mContext.getString(R.string.integral_res_exchangesuccess));
							if (mExchangeLogicCallBack != null && exchangePropsRs.key != null) {
								if (exchangePropsRs.key.myIntegral != null) {
									mLoginEntity.myIntegral = exchangePropsRs.key.myIntegral;
								}
								if (exchangePropsRs.key.myGold != null) {
									mLoginEntity.myGold = exchangePropsRs.key.myGold;
								}
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								mExchangeLogicCallBack.requestExchangeCallBack(exchangePropsRs.key.myIntegral);
							}
						}
					}
					// Runs for every reply, including right after the confirmation dialog opens
					// and before the user answers it.
					mMyDialog.cancelProgressDialog();
					break;
				default:
					break;
			}
			return false;
		}
	});

	@SuppressWarnings("deprecation")
	private void setOnClick(View view) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The count limit passed to the dialog is fixed at "1".
				String canExchangeCount = "1";
				mMyDialog.getChangeEditTextDialog(mActivity, mExchangeEntity.propname, mGoodsBitmap, mCurrentUseIntegral, canExchangeCount, new ChangeDialog.ChangeDialogCallBack() {

					@Override
					public void clickSubmitCallBack(String inputString) {
						mInputCount = inputString;
						InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
						// Toggles the soft keyboard while the input method is active.
						if (imm.isActive()) {
							imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
						}
						// An empty string or exactly "0" shows the count prompt toast; any other
						// input is sent as the count with isconfirm "0".
						if (inputString.length() > 0 && !"0".equals(inputString)) {
							requestIntegralDiscount(inputString, "0", mPropId);
						} else {
							mMyDialog.getToast(mContext, mContext.getString(R.string.integral_res_exchange_count));
						}
					}
				});

			}
		});
	}

	/**
	 * 获得回调函数
	 * 
	 * @param callBack
	 */
	public void setCallBack(ExchangeLogicCallBack callBack) {
		// With no callback set, a successful exchange still shows its toast but does not update or
		// save the login entity.
		mExchangeLogicCallBack = callBack;
	}

	/**
	 * 积分兑换礼物完成之后的回调
	 */
	public static interface ExchangeLogicCallBack {
		/**
		 * Receives the user's new point total from the reply, which may be null.
		 */
		public void requestExchangeCallBack(String integral);
	}
}
