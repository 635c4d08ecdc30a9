/*
 * Write-only body asking for a user's car list by a long userId, where RequestAddCar uses an int.
 */
package com.lorderex.request.entity;

public class RequestGetCarListBean {

	private long userId;

	public void setUserId(long userId) {
		this.userId = userId;
	}
}
