/*
 * Login screen: restores remembered credentials from the LoginInfo preferences and validates the
 * fields. It posts the account and password in header/body form. On retcde 000000 it stores the
 * session values, then branches on userType. A userType of 0 triggers a second request for the
 * member's profile, which fills a UserBean for SingleBeanInstance before MainActivity opens as a
 * member. Any other userType, or the visitor button, opens MainActivity as a guest. Other screens,
 * such as MyNoteFragment, read the stored userId from the same preferences file.
 */
package com.lorderex.login;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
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
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.card.UserBean;
import com.lorderex.main.MainActivity;
import com.lorderex.main.MySettingActivity;
import com.lorderex.request.entity.RequestHeadBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.ToastUtil;

public class LoginActivity extends BaseFragmentActivity implements View.OnClickListener {

	@ViewInject(R.id.login_username)
	private EditText login_username;
	@ViewInject(R.id.login_password)
	private EditText login_password;
	@ViewInject(R.id.cb_rememberpwd)
	private CheckBox cb_rememberpwd;
	@ViewInject(R.id.btn_login)
	private Button btn_login;
	@ViewInject(R.id.btn_regist)
	private Button btn_regist;
	@ViewInject(R.id.btn_visitor)
	private Button btn_visitor;

	/**
	 * The LoginInfo file holds userId, uuid (the account), token, userType, loginTime, RemPwd and
	 * password. A successful login writes them all in one commit.
	 */
	private SharedPreferences sp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		sp = getSharedPreferences("LoginInfo", MODE_PRIVATE);
		// Fields are prefilled only when the last successful login had the box checked.
		if (sp.getBoolean("RemPwd", false)) {
			login_username.setText(sp.getString("uuid", ""));
			login_password.setText(sp.getString("password", ""));
			cb_rememberpwd.setChecked(true);
		}
		btn_login.setOnClickListener(this);
		btn_regist.setOnClickListener(this);
		btn_visitor.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			login();
			break;
		case R.id.btn_regist:
			startActivity(new Intent(this, RegisterContent.class));
			break;
		case R.id.btn_visitor:
			// A visitor opens the main screen as a guest, with an empty userType and no request.
			openMain("2", "");
			break;
		default:
			break;
		}
	}

	private void login() {
		// The account is trimmed, but the password is sent as typed, so its spaces count.
		final String account = login_username.getText().toString().trim();
		final String password = login_password.getText().toString();
		// Both empty checks run before any network call; each shows a toast and stops.
		if (account.length() == 0) {
			ToastUtil.showToast(this, "用户名不能为空");
			return;
		}
		if (password.length() == 0) {
			ToastUtil.showToast(this, "密码不能为空");
			return;
		}
		JsonObject body = new JsonObject();
		body.addProperty("account", account);
		body.addProperty("password", password);
		// The login header carries an empty token and userId, as no session is stored yet.
		DZHttpUtils.getInstance().request(BaseConst.URL_LOGIN, headerBody("", "", body), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject result = new JSONObject(responseInfo.result);
					JSONObject head = result.getJSONObject("header");
					// Any retcde other than 000000 shows the server's retmsg and stores nothing.
					if (!"000000".equals(head.getString("retcde"))) {
						ToastUtil.showToast(LoginActivity.this, head.getString("retmsg"));
						return;
					}
					JSONObject data = result.getJSONObject("body");
					String userType = data.getString("userType");
					SharedPreferences.Editor editor = sp.edit();
					// Read as a number and stored as its decimal string. MyNoteFragment parses it
					// back with Integer.parseInt, which fails for values above 2147483647.
					editor.putString("userId", String.valueOf(data.getLong("userId")));
					editor.putString("uuid", account);
					editor.putString("token", data.getString("token"));
					editor.putString("userType", userType);
					editor.putLong("loginTime", System.currentTimeMillis());
					editor.putBoolean("RemPwd", cb_rememberpwd.isChecked());
					// With the box unchecked, the stored password is overwritten with "".
					editor.putString("password", cb_rememberpwd.isChecked() ? password : "");
					// Runs only after every field read above has succeeded, so a JSONException
					// leaves the file untouched. commit saves before getMemberInfo reads uuid,
					// token and userId back from sp.
					editor.commit();
					if ("0".equals(userType)) {
						getMemberInfo();
					} else {
						// the account holds no club card yet
						openMain("2", userType);
					}
				} catch (JSONException e) {
					ToastUtil.showToast(LoginActivity.this, "登录失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showToast(LoginActivity.this, "网络请求失败");
			}
		});
	}

	/** fills SingleBeanInstance with the member's information, then opens the home */
	private void getMemberInfo() {
		JsonObject body = new JsonObject();
		body.addProperty("account", sp.getString("uuid", ""));
		// Sends the token and userId just saved in the header, and the account in the body.
		DZHttpUtils.getInstance().request(BaseConst.URL_MEMBERINFO, headerBody(sp.getString("token", ""), sp.getString("userId", ""), body),
				new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					JSONObject result = new JSONObject(responseInfo.result);
					JSONObject head = result.getJSONObject("header");
					if (!"000000".equals(head.getString("retcde"))) {
						ToastUtil.showToast(LoginActivity.this, head.getString("retmsg"));
						return;
					}
					JSONObject data = result.getJSONObject("body");
					UserBean user = new UserBean();
					// Each key is read with getString, so one missing key fails the whole profile.
					// MainActivity then does not open, though the session values stay saved.
					user.setUsername(data.getString("userName"));
					user.setNamePinYin(data.getString("namePinYin"));
					user.setCarname(data.getString("name"));
					user.setPhone(data.getString("mobile"));
					user.setEmail(data.getString("email"));
					user.setAddress(data.getString("address"));
					user.setPostcode(data.getString("postcode"));
					user.setCityName(data.getString("cityName"));
					user.setMemberNumber(data.getString("memberNumber"));
					user.setMemberLevel(data.getString("memberLevel"));
					user.setGender(data.getString("gender"));
					user.setHobbies(data.getString("hobbies"));
					user.setLaveIntegral(data.getString("laveIntegral"));
					user.setGradIntegral(data.getString("gradIntegral"));
					user.setTotalIntegral(data.getString("totalIntegral"));
					user.setFrogIntegral(data.getString("frogIntegral"));
					user.setOldLaveIntegral(data.getString("oldLaveIntegral"));
					SingleBeanInstance.setUserBean(user);
					// A member opens with loginType 1 and userType 0.
					openMain("1", "0");
				} catch (JSONException e) {
					ToastUtil.showToast(LoginActivity.this, "登录失败");
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtil.showToast(LoginActivity.this, "网络请求失败");
			}
		});
	}

	/** the app's header/body form of a request */
	private static String headerBody(String token, String userId, JsonObject body) {
		RequestHeadBean header = new RequestHeadBean();
		header.setToken(token);
		// appid is "0" for every request built here.
		header.setAppid("0");
		header.setUserid(userId);
		JsonObject json = new JsonObject();
		json.add("header", new Gson().toJsonTree(header));
		// The body is added as given, so a login reads
		// {"header":{…},"body":{"account":…,"password":…}}.
		json.add("body", body);
		return json.toString();
	}

	/** loginType "1" a member, "2" a guest; userType "1" may apply to join, "2" may bind a new card */
	private void openMain(String loginType, String userType) {
		// Clears MySettingActivity.exitFlag before MainActivity starts.
		MySettingActivity.exitFlag = false;
		startActivity(new Intent(this, MainActivity.class).putExtra("loginType", loginType).putExtra("userType", userType));
		// Finishing removes the login screen, so back from MainActivity does not return to it.
		finish();
	}
}
