/*
 * Shows a web page under a title bar. The base web activity passes its WebView in through
 * getMyWebView, which sets the title text and colour and then asks SignatureGenerator.loadMyMmsUrl
 * to load the view.
 */
package com.lorderex.violationquery;

import android.content.Context;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseWebActivity;
import com.lorderex.utils.SignatureGenerator;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 继承BaseWebActivity,传进来的WebView对象可直接加载
 */
public class MyWebTestActivity extends BaseWebActivity {
	@ViewInject(R.id.centerText)
	private TextView centerText;
	private Context context;
	@Override
	public void getMyWebView(WebView webview) {
		context = this;
		setupTitleBar();
		SignatureGenerator.loadMyMmsUrl(webview,context);
	}
	/**
	 * 初始化标题栏
	 */
	private void setupTitleBar() {
		centerText.setTextColor(getResources().getColor(R.color.white));
		centerText.setText(getResources().getString(R.string.title_mms));
		setTitleBarViewBg(R.color.btn_blue_default);
	}
}
