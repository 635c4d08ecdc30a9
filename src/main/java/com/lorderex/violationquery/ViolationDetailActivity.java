/*
 * Lists the violation records found by the last query, using ViolateAdapter under a title bar. The
 * records come from ViolationQueryActivity's static vioList, which that activity fills before it
 * starts this one.
 */
package com.lorderex.violationquery;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class ViolationDetailActivity extends BaseFragmentActivity {
	private ViolateAdapter adapter;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.violation_detail_list)
	private ListView mlistView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_detail);
		ViewUtils.inject(this);
		setupTitleBar();
		// The adapter keeps the list object that vioList refers to at this moment. A later query
		// replaces vioList with a new list, and this adapter will not see that list.
		adapter=new ViolateAdapter(ViolationQueryActivity.vioList,getApplicationContext());
		mlistView.setAdapter(adapter);
	}
	/**
	 * 初始化标题栏
	 */
	private void setupTitleBar() {
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.violation));
		centerText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
	}
}
