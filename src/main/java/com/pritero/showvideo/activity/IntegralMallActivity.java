/*
 * Shows the signed-in user's points balance and exchange discount, and builds one exchange row for
 * each prop the server returns. onCreate reads the stored login record and fills the name and id
 * labels. Only when a user id is present does it send a request tagged 10110, whose reply arrives
 * in mHandler. The handler fills the balance and discount labels and adds one
 * IntegralExchangeLogic row view per list entry. Each row gets the activity as its callback, so a
 * finished exchange rewrites the balance through requestExchangeCallBack.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.IntegralExchangeLogic;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.GetExchangePropsListRq;
import com.pritero.showvideo.http.entity.GetExchangePropsListRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.LocalInformation;

/**
 * @Description: 积分商城
 */
public class IntegralMallActivity extends MyAcitvity implements IntegralExchangeLogic.ExchangeLogicCallBack {

	/**
	 * Read in onCreate and reloaded in onResume only while still null; the request and every
	 * exchange row take their user id from it.
	 */
	private LoginEntity mLoginEntity;//个人登录信息
	/**
	 * Set from the 10110 reply; rows are built only when it is non-null, and each row receives the
	 * same value.
	 */
	private String mDiscount;//兑换折扣
	private MyDialog mMyDialog;//提示类
	
	//标题栏
	private TextView titleTextView;
	private Button leftBtn;
	
	private TextView integral_username_textview,integral_userid_textview,integral_balance_textview,integral_discount_textview;
	
	private LinearLayout integral_exchange_goods_layout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before init(), because topInit and centerInit look their views up
		// in it.
		setContentView(R.layout.activity_integralmall);
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mMyDialog = new MyDialog();
		init();
		// Without a user id no request is sent, so the balance, discount and item list keep their
		// layout defaults.
		if((mLoginEntity != null) && (!TextUtils.isEmpty(mLoginEntity.userid))){
			requestForData();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Only the record is reloaded here; the labels and rows built in onCreate are not
		// refreshed from it.
		if(mLoginEntity == null){
			mLoginEntity = DB_CommonData.getLoginInfo(this);
		}
	}
	
	private void init(){
		
		topInit();
		centerInit();
	}
	
	private void topInit(){
		
		titleTextView =(TextView) this.findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.userinfo_res_exchange_tool));
		
		leftBtn =(Button) this.findViewById(R.id.leftBtn);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		// Clicks go to this activity's onClick, which finishes it for this button.
		leftBtn.setOnClickListener(this);
	}
	
	private void centerInit(){
		
		integral_username_textview = (TextView) findViewById(R.id.integral_username_textview);
		integral_userid_textview = (TextView) findViewById(R.id.integral_userid_textview);
		integral_balance_textview = (TextView) findViewById(R.id.integral_balance_textview);
		integral_discount_textview = (TextView) findViewById(R.id.integral_discount_textview);
		integral_exchange_goods_layout = (LinearLayout) findViewById(R.id.integral_exchange_goods_layout);
		if(mLoginEntity != null){
			if(!TextUtils.isEmpty(mLoginEntity.username)){
				integral_username_textview.setText(mLoginEntity.username);
			}
			if(!TextUtils.isEmpty(mLoginEntity.userid)){
				// The id is wrapped in brackets, e.g. userid "123" is shown as "(123)".
				integral_userid_textview.setText("("+mLoginEntity.userid+")");
			}
		}
	}
	
	private void requestForData(){
		GetExchangePropsListRq getExchangePropsListRq = new GetExchangePropsListRq();
		getExchangePropsListRq.userid = mLoginEntity.userid;
		getExchangePropsListRq.version = UpdataVersionLogic.mCurrentVersion;
		getExchangePropsListRq.channelID = LocalInformation.getChannelId(this);
		getExchangePropsListRq.platform = "1";
		// The tag 10110 is what selects the matching case in mHandler when the reply arrives.
		new HttpMessage(mHandler, 10110, getExchangePropsListRq);
	}
	
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 10110:
				//返回可兑换道具列表
				String errorMsg;
				// A null reply and a result of "0" show the same server-failure toast; any other
				// result besides "1" is ignored without a message.
				GetExchangePropsListRs getExchangePropsListRs =  msg.getData().getParcelable("result");
				if(getExchangePropsListRs == null){
					errorMsg = getString(R.string.system_setting_res_serverrequestfail);
					mMyDialog.getToast(IntegralMallActivity.this, errorMsg);
				}else if("0".equals(getExchangePropsListRs.result)){
					errorMsg = getString(R.string.system_setting_res_serverrequestfail);
					mMyDialog.getToast(IntegralMallActivity.this, errorMsg);
				}else if("1".equals(getExchangePropsListRs.result)){
					mDiscount = getExchangePropsListRs.discount;
					if(getExchangePropsListRs.myIntegral != null){
						// The server value is shown with the points unit string appended, e.g.
						// "500" followed by the unit text.
						integral_balance_textview.setText(getExchangePropsListRs.myIntegral+getString(R.string.userinfo_res_jifen));
					}
					if(mDiscount != null){
						integral_discount_textview.setText(mDiscount+getString(R.string.integral_res_zerodiscount));
					}
					
					//更新个人积分余额
					if(getExchangePropsListRs.myIntegral != null) integral_balance_textview.setText(getExchangePropsListRs.myIntegral+getString(R.string.userinfo_res_jifen));
					
					// Rows are appended to the layout, not replaced, and nothing is built when the
					// list is empty or no discount came back.
					if((getExchangePropsListRs.list!=null) && getExchangePropsListRs.list.size()>0 && (mDiscount!=null)){
						for(int i=0; i<getExchangePropsListRs.list.size(); i++){
							// Each item gets its own logic instance, which builds its view from
							// the discount, the item and the balance in this reply.
							IntegralExchangeLogic integralExchangeLogic = new IntegralExchangeLogic(IntegralMallActivity.this, mMyDialog, mLoginEntity);
							integral_exchange_goods_layout.addView(integralExchangeLogic.getIntegralExchageItem(mDiscount, getExchangePropsListRs.list.get(i), getExchangePropsListRs.myIntegral));
							integralExchangeLogic.setCallBack(IntegralMallActivity.this);
						}
					}
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});
	
	@Override
	public void onClick(View v) {
		try {
			if(mLoginEntity != null) Long.parseLong(mLoginEntity.myIntegral);
		} catch (NumberFormatException e) {
		}
		
		switch (v.getId()) {
		case R.id.leftBtn:
			this.finish();
			break;
		default:
			break;
		}
		// The parent's onClick is still called for every click, after the back-button case.
		super.onClick(v);
	}

	@Override
	public void requestExchangeCallBack(String myIntegral) {
		// Called by an exchange row with the new balance; only the label changes here, not
		// mLoginEntity.
		integral_balance_textview.setText(myIntegral+getString(R.string.userinfo_res_jifen));
	}
	
	
}
