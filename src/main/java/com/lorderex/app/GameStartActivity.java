/*
 * Screen that shows a remote game page in a WebView under a title bar whose left text closes the
 * screen. onCreate sets the layout, then xUtils fills the @ViewInject fields, and only after that
 * can initView use them. onDestroy destroys the WebView before the superclass teardown.
 */
package com.lorderex.app;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class GameStartActivity extends BaseFragmentActivity implements View.OnClickListener {

    @ViewInject(R.id.left_text)
    private TextView tv_left;//标题栏左侧的文本

    @ViewInject(R.id.centerText)
    private TextView tv_center;//标题栏中间的文本

    private WebView game_webview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eventsfragment);
        // Must follow setContentView so the annotated views exist; otherwise tv_left and tv_center
        // stay null and initView fails.
        ViewUtils.inject(this);
        initView();
    }

    private void initView() {

        tv_left.setVisibility(View.VISIBLE);
        tv_left.setOnClickListener(this);
        tv_center.setVisibility(View.VISIBLE);
        tv_center.setTextColor(getResources().getColor(R.color.white));
        tv_center.setText(R.string.fgame);
        // Colors the title bar through the base activity's helper.
        setTitleBarViewBg(R.color.btn_blue_default);

        game_webview = (WebView) findViewById(R.id.events_webView);
        game_webview.getSettings().setJavaScriptEnabled(true);
        // Starts the page at 150 percent zoom.
        game_webview.setInitialScale(150);
        // A transparent background lets the layout background show through.
        game_webview.setBackgroundColor(Color.TRANSPARENT);//webview背景色透明

        game_webview.loadUrl("https://campaign.example/CRM/racinggame/?openid=OPENID_PLACEHOLDER&tc=WX");

        // Keeps pages the game navigates to inside this WebView rather than an external browser.
        game_webview.setWebViewClient(new WebViewClient());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // Only the left title text gets this listener in initView, so it is the single case;
            // tapping it finishes the activity.
            case R.id.left_text:

                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView's resources while the activity's views still exist, before the
        // superclass teardown.
        game_webview.destroy();
        super.onDestroy();
    }
}
