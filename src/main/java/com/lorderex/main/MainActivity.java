/*
 * Home screen that routes taps on a fixed set of entry views, and on a five-item menu list, to
 * other screens. onCreate reads loginType and userType from the launching intent, shows the
 * member's name or "游客", makes this activity the click listener and registers a receiver that
 * finishes it on any of three broadcast actions. Taps go either through open(), which forwards the
 * login extras, or through openForMember(), which lets only loginType "1" through and otherwise
 * offers registration or login in a dialog. onResume sends the user to the login screen when
 * MySettingActivity.exitFlag is set.
 */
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
import com.lorderex.activities.DZActivity;
import com.lorderex.activities.MyDzActitivy;
import com.lorderex.app.GameStartActivity;
import com.lorderex.app.MyAppActivity;
import com.lorderex.app.MyParkingShowActivity;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.card.PerfectActivity;
import com.lorderex.car.MyCarActivity;
import com.lorderex.collect.CollectionActivity;
import com.lorderex.impl.DialogImpl;
import com.lorderex.integral.MyIntegralActivity;
import com.lorderex.login.LoginActivity;
import com.lorderex.login.RegistActivity;
import com.lorderex.login.SingleBeanInstance;
import com.lorderex.rights.MyRightsActivity;
import com.lorderex.view.RegistDialog;
import com.lorderex.violationquery.MyBbsActivity;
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

	/**
	 * Closes this screen on any of the three actions registered in onCreate; openForMember's
	 * dialog sends one of them itself before opening the next screen.
	 */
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
		// Only loginType "1" shows the stored username; any other value, including a missing
		// extra, shows "游客".
		tv_username.setText("1".equals(loginType) ? SingleBeanInstance.getInstance().getUsername() : "游客");
		int[] entries = { R.id.ll_mycars, R.id.ll_myviolationquery, R.id.ll_myapp, R.id.ll_myactivities, R.id.ll_myrights,
				R.id.ll_mycollect, R.id.ll_myintegral, R.id.iv_message, R.id.iv_setting, R.id.iv_call, R.id.iv_perfect, R.id.adv_pager };
		// Every id here must exist in activity_main, since findViewById would return null and
		// setOnClickListener would then throw.
		for (int id : entries) {
			findViewById(id).setOnClickListener(this);
		}
		ListView menus = (ListView) findViewById(android.R.id.list);
		// The item order in R.array.menus must match the positions handled in onItemClick.
		menus.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getResources().getStringArray(R.array.menus)));
		menus.setOnItemClickListener(this);
		IntentFilter filter = new IntentFilter("com.lorderex.finishmain");
		filter.addAction("com.lorderex.loginstop");
		filter.addAction("com.lorderex.changepwd");
		// Registered here and unregistered in onDestroy; the two calls must stay paired, since
		// unregistering a receiver that was never registered throws.
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A static flag checked on each resume, so the switch to the login screen happens whenever
		// this screen comes back to the front with the flag set.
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
		// Entries routed through openForMember need loginType "1", entries routed through open
		// work for everyone, and the banner opens the web page with only a BanUrl extra and no
		// login extras.
		switch (v.getId()) {
		case R.id.iv_setting:
			openForMember(MySettingActivity.class);
			break;
		case R.id.iv_message:
			openForMember(MyMessageActivity.class);
			break;
		case R.id.iv_call:
			openForMember(MyCallNumberActivity.class);
			break;
		case R.id.adv_pager:
			startActivity(new Intent(this, WebShowActivity.class).putExtra("BanUrl", BaseConst.DZFAMILY_DOMAIN + "/banner/index.html"));
			break;
		case R.id.ll_myactivities:
			open(DZActivity.class);
			break;
		case R.id.ll_myrights:
			open(MyRightsActivity.class);
			break;
		case R.id.ll_mycollect:
			openForMember(CollectionActivity.class);
			break;
		case R.id.iv_perfect:
			openForMember(PerfectActivity.class);
			break;
		case R.id.ll_myintegral:
			openForMember(MyIntegralActivity.class);
			break;
		case R.id.ll_myapp:
			open(MyAppActivity.class);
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
		// Positions 0 to 4 are handled; any further menu items do nothing.
		switch (position) {
		case 0:
			open(MyDzActitivy.class);
			break;
		case 1:
			openForMember(MyBbsActivity.class);
			break;
		case 2:
			openForMember(MyMmsShowActivity.class);
			break;
		case 3:
			open(GameStartActivity.class);
			break;
		case 4:
			open(MyParkingShowActivity.class);
			break;
		default:
			break;
		}
	}

	/** opens a screen with the login type its code reads */
	private void open(Class<? extends Activity> screen) {
		// The same loginType goes under two keys that differ only in case; null values are passed
		// through as null extras.
		startActivity(new Intent(this, screen).putExtra("LoginType", loginType).putExtra("loginType", loginType)
				.putExtra("userType", userType));
	}

	/** opens a screen that needs a member; a guest gets the prompt to join, bind a new card or log in */
	private void openForMember(Class<? extends Activity> screen) {
		if ("1".equals(loginType)) {
			open(screen);
			return;
		}
		// Guests with userType "1" or "2" go to RegistActivity, and anyone else, including a
		// missing userType, goes to LoginActivity. The confirm label follows the same choice: "1"
		// gives 申请入会, "2" gives 绑定新卡, others 前往登录.
		final Class<?> next = "1".equals(userType) || "2".equals(userType) ? RegistActivity.class : LoginActivity.class;
		new RegistDialog(this).showSuredlg(getResources().getString(R.string.needlogin), new DialogImpl() {

			@Override
			public boolean determine(Object data) {
				// This broadcast reaches finishReceiver, so the home screen closes and the next
				// screen replaces it. userType is passed on, and RegistFragment reads that extra
				// from its host activity's intent.
				sendBroadcast(new Intent("com.lorderex.finishmain"));
				startActivity(new Intent(MainActivity.this, next).putExtra("userType", userType));
				return true;
			}

			@Override
			public boolean cancel(Object data) {
				return true;
			}
		}, "1".equals(userType) ? "申请入会" : "2".equals(userType) ? "绑定新卡" : "前往登录", "取消", false);
	}
}
