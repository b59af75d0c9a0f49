/*
 * Shows a full-screen popup offering a red envelope that is described by an "@userid"-delimited
 * message, sends a grab request when its button is tapped, and reports the outcome through a
 * UyiCommonCallBack. showPopupWindow splits the message into mMessages, stores the system flag and
 * callback, then inflates and fills the card; those three fields persist until onClick reads them.
 * onClick builds a KnockNewRedEnvelopeRq from field positions that differ between system and
 * point-to-point messages, and HttpMessage delivers the reply to RefreshHandler on the main looper
 * under what 10104. On success the handler adds the won coins to the stored login gold and passes
 * a rebuilt "23@userid..." message to the callback with "1"; command envelopes also notify the
 * callback with "2" before the request goes out.
 */
package com.pritero.showvideo.popwindow;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pritero.showvide.db.entity.LoginEntity;
import com.pritero.showvide.db.service.LoginService;
import com.pritero.showvide.db.util.DB_CommonData;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.callback.UyiCommonCallBack;
import com.pritero.showvideo.chatroom.ChatroomUtil;
import com.pritero.showvideo.dialog.MyDialog;
import com.pritero.showvideo.function.logic.UpdataVersionLogic;
import com.pritero.showvideo.http.entity.KnockNewRedEnvelopeRq;
import com.pritero.showvideo.http.entity.KnockNewRedEnvelopeRs;
import com.pritero.showvideo.http.message.HttpMessage;
import com.pritero.showvideo.util.DipUtils;
import com.pritero.showvideo.util.LocalInformation;
import com.pritero.showvideo.util.PhoneInformationUtil;
import com.pritero.showvideo.view.CircleImageView;

public class UyiRedEnvelopePopLogic implements OnDismissListener,OnClickListener {
	
	
    /**
     * Bound to the main looper, so the HTTP reply is handled on the UI thread, where toasts and
     * the callback can touch views.
     */
    private Handler mUIHandler;	
    private Activity mActivity;
	/**
	 * Login snapshot read once in the constructor; its userid goes into the request, and its
	 * myGold is incremented and saved after a successful grab.
	 */
	private LoginEntity mLoginEntity;
	private LoginService mLoginService;
	private MyDialog mMyDialog;
	protected ImageLoader mImageLoader;
	protected DisplayImageOptions mOptions;
	/**
	 * Fields of the last shown message: index 0 is the type code, 1 the sender name shown in the
	 * title, 6 the avatar URL; where the sign, room id and command sit depends on isSystemMessage.
	 */
	private String [] mMessages;
	private PopupWindow mPopupWindow;
	private UyiCommonCallBack mCallback;
	/**
	 * Selects the field positions onClick reads: system notices use 21/7/24 for sign/room/command,
	 * point-to-point messages use 7/10/11.
	 */
	private boolean isSystemMessage=false;
	
	public UyiRedEnvelopePopLogic(Activity activity){
		mActivity=activity;
		mLoginEntity = DB_CommonData.getLoginInfo(mActivity);
		mLoginService=new LoginService();
		mMyDialog=MyDialog.getInstance();
		mImageLoader = ImageLoader.getInstance();
		mOptions = new DisplayImageOptions.Builder()
				.cacheInMemory()
				.cacheOnDisc()
				.bitmapConfig(Bitmap.Config.RGB_565)		
		        .build();
		Looper looper = Looper.getMainLooper();
		mUIHandler = new RefreshHandler(looper);
	}
	
	/**
	 * Creates a new instance on each call, so no popup or message state is shared between callers.
	 */
	public static UyiRedEnvelopePopLogic getInstance(Activity activity){
		return new UyiRedEnvelopePopLogic(activity);
	}
	
