/*
 * Lets the signed-in user edit gender and hobbies and submit them to the server. onCreate injects
 * the views. inintView then sets the radio buttons and hobby checkboxes from the shared user bean
 * before it attaches any listeners. hobbyslist holds the codes of the checked hobbies and is kept
 * in step with the checkboxes by onCheckedChanged, while sex holds the text of a radio button the
 * user picked. On commit, onClick writes both into the user bean, joins the codes and calls
 * changeUserInfo, which sends a JSON request and closes the screen when the reply header reports
 * success.
 */
package com.lorderex.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.login.SingleBeanInstance;
import com.lorderex.request.entity.RequestChangeUserInfoBean;
import com.lorderex.request.entity.RequestChangeUserInfoBodyBean;
import com.lorderex.request.entity.RequestHeadBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.LogUtil;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class PerfectActivity extends BaseFragmentActivity implements
		OnClickListener, OnCheckedChangeListener {
	@ViewInject(R.id.centerText)
	private TextView tv_center;
	@ViewInject(R.id.left_text)
	private TextView tv_left;
	@ViewInject(R.id.rg_sex)
	private RadioGroup rg_sex;
	@ViewInject(R.id.rb_man)
	private RadioButton rb_man;
	@ViewInject(R.id.rb_woman)
	private RadioButton rb_woman;

	@ViewInject(R.id.cb_food)
	private CheckBox cb_food;
	@ViewInject(R.id.cb_racer)
	private CheckBox cb_racer;
	@ViewInject(R.id.cb_madman)
	private CheckBox cb_madman;
	@ViewInject(R.id.cb_fandom)
	private CheckBox cb_fandom;
	@ViewInject(R.id.cb_fitness)
	private CheckBox cb_fitness;
	@ViewInject(R.id.cb_parent)
	private CheckBox cb_parent;
	@ViewInject(R.id.cb_photography)
	private CheckBox cb_photography;
	@ViewInject(R.id.cb_tourism)
	private CheckBox cb_tourism;
	@ViewInject(R.id.cb_songer)
	private CheckBox cb_songer;
	@ViewInject(R.id.cb_goodman)
	private CheckBox cb_goodman;
	@ViewInject(R.id.cb_adventurer)
	private CheckBox cb_adventurer;
	@ViewInject(R.id.btn_commit)
	private Button commit;

	private MyPicDialog myDlg;
	private String hobby = null;
	/**
	 * Codes of the checked hobbies, in the order they were added; the contains checks keep each
	 * code in the list at most once.
	 */
	private List<String> hobbyslist;
	private UserBean user;
	private String sex = null;
	/**
	 * Loading dialog shown on commit and dismissed in both request callbacks.
	 */
	private MyPicDialog picDialog;
	private SharedPreferences sp;
	public static final int upDateInfo = 1;
	private List<String> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfect);
		myDlg = new MyPicDialog(this);
		// Supplies the "uuid" value sent as the account in the change request.
		sp = this.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		picDialog = new MyPicDialog(this);
		// Must run before inintView, which uses the injected view fields.
		ViewUtils.inject(this);
		hobbyslist = new ArrayList<String>();
		inintView();
	}

	/**
	 * Any value other than "MALE" checks the woman button; the argument must be non-null.
	 */
	protected void getSex(String sex) {
		if (sex.equals("MALE")) {
			rb_man.setChecked(true);
		} else {
			rb_woman.setChecked(true);
		}
	}

	protected void getHobby(String hobbies) {
		// The tokenizer skips empty pieces, so "1,,9" yields just "1" and "9"; clearing first
		// stops the list from doubling if this is called again.
		StringTokenizer tokens = new StringTokenizer(hobbies, ",");
		hobbyslist.clear();
		while (tokens.hasMoreTokens()) {
			hobbyslist.add(tokens.nextToken());
		}
		chosehobby(hobbyslist);
	}

	/**
	 * Each code from "1" to "11" checks its own box, the same mapping onCheckedChanged uses;
	 * unknown codes are ignored.
	 */
	private void chosehobby(List<String> hobbyslist) {
		for (int i = 0; i < hobbyslist.size(); i++) {
			if (hobbyslist.get(i).equals("1")) {
				cb_food.setChecked(true);
			}

			if (hobbyslist.get(i).equals("9")) {
				cb_racer.setChecked(true);
			}
			if (hobbyslist.get(i).equals("3")) {
				cb_madman.setChecked(true);
			}
			if (hobbyslist.get(i).equals("7")) {
				cb_fandom.setChecked(true);
			}
			if (hobbyslist.get(i).equals("4")) {
				cb_fitness.setChecked(true);
			}
			if (hobbyslist.get(i).equals("2")) {
				cb_parent.setChecked(true);
			}
			if (hobbyslist.get(i).equals("8")) {
				cb_photography.setChecked(true);
			}
			if (hobbyslist.get(i).equals("5")) {
				cb_tourism.setChecked(true);
			}
			if (hobbyslist.get(i).equals("6")) {
				cb_songer.setChecked(true);
			}
			if (hobbyslist.get(i).equals("10")) {
				cb_goodman.setChecked(true);
			}
			if (hobbyslist.get(i).equals("11")) {
				cb_adventurer.setChecked(true);
			}

		}
	}

	private void inintView() {
		user = SingleBeanInstance.getInstance();
		getSex(user.getGender());
		hobby = user.getHobbies();
		// Runs before setChageListener, so these initial checks raise no callbacks; hobbyslist
		// already holds their codes from the tokenizing.
		getHobby(hobby);
		tv_left.setVisibility(View.VISIBLE);
		tv_left.setOnClickListener(this);
		tv_center.setVisibility(View.VISIBLE);
		tv_center.setTextColor(getResources().getColor(R.color.white));
		tv_center.setText(R.string.perfect);
		commit.setOnClickListener(this);
		setTitleBarViewBg(R.color.btn_blue_default);
		setChageListener();
		// Registered after getSex, so the initial check leaves sex null; only a change made by the
		// user stores the button's text.
		rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int id = group.getCheckedRadioButtonId();
				RadioButton rb = (RadioButton) PerfectActivity.this
						.findViewById(id);
				sex = rb.getText().toString();
			}
		});
	}

	private void getlist(String comhobby) {
		StringTokenizer tokens = new StringTokenizer(comhobby, ",");
		while (tokens.hasMoreTokens()) {
			list.add(tokens.nextToken());
		}
	}

	private void setChageListener() {
		cb_food.setOnCheckedChangeListener(this);
		cb_racer.setOnCheckedChangeListener(this);
		cb_madman.setOnCheckedChangeListener(this);
		cb_fandom.setOnCheckedChangeListener(this);
		cb_fitness.setOnCheckedChangeListener(this);
		cb_parent.setOnCheckedChangeListener(this);
		cb_photography.setOnCheckedChangeListener(this);
		cb_tourism.setOnCheckedChangeListener(this);
		cb_songer.setOnCheckedChangeListener(this);
		cb_goodman.setOnCheckedChangeListener(this);
		cb_adventurer.setOnCheckedChangeListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_text:
			finish();
			break;
		case R.id.btn_commit:
			// sex stays null until the radio selection is changed; keep the current gender then
			if ("男性".equals(sex)) {
				user.setGender("MALE");
			} else if (sex != null) {
				user.setGender("FEMALE");
			}
			// An empty selection sends nothing and only shows a toast.
			if (hobbyslist.size() != 0) {
				hobby = "";
				for (int i = 0; i < hobbyslist.size(); i++) {
					hobby = hobby + hobbyslist.get(i) + ",";
				}
				// Drops the trailing comma: codes "1" and "9" build "1,9," and end as "1,9".
				hobby = hobby.substring(0, hobby.length() - 1);
				LogUtil.i("ht", null, "hobby" + hobby);
				// The shared user bean is updated before the request is sent, so it keeps these
				// values whatever the server replies.
				user.setHobbies(hobby);
				picDialog.showLoadingdlg("修改信息提交中...");
				changeUserInfo(user.getGender(), user.getHobbies());
			} else {
				Toast.makeText(this, "兴趣爱好不能为空！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	private void changeUserInfo(String gender, String hobbies) {
		RequestChangeUserInfoBodyBean body = new RequestChangeUserInfoBodyBean();
		// Falls back to an empty account when no uuid has been saved.
		body.setAccount(sp.getString("uuid", ""));
		body.setGender(gender);
		body.setHobbies(hobbies);
		RequestHeadBean header = new RequestHeadBean();
		header.setAppid("0");
		RequestChangeUserInfoBean bean = new RequestChangeUserInfoBean();
		bean.setBody(body);
		bean.setHeader(header);

		Gson gson = new Gson();
		String json = gson
				.toJson(bean, RequestChangeUserInfoBean.class);
		DZHttpUtils.getInstance().request(
				BaseConst.DZFAMILY_DOMAIN + "/api/app/user/modifyMemberInfo",
				json, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						picDialog.dismissLoadingdlg();
						JSONObject jsonHead;
						try {
							// Only header.retcde and header.retmsg are read; if the reply is not
							// JSON or lacks them, the exception is just printed, with the dialog
							// already dismissed.
							jsonHead = new JSONObject(result)
									.getJSONObject("header");
							String retcde = jsonHead.getString("retcde");
							String retmsg = jsonHead.getString("retmsg");
							// Success shows a toast and closes the screen; any other code shows
							// the server's message and leaves the screen open so the user can
							// submit again.
							if (retcde.equals("000000")) {
								ToastUtil.showToast(PerfectActivity.this,
										"提交成功");
								finish();
								LogUtil.i("ht", null, "保存成功" + result);
							} else {
								ToastUtil.showToast(PerfectActivity.this,
										retmsg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// On a transport failure the dialog is dismissed and a toast shown, and
						// the screen stays open.
						picDialog.dismissLoadingdlg();
						ToastUtil.showToast(PerfectActivity.this, "网络连接失败");
						LogUtil.i("ht", null, "保存失败" + msg);
					}
				});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each case adds its code when its box is checked and removes it when unchecked, matching
		// the mapping in chosehobby.
		switch (buttonView.getId()) {
		case R.id.cb_food:
			if (isChecked) {
				if (!hobbyslist.contains("1")) {
					hobbyslist.add("1");
				}
			} else {
				if (hobbyslist.contains("1")) {
					// remove is called with a String, so it removes that element by value rather
					// than by index.
					hobbyslist.remove("1");
				}
			}
			break;
		case R.id.cb_racer:
			if (isChecked) {
				if (!hobbyslist.contains("9")) {
					hobbyslist.add("9");
				}
			} else {

				if (hobbyslist.contains("9")) {
					hobbyslist.remove("9");
				}
			}
			break;
		case R.id.cb_madman:
			if (isChecked) {
				if (!hobbyslist.contains("3")) {
					hobbyslist.add("3");
				}
			} else {
				if (hobbyslist.contains("3")) {
					hobbyslist.remove("3");
				}

			}
			break;
		case R.id.cb_fandom:
			if (isChecked) {
				if (!hobbyslist.contains("7")) {
					hobbyslist.add("7");
				}
			} else {
				if (hobbyslist.contains("7")) {
					hobbyslist.remove("7");
				}

			}
			break;
		case R.id.cb_fitness:
			if (isChecked) {
				if (!hobbyslist.contains("4")) {
					hobbyslist.add("4");
				}
			} else {
				if (hobbyslist.contains("4")) {
					hobbyslist.remove("4");
				}

			}
			break;
		case R.id.cb_parent:
			if (isChecked) {
				if (!hobbyslist.contains("2")) {
					hobbyslist.add("2");
				}

			} else {
				if (hobbyslist.contains("2")) {
					hobbyslist.remove("2");
				}
			}
			break;
		case R.id.cb_photography:
			if (isChecked) {
				if (!hobbyslist.contains("8")) {
					hobbyslist.add("8");
				}

			} else {
				if (hobbyslist.contains("8")) {
					hobbyslist.remove("8");
				}
			}
			break;
		case R.id.cb_tourism:
			if (isChecked) {
				if (!hobbyslist.contains("5")) {
					hobbyslist.add("5");
				}
			} else {
				if (hobbyslist.contains("5")) {
					hobbyslist.remove("5");
				}
			}
			break;
		case R.id.cb_songer:
			if (isChecked) {
				if (!hobbyslist.contains("6")) {
					hobbyslist.add("6");
				}
			} else {
				if (hobbyslist.contains("6")) {
					hobbyslist.remove("6");
				}
			}
			break;
		case R.id.cb_goodman:
			if (isChecked) {
				if (!hobbyslist.contains("10")) {
					hobbyslist.add("10");
				}
			} else {
				if (hobbyslist.contains("10")) {
					hobbyslist.remove("10");
				}
			}
			break;
		case R.id.cb_adventurer:
			if (isChecked) {
				if (!hobbyslist.contains("11")) {
					hobbyslist.add("11");
				}
			} else {
				if (hobbyslist.contains("11")) {
					hobbyslist.remove("11");
				}
			}
			break;

		default:
			break;
		}

	}

}
