/*
 * Plain holder for the logged-in member's profile and points. LoginActivity.getMemberInfo fills it
 * field by field from the member-info reply and hands it to SingleBeanInstance. Every field starts
 * as an empty string, so a fresh bean returns "" rather than null from its getters.
 */
package com.lorderex.card;

/** the logged-in member's information */
public class UserBean {

	private String gender = "";
	private String hobbies = "";
	private String memberNumber = "";
	private String memberLevel = "";
	/**
	 * Filled from the reply's namePinYin key.
	 */
	private String namePinYin = "";
	/**
	 * Filled from the reply's userName key.
	 */
	private String username = "";
	/**
	 * Filled from the reply's name key.
	 */
	private String carname = "";
	/**
	 * Filled from the reply's mobile key.
	 */
	private String phone = "";
	private String email = "";
	private String address = "";
	private String postcode = "";
	/**
	 * Filled from the reply's cityName key.
	 */
	private String cityName = "";
	/**
	 * This and the points fields below are kept as the strings the reply sends, under keys of the
	 * same names. Any arithmetic on them must parse them first.
	 */
	private String totalIntegral = "";
	private String gradIntegral = "";
	private String frogIntegral = "";
	private String laveIntegral = "";
	/**
	 * Filled from oldLaveIntegral, separate from laveIntegral above.
	 */
	private String oldLaveIntegral = "";

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getHobbies() {
		return hobbies;
	}

	public void setHobbies(String hobbies) {
		this.hobbies = hobbies;
	}

	public String getMemberNumber() {
		return memberNumber;
	}

	public void setMemberNumber(String memberNumber) {
		this.memberNumber = memberNumber;
	}

	public String getMemberLevel() {
		return memberLevel;
	}

	public void setMemberLevel(String memberLevel) {
		this.memberLevel = memberLevel;
	}

	public String getNamePinYin() {
		return namePinYin;
	}

	public void setNamePinYin(String namePinYin) {
		this.namePinYin = namePinYin;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getCarname() {
		return carname;
	}

	public void setCarname(String carname) {
		this.carname = carname;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getTotalIntegral() {
		return totalIntegral;
	}

	public void setTotalIntegral(String totalIntegral) {
		this.totalIntegral = totalIntegral;
	}

	public String getGradIntegral() {
		return gradIntegral;
	}

	public void setGradIntegral(String gradIntegral) {
		this.gradIntegral = gradIntegral;
	}

	public String getFrogIntegral() {
		return frogIntegral;
	}

	public void setFrogIntegral(String frogIntegral) {
		this.frogIntegral = frogIntegral;
	}

	public String getLaveIntegral() {
		return laveIntegral;
	}

	public void setLaveIntegral(String laveIntegral) {
		this.laveIntegral = laveIntegral;
	}

	public String getOldLaveIntegral() {
		return oldLaveIntegral;
	}

	public void setOldLaveIntegral(String oldLaveIntegral) {
		this.oldLaveIntegral = oldLaveIntegral;
	}
}
