/*
 * Shows a web page inside a WebView under a blue title bar. onCreate injects the layout views,
 * configures the WebView through WebViewUtils, attaches a chrome client and a pass-through page
 * client, and then hands the view to SignatureGenerator.loadMyUrl. onDestroy later clears cookies
 * through the manager captured in onCreate.
 */
package com.lorderex.violationquery;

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

public class MyBbsActivity extends BaseFragmentActivity{
	private Context context;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.bbs_web)
	private WebView bbs_web;
	private CookieManager cookieManager;
	private SharedPreferences sp;
	/**
	 * 取消全屏设置
	 */
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		@Override
		public void onShowCustomView(View view,
				WebChromeClient.CustomViewCallback callback) {
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs);
		ViewUtils.inject(this);
		context = this;
		setupTitleBar();
		WebViewUtils.initWebView(bbs_web);
		bbs_web.setWebChromeClient(m_chromeClient);
		// Setting any WebViewClient keeps link navigation inside this WebView instead of passing
		// it to another app, because shouldOverrideUrlLoading returns the super result of false.
		bbs_web.setWebViewClient(new WebViewClient(){
			//在页面加载之前
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			//页面加载完之后
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
			}
		});
		// getInstance returns the process-wide cookie store, so the removeAllCookie call in
		// onDestroy clears cookies for every WebView in the app, not just this page.
		cookieManager = CookieManager.getInstance();
		SignatureGenerator.loadMyUrl(bbs_web,context);
	}
	
	/**
	 * 初始化标题栏
	 */
	private void setupTitleBar() {
		centerText.setTextColor(getResources().getColor(R.color.white));
		centerText.setText(getResources().getString(R.string.title_bbs));
		setTitleBarViewBg(R.color.btn_blue_default);
	}

	@Override
	protected void onDestroy() {
		//清除cookie
		cookieManager.removeAllCookie(); 
		super.onDestroy();
	}

}
