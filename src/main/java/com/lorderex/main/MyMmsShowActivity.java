/*
 * Shows a WebView whose settings come from WebViewUtils and whose page is loaded through
 * SignatureGenerator.loadMyMmsUrl. Both web view clients defer to their defaults, and all cookies
 * are removed when the screen is destroyed.
 */
package com.lorderex.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.utils.SignatureGenerator;
import com.lorderex.utils.WebViewUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyMmsShowActivity extends BaseFragmentActivity{
	@ViewInject(R.id.bbs_web)
	private WebView bbs_web;
	
	@ViewInject(R.id.centerText)
	private TextView centerText;

	private CookieManager cookieManager;
	
	private SharedPreferences sp;
	
	/**
	 * Overrides onShowCustomView with an empty body, so a page's request for a custom view, such
	 * as full-screen video, shows nothing.
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient(){

       @Override
       public void onShowCustomView(View view, CustomViewCallback callback) {
       }
	};

	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs);
		ViewUtils.inject(this);
		context=this;
		setupTitleBar();
		WebViewUtils.initWebView(bbs_web);

		
		bbs_web.setWebChromeClient(m_chromeClient);
		bbs_web.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});

		// CookieManager is one instance for the whole process, so clearing it in onDestroy removes
		// cookies set by any WebView in the app.
		cookieManager = CookieManager.getInstance();
		
		// Loads after both clients are set so the first page already uses them.
		SignatureGenerator.loadMyMmsUrl(bbs_web,context);
	}
	
	/**
	 * 设置工具条样式
	 */
	private void setupTitleBar() {
		centerText.setTextColor(getResources().getColor(R.color.white));
		centerText.setText(getResources().getString(R.string.title_mms));
		setTitleBarViewBg(R.color.btn_blue_default);
	}
	

	@Override
	protected void onDestroy() {
		cookieManager.removeAllCookie();
		super.onDestroy();
	}
	
}
