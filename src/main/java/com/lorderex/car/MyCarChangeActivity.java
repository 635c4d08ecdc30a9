/*
 * Shows one car's details, taken from the launching intent, in edit fields and lets the user
 * either save changes or delete the car on the server. onCreate reads the extras, binds the views,
 * prefills the fields, and then setEnable uses the "modify" extra to choose between full editing
 * with a visible delete button and partial editing. The title bar's right text submits the edits:
 * with modify "1" it posts every field to the update endpoint keyed by record id, otherwise it
 * wraps carId, nickname, plate, VIN and the stored "uuid" account in a header/body envelope for
 * the remote update endpoint. Each request shows a loading dialog; a "000000" reply code makes the
 * shared handler close the screen, and any other code shows the server's message.
 */
package com.lorderex.car;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.request.entity.RequestChangeCarInfoBean;
import com.lorderex.request.entity.RequestChangeCarInfoSystem;
import com.lorderex.request.entity.RequestChangeCarInfoSystemBean;
import com.lorderex.request.entity.RequestDeleteCarBean;
import com.lorderex.request.entity.RequestHeadBean;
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

import org.json.JSONException;
import org.json.JSONObject;

public class MyCarChangeActivity extends BaseFragmentActivity implements
		OnClickListener {
	@ViewInject(R.id.rl_carnick)
	private RelativeLayout rl_carnick;
	@ViewInject(R.id.rl_carnumber)
	private RelativeLayout rl_carnumber;

	@ViewInject(R.id.rl_fdjnum)
	private RelativeLayout rl_fdjnum;
	@ViewInject(R.id.rl_sellor)
	private RelativeLayout rl_sellor;
	@ViewInject(R.id.rl_vincode)
	private RelativeLayout rl_vincode;
	@ViewInject(R.id.rl_cartype)
	private RelativeLayout rl_cartype;
	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.right_text)
	private TextView right_text;
	@ViewInject(R.id.btn_commit)
	private Button btn_commit;
	@ViewInject(R.id.tv_carnick)
	private EditText et_carnick;
	@ViewInject(R.id.tv_carnum)
	private EditText et_carnum;
	@ViewInject(R.id.tv_fdjnum)
	private EditText et_fdjnum;
	@ViewInject(R.id.tv_cartype)
	private EditText et_cartype;
	@ViewInject(R.id.tv_soller)
	private EditText et_soller;
	@ViewInject(R.id.tv_vincode)
	private EditText et_vincode;

	/**
	 * These hold the intent extras that prefill the edit fields; id identifies the record for the
	 * plain update and for deletion, while carId is sent only by the remote update.
	 */
	private String vin;
	private String engineNumber;
	private String vehicleNumber;
	private String typeName;
	/**
	 * A missing "id" extra leaves 0 here, and that 0 is then sent by both delete and update.
	 */
	private int id;
	private String nickname;
	/**
	 * "1" means full editing, "0" partial editing; any other value, including null, leaves the
	 * layout's own enabled states and button visibility untouched, yet submit still takes the
	 * remote path.
	 */
	private String modify;
	private String dealer;
	private String carId;
	private MyPicDialog dialog;
	private DZHttpUtils dzHttpUtils;
	DbUtils db;
	Intent intent;
	/**
	 * Preferences named "LoginInfo"; only the "uuid" key is read, as the account for the remote
	 * update.
	 */
	SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_carchange);
		// Injection must follow setContentView and precede initView, because initView dereferences
		// the injected view fields.
		ViewUtils.inject(this);
		intent = getIntent();
		sp = getSharedPreferences("LoginInfo", MODE_PRIVATE);
		modify = intent.getStringExtra("modify");
		carId = intent.getStringExtra("carId");
		id = intent.getIntExtra("id", 0);
		nickname = intent.getStringExtra("nickname");
		typeName = intent.getStringExtra("typeName");
		vin = intent.getStringExtra("vin");
		vehicleNumber = intent.getStringExtra("vehicleNumber");
		engineNumber = intent.getStringExtra("engineNumber");
		dealer = intent.getStringExtra("dealer");
		dzHttpUtils = DZHttpUtils.getInstance();
		initView();
		setListener();
		// Runs after initView so the enabled states and cleared hints apply to fields that already
		// hold the prefilled text.
		setEnable(modify);
		dialog = new MyPicDialog(this);
		db = DbUtils.create(this);
	}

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
		centerText.setText("我的爱车");// 设置标题
		centerText.setTextColor(getResources().getColor(R.color.white));
		right_text.setTextColor(getResources().getColor(R.color.white));
		right_text.setVisibility(View.VISIBLE);
		right_text.setText("提交");
		right_text.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the nickname is required; every other field may be empty and is sent as an
				// empty string.
				if ("".equals(et_carnick.getText().toString())) {
					ToastUtil.showToast(MyCarChangeActivity.this, "爱车昵称不能为空");
				} else {
					// Only the exact string "1" selects the full update by id; every other value,
					// a missing extra included, selects the remote update, which carries the
					// nickname, plate and VIN but not the engine, dealer or type fields.
					if("1".equals(modify)){
						RequestChangeCarInfoBean bean = new RequestChangeCarInfoBean();
						bean.setId(id);
						bean.setNickname(et_carnick.getText().toString());
						bean.setVehicleNumber(et_carnum.getText().toString());
						bean.setTypeName(et_cartype.getText().toString());
						bean.setVin(et_vincode.getText().toString());
						bean.setDealer(et_soller.getText().toString());
						bean.setEngineNumber(et_fdjnum.getText().toString());
						changeMyCarInfo(bean);
					}else{
						RequestChangeCarInfoSystem bean = new RequestChangeCarInfoSystem();
						bean.setCarId(carId);
						bean.setNickName(et_carnick.getText().toString());
						// Falls back to an empty account when no "uuid" has been stored.
						bean.setAccount(sp.getString("uuid", ""));
						bean.setPlateNumber(et_carnum.getText().toString());
						bean.setVinNumber(et_vincode.getText().toString());
						changeMyCarInfoSystem(bean);
					}
				}

			}
		});

		setTitleBarViewBg(R.color.btn_blue_default);

		// A missing extra arrives as null, and setText(null) leaves the field empty.
		et_carnick.setText(nickname);
		et_carnum.setText(vehicleNumber);
		et_fdjnum.setText(engineNumber);
		et_soller.setText(dealer);
		et_vincode.setText(vin);
		et_cartype.setText(typeName);
		
	}

	@Override
	public void onClick(View v) {
		// Only the commit button acts, and it deletes the car; the row layouts registered in
		// setListener reach this switch but match no case.
		switch (v.getId()) {
		case R.id.btn_commit:
			deleteCar();
			break;
		}
	}

	/**
	 * Deletes the car by its "id" extra only: the code "000000" closes the screen through the
	 * handler, any other code shows the server's memo, and a transport failure shows a toast.
	 */
	private void deleteCar() {
		dialog.showLoadingdlg("删除爱车中...");
		RequestDeleteCarBean bean = new RequestDeleteCarBean();
		bean.setId(id);
		// 创建GSON对象
		Gson gson = new Gson();
		String json = gson.toJson(bean, RequestDeleteCarBean.class);
		dzHttpUtils.request(BaseConst.DZFAMILY_DOMAIN
				+ "/api/app/vehicleInfo/delete", json,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);
						GetResponseBean bean = new Gson().fromJson(result, GetResponseBean.class);
						// Both branches dismiss the loading dialog afterwards; on success the
						// screen closes through the handler message.
						if (bean.getRespCode().equals("000000")) {
							mhandler.sendEmptyMessage(1);
						} else {
							ToastUtil.showToast(MyCarChangeActivity.this, bean.getMemo());
						}
						dialog.dismissLoadingdlg();
					}

					@Override
					public void onFailure(HttpException exception, String result) {
						System.out.println(result);
						dialog.dismissLoadingdlg();
						ToastUtil.showToast(MyCarChangeActivity.this,"网络请求失败");
					}
				});

	}

	/**
	 * Message 1 finishes the activity; delete and both updates send it on success, so every
	 * successful request closes the screen the same way. Created during field initialisation on
	 * the main thread, it handles its messages there.
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				finish();
				break;
			}
		};
	};

	private void setEnable(String modify) {
		if ("1".equals(modify)) {// 全部允许修改
			et_carnick.setEnabled(true);
			et_carnum.setEnabled(true);
			et_fdjnum.setEnabled(true);
			et_soller.setEnabled(true);
			et_vincode.setEnabled(true);
			et_cartype.setEnabled(true);
			btn_commit.setVisibility(View.VISIBLE);
		} else if ("0".equals(modify)) {// 部分允许修改
			et_carnick.setEnabled(true);
			et_carnum.setEnabled(true);

			et_fdjnum.setEnabled(false);
			et_soller.setEnabled(false);
			et_vincode.setEnabled(false);
			et_cartype.setEnabled(false);

			// Cleared hints make the locked fields show blank rather than an input prompt when
			// they are empty.
			et_fdjnum.setHint("");
			et_soller.setHint("");
			et_vincode.setHint("");
			et_cartype.setHint("");
			// Hiding the button removes the only path to deleteCar in this mode.
			btn_commit.setVisibility(View.GONE);
		}
	}

	/**
	 * 发送修改爱车信息请求
	 */
	private void changeMyCarInfo(RequestChangeCarInfoBean bean) {
		// With no network nothing happens here: no dialog is shown and no request is sent.
		if (dzHttpUtils.checkNetworkState(getApplicationContext())) {
			dialog.showLoadingdlg("修改爱车信息中...");
			// 创建GSON对象
			Gson gson = new Gson();
			String json = gson.toJson(bean, RequestChangeCarInfoBean.class);
			dzHttpUtils.request(BaseConst.DZFAMILY_DOMAIN
					+ "/api/app/vehicleInfo/update", json,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println(result);
							// The dialog is dismissed before parsing, so it closes whatever the
							// reply contains.
							dialog.dismissLoadingdlg();
							Gson gson = new Gson();
							GetResponseBean bean = gson.fromJson(result,
									GetResponseBean.class);
							if (bean.getRespCode().equals("000000")) {
								mhandler.sendEmptyMessage(1);
							} else {
								ToastUtil.showToast(MyCarChangeActivity.this,
										bean.getMemo());
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String result) {
							System.out.println(result);
							ToastUtil.showToast(MyCarChangeActivity.this,
									"网络请求失败");
							dialog.dismissLoadingdlg();
						}
					});
		}
	}

	/**
	 * 发送修改爱车信息请求远程
	 */
	private void changeMyCarInfoSystem(RequestChangeCarInfoSystem body) {
		if (dzHttpUtils.checkNetworkState(getApplicationContext())) {
			dialog.showLoadingdlg("修改爱车信息中...");
			// 创建GSON对象
			Gson gson = new Gson();
			// This endpoint takes a header/body envelope: the header carries an empty token and
			// userid with appid "0", and the reply's code and message come from its own "header"
			// object instead of respCode and memo.
			RequestHeadBean header = new RequestHeadBean();
			header.setToken("");
			header.setAppid("0");
			header.setUserid("");
			
			RequestChangeCarInfoSystemBean bean = new RequestChangeCarInfoSystemBean();
			bean.setHeader(header);
			bean.setBody(body);
			// Serialised as one object so the header and the body reach the server together in a
			// single request.
			String json = gson.toJson(bean, RequestChangeCarInfoSystemBean.class);
			dzHttpUtils.request(BaseConst.DZFAMILY_DOMAIN
					+ "/api/app/vehicleInfo/update4Remote", json,
					new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String result = responseInfo.result;
							System.out.println(result);
							dialog.dismissLoadingdlg();
							// A reply that is not JSON, or that lacks "header", "retcde" or
							// "retmsg", keeps the screen open with the usual failure toast.
							try {
								JSONObject response = new JSONObject(result);
								JSONObject jsonHead = response
										.getJSONObject("header");
								String retcde = jsonHead.getString("retcde");
								String retmsg = jsonHead.getString("retmsg");
								if (retcde.equals("000000")) {
									mhandler.sendEmptyMessage(1);
								} else {
									ToastUtil.showToast(MyCarChangeActivity.this,retmsg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtil.showToast(MyCarChangeActivity.this, "网络请求失败");
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String result) {
							// The dialog is dismissed after the toast, the reverse of the success
							// path, but in both cases it ends up closed.
							System.out.println(result);
							ToastUtil.showToast(MyCarChangeActivity.this,
									"网络请求失败");
							dialog.dismissLoadingdlg();
						}
					});
		}
	}
}
