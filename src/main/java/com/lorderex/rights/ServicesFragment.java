/*
 * Hosts a WebView that renders the local HTML file at BaseConst.MEMBER_SERVICE_PATH with
 * JavaScript enabled.
 */
package com.lorderex.rights;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;

public class ServicesFragment extends Fragment{

	private WebView services_webView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View servicesfragment = inflater.inflate(R.layout.servicesfragment, null);
		init(servicesfragment);
		
		
		return servicesfragment;
	}
	
	private void init(View v) {
		
		services_webView = (WebView) v.findViewById(R.id.services_webView);
		services_webView.getSettings().setJavaScriptEnabled(true);
		// Opens the page at 150 percent zoom.
		services_webView.setInitialScale(150);
		// Fully transparent, so the fragment's own background shows through the page.
		services_webView.setBackgroundColor(Color.TRANSPARENT);
		services_webView.loadUrl("file://"+BaseConst.MEMBER_SERVICE_PATH);
		// Keeps link navigation inside this WebView instead of handing it to a browser. Set after
		// loadUrl, it still applies to later navigations.
		services_webView.setWebViewClient(new WebViewClient());
		
	}
}
