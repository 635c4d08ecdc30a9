/*
 * Write-only body naming the account whose information is requested.
 */
package com.lorderex.request.entity;

public class RequestGetInfoBodyBean {

	private String account;

	public void setAccount(String account) {
		this.account = account;
	}
}
