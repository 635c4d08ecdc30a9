/*
 * Lets the logged-in user change their password: the screen shows the account name from
 * SingleBeanInstance, checks the three password fields locally, then posts a JSON request to
 * BaseConst.URL_RESETPWD through DZHttpUtils. A loading dialog covers the request and is closed in
 * both callbacks. On the success code the activity broadcasts an intent, turns off the
 * remembered-password flag in the "LoginInfo" preferences, opens LoginActivity and finishes
 * itself. Any other code shows the server's message and keeps the screen open.
 */
package com.lorderex.main;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.login.LoginActivity;
import com.lorderex.login.SingleBeanInstance;
import com.lorderex.request.entity.RequestChangeBean;
import com.lorderex.request.entity.RequestChangeBodyBean;
import com.lorderex.request.entity.RequestHeadBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangPWDActivity extends BaseFragmentActivity {

    @ViewInject(R.id.centerText)
    private TextView centerText;
    //修改密码按钮
    @ViewInject(R.id.button1)
    private Button changeButton;
    //账号
    @ViewInject(R.id.TextView09)
    private TextView accountText;
    //旧密码
    @ViewInject(R.id.TextView07)
    private TextView oldPasswordText;
    //新密码
    @ViewInject(R.id.TextView05)
    private TextView newPasswordText;
    //确认密码
    @ViewInject(R.id.TextView03)
    private TextView confirmPasswordText;

    /**
     * The "LoginInfo" preferences file supplies the account id sent in the request and receives
     * the cleared remember-password flag after a successful change.
     */
    private SharedPreferences sp;
    private MyPicDialog Dlg;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chang_pwd);
        // Fills the @ViewInject fields, so it must run after setContentView and before
        // setupTitleBar and setupView, which both use those fields.
        ViewUtils.inject(this);

        Dlg = new MyPicDialog(this);

        sp = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);

        setupTitleBar();

        setupView();
    }

    private void setupTitleBar(){
        centerText.setVisibility(View.VISIBLE);
        centerText.setText("修改密码");
        centerText.setTextColor(getResources().getColor(R.color.white));
        setTitleBarViewBg(R.color.btn_blue_default);
    }

    private void setupView() {

        accountText.setText(SingleBeanInstance.getInstance().getUsername());

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order. Example: old "a", new "b", confirm "" fails the
                // equality test, and because confirm is empty the toast says the new password is
                // empty. New "b" with confirm "c" gives the mismatch toast. An empty old field is
                // reported before anything else.
                if (! oldPasswordText.getText().toString().equals("")) {
                    if (confirmPasswordText.getText().toString().equals(newPasswordText.getText().toString())
                            &&
                            ! confirmPasswordText.getText().toString().equals("")) {
                        // The loading dialog is dismissed in both callbacks of changePassword,
                        // including when the reply cannot be parsed.
                        Dlg.showLoadingdlg("修改密码中...");
                        changePassword();
                    } else {
                        if (confirmPasswordText.getText().toString().equals("")) {
                            ToastUtil.showToast(ChangPWDActivity.this, "新密码不能为空");
                        } else {
                            ToastUtil.showToast(ChangPWDActivity.this, "新密码两次输入不一致");
                        }

                    }
                } else {
                    ToastUtil.showToast(ChangPWDActivity.this, "旧密码不能为空");
                }
            }
        });
    }

    private void changePassword() {
        RequestHeadBean header = new RequestHeadBean();
        header.setToken("");
        header.setAppid("0");
        header.setUserid("");

        RequestChangeBodyBean body = new RequestChangeBodyBean();
        // The account sent is the "uuid" preference, not the username shown on screen; if it was
        // never stored, an empty string is sent.
        body.setAccount(sp.getString("uuid", ""));
        body.setOldPassword(oldPasswordText.getText().toString());
        // Only the new field is sent; the confirm field is used only for the equality check in the
        // click handler.
        body.setNewPassword(newPasswordText.getText().toString());
        body.setBusinessType("0");

        RequestChangeBean bean = new RequestChangeBean();
        bean.setHeader(header);
        bean.setBody(body);
        Gson gson = new Gson();
        String json = gson.toJson(bean, RequestChangeBean.class);
        DZHttpUtils.getInstance().request(BaseConst.URL_RESETPWD, json, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                System.out.println(result);
                JSONObject jObject;
                try {
                    jObject = new JSONObject(result);
                    // getJSONObject and getString throw JSONException when "header", "retcde" or
                    // "retmsg" is missing. The catch below only prints the trace, so no toast
                    // appears, but the dialog is still dismissed afterwards.
                    JSONObject jsonHead = jObject.getJSONObject("header");
                    String retcde = jsonHead.getString("retcde");
                    String retmsg = jsonHead.getString("retmsg");
                    if (retcde.equals("000000")) {
                        // Broadcast with a custom action string so other registered receivers can
                        // react to the password change.
                        Intent mIntent = new Intent("com.lorderex.changepwd");
                        sendBroadcast(mIntent);
                        // 取消记住密码，需重新输入新密码登录
                        SharedPreferences.Editor localEditor = sp
                                .edit();
                        localEditor.putBoolean("RemPwd", false);
                        localEditor.commit();

                        startActivity(new Intent(ChangPWDActivity.this,
                                LoginActivity.class));
                        ToastUtil.showToast(ChangPWDActivity.this, "密码修改成功,请重新登录");
                        finish();
                    } else {
                        // Any non-success code shows the server's retmsg and leaves the fields
                        // filled so the user can retry.
                        ToastUtil.showToast(ChangPWDActivity.this,
                                retmsg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Dlg.dismissLoadingdlg();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                System.out.println(msg);
                Dlg.dismissLoadingdlg();
                ToastUtil.showToast(ChangPWDActivity.this, "网络请求失败");
            }
        });
    }
}
