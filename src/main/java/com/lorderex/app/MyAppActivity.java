/*
 * Hosts four tab pages in one container, switching between them from a radio group and opening on
 * the gas page. Every tab change goes through addFragment, which replaces the container content
 * without a back stack, so Back leaves the activity instead of stepping through tabs. A broadcast
 * receiver, registered for the activity's whole life, posts a message to a handler that rebuilds
 * the gas page and shows it only while the gas tab is checked.
 */
package com.lorderex.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyAppActivity extends BaseFragmentActivity implements
		View.OnClickListener {
	@ViewInject(R.id.rg_myappchoose)
	private RadioGroup rg_myappchoose;
	@ViewInject(R.id.left_text)
	private TextView tv_left;
	@ViewInject(R.id.centerText)
	private TextView tv_center;
	/**
	 * Each page is created once in onCreate and reused on every tab switch, except the gas page,
	 * which the handler replaces with a new instance.
	 */
	private Fragment pakingFragment;
	private Fragment gasFragment;
	private Fragment gameFragment;
	private Fragment dealerFragment;
	private MyBroadcastReceiver mybroadcast;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pakingFragment=new PakingFragment();
		gasFragment=new GasFragment();
		gameFragment=new GameFragment();
		dealerFragment=new DealerFragment();
		mybroadcast = new MyBroadcastReceiver();
		// Registered here and unregistered in onDestroy, so broadcasts arrive for the whole life
		// of the activity, including while it is stopped.
		registerReceiver(mybroadcast, new IntentFilter("DZfamily.Newgas"));
		setContentView(R.layout.activity_myapp);
		ViewUtils.inject(this);
		initView();
		// The radio group listener set in initView fires only on later changes, so the first page
		// is placed here directly.
		addFragment(R.id.container,gasFragment,false);
		
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(mybroadcast);
		super.onDestroy();
	}

	private void addFragment(int id, Fragment fragment, boolean isAddToBackStack) {
		FragmentManager mFragmentManager = getSupportFragmentManager();

		FragmentTransaction mFragmentTransaction = mFragmentManager
				.beginTransaction();
		// replace removes whatever page the container holds, so only one tab page is attached at a
		// time.
		mFragmentTransaction.replace(id, fragment);
		if (isAddToBackStack) {
			mFragmentTransaction.addToBackStack(null);
		}
		// Commits even after state has been saved, so a broadcast-driven swap while the activity
		// is stopped does not throw; such a swap can be lost if state is later restored.
		mFragmentTransaction.commitAllowingStateLoss();
	}

	private void initView() {
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(this);
		tv_center.setText(getResources().getString(R.string.myapp));
		tv_center.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
		rg_myappchoose.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.rb_mygas:
					addFragment(R.id.container, gasFragment, false);
					break;
				case R.id.rb_parking:
					addFragment(R.id.container, pakingFragment, false);
					break;
				case R.id.rb_dealers:
					addFragment(R.id.container, dealerFragment, false);
					break;
				case R.id.rb_game:
					addFragment(R.id.container, gameFragment, false);
					break;
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		// The left title text works as a back button.
		case R.id.left_text:
			finish();
			break;
		default:
			break;
		}
	}
	 class MyBroadcastReceiver extends BroadcastReceiver {

			@Override
			public void onReceive(Context context, Intent intent) {
				// 有新的燃气信息时，刷新燃气页面
				if (intent.getAction().equals("DZfamily.Newgas")) {
					mhandler.sendEmptyMessage(1);//收到通知，刷新数据
				}
			}

		}

	 /**
	  * Bound to the thread that creates the activity, where the fragment transaction of case 1
	  * then runs.
	  */
	 Handler mhandler=new Handler(){
		 public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// A fresh GasFragment is built so the replace shows new data; later tab
					// switches use this new instance. It is swapped in only while the gas tab is
					// checked, so the page shown keeps matching the checked tab.
					gasFragment=new GasFragment();
					if (rg_myappchoose.getCheckedRadioButtonId() == R.id.rb_mygas) {
						addFragment(R.id.container, gasFragment, false);
					}
					
					break;
			}
		};
	};
}
