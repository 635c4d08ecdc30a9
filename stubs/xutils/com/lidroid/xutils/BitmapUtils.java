// Stand-in for xUtils 2 (not the real library): loads local or remote images into ImageViews.
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapUtils {
	private static final Map<ImageView, String> PENDING = new WeakHashMap<>();
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
		Thread t = new Thread(r, "BitmapUtils");
		t.setDaemon(true);
		return t;
	});
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/**
	 * Ignores the context, which xUtils uses to find its cache folder; this stub keeps images only
	 * in memory.
	 */
	public BitmapUtils(Context context) {}

	/**
	 * Ignores its argument and never caches to disk, unlike xUtils, where this switch turns the
	 * disk cache of loaded images on or off.
	 */
	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		return this;
	}

	public void display(ImageView container, String uri) {
		if (container == null || uri == null || uri.isEmpty()) return;
		synchronized (PENDING) {
			PENDING.put(container, uri);
		}
		Bitmap cached = CACHE.get(uri);
		if (cached != null) {
			container.setImageBitmap(cached);
			return;
		}
		String lower = uri.toLowerCase();
		if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
			String path = lower.startsWith("file://") ? Uri.parse(uri).getPath() : uri;
			Bitmap bmp = path == null ? null : BitmapFactory.decodeFile(path);
			if (bmp != null) {
				CACHE.put(uri, bmp);
				container.setImageBitmap(bmp);
			}
			return;
		}
		EXECUTOR.execute(() -> {
			Bitmap bmp = null;
			HttpURLConnection conn = null;
			try {
				conn = (HttpURLConnection) new URL(uri).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(15000);
				if (conn.getResponseCode() < 400) {
					try (InputStream in = conn.getInputStream()) {
						bmp = BitmapFactory.decodeStream(in);
					}
				}
			} catch (Exception ignored) {
			} finally {
				if (conn != null) conn.disconnect();
			}
			if (bmp == null) return;
			CACHE.put(uri, bmp);
			Bitmap result = bmp;
			MAIN.post(() -> {
				String latest;
				synchronized (PENDING) {
					latest = PENDING.get(container);
				}
				if (uri.equals(latest)) container.setImageBitmap(result);
			});
		});
	}
}
