/*
 * Header/body envelope that pairs the common header with a RequestGetInfoBodyBean naming an
 * account.
 */
package com.lorderex.request.entity;

public class RequestGetInfoBean {

	private RequestHeadBean header;
	private RequestGetInfoBodyBean body;

	public void setHeader(RequestHeadBean header) {
		this.header = header;
	}

	public void setBody(RequestGetInfoBodyBean body) {
		this.body = body;
	}
}
