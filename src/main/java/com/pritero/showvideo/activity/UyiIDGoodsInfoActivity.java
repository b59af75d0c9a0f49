/*
 * Shows the detail screen for one periodic-purchase item and lets the user buy entries in it. The
 * item arrives as an intent extra and is drawn at once by setBaseIDGoodsInfo, then fetched again
 * from the server; replies come back on mHandler, which redraws the same views from the returned
 * entity. The chosen entry count lives both in the edit text and in mSkipEntity.jcount, and the
 * text watcher keeps the two in step while recomputing the price line. While an item awaits its
 * draw, a Timer counts down off the main thread and posts ticks to timeHandler. At zero it
 * refreshes, and from then on it polls every rtime milliseconds until the status reports the draw
 * as done.
 */
package com.pritero.showvideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.cube.views.ptr.PtrClassicFrameLayout;
import com.pritero.showvideo.cube.views.ptr.PtrDefaultHandler;
import com.pritero.showvideo.cube.views.ptr.PtrFrameLayout;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoEntity;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoRq;
import com.pritero.showvideo.http.entity.GetIDGoodsInfoRs;
import com.pritero.showvideo.http.entity.JoinIDGoodsRq;
import com.pritero.showvideo.http.entity.JoinIDGoodsRs;
import com.pritero.showvideo.http.entity.JoinIDGoodsRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.util.SystemControllerUtil;

import java.math.BigInteger;
import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 期购物品详情界面
 */
public class UyiIDGoodsInfoActivity extends MyAcitvity {
	private TextView titleTextView;
	private Button leftBtn;
	private PtrClassicFrameLayout mPtrFrame;
	private LinearLayout myidgoodscode_layout, thisjrecord_layout,
			lastlottery_layout;
	private ImageView goodspic_imageview, ratiobg_imageview, ratio_imageview;
	private TextView goodsname_textview, goodsdes_textview, pcount_textview,
			idcontinue_textview, total_textview, difference_textview,
			myidgoodscode_textview, style_tv, buy_limit_tv, time_tv, minus_tv,
			add_tv, purchasedes_textview, cdetails_textview,
			piblish_cdetails_textview,rewardcode_textview,pimmediate_textview;
	private RelativeLayout rewardcode_layout,pimmediate_layout,beingpublish_layout;
	private EditText joincount_edittext;
	private MyDialog mMyDialog;
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	/**
	 * mSkipEntity is the entity passed in by the caller and supplies sku, pcount and the chosen
	 * count jcount for every request; mGetIDGoodsInfoEntity is the latest server copy, which the
	 * child screens receive.
	 */
	private GetIDGoodsInfoEntity mSkipEntity, mGetIDGoodsInfoEntity;
	private Timer timer;

	/**
	 * The intent extra is read before the views are built, because both the first request and the
	 * first render read mSkipEntity. The request is sent only when an extra was found, and the
	 * passed entity fills the screen until a server entity replaces it.
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_idgoodsinfo);
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		getBaseIDGoodsInfo();
		init();
		if (mSkipEntity != null) {
			requestGetIDGoodsInfo(true);
		}
		if (mGetIDGoodsInfoEntity != null) {
			setBaseIDGoodsInfo(mGetIDGoodsInfoEntity);
		}else if (mSkipEntity != null) {
			setBaseIDGoodsInfo(mSkipEntity);
		}
	}
	
	/**
	 * Reloads the login record each time the screen comes back, so that after the user logs in
	 * from the buy prompt the next request carries the new userid.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mLoginEntity = DB_CommonData.getLoginInfo(getApplicationContext());
	}

	/**
	 * initial
	 */
	public void init() {
		topInit();
		centerInit();
	}

