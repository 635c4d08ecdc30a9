/*
 * Header/body envelope that carries a RequestChangeUserInfoBodyBean with the common
 * RequestHeadBean header.
 */
package com.lorderex.request.entity;

public class RequestChangeUserInfoBean {

	private RequestHeadBean header;
	private RequestChangeUserInfoBodyBean body;

	public void setHeader(RequestHeadBean header) {
		this.header = header;
	}

	public void setBody(RequestChangeUserInfoBodyBean body) {
		this.body = body;
	}
}
