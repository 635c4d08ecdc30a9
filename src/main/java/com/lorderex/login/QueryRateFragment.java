/*
 * Lets a user look up the status of a club-card application by an id typed into a field, which is
 * prefilled from the stored "preId" value. Pressing the query button posts a JSON request with an
 * empty token and user id to the checkBindClubCard endpoint. A loading dialog stays up until
 * either callback dismisses it. The isBind code in the reply selects a message and two flags,
 * which are passed to RegistDialog.showRegDlg.
 */
package com.lorderex.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragment;
import com.lorderex.request.entity.RequestHeadBean;
import com.lorderex.request.entity.RequestRegisterState;
import com.lorderex.request.entity.RequestRegisterStateSearch;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.SharePreferenceUtil;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.lorderex.view.RegistDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryRateFragment extends BaseFragment {
	private EditText wxOpenId;
	private Button btnQuery;
	private SharePreferenceUtil msp;
	private RegistDialog mDialog;
	MyPicDialog Dlg;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout parameters from the XML are not applied.
		View view = inflater.inflate(R.layout.fragment_rate, null);
		msp = new SharePreferenceUtil();
		wxOpenId = (EditText) view.findViewById(R.id.query_code);
		Dlg = new MyPicDialog(getActivity());
		// The null default means the field starts empty when no id has been stored.
		wxOpenId.setText(msp.getValue("preId", null));
		btnQuery = (Button) view.findViewById(R.id.query_btn);
		mDialog = new RegistDialog(getActivity());
		btnQuery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				searchRegisterState(wxOpenId.getText().toString());

			}
		});
		return view;
	}

	// 申请进度查询
	private void searchRegisterState(String preId) {
		// An empty id does nothing: no dialog, no request and no message.
		if (!TextUtils.isEmpty(preId)) {
			Dlg.showLoadingdlg("申请进度查询中...");
			RequestHeadBean header = new RequestHeadBean();
			header.setToken("");
			header.setAppid("0");
			header.setUserid("");
			RequestRegisterStateSearch body = new RequestRegisterStateSearch();
			body.setWxOpenId(wxOpenId.getText().toString());
			RequestRegisterState bean = new RequestRegisterState();
			bean.setHeader(header);
			bean.setBody(body);
			Gson gson = new Gson();
			String json = gson.toJson(bean, RequestRegisterState.class);
			DZHttpUtils.getInstance().request(
					BaseConst.DZFAMILY_DOMAIN + "/api/app/user/checkBindClubCard"  ,
					json, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> response) {
							Dlg.dismissLoadingdlg();
							String result = response.result;
							System.out.println(result);
							try {
								JSONObject json = new JSONObject(result);
								JSONObject jsonBody = json
										.getJSONObject("body");
								String isBind = jsonBody.getString("isBind");
								// isBind must be an integer string. Codes 1 and 6 set showType,
								// and codes 2 and 5 set type to 1. A code outside 0 to 7 leaves
								// content null.
								int mResult = Integer.parseInt(isBind);
								String content = null;
								boolean showType=false;
								int type=0;
								switch (mResult) {
								case 0:
									content = "未查询到申请记录，请请咨询400-000-0000";
									break;
								case 1:
									content = "恭喜您成功加入示例车友俱乐部，享受完善的会员专属服务";
									showType=true;
									break;
								case 2:
									content = "您的申请已受理，如有问题，请咨询400-000-0000";
									type=1;
									break;
								case 3:
									content = "很抱歉，未查到您的购车记录，如有问题，请咨询400-000-0000";
									break;
								case 4:
									content = "信息错误，请咨询400-000-0000";
									break;
								case 5:
									content = "您的申请正在处理中，详情请咨询400-000-0000";
									type=1;
									break;
								case 6:
									content = "恭喜您成功加入示例车友俱乐部，享受完善的会员专属服务";
									showType=true;
									break;
								case 7:
									content = "信息错误，请咨询400-000-0000";

									break;

								}
								mDialog.showRegDlg(content,showType,type,"4000000000");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(HttpException exception,
								String message) {
							// Dismissing first ensures the loading dialog does not stay up after a
							// network failure.
							Dlg.dismissLoadingdlg();
							ToastUtil.showToast(getActivity(), "网络请求失败");

							System.out.println(message);
						}
					});
		}
	}

}
