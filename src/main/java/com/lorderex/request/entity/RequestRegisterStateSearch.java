/*
 * Write-only query body that carries a single wxOpenId string.
 */
package com.lorderex.request.entity;

public class RequestRegisterStateSearch {

	private String wxOpenId;

	public void setWxOpenId(String wxOpenId) {
		this.wxOpenId = wxOpenId;
	}
}
