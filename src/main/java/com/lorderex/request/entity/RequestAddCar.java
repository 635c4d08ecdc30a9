/*
 * Write-only request body describing a car to add for a user given by an int userId. With no
 * getters, the values leave the object only through reflection, as when Gson turns an object into
 * JSON keyed by its field names.
 */
package com.lorderex.request.entity;

public class RequestAddCar {

	private String dealer;
	private String engineNumber;
	private String nickname;
	private String typeName;
	private int userId;
	private String vehicleNumber;
	private String vin;

	public void setDealer(String dealer) {
		this.dealer = dealer;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}
}
