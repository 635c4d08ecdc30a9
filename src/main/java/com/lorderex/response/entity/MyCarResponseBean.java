/*
 * One car of a user as read back, with an int id alongside a separate string carId, the
 * descriptive fields used in RequestAddCar, and canModify. All fields are read-only, and canModify
 * is kept as a string, not a boolean.
 */
package com.lorderex.response.entity;

public class MyCarResponseBean {

	private int id;
	private String carId;
	private String nickname;
	private String typeName;
	private String vehicleNumber;
	private String vin;
	private String engineNumber;
	private String dealer;
	private String canModify;

	public int getId() {
		return id;
	}

	public String getCarId() {
		return carId;
	}

	public String getNickname() {
		return nickname;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getVehicleNumber() {
		return vehicleNumber;
	}

	public String getVin() {
		return vin;
	}

	public String getEngineNumber() {
		return engineNumber;
	}

	public String getDealer() {
		return dealer;
	}

	public String getCanModify() {
		return canModify;
	}
}
