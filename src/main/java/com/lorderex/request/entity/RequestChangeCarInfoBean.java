/*
 * Write-only body for editing a stored car, keyed by its int id, with the same descriptive fields
 * as RequestAddCar but no userId. If it is serialized by reflection, the field names become the
 * JSON keys, so renaming one changes the request.
 */
package com.lorderex.request.entity;

public class RequestChangeCarInfoBean {

	private int id;
	private String nickname;
	private String vehicleNumber;
	private String typeName;
	private String vin;
	private String dealer;
	private String engineNumber;

	public void setId(int id) {
		this.id = id;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setVehicleNumber(String vehicleNumber) {
		this.vehicleNumber = vehicleNumber;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setVin(String vin) {
		this.vin = vin;
	}

	public void setDealer(String dealer) {
		this.dealer = dealer;
	}

	public void setEngineNumber(String engineNumber) {
		this.engineNumber = engineNumber;
	}
}
