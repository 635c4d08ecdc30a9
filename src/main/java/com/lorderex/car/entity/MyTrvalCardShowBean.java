/*
 * Holds an id and a trvalPath. It does not extend MyPicShowBean, so its path is read through
 * getTrvalPath.
 */
package com.lorderex.car.entity;

public class MyTrvalCardShowBean {

	private int id;
	private String trvalPath;

	public MyTrvalCardShowBean() {
	}

	public MyTrvalCardShowBean(int id, String trvalPath) {
		this.id = id;
		this.trvalPath = trvalPath;
	}

	public String getTrvalPath() {
		return trvalPath;
	}
}
