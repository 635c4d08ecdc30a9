/*
 * Shows two tabs over one ListView: member activities fetched from the server, and research
 * entries built once from a local JSON file. The activity list starts empty and is replaced when
 * the list request succeeds. A listener registered on MemberActivity keeps its collected flags in
 * step with changes made on that screen. Users whose LoginType is "2" cannot open the research tab
 * and get a dialog that closes the main screen and this one, then opens registration or login.
 * Every change of tab or data builds a fresh ActivityAdpater over the current list.
 */
package com.lorderex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.activities.entity.GetQueListBean;
import com.lorderex.activities.entity.QueBean;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.impl.DialogImpl;
import com.lorderex.login.LoginActivity;
import com.lorderex.login.RegistActivity;
import com.lorderex.response.entity.GerMemberResponseListBean;
import com.lorderex.response.entity.GetMemberBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.lorderex.view.RegistDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class DZActivity extends BaseFragmentActivity {
	private Context context;
	private MyPicDialog dialog;
	/**
	 * Reassigned, not filled, when the list request succeeds; the MemberActivity listener reads
	 * this field when it runs, so it sees the latest list.
	 */
	private List<GetMemberBean> event_list = new ArrayList<GetMemberBean>();
	private ArrayList<GetMemberBean> vw_list = new ArrayList<GetMemberBean>();

	private List<QueBean> list = new ArrayList<QueBean>();

	@ViewInject(R.id.dzactivity_list)
	private ListView mlist;
	@ViewInject(R.id.dz_activity_rg)
	private RadioGroup mRG;
	@ViewInject(R.id.dz_rb_activity)
	private RadioButton myActivity;
	@ViewInject(R.id.dz_rb_research)
	private RadioButton myResearch;

	@ViewInject(R.id.centerText)
	private TextView centerText;
	private ActivityAdpater adpater;

	private Intent intent;
	private SharedPreferences sp;
	private String LoginType = "";
	private String userType = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dz);
		ViewUtils.inject(this);

		// The research list is built once from the local file. A missing, empty or malformed file
		// leaves it empty.
		try {
			String str = getString(new FileInputStream(BaseConst.SHARE_MQUE_PATH));
			System.out.println(str);
			Gson gson = new Gson();
			GetQueListBean bean= gson.fromJson(str, GetQueListBean.class);
			list = bean.getList();

			for (int i = 0; i < list.size(); i++) {
				// Each research entry becomes a GetMemberBean: desc becomes the intro text,
				// imgName the local image file name and url the link opened on tap.
				GetMemberBean memBean = new GetMemberBean();

				memBean.setSimpleIntro(list.get(i).getDesc());
				memBean.setStaticResourceName(list.get(i).getImgName());
				memBean.setUrl(list.get(i).getUrl());
				vw_list.add(memBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog = new MyPicDialog(this);
		intent = getIntent();
		// Either extra may be absent and give null; the comparisons below are written as
		// "2".equals(...), so null just counts as no match.
		LoginType = intent.getStringExtra("LoginType");
		userType = intent.getStringExtra("userType");
		sp = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		// context must be set before setupTitleBar and setupView, because the adapters and dialogs
		// they create use it.
		context = this;
		setupTitleBar();
		setupView();
		// Both callbacks of getActivityList dismiss this loading dialog.
		dialog.showLoadingdlg("获取活动列表中...");
		getActivityList();
	}
	private void setupTitleBar() {
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.user_activity));
		centerText.setTextColor(getResources().getColor(R.color.white));
		MemberActivity.setUpdateListener(new MemberActivity.UpdateCollection() {

			@Override
			public void updateInfo(int type, int contentId) {
				// Type 0 marks the matching row -1 (not collected) and any other type marks it 0
				// (collected); only the first row with that id changes, and the list is rebound to
				// show it.
				if(type == 0){
					for(int i = 0 ; i < event_list.size() ; i ++){
						if(contentId == event_list.get(i).getId()){
							event_list.get(i).setIsCollection(-1);
							adpater = new ActivityAdpater(context,event_list,1,LoginType);
							mlist.setAdapter(adpater);
							break;
						}
					}
				}else{
					for(int i = 0 ; i < event_list.size() ; i ++){
						if(contentId == event_list.get(i).getId()){
							event_list.get(i).setIsCollection(0);
							adpater = new ActivityAdpater(context,event_list,1,LoginType);
							mlist.setAdapter(adpater);
							break;
						}
					}
				}
			}
		});
		setTitleBarViewBg(R.color.btn_blue_default);

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void setupView() {
		// The group listener is attached only after this call, so checking the button sends no
		// callback; the adapter is set directly instead, over the still empty event_list.
		myActivity.setChecked(true);
		adpater = new ActivityAdpater(context, event_list,1,LoginType);
		mlist.setAdapter(adpater);

		mRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
					case R.id.dz_rb_activity:
						mlist.setAdapter(new ActivityAdpater(DZActivity.this, event_list,1,LoginType));
						break;
					case R.id.dz_rb_research:
						// For LoginType "2" the dialog's confirm label depends on userType: "1"
						// and "2" each get their own registration label, anything else a login
						// label.
						if ("2".equals(LoginType)) {

							String jumpStr;
							if ("1".equals(userType)) {
								jumpStr = "申请入会";
							}else if("2".equals(userType)){
								jumpStr = "绑定新卡";
							}else{jumpStr = "前往登录";}
							RegistDialog regDlg = new RegistDialog(context);
							regDlg.showSuredlg(getResources().getString(R.string.needlogin), new DialogImpl() {

								@Override
								public boolean determine(Object data) {

									// Both branches finish this screen; userType is forwarded only
									// to RegistActivity.
									if ("1".equals(userType) || "2".equals(userType)) {

										// This broadcast is sent before the next screen starts, so
										// listeners on com.lorderex.finishmain can close the main
										// screen first. This screen then finishes itself.
										Intent intent = new Intent("com.lorderex.finishmain");
										context.sendBroadcast(intent);
										context.startActivity(new Intent(context,RegistActivity.class).putExtra("userType",userType));
										((Activity) context).finish();
									}else{

										Intent intent = new Intent("com.lorderex.finishmain");
										context.sendBroadcast(intent);
										context.startActivity(new Intent(context, LoginActivity.class));
										((Activity) context).finish();
									}
									return true;
								}

								@Override
								public boolean cancel(Object data) {
									// Cancelling just closes the dialog and leaves the current
									// list in place.
									return true;
								}
							},jumpStr,"取消",false);
						} else {
							// opType 0 makes the adapter hide stars and load images from local
							// files.
							mlist.setAdapter(new ActivityAdpater(context, vw_list,0,LoginType));
						}
						break;

					default:
						break;
				}

			}
		});

	}

	private void getActivityList() {
		JsonObject object = new JsonObject();
		// userId is sent here as the stored string, while ActivityAdpater sends it as a number.
		object.addProperty("userId", sp.getString("userId", ""));
		String json = object.toString();
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN
						+ "/api/app/memberActivity/list",
				json, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);
						dialog.dismissLoadingdlg();
						ToastUtil.showToast(context, "网络请求失败");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);
						dialog.dismissLoadingdlg();
						Gson gson = new Gson();
						GerMemberResponseListBean bean = gson.fromJson(result,GerMemberResponseListBean.class);
						// The field is replaced and a new activity adapter is set whichever tab is
						// checked, so a success that arrives while the research tab is open
						// switches the list back to activities.
						event_list = bean.getMemberActivityList();
						mlist.setAdapter(new ActivityAdpater(context,event_list,1,LoginType));
					}
				});
	}

	/**
	 * Reads the whole stream as UTF-8, joins the lines without line breaks and closes it. Read
	 * errors are printed, and whatever was read before them is returned.
	 */
	public static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
			// UTF-8 is a charset every Java platform must support, so this catch is not reached in
			// practice.
			inputStreamReader = new InputStreamReader(inputStream, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		BufferedReader reader = new BufferedReader(inputStreamReader);
		StringBuffer sb = new StringBuffer("");
		String line;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sb.toString();
	}
}
