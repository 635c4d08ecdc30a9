// Stand-in for xUtils 2 (not the real library): holder of an HTTP result.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	public T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
