/*
 * One saved collection item with an int type code beside its int id; every field is read-only, and
 * type's values are left as plain ints.
 */
package com.lorderex.response.entity;

public class MyCollectionResponseBean {

	private int id;
	private String title;
	private int type;
	private String logoPicUrl;
	private String staticResourceName;

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public int getType() {
		return type;
	}

	public String getLogoPicUrl() {
		return logoPicUrl;
	}

	public String getStaticResourceName() {
		return staticResourceName;
	}
}