	public void showPopupWindow(String message, boolean _isSystemMessage, UyiCommonCallBack callback){
		
		// With an empty message or a finishing activity nothing is shown, and mMessages and
		// mCallback keep their previous values.
		if(TextUtils.isEmpty(message) ||	(mActivity!=null && mActivity.isFinishing())) 
			return ;
    
        // Limit -1 keeps trailing empty fields, so "22@userid@userid" yields ["22","",""] instead
        // of ["22"], keeping positions fixed for index access.
        mMessages=message.split("@userid", -1);
        isSystemMessage=_isSystemMessage;
        mCallback=callback;		
		
		View mView = LayoutInflater.from(mActivity).inflate(R.layout.knockredenvelope, null); 
		setRedEnvelopeView(mView);
        
        // The window is created once per instance and reused; later calls only swap in the newly
        // inflated content view.
        if(mPopupWindow==null)
        	mPopupWindow = new PopupWindow(mView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        else
        	mPopupWindow.setContentView(mView);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A non-null background drawable lets the focusable, outside-touchable popup be dismissed
		// by touching outside it.
		mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		mPopupWindow.setOnDismissListener(this);
		mPopupWindow.showAtLocation(mView, Gravity.CENTER, 0, 0);
    }
	
	/**
	 * Must run after mMessages is set, since every text and the avatar come from it.
	 */
	private void setRedEnvelopeView(View view){
		PhoneInformationUtil  mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		int mScreenWidth = mPhoneUtil.getScreenW();
		int mScreenHight = mPhoneUtil.getScreenH();

		RelativeLayout sendredenvelopes_layout = (RelativeLayout) view.findViewById(R.id.sendredenvelopes_layout);
		LinearLayout.LayoutParams mParams;
		LinearLayout.LayoutParams mBtnParams;
		// Portrait sizes the card from screen width: 1080 wide gives an 810x1080 card and a button
		// 810px minus 60dp wide; landscape uses height, so 720 tall gives a 720x540 card.
		if (mActivity.getResources().getConfiguration().orientation== Configuration.ORIENTATION_PORTRAIT) {
			mParams = new LinearLayout.LayoutParams(mScreenWidth*3/4, mScreenWidth);
		    mBtnParams = new LinearLayout.LayoutParams(mScreenWidth*3/4-DipUtils.dip2px(mActivity, 30)*2, DipUtils.dip2px(mActivity, 48));
		} else {
			mParams = new LinearLayout.LayoutParams(mScreenHight, mScreenHight*3/4);
			mBtnParams = new LinearLayout.LayoutParams(mScreenHight-DipUtils.dip2px(mActivity, 30)*2, DipUtils.dip2px(mActivity, 48));
		}
		sendredenvelopes_layout.setLayoutParams(mParams);
		
 
        ImageView delete_imageview = (ImageView) view.findViewById(R.id.delete_imageview);
        delete_imageview.setOnClickListener(this);
		
		final CircleImageView head_imageview = (CircleImageView) view.findViewById(R.id.head_imageview);
        // The avatar loads only when field 6 is non-empty; on completion the placeholder
        // background is cleared and the bitmap set, while a failed load leaves the layout's
        // default image.
        if(!TextUtils.isEmpty(mMessages[6])){
        	mImageLoader.displayImage(mMessages[6],head_imageview, mOptions ,new ImageLoadingListener(){
				@Override
				public void onLoadingStarted(String imageUri, View view) {}
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					head_imageview.setBackgroundDrawable(null);
					head_imageview.setImageBitmap(loadedImage);
				}
				@Override
				public void onLoadingCancelled(String imageUri, View view) {	}
        	});
         }

        
		
		// The 30dp bottom margin equals the spacing subtracted from each side of the button's
		// width.
		mBtnParams.bottomMargin=DipUtils.dip2px(mActivity, 30);
		Button knockredenvelopes_btn = (Button) view.findViewById(R.id.knockredenvelopes_btn);
		knockredenvelopes_btn.setLayoutParams(mBtnParams);
		knockredenvelopes_btn.setOnClickListener(this);
		
		TextView command_textview = (TextView) view.findViewById(R.id.command_textview);
		TextView userinfo_textview = (TextView) view.findViewById(R.id.userinfo_textview);
		// Lucky types 22/9922 (point-to-point) and 7/997 (system) share a title and button label;
		// any other type code leaves both texts and the button label at the layout defaults.
		if("22".equals(mMessages[0]) || "9922".equals(mMessages[0]) ||  "7".equals(mMessages[0]) || "997".equals(mMessages[0])){
			userinfo_textview.setText(Html.fromHtml("来自<font color='#ffffff'>"+mMessages[1]+"</font>的<br/>手气红包"));
			knockredenvelopes_btn.setText(mActivity.getString(R.string.userinfo_res_knockredenvelopes));
			if("22".equals(mMessages[0]) || "9922".equals(mMessages[0])){//手气红包
				command_textview.setText(mMessages[11]);
			}else if("7".equals(mMessages[0]) || "997".equals(mMessages[0])){//直播间系统通知发送者身份的红包
				command_textview.setText(mMessages[24]);
			}
			
		}else if("28".equals(mMessages[0]) || "9928".equals(mMessages[0]) ||  "11".equals(mMessages[0]) || "9911".equals(mMessages[0])){
			userinfo_textview.setText(Html.fromHtml("来自<font color='#ffffff'>"+mMessages[1]+"</font>的<br/>口令红包"));
			knockredenvelopes_btn.setText(this.mActivity.getString(R.string.redenvelope_res_scommandkredenvelopes));
			
			if("28".equals(mMessages[0]) || "9928".equals(mMessages[0]) ){
				command_textview.setText(mMessages[11]);
			}else{//直播间系统通知发送者身份的红包
				command_textview.setText(mMessages[24]);
			}
		}

	}
	
