/*
 * Shows a web page, whose address arrives as the "Url" intent extra, in an embedded WebView with
 * JavaScript enabled, under a blue title bar. onCreate inflates the layout, injects the annotated
 * views, then sets up the title bar and the WebView in that order. After each page finishes
 * loading, the back and forward icons switch between blue and normal images to match the WebView's
 * history. Taps on the back, forward and refresh icons move through that same history or reload
 * the page.
 */
package com.lorderex.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ResearchActivity extends BaseFragmentActivity implements
		android.view.View.OnClickListener {

	@ViewInject(R.id.research_iv_back)
	private ImageView ivBack;
	@ViewInject(R.id.research_iv_next)
	private ImageView ivNext;
	@ViewInject(R.id.research_iv_refresh)
	private ImageView ivRefresh;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.research_webview)
	private WebView mWebView;
	private String Url;
	private Intent intent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_research);
		intent = getIntent();
		Url = intent.getStringExtra("Url");
		// Injection must come before the setup calls, because both of them dereference the
		// annotated view fields.
		ViewUtils.inject(this);
		setupTitleBar();
		setupView();
	}

	private void setupView() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.loadUrl(Url);
		System.out.println(Url);
		// Setting a WebViewClient keeps link navigation inside this WebView instead of handing it
		// to an external browser.
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Reflect the history state in the back/forward icons
				if (mWebView.canGoBack()) {
					ivBack.setImageResource(R.drawable.back_blue);
				} else {
					ivBack.setImageResource(R.drawable.back_normal);
				}
				if (mWebView.canGoForward()) {
					ivNext.setImageResource(R.drawable.next_blue);
				} else {
					ivNext.setImageResource(R.drawable.next_normal);
				}
			}
		});

		ivRefresh.setOnClickListener(this);
		ivNext.setOnClickListener(this);
		ivBack.setOnClickListener(this);
	}

	private void setupTitleBar() {
		centerText.setVisibility(View.VISIBLE);
		centerText.setText("VW点评");
		centerText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		// Ids other than the three icons do nothing; the icon images are updated only in
		// onPageFinished, not here.
		switch (v.getId()) {
		case R.id.research_iv_back:
			if (mWebView.canGoBack()) {
				mWebView.goBack();
				mWebView.getUrl();
			}
			break;
		case R.id.research_iv_next:
			if (mWebView.canGoForward()) {
				mWebView.goForward();
			}
			break;
		case R.id.research_iv_refresh:
			mWebView.reload();
			break;
		}
	}

}
