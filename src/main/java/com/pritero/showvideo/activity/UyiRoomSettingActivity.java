/*
 * Room settings screen with two local preferences and a stealth mode held on the server. The local
 * ones are the gift-special radio pair under "roomgiftspecial" and the gift-effect toggle under
 * "giftSpecialEffect". onCreate finds the views and seeds missing preferences. onResume reloads
 * the login entity from the database and redraws the stealth rows. Stealth and name taps go
 * through HttpMessage, and mHandler reads each reply from the "result" parcelable under the
 * matching MSGPARM code. The handler then updates mLoginEntity, saves it with LoginService and
 * calls onResume to redraw.
 */
package com.pritero.showvideo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyAlertDialog;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.MStealthNameRq;
import com.pritero.showvideo.http.entity.MStealthNameRs;
import com.pritero.showvideo.http.entity.StealthEntity;
import com.pritero.showvideo.http.entity.StealthSwitchRq;
import com.pritero.showvideo.http.entity.StealthSwitchRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.http.util.KOStringUtil;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.SystemControllerUtil;

public class UyiRoomSettingActivity extends MyAcitvity{
	
	private LinearLayout specialswitch_layout;
	private ImageView specialswitch_imageview;
	private LinearLayout specialswitch1_layout;
	private ImageView specialswitch1_imageview;
	private ImageView gift_special_effect_switch_imageview;
	
	private SharePreferenceSave mSave; // 本地存储
	private MyDialog mMyDialog; // 提示框
	private LoginService mLoginService;
	private LoginEntity mLoginEntity;
	
	private TextView titleTextView; // 标题栏
	private Button leftBtn; // 返回按钮
	
	
	
	private LinearLayout isonstealth_layout; // 隐身模式
	private LinearLayout online_layout; // 在线模式
	private ImageView isonstealth_imageview; // 隐身模式图标
	private ImageView online_imageview; // 在线模式图标
	private LinearLayout stealthname_layout; // 隐身的名称
	private LinearLayout stealthname_line2_layout; // 隐身名称的横线
	private TextView stealthname_textview;
	
