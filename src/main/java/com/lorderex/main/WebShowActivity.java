/*
 * Shows, in a WebView with JavaScript enabled, the URL passed in the BanUrl intent extra. When the
 * network check fails, it serves a cached copy first, even an expired one, and falls back to the
 * network only when no copy is cached.
 */
package com.lorderex.main;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.utils.DZHttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class WebShowActivity extends BaseFragmentActivity {

	@ViewInject(R.id.wb_show)
	private WebView wb_show;
	@ViewInject(R.id.left_text)
	private TextView left_text;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webshow);
		
		ViewUtils.inject(this);
		
		initView();
		
		WebSettings wSet = wb_show.getSettings();  
		wSet.setJavaScriptEnabled(true);  
		DZHttpUtils hUtils = DZHttpUtils.getInstance();
		// While online, LOAD_DEFAULT lets normal HTTP cache rules decide whether to load from the
		// network.
		if(hUtils.checkNetworkState(this)){
			wSet.setCacheMode(WebSettings.LOAD_DEFAULT);
		}else{
			wSet.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); 
		}
        String banUrl = getIntent().getStringExtra("BanUrl");
		wb_show.loadUrl(banUrl);
	}
	
	
	/**
	 * Only the back text is made visible; no click listener is attached to it here.
	 */
	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		setTitleBarViewBg(R.color.btn_blue_default);
	}

}
