/*
 * Shows the signed-in user's cars as an expandable list and lets each car be opened for editing or
 * deleted on the server. Each resume or refresh tap reads the stored userId and posts it as JSON
 * to the car-list endpoint. The success callback stores the parsed list and sends message 1 to
 * mhandler, which rebuilds carShowFlagList and sets a new CarListAdapter. carList and
 * carShowFlagList are kept index-aligned, with one expand flag per car. A delete tap records the
 * row in choosePosition and posts the car id; on a "000000" reply, message 3 removes that index
 * from both lists.
 */
package com.lorderex.car;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragment;
import com.lorderex.request.entity.RequestDeleteCarBean;
import com.lorderex.request.entity.RequestGetCarListBean;
import com.lorderex.response.entity.GetMyCarListResponseBean;
import com.lorderex.response.entity.GetResponseBean;
import com.lorderex.response.entity.MyCarResponseBean;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

public class MyCarListFragment extends BaseFragment {

	private ListView lv_carlist;
	private CarListAdapter adapter;
	/**
	 * Expand flag per car, in carList order; true shows that row's detail section. getView indexes
	 * it by row position, so it must hold at least as many entries as carList.
	 */
	private List<Boolean> carShowFlagList = new ArrayList<Boolean>();
	/**
	 * Replaced by the list parsed from each list response. The current adapter wraps this same
	 * list, so removals done in message 3 change what the adapter counts.
	 */
	private List<MyCarResponseBean> carList = new ArrayList<MyCarResponseBean>();
	private RelativeLayout rl_loading, rl_loading_fail;
	SharedPreferences sp;
	int with;
	private DbUtils db;
	MyPicDialog dlg;
	/**
	 * Screen width in pixels, read once in onCreateView; getView uses it for the row width and the
	 * field widths.
	 */
	private int width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mycarlist, null);
		db = DbUtils.create(getActivity());
		// getMyCarList reads the userId string from these preferences.
		sp = getActivity().getSharedPreferences("LoginInfo",
				Context.MODE_PRIVATE);
		ViewUtils.inject(getActivity());
		lv_carlist = (ListView) view.findViewById(R.id.lv_carlist);
		dlg = new MyPicDialog(getActivity());
		// The refresh button repeats the resume sequence: reset the flags, show the loading dialog
		// and request the list again.
		Button myRefresh = (Button) view.findViewById(R.id.loading_btn_refresh);
		myRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				carShowFlagList.clear();
				dlg.showLoadingdlg("获取爱车列表中...");
				getMyCarList();
			}
		});
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);
		// Display.getWidth is in pixels, e.g. on a 1080-pixel-wide screen rows are 1080 wide and
		// the value fields 720.
		width = wm.getDefaultDisplay().getWidth();
		return view;
	}

	/** 获取爱车 */
	@Override
	public void onResume() {
		super.onResume();
		// Flags are cleared on every resume and refresh because the list-loaded handler appends one
		// flag per car; without the clear, a second load would leave stale flags ahead of the new ones.
		carShowFlagList.clear();
		dlg.showLoadingdlg("获取爱车中...");
		getMyCarList();
	}

	/* 获取爱车列表 */
	private void getMyCarList() {
		final DZHttpUtils hUtils = DZHttpUtils.getInstance();
		RequestGetCarListBean bean = new RequestGetCarListBean();
		// userId is stored as a string; Long.parseLong throws NumberFormatException if it is
		// absent (default "") or not a decimal number, before any request is sent.
		bean.setUserId(Long.parseLong(sp.getString("userId", "")));
		Gson gson = new Gson();
		String json = gson.toJson(bean, RequestGetCarListBean.class);
		hUtils.request(BaseConst.DZFAMILY_DOMAIN + "/api/app/vehicleInfo/list",
				json, new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);
						Gson gson = new Gson();
						GetMyCarListResponseBean bean = gson.fromJson(result,
								GetMyCarListResponseBean.class);
						// The fragment's list reference is replaced here, not filled; the adapter
						// built for message 1 wraps this new list.
						carList = bean.getVehicleInfoList();
						// Attaching the list to the ListView is left to mhandler's message 1
						// handling, not done in this callback.
						mhandler.sendEmptyMessage(1);
						dlg.dismissLoadingdlg();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						System.out.println(msg);
						// On failure only the dialog is closed and a toast shown; no handler
						// message is sent, so the list and adapter are left as they were.
						dlg.dismissLoadingdlg();
						System.out.println(msg);
						ToastUtil.showToast(getActivity(), "网络请求失败");
					}
				});
	}

	/**
	 * Adapter over a given car list whose rows are HorizontalScrollViews with an expandable detail
	 * section, an edit target and a delete button. getItem returns null and getItemId returns 0
	 * for every position, so cars are read from the list itself.
	 */
	class CarListAdapter extends BaseAdapter {
		private HorizontalScrollView view;
		/**
		 * Holds the list passed in, not a copy; messages 1 and 3 pass carList itself, so removals
		 * in message 3 show up here too.
		 */
		private List<MyCarResponseBean> myCarList = new ArrayList<MyCarResponseBean>();

		public CarListAdapter(List<MyCarResponseBean> myCarList) {
			this.myCarList = myCarList;
		}

		@Override
		public int getCount() {
			return myCarList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final ViewHolder holder;
			// A new row inflates the item layout and caches its children in a ViewHolder tag; a
			// recycled row reuses that holder, so every field below is set again on each call.
			if (convertView == null) {
				view = (HorizontalScrollView) LayoutInflater.from(
						getActivity()).inflate(
						R.layout.list_mycarlist_item, null);
				convertView = view;
				holder = new ViewHolder();
				holder.tv_index = (TextView) view.findViewById(R.id.tv_index);
				holder.tv_carnindex = (TextView) view
						.findViewById(R.id.tv_carnindex);
				holder.tv_carname = (TextView) view
						.findViewById(R.id.tv_carname);
				holder.tv_carnum = (TextView) view.findViewById(R.id.tv_carnum);
				holder.tv_carvinnum = (TextView) view
						.findViewById(R.id.tv_carvinnum);
				holder.tv_fdjnum = (TextView) view.findViewById(R.id.tv_fdjnum);
				holder.tv_sellor = (TextView) view.findViewById(R.id.tv_sellor);
				holder.rl_item = (RelativeLayout) view
						.findViewById(R.id.rl_item);
				holder.ll_content_show = (LinearLayout) view
						.findViewById(R.id.ll_content_show);
				holder.ll_cardetail_show = (LinearLayout) view
						.findViewById(R.id.ll_cardetail_show);
				holder.iv_content_show = (ImageView) view
						.findViewById(R.id.iv_content_show);
				holder.tv_del = (TextView) view
						.findViewById(R.id.mycarlist_del);
				holder.rl_soldor = (RelativeLayout) view
						.findViewById(R.id.rl_solder);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Visibility is set from the stored flag on every bind because a recycled row may
			// still show another car's state.
			if (carShowFlagList.get(position)) {
				holder.ll_cardetail_show.setVisibility(View.VISIBLE);
			} else {
				holder.ll_cardetail_show.setVisibility(View.GONE);
			}
			// The main area is sized to exactly the screen width inside the row's horizontal
			// scroll view.
			holder.rl_item.setLayoutParams(new LinearLayout.LayoutParams(width,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			MyCarResponseBean bean = myCarList.get(position);
			// Row numbers are 1-based: position 0 shows "1".
			holder.tv_index.setText(position + 1 + "");
			holder.tv_carnindex.setText(bean.getNickname());
			holder.tv_carname.setText(bean.getTypeName());
			holder.tv_carnum.setText(bean.getVehicleNumber());
			holder.tv_carvinnum.setText(bean.getVin());
			holder.tv_fdjnum.setText(bean.getEngineNumber());
			holder.tv_sellor.setText(bean.getDealer());
			ViewGroup.LayoutParams lp = holder.tv_sellor.getLayoutParams();
			ViewGroup.LayoutParams lp1 = holder.tv_carnum.getLayoutParams();
			ViewGroup.LayoutParams lp2 = holder.tv_carvinnum.getLayoutParams();
			ViewGroup.LayoutParams lp3 = holder.tv_fdjnum.getLayoutParams();
			// Value fields get two thirds of the screen width with integer math, e.g. 1080 * 2 / 3
			// = 720 and 1079 * 2 / 3 = 719.
			lp.width = width * 2 / 3;
			lp1.width = width * 2 / 3;
			lp2.width = width * 2 / 3;
			lp3.width = width * 2 / 3;
			// Tapping the content opens MyCarChangeActivity with the car's fields. The two
			// branches differ only in the modify extra: "1" when canModify is "Y", otherwise "0".
			holder.ll_content_show.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Calling equals on the literal sends a null canModify to the read-only branch
					// instead of throwing.
					if ("Y".equals(carList.get(position).getCanModify())) {
						Intent intent = new Intent();
						intent.putExtra("modify", "1");
						intent.putExtra("carId", carList.get(position)
								.getCarId());
						intent.putExtra("id", carList.get(position).getId());
						intent.putExtra("nickname", carList.get(position)
								.getNickname());
						intent.putExtra("typeName", carList.get(position)
								.getTypeName());
						intent.putExtra("vin", carList.get(position).getVin());
						intent.putExtra("vehicleNumber",
								carList.get(position).getVehicleNumber());
						intent.putExtra("engineNumber",
								carList.get(position).getEngineNumber());
						intent.putExtra("dealer", carList.get(position)
								.getDealer());
						intent.setClass(getActivity(),
								MyCarChangeActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.putExtra("modify", "0");
						intent.putExtra("carId", carList.get(position)
								.getCarId());
						intent.putExtra("id", carList.get(position).getId());
						intent.putExtra("nickname", carList.get(position)
								.getNickname());
						intent.putExtra("typeName", carList.get(position)
								.getTypeName());
						intent.putExtra("vin", carList.get(position).getVin());
						intent.putExtra("vehicleNumber",
								carList.get(position).getVehicleNumber());
						intent.putExtra("engineNumber",
								carList.get(position).getEngineNumber());
						intent.putExtra("dealer", carList.get(position)
								.getDealer());
						intent.setClass(getActivity(),
								MyCarChangeActivity.class);
						startActivity(intent);
					}
				}
			});

			// Toggles both the stored flag and the visible section directly, without notifying the
			// adapter; the flag is what restores the state when the row is bound again.
			holder.rl_item.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (carShowFlagList.get(position)) {
						carShowFlagList.set(position, false);
						holder.ll_cardetail_show.setVisibility(View.GONE);
					} else {
						carShowFlagList.set(position, true);
						holder.ll_cardetail_show.setVisibility(View.VISIBLE);
					}
				}
			});
			// Deletion goes by the car's server id; choosePosition records which row to drop once
			// the server confirms.
			holder.tv_del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dlg.showLoadingdlg("删除爱车中...");
					deleteCar(myCarList.get(position).getId());
					choosePosition = position;
				}
			});

			return convertView;
		}

	}

	/**
	 * Row index of the most recent delete tap; message 3 removes this index from carList and
	 * carShowFlagList.
	 */
	private int choosePosition;

	/**
	 * Caches one row's child views so a recycled row skips findViewById.
	 */
	class ViewHolder {
		TextView tv_index;
		TextView tv_carnindex;
		TextView tv_carname;
		TextView tv_carnum;
		TextView tv_carvinnum;
		TextView tv_fdjnum;
		TextView tv_sellor;
		TextView tv_del;
		RelativeLayout rl_item, rl_soldor;
		LinearLayout ll_content_show, ll_cardetail_show;
		ImageView iv_content_show;
	}

	/**
	 * Applies list changes requested by the network callbacks: 1 after a list load, 3 after a
	 * confirmed delete; other codes are ignored.
	 */
	private Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Appends one false flag per car, then expands the first car if there is one, e.g.
				// 3 cars give [true, false, false] and 0 cars leave the list empty.
				for (int i = 0; i < carList.size(); i++) {
					carShowFlagList.add(false);
				}
				if (carShowFlagList.size() != 0) {
					carShowFlagList.set(0, true);
				}
				// A new adapter wrapping carList is created each time instead of notifying the old
				// one.
				adapter = new CarListAdapter(carList);
				lv_carlist.setAdapter(adapter);
				break;
			case 3:
				// remove(int) drops by index on both lists so flags stay aligned with cars, e.g.
				// deleting row 1 of [A, B, C] leaves [A, C] with A's and C's flags.
				carList.remove(choosePosition);
				carShowFlagList.remove(choosePosition);
				adapter = new CarListAdapter(carList);
				lv_carlist.setAdapter(adapter);
				break;
			}
		};
	};

	/**
	 * Posts the car's id as JSON to the delete endpoint. The caller has already shown the loading
	 * dialog, and both callbacks close it.
	 */
	private void deleteCar(int id) {
		RequestDeleteCarBean bean = new RequestDeleteCarBean();
		bean.setId(id);
		Gson gson = new Gson();
		String json = gson.toJson(bean, RequestDeleteCarBean.class);
		final DZHttpUtils hUtils = DZHttpUtils.getInstance();
		hUtils.request(BaseConst.DZFAMILY_DOMAIN
				+ "/api/app/vehicleInfo/delete", json,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);
						dlg.dismissLoadingdlg();
						// The loading dialog is closed before the row is removed; the removal
						// itself happens in the handler, and only for the code "000000".
						GetResponseBean bean = new Gson().fromJson(result, GetResponseBean.class);
						if (bean.getRespCode().equals("000000")) {
							mhandler.sendEmptyMessage(3);
						} else {
							// Any other code shows the server's memo text and leaves the list
							// unchanged.
							ToastUtil.showToast(getActivity(), bean.getMemo());
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						dlg.dismissLoadingdlg();
						System.out.println(msg);
						ToastUtil.showToast(getActivity(), "网络请求失败");
					}
				});
	};

}
