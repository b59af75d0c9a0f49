/*
 * Shows the details of one group, whose id arrives as the "groupid" Intent extra, and lets the
 * viewer act on it according to their role. onCreate loads the stored login record, reads the id
 * (closing the screen if there is none), binds the views, then sends an info request whose reply
 * reaches mHandler and is drawn by setAGInfo. setAGInfo also decides the viewer's role from the
 * reply, which sets isOfficer/isSecOfficer and chooses the menu the right button opens. Menu
 * choices open the edit screen (a 10001 result reloads), the SMS-code screen (a 10002 result
 * closes), or send a leave/dissolve request whose success clears the group fields in the local
 * login record.
 */
package com.pritero.showvideo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.R;
import com.pritero.showvideo.callback.PullDownTypeCallBack;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.ArmyGroupUtil;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.AGDestroyRq;
import com.pritero.showvideo.http.entity.AGDestroyRs;
import com.pritero.showvideo.http.entity.AGInfoRq;
import com.pritero.showvideo.http.entity.AGInfoRs;
import com.pritero.showvideo.http.entity.AGInfoRsEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.popwindow.PullDownPopLogic;
import com.pritero.showvideo.util.CommonData;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.ImageUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.SharePreferenceSave;
import com.pritero.showvideo.util.ShowGifUtil;
import com.pritero.showvideo.util.SystemControllerUtil;
import com.pritero.showvideo.view.DrawPercentView;

/**
 * Views register this activity as their click listener, so every tap lands in onClick;
 * mImageLoader and mOptions used in setAGInfo are inherited from MyAcitvity.
 */
public class UyiAGInfoActivity extends MyAcitvity {

	private LinearLayout aginfo_head;
	private TextView titleTextView;// 标题
	private Button leftBtn;// 左按钮
	private Button rightBtn;// 右按钮
	
	private LinearLayout armygroup_seniorofficer_layout;
	private LinearLayout armygroup_agmember_layout;
	private ImageView armygroup_header_imageview;
	private ImageView userwealthlever_imageview;
	private TextView armygroup_fighting_need_textview;
	private TextView armygroup_agcreatetime_textview;
	private TextView armygroup_agnoticecontent_textview;
	private TextView armygroup_updatetime_textview;
	private TextView userinfo_username_textview;
	private TextView armygroup_personcount_textview;
	private TextView armygroup_level_detail;
	private LinearLayout aginfo_ag_value_layout;
	private RelativeLayout armygroup_top_layout;
	private LinearLayout armygroup_occroom_layout;
	private TextView armygroup_occroomcount_textview;
	private LinearLayout armygroup_res_agnotice_layout;
	private LinearLayout aginfo_ag_logo;
	
	
	private MyDialog mMyDialog;
	private Button applyadd_btn;
	
