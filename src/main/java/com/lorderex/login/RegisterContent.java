/*
 * Shows the registration content screen. It sets a fixed title, makes the left title item visible
 * and colours the title bar blue. tv_contentshow keeps whatever text its layout gives it.
 */
package com.lorderex.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RegisterContent extends BaseFragmentActivity {

	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.tv_contentshow)
	private TextView tv_contentshow;
	@ViewInject(R.id.left_text)
	private TextView tv_left;
	

	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registercontent);
		ViewUtils.inject(this);
		centerText.setText("官网注册账号");
		tv_left.setVisibility(View.VISIBLE);
		setTitleBarViewBg(R.color.btn_blue_default);
	}
}
