/*
 * Write-only body that names, by int id, the car to delete.
 */
package com.lorderex.request.entity;

public class RequestDeleteCarBean {

	private int id;

	public void setId(int id) {
		this.id = id;
	}
}
