/*
 * Collects an owner's name and mobile number, checks them and the agreement box, and sends them as
 * an application request. onCreateView inflates the layout, fills the annotated views, makes two
 * parts of the agreement text clickable and wires the button to submit(). submit() takes the token
 * and user id from the "LoginInfo" preferences and userType from the host activity's intent, then
 * posts a header/body JSON envelope. On the "000000" return code it stores the returned preId and
 * shows a result dialog; any other outcome ends in a toast.
 */
package com.lorderex.login;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.dzyj.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragment;
import com.lorderex.card.PrivacyFragment;
import com.lorderex.request.entity.RequestHeadBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.SharePreferenceUtil;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.RegistDialog;

/** 申请入会/绑定新卡：填写车主姓名和手机号码提交申请 */
public class RegistFragment extends BaseFragment {

	@ViewInject(R.id.regist_et_owner)
	private EditText regist_et_owner;
	@ViewInject(R.id.regist_et_phone)
	private EditText regist_et_phone;
	@ViewInject(R.id.regist_cb_detial)
	private CheckBox regist_cb_detial;
	@ViewInject(R.id.regist_btn_submit)
	private Button regist_btn_submit;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_regist, null);
		// The annotated fields stay null until this injection runs, so every use of them below
		// must come after it.
		ViewUtils.inject(this, view);
		SpannableString detial = new SpannableString("我已阅读并同意《俱乐部章程》《隐私保护》");
		// Span offsets are char indices into the text above, with the end excluded: 7 to 14 covers
		// 《俱乐部章程》 and 14 to 20 covers 《隐私保护》, so changing the text means changing these numbers.
		detial.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				startActivity(new Intent(getActivity(), IntrodutionActivity.class));
			}
		}, 7, 14, 0);
		detial.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				// Adding to the back stack lets Back return to the form, and
				// commitAllowingStateLoss keeps the commit from throwing if the activity state was
				// already saved.
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.regist_container, new PrivacyFragment())
						.addToBackStack(null).commitAllowingStateLoss();
			}
		}, 14, 20, 0);
		regist_cb_detial.setText(detial);
		// Without LinkMovementMethod the clickable spans receive no taps.
		regist_cb_detial.setMovementMethod(LinkMovementMethod.getInstance());
		regist_btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return view;
	}

	// 提交入会/绑卡申请
	private void submit() {
		String owner = regist_et_owner.getText().toString().trim();
		String phone = regist_et_phone.getText().toString().trim();
		// Checks run in the order name, phone, agreement, and the first failure shows its toast
		// and stops. Trimming makes whitespace-only input count as empty, and the phone's format
		// is not checked.
		if (owner.length() == 0) {
			ToastUtil.showToast(getActivity(), "车主姓名不能为空");
			return;
		}
		if (phone.length() == 0) {
			ToastUtil.showToast(getActivity(), "手机号码不能为空");
			return;
		}
		if (!regist_cb_detial.isChecked()) {
			ToastUtil.showToast(getActivity(), "请先阅读并同意俱乐部章程");
			return;
		}
		// Missing keys give empty strings, so the request is still sent when no login values are
		// stored.
		SharedPreferences sp = getActivity().getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		RequestHeadBean header = new RequestHeadBean();
		header.setToken(sp.getString("token", ""));
		header.setAppid("0");
		header.setUserid(sp.getString("userId", ""));
		JsonObject body = new JsonObject();
		body.addProperty("name", owner);
		body.addProperty("mobile", phone);
		body.addProperty("userType", getActivity().getIntent().getStringExtra("userType"));
		JsonObject json = new JsonObject();
		// Gson uses the header's field names as keys, giving
		// {"header":{"token","appid","userid"},"body":{"name","mobile","userType"}}.
		json.add("header", new Gson().toJsonTree(header));
		json.add("body", body);
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN + "/api/app/user/applyClubCard", json.toString(),
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// A reply without header, retcde, retmsg, body or preId throws
							// JSONException and ends in the catch's toast.
							JSONObject result = new JSONObject(responseInfo.result);
							JSONObject head = result.getJSONObject("header");
							// Only the exact string "000000" counts as success; for any other code
							// the server's retmsg is shown as is.
							if (!"000000".equals(head.getString("retcde"))) {
								ToastUtil.showToast(getActivity(), head.getString("retmsg"));
								return;
							}
							// 申请编号留给申请进度查询
							new SharePreferenceUtil().setValue("preId", result.getJSONObject("body").getString("preId"));
							new RegistDialog(getActivity()).showRegDlg(head.getString("retmsg"), false, 0, "4000000000");
						} catch (JSONException e) {
							ToastUtil.showToast(getActivity(), "申请提交失败");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// Transport failures show a fixed toast, and neither msg nor error is
						// shown.
						ToastUtil.showToast(getActivity(), "网络请求失败");
					}
				});
	}
}
