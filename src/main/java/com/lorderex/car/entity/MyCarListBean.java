/*
 * Holds six string fields describing one car: name, number, mycarType, VIN, seller and
 * myCarFdjNum, each with a getter and a setter and no checks. The type accessors use a lowercase
 * c, as in getMycarType, unlike the other five, so code that looks them up by name must match that
 * spelling.
 */
package com.lorderex.car.entity;

public class MyCarListBean {

	private String myCarName;
	private String myCarNum;
	private String mycarType;
	private String myCarVIN;
	private String myCarSellor;
	private String myCarFdjNum;

	public String getMyCarName() {
		return myCarName;
	}

	public void setMyCarName(String myCarName) {
		this.myCarName = myCarName;
	}

	public String getMyCarNum() {
		return myCarNum;
	}

	public void setMyCarNum(String myCarNum) {
		this.myCarNum = myCarNum;
	}

	public String getMycarType() {
		return mycarType;
	}

	public void setMycarType(String mycarType) {
		this.mycarType = mycarType;
	}

	public String getMyCarVIN() {
		return myCarVIN;
	}

	public void setMyCarVIN(String myCarVIN) {
		this.myCarVIN = myCarVIN;
	}

	public String getMyCarSellor() {
		return myCarSellor;
	}

	public void setMyCarSellor(String myCarSellor) {
		this.myCarSellor = myCarSellor;
	}

	public String getMyCarFdjNum() {
		return myCarFdjNum;
	}

	public void setMyCarFdjNum(String myCarFdjNum) {
		this.myCarFdjNum = myCarFdjNum;
	}
}
