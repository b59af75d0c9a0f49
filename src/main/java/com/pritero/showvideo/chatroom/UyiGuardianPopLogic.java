/*
 * Drives a bottom popup in a chatroom screen where the user opens, renews or cancels a guardian
 * tie to the room owner. The constructor reads the stored login info, works out from its role
 * string whether the user already guards this room, and splits that role into fields.
 * showPopupWindow inflates the layout once, wires the clicks and asks the server for default
 * guardian data. Server replies come back through a main-looper Handler, keyed by message what.
 * They fill the tier and duration price rows or, after an open or cancel call, update the stored
 * login role and notify the hosting chatroom activity. The tier ("1" to "3"), the duration index
 * (0 to 3), the chosen guardian entry and the current price entry are fields shared by the click,
 * reply and display methods.
 */
package com.pritero.showvideo.chatroom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.ChatroomActivity;
import com.pritero.showvideo.activity.ChatroomSeparateActivity;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.activity.UyiSelectGuardianListActivity;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.CancelGuardianRq;
import com.pritero.showvideo.http.entity.CancelGuardianRs;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRq;
import com.pritero.showvideo.http.entity.GetDefaultGuardianRs;
import com.pritero.showvideo.http.entity.GuardianPriceEntity;
import com.pritero.showvideo.http.entity.GuardianPriceListEntity;
import com.pritero.showvideo.http.entity.OpenGuardianRq;
import com.pritero.showvideo.http.entity.OpenGuardianRs;
import com.pritero.showvideo.http.entity.SelectGuardianListEntity;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.ConstantUtil;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;

import java.util.ArrayList;

public class UyiGuardianPopLogic extends View implements View.OnClickListener{
	
	private Activity mActivity;
	private ChatroomRsEntity mChatroomRsEntity;
	
	private PopupWindow mPopupWindow;
	private View mRootView;
	private MyDialog mMyDialog;
	private LoginService mLoginService;
	private PhoneInformationUtil mPhoneUtil;
	/**
	 * Screen width in pixels; setCurrentView uses it to size the touch-to-dismiss area at the top
	 * of the popup.
	 */
	private int mScreenW = 0;
	
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	
	private TextView guardianconstellation_textview,prettyid_textview;
	private ImageView selectdown_imageview;
	private LinearLayout bronzeguardian_layout,silverguardian_layout,goldguardian_layout;
	private TextView bronzeguardian_textview,silverguardian_textview,goldguardian_textview;
	private LinearLayout oneweek_layout,onemonth_layout,threemonth_layout,oneyear_layout;
	private TextView oneweek_time_textview,onemonth_time_textview,threemonth_time_textview,oneyear_time_textview;
	private TextView oneweek_textview,onemonth_textview,threemonth_textview,oneyear_textview;
	private ImageView oneweek_save_imageview,onemonth_save_imageview,threemonth_save_imageview,oneyear_save_imageview;
	private LinearLayout isroomguardian_layout,selectguardian_layout;
	private Button openguardian_btn,cacelguardian_btn,goonguardian_btn;
	
	private GetDefaultGuardianRs mGetDefaultGuardianRs; 
	private SelectGuardianListEntity mSelectGuardianListEntity;
	private LoginEntity mLoginEntity;
	private GuardianPriceEntity mGuardianPriceEntity;
	
	/**
	 * Set once in the constructor; it picks between the renew/cancel layout and the open layout,
	 * and changes how tier colours and requests are built.
	 */
	private boolean isThisRoomGuardian;
	private String[] mGuardianRoles;
	/**
	 * Price entries of the currently selected tier, taken from the cached default-guardian reply;
	 * positions 0 to 3 feed the week, month, three-month and year rows.
	 */
	private ArrayList<GuardianPriceEntity> mGuardianPriceList;
	
	/**
	 * Tier code sent to the server and compared with the type fields of the reply lists;
	 * setGuardianType keeps it in step with the highlighted tier layout.
	 */
	private String mGuardianType = "1";
	private String mGuardianTypeName;
	private String mGuardianTimeName;
	/**
	 * Index of the chosen duration row, kept across tier changes so that switching tier reselects
	 * the same duration in the new price list.
	 */
	private int mSelectPosition = 0;
	/**
	 * Layout id of the highlighted tier; onClick compares against it so that tapping the already
	 * selected tier does nothing.
	 */
	private int mCurrGuardianType = R.id.bronzeguardian_layout;
	
	/******************************************* handler *******************************************************/
	private Handler mHandler;
	
	/**
	 * Returns a new instance on each call; nothing is cached or shared between calls.
	 */
	public static UyiGuardianPopLogic getInstance(Activity at,ChatroomRsEntity entity){
		return new UyiGuardianPopLogic(at,entity);
	}
	
