/*
 * Records one car expense (type, amount, date and a note) and saves it to the server when the
 * title bar's right-hand text is tapped. The type comes from a fixed list dialog and the date from
 * a DatePickerDialog, and onClick writes each choice back into its TextView; the amount and note
 * are typed directly. Saving checks type, amount and date in that order, then shows a loading
 * dialog and calls addCarNote. That method builds a JSON object by hand, including the userId from
 * LoginInfo. A success reply posts message 1 to mhandler, which finishes the activity.
 */
package com.lorderex.car;

import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.impl.DialogImpl;
import com.lorderex.response.entity.GetResponseBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.Calendar;

public class AddNoteActivity extends BaseFragmentActivity implements
		OnClickListener {

	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.right_text)
	private TextView rightText;
	@ViewInject(R.id.rl_costtype)
	private RelativeLayout rl_costtype;
	@ViewInject(R.id.rl_cost)
	private RelativeLayout rl_cost;
	@ViewInject(R.id.rl_date)
	private RelativeLayout rl_date;
	@ViewInject(R.id.rl_mark)
	private RelativeLayout rl_mark;
	@ViewInject(R.id.tv_costtype)
	private TextView tv_costtype;
	@ViewInject(R.id.tv_cost)
	private EditText tv_cost;
	@ViewInject(R.id.tv_date)
	private TextView tv_date;
	@ViewInject(R.id.tv_mark)
	private EditText tv_mark;
	/**
	 * Loading dialog shared by the save handler, which shows it, and both callbacks of addCarNote,
	 * which dismiss it.
	 */
	private MyPicDialog Dlg;
	private SharedPreferences sp;
	/**
	 * Today's date, refreshed each time the date row is tapped and used only as the picker's
	 * initial selection.
	 */
	private int year, month, day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addnote);
		ViewUtils.inject(this);
		initView();
		Dlg = new MyPicDialog(this);
		setListener();
		sp = getSharedPreferences("LoginInfo", MODE_PRIVATE);
	}

	private void setListener() {
		rl_costtype.setOnClickListener(this);
		rl_cost.setOnClickListener(this);
		rl_date.setOnClickListener(this);
		rl_mark.setOnClickListener(this);
	}

	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		centerText.setText("新增记录");
		rightText.setText("保存");
		centerText.setTextColor(getResources().getColor(R.color.white));
		rightText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
		left_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		rightText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks stop at the first empty field, so each tap shows at most one toast; the
				// note may stay empty.
				if ("".equals(tv_costtype.getText().toString())) {
					ToastUtil.showToast(AddNoteActivity.this, "费用类型不能为空");
				} else if ("".equals(tv_cost.getText().toString())) {
					ToastUtil.showToast(AddNoteActivity.this, "费用不能为空");
				} else if ("".equals(tv_date.getText().toString())) {
					ToastUtil.showToast(AddNoteActivity.this, "费用时间不能为空");
				} else {
					// The dialog is opened here rather than in addCarNote, so addCarNote relies on
					// this caller having shown it.
					Dlg.showLoadingdlg("添加爱车记录中...");
					addCarNote();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_costtype:
			// A fresh dialog is built on each tap, and the array is final so the callback can
			// index it.
			final MyPicDialog dialog = new MyPicDialog(this);
			final String[] costTypes = { "维修费", "泊车费", "罚款", "汽车美容", "保险费",
					"油费", "通行费" };
			dialog.showListdlg("选择费用类型", costTypes, new DialogImpl() {

				@Override
				public boolean determine(Object obj) {
					// determine receives the selected position as an Integer; for example, index 2
					// writes the third entry of costTypes.
					tv_costtype.setText(costTypes[(Integer) obj]);
					return true;
				}

				@Override
				public boolean cancel(Object obj) {
					return true;
				}
			});
			break;
		case R.id.rl_date:
			final Calendar c = Calendar.getInstance();
			// Calendar.MONTH is zero-based, which matches what DatePickerDialog expects for its
			// initial month.
			year = c.get(Calendar.YEAR);
			month = c.get(Calendar.MONTH);
			day = c.get(Calendar.DAY_OF_MONTH);
			DatePickerDialog datePickerDialog = new DatePickerDialog(this,
					new DatePickerDialog.OnDateSetListener() {
						public void onDateSet(DatePicker view, int year,
								int monthOfYear, int dayOfMonth) {
							// monthOfYear arrives zero-based as well; getDateStr adds one when
							// formatting.
							tv_date.setText(getDateStr(year, monthOfYear,
									dayOfMonth));
						}
					}, year, month, day);
			datePickerDialog.show();
			break;
		default:
			break;
		}

	}

	/**
	 * Turns a zero-based month into year-month-day text, zero-padding month and day below ten. For
	 * year y, month 2 and day 5 it gives "y-03-05", and month 10 with day 12 gives "y-11-12"; the
	 * year is never padded.
	 */
	public String getDateStr(int year, int month, int day) {
		String date;
		if (month + 1 < 10) {
			if (day < 10) {
				date = year + "-0" + (month + 1) + "-0" + day;
			} else {
				date = year + "-0" + (month + 1) + "-" + day;
			}
		} else {
			if (day < 10) {
				date = year + "-" + (month + 1) + "-0" + day;
			} else {
				date = year + "-" + (month + 1) + "-" + day;
			}
		}
		return date;
	}

	/**
	 * Only what == 1 is handled, and it finishes the activity; any other code is ignored.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				finish();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Builds the body one property at a time, so these key names must match what the record
	 * endpoint reads; cost is sent as text while userId is sent as a number.
	 */
	private void addCarNote() {
		DZHttpUtils dzHttpUtils = DZHttpUtils.getInstance();
		JsonObject object = new JsonObject();
		object.addProperty("costType", tv_costtype.getText().toString());
		object.addProperty("consumeDate", tv_date.getText().toString());
		object.addProperty("cost", tv_cost.getText().toString());
		object.addProperty("profile", tv_mark.getText().toString());
		// A missing userId gives the empty default, which Integer.parseInt rejects with
		// NumberFormatException.
		object.addProperty("userId",
				Integer.parseInt(sp.getString("userId", "")));
		String json = object.toString();
		dzHttpUtils.request(BaseConst.DZFAMILY_DOMAIN + "/api/car/record/add",
				json, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);
						Dlg.dismissLoadingdlg();
						// Only the code "000000" closes the screen; any other code shows the
						// server's memo and keeps the record on screen.
						GetResponseBean bean = new Gson().fromJson(result, GetResponseBean.class);
						if (bean.getRespCode().equals("000000")) {
							mhandler.sendEmptyMessage(1);
						} else {
							ToastUtil.showToast(AddNoteActivity.this, bean.getMemo());
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						System.out.println(errorMsg);
						// On a network failure the dialog closes but the form keeps its values for
						// another try.
						Dlg.dismissLoadingdlg();
						ToastUtil.showToast(AddNoteActivity.this, "网络请求失败！");
					}
				});
	}
}
