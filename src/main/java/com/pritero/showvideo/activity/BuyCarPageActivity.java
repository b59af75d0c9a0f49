/*
 * Screen for buying a vehicle from one category. onCreate sends request 10107 for the category's
 * vehicles; the handler fills a spinner with them and preselects the one named in the intent.
 * Selecting a vehicle rebuilds the validity radio buttons, picks the first one, and sends 10106
 * for that vehicle's owner list. The buy button checks login, asks for confirmation and sends
 * 10070. On success the reply updates the gold and vehicle fields of the stored login record and
 * reloads the owners; when the reply's type is "2", it offers the recharge screen. Every reply
 * arrives on mHandler with its response parcelled under "result".
 */
package com.pritero.showvideo.activity;

import java.util.ArrayList;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.adapter.CarOwnerListShowAdapter;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetBuyCarListRsEntity;
import com.pritero.showvideo.http.entity.GetBuyCarListValidityEntity;
import com.pritero.showvideo.http.entity.GetBuyCarRq;
import com.pritero.showvideo.http.entity.GetBuyCarRs;
import com.pritero.showvideo.http.entity.GetCarOwnerListRq;
import com.pritero.showvideo.http.entity.GetCarOwnerListRs;
import com.pritero.showvideo.http.entity.GetCategoryCarListRq;
import com.pritero.showvideo.http.entity.GetCategoryCarListRs;
import com.pritero.showvideo.http.entity.UserInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

/**
 * 座驾购买页：extra "buy_car_category" 座驾类别，"buy_car_name" 点中的座驾名。
 * 10107 取该类别的座驾（各带有效期/价格选项），选座驾和有效期后 10070 购买；
 * 下方为所选座驾的车主（10106）。
 */
public class BuyCarPageActivity extends Activity implements View.OnClickListener {

	/**
	 * Category from the intent, sent in both the vehicle request and the owner request.
	 */
	private String mCategory;
	/**
	 * Raw vehicle name from the intent, compared with each vehicle's raw carname to choose the
	 * first spinner item.
	 */
	private String mCarName;
	/**
	 * Loaded once in onCreate and changed in place after a purchase; null when no one is logged
	 * in.
	 */
	private LoginEntity mLoginEntity;
	private MyDialog mMyDialog = new MyDialog();

	private Spinner mCarSpinner;
	private ImageView mCarImageView;
	private TextView mCarNameTextView;
	private TextView mCarGrowTextView;
	private RadioGroup mValidityGroup;
	private TextView mValidityDesTextView;
	private Button mBuyButton;
	private ListView mOwnerListView;
	private TextView mNodataTextView;

	private ArrayList<GetBuyCarListRsEntity> mCarList = new ArrayList<GetBuyCarListRsEntity>();
	/**
	 * Vehicle whose details are shown. selectCar compares against it by reference to skip repeated
	 * selections.
	 */
	private GetBuyCarListRsEntity mCurrentCar;
	/**
	 * Validity option to buy. It is null until a radio button is clicked, and buyCar does nothing
	 * while it is null.
	 */
	private GetBuyCarListValidityEntity mCurrentValidity;
	private ArrayList<UserInfoRsEntity> mOwnerList = new ArrayList<UserInfoRsEntity>();
	private CarOwnerListShowAdapter mOwnerAdapter;

