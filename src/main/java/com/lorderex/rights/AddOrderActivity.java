package com.lorderex.rights;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/** the partner's page of a right; its address comes in the extra "Title" */
public class AddOrderActivity extends BaseFragmentActivity {

	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.bbs_web)
	private WebView bbs_web;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bbs);
		ViewUtils.inject(this);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText("合作伙伴");
		setTitleBarViewBg(R.color.btn_blue_default);
		bbs_web.getSettings().setJavaScriptEnabled(true);
		bbs_web.setWebViewClient(new WebViewClient());
		bbs_web.loadUrl(getIntent().getStringExtra("Title"));
	}
}
