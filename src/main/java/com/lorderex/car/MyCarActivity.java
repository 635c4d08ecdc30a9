/*
 * Hosts four car tabs (car list, cards, notices and notes) in one container and switches between
 * them with a radio group. All four fragments are created once in onCreate. The list is put in
 * place with a replace, and later tab changes go through switchContent, which hides the current
 * fragment and then adds or shows the next, so each fragment keeps its state. mContent names the
 * fragment currently visible. The title bar's right icon opens AddMyCarActivity and is visible
 * only while the list tab is selected.
 */
package com.lorderex.car;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class MyCarActivity extends BaseFragmentActivity implements
		OnClickListener {

	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	@ViewInject(R.id.rg_mycarchoose)
	private RadioGroup rg_mycarchoose;
	/**
	 * Fragment currently visible in the container; switchContent compares against it and updates
	 * it before committing.
	 */
	Fragment mContent;
	Fragment carListFragent;
	Fragment myCardFragment;
	Fragment myNoticeFragment;
	Fragment myNoteFragment;
	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycar);
		carListFragent = new MyCarListFragment();
		myCardFragment = new MyCardFragment();
		myNoticeFragment = new MyNoticeFragment();
		myNoteFragment = new MyNoteFragment();
		ViewUtils.inject(this);
		initView();
		// Not added to the back stack, so Back leaves the activity instead of emptying the
		// container.
		addFragment(R.id.container, carListFragent, false);
		// Set after the first add so that the first tab switch hides the list fragment.
		mContent = carListFragent;
	}

	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.add_car);
		centerText.setText(getResources().getString(R.string.title_mycar));
		centerText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
		left_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		iv_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyCarActivity.this,
						AddMyCarActivity.class));
			}
		});
		rg_mycarchoose
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.rb_list_mycar:
							// The add-car icon shows only on the list tab, and every other tab
							// hides it.
							iv_right.setVisibility(View.VISIBLE);
							switchContent(R.id.container, mContent,
									carListFragent);
							break;
						case R.id.rb_mycard:
							iv_right.setVisibility(View.GONE);
							switchContent(R.id.container, mContent,
									myCardFragment);
							break;
						case R.id.rb_notice:
							iv_right.setVisibility(View.GONE);
							switchContent(R.id.container, mContent,
									myNoticeFragment);
							break;
						case R.id.rb_notes:
							iv_right.setVisibility(View.GONE);
							switchContent(R.id.container, mContent,
									myNoteFragment);
							break;
						default:
							break;
						}
					}
				});
	}

	/**
	 * Required by OnClickListener, but this activity registers itself on no view, so no click
	 * reaches it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}

	}

	/**
	 * Replaces whatever is in the container; commitAllowingStateLoss lets the commit run even
	 * after the activity state has been saved.
	 */
	private void addFragment(int id, Fragment fragment,
			Boolean isAddToBackStack) {
		FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		mFragmentTransaction.replace(id, fragment);
		if (isAddToBackStack)
			mFragmentTransaction.addToBackStack(null);
		mFragmentTransaction.commitAllowingStateLoss();
	}

	// 切换Fragment
	public void switchContent(int id, Fragment from, Fragment to) {
		// Tapping the tab that is already visible does nothing. Going from list to notes adds
		// notes, because it is not added yet, and hides the list; returning later finds the list
		// already added, so it is only shown again.
		if (mContent != to) {
			mContent = to;
			FragmentTransaction mFragmentTransaction = getSupportFragmentManager()
					.beginTransaction();
			if (!to.isAdded()) {
				// 先判断是否被add过
				mFragmentTransaction.hide(from).add(id, to).commit();
				// 隐藏当前的fragment，add下一个
			} else {
				mFragmentTransaction.hide(from).show(to).commit();
				// 隐藏当前的fragment，显示下一个
			}
		}
	}
}
