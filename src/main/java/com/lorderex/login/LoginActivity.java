package com.lorderex.login;

import android.os.Bundle;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;

public class LoginActivity extends BaseFragmentActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
	}
}