	/**
	 * Mirrors the stored "giftSpecialEffect" value and decides which value the next tap writes; it
	 * starts true and becomes false only when setGiftSpecialEffect sees "0" or an unknown value.
	 */
	private boolean mIsEffectOpen = true;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_roomsetting);
		
		mSave = SharePreferenceSave.getInstance(this);
		mMyDialog = MyDialog.getInstance();
		mLoginService = new LoginService();
		
		init();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The entity is reread on every resume, so stealth changes saved by the response handler
		// show up when it calls onResume.
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		setSteal();
	}
	
	private void setSteal(){
		// Only the exact string "1" counts as stealth; null or any other value shows online mode
		// and hides the name row.
		if("1".equals(mLoginEntity.isonstealth)){
			isonstealth_imageview.setVisibility(View.VISIBLE);
			online_imageview.setVisibility(View.GONE);
			isShowStealthName(true); // 开启隐身的名字
		}else{
			online_imageview.setVisibility(View.VISIBLE);
			isonstealth_imageview.setVisibility(View.GONE);
			isShowStealthName(false); // 隐藏隐身的名字
		}
		
		// An empty stored name leaves whatever text the view already holds.
		if(!TextUtils.isEmpty(mLoginEntity.stealthname)){
			stealthname_textview.setText(mLoginEntity.stealthname);
		}
		
	}
	
	private void init(){
		topInit(); // 标题
		centerInit(); // 中间主体
	}
	
	private void topInit(){
		titleTextView = (TextView)findViewById(R.id.topTitle);
		titleTextView.setText(getString(R.string.system_setting_roommessage_setting));
		leftBtn = (Button)findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}
	
	private void centerInit(){
		// On first run the preference is seeded with "0", but the local variable keeps the missing
		// value, so setSpecialSwitchStatus below takes its fallback branch.
		String mRoomSettingStatus = mSave.getParameterSharePreference("roomgiftspecial");
		if(KOStringUtil.getInstance().isNull(mRoomSettingStatus)){ 
			mSave.saveOnlyParameters("roomgiftspecial", "0");
		}

		// If the stored value comes back null, it is seeded as "1" and setGiftSpecialEffect(null)
		// below changes nothing, so the icon keeps its layout default while mIsEffectOpen stays
		// true.
		String mGiftSpecialEffect = mSave.getParameterSharePreference("giftSpecialEffect");
		if(KOStringUtil.getInstance().isNull(mGiftSpecialEffect)){ 
			mIsEffectOpen = true;
			mSave.saveOnlyParameters("giftSpecialEffect", "1");
		} 
		
		specialswitch_layout = (LinearLayout)findViewById(R.id.specialswitch_layout);
		specialswitch_layout.setOnClickListener(this);
		specialswitch_imageview = (ImageView)findViewById(R.id.specialswitch_imageview);
		specialswitch1_layout = (LinearLayout)findViewById(R.id.specialswitch1_layout);
		specialswitch1_layout.setOnClickListener(this);
		specialswitch1_imageview = (ImageView)findViewById(R.id.specialswitch1_imageview);
		gift_special_effect_switch_imageview = (ImageView)findViewById(R.id.gift_special_effect_switch_imageview);
		gift_special_effect_switch_imageview.setOnClickListener(this);
		
		isonstealth_layout = (LinearLayout)findViewById(R.id.isonstealth_layout);
		online_layout = (LinearLayout)findViewById(R.id.online_layout);
		isonstealth_imageview = (ImageView)findViewById(R.id.isonstealth_imageview);
		online_imageview = (ImageView)findViewById(R.id.online_imageview);
		isonstealth_layout.setOnClickListener(this);
		online_layout.setOnClickListener(this);
		stealthname_layout = (LinearLayout)findViewById(R.id.stealthname_layout);
		stealthname_layout.setOnClickListener(this);
		stealthname_textview = (TextView)findViewById(R.id.stealthname_textview);
		stealthname_line2_layout = (LinearLayout)findViewById(R.id.stealthname_line2_layout);
		
		// These run only after every view lookup above, because both setters change the image
		// views.
		setSpecialSwitchStatus(mRoomSettingStatus);
		setGiftSpecialEffect(mGiftSpecialEffect);
	}
	
	private void requestMStealthName(){
		// Message 1 opens the progress dialog through the handler; each response branch closes it.
		mHandler.sendEmptyMessage(1);
		StealthSwitchRq mStealthSwitchRq = new StealthSwitchRq();
		// When no user id is known, "-1" is sent in its place.
		if(mLoginEntity!=null && !TextUtils.isEmpty(mLoginEntity.userid)){ 
			mStealthSwitchRq.userid = mLoginEntity.userid;
		}else{
			mStealthSwitchRq.userid = "-1";
		} 
		// The request type is the state being asked for: "1" (stealth) when the stored flag is
		// not "1", otherwise "0". Both mode rows call this, so tapping either one flips the current
		// state.
		if(!"1".equals(mLoginEntity.isonstealth)){
			mStealthSwitchRq.type = "1";
		}else{
			mStealthSwitchRq.type = "0";
		}
		mStealthSwitchRq.version = UpdataVersionLogic.mCurrentVersion;
		mStealthSwitchRq.channelID = LocalInformation.getChannelId(this);
		// The reply comes back to mHandler with what equal to MSGPARM_SWITCHSTEALTH.
		new HttpMessage(mHandler, MSGPARM_SWITCHSTEALTH, mStealthSwitchRq);
	}
	

	/**
	 * The two special-switch rows act as a radio pair, writing "0" and "1". The effect icon flips
	 * on mIsEffectOpen. Both mode rows send the same toggle request.
	 */
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.leftBtn:
			finish();
			break;
		case R.id.specialswitch_layout:
			setSpecialSwitchStatus("0");
			break;
		case R.id.specialswitch1_layout:
			setSpecialSwitchStatus("1");
			break;
		case R.id.gift_special_effect_switch_imageview: 
			// Example: with mIsEffectOpen true, a tap passes "0", which stores "0", shows the
			// closed icon and sets the flag to false.
			if(mIsEffectOpen)
				setGiftSpecialEffect("0");
			else{
				setGiftSpecialEffect("1");
			}
			break;
		case R.id.online_layout:
			requestMStealthName(); // 隐身模式切换
			break;
		case R.id.isonstealth_layout:
			requestMStealthName(); // 在线模式切换
			break;
		case R.id.stealthname_layout:
			setStealthNameDialog(); // 更新隐身的用户名称
			break;
		}
	}
	
	private void setStealthNameDialog(){
		// The edit dialog is prefilled with the name currently shown. The text view is updated
		// before the server answers, and the handler puts the saved name back if the request
		// fails.
		mMyDialog.getAlertEditTextDialog(this, getString(R.string.system_setting_stealthname), stealthname_textview.getText().toString(), getString(R.string.system_setting_stealthdes2), true, new MyAlertDialog.AlertDialogCallBack() {
			@Override
			public void getEditText(String text) {
				if(isCheckStealthName(text)){
					stealthname_textview.setText(text);
					requestMStealthName(text);
				}
				// Message 2 hides the keyboard whether or not the name passed the check.
				mHandler.sendEmptyMessage(2);
			}
		});
	}
	
	/**
	 * Accepts names of 2 to 10 characters that CommonData does not flag as having special
	 * characters. Each rejection shows a toast and returns false, so "a" (length 1) and an
	 * 11-character name both fail.
	 */
	public boolean isCheckStealthName(String text){
		boolean flag = false;
		if(TextUtils.isEmpty(text)){
			mMyDialog.getToast(this, getString(R.string.system_setting_stealthnamelimit));
		}else if(text.length()<2 || text.length()>10){
			mMyDialog.getToast(this, getString(R.string.system_setting_stealthnamelimit));
		}else if(CommonData.getInstance().isSpecialCharacters(text)){ // 符号
			mMyDialog.getToast(this, getString(R.string.system_check_stealthname_special));
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * Overload that sends a new stealth name rather than a mode toggle; its reply arrives under
	 * MSGPARM_STEALTHNAME.
	 */
	private void requestMStealthName(String mStealthName){
		mHandler.sendEmptyMessage(1);
		MStealthNameRq mMStealthNameRq = new MStealthNameRq();
		if(mLoginEntity!=null && !TextUtils.isEmpty(mLoginEntity.userid)){ 
			mMStealthNameRq.userid = mLoginEntity.userid;
		}else{
			mMStealthNameRq.userid = "-1";
		} 
		mMStealthNameRq.stealthname = mStealthName;
		mMStealthNameRq.version = UpdataVersionLogic.mCurrentVersion;
		mMStealthNameRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, MSGPARM_STEALTHNAME, mMStealthNameRq);
	}
	
	/**
	 * These codes double as the what values of server replies, so they must stay distinct from the
	 * local codes 1 and 2.
	 */
	private static final int MSGPARM_SWITCHSTEALTH = 10083;// 隐身模式切换
	private static final int MSGPARM_STEALTHNAME = 10084; // 隐身用户名的设置
	/**
	 * Built without an explicit Looper, so it is bound to the thread that constructs the activity.
	 * Returning false lets Handler's own handleMessage run afterwards.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				mMyDialog.getProgressDialog(UyiRoomSettingActivity.this, null);
				break;
			case 2: 
				SystemControllerUtil.getInstance(UyiRoomSettingActivity.this).shutdownKeybroad(leftBtn);
				break;
			case MSGPARM_SWITCHSTEALTH: 
				StealthSwitchRs mStealthSwitchRs = (StealthSwitchRs) msg.getData().getParcelable("result");
				// A null result means the request failed; a failure toast is shown and the
				// progress dialog is closed.
				if(mStealthSwitchRs==null){
					mMyDialog.getToast(UyiRoomSettingActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				}else{
					// Result "0" shows the server's message; result "1" is success.
					if("0".equals(mStealthSwitchRs.result)){
						mMyDialog.getToast(UyiRoomSettingActivity.this, mStealthSwitchRs.msg);
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}else if("1".equals(mStealthSwitchRs.result)){
						StealthEntity entity = mStealthSwitchRs.key;
						// Success counts only when the returned entity carries a non-empty stealth
						// name. Otherwise the user is told a name is needed, and confirming opens
						// the name dialog.
						if(entity!=null&&!TextUtils.isEmpty(entity.stealthname)){
							if(entity!=null){
								mLoginEntity.isonstealth = entity.isonstealth;
								mLoginEntity.stealthname = entity.stealthname;
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							}
							// Redraws from the database, which now holds the saved state.
							onResume();
						}else{
							// 缺少隐身名称
							mMyDialog.getAlertDialog(UyiRoomSettingActivity.this, getString(R.string.system_setting_stealthnamenulltips), new UyiCommonCallBack() {
								@Override
								public void commonCallback(boolean isSuccess, String successDes,
										String failReason) {
									if (isSuccess)
										setStealthNameDialog();
								}
							});
						}
						mMyDialog.closeProgressDialog("CLOSE_DIALOG");
					}
				}
				break;
			case MSGPARM_STEALTHNAME: 
				MStealthNameRs mMStealthNameRs = (MStealthNameRs) msg.getData().getParcelable("result");
				// Both failure paths restore the last saved name, undoing the early text change
				// made in the dialog callback.
				if(mMStealthNameRs==null){
					stealthname_textview.setText(mLoginEntity.stealthname);
					mMyDialog.getToast(UyiRoomSettingActivity.this, getString(R.string.system_setting_res_serverrequestfail));
				}else{
					if("0".equals(mMStealthNameRs.result)){
						stealthname_textview.setText(mLoginEntity.stealthname);
						mMyDialog.getToast(UyiRoomSettingActivity.this, mMStealthNameRs.msg);
					}else if("1".equals(mMStealthNameRs.result)){
						StealthEntity entity = mMStealthNameRs.key;
						if(entity!=null){
							mLoginEntity.isonstealth = entity.isonstealth;
							mLoginEntity.stealthname = entity.stealthname;
							mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
						}
						// Shows the saved name, which replaces the typed text only when the server
						// returned an entity.
						stealthname_textview.setText(mLoginEntity.stealthname);
						mMyDialog.getToast(UyiRoomSettingActivity.this, getString(R.string.userinfo_upload_pic_ok));
					}
				}
				// Runs after every outcome, so the mode rows and name are redrawn from the
				// database.
				onResume();
				mMyDialog.closeProgressDialog("CLOSE_DIALOG");
				break;
			}
			return false;
		}
	});
	
	
	/**
	 * "0" marks the first option and "1" the second. Any other value, including the missing value
	 * on first run, stores "0" and hides the second mark without changing the first mark's
	 * visibility.
	 */
	private void setSpecialSwitchStatus(String roomSettingStatus){
		if("0".equals(roomSettingStatus)){
			specialswitch_imageview.setBackgroundResource(R.drawable.guardian_select);
			specialswitch_imageview.setVisibility(View.VISIBLE);
			specialswitch1_imageview.setVisibility(View.GONE);
			mSave.saveOnlyParameters("roomgiftspecial", "0");
		}else if("1".equals(roomSettingStatus)){
			specialswitch1_imageview.setBackgroundResource(R.drawable.guardian_select);
			specialswitch_imageview.setVisibility(View.GONE);
			specialswitch1_imageview.setVisibility(View.VISIBLE);
			mSave.saveOnlyParameters("roomgiftspecial", "1");
		}else {
			specialswitch_imageview.setBackgroundResource(R.drawable.guardian_select);
			specialswitch1_imageview.setVisibility(View.GONE);
			mSave.saveOnlyParameters("roomgiftspecial", "0");
		}
	}
	
	
	/**
	 * A null value leaves the icon, flag and preference untouched; any value other than "1" is
	 * treated as off and stored as "0".
	 */
	private void setGiftSpecialEffect(String mGiftSpecialEffect){
		if (mGiftSpecialEffect != null) { 
		    // 礼物特效开关
			if("0".equals(mGiftSpecialEffect)){
				mIsEffectOpen = false;
				gift_special_effect_switch_imageview.setImageResource(R.drawable.message_filter_close);
				mSave.saveOnlyParameters("giftSpecialEffect", "0");
			}else if("1".equals(mGiftSpecialEffect)){
				mIsEffectOpen = true;
				gift_special_effect_switch_imageview.setImageResource(R.drawable.message_filter_open);
				mSave.saveOnlyParameters("giftSpecialEffect", "1");
			}else{
				mIsEffectOpen = false;
				gift_special_effect_switch_imageview.setImageResource(R.drawable.message_filter_close);
				mSave.saveOnlyParameters("giftSpecialEffect", "0");
			}
		}
	}
	
	
	// 是否显示隐身名称
	private void isShowStealthName(boolean isShow){
		// The name row and its divider line are always shown or hidden together.
		if(isShow){
			stealthname_line2_layout.setVisibility(View.VISIBLE); 
			stealthname_layout.setVisibility(View.VISIBLE);
		}else{
			stealthname_line2_layout.setVisibility(View.GONE);
			stealthname_layout.setVisibility(View.GONE);
		}
		
	}
	
	
}
