/*
 * Turns on JavaScript, DOM storage and file access for a WebView, and fits pages to its width in
 * overview mode.
 */
package com.lorderex.utils;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewUtils {

	public static void initWebView(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setAllowFileAccess(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
	}
}
