/*
 * Shows the feedback page from a local HTML file in a WebView with JavaScript on, and returns that
 * view as the fragment's whole content.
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

/** the static package's feedback page */
public class FeedbackFragment extends Fragment {

	private WebView feedback_webView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null root, so the layout's root does not take layout parameters from the
		// container.
		View feedbackfragment = inflater.inflate(R.layout.feedbackfragment, null);
		feedback_webView = (WebView) feedbackfragment.findViewById(R.id.feedback_webView);
		feedback_webView.getSettings().setJavaScriptEnabled(true);
		feedback_webView.loadUrl("file://" + BaseConst.MEMBER_FEEDBACK_PATH);
		// A plain WebViewClient keeps links the page follows inside this WebView instead of
		// handing them to another app.
		feedback_webView.setWebViewClient(new WebViewClient());
		return feedbackfragment;
	}
}
