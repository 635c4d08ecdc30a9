/*
 * Shows the club rules by loading a local file, at the path in BaseConst.MEMBER_MCSR_PATH, into a
 * WebView under a blue title bar with a visible left title item.
 */
package com.lorderex.login;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class IntrodutionActivity extends BaseFragmentActivity {

	@ViewInject(R.id.centerText)
	private TextView centerText;
	
	@ViewInject(R.id.intro_webView)
	private WebView intro_webView;
	@ViewInject(R.id.left_text)
	private TextView tv_left;
	

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introdution);
		ViewUtils.inject(this);
		centerText.setText("俱乐部章程");
		tv_left.setVisibility(View.VISIBLE);
		// Looks the WebView up again after injection. Both lookups use the same layout id.
		intro_webView=(WebView) findViewById(R.id.intro_webView);
		intro_webView.getSettings().setJavaScriptEnabled(true);
		// The initial scale is a percentage, so 150 opens the page at one and a half times its
		// size.
		intro_webView.setInitialScale(150);
		intro_webView.setBackgroundColor(Color.TRANSPARENT);
		intro_webView.loadUrl("file://" +BaseConst.MEMBER_MCSR_PATH);  
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing URLs
		// to another app.
		intro_webView.setWebViewClient(new WebViewClient()); 
		setTitleBarViewBg(R.color.btn_blue_default);
	}
}
