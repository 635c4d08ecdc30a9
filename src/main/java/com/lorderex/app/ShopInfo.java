/*
 * Serializable holder for a title, an address and a phone number, so it can be passed as a
 * Serializable extra between screens.
 */
package com.lorderex.app;

import java.io.Serializable;

public class ShopInfo implements Serializable {

	private String title;
	private String address;
	private String phone;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
