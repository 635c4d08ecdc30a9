package com.lorderex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;

/** posts the app's JSON requests to the club's server */
public class DZHttpUtils {

	/**
	 * Created on first use under the class lock. The public constructor still allows other
	 * instances.
	 */
	private static DZHttpUtils instance;
	private final HttpUtils httpUtils = new HttpUtils();

	public DZHttpUtils() {
	}

	public static synchronized DZHttpUtils getInstance() {
		if (instance == null) {
			instance = new DZHttpUtils();
		}
		return instance;
	}

	/** posts json to url (a GET when json is empty); the callback answers on the main thread */
	public void request(String url, String json, RequestCallBack<String> callBack) {
		httpUtils.send(url, json, callBack);
	}

	public boolean checkNetworkState(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as no network.
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// A network that exists but is not connected also returns false.
		return info != null && info.isConnected();
	}
}
