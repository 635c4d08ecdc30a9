/*
 * Header/body envelope that wraps a RequestChangeCarInfoSystem body with the common
 * RequestHeadBean header.
 */
package com.lorderex.request.entity;

public class RequestChangeCarInfoSystemBean {

	private RequestHeadBean header;
	private RequestChangeCarInfoSystem body;

	public void setHeader(RequestHeadBean header) {
		this.header = header;
	}

	public void setBody(RequestChangeCarInfoSystem body) {
		this.body = body;
	}
}
