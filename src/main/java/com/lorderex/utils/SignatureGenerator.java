package com.lorderex.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.lorderex.base.BaseConst;

import java.util.Date;

/** loads the club's pages for the member's account, with a link signed by MD5 as OrderFragment signs its own */
public class SignatureGenerator {

	/** 论坛 */
	public static void loadMyUrl(WebView webView, Context context) {
		load(webView, context, "/page/bbs");
	}

	/** 彩信 */
	public static void loadMyMmsUrl(WebView webView, Context context) {
		load(webView, context, "/page/mms");
	}

	/** 我的活动 */
	public static void loadMyActivityUrl(WebView webView, Context context) {
		load(webView, context, "/page/myActivity");
	}

	private static void load(WebView webView, Context context, String page) {
		SharedPreferences sp = context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE);
		// Without a saved uuid, the account is empty. The time is in milliseconds, so each link
		// differs.
		String query = "source=app&account=" + sp.getString("uuid", "") + "&time=" + new Date().getTime()
				+ "&pwd=SECRET_SALT";
		// The digest covers the whole query, salt pair included.
		String key = MD5.encode(query);
		// The salt pair is swapped for key=<32 hex digits>, so the link carries the digest and not
		// the salt.
		query = query.replaceAll("pwd\\=SECRET_SALT", "key=" + key);
		webView.loadUrl(BaseConst.DZFAMILY_DOMAIN + page + "?" + query);
	}
}
