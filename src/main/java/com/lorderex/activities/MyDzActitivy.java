/*
 * Shows a two-tab screen: a WebView with the user's activities page, loaded through
 * SignatureGenerator, and a list of entries read from a local JSON file. onCreate builds the list
 * data first, then sets up the title bar, the tab listener and share popup, configures the
 * WebView, and finally loads the page. Switching tabs swaps the WebView and the list and shows or
 * hides the share button; for LoginType "2" the list tab opens a dialog that leads to registration
 * or login instead. Sharing sends the WebView's current URL to WeChat, and onDestroy clears the
 * WebView cookie store.
 */
package com.lorderex.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
import com.lorderex.utils.SignatureGenerator;
import com.lorderex.utils.ToastUtil;
import com.lorderex.utils.WebViewUtils;
import com.lorderex.view.MyPicDialog;
import com.lorderex.view.RegistDialog;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX.Req;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class MyDzActitivy extends BaseFragmentActivity {

	@ViewInject(R.id.wb_dzactivity)
	private WebView wb_dzactivity;
	@ViewInject(R.id.dz_activity_rg)
	private RadioGroup mRG;
	@ViewInject(R.id.dz_rb_activity)
	private RadioButton myActivity;
	@ViewInject(R.id.dz_rb_research)
	private RadioButton myResearch;
	/**
	 * On the second tab this shows vw_list through ActivityAdpater.
	 */
	@ViewInject(R.id.dzactivity_list)
	private ListView mlist;// 筋游戏

	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;// 分享

	private SharedPreferences sp;
	private MyPicDialog dialog;
	private Intent intent;
	private IWXAPI wxApi;
	private Context context;// 上下文对象
	private List<GetMemberBean> event_list = new ArrayList<GetMemberBean>();// 获取活动列表
	/**
	 * Built once in onCreate from the file entries; each switch to the list tab wraps this same
	 * list in a new adapter.
	 */
	private ArrayList<GetMemberBean> vw_list = new ArrayList<GetMemberBean>();
	/**
	 * Raw entries from the local file, read only to build vw_list.
	 */
	private List<QueBean> list = new ArrayList<QueBean>();// 获取筋逛关键字列表
	/**
	 * LoginType and userType come from the intent and may be null, which the equals checks treat
	 * as neither "1" nor "2".
	 */
	private String LoginType = "";
	private String userType = "";

	/**
	 * Obtained in onCreate and used in onDestroy to clear cookies.
	 */
	private CookieManager cookieManager;

	// 不显示网页请求的自定义视图
	private WebChromeClient m_chromeClient = new WebChromeClient() {
		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mydzactivity);
		ViewUtils.inject(this);
		try {// 筋游戏
			// Each entry is copied into a GetMemberBean so the list tab can reuse ActivityAdpater.
			// A missing, empty or malformed file leaves that tab empty.
			String str = getString(new FileInputStream(BaseConst.SHARE_MQUE_PATH));
			System.out.println(str);
			Gson gson = new Gson();
			GetQueListBean bean = gson.fromJson(str, GetQueListBean.class);
			list = bean.getList();
			// Each file entry maps desc to simpleIntro, imgName to staticResourceName and url to
			// url.
			for (int i = 0; i < list.size(); i++) {
				GetMemberBean memBean = new GetMemberBean();
				memBean.setSimpleIntro(list.get(i).getDesc());
				memBean.setStaticResourceName(list.get(i).getImgName());
				memBean.setUrl(list.get(i).getUrl());
				vw_list.add(memBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		dialog = new MyPicDialog(this);
		intent = getIntent();
		LoginType = intent.getStringExtra("LoginType");
		userType = intent.getStringExtra("userType");
		sp = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		// Anonymous listeners use this reference to start activities, send broadcasts and cast
		// back to Activity to finish.
		context = this;
		setupTitleBar();
		setupView();
		// The chrome and view clients are set after initWebView, so these two are the ones in
		// effect on this WebView.
		WebViewUtils.initWebView(wb_dzactivity);
		wb_dzactivity.setWebChromeClient(m_chromeClient);
		// Both overrides only call the superclass, so links open inside this WebView.
		wb_dzactivity.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onPageFinished(final WebView view, final String url) {
				super.onPageFinished(view, url);

			}
		});
		cookieManager = CookieManager.getInstance();
		// The page load runs last, after every client and the cookie manager are in place.
		SignatureGenerator.loadMyActivityUrl(wb_dzactivity, context);
	}

	private void setupTitleBar() {
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(getResources().getString(R.string.user_activity));
		centerText.setTextColor(getResources().getColor(R.color.white));
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.share);
		setTitleBarViewBg(R.color.btn_blue_default);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void setupView() {
		// Checking the first tab before the listener is attached means onCheckedChanged does not
		// run for this initial selection.
		myActivity.setChecked(true);// 进入以后默认选择活动
		mRG.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.dz_rb_activity:// 我的活动
					wb_dzactivity.setVisibility(View.VISIBLE);
					mlist.setVisibility(View.GONE);
					iv_right.setVisibility(View.VISIBLE);
					break;
				case R.id.dz_rb_research:// 筋逛
					// For LoginType "2" the views are not swapped; the dialog's confirm label
					// depends on userType ("1" or "2" give their own labels, anything else the
					// login label).
					if ("2".equals(LoginType)) {
						String jumpStr = "";
						if("1".equals(userType)){
							jumpStr = "申请入会";
						}else if("2".equals(userType)){
							jumpStr = "绑定新卡";
						}else{
							jumpStr = "前往登录";
						}
						final RegistDialog regDlg = new RegistDialog(context);
						regDlg.showSuredlg(getResources().getString(R.string.needlogin),new DialogImpl(){
							@Override
							public boolean determine(Object obj) {
								// userType "1" or "2" opens RegistActivity with that userType; any
								// other value opens LoginActivity.
								if("1".equals(userType) || "2".equals(userType)){
									// The broadcast goes out before the next screen starts and
									// this one finishes, so any receiver registered for this
									// action can close its own screen too.
									Intent intent = new Intent("com.lorderex.finishmain");
									context.sendBroadcast(intent);
									context.startActivity(new Intent(context, RegistActivity.class).putExtra("userType", userType));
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
							public boolean cancel(Object obj) {
								// Cancel only closes the dialog; the radio group stays on the
								// second tab while the WebView remains visible.
								return true;
							}
						},jumpStr,"取消",false);
					} else {
						wb_dzactivity.setVisibility(View.GONE);
						// The share button is hidden on the list tab, so sharing is only reachable
						// while the WebView is shown.
						iv_right.setVisibility(View.GONE);
						mlist.setVisibility(View.VISIBLE);
						// Mode 0 is used for the file entries; getActivityList uses mode 1 for
						// server data.
						mlist.setAdapter(new ActivityAdpater(context, vw_list, 0, LoginType));
					}
					break;

				default:
					break;
				}
			}
		});
		final LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.share_popup, null);
		// Same popup wiring as in MemberActivity: the share buttons send without dismissing, and
		// cancel or a second tap on iv_right closes it.
		final PopupWindow mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.share_weixin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wechatShare(0);
			}
		});
		view.findViewById(R.id.share_weixin_friend).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				wechatShare(1);
			}
		});
		view.findViewById(R.id.share_cancel).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				mPop.dismiss();
			}
		});
		iv_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mPop.isShowing()) {
					mPop.dismiss();
				} else {
					mPop.showAtLocation(v, Gravity.BOTTOM, 0, 0);
				}
			}
		});
	}

	/**
	 * 获取活动列表
	 */
	private void getActivityList() {
		// Unlike MemberActivity, userId is sent here as the stored string, not parsed to an int.
		JsonObject object = new JsonObject();
		object.addProperty("userId", sp.getString("userId", ""));
		String json = object.toString();
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN + "/api/app/memberActivity/list", json, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				System.out.println(result);
				// The loading dialog is dismissed before parsing, so it closes even if the
				// response cannot be parsed.
				dialog.dismissLoadingdlg();
				Gson gson = new Gson();
				GerMemberResponseListBean bean = gson.fromJson(result, GerMemberResponseListBean.class);
				event_list = bean.getMemberActivityList();
				mlist.setAdapter(new ActivityAdpater(context, event_list, 1, LoginType));
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				dialog.dismissLoadingdlg();
				ToastUtil.showToast(context, "网络请求失败");
			}
		});
	}

	/**
	 * Same as the reader in MemberActivity: UTF-8, lines joined without breaks, errors printed,
	 * and the stream closed once it is read.
	 */
	public static String getString(InputStream inputStream) {
		InputStreamReader inputStreamReader = null;
		try {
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

	/*
	 * 清除以前的cookie
	 */
	@Override
	protected void onDestroy() {
		// removeAllCookie clears the whole WebView cookie store of the app, not only the cookies
		// of this page.
		cookieManager.removeAllCookie();
		super.onDestroy();
	}

	/**
	 * Shares the URL currently loaded in the WebView unchanged, with a fixed title and
	 * description; no file lookup is done, unlike MemberActivity.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		String url = wb_dzactivity.getUrl();// 当前显示的网页
		String showTilte = "大众一家活动";

		webpage.webpageUrl = url;// 要访问的网页
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = showTilte;// 网页的主标题
		msg.description = "大众一家活动";// 网页的副标题

		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dzyj_share);
		msg.setThumbImage(thumb);

		Req req = new Req();
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 sends to a chat session; any other value sends to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}
}
