/*
 * One reminder as MyNoticeCreatActivity saves it. It holds an id one past the stored count, the
 * thing text, and the date text in the dialog's form, which MyNoticeFragment parses.
 */
package com.lorderex.car.entity;

public class MyNoticeBean {

	private int id;
	private String noticeThing;
	private String noticeDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNoticeThing() {
		return noticeThing;
	}

	public void setNoticeThing(String noticeThing) {
		this.noticeThing = noticeThing;
	}

	public String getNoticeDate() {
		return noticeDate;
	}

	public void setNoticeDate(String noticeDate) {
		this.noticeDate = noticeDate;
	}
}
