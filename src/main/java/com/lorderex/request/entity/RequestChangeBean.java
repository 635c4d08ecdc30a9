/*
 * Pairs the common RequestHeadBean with a RequestChangeBodyBean to form one header/body request
 * envelope.
 */
package com.lorderex.request.entity;

public class RequestChangeBean {

	private RequestHeadBean header;
	private RequestChangeBodyBean body;

	public void setHeader(RequestHeadBean header) {
		this.header = header;
	}

	public void setBody(RequestChangeBodyBean body) {
		this.body = body;
	}
}
