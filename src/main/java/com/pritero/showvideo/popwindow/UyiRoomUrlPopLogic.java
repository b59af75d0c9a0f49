/*
 * Shows a web page in a popup anchored to the bottom of the screen, sized to the space left below
 * a top area three quarters of the screen width tall plus the status bar. The first
 * showPopupWindow call inflates the layout, configures the WebView, exposes a JavaScript bridge
 * and loads the URL; later calls reopen the same window and page, and the new URL only replaces
 * mUrl, whose host the link filter compares against. Links on the same host stay in the WebView,
 * others go to an ACTION_VIEW intent. Page script reaching the bridge's enterChatRoom is forwarded
 * to the callback given at construction.
 */
package com.pritero.showvideo.popwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;

import com.pritero.showvideo.activity.R;
import com.pritero.showvideo.function.logic.WebJSNativeInvoke;
import com.pritero.showvideo.http.entity.ChatroomRsEntity;
import com.pritero.showvideo.util.PhoneInformationUtil;

public class UyiRoomUrlPopLogic implements OnClickListener{
	
	private PopupWindow mPopupWindow;
	private Activity mActivity;
    private WebView mWebView;
	/**
	 * Screen metrics captured once in the constructor; the popup height is derived from them.
	 */
	private int mScreenW=0;
	private int mScreenH=0;
	private int mStatusBarH=0;
	private String mUrl;
	private View mRootView;
	private PhoneInformationUtil mPhoneUtil;
	private WebJSNativeInvoke.WebJSNativeCallBack mCallBack;

	public UyiRoomUrlPopLogic(Activity at,WebJSNativeInvoke.WebJSNativeCallBack callback){
		mActivity = at;
		mCallBack=callback;
		mPhoneUtil = PhoneInformationUtil.getInstance(mActivity);
		mScreenW = mPhoneUtil.getScreenW();
		mScreenH = mPhoneUtil.getScreenH();
		mStatusBarH=mPhoneUtil.getStatusBarHeight();
	}
	
	public static UyiRoomUrlPopLogic getInstance(Activity at, WebJSNativeInvoke.WebJSNativeCallBack callback){
		return new UyiRoomUrlPopLogic(at,callback);
	}
	
	@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
	public void showPopupWindow(String url){
		try {
			mUrl=url;
			
			// An empty url shows nothing.
			if(TextUtils.isEmpty(mUrl)){
				return;
			}
			
	        if(mPopupWindow==null){
	    		mRootView = mActivity.getLayoutInflater().inflate(R.layout.activity_showwebview,null);
	    		setCurrentView(mRootView);
	    		// Height is screenH minus (3/4 screenW plus status bar): on 1080x1920 with a 60px
	    		// status bar, 1920 - (810 + 60) = 1050.
	    		mPopupWindow = new PopupWindow(mRootView, ViewGroup.LayoutParams.FILL_PARENT, mScreenH- (mScreenW * 3 / 4+mStatusBarH));
	        }
			mPopupWindow.setFocusable(true);
			mPopupWindow.setAnimationStyle(R.style.PopupAnimationVertical);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
		}catch (Exception e){
			e.printStackTrace();
		}
    }

	@SuppressLint({ "NewApi", "SetJavaScriptEnabled", "JavascriptInterface" })
	private void setCurrentView(View view){
		view.findViewById(R.id.top_layout).setVisibility(View.GONE);
		
		mWebView = (WebView) view.findViewById(R.id.webview);
		// The page starts at 25 percent scale.
		mWebView.setInitialScale(25);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		// Page script sees the bridge as "webObj"; only enterChatRoom is forwarded, and only when
		// a callback was supplied.
		mWebView.addJavascriptInterface(new WebJSNativeInvoke(mActivity,new WebJSNativeInvoke.WebJSNativeCallBack() {
			public void enterChatRoom(ChatroomRsEntity mChatroomRsEntity) {

				if(mCallBack!=null){
					mCallBack.enterChatRoom(mChatroomRsEntity);
				}
			}
		}),"webObj");
		mWebView.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		mWebView.loadUrl(mUrl);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setWebViewClient(new MyWebViewClient());
	}


	private class MyWebViewClient extends WebViewClient {
	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        //使webview在单页ajax应用程序中发生的链接可以由webview处理而不是产生了一个浏览器
	        String host = Uri.parse(url).getHost();
	        // Hosts are compared case-insensitively against mUrl; returning true in both branches
	        // means the WebView never navigates on its own.
	        if (host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
	            view.loadUrl(url);
	            return true;
	        }
	        try {
	            // Failure to start an external viewer, such as no matching activity, is ignored.
	            mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	        } catch (Exception e) {
	        }
	        return true;
	    }

	    @Override
	    public void onReceivedError(WebView view, int errorCode,
	      String description, String failingUrl) {
	    }

	}
	
	/**
	 * Does nothing if no popup was ever created.
	 */
	public void dismissDialog(){
		if(mPopupWindow!=null)
			mPopupWindow.dismiss();
	}

	public void onClick(View v) {
	}

}
