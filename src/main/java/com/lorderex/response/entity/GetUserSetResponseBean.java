/*
 * Read-only reply with the same respCode and memo as GetResponseBean, plus one paraValue string.
 */
package com.lorderex.response.entity;

public class GetUserSetResponseBean {

	private String respCode;
	private String memo;
	private String paraValue;

	public String getRespCode() {
		return respCode;
	}

	public String getMemo() {
		return memo;
	}

	public String getParaValue() {
		return paraValue;
	}
}
