/*
 * Form screen for a new reminder. The thing is typed or prefilled from the CallType extra, and the
 * date comes from MyDateChooseDlg. The save label checks both, stores a MyNoticeBean through
 * CacheUtil, then finishes. MyNoticeFragment reads the same CacheUtil list on resume, so the entry
 * appears once this screen closes.
 */
package com.lorderex.car;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.car.entity.MyNoticeBean;
import com.lorderex.impl.DialogImpl;
import com.lorderex.utils.CacheUtil;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyDateChooseDlg;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加提醒: what and when; CallType "1" (driver's licence) or "3" (vehicle licence) fills in what.
 */
public class MyNoticeCreatActivity extends BaseFragmentActivity {

	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.right_text)
	private TextView right_text;
	@ViewInject(R.id.et_noticething)
	private EditText et_noticething;
	@ViewInject(R.id.rl_noticedate)
	private RelativeLayout rl_noticedate;
	@ViewInject(R.id.tv_noticedate)
	private TextView tv_noticedate;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_creatmynotice);
		// Injection looks the annotated ids up in the content view, so it must follow
		// setContentView. Before it, every @ViewInject field is null.
		ViewUtils.inject(this);
		left_text.setVisibility(View.VISIBLE);
		centerText.setText(R.string.mycar_addnotice);
		right_text.setVisibility(View.VISIBLE);
		right_text.setText("保存");
		// Uses the base-class helper, which does nothing when the layout has no titleBar.
		setTitleBarViewBg(R.color.btn_blue_default);
		String callType = getIntent().getStringExtra("CallType");
		// Any other or missing CallType leaves the field empty for the user to fill.
		if ("1".equals(callType)) {
			et_noticething.setText("驾驶证年审");
		} else if ("3".equals(callType)) {
			et_noticething.setText("行驶证年检");
		}
		rl_noticedate.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new MyDateChooseDlg(MyNoticeCreatActivity.this).showDateDlg(new DialogImpl() {

					@Override
					public boolean determine(Object date) {
						// The dialog's result is cast to String and shown as chosen.
						// MyNoticeFragment later parses this text as yyyy/M/d.
						tv_noticedate.setText((String) date);
						return true;
					}

					@Override
					public boolean cancel(Object o) {
						return true;
					}
				});
			}
		});
		right_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both checks test the raw text for exactly "", so a thing made only of spaces
				// passes.
				if ("".equals(et_noticething.getText().toString())) {
					ToastUtil.showToast(MyNoticeCreatActivity.this, "提醒事项不能为空");
				} else if ("".equals(tv_noticedate.getText().toString())) {
					ToastUtil.showToast(MyNoticeCreatActivity.this, "提醒日期不能为空");
				} else {
					CacheUtil cache = CacheUtil.getInstance();
					List<MyNoticeBean> kept = cache.queryList(MyNoticeBean.class);
					MyNoticeBean bean = new MyNoticeBean();
					// The id is one more than the stored count, or 1 when nothing is stored. For
					// example, three saved reminders give the new one id 4.
					bean.setId(kept == null ? 1 : kept.size() + 1);
					bean.setNoticeThing(et_noticething.getText().toString());
					bean.setNoticeDate(tv_noticedate.getText().toString());
					List<MyNoticeBean> list = new ArrayList<MyNoticeBean>();
					list.add(bean);
					// Saves a one-item list, naming "id" as the key field.
					cache.saveList(list, "id");
					// Closing brings back the caller. MyNoticeFragment reloads its reminders in
					// onResume.
					finish();
				}
			}
		});
	}
}
