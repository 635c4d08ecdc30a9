/*
 * One message entry whose id, push time, title, text and link are read-only strings. Only isPush
 * has a setter, so it alone can be changed in memory after the entry is filled.
 */
package com.lorderex.response.entity;

public class MessageResponseBean {

	private String messageId;
	private String pushTime;
	private String title;
	private String message;
	private String extLinkUrl;
	private String isPush;

	public String getMessageId() {
		return messageId;
	}

	public String getPushTime() {
		return pushTime;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getExtLinkUrl() {
		return extLinkUrl;
	}

	public String getIsPush() {
		return isPush;
	}

	public void setIsPush(String isPush) {
		this.isPush = isPush;
	}
}
