/*
 * Shows one locally stored activity page in a WebView, lets the user add or remove it as a
 * collected item, and shares it to WeChat. onCreate reads the intent extras and a JSON list of
 * shareable files, then calls setupTitleBar, initView and setListener in that order. The star
 * toggle posts an add or delete request and, on success, reports the change through the static
 * UpdateCollection listener. The share popup builds a WeChat webpage message by matching the
 * loaded page's file name against the list read at start.
 */
package com.lorderex.activities;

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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.skill.entity.FileBean;
import com.lorderex.skill.entity.GetFileList;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.view.FavoriteStar;
import com.lorderex.view.MyPicDialog;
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

public class MemberActivity extends BaseFragmentActivity {
	@ViewInject(R.id.activity_collect)
	private FavoriteStar activity_collect;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.iv_right)
	private ImageView iv_right;
	@ViewInject(R.id.wb_show)
	private WebView wb_show;
	private IWXAPI wxApi;
	private String title;
	/**
	 * 0 means already collected and starts the star checked; any other value, including the -1
	 * used when the extra is absent, starts it unchecked.
	 */
	private int Collect;
	private SharedPreferences sp;
	private MyPicDialog dlg;
	/**
	 * Static, so the registration made through setUpdateListener outlives any single instance. While it
	 * is null (DZActivity sets it), no one is told of a toggle.
	 */
	private static UpdateCollection updateLsn;
	/**
	 * Sent as contentId in both collection requests, passed back to the listener, and appended as
	 * activityId to the page URL; -1 when the extra is absent.
	 */
	private int id;
	private String FileName;
	private String loginType;
	/**
	 * Filled once in onCreate and read only by wechatShare to find the public URL and title for
	 * the page being shown.
	 */
	private List<FileBean> list = new ArrayList<FileBean>();
	/**
	 * Path segment placed in front of "/pages/" in the share URL; fixed in onCreate.
	 */
	private String modeFileName;
	/**
	 * Overwritten in onCreate by the extra, which may be null; a null value behaves like ""
	 * because "1".equals(null) is false.
	 */
	private String jumpType = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_acitivitiesdetail);
		ViewUtils.inject(this);
		// The app is registered here, before any share button can be tapped, so wxApi is ready
		// when wechatShare calls sendReq.
		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// userId is read from this store as a string for both requests and for the page URL query.
		sp = getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		dlg = new MyPicDialog(this);
		Intent intent = getIntent();
		title = intent.getStringExtra("Title");
		FileName = intent.getStringExtra("FileName");
		Collect = intent.getIntExtra("Collect", -1);
		id = intent.getIntExtra("Id", -1);
		loginType = intent.getStringExtra("LoginType");
		jumpType = intent.getStringExtra("jumpType");
		
		modeFileName = "MMEA";
		
		try {
			// A missing, empty or malformed file leaves list empty, and every share then sends an
			// empty URL and title.
			String str = getString(new FileInputStream(BaseConst.SHARE_MMEA_PATH));
			System.out.println(str);
			Gson gson = new Gson();
			GetFileList bean = gson.fromJson(str, GetFileList.class);
			list = bean.getList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// setupTitleBar makes the star visible and initView may then hide it for loginType "2";
		// reversing these calls would leave the star shown for those users.
		setupTitleBar();
		initView();
		setListener();
	}

	private void setListener() {
		// initView has already set the star's initial state before this listener is attached, so
		// opening the screen does not fire an add or delete request.
		activity_collect.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Each branch shows a loading dialog that the request callbacks dismiss on both
				// success and failure.
				if (isChecked) {
					dlg.showLoadingdlg("添加收藏中...");
					addCollection(id);
				} else {
					dlg.showLoadingdlg("删除收藏中...");
					deleteCollection(id);
				}
			}
		});
		final LayoutInflater inflater = getLayoutInflater();
		View view = inflater.inflate(R.layout.share_popup, null);
		// One popup per activity; the share buttons do not dismiss it, only the cancel button and
		// a second tap on iv_right do.
		final PopupWindow mPop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view.findViewById(R.id.share_weixin).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 0 selects a chat session and 1 the timeline, as mapped in wechatShare.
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
	 * Posts {userId, type: 2, contentId} with userId parsed from its stored string to an int. On
	 * failure only the dialog is closed, so the star keeps its new checked state although nothing
	 * was saved.
	 */
	private void addCollection(final int contentId) {
		JsonObject object = new JsonObject();
		object.addProperty("userId", Integer.parseInt(sp.getString("userId", "")));
		object.addProperty("type", 2);
		object.addProperty("contentId", contentId);
		String json = object.toString();
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN + "/api/app/userCollection/add", json, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				System.out.println(result);
				// The response body is printed but not inspected, so any HTTP success is reported
				// to the listener as flag 1 (added).
				if (updateLsn != null)
					updateLsn.updateInfo(1, contentId);
				dlg.dismissLoadingdlg();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				dlg.dismissLoadingdlg();
			}
		});
	}

	/**
	 * Same request body as addCollection, posted to the delete endpoint; success reports flag 0
	 * (removed).
	 */
	private void deleteCollection(final int contentId) {
		JsonObject object = new JsonObject();
		object.addProperty("userId", Integer.parseInt(sp.getString("userId", "")));
		object.addProperty("type", 2);
		object.addProperty("contentId", contentId);
		String json = object.toString();
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN + "/api/app/userCollection/delete", json, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> response) {
				String result = response.result;
				System.out.println(result);
				// When jumpType is "1" the listener is not told about the removal.
				if(!"1".equals(jumpType) && updateLsn != null){
					updateLsn.updateInfo(0, contentId);
				}
				dlg.dismissLoadingdlg();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				System.out.println(msg);
				dlg.dismissLoadingdlg();
			}
		});
	}

	private void initView() {
		WebSettings ws = wb_show.getSettings();
		ws.setJavaScriptEnabled(true);
		// For loginType "2" the bare page is loaded; otherwise BaseConst.DZFAMILY_REG and a
		// userId/activityId query are appended. With a path ending in "index.html" and FileName
		// "a.html", the page loaded is "a.html" in that same folder.
		if ("2".equals(loginType)) {
			wb_show.loadUrl("file://" + BaseConst.MEMBER_MMEA_PATH.replace("index.html", FileName));
		} else {
			wb_show.loadUrl("file://" + BaseConst.MEMBER_MMEA_PATH.replace("index.html", FileName)+BaseConst.DZFAMILY_REG+"userId="+ sp.getString("userId", "")+"&activityId="+id);
		}
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to an external browser.
		wb_show.setWebViewClient(new WebViewClient());
		if (Collect == 0) {
			activity_collect.setChecked(true);
		} else {
			activity_collect.setChecked(false);
		}
		// Hiding the star for loginType "2" means those users cannot start a collection request
		// from this screen.
		if ("2".equals(loginType)) {
			activity_collect.setVisibility(View.GONE);
		} else {
			activity_collect.setVisibility(View.VISIBLE);
		}
	}

	private void setupTitleBar() {
		centerText.setVisibility(View.VISIBLE);
		centerText.setText(title);
		centerText.setTextColor(getResources().getColor(R.color.white));
		activity_collect.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.share);
		setTitleBarViewBg(R.color.btn_blue_default);
	}

	/**
	 * Example: a loaded URL ".../pages/a.html?userId=5&activityId=7" gives fileName "a.html"; a
	 * list entry with that file name supplies the share URL and title, and with no match both stay
	 * empty.
	 */
	private void wechatShare(int flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		String url = wb_show.getUrl();// 当前显示的网页
		// The file name is the part after the last "/" of the loaded URL, without a member's query.
		String fileName = url.substring(wb_show.getUrl().lastIndexOf("/") + 1).split("\\?")[0];
		String exUrl = "";// 获取网页的真实url
		String showTilte = "";
		// The first matching entry wins; the loop stops at it.
		for (int i = 0; i < list.size(); i++) {
			if (fileName.equals(list.get(i).getFileName())) {
				exUrl = "http://club.example//" + modeFileName + "/pages/" + list.get(i).getFileName();
				showTilte = list.get(i).getContentDesc();
				break;
			}
		}
		webpage.webpageUrl = exUrl;
		System.out.println(exUrl);
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = showTilte;// 网页的主标题
		msg.description = "";// 网页的副标题

		// Thumbnail always comes from the bundled drawable, whatever page is shared.
		Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.drawable.icon_dzyj_share);
		msg.setThumbImage(thumb);

		Req req = new Req();
		// The current time in milliseconds gives each request its own transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag 0 sends to a chat session; any other value sends to the timeline.
		req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * Reads the stream as UTF-8 and joins the lines without line breaks, so a multi-line JSON file
	 * comes back as one line. Read errors are printed and whatever text was read so far is
	 * returned. The stream is closed once it is read.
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

	/**
	 * flag is 1 after an add and 0 after a delete; ActivityId receives the contentId that was
	 * sent.
	 */
	public interface UpdateCollection {
		public void updateInfo(int flag, int ActivityId);
	}

	/**
	 * Only the most recent listener is kept.
	 */
	public static void setUpdateListener(UpdateCollection collect) {
		updateLsn = collect;
	}
}
