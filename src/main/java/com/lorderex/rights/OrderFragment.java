/*
 * Shows an order page in a WebView. The page's URL carries a signed query built from the member
 * number and the current time.
 */
package com.lorderex.rights;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.android.dzyj.R;
import com.lorderex.login.SingleBeanInstance;
import com.lorderex.utils.MD5;

import java.util.Date;

public class OrderFragment extends Fragment {
	private WebView order_webView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View orderfragment = inflater.inflate(R.layout.fragment_order, null);
		init(orderfragment);
		return orderfragment;
	}

	private void init(View v) {
		order_webView = (WebView) v.findViewById(R.id.order_webView);
		order_webView.getSettings().setJavaScriptEnabled(true);
		order_webView.setInitialScale(150);
		order_webView.setBackgroundColor(Color.TRANSPARENT);
		// Date.getTime gives epoch milliseconds, so each init produces a different time value and
		// signature.
		Date now = new Date();
		String cardno = null;
		// With no member instance, cardno stays null and concatenation writes the text "null" into
		// the query.
		if(SingleBeanInstance.getInstance()!=null){
			cardno = SingleBeanInstance.getInstance()
					.getMemberNumber().toLowerCase();
		}
		// Sign the query with MD5, then replace the secret part with the resulting key
		String query = "source=app&partner=&cardno="+cardno+"&time="+now.getTime()+
				"&version=1.0&pwd=SECRET_SALT";
		String key = MD5.encode(query);
		System.out.println(key);
		// The hash covers the pwd text, and the URL carries key in its place instead of pwd.
		query = query.replaceAll("pwd\\=SECRET_SALT","key="+key);
		System.out.println(query);
		String Url = "http://m.store.example/search.php?"+query;
		System.out.println(Url);
		order_webView.loadUrl(Url);
		// A plain WebViewClient keeps followed links inside this WebView.
		order_webView.setWebViewClient(new WebViewClient());
	}
 
}
