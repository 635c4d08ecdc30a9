/*
 * Shows the signed-in user's profile, opens the password change screen, and logs out by clearing
 * the saved login values once a confirmation dialog is accepted. onCreate takes the user object
 * from SingleBeanInstance and posts message 1 to mhandler, which copies its fields into the text
 * views. getInfo can refresh that same object from the member-info endpoint and post message 1
 * again. A receiver registered in onCreate closes the screen when a password change is announced.
 */
package com.lorderex.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.card.UserBean;
import com.lorderex.impl.DialogImpl;
import com.lorderex.login.SingleBeanInstance;
import com.lorderex.request.entity.RequestGetInfoBean;
import com.lorderex.request.entity.RequestGetInfoBodyBean;
import com.lorderex.request.entity.RequestHeadBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.view.RegistDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account screen that shows the cached user profile, opens password change and handles logout. It
 * closes itself when the "com.lorderex.changepwd" broadcast arrives.
 */
public class MyInfoActivity extends BaseFragmentActivity {

	@ViewInject(R.id.rl_logout)
	private RelativeLayout rl_logout;
	@ViewInject(R.id.TextView09)
	private TextView usernameText;
	@ViewInject(R.id.TextView05)
	private TextView phoneText;
	@ViewInject(R.id.TextView03)
	private TextView emailText;
	@ViewInject(R.id.TextView01)
	private TextView postcodeText;
	@ViewInject(R.id.textView2)
	private TextView cityText;
	@ViewInject(R.id.myinfo_changpwd)
	private RelativeLayout mChangPWD;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	
	/**
	 * Created and registered in onCreate; onDestroy unregisters this same instance, so the field
	 * must not be reassigned while the activity lives.
	 */
	MyBroadcastReciver receiver;
	SharedPreferences sp;
	/**
	 * Replaced in onCreate by the object from SingleBeanInstance, so this empty bean is only seen
	 * before then.
	 */
	UserBean user=new UserBean();
	Handler mhandler=new Handler(){
		// Message 1 copies username, phone, email, postcode and city name from user into the
		// views; other codes are ignored. Doing it here keeps view updates on the main thread even
		// when data comes from a network callback.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				usernameText.setText(user.getUsername());	
				phoneText.setText(user.getPhone());	
				emailText.setText(user.getEmail());
				postcodeText.setText(user.getPostcode());
				cityText.setText(user.getCityName());

				break;

			default:
				break;
			}
		};
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_info);
		// Must run before setupTitleBar and the listeners below, since the @ViewInject fields stay
		// null until it does.
		ViewUtils.inject(this);
		setupTitleBar();
		receiver=new MyBroadcastReciver();
		sp = getSharedPreferences("LoginInfo", Activity.MODE_PRIVATE);
		// Registered here and unregistered in onDestroy.
		registerReceiver(receiver, new IntentFilter("com.lorderex.changepwd"));
		user=SingleBeanInstance.getInstance();
		// Goes through the handler so the same message 1 path fills the views here and after
		// getInfo.
		mhandler.sendEmptyMessage(1);
		mChangPWD.setClickable(true);
		mChangPWD.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(MyInfoActivity.this, ChangPWDActivity.class));

			}
		});
		rl_logout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				RegistDialog myDlg = new RegistDialog(MyInfoActivity.this);
				myDlg.showSuredlg( "确定退出登录？", new DialogImpl() {
					// Sets the static exitFlag, then resets the remembered-password flag, user
					// type, uuid, user id and token to false or empty and loginTime to 0; commit
					// writes them synchronously before the screen finishes.
					public boolean determine(Object obj) {
							MySettingActivity.exitFlag = true;
							SharedPreferences.Editor localEditor = sp.edit();
							localEditor.putBoolean("RemPwd", false);
							localEditor.putString("userType", "");
							localEditor.putString("uuid", "");
							localEditor.putString("userId", "");
							localEditor.putString("token","");
							localEditor.putLong("loginTime", 0);
							localEditor.commit();
						
							MyInfoActivity.this.finish();
						return true;
					}

					public boolean cancel(Object obj) {
					
						return true;
					}
				}, "是", "否",false);
			}
		});

	}

	/**
	 * 设置工具条样式
	 */
	private void setupTitleBar() {
		centerText.setVisibility(View.VISIBLE);
		centerText.setText("账号设置");
		centerText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
	}

	/**
	 * 开始加载个人信息
	 */

	private void getInfo() {
		// Builds header and body beans, serializes them with Gson and posts the JSON to
		// URL_MEMBERINFO.
		RequestHeadBean header = new RequestHeadBean();
		header.setToken("YOUR_TOKEN");
		header.setAppid("0");
		header.setUserid("27");
		RequestGetInfoBodyBean body = new RequestGetInfoBodyBean();
		body.setAccount("35952");
		RequestGetInfoBean bean = new RequestGetInfoBean();
		bean.setBody(body);
		bean.setHeader(header);
		Gson gson = new Gson();
		final String json = gson.toJson(bean, RequestGetInfoBean.class);
		DZHttpUtils.getInstance().request(BaseConst.URL_MEMBERINFO, json,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						try {
							// Every field is read with getString, which throws JSONException if
							// the text is not JSON, body is absent or any key is missing; the
							// catch then skips the whole update, so user keeps its old values and
							// the views are not refreshed.
							JSONObject myObject = new JSONObject(result);
							JSONObject body = myObject.getJSONObject("body");
							String username = body.getString("userName");
							String name = body.getString("name");
							String mobile = body.getString("mobile");
							String email = body.getString("email");
							String address = body.getString("address");
							String memberNumber = body.getString("memberNumber");
							String memberLevel = body.getString("memberLevel");
							String sex= body.getString("gender");
							String hobbys= body.getString("hobbies");
							user.setGender(sex);
							user.setHobbies(hobbys);
							user.setUsername(username);//用户名
							// The response's name field is stored through setCarname.
							user.setCarname(name);
							user.setPhone(mobile);
							user.setEmail(email);
							user.setAddress(address);
							user.setMemberNumber(memberNumber);
							user.setMemberLevel(memberLevel);
							mhandler.sendEmptyMessage(1);
						
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(HttpException error, String msg) {

					}
				});

	}

	/*
	 * 接受修改密码的Broadcast
	 */
	private class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to this action; the check repeats it before
			// closing the screen.
			if (intent.getAction().equals("com.lorderex.changepwd")) {
				MyInfoActivity.this.finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