	@Override
	public void onDismiss() {
		
	}
	
	private String getKnockRedEnvelopeMessage(String getCoin){
		String msg = "23@userid";

		String talentlevel="0";
		String richeslevel="1";
		// Empty levels fall back to talent "0" and riches "1" so the identity segment never
		// carries blank level fields.
		if(!TextUtils.isEmpty(mLoginEntity.talentlevel)){
			talentlevel=mLoginEntity.talentlevel; 
		}
		if(!TextUtils.isEmpty(mLoginEntity.richeslevel)){
			richeslevel=mLoginEntity.richeslevel; 
		}
		
    	String role = ChatroomUtil.getUserRole(mLoginEntity, null, null);
		
		String myNickName;
		  // When isonstealth is "1" the whole identity segment comes from ChatroomUtil instead of
		  // the real username, id, levels, role and avatar.
		  if("1".equals(mLoginEntity.isonstealth)){
			   myNickName=ChatroomUtil.getStealthNickName(mLoginEntity);
		  }else{
			   myNickName = mLoginEntity.username + "@userid" + mLoginEntity.userid + "@userid" +  talentlevel+ "@userid" + richeslevel + "@userid" + role + "@userid" + 	     mLoginEntity.headiconurl;
		  }
		
		msg += myNickName + "@userid";
		msg += mMessages[1] + "@userid";
		msg += mMessages[2] + "@userid";
		msg += mMessages[3] + "@userid";
		msg += mMessages[4] + "@userid";
		msg += mMessages[5] + "@userid";
		msg += mMessages[6] + "@userid";
		msg += getCoin;
		
		return msg;
	}
	
	/**
	 * Receives the HttpMessage reply posted under what 10104 by onClick.
	 */
	private class RefreshHandler extends Handler {
	    public RefreshHandler(Looper looper) {
	        super(looper);
	    }
	
