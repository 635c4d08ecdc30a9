/*
 * Read-only details of one right, made of texts and links for display. Every field has only a
 * getter, so values arrive solely through reflection-based deserialization and cannot be changed
 * afterwards. isCollection is an int, while every other field, validityEndTime included, is kept
 * as an unparsed string. There are three separate intro strings named blue, silver and black, and
 * discription keeps that spelling, which a JSON mapper must match as a key.
 */
package com.lorderex.response.entity;

public class GetRightsDetailResponseBean {

	private String contentPicUrl;
	private String extLinkUrl;
	private String serviceTel;
	private String subtitle;
	private int isCollection;
	private String introduction;
	private String blueIntro;
	private String silverIntro;
	private String blackIntro;
	private String coverage;
	private String validityEndTime;
	private String honorWay;
	private String discription;

	public String getContentPicUrl() {
		return contentPicUrl;
	}

	public String getExtLinkUrl() {
		return extLinkUrl;
	}

	public String getServiceTel() {
		return serviceTel;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public int getIsCollection() {
		return isCollection;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getBlueIntro() {
		return blueIntro;
	}

	public String getSilverIntro() {
		return silverIntro;
	}

	public String getBlackIntro() {
		return blackIntro;
	}

	public String getCoverage() {
		return coverage;
	}

	public String getValidityEndTime() {
		return validityEndTime;
	}

	public String getHonorWay() {
		return honorWay;
	}

	public String getDiscription() {
		return discription;
	}
}
