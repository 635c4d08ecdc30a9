/*
 * Fills the base web screen's WebView with the local membership-level page, after setting the
 * title text, showing the left title text and painting the title bar blue.
 */
package com.lorderex.rights;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseWebActivity;

/** the static package's page on the membership levels */
public class LeverIntroActivity extends BaseWebActivity {

	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.left_text)
	private TextView left_text;

	@Override
	public void getMyWebView(WebView webview) {
		centerText.setText("会员等级介绍");
		left_text.setVisibility(View.VISIBLE);
		setTitleBarViewBg(R.color.btn_blue_default);
		// A plain WebViewClient keeps followed links inside this WebView.
		webview.setWebViewClient(new WebViewClient());
		webview.loadUrl("file://" + BaseConst.MEMBER_LEVEL_PATH);
	}
}
