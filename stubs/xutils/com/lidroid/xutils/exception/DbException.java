// Stand-in for xUtils 2 (not the real library): database failure exception.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(Throwable cause) {
		super(cause);
	}
}
