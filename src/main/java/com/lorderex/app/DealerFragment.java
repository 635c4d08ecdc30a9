/*
 * Shows a dealer search screen: province, city, region and shop-type dropdowns are filled from the
 * bundled city.json. The search icon sends the chosen codes to the dealer list API and lists the
 * dealers it returns. The current selection lives in one ProCityInfo plus the type field. Each
 * dropdown click rebuilds its PopupWindow from paired name and bean lists, and picking a province
 * or city refills the lists of the levels below it. Parsed results go into shoplist and reach the
 * list through a Handler message, and tapping a dealer opens StartMapActivity with that ShopInfo.
 */
package com.lorderex.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.SharePreferenceUtil;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DealerFragment extends Fragment implements View.OnClickListener{

	/**
	 * Context of the inflater, used for views, the font, the loading dialog, toasts and adapters.
	 */
	private Context UIcontext;

	/**
	 * Application context, used only to get the SharePreferenceUtil instance.
	 */
	private Context context;

	@ViewInject(R.id.rl_province)
	private RelativeLayout rl_province;
	@ViewInject(R.id.rl_city)
	private RelativeLayout rl_city;
	@ViewInject(R.id.rl_region)
	private RelativeLayout rl_region;
	@ViewInject(R.id.rl_shoptype)
	private RelativeLayout rl_shoptype;

	@ViewInject(R.id.tv_city)
	private TextView tv_city;
	@ViewInject(R.id.tv_province)
	private TextView tv_province;
	@ViewInject(R.id.tv_region)
	private TextView tv_region;
	@ViewInject(R.id.tv_shoptype)
	private TextView tv_shoptype;
	@ViewInject(R.id.lv_shoplist)
	private ListView lv_shoplist;
	@ViewInject(R.id.iv_searchshop)
	private ImageView iv_searchshop;



	/**
	 * Rebuilt around shoplist each time message 1 arrives or a search starts.
	 */
	private ShopInformationAdapter shopadapter;
	/**
	 * Created once in initView and reused: the search click clears it and the response fills it.
	 */
	private List<ShopInfo> shoplist;


	/**
	 * Shop-type code sent as "type"; it stays null until a type is picked, and Gson's addProperty
	 * then writes a JSON null.
	 */
	private String type ;
	/**
	 * Last raw response body, or the failure message when the request fails.
	 */
	private String result;
	private SharePreferenceUtil sp;
	private MyPicDialog dialog;
	/**
	 * Font loaded from assets in onCreateView and passed to every ShopInformationAdapter.
	 */
	Typeface face;

	/**
	 * Parsed city.json; its provinces keep the same order as proinfolist and provinselist, which
	 * the province click relies on when it indexes cityPk.data by position.
	 */
	CityPk cityPk;
	
	/**
	 * Message 1 is the only case handled: it wraps the current shoplist in a fresh adapter, so a
	 * change to shoplist shows only after 1 is sent.
	 */
	Handler mhandler=new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				shopadapter=new ShopInformationAdapter(UIcontext,shoplist,face);
				lv_shoplist.setAdapter(shopadapter);
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_dealer, null);
		UIcontext = inflater.getContext();
		context = getActivity().getApplicationContext();
		face = Typeface.createFromAsset(UIcontext.getAssets(), "fonts/dzyj.ttf");
		// Injection must run before initView, which dereferences the @ViewInject fields.
		ViewUtils.inject(this, view);
		sp = SharePreferenceUtil.getInstance(context);
		dialog = new MyPicDialog(UIcontext);
		initView(view);
		return view;
	}

	private void initView(View view) {
		iv_searchshop.setOnClickListener(this);
		rl_province.setOnClickListener(this);
		rl_city.setOnClickListener(this);
		rl_shoptype.setOnClickListener(this);
		rl_region.setOnClickListener(this);
		
		lv_shoplist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes shoplist directly, matching the adapter built from that same
				// list.
				startActivity(new Intent(getActivity(), StartMapActivity.class).putExtra("oneshopinfo", shoplist.get(position)));
			}
		});
		// Both are created before any click handler can run, because the handlers write into
		// procityinfo and the search check reads it.
		shoplist=new ArrayList<ShopInfo>();
		procityinfo = new ProCityInfo();

		shoptypelist = new ArrayList<String>();

		// shoptypelist mirrors types in order; the type click handler maps these labels to codes.
		for (int i = 0; i < types.length; i++) {
			shoptypelist.add(types[i]);
		}
		
		getaddressinfo();

	}

	/**
	 * Fills the dropdown data from assets/city.json. Every province goes into the province lists,
	 * but only the first province's cities and that province's first city's regions are loaded as
	 * defaults. city.json must hold at least one province with at least one city, since each
	 * default is taken with get(0).
	 */
	private void getaddressinfo() {
		String area_str = FileUtil
				.readAssets(UIcontext, "city.json");
		Gson gson = new Gson();
		cityPk = gson.fromJson(area_str, CityPk.class);

		// Labels show a placeholder while procityinfo stays empty, so searching is refused until a
		// province is picked.
		tv_shoptype.setText("--请选择--");
		for (ProvinseInfo info : cityPk.data) {
			ProvinseInfo provise = new ProvinseInfo();
			provise.setProvince(info.getProvince());
			provise.setpName(info.getpName());
			provise.setCityNameList(info.getCityNameList());
			proinfolist.add(provise);
			provinselist.add(info.getpName());
		}

		tv_province.setText("--请选择--");
		for (CityInfo info : cityPk.data.get(0).getCityNameList()) {
			CityInfo city = new CityInfo();
			city.setCity(info.getCity());
			city.setCityName(info.getCityName());
			city.setRegionNamelist(info.getRegionNameList());
			cityinfolist.add(city);
			citylist.add(info.getCityName());
		}
		tv_city.setText("--请选择--");
		// MYCITY holds the first city name even before any city is chosen.
		sp.setValue("MYCITY", citylist.get(0));

		cityadapter = new ProCityAdapter(citylist, UIcontext);

		// Region lists always start with 全部, whose code is the empty string, so index 0 sends an
		// empty region; regionlist and regionnamelist stay index-aligned.
		regionlist.add("全部");
		regionNamebean infoall = new regionNamebean();
		infoall.setRegionName("全部");
		infoall.setRegionCode("");
		regionnamelist.add(infoall);
		for (regionNamebean regionbean : cityPk.data.get(0).getCityNameList()
				.get(0).getRegionNameList()) {

			regionNamebean regionnamebean = new regionNamebean();
			regionnamebean.setRegionCode(regionbean.getRegionCode());
			regionnamebean.setRegionName(regionbean.getRegionName());
			regionnamelist.add(regionnamebean);
			regionlist.add(regionbean.getRegionName());
		}

		tv_region.setText("--请选择--");

		regionnameadapter = new ProCityAdapter(regionlist, UIcontext);

	}

	@Override
	public void onClick(View v) {
		// Each dropdown row toggles its popup: a showing popup is dismissed, otherwise a new
		// PopupWindow is built from the current lists and anchored below the row.
		switch (v.getId()) {
		case R.id.rl_province:
			if (provincePopupWindow != null && provincePopupWindow.isShowing()) {
				provincePopupWindow.dismiss();
			} else {
				provinsePopupWindowView();
				provincePopupWindow.showAsDropDown(rl_province);
			}
			break;
		case R.id.rl_city:
			if (cityPopupWindow != null && cityPopupWindow.isShowing()) {
				cityPopupWindow.dismiss();
			} else {
				cityPopupWindowView();
				cityPopupWindow.showAsDropDown(rl_city);
			}
			break;
		case R.id.rl_region:
			if (regionPopupWindow!= null && regionPopupWindow.isShowing()) {
				regionPopupWindow.dismiss();
			} else {
				regionPopupWindowView();
				regionPopupWindow.showAsDropDown(rl_region);
			}
			break;
		case R.id.rl_shoptype:
			if (typePopupWindow != null && typePopupWindow.isShowing()) {
				typePopupWindow.dismiss();
			} else {
				typePopupWindowView();
				typePopupWindow.showAsDropDown(rl_shoptype);
			}
			break;
		case R.id.iv_searchshop:
			// Search needs both province and city codes; a province pick also sets the first
			// city's code, so one province pick is enough.
			if (procityinfo.getProvinse()!=null&&procityinfo.getCity() != null) {
				// Old results are cleared and an empty adapter shown before the request, so a
				// failed request leaves an empty list.
				shoplist.clear();
				shopadapter=new ShopInformationAdapter(UIcontext,shoplist,face);
				lv_shoplist.setAdapter(shopadapter);
				dialog.showLoadingdlg("获取经销商信息中...");
				getSellorInfo(procityinfo);
			} else {
				ToastUtil.showToast(getActivity(), "请选择省份和城市");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Shows at most five rows: with 3 regions the popup is 3 rows tall, with 12 it is 5 rows and
	 * the list scrolls.
	 */
	private void regionPopupWindowView() {
		View popview4 = LayoutInflater.from(getActivity()).inflate(
				R.layout.province_city_item, null);
		ListView lv_shopregion = (ListView) popview4
				.findViewById(R.id.lv_procitylist);
		// regionnameadapter is replaced on each city pick, so it reflects the current city's
		// regions.
		lv_shopregion.setAdapter(regionnameadapter);
		lv_shopregion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// position indexes both region lists; position 0 sends the empty code.
				procityinfo.setRegion(regionnamelist.get(position)
						.getRegionCode());
				tv_region.setText(regionlist.get(position));

				regionPopupWindow.dismiss();
			}

		});
		int hight;
		if (regionlist.size() < 5) {
			hight = setPopViewHight(lv_shopregion, regionlist.size());
		} else {
			hight = setPopViewHight(lv_shopregion, 5);
		}
		regionPopupWindow = new PopupWindow(popview4, rl_shoptype.getWidth(), hight);
		regionPopupWindow.setFocusable(true);
		regionPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		regionPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popupwindow_line));
		// With a background drawable set, outside-touchable lets a tap outside the popup dismiss
		// it.
		regionPopupWindow.setOutsideTouchable(true);
		regionPopupWindow.update();
	}

	private ProCityAdapter shoptypeadapter;
	private List<String> shoptypelist;

	/**
	 * Labels in display order; the type click handler maps each one to its code.
	 */
	private String[] types = { "全部", "4S店", "直营店", "城市展厅", "维修站", "销售店" };

	private void typePopupWindowView() {
		View popview2 = LayoutInflater.from(getActivity()).inflate(
				R.layout.province_city_item, null);
		ListView lv_shoptype = (ListView) popview2
				.findViewById(R.id.lv_procitylist);
		shoptypeadapter = new ProCityAdapter(shoptypelist, UIcontext);
		lv_shoptype.setAdapter(shoptypeadapter);
		lv_shoptype.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The loop acts only when i equals position, so it handles
				// shoptypelist.get(position). Labels map 4S店 to F, 直营店 to R, 城市展厅 to C1, 维修站 to S
				// and 销售店 to RR; 全部 or any other label gives an empty code.
				for (int i = 0; i < shoptypelist.size(); i++) {
					if (position == i) {
						String str = shoptypelist.get(i);
						if (str.equals("4S店")) {
							type = "F";
							tv_shoptype.setText("4S店");
						} else if (str.equals("直营店")) {
							type = "R";
							tv_shoptype.setText("直营店");
						} else if (str.equals("城市展厅")) {
							type = "C1";
							tv_shoptype.setText("城市展厅");
						} else if (str.equals("维修站")) {
							type = "S";
							tv_shoptype.setText("维修站");
						} else if (str.equals("销售店")) {
							type = "RR";
							tv_shoptype.setText("销售店");
						} else {
							type = "";
							tv_shoptype.setText("全部");
						}
					}
				}
				typePopupWindow.dismiss();
			}

		});
		// Always five rows tall, so with six types the list scrolls to reach the last one.
		int hight = setPopViewHight(lv_shoptype, 5);
		typePopupWindow = new PopupWindow(popview2, rl_shoptype.getWidth(), hight);
		typePopupWindow.setFocusable(true);
		typePopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		typePopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popupwindow_line));
		typePopupWindow.setOutsideTouchable(true);
		typePopupWindow.update();
	}

	/**
	 * Builds one JSON body from the selection and asks only for page 1 with 50 per page; no later
	 * pages are requested.
	 */
	private void getSellorInfo(final ProCityInfo procityinfo) {
		JsonObject object = new JsonObject();
		object.addProperty("province", procityinfo.getProvinse());
		object.addProperty("city", procityinfo.getCity());
		object.addProperty("region", procityinfo.getRegion());
		object.addProperty("type", type);
		object.addProperty("pageNum", 1);
		object.addProperty("numPerPage", 50);
		String json = object.toString();

		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN+ "/api/app/dealer/list", json,
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// The raw body is kept in result and in preferences under MYRESULT before
						// parsing.
						result = responseInfo.result;
						sp.setValue("MYRESULT", result);
						try {
							JSONObject jsonobj = new JSONObject(result);
							JSONArray jsonarray = jsonobj
									.getJSONArray("dealerInfoList");
							// The loading dialog is closed once dealerInfoList parses; if that key
							// is missing, the catch below closes it.
							dialog.dismissLoadingdlg();
							for (int i = 0; i < jsonarray.length(); i++) {
								JSONObject dealer = jsonarray.getJSONObject(i);

								ShopInfo shopinfo = new ShopInfo();

								// Every dealer must have name, address and salesPhone, or
								// getString throws and ends the loop; the catch below then shows
								// the dealers read so far.
								String name = dealer.getString("name");
								String address = dealer.getString("address");
								String salesPhone = dealer
										.getString("salesPhone");
								
								shopinfo.setTitle(name);
								shopinfo.setAddress(address);
								shopinfo.setPhone(salesPhone);
								shoplist.add(shopinfo);
							}
							// An empty array shows a no-results toast, but message 1 is still sent
							// so the empty list is shown.
							if (shoplist.size() == 0) {
								ToastUtil.showToast(getActivity(),
										"未查到您想查的信息");
							}
							mhandler.sendEmptyMessage(1);
						} catch (JSONException e) {
							e.printStackTrace();
							dialog.dismissLoadingdlg();
							ToastUtil.showToast(UIcontext, "网络请求失败");
							mhandler.sendEmptyMessage(1);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						result = msg;
						dialog.dismissLoadingdlg();
						ToastUtil.showToast(UIcontext, "网络请求失败");

					}
				});
	}

	private ProCityAdapter cityadapter;
	private PopupWindow cityPopupWindow;
	private ProCityInfo procityinfo;

	/**
	 * Picking a city sets its code, stores its name under MYCITY, rebuilds the region lists for
	 * that city and resets the region to 全部 with an empty code.
	 */
	protected void cityPopupWindowView() {
		View popview2 = LayoutInflater.from(getActivity()).inflate(
				R.layout.province_city_item, null);
		ListView lv_citylist = (ListView) popview2
				.findViewById(R.id.lv_procitylist);
		lv_citylist.setAdapter(cityadapter);
		lv_citylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// cityinfolist and citylist share indexes, since they are always refilled
				// together.
				procityinfo.setCity(cityinfolist.get(position).getCity());
				tv_city.setText(citylist.get(position));
				sp.setValue("MYCITY", citylist.get(position));
				cityPopupWindow.dismiss();

				regionnamelist.clear();
				regionlist.clear();
				regionlist.add("全部");
				regionNamebean infoall = new regionNamebean();
				infoall.setRegionName("全部");
				infoall.setRegionCode("");
				regionnamelist.add(infoall);
				for (regionNamebean regionbean : cityinfolist.get(position)
						.getRegionNameList()) {
					regionNamebean regionnamebean = new regionNamebean();
					regionnamebean.setRegionCode(regionbean.getRegionCode());
					regionnamebean.setRegionName(regionbean.getRegionName());
					regionnamelist.add(regionnamebean);
					regionlist.add(regionbean.getRegionName());
				}
				tv_region.setText(regionlist.get(0));
				procityinfo.setRegion("");
				// A new adapter is made so the next region popup shows the rebuilt list.
				regionnameadapter = new ProCityAdapter(regionlist, UIcontext);
			}
		});
		int hight;
		if (citylist.size() < 5) {
			hight = setPopViewHight(lv_citylist, citylist.size());
		} else {
			hight = setPopViewHight(lv_citylist, 5);
		}
		cityPopupWindow = new PopupWindow(popview2, rl_city.getWidth(), hight);
		cityPopupWindow.setFocusable(true);
		cityPopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		cityPopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popupwindow_line));
		cityPopupWindow.setOutsideTouchable(true);
		cityPopupWindow.update();
	}

	/**
	 * Three index-aligned pairs: each name list (provinselist, citylist, regionlist) matches the
	 * bean list holding its codes (proinfolist, cityinfolist, regionnamelist). Clicks read the
	 * code from one list and the label from the other at the same position.
	 */
	private PopupWindow provincePopupWindow;
	private PopupWindow typePopupWindow;
	private PopupWindow regionPopupWindow;
	private ProCityAdapter regionnameadapter;
	List<String> provinselist = new ArrayList<String>();
	List<String> citylist = new ArrayList<String>();
	List<String> regionlist = new ArrayList<String>();
	List<ProvinseInfo> proinfolist = new ArrayList<ProvinseInfo>();
	List<CityInfo> cityinfolist = new ArrayList<CityInfo>();
	List<regionNamebean> regionnamelist = new ArrayList<regionNamebean>();

	/**
	 * Picking a province sets its code and refills the city lists from cityPk.data at that
	 * position. It then selects the first city by default, setting its code and MYCITY, and
	 * rebuilds the regions for that city with the region reset to 全部. Each province needs at least
	 * one city, because the first city is read with get(0).
	 */
	protected void provinsePopupWindowView() {
		View popview = LayoutInflater.from(getActivity()).inflate(
				R.layout.province_city_item, null);
		ListView lv_procitylist = (ListView) popview
				.findViewById(R.id.lv_procitylist);
		ProCityAdapter provinseadapter = new ProCityAdapter(provinselist,
				getActivity());
		lv_procitylist.setAdapter(provinseadapter);
		lv_procitylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				procityinfo.setProvinse(proinfolist.get(position).getProvince());
				tv_province.setText(provinselist.get(position));

				provincePopupWindow.dismiss();
				citylist.clear();
				cityinfolist.clear();
				// cityPk.data and proinfolist share order, since getaddressinfo filled proinfolist
				// by walking cityPk.data.
				for (CityInfo info : cityPk.data.get(position)
						.getCityNameList()) {
					citylist.add(info.getCityName());

					CityInfo city = new CityInfo();
					city.setCity(info.getCity());
					city.setCityName(info.getCityName());
					city.setRegionNamelist(info.getRegionNameList());
					cityinfolist.add(city);
				}
				tv_city.setText(citylist.get(0));

				regionnamelist.clear();
				regionlist.clear();
				regionlist.add("全部");
				regionNamebean infoall = new regionNamebean();
				infoall.setRegionName("全部");
				infoall.setRegionCode("");
				regionnamelist.add(infoall);
				for (regionNamebean regionbean : cityinfolist.get(0)
						.getRegionNameList()) {
					regionNamebean regionnamebean = new regionNamebean();
					regionnamebean.setRegionCode(regionbean.getRegionCode());
					regionnamebean.setRegionName(regionbean.getRegionName());
					regionnamelist.add(regionnamebean);
					regionlist.add(regionbean.getRegionName());
				}

				tv_region.setText(regionlist.get(0));
				procityinfo.setRegion("");

				procityinfo.setCity(cityinfolist.get(0).getCity());
				sp.setValue("MYCITY", citylist.get(0));
				// The next city popup uses this adapter over the refilled citylist.
				cityadapter = new ProCityAdapter(citylist, UIcontext);
			}
		});
		int hight;
		if (provinselist.size() < 5) {
			hight = setPopViewHight(lv_procitylist, provinselist.size());
		} else {
			hight = setPopViewHight(lv_procitylist, 5);
		}
		provincePopupWindow = new PopupWindow(popview, rl_province.getWidth(), hight);
		provincePopupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popupwindow_line));
		provincePopupWindow.setOutsideTouchable(true);
		provincePopupWindow.setFocusable(true);
		provincePopupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
		provincePopupWindow.update();
	}

	/**
	 * Gson target for city.json; the field names data and header must match its JSON keys.
	 */
	public class CityPk {
		List<ProvinseInfo> data;
		Header header;
	}

	public class Header {
		String header;
	}

	/**
	 * Measures only row 0 of the adapter, so all rows are taken to be equal in height and the
	 * adapter must have at least one item. Example: a 48 px row with count 5 gives 48 × 5 + 10 =
	 * 250 px.
	 */
	public int setPopViewHight(ListView listview, int count) {
		View listItem = listview.getAdapter().getView(0, null, listview);
		// UNSPECIFIED for both axes gives the row its natural height.
		listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int cHight = listItem.getMeasuredHeight();
		return cHight * count + 10;
	}


}