	/**
	 * Besides storing the host activity and room, the constructor loads the login entity, resolves
	 * guardian status and builds the Handler that receives every server reply for this popup.
	 */
	public UyiGuardianPopLogic(Activity at,ChatroomRsEntity entity){
		super(at);
		mActivity = at;
		mChatroomRsEntity = entity;
		mMyDialog = MyDialog.getInstance();
		mLoginService =  new LoginService();
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		mScreenW = mPhoneUtil.getScreenW();
		mImageLoader = ImageLoader.getInstance();
		// Images are cached in memory and on disk, and decoded as RGB_565, which uses two bytes
		// per pixel instead of four for ARGB_8888.
		mOptions = new DisplayImageOptions.Builder()
		.cacheInMemory()
		.cacheOnDisc()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		// The field has only just been initialised to null, so this block runs on every
		// construction and reads the login info fresh from the database.
		if(mLoginEntity == null){
			mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
			isThisRoomGuardian = ChatroomUtil.isLocalChatroomGuardian(mLoginEntity.role,mChatroomRsEntity.roomid);
			if(isThisRoomGuardian){
				// "-1" comes back when no matching role entry exists; in that case mGuardianRoles
				// stays null even though the user counts as a guardian.
				String role = ChatroomUtil.getUserRoleIdentity(mLoginEntity.role, "7", mChatroomRsEntity.roomid);
				if(!"-1".equals(role)){
					// The limit of -1 keeps trailing empty fields, so the fixed indexes stay
					// aligned. For example, "a@xxb@xx" yields three elements ("a", "b", "")
					// instead of two.
					mGuardianRoles = role.split("@xx", -1);
				}
			}
		}
		// Bound to the activity's main looper so that the HttpMessage replies, posted under the
		// what codes used by the request methods, update views on the UI thread. Code 1 only shows
		// the progress dialog. Returning false lets the Handler's own handleMessage run after this
		// callback.
		mHandler = new Handler(mActivity.getMainLooper(),new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mMyDialog.getProgressDialog(mActivity);
					break;
				case 10066:
					// Reply to requestOpenGuardian. A null parcel means the request failed, result
					// "0" carries a server message to toast, and result "1" carries a key whose
					// status picks the outcome.
					OpenGuardianRs mOpenGuardianRs = (OpenGuardianRs)msg.getData().getParcelable("result");
					if(mOpenGuardianRs == null){
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog(null);
					}else if("0".equals(mOpenGuardianRs.result)){
						mMyDialog.getToast(mActivity, mOpenGuardianRs.msg);
						mMyDialog.closeProgressDialog(null);
					}else if("1".equals(mOpenGuardianRs.result)){
						if(mOpenGuardianRs.key != null){
							// Joins the reply fields with "@userid" for the host activity. For
							// example, iskeeppay "0", type "2", time "1" and reward "5" give
							// "0@userid2@userid1@userid5".
							String mMessage = 
									mOpenGuardianRs.key.iskeeppay +"@userid"+
									mOpenGuardianRs.key.type +"@userid"+
									mOpenGuardianRs.key.time +"@userid"+
									mOpenGuardianRs.key.reward;
							// The cached role and balance are replaced only when the reply carries
							// a non-empty role. They are then written back so that later role
							// checks and balance displays see the new guardianship.
							if(mLoginEntity != null && !TextUtils.isEmpty(mOpenGuardianRs.key.role)){
								mLoginEntity.role = mOpenGuardianRs.key.role;
								if(!TextUtils.isEmpty(mOpenGuardianRs.key.myGold)){
									mLoginEntity.myGold = mOpenGuardianRs.key.myGold;
								}
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
							}
							if("1".equals(mOpenGuardianRs.key.status)){//开通守护成功
								mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_openguardiansuccess));
								//发送开通守护消息
								setMessageResult(mMessage,mOpenGuardianRs.key.d_clevel);
								dimissDialog();
							}else if("2".equals(mOpenGuardianRs.key.status)){//已开通过守护
								String mOpenGuardianConfirm = String.format(mActivity.getString(R.string.chatroom_res_alreadyopenguardiandes), 
												new String[]{mOpenGuardianRs.key.username,mOpenGuardianRs.key.username,
														mChatroomRsEntity.username});
								mMyDialog.getAlertDialog(mActivity, mOpenGuardianConfirm, new UyiCommonCallBack() {
									@Override
									public void commonCallback(boolean isSuccess, String successDes,String failReason) {
										if(isSuccess){
											requestOpenGuardian("1");
										}
									}
								});
							}else if("3".equals(mOpenGuardianRs.key.status)){//补缴成功
								setMessageResult(mMessage,mOpenGuardianRs.key.d_clevel);
								mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_guardianrepaysuccess));
								dimissDialog();
							}
						}
						// For result "1" the progress dialog closes whatever the status, including
						// the status "2" path, which leaves the alert open for the user to answer.
						mMyDialog.closeProgressDialog(null);
					}
					break;
				case 10067:
					// Reply to requestCancelGuardian, handled in the same null / "0" / "1" pattern
					// as the open reply.
					CancelGuardianRs mCancelGuardianRs = (CancelGuardianRs)msg.getData().getParcelable("result");
					if(mCancelGuardianRs == null){
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
						mMyDialog.closeProgressDialog(null);
					}else if("0".equals(mCancelGuardianRs.result)){
						mMyDialog.getToast(mActivity, mCancelGuardianRs.msg);
						mMyDialog.closeProgressDialog(null);
					}else if("1".equals(mCancelGuardianRs.result)){
						if(mCancelGuardianRs.key != null && !TextUtils.isEmpty(mCancelGuardianRs.key.status)){
							if("1".equals(mCancelGuardianRs.key.status)){
								mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_cancelguardiansuccess));
								// Unlike the open reply, the role is copied even when the reply's
								// role is empty, and then persisted.
								if(mLoginEntity != null){
									mLoginEntity.role = mCancelGuardianRs.key.role;
									mLoginService.saveOrUpdateLoginInfo(mLoginEntity);
								}
								// The host chatroom refreshes the user's nickname, since the role
								// it derives from has changed; hosts of other types are not told.
								if(mActivity instanceof ChatroomActivity){
									((ChatroomActivity)mActivity).changeMultiUserChatNickName();
								}else if(mActivity instanceof ChatroomSeparateActivity){
									((ChatroomSeparateActivity)mActivity).changeMultiUserChatNickName();
								}
							}else if("2".equals(mCancelGuardianRs.key.status)){//未开通守护
								mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_unopenguardian));
							}else{
								mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_cancelattention_fail));
							}
						}else{
							mMyDialog.getToast(mActivity, mActivity.getString(R.string.chatroom_res_cancelattention_fail));
						}
						// With result "1", every status path closes the progress dialog and the
						// popup.
						mMyDialog.closeProgressDialog(null);
						dimissDialog();
					}
					break;
				case 10078:
					// A null default-guardian reply is ignored without a toast, so the price rows
					// stay blank.
					GetDefaultGuardianRs mDefaultGuardianRs = (GetDefaultGuardianRs)msg.getData().getParcelable("result");
					if(mDefaultGuardianRs != null){
						setDefaultGuardianInfo(mDefaultGuardianRs);
					}
					break;
				default:
					break;
				}
				return false;
			}
		});
	}
	
	/**
	 * 显示窗体
	 */
	public void showPopupWindow() {
		// The view and the PopupWindow are created on the first call only; later calls reshow the
		// same view, keeping the earlier selections.
		try {
			if (mPopupWindow == null) {
				mRootView = mActivity.getLayoutInflater().inflate(R.layout.chatroom_guardian_pop, null);
				setCurrentView(mRootView);
				mPopupWindow = new PopupWindow(mRootView,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			}
			mPopupWindow.setFocusable(true);
			mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
			// A background drawable is needed for PopupWindow to dismiss on outside touches and
			// the back key while focusable.
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Binds every view, sets the listeners by guardian status, then starts the default-guardian
	 * request whose reply fills the price rows.
	 */
	private void setCurrentView(View view) {
		// The transparent top area is three quarters of the screen width tall, e.g. 810 px on a
		// 1080 px wide screen. Touching it dismisses the popup, and returning false lets the touch
		// go on.
		LinearLayout.LayoutParams mDefaultParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,mScreenW * 3 / 4);
		View default_view = view.findViewById(R.id.default_view);
		default_view.setLayoutParams(mDefaultParams);
		default_view.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
				}
				return false;
			}
		});
		
		guardianconstellation_textview = (TextView)view.findViewById(R.id.guardianconstellation_textview);
		prettyid_textview = (TextView)view.findViewById(R.id.prettyid_textview);
		selectdown_imageview = (ImageView)view.findViewById(R.id.selectdown_imageview);
		bronzeguardian_layout = (LinearLayout)view.findViewById(R.id.bronzeguardian_layout);
		bronzeguardian_textview = (TextView)view.findViewById(R.id.bronzeguardian_textview);
		silverguardian_layout = (LinearLayout)view.findViewById(R.id.silverguardian_layout);
		silverguardian_textview = (TextView)view.findViewById(R.id.silverguardian_textview);
		goldguardian_layout = (LinearLayout)view.findViewById(R.id.goldguardian_layout);
		goldguardian_textview = (TextView)view.findViewById(R.id.goldguardian_textview);
		
		oneweek_layout = (LinearLayout)view.findViewById(R.id.oneweek_layout);
		oneweek_time_textview = (TextView)view.findViewById(R.id.oneweek_time_textview);
		oneweek_textview = (TextView)view.findViewById(R.id.oneweek_textview);
		oneweek_save_imageview = (ImageView)view.findViewById(R.id.oneweek_save_imageview);
		oneweek_layout.setOnClickListener(this);
		
		onemonth_layout = (LinearLayout)view.findViewById(R.id.onemonth_layout);
		onemonth_time_textview = (TextView)view.findViewById(R.id.onemonth_time_textview);
		onemonth_textview = (TextView)view.findViewById(R.id.onemonth_textview);
		onemonth_save_imageview = (ImageView)view.findViewById(R.id.onemonth_save_imageview);
		onemonth_layout.setOnClickListener(this);
		
		threemonth_layout = (LinearLayout)view.findViewById(R.id.threemonth_layout);
		threemonth_time_textview = (TextView)view.findViewById(R.id.threemonth_time_textview);
		threemonth_textview = (TextView)view.findViewById(R.id.threemonth_textview);
		threemonth_save_imageview = (ImageView)view.findViewById(R.id.threemonth_save_imageview);
		threemonth_layout.setOnClickListener(this);
		
		oneyear_layout = (LinearLayout)view.findViewById(R.id.oneyear_layout);
		oneyear_time_textview = (TextView)view.findViewById(R.id.oneyear_time_textview);
		oneyear_textview = (TextView)view.findViewById(R.id.oneyear_textview);
		oneyear_save_imageview = (ImageView)view.findViewById(R.id.oneyear_save_imageview);
		oneyear_layout.setOnClickListener(this);
		
		isroomguardian_layout = (LinearLayout)view.findViewById(R.id.isroomguardian_layout);
		selectguardian_layout = (LinearLayout)view.findViewById(R.id.selectguardian_layout);
		
		openguardian_btn = (Button)view.findViewById(R.id.openguardian_btn);
		openguardian_btn.setOnClickListener(this);
		cacelguardian_btn = (Button)view.findViewById(R.id.cacelguardian_btn);
		cacelguardian_btn.setOnClickListener(this);
		goonguardian_btn = (Button)view.findViewById(R.id.goonguardian_btn);
		goonguardian_btn.setOnClickListener(this);
		
		// Guardians see the renew/cancel layout, with the tier fixed by their role: only the
		// matching tier layout gets a click listener, and the chooser arrow is hidden.
		if(isThisRoomGuardian){
			isroomguardian_layout.setVisibility(View.VISIBLE);
			openguardian_btn.setVisibility(View.GONE);
			selectdown_imageview.setVisibility(View.GONE);
			if(mGuardianRoles != null && mGuardianRoles.length > 0){
				guardianconstellation_textview.setText(mGuardianRoles[6]);//星座(gconstellatory)
				prettyid_textview.setText(mGuardianRoles[3]);//守护靓号(guardianid)
				// The tier codes "1000", "1100" and "1200" map to the bronze, silver and gold
				// layouts, the same mapping requestOpenGuardian turns into types "1", "2" and "3".
				// Any other code leaves every tier unhighlighted.
				if("1000".equals(mGuardianRoles[1])){//守护级别
					bronzeguardian_layout.setOnClickListener(this);
					setGuardianType(R.id.bronzeguardian_layout);
				}else if("1100".equals(mGuardianRoles[1])){//守护级别
					silverguardian_layout.setOnClickListener(this);
					setGuardianType(R.id.silverguardian_layout);
				}else if("1200".equals(mGuardianRoles[1])){//守护级别
					goldguardian_layout.setOnClickListener(this);
					setGuardianType(R.id.goldguardian_layout);
				}
			}
		}else{
			// Non-guardians can pick any tier and open the guardian chooser; bronze is
			// preselected, which sets mGuardianType to "1".
			isroomguardian_layout.setVisibility(View.GONE);
			openguardian_btn.setVisibility(View.VISIBLE);
			selectdown_imageview.setVisibility(View.VISIBLE);
			selectguardian_layout.setOnClickListener(this);
			bronzeguardian_layout.setOnClickListener(this);
			silverguardian_layout.setOnClickListener(this);
			goldguardian_layout.setOnClickListener(this);
			setGuardianType(R.id.bronzeguardian_layout);
		}
		// Runs for both paths; setDefaultGuardianInfo later fills the entries and prices once the
		// reply arrives.
		requestGetDefaultGuardianRq();
	}
	
	/********************************* 业务相关 ************************************/
	public void setActivityGuardianInfo(SelectGuardianListEntity entity,String guardianType){
		setGuardianInfo(entity,guardianType);
		setCurrentSelectTime();
	}
	
	/**
	 * The entry is stored even when its fields are empty. The tier highlight and constellation
	 * text change only when cname is non-empty, while the guardian id is shown whenever it is
	 * present.
	 */
	private void setGuardianInfo(SelectGuardianListEntity entity,String guardianType){
		mSelectGuardianListEntity = entity;
		mGuardianType = guardianType;
		if(!TextUtils.isEmpty(entity.cname)){
			if("1".equals(guardianType)){
				setGuardianType(R.id.bronzeguardian_layout);
			}else if("2".equals(guardianType)){
				setGuardianType(R.id.silverguardian_layout);
			}else if("3".equals(guardianType)){
				setGuardianType(R.id.goldguardian_layout);
			}
			guardianconstellation_textview.setText(entity.cname);
		}
		if(!TextUtils.isEmpty(entity.guardianid)){
			prettyid_textview.setText(entity.guardianid);
		}
	}
	
	/**
	 * Caches the reply so that tier clicks and price lookups can reuse it without another request.
	 * The price rows are recomputed whenever a reply arrives, for guardians too.
	 */
	private void setDefaultGuardianInfo(GetDefaultGuardianRs getDefaultGuardianRs){
		if(getDefaultGuardianRs != null){
			mGetDefaultGuardianRs = getDefaultGuardianRs;
			// Only non-guardians get a default entry. The loop only checks that the current tier
			// has one; the no-argument overload then applies the first match.
			if(mGetDefaultGuardianRs.list != null && mGetDefaultGuardianRs.list.size() > 0 && !isThisRoomGuardian){
				for (int i = 0; i < mGetDefaultGuardianRs.list.size(); i++) {
					SelectGuardianListEntity entity = mGetDefaultGuardianRs.list.get(i);
					if(mGuardianType.equals(entity.type)){
						setDefaultGuardianInfo();
						break;
					}
				}
			}
			setCurrentSelectTime();
		}
	}
	
	/**
	 * Finds the price group whose type equals mGuardianType, takes its entry at mSelectPosition,
	 * highlights that duration row and fills every row. For example, with tier "2" and position 1,
	 * the "2" group's second entry becomes the price and the month row is highlighted.
	 */
	private void setCurrentSelectTime(){
		boolean isExistGuardianType = false;
		if(mGetDefaultGuardianRs != null && mGetDefaultGuardianRs.plist != null && mGetDefaultGuardianRs.plist.size() > 0){
			for (int i = 0; i < mGetDefaultGuardianRs.plist.size(); i++) {
				GuardianPriceListEntity mGuardianPriceListEntity = mGetDefaultGuardianRs.plist.get(i);
				if(mGuardianType.equals(mGuardianPriceListEntity.type)){
					isExistGuardianType = true;
					mGuardianPriceList = mGuardianPriceListEntity.list;
					if(mGuardianPriceList != null && mGuardianPriceList.size() > 0 && mGuardianPriceList.size() > mSelectPosition){
						// Assigned before setGuardianTime is called, because setGuardianTime does
						// nothing while the price entry is null.
						mGuardianPriceEntity = mGuardianPriceList.get(mSelectPosition);
						if(mGuardianPriceEntity != null){
							switch (mSelectPosition) {
							case 0:
								setGuardianTime(R.id.oneweek_layout);
								break;
							case 1:
								setGuardianTime(R.id.onemonth_layout);
								break;
							case 2:
								setGuardianTime(R.id.threemonth_layout);
								break;
							case 3:
								setGuardianTime(R.id.oneyear_layout);
								break;
							default:
								break;
							}
							setGuardianTimeStr();
						}
					}
					break;
				}
			}
		}
		// With no group for this tier, the price list and entry are cleared and every row is
		// blanked. Open and renew then show the failure toast instead of sending.
		if(!isExistGuardianType){
			mGuardianPriceList = null;
			mGuardianPriceEntity = null;
			oneweek_time_textview.setText("");
			oneweek_textview.setText("");
			oneweek_save_imageview.setVisibility(View.GONE);
			onemonth_time_textview.setText("");
			onemonth_textview.setText("");
			onemonth_save_imageview.setVisibility(View.GONE);
			threemonth_time_textview.setText("");
			threemonth_textview.setText("");
			threemonth_save_imageview.setVisibility(View.GONE);
			oneyear_time_textview.setText("");
			oneyear_textview.setText("");
			oneyear_save_imageview.setVisibility(View.GONE);
		}
	}
	
	/********************************* 网络 ************************************/
	
	// 开通守护
	private void requestOpenGuardian(String isDelete) {
		// Shows the progress dialog through the Handler; the reply branch under what 10066 closes
		// it.
		mHandler.sendEmptyMessage(1);
		OpenGuardianRq mOpenGuardianRq = new OpenGuardianRq();
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
			mOpenGuardianRq.userid = mLoginEntity.userid;
		}else{
			// "-1" is sent as the user id when no logged-in id is stored; the default and cancel
			// requests do the same.
			mOpenGuardianRq.userid = "-1";
		}
		mOpenGuardianRq.p = mLoginEntity.password;//密码
		// The duration sent is the type field of the selected price entry, not the row index.
		mOpenGuardianRq.time = mGuardianPriceEntity.type;//(type)
		if(isThisRoomGuardian){
			// When renewing, the target and the guardian identity come from the parsed role entry
			// instead of from the room and the chosen entry. An unknown tier code falls back to
			// type "1", and iskeeppay "1" marks the request as a renewal.
			mOpenGuardianRq.friendid = mGuardianRoles[2];
			if("1000".equals(mGuardianRoles[1])){//守护级别(目前只支持三个级别)
				mOpenGuardianRq.type = "1";//守护级别
			}else if("1100".equals(mGuardianRoles[1])){
				mOpenGuardianRq.type = "2";
			}else if("1200".equals(mGuardianRoles[1])){
				mOpenGuardianRq.type = "3";
			}else{
				mOpenGuardianRq.type = "1";
			}
			mOpenGuardianRq.isdelete = "0";//isdelete
			mOpenGuardianRq.iskeeppay = "1";//只有房间守护补缴会穿这个
			mOpenGuardianRq.guardianid = mGuardianRoles[3];
			mOpenGuardianRq.gconstellatory = mGuardianRoles[6];
		}else{
			// When opening, the target is the room owner's user id, and the tier, guardian id and
			// constellation come from the current selection.
			mOpenGuardianRq.friendid = mChatroomRsEntity.userid;//房主用户id
			mOpenGuardianRq.type = mGuardianType;
			mOpenGuardianRq.isdelete = isDelete;
			mOpenGuardianRq.iskeeppay = "0";
			mOpenGuardianRq.guardianid = mSelectGuardianListEntity.guardianid;
			mOpenGuardianRq.gconstellatory = mSelectGuardianListEntity.gconstellatory;
		}
		mOpenGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
		mOpenGuardianRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler,10066,mOpenGuardianRq);
	}
	
	//获取默认守护信息
	private void requestGetDefaultGuardianRq(){
		GetDefaultGuardianRq mGetDefaultGuardianRq = new GetDefaultGuardianRq();
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
			mGetDefaultGuardianRq.userid = mLoginEntity.userid;
		}else{
			mGetDefaultGuardianRq.userid = "-1";
		}
		mGetDefaultGuardianRq.friendid = mChatroomRsEntity.userid;
		mGetDefaultGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
		mGetDefaultGuardianRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler,10078,mGetDefaultGuardianRq);
	}
	
	//取消守护
	private void requestCancelGuardian(){
		mHandler.sendEmptyMessage(1);
		CancelGuardianRq mCancelGuardianRq = new CancelGuardianRq();
		if(mLoginEntity != null && !TextUtils.isEmpty(mLoginEntity.userid)){
			mCancelGuardianRq.userid = mLoginEntity.userid;
		}else{
			mCancelGuardianRq.userid = "-1";
		}
		// The cancel request sends the room id as friendid, while the open and default requests
		// send the owner's user id.
		mCancelGuardianRq.friendid = mChatroomRsEntity.roomid;
		mCancelGuardianRq.version = UpdataVersionLogic.mCurrentVersion;
		mCancelGuardianRq.channelID = LocalInformation.getChannelId(mActivity);
		new HttpMessage(mHandler,10067,mCancelGuardianRq);
	}
	
	/** 点击事件处理 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.bronzeguardian_layout:
			// Switching tier clears the chosen entry so that the new tier's default entry from the
			// cached reply can fill in; tapping the current tier changes nothing.
			if(mCurrGuardianType != R.id.bronzeguardian_layout){
				setGuardianType(R.id.bronzeguardian_layout);
				mSelectGuardianListEntity = null;
				setDefaultGuardianInfo();
			}
			break;
		case R.id.silverguardian_layout:
			if(mCurrGuardianType != R.id.silverguardian_layout){
				setGuardianType(R.id.silverguardian_layout);
				mSelectGuardianListEntity = null;
				setDefaultGuardianInfo();
			}
			break;
		case R.id.goldguardian_layout:
			if(mCurrGuardianType != R.id.goldguardian_layout){
				setGuardianType(R.id.goldguardian_layout);
				mSelectGuardianListEntity = null;
				setDefaultGuardianInfo();
			}
			break;
		case R.id.selectguardian_layout:
			// The chatroom's static enter flag is cleared before leaving for the guardian list.
			// The list gets the room and current tier, and its result returns to the host activity
			// under KEY_GUARDIAN_REQUESTCODE.
			ChatroomActivity.isPressEnter = false;
			Intent intent = new Intent(mActivity,UyiSelectGuardianListActivity.class);
			intent.putExtra("chatroomRs", mChatroomRsEntity);
			intent.putExtra("type", mGuardianType);
			mActivity.startActivityForResult(intent, ConstantUtil.KEY_GUARDIAN_REQUESTCODE);
			break;
		// The duration rows only move the highlight and the price entry; they have no effect until
		// a price entry has been loaded for the tier.
		case R.id.oneweek_layout:
			setGuardianTime(R.id.oneweek_layout);
			break;
		case R.id.onemonth_layout:
			setGuardianTime(R.id.onemonth_layout);
			break;
		case R.id.threemonth_layout:
			setGuardianTime(R.id.threemonth_layout);
			break;
		case R.id.oneyear_layout:
			setGuardianTime(R.id.oneyear_layout);
			break;
		case R.id.openguardian_btn:
			// Opening needs both a chosen guardian entry and a price entry. The confirm text is
			// filled with the owner name, tier name, duration name and price, and confirming sends
			// isDelete "0".
			if(mSelectGuardianListEntity != null){
				if(mGuardianPriceEntity == null){
					mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_openguardianfail));
				}else{
					String mOpenGuardianConfirm = String.format(mActivity.getString(R.string.chatroom_res_openguardianconfirm), 
							new String[]{mChatroomRsEntity.username,
								mGuardianTypeName,
								mGuardianTimeName,
								mGuardianPriceEntity.price});
					mMyDialog.getAlertDialog(mActivity,mActivity.getString(R.string.userinfo_res_openguardian), mOpenGuardianConfirm, null,true,new UyiCommonCallBack() {
						@Override
						public void commonCallback(boolean isSuccess, String successDes,String failReason) {
							if(isSuccess){
								requestOpenGuardian("0");
							}
						}
					});
				}
			}else{
				// The prompt string is shown with its full-width colon "：" removed.
				mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_selectguardiandes).replaceAll("：", ""));
			}
			break;
		case R.id.cacelguardian_btn:
			String mCancelGuardianConfirm = null;
			// Any exception while reading role index 8 (a null or shorter array included) makes
			// the prompt fall back to the placeholder "xxx".
			try {
				mCancelGuardianConfirm = String.format(mActivity.getString(R.string.chatroom_res_cancelguardiandes), mGuardianRoles[8]);
			} catch (Exception e) {
				mCancelGuardianConfirm = String.format(mActivity.getString(R.string.chatroom_res_cancelguardiandes), "xxx");
			}
			mMyDialog.getAlertDialog(mActivity,mActivity.getString(R.string.userinfo_res_cancelguardian), mCancelGuardianConfirm, null,true,new UyiCommonCallBack() {
				@Override
				public void commonCallback(boolean isSuccess, String successDes,String failReason) {
					if(isSuccess){
						requestCancelGuardian();
					}
				}
			});
			break;
		case R.id.goonguardian_btn:
			// Renewal needs only a loaded price entry; its confirm uses the same four values as
			// opening but a different title and message.
			if(mGuardianPriceEntity == null){
				mMyDialog.getToast(mActivity,mActivity.getString(R.string.chatroom_res_openguardianfail));
			}else{
				String mRePayGuardianConfirm = String.format(mActivity.getString(R.string.chatroom_res_repayguardianconfirm), 
					new String[]{mChatroomRsEntity.username,
					mGuardianTypeName,
					mGuardianTimeName,
					mGuardianPriceEntity.price});
				mMyDialog.getAlertDialog(mActivity,mActivity.getString(R.string.chatroom_res_repay), mRePayGuardianConfirm, null,true,new UyiCommonCallBack() {
					@Override
					public void commonCallback(boolean isSuccess, String successDes,String failReason) {
						if(isSuccess){
							requestOpenGuardian(null);
						}
					}
				});
			}
			break;
		}
	}

	/**
	 * Applies the first default entry whose type matches the current tier, but only while no entry
	 * has been chosen, so a user's pick is never replaced by the default.
	 */
	private void setDefaultGuardianInfo(){
		if(mGetDefaultGuardianRs != null && mGetDefaultGuardianRs.list != null && mGetDefaultGuardianRs.list.size()>0){
			for (int i = 0; i < mGetDefaultGuardianRs.list.size(); i++) {
				if(mGuardianType.equals(mGetDefaultGuardianRs.list.get(i).type) && mSelectGuardianListEntity == null){
					setGuardianInfo(mGetDefaultGuardianRs.list.get(i),mGuardianType);
					break;
				}
			}
		}
	}
	
	/**
	 * Each tier is checked on its own: the matching layout is highlighted and sets mGuardianType
	 * and the tier name, and the others revert. For unselected tiers, guardians get a different
	 * text colour than non-guardians. The views must already be bound, since this also recomputes
	 * prices.
	 */
	private void setGuardianType(int value){
		if(value == R.id.bronzeguardian_layout){
			mGuardianType = "1";
			bronzeguardian_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			bronzeguardian_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
			mGuardianTypeName = mActivity.getString(R.string.chatroom_res_bronzeguardian);
		}else{
			bronzeguardian_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			if(isThisRoomGuardian){
				bronzeguardian_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			}else{
				bronzeguardian_textview.setTextColor(getResources().getColor(R.color.ue_setting_textview_color));
			}
		}
		if(value == R.id.silverguardian_layout){
			mGuardianType = "2";
			silverguardian_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			silverguardian_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
			mGuardianTypeName = mActivity.getString(R.string.chatroom_res_silverguardian);
		}else{
			silverguardian_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			if(isThisRoomGuardian){
				silverguardian_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			}else{
				silverguardian_textview.setTextColor(getResources().getColor(R.color.ue_setting_textview_color));
			}
		}
		if(value == R.id.goldguardian_layout){
			mGuardianType = "3";
			goldguardian_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
			goldguardian_textview.setTextColor(getResources().getColor(R.color.ue_main_bg));
			mGuardianTypeName = mActivity.getString(R.string.chatroom_res_goldguardian);
		}else{
			goldguardian_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			if(isThisRoomGuardian){
				goldguardian_textview.setTextColor(getResources().getColor(R.color.ue_liveroom_reg_unfocus));
			}else{
				goldguardian_textview.setTextColor(getResources().getColor(R.color.ue_setting_textview_color));
			}
		}
		// Recorded before the price lookup so that onClick's same-tier check sees the new tier.
		mCurrGuardianType = value;
		setCurrentSelectTime();
	}
	
	/**
	 * Fills only as many rows as the list has entries; for example, a list of two updates the week
	 * and month rows, and the others keep their earlier text.
	 */
	private void setGuardianTimeStr(){
		if(mGuardianPriceList != null){
			if(mGuardianPriceList.size() >= 1){
				oneweek_time_textview.setText(mGuardianPriceList.get(0).date);
				oneweek_textview.setText(mGuardianPriceList.get(0).price);
				// A non-empty durl shows the badge and loads it through the shared image options;
				// an empty one hides the badge.
				if(!TextUtils.isEmpty(mGuardianPriceList.get(0).durl)){
					oneweek_save_imageview.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(mGuardianPriceList.get(0).durl,oneweek_save_imageview,mOptions,new ImageLoadingListener(){
						@Override
						public void onLoadingStarted(String imageUri, View view) {}
						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							// The source is cleared and the loaded bitmap set as the background,
							// so it is drawn stretched to the view's bounds rather than beside an
							// image set by the loader.
							oneweek_save_imageview.setImageBitmap(null);
							oneweek_save_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage)) ;
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
				}else{
					oneweek_save_imageview.setVisibility(View.GONE);
				}
			}
			if(mGuardianPriceList.size() >= 2){
				onemonth_time_textview.setText(mGuardianPriceList.get(1).date);
				onemonth_textview.setText(mGuardianPriceList.get(1).price);
				if(!TextUtils.isEmpty(mGuardianPriceList.get(1).durl)){
					onemonth_save_imageview.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(mGuardianPriceList.get(1).durl,onemonth_save_imageview,mOptions,new ImageLoadingListener(){
						@Override
						public void onLoadingStarted(String imageUri, View view) {}
						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							onemonth_save_imageview.setImageBitmap(null);
							onemonth_save_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage)) ;
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
				}else{
					onemonth_save_imageview.setVisibility(View.GONE);
				}
			}
			if(mGuardianPriceList.size() >= 3){
				threemonth_time_textview.setText(mGuardianPriceList.get(2).date);
				threemonth_textview.setText(mGuardianPriceList.get(2).price);
				if(!TextUtils.isEmpty(mGuardianPriceList.get(2).durl)){
					threemonth_save_imageview.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(mGuardianPriceList.get(2).durl,threemonth_save_imageview,mOptions,new ImageLoadingListener(){
						@Override
						public void onLoadingStarted(String imageUri, View view) {}
						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							threemonth_save_imageview.setImageBitmap(null);
							threemonth_save_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage)) ;
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
				}else{
					threemonth_save_imageview.setVisibility(View.GONE);
				}
			}
			if(mGuardianPriceList.size() >= 4){

				oneyear_time_textview.setText(mGuardianPriceList.get(3).date);
				oneyear_textview.setText(mGuardianPriceList.get(3).price);
				if(!TextUtils.isEmpty(mGuardianPriceList.get(3).durl)){
					oneyear_save_imageview.setVisibility(View.VISIBLE);
					mImageLoader.displayImage(mGuardianPriceList.get(3).durl,oneyear_save_imageview,mOptions,new ImageLoadingListener(){
						@Override
						public void onLoadingStarted(String imageUri, View view) {}
						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {}
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							oneyear_save_imageview.setImageBitmap(null);
							oneyear_save_imageview.setBackgroundDrawable(new BitmapDrawable(mActivity.getResources(), loadedImage)) ;
						}
						@Override
						public void onLoadingCancelled(String imageUri, View view) {}
					});
				}else{
					oneyear_save_imageview.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/**
	 * Highlights one duration row, records its index and display name, and then takes the matching
	 * price entry if the list reaches that index. Nothing changes while no price entry is loaded.
	 */
	private void setGuardianTime(int value){
		if(mGuardianPriceEntity != null){
			if(value == R.id.oneweek_layout){
				mSelectPosition = 0;
				oneweek_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
				mGuardianTimeName = mActivity.getString(R.string.chatroom_res_openguardian_oneweek)+
						mActivity.getString(R.string.chatroom_res_openguardian_day7);
			}else{
				oneweek_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			}
			if(value == R.id.onemonth_layout){
				mSelectPosition = 1;
				onemonth_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
				mGuardianTimeName = mActivity.getString(R.string.chatroom_res_openguardian_onemonth)+
						mActivity.getString(R.string.chatroom_res_openguardian_day30);
			}else{
				onemonth_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			}
			if(value == R.id.threemonth_layout){
				mSelectPosition = 2;
				threemonth_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
				mGuardianTimeName = mActivity.getString(R.string.chatroom_res_openguardian_threemonth)+
						mActivity.getString(R.string.chatroom_res_openguardian_day90);
			}else{
				threemonth_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			}
			if(value == R.id.oneyear_layout){
				mSelectPosition = 3;
				oneyear_layout.setBackgroundResource(R.drawable.guardian_frame_bg);
				mGuardianTimeName = mActivity.getString(R.string.chatroom_res_openguardian_oneyear)+
						mActivity.getString(R.string.chatroom_res_openguardian_day365);
			}else{
				oneyear_layout.setBackgroundResource(R.drawable.ue_allframe_bg);
			}
			// If the list is shorter than the chosen index, the highlight moves but the previous
			// price entry stays.
			if(mGuardianPriceList != null && mGuardianPriceList.size()>mSelectPosition){
				mGuardianPriceEntity = mGuardianPriceList.get(mSelectPosition);
			}
		}
	}
	
	/**
	 * Closes only the popup; the progress dialog is closed separately by the reply branches.
	 */
	private void dimissDialog(){
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
	}
	
	/********************** 通知界面刷新 ***************************/
	private void setMessageResult(String message,String d_clevel){
		if(mActivity instanceof ChatroomActivity){
			((ChatroomActivity)mActivity).openGuardianSuccessMessage(message,d_clevel);
		}else if(mActivity instanceof ChatroomSeparateActivity){
			((ChatroomSeparateActivity)mActivity).openGuardianSuccessMessage(message,d_clevel);
		}
	}
	
}
