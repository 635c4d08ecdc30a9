/*
 * Lets the user pick one of their saved vehicles, or type in a plate, VIN and engine number, and
 * then query that vehicle's traffic violations. onCreate shows a loading dialog and requests the
 * car list. The success callback stores the list and posts message 1 to mhandler, which runs
 * setupView to build the picker dialog and attach the click listeners. The query request stores
 * its records in the static vioList and opens ViolationDetailActivity when any are found.
 */
package com.lorderex.violationquery;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.request.entity.RequestGetCarListBean;
import com.lorderex.response.entity.GetMyCarListResponseBean;
import com.lorderex.response.entity.GetViolationResponseBean;
import com.lorderex.response.entity.MyCarResponseBean;
import com.lorderex.utils.DZHttpUtils;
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

/**
 * 查询违章主界面
 *
 */
public class ViolationQueryActivity extends BaseFragmentActivity {
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.violation_btn)
	private Button queryBtn;
	@ViewInject(R.id.violation_license_plate)
	private EditText licenseNum;
	@ViewInject(R.id.violation_vin_num)
	private EditText VinNum;
	@ViewInject(R.id.violation_engine_num)
	private EditText EngineNum;
	@ViewInject(R.id.violation_license_select)
	private TextView licenseSelecet;
	private ArrayList<String> license_list;
	/**
	 * This field is static so that ViolationDetailActivity can read the records after this
	 * activity starts it. Each successful query replaces it with the parsed list.
	 */
	public static List<Endorsement> vioList = new ArrayList<Endorsement>();
	/**
	 * Replaced by the parsed server list when the car-list request succeeds. Picker positions
	 * index straight into this list.
	 */
	private List<MyCarResponseBean> carList = new ArrayList<MyCarResponseBean>();
	SharedPreferences sp;
	MyPicDialog Dlg;
	private Context context;
	/**
	 * The screen size in pixels, read in onCreate and used to size the picker dialog.
	 */
	private int width;
	private int hight;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_violation_query);
		// Login data: getMyCarList reads the stored userId from here.
		sp = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		width = getWindowManager().getDefaultDisplay().getWidth();
		hight = getWindowManager().getDefaultDisplay().getHeight();
		ViewUtils.inject(this);
		Dlg = new MyPicDialog(this);
		context = getApplicationContext();
		setupTitleBar();
		// The loading dialog is dismissed in the request callbacks, or at once when the network
		// check fails and no request is sent.
		Dlg.showLoadingdlg("爱车列表获取中...");
		getMyCarList();
		
	}

	/**
	 * 列表获取成功,进行UI刷新的方法,在网络请求回调中调用
	 */
	@SuppressLint("InflateParams")
	private void setupView() {
		// The click listeners on the picker text and on the query button are set only in this
		// method. Neither one responds until the car-list request has succeeded.
		View view = getLayoutInflater().inflate(R.layout.dialog_select_license, null);
		ListView listView = (ListView) view.findViewById(R.id.license_list);
		license_list = new ArrayList<String>();
		for (int i = 0; i < carList.size(); i++) {
			license_list.add(carList.get(i).getNickname());
		}
		// The fixed manual-entry item always comes last, after one item per car. With two cars the
		// list is [car0, car1, manual], so position 2 means manual entry.
		license_list.add("手动输入爱车信息进行查询");
		ArrayAdapter<String> adapter=new ArrayAdapter<String>(context, R.layout.item_license, R.id.license, license_list);
		listView.setAdapter(adapter);
		final AlertDialog mAlertDialog=new AlertDialog.Builder(this, R.style.FullHeightDialog)
				.setView(view).create();
		final Window window=mAlertDialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		// The dialog size is relative to the screen: on a 1080 by 1920 pixel screen it becomes 864
		// wide and 640 high.
		lp.width=width*4/5;
		lp.height=hight/3;
		mAlertDialog.onWindowAttributesChanged(lp);
		window.setAttributes(lp);
		mAlertDialog.setCanceledOnTouchOutside(true);
		//选择爱车列表中的一项,最后一项为手动输入
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				mAlertDialog.dismiss();
				// Only the last position means manual entry. Every other position is below
				// carList.size(), so it indexes the matching car directly.
				if(position==license_list.size()-1){
					etEnbale(true);
					setEmpty();
				}else {
					licenseNum.setText(carList.get(position).getVehicleNumber());
					VinNum.setText(carList.get(position).getVin());
					EngineNum.setText(carList.get(position).getEngineNumber());
					licenseSelecet.setText(carList.get(position).getNickname());
					setEmptyEnable();
				}
				
			}
		});
		licenseSelecet.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mAlertDialog.show();
			}
		});
		//查询
		queryBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the plate and the VIN must be non-blank after trimming; the engine number
				// is not checked.
				if (TextUtils.isEmpty(licenseNum.getText().toString().trim()) || TextUtils.isEmpty(VinNum.getText().toString().trim())) {
					Toast.makeText(getApplicationContext(), "车牌号VIN码不能为空！", Toast.LENGTH_LONG).show();
				} else {
					getInfoList();
				}
			}
		});
	}
	
	/**
	 * 手动输入时,设置edit为可编辑状态
	 * @param flag
	 */
	private void etEnbale(boolean flag) {
		licenseNum.setEnabled(flag);
		VinNum.setEnabled(flag);
		EngineNum.setEnabled(flag);
		
	}

	/**
	 * 清空数据
	 */
	private void setEmpty() {
		// Clearing the text makes the picker show this hint instead.
		licenseSelecet.setHint("手动输入爱车信息");
		licenseSelecet.setText("");
		licenseNum.setText("");
		VinNum.setText("");
		EngineNum.setText("");
	}

	/**
	 * 选中数据时,edit不可编辑
	 */
	private void setEmptyEnable() {
		// A field stays editable only if the selected car left it blank. A car with a plate and a
		// VIN but no engine number locks those two fields and leaves the engine number open for
		// typing.
		if("".equals(licenseNum.getText().toString())){
			licenseNum.setEnabled(true);//可以编辑
		}else {
			licenseNum.setEnabled(false);	
		}
		if("".equals(VinNum.getText().toString())){
			VinNum.setEnabled(true);
		}else{
			VinNum.setEnabled(false);
		}
		if("".equals(EngineNum.getText().toString())){
			EngineNum.setEnabled(true);
		}else{
			EngineNum.setEnabled(false);
		}
	}
	
	/**
	 * 初始化标题栏
	 */
	private void setupTitleBar() {
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.violation));
		centerText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
	}

	/**
	 * 点击查询按钮后,跳转违章进查询页面
	 */
	private void getInfoList() {
		DZHttpUtils hUtils = DZHttpUtils.getInstance();
		// 检测网络状况
		if (hUtils.checkNetworkState(getApplicationContext())) {
			Dlg.showLoadingdlg("违章信息获取中...");
			// Removes ASCII spaces and full-width U+3000 spaces anywhere in the text, not just at
			// the ends, so "AB 123" becomes "AB123". The cleaned values are written back to the
			// fields.
			String licStr = licenseNum.getText().toString().replaceAll(" ", "").replaceAll("\u3000", "");
			String vinStr = VinNum.getText().toString().replaceAll(" ", "").replaceAll("\u3000", "");
			// For plate AB123 and VIN V1, the request path ends
			// "violations/query?carNumber=AB123&vinNum=V1". The engine number is not sent.
			String query = "carNumber=" + licStr + "&vinNum=" + vinStr;
			licenseNum.setText(licStr);
			VinNum.setText(vinStr);
			hUtils.request(BaseConst.DZFAMILY_DOMAIN + "/api/app/violations/query?" + query, "", new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String	result = responseInfo.result;
					System.out.println(result);
					Gson gson = new Gson();
					GetViolationResponseBean bean = gson.fromJson(result, GetViolationResponseBean.class);
					// vioList must be replaced before startActivity, because the detail screen
					// builds its adapter from this static field.
					vioList = bean.getRecords();
					Dlg.dismissLoadingdlg();
					if(vioList.size()!=0){
						// 跳转到查询结果列表
						startActivity(new Intent(ViolationQueryActivity.this, ViolationDetailActivity.class));
					} else{
						ToastUtil.showToast(ViolationQueryActivity.this, "未查到违章记录");
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					System.out.println(msg);
					Dlg.dismissLoadingdlg();
					ToastUtil.showToast(ViolationQueryActivity.this, "网络请求失败");
				}
			});
		}
	}

	/**
	 * 获取我的爱车列表
	 */
	private void getMyCarList() {
		DZHttpUtils hUtils = DZHttpUtils.getInstance();
		// 检测网络状况
		if (hUtils.checkNetworkState(getApplicationContext())) {
			RequestGetCarListBean getCarListBean = new RequestGetCarListBean();
			// The user id is sent as a number parsed from the string stored at login.
			getCarListBean.setUserId(Long.parseLong(sp.getString("userId", "")));
			Gson gson = new Gson();
			String postData = gson.toJson(getCarListBean, RequestGetCarListBean.class);
			hUtils.request(BaseConst.DZFAMILY_DOMAIN + "/api/app/vehicleInfo/list", postData,
					new RequestCallBack<String>() {
						@Override
						public void onFailure(HttpException error, String msg) {
							System.out.println(msg);
							Dlg.dismissLoadingdlg();
							ToastUtil.showToast(ViolationQueryActivity.this, "网络请求失败");
						}
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String	result = responseInfo.result;
							System.out.println(result);
							Gson gson = new Gson();
							GetMyCarListResponseBean response = gson.fromJson(result, GetMyCarListResponseBean.class);
							// The list is stored before the message is posted, so setupView, which
							// runs later on the handler's thread, builds the picker from the new
							// list.
							carList = response.getVehicleInfoList();
							mhandler.sendEmptyMessage(1);
							Dlg.dismissLoadingdlg();
						}
					});
		} else {
			Dlg.dismissLoadingdlg();
			ToastUtil.showToast(ViolationQueryActivity.this, "网络请求失败");
		}

	}
	/**
	 * 网络请求成功后调用
	 */
	Handler mhandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				setupView();
				break;
			default:
				break;
			}
		}
	};

}
