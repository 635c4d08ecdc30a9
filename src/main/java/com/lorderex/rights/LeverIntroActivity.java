package com.lorderex.rights;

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

/** the static package's page on the membership levels */
public class LeverIntroActivity extends BaseFragmentActivity {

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
		centerText.setText("会员等级介绍");
		setTitleBarViewBg(R.color.btn_blue_default);
		bbs_web.getSettings().setJavaScriptEnabled(true);
		bbs_web.setWebViewClient(new WebViewClient());
		bbs_web.loadUrl("file://" + BaseConst.MEMBER_LEVEL_PATH);
	}
}
