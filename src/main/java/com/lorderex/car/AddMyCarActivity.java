/*
 * Collects a car's nickname, type, plate number, dealer, engine number and VIN from a form and
 * posts them to the server as a new vehicle. Tapping the commit button copies the six fields into
 * a MyCarListBean, refuses an empty plate number with a toast, and otherwise hands the bean to
 * addCarRequest. That method maps the bean onto a RequestAddCar, adds the user id read from the
 * LoginInfo preferences, serializes it with Gson and sends it. A loading dialog stays up until one
 * of the callbacks dismisses it. A success code closes the screen, while any other reply or a
 * network failure leaves the form open with a toast.
 */
package com.lorderex.car;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.car.entity.MyCarListBean;
import com.lorderex.request.entity.RequestAddCar;
import com.lorderex.response.entity.GetResponseBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

public class AddMyCarActivity extends BaseFragmentActivity implements
		OnClickListener {

	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.rl_carnick)
	private RelativeLayout rl_carnick;
	@ViewInject(R.id.rl_cartype)
	private RelativeLayout rl_cartype;
	@ViewInject(R.id.rl_carnumber)
	private RelativeLayout rl_carnumber;
	@ViewInject(R.id.rl_sellor)
	private RelativeLayout rl_sellor;
	@ViewInject(R.id.rl_fdjnum)
	private RelativeLayout rl_fdjnum;
	@ViewInject(R.id.rl_vincode)
	private RelativeLayout rl_vincode;
	@ViewInject(R.id.tv_carnick)
	private EditText et_carnick;
	@ViewInject(R.id.tv_cartype)
	private EditText et_cartype;
	@ViewInject(R.id.tv_carnum)
	private EditText et_carnum;
	@ViewInject(R.id.tv_soller)
	private EditText et_soller;
	@ViewInject(R.id.tv_vincode)
	private EditText et_vincode;
	@ViewInject(R.id.tv_fdjnum)
	private EditText et_fdjnum;
	@ViewInject(R.id.btn_commit)
	private Button btn_commit;
	/**
	 * Loading dialog shown by addCarRequest and dismissed by both of its callbacks.
	 */
	MyPicDialog myDlg;
	SharedPreferences sp;
	DbUtils db;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_addmycar);
		ViewUtils.inject(this);
		// Login preferences; addCarRequest reads the numeric userId from here, so it must be
		// stored before any commit.
		sp = getSharedPreferences("LoginInfo", MODE_PRIVATE);
		initView();
		setListener();
		myDlg = new MyPicDialog(this);
		db = DbUtils.create(this);
	}

	/**
	 * Every row and the commit button share this activity as listener, but onClick only acts on
	 * the commit button, so row taps fall to the default branch.
	 */
	private void setListener() {
		rl_carnick.setOnClickListener(this);
		rl_carnumber.setOnClickListener(this);
		rl_cartype.setOnClickListener(this);
		rl_fdjnum.setOnClickListener(this);
		rl_sellor.setOnClickListener(this);
		rl_vincode.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		centerText.setText("我的爱车");
		centerText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_commit:
			// The bean is filled before validation, so it is built even when the plate check then
			// rejects it.
			MyCarListBean bean = new MyCarListBean();
			bean.setMyCarName(et_carnick.getText().toString());
			bean.setMyCarNum(et_carnum.getText().toString());
			bean.setMycarType(et_cartype.getText().toString());
			bean.setMyCarVIN(et_vincode.getText().toString());
			bean.setMyCarSellor(et_soller.getText().toString());
			bean.setMyCarFdjNum(et_fdjnum.getText().toString());
			// Only the plate number is required: an empty value shows a toast and sends nothing,
			// while the other five fields may be empty.
			if ("".equals(et_carnum.getText().toString())) {
				ToastUtil.showToast(this, "车牌号不能为空");
			} else {
				addCarRequest(bean);
			}
			break;
		default:
			break;
		}
	}

	private void addCarRequest(MyCarListBean carBean) {
		DZHttpUtils dzHttpUtils = DZHttpUtils.getInstance();
		myDlg.showLoadingdlg("添加爱车中...");
		RequestAddCar bean = new RequestAddCar();
		bean.setDealer(carBean.getMyCarSellor());
		bean.setEngineNumber(carBean.getMyCarFdjNum());
		bean.setNickname(carBean.getMyCarName());
		bean.setTypeName(carBean.getMycarType());
		// The stored userId must be numeric; a missing key yields the empty default, and
		// Integer.parseInt throws NumberFormatException before any request is sent.
		bean.setUserId(Integer.parseInt(sp.getString("userId", "")));
		bean.setVehicleNumber(carBean.getMyCarNum());
		bean.setVin(carBean.getMyCarVIN());
		Gson gson = new Gson();
		// Serialized against RequestAddCar, so Gson writes that class's fields as the request
		// body.
		String json = gson.toJson(bean, RequestAddCar.class);
		dzHttpUtils.request(BaseConst.DZFAMILY_DOMAIN + "/api/app/vehicleInfo/add",
				json, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						// The dialog is dismissed before parsing, so it closes even if the reply
						// cannot be read.
						myDlg.dismissLoadingdlg();
						System.out.println(result);
						Gson gson = new Gson();
						GetResponseBean bean = gson.fromJson(result,
								GetResponseBean.class);
						// "000000" is the only success code and closes the screen; any other code
						// toasts the server's memo and keeps the form filled for another try.
						if (bean.getRespCode().equals("000000")) {
							finish();
						} else {
							ToastUtil.showToast(AddMyCarActivity.this,
									bean.getMemo());
						}
					}

					@Override
					public void onFailure(HttpException exception,
							String errorMsg) {
						System.out.println(errorMsg);
						myDlg.dismissLoadingdlg();
						ToastUtil.showToast(AddMyCarActivity.this, "网络请求失败！");
					}
				});
	}
}
