/*
 * Shows a bottom popup of share buttons and sends one web link through the Umeng share library.
 * The constructor builds the shared UMWeb from the holder once. showPopupWindow inflates the popup
 * on first use and shows the same window again after that. A button click picks the SHARE_MEDIA
 * target, starts a ShareAction with the common listener and dismisses the popup. The listener
 * shows the progress dialog while sharing and closes it on every outcome; it calls ShareCallBack
 * only on success and shows a toast on failure or cancel.
 */
package com.pritero.showvideo.chatroom;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.utils.SocializeUtils;
import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.util.PhoneInformationUtil;

@SuppressWarnings("deprecation")
public class ChatroomShareLogic extends View implements android.view.View.OnClickListener{
	private Activity mActivity;
	private View mRootView;
	private PopupWindow mPopupWindow;
	private ShartHolder mEntity;
	
	private PhoneInformationUtil mPhoneUtil;
	/**
	 * Screen width in pixels, used to size the transparent area above the buttons.
	 */
	private int mScreenW=0;protected ImageLoader mImageLoader = ImageLoader.getInstance();
	/**
	 * web is only built when an entity is given, and every platform button shares this same
	 * object.
	 */
	private ProgressDialog dialog;private UMWeb web;
	/**
	 * Called only from onResult, so it fires after a successful share and not after an error or a
	 * cancel.
	 */
	private ShareCallBack mShareCallBack;
    
	/**
	 * Plain data holder for the text, thumbnail URL, title and target URL of the shared link.
	 */
	public static class ShartHolder{
		public String content;       //设置描述
		public String imgUrl;        //设置缩略图  
		public String title;        //设置标题
		public String htmUrl;        //设置点击UMWeb执行跳转的链接
	}
	
	public interface ShareCallBack{
		void shareCompleteCallBack();
	}
	
	
	public ChatroomShareLogic(Activity at,ShartHolder entity,ShareCallBack shareCallBack) {
		super(at);
		mActivity=at;
		mEntity=entity;
		mPhoneUtil=PhoneInformationUtil.getInstance(mActivity);
		mScreenW=mPhoneUtil.getScreenW();
		mShareCallBack=shareCallBack;
		
		
		// Created once here and reused for every share started from this popup.
		dialog=new ProgressDialog(mActivity);
		if(mEntity!=null){
			web = new UMWeb(mEntity.htmUrl);
			web.setTitle(mEntity.title);        //设置标题
			UMImage image = new UMImage(mActivity, mEntity.imgUrl);
			web.setThumb(image);   //设置缩略图
			web.setDescription(mEntity.content);  //设置描述
		}
	}


	public void showPopupWindow() {
		try {
			// The first call inflates the layout, wires its buttons and builds the window; later
			// calls show the cached window again, so setCurrentView runs only once per instance.
			if (mPopupWindow == null) {
				mRootView = mActivity.getLayoutInflater().inflate(R.layout.chatroom_share_pop, null);
				setCurrentView(mRootView);
				mPopupWindow = new PopupWindow(mRootView,LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			    mPopupWindow.setFocusable(true);
				mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
				// An empty background drawable is set so the focusable popup can be dismissed by
				// an outside touch or the back key on older platform versions.
				mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
				
				mPopupWindow.showAtLocation(mRootView,Gravity.BOTTOM,0, 0); 
			} else {
				mPopupWindow.showAtLocation(mRootView,Gravity.BOTTOM,0, 0); 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@SuppressLint("NewApi")
	private void setCurrentView(View view){
        
        //设置默认透明区域大小
        LinearLayout.LayoutParams defaultParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mScreenW*3/4);
        View default_view=view.findViewById(R.id.default_view);
        default_view.setLayoutParams(defaultParams);
        default_view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
				}
				// Returning false leaves the touch unconsumed after the popup is dismissed.
				return false;
			}
		});
        
        TextView share_title_tv=(TextView)view.findViewById(R.id.share_title_tv);
        share_title_tv.getY();
        
        
        Button shart_to_wx=(Button)view.findViewById(R.id.shart_to_wx);shart_to_wx.setOnClickListener(this);
        Button shart_to_wxcir=(Button)view.findViewById(R.id.shart_to_wxcir);shart_to_wxcir.setOnClickListener(this);
        Button shart_to_qq=(Button)view.findViewById(R.id.shart_to_qq);shart_to_qq.setOnClickListener(this);
        Button shart_to_qqbro=(Button)view.findViewById(R.id.shart_to_qqbro);shart_to_qqbro.setOnClickListener(this);
        Button shart_to_wb=(Button)view.findViewById(R.id.shart_to_wb);shart_to_wb.setOnClickListener(this);
        
        
	}
	
	
	
	@Override
	public void onClick(View v) {
		// Each button id maps to one SHARE_MEDIA target, and all of them use the same web media
		// and listener.
		switch (v.getId()) {
		case R.id.shart_to_wx:
			new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web).setCallback(shareListener).share();
			break;	
		case R.id.shart_to_wxcir:  			
			new ShareAction(mActivity).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web).setCallback(shareListener).share();
			break;			
		case R.id.shart_to_qq:  	
			new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QQ).withMedia(web).setCallback(shareListener).share();
			break;
		case R.id.shart_to_qqbro:  	
			new ShareAction(mActivity).setPlatform(SHARE_MEDIA.QZONE).withMedia(web).setCallback(shareListener).share();
			break;	
		case R.id.shart_to_wb:  	
			new ShareAction(mActivity).setPlatform(SHARE_MEDIA.SINA).withMedia(web).setCallback(shareListener).share();
			break;	
		default:
			break;
		}
		// Runs after every click, unknown ids included, so the popup closes as soon as a share is
		// started.
		if(mPopupWindow != null){
			mPopupWindow.dismiss();
		}
	}
	
	private UMShareListener shareListener = new UMShareListener() {
		/**
		 * 分享开始的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {
			SocializeUtils.safeShowDialog(dialog);
		}
		/**
		 * 分享成功的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onResult(SHARE_MEDIA platform) {
			if(mShareCallBack!=null){
				// The completion callback runs before the progress dialog is closed.
				mShareCallBack.shareCompleteCallBack();
			}SocializeUtils.safeCloseDialog(dialog);
		}
		/**
		 * 分享失败的回调
		 * @param platform 平台类型
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, Throwable t) {
			SocializeUtils.safeCloseDialog(dialog);
			// getResources comes from this View, which was created with the activity as its
			// context.
			Toast.makeText(mActivity,getResources().getString(R.string.share_res_share_failed),Toast.LENGTH_LONG).show();
		}
		/**
		 * 分享取消的回调
		 * @param platform 平台类型
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform) {
			SocializeUtils.safeCloseDialog(dialog);
			Toast.makeText(mActivity,getResources().getString(R.string.share_res_share_cancel),Toast.LENGTH_LONG).show();
		}
	};
}