	//军团ID
	private String mGroupid;
	//军团信息
	private AGInfoRsEntity mAGInfoRsEntity;
	//军团头像
	private Bitmap mAGHeadBitmap;
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	/**
	 * Both flags are written only in setAGInfo; owner gives isOfficer, vice gives isSecOfficer,
	 * and both false leads the right button to the plain member menu.
	 */
	private boolean isOfficer = false;
	private boolean isSecOfficer = false;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_aginfo);
		mMyDialog = MyDialog.getInstance();// 对话框
		mLoginEntity = DB_CommonData.getLoginInfo(this);
		mLoginService = new LoginService();
		// getArmyGroupInfo may already have called finish(), but init still runs so the views are
		// bound; the network request is only sent when an id was found.
		boolean isArmyGroupInfo = getArmyGroupInfo();
		init();
		if(isArmyGroupInfo){
		   requestAGInfoRq();
		}
	}

	private void init() {
		topInit();
		centerInit();
	}

	/**
	 * 标题栏初始化
	 */
	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setVisibility(View.VISIBLE);
		// The right button gets no listener here; it becomes visible and clickable only after
		// setAGInfo has worked out the viewer's role.
		leftBtn.setOnClickListener(this);
		rightBtn = (Button) findViewById(R.id.rightBtn);
		rightBtn.setBackgroundResource(R.drawable.chatmore_overflow);
		rightBtn.setText(R.string.util_more);
	}

	/**
	 * 主体信息初始化
	 */
	private void centerInit() {
		aginfo_head = (LinearLayout) findViewById(R.id.aginfo_head);
		armygroup_seniorofficer_layout = (LinearLayout) findViewById(R.id.armygroup_seniorofficer_layout);
		armygroup_seniorofficer_layout.setOnClickListener(this);
		armygroup_agmember_layout = (LinearLayout) findViewById(R.id.armygroup_agmember_layout);
		aginfo_ag_value_layout =  (LinearLayout) findViewById(R.id.aginfo_ag_value_layout);
		armygroup_agmember_layout.setOnClickListener(this);
		armygroup_header_imageview = (ImageView) findViewById(R.id.armygroup_header_imageview);
		armygroup_header_imageview.setOnClickListener(this);
		userwealthlever_imageview = (ImageView) findViewById(R.id.userwealthlever_imageview);
		armygroup_fighting_need_textview = (TextView) findViewById(R.id.armygroup_fighting_need_textview);
		armygroup_agcreatetime_textview = (TextView) findViewById(R.id.armygroup_agcreatetime_textview);
		armygroup_agnoticecontent_textview = (TextView) findViewById(R.id.armygroup_agnoticecontent_textview);
		armygroup_updatetime_textview = (TextView) findViewById(R.id.armygroup_updatetime_textview);
		userinfo_username_textview = (TextView) findViewById(R.id.userinfo_username_textview);
		armygroup_personcount_textview = (TextView) findViewById(R.id.armygroup_personcount_textview);
		armygroup_level_detail = (TextView) findViewById(R.id.armygroup_level_detail);
		armygroup_level_detail.setOnClickListener(this);
		armygroup_top_layout = (RelativeLayout) findViewById(R.id.armygroup_top_layout);
		armygroup_occroom_layout = (LinearLayout) findViewById(R.id.armygroup_occroom_layout);
		armygroup_occroom_layout.setOnClickListener(this);
		armygroup_occroomcount_textview = (TextView) findViewById(R.id.armygroup_occroomcount_textview);
		armygroup_res_agnotice_layout = (LinearLayout) findViewById(R.id.armygroup_res_agnotice_layout);
		aginfo_ag_logo = (LinearLayout) findViewById(R.id.aginfo_ag_logo);
	}
	
	@SuppressLint("NewApi") 
	private void setAGInfo() {
		// The top area is shown only once real data has arrived, so the screen never displays
		// empty fields before the first reply.
		armygroup_top_layout.setVisibility(View.VISIBLE);
		if(!TextUtils.isEmpty(mAGInfoRsEntity.agheadiconurl)){
			// The icon loads asynchronously; on completion it is set as the view's background and
			// kept in mAGHeadBitmap so a tap on the header can hand it to the image viewer.
			mImageLoader.displayImage(mAGInfoRsEntity.agheadiconurl, armygroup_header_imageview,
					mOptions,
					new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// 清除之前的缓存图片
							armygroup_header_imageview.setImageBitmap(null);
							// 设置上新的图片
							armygroup_header_imageview
									.setBackgroundDrawable(new BitmapDrawable(getResources(),
											loadedImage));
							mAGHeadBitmap = loadedImage;

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});
			
		}else{
			// With no icon URL the launcher drawable is used, and mAGHeadBitmap stays null.
			armygroup_header_imageview.setBackgroundResource(R.drawable.ic_launche);
		}
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agname)) {
			titleTextView.setText(mAGInfoRsEntity.agname);
		} 
		// The counts arrive as strings; an unparsable or missing value counts as 0, so for example
		// "3" officers and "x" members give a total of 3 later on.
		int agofficercount = 0;
		try{
			agofficercount = Integer.parseInt(mAGInfoRsEntity.agofficercount);
		}catch(Exception e){
			
		}
		int agmembercount = 0;
		try{
			agmembercount = Integer.parseInt(mAGInfoRsEntity.agmembercount);
		}catch(Exception e){
			
		}
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agupneed)) {
			armygroup_fighting_need_textview.setText(mAGInfoRsEntity.agupneed);
		}
		// createtime stays 0 if parsing fails, yet the date text is still written, and the same
		// value is reused as the fallback for the update time below.
		long createtime = 0;
		if (!TextUtils.isEmpty(mAGInfoRsEntity.createtime)) {
			try{
				createtime = Long.parseLong(mAGInfoRsEntity.createtime);
			}catch(Exception e){
				
			}
			armygroup_agcreatetime_textview.setText(getString(R.string.armygroup_res_agcreatetime)+CommonData.getDateStr(createtime));
		}
		if (!TextUtils.isEmpty(mAGInfoRsEntity.agnotice)) {
		   armygroup_agnoticecontent_textview.setText(mAGInfoRsEntity.agnotice);
		}else{
			armygroup_agnoticecontent_textview.setText(getString(R.string.armygroup_res_agnoticecontent));
		}
		if (!TextUtils.isEmpty(mAGInfoRsEntity.updatetime)) {
			long updatetime = 0;
			try{
				updatetime = Long.parseLong(mAGInfoRsEntity.updatetime);
			}catch(Exception e){
				
			}
			// An update time of 0 or one that cannot be parsed falls back to the creation time, so
			// an unedited group shows its creation date as its last update.
			if(updatetime==0){
				updatetime = createtime;
			}
		    armygroup_updatetime_textview.setText(CommonData.getDateStr(updatetime));
		}
		
	    // Draws the group badge from the short name and level into aginfo_ag_logo; the null
	    // argument is passed as-is.
	    ArmyGroupUtil.getInstance().getAgLogo(this, aginfo_ag_logo,mAGInfoRsEntity.agshortname,
	    		null,
	    		mAGInfoRsEntity.aglevel);
	    userwealthlever_imageview.setBackgroundResource(ChatroomUtil.getUserLevelDrawableID(mAGInfoRsEntity.aguserlevel));
	    userinfo_username_textview.setText(mAGInfoRsEntity.agusername);
	    // 星星等级
	    ShowGifUtil.getInstance(this).showShineLevel(mAGInfoRsEntity.agshinelevel, userwealthlever_imageview);
	    // The total headcount is only written when the group has a name; otherwise the view keeps
	    // its layout text.
	    if (!TextUtils.isEmpty(mAGInfoRsEntity.agname)) {
	       armygroup_personcount_textview.setText(agofficercount+agmembercount+getString(R.string.chatroom_res_visitor_person));
	    }
	    // An empty room count is shown as "0" with the same unit suffix rather than leaving the
	    // field blank.
	    if (!TextUtils.isEmpty(mAGInfoRsEntity.occroomcount)) {
		   armygroup_occroomcount_textview.setText(mAGInfoRsEntity.occroomcount+getString(R.string.userinfo_res_geunit));
		}else{
			armygroup_occroomcount_textview.setText("0"+getString(R.string.userinfo_res_geunit));
		}
		// Role resolution: owner id match makes the viewer officer, vice id match makes them vice
		// officer, same groupid as the group makes them a plain member; each of these shows the
		// right button. A viewer in no group gets the apply button instead, and one in another
		// group gets neither.
		if(mLoginEntity!=null){
			if(mLoginEntity!=null&&mLoginEntity.userid.equals(mAGInfoRsEntity.aguserid)){
				isOfficer = true;
				isSecOfficer = false;
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(this);
			}else if(mLoginEntity!=null&&mLoginEntity.userid.equals(mAGInfoRsEntity.agviceuserid)){
				isOfficer = false;
				isSecOfficer = true;
				rightBtn.setVisibility(View.VISIBLE);
				rightBtn.setOnClickListener(this);
			}else if(mLoginEntity!=null&&!mLoginEntity.userid.equals(mAGInfoRsEntity.aguserid)){
				if(mGroupid.equals(mLoginEntity.groupid)){
					isOfficer = false;
					isSecOfficer = false;
					rightBtn.setVisibility(View.VISIBLE);
					rightBtn.setOnClickListener(this);
				}else{
					if(!TextUtils.isEmpty(mLoginEntity.groupid)){
						
					}else{
						applyadd_btn = (Button) findViewById(R.id.applyadd_btn);
						applyadd_btn.setVisibility(View.VISIBLE);
						applyadd_btn.setOnClickListener(this);
					}
				}
			}
		}
		// Maps level to colour and circle type: 1–2 gives type 5, 3–4 gives 6, 5–6 gives 7, 7 and
		// above gives 8. Anything else, including a failed parse that leaves 0, uses the 1–2
		// colour and type 5; for example "4" yields the level_3_to_4 colour and type 6.
		int agLevel = 0;
		int agCircleType = 5;
		try{
			agLevel = Integer.parseInt(mAGInfoRsEntity.aglevel);
		}catch(Exception e){
			
		}
		int agColor = 0;
		if(agLevel>=1&&agLevel<=2){
			agColor = getResources().getColor(R.color.level_1_to_2);
			agCircleType = 5;
		}else if(agLevel>=3&&agLevel<=4){
			agColor = getResources().getColor(R.color.level_3_to_4);
			agCircleType = 6;
		}else if(agLevel>=5&&agLevel<=6){
			agColor = getResources().getColor(R.color.level_5_to_6);
			agCircleType = 7;
		}else if(agLevel>=7){
			agColor = getResources().getColor(R.color.level_7_up);
			agCircleType = 8;
		}else{
			agColor = getResources().getColor(R.color.level_1_to_2);
		}
		armygroup_level_detail.setTextColor(agColor);
		armygroup_res_agnotice_layout.setBackgroundColor(agColor);
		userinfo_username_textview.setTextColor(agColor);
		// The circle radius is half of 5dp and the bar stroke is 1dp, both converted to pixels.
		int radius = (int) getResources().getDimension(R.dimen.uyi_5_dp)/2;
		int mProgressWidth = (int) getResources().getDimension(R.dimen.uyi_1_dp);
		// The screen width comes from the value stored under "displayWidth" in shared preferences.
		int screenWidth = Integer.parseInt(SharePreferenceSave.getInstance(this)
				.getParameterSharePreference("displayWidth"));
		int userRealWidth = 0;
		// The filled length is agratio times the screen width, e.g. "0.25" on a width of 1080
		// gives 270; an unparsable ratio falls back to the radius, and a zero width or radius
		// leaves it 0.
		if(screenWidth>0&&radius>0){
			try{
			   userRealWidth = (int) (Double.parseDouble(mAGInfoRsEntity.agratio)*screenWidth-0);
			}catch(Exception e){
				userRealWidth = radius;
			}
	    }
		DrawPercentView dpv3 = new DrawPercentView(this, userRealWidth, screenWidth,
				mProgressWidth, 
				getResources().getColor(R.color.ue_liveroom_reg_unfocus), 
				agColor,
				radius, agCircleType);
		// Clearing first keeps a reload (after returning from the edit screen) from stacking a
		// second bar under the first.
		aginfo_ag_value_layout.removeAllViews();
		aginfo_ag_value_layout.addView(dpv3);
		// Places the bar so it overlaps the bottom of the head area by 2.5dp; the position uses
		// the head's current measured height and Y.
		aginfo_ag_value_layout.setY(aginfo_head.getHeight() + aginfo_head.getY()-getResources().getDimension(R.dimen.uyi_2_5_dp));
	}
	
	/**
	 * Message 1 hides the keyboard first; the reply is delivered to mHandler with what 10047 and
	 * handled there.
	 */
	private void requestAGInfoRq() {
		mHandler.sendEmptyMessage(1);
		AGInfoRq mAGInfoRq = new AGInfoRq();
		// A viewer without a stored user id is sent as "-1".
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mAGInfoRq.userid = mLoginEntity.userid;
		} else {
			mAGInfoRq.userid = "-1";
		}
		mAGInfoRq.groupid = mGroupid;
		mAGInfoRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGInfoRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10047, mAGInfoRq);
	}
	
	/**
	 * Sends type "1" from the owner's dissolve confirmation and "2" from the leave confirmations;
	 * the reply comes back to mHandler as 10049.
	 */
	private void requestAGDestroy(String type) {
		mHandler.sendEmptyMessage(1);
		// The progress dialog opened here is closed by the 10049 branch of mHandler.
		mMyDialog.getProgressDialog(this);
		AGDestroyRq mAGDestroyRq = new AGDestroyRq();
		if (mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)) {
			mAGDestroyRq.userid = mLoginEntity.userid;
		} else {
			mAGDestroyRq.userid = "-1";
		}
		mAGDestroyRq.groupid = mGroupid;
		mAGDestroyRq.type = type;
		mAGDestroyRq.version = UpdataVersionLogic.mCurrentVersion;
		mAGDestroyRq.channelID = LocalInformation.getChannelId(this);
		new HttpMessage(mHandler, 10049, mAGDestroyRq);
	}
	
	// 更新退出军团信息
	private void updataDestroyLocalInformation(){
		mLoginEntity.groupid = "";
		mLoginEntity.aglevel = "";
		mLoginEntity.agname = "";
		mLoginEntity.agshortname = "";
		mLoginEntity.agvalue = "";
		mLoginEntity.mypositon = "";
		mLoginEntity.mypositonname = "";
		mLoginEntity.isreceive = "";
		mLoginEntity.agtype = "";
		mLoginEntity.agheadiconurl = "";
		// 更新本地数据库
		mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
	}
	
	/**
	 * Returns false and closes the screen with an error toast when no usable id was supplied; a
	 * missing Bundle and an empty extra both end there.
	 */
	private boolean getArmyGroupInfo(){
		boolean flag = true;
		// 取出Intent对象
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			String groupid = mBundle.getString("groupid");
			if(!TextUtils.isEmpty(groupid)){
			   mGroupid = groupid;
			}
		} 
		if(TextUtils.isEmpty(mGroupid)){
			flag = false;
			mMyDialog.getToast(this, getString(R.string.error_res_exception));
			finish();
		}
		return flag;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked: 10001 comes back from the edit screen and reloads the
		// info, 10002 comes back from the SMS-code screen and closes this one.
		if (resultCode == 10001) {
			requestAGInfoRq();
		}else if(resultCode == 10002){
			finish();
		}
	}

	/**
	 * 军团信息的handler
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// what 1 hides the keyboard, 10047 carries the info reply, and 10049 carries the
			// leave/dissolve reply; each reply is read from the "result" parcelable.
			switch (msg.what) {
			case 1:
				SystemControllerUtil.getInstance(UyiAGInfoActivity.this).shutdownKeybroad(leftBtn);
				break;
			case 10047:// 军团信息
				AGInfoRs mAGInfoRs = (AGInfoRs) msg.getData().getParcelable("result");
				if(mAGInfoRs==null){
					mMyDialog.getToast(UyiAGInfoActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				}else{
					// Result "0" shows the server's message; result "1" with a key stores it and
					// redraws the whole screen, while a "1" with no key keeps the previous data.
					if("0".equals(mAGInfoRs.result)){
						mMyDialog.getToast(UyiAGInfoActivity.this, mAGInfoRs.msg);
						mMyDialog.closeProgressDialog(null);
					}else if("1".equals(mAGInfoRs.result)){
						if(mAGInfoRs.key!=null){
							mAGInfoRsEntity = mAGInfoRs.key;
				            //显示军团信息
				            setAGInfo();
				        }
					}
				}
				// The progress dialog is closed after any info reply, including one with an
				// unexpected result value.
				mMyDialog.closeProgressDialog(null);
				break;
			case 10049:// 军团解散
				AGDestroyRs mAGDestroyRs = (AGDestroyRs) msg.getData().getParcelable("result");
				if(mAGDestroyRs==null){
					mMyDialog.getToast(UyiAGInfoActivity.this, getString(R.string.system_setting_res_serverrequestfail));
					mMyDialog.closeProgressDialog(null);
				}else{
					if("0".equals(mAGDestroyRs.result)){
						mMyDialog.getToast(UyiAGInfoActivity.this, mAGDestroyRs.msg);
						mMyDialog.closeProgressDialog(null);
					}else if("1".equals(mAGDestroyRs.result)){
						// The local record is cleared before finishing, so whichever screen shows
						// next already sees the user outside the group.
						updataDestroyLocalInformation();
						mMyDialog.closeProgressDialog(null);
						UyiAGInfoActivity.this.finish();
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
		switch (v.getId()) {
		case R.id.armygroup_header_imageview:
			//查看头像
			Intent headIntent = new Intent(this,HeadImgActivity.class);
			// A header bitmap wider than 100 pixels is passed as a 100×100 copy from
			// ImageUtil.big; smaller ones are passed unchanged, and none is passed if loading
			// never completed.
			if(mAGHeadBitmap!=null){
				if(mAGHeadBitmap.getWidth()>100){
					headIntent.putExtra("head_img_bitmap", ImageUtil.big(mAGHeadBitmap, 100, 100));
				}else{
					headIntent.putExtra("head_img_bitmap", mAGHeadBitmap);
				}
			}
			// The URL is always sent, so the viewer has a source even when no bitmap extra was
			// attached.
			headIntent.putExtra("head_img_url", mAGInfoRsEntity.agbhiconurl);
			headIntent.putExtra("head_img_type", 2);
			startActivity(headIntent);
			overridePendingTransition(R.anim.ag_head_img_in, 0);
			break;
		case R.id.armygroup_level_detail:
			if(mAGInfoRsEntity!=null){
				Intent intent = new Intent(this,UyiWebPageActivity.class);
				intent.putExtra("url", ConstantUtil.PAGE_LAND_ARMY);
				intent.putExtra("title", getString(R.string.armygroup_res_aglevel));
				startActivity(intent);
			}
			break;
		case R.id.armygroup_seniorofficer_layout:
			if(mAGInfoRsEntity!=null){
			   startActivity(new Intent(this,MainMyInfoActivity.class)
			    .putExtra("ismeinterface", false)
			    .putExtra("friendid", mAGInfoRsEntity.aguserid));
			 }
			break;
		case R.id.armygroup_agmember_layout:
			// 跳转军团成员列表
			startActivity(new Intent(this,UyiAGMemberListActivity.class)
			.putExtra("groupid", mGroupid));
			break;
		case R.id.armygroup_occroom_layout:
			//军团房间
			Intent mIntent = new Intent(this,UyiOccRoomActivity.class);
			mIntent.putExtra("groupid", mGroupid);
			startActivity(mIntent);
			break;
		case R.id.applyadd_btn://申请加入军团
			if(mAGInfoRsEntity!=null){
				startActivity(new Intent(this,UyiApplyAddAGActivity.class)
				.putExtra("aginfo", mAGInfoRsEntity)
				.putExtra("groupid",mGroupid));
			}
			
			break;
		case R.id.leftBtn:
			SystemControllerUtil.getInstance(this).shutdownKeybroad(leftBtn);
			UyiAGInfoActivity.this.finish();
			break;
		case R.id.rightBtn:
			if(mAGInfoRsEntity!=null){
				// Each role gets its own menu key: owner, vice officer, or plain member for every
				// other viewer who could see the button.
				if(isOfficer&&!isSecOfficer){
					new PullDownPopLogic(UyiAGInfoActivity.this).showPopupWindow("armyGroupInfo_officerest",new PullDownTypeCallBack() {
						@Override
						public void pullDownTypeCallback(String result, int position) {
							// For the owner, item 1 depends on aguid_type: "1" opens the SMS-code
							// screen with type "4", "2" asks to confirm and then sends a dissolve
							// request, "3" shows the server text in aguid_des; any other value
							// does nothing.
							if(position==1){
								if(!TextUtils.isEmpty(mAGInfoRsEntity.aguid_type)){
								   if("1".equals(mAGInfoRsEntity.aguid_type)){
									   Intent smsCodeIntent = new Intent(UyiAGInfoActivity.this,UyiBandingSmsCodeActivity.class);
									   smsCodeIntent.putExtra("type", "4");
									   startActivityForResult(smsCodeIntent,10002);
								   }else if("2".equals(mAGInfoRsEntity.aguid_type)){//申请解散军团
									   mMyDialog.getAlertDialog(UyiAGInfoActivity.this, getString(R.string.armygroup_res_agdissolution), 
											   getString(R.string.armygroup_res_agdissolution_dialog),
												null, true, new UyiCommonCallBack() {

													@Override
													public void commonCallback(boolean isSuccess,
															String successDes, String failReason) {
														if (isSuccess) {
															requestAGDestroy("1");
														}
													}
												});
								   }else if("3".equals(mAGInfoRsEntity.aguid_type)){
									   if(!TextUtils.isEmpty(mAGInfoRsEntity.aguid_des)){
										   mMyDialog.getToast(UyiAGInfoActivity.this, mAGInfoRsEntity.aguid_des);
									   }
								   }
								}
							}else if(position==2){//修改军团信息
								// Item 2 opens the edit screen with the current data; returning
								// 10001 triggers a fresh info request in onActivityResult.
								startActivityForResult(new Intent(UyiAGInfoActivity.this,UyiModifyAGInfoActivity.class)
								.putExtra("aginfo", mAGInfoRsEntity)
								.putExtra("groupid", mGroupid), 10001);
							}
						}
					});
				}else if(isSecOfficer&&!isOfficer){
					// The vice officer's menu offers the same edit as item 2, and item 1 confirms
					// and sends a leave request.
					new PullDownPopLogic(UyiAGInfoActivity.this).showPopupWindow("armyGroupInfo_sec_officerest",new PullDownTypeCallBack() {
						@Override
						public void pullDownTypeCallback(String result, int position) {
							if(position==2){//修改军团信息
									startActivityForResult(new Intent(UyiAGInfoActivity.this,UyiModifyAGInfoActivity.class)
									.putExtra("aginfo", mAGInfoRsEntity)
									.putExtra("groupid", mGroupid), 10001);
							}else if(position==1){
								mMyDialog.getAlertDialog(UyiAGInfoActivity.this, getString(R.string.armygroup_res_exitarmygroup), 
										getString(R.string.armygroup_res_exitarmygroup_dialog),
														null, true, new UyiCommonCallBack() {

															@Override
															public void commonCallback(boolean isSuccess,
																		String successDes, String failReason) {
															if (isSuccess) {
																requestAGDestroy("2");
															}
														}
													});
									   }
								}
						});
				}else{//普通成员
					// The member menu ignores which item was tapped; every selection opens the
					// leave confirmation and, if accepted, sends type "2".
					new PullDownPopLogic(UyiAGInfoActivity.this).showPopupWindow("armyGroupInfo_member",new PullDownTypeCallBack() {
			                   @Override
			                   public void pullDownTypeCallback(String result, int position) {
			                	   mMyDialog.getAlertDialog(UyiAGInfoActivity.this, getString(R.string.armygroup_res_exitarmygroup), 
											getString(R.string.armygroup_res_exitarmygroup_dialog),
															null, true, new UyiCommonCallBack() {

																@Override
																public void commonCallback(boolean isSuccess,
																			String successDes, String failReason) {
																if (isSuccess) {
																	requestAGDestroy("2");
																}
															}
														});
			                  }
			              });
				}
			}
			break;
		default:
			break;
		}
	}

}
