/*
 * Write-only body for a password change request, carrying the account, the old and the new
 * password, and a free-form businessType string.
 */
package com.lorderex.request.entity;

public class RequestChangeBodyBean {

	private String account;
	private String oldPassword;
	private String newPassword;
	private String businessType;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setOldPassword(String oldPassword) {
		this.oldPassword = oldPassword;
	}

	public void setNewPassword(String newPassword) {
		this.newPassword = newPassword;
	}

	public void setBusinessType(String businessType) {
		this.businessType = businessType;
	}
}
