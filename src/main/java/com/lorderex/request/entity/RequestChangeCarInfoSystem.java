/*
 * Write-only body for a car change request that identifies the car by a string carId and the owner
 * by account. Its nickName, plateNumber and vinNumber spellings differ from those in
 * RequestChangeCarInfoBean.
 */
package com.lorderex.request.entity;

public class RequestChangeCarInfoSystem {

	private String carId;
	private String nickName;
	private String account;
	private String plateNumber;
	private String vinNumber;

	public void setCarId(String carId) {
		this.carId = carId;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setVinNumber(String vinNumber) {
		this.vinNumber = vinNumber;
	}
}
