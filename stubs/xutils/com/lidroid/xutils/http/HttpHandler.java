// Stand-in for xUtils 2 (not the real library): handle to cancel a running request.
package com.lidroid.xutils.http;

import java.net.HttpURLConnection;

public class HttpHandler<T> {
	private volatile boolean cancelled;
	private volatile HttpURLConnection connection;

	public void cancel() {
		cancelled = true;
		HttpURLConnection c = connection;
		if (c != null) {
			try {
				c.disconnect();
			} catch (Throwable ignored) {
			}
		}
	}

	public boolean isCancelled() {
		return cancelled;
	}

	public void setConnection(HttpURLConnection connection) {
		this.connection = connection;
		if (cancelled) cancel();
	}
}
