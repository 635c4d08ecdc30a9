/*
 * Common request header of token, appid and userid; RegistFragment fills it from stored login
 * values with appid "0", and Gson turns it into the "header" object.
 */
package com.lorderex.request.entity;

public class RequestHeadBean {

	private String token;
	private String appid;
	private String userid;

	public void setToken(String token) {
		this.token = token;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}
}
