/*
 * Shows the points page from the unpacked static package in a WebView under a blue title bar. The
 * page is loaded as a file URL from external storage. It exists only after LoadingActivity has
 * copied or unzipped the package into STATIC_PATH.
 */
package com.lorderex.card;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.utils.WebViewUtils;

/** 积分获取方式：静态资源包里的页面 */
public class IntegralStyleActivity extends BaseFragmentActivity {

	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.webview)
	private WebView webview;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integralstyle);
		// Must follow setContentView so the injected views exist.
		ViewUtils.inject(this);
		centerText.setText("积分获取方式");
		left_text.setVisibility(View.VISIBLE);
		setTitleBarViewBg(R.color.btn_blue_default);
		WebViewUtils.initWebView(webview);
		webview.loadUrl("file://" + BaseConst.MEMBER_INTEGRAL_PATH);
	}
}
