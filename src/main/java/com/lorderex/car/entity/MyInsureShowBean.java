package com.lorderex.car.entity;

/** a policy photo, kept in its own table apart from the vehicle licence's */
public class MyInsureShowBean extends MyPicShowBean {

	private int id;
	private String path;

	public MyInsureShowBean() {
	}

	public MyInsureShowBean(int id, String path) {
		this.id = id;
		this.path = path;
	}

	/**
	 * Returns this class's own path field, which hides the parent's; the two-argument constructor
	 * leaves the parent's path unset.
	 */
	@Override
	public String getPath() {
		return path;
	}
}
