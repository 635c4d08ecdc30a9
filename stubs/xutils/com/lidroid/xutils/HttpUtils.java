// Stand-in for xUtils 2 (not the real library): HttpURLConnection-based download and JSON send.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "HttpUtils");
		t.setDaemon(true);
		return t;
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public HttpUtils() {}

	/**
	 * Ignores the expiry and keeps no response cache, unlike xUtils, which caches GET responses
	 * for that long.
	 */
	public HttpUtils configDefaultHttpCacheExpiry(long expiry) {
		return this;
	}

	public HttpHandler<File> download(String url, String target, RequestCallBack<File> callBack) {
		HttpHandler<File> handler = new HttpHandler<>();
		// Makes a single attempt and never calls onStart for a download, whereas xUtils retries a
		// failed request and calls onStart before the download begins.
		EXECUTOR.execute(() -> {
			HttpURLConnection conn = null;
			try {
				conn = open(url, handler);
				int code = conn.getResponseCode();
				if (code >= 400) throw new IOException("HTTP " + code);
				File file = new File(target);
				File parent = file.getAbsoluteFile().getParentFile();
				if (parent != null) parent.mkdirs();
				long length = conn.getContentLengthLong();
				long current = 0;
				try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1) {
						// A cancelled download just stops, leaving the partial file and sending no
						// callback, while xUtils calls the callback's onCancelled.
						if (handler.isCancelled()) return;
						out.write(buf, 0, n);
						current += n;
						long cur = current, total = length > 0 ? length : Math.max(current, 1);
						post(handler, () -> callBack.onLoading(total, cur, false));
					}
				}
				if (!handler.isCancelled()) post(handler, () -> callBack.onSuccess(new ResponseInfo<>(file)));
			} catch (Exception e) {
				post(handler, () -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
			} finally {
				if (conn != null) conn.disconnect();
			}
		});
		return handler;
	}

	public HttpHandler<String> send(String url, String body, RequestCallBack<String> callBack) {
		HttpHandler<String> handler = new HttpHandler<>();
		callBack.onStart();
		EXECUTOR.execute(() -> {
			HttpURLConnection conn = null;
			try {
				conn = open(url, handler);
				if (body != null && !body.isEmpty()) {
					byte[] data = body.getBytes(StandardCharsets.UTF_8);
					conn.setRequestMethod("POST");
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
					conn.setFixedLengthStreamingMode(data.length);
					try (OutputStream out = conn.getOutputStream()) {
						out.write(data);
					}
				}
				int code = conn.getResponseCode();
				InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				if (in != null) {
					try (InputStream is = in) {
						byte[] buf = new byte[8192];
						int n;
						while ((n = is.read(buf)) != -1) bytes.write(buf, 0, n);
					}
				}
				String text = bytes.toString("UTF-8");
				if (code >= 400) {
					String msg = text.isEmpty() ? "HTTP " + code : text;
					post(handler, () -> callBack.onFailure(new HttpException("HTTP " + code), msg));
				} else {
					post(handler, () -> callBack.onSuccess(new ResponseInfo<>(text)));
				}
			} catch (Exception e) {
				post(handler, () -> callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage())));
			} finally {
				if (conn != null) conn.disconnect();
			}
		});
		return handler;
	}

	private static HttpURLConnection open(String url, HttpHandler<?> handler) throws IOException {
		if (handler.isCancelled()) throw new IOException("cancelled");
		// like Android's HTTP stack, characters outside ASCII (a plate such as 沪A12345) go out percent-encoded
		StringBuilder ascii = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			ascii.append(b < 0 ? String.format("%%%02X", b & 0xff) : String.valueOf((char) b));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(ascii.toString()).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		handler.setConnection(conn);
		return conn;
	}

	private static void post(HttpHandler<?> handler, Runnable r) {
		if (handler.isCancelled()) return;
		MAIN.post(() -> {
			if (!handler.isCancelled()) r.run();
		});
	}
}