	    @Override
	    public void handleMessage(Message msg) {
	        super.handleMessage(msg);
	        switch (msg.what) {
	            case 10104://抢红包结果
	                Bundle mResultbundle = msg.getData();
	                KnockNewRedEnvelopeRs mKnockNewRedEnvelopeRs = mResultbundle.getParcelable("result");
	                // A missing "result" parcelable means nothing was parsed, so only the generic
	                // request-failure toast is shown.
	                if (mKnockNewRedEnvelopeRs == null) {
						mMyDialog.getToast(mActivity, mActivity.getString(R.string.system_setting_res_serverrequestfail));
	                    break;
	                }
	                // Result "0" toasts the server message and skips the callback; result "1" with
	                // a key updates gold and calls back; any other result does nothing.
	                if("0".equals(mKnockNewRedEnvelopeRs.result)){//失败
						mMyDialog.getToast(mActivity, mKnockNewRedEnvelopeRs.msg);

	                }else if("1".equals(mKnockNewRedEnvelopeRs.result) && mKnockNewRedEnvelopeRs.key != null){//成功
	                	// New gold is stored myGold plus getcoin, e.g. "120" and "30" give "150",
	                	// saved through LoginService; a parse failure skips the update but the
	                	// callback below still runs with the raw getcoin.
	                	if(!TextUtils.isEmpty(mKnockNewRedEnvelopeRs.key.getcoin)){
		                	try {
		                		long mGetCoin = Long.parseLong(mKnockNewRedEnvelopeRs.key.getcoin);
								Long myGold = Long.parseLong(mLoginEntity.myGold);
								mLoginEntity.myGold = (myGold + mGetCoin) + "";
								mLoginService.saveOrUpdateLoginInfo(mLoginEntity); //更新金币数量
							} catch (Exception e) {
							}
	                	}
	                	// Flag "1" marks a grab result, distinct from the "2" used in onClick for
	                	// command text.
	                	mCallback.commonCallback(true, getKnockRedEnvelopeMessage(mKnockNewRedEnvelopeRs.key.getcoin), "1");
	                }
	            break;	
	           default:
	        	   break;
	        }
	    }
	}	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.knockredenvelopes_btn:
	            // The card closes as soon as the grab starts, before the request is sent.
	            if(mPopupWindow!=null){
	            	mPopupWindow.dismiss();
	            }
		        	KnockNewRedEnvelopeRq mKnockNewRedEnvelopeRq = new KnockNewRedEnvelopeRq();
		        	mKnockNewRedEnvelopeRq.userid = mLoginEntity.userid;//用户id
		        	if(isSystemMessage){//系统消息
		        		mKnockNewRedEnvelopeRq.sign = mMessages[21];//签名
		        		// An empty room id field is sent as "-1".
		        		if(!TextUtils.isEmpty(mMessages[7])){//抢红包直播间id
			        		mKnockNewRedEnvelopeRq.roomid = mMessages[7];
		        		}else{//死数据
			        		mKnockNewRedEnvelopeRq.roomid = "-1";
		        		}
		        		// For type codes outside these pairs the request type stays unset.
		        		if("7".equals(mMessages[0]) || "997".equals(mMessages[0])){//直播间发的红包
		        			mKnockNewRedEnvelopeRq.type ="5";//领取类型。4为正常领取，5为一键领取,6为口令红包
		        		}else if("11".equals(mMessages[0])|| "9911".equals(mMessages[0])){//红包口令
		        			mKnockNewRedEnvelopeRq.type ="6";//领取类型。4为正常领取，5为一键领取,6为口令红包
		        			// Command envelopes hand the command text to the callback with "2"
		        			// before the request is sent, regardless of the grab result.
		        			mCallback.commonCallback(true, mMessages[24], "2");
		        		}
	        			// Command is filled only when the message has at least 25 fields.
	        			if(mMessages.length>=25){
	        				mKnockNewRedEnvelopeRq.command = mMessages[24];//口令内容，如果有的话
	        			}
		        	}else{//点对点消息
		        		mKnockNewRedEnvelopeRq.sign = mMessages[7];//签名
		        		if(!TextUtils.isEmpty(mMessages[10])){//抢红包直播间id
			        		mKnockNewRedEnvelopeRq.roomid = mMessages[10];
		        		}else{//死数据
			        		mKnockNewRedEnvelopeRq.roomid = "-1";
		        		}
		        		if("22".equals(mMessages[0]) || "9922".equals(mMessages[0])){//手气红包
		        			mKnockNewRedEnvelopeRq.type ="5";//领取类型。4为正常领取，5为一键领取,6为口令红包
		        		}else if("28".equals(mMessages[0]) || "9928".equals(mMessages[0])){//口令红包
		        			mKnockNewRedEnvelopeRq.type ="6";//领取类型。4为正常领取，5为一键领取,6为口令红包
		        			mCallback.commonCallback(true, mMessages[11], "2");
		        		}
	        			if(mMessages.length>=12){
	        				mKnockNewRedEnvelopeRq.command = mMessages[11];//口令内容，如果有的话
	        			}
		        	}
		        	// The reply to this request arrives in RefreshHandler under what 10104.
		        	mKnockNewRedEnvelopeRq.version =UpdataVersionLogic.mCurrentVersion;//客户端目前版本
		        	mKnockNewRedEnvelopeRq.channelID =LocalInformation.getChannelId(mActivity);
		        	new HttpMessage(mUIHandler, 10104, mKnockNewRedEnvelopeRq);
			break;
			// Closing only dismisses the popup; no request is sent and onDismiss does nothing.
			case R.id.delete_imageview:
	            if(mPopupWindow!=null){
	            	mPopupWindow.dismiss();
	            }
			break;
		default:
			break;
		}
	}
}
