/*
 * Launch screen that unpacks the static web package into STATIC_PATH on a background thread, from
 * either a downloaded zip or the bundled assets. It then posts two version checks to the main
 * thread. Each check stores the server's isNewVersion flag under its own key. The shared checks
 * counter lets only the second reply, success or failure, open LoginActivity. CacheUtil flags
 * (downSuccess, zipSuccess, zipVersion) decide on later starts whether unpacking runs at all.
 */
package com.lorderex.login;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.dzyj.R;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lorderex.base.BaseConst;
import com.lorderex.utils.CacheUtil;
import com.lorderex.utils.DZHttpUtils;

/** the launcher: unpacks the static package, asks the server for newer versions, then opens the login */
public class LoadingActivity extends Activity {

	private CacheUtil mSp;
	/** the version checks not answered yet */
	private int checks = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		mSp = CacheUtil.getInstance();
		// File copying runs off the main thread. Both checks are then started from the main
		// looper, so they begin only after unpacking has finished or failed.
		new Thread(new Runnable() {
			@Override
			public void run() {
				unpack();
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						// The defaults apply when no version is stored. st-007 equals ZIPVISION,
						// which unpack stores after the first asset copy.
						check("/api/app/version/check", "apkVersion", "1.0.5", "apkNew");
						check("/api/app/staticRes/check", "zipVersion", "st-007", "staNew");
					}
				});
			}
		}).start();
	}

	private void unpack() {
		File dir = new File(BaseConst.STATIC_PATH);
		try {
			// First case: a download marked done but not yet unpacked is unzipped. Otherwise, if
			// nothing has been unpacked, the bundled assets are copied. Once zipSuccess is true,
			// neither runs.
			if (mSp.getShare("downSuccess", false) && !mSp.getShare("zipSuccess", false)) {
				// the newer package the settings screen downloaded
				unzip(new FileInputStream(BaseConst.DOWNZIP), dir);
				// Set only after unzip returns, so a failed unpack is tried again on the next
				// start. This branch leaves zipVersion as stored.
				mSp.putShare("zipSuccess", true);
			} else if (!mSp.getShare("zipSuccess", false)) {
				// first start: the package bundled with the app
				copyAssets(getAssets(), "static", dir);
				mSp.putShare("zipSuccess", true);
				mSp.putShare("zipVersion", BaseConst.ZIPVISION);
			}
		} catch (IOException e) {
			// The error is only logged. The flags stay as they were, and the version checks still
			// run.
			e.printStackTrace();
		}
	}

	private static void unzip(InputStream in, File dir) throws IOException {
		ZipInputStream zip = new ZipInputStream(in);
		try {
			ZipEntry entry;
			while ((entry = zip.getNextEntry()) != null) {
				// Each entry lands under dir by its stored name, so nested names become
				// subfolders.
				File file = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					file.mkdirs();
				} else {
					// write reads the ZipInputStream until the current entry ends, so each file
					// gets only its own bytes.
					write(zip, file);
				}
			}
		} finally {
			zip.close();
		}
	}

	private static void copyAssets(AssetManager assets, String path, File target) throws IOException {
		String[] names = assets.list(path);
		// AssetManager.list returns an empty array for a file, so an empty or null listing is
		// copied as a file.
		if (names == null || names.length == 0) {
			InputStream in = assets.open(path);
			try {
				write(in, target);
			} finally {
				in.close();
			}
			return;
		}
		for (String name : names) {
			// Recurses with the matching target, so assets/static/a/b.html lands at
			// STATIC_PATH/a/b.html.
			copyAssets(assets, path + "/" + name, new File(target, name));
		}
	}

	private static void write(InputStream in, File file) throws IOException {
		// Parent folders are made first because a file can arrive before any entry for its folder.
		file.getParentFile().mkdirs();
		OutputStream out = new FileOutputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
		} finally {
			// Only the output is closed here; the caller closes the input.
			out.close();
		}
	}

	/** asks the server whether it holds a newer version, and keeps the answer under newKey for the settings screen */
	private void check(String path, String versionKey, String defVersion, final String newKey) {
		JsonObject object = new JsonObject();
		// Sends the stored version, or the default when none is stored, along with the platform
		// name.
		object.addProperty("currentVersion", mSp.getShare(versionKey, defVersion));
		object.addProperty("platformType", "android");
		DZHttpUtils.getInstance().request(BaseConst.DZFAMILY_DOMAIN + path, object.toString(), new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					// A reply without isNewVersion logs the error, keeps the old flag, and still
					// counts toward opening login.
					mSp.putShare(newKey, new JSONObject(responseInfo.result).getBoolean("isNewVersion"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				openLogin();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				openLogin();
			}
		});
	}

	private void openLogin() {
		// Pre-decrement: the first reply takes checks from 2 to 1 and returns, and the second
		// takes it to 0 and opens login, whichever order they arrive in.
		if (--checks > 0) {
			return;
		}
		startActivity(new Intent(this, LoginActivity.class));
		// Finishing removes this screen, so back from login does not return here.
		finish();
	}
}
