package com.lorderex.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.car.MyCarActivity;
import com.lorderex.impl.DialogImpl;
import com.lorderex.login.LoginActivity;
import com.lorderex.login.SingleBeanInstance;
import com.lorderex.view.RegistDialog;
import com.lorderex.violationquery.ViolationQueryActivity;

/** the home screen: opens each of the app's top-level screens */
public class MainActivity extends BaseFragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.tv_username)
	private TextView tv_username;

	/** "1" a member, "2" a guest */
	private String loginType;
	/** for a guest's account: "1" may apply to join, "2" may bind a new card */
	private String userType;

	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		ViewUtils.inject(this);
		centerText.setText(R.string.app_name);
		loginType = getIntent().getStringExtra("loginType");
		userType = getIntent().getStringExtra("userType");
		tv_username.setText("1".equals(loginType) ? SingleBeanInstance.getInstance().getUsername() : "游客");
		int[] entries = { R.id.ll_mycars, R.id.ll_myviolationquery, R.id.ll_myapp, R.id.ll_myactivities, R.id.ll_myrights,
				R.id.ll_mycollect, R.id.ll_myintegral, R.id.iv_message, R.id.iv_setting, R.id.iv_call, R.id.iv_perfect };
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
		ListView menus = (ListView) findViewById(android.R.id.list);
		menus.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.menus)));
		menus.setOnItemClickListener(this);
		IntentFilter filter = new IntentFilter("com.lorderex.finishmain");
		filter.addAction("com.lorderex.loginstop");
		filter.addAction("com.lorderex.changepwd");
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (MySettingActivity.exitFlag) {
			// the member logged out
			startActivity(new Intent(this, LoginActivity.class));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_setting:
			openForMember(MySettingActivity.class);
			break;
		case R.id.ll_mycars:
			openForMember(MyCarActivity.class);
			break;
		case R.id.ll_myviolationquery:
			openForMember(ViolationQueryActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (position) {
		default:
			break;
		}
	}

	/** opens a screen with the login type its code reads */
	private void open(Class<? extends Activity> screen) {
		startActivity(new Intent(this, screen).putExtra("LoginType", loginType).putExtra("loginType", loginType)
				.putExtra("userType", userType));
	}

	/** opens a screen that needs a member; a guest gets the prompt to log in */
	private void openForMember(Class<? extends Activity> screen) {
		if ("1".equals(loginType)) {
			open(screen);
			return;
		}
		new RegistDialog(this).showSuredlg(getResources().getString(R.string.needlogin), new DialogImpl() {

			@Override
			public boolean determine(Object data) {
				sendBroadcast(new Intent("com.lorderex.finishmain"));
				startActivity(new Intent(MainActivity.this, LoginActivity.class));
				return true;
			}

			@Override
			public boolean cancel(Object data) {
				return true;
			}
		}, "前往登录", "取消", false);
	}
}
