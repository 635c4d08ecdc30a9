/*
 * Read-only holder for a description, an image name and a URL: the fields have getters and no
 * setters.
 */
package com.lorderex.activities.entity;

public class QueBean {

	private String desc;
	private String imgName;
	private String url;

	public String getDesc() {
		return desc;
	}

	public String getImgName() {
		return imgName;
	}

	public String getUrl() {
		return url;
	}
}
