/*
 * Write-only body for updating an account's profile, with gender and hobbies held as plain strings
 * and no format checks.
 */
package com.lorderex.request.entity;

public class RequestChangeUserInfoBodyBean {

	private String account;
	private String gender;
	private String hobbies;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}
}
