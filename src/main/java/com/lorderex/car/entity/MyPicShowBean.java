/*
 * A photo record with an id and a file path. The no-argument constructor leaves path null.
 */
package com.lorderex.car.entity;

public class MyPicShowBean {

	private int id;
	private String path;

	public MyPicShowBean() {
	}

	public MyPicShowBean(int id, String path) {
		this.id = id;
		this.path = path;
	}

	public String getPath() {
		return path;
	}
}
