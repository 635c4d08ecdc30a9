package com.lorderex.base;

import android.os.Bundle;
import android.webkit.WebView;

import com.android.dzyj.R;
import com.lidroid.xutils.ViewUtils;
import com.lorderex.utils.WebViewUtils;

/** a screen of the title bar and one web page, which the subclass loads */
public abstract class BaseWebActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs);
		ViewUtils.inject(this);
		WebView webView = (WebView) findViewById(R.id.bbs_web);
		// The settings are applied before the subclass gets the view, so the page it loads uses
		// them.
		WebViewUtils.initWebView(webView);
		getMyWebView(webView);
	}

	/**
	 * Called once, from onCreate; the subclass loads its page here.
	 */
	public abstract void getMyWebView(WebView webview);
}
