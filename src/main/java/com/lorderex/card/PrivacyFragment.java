/*
 * Shows a local privacy page in a WebView with JavaScript enabled. onCreateView inflates the
 * layout, and initView loads the file at BaseConst.CLUB_PRIVACY_PATH through a file URL.
 */
package com.lorderex.card;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;

public class PrivacyFragment extends Fragment {
	/**
	 * webView显示
	 */
	private WebView club_webView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.eventsfragment, null);
		initView(view);
		return view;
	}
	private void initView(View view) {
		club_webView = (WebView) view.findViewById(R.id.events_webView);
		club_webView.getSettings().setJavaScriptEnabled(true);
		club_webView.setInitialScale(150);
		club_webView.setBackgroundColor(Color.TRANSPARENT); 
		club_webView.loadUrl("file://" + BaseConst.CLUB_PRIVACY_PATH);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to another app.
		club_webView.setWebViewClient(new WebViewClient());
	}
}
