/*
 * Read-only status reply made of a respCode string and a memo text.
 */
package com.lorderex.response.entity;

public class GetResponseBean {

	private String respCode;
	private String memo;

	public String getRespCode() {
		return respCode;
	}

	public String getMemo() {
		return memo;
	}
}
