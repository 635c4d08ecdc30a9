/*
 * Header/body envelope for a registration state query, wrapping a RequestRegisterStateSearch body.
 */
package com.lorderex.request.entity;

public class RequestRegisterState {

	private RequestHeadBean header;
	private RequestRegisterStateSearch body;

	public void setHeader(RequestHeadBean header) {
		this.header = header;
	}

	public void setBody(RequestRegisterStateSearch body) {
		this.body = body;
	}
}
