/*
 * Hosts two tabs in regist_container: a join form (RegistFragment) and the application status
 * query (QueryRateFragment). Both fragments are created once in onCreate and swapped with replace
 * whenever the radio selection changes, so every switch reuses the same instance.
 */
package com.lorderex.login;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class RegistActivity extends BaseFragmentActivity{

	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.regist_rg)
	RadioGroup rgSelect;
	@ViewInject(R.id.regist_rb_join)
	RadioButton join;
	@ViewInject(R.id.regist_rb_query)
	RadioButton myQuery;
	
	Fragment registFragment,queryFragment;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		ViewUtils.inject(this);
		registFragment=new RegistFragment();
		queryFragment=new QueryRateFragment();
		setupTitleBar();
		setupView();
		// The checked-change listener fires only on a change, so the join fragment is shown
		// directly at start.
		addFragment(R.id.regist_container, registFragment, false);
	}
	private void setupView()
	{
		rgSelect.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.regist_rb_join:
					addFragment(R.id.regist_container, registFragment, false);
					break;
				case R.id.regist_rb_query:
					addFragment(R.id.regist_container, queryFragment, false);
					break;


				default:
					break;
				}
			}
		});
	}
	/**
	 *设置标题栏颜色及内容
	*@Title: setupTitleBar 
	*@return void
	 */
	private void setupTitleBar()
	{
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.register));
		centerText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
	}
	/**
	 * replace removes the fragment currently in the container before adding the new one. Every
	 * caller here passes false, so switches never go on the back stack.
	 */
	private void addFragment( int id, Fragment fragment,
			Boolean isAddToBackStack )
	{
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		mFragmentTransaction.replace(id, fragment);
		if ( isAddToBackStack )
		{
			mFragmentTransaction.addToBackStack(null);
		}
		// commitAllowingStateLoss lets the commit run even after the activity state has been
		// saved, though the change may then be lost on restore.
		mFragmentTransaction.commitAllowingStateLoss();
	}
}
