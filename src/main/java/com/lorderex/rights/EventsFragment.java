/*
 * Fragment whose view is a web view showing a local HTML page from BaseConst.MEMBER_EVENTS_PATH
 * with JavaScript turned on.
 */
package com.lorderex.rights;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;

/** the static package's events page */
public class EventsFragment extends Fragment {

	private WebView events_webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View eventsfragment = inflater.inflate(R.layout.eventsfragment, null);
		events_webView = (WebView) eventsfragment.findViewById(R.id.events_webView);
		events_webView.getSettings().setJavaScriptEnabled(true);
		events_webView.loadUrl("file://" + BaseConst.MEMBER_EVENTS_PATH);
		// The client is set after loadUrl has started the first load; from then on, links followed
		// from the page open inside this web view.
		events_webView.setWebViewClient(new WebViewClient());
		return eventsfragment;
	}
}