	/**
	 * topInit
	 */
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.indiana_res_idgoodsinfo));
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	/**
	 * centerInit
	 */
	private void centerInit() {
		// A pull on this layout calls requestGetIDGoodsInfo(false), and case 10092 of mHandler
		// ends the pull with refreshComplete whether or not the reply succeeded.
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.idgoodsinfo_pflayout);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setResistance(1.7F);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2F);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame,
					View content, View header) {
				return super.checkCanDoRefresh(frame, content, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestGetIDGoodsInfo(false);
			}
		});
		myidgoodscode_layout = (LinearLayout) findViewById(R.id.myidgoodscode_layout);
		thisjrecord_layout = (LinearLayout) findViewById(R.id.thisjrecord_layout);
		thisjrecord_layout.setOnClickListener(this);

		lastlottery_layout = (LinearLayout) findViewById(R.id.lastlottery_layout);
		lastlottery_layout.setOnClickListener(this);

		goodspic_imageview = (ImageView) findViewById(R.id.goodspic_imageview);
		ratiobg_imageview = (ImageView) findViewById(R.id.ratiobg_imageview);
		ratio_imageview = (ImageView) findViewById(R.id.ratio_imageview);

		goodsname_textview = (TextView) findViewById(R.id.goodsname_textview);
		goodsdes_textview = (TextView) findViewById(R.id.goodsdes_textview);
		pcount_textview = (TextView) findViewById(R.id.pcount_textview);
		idcontinue_textview = (TextView) findViewById(R.id.idcontinue_textview);
		total_textview = (TextView) findViewById(R.id.total_textview);
		difference_textview = (TextView) findViewById(R.id.difference_textview);
		myidgoodscode_textview = (TextView) findViewById(R.id.myidgoodscode_textview);

		style_tv = (TextView) findViewById(R.id.style_tv);
		buy_limit_tv = (TextView) findViewById(R.id.buy_limit_tv);
		time_tv = (TextView) findViewById(R.id.time_tv);
		add_tv = (TextView) findViewById(R.id.add_tv);
		add_tv.setOnClickListener(this);
		minus_tv = (TextView) findViewById(R.id.minus_tv);
		minus_tv.setOnClickListener(this);
		pimmediate_textview=(TextView) findViewById(R.id.pimmediate_textview);
		pimmediate_textview.setOnClickListener(this);
		joincount_edittext = (EditText) findViewById(R.id.joincount_edittext);
		
		pimmediate_layout=(RelativeLayout) findViewById(R.id.pimmediate_layout);
		rewardcode_layout=(RelativeLayout) findViewById(R.id.rewardcode_layout);
		beingpublish_layout=(RelativeLayout) findViewById(R.id.beingpublish_layout);
		rewardcode_textview=(TextView) findViewById(R.id.rewardcode_textview);
		
		purchasedes_textview = (TextView) findViewById(R.id.purchasedes_textview);

		time_tv = (TextView) findViewById(R.id.time_tv);
		
		piblish_cdetails_textview = (TextView) findViewById(R.id.piblish_cdetails_textview);
		piblish_cdetails_textview.setOnClickListener(this);

		cdetails_textview = (TextView) findViewById(R.id.cdetails_textview);
		cdetails_textview.setOnClickListener(this);

		// Attaching the watcher here means every later setText on the count, including the one in
		// setBaseIDGoodsInfo and the plus and minus buttons, also updates jcount and the price
		// line.
		joincount_edittext.addTextChangedListener(textWatcher);
		joincount_edittext.setSelectAllOnFocus(true);
		joincount_edittext.setOnClickListener(this);
	}

	/**
	 * 请求参加期购物品的详情
	 * 
	 * @param isShowDialog
	 *            是否显示进度框
	 */
	private void requestGetIDGoodsInfo(boolean isShowDialog) {
		// Only the first load passes true; pull, countdown end and polling refresh silently.
		// Guests without a stored userid are sent as "-1", and the reply is handled by case 10092
		// of mHandler.
		if (isShowDialog) {
			mMyDialog.getProgressDialog(this, null);
		}
		GetIDGoodsInfoRq mGetIDGoodsInfoRq = new GetIDGoodsInfoRq();

		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			mGetIDGoodsInfoRq.userid = "-1";
		} else {
			mGetIDGoodsInfoRq.userid = mLoginEntity.userid;
		}
		mGetIDGoodsInfoRq.sku = mSkipEntity.sku;
		mGetIDGoodsInfoRq.pcount = mSkipEntity.pcount;
		mGetIDGoodsInfoRq.channelID = LocalInformation.getChannelId(this);
		mGetIDGoodsInfoRq.version = UpdataVersionLogic.mCurrentVersion;

		new HttpMessage(mHandler, 10092, mGetIDGoodsInfoRq);
	}

	/**
	 * 请求参加期购物品
	 */
	private void requestJoinIDGoods(String count) {
		// count is either the number the user typed or the remaining count the server offered in
		// an ordertype 2 reply. The reply is handled by case 10093 of mHandler.
		mMyDialog.getProgressDialog(this, null);
		JoinIDGoodsRq mJoinIDGoodsRq = new JoinIDGoodsRq();

		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			mJoinIDGoodsRq.userid = "-1";
		} else {
			mJoinIDGoodsRq.userid = mLoginEntity.userid;
		}
		mJoinIDGoodsRq.p = mLoginEntity.password;
		mJoinIDGoodsRq.count = count;
		mJoinIDGoodsRq.sku = mSkipEntity.sku;
		mJoinIDGoodsRq.pcount = mSkipEntity.pcount;
		mJoinIDGoodsRq.channelID = LocalInformation.getChannelId(this);
		mJoinIDGoodsRq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, 10093, mJoinIDGoodsRq);
	}

	/**
	 * set View data
	 * 
	 * @param idgoodsinfoEntity
	 *            期购物品的详情
	 */
	private void setBaseIDGoodsInfo(GetIDGoodsInfoEntity idgoodsinfoEntity) {
		// Each text field is written only when the entity has a value for it, so an empty field
		// leaves whatever the previous entity showed.
		if (!TextUtils.isEmpty(idgoodsinfoEntity.goodspic)) {
			mImageLoader.displayImage(idgoodsinfoEntity.goodspic,
					goodspic_imageview, mOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}

						@Override
						public void onLoadingFailed(String imageUri,
								View view, FailReason failReason) {
						}

						@SuppressWarnings("deprecation")
						@Override
						public void onLoadingComplete(String imageUri,
								View view, Bitmap loadedImage) {
							// The foreground bitmap is cleared and the picture set as background,
							// so it is stretched to the view's bounds instead of being placed by
							// the scale type.
							goodspic_imageview.setImageBitmap(null);
							goodspic_imageview
									.setBackgroundDrawable(new BitmapDrawable(
											getResources(), loadedImage));
						}

						@Override
						public void onLoadingCancelled(String imageUri,
								View view) {
						}
					});
		}

		if (!TextUtils.isEmpty(idgoodsinfoEntity.goodsname)) {
			goodsname_textview.setText(Html
					.fromHtml(idgoodsinfoEntity.goodsname));
		}
		
		if (!TextUtils.isEmpty(idgoodsinfoEntity.total)) {
			total_textview.setText(Html.fromHtml(idgoodsinfoEntity.total));
		}
		if (!TextUtils.isEmpty(idgoodsinfoEntity.difference)) {
			difference_textview.setText(Html.fromHtml(idgoodsinfoEntity.difference));
		}
		
		try {
			if (!TextUtils.isEmpty(idgoodsinfoEntity.ratio)) {

				// The progress bar's width is the screen width less 32dp times the ratio; for a
				// 1080px screen where 32dp is 96px and ratio "0.25", the bar is (int)(984 * 0.25)
				// = 246px wide and 8dp tall. A ratio that is not a number is caught below and
				// leaves the bar unchanged.
				int mRatioWidth = PhoneInformationUtil.getInstance(this)
						.getScreenW() - DipUtils.dip2px(getApplicationContext(), 32);

				if (mRatioWidth > 0) {
					RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
							(int) (mRatioWidth * Float
									.parseFloat(idgoodsinfoEntity.ratio)),
							DipUtils.dip2px(this, 8));
					ratio_imageview.setLayoutParams(mParams);
				}
			}
		} catch (NumberFormatException e) {
		}

		
		if (!TextUtils.isEmpty(idgoodsinfoEntity.pcount)) {
			pcount_textview.setText(Html.fromHtml(idgoodsinfoEntity.pcount));
		}
		
		if (!TextUtils.isEmpty(idgoodsinfoEntity.status)) {
			idcontinue_textview.setText(Html.fromHtml(idgoodsinfoEntity.status));
		}
		
		if (!TextUtils.isEmpty(idgoodsinfoEntity.goodsdes)) {
			goodsdes_textview.setText(Html.fromHtml(idgoodsinfoEntity.goodsdes));
		}
		
		if (!TextUtils.isEmpty(idgoodsinfoEntity.idcount)) {

			boolean isEnterList = false;

			// The code is treated as entered if the text has any digit from 1 to 9: "12" shows the
			// code list link, while "0" or text without such a digit shows the not-joined string
			// and removes the click handler.
			for (int i = 1; i < 10; i++) {
				if (idgoodsinfoEntity.idcount.contains("" + i)) {
					isEnterList = true;
					break;
				}
			}

			if (isEnterList) {
				myidgoodscode_textview.setTextColor(getResources().getColor(
						R.color.ue_myinfo_address_color));
				myidgoodscode_textview.setText(Html
						.fromHtml(idgoodsinfoEntity.idcount));
				myidgoodscode_layout.setOnClickListener(this);
				findViewById(R.id.myidgoodscode_imageview).setVisibility(
						View.VISIBLE);
			} else {
				myidgoodscode_textview.setTextColor(getResources().getColor(
						R.color.ue_liveroom_reg_unfocus));
				myidgoodscode_textview.setText(Html
						.fromHtml(getString(R.string.indiana_res_unthisjrecord)));
				myidgoodscode_layout.setOnClickListener(null);
				findViewById(R.id.myidgoodscode_imageview).setVisibility(
						View.GONE);
			}
		}

		// Only "1" and "2" restyle the label; any other non-empty value leaves its previous text
		// and style.
		if (!TextUtils.isEmpty(idgoodsinfoEntity.lottype)) {
			if (idgoodsinfoEntity.lottype.equals("1")) {
				style_tv.setText("买满即开");
				style_tv.setTextColor(getResources().getColor(
						R.color.uyi_snatch_treasure_style_cyna));
				style_tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.snatch_treasure_publish_style_cyna_bg));

			} else if (idgoodsinfoEntity.lottype.equals("2")) {
				style_tv.setText("延时开奖");
				style_tv.setTextColor(getResources().getColor(
						R.color.uyi_snatch_treasure_style_blue));
				style_tv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.snatch_treasure_publish_style_blue_bg));
			}
		} else {
			style_tv.setText("");
		}

		if (!TextUtils.isEmpty(idgoodsinfoEntity.limitdes)) {
			buy_limit_tv.setText(idgoodsinfoEntity.limitdes);
			buy_limit_tv
					.setBackgroundResource(R.drawable.snatch_treasure_limit_gray_bg);
		} else {
			buy_limit_tv.setText("");
		}

		// The count always comes from mSkipEntity rather than the argument, so a refresh keeps
		// what the user chose. The setText fires the text watcher, which writes jcount back and
		// redraws the price line.
		if (!TextUtils.isEmpty(mSkipEntity.jcount)) {
			joincount_edittext.setText(mSkipEntity.jcount);
		} else {
			joincount_edittext.setText("0");
		}
		
		// The status is matched by substring: drawn shows the reward code and red bar, in progress
		// shows the buy row, awaiting draw shows the publishing row. Any other status leaves the
		// rows as they were.
		if(!TextUtils.isEmpty(idgoodsinfoEntity.status)){
			if(idgoodsinfoEntity.status.contains("已开奖")){
				rewardcode_layout.setVisibility(View.VISIBLE);
				pimmediate_layout.setVisibility(View.GONE);
				beingpublish_layout.setVisibility(View.GONE);
				
				rewardcode_textview.setText(Html.fromHtml(idgoodsinfoEntity.rewardcode));
				
				ratio_imageview
				.setBackgroundResource(R.drawable.ue_idgoods_ratioadvance_red_bg);
				
				idcontinue_textview.setTextColor(getResources().getColor(R.color.white));
				idcontinue_textview
				.setBackgroundResource(R.drawable.shape_snake_treasure_detail_win_bg);
				
			}else if(idgoodsinfoEntity.status.contains("进行中")){
				rewardcode_layout.setVisibility(View.GONE);
				pimmediate_layout.setVisibility(View.VISIBLE);
				beingpublish_layout.setVisibility(View.GONE);
				
				idcontinue_textview.setTextColor(getResources().getColor(R.color.uyi_balloon9_bg));
				idcontinue_textview
				.setBackgroundResource(R.drawable.ue_idgoods_idcontinue_bg);
				
			}else if(idgoodsinfoEntity.status.contains("待揭晓")){
				beingpublish_layout.setVisibility(View.VISIBLE);
				rewardcode_layout.setVisibility(View.GONE);
				pimmediate_layout.setVisibility(View.GONE);
				
				idcontinue_textview.setTextColor(getResources().getColor(R.color.white));
				idcontinue_textview
				.setBackgroundResource(R.drawable.shape_snake_treasure_being_publish_bg);
			}
		}
		
		// A countdown starts only for an awaiting-draw item and only before the first countdown
		// has run out; after that hasRelash is true and the polling block below is used instead.
		if (!TextUtils.isEmpty(idgoodsinfoEntity.status)&&idgoodsinfoEntity.status.contains("待揭晓")&& !hasRelash) {
			// An empty time gives 0, so the timer still starts and its first tick at once triggers
			// a refresh; only a time of -1 skips the countdown.
			publish_treasure_time = TextUtils.isEmpty(idgoodsinfoEntity.time) ? 0 : Long
					.valueOf(idgoodsinfoEntity.time);
			if (publish_treasure_time != -1) {
				// Cancelling the previous timer keeps two tasks from decrementing the same
				// remaining time.
				if (timer != null) {
					timer.cancel();
				}

				timer = new Timer();
				timer.schedule(new TimerTask() {

					@Override
					public void run() {
						// Runs on the Timer thread every 147 ms, subtracting 147 and clamping at 0
						// so the main thread sees exactly 0 and stops; each tick then posts what 0
						// to update the label on the main thread.
						if (publish_treasure_time > 0) {
							publish_treasure_time -= 147;
							if (publish_treasure_time < 0) {
								publish_treasure_time = 0;
							}

						} else if (publish_treasure_time < 0) {
							publish_treasure_time = 0;
						}
						timeHandler.sendEmptyMessage(0);
					}
				}, 0, 147);
			}
		} else if (!TextUtils.isEmpty(idgoodsinfoEntity.status)&&idgoodsinfoEntity.status.contains("已开奖")) {
			// Clearing the flag once the draw is done stops the polling below, since the next
			// check reads false.
			hasRelash = false;
		}

		// While hasRelash is true, each render schedules one more refresh after rtime ms, 5000
		// when the server sends none; removeMessages first keeps only one refresh pending.
		if (hasRelash) {
			if (idgoodsinfoEntity != null) {
				if (TextUtils.isEmpty(idgoodsinfoEntity.rtime)) {
					idgoodsinfoEntity.rtime = String.valueOf(5000);
				}
				long rtime = Long.valueOf(idgoodsinfoEntity.rtime);
				timeHandler.removeMessages(1);
				timeHandler.sendEmptyMessageDelayed(1, rtime);
			}
		}
	}

	/**
	 * Remaining time to the draw in milliseconds; the Timer thread writes it and the main thread
	 * reads it in transformTime.
	 */
	long publish_treasure_time;
	/**
	 * Set when the countdown reaches zero; while true, renders poll instead of starting a new
	 * countdown.
	 */
	private boolean hasRelash = false;
	/**
	 * what 0 is a countdown tick from the Timer, what 1 a delayed poll scheduled by
	 * setBaseIDGoodsInfo.
	 */
	private Handler timeHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				time_tv.setText(transformTime());
				// At zero the timer is cancelled and pending ticks dropped, so only one refresh
				// request is sent even if more ticks were queued.
				if (publish_treasure_time == 0) {
					timeHandler.removeMessages(0);
					timer.cancel();
					hasRelash = true;
					requestGetIDGoodsInfo(false);
				}
				break;
			case 1:
				requestGetIDGoodsInfo(false);
				break;

			default:
				break;
			}
			super.handleMessage(msg);
		};
	};

	/**
	 * get Parmater from another Activity
	 */
	private void getBaseIDGoodsInfo() {
		// Without the extra the user only sees a toast; the screen stays open, and no request is
		// sent because onCreate checks mSkipEntity.
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			mSkipEntity = (GetIDGoodsInfoEntity) mBundle.get("idgoodsinfo");
		}
		if (mSkipEntity == null) {
			mMyDialog.getToast(getApplicationContext(),
					getString(R.string.error_res_exception));
		}
	}

	/**
	 * 点击添加和减减去购买人次时跟新本地购买人次数据
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// An empty field counts as "0" so jcount always holds a value BigInteger can parse
			// when the field is cleared.
			if (!TextUtils.isEmpty(s.toString())) {
				mSkipEntity.jcount = s.toString();
			} else {
				mSkipEntity.jcount = "0";
			}

			if (mGetIDGoodsInfoEntity != null
					&& !TextUtils
							.isEmpty(mGetIDGoodsInfoEntity.pervalue)) {
				// The total is the per-entry value times the count: pervalue "10" and count "3"
				// give 30, shown after pervaluedes as the total in coins.
				BigInteger num_one = new BigInteger(
						mGetIDGoodsInfoEntity.pervalue);
				BigInteger num_two = new BigInteger(mSkipEntity.jcount);
				BigInteger num_three = num_one.multiply(num_two);

				String difference = "<font color='#999999'>"
						+ mGetIDGoodsInfoEntity.pervaluedes
						+ "</font><br /><font color='#999999'>合计</font><font color='#ff5533'>"
						+ num_three.toString()
						+ "</font><font color='#999999'>币</font>";
				purchasedes_textview.setText(Html.fromHtml(difference));
			}
		}
	};

	/**
	 * Pads each time part to at least two digits, so 5 becomes "05".
	 */
	DecimalFormat decima = new DecimalFormat("00");

	/**
	 * @Description: 将long类型的数据转换成时间格式
	 */
	public String transformTime() {
		// For 3723456 ms: hour = 1, min = 123456 / 60000 = 2, sec = 3456 / 1000 = 3, and the
		// hundredths are (456 / 10.0 + 0.5) = 46, giving 【01:02:03.46】.
		long time = publish_treasure_time;
		long hour = time / (60 * 60 * 1000);
		long min = (time - hour * 60 * 60 * 1000)
				/ (60 * 1000);
		long sec = (time - hour * 60 * 60 * 1000
				- min * 60 * 1000) / 1000;
		// Rounding can reach 100, for instance 995 ms gives 100, so the value is capped at 99 to
		// stay two digits.
		long remain = Math.min(99, (long) ((time % 1000) / 10.0 + 0.5));
		return "【" + decima.format(hour) + ":" + decima.format(min) + ":"
				+ decima.format(sec) + "." + decima.format(remain) + "】";
	}

	/**
	 * 网络请求成功后，处理请求结果
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// what 1 is the delayed refresh from joinDelayedRequest; 10092 and 10093 are the
			// detail and join replies. Returning false lets the Handler's own handleMessage run
			// too.
			switch (msg.what) {
			// 延时重新获取期购物品的详情
			case 1:
				requestGetIDGoodsInfo(false);
				break;
			// 获取期购物品的详情
			case 10092:
				GetIDGoodsInfoRs mGetIDGoodsInfoRs = (GetIDGoodsInfoRs) msg
						.getData().getParcelable("result");
				// A null reply means the request failed; whatever the outcome, the pull-to-refresh
				// and the progress dialog are closed afterwards.
				if (mGetIDGoodsInfoRs == null) {
					mMyDialog.getToast(
							UyiIDGoodsInfoActivity.this,
							getString(R.string.system_setting_res_serverrequestfail));
				} else if (mGetIDGoodsInfoRs.result.equals("0")) {
					mMyDialog.getToast(UyiIDGoodsInfoActivity.this,
							mGetIDGoodsInfoRs.msg);
				} else if ("1".equals(mGetIDGoodsInfoRs.result)) {
					mGetIDGoodsInfoEntity = mGetIDGoodsInfoRs.key;
					if (mGetIDGoodsInfoEntity != null) {
						setBaseIDGoodsInfo(mGetIDGoodsInfoEntity);
					}
				}
				if (mPtrFrame != null) {
					mPtrFrame.refreshComplete();
				}
				mMyDialog.closeProgressDialog(null);
				break;
			// 参与期购物品
			case 10093:
				final JoinIDGoodsRs mJoinIDGoodsRs = (JoinIDGoodsRs) msg
						.getData().getParcelable("result");
				// When the join reply is missing, the outcome is unknown, so the user is told to
				// check it and the details are fetched again after 5 s.
				if (mJoinIDGoodsRs == null) {
					mMyDialog.getToast(UyiIDGoodsInfoActivity.this,
							getString(R.string.indiana_res_joinresultconfirm));
					joinDelayedRequest();
				} else if (mJoinIDGoodsRs.result.equals("0")) {
					// type "2" with result "0" opens a dialog whose confirm button goes to the
					// payment screen; other failures just show the server message.
					if ("2".equals(mJoinIDGoodsRs.type)) {
						mMyDialog.getAlertDialog(
								UyiIDGoodsInfoActivity.this,
								getString(R.string.chatroom_res_notaccount),
								mJoinIDGoodsRs.des, null, true,
								new UyiCommonCallBack() {

									@Override
									public void commonCallback(
											boolean isSuccess,
											String successDes, String failReason) {
										if (isSuccess) {
											startActivity(new Intent(
													UyiIDGoodsInfoActivity.this,
													PayStyleActivity.class));
										}
									}
								});
					} else {
						mMyDialog.getToast(UyiIDGoodsInfoActivity.this,
								mJoinIDGoodsRs.msg);
					}
				} else if ("1".equals(mJoinIDGoodsRs.result)) {
					final JoinIDGoodsRsEntity entity = mJoinIDGoodsRs.key;
					if (entity != null) {
						// ordertype "1" is a completed purchase: the changed fields are copied
						// into the current entity and redrawn, keeping fields the reply lacks such
						// as pervalue and cdetailsurl.
						if ("1".equals(entity.ordertype)) {
							if (mGetIDGoodsInfoEntity != null) {
							mGetIDGoodsInfoEntity.status = entity.status;
							mGetIDGoodsInfoEntity.goodsdes = entity.goodsdes;
							mGetIDGoodsInfoEntity.idcount = entity.idcount;
							mGetIDGoodsInfoEntity.total = entity.total;
							mGetIDGoodsInfoEntity.difference = entity.difference;
							mGetIDGoodsInfoEntity.ratio = entity.ratio;
							mGetIDGoodsInfoEntity.rewardcode = entity.rewardcode;
							mGetIDGoodsInfoEntity.pcount = entity.pcount;
							setBaseIDGoodsInfo(mGetIDGoodsInfoEntity);
							}
							// The new gold and points are saved through LoginService, so other
							// screens that read the login record see the new balance.
							if (mLoginEntity != null) {
								mLoginEntity.myGold = entity.myGold;
								mLoginEntity.myIntegral = entity.myIntegral;
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							}
							mMyDialog.getToast(getApplicationContext(),
									mJoinIDGoodsRs.des);
						} else if ("2".equals(entity.ordertype)) {
							// ordertype "2" offers to buy entity.count instead, and confirming
							// sends a new join request with that count.
							mMyDialog.getAlertDialog(
									UyiIDGoodsInfoActivity.this,
									getString(R.string.indiana_res_buyconfirm),
									String.format(
											getString(R.string.indiana_res_buymorethansurplus),
											entity.count), null, true,
									new UyiCommonCallBack() {

										@Override
										public void commonCallback(
												boolean isSuccess,
												String successDes,
												String failReason) {
											if (isSuccess) {
												// A count of 0 or less is not sent; the user is told
												// to buy at least one.
												if (Integer
														.parseInt(entity.count) > 0) {
													requestJoinIDGoods(entity.count);// 请求参加云购夺宝
												} else {
													mMyDialog
															.getToast(
																	getApplicationContext(),
																	getString(R.string.indiana_res_buyleastone));
												}
											}
										}
									});
						} else if ("3".equals(entity.ordertype)) {
							// ordertype "3" asks the user to bind a phone and opens the binding
							// status screen on confirm.
							mMyDialog
									.getAlertDialog(
											UyiIDGoodsInfoActivity.this,
											getString(R.string.indiana_res_unbandingphone),
											new UyiCommonCallBack() {

												@Override
												public void commonCallback(
														boolean isSuccess,
														String successDes,
														String failReason) {
													if (isSuccess) {
														startActivity(new Intent(
																UyiIDGoodsInfoActivity.this,
																UyiBandingStatusActivity.class));
													}
												}
											});
						}
					} else {
						// A successful result without an entity is handled like a missing reply: a
						// delayed refresh and a prompt to check the result.
						joinDelayedRequest();
						mMyDialog.getToast(UyiIDGoodsInfoActivity.this,
								getString(R.string.indiana_res_joinresultconfirm));
					}
				}
				mMyDialog.closeProgressDialog(null);
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Posts what 1 to mHandler after 5000 ms, which calls requestGetIDGoodsInfo(false); onDestroy
	 * removes it if the screen closes first.
	 */
	private void joinDelayedRequest() {
		mHandler.sendEmptyMessageDelayed(1, 5000);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftBtn:// 左上角返回按钮
			finish();
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			break;
		case R.id.myidgoodscode_layout:// 我的期购物品码
			// These three screens all receive the server entity, which is still null if the first
			// detail reply has not yet arrived.
			startActivity(new Intent(this, UyiMyIDCodeListActivity.class)
					.putExtra("idgoodsinfo", mGetIDGoodsInfoEntity));
			break;
		case R.id.thisjrecord_layout:// 此次参与记录
			startActivity(new Intent(this, UyiThisJRecordListActivity.class)
					.putExtra("idgoodsinfo", mGetIDGoodsInfoEntity));
			break;
		case R.id.lastlottery_layout:// 上期揭晓
			startActivity(new Intent(this, UyiLastlotteryListActivity.class)
					.putExtra("idgoodsinfo", mGetIDGoodsInfoEntity));
			break;
		case R.id.minus_tv:// 减减去购买人次时
			// setText runs the watcher, which copies the text into jcount, so jcount's length
			// matches the field and the cursor lands at its end.
			joincount_edittext.setText(mSkipEntity.minusJcount());
			joincount_edittext.setSelection(mSkipEntity.jcount.length());
			break;
		case R.id.joincount_edittext:
			// Setting the same text and selecting all lets the next keystroke replace the whole
			// count.
			joincount_edittext.setText(joincount_edittext.getText().toString());
			joincount_edittext.selectAll();
			break;
		case R.id.add_tv:// 点击添加购买人次时
			joincount_edittext.setText(mSkipEntity.addJcount());
			joincount_edittext.setSelection(mSkipEntity.jcount.length());
			break;
		case R.id.pimmediate_textview:// 立即购买
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			// A user without a stored login record is offered the login screen instead of sending
			// the request.
			if (mLoginEntity != null) {
				String joinCount = joincount_edittext.getText().toString();
				if (!TextUtils.isEmpty(joinCount)) {
					// Text that does not parse as an int is treated as 0, so it gets the
					// at-least-one toast instead of being sent.
					int count = 0;
					try {
						count = Integer.parseInt(joinCount);
					} catch (NumberFormatException e) {
					}
					if (count == 0) {
						mMyDialog
								.getToast(
										getApplicationContext(),
										getString(R.string.indiana_res_buyleastone));
					} else {
						requestJoinIDGoods(joinCount);
					}
				} else {
					mMyDialog.getToast(getApplicationContext(),
							getString(R.string.indiana_res_putjoincount));
				}
			} else {
				mMyDialog.getAlertDialog(this,
						getString(R.string.userinfo_res_unlogin),
						new UyiCommonCallBack() {

							@Override
							public void commonCallback(boolean isSuccess,
									String successDes, String failReason) {
								if (isSuccess) {
									Intent loginIntent = new Intent(
											getApplicationContext(),
											LoginActivity.class);
									startActivity(loginIntent);
								}
							}
						});
			}
			break;
		case R.id.cdetails_textview:// 计算明细
			// Both detail links open the same calculation page, and do nothing until the server
			// entity has a cdetailsurl.
			if (mGetIDGoodsInfoEntity != null && !TextUtils.isEmpty(mGetIDGoodsInfoEntity.cdetailsurl)) {
				Intent mIntent = new Intent(this, UyiWebPageActivity.class);
				mIntent.putExtra("url", mGetIDGoodsInfoEntity.cdetailsurl);
				mIntent.putExtra("title", getString(R.string.indiana_res_calculation)+getString(R.string.indiana_res_details));
				startActivity(mIntent);
			}
			break;

		case R.id.piblish_cdetails_textview:// 计算明细
			if (mGetIDGoodsInfoEntity != null && !TextUtils.isEmpty(mGetIDGoodsInfoEntity.cdetailsurl)) {
				Intent mIntent = new Intent(this, UyiWebPageActivity.class);
				mIntent.putExtra("url", mGetIDGoodsInfoEntity.cdetailsurl);
				mIntent.putExtra("title", getString(R.string.indiana_res_calculation)+getString(R.string.indiana_res_details));
				startActivity(mIntent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Stops the countdown and drops every pending tick, poll and delayed refresh, so no request or
	 * view update runs after the screen is gone.
	 */
	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (timeHandler != null) {
			timeHandler.removeMessages(0);
			timeHandler.removeMessages(1);
		}
		mHandler.removeMessages(1);
		super.onDestroy();
	}
}
