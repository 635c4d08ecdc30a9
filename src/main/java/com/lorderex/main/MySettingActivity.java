/*
 * Settings screen that loads the user's push-message preference from the server, shows it on a
 * switch, and saves each later toggle back to the server. The update row runs a chain of checks.
 * checkVersion asks for a newer APK. If there is none, or a non-forced offer is declined,
 * checkDownload asks for a newer static-resource package. Each accepted offer downloads behind the
 * progress dialog from showDowndlg and records its outcome as flags in CacheUtil. A broadcast on
 * the changepwd action finishes the activity, and this class sends that broadcast itself when a
 * forced update is declined.
 */
package com.lorderex.main;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dzyj.R;
import com.lorderex.base.BaseConst;
import com.lorderex.base.BaseFragmentActivity;
import com.lorderex.impl.DialogImpl;
import com.lorderex.login.LoadingActivity;
import com.lorderex.response.entity.GetUserSetResponseBean;
import com.lorderex.utils.CacheUtil;
import com.lorderex.utils.DZHttpUtils;
import com.lorderex.utils.ToastUtil;
import com.lorderex.view.MyPicDialog;
import com.lorderex.view.RegistDialog;
import com.lorderex.view.RoundProgressBar;
import com.lorderex.view.Switch;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MySettingActivity extends BaseFragmentActivity implements View.OnClickListener{

	
	@ViewInject(R.id.rl_userset)
	private RelativeLayout userset;
	@ViewInject(R.id.rl_update)
	private RelativeLayout rl_update;
	@ViewInject(R.id.rl_logout)
	private RelativeLayout logout;
	@ViewInject(R.id.rl_about)
	private RelativeLayout rl_about;
	@ViewInject(R.id.waveBindSwitch)
	private Switch waveBindSwitch;
	@ViewInject(R.id.iv_hasversion)
	private ImageView iv_hasversion;
	
	@ViewInject(R.id.left_text)
	private TextView left_text;
	@ViewInject(R.id.centerText)
	private TextView centerText;
	@ViewInject(R.id.right_text)
	private TextView rightText;
	
	private CacheUtil mSp;
	/**
	 * Static, so it outlives this instance. Logout sets it and nothing in this class clears it, so
	 * any later instance finishes as soon as it reaches onResume.
	 */
	public static boolean exitFlag=false;
	
	/**
	 * Loading dialog shared by appGetSet and appSet; each request's callbacks dismiss it.
	 */
	private MyPicDialog Dlg;
	
	private SharedPreferences sp;
	private MyBroadcastReciver receiver;
	private Context context;
	
	/**
	 * Used by the resource-package prompts in checkDownload; the about and logout rows build their
	 * own RegistDialog instead.
	 */
	private RegistDialog regDlg;
	
	private File zipFile;
	
	/**
	 * Null until showDowndlg first builds the dialog, and replaced each time a new dialog is
	 * built; the download progress callbacks write to it.
	 */
	private RoundProgressBar mBar;
	private Dialog downDlg;
	
	/**
	 * The most recent download, kept so the dialog's cancel button can stop it.
	 */
	private HttpHandler<File> httpHandler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mysetting);
		
		context =this;
		ViewUtils.inject(this);
		initView();
		mSp=CacheUtil.getInstance();
		
		Dlg=new MyPicDialog(this);
		regDlg = new RegistDialog(context);
		
		receiver=new MyBroadcastReciver();
		// Paired with unregisterReceiver in onDestroy; without that call the receiver would leak
		// after the activity is gone.
		registerReceiver(receiver, new IntentFilter("com.lorderex.changepwd"));
		
		// The userId in these preferences is sent with every settings request; logout wipes it
		// together with the token.
		sp=getSharedPreferences("LoginInfo", MODE_PRIVATE);
		
		userset.setOnClickListener(this);
		rl_update.setOnClickListener(this);
		logout.setOnClickListener(this);
		rl_about.setOnClickListener(this);
		
		// Shown before appGetSet starts; both callbacks of that request dismiss it.
		Dlg.showLoadingdlg("个人设置信息获取中...");
		
		zipFile = new File(BaseConst.DOWNZIP);
		
		//获取个人设置信息
		appGetSet();
		
		// The marker on the update row appears when either cached flag reports a newer APK or a
		// newer resource package.
		if(mSp.getShare("apkNew", false)||mSp.getShare("staNew", false))
		{
			iv_hasversion.setVisibility(View.VISIBLE);
		}
		else
		{
			iv_hasversion.setVisibility(View.GONE);
		}
		
	}

	
	private void initView() {
		left_text.setVisibility(View.VISIBLE);
		centerText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.GONE);
		centerText.setText(getResources().getString(R.string.title_myset));
		centerText.setTextColor(getResources().getColor(R.color.white));
		rightText.setTextColor(getResources().getColor(R.color.white));
		setTitleBarViewBg(R.color.btn_blue_default);
		left_text.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MySettingActivity.this.finish();
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_userset://个人信息设置页面
			startActivity(new Intent(this, MyInfoActivity.class));
			break;
		case R.id.rl_update://检测版本
			//检测新版
			if(mSp.getShare("apkNew", false)||mSp.getShare("staNew", false))
			{
				checkVersion();
			}else
			{
				ToastUtil.showToast(context, "已经是最新版本，未检测到新版本");
			}
			break;
		case R.id.rl_about://关于页面
			RegistDialog regDlg=new RegistDialog(this);
			// Shows the cached app version, or 1.0.5 when none has been stored.
			regDlg.showAboutdlg(mSp.getShare("apkVersion", "1.0.5"));
			break;
		case R.id.rl_logout://退出登录
			// The stored fields are cleared only if the user confirms. commit() writes them
			// synchronously before finish() runs.
			new RegistDialog(this).showSuredlg("确定退出登录？", new DialogImpl() {
				public boolean determine(Object obj) {
					exitFlag = true;
					sp.edit().putBoolean("RemPwd", false).putString("userType", "").putString("uuid", "")
							.putString("userId", "").putString("token", "").putLong("loginTime", 0).commit();
					finish();
					return true;
				}

				public boolean cancel(Object obj) {
					return true;
				}
			}, "是", "否", false);
			break;
		default:
			break;
		}
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		if(exitFlag)
		{
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Unregistering before super keeps the receiver from firing on a destroyed activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	
	//设置个人设置信息
	private void appSet(String pushFlag){
		
		// For example, turning the switch on sends
		// {"paraName":"IS_PUSH_MESSAGE","paraValue":"1","remarks":...,"userId":...}.
		JsonObject object = new JsonObject();
		object.addProperty("paraName", "IS_PUSH_MESSAGE");
		object.addProperty("paraValue", pushFlag);
		object.addProperty("remarks", "描述信息...");
		object.addProperty("userId", sp.getString("userId", ""));
		String json = object.toString();
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN+"/api/appUser/settings/save", 
			json, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					// Closes the dialog that the switch listener opened before calling this
					// method.
					Dlg.dismissLoadingdlg();
					System.out.println(result);
					
				}
				
				@Override
				public void onFailure(HttpException error,String message) {
					System.out.println(message);
					Dlg.dismissLoadingdlg();
					ToastUtil.showToast(MySettingActivity.this, "网络请求失败");
				}
			});
		}
	
	//获取个人设置信息
	private void appGetSet(){
		
		JsonObject object = new JsonObject();
		object.addProperty("paraName", "IS_PUSH_MESSAGE");
		object.addProperty("userId", sp.getString("userId", ""));
		String json = object.toString();
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN+"/api/appUser/settings/query", 
			json, new RequestCallBack<String>() {
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					String result = responseInfo.result;
					System.out.println(result);
					Dlg.dismissLoadingdlg();
					Gson gson = new Gson();
					GetUserSetResponseBean bean = gson.fromJson(result, GetUserSetResponseBean.class);
					
					if(bean.getRespCode().equals("000000"))
					{
						// Only "1" and "0" move the switch; any other value leaves it in its
						// layout state.
						if("1".equals(bean.getParaValue()))
						{
							waveBindSwitch.setChecked(true);
						}else if("0".equals(bean.getParaValue()))
						{
							waveBindSwitch.setChecked(false);
						}
					}
					else
					{
						ToastUtil.showToast(MySettingActivity.this, bean.getMemo());
					}
					// The listener is attached only after setChecked above, so setting the loaded
					// value does not itself trigger a save request.
					waveBindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked)
							{
								Dlg.showLoadingdlg("个人设置信息提交中...");
								appSet("1");//设置是否接收推送 1为是 0为否
							}
							else
							{
								Dlg.showLoadingdlg("个人设置信息提交中...");
								appSet("0");//设置是否接收推送 1为是 0为否
							}
						}
					});
					
				}
				
				@Override
				public void onFailure(HttpException error,String message) {
					System.out.println(message);
					Dlg.dismissLoadingdlg();
					ToastUtil.showToast(MySettingActivity.this, "网络请求失败");
					// Even when loading fails, the listener is still attached, so the user can set
					// the preference manually.
					waveBindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							if(isChecked)
							{
								Dlg.showLoadingdlg("个人设置信息提交中...");
								appSet("1");//设置是否接收推送 1为是 0为否
							}
							else
							{
								Dlg.showLoadingdlg("个人设置信息提交中...");
								appSet("0");//设置是否接收推送 1为是 0为否
							}
						}
					});
				}
			});
		}
	
	/**
	 * 检查App新版本
	 */
	private void checkVersion()
	{
		JsonObject object =new JsonObject();
		// The cached app version is sent, falling back to 1.0.5. The log line below uses an empty
		// default, so both can differ when nothing is cached.
		object.addProperty("currentVersion",mSp.getShare("apkVersion", "1.0.5"));
		System.out.println("apkver======"+mSp.getShare("apkVersion", ""));
		object.addProperty("platformType", "android");	
		String json =object.toString();
		System.out.println("Json ==="+json);
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN+"/api/app/version/check", 
				json, new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						System.out.println(result);
						// Reset before parsing; only a downloaded APK that passes the signature
						// check sets it back to true.
						mSp.putShare("apkVersionNew", false);
						try {
							JSONObject mJson = new JSONObject(result);
							boolean isNewVersion = mJson.getBoolean("isNewVersion");
							if(isNewVersion)
							{
								final String newVersion = mJson.getString("newVersion");
								final String downloadUrl = mJson.getString("downloadUrl");
								final boolean isForceUpdate = mJson.getBoolean("isForceUpdate");
								long fileSize = mJson.getLong("fileSize");
								// The size is shown in megabytes with two decimals, for example
								// 5242880 bytes / 1048576 = 5.00, shown as 5.00Mb.
								DecimalFormat df =new DecimalFormat("0.00");
								double size = fileSize/(1024.0*1024);
								
								RegistDialog regDlg = new RegistDialog(context);
								String updateStr = "应用现在有新的版本\n可供更新,\n文件大小("+df.format(size)+"Mb).";
								// Accepting starts the APK download. Declining a forced update
								// broadcasts changepwd and finishes; declining an optional one
								// moves on to the resource check.
								regDlg.showSuredlg(updateStr, new DialogImpl() {
									
									@Override
									public boolean determine(Object obj) {
										apkDownLoad(downloadUrl,newVersion,isForceUpdate);
										return true;
									}
									
									@Override
									public boolean cancel(Object obj) {
										if(isForceUpdate){
											Intent intent = new Intent("com.lorderex.changepwd");
											sendBroadcast(intent);
											finish();
										}else{
											checkDownload();
										}
										return true;
									}
								}, "是", "否", true);
								
							}else
							{
								// With no newer APK, the chain continues straight to the
								// resource-package check.
								checkDownload();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "获取网络请求失败", Toast.LENGTH_LONG).show();
						}
						
					}
					
					@Override
					public void onFailure(HttpException error,String message) {
						System.out.println(message);
						Toast.makeText(getApplicationContext(), "获取网络请求失败", Toast.LENGTH_LONG).show();
					}
				});
	}
	
	/**
	 * APK下载
	 * @param downloadUrl
	 * @param newVersion
	 */
	private void apkDownLoad(final String downloadUrl, final String newVersion, final boolean isForce){
		// Stays false unless the download completes and passes the signature check.
		mSp.putShare("apkdownSuccess", false);
		zipFile.deleteOnExit();
		// The dialog is built before the download starts so that mBar exists when the first
		// progress callback arrives.
		showDowndlg(isForce);
	    HttpUtils mUtils = new HttpUtils();
		mUtils.configDefaultHttpCacheExpiry(30000);
		httpHandler= mUtils.download(downloadUrl, BaseConst.APK, new RequestCallBack<File>() {
			
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				super.onLoading(total, current, isUploading);
				System.out.println("total:"+total+":"+current);
				// The product is computed in long before dividing, so large files neither overflow
				// nor truncate to 0. For example, total 2000000 and current 500000 give
				// 100*500000/2000000 = 25. An unknown total (0 or less) leaves the bar unchanged.
				if(total > 0) mBar.setProgress((int)(100L*current/total));
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				System.out.println("newVer ===="+newVersion);
				dismissDowndlg();
				
				// The APK is recorded and opened only if its package name and signatures match the
				// installed app; on a mismatch apkdownSuccess stays false.
				if(!isSignedLikeThisApp(BaseConst.APK)){
					Log.e("download", "package or signature mismatch");
					Toast.makeText(getApplicationContext(), "获取网络请求失败", Toast.LENGTH_LONG).show();
					return;
				}
				
				mSp.putShare("apkdownSuccess", true);
				mSp.putShare("apkVersion", newVersion);
				mSp.putShare("apkVersionNew", true);
				// The cached version and flags are updated before the installer opens, so they
				// describe the new APK from this point.
				openFile(BaseConst.APK);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Log.e("download", "onFailure");
				dismissDowndlg();
				Toast.makeText(getApplicationContext(), "获取网络请求失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	private void downLoad(final String downUrl, final String newVersion,final String staticType, final boolean isForce) {
		// Reset so that an interrupted or failed download is never recorded as successful.
		mSp.putShare("downSuccess", false);
		showDowndlg(isForce);
		zipFile.deleteOnExit();
	    HttpUtils mUtils = new HttpUtils();
		mUtils.configDefaultHttpCacheExpiry(30000);
		httpHandler = mUtils.download(downUrl, BaseConst.DOWNZIP, new RequestCallBack<File>() {
			
			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				super.onLoading(total, current, isUploading);
				System.out.println("total:"+total+":"+current);
				if(total > 0) mBar.setProgress((int)(100L*current/total));
				
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				System.out.println("newVer ===="+newVersion);
				dismissDowndlg();
				// The new version, pack type and a pending-unpack state (zipSuccess false) are
				// recorded, zipUrl is cleared, and then LoadingActivity takes over while this
				// screen finishes.
				mSp.putShare("downSuccess", true);
				mSp.putShare("zipSuccess", false);
				mSp.putShare("zipVersion", newVersion);
				mSp.putShare("staticType", staticType);
				mSp.putShare("zipUrl", null);
				Intent intent=new Intent();
				intent.setClass(context, LoadingActivity.class);
				startActivity(intent);
				MySettingActivity.this.finish();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Unlike the APK path, a failure here only closes the dialog; downSuccess stays
				// false and no toast is shown.
				Log.e("download", "onFailure");
				dismissDowndlg();
			}
		});
	}
	
	private void checkDownload() {
		
		DZHttpUtils dzHttpUtils = DZHttpUtils.getInstance();
		JsonObject object = new JsonObject();
		// The cached resource version is sent, falling back to st-007.
		object.addProperty("currentVersion", mSp.getShare("zipVersion", "st-007"));
		object.addProperty("platformType", "android");
		String json = object.toString();
		dzHttpUtils.request(BaseConst.DZFAMILY_DOMAIN+"/api/app/staticRes/check", json, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String result = responseInfo.result;
				System.out.println(result);
				try {
					JSONObject mJson = new JSONObject(result);
					boolean isNewVersion = mJson.getBoolean("isNewVersion");
					if (isNewVersion) {
						final String newVersion = mJson.getString("newVersion");
						final boolean isForceUpdate = mJson.getBoolean("isForceUpdate");
						final String url = mJson.getString("downloadUrl");
						long fileSize = mJson.getLong("fileSize");
						DecimalFormat df = new DecimalFormat("0.00");
						double size = fileSize / (1024.0 * 1024);
						final String staticPackType = mJson.getString("staticPackType");
						String updateStr = "应用现在有新的资源\n包版本可供更新,\n文件大小(" + df.format(size) + "Mb).";
						// Both pack types get the same prompt and handlers; staticPackType is
						// passed through to downLoad and stored with the version.
						if("all".equals(staticPackType)){
							regDlg.showSuredlg(updateStr,  new DialogImpl() {
								
								
								@Override
								public boolean determine(Object obj) {
									// A download starts only when the offered version differs from
									// BaseConst.ZIPVISION.
									if(BaseConst.ZIPVISION.equals(newVersion)){
									}else{
										downLoad(url, newVersion, staticPackType,isForceUpdate);
									}
									return false;
								}
								
								@Override
								public boolean cancel(Object obj) {
									// Only a forced update reacts to declining, by broadcasting
									// changepwd and finishing; an optional one just stops the
									// chain.
									if(isForceUpdate){
										Intent intent = new Intent("com.lorderex.changepwd");
										sendBroadcast(intent);
										finish();
									}
									return false;
								}
							}, "是", "否", true);
						}else{
							regDlg.showSuredlg(updateStr,  new DialogImpl() {
								
								@Override
								public boolean determine(Object obj) {
									if(BaseConst.ZIPVISION.equals(newVersion)){
									}else{
										downLoad(url, newVersion, staticPackType,isForceUpdate);
									}
									
									return false;
								}
								
								@Override
								public boolean cancel(Object obj) {
									if(isForceUpdate){
										Intent intent = new Intent("com.lorderex.changepwd");
										sendBroadcast(intent);
										finish();
									}
									return false;
								}
							}, "是", "否", true);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), "获取网络请求失败", Toast.LENGTH_LONG).show();
				}
			}
			
			@Override
			public void onFailure(HttpException error, String message) {
				System.out.println(message);
				Toast.makeText(getApplicationContext(), "获取网络请求失败", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	
	
	
	/**
	 * Returns true only if the archive parses, declares this app's package name, and its signature
	 * array matches the installed app's element by element; an unreadable archive or a missing
	 * package returns false.
	 */
	private boolean isSignedLikeThisApp(String apkPath){
		PackageManager pm = getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
		if(archive == null || archive.signatures == null || !getPackageName().equals(archive.packageName)){
			return false;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			// An empty installed signature array is rejected, so two empty arrays never count as a
			// match.
			return installed.signatures != null && installed.signatures.length > 0
					&& Arrays.equals(installed.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
	
	/**
	 * Opens the file through ACTION_VIEW with the APK MIME type so the system package installer
	 * handles it. FLAG_ACTIVITY_NEW_TASK starts that installer in its own task.
	 */
	private void openFile(String filePath){
		File file = new File(filePath);
		Log.e("OpenFile", file.getName());
	    Intent intent = new Intent();
	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setAction(Intent.ACTION_VIEW);
	    intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
	    startActivity(intent);
	}
	
	
	/**
	 * Acts as a toggle. If a download dialog is already showing, the call only dismisses it;
	 * otherwise a new dialog and a new mBar are built and shown.
	 */
	public void showDowndlg(final boolean isForce){
		if(downDlg!=null&&downDlg.isShowing()){
			downDlg.dismiss();
		}else{
			View view=View.inflate(context, R.layout.dlg_down, null);
			
			downDlg = new Dialog(context, R.style.FullHeightDialog);
			downDlg.setContentView(view);
			downDlg.getWindow().setGravity(Gravity.CENTER);
			mBar =(RoundProgressBar)view.findViewById(R.id.progressBar1);
			Button btn_cancle = (Button)view.findViewById(R.id.btn_cancle);
			btn_cancle.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Cancelling a forced download also finishes the screen; an optional one only
					// stops the transfer and closes the dialog.
					if(isForce){
						httpHandler.cancel();
						downDlg.dismiss();
						finish();
					}else{
						httpHandler.cancel();
						downDlg.dismiss();
					}
				}
			});
			// Matches the 0–100 percentage that the download progress callbacks compute.
			mBar.setMax(100);
			downDlg.setCanceledOnTouchOutside(false);
			// The dialog can't be dismissed with back or an outside tap, so the cancel button is
			// the only way to close it by hand.
			downDlg.setCancelable(false);
			downDlg.show();
		}
	}
	
	public void dismissDowndlg(){
		if(downDlg!=null&&downDlg.isShowing()){
			downDlg.dismiss();
		}
	}
	
	private class MyBroadcastReciver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent) {
			// This action is sent by this class when a forced update is declined, and it is
			// received here to close the screen.
			if(intent.getAction().equals("com.lorderex.changepwd"))
			{
				MySettingActivity.this.finish();
			}
		}
		
	}
}
