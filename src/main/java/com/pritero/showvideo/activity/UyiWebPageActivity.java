/*
 * Hosts a WebView for the "url" extra, shows the "title" extra in the top bar, and exposes
 * WebJSNativeInvoke, built with the "friendid" extra, to page scripts as "webObj". Links on the
 * start URL's host stay in the view, and other links go to an ACTION_VIEW intent. The top-left
 * button and the Back key both call back(), which steps through WebView history before finishing.
 * onDestroy removes the interface and destroys the view.
 */
package com.pritero.showvideo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.pritero.showvideo.function.logic.WebJSNativeInvoke;

/**
 * 网页页面：显示url指定的页面，标题为title。
 * <p>
 * 页面里的脚本通过"webObj"调用本地功能（充值、修改资料、进入房间、查看用户），friendid为充值时的目标用户。
 * </p>
 */
public class UyiWebPageActivity extends MyAcitvity {

	private TextView titleTextView;
	private Button leftBtn;
	private WebView mWebView;

	private String mUrl;
	private String mTitle;
	private String mFriendId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showwebview);
		// Any of the three extras may be null. A missing title falls back to the page's own title,
		// and a missing url means nothing is loaded.
		mUrl = getIntent().getStringExtra("url");
		mTitle = getIntent().getStringExtra("title");
		mFriendId = getIntent().getStringExtra("friendid");
		topInit();
		initWebView();
	}

	private void topInit() {
		titleTextView = (TextView) findViewById(R.id.topTitle);
		titleTextView.setText(TextUtils.isEmpty(mTitle) ? "" : mTitle);
		leftBtn = (Button) findViewById(R.id.leftBtn);
		leftBtn.setBackgroundResource(R.drawable.top_btn_back);
		leftBtn.setOnClickListener(this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initWebView() {
		mWebView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every load go to the network instead of the HTTP cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// The interface is registered before the first loadUrl so scripts on the initial page can
		// already reach it.
		mWebView.addJavascriptInterface(new WebJSNativeInvoke(this, mFriendId), "webObj");
		mWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				// 没有传入标题时用网页自己的标题
				if (TextUtils.isEmpty(mTitle) && !TextUtils.isEmpty(title)) {
					titleTextView.setText(title);
				}
			}
		});
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Hosts are compared case-insensitively. A link to another path on the same host
				// loads here, while a URL with no host, or a different host, is handed to other
				// apps.
				String host = Uri.parse(url).getHost();
				if (host != null && host.equalsIgnoreCase(Uri.parse(mUrl).getHost())) {
					view.loadUrl(url);
					return true;
				}
				// A failure to start the intent, such as no app handling the scheme, is swallowed.
				// Returning true either way stops the WebView from loading the link itself.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e) {
				}
				return true;
			}
		});
		if (!TextUtils.isEmpty(mUrl)) {
			mWebView.loadUrl(mUrl);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.leftBtn) {
			back();
		}
	}

	/**
	 * 网页能后退时先后退，否则关闭页面
	 */
	private void back() {
		if (mWebView != null && mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back key is always consumed: it either steps back in history or closes the page.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The interface is removed before destroy so the page can no longer call into the
		// activity.
		if (mWebView != null) {
			mWebView.removeJavascriptInterface("webObj");
			mWebView.destroy();
		}
		super.onDestroy();
	}
}
