/*
 * One right in a merchant rights list. Only isCollection has a setter, so the collection flag can
 * be changed in memory after loading, while id, title, applyMember and the logo URL stay fixed.
 */
package com.lorderex.response.entity;

public class RightsResponseBean {

	private int id;
	private String title;
	private String applyMember;
	private int isCollection;
	private String logoPicUrl;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getApplyMember() {
		return applyMember;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public void setIsCollection(int isCollection) {
		this.isCollection = isCollection;
	}

	public String getLogoPicUrl() {
		return logoPicUrl;
	}
}