	/**
	 * Handles replies by request code on the looper the Handler was created on. Returning false
	 * also lets the Handler's own handleMessage run, which a plain Handler leaves empty.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10107:
				// Only the vehicle-list reply hides the loading overlay; the owner and purchase
				// replies leave it alone.
				findViewById(R.id.loading_layout).setVisibility(View.GONE);
				GetCategoryCarListRs carListRs = (GetCategoryCarListRs) msg.getData().getParcelable("result");
				if (carListRs != null && "1".equals(carListRs.result) && carListRs.list != null
						&& carListRs.list.size() > 0) {
					showCars(carListRs.list);
				} else {
					// An empty list, a failure and a null reply all show the no-data text,
					// replaced by the server message when there is one.
					mNodataTextView.setVisibility(View.VISIBLE);
					if (carListRs != null && !TextUtils.isEmpty(carListRs.msg)) {
						mNodataTextView.setText(carListRs.msg);
					}
				}
				break;
			case 10106:
				GetCarOwnerListRs ownerListRs = (GetCarOwnerListRs) msg.getData().getParcelable("result");
				// Cleared first, so a failed or empty reply empties the list instead of leaving
				// the previous vehicle's owners.
				mOwnerList.clear();
				if (ownerListRs != null && "1".equals(ownerListRs.result) && ownerListRs.list != null) {
					mOwnerList.addAll(ownerListRs.list);
				}
				mOwnerAdapter.notifyDataSetChanged();
				break;
			case 10070:
				// Dismisses the progress dialog opened when the purchase was confirmed.
				mMyDialog.cancelProgressDialog();
				handleBuyResult((GetBuyCarRs) msg.getData().getParcelable("result"));
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buycarpage);
		mCategory = getIntent().getStringExtra("buy_car_category");
		mCarName = getIntent().getStringExtra("buy_car_name");
		// Also opens the shared database if nothing has opened it yet.
		mLoginEntity = DB_CommonData.getLoginInfo(this);

		((TextView) findViewById(R.id.topTitle)).setText(getString(R.string.car_res_buycar));
		findViewById(R.id.leftBtn).setOnClickListener(this);
		findViewById(R.id.rightBtn).setVisibility(View.GONE);
		mCarSpinner = (Spinner) findViewById(R.id.buycar_spinner);
		mCarImageView = (ImageView) findViewById(R.id.carimage_imageview);
		mCarNameTextView = (TextView) findViewById(R.id.carname_textview);
		mCarGrowTextView = (TextView) findViewById(R.id.cargrowvalue_textview);
		mValidityGroup = (RadioGroup) findViewById(R.id.buycar_validity_group);
		mValidityDesTextView = (TextView) findViewById(R.id.buycar_validity_des_textview);
		mBuyButton = (Button) findViewById(R.id.buycar_buy_button);
		mBuyButton.setOnClickListener(this);
		mNodataTextView = (TextView) findViewById(R.id.nodata);
		mOwnerListView = (ListView) findViewById(R.id.listView);
		mOwnerAdapter = new CarOwnerListShowAdapter(this, mOwnerList);
		mOwnerListView.setAdapter(mOwnerAdapter);

		GetCategoryCarListRq rq = new GetCategoryCarListRq();
		rq.category = mCategory;
		rq.userid = getUserid();
		rq.channelID = LocalInformation.getChannelId(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		// Nothing else is called on the HttpMessage; the reply is matched by the 10107 case in
		// mHandler.
		new HttpMessage(mHandler, 10107, rq);
	}

	private String getUserid() {
		// "-1" is sent when there is no user id, so the lists can still be requested without a
		// login.
		return (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) ? "-1" : mLoginEntity.userid;
	}

	private void showCars(ArrayList<GetBuyCarListRsEntity> list) {
		mCarList.clear();
		mCarList.addAll(list);
		ArrayList<String> names = new ArrayList<String>();
		int selected = 0;
		// The spinner shows names with HTML removed, but matching against mCarName uses the raw
		// value. With no match the first vehicle is chosen; if several names match, the last one
		// wins. For example, if mCarName equals the third raw name, selected becomes 2.
		for (int i = 0; i < mCarList.size(); i++) {
			String name = mCarList.get(i).carname == null ? "" : mCarList.get(i).carname;
			names.add(Html.fromHtml(name).toString());
			if (name.equals(mCarName)) {
				selected = i;
			}
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, names);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mCarSpinner.setAdapter(adapter);
		mCarSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectCar(mCarList.get(position));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// setSelection may later report the same item through onItemSelected. The direct selectCar
		// call below runs at once, and the reference check in selectCar makes the later call a
		// no-op.
		mCarSpinner.setSelection(selected);
		selectCar(mCarList.get(selected));
	}

	private void selectCar(GetBuyCarListRsEntity car) {
		// Keeps a repeated report of the current vehicle from rebuilding the buttons and
		// requesting the owners again.
		if (car == mCurrentCar) {
			return;
		}
		mCurrentCar = car;
		// Cleared so that a validity belonging to the previous vehicle is never bought together
		// with the new one.
		mCurrentValidity = null;
		mCarNameTextView.setText(Html.fromHtml(car.carname == null ? "" : car.carname));
		mCarGrowTextView.setText(TextUtils.isEmpty(car.cargrowvalue) ? "" : "+" + car.cargrowvalue);
		if (!TextUtils.isEmpty(car.carimage)) {
			ImageLoader.getInstance().displayImage(car.carimage, mCarImageView);
		}
		mValidityGroup.removeAllViews();
		mValidityDesTextView.setText("");
		if (car.list != null) {
			for (int i = 0; i < car.list.size(); i++) {
				final GetBuyCarListValidityEntity validity = car.list.get(i);
				RadioButton button = new RadioButton(this);
				button.setId(View.generateViewId());
				button.setText(validity.validity + "  " + validity.value);
				button.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mCurrentValidity = validity;
						mValidityDesTextView.setText(validity.des == null ? "" : Html.fromHtml(validity.des));
					}
				});
				mValidityGroup.addView(button);
				if (i == 0) {
					// performClick runs the first option's listener, so a default validity and its
					// description are set without any user action.
					button.performClick();
				}
			}
		}
		// Owners are requested again on every vehicle change.
		requestOwners();
	}

	private void requestOwners() {
		GetCarOwnerListRq rq = new GetCarOwnerListRq();
		rq.category = mCategory;
		rq.userid = getUserid();
		rq.carid = mCurrentCar.carid;
		// richeslevel is copied from the login record as it is, or "-1" when there is no record.
		rq.richeslevel = mLoginEntity == null ? "-1" : mLoginEntity.richeslevel;
		rq.page = "1";
		rq.channelID = LocalInformation.getChannelId(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		new HttpMessage(mHandler, 10106, rq);
	}

	private void buyCar() {
		// Clicks are ignored before the vehicle list has loaded, and when the selected vehicle has
		// no validity options.
		if (mCurrentCar == null || mCurrentValidity == null) {
			return;
		}
		// Without a logged-in user, confirming the alert opens the login screen and nothing is
		// bought.
		if (mLoginEntity == null || TextUtils.isEmpty(mLoginEntity.userid)) {
			mMyDialog.getAlertDialog(this, getString(R.string.userinfo_res_unlogin), new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
					if (isSuccess) {
						startActivity(new Intent(BuyCarPageActivity.this, LoginActivity.class));
					}
				}
			});
			return;
		}
		final GetBuyCarRq rq = new GetBuyCarRq();
		rq.userid = mLoginEntity.userid;
		rq.carid = mCurrentCar.carid;
		rq.type = mCurrentValidity.type;
		// The purchase is authenticated with the user id and password from the local login record.
		rq.p = mLoginEntity.password;
		rq.channelID = LocalInformation.getChannelId(this);
		rq.version = UpdataVersionLogic.mCurrentVersion;
		String carname = Html.fromHtml(mCurrentCar.carname == null ? "" : mCurrentCar.carname).toString();
		// The confirmation text is filled with price, plain vehicle name and validity, in that
		// order. rq is built beforehand and captured as final; it is sent only if the user
		// confirms.
		mMyDialog.getAlertDialog(this, getString(R.string.car_res_buycar),
				getString(R.string.car_res_buyconfirm, mCurrentValidity.value, carname, mCurrentValidity.validity), null,
				true, new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean isSuccess, String successDes, String failReason) {
						if (isSuccess) {
							mMyDialog.getProgressDialog(BuyCarPageActivity.this);
							new HttpMessage(mHandler, 10070, rq);
						}
					}
				});
	}

	private void handleBuyResult(GetBuyCarRs rs) {
		// A null reply shows a fixed message string.
		if (rs == null) {
			mMyDialog.getToast(this, getString(R.string.integral_res_exchangereset));
		} else if ("1".equals(rs.result)) {
			// The local record is updated only when the reply carries a non-empty myGold. It is
			// then written back, so screens reading the login table see the new gold and vehicle.
			if (rs.key != null && mLoginEntity != null && !TextUtils.isEmpty(rs.key.myGold)) {
				mLoginEntity.myGold = rs.key.myGold;
				mLoginEntity.carid = rs.key.carid;
				mLoginEntity.carname = rs.key.carname;
				mLoginEntity.carimage = rs.key.carimage;
				mLoginEntity.cargrowvalue = rs.key.cargrowvalue;
				new LoginService().saveOrUpdateLoginInfo(mLoginEntity);
			}
			mMyDialog.getToast(this, TextUtils.isEmpty(rs.msg) ? getString(R.string.car_res_buysuccess) : rs.msg);
			// Reloads the owner list of the current vehicle after a successful purchase.
			requestOwners();
		} else if ("2".equals(rs.type)) {
			// 金币不足：去充值
			mMyDialog.getAlertDialog(this, TextUtils.isEmpty(rs.des) ? rs.msg : rs.des, new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String successDes, String failReason) {
					if (isSuccess) {
						startActivity(new Intent(BuyCarPageActivity.this, PayStyleActivity.class));
					}
				}
			});
		} else {
			// Other failures show msg, falling back to des.
			mMyDialog.getToast(this, TextUtils.isEmpty(rs.msg) ? rs.des : rs.msg);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftBtn:
			finish();
			break;
		case R.id.buycar_buy_button:
			buyCar();
			break;
		default:
			break;
		}
	}
}
