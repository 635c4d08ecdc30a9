/*
 * Holds one callable number with its display name; id has a setter but no getter, so only numName
 * and number can be read back.
 */
package com.lorderex.main.entity;

public class CallNumber {

	private int id;
	private String numName;
	private String number;

	public void setId(int id) {
		this.id = id;
	}

	public String getNumName() {
		return numName;
	}

	public void setNumName(String numName) {
		this.numName = numName;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}
}
