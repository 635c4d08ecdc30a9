/*
 * Fragment listing the member's expense records. On each resume it posts the stored userId to the
 * record-list endpoint and maps each record's four fields into a row for a SimpleAdapter. It also
 * sums the costs into a total label. The commit button opens AddNoteActivity, and coming back from
 * it triggers another fetch.
 */
package com.lorderex.car;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragment;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.ToastUtil;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 记账: the member's expense records from the server, with their total; adds one through AddNoteActivity.
 */
public class MyNoteFragment extends BaseFragment {

	/**
	 * Order matters. Each key binds to the view id at the same position in the adapter's id array:
	 * costType to the title, consumeDate to the date, cost to the cost, profile to the mark.
	 */
	private static final String[] FIELDS = { "costType", "consumeDate", "cost", "profile" };
	private ListView lv_singleshow;
	private TextView tv_total_cost;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With a null parent, the layout root's layout_* attributes are not applied.
		View view = inflater.inflate(R.layout.fragment_mynote, null);
		lv_singleshow = (ListView) view.findViewById(R.id.lv_singleshow);
		tv_total_cost = (TextView) view.findViewById(R.id.tv_total_cost);
		view.findViewById(R.id.btn_commit).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AddNoteActivity.class));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		JsonObject json = new JsonObject();
		// Integer.parseInt throws NumberFormatException when no userId has been stored, because
		// the default is "".
		json.addProperty("userId",
				Integer.parseInt(getActivity().getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getString("userId", "")));
		// The body is the bare {"userId":n} object, not the header/body form LoginActivity builds.
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN + "/api/car/record/list", json.toString(),
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							// A reply without recordList throws JSONException, which is only
							// logged, so the list and total keep what they showed before.
							JSONArray records = new JSONObject(responseInfo.result).getJSONArray("recordList");
							List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
							double total = 0;
							for (int i = 0; i < records.length(); i++) {
								Map<String, String> row = new HashMap<String, String>();
								for (String field : FIELDS) {
									// optString yields "" for a missing field, so an absent field
									// shows as a blank cell.
									row.put(field, records.getJSONObject(i).optString(field));
								}
								// optDouble falls back to 0 for a missing or non-numeric cost, so
								// such a record adds nothing. For example, costs "12.5" and "30"
								// total 42.5.
								total += records.getJSONObject(i).optDouble("cost", 0);
								rows.add(row);
							}
							lv_singleshow.setAdapter(new SimpleAdapter(getActivity(), rows, R.layout.list_log_item, FIELDS,
									new int[] { R.id.tv_log_title, R.id.tv_log_date, R.id.tv_cost, R.id.tv_mark }));
							// "0.##" keeps at most two decimals and drops trailing zeros: 42.50
							// shows as 42.5元 and 40.0 as 40元.
							tv_total_cost.setText(new DecimalFormat("0.##").format(total) + "元");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// A failed request leaves the previous list and total in place.
						ToastUtil.showToast(getActivity(), "网络请求失败");
					}
				});
	}
}
